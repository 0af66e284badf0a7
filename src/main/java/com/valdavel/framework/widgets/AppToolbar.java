package com.valdavel.framework.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdavel.framework.R;

/**
 * The framework pages' title bar: a back button that closes the screen, a title in the middle (a
 * text, or a view that replaces it), and a menu button on the right that shows once a click
 * listener is set; the menu reads the layout's menuText (更多 when it gives none).
 */
public class AppToolbar extends RelativeLayout {
    private final TextView back;
    private final TextView menu;
    private View title;

    public AppToolbar(Context context) {
        this(context, null);
    }

    public AppToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        back = button(R.string.framework_back, ALIGN_PARENT_START, padding);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = activity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        menu = button(R.string.framework_more, ALIGN_PARENT_END, padding);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AppToolbar);
        if (attributes.hasValue(R.styleable.AppToolbar_menuText)) {
            menu.setText(attributes.getText(R.styleable.AppToolbar_menuText));
        }
        attributes.recycle();
        menu.setVisibility(GONE);
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        setTitleView(text);
    }

    private TextView button(int textId, int rule, int padding) {
        TextView button = new TextView(getContext());
        button.setText(textId);
        button.setTextColor(Color.DKGRAY);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, 0, padding, 0);
        button.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        params.addRule(CENTER_VERTICAL);
        addView(button, params);
        return button;
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Replaces the title with the view, centred. */
    public void setTitleView(View view) {
        if (title != null) {
            removeView(title);
        }
        title = view;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(view, params);
    }

    /** Shows the text as the title (in place of a title view). */
    public void setTitleText(CharSequence text) {
        if (!(title instanceof TextView) || title.getParent() != this) {
            setTitleView(new TextView(getContext()));
        }
        ((TextView) title).setText(text);
    }

    public void setOnClickMenu(OnClickListener listener) {
        menu.setOnClickListener(listener);
        menu.setVisibility(listener == null ? GONE : VISIBLE);
    }
}
