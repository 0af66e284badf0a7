/*
 * Pull-to-refresh list, open in both directions, that shows bonus entries. Every constructor
 * stores the context and installs one BonusAdapter. setBonusList hands the list to that adapter
 * and refreshes it. getView fills recycled rows through a ViewHolder, choosing the source text,
 * the signed amount with its colour, and the formatted date from each BonusBean.
 */
package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.fundtrade.obj.BonusBean;

import java.util.List;

import unnamed.DateFormatUtil;

/**
 * 红利list
 * 
 */
public class BonusDetailListView extends PullToRefreshListView {

    private BonusAdapter adapter = null;

    private Context context = null;

    public BonusDetailListView(Context context) {
        super(context);
        this.context = context;
        initAdapter();
    }

    /**
     * The mode argument is not read; initAdapter always sets Mode.BOTH.
     */
    public BonusDetailListView(Context context, int mode) {
        super(context);
        this.context = context;
        initAdapter();
    }

    public BonusDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAdapter();
    }

    private void initAdapter() {
        // BOTH allows pulling from the top and from the bottom.
        setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new BonusAdapter(context);
        getRefreshableView().setAdapter(adapter);
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setBonusList(List<BonusBean> list) {
        if (adapter != null) {
            // The adapter keeps the caller's list by reference, so later changes to it show up at
            // the next notifyDataSetChanged.
            adapter.setBonuses(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Static, so the adapter holds only the context it is given and no reference to the enclosing
     * list view.
     */
    static class BonusAdapter extends BaseAdapter {

        private List<BonusBean> bonuses = null;

        private Context context = null;

        public BonusAdapter(Context context) {
            super();
            this.context = context;
        }

        public void setBonuses(List<BonusBean> bonuses) {
            this.bonuses = bonuses;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A row is inflated only when there is no view to recycle; its child lookups are
            // cached in the tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ifund_ft_bonus_detail_child, null);
                holder = new ViewHolder();
                holder.fromText = (TextView) convertView.findViewById(R.id.from_text1);
                holder.fromAmountText = (TextView) convertView.findViewById(R.id.from_text2);
                holder.changeText = (TextView) convertView.findViewById(R.id.bonus_change_text);
                holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // bonuses is non-null here, because getCount reports 0 while it is null, so the list
            // asks for no rows.
            BonusBean bonus = bonuses.get(position);
            String fundCode = bonus.getFundCode();
            // 如果有基金代码
            if (!"--".equals(fundCode)) {
                holder.fromText.setText(bonus.getTypeText());
                String amount = bonus.getMoney();

                // Money "0" shows "购买" followed by the code; any other amount fills the
                // ifund_ft_bonus_list_from format with the code and the money.
                if (!"0".equals(amount)) {
                    holder.fromAmountText.setText(String.format(context.getString(R.string.ifund_ft_bonus_list_from),
                            bonus.getFundCode(), bonus.getMoney()));
                } else {
                    holder.fromAmountText.setText("购买" + bonus.getFundCode());
                }
                holder.fromAmountText.setVisibility(View.VISIBLE);
            } else if (bonus.getTypeText().contains("老用户")) {
                holder.fromText.setText(context.getString(R.string.ifund_ft_bonus_list_old_user));
                // Visibility is set in every branch because rows are recycled; otherwise a row
                // could keep a hidden or shown second line from an earlier entry.
                holder.fromAmountText.setVisibility(View.GONE);
            } else {
                holder.fromText.setText(bonus.getTypeText());
                holder.fromAmountText.setVisibility(View.GONE);
            }

            // The sign is read from the string. For example, "-5" is shown as-is in green, while
            // "5" becomes "+5" in red.
            if (bonus.getBonus().startsWith("-")) {
                holder.changeText.setText(bonus.getBonus());
                holder.changeText.setTextColor(context.getResources().getColor(R.color.ifund_text_green));
            } else {
                holder.changeText.setText("+" + bonus.getBonus());
                holder.changeText.setTextColor(context.getResources().getColor(R.color.ifund_text_red));
            }
            holder.dateText.setText(formatDate(bonus.getTime()));
            return convertView;
        }

        private String formatDate(String date) {
            // Null, empty or the literal text "null" is shown as "--"; other values are converted
            // from "yyyyMMdd" to "yyyy-MM-dd".
            if (date == null || "".equals(date) || "null".equals(date)) {
                return "--";
            }
            return DateFormatUtil.convertFormat(date, "yyyyMMdd", "yyyy-MM-dd");
        }

        @Override
        public int getCount() {
            return bonuses == null ? 0 : bonuses.size();
        }

        @Override
        public Object getItem(int position) {
            // A position past the end, or a null list, returns null instead of throwing.
            if (bonuses != null && bonuses.size() > position) {
                return bonuses.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids do not follow an item when the list changes.
            return position;
        }

        static class ViewHolder {
            TextView fromText; // 红利来源
            TextView fromAmountText; // 红利基数
            TextView changeText; // 红利收益
            TextView dateText; // 时间
        }

    }

}
