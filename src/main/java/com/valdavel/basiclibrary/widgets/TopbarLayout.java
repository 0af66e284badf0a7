package com.valdavel.basiclibrary.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.basiclibrary.R;

/**
 * The libraries' title bar: a back button, the title (attribute android:title) and a right-hand
 * image button that is hidden until shown. Back closes the screen unless a listener is set, which
 * then handles it.
 */
public class TopbarLayout extends FrameLayout {
    /** Handles the back button. */
    public interface TopbarOptListener {
        void onBackOpt();
    }

    /** TopbarOptListener under the name that some screens use. */
    public interface OnTopbarOptListener extends TopbarOptListener {
    }

    private final TextView title;
    private final ImageView rightImage;
    private TopbarOptListener listener;

    public TopbarLayout(Context context) {
        this(context, null);
    }

    public TopbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        TextView back = new TextView(context);
        back.setText(R.string.basiclibrary_back);
        back.setTextColor(Color.DKGRAY);
        back.setGravity(Gravity.CENTER);
        back.setPadding(padding, 0, padding, 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackOpt();
                } else {
                    Activity activity = activity(getContext());
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        title.setText(a.getText(0));
        a.recycle();
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightImage = new ImageView(context);
        rightImage.setPadding(padding, 0, padding, 0);
        rightImage.setVisibility(GONE);
        addView(rightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** Handles back instead of closing the screen; null restores closing. */
    public void setTopbarOptListener(TopbarOptListener listener) {
        this.listener = listener;
    }

    public ImageView getTobarRightImg() {
        return rightImage;
    }

    public View getTobarRightView() {
        return rightImage;
    }

    public void showRightView() {
        rightImage.setVisibility(VISIBLE);
    }

    public void hideRightView() {
        rightImage.setVisibility(GONE);
    }
}
