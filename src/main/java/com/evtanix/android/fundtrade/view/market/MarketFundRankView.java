/*
 * Shows a ranked list of funds parsed from a JSON module inside the show-more container of its
 * base class. The constructors call setupList after the base constructor, so listView must already
 * have been made by createContentView. initModule parses FundRankInfo and then either hides the
 * view or replaces the items list that the adapter and onItemClick share. Rows mark the top three
 * ranks with badge images and the rest with a number. A tapped row opens its protocol with fund
 * details and an action name based on its position.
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
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.FundRankInfo;

/**
 * 基金排行
 */

public class MarketFundRankView extends MarketShowMoreBaseView implements AdapterView.OnItemClickListener {
    private ListView listView;
    private FundRankAdapter adapter;

    private FundRankInfo info;
    private List<FundRankInfo.FundRankItem> items;

    /**
     * Badges for the first three ranks, where index 0 is rank 1. Rows beyond this array get a
     * plain number instead.
     */
    private static final int[] rankIcons = {
            R.drawable.ifund_rank_number_1,
            R.drawable.ifund_rank_number_2,
            R.drawable.ifund_rank_number_3
    };

    public MarketFundRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupList();
    }

    public MarketFundRankView(Context context) {
        super(context);
        setupList();
    }

    /**
     * Attaches the adapter and the listener once per instance; listView must be non-null at this
     * point.
     */
    private void setupList() {
        items = new ArrayList<>();
        adapter = new FundRankAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void createContentView(Context context, FrameLayout contentView) {
        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.ifund_market_fund_rank_layout,
                contentView, false);
        contentView.addView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the row index in items, the same list the adapter shows.
        String protocol = items.get(position).getProtocol();
        if (!TextUtils.isEmpty(protocol)) {
            openRankPage(position, protocol);
        }
    }

    @Override
    public void initModule(JSONObject data, String tabName) {
        super.initModule(data, tabName);
        info = FundRankInfo.parse(data);
        // Hides the view on a null result or an empty list; in that case items keeps its previous
        // contents.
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

    private void openRankPage(int position, String protocol) {
        // Skipped while the base class has not set actionPrefix.
        if (!TextUtils.isEmpty(actionPrefix)) {
            FundRankInfo.FundRankItem item = items.get(position);
            // A fund code "000001" at position 0 gives page "details_fund_000001", target
            // "jj_000001" and action actionPrefix + "fundrank.1".
            String toPage = "details_fund_" + item.getFundCode();
            String targid = "jj_" + item.getFundCode();
            String actionName = actionPrefix + "fundrank." + (position + 1);
            ProtocolCbas.builder()
                    .protocol(protocol)
                    .context(getContext())
                    .actionName(actionName)
                    .toPage(toPage)
                    .targid(targid)
                    .build().execute();
        }
    }

    class FundRankAdapter extends BaseAdapter {
        private FundRankAdapter() {}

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
            // A new row stores its holder in the tag, and a recycled row reuses it.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ifund_market_fund_rank_item_layout,
                        parent, false);
                FundRankViewHolder holder = new FundRankViewHolder(convertView);
                convertView.setTag(holder);
            }

            FundRankViewHolder holder = (FundRankViewHolder) convertView.getTag();
            holder.bindItem(items.get(position), position);
            return convertView;
        }

        class FundRankViewHolder {
            private TextView numberView;
            private TextView nameView;
            private TextView rateView;
            private TextView rateDescView;
            private View dividerView;

            public FundRankViewHolder(View convertView) {
                numberView = (TextView) convertView.findViewById(R.id.tv_number);
                nameView = (TextView) convertView.findViewById(R.id.tv_rank_name);
                rateView = (TextView) convertView.findViewById(R.id.tv_rank_interest_rate);
                rateDescView = (TextView) convertView.findViewById(R.id.tv_rank_interest_rate_desc);
                dividerView = convertView.findViewById(R.id.divider_line);
            }

            public void bindItem(FundRankInfo.FundRankItem item, int position) {
                nameView.setText(item.getName());
                rateView.setText(item.getRate());
                rateDescView.setText(item.getRateDesc());
                setChangeRateColor(item.getRate(), rateView);
                // Positions 0 to 2 clear the text and use a badge, while position 3 shows "4" on
                // the shape background. Each branch sets both text and background because a
                // recycled row may still carry the other style.
                if (position < rankIcons.length) {
                    numberView.setText("");
                    numberView.setBackgroundResource(rankIcons[position]);
                } else {
                    numberView.setText((position + 1) + "");
                    numberView.setBackgroundResource(R.drawable.ifund_market_fund_rank_number_bg_shape);
                }

                // Only the last row hides its divider, and INVISIBLE keeps the divider's space.
                if (position == items.size() - 1) {
                    dividerView.setVisibility(INVISIBLE);
                } else {
                    dividerView.setVisibility(VISIBLE);
                }
            }
        }
    }
}
