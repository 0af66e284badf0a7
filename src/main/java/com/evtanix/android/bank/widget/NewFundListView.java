/*
 * Pull-to-refresh list of NewFundObj rows showing a name, a type, a minimum-purchase line, an
 * optional description with a separator line, and a TimerTextView fed the end time. Each
 * constructor runs setupList, which builds the single adapter, attaches it to the inner ListView
 * and sets a white cache colour hint. The wrapper's methods pass data and listeners straight
 * through to the adapter or the ListView. The adapter keeps the caller's List as given, so edits
 * to it show only after notifyDataSetChanged.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.NewFundObj;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.view.TimerTextView;

import java.util.List;

public class NewFundListView extends PullToRefreshListView {

    private NewFundListAdapter adapter = null;

    public NewFundListView(Context context) {
        super(context);
        setupList();
    }

    /**
     * The mode argument goes nowhere; setupList sets PULL_FROM_START here as in the other
     * constructors.
     */
    public NewFundListView(Context context, int mode) {
        super(context);
        setupList();
    }

    public NewFundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupList();
    }
    
    /**
     * Replaces the library's inner list with one that has zero-height dividers.
     */
    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        ListView lv = super.createListView(context, attrs);
        lv.setDividerHeight(0);
        return lv;
    }

    private void setupList() {

        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new NewFundListAdapter();
        getRefreshableView().setAdapter(adapter);
        // 0xFFFFFFFF is opaque white, the colour the list assumes behind its rows while scrolling.
        getRefreshableView().setCacheColorHint(0xFFFFFFFF);
    }

    public void clear() {

        // Clears the shared list in place, so the caller's List is emptied too. The rows only
        // update after notifyDataSetChanged.
        if (adapter != null && adapter.getData() != null)
            adapter.getData().clear();
    }

    public List<NewFundObj> getNewFundObjs() {

        return adapter == null ? null : adapter.getData();
    }
    
    public NewFundObj getDetailNewfund(int position){

        // Returns null for positions at or past the end; a negative position throws from List.get.
        return adapter == null ? null : (NewFundObj) adapter.getItem(position);
    }

    public void setNewFundObjs(List<NewFundObj> newFundObjs) {

        // Keeps the given reference as is and does not redraw the rows.
        if (adapter != null)
            adapter.setData(newFundObjs);
    }

    public void notifyDataSetChanged() {

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void setListOnItemClick(AdapterView.OnItemClickListener onItemClick) {

        getRefreshableView().setOnItemClickListener(onItemClick);
    }

    public void setListOnTouchEvent(View.OnTouchListener listener) {

        getRefreshableView().setOnTouchListener(listener);
    }

    public void setSelection(int position) {

        getRefreshableView().setSelection(position);
    }

    public void setOnListScrollListener(AbsListView.OnScrollListener l) {

        getRefreshableView().setOnScrollListener(l);
    }

    class NewFundListAdapter extends BaseAdapter {

        private List<NewFundObj> newFundObjs = null;

        public void setData(List<NewFundObj> newFundObjs) {

            this.newFundObjs = newFundObjs;
        }

        public List<NewFundObj> getData() {

            return newFundObjs;
        }

        @Override
        public int getCount() {

            // A null list counts as zero rows.
            return newFundObjs == null ? 0 : newFundObjs.size();
        }

        @Override
        public Object getItem(int position) {

            return (newFundObjs != null && newFundObjs.size() > position) ? newFundObjs.get(position) : null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            NewFundListViewHolder holder = null;
            // First use inflates the row and caches its six child views in a holder tag, and later
            // recycled rows read the holder back. The views come from
            // R.layout.ifund_new_fund_list_item, so the casts depend on that layout's view types.
            if (convertView == null) {
                holder = new NewFundListViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ifund_new_fund_list_item, null);
                holder.descView = (TextView) convertView.findViewById(R.id.new_fund_list_item_fund_desc);
                holder.nameView = (TextView) convertView.findViewById(R.id.new_fund_list_item_fund_name);
                holder.typeView = (TextView) convertView.findViewById(R.id.new_fund_list_item_fund_type);
                holder.minBuyView = (TextView) convertView.findViewById(R.id.new_fund_list_item_fund_minbuy);
                holder.endTimeView = (TimerTextView) convertView.findViewById(R.id.new_fund_list_item_fund_enddate);
                holder.lineView = (ImageView) convertView.findViewById(R.id.new_fund_list_item_line);
                convertView.setTag(holder);
            } else {
                holder = (NewFundListViewHolder) convertView.getTag();
            }

            NewFundObj obj = newFundObjs.get(position);
            holder.nameView.setText(obj.getName());
            holder.typeView.setText(obj.getType());
            // Shows "--" when Utils.isTextNull holds for getZdje; otherwise shows the amount
            // followed by 元起购, so "1000" becomes "1000元起购".
            holder.minBuyView.setText(Utils.isTextNull(obj.getZdje()) ? "--" : obj.getZdje() + "元起购");
            // The description and its separator line are shown or hidden together. Both branches
            // set both views because a recycled row still carries the previous row's visibility.
            if (!Utils.isTextNull(obj.getDesc())) {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(obj.getDesc());
            } else {
                holder.lineView.setVisibility(View.GONE);
                holder.descView.setVisibility(View.GONE);
            }
            // Set on every bind, so a recycled row's timer switches to the new fund's end time.
            holder.endTimeView.setendTime(obj.getRgeTime());

            return convertView;
        }
    }

    /**
     * Caches a row's six child views at inflation so recycled rows skip findViewById.
     */
    class NewFundListViewHolder {

        TextView descView;
        TextView nameView;
        TextView typeView;
        TextView minBuyView;
        TimerTextView endTimeView;
        ImageView lineView; //分割线
    }
}
