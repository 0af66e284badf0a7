/*
 * Implements a draggable, resizable floating panel that lives in its own WindowManager window and
 * hosts debug controls. Finger drags on the panel move the window. A gesture that starts on the
 * scale handle resizes it instead, keeping height at three quarters of width. Every change to the
 * shared WindowManager.LayoutParams is pushed out through FloatViewCtrler.updateLayout, and the
 * exit, close and clean buttons are handed to that controller too. Setup order matters:
 * setWindowManagerParams must come before setWindowManager, which reads the params height, and
 * setFloatViewCtrler must come before any click, touch or configuration change.
 */
package com.evtanix.android.bank.cbas;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.OperateCBASMessageUtil;

import unnamed.CBASConfig;
import unnamed.ActivityStack;

/**
 * 浮动在屏幕的窗口
 */
public class CBASFloatInfoView extends RelativeLayout {
    /**
     * 起始位置，控件左上角的坐标
     */
    private int startX;
    /**
     * Window position at the start of the current drag; each MOVE offset is added to these rather
     * than to the live position, and they are re-based on ACTION_UP and after a rotation.
     */
    private int startY;
    /**
     * Largest allowed windowParams.y, so the window's bottom stays within the usable height; set
     * in setWindowManager and shifted whenever the window height or screen height changes.
     */
    private float maxY;
    /**
     * 可触摸点击的起始位置，对应手指按下时的手指坐标
     */
    private float downRawX;
    /**
     * Raw screen coordinates of the ACTION_DOWN; MOVE offsets are measured from this point, so
     * they are totals for the whole gesture, not per-event deltas.
     */
    private float downRawY;
    /**
     * 最大拉长宽度，与屏幕宽度一致
     */
    private int maxWidth;
    /**
     * 最小缩小宽度
     */
    private int minWidth;
    /**
     * 屏幕宽度
     */
    private float screenWidth;
    /**
     * Swapped with screenWidth on rotation instead of being re-read from the display.
     */
    private float screenHeight;
    /**
     * 窗口params
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * 是否处于 缩放窗口 触摸状态
     */
    private boolean scaling = false;
    /**
     * 窗口触摸点击时宽度
     */
    private int startWidth;

    /**
     * Receives every button action and every layout change; it must be set before the panel is
     * shown, because the callbacks call it directly.
     */
    private FloatViewCtrler floatViewCtrler;
    /**
     * Bound to the main looper, so the send action runs on the UI thread after the current click
     * handler returns.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public CBASFloatInfoView(Context context) {
        super(context);
    }

    public CBASFloatInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBASFloatInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Wires the child views found by id in the inflated layout; these ids must exist there or the
     * casts and listener calls fail.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final OperateCBASMessageUtil instance = OperateCBASMessageUtil
                .getInstance();
        ImageView exit = (ImageView) findViewById(R.id.cbas_exit);
        ImageView close = (ImageView) findViewById(R.id.cbas_close);
        ImageView scaleImage = (ImageView) findViewById(R.id.cbas_scale);
        TextView clean = (TextView) findViewById(R.id.cbas_clean);
        final TextView notShowOldDIDBP = (TextView) findViewById(R.id.not_show_old);
        final TextView startRecordBPData = (TextView) findViewById(R.id.record_bp_status);
        final TextView sendBP = (TextView) findViewById(R.id.send_bp);
        exit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                floatViewCtrler.onExitClick();
            }
        });

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                floatViewCtrler.onCloseClick();
            }
        });

        clean.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                floatViewCtrler.onCleanClick();
            }
        });

        notShowOldDIDBP.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 不显示旧的真实ID对应的BP信息
                CBASConfig.notShowOldBp = !CBASConfig.notShowOldBp;
                // Flips a global flag shared through CBASConfig; the label is then set to match
                // the flag's new value.
                if (CBASConfig.notShowOldBp) {
                    notShowOldDIDBP.setText(getResources().getString(R.string.ifund_not_show_old_bp));
                } else {
                    notShowOldDIDBP.setText(getResources().getString(R.string.ifund_show_old_bp));
                }
            }
        });

        // The recording label is set from the persisted flag, so it is correct each time the panel
        // is inflated, not only after a tap.
        if (instance.readStartRecordingFlag(getContext())) {
            startRecordBPData.setText(getResources().getString(R.string.ifund_stop_record_bp));
        } else {
            startRecordBPData.setText(getResources().getString(R.string.ifund_start_record_bp));
        }

        startRecordBPData.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 开始或停止记录BP信息
                if (instance.readStartRecordingFlag(getContext())) {
                    // Recording was on: the label switches back to the start text and the stored
                    // flag is cleared.
                    startRecordBPData.setText(getResources().getString(R.string.ifund_start_record_bp));
                    instance.writeStartRecordingFlag(false, getContext());
                } else {
                    // Turning recording on also calls createFile after the flag has been written.
                    startRecordBPData.setText(getResources().getString(R.string.ifund_stop_record_bp));
                    instance.writeStartRecordingFlag(true, getContext());
                    instance.createFile(getContext());
                }

            }
        });

        sendBP.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The post is deferred rather than run inline inside the click callback.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        instance.postCBASMessage(getContext());
                    }
                });
            }
        });

        // Only marks that a resize gesture has begun; the movement itself is handled by this
        // view's onTouchEvent.
        scaleImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scaling = true;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the DOWN unconsumed, so it can fall through to the
                // parent's onTouchEvent, which then drives the resize with scaling already true.
                return false;
            }
        });
    }

    /**
     * On rotation, the new width and height are the max and min of the old pair, e.g. 1080x1920 in
     * portrait becomes 1920x1080 in landscape; the position is then clamped so the window stays on
     * screen.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        float oldWidth = screenWidth;
        float oldHeight = screenHeight;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: // 竖屏
                screenHeight = Math.max(oldWidth, oldHeight);
                screenWidth = Math.min(oldWidth, oldHeight);

                // In portrait the width shrinks, so x is pulled back, e.g. x 1500 with width 400
                // on a 1080 wide screen becomes 680.
                if ((windowParams.x + windowParams.width) > screenWidth) {
                    windowParams.x = (int) (screenWidth - windowParams.width);
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE: // 横屏
                screenWidth = Math.max(oldWidth, oldHeight);
                screenHeight = Math.min(oldWidth, oldHeight);
                // In landscape the height shrinks, so y is clamped the same way against the new
                // height.
                if ((windowParams.y + windowParams.height) > screenHeight) {
                    windowParams.y = (int) (screenHeight - windowParams.height);
                }
                break;
            default:
                break;
        }
        maxWidth = (int) screenWidth;
        // maxY moves by the change in screen height, e.g. going from 1920 to 1080 lowers it by
        // 840.
        maxY += screenHeight - oldHeight;
        // The start position is re-based so the next drag begins from the clamped position.
        setStartPosition(windowParams.x, windowParams.y);
        floatViewCtrler.updateLayout(windowParams);
    }

    /**
     * Always returns true so this view keeps receiving the MOVE and UP events of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The width at touch-down is the base that resizeWindow adds the drag length to.
                startWidth = windowParams.width;
                break;
            case MotionEvent.ACTION_MOVE:
                float upX = event.getRawX();
                float upY = event.getRawY();
                float moveLenX = upX - downRawX;
                float moveLenY = upY - downRawY;
                // The mode is fixed for the whole gesture by whether it began on the scale handle.
                if (scaling) {
                    this.resizeWindow((int) moveLenX, (int) moveLenY);
                } else {
                    this.updateWindowPosition((int) moveLenX, (int) moveLenY);
                }
                break;
            case MotionEvent.ACTION_UP:
                scaling = false;
                // The final position and width become the base for the next gesture, and scaling
                // is reset.
                setStartPosition(windowParams.x, windowParams.y);
                startWidth = windowParams.width;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sets the new width from the drag, clamps it to minWidth..maxWidth and derives the height
     * from it; x and y are left unchanged.
     */
    private void resizeWindow(int x, int y) {
        // The larger axis offset drives the size, e.g. a drag of (50, 120) with startWidth 400
        // gives width 520 and height 390.
        int len = Math.max(x, y);
        windowParams.width = len + startWidth;

        if (windowParams.width < minWidth) {
            windowParams.width = minWidth;
        } else if (windowParams.width > maxWidth) {
            windowParams.width = maxWidth;
        }

        int oldWindowHeight = windowParams.height;
        windowParams.height = (int) (windowParams.width * 0.75f);
        // maxY drops by however much the height grew (90 in the example above), so a taller window
        // cannot be dragged past the bottom.
        maxY += oldWindowHeight - windowParams.height;
        floatViewCtrler.updateLayout(windowParams);
    }

    /**
     * x is clamped to 0..screenWidth-width and y to 0..maxY, e.g. startX 100 dragged by -150 gives
     * -50, which becomes 0.
     */
    public void updateWindowPosition(int x, int y) {// 更新悬浮窗口当前所在的坐标(也就是坐标轴位置)
        windowParams.x = startX + x;
        if (windowParams.x < 0) {
            windowParams.x = 0;
        } else if (windowParams.x > screenWidth - windowParams.width) {
            windowParams.x = (int) (screenWidth - windowParams.width);
        }

        windowParams.y = startY + y;
        if (windowParams.y < 0) {
            windowParams.y = 0;
        } else if (windowParams.y > maxY) {
            windowParams.y = (int) maxY;
        }

        floatViewCtrler.updateLayout(windowParams);
    }

    /**
     * Keeps the caller's params object and mutates it in place on every move, resize and rotation;
     * it also seeds the drag start position.
     */
    public void setWindowManagerParams(WindowManager.LayoutParams windowParams) {
        this.windowParams = windowParams;
        setStartPosition(windowParams.x, windowParams.y);
    }

    public void setStartPosition(int startX, int startY) {
        this.startX = startX;
        this.startY = startY;
    }

    /**
     * Reads the display size in pixels; maxWidth becomes the full screen width.
     */
    public void setWindowManager(WindowManager context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        maxWidth = (int) screenWidth;
        // When there is a current activity, its visible display frame (the area not covered by
        // system windows) bounds the vertical range; without one, the full screen height is used.
        Activity cur = ActivityStack.getInstance().getCurrentActivity();
        Rect rect = new Rect();
        if (cur != null) {
            cur.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            maxY = rect.height() - windowParams.height;
        } else {
            maxY = screenHeight - windowParams.height;
        }
    }

    public void setFloatViewCtrler(FloatViewCtrler ctrler) {
        floatViewCtrler = ctrler;
    }

    /**
     * Implemented by the window's owner; updateLayout is passed the same params object each time,
     * after the change has been applied.
     */
    public interface FloatViewCtrler {
        public void onCloseClick();

        public void onExitClick();

        public void updateLayout(WindowManager.LayoutParams windowParams);

        public void onCleanClick();

    }

    /**
     * Lower bound for the width in resizeWindow; it stays 0 until this is called.
     */
    public void setMinSizeParams(int min) {
        this.minWidth = min;
    }

}
