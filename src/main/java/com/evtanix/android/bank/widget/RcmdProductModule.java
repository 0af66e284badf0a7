/*
 * Builds the recommended-products block from a server JSON object: a title row that may link to a
 * "more" action, and one RcmdItem per entry of its "list" array, separated by thin dividers.
 * initModule passes the data to the superclass and then to populateItems. populateItems inflates
 * and configures each item and decides whether the title row is clickable. Tapping the title runs
 * the resolved action through ProtocolCbas with the module's log map.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.InitializableModule;

public class RcmdProductModule extends HomePageLinearLayout implements InitializableModule, View.OnClickListener {

    private RelativeLayout titleContainer;
    private ImageView titleIcon;
    private TextView titleView;
    private LinearLayout itemContainer;
    /**
     * Resolved "more" action; an empty value means the title row is inert.
     */
    private String moreAction;
    private Map<String, String> logMap;

    public RcmdProductModule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RcmdProductModule(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleContainer = (RelativeLayout) findViewById(R.id.title_container);
        titleView = (TextView) findViewById(R.id.rcmd_title);
        titleIcon = (ImageView) findViewById(R.id.title_icon);
        itemContainer = (LinearLayout) findViewById(R.id.item_container);
        titleContainer.setOnClickListener(this);
    }

    @Override
    public void initModule(JSONObject info, String place) {
        super.initModule(info, place);
        populateItems(info, place);
    }

    /**
     * 根据服务器返回数据初始化和增加子控件
     */
    private void populateItems(JSONObject jsonObject, String place) {
        // A null object or a missing "list" hides the whole module; an empty list keeps it visible
        // with no items.
        if (jsonObject == null) {
            setVisibility(GONE);
        } else {
            JSONArray itemArray = jsonObject.optJSONArray("list");
            if (itemArray == null) {
                setVisibility(GONE);
            } else {
                // One log map is built here and shared by every item and by the title click.
                logMap = UmsAgentUtil.getLogmap(jsonObject);
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                for (int i = 0; i < itemArray.length(); i++) {
                    // Inflated with a null parent, so the layout's root params are dropped and
                    // explicit full-width, fixed-height params are set next.
                    RcmdItem rcmdItem = (RcmdItem) layoutInflater.inflate(R.layout.ifund_fragment_home_rddm_item, null);
                    rcmdItem.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.ifund_rcmd_product_item_height)));
                    rcmdItem.setPosition(i);
                    // Each item receives the whole module object in initModule but only its own
                    // array element in initItemData; a null element hides that item.
                    rcmdItem.initModule(jsonObject, place);
                    rcmdItem.initItemData(itemArray.optJSONObject(i), logMap);
                    itemContainer.addView(rcmdItem);
                    // Dividers go only between items: three entries give item, divider, item,
                    // divider, item.
                    if (i != itemArray.length() - 1) {
                        ImageView divider = new ImageView(getContext());
                        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        divider.setBackgroundColor(getResources().getColor(R.color.ifund_ft_select_line_color));
                        itemContainer.addView(divider);
                        // addView replaces the plain params with LinearLayout params, which is why
                        // the margin cast comes after adding; the divider is inset on the left
                        // only.
                        LinearLayout.MarginLayoutParams lp = (LinearLayout.MarginLayoutParams) divider.getLayoutParams();
                        lp.setMargins((int) getResources().getDimension(R.dimen.ifund_home_page_divider_height), 0, 0, 0);
                    }
                }
                titleView.setText(jsonObject.optString("title"));
                String versionControl = jsonObject.optString("versionControl");
                String more = jsonObject.optString("more");
                // When versionControl is set, the raw "more" value is passed through
                // Utils.dealWithJumpActionWithVersionControl; otherwise it is used as is.
                if (!TextUtils.isEmpty(versionControl)) {
                    moreAction = Utils.dealWithJumpActionWithVersionControl(more, versionControl);
                } else {
                    moreAction = more;
                }
                // An empty action hides the title icon and makes the title row non-clickable.
                if (TextUtils.isEmpty(moreAction)) {
                    titleIcon.setVisibility(GONE);
                    titleContainer.setClickable(false);
                } else {
                    titleIcon.setVisibility(VISIBLE);
                    titleContainer.setClickable(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Checked again here so that a click with no action does nothing.
        if (!TextUtils.isEmpty(moreAction)) {
            ProtocolCbas.builder()
                    .protocol(moreAction)
                    .context(getContext())
                    .actionName(appendActionName("rcmdproduct." + 0))
                    .logMap(logMap)
                    .build().execute();
        }
    }


}
