/*
 * Shows a pull-to-refresh ranking of funds. Each row has the fund name, code, a buy flag, the net
 * value with its date, a rate picked by RevenueRankFragment.mDateType, and a favourite checkbox.
 * Callers hand over a list with setRevenueRanks, and the inner adapter binds each row in getView
 * through the bind helpers. Toggling the checkbox records the state and goes to onCollectChanged,
 * which saves the fund to or deletes it from the "financing" store and sends a tracking event.
 * Call setPageNamePrefix before users can toggle, because the event name is built from it and a
 * null prefix becomes the text "null".
 */
package com.evtanix.android.bank.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.fragment.RevenueRankFragment;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.manager.RevenueRank;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.fund.file.IfundSPConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActionTracker;
import unnamed.DateFormatUtil;

@SuppressLint("UseSparseArrays")
public class RevenueRankListView extends PullToRefreshListView {

    /**
     * Leading part of every tracking event name built in onCollectChanged; it stays null until
     * setPageNamePrefix is called.
     */
    private String pageNamePrefix;

    public RevenueRankListView(Context context) {
        super(context);
        initView();
    }

    /**
     * The dialogItemCount argument is not read; this builds the same view as the single-argument
     * constructor.
     */
    public RevenueRankListView(Context context, int dialogItemCount) {
        super(context);
        initView();
    }

    public RevenueRankListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private RevenueRankAdapter adapter = null;
    private View headerView = null;

    /**
     * Pulling works at both ends. The header is added before setAdapter, the order in which
     * ListView accepts header views.
     */
    private void initView() {
        setMode(PullToRefreshBase.Mode.BOTH);
        initHeaderView();
        adapter = new RevenueRankAdapter();
        getRefreshableView().setAdapter(adapter);
        
    }
    /**
     * The header exists only when the stored filter plan equals "2", and it starts hidden; for any
     * other plan getHeaderView returns null. When it is present, ListView counts it in item-click
     * positions, so a click position is one higher than the adapter index that
     * getDetailRevenueRank expects.
     */
    private void initHeaderView() {
        String planId = IfundSPConfig.getString("sp_hexin_new", "revenuerank_filter_plan");
        if("2".equals(planId)) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.ifund_revenue_rank_header_item_layout, null);
            headerView.setVisibility(View.GONE);
            getRefreshableView().addHeaderView(headerView);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Returns the same list object given to setRevenueRanks, or null before any list is set or
     * after recycleAdapter.
     */
    public ArrayList<RevenueRank> getRevnueRankList() {
        return adapter != null ? adapter.getRankList() : null;
    }
    
    /**
     * Returns null when no list is set or when index is at or past the end; for example, index 5
     * on a three-item list gives null.
     */
    public RevenueRank getDetailRevenueRank(int index) {
        return adapter != null ? (RevenueRank) adapter.getItem(index) : null;
    }
    
    /**
     * Stores the caller's list by reference rather than copying it, so later changes the caller
     * makes show up on the next redraw.
     */
    public void setRevenueRanks(ArrayList<RevenueRank> fetchList) {
        if (adapter != null) {
            adapter.setRankList(fetchList);
            notifyDataSetChanged();
        }
    }
    
    /**
     * Empties the stored list in place, so the caller's own reference to that list is emptied as
     * well.
     */
    public void clear() {
        if(adapter != null && adapter.getRankList() != null){
            adapter.getRankList().clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    public void setListOnItemClick(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
    
    public void setSelection(int position) {
        getRefreshableView().setSelection(position);
    }
    
    public void setOnListScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
    
    
    
    /**
     * Only drops this view's reference; the ListView keeps the adapter given in initView.
     * Afterwards the getters return null and setRevenueRanks, clear and notifyDataSetChanged do
     * nothing.
     */
    public void recycleAdapter() {
        if (adapter != null) {
            adapter = null;
        }        
    }
    
    public void setPageNamePrefix(String pageName) {
        pageNamePrefix = pageName;
    }
    
    public String getPageNamePrefix() {
        return pageNamePrefix;
    }
    

    
    /**
     * Binds RevenueRank items to row views and reuses inflated rows through a ViewHolder kept in
     * the view tag.
     */
    class RevenueRankAdapter extends BaseAdapter {
        private ArrayList<RevenueRank> rankList = null;

        public void setRankList(ArrayList<RevenueRank> fetchList) {
            rankList = fetchList;
        }
        
        public ArrayList<RevenueRank> getRankList() {
            return rankList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so getView is never asked for a row before a list is
            // set.
            return rankList != null ? rankList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return rankList != null && rankList.size() > position ? rankList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Collected state per list position
        Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ifund_revenue_rank_list_item, null);
                holder.collectLayout = (LinearLayout)convertView.findViewById(R.id.collect_layout);
                holder.collectCheckBox = (CheckBox)convertView.findViewById(R.id.collect_checkbox);
                holder.buyFlagImg = (ImageView)convertView.findViewById(R.id.buy_flag_img);
                holder.fundName = (TextView)convertView.findViewById(R.id.fund_name);
                holder.fundCode = (TextView)convertView.findViewById(R.id.fund_code);
                holder.netVolText = (TextView)convertView.findViewById(R.id.net_vol_text);
                holder.netDateText = (TextView)convertView.findViewById(R.id.net_date_text);
                holder.rateVolText = (TextView)convertView.findViewById(R.id.rate_vol_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            
            // No null check is needed here, because getCount returns 0 when rankList is null.
            final RevenueRank rank = rankList.get(position);
            
            holder.fundName.setText(rank.getName());
            holder.fundCode.setText(rank.getId());
            bindBuyFlag(holder, rank);
            
            // The listener is attached before setChecked below. When a recycled row's box changes
            // state, the listener fires for the new position. onCollectChanged re-checks isMyFund,
            // so a setChecked that matches the stored favourite state saves or deletes nothing.
            holder.collectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkedStates.put(position, isChecked);
                    onCollectChanged(position, rank, isChecked);
                }
            });
            
            // The checkbox always reflects the stored favourites at bind time, overwriting
            // whatever this position held in checkedStates before.
            checkedStates.put(position, Utils.isMyFund(getContext(), rank.getId()));
            holder.collectCheckBox.setChecked(checkedStates.get(position));
            
            final CheckBox checkBox = holder.collectCheckBox;
            // Tapping anywhere in the collect area flips the box, which runs the listener above
            // just like a direct tap on the checkbox.
            holder.collectLayout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
  
            bindNetValue(holder, rank);
            // The rate column follows a static field of RevenueRankFragment, so changing it takes
            // effect only when rows are bound again.
            bindRateByType(holder, rank, RevenueRankFragment.mDateType);

            return convertView;
        }
    }
    
    
    /**
     * If either the net value or its date is missing, the value shows the default string and the
     * date is blanked, so a date never appears without a value.
     */
    private void bindNetValue(ViewHolder holder, RevenueRank rank) {
        String netVol = rank.getNet();
        String netDate = rank.getEnddate();
        if (Utils.isTextNull(netVol) || Utils.isTextNull(netDate)) {
            holder.netVolText.setText(getResources().getString(R.string.ifund_default_str));
            holder.netDateText.setText("");
        } else {
            holder.netVolText.setText(netVol);
            String temp = DateFormatUtil.formatDate(netDate, "yyyy-mm-dd", "mm-dd");
            holder.netDateText.setText(temp);
        }
    }
    
    /**
     * Maps the date-type key to the matching RevenueRank field; for example, "tmonth" shows
     * getTmonth(), and a key not listed here leaves the rate text unchanged.
     */
    private void bindRateByType(ViewHolder holder, RevenueRank rank, String type) {
        if ("rate".equals(type)) {
            bindRate(holder, rank.getRate());
        } else if ("week".equals(type)) {
            bindRate(holder, rank.getWeek());
        } else if ("month".equals(type)) {
            bindRate(holder, rank.getMonth());
        } else if ("tmonth".equals(type)) {
            bindRate(holder, rank.getTmonth());
        } else if ("year".equals(type)) {
            bindRate(holder, rank.getYear());
        } else if ("totalnet".equals(type)) {
            bindRate(holder, rank.getTotalnet());
        } else if ("nowyear".equals(type)) {
            bindRate(holder, rank.getNowyear());
        }
    }
    
    /**
     * Negative rates keep their sign and get one colour. All other rates get a "+" prefix and a
     * second colour. For example, "1.25" shows "+1.25%" and "-0.40" shows "-0.40%".
     */
    private void bindRate(ViewHolder holder, String rate) {
        if (Utils.isTextNull(rate)) {
            holder.rateVolText.setText(getResources().getString(R.string.ifund_default_str));
        } else if (rate.startsWith("-")) {
            holder.rateVolText.setText(rate + "%");
            holder.rateVolText.setTextColor(-11874532);
        } else {
            holder.rateVolText.setText("+" +rate + "%");
            holder.rateVolText.setTextColor(-48077);
        }
    }
    
    /**
     * Acts only when the requested state differs from the stored favourites, so repeated calls
     * with the same state do nothing. The event position is one-based: with prefix "rank", index 0
     * and checked, the event name is "rank.1.fav".
     */
    private void onCollectChanged(int index, RevenueRank rank, boolean isChecked) {
        if (isChecked) {
            if (!Utils.isMyFund(getContext(), rank.getId())) {
                ActionTracker.sendEvent(getContext(), getPageNamePrefix() + "." + (index + 1) + ".fav", null, null, null,
                        "jj_" + rank.getId());
                FundInfo fundInfo = new FundInfo();
                fundInfo.setFundName(rank.getName());
                fundInfo.setId(rank.getId());
                fundInfo.setNav(rank.getNet());
                fundInfo.setAlternationDate(rank.getEnddate());
                // Funds of type "hbx" are saved with fund type "1" and their totalnet as the rate.
                // Every other fund is saved with type "0" and its rate field.
                if ("hbx".equals(rank.getType())) {
                    fundInfo.setFundType("1");
                    fundInfo.setRate(rank.getTotalnet());
                } else {
                    fundInfo.setFundType("0");
                    fundInfo.setRate(rank.getRate());
                }
                MiddleProxy.fundDataBase.saveObjectToDb(getContext(), "financing", fundInfo,
                        rank.getId(), new SynchronizeFundUtil.SynchronizeFundAddListener() {
                            @Override
                            public void addSynchronizeFundSuccess() {

                            }

                            // If the save fails, rows are bound again and each checkbox re-reads
                            // isMyFund, which turns the box back off.
                            @Override
                            public void addSynchronizeFundFail() {
                                notifyDataSetChanged();
                            }
                        });
            }
        } else {
            if (Utils.isMyFund(getContext(), rank.getId())) {
                ActionTracker.sendEvent(getContext(), getPageNamePrefix() + "." + (index + 1) + ".cfav", null, null, null,
                        "jj_" + rank.getId());
                MiddleProxy.fundDataBase.deleteObjectById(getContext(), "financing",
                        FundInfo.class, rank.getId(), "fund_info",
                        new SynchronizeFundUtil.SynchronizeFundDelListener() {
                            @Override
                            public void delSynchronizeFundSuccess() {

                            }

                            // If the delete fails, the redraw restores the checked state from the
                            // stored favourites.
                            @Override
                            public void delSynchronizeFundFail() {
                                notifyDataSetChanged();
                            }
                        });
            }
        }
    }
    
    
    /**
     * Caches the child views of one inflated row, so getView avoids repeated findViewById calls on
     * recycled rows.
     */
    class ViewHolder {
        LinearLayout collectLayout;
        CheckBox collectCheckBox;
        ImageView buyFlagImg;
        TextView fundName;
        TextView fundCode;
        TextView netVolText;
        TextView netDateText;
        TextView rateVolText;
    }

    /**
     * A buy value of "1" means purchasable. Within that case, a ztsg value of "1" selects the
     * paused-buy image, and any other buy value shows the no-buy image.
     */
    private void bindBuyFlag(ViewHolder holder, RevenueRank rank) {
        if (rank.getBuy().equals("1")) {
            if ("1".equals(rank.getZtsg())) {
                holder.buyFlagImg.setImageResource(R.drawable.ifund_list_item_pause_buy_flag_img);
            } else {
                holder.buyFlagImg.setImageResource(R.drawable.ifund_list_item_buy_flag_img);
            }
        } else {
            holder.buyFlagImg.setImageResource(R.drawable.ifund_list_item_nobuy_flag_img);
        }
    }
}
