/*
 * Shows a "hot topics" card built from a JSON object: a header with title, time and an optional
 * "more" link, and three rows, each with a title, a subtitle and a signed value colored by its
 * sign. onFinishInflate looks up the views and registers click handling, so it must run before
 * initModule passes the JSON to bindData. bindData stores the jump targets, the "more" URL and the
 * log map in fields. onClick later reads those fields to build and run a ProtocolCbas action
 * tagged hottopics.0 to hottopics.3.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.InitializableModule;

public class HotThemeModule extends HomePageLinearLayout implements InitializableModule, View.OnClickListener {
    private TextView hotThemeTitle;
    private TextView hotThemeTime;
    private TextView firstModuleTitle;
    private TextView firstModuleChange;
    private TextView firstModuleContent;
    private TextView secondModuleTitle;
    private TextView secondModuleChange;
    private TextView secondModuleContent;
    private TextView thirdModuleTitle;
    private TextView thirdModuleChange;
    private TextView thirdModuleContent;
    private ImageView titleIcon;
    private RelativeLayout firstModule;
    private RelativeLayout secondModule;
    private RelativeLayout thirdModule;
    /**
     * Jump targets filled by bindData; they stay null until a bind succeeds, and a row whose JSON
     * entry is missing keeps the value from any earlier bind.
     */
    private String firstJumpAction;
    private String secondJumpAction;
    private String thirdJumpAction;
    private String moreUrl;
    private RelativeLayout titleContainer;
    /**
     * Log map built from the whole module JSON and passed with every click action.
     */
    private Map<String, String> logMap;

    public HotThemeModule(Context context) {
        super(context);
    }

    public HotThemeModule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleContainer= (RelativeLayout) findViewById(R.id.title_container);
        hotThemeTitle = (TextView) findViewById(R.id.hot_theme_title);
        hotThemeTime = (TextView) findViewById(R.id.hot_theme_time);
        titleIcon = (ImageView) findViewById(R.id.title_icon);

        firstModule = (RelativeLayout) findViewById(R.id.first_module);
        firstModuleTitle = (TextView) findViewById(R.id.first_module_title);
        firstModuleChange = (TextView) findViewById(R.id.first_module_zdf);
        firstModuleContent = (TextView) findViewById(R.id.first_module_content);

        secondModule = (RelativeLayout) findViewById(R.id.second_module);
        secondModuleTitle = (TextView) findViewById(R.id.second_module_title);
        secondModuleChange = (TextView) findViewById(R.id.second_module_zdf);
        secondModuleContent = (TextView) findViewById(R.id.second_module_content);

        thirdModule = (RelativeLayout) findViewById(R.id.third_module);
        thirdModuleTitle = (TextView) findViewById(R.id.third_module_title);
        thirdModuleChange = (TextView) findViewById(R.id.third_module_zdf);
        thirdModuleContent = (TextView) findViewById(R.id.third_module_content);

        // setOnClickListener makes each view clickable; bindData later switches the header off
        // again when there is no "more" link, so that call has to come after this one.
        firstModule.setOnClickListener(this);
        secondModule.setOnClickListener(this);
        thirdModule.setOnClickListener(this);
        titleContainer.setOnClickListener(this);
    }

    /**
     * Hides the whole module rather than showing partial data when the object is null or its
     * "list" array has fewer than three entries; entries past the third are ignored. optString
     * returns an empty string, never null, for a missing key, so every setText below receives
     * text.
     */
    private void bindData(JSONObject data) {
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        JSONArray modules = data.optJSONArray("list");
        if (modules == null || modules.length() < 3) {
            setVisibility(GONE);
            return;
        }
        logMap= UmsAgentUtil.getLogmap(data);
        moreUrl=data.optString("more");
        hotThemeTitle.setText(data.optString("title"));
        hotThemeTime.setText(data.optString("time"));

        // The header icon and header click are enabled only for a non-empty "more" value, so a
        // header click reaches onClick only when moreUrl has text.
        if(TextUtils.isEmpty(moreUrl)){
            titleIcon.setVisibility(GONE);
            titleContainer.setClickable(false);
        } else {
            titleIcon.setVisibility(VISIBLE);
            titleContainer.setClickable(true);
        }


        // optJSONObject yields null for an entry that is not an object; that row then keeps
        // whatever text it had before.
        JSONObject firstModuleObj = modules.optJSONObject(0);
        if (firstModuleObj != null) {
            firstModuleTitle.setText(firstModuleObj.optString("title"));
            firstModuleContent.setText(firstModuleObj.optString("subtitle"));
            firstModuleChange.setText(firstModuleObj.optString("value"));
            firstModuleChange.setTextColor(getChangeColor(firstModuleObj.optString("value")));
            firstJumpAction = firstModuleObj.optString("jumpAction");
        }


        JSONObject secondModuleObj = modules.optJSONObject(1);
        if (secondModuleObj != null) {
            secondModuleTitle.setText(secondModuleObj.optString("title"));
            secondModuleContent.setText(secondModuleObj.optString("subtitle"));
            secondModuleChange.setText(secondModuleObj.optString("value"));
            secondModuleChange.setTextColor(getChangeColor(secondModuleObj.optString("value")));
            secondJumpAction = secondModuleObj.optString("jumpAction");
        }

        JSONObject thirdModuleObj = modules.optJSONObject(2);
        if (thirdModuleObj != null) {
            thirdModuleTitle.setText(thirdModuleObj.optString("title"));
            thirdModuleContent.setText(thirdModuleObj.optString("subtitle"));
            thirdModuleChange.setText(thirdModuleObj.optString("value"));
            thirdModuleChange.setTextColor(getChangeColor(thirdModuleObj.optString("value")));
            thirdJumpAction = thirdModuleObj.optString("jumpAction");
        }
    }

    /**
     * Picks a color resource by the sign of a value such as "+1.25%": the percent signs are
     * stripped, "+1.25" parses to 1.25, which is above zero, so the red resource is returned.
     * "-0.40%" gives green, and "0.00%" or an empty string gives gray.
     */
    private int getChangeColor(String value) {
        float number = 0.0f;
        try {
            number = Float.valueOf(value.replace("%", ""));
        } catch (NumberFormatException ignore) {
            // 非数字时按0处理
        }
        if (number < 0.0f)
            return getResources().getColor(R.color.ifund_zhishu_green_color);
        else if (number > 0.0f)
            return getResources().getColor(R.color.ifund_personal_center_red);
        else
            return getResources().getColor(R.color.ifund_zhishu_gray_color);
    }

    /**
     * The parent class handles the module first, then the data is bound; bindData depends on the
     * views found in onFinishInflate.
     */
    @Override
    public void initModule(JSONObject moduleObjs, String moduleName) {
        super.initModule(moduleObjs, moduleName);
        bindData(moduleObjs);
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view to its stored target and a fixed action name: the header is
        // hottopics.0 and the rows are 1 to 3 in order. An unmatched id would leave both strings
        // empty.
        int viewId = v.getId();
        String protocol = "";
        String actionName = "";
        if (viewId==R.id.title_container) {
            protocol = moreUrl;
            actionName = "hottopics.0";
        } else if (viewId == R.id.first_module) {
            protocol = firstJumpAction;
            actionName = "hottopics.1";
        } else if (viewId == R.id.second_module) {
            protocol = secondJumpAction;
            actionName = "hottopics.2";
        } else if (viewId == R.id.third_module) {
            protocol = thirdJumpAction;
            actionName = "hottopics.3";
        }
        // appendActionName comes from the parent class and is applied to the local name before the
        // action is built and executed immediately.
        ProtocolCbas.builder()
                .protocol(protocol)
                .context(getContext())
                .actionName(appendActionName(actionName))
                .logMap(logMap)
                .build()
                .execute();
    }
}
