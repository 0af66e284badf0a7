/*
 * Draws a sliding on/off switch on a CompoundButton: a track drawable, a thumb drawable that moves
 * across it, and two labels painted at fixed quarter positions. The two-argument constructor reads
 * drawables, labels, sizes, colors and thumb offsets from styled attributes. onMeasure builds the
 * label layouts and derives the switch and thumb widths, onLayout places the switch rectangle
 * against the right padding edge, and onDraw paints from those stored bounds, so measuring has to
 * come before layout and drawing. Touch handling moves thumbPosition between 0 and
 * getThumbScrollRange(). On release, a fling or the thumb's half-way point picks the checked
 * state, and setChecked snaps the thumb to the matching end.
 */
package com.evtanix.android.bank.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.evtanix.android.bank.R;

/**
 * 滑动按钮控件.
 */
public class Switch extends CompoundButton {
    /**
     * Merged into the drawable state while checked, so state-list thumb and track drawables can
     * pick their checked look.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    // 拖拽最小距离
    private int touchSlop;
    // 最小滑动速度
    private int minFlingVelocity;
    // 记录手指按下的x,y坐标
    private float downX, downY;
    // Drawable of the thumb
    private Drawable thumbDrawable;
    // Drawable used as a background for this widget
    private Drawable trackDrawable;
    // Text used for the ON or OFF state
    private CharSequence textOn;
    private CharSequence textOff;
    // Padding, minimum size and spacing of the switch
    private int thumbTextPadding;
    /**
     * Lower bounds used by onMeasure; the stored switch width and height are never smaller than
     * these.
     */
    private int switchMinWidth;
    private int switchMinHeight;
    /**
     * Gap added to the right compound padding only when the button has text of its own.
     */
    private int switchPadding;
    // Tracks touch velocity for flinging the thumb
    private VelocityTracker velocityTracker = VelocityTracker.obtain();
    // The size (width, height) of the switch, in pixels.
    private int switchWidth;
    private int switchHeight;
    private int thumbWidth; // Width of the thumb
    private int switchLeft; // Left bound for drawing the switch
    /**
     * switchTop and switchBottom are set in onLayout from the vertical gravity.
     */
    private int switchTop;
    private int switchRight; // Right bound for drawing the switch
    private int switchBottom;
    // Offset applied to the top of the thumb bounds
    private int topControl;
    // Offset applied to the bottom of the thumb bounds
    private int bottomControl;
    // Current horizontal offset of the thumb
    private float thumbPosition;
    /**
     * IDLE means the touch did not start on the thumb, DOWN means it is pressed on the thumb but
     * has not moved past the slop, and DRAGGING means the thumb follows the finger.
     */
    private static final int TOUCH_MODE_IDLE = 0;
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;

    // Current touch mode
    private int touchMode;
    /**
     * Shared scratch rect that every getPadding call here overwrites (measure, hit test, scroll
     * range, draw), so its values are only valid right after the call that filled it.
     */
    private final Rect paddingRect = new Rect();
    /**
     * Color of the label on the side the thumb is nearer, as chosen in onDraw; textOffColor colors
     * the other label.
     */
    private int textOnColor;
    private int textOffColor;
    /**
     * Created only when the constructor gets non-null attrs; text size, typeface and fake styling
     * are applied to it.
     */
    private TextPaint textPaint;
    /**
     * Taken from the text appearance; when null, onDraw leaves textPaint's color as it is.
     */
    private ColorStateList textColors;
    private int textSize;
    /**
     * A null layout means the next onMeasure rebuilds it with the current label and paint.
     */
    private Layout textOnLayout;
    private Layout textOffLayout;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public Switch(Context context) {
        // Passes null attrs, so the styled-attribute block is skipped and textPaint, the drawables
        // and the labels stay unset.
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);

        // All attribute-derived state is read only when both context and attrs are present.
        if (context != null && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Switch);
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.density = getResources().getDisplayMetrics().density;
            thumbDrawable = a.getDrawable(R.styleable.Switch_thumb);
            trackDrawable = a.getDrawable(R.styleable.Switch_track);
            textOn = a.getText(R.styleable.Switch_textOn);
            textOff = a.getText(R.styleable.Switch_textOff);
            thumbTextPadding = a.getDimensionPixelSize(R.styleable.Switch_thumbTextPadding, 0);
            switchMinWidth = a.getDimensionPixelSize(R.styleable.Switch_switchMinWidth, 0);
            switchMinHeight = a.getDimensionPixelSize(R.styleable.Switch_switchMinHeight, 0);
            switchPadding = a.getDimensionPixelSize(R.styleable.Switch_switchPadding, 0);
            // Both defaults have zero alpha, so a label color left out of XML draws transparent.
            textOnColor = a.getColor(R.styleable.Switch_textonColor, 0x00ffffff);
            textOffColor = a.getColor(R.styleable.Switch_textoffColor, 0x00ffffff);
            // topControl & bottomControl
            topControl = a.hasValue(R.styleable.Switch_topControl)
                    ? Integer.parseInt(String.valueOf(a.getText(R.styleable.Switch_topControl))) : 0;
            bottomControl = a.hasValue(R.styleable.Switch_buttomControl)
                    ? Integer.parseInt(String.valueOf(a.getText(R.styleable.Switch_buttomControl))) : 0;
            // 设置按钮内部文字样式
            int appearance = a.getResourceId(R.styleable.Switch_switchTextAppearance, 0);
            if (appearance != 0) {
                setSwitchTextAppearance(context, appearance);
            }

            a.recycle();
        }

        // Slop and fling threshold come scaled to the display density, in pixels and pixels per
        // second.
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();

        // Refresh display with current params
        refreshDrawableState();
        setChecked(isChecked());

        // Being clickable lets CompoundButton's own touch handling toggle the state on a plain
        // tap.
        setClickable(true);
    }

    /**
     * 设置字体样式
     *
     * @param context    上下文
     * @param resourceId 样式id
     */
    public void setSwitchTextAppearance(Context context, int resourceId) {
        TypedArray appearance =
                context.obtainStyledAttributes(resourceId, R.styleable.TextAppearance);

        // Falls back to the button's own text colors when the appearance sets none.
        ColorStateList textColor = appearance.getColorStateList(R.styleable.TextAppearance_android_textColor);
        if (textColor != null) {
            textColors = textColor;
        } else {
            textColors = getTextColors();
        }

        // Yields 0 when the appearance has no size, which leaves the paint size alone; a new size
        // drops both layouts so the next measure rebuilds them.
        textSize = appearance.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, 0);
        if (textSize != 0 && textSize != textPaint.getTextSize()) {
            textPaint.setTextSize(textSize);
            textOnLayout = textOffLayout = null;
            requestLayout();
        }

        // Both yield -1 when absent; applyTypeface maps -1 to a null typeface, and style -1 takes
        // the branch that clears fake bold and skew.
        int typeface = appearance.getInt(R.styleable.TextAppearance_android_typeface, -1);
        int style = appearance.getInt(R.styleable.TextAppearance_android_textStyle, -1);
        applyTypeface(typeface, style);
        appearance.recycle();
    }

    /**
     * Maps android:typeface values 1, 2 and 3 to sans-serif, serif and monospace; any other index,
     * including -1, passes null, meaning the default family.
     */
    private void applyTypeface(int typefaceIndex, int styleIndex) {
        Typeface tf = null;
        switch (typefaceIndex) {
            case 1:
                tf = Typeface.SANS_SERIF;
                break;

            case 2:
                tf = Typeface.SERIF;
                break;

            case 3:
                tf = Typeface.MONOSPACE;
                break;

            default:
                break;
        }

        setSwitchTypeface(tf, styleIndex);
    }

    /**
     * 设置Typeface:Sets the typeface and style in which the text should be displayed on the
     * switch, and turns on the fake bold and italic bits in the Paint if the
     * Typeface that you provided does not have all the bits in the
     * style that you specified.
     *
     * @param tf    tf
     * @param style style
     */
    public void setSwitchTypeface(Typeface tf, int style) {
        // A positive style means bold and/or italic was requested.
        if (style > 0) {
            if (tf == null) {
                tf = Typeface.defaultFromStyle(style);
            } else {
                tf = Typeface.create(tf, style);
            }

            setSwitchTypeface(tf);
            // now compute what (if any) algorithmic styling is needed
            int typefaceStyle = tf != null ? tf.getStyle() : 0;
            // need holds the requested bits the typeface lacks; for example style BOLD|ITALIC (3)
            // on a typeface whose style is BOLD (1) gives 2, so only italic is faked with a -0.25
            // skew.
            int need = style & ~typefaceStyle;
            textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
            textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            textPaint.setFakeBoldText(false);
            textPaint.setTextSkewX(0);
            setSwitchTypeface(tf);
        }
        // The faked bold and skew change the label widths too.
        textOnLayout = textOffLayout = null;
    }

    /**
     * 设置类型方案.
     *
     * @param tf tf
     */
    public void setSwitchTypeface(Typeface tf) {
        // Compares references, so only a different Typeface object drops the layouts and triggers
        // relayout and redraw.
        if (textPaint.getTypeface() != tf) {
            textPaint.setTypeface(tf);
            textOnLayout = textOffLayout = null;
            requestLayout();
            invalidate();
        }
    }

    public CharSequence getTextOn() {
        return textOn;
    }

    public void setTextOn(CharSequence textOn) {
        this.textOn = textOn;
        // Dropping the layout makes the next onMeasure rebuild it, which can change the switch and
        // thumb widths.
        textOnLayout = null;
        requestLayout();
    }

    public CharSequence getTextOff() {
        return textOff;
    }

    public void setTextOff(CharSequence textOff) {
        this.textOff = textOff;
        textOffLayout = null;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Each label layout is built on the first measure after it was dropped: at the start, and
        // whenever its label or the text paint changes.
        if (textOnLayout == null) {
            textOnLayout = makeLayout(textOn);
        }

        if (textOffLayout == null) {
            textOffLayout = makeLayout(textOff);
        }

        // Track padding is read into paddingRect for the width sum below.
        trackDrawable.getPadding(paddingRect);
        final int maxTextWidth = Math.max(textOnLayout.getWidth(), textOffLayout.getWidth());
        // Room for two label widths, the padding on both sides of each label, and the track
        // padding. Example: labels 30 and 40, thumbTextPadding 5, track padding 2 per side give
        // max(min, 80 + 20 + 4) = 104.
        final int switchWidth = Math.max(switchMinWidth, maxTextWidth * 2
                + thumbTextPadding * 4 + paddingRect.left + paddingRect.right);
        final int switchHeight = Math.max(switchMinHeight, trackDrawable.getIntrinsicHeight());
        // The thumb fits the longer label plus padding on both sides, for example 40 + 10 = 50.
        thumbWidth = maxTextWidth + thumbTextPadding * 2;
        int measuredWidth = switchWidth;
        int measuredHeight = switchHeight;
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                measuredWidth = Math.min(widthSize, switchWidth);
                break;

            case MeasureSpec.UNSPECIFIED:
                break;

            default:
                break;
        }

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                measuredHeight = Math.min(heightSize, switchHeight);
                break;

            case MeasureSpec.UNSPECIFIED:
                break;

            default:
                break;
        }

        // Stored before super.onMeasure, because the superclass measure reads
        // getCompoundPaddingRight, which adds switchWidth so the button text leaves room for the
        // switch.
        this.switchWidth = switchWidth;
        this.switchHeight = switchHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Makes sure the view is at least as tall as the switch, even when its text is shorter.
        if (getMeasuredHeight() < switchHeight) {
            setMeasuredDimension(getMeasuredWidth(), switchHeight);
        }
    }

    /**
     * Width is the ceiling of the text's desired width, so each label lays out on one line; for
     * example, 37.2 px gives 38.
     */
    private Layout makeLayout(CharSequence text) {
        return new StaticLayout(text, textPaint,
                (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
    }

    /**
     * Tests against the thumb rectangle grown by touchSlop on every side and spanning the full
     * switch height. Example: switchLeft 100, thumbPosition 49.6 (rounded to 50) and slop 8 give a
     * left edge of 142.
     */
    private boolean hitThumb(float x, float y) {
        thumbDrawable.getPadding(paddingRect);
        final int thumbTop = switchTop - touchSlop;
        final int thumbLeft = switchLeft + (int) (thumbPosition + 0.5f) - touchSlop;
        final int thumbRight = thumbLeft + thumbWidth + paddingRect.left
                + paddingRect.right + touchSlop;
        final int thumbBottom = switchBottom + touchSlop;
        return x > thumbLeft && x < thumbRight && y > thumbTop && y < thumbBottom;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the tracker, so the velocity read in stopDrag reflects the whole
        // gesture.
        velocityTracker.addMovement(event);
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = event.getX();
                final float y = event.getY();
                // Only a down on the thumb of an enabled switch starts tracking; otherwise
                // touchMode stays idle and the superclass treats the gesture as a tap.
                if (isEnabled() && hitThumb(x, y)) {
                    touchMode = TOUCH_MODE_DOWN;
                    downX = x;
                    downY = y;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
                switch (touchMode) {
                    case TOUCH_MODE_IDLE:
                        // Didn't target the thumb, treat normally.
                        break;

                    case TOUCH_MODE_DOWN: {
                        final float x = event.getX();
                        final float y = event.getY();
                        // Past the slop on either axis, dragging starts. The parent is told not to
                        // intercept so a scrolling container keeps off the gesture, and downX
                        // restarts here so drag deltas count from this point.
                        if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                            touchMode = TOUCH_MODE_DRAGGING;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            downX = x;
                            downY = y;
                            return true;
                        }
                        break;
                    }

                    case TOUCH_MODE_DRAGGING: {
                        final float x = event.getX();
                        // Adds the finger's movement since the last applied move and clamps to [0,
                        // scroll range]. Example: range 50, position 45, delta +10 gives 50.
                        final float newPos = Math.max(0,
                                Math.min(x - downX + thumbPosition, getThumbScrollRange()));
                        if (newPos != thumbPosition) {
                            thumbPosition = newPos;
                            // downX moves only when the thumb moves, so after the thumb hits an
                            // end the finger must come back past that point before the thumb moves
                            // again.
                            downX = x;
                            invalidate();
                        }
                        return true;
                    }

                    default:
                        break;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A finished drag is settled in stopDrag and consumed, so the superclass does not
                // also toggle it as a click.
                if (touchMode == TOUCH_MODE_DRAGGING) {
                    stopDrag(event);
                    return true;
                }

                // Without a drag, the superclass gets the event, so a tap toggles through the
                // normal click.
                touchMode = TOUCH_MODE_IDLE;
                velocityTracker.clear();
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Sends the superclass a cancel copy so its pressed state and pending click are cleared
     * without a click, then recycles the copy.
     */
    private void cancelTouch(MotionEvent event) {
        final MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void stopDrag(MotionEvent event) {
        touchMode = TOUCH_MODE_IDLE;
        // Commit the change if the event is up and not canceled and the switch
        // has not been disabled during the drag.
        final boolean commitChange =
                event.getAction() == MotionEvent.ACTION_UP && isEnabled();
        cancelTouch(event);
        final boolean newState;
        if (commitChange) {
            // 1000 gives pixels per second, the same unit as minFlingVelocity.
            velocityTracker.computeCurrentVelocity(1000);
            final float xVelocity = velocityTracker.getXVelocity();
            // A fast fling decides by direction, with rightward meaning checked; a slower release
            // uses the half-way rule.
            if (Math.abs(xVelocity) > minFlingVelocity) {
                newState = xVelocity > 0;
            } else {
                newState = getTargetCheckedState();
            }
        } else {
            // On cancel or when disabled, the state is kept, but commitChecked still snaps the
            // thumb back to its end.
            newState = isChecked();
        }

        commitChecked(newState);
    }

    private void commitChecked(boolean checked) {
        setChecked(checked);
    }

    private boolean getTargetCheckedState() {
        // Integer half of the range. With range 50, position 25 means checked and 24 means
        // unchecked; with range 51 the half is also 25.
        return thumbPosition >= getThumbScrollRange() / 2;
    }

    /**
     * Sets the checked state and moves the thumb to the
     * position corresponding to the checked state.
     *
     * @param checked <code>true</code> to check the button, <code>false</code> to uncheck it
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Snaps the thumb to one end: the full scroll range when checked, 0 when unchecked.
        thumbPosition = checked ? getThumbScrollRange() : 0;
        invalidate(); // The thumb and track colors might need to change.
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed here because the scroll range depends on switchWidth from onMeasure.
        thumbPosition = isChecked() ? getThumbScrollRange() : 0;
        // The switch is right-aligned: its right edge sits at the right padding and its left edge
        // is switchWidth further left.
        int switchRight = getWidth() - getPaddingRight();
        int switchLeft = switchRight - switchWidth;
        int switchTop = 0;
        int switchBottom = 0;
        // The default case shares the TOP branch. For CENTER_VERTICAL with no padding, height 100
        // and switchHeight 40 give top 30 and bottom 70.
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            default:
            case Gravity.TOP:
                switchTop = getPaddingTop();
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.CENTER_VERTICAL:
                switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 -
                        switchHeight / 2;
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - switchHeight;

        }

        this.switchLeft = switchLeft;
        this.switchTop = switchTop;
        this.switchBottom = switchBottom;
        this.switchRight = switchRight;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Rect padding = paddingRect;
        final int switchLeft = this.switchLeft;
        final int switchTop = this.switchTop;
        final int switchRight = this.switchRight;
        final int switchBottom = this.switchBottom;
        // The track fills the bounds stored in onLayout.
        trackDrawable.setBounds(switchLeft, switchTop, switchRight,
                switchBottom);
        trackDrawable.draw(canvas);
        // Saved before clipping so the restore at the end removes the clip.
        canvas.save();
        trackDrawable.getPadding(padding);
        // The clip is the track inset horizontally by its padding, at full height, so the thumb
        // and labels are cut off at the track's inner edges.
        final int switchInnerLeft = switchLeft + padding.left;
        final int switchInnerTop = switchTop;
        final int switchInnerRight = switchRight - padding.right;
        final int switchInnerBottom = switchBottom;
        canvas.clipRect(switchInnerLeft, switchInnerTop,
                switchInnerRight, switchInnerBottom);
        thumbDrawable.getPadding(padding);
        final int thumbPos = (int) (thumbPosition + 0.5f);
        // The thumb is widened by its own padding and then inset 5 px on each side. Example: inner
        // left 102, zero padding, position 0 and thumbWidth 50 give 107 to 147.
        final int thumbLeft = switchInnerLeft - padding.left + thumbPos + 5;
        final int thumbRight = switchInnerLeft + thumbPos + thumbWidth +
                padding.right - 5;
        // topControl and bottomControl shift the thumb's top and bottom edges; for example, 4 and
        // -4 shrink it by 4 px at each end.
        thumbDrawable.setBounds(thumbLeft, switchTop + topControl, thumbRight, switchBottom + bottomControl);
        thumbDrawable.draw(canvas);
        if (textColors != null)
            textPaint.setColor(textColors.getColorForState(getDrawableState(),
                    textColors.getDefaultColor()));

        textPaint.drawableState = getDrawableState();
        // Off label centered at one quarter of the width, on label at three quarters. Example:
        // width 200 and text width 20 give 40 and 140. Both labels are drawn as plain strings.
        float offX = getWidth() / 4 - textPaint.measureText(textOff.toString()) / 2;
        float onX = getWidth() * 3 / 4 - textPaint.measureText(textOn.toString()) / 2;
        float height = getHeight();
        // Label paints are built on each draw from textSize and the two label colors.
        Paint paintLeft = new Paint();
        paintLeft.setAntiAlias(true);
        paintLeft.setColor(textOnColor);
        paintLeft.setTextSize(textSize);
        Paint.FontMetrics fonts = paintLeft.getFontMetrics();
        // center is the distance from baseline to glyph middle; textY centers the text on the view
        // height. Example: ascent -28, bottom 7 gives 21, and height 60 gives baseline 40.5.
        float center = (float) Math.ceil(
                Math.abs(fonts.ascent) - Math.abs(fonts.bottom));
        Paint paintRight = new Paint();
        paintRight.setAntiAlias(true);
        paintRight.setTextSize(textSize);
        paintRight.setColor(textOffColor);
        float textY = (height + center) / 2;
        // The label on the side the thumb is nearer gets textOnColor, and the other label gets
        // textOffColor.
        if (getTargetCheckedState()) {
            canvas.drawText(textOff.toString(), offX, textY, paintRight);
            canvas.drawText(textOn.toString(), onX, textY, paintLeft);
        } else {
            canvas.drawText(textOff.toString(), offX, textY, paintLeft);
            canvas.drawText(textOn.toString(), onX, textY, paintRight);
        }

        // Removes the track clip before anything else draws.
        canvas.restore();
    }

    @Override
    public int getCompoundPaddingRight() {
        // Reserves the switch width on the right so the button's own text ends before the switch.
        int padding = super.getCompoundPaddingRight() + switchWidth;
        if (!TextUtils.isEmpty(getText())) {
            padding += switchPadding;
        }

        return padding;
    }

    /**
     * Without a track there is no travel.
     */
    private int getThumbScrollRange() {
        if (trackDrawable == null) {
            return 0;
        }

        trackDrawable.getPadding(paddingRect);
        // Travel left after the thumb and track padding, for example 104 - 50 - 2 - 2 = 50.
        return switchWidth - thumbWidth - paddingRect.left - paddingRect.right;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so state_checked can be merged in when checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final int[] myDrawableState = getDrawableState();
        // Set the state of the Drawable
        // Drawable may be null when checked state is set from XML, from super
        // constructor
        if (thumbDrawable != null) {
            thumbDrawable.setState(myDrawableState);
        }

        if (trackDrawable != null) {
            trackDrawable.setState(myDrawableState);
        }

        // Redraws so the new drawable states show.
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Also counts the thumb and track as this view's own drawables when the framework checks a
        // drawable against the view.
        return super.verifyDrawable(who) ||
                who == thumbDrawable || who == trackDrawable;
    }

}
