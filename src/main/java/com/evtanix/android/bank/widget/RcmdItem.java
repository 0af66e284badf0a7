/*
 * Renders one recommendation row from a JSON object and opens its jump action when tapped. The
 * child views are looked up in onFinishInflate, so initItemData must only be called after
 * inflation. It fills the title, subtitle value, content and an optional tag icon, and keeps the
 * action and log map for onClick. setPosition supplies the index that onClick turns into a
 * one-based action name.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;

import java.util.Map;

import org.json.JSONObject;

public class RcmdItem extends HomePageRelativeLayout implements View.OnClickListener {

    /**
     * Log map shared with the parent module and handed to ProtocolCbas on click.
     */
    Map<String, String> logMap;
    private TextView titleView;
    private TextView subtitleView;
    private TextView contentView;
    private TextView valueView;
    private ImageView labelView;
    private String jumpAction;
    private int position;

    public RcmdItem(Context context) {
        super(context);
    }

    public RcmdItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title_str);
        valueView = (TextView) findViewById(R.id.title_value);
        subtitleView = (TextView) findViewById(R.id.sub_title);
        contentView = (TextView) findViewById(R.id.content);
        labelView = (ImageView) findViewById(R.id.label);
        setOnClickListener(this);
    }

    /**
     * 初始化当前控件
     */
    public void initItemData(JSONObject jsonObject, Map<String, String> logMap) {
        // A null entry hides the row instead of leaving placeholder text.
        if (jsonObject == null) {
            setVisibility(GONE);
        } else {
            this.logMap = logMap;
            jumpAction = jsonObject.optString("jumpAction");
            titleView.setText(jsonObject.optString("title"));
            subtitleView.setText(jsonObject.optString("subtitle"));
            String subtitleValStr = jsonObject.optString("subtitleVal");
            valueView.setText(subtitleValStr);
            // Values containing the ifund_negative string are colored green; every other value,
            // including an empty one, gets the red color.
            if (subtitleValStr.contains(getResources().getString(R.string
                    .ifund_negative))) {
                valueView.setTextColor(getResources().getColor(R.color.ifund_zhishu_green_color));
            } else {
                valueView.setTextColor(getResources().getColor(R.color.ifund_personal_center_red));
            }
            // Trims the content against 60% of the screen width because the view may not be
            // measured yet; setContent repeats this with the view's own width.
            contentView.setText(Utils.getSubString(contentView, jsonObject.optString("content"), 1.5, Utils
                    .getScreenWidth() * 0.6f));
            String titleTag = jsonObject.optString("titleTag");
            // An empty tag hides the label and gives the title the page margin on the right; "hot"
            // and "new" show their icon and drop that padding; any other tag leaves the label and
            // padding as they were.
            if (TextUtils.isEmpty(titleTag)) {
                labelView.setVisibility(GONE);
                titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(), getResources().getDimensionPixelOffset(R.dimen.ifund_page_left_right_margin_size), titleView
                        .getPaddingBottom());
            } else if ("hot".equals(titleTag)) {
                labelView.setImageResource(R.drawable.ifund_hot_icon);
                labelView.setVisibility(VISIBLE);
                titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(), 0, titleView
                        .getPaddingBottom());
            } else if ("new".equals(titleTag)) {
                labelView.setImageResource(R.drawable.ifund_new_icon);
                labelView.setVisibility(VISIBLE);
                titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(), 0, titleView
                        .getPaddingBottom());
            }
        }
    }

    public void setContent() {
        // Re-trims the text already shown, so it needs initItemData to have run and should come
        // after layout, when getWidth() is the real width.
        contentView.setText(Utils.getSubString(contentView, contentView.getText().toString(), 1.5, contentView.getWidth()));
    }

    /**
     * 设置当前的index 来指定控件的顺序
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Position 0 is reported as "rcmdproduct.1", so item names start at 1; the module header
        // uses "rcmdproduct.0".
        ProtocolCbas.builder()
                .protocol(jumpAction)
                .context(getContext())
                .actionName("rcmdproduct." + (position + 1))
                .logMap(logMap)
                .build().execute();
    }
}
