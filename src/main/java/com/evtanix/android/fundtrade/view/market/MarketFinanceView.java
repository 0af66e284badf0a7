/*
 * Shows a list of finance products parsed from a JSON module inside the show-more container of its
 * base class, and opens an item's protocol when tapped. The constructors call reportMoreClick
 * after the base constructor, and that call needs listView to have been created by
 * createContentView by then. initModule parses FinanceInfo and hides the whole view when nothing
 * usable arrives. Otherwise it swaps in the items list that FinanceAdapter and onItemClick both
 * read. The module type in info picks both what the view holder shows on each row and the
 * analytics names built in openItemPage.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.FinanceInfo;

/**
 * 首页理财view
 */

public class MarketFinanceView extends MarketShowMoreBaseView implements AdapterView.OnItemClickListener {

    /**
     * Assigned in createContentView and dereferenced in reportMoreClick.
     */
    private ListView listView;

    private FinanceInfo info;
    /**
     * Starts as an empty list so the adapter reports zero rows before any data is bound.
     */
    private List<FinanceInfo.FinanceItem> items;
    private FinanceAdapter adapter;

    public MarketFinanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reportMoreClick();
    }

    public MarketFinanceView(Context context) {
        super(context);
        reportMoreClick();
    }

    /**
     * Wires the adapter and the click listener once per instance; listView must already be
     * non-null here.
     */
    private void reportMoreClick() {
        items = new ArrayList<>();
        adapter = new FinanceAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void createContentView(Context context, FrameLayout contentView) {
        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.ifund_market_finance_layout,
                contentView, false);
        contentView.addView(listView);

        // Passes the pixel size of the ifund_size_40 dimension to the base class as the show-more
        // height.
        int showLoadMoreHeight = getResources().getDimensionPixelSize(R.dimen.ifund_size_40);
        setShowLoadMoreHeight(showLoadMoreHeight);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same items list the adapter displays, so the tapped row and the
        // opened item match.
        String protocol = items.get(position).getProtocol();
        if (!TextUtils.isEmpty(protocol)) {
            openItemPage(position, protocol);
        }
    }

    @Override
    public void initModule(JSONObject data, String tabName) {
        super.initModule(data, tabName);
        info = FinanceInfo.parse(data);
        // The view is hidden when parsing fails, when the item list is null or empty, or when the
        // type is empty. Only in the remaining case do the rows change.
        if (info == null) {
            setVisibility(GONE);
        } else {
            if (info.getItems() == null || info.getItems().size() == 0) {
                setVisibility(GONE);
            } else {
                String storageType = info.getType();
                if (TextUtils.isEmpty(storageType)) {
                    setVisibility(GONE);
                } else {
                    // The list is replaced, not copied, and then the adapter is told to redraw
                    // with the new rows.
                    items = info.getItems();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void openItemPage(int position, String protocol) {
        // Nothing opens until the base class has set actionPrefix.
        if (!TextUtils.isEmpty(actionPrefix)) {
            String actionName = null;
            String toPage = null;
            String targid = null;
            FinanceInfo.FinanceItem item = items.get(position);
            // Each type builds its own names. For "selectedLcb" at position 0 the action ends in
            // "selectedlcb.1". An unknown type leaves all three values null.
            switch (info.getType()) {
                case "selectedSyb":
                    toPage = "details_fund_" + item.getFundCode();
                    targid = "jj_" + item.getFundCode();
                    actionName = actionPrefix + "selectedsyb." + (position + 1);
                    break;
                case "selectedLcb":
                    toPage = "details_fund_" + item.getFundCode();
                    targid = "jj_" + item.getFundCode();
                    actionName = actionPrefix + "selectedlcb." + (position + 1);
                    break;
                case "selectedFixed":
                    toPage = "details_fundfixed_" + item.getFixedCode();
                    targid = "fundfixed_" + item.getFixedCode();
                    actionName = actionPrefix + "selectedfixed." + (position + 1);
                    break;
            }

            ProtocolCbas.builder()
                    .protocol(protocol)
                    .context(getContext())
                    .actionName(actionName)
                    .toPage(toPage)
                    .targid(targid)
                    .build().execute();
        }
    }

    /**
     * Backs the list with the outer items field and reads it on each call, so a replaced list is
     * picked up after notifyDataSetChanged.
     */
    class FinanceAdapter extends BaseAdapter {

        private FinanceAdapter() {}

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
            // Rows are recycled. A new row gets its holder stored as the tag, and a reused row is
            // rebound from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ifund_market_finance_item_view_layout,
                        parent, false);
                FinanceViewHolder holder = new FinanceViewHolder(convertView);
                convertView.setTag(holder);
            }

            FinanceViewHolder holder = (FinanceViewHolder) convertView.getTag();
            holder.bindItem(items.get(position), position);
            return convertView;
        }

        /**
         * Caches a row's child views so binding does not search the row again.
         */
        class FinanceViewHolder {
            private TextView rateView;
            private TextView rateDescView;
            private TextView titleView;
            private ImageView deadlineIconView;
            private TextView title2View;
            private TextView minBuyView;
            private View dividerView;
            private View dividerVView;

            public FinanceViewHolder(View convertView) {
                rateView = (TextView) convertView.findViewById(R.id.tv_rate);
                rateDescView = (TextView) convertView.findViewById(R.id.tv_rate_desc);
                titleView = (TextView) convertView.findViewById(R.id.tv_title);
                deadlineIconView = (ImageView) convertView.findViewById(R.id.iv_dead_line);
                title2View = (TextView) convertView.findViewById(R.id.tv_title_2);
                minBuyView = (TextView) convertView.findViewById(R.id.tv_min_buy);
                dividerVView = convertView.findViewById(R.id.view_divide_v);
                dividerView = convertView.findViewById(R.id.divide_line);
            }

            public void bindItem(FinanceInfo.FinanceItem item, int position) {
                rateView.setText(item.getRate());
                rateDescView.setText(item.getRateDesc());
                titleView.setText(item.getTitle());
                setChangeRateColor(item.getRate(), rateView);
                String minBuy;
                // A numeric minBuy is formatted by Utils.formatAmount and followed by "元起"; any
                // other text is shown as given.
                if (Utils.isNumerical(item.getMinBuy())) {
                    minBuy = Utils.formatAmount(item.getMinBuy(), getContext()) + "元起";
                } else {
                    minBuy = item.getMinBuy();
                }

                // The vertical divider separates the second line from the minimum purchase, so it
                // is hidden when either side would be empty.
                if ((TextUtils.isEmpty(item.getSubTitle()) && TextUtils.isEmpty(item.getDeadline())) ||
                        TextUtils.isEmpty(item.getMinBuy())) {
                    dividerVView.setVisibility(GONE);
                } else {
                    dividerVView.setVisibility(VISIBLE);
                }

                // "selectedSyb" rows hide the deadline icon and show the subtitle. Other types
                // show the deadline, and show the icon only when a deadline exists.
                if (info.getType().equals("selectedSyb")) {
                    deadlineIconView.setVisibility(GONE);
                    deadlineIconView.setImageResource(R.drawable.ifund_buy_icon);
                    title2View.setText(item.getSubTitle());
                    minBuyView.setText(minBuy);
                } else {
                    deadlineIconView.setVisibility(TextUtils.isEmpty(item.getDeadline()) ? GONE : VISIBLE);
                    title2View.setText(item.getDeadline());
                    minBuyView.setText(minBuy);
                }

                // The last row's divider is made invisible, not gone, so its space stays in the
                // layout. Both branches set visibility because rows are reused.
                if (position == items.size() - 1) {
                    dividerView.setVisibility(INVISIBLE);
                } else {
                    dividerView.setVisibility(VISIBLE);
                }
            }
        }
    }
}
