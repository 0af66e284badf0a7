/*
 * Shows the detail of one transaction record: a summary, an error or status message, the buttons
 * that follow up on it, and a vertical timeline of its steps. The presenter is given its settings
 * from the fragment arguments in onCreate. initData asks the presenter to load the detail, and the
 * presenter calls back through showDetail, showTimeLine or showLoadFailure. The integer fromWhere,
 * read from the arguments, decides the page name used for events, the title bar buttons, which
 * action buttons appear, what the retry button does and how back navigation ends. The static
 * factories build the argument Bundle that onCreate later reads.
 */
package com.evtanix.android.bank.fund.supercoin.details;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.pay.PayPopActivity;
import com.evtanix.android.bank.util.ActivityUtils;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.widget.TimelineView;
import com.evtanix.android.fundtrade.obj.SuperCoinDetailBean;
import com.evtanix.android.fundtrade.obj.TimeLineModel;
import com.evtanix.android.fundtrade.view.RequestErrorLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.DetailPresenter;
import unnamed.ResumeEventCallback;
import unnamed.SuperCoinDetailContract;
import unnamed.WebViewLauncher;

/**
 * Works as the view side of SuperCoinDetailContract. onCreate calls presenter methods, so
 * setPresenter must already have run before the fragment is created.
 */
public class SuperCoinDetailFragment extends SuperCoinDetailBaseFragment
        implements SuperCoinDetailContract.DetailView {

    private TextView changeTypeText;
    private TextView changeFeeText;
    private TextView changeFundText;
    private TextView changeBankText;
    private ListView timeList;
    private TextView errorText;
    private RelativeLayout detailLayout;
    private LinearLayout changeBankLayout;
    private LinearLayout timeLineLayout;
    private Button retryButton;
    private Button contactButton;


    /**
     * Supplied through setPresenter, not created here. Every load, status check (isFailed,
     * isTimeout, isTurnIn, hasErrorInfo) and the detail bean passed in go through it.
     */
    private SuperCoinDetailContract.Presenter presenter;

    /**
     * 页面来源
     */
    private int fromWhere;

    /**
     * Restored from the arguments as a Parcelable. It gets onComplete(true) only when the right
     * title text is tapped, which happens only for fromWhere 2 or 3.
     */
    private ResumeEventCallback payBuriedPointListener;


    /**
     * Used only to build page names and event tags. When no fund code was put in the arguments
     * this is null, and the concatenation yields, for example, "trade_result_charge_super_null".
     */
    private String superFundCode;
    /**
     * Optional text placed in front of the error message, but only in the failed branch of
     * showDetail.
     */
    private String superCoinTurnInError;

    /**
     * Created in onCreate with an empty list, so the timeline shows no rows until showTimeLine
     * supplies items.
     */
    private TimeLineAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            String appSheetSerialNo = bundle.getString("appSheetSerialNo");
            String type = bundle.getString("type");
            presenter.setAppSheetSerialNo(appSheetSerialNo);
            presenter.setType(type);
            fromWhere = bundle.getInt("from_where");
            superFundCode = bundle.getString("super_fund_code");
            superCoinTurnInError = bundle.getString("super_coin_turn_in_error");
            // Default page name is "details_super_record_" plus the serial number, for example
            // "details_super_record_S1" for serial "S1". The fromWhere checks below may replace
            // it.
            pageName = "details_super_record"+"_"+appSheetSerialNo;

            payBuriedPointListener = bundle.getParcelable("pay_buried_point_listener");

            // This may be null when the factory was not given a bean. It is passed to the
            // presenter either way.
            SuperCoinDetailBean tradeDetailBean = bundle.getParcelable("from_trade_detail_bean");
            presenter.setTradeDetailBean(tradeDetailBean);

            // With fromWhere 2, type "0" gives "trade_result_buy_super_F" for fund code "F". Any
            // other type, null included, gives the sell name. fromWhere 3 always uses the charge
            // name.
            if (fromWhere == 2) {
                if ("0".equals(type)) {
                    pageName = "trade_result_buy_super"+"_"+superFundCode;
                } else {
                    pageName = "trade_result_sell_super"+"_"+superFundCode;
                }

            } else if (fromWhere==3){
                pageName = "trade_result_charge_super"+"_"+superFundCode;

            }



        }
        // Built outside the null-bundle check, so the adapter exists even when the fragment has no
        // arguments.
        adapter = new TimeLineAdapter(new ArrayList<TimeLineModel>());
    }

    @Override
    protected void initData() {
        // Starts the first load. The same call is repeated on error-layout taps and when the
        // network comes back.
        presenter.loadDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ifund_super_coin_detail_frag;
    }

    @Override
    protected void initView(View view) {
        // The right title text is hidden by default. setupTitleBar runs later in this method and
        // shows it again for fromWhere 2 or 3, so these two steps must stay in this order.
        setTitleText(getString(R.string.ifund_financing_detail));
        titleBar.getRightTextView().setVisibility(View.GONE);
        changeTypeText = (TextView) findViewBaseId(view, R.id.change_type_text);
        changeFeeText = (TextView) findViewBaseId(view, R.id.change_fee_text);
        changeFundText = (TextView) findViewBaseId(view, R.id.change_fund_text);
        changeBankText = (TextView) findViewBaseId(view, R.id.change_bank_text);
        timeList = (ListView) findViewBaseId(view, R.id.time_list);
        errorText = (TextView) findViewBaseId(view, R.id.error_text);
        detailLayout = (RelativeLayout) findViewBaseId(view, R.id.detail_layout);
        changeBankLayout = (LinearLayout) findViewBaseId(view, R.id.change_bank_layout);
        timeLineLayout = (LinearLayout) findViewBaseId(view, R.id.time_line_layout);
        retryButton = (Button) findViewBaseId(view, R.id.retry_button);
        contactButton = (Button) findViewBaseId(view, R.id.contact_button);
        // Binds the adapter created in onCreate. Later showTimeLine calls refresh this same
        // adapter rather than setting a new one.
        timeList.setAdapter(adapter);
        setupTitleBar();
        // Tapping the error layout retries the whole detail load, whether the failure was a data
        // error or a network error.
        requestErrorLayout.setDataErrorOnClickListener(new RequestErrorLayout.OnDataErrorClickListener() {
            @Override
            public void onDataErrorClick(int netType) {
                presenter.loadDetail();
            }
        });
    }

    private void setupTitleBar() {
        // Only result-page entries (fromWhere 2 or 3) swap the back arrow for a "complete" text on
        // the right.
        if (fromWhere == 2 || fromWhere == 3) {
            TextView rightTextView = titleBar.getRightTextView();
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(getString(R.string.ifund_city_picker_title_complete));
            titleBar.getLeftBtn().setVisibility(View.GONE);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves the page first, then notifies the optional listener and posts the
                    // ".finish" event. onBackPressed finishes the host activity for both of these
                    // fromWhere values.
                    onBackPressed();
                    if (payBuriedPointListener != null) {
                        payBuriedPointListener.onComplete(true);
                    }
                    postEvent(buildPageName(new String[]{".finish"}), "seat_null");
                }
            });
        }
    }

    @Override
    public void setPresenter(SuperCoinDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void showLoadFailure() {
        // Any code other than 200 switches to the error state. 404 is only a marker here.
        updateViewVisibility(404);
        // When the device is online, the failure is shown as a data error with a fixed "no trade
        // record" text and the text disabled. Offline, the network error type is shown with the
        // text enabled.
        if (com.common.network.util.NetworkUtils.isNetworkConnected(getContext())) {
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
        presenter.loadDetail();
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    /**
     * Makes the error layout and the content mutually exclusive. 200 shows the timeline, detail,
     * bank row and both buttons. Any other value, for example 404, hides all five and shows the
     * error layout.
     */
    private void updateViewVisibility(int retStatus) {
        int errorVisible = View.GONE;
        int normalVisible = View.VISIBLE;
        if (retStatus != 200) {
            errorVisible = View.VISIBLE;
            normalVisible = View.GONE;
        }
        setErrorVisibility(errorVisible);
        timeLineLayout.setVisibility(normalVisible);
        detailLayout.setVisibility(normalVisible);
        changeBankLayout.setVisibility(normalVisible);
        contactButton.setVisibility(normalVisible);
        retryButton.setVisibility(normalVisible);
    }

    @Override
    public void showDetail(final SuperCoinDetailBean detail) {
        // This makes both action buttons visible. updateActionButtons, called later in this
        // method, then hides them again unless the record failed or timed out, so it must stay
        // after this call.
        updateViewVisibility(200);
        //交易业务信息
        changeTypeText.setText(detail.getChangeText());
        changeBankText.setText(getString(R.string.ifund_super_coin_bank, detail.getBankName(), detail.getBankAccount()));
        changeFeeText.setText(detail.getTotalFee());
        // A fee string containing "-" (for example "-100.00") is drawn in the dark 323232 color.
        // Other values keep the layout's color.
        if (!TextUtils.isEmpty(detail.getTotalFee()) && detail.getTotalFee().contains("-")) {
            changeFeeText.setTextColor(getResources().getColor(R.color.ifund_color_323232));
        }

        // The fund row is only ever made visible here, never hidden. Change codes "01", "02" and
        // "11" show the fund name and code.
        if (hasFundInfo(detail)) {
            changeFundText.setVisibility(View.VISIBLE);
            changeFundText.setText(getString(R.string.ifund_super_coin_fund_name_code, detail.getFundName(), detail.getFundCode()));
        }
        //错误信息
        if (presenter.hasErrorInfo(detail)) {
            // The error text appears only when the presenter reports error info. Failed records
            // use dark text, and other records with error info use gray text.
            errorText.setVisibility(View.VISIBLE);
            if (presenter.isFailed(detail)) {
                String errorInfo = detail.getRetMsg();
                // For a failed turn-in, a suffix is picked. A checkFlag other than "0" gives the
                // pay-fail text. Otherwise the suffix depends on changeCode "01", "02" or "03",
                // and any other code leaves the suffix null.
                if (presenter.isTurnIn()) {
                    String temp = null;
                    if (!"0".equals(detail.getCheckFlag())) {
                        temp = getString(R.string.ifund_pay_fail);
                    } else {
                        if ("01".equals(detail.getChangeCode())) {
                            temp = getString(R.string.ifund_fund_redemption_turn_in_suffix);
                        } else if ("02".equals(detail.getChangeCode())) {
                            temp = getString(R.string.ifund_fund_cancel_turn_in_suffix);
                        } else if ("03".equals(detail.getChangeCode())) {
                            temp = getString(R.string.ifund_fund_bank_buy_turn_in_suffix);
                        }
                    }
                    // If the server message is present and a suffix exists, the two are combined
                    // through Utils.jointStrUnSyc with the line-break resource between them. If
                    // the message is empty, the suffix alone (possibly null) becomes the text.
                    if (!TextUtils.isEmpty(errorInfo)) {
                        if (!TextUtils.isEmpty(temp)) {
                            errorInfo = Utils.jointStrUnSyc(errorInfo, getString(R.string.ifund_line_breaks), temp);
                        }
                    } else {
                        errorInfo = temp;
                    }
                }
                // A turn-in error passed in through the arguments is combined in front of the
                // message with "\n" between them. This happens only for failed records.
                if (!Utils.isEmpty(superCoinTurnInError)) {

                    errorInfo = Utils.jointStrUnSyc(superCoinTurnInError, "\n", errorInfo);
                }
                errorText.setText(errorInfo);
                errorText.setTextColor(getResources().getColor(R.color.ifund_color_323232));
            } else {

                // For a record that has error info but has not failed, turn-in uses the base text.
                // fromWhere 3 adds the buy suffix and fromWhere 2 adds the turn-in suffix, while
                // other sources get no suffix. Turn-out uses a single fixed text.
                if (presenter.isTurnIn()) {
                    String errorInfo = getString(R.string.ifund_super_coin_turn_in_error_text);
                    if (fromWhere == 3) {
                        errorInfo += getString(R.string.ifund_super_coin_buy_error_text_suffix);
                    } else if (fromWhere == 2) {
                        errorInfo += getString(R.string.ifund_super_coin_turn_in_error_text_suffix);
                    }

                    errorText.setText(errorInfo);
                } else {
                    errorText.setText(getString(R.string.ifund_super_coin_turn_out_error_text));
                }
                errorText.setTextColor(getResources().getColor(R.color.ifund_color_999999));
            }
        }

        updateActionButtons(detail);
        // For fromWhere 3, retry only posts the event, tagged ".retry" when failed and ".recharge"
        // otherwise. It then finishes the host activity.
        if (fromWhere == 3) {
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (presenter.isFailed(detail)) {
                        postEvent(buildPageName(new String[]{".retry"}), "trade_buy_fund"+"_"+superFundCode);
                    } else {
                        postEvent(buildPageName(new String[]{".recharge"}), "trade_buy_fund"+"_"+superFundCode);
                    }


                    getActivity().finish();

                }
            });

        }

        // For fromWhere 2, retry pops this fragment off the back stack and then posts an event.
        // changeType "1" is tagged as sell and any other value as buy; the suffix is ".retry" when
        // failed and ".resell" or ".rebuy" otherwise.
        if (fromWhere == 2) {
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().getSupportFragmentManager().popBackStack();

                    if ("1".equals(detail.getChangeType())) {
                        if (presenter.isFailed(detail)) {
                            postEvent(buildPageName(new String[]{".retry"}), "trade_sell_super"+"_"+superFundCode);
                        } else {
                            postEvent(buildPageName(new String[]{".resell"}), "trade_sell_super"+"_"+superFundCode);
                        }

                    } else {
                        if (presenter.isFailed(detail)) {
                            postEvent(buildPageName(new String[]{".retry"}), "trade_buy_super"+"_"+superFundCode);
                        } else {
                            postEvent(buildPageName(new String[]{".rebuy"}), "trade_buy_super"+"_"+superFundCode);
                        }
                    }

                }
            });
        }


    }

    private void updateActionButtons(final SuperCoinDetailBean detail) {
        //根据fromWhere来决定显示按钮
        if (fromWhere == 1 || fromWhere == 4) {
            // fromWhere 1 and 4 never show the action buttons, whatever the record status.
            contactButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
        } else {
            // Both buttons appear only for failed or timed-out records. The contact button opens
            // the feedback page and tags the event ".service.fail" or ".service.timeout".
            if (presenter.isFailed(detail) || presenter.isTimeout(detail)) {
                contactButton.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);

                contactButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewLauncher.openFeedback((Activity) getActivity());
                        if (presenter.isFailed(detail)) {
                            postEvent(buildPageName(new String[]{".service.fail"}), "func_fankui");
                        } else {
                            postEvent(buildPageName(new String[]{".service.timeout"}), "func_fankui");
                        }

                    }
                });


            } else {
                contactButton.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
            }

            // The retry label depends on status. Failed records read "retry". Timed-out turn-in
            // records get the new-buy label for fromWhere 3 and the new turn-in label otherwise.
            // Timed-out turn-out records get the new turn-out label.
            if (presenter.isFailed(detail)) {
                retryButton.setText(getString(R.string.ifund_retry));
            }

            if (presenter.isTimeout(detail)) {
                if (presenter.isTurnIn()) {
                    if (fromWhere == 3) {
                        retryButton.setText(getString(R.string.ifund_retry_new_buy));
                    } else {
                        retryButton.setText(getString(R.string.ifund_retry_new_tun_in));
                    }

                } else {
                    retryButton.setText(getString(R.string.ifund_retry_new_tun_out));
                }
            }
        }
    }

    /**
     * 是否有基金信息
     */
    private boolean hasFundInfo(SuperCoinDetailBean bean) {
        // Change codes "01", "02" and "11" are the only ones that carry a fund name and code.
        return "01".equals(bean.getChangeCode()) || "02".equals(bean.getChangeCode()) || "11".equals(bean.getChangeCode());
    }


    /**
     * Always returns true, so the back press counts as handled. fromWhere 2 finishes the activity.
     * fromWhere 3 first closes a PayPopActivity and then finishes. Other values finish when at
     * most one back-stack entry remains, and otherwise pop a single entry.
     */
    @Override
    public boolean onBackPressed() {
        if (fromWhere == 2) {
            getActivity().finish();
        } else if (fromWhere == 3) {
            finishPayPopActivities();
            getActivity().finish();
        } else if (getFragmentManager().getBackStackEntryCount() <= 1) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
        return true;
    }

    private void finishPayPopActivities() {
        // Walks the ActivityStack list in order and maps each entry through
        // Utils.getActivityPlugin. Only the first PayPopActivity found is finished, and the loop
        // stops there.
        ArrayList<Activity> activities = ActivityStack.getInstance().getActivities();
        for (int i = 0; i < activities.size(); i++) {
            Activity act = Utils.getActivityPlugin(activities.get(i));
            if (act instanceof PayPopActivity) {
                act.finish();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls cancelAll on the shared VolleyUtils instance once the fragment is destroyed.
        VolleyUtils.getInstance().cancelAll();
    }


    /**
     * Same as newInstanceWithFundCode with no fund code, so "super_fund_code" is left out of the
     * arguments.
     */
    public static SuperCoinDetailFragment newInstance(String appSheetSerialNo, String type, int fromWhere) {
        return newInstanceWithFundCode(appSheetSerialNo, type, fromWhere, null);
    }

    /**
     * A fund code is stored only when it is non-empty. Otherwise onCreate reads null for it.
     */
    public static SuperCoinDetailFragment newInstanceWithFundCode(String appSheetSerialNo, String type, int fromWhere, String fundCode) {
        SuperCoinDetailFragment fragment = new SuperCoinDetailFragment();
        Bundle args = new Bundle();
        args.putString("appSheetSerialNo", appSheetSerialNo);
        args.putString("type", type);
        args.putInt("from_where", fromWhere);

        if (!TextUtils.isEmpty(fundCode)) {
            args.putString("super_fund_code", fundCode);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like newInstanceWithFundCode, but also stores the turn-in error text when it is non-empty.
     * That text is what showDetail places in front of failure messages.
     */
    public static SuperCoinDetailFragment newInstanceWithTurnInError(String appSheetSerialNo, String type, int fromWhere, String fundCode, String errorText) {

        SuperCoinDetailFragment fragment = new SuperCoinDetailFragment();
        Bundle args = new Bundle();
        args.putString("appSheetSerialNo", appSheetSerialNo);
        args.putString("type", type);
        args.putInt("from_where", fromWhere);

        if (!TextUtils.isEmpty(fundCode)) {
            args.putString("super_fund_code", fundCode);
        }
        if (!TextUtils.isEmpty(errorText)) {
            args.putString("super_coin_turn_in_error", errorText);
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener and the bean are stored only when non-null, so onCreate gets null for whichever
     * was not given.
     */
    public static SuperCoinDetailFragment newInstanceWithTradeDetail(String appSheetSerialNo, String type, int fromWhere,
                                                                     String fundCode, ResumeEventCallback payBuriedPointListener, SuperCoinDetailBean tradeDetailBean) {
        SuperCoinDetailFragment fragment = new SuperCoinDetailFragment();
        Bundle args = new Bundle();
        args.putString("appSheetSerialNo", appSheetSerialNo);
        args.putString("type", type);
        args.putInt("from_where", fromWhere);

        if (!TextUtils.isEmpty(fundCode)) {
            args.putString("super_fund_code", fundCode);
        }

        if (payBuriedPointListener != null) {
            args.putParcelable("pay_buried_point_listener", payBuriedPointListener);
        }

        if (tradeDetailBean != null) {
            args.putParcelable("from_trade_detail_bean", tradeDetailBean);
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the fragment into R.id.content, then constructs a DetailPresenter with it. The
     * presenter object is not kept here.
     */
    public static void showInActivity(FragmentActivity parent, String appSheetSerialNo, String type, int fromWhere, String fundCode) {
        SuperCoinDetailFragment superCoinDetailFragment = SuperCoinDetailFragment.newInstanceWithFundCode(appSheetSerialNo, type, fromWhere, fundCode);
        ActivityUtils.addFragmentToActivity(parent.getSupportFragmentManager(), superCoinDetailFragment, R.id.content);
        new DetailPresenter(superCoinDetailFragment);
    }

    public static void showInActivityDefault(FragmentActivity parent, String appSheetSerialNo, String type, int fromWhere) {
        showInActivity(parent, appSheetSerialNo, type, fromWhere, null);
    }

    @Override
    public void showTimeLine(ArrayList<TimeLineModel> timeLine) {

        // Replaces the adapter's list reference with the given list and redraws. Passing null
        // would make getCount fail on the next layout, because it calls size().
        adapter.updateItems(timeLine);
    }


    /**
     * Holds the timeline steps for timeList. getView inflates one row per step, and the row's
     * status picks the marker icon, the text color and how the connecting lines are drawn.
     */
    class TimeLineAdapter extends BaseAdapter {

        private List<TimeLineModel> items;

        /**
         * Constructor
         *
         * @param items The items to add to the timeline
         */
        public TimeLineAdapter(List<TimeLineModel> items) {
            this.items = items;
        }

        /**
         * Sets timeline items
         *
         * @param items List of timeline items
         */
        public void setItems(List<TimeLineModel> items) {
            this.items = items;
        }

        /**
         * Updates the items with a new timeline
         *
         * @param items List of timeline items
         */
        public void updateItems(List<TimeLineModel> items) {
            // The list is swapped by reference, and notifyDataSetChanged then makes the ListView
            // ask for the rows again.
            setItems(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Get the time line model at a given position
         *
         * @param i The position
         * @return The {@link TimeLineModel} at the given position
         */
        public TimeLineModel getTimeLineAt(int i) {
            return items.get(i);
        }

        @Override
        public Object getItem(int i) {
            return getTimeLineAt(i);
        }

        @Override
        public long getItemId(int i) {
            // The position itself is used as the id, so ids are not stable across updates.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.ifund_time_line_vertical, parent, false);
            TimelineView timelineView = (TimelineView) convertView.findViewById(R.id.time_marker);
            TextView timeLineActionText = (TextView) convertView.findViewById(R.id.time_line_up_text);
            TextView timeLineTimeText = (TextView) convertView.findViewById(R.id.time_line_below_text);
            TimeLineModel timeLineModel = getTimeLineAt(position);

            Drawable markerDrawable = getMarkerDrawable(timeLineModel);
            timelineView.setMarker(markerDrawable);

            Drawable lineDrawable = getTimeLineDrawable(timeLineModel);

            // Line layout follows the row count and position. With 1 row, initLine(3) is used. For
            // the rest, position 0 uses initLine(1) with an end line, and the last row uses
            // initLine(2) with a start line. For example, with 4 rows, rows 1 and 2 get both
            // lines, colored by their own status.
            if (getCount() == 1) {
                timelineView.initLine(3);
            } else if (getCount() == 2) {
                if (position == 0) {
                    timelineView.initLine(1);
                    timelineView.setEndLine(lineDrawable);
                } else {
                    timelineView.initLine(2);
                    timelineView.setStartLine(lineDrawable);
                }
            } else {

                if (position == 0) {
                    timelineView.initLine(1);
                    timelineView.setEndLine(lineDrawable);
                } else if (position == getCount() - 1) {
                    timelineView.initLine(2);
                    timelineView.setStartLine(lineDrawable);
                } else {
                    int lineId;
                    // Middle rows choose blue or gray the same way getTimeLineDrawable does. Two
                    // separate Drawable objects are loaded for the start and end lines.
                    if (timeLineModel.getStatus() == TimelineView.Status.COMPLETED) {
                        lineId = R.drawable.ifund_time_line_blue;
                    } else {
                        lineId = R.drawable.ifund_time_line_gray;
                    }
                    Drawable dr = getResources().getDrawable(lineId);
                    timelineView.setEndLine(getResources().getDrawable(lineId));
                    timelineView.setStartLine(dr);
                }
            }
            timeLineActionText.setText(timeLineModel.getMessage());
            timeLineTimeText.setText(timeLineModel.getDate());

            // Completed steps use the dark text color, and every other status uses gray.
            if (timeLineModel.getStatus() == TimelineView.Status.COMPLETED) {
                timeLineActionText.setTextColor(getResources().getColor(R.color.ifund_color_323232));
            } else {
                timeLineActionText.setTextColor(getResources().getColor(R.color.ifund_color_999999));
            }
            return convertView;
        }

        /**
         * Get the marker drawable
         *
         * @param timeLineModel The time line model
         * @return Drawable
         */
        private Drawable getMarkerDrawable(TimeLineModel timeLineModel) {
            // Starts from the success icon. FAIL, ACTIVE and INACTIVE each replace it, so
            // COMPLETED and any other status keep the success icon.
            int markerId = R.drawable.ifund_timeline_success;
            if (timeLineModel.getStatus() == TimelineView.Status.FAIL) {
                markerId = R.drawable.ifund_time_line_failed;
            }
            if (timeLineModel.getStatus() == TimelineView.Status.ACTIVE) {
                markerId = R.drawable.ifund_time_fixing;
            }
            if (timeLineModel.getStatus() == TimelineView.Status.INACTIVE) {
                markerId = R.drawable.ifund_time_in_active;
            }
            return getResources().getDrawable(markerId);
        }

    }


    /**
     * Returns blue for COMPLETED and gray for any other status. Only the first and last rows use
     * it, each for its single connecting line.
     */
    private Drawable getTimeLineDrawable(TimeLineModel timeLineModel) {
        int timeLineId;
        if (timeLineModel.getStatus() == TimelineView.Status.COMPLETED) {
            timeLineId = R.drawable.ifund_time_line_blue;
        } else {
            timeLineId = R.drawable.ifund_time_line_gray;
        }
        return getResources().getDrawable(timeLineId);
    }
}
