/*
 * Fills two home-page tiles from one JSON message and sends taps on them to their jump actions.
 * After inflation, onFinishInflate finds both tiles' views and makes this object their click
 * listener; initModule then passes the message to bindData, which writes into those views, so
 * inflation has to finish first. Item 0 of the message's "list" array feeds the syb tile and item
 * 1 feeds the lcb tile, and the whole module hides when the message or list is missing. onClick
 * runs the matching tile's jumpAction through ProtocolCbas with its own action name and the log
 * map taken from the message.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.InitializableModule;

/**
 * 首页-赎回包和理财包两个module 共用一个类.
 */
public class SybLcbModule extends HomePageLinearLayout implements InitializableModule, View.OnClickListener {
    private RelativeLayout sybContainer;
    private ImageView sybIcon;
    private TextView sybTitle;
    private TextView sybValue;
    private TextView sybSubTitle;
    private TextView sybZdfValue;

    private RelativeLayout lcbContainer;
    private ImageView lcbIcon;
    private TextView lcbTitle;
    private TextView lcbValue;
    private TextView lcbSubTitle;
    private TextView lcbZdfValue;
    /**
     * Set by bindData; each tile is clickable only while its jump action is non-empty.
     */
    private String sybJumpAction;
    private String lcbJumpAction;
    /**
     * Built from the message in bindData and sent with every click.
     */
    private Map<String, String> logMap;


    public SybLcbModule(Context context) {
        super(context);
    }

    public SybLcbModule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sybContainer = (RelativeLayout) findViewById(R.id.syb_container);
        sybIcon = (ImageView) findViewById(R.id.syb_icon);
        sybTitle = (TextView) findViewById(R.id.syb_title);
        sybValue = (TextView) findViewById(R.id.syb_value);
        sybSubTitle = (TextView) findViewById(R.id.syb_sub_title);
        sybZdfValue = (TextView) findViewById(R.id.syb_zdf_value);


        lcbContainer = (RelativeLayout) findViewById(R.id.lcb_container);
        lcbIcon = (ImageView) findViewById(R.id.lcb_icon);
        lcbTitle = (TextView) findViewById(R.id.lcb_title);
        lcbValue = (TextView) findViewById(R.id.lcb_value);
        lcbSubTitle = (TextView) findViewById(R.id.lcb_sub_title);
        lcbZdfValue = (TextView) findViewById(R.id.lcb_zdf_value);

        // One listener serves both tiles; onClick tells them apart by view id.
        sybContainer.setOnClickListener(this);
        lcbContainer.setOnClickListener(this);
        sybZdfValue.setFocusableInTouchMode(false);
    }

    private void bindData(JSONObject data) {
        // A null message or a missing or non-array "list" hides the module and leaves earlier
        // content and actions unchanged.
        if (data == null) {
            setVisibility(GONE);
            return;

        }

        JSONArray jsonArray = data.optJSONArray("list");

        if (jsonArray == null) {
            setVisibility(GONE);
            return;
        }

        logMap = UmsAgentUtil.getLogmap(data);

        // Null when the list is empty or item 0 is not an object, in which case the syb tile keeps
        // its previous content; optString gives "" for a missing key, so an absent field clears
        // that text.
        JSONObject sybData = jsonArray.optJSONObject(0);
        if (sybData != null) {
            sybTitle.setText(sybData.optString("title"));
            sybSubTitle.setText(sybData.optString("subtitle"));
            sybValue.setText(sybData.optString("content"));
            sybZdfValue.setText(sybData.optString("value"));

            String image = sybData.optString("image");
            sybJumpAction = sybData.optString("jumpAction");

            sybContainer.setClickable(!TextUtils.isEmpty(sybJumpAction));

            // With an empty image URL no load starts and the icon keeps what it had; otherwise the
            // callback sets the icon when the loader delivers a drawable.
            if (!TextUtils.isEmpty(image)) {
                AsyncImageLoader.loadDrawable2(image,
                        new AsyncImageLoader.ImageCallback2() {
                            @Override
                            public void imageLoaded(Drawable imageDrawable, String s) {
                                sybIcon.setImageDrawable(imageDrawable);
                            }
                        }, getResources(), R.drawable.ifund_syb_icon, true);
            }
        }


        // The second list item fills the lcb tile by the same rules as the first.
        JSONObject lcbData = jsonArray.optJSONObject(1);

        if (lcbData != null) {
            lcbTitle.setText(lcbData.optString("title"));
            lcbSubTitle.setText(lcbData.optString("subtitle"));
            lcbValue.setText(lcbData.optString("content"));
            lcbZdfValue.setText(lcbData.optString("value"));

            String image = lcbData.optString("image");
            lcbJumpAction = lcbData.optString("jumpAction");

            lcbContainer.setClickable(!TextUtils.isEmpty(lcbJumpAction));

            if (!TextUtils.isEmpty(image)) {
                AsyncImageLoader.loadDrawable2(image,
                        new AsyncImageLoader.ImageCallback2() {
                            @Override
                            public void imageLoaded(Drawable imageDrawable, String s) {
                                lcbIcon.setImageDrawable(imageDrawable);
                            }
                        }, getResources(), R.drawable.ifund_lcb_icon, true);
            }
        }

    }

    @Override
    public void initModule(JSONObject message, String pageNodeName) {
        // Superclass setup runs before the views are filled.
        super.initModule(message, pageNodeName);
        bindData(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tile reports its own action name, "syblcb.1" or "syblcb.2", passed through
        // appendActionName.
        if (id == R.id.syb_container) {
            /**
             * 赎回包统计syblcb.1
             */
            ProtocolCbas.builder().
                    protocol(sybJumpAction).
                    context(getContext()).
                    actionName(appendActionName("syblcb.1")).
                    logMap(logMap).
                    build().
                    execute();
        } else if (id == R.id.lcb_container) {
            /**
             * 理财包统计syblcb.2
             */
            ProtocolCbas.builder().
                    protocol(lcbJumpAction).
                    context(getContext()).
                    actionName(appendActionName("syblcb.2")).
                    logMap(logMap).
                    build().
                    execute();
        }
    }
}
