/*
 * Shows a grid of hot investment topics parsed from a JSON module inside the show-more container
 * of its base class. The constructors run reportMoreClick after the base constructor, so gridView
 * must already exist from createContentView. initModule stores analytics data in logMap, parses
 * HotInvestmentInfo, and then either hides the view or replaces the items list read by both the
 * adapter and the click handler. Tapping an item that has a protocol opens it, along with logMap
 * and an action name built from actionPrefix and the item's position.
 */
package com.evtanix.android.fundtrade.view.market;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.HotInvestmentInfo;

/**
 * 热门投资
 */

public class MarketFundHotInvestmentView extends MarketShowMoreBaseView implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private HotInvestmentAdapter adapter;

    private HotInvestmentInfo info;
    /**
     * Empty until initModule runs, so the grid starts with no cells.
     */
    private List<HotInvestmentInfo.HotInvestmentItem> items;

    /**
     * Taken from the raw module data in initModule and sent along with each opened topic.
     */
    private Map<String, String> logMap;

    public MarketFundHotInvestmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reportMoreClick();
    }

    public MarketFundHotInvestmentView(Context context) {
        super(context);
        reportMoreClick();
    }

    /**
     * Connects the adapter and the listener; gridView is dereferenced here.
     */
    private void reportMoreClick() {
        items = new ArrayList<>();
        adapter = new HotInvestmentAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void createContentView(Context context, FrameLayout contentView) {
        gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.ifund_market_fund_hot_investment_layout,
                contentView, false);
        contentView.addView(gridView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping an item without a protocol has no effect.
        String protocol = items.get(position).getProtocol();
        if (!TextUtils.isEmpty(protocol)) {
            openTopicPage(position, protocol);
        }
    }

    private void openTopicPage(int position, String protocol) {
        if (!TextUtils.isEmpty(actionPrefix)) {
            // Positions count from one in analytics: the third cell gives actionPrefix +
            // "hottopics.3".
            String actionName = actionPrefix + "hottopics." + (position + 1);
            ProtocolCbas.builder()
                    .protocol(protocol)
                    .context(getContext())
                    .actionName(actionName)
                    .logMap(logMap)
                    .build().execute();
        }
    }

    @Override
    public void initModule(JSONObject data, String tabName) {
        super.initModule(data, tabName);
        // Read before parsing, so it is set even when the view is hidden afterwards.
        logMap = UmsAgentUtil.getLogmap(data);
        info = HotInvestmentInfo.parse(data);
        // A null parse result or an empty item list hides the view and leaves the earlier items in
        // place.
        if (info == null) {
            setVisibility(GONE);
        } else {
            if (info.getItems() == null || info.getItems().size() == 0) {
                setVisibility(GONE);
            } else {
                items = info.getItems();
                adapter.notifyDataSetChanged();
            }
        }
    }

    class HotInvestmentAdapter extends BaseAdapter {

        private HotInvestmentAdapter() {}

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled through the holder kept in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.ifund_market_fund_hot_investment_item_layout,
                                parent, false);
                HotInvestmentViewHolder holder = new HotInvestmentViewHolder(convertView);
                convertView.setTag(holder);
            }

            HotInvestmentViewHolder holder = (HotInvestmentViewHolder) convertView.getTag();
            holder.bindItem(items.get(position));
            return convertView;
        }

        class HotInvestmentViewHolder {
            private TextView titleView;
            private TextView rateView;
            private TextView contentView;

            public HotInvestmentViewHolder(View convertView) {
                titleView = (TextView) convertView.findViewById(R.id.tv_title);
                rateView = (TextView) convertView.findViewById(R.id.tv_rate);
                contentView = (TextView) convertView.findViewById(R.id.tv_content);
            }

            public void bindItem(HotInvestmentInfo.HotInvestmentItem item) {
                titleView.setText(item.getTitle());
                rateView.setText(item.getRate());
                contentView.setText(item.getContent());
                // Colors the rate text through the base class helper after the text is set.
                setChangeRateColor(item.getRate(), rateView);
            }
        }
    }
}
