/*
 * Home-page module that shows one block of rich text and runs the stored jump action when tapped.
 * The text is a bracketed title and a short timestamp, both coloured, followed by the content as
 * returned by Utils.getSubString. bindData rebuilds the whole text on each initModule call.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

import unnamed.InitializableModule;

/**
 * 仅有文本显示的View
 */
public class MereTextModule extends HomePageRelativeLayout implements InitializableModule, View.OnClickListener {

    private Map<String,String> logMap;
    private TextView textView;

    private String jumpAction;
    /**
     * Pieces of the last updateTime split on '/'. Only bindData reads them.
     */
    private String [] dateParts;
    public MereTextModule(Context context) {
        super(context);
    }

    public MereTextModule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(R.id.mere_text_view);
        setOnClickListener(this);
    }

    @Override
    public void initModule(JSONObject data, String relatePrName) {
        super.initModule(data, relatePrName);
        bindData(data);
    }

    private void bindData(JSONObject obj) {
        if (obj == null) return;
        logMap = UmsAgentUtil.getLogmap(obj);
        String title = obj.optString("title");
        jumpAction = obj.optString("jumpAction");
        String timeStamp = obj.optString("updateTime");
        dateParts = timeStamp.split("/");
        // With two or more pieces, the first is shown unless today's MM-dd text contains it; in
        // that case the second is shown. For example, "03-05/10:30" shows "10:30" on 03-05 and
        // "03-05" on any other day. Without a '/' the whole updateTime is shown.
        if (null != dateParts && dateParts.length >= 2) {
            Date today = new Date();
            // Today is formatted in the device's default time zone and locale.
            SimpleDateFormat df = new SimpleDateFormat("MM-dd");
            String todayStr = df.format(today);
            if (todayStr.contains(dateParts[0])) {
                timeStamp = dateParts[1];
            } else {
                timeStamp = dateParts[0];
            }
        }
        String content = obj.optString("content");
        // Only the content goes through Utils.getSubString, together with the TextView; the title
        // and timestamp are added as they are.
        String subString = Utils.getSubString(textView, content, 2.0, 0.0f);
        StringBuilder builder = new StringBuilder();
        // The title is wrapped in 【】 and the time is followed by two spaces, both coloured
        // #43c2f7. Html.fromHtml turns the font tags into styled spans.
        String htmlTitle = String.format("<font color=\"#43c2f7\">【%s】</font>", title);
        String htmlTimeStamp = String.format("<font color=\"#43c2f7\">%s  </font>", timeStamp);
        builder.append(htmlTitle);
        builder.append(htmlTimeStamp);
        builder.append(subString);
        textView.setText(Html.fromHtml(builder.toString()));
    }

    @Override
    public void onClick(View view) {

        ProtocolCbas.builder()
                .protocol(jumpAction)
                .context(getContext())
                .actionName(appendActionName("text"))
                .logMap(logMap)
                .build()
                .execute();
    }
}
