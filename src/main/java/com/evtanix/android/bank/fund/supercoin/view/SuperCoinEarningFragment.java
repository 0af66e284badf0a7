/*
 * Shows a list of earning entries in one of two modes picked by the "status" argument; the mode
 * decides the page name, the title texts, which presenter is built, and how each row is coloured
 * and placed. The view is built once: the fragment reads its arguments, binds views, creates the
 * presenter, shows progress and asks it to load. The presenter answers through showEarningData,
 * showIncome, showEmpty or showError, and each of these hides progress and leaves one of four
 * panels visible. The list adapter reads from the shared earningData field, so new data must be
 * stored there before the adapter is notified. Retry and network reconnect reload through the same
 * presenter, and dragging the scroll view to its bottom posts one tracking event.
 */
package com.evtanix.android.bank.fund.supercoin.view;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.fragment.BaseFragment;
import com.evtanix.android.fundtrade.view.RequestErrorLayout;

import unnamed.EarningData;
import unnamed.EarningPresenter;
import unnamed.EarningView;
import unnamed.EmptyEarningData;
import unnamed.IncomeEarningPresenter;
import unnamed.RateEarningPresenter;

/**
 * 超级红包——百倍赚和累计收益
 */
public class SuperCoinEarningFragment extends BaseFragment implements View.OnTouchListener,
        RequestErrorLayout.OnDataErrorClickListener,EarningView {
    private TitleBar titleBar;
    private TextView addUpEarningText;
    private TextView title1Text;
    private TextView title2Text;
    private TextView title3Text;
    private ListView earningListView;
    private TextView subTitleText;
    private FrameLayout incomeDataLayout;
    private TextView incomeDataText;
    private ScrollView scrollView;
    private FrameLayout noEarningLayout;
    private RequestErrorLayout requestErrorLayout;

    private EarningAdapter earningAdapter;

    private int status;//代表状态，100 --- 累计收益， 200 --- 百倍赚

    private EarningPresenter presenter;
    private EarningData earningData;
    /**
     * Set once the bottom event has been posted and reset only in initData, so the event fires at
     * most once per built view.
     */
    private boolean bottomReported;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerConnectionChangeReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // When Utils.isRootViewNULL reports a cached root view, that view is returned as is, so
        // the setup and the first load below run only for the first view built.
        if(!Utils.isRootViewNULL(mRootView)){
            rootView = mRootView;
        }else{
            mRootView = inflater.inflate(R.layout.ifund_fragment_super_coin_earning, container, false);
            // initData must run first: status drives every later step, and earningAdapter must
            // exist before initViews hands it to the list.
            initData();
            updatePageName();
            initViews(mRootView);//初始化控件
            initPresenter();
            initTitleTexts();
            // Progress is shown before the load; each of the four presenter callbacks hides it
            // again.
            displayProgressBarLay();
            presenter.loadData();
            rootView = mRootView;
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgressBarLay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterConnectionChangeReceiver();
    }

    /**
     * pageName becomes the prefix of the bottom event posted in onTouch; a status other than 100
     * or 200 leaves it unchanged.
     */
    private void updatePageName(){
        if (status == 100) {

            pageName = "details_super_income";
        } else if (status == 200) {

            pageName = "details_super_rateofreturn";

        }
    }

    private void initData(){
        // With no "status" argument the mode defaults to 100. earningData starts as a placeholder
        // so the adapter has an object to read before the first result arrives.
        status = BundleUtil.getInt(getArguments(), "status", 100);
        earningData = new EmptyEarningData("--", null, null);
        earningAdapter = new EarningAdapter();
        bottomReported = false;
    }

    private void initViews(final View rootView) {

        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        addUpEarningText = (TextView) rootView.findViewById(R.id.fragment_super_coin_earning_tv_add_up_earning);
        earningListView = (ListView) rootView.findViewById(R.id.fragment_super_coin_earning_all_display_list_view);
        subTitleText = (TextView) rootView.findViewById(R.id.fragment_super_coin_earning_tv_sub_title);
        incomeDataLayout = (FrameLayout) rootView.findViewById(R.id.fragment_super_coin_earning_fl_income_data);
        incomeDataText = (TextView) rootView.findViewById(R.id.fragment_super_coin_earning_tv_income_data);
        scrollView = (ScrollView) rootView.findViewById(R.id.fragment_super_coin_earning_scroll_view);
        noEarningLayout = (FrameLayout) rootView.findViewById(R.id.fragment_super_coin_earning_fl_no_earning);
        requestErrorLayout = (RequestErrorLayout) rootView.findViewById(R.id.fragment_super_coin_earning_request_error);
        title1Text = (TextView) rootView.findViewById(R.id.fragment_super_coin_tv_title1);
        title2Text = (TextView) rootView.findViewById(R.id.fragment_super_coin_tv_title2);
        title3Text = (TextView) rootView.findViewById(R.id.fragment_super_coin_tv_title3);

        earningListView.setAdapter(earningAdapter);

        //设置点击事件
        titleBar.setLeftBtnOnClickListener(this);
        requestErrorLayout.setDataErrorOnClickListener(this);
        // The touch listener only watches drags for the bottom report and does not take over
        // scrolling.
        scrollView.setOnTouchListener(this);


        if (status == 100) {

            titleBar.setTitleStr(getString(R.string.ifund_super_coin_earn));
            subTitleText.setText(getString(R.string.ifund_super_coin_add_up_earn));
        } else if (status == 200) {

            titleBar.setTitleStr(getString(R.string.ifund_super_coin_thousand_times_earn));
            subTitleText.setText(getString(R.string.ifund_super_coin_thousand_times_earn_sub_title));

        }
    }

    private void initPresenter(){
        if (status == 100) {
            // The presenter gets the same arguments that the status was read from, with this
            // fragment passed for both callback parameters.
            presenter = new IncomeEarningPresenter(getArguments(),this,this);

        } else if (status == 200) {
            presenter = new RateEarningPresenter(getArguments(),this,this);

        }
    }

    private void initTitleTexts() {
        if (status == 100) {

            title1Text.setText(getString(R.string.ifund_super_coin_earning_data));
            title2Text.setText(getString(R.string.ifund_super_coin_earning_today_remaining_money));
            title3Text.setText(getString(R.string.ifund_super_coin_earn_yuan));
            // Only mode 100 gives the third title an end margin. The layout params object is
            // changed in place and not set back on the view.
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) title3Text.getLayoutParams();
            layoutParam.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.ifund_size_6), 0);

        } else if (status == 200) {

            title1Text.setText(getString(R.string.ifund_super_coin_earning_data));
            title2Text.setText(getString(R.string.ifund_super_coin_earning_thousand_seven_year));
            title3Text.setText(getString(R.string.ifund_super_coin_thousand_times_earn));

        }
    }

    @Override
    public void showEarningData(EarningData data) {
        // Stored before notifyDataSetChanged, because getCount and getView read earningData and
        // not the argument.
        earningData = data;
        hideProgressBarLay();
        requestErrorLayout.setVisibility(View.GONE);

        incomeDataLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        noEarningLayout.setVisibility(View.GONE);
        addUpEarningText.setText(earningData.getAddUpEarning());
        earningAdapter.notifyDataSetChanged();
    }

    @Override
    public void showIncome(String income) {
        hideProgressBarLay();
        requestErrorLayout.setVisibility(View.GONE);

        incomeDataLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        noEarningLayout.setVisibility(View.GONE);
        // A null or empty income leaves whatever text the income view already showed.
        if (!Utils.isTextNull(income)){
            incomeDataText.setText(income);
        }
    }

    @Override
    public void showEmpty() {
        hideProgressBarLay();
        requestErrorLayout.setVisibility(View.GONE);

        incomeDataLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        noEarningLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void showError(int status) {
        hideProgressBarLay();
        requestErrorLayout.setErrorType(status);

        requestErrorLayout.setVisibility(View.VISIBLE);

        incomeDataLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        noEarningLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRetry(int status) {
        displayProgressBarLay();
        presenter.loadData();
    }

    @Override
    public void onNetworkConnected() {
        // The connection receiver stays registered from onCreate to onDestroy, so this guard skips
        // reloading while the fragment is not attached.
        if (isAdded()){
            displayProgressBarLay();
            presenter.loadData();
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_btn) {
            onBackPressed();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Bottom of the visible window in content coordinates. For example, scrollY 800
                // plus a height of 1200 gives 2000; content measured at 2000 or less counts as
                // reached.
                int scrollViewHeight = scrollView.getScrollY() + scrollView.getHeight();
                int contentHeight = scrollView.getChildAt(0).getMeasuredHeight();
                //如果滑动到底就上报
                if (contentHeight <= scrollViewHeight && !bottomReported) {
                    bottomReported = true;
                    postEvent(Utils.jointActionName(pageName,".bottom"));
                }
                break;
            default:
                break;
        }
        // Returning false lets the scroll view still handle every touch itself.
        return false;
    }

    /**
     * Backed by the fragment's earningData field and not by a copy, so it always reflects the
     * latest result once notified.
     */
    class EarningAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return earningData.getItems().size();
        }

        @Override
        public Object getItem(int position) {
            return earningData.getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ifund_view_super_coin_earning_item,
                        parent,
                        false);
                ItemViewHolder itemViewHolder = new ItemViewHolder(convertView);
                convertView.setTag(itemViewHolder);
            }
            ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
            EarningData.EarningItem earningItem = earningData.getItems().get(position);
            // lastPosition is size minus one, and bind uses it to hide the divider under the final
            // row only.
            holder.bind(earningItem, position, earningData.getItems().size() - 1);
            // Runs on every bind because a recycled row may need a new position for its new text
            // width.
            positionRemainText(holder);//与第二列标题右对齐
            return convertView;
        }

        private void positionRemainText(ItemViewHolder holder) {
            if (status == 100) {
                // Measuring with UNSPECIFIED gives the text's natural width before layout, and
                // setX then lines its right edge up with the second title's right edge. For
                // example, title x 300 and width 120 give an edge of 420; an 80 px text lands at
                // 340 in mode 200, and mode 100 also subtracts ifund_size_10.
                holder.remainText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.remainText.setX(title2Text.getX() + title2Text.getWidth() -
                        holder.remainText.getMeasuredWidth() - getResources().getDimension(R.dimen.ifund_size_10));

            } else if (status == 200) {
                holder.remainText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.remainText.setX(title2Text.getX() + title2Text.getWidth() - holder.remainText.getMeasuredWidth());

            }
        }
    }

    /**
     * Caches the row's views and the colours they had when inflated, so recycled rows can be
     * restored after highlighting.
     */
    class ItemViewHolder {
        private TextView dataText;
        private TextView remainText;
        private TextView earningText;

        private View dividerView;

        private ColorStateList dataDefaultColors;
        private ColorStateList remainDefaultColors;
        private ColorStateList earningDefaultColors;

        public ItemViewHolder(View itemView) {
            dataText = (TextView) itemView.findViewById(R.id.view_super_coin_earning_tv_data);
            remainText = (TextView) itemView.findViewById(R.id.view_super_coin_earning_tv_remain_money);
            earningText = (TextView) itemView.findViewById(R.id.view_super_coin_earning_tv_earning);
            dividerView = itemView.findViewById(R.id.view_super_coin_earning_divide);
            // Captured before any bind changes them; applyTextColors puts them back on rows that
            // are no longer highlighted.
            dataDefaultColors = dataText.getTextColors();
            remainDefaultColors = remainText.getTextColors();
            earningDefaultColors = earningText.getTextColors();
        }

        public void bind(EarningData.EarningItem earningItem, int position, int lastPosition) {
            dataText.setText(earningItem.getData());
            remainText.setText(earningItem.getRemain());
            earningText.setText(earningItem.getEarning());

            dividerView.setVisibility(position == lastPosition ? View.GONE : View.VISIBLE);
            applyTextColors(position);
        }

        private void applyTextColors(int position) {
            // In mode 100 the first row is drawn red and every other row gets its default colours
            // back, since a recycled view may earlier have been row 0.
            if (status == 100 && position == 0) {
                dataText.setTextColor(getResources().getColor(R.color.ifund_color_fe5d4e));
                remainText.setTextColor(getResources().getColor(R.color.ifund_color_fe5d4e));
                earningText.setTextColor(getResources().getColor(R.color.ifund_color_fe5d4e));
            } else if (status == 100) {
                dataText.setTextColor(dataDefaultColors);
                remainText.setTextColor(remainDefaultColors);
                earningText.setTextColor(earningDefaultColors);
            } else if (status == 200) {
                // In mode 200 the earning column is always red. The remain text gets a "%"
                // appended unless it already has one, so "3.25" becomes "3.25%".
                earningText.setTextColor(getResources().getColor(R.color.ifund_color_fe5d4e));

                //补充百分号
                String remainText = this.remainText.getText().toString();
                if (!remainText.contains("%")) {
                    this.remainText.setText(remainText + "%");
                }
            }
        }

    }
}
