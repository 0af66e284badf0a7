/*
 * Home-page module that shows two operation cards, each with an icon, a title and content, filled
 * from the JSON passed to initModule. onFinishInflate looks up the child views and makes this
 * object the click listener of both card containers, so it has to run before initModule, whose
 * bindData writes into those views. bindData keeps each card's jumpAction and the shared log map
 * in fields. onClick later picks the stored action for the tapped card, adds a per-card suffix to
 * the action name, and hands both to ProtocolCbas to execute.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
 * 首页两个运营位模块
 */
public class MainOperationModule extends HomePageLinearLayout implements InitializableModule, View.OnClickListener {

    /**
     * Log parameters from the last successful bind, sent unchanged with clicks on either card.
     */
    private Map<String, String> logMap;

    private ImageView firstIcon;
    private TextView firstTitle;
    private TextView firstContent;
    private ImageView secondIcon;
    private TextView secondContent;
    private TextView secondTitle;

    /**
     * Protocol strings read from list[0] and list[1] at bind time. They stay null until a bind
     * succeeds, and a bind that hides the module leaves earlier values in place.
     */
    private String firstJumpAction;
    private String secondJumpAction;

    private RelativeLayout firstOperation;
    private RelativeLayout secondOperation;

    public MainOperationModule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainOperationModule(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstIcon = findViewById(R.id.first_icon);
        firstTitle = findViewById(R.id.first_title);
        firstContent = findViewById(R.id.first_content);
        secondIcon = findViewById(R.id.second_icon);
        secondContent = findViewById(R.id.second_content);
        secondTitle = findViewById(R.id.second_title);
        firstOperation = findViewById(R.id.first_operation);
        secondOperation = findViewById(R.id.second_operation);
        // The listeners sit on the two containers rather than on the icons or texts, so onClick
        // tells the cards apart by the container ids.
        firstOperation.setOnClickListener(this);
        secondOperation.setOnClickListener(this);
    }

    /**
     * Fills the two cards from obj.oneAddone.list and returns true only when both are bound. A
     * null obj, a missing "oneAddone", or a list with fewer than two entries or a non-object among
     * its first two hides the whole module. Entries after index 1 are ignored.
     */
    private boolean bindData(JSONObject obj) {
        boolean isOk = false;
        if (obj == null) {
            setVisibility(GONE);
        } else {
            JSONObject oneAddOne = obj.optJSONObject("oneAddone");
            if (oneAddOne == null) {
                setVisibility(GONE);
            } else {
                JSONArray list = oneAddOne.optJSONArray("list");
                if (list == null || list.length() < 2 || list.optJSONObject(0) == null
                        || list.optJSONObject(1) == null) {
                    setVisibility(GONE);
                } else {
                    // The log map comes from the outer obj, not from a list entry, so both cards
                    // share one map.
                    logMap = UmsAgentUtil.getLogmap(obj);
                    JSONObject firstObj = list.optJSONObject(0);
                    firstContent.setText(firstObj.optString("content"));
                    firstTitle.setText(firstObj.optString("title"));
                    firstJumpAction = firstObj.optString("jumpAction");
                    JSONObject secondObj = list.optJSONObject(1);
                    secondContent.setText(secondObj.optString("content"));
                    secondTitle.setText(secondObj.optString("title"));
                    secondJumpAction = secondObj.optString("jumpAction");
                    String firstImgUrl = firstObj.optString("image");
                    String secondImgUrl = secondObj.optString("image");
                    // Both images load asynchronously with the same fallback drawable resource.
                    // Each callback sets only its own icon, so the two loads may finish in either
                    // order.
                    AsyncImageLoader.loadDrawable2(firstImgUrl, new AsyncImageLoader.ImageCallback2() {
                        @Override
                        public void imageLoaded(Drawable drawable, String imageUrl) {
                            firstIcon.setImageDrawable(drawable);
                        }
                    }, getResources(), R.drawable.ifund_one_and_one_defalut, true);

                    AsyncImageLoader.loadDrawable2(secondImgUrl, new AsyncImageLoader.ImageCallback2() {
                        @Override
                        public void imageLoaded(Drawable drawable, String imageUrl) {
                            secondIcon.setImageDrawable(drawable);
                        }
                    }, getResources(), R.drawable.ifund_one_and_one_defalut, true);
                    isOk = true;
                }
            }
        }
        return isOk;
    }

    @Override
    public void onClick(View v) {
        String pr = "";
        String suffixActionName = "";
        // The first card maps to suffix grid.93 and the second to grid.94. The suffix goes through
        // the inherited appendActionName before it is used as the action name.
        if (v.getId() == R.id.first_operation) {
            pr = firstJumpAction;
            suffixActionName = "grid.93";
        } else if (v.getId() == R.id.second_operation) {
            pr = secondJumpAction;
            suffixActionName = "grid.94";
        }
        ProtocolCbas.builder()
                .protocol(pr)
                .context(getContext())
                .actionName(appendActionName(suffixActionName))
                .logMap(logMap)
                .build()
                .execute();
    }

    @Override
    public void initModule(JSONObject obj, String relatePrName) {
        // super.initModule gets the same obj and relatePrName first, then bindData fills the cards
        // or hides the module.
        super.initModule(obj, relatePrName);
        bindData(obj);
    }
}
