/*
 * Stacks visible children top to bottom, each at its own measured height plus margins, and can
 * draw a vertical divider line along the left and right edges. The divider width is added to the
 * left and right padding while dividers are enabled, so children are laid out inside the lines
 * instead of over them. The setters keep that padding in step with the enable flag and the size,
 * onMeasure and onLayout read the padding, and onDraw paints the lines.
 */
package com.valdavel.prophet.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.Px;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valdavel.framework.utils.ResourceUtils;
import com.valdavel.prophet.R;

public final class VerticalLinearLayout extends ViewGroup {

  private boolean enableDivider = false;
  private final Paint dividerPaint;
  @ColorInt
  private int dividerColor = ResourceUtils.getColor(R.color.prophet_line_color);
  @Px
  private int dividerSize = Math.round(ResourceUtils.dpToPx(1.0F));

  public VerticalLinearLayout(Context context) {
    this(context, null);
  }

  public VerticalLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VerticalLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    /**
     * 得到自定义属性
     */
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerticalLinearLayout);
    // The size is set while enableDivider is still false, so it changes no padding; enabling
    // afterwards then adds the final size to each side once.
    setDividerColor(ta.getColor(R.styleable.VerticalLinearLayout_vll_dividerColor, dividerColor));
    setDividerSize(ta.getDimensionPixelSize(R.styleable.VerticalLinearLayout_vll_dividerSize, dividerSize));
    setEnableDivider(ta.getBoolean(R.styleable.VerticalLinearLayout_vll_enableDivider, enableDivider));
    ta.recycle();

    // ViewGroups skip onDraw by default, and the dividers are drawn there.
    setWillNotDraw(false);

    dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    dividerPaint.setStyle(Paint.Style.STROKE);
  }

  /**
   * Adds the divider size to the left and right padding on enabling and removes it on disabling.
   * With left padding 8 and size 2, enabling gives 10 and disabling returns 8; calling with the
   * current value changes nothing, so padding is never added twice.
   */
  public void setEnableDivider(boolean enableDivider) {
    if(this.enableDivider!=enableDivider) {
      this.enableDivider = enableDivider;
      if(this.enableDivider){
        setPadding(getPaddingLeft()+dividerSize, getPaddingTop(),getPaddingRight()+dividerSize, getPaddingBottom());
      }else{
        setPadding(getPaddingLeft()-dividerSize, getPaddingTop(),getPaddingRight()-dividerSize, getPaddingBottom());
      }
    }
  }

  /**
   * Only stores the color, which onDraw reads on its next pass.
   */
  public void setDividerColor(@ColorInt int dividerColor) {
    if (this.dividerColor != dividerColor) {
      this.dividerColor = dividerColor;

    }
  }

  /**
   * While dividers are enabled, the padding moves by the difference between the new and old sizes:
   * from 2 to 3 with left padding 10 gives 11, keeping the padding equal to the base value plus
   * the current size.
   */
  public void setDividerSize(int dividerSize) {
    if(this.dividerSize!=dividerSize) {
      int dividerLastSize = this.dividerSize;
      this.dividerSize = dividerSize;
      if(enableDivider){
        setPadding(getPaddingLeft()+(dividerSize-dividerLastSize), getPaddingTop(),getPaddingRight()+(dividerSize-dividerLastSize), getPaddingBottom());
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The measured size set by the superclass is overwritten by setMeasuredDimension below.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = 0;
    int height = 0;

    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        // Each child is measured against this view's specs minus padding and its margins, with no
        // space taken by earlier children, since all share the full width.
        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        // Width is the widest child plus its horizontal margins, and height is the sum of every
        // child's height plus vertical margins; two 40 px children with 5 px top and bottom
        // margins give 100.
        height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
      }
    }

    // resolveSize keeps the result within the parent's spec: an exact spec wins, and an at-most
    // spec caps the content size.
    setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize
        (Math.max(height, getSuggestedMinimumHeight()) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean parameterChanged, int left, int top, int right, int bottom) {
    int paddingTopOffset = getPaddingTop();
    int paddingStartStartOffset = getPaddingLeft();

    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();

        // The right edge is clamped to the inner right edge less the child's right margin, so a
        // child measured wider than the space cannot extend into the right padding and divider;
        // the height is not clamped.
        child.layout(
            layoutParams.leftMargin
            +  paddingStartStartOffset
            , layoutParams.topMargin + paddingTopOffset
            , Math.min(layoutParams.leftMargin + paddingStartStartOffset + child.getMeasuredWidth(),
                getMeasuredWidth() - getPaddingRight() - layoutParams.rightMargin)
            , layoutParams.topMargin + paddingTopOffset + child.getMeasuredHeight());

        // Advances the running top by this child's full height and vertical margins, matching the
        // sum used in onMeasure.
        paddingTopOffset += child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (enableDivider) {
      dividerPaint.setColor(dividerColor);
      dividerPaint.setStrokeWidth(dividerSize);
      // A stroke is centered on its line, so x at half the size fills 0 to size; with size 2 the
      // left line is at x 1 and the right at width minus 1.
      canvas.drawLine((float) dividerSize/2, 0, (float) dividerSize/2, getMeasuredHeight(), dividerPaint);
      canvas.drawLine((float) getMeasuredWidth()-(float)dividerSize/2, 0, (float) getMeasuredWidth()-(float)dividerSize/2, getMeasuredHeight(),
          dividerPaint);
    }
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    // Each of these three methods returns MarginLayoutParams, which the casts in onMeasure and
    // onLayout depend on; the XML form also reads the layout margin attributes.
    return new MarginLayoutParams(getContext(), attrs);
  }

  @Override
  protected LayoutParams generateLayoutParams(LayoutParams p) {
    return new MarginLayoutParams(p);
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    // Children added without params wrap their content with zero margins.
    return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }
}
