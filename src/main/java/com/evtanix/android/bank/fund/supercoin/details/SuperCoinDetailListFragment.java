/*
 * Shows a paged list of super-coin transfer records with pull-down refresh, pull-up paging and a
 * type filter, and acts as the view side of a ListContract presenter. The presenter is injected
 * through setPresenter and does the fetching. Results come back through showDetailList, which
 * replaces or appends rows depending on refreshMode, and that mode is set by whichever gesture or
 * filter change started the request. A filter choice updates the presenter's filter type, resets
 * its page to "1", changes the title and records filterCode, which prefixes later tracking events.
 * Tapping a row opens a detail fragment paired with its own DetailPresenter. The presenter must be
 * set before initData or any refresh callback runs, and onDestroy destroys it and sets it to null.
 */
package com.evtanix.android.bank.fund.supercoin.details;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.net.util.NetworkUtils;
import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.ActivityUtils;
import com.evtanix.android.bank.widget.DetailFilterFiled;
import com.evtanix.android.fundtrade.obj.SuperDetailListBean;
import com.evtanix.android.fundtrade.view.RequestErrorLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.DetailPresenter;
import unnamed.ListContract;
import unnamed.ToastUtil;

/**
 * 超级转账详情列表
 */
public class SuperCoinDetailListFragment extends SuperCoinDetailBaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, DetailFilterFiled.TypeClickListener, ListContract.View2 {

    /**
     * listview的适配器
     */
    private DetailAdapter adapter = null;
    /**
     * 请求模式 1表示刷新状态，其它表示非刷新状态
     */
    private int refreshMode = 0;

    /**
     * 交易详情过滤控件
     */
    private DetailFilterFiled filterField;

    /**
     * 下拉刷新控件
     */
    private PullToRefreshListView refreshListView;

    /**
     * 列表控件
     */
    private ListView listView;

    /**
     * 过滤代码
     */
    private String filterCode = ".all";

    /**
     * Every request, paging check and filter change goes through this presenter. It is null after
     * onDestroy.
     */
    private ListContract.Presenter presenter;

    /**
     * 交易状态的viewHolder
     */
    static class ViewHolder {
        /**
         * Caches a row's subviews so that getView looks them up only when it inflates a new row,
         * not on every bind.
         */
        TextView typeText;
        TextView changeFeeText;
        TextView acceptTimeText;
        TextView totalFeeText;
    }

    /**
     * 适配器
     */
    class DetailAdapter extends BaseAdapter {
        /**
         * replaceData swaps this reference and appendData adds to it in place. Whatever list was
         * bound last, including one passed to replaceData, gets mutated on the next append.
         */
        private List<SuperDetailListBean> items;

        public DetailAdapter(List<SuperDetailListBean> items) {
            bindItems(items);
        }

        /**
         * 替换数据，一般在刷新时需要
         *
         * @param items
         */
        public void replaceData(List<SuperDetailListBean> items) {
            bindItems(items);
            notifyDataSetChanged();
            // Jumps back to the first row so a refreshed or refiltered list starts at the top. It
            // uses the fragment's listView, so initView must already have run.
            listView.setSelection(0);
        }

        public void appendData(List<SuperDetailListBean> data) {
            items.addAll(data);
            notifyDataSetChanged();
        }

        public void bindItems(List<SuperDetailListBean> items) {
            // Keeps the caller's list reference as is, without copying it.
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return getBean(i);
        }

        public SuperDetailListBean getBean(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, and onItemClick relies on this to fetch the bean
            // by id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Inflates and tags a holder only when the list supplies no recycled row. A recycled
            // row reuses the holder stored in its tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ifund_coin_detail_item,
                        viewGroup, false);
                viewHolder.typeText = (TextView) findViewBaseId(view, R.id.type_text);
                viewHolder.changeFeeText = (TextView) findViewBaseId(view, R.id.change_fee_text);
                viewHolder.acceptTimeText = (TextView) findViewBaseId(view, R.id.accept_time_text);
                viewHolder.totalFeeText = (TextView) findViewBaseId(view, R.id.total_fee_text);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            SuperDetailListBean bean = items.get(i);

            // Each bind rewrites all four texts, so a recycled row never shows data from an
            // earlier record.
            viewHolder.typeText.setText(bean.getChangeText());
            viewHolder.changeFeeText.setText(bean.getTotalFee());
            viewHolder.acceptTimeText.setText(bean.getAcceptTime());
            viewHolder.totalFeeText.setText(bean.getTotalFundUnits());

            //状态为3表示失败，此时文字颜色应该为红色
            if ("3".equals(bean.getConfirmFlag())) {
                // Flag "3" paints the type text red and appends the failure suffix. The else
                // branch resets the colour to grey, which is needed because a recycled row may
                // still be red from an earlier failed record.
                viewHolder.typeText.setTextColor(getResources().getColor(R.color.ifund_color_fe5d4e));
                viewHolder.typeText.setText(bean.getChangeText() + " -失败");
            } else {
                viewHolder.typeText.setTextColor(getResources().getColor(R.color.ifund_color_323232));
            }

            // Flag "0" keeps the grey colour and appends the pending suffix. For example, flag "0"
            // gives grey "<changeText> -确认中", flag "3" gives red "<changeText> -失败", and any other
            // flag gives plain grey changeText.
            if ("0".equals(bean.getConfirmFlag())) {
                viewHolder.typeText.setText(bean.getChangeText() + " -确认中");
            }

            return view;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter starts with an empty mutable list so that initView can attach it and a first
        // appendData has a list to add to.
        adapter = new DetailAdapter(new ArrayList<SuperDetailListBean>());
        pageName = "details_super_record";
    }

    @Override
    protected void initData() {
        // Starts the first load through the presenter. refreshMode is still 0 here, so a result
        // from this request is appended to the empty adapter.
        presenter.requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ifund_super_coin_detail_list_frag;
    }

    @Override
    protected void initView(View contentView) {
        refreshListView = (PullToRefreshListView) findViewBaseId(contentView, R.id.list_view);
        // The inner ListView carries the adapter, click listener and divider, while the wrapper
        // only handles the pull gestures.
        listView = refreshListView.getRefreshableView();
        listView.setAdapter(adapter);

        filterField = (DetailFilterFiled) findViewBaseId(contentView, R.id.detail_filter_filed);
        filterField.setTypeClickListener(this);
        // Keeps the filter panel drawn above the list when it is made visible.
        filterField.bringToFront();
        //第一次打开默认上滑和下拉刷新
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH); //设置上拉加载跟下来刷新都有的列表
        refreshListView.setOnRefreshListener(this);
        // Shows the refreshing indicator from the start; onListRefreshComplete hides it again.
        refreshListView.setRefreshing();

        listView.setOnItemClickListener(this);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.ifund_color_e2e2e2)));

        listView.setDividerHeight(1);

        setTitleText(getString(R.string.ifund_detail_type_all));
        // Retry from the error layout reissues the request without changing refreshMode or the
        // page number.
        requestErrorLayout.setDataErrorOnClickListener(new RequestErrorLayout.DataErrorClickListener() {
            @Override
            public void onDataErrorClick(int errorCode) {
                presenter.requestData();
            }
        });
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    /**
     * 显示交易列表
     *
     * @param items
     */
    @Override
    public void showDetailList(ArrayList<SuperDetailListBean> items) {
        // Reverses showErrorState by hiding the error layout and showing the list again.
        setErrorVisibility(View.GONE);
        //修改显示列表内容
        refreshListView.setVisibility(View.VISIBLE);
        //刷新时替换数据，否则追加数据
        if (refreshMode == 1) {
            adapter.replaceData(items);
        } else {
            adapter.appendData(items);
        }
    }

    /**
     * 显示或隐藏过滤框
     */
    public void toggleFilter() {
        // Any state other than VISIBLE, whether GONE or INVISIBLE, counts as hidden and shows the
        // panel.
        if (filterField.getVisibility() != View.VISIBLE) {
            filterField.setVisibility(View.VISIBLE);
        } else {
            hideFilter();
        }
    }

    /**
     * 隐藏过滤框
     */
    public void hideFilter() {
        filterField.setVisibility(View.GONE);
    }

    /**
     * The detail fragment receives the serial number, the change type and 1, and the file-wide
     * detail helper passes 2 instead. The DetailPresenter is created with the fragment and not
     * stored here, and the fragment is then added to R.id.content.
     */
    public void openDetail(SuperDetailListBean item) {
        SuperCoinDetailFragment superCoinDetailFragment
                = SuperCoinDetailFragment.newInstance(item.getAppsheetserialno(),
                item.getChangeType(), 1);

        new DetailPresenter(superCoinDetailFragment);
        ActivityUtils.addFragmentToActivity(getActivity().getSupportFragmentManager(), superCoinDetailFragment, R.id.content);
    }

    @Override
    public void onListRefreshComplete() {
        // Skips the call if initView has not yet assigned refreshListView.
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void showErrorState() {
        refreshListView.setVisibility(View.GONE);
        setErrorVisibility(View.VISIBLE);
        // With the network up, a failure is shown as "no records" text that cannot be clicked.
        // With the network down, the network error type is shown with clickable text, and a tap is
        // handled by the retry listener set in initView.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            requestErrorLayout.setErrorType(RequestErrorLayout.ERROR_TYPE_DATA);
            requestErrorLayout.setErrorText(getString(R.string.ifund_not_tarde_record));
            requestErrorLayout.setErrorTextEnable(false);
        } else {
            requestErrorLayout.setErrorType(RequestErrorLayout.ERROR_TYPE_NETWORK);
            requestErrorLayout.setErrorTextEnable(true);
        }
    }

    @Override
    public void onNetworkConnected() {
        // Reissues the request when connectivity comes back.
        presenter.requestData();
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    /**
     * 点击筛选按钮事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the right_text view toggles the filter. The ".sort" event is posted under the
        // current filterCode before the panel changes.
        if (v.getId() == R.id.right_text) {
            postEvent(buildPageName(filterCode, ".sort"));
            toggleFilter();
        }
    }

    @Override
    public void setPresenter(ListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /***
     * 下拉刷新list
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Switches to replace mode and resets the page to "1" before requesting, so the first page
        // replaces the current rows.
        refreshMode = 1;
        //修改请求参数.
        presenter.setPageNum("1");
        presenter.requestData();
    }

    /**
     * 上拉加载下一页
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Switches to append mode. When the presenter reports no next page, it ends the refresh
        // indicator at once and shows a last-page toast without sending any request.
        refreshMode = 0;
        if (presenter.hasNextPage()) {
            //请求下一页
            presenter.requestNextPage();
        } else {
            refreshListView.onFastRefeshComplete();
            ToastUtil.makeText(getContext(), getResources().getString(R.string.ifund_last_page), 3000, 1).show();
        }
    }

    /**
     * 类型点击事件
     *
     * @param v
     * @param id
     */
    @Override
    public void onTypeSelected(View v, int id) {
        // The order of steps is: update the title, set the filter type, switch to replace mode on
        // page 1, request, hide the panel, then call updateFilterCode. That last call posts its
        // event using the previous filterCode before storing the new one.
        updateFilterTitle(id);
        //设置请求参数
        presenter.setFilterType(String.valueOf(id));
        refreshMode = 1;
        //修改请求参数.
        presenter.setPageNum("1");
        presenter.requestData();
        hideFilter();
        updateFilterCode(id);
    }

    /**
     * 更新过滤代码
     *
     * @param id
     */
    private void updateFilterCode(int id) {
        // Ids other than the DetailFilterFiled types fall back to ".total". filterCode starts as
        // ".all", which this method never produces.
        String fc = ".total";
        switch (id) {
            case DetailFilterFiled.TYPE_ALL:
                fc = ".total";
                break;
            case DetailFilterFiled.TYPE_TURN_IN:
                fc = ".in";
                break;
            case DetailFilterFiled.TYPE_TURN_OUT:
                fc = ".out";
                break;
            default:
                break;
        }
        // The event pairs the old and new codes. For example, switching from the in type to the
        // out type posts buildPageName(".in", ".out").
        postEvent(buildPageName(filterCode, fc));
        filterCode = fc;
    }

    /**
     * 更新过滤文字信息
     *
     * @param id
     */
    private void updateFilterTitle(int id) {
        String defaultText = getString(R.string.ifund_detail_type_all);
        // TYPE_TURN_IN shows the "in" title and TYPE_TURN_OUT the "out" title. Any other id keeps
        // the "all" title.
        defaultText = id == DetailFilterFiled.TYPE_TURN_IN ? getString(R.string.ifund_detail_type_in) : defaultText;
        defaultText = id == DetailFilterFiled.TYPE_TURN_OUT ? getString(R.string.ifund_detail_type_out) : defaultText;
        setTitleText(defaultText);
    }

    @Override
    public boolean onBackPressed() {
        // Back finishes the whole activity and returns true, so the press goes no further.
        getActivity().finish();
        return true;
    }

    public static SuperCoinDetailListFragment newInstance() {
        return new SuperCoinDetailListFragment();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because getItemId returns the position, the id indexes the adapter list directly. For
        // changeCode "1", confirmFlag "3" and position 4, the suffix is ".cc1.cflag3.4", sent
        // together with "trade_order_details_super_" plus the serial number.
        SuperDetailListBean bean = adapter.getBean((int) id);
        openDetail(bean);
        postEvent(buildPageName(filterCode, String.format(".cc%s.cflag%s.%s",
                bean.getChangeCode(), bean.getConfirmFlag(), position)), "trade_order_details_super_" + bean.getAppsheetserialno());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after the base cleanup and then set to null.
        presenter.destroy();
        presenter = null;
    }
}
