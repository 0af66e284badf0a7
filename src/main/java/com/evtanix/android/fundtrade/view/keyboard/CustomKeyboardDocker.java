/*
 * Moves an activity's content under itself so a custom keyboard container can sit beside it.
 * setContent takes the decor view's first child, hands it to the CustomContentView, puts the
 * docker in its place and attaches keyboardContainer to KeyboardManager; onDestroy reverses the
 * swap. updateCurrentEditText scrolls the content when the keyboard would cover a field, and
 * onGlobalLayout keeps the docker's height equal to the content height. onFinishInflate must have
 * found both child views before any of these runs.
 */
package com.evtanix.android.fundtrade.view.keyboard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;

import unnamed.KeyboardManager;
import unnamed.ViewHelper;

public class CustomKeyboardDocker extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private CustomContentView contentView;
    public CustomKeyboardDocker(Context context) {
        super(context);
    }

    public CustomKeyboardDocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomKeyboardDocker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = (CustomContentView) findViewById(R.id.content);
        keyboardContainer = (FrameLayout) findViewById(R.id.keyboard);
    }

    /**
     * Undoes any scrolling done by updateCurrentEditText.
     */
    public void resetKeyboardContentView() {
        contentView.scrollTo(0, 0);
    }

    /**
     * Scrolls the content up by the amount the keyboard would overlap the field. For example, with
     * a 1920 px screen and a field bottom at 1500, 420 px remain; a 600 px keyboard adds 180 px of
     * scroll. Focus is requested only when a scroll happens.
     */
    public void updateCurrentEditText(EditText editText) {
        currentEditText = editText;

        int[] location = new int[2];

        currentEditText.getLocationOnScreen(location);

        // A measure spec of 0 is UNSPECIFIED, so the container reports its natural height even
        // before it has been laid out.
        keyboardContainer.measure(0, 0);
        int measuredHeight = keyboardContainer.getMeasuredHeight();

        int screenHeight = Utils.getScreenHeight();
        // location[1] is the field's top on screen; adding its height gives its bottom edge.
        int remainingHeight = screenHeight - (location[1] + currentEditText.getHeight());

        if (remainingHeight < measuredHeight) {
            contentView.scrollTo(0, contentView.getScrollY() + measuredHeight - remainingHeight);
            currentEditText.setFocusable(true);
            currentEditText.setFocusableInTouchMode(true);
            currentEditText.requestFocus();
        }
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private EditText currentEditText;
    private View contentRoot;
    private ViewGroup decorView;
    private Activity activity;
    private FrameLayout keyboardContainer;


    /**
     * Call once after the activity's content is set. The order matters: the listener goes on the
     * content root, then the root leaves the decor view, the content view takes it, and the docker
     * fills index 0.
     */
    public void setContent(Activity activity) {
        this.activity = activity;
        decorView = (ViewGroup) this.activity.getWindow().getDecorView();
        contentRoot = decorView.getChildAt(0);

        contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);

        decorView.removeViewAt(0);
        contentView.setContent(contentRoot);

        ViewParent parent = this.getParent();
        // A view cannot have two parents, and addView throws if the docker is still attached
        // elsewhere.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }

        decorView.addView(this, 0);

        KeyboardManager.getInstance().attach(this.activity, keyboardContainer);

    }

    @Override
    public void onGlobalLayout() {
        // Both are null until setContent has run.
        if (contentRoot != null && decorView != null) {
            // Skipped while the system soft keyboard is showing, so the docker keeps its last
            // height meanwhile.
            if (!Utils.isSoftKeyboardShowing(activity)) {
                int contentHeight = ViewHelper.getContentHeight(contentRoot);
                // The comparison stops requestLayout from firing on every pass, since each layout
                // calls this listener again.
                if (contentHeight != getLayoutParams().height) {
                    getLayoutParams().height = contentHeight;
                    requestLayout();
                }
            }
        }
    }

    /**
     * Detaches the keyboard view from any previous parent first, since addView rejects a view that
     * already has one.
     */
    public void setKeyboard(View keyboard) {
        ViewParent parent = keyboard.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(keyboard);
        }
        keyboardContainer.addView(keyboard);
    }

    /**
     * Requires an earlier setContent call, and assumes the docker still sits at decor index 0. It
     * then returns the content root to that slot and unregisters the layout listener.
     */
    public void onDestroy() {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.removeViewAt(0);

        ViewParent parent = contentRoot.getParent();
        if(parent instanceof  ViewGroup){
            ((ViewGroup) parent).removeView(contentRoot);
        }

        decorView.addView(contentRoot, 0);
        contentRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
