/*
 * Pull-to-refresh list of NewFundObj rows showing the name, type, code and a start date
 * reformatted by DateFormatUtil. Every constructor calls setupList, which creates the single inner
 * adapter and attaches it to the wrapped ListView. The public methods forward data, item clicks,
 * touches, scroll and selection to that list or adapter. The adapter keeps the caller's List
 * reference, and changes to it only appear after notifyDataSetChanged.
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.NewFundObj;
import com.evtanix.android.bank.util.Utils;

import java.util.List;

import unnamed.DateFormatUtil;

public class NewFundForeCastListView extends PullToRefreshListView {

    private NewFundForeCastAdapter adapter = null;

    public NewFundForeCastListView(Context context) {
        super(context);
        setupList();
    }

    /**
     * Like the other constructors, this ends in PULL_FROM_START mode through setupList.
     */
    public NewFundForeCastListView(Context context, int mode) {
        super(context);
        setupList();
    }

    public NewFundForeCastListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupList();
    }
    
    /**
     * Overrides the library's list factory so the inner list draws no divider between rows.
     */
    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        ListView lv = super.createListView(context, attrs);
        lv.setDividerHeight(0);
        return lv;
    }

    private void setupList() {

        // Refresh is offered only by pulling from the start of the list.
        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new NewFundForeCastAdapter();
        getRefreshableView().setAdapter(adapter);
    }

    public void clear() {

        // Empties the adapter's list in place, which also empties the caller's list because it is
        // the same reference. No change notice is sent, so notifyDataSetChanged must follow.
        if (adapter != null && adapter.getData() != null)
            adapter.getData().clear();
    }

    public List<NewFundObj> getNewFundObjs() {

        return adapter == null ? null : adapter.getData();
    }
    
    public NewFundObj getDetailNewfund(int position){

        // Positions past the end return null through the adapter, but a negative position reaches
        // List.get and throws.
        return adapter == null ? null : (NewFundObj) adapter.getItem(position);
    }

    public void setNewFundObjs(List<NewFundObj> newFundObjs) {

        // Stores the reference without copying it and without refreshing the rows.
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

    class NewFundForeCastAdapter extends BaseAdapter {

        private List<NewFundObj> newFundObjs = null;

        public void setData(List<NewFundObj> newFundObjs) {

            this.newFundObjs = newFundObjs;
        }

        public List<NewFundObj> getData() {

            return newFundObjs;
        }

        @Override
        public int getCount() {

            // A null list counts as empty, so no rows show before setNewFundObjs.
            return newFundObjs == null ? 0 : newFundObjs.size();
        }

        @Override
        public Object getItem(int position) {

            return (newFundObjs != null && newFundObjs.size() > position) ? newFundObjs.get(position) : null;
        }

        @Override
        public long getItemId(int position) {

            // Ids are plain positions, so they do not follow an item when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            NewFundForeCastViewHolder holder = null;
            // A row is inflated once and its TextViews are cached in a holder stored as the view's
            // tag. Recycled rows reuse that holder, and only the texts are rewritten.
            if (convertView == null) {
                holder = new NewFundForeCastViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ifund_new_fund_forecast_list_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.new_fund_list_item_fund_name);
                holder.typeView = (TextView) convertView.findViewById(R.id.new_fund_list_item_fund_type);
                holder.codeView = (TextView) convertView.findViewById(R.id.new_fund_list_item_fund_code);
                holder.startDateView = (TextView) convertView.findViewById(R.id.new_fund_list_item_fund_startdate);
                convertView.setTag(holder);
            } else {
                holder = (NewFundForeCastViewHolder) convertView.getTag();
            }

            NewFundObj obj = newFundObjs.get(position);
            holder.nameView.setText(Utils.getFilterValue(obj.getName()));
            holder.typeView.setText(Utils.getFilterValue(obj.getType()));
            holder.codeView.setText(Utils.getFilterValue(obj.getId()));
            // Unlike the other fields, the start date is not passed through Utils.getFilterValue.
            // DateFormatUtil.format receives the getRgbTime value together with a source and a
            // display pattern.
            holder.startDateView.setText(DateFormatUtil.format(obj.getRgbTime(), "yyyy-mm-dd", "mm月dd日"));

            return convertView;
        }
    }

    /**
     * Holds the four row TextViews found at inflation, so getView skips findViewById on recycled
     * rows.
     */
    class NewFundForeCastViewHolder {

        TextView nameView;
        TextView typeView;
        TextView codeView;
        TextView startDateView;
    }
}
