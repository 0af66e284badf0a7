/*
 * Pull-to-refresh list that shows fund rows from a DtbDetail list, with two return columns (the
 * regular and the smart variant) for the period named by sortType. The adapter keeps a reference
 * to the list given to setDtbDetails rather than a copy, so the caller's list and clear() work on
 * the same rows. Pulling in both directions is enabled, and item-click and scroll listeners are
 * attached to the inner ListView.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.DtbDetail;
import com.evtanix.android.bank.util.Utils;

import java.util.List;

public class DtbListView extends PullToRefreshListView {
    private DetailAdapter adapter = null;
    private String sortType = "";

    /**
     * Caches a row's subviews on the row view's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        View dividerLine;
        TextView fundNameView;
        TextView fundCodeView;
        TextView incomeView;
        TextView smartIncomeView;
    }

    class DetailAdapter extends BaseAdapter {
        private List<DtbDetail> details = null;

        public void setDetails(List<DtbDetail> details) {
            this.details = details;
        }

        public List<DtbDetail> getDetails() {
            return this.details;
        }

        public int getCount() {
            return this.details != null ? this.details.size() : 0;
        }

        public Object getItem(int position) {
            // Past the end it returns null instead of throwing, and getDtbDetail passes that null
            // on.
            if (this.details == null || this.details.size() <= position) {
                return null;
            }
            return this.details.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(DtbListView.this.getContext()).inflate(R.layout.ifund_dtb_list_item, null);
                holder.fundNameView = (TextView) convertView.findViewById(R.id.dtb_item_fundname);
                holder.fundCodeView = (TextView) convertView.findViewById(R.id.dtb_item_code);
                holder.incomeView = (TextView) convertView.findViewById(R.id.dtb_item_dtincome);
                holder.smartIncomeView = (TextView) convertView.findViewById(R.id.dtb_item_smart_dtincome);
                holder.dividerLine = convertView.findViewById(R.id.divide_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hidden on the first row only. Because rows are recycled, visibility has to be set in
            // both branches.
            if (position == 0) {
                holder.dividerLine.setVisibility(8);
            } else {
                holder.dividerLine.setVisibility(0);
            }
            DtbDetail item = (DtbDetail) this.details.get(position);
            holder.fundNameView.setText(item.getFundName());
            holder.fundCodeView.setText(item.getFundCode());
            DtbListView.this.bindYearIncome(item, holder.incomeView);
            DtbListView.this.bindSmartYearIncome(item, holder.smartIncomeView);
            return convertView;
        }
    }

    public DtbListView(Context context) {
        super(context);
        initialize();
    }

    public DtbListView(Context context, int attrmode) {
        super(context);
        initialize();
    }

    public DtbListView(Context context, AttributeSet attr) {
        super(context, attr);
        initialize();
    }

    public void clear() {
        if (this.adapter != null && this.adapter.getDetails() != null) {
            this.adapter.getDetails().clear();
        }
    }

    private void initialize() {
        // Mode.BOTH enables pull-down and pull-up. The inner ListView's divider is removed because
        // each row carries its own divider line.
        setMode(Mode.BOTH);
        this.adapter = new DetailAdapter();
        getRefreshableView().setDivider(null);
        getRefreshableView().setAdapter(this.adapter);
    }

    public void onResume() {
        notifyDataSetChanged();
    }

    public List<DtbDetail> getDtbDetails() {
        return this.adapter != null ? this.adapter.getDetails() : null;
    }

    public DtbDetail getDtbDetail(int index) {
        // The index refers to the data list, not to a ListView position; an out-of-range index
        // gives null.
        return this.adapter != null ? (DtbDetail) this.adapter.getItem(index) : null;
    }

    public void setDtbDetails(List<DtbDetail> details, String sortType) {
        // Stored before notifying, so rows rebound by the notify read the new period.
        this.sortType = sortType;
        if (this.adapter != null) {
            this.adapter.setDetails(details);
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setListOnItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        getRefreshableView().setOnItemClickListener(onItemClickListener);
    }

    public void setSelection(int position) {
        getRefreshableView().setSelection(position);
    }

    public void setOnListScrollListener(AbsListView.OnScrollListener scrolllistener) {
        getRefreshableView().setOnScrollListener(scrolllistener);
    }

    public void recycleAdapter() {
        // After this, setDtbDetails and notifyDataSetChanged do nothing and the getters return
        // null; the inner ListView keeps the adapter it was given.
        if (this.adapter != null) {
            this.adapter = null;
        }
    }

    /**
     * Picks the value by sortType: dtyear for one year, dttwoyear for two, dttyear for three and
     * dtfyear for five. An unknown sort type, or a value that Utils.isTextNull rejects, shows the
     * default string in ifund_color_323232.
     */
    private void bindYearIncome(DtbDetail detail, TextView tv) {
        String oneYear = detail.getOneYear();
        String towYear = detail.getTowYear();
        String threeYear = detail.getThreeYear();
        String fiveYear = detail.getFiveYear();
        if ("dtyear".equals(this.sortType) && !Utils.isTextNull(oneYear)) {
            setPercentText(oneYear, tv);
        } else if ("dttwoyear".equals(this.sortType) && !Utils.isTextNull(towYear)) {
            setPercentText(towYear, tv);
        } else if ("dttyear".equals(this.sortType) && !Utils.isTextNull(threeYear)) {
            setPercentText(threeYear, tv);
        } else if (!"dtfyear".equals(this.sortType) || Utils.isTextNull(fiveYear)) {
            tv.setTextColor(getResources().getColor(R.color.ifund_color_323232));
            tv.setText(getResources().getString(R.string.ifund_default_str));
        } else {
            setPercentText(fiveYear, tv);
        }
    }

    /**
     * Same choice as bindYearIncome, over the smart fields, with ifund_black as the default color.
     */
    private void bindSmartYearIncome(DtbDetail detail, TextView tv) {
        String oneYear = detail.getSdtYear();
        String towYear = detail.getSdtTwoYear();
        String threeYear = detail.getSdtThreeYear();
        String fiveYear = detail.getSdtFiveYear();
        if ("dtyear".equals(this.sortType) && !Utils.isTextNull(oneYear)) {
            setPercentText(oneYear, tv);
        } else if ("dttwoyear".equals(this.sortType) && !Utils.isTextNull(towYear)) {
            setPercentText(towYear, tv);
        } else if ("dttyear".equals(this.sortType) && !Utils.isTextNull(threeYear)) {
            setPercentText(threeYear, tv);
        } else if (!"dtfyear".equals(this.sortType) || Utils.isTextNull(fiveYear)) {
            tv.setTextColor(getResources().getColor(R.color.ifund_black));
            tv.setText(getResources().getString(R.string.ifund_default_str));
        } else {
            setPercentText(fiveYear, tv);
        }
    }

    private void setPercentText(String percent, TextView tv) {
        // A leading minus picks ifund_text_green and anything else picks ifund_color_fe5d4e; for
        // example, "-3.2" shows as "-3.2%" and "5.0" as "5.0%".
        if (percent.startsWith("-")) {
            tv.setTextColor(getResources().getColor(R.color.ifund_text_green));
        } else {
            tv.setTextColor(getResources().getColor(R.color.ifund_color_fe5d4e));
        }
        tv.setText(percent + "%");
    }
}
