/*
 * Shows a side filter panel with one check box and a single expandable group listing fund
 * companies, each with its own check box. The company list comes from the static cache
 * MiddleProxy.fundCompanies when it is set; when it is null, a network request is sent and receive
 * fills both this fragment and the cache, then rebuilds the adapter on the main thread. Each row
 * tick calls back into the fragment, which keeps mSelectedFundCompanyList in step. Confirm and
 * clear pass the box state and that list to a static confirm listener set from outside. A static
 * reset hook, installed in onResume and dropped in onDestroy, lets other code clear the company
 * selection.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.manager.FundCompany;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.fund.file.IfundSPConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestListener;

public class SlidingMenuFragment extends BaseFragment implements View.OnClickListener, RequestListener {

    private static final String TAG = "SlidingMenuFragment";
    /**
     * Runs the adapter rebuild from receive on the main thread, because the list view must only be
     * changed there.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<FundCompany> mFundCompanyList = null;
    /**
     * Holds the same FundCompany objects as the shown list and is changed by the adapter callback.
     * Clear and reset replace it with a new list instead of emptying it, so a list passed on an
     * earlier confirm is not emptied by a later clear.
     */
    private List<FundCompany> mSelectedFundCompanyList = new ArrayList<FundCompany>();

    private RelativeLayout mIfBuyCheckLayout = null;
    private CheckBox mIfBuyCheckBox = null;
    private ExpandableListView mListView = null;
    private ImageView mClearBtn = null;
    private ImageView mConfirmBtn = null;

    /**
     * Public static, so it outlives this instance. onResume points it at this fragment's own
     * listener.
     */
    public static SlidingMenuResetListener slidingMenuResetListener = null;
    private SlidingMenuResetListener mResetListener = null;
    /**
     * Static and set only through setSlidingMenuConfirmListener, so one listener serves every
     * instance of this fragment.
     */
    private static SlidingMenuConfirmListener slidingMenuConfirmListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_sliding_menu_layout, container, false);

        mIfBuyCheckLayout = (RelativeLayout) view.findViewById(R.id.filter_fund_ifbuy_layout);
        mIfBuyCheckBox = (CheckBox) view.findViewById(R.id.filter_fund_ifbuy_checkbox);
        mListView = (ExpandableListView) view.findViewById(R.id.filter_company_listview);
        mClearBtn = (ImageView) view.findViewById(R.id.filter_fund_clear_btn);
        mConfirmBtn = (ImageView) view.findViewById(R.id.filter_fund_confirm_btn);
        // Must run after the views are found, because it sets mIfBuyCheckBox and may fill
        // mListView.
        initFilterFund();
        mIfBuyCheckLayout.setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener is made on each resume, and the static hook is pointed at it. Calling it
        // resets the company selection only; the check box is left as it is.
        mResetListener = new SlidingMenuResetListener() {
            @Override
            public void resetSlidingMenu() {
                resetFilterConfig();
            }
        };
        slidingMenuResetListener = mResetListener;
    }

    @Override
    public void onPause() {
        setPageTag("p_rank_select");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the static hook only when it still holds this instance's listener, so a hook
        // installed by a newer fragment is kept.
        if (slidingMenuResetListener == mResetListener) {
            slidingMenuResetListener = null;
        }
        mResetListener = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.filter_fund_confirm_btn:
                confirmFundFilter(mIfBuyCheckBox.isChecked(), mSelectedFundCompanyList);
                break;
            // Clear takes effect at once: it unticks the box, rebuilds the adapter so every row
            // starts unticked, starts an empty selection, and confirms with false and that empty
            // list.
            case R.id.filter_fund_clear_btn:
                mIfBuyCheckBox.setChecked(false);
                resetFilterFund();
                mSelectedFundCompanyList = new ArrayList<FundCompany>();
                confirmFundFilter(mIfBuyCheckBox.isChecked(), mSelectedFundCompanyList);
                break;
            case R.id.filter_fund_ifbuy_layout:
                // A tap anywhere on the surrounding layout toggles the box.
                setBuyChecked();
                break;
            default:
                break;
        }
    }

    //执行点击确定按钮的业务逻辑
    private void confirmFundFilter(boolean isBoxCheck, List<FundCompany> filterList) {
        // Without a registered listener, confirm and clear only log an error.
        if (slidingMenuConfirmListener != null) {
            slidingMenuConfirmListener.confirmSlidingMenu(isBoxCheck, filterList);
        } else {
            Log.e(TAG,"confirmFundFilter slidingMenuConfirmListener is null");
        }
    }

    //执行点击重置按钮的逻辑
    private void resetFilterConfig(){
        // Unlike the clear button, this keeps the check box state and does not call the confirm
        // listener.
        resetFilterFund();
        mSelectedFundCompanyList = new ArrayList<FundCompany>();
    }

    private void setBuyChecked() {
        // Posts one event code when unticking and another when ticking, then flips the box.
        if (mIfBuyCheckBox.isChecked()) {
            postEventMethod("1025");
            mIfBuyCheckBox.setChecked(false);
        } else {
            postEventMethod("1024");
            mIfBuyCheckBox.setChecked(true);
        }
    }

    //获取配置信息，看用哪个排行
    private void initFilterFund() {
        // Picks the box's starting state from the stored plan: "1" or "2" ticks it, "3" uses a
        // separate stored boolean, "4" unticks it, and any other value, including a missing one,
        // ticks it.
        String rankPlan = IfundSPConfig.getStringValue("sp_hexin_new", "revenuerank_filter_plan");
        if ("1".equals(rankPlan) || "2".equals(rankPlan)) {
            mIfBuyCheckBox.setChecked(true);
        } else if ("3".equals(rankPlan)) {
            boolean planState = IfundSPConfig.getBooleanValue("sp_hexin_new", "revenuerank_filter_isbuy");
            mIfBuyCheckBox.setChecked(planState ? true : false);
        } else if ("4".equals(rankPlan)) {
            mIfBuyCheckBox.setChecked(false);
        } else {
            mIfBuyCheckBox.setChecked(true);
        }

        // With no cached list, the rows appear only after the request's reply reaches receive.
        if (MiddleProxy.fundCompanies == null) {
            requestFundCompany();
        } else {
            mFundCompanyList = MiddleProxy.fundCompanies;
            refreshFundCompany(mFundCompanyList);
        }
    }

    private void resetFilterFund() {
        // Rebuilding the adapter is what unticks the rows, since a new adapter starts with every
        // row false. With no cached list, nothing is rebuilt.
        if (MiddleProxy.fundCompanies == null) {
            return;
        } else {
            mFundCompanyList = MiddleProxy.fundCompanies;
            refreshFundCompany(mFundCompanyList);
        }
    }

    //请求基金公司列表
    private void requestFundCompany() {
        // The request is only sent while the fragment is attached.
        if (isAdded()) {
            MiddleProxy.sendRequest(this, Utils.getIfundHangqingUrl("/mInterface/jjgs.txt"));
        }
    }

    //解析基金公司列表的Json数据
    private List<FundCompany> protocolFundCompany(byte[] byteArray) {
        // Decodes the bytes as UTF-8 and expects a top-level JSON array of company objects. A
        // missing key gives an empty string through optString. An empty array gives an empty list,
        // and a JSON or encoding error gives null.
        try {
            String companyData = new String(byteArray, "utf-8");
            List<FundCompany> companyList = new ArrayList<FundCompany>();
            JSONArray companyArray = new JSONArray(companyData);
            for (int i = 0; i < companyArray.length(); i++) {
                FundCompany fundCompany = new FundCompany();
                JSONObject companyJson = companyArray.getJSONObject(i);
                fundCompany.setOrgid(companyJson.optString("orgid"));
                fundCompany.setShortname(companyJson.optString("shortname"));
                fundCompany.setNamesign(companyJson.optString("namesign"));
                companyList.add(fundCompany);
            }
            return companyList;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    //刷新基金公司
    private void refreshFundCompany(final List<FundCompany> companies) {
        if (companies == null || companies.size() < 0) {
            return;
        } else {
            // childPosition indexes into companies, the same list the adapter shows, because the
            // single group has one child per company. The contains check keeps each company in the
            // selection at most once.
            FundCompanyExpandAdapter adapter = new FundCompanyExpandAdapter(companies, getActivity(), new OnCheckListener() {
                @Override
                public void setOnCheckListener(int childPosition, boolean ischeck) {
                    if (ischeck) {
                        if (!mSelectedFundCompanyList.contains(companies.get(childPosition))) {
                            mSelectedFundCompanyList.add(companies.get(childPosition));
                        }
                    }else{
                        if(mSelectedFundCompanyList.contains(companies.get(childPosition))){
                            mSelectedFundCompanyList.remove(companies.get(childPosition));
                        }
                    }
                }
            });
            // The default group arrow is hidden because getGroupView draws its own.
            mListView.setGroupIndicator(null);
            mListView.setIndicatorBounds(0, 0);
            mListView.setAdapter(adapter);

            //设置即使当前没有选中基金公司，也默认展开group
            int groupCount = adapter.getGroupCount();
            // getGroupCount always returns 1, so each rebuild leaves the single company group
            // open.
            if (groupCount > 0) {
                mListView.expandGroup(0);
            }
        }
    }

    @Override
    public void receive(String url, Object obj) {
        super.receive(url, obj);
        // The reply body is taken to be a byte array.
        byte[] bt = (byte[]) obj;
        mFundCompanyList = protocolFundCompany(bt);
        // The cache is filled even when parsing fails. A null result leaves it null, so the next
        // initFilterFund sends the request again.
        MiddleProxy.fundCompanies = mFundCompanyList;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached between the reply and this post, so the list
                // is not touched then.
                if (isAdded()) {
                    refreshFundCompany(mFundCompanyList);
                }
            }
        });

    }

    public interface SlidingMenuResetListener {
        public void resetSlidingMenu();
    }

    public interface SlidingMenuConfirmListener {
        public void confirmSlidingMenu(boolean isBoxCheck, List<FundCompany> filterList);
    }

    /**
     * Static setter, so a listener set once stays in place for later instances until it is
     * replaced.
     */
    public static void setSlidingMenuConfirmListener(SlidingMenuConfirmListener confirmListener) {
        slidingMenuConfirmListener = confirmListener;
    }


    //---------------------- 添加内部类 -----------------------//
    public class FundCompanyExpandAdapter extends BaseExpandableListAdapter {

        //用于存放数据列表
        private List<FundCompany> mList = null;
        //用于创建视图
        private LayoutInflater mInflater = null;
        //监听checkbox是否被选中的接口
        private OnCheckListener listener = null;
        //用于设置checkbox是否被选中
        private Map<Integer, Boolean> isSelectMap = null;

        /**
         * Keeps a reference to the given list rather than a copy, and starts every row unticked.
         */
        public FundCompanyExpandAdapter(List<FundCompany> list,
                                        Context context, OnCheckListener listener) {
            mList = list;
            mInflater = LayoutInflater.from(context);
            this.listener = listener;
            initSelectMap(list);
        }

        /**
         * 初始化键值对，默认为不选中
         */
        @SuppressLint("UseSparseArrays")
        private void initSelectMap(List<FundCompany> list) {
            // Check state per child position. It is the source for each row's box, because rows
            // reuse recycled views. initSelectMap puts an entry for every index.
            isSelectMap = new HashMap<Integer, Boolean>();
            for (int i = 0; i < list.size(); i++) {
                isSelectMap.put(i, false);
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The group is ignored because the one group holds every company.
            return mList.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.ifund_slide_menu_child_layout, null);
                holder = new ChildViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.menu_fund_company_name);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.menu_fund_company_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            holder.nameView.setText(mList.get(childPosition).getShortname());
            // The new listener is attached before setChecked. On a recycled box, the old listener
            // would otherwise fire and write this row's state into the previous row's position.
            // Here the change writes the same value back to this position.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isSelectMap.put(childPosition, isChecked);
                    listener.setOnCheckListener(childPosition, isChecked);
                }
            });
            holder.checkBox.setChecked(isSelectMap.get(childPosition));
            final CheckBox box = holder.checkBox;
            // A tap anywhere on the row flips the box, and the change then goes through the
            // listener above. isChildSelectable is false, so the list itself does not select rows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (box.isChecked()) {
                        box.setChecked(false);
                    } else {
                        box.setChecked(true);
                    }
                }
            });

            return convertView;
        }

        //获取子项的数量
        @Override
        public int getChildrenCount(int groupPosition) {
            // Every company is a child of the single group.
            return mList.size();
        }

        //获取组
        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        //获取组的数量
        @Override
        public int getGroupCount() {
            return 1;
        }

        //获取组的ID
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        //获取组的View
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.ifund_slide_menu_group_layout, null);
                holder = new GroupViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.group_title);
                holder.indicatorView = (ImageView) convertView.findViewById(R.id.indicator);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.titleView.setText(SlidingMenuFragment.this.getString(R.string.ifund_fund_company_str));
            // The arrow image follows the expanded state, in place of the hidden default
            // indicator.
            if (isExpanded) {
                holder.indicatorView.setImageResource(R.drawable.ifund_menu_slide_down_arrow);
            } else {
                holder.indicatorView.setImageResource(R.drawable.ifund_menu_slide_right_arrow);
            }
            return convertView;
        }

        //ID是否稳定
        @Override
        public boolean hasStableIds() {
            return true;
        }

        //设置子项目是否可选中,这里设置为不可选中，只有checkbox可选中
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        /**
         * Group视图持有者
         */
        class GroupViewHolder {
            private TextView titleView;
            private ImageView indicatorView;
        }

        /**
         * Child视图持有者
         */
        class ChildViewHolder {
            private TextView nameView;
            private CheckBox checkBox;
        }
    }

    /**
     * Called on every row check change with the child's position and new state.
     */
    public interface OnCheckListener {
        void setOnCheckListener(int childPosition, boolean isChecked);
    }
}
