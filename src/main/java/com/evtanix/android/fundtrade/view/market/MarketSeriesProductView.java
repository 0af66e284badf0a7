/*
 * Lists featured series products in a ListView placed inside the titled frame of
 * MarketShowMoreBaseView, and reports a tapped row through ProtocolCbas with page and target
 * details chosen by the item's jump type. The superclass constructor calls createContentView,
 * which creates listView, before this class's constructor runs init, so init can attach the
 * adapter and listener. initModule lets the superclass fill the title, the 'more' link and
 * actionPrefix, then parses the same JSON and appends its items to the list the adapter reads.
 * Each row is bound by a ViewHolder that colours the rate, shows the remaining amount and
 * progress, and hides the divider on the last row.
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

import unnamed.SeriesProductData;

/**
 * 基金市场->精选系列产品模块
 */
public class MarketSeriesProductView extends MarketShowMoreBaseView implements AdapterView.OnItemClickListener {

    /**
     * Assigned from the superclass constructor through createContentView; it has no initializer,
     * because an initializer would run after that call and reset the field to null.
     */
    private ListView listView;
    private SeriesProductData data;
    /**
     * Rows shown by the adapter; created in init, after the superclass constructor, and only
     * appended to by initModule.
     */
    private List<SeriesProductData.SeriesProductItem> items;
    private SeriesAdapter adapter;

    public MarketSeriesProductView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init();
    }

    public MarketSeriesProductView(Context context) {
        super(context);

        init();
    }

    private void init() {
        items = new ArrayList<>();
        adapter = new SeriesAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Sets the height of the superclass's 'more' bar, which the superclass constructor has
        // already inflated.
        setShowLoadMoreHeight(getResources().getDimensionPixelSize(R.dimen.ifund_size_40));
    }

    @Override
    protected void createContentView(Context context, FrameLayout innerView) {
        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.ifund_market_series_layout, innerView, false);
        innerView.addView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as an index into items.
        String nextUrl = items.get(position).getProtocol();

        if (!TextUtils.isEmpty(nextUrl)) {
            reportItemClick(position, nextUrl);
        }
    }

    @Override
    public void initModule(JSONObject jsonObject, String name) {
        // Runs first so that the title, the 'more' link and actionPrefix are set before any row
        // can be reported.
        super.initModule(jsonObject, name);

        data = SeriesProductData.parse(jsonObject);

        if (data == null) {
            setVisibility(View.GONE);
            return;
        }

        if (data.getItems() == null || data.getItems().size() == 0) {
            setVisibility(View.GONE);
            return;
        }

        // Items are appended rather than replaced, and then the adapter is told to redraw.
        items.addAll(data.getItems());
        adapter.notifyDataSetChanged();
    }

    /**
     * 上报Item点击行为
     *
     * @param index    索引
     * @param nextUrl 跳转地址
     */
    private void reportItemClick(int index, String nextUrl) {
        // With no prefix the tap sends nothing.
        if (!TextUtils.isEmpty(actionPrefix)) {
            SeriesProductData.SeriesProductItem item = items.get(index);

            String targInfo = null;
            String pageInfo = null;

            // The jump type picks the page and target fields: "1" with fund code "000001" gives
            // "details_fund_000001" and "jj_000001"; "2" uses getFundFixedId() the same way; "0"
            // gives "seat_null" and no target; any other value leaves both null.
            switch (item.getJumpType()) {
                case "0":
                    pageInfo = "seat_null";
                    targInfo = null;
                    break;
                case "1":
                    pageInfo = "details_fund_" + item.getFundCode();
                    targInfo = "jj_" + item.getFundCode();
                    break;
                case "2":
                    pageInfo = "details_fundfixed_" + item.getFundFixedId();
                    targInfo = "fundfixed_" + item.getFundFixedId();
                    break;
                default:

                    break;
            }

            // One-based: the third row gives prefix + "seriesproduct.3", while the superclass uses
            // "seriesproduct.0" for the 'more' link.
            String actionName = actionPrefix + "seriesproduct." + (index + 1);

            ProtocolCbas.builder()
                    .protocol(nextUrl)
                    .context(getContext())
                    .actionName(actionName)
                    .toPage(pageInfo)
                    .targid(targInfo)
                    .build()
                    .execute();
        }
    }

    class SeriesAdapter extends BaseAdapter {

        private SeriesAdapter() {
        }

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
            // A row is inflated only when no recycled view is offered; its ViewHolder is stored as
            // the tag so that reuse skips the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ifund_market_series_item_layout, parent, false);

                ViewHolder viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.bind(items.get(position), position);

            return convertView;
        }
    }

    /**
     * A non-static inner class, so bind can reach the outer view's resources, items and
     * setChangeRateColor.
     */
    class ViewHolder {
        TextView titleView1;
        TextView titleView2;
        TextView rateView;
        TextView rateDescView;
        TextView residueView;
        MarketSeriesProgressBar progressBar;
        View dividerView;

        public ViewHolder(View itemView) {
            rateView = (TextView) itemView.findViewById(R.id.tv_rate);
            rateDescView = (TextView) itemView.findViewById(R.id.tv_rate_desc);
            titleView1 = (TextView) itemView.findViewById(R.id.tv_title_1);
            titleView2 = (TextView) itemView.findViewById(R.id.tv_title_2);
            residueView = (TextView) itemView.findViewById(R.id.tv_residue);

            progressBar = (MarketSeriesProgressBar) itemView.findViewById(R.id.progress_bar);

            dividerView = itemView.findViewById(R.id.divide_line);
        }

        public void bind(SeriesProductData.SeriesProductItem item, int position) {
            titleView1.setText(item.getTitle1());
            titleView2.setText(item.getTitle2());

            rateView.setText(item.getRate());
            // Colours the rate red or green by its sign, using the superclass rule.
            setChangeRateColor(item.getRate(), rateView);
            rateDescView.setText(item.getRateDesc());

            // The remaining amount and the progress are shown only when the item has both.
            if (item.hasResidue() && item.hasProgress()) {
                // The residue is divided by 10000 before formatting, so "250000" gives 25.0.
                String text = getResources().getString(R.string.ifund_market_series_residue, Float.parseFloat(item.getResidue()) / 10000f);
                residueView.setVisibility(View.VISIBLE);
                residueView.setText(text);

                // Progress arrives as a percentage, so "45" becomes 0.45; the bar ignores values
                // outside 0..1 and keeps its previous fill.
                float percent = Float.parseFloat(item.getProgress()) / 100f;
                progressBar.setReachedPercent(percent);
            } else {
                residueView.setVisibility(View.GONE);
                residueView.setText(null);
                progressBar.setReachedPercent(0f);
            }

            // The last row hides its divider but keeps its space, since an INVISIBLE view still
            // takes up layout room.
            if (position == items.size() - 1) {
                dividerView.setVisibility(View.INVISIBLE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
