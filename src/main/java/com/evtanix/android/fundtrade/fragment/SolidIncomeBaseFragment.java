/*
 * Shows one held fixed-income fund position. It inflates a layout chosen by the subclass once and
 * keeps it, reloads the position detail from the trade service on every resume and on network
 * reconnect, and binds the first returned record into the title, the header and two sections the
 * subclass supplies. Subclasses provide the layout id, view setup, expiry check and bottom and
 * extra binding. Shared helpers build the "buy next period" and redemption cards, submit a reserve
 * revoke, and run a trade-password dialog checked by the server. Errors go through one reusable
 * dialog that messageHandler dismisses three seconds later. The cursorData and needRefresh fields
 * link the load path, the revoke path and the offline fallback.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.net.NetworkUtil;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.util.dialog.contentview.DialogContentViewUtil;
import com.evtanix.android.bank.util.dialog.contentview.SolidIncomeInputPasswordView;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.SolidIncomeNextGoodsCallback;
import com.evtanix.android.bank.widget.SolidIncomeTimeLineBaseLayout;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.SolidIncomeFundInfo;
import com.evtanix.android.fundtrade.obj.SolidIncomeNextGoodsInfo;
import com.evtanix.android.fundtrade.obj.SolidIncomeRenewalInfo;
import com.evtanix.android.fundtrade.view.ConvertFundSpinner;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionCallback;
import unnamed.CustomDialog;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.WebViewLauncher;

/**
 * Network reconnects reach this fragment through ConnectionChangeReceiver's listener interface,
 * which triggers a full reload.
 */
public abstract class SolidIncomeBaseFragment extends BaseFragment implements ConnectionChangeReceiver.NetWorkConnectListener {

    protected TitleBar titleBar;
    protected TextView totalIncomeText;
    protected TextView benchmarksIncomeNumberText;
    protected TextView benchmarksIncomeText;
    protected TextView principalText;
    protected TextView principalNumberText;
    protected TextView deadlineText;
    protected TextView deadlineNumberText;
    protected TextView estimatedEarningsText;
    protected LinearLayout helpLayout;
    protected SolidIncomeTimeLineBaseLayout timeLineLayout;
    /**
     * Set in onCreate to 12dp converted to pixels. It is used as the top, left and right margin of
     * every card made by createItemLayoutParams.
     */
    public int marginPx;
    /**
     * Filled from the "fundCode" argument in buildDetailParams and shown as the title subtitle
     * until the response record replaces it.
     */
    protected String fundCode;

    /**
     * Kept across view recreation so onCreateView can hand back the same tree instead of inflating
     * and binding again.
     */
    private View rootView;
    /**
     * Non-null exactly while registered; unregisterNetworkReceiver nulls it so the next
     * onCreateView registers again.
     */
    private ConnectionChangeReceiver connectionReceiver;
    private RelativeLayout netErrorLayout;
    /**
     * Created lazily on the first auto-dismiss dialog and then reused for every later one.
     */
    private Dialog autoDismissDialog;
    /**
     * The what code of the dismissal message currently scheduled, so the next schedule can cancel
     * it; -1 before any has been scheduled.
     */
    private int lastMessageWhat = -1;

    /**
     * Last record bound successfully; showCachedOrError uses it to decide whether earlier data can
     * stay on screen after a failed reload.
     */
    private SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorData;
    /**
     * Set true just before a reload that follows a finished action (revoke success, message 1003).
     * A successful bind clears it, and so does the fallback in showCachedOrError.
     */
    private boolean needRefresh;
    /**
     * Runtime class simple name, used as the Volley tag for next-goods requests so cancelRequests
     * can cancel those tagged with it.
     */
    protected String simpleName;
    protected String fundName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view is created, so marginPx is ready when cards are built.
        initFields();
    }

    private void initFields() {
        marginPx = DpToPXUtil.dipTopx(getContext(), 12.0F);
        simpleName = getClass().getSimpleName();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Called on each view creation; the null guard inside keeps it to one registration, and
        // onDestroyView unregisters, pairing one of each per view lifetime.
        registerNetworkReceiver();

        // A retained root may still hang on its old container, for example when returning from the
        // back stack. Android refuses to add a view that already has a parent, so it is detached
        // first. Binding is skipped because the view fields still point into this same tree.
        if (null != rootView) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
            bindViews(rootView);
            initLayoutViews(rootView);
        }

        return rootView;
    }

    private void registerNetworkReceiver() {
        if (connectionReceiver == null) {
            connectionReceiver = ConnectionChangeReceiver.registerConnectionChangeReceiver(getActivity());
            // Routes reconnect events to onNetworkConnected, which reloads detail and description.
            connectionReceiver.setNetworkConnectListener(this);
        }
    }

    /**
     * Caches the header views by id. The layout from getLayoutId must contain title_bar and
     * head_help at least, since listeners are set on them right away.
     */
    private void bindViews(View rootView) {
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        totalIncomeText = (TextView) rootView.findViewById(R.id.head_total_income_text);
        benchmarksIncomeNumberText = (TextView) rootView.findViewById(R.id.head_benchmarks_income_number_text);
        principalNumberText = (TextView) rootView.findViewById(R.id.head_principal_number_text);
        deadlineNumberText = (TextView) rootView.findViewById(R.id.head_deadline_number_text);
        deadlineText = (TextView) rootView.findViewById(R.id.head_deadline_text);
        estimatedEarningsText = (TextView) rootView.findViewById(R.id.head_estimated_earnings_text);
        helpLayout = (LinearLayout) rootView.findViewById(R.id.head_help);
        principalText = (TextView) rootView.findViewById(R.id.head_principal_text);
        benchmarksIncomeText = (TextView) rootView.findViewById(R.id.head_benchmarks_income_text);
        timeLineLayout = (SolidIncomeTimeLineBaseLayout) rootView.findViewById(R.id.page_time_line);
        netErrorLayout = (RelativeLayout) rootView.findViewById(R.id.net_error_default_layout);

        // Both clicks go to this fragment's onClick, which tells them apart by view id.
        titleBar.setLeftBtnOnClickListener(this);
        helpLayout.setOnClickListener(this);
    }

    /**
     * Called once, right after bindViews, on first inflation only; it is not called again when the
     * cached root is reused.
     */
    protected abstract void initLayoutViews(View view);

    /**
     * The returned layout must contain every id looked up in bindViews.
     */
    protected abstract int getLayoutId();

    @Override
    public void onClick(View v) {
        // Left button goes back; the help area logs an analytics event and then opens the earnings
        // explanation. Other ids are ignored.
        int id = v.getId();
        if (id == R.id.left_btn) {
            goBack();
        } else if (id == R.id.head_help) {
            postEventMethod("gushou_chicang_shouyishuoming");
            showEarningsDescDialog();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as handled, so the host does nothing further.
        goBack();
        return true;
    }

    private void goBack() {
        // With two or more entries the top one is popped; with one or none the whole activity
        // finishes, e.g. a count of 1 finishes rather than popping.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    private void openProductDetail(String title, String code, String initDate) {
        // Opens the product page in a web view for the given fund name, code and start date.
        WebViewLauncher.launch(getActivity(), title, code, null, initDate);
    }

    private void showEarningsDescDialog() {
        // The dialog has only a confirm button, and it just dismisses.
        createNoTitleDialog(getActivity(), getString(R.string.ifund_daily_earning_des),
                getString(R.string.ifund_queren_key), new CustomDialog.DialogButtonListener() {
                    @Override
                    public void onButtonClick(Context context, CustomDialog dialog, Dialog dialog1, int where, int which) {
                        dialog1.dismiss();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the detail and the description request are skipped whenever RequestManager2 says to
        // skip for this activity.
        if (!RequestManager2.shouldSkipRequest(getActivity())) {
            requestDetailData();
            requestDescription();
        }
    }

    /**
     * Shows the progress dialog and sends the detail request. On data it decodes UTF-8, parses and
     * validates the response, then on the UI thread stores the first record, clears needRefresh
     * and binds it. Every failure ends in the fail dialog; network errors also go through
     * showCachedOrError.
     */
    protected void requestDetailData() {
        String url = buildDetailUrl();

        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        // buildDetailParams also copies fund code and name from the arguments and refreshes the
        // title, so the title is set before the response arrives.
        requestParams.params = buildDetailParams();
        requestParams.method = 0;
        requestParams.requestType = 100;
        showProcessDialog();
        RequestManager2.request(requestParams, new RequestCallback() {
            @Override
            public void onData(byte[] bytes, String s) {
                try {
                    // Dismissed first, so every branch below, the exception path included, leaves
                    // no progress dialog behind.
                    dismissProcessDialog();
                    if (null == bytes) {
                        String defaultTip = getResources().getString(R.string.ifund_error_request_tips2);
                        showErrorMessage(defaultTip);
                        return;
                    }
                    String response = new String(bytes, "utf-8");
                    final SolidIncomeFundInfo info = SolidIncomeFundInfo.parseNetworkResponse(response);
                    // Null info, missing single data or a return code other than "0000" shows the
                    // server message, or a default tip when that is empty.
                    if (isResponseInvalid(info)) {
                        String defaultTip = getResources().getString(R.string.ifund_error_request_tips2);
                        String showMessage = Utils.isTextNull(info.getMessage()) ? defaultTip : info.getMessage();
                        showErrorMessage(showMessage);
                        return;
                    } else if (isRetCodeFailed(info)) {
                        showErrorMessage(info.getMessage());
                        return;
                    }

                    // Binding is posted to the UI handler; the isAdded check stops view and
                    // resource access when the fragment was detached while the request was in
                    // flight.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                // Only the first element of ov_cursor is bound and kept as
                                // cursorData.
                                cursorData = info.getSingleData().getOv_cursor().get(0);
                                setNeedRefresh(false);
                                bindCursorData(cursorData);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Decoding or parsing failures land here; the isAdded guard is there because
                    // getResources needs an attached fragment.
                    if (isAdded()) {
                        String defaultTip = getResources().getString(R.string.ifund_error_request_tips2);
                        showErrorMessage(defaultTip);
                    }
                }
            }

            @Override
            public void onError(Object o, String s) {
                dismissProcessDialog();
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        // Offline shows the check-network tip plus the net error layout; otherwise
                        // the generic tip. Either way showCachedOrError then decides what stays
                        // visible.
                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                            showErrorMessage(getString(R.string.ifund_check_net));
                            setNetErrorVisibility(View.VISIBLE);
                        } else {
                            String defaultTip = getResources().getString(R.string.ifund_error_request_tips2);
                            showErrorMessage(defaultTip);
                        }
                        showCachedOrError();
                    }
                });
            }
        }, getActivity(), true);
    }

    /**
     * Fetches a text resource holding JSON with a "desc" field from the quotes host and puts it in
     * benchmarksIncomeText. An empty "desc" shows the default string; request errors leave the
     * label as it is.
     */
    protected void requestDescription() {
        String url = Utils.getIfundHangqingUrl("/public/ruanWen/gsdesc.txt");
        RequestParams params = new RequestParams();
        params.url = url;
        params.method = 0;
        params.requestType = 100;
        RequestManager2.requestWithContext(params, new RequestCallback() {
            @Override
            public void onData(byte[] bs, String s) {
                String respStr = null;
                JSONObject json = null;
                // Null bytes mean no update at all.
                if (bs != null) {
                    try {
                        respStr = new String(bs, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        // A parse failure leaves json null, which skips the label update below.
                        json = new JSONObject(respStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (json != null && isAdded()) {
                        final String desc = json.optString("desc");
                        final String description = TextUtils.isEmpty(desc) ? getString(R.string.ifund_default_str) : desc;
                        // The text is set through runOnUiThread because this callback is not bound
                        // to the main thread here.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                benchmarksIncomeText.setText(description);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Object o, String s) {
            }
        }, getContext());
    }

    /**
     * Shortens a date string whose first four characters are the year. If they equal
     * bean.getNowTime(), it returns characters 4–5, a dash, then the rest: e.g. an eight-character
     * "YYYYMMDD" with nowTime "YYYY" gives "MM-DD". Another year returns the input unchanged.
     * Empty input, empty nowTime or length 5 or less gives "". bean must be non-null.
     */
    public String formatStartDate(String startDate, SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        if (!Utils.isEmpty(startDate) && !Utils.isEmpty(bean.getNowTime())) {
            if (startDate.length() > 5) {
                String year = startDate.substring(0, 4);
                String yearNow = bean.getNowTime();
                if (year.equals(yearNow)) {
                    startDate = startDate.substring(4, 6) + "-" + startDate.substring(6, startDate.length());
                }
            } else {
                startDate = "";
            }
        } else {
            startDate = "";
        }
        return startDate;
    }

    /**
     * Posts to the UI handler so request callbacks on any thread can call it; the message becomes
     * the title and the empty content hides the content line.
     */
    protected void showErrorMessage(final String message) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                showFailDialog(message, "");
            }
        });
    }

    /**
     * True for null info, null single data or any return code other than "0000".
     */
    protected boolean isResponseInvalid(SolidIncomeFundInfo info) {
        return null == info ||
                null == info.getSingleData() ||
                !"0000".equals(info.getSingleData().getOvRETCODE());
    }

    /**
     * Assumes info and single data are non-null; it is only reached after isResponseInvalid
     * returned false.
     */
    protected boolean isRetCodeFailed(SolidIncomeFundInfo info) {
        return !"0000".equals(info.getSingleData().getOvRETCODE());
    }

    /**
     * Only checks for null info or null single data; the return code is checked separately by
     * isRenewalRetCodeFailed.
     */
    protected boolean isRenewalInvalid(SolidIncomeRenewalInfo info) {
        return !(null != info && null != info.getSingleData());
    }

    /**
     * Assumes isRenewalInvalid already returned false, as single data is read without a null
     * check.
     */
    protected boolean isRenewalRetCodeFailed(SolidIncomeRenewalInfo info) {
        return !"0000".equals(info.getSingleData().getOvRETCODE());
    }

    @NonNull
    private String buildDetailUrl() {
        // Trade host path with the activity-specific suffix appended after it.
        return Utils.getIfundTradeUrl("/rs/incomequery/querygssinglepositionhome/") + FundTradeHelper.getUrlSuffix(getActivity());
    }

    @NonNull
    private HashMap<String, String> buildDetailParams() {
        HashMap<String, String> params = new HashMap<>();
        Bundle bundle = getArguments();
        if (null != bundle) {
            String fundCode = bundle.getString("fundCode");
            params.put("transactionAccountId", bundle.getString("solid_income_account_id"));
            params.put("fundCode", fundCode);
            this.fundCode = fundCode;
            this.fundName = bundle.getString("fundName");
            refreshTitle();
        }
        return params;
    }

    /**
     * Subclasses decide from the record whether the position is in its expired state.
     */
    protected abstract boolean isExpiredState(SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean);

    /**
     * Needs bindViews to have run, since netErrorLayout is only set there.
     */
    protected void setNetErrorVisibility(int visibility) {
        netErrorLayout.setVisibility(visibility);
    }

    protected void refreshTitle() {
        // Size is adjusted before the text is set so a long name never lays out at the larger size
        // first.
        adjustTitleSize(fundName);
        titleBar.setTopTitleStr(this.fundName);
        titleBar.setBottomTitleStr(fundCode);
    }

    /**
     * Names longer than 19 characters switch to the smaller dimension size, e.g. 20 characters
     * shrink and 19 do not. This method never restores the size, so once shrunk it stays shrunk
     * for this title bar.
     */
    private void adjustTitleSize(String name) {
        if (!Utils.isTextNull(name) && name.length() > 19) {
            titleBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ifund_text_size_11));
        }
    }

    /**
     * Hides the net error layout, then binds in a fixed order: title, header, then the subclass
     * bottom and extra sections. Each step is overridable on its own.
     */
    protected void bindCursorData(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        setNetErrorVisibility(View.GONE);

        bindTitleActions(bean);
        bindHeaderValues(bean);
        bindBottomView(bean);
        bindExtraInfo(bean);
    }

    protected void bindTitleActions(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        // Values from the response record replace the argument-based title set in
        // buildDetailParams.
        adjustTitleSize(bean.getVc_fundname());
        titleBar.setTopTitleStr(bean.getVc_fundname());
        titleBar.setBottomTitleStr(bean.getVc_fundcode());
        // The right text opens the product detail page for this fund, after logging an analytics
        // event.
        titleBar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postEventMethod("gushou_chicang_chanpinxiangqing");
                openProductDetail(bean.getVc_fundname(), bean.getVc_fundcode(), bean.getVc_startdate());
            }
        });
    }

    /**
     * Each header value falls back to "--" or the default string when missing, so a partial record
     * still fills every label.
     */
    protected void bindHeaderValues(SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        // 更新昨日收益与日期
        estimatedEarningsText.setText(getString(R.string.ifund_head_yesterday_income_default) +
                (" " + getString(R.string.ifund_solid_income_title_code_default, Utils.insertCrossBar(bean.getNd_incomedate()))));
        // 累计收益
        totalIncomeText.setText(textOrDash(bean.getNd_income()));
        // 当前基准
        benchmarksIncomeNumberText.setText(textOrDash(bean.getYearsy()) + getResources().getString(R.string.ifund_rate_unit));
        // 本金
        principalText.setText(getString(R.string.ifund_head_principal_yuan));
        principalNumberText.setText(textOrDash(bean.getNd_cost()));

        // deadline 和 restDays
        String deadline = bean.getDeadline();
        // Empty deadline and rest-day values show the default string inside their format strings
        // instead.
        deadline = Utils.isEmpty(deadline) ? getString(R.string.ifund_default_str) : deadline;
        deadlineText.setText(getString(R.string.ifund_head_deadline_format, deadline));

        String restDay = bean.getNd_restday();
        restDay = Utils.isEmpty(restDay) ? getString(R.string.ifund_default_str) : restDay;
        deadlineNumberText.setText(getString(R.string.ifund_head_reset_day_format, restDay));
    }

    /**
     * Returns "--" whenever Utils.isTextNull says the text is missing; otherwise the text itself.
     */
    protected String textOrDash(String text) {
        return Utils.isTextNull(text) ? "--" : text;
    }

    /**
     * Inflates the "buy next period" card, applies the shared card margins and binds it; the
     * caller adds it to its own container.
     */
    protected View createBuyNextView(SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        View buyNextView = View.inflate(getContext(), R.layout.ifund_solid_income_expire_buy_next, null);
        buyNextView.setLayoutParams(createItemLayoutParams());

        bindBuyNextView(buyNextView, bean);

        return buyNextView;
    }

    private void bindBuyNextView(View view, final SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        RelativeLayout confirmed = (RelativeLayout) view.findViewById(R.id.solid_income_buy_next_confirmed);
        RelativeLayout notConfirmed = (RelativeLayout) view.findViewById(R.id.solid_income_buy_next_not_confirm);

        // An empty target fund code means no next-period product has been confirmed. That case
        // shows the not-confirmed panel, which loads a default offer remotely. Otherwise the
        // confirmed panel shows the target fund and opens its detail page on click.
        boolean notConfirmStatus = Utils.isTextNull(bean.getVc_targetfundcode());

        if (notConfirmStatus) {
            notConfirmed.setVisibility(View.VISIBLE);
            confirmed.setVisibility(View.GONE);
            bindBuyNextNotConfirmedView(view, bean);
        } else {
            confirmed.setVisibility(View.VISIBLE);
            notConfirmed.setVisibility(View.GONE);
            bindBuyNextConfirmedView(view, bean);
            confirmed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postEventMethod("gushou_chicang_xiaqixiangqing");
                    openProductDetail(bean.getVc_targetfundname(), bean.getVc_targetfundcode(), bean.getVc_targetstartdate());
                }
            });
        }
    }

    /**
     * Inflates the redemption card, binds the payout bank text and applies the shared card
     * margins.
     */
    protected View createRedemptionView(SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        View redemption = View.inflate(getContext(), R.layout.ifund_solid_income_expire_redemption, null);
        bindRedemptionView(redemption, bean);
        redemption.setLayoutParams(createItemLayoutParams());

        return redemption;
    }

    private void bindRedemptionView(View value, SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        ConvertFundSpinner bankSelect = (ConvertFundSpinner) value.findViewById(R.id.solid_income_bank_select);
        // The spinner is made unclickable and used only to display the bank name and bank code in
        // a fixed label.
        bankSelect.setClickable(false);
        bankSelect.setText(String.format("赎回方式：%s（尾号%s）", bean.getVc_bankname(), bean.getVc_bankcode()));
    }

    /**
     * Appends the rate and expiration units directly; unlike the header there is no "--" fallback,
     * so missing values show as they come from the getters.
     */
    private void bindBuyNextConfirmedView(View buyNextView, SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        TextView buyNextName = (TextView) buyNextView.findViewById(R.id.solid_income_buy_next_goods_name);
        TextView buyNextSyl = (TextView) buyNextView.findViewById(R.id.solid_income_buy_next_goods_syl);
        TextView buyNextDeadline = (TextView) buyNextView.findViewById(R.id.solid_income_buy_next_goods_deadline);

        buyNextName.setText(bean.getVc_targetfundname());
        buyNextSyl.setText(bean.getVc_targetyearsy() + getResources().getString(R.string.ifund_rate_unit));
        buyNextDeadline.setText(bean.getVc_targetdeadline() + getString(R.string.ifund_financing_expiration_unit));
    }

    /**
     * Loads the per-fund default next-goods text from the quotes host, tagged with simpleName so
     * onDestroy can cancel it. The callback type produces a SolidIncomeNextGoodsInfo, which is
     * cast here.
     */
    private void bindBuyNextNotConfirmedView(View view, final SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        final TextView expectedYieldText = (TextView) view.findViewById(R.id.solid_income_buy_next_syl);
        final TextView deadlineText = (TextView) view.findViewById(R.id.solid_income_buy_next_deadline);
        final ImageView helpIcon = (ImageView) view.findViewById(R.id.solid_income_buy_next_help);
        String url = Utils.getIfundHangqingUrl(String.format("/public/ruanWen/defaultgushou_%s.txt", bean.getVc_fundcode()));
        VolleyUtils.get().tag(simpleName).url(url).build().execute(new SolidIncomeNextGoodsCallback() {
            @Override
            public void onSuccess(Object response) {
                SolidIncomeNextGoodsInfo info = (SolidIncomeNextGoodsInfo) response;
                applyNextGoods(info);
            }

            public void applyNextGoods(final SolidIncomeNextGoodsInfo info) {
                // The offer is stored on the bean before binding, so other code holding the same
                // bean can read the blurred fields.
                saveBlurredFields(info);
                bindNextGoodsViews(info);
            }

            private void saveBlurredFields(SolidIncomeNextGoodsInfo info) {
                bean.setBlurredYearsy(info.getYearsy());
                bean.setBlurredDeadline(info.getDeadline());
                bean.setBlurredDescription(info.getDescription());
                bean.setBlurredNotice(info.getNotice());
            }

            private void bindNextGoodsViews(final SolidIncomeNextGoodsInfo info) {
                expectedYieldText.setText(info.getYearsy());
                deadlineText.setText(info.getDeadline());
                // The help icon opens a cancelable instruction dialog with the offer description
                // and a close button.
                helpIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postEventMethod("gushou_chicang_xiaqixiangqing");
                        showDescDialog();
                    }

                    private void showDescDialog() {
                        DialogUtil.getInstructionDialogBuilder(getContext())
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .setContentText(info.getDescription())
                                .setTitle(getString(R.string.ifund_solid_income_renewal_next_fund_desc))
                                .setNeutralButton(getString(R.string.ifund_button_close), null)
                                .create().show();
                    }
                });
            }

            // On failure the card keeps the layout's default texts and the bean's blurred fields
            // stay unchanged.
            @Override
            public void onError(Exception e) {
                // ignored
            }
        });
    }

    protected abstract void bindBottomView(SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean);

    protected abstract void bindExtraInfo(SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean);

    /**
     * Sends the reserve-revoke request behind the trade progress dialog. Only a parsed response
     * with return code "0000" counts as success. Success sets needRefresh and reloads the detail
     * on the UI thread; every other outcome shows the fail dialog.
     */
    protected void submitReserveRevoke(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        String url = buildRevokeUrl();

        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        requestParams.params = buildRevokeParams(bean);
        requestParams.method = 1;
        requestParams.requestType = 100;

        // Same wait dialog as showProcessDialog.
        showTradeProcessDialog(getString(R.string.ifund_ft_wait_tips), getString(R.string.ifund_ft_do_not_close_widow));
        RequestManager2.request(requestParams, new RequestCallback() {
            @Override
            public void onData(byte[] bytes, String s) {
                dismissTradeProcessDialog();
                try {
                    if (null == bytes) {
                        String defaultTip = getResources().getString(R.string.ifund_error_request_tips2);
                        showErrorMessage(defaultTip);
                    } else {
                        String response = new String(bytes, "utf-8");
                        final SolidIncomeRenewalInfo info = SolidIncomeRenewalInfo.parseNetworkResponse(response);

                        // Null info or missing single data shows the server message or the default
                        // tip; a code other than "0000" shows the server message.
                        if (isRenewalInvalid(info)) {
                            String defaultTip = getResources().getString(R.string.ifund_error_request_tips2);
                            String showMessage = Utils.isTextNull(info.getMessage()) ? defaultTip : info.getMessage();
                            showErrorMessage(showMessage);
                        } else if (isRenewalRetCodeFailed(info)) {
                            showErrorMessage(info.getMessage());
                        } else {
                            mUiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // needRefresh is raised before the reload. A successful load
                                    // clears it, and on network failure showCachedOrError consumes
                                    // it.
                                    setNeedRefresh(true);
                                    requestDetailData();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String defaultTip = getResources().getString(R.string.ifund_error_request_tips2);
                    showErrorMessage(defaultTip);
                }
            }

            @Override
            public void onError(Object o, String s) {
                dismissTradeProcessDialog();
                // Unlike the detail load, this shows no net error layout and no cached fallback;
                // it only reports the failure.
                if (!NetworkUtil.isNetworkConnected(getActivity())) {
                    showErrorMessage(getString(R.string.ifund_check_net));
                } else {
                    String defaultTip = getResources().getString(R.string.ifund_error_request_tips2);
                    showErrorMessage(defaultTip);
                }
            }
        }, getActivity(), true);
    }

    @NonNull
    private String buildRevokeUrl() {
        String uri = "/rs/trade/reserverevoke/";
        return Utils.getIfundTradeUrl(uri) + FundTradeHelper.getUrlSuffix(getActivity());
    }

    @NonNull
    private HashMap<String, String> buildRevokeParams(SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject obj = new JSONObject();
            obj.put("transactionAccountId", bean.getTransactionaccountid());
            obj.put("fundCode", bean.getVc_fundcode());
            String targetCode = bean.getVc_targetfundcode();
            targetCode = Utils.isTextNull(targetCode) ? "" : targetCode;
            obj.put("targetFundCode", targetCode);
            obj.put("maturityDate", bean.getVc_maturityenddate());
            obj.put("amount", bean.getNd_cost());
            obj.put("flag", bean.getVc_isyxy());
            obj.put("operator", Utils.getOperatorId(getActivity()));

            params.put("strRsReserveRevokeDTO", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Full width and content height, with marginPx on top, left and right and no bottom margin.
     */
    private LinearLayout.LayoutParams createItemLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = marginPx;
        layoutParams.leftMargin = marginPx;
        layoutParams.rightMargin = marginPx;
        return layoutParams;
    }

    protected void showProcessDialog() {
        showTradeProcessDialog(getString(R.string.ifund_ft_wait_tips), getString(R.string.ifund_ft_do_not_close_widow));
    }

    protected void dismissProcessDialog() {
        dismissTradeProcessDialog();
    }

    /**
     * Code 4004 makes messageHandler simply dismiss the dialog after the delay.
     */
    protected void showFailDialog(String title, String content) {
        showDialogAndSchedule(title, content, R.drawable.ifund_fail_icon, 4004);
    }

    /**
     * nextMessageWhat picks what happens three seconds later. Codes messageHandler does not handle
     * leave the dialog up until another show call dismisses it.
     */
    protected void showDialogAndSchedule(String title, String content, int iconId, int nextMessageWhat) {
        showAutoDismissDialog(title, content, iconId);
        scheduleDismiss(nextMessageWhat);
    }

    private void showAutoDismissDialog(String title, String content, int iconId) {
        // Any dialog still showing is dismissed first, because the same instance is refilled; it
        // is created once, with the IFundDialog style.
        dismissAutoDialog();
        if (null == autoDismissDialog) {
            autoDismissDialog = new Dialog(getActivity(), R.style.IFundDialog);
        }
        // The content view is set again on each call, so every show starts from the layout's
        // default state.
        autoDismissDialog.setContentView(R.layout.ifund_auto_dismiss_dialoy_view);
        ImageView imageView = (ImageView) autoDismissDialog.findViewById(R.id.auto_dismiss_img);
        TextView titleView = (TextView) autoDismissDialog.findViewById(R.id.dialog_title);
        TextView contentView = (TextView) autoDismissDialog.findViewById(R.id.dialog_message);

        imageView.setImageResource(iconId);
        titleView.setText(title);

        // An empty content hides the second line, so title-only dialogs show just icon and title.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the dialog, cancels the previously scheduled message by its code, then schedules the
     * new one at uptime plus 3000 ms. E.g. two fail dialogs one second apart: the first 4004 is
     * removed and dismissal comes three seconds after the second. The initial -1 removes nothing.
     */
    private void scheduleDismiss(int nextMessageWhat) {
        autoDismissDialog.show();
        messageHandler.removeMessages(lastMessageWhat);
        messageHandler.sendEmptyMessageAtTime(nextMessageWhat, SystemClock.uptimeMillis() + 3000);
        lastMessageWhat = nextMessageWhat;
    }

    // 1001/4004: dismiss, 1003: dismiss and refresh, 1002: dismiss and go back
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                dismissAutoDialog();
            } else if (msg.what == 1003) {
                dismissAutoDialog();
                setNeedRefresh(true);
                requestDetailData();
                requestDescription();
            } else if (msg.what == 4004) {
                dismissAutoDialog();
            } else if (msg.what == 1002) {
                dismissAutoDialog();
                // Pops the activity's support back stack without the entry-count check that goBack
                // makes.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    private void dismissAutoDialog() {
        // Messages can fire after the fragment was detached, so dismissal only happens while added
        // and only if the dialog is showing.
        if (isAdded() && null != autoDismissDialog && autoDismissDialog.isShowing()) {
            autoDismissDialog.dismiss();
        }
    }

    @Override
    public void onNetworkConnected() {
        // Reloads both detail and description whenever connectivity returns.
        requestDetailData();
        requestDescription();
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so the receiver lives only as long as the
        // view.
        unregisterNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        // Cancels next-goods requests tagged with simpleName and clears every pending handler
        // message, so no dismissal or reload runs after destroy.
        cancelRequests();
        removeCallbacks();
        super.onDestroy();
    }

    private void unregisterNetworkReceiver() {
        if (connectionReceiver != null) {
            connectionReceiver.unregisterConnectionChangeReceiver(connectionReceiver, getActivity());
            connectionReceiver = null;
        }
    }

    private void cancelRequests() {
        VolleyUtils.getInstance().cancel(simpleName);
    }

    private void removeCallbacks() {
        if (null != messageHandler) {
            // A null token removes every callback and message queued on this handler.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Does nothing unless a record was loaded before. In that case it hides the net error layout
     * so earlier data stays visible. If a refresh was pending, it clears the flag, hides the
     * timeline, shows the net error layout and calls onDataLoaded.
     */
    private void showCachedOrError() {
        if (cursorData != null) {
            setNetErrorVisibility(View.GONE);
            if (isNeedRefresh()) {
                setNeedRefresh(false);
                timeLineLayout.setVisibility(View.GONE);
                setNetErrorVisibility(View.VISIBLE);
                onDataLoaded();
            }
        }
    }

    /**
     * Empty hook for subclasses; in this class it is only called from the fallback in
     * showCachedOrError.
     */
    protected void onDataLoaded() {
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return this.needRefresh;
    }

    /**
     * Builds the trade-password dialog without showing it; the title changes only when contentText
     * is non-empty. Cancel closes the keyboard and dismisses. OK closes the keyboard and starts
     * verification without dismissing; verifyTradePassword dismisses the dialog only on success.
     */
    public Dialog createPasswordDialog(String contentText, final ActionCallback callback) {
        SolidIncomeInputPasswordView passwordInputView = DialogContentViewUtil.getSolidIncomeInputPasswordView(getActivity());
        final EditText editText = passwordInputView.getEditText();
        if (!TextUtils.isEmpty(contentText)){
            passwordInputView.getTitle().setText(contentText);
        }

        return DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                .setNegativeButton(getString(R.string.ifund_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.closeKeyBoard(getContext(), editText);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.ifund_ok_str), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.closeKeyBoard(getContext(), editText);
                        verifyTradePassword(editText.getText().toString(), callback, dialog);
                    }
                })
                .setContentView(passwordInputView)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create();
    }

    /**
     * Rejects an empty password with a toast. Otherwise it encrypts it with PasswordEncryptor,
     * upper-cases the result and posts it to the check-password endpoint. On return code "0000" it
     * dismisses the dialog and runs the callback when one was given; other codes toast the server
     * message.
     */
    public void verifyTradePassword(String tradePwd, final ActionCallback callback, final DialogInterface dialog) {
        if (TextUtils.isEmpty(tradePwd)) {
            showToast(getString(R.string.ifund_ft_trade_pwd_error2), false);
            return;
        }
        String encryptPwd = PasswordEncryptor.encrypt(tradePwd).toUpperCase();
        // An empty encryption result is reported like an empty password and nothing is sent.
        if (TextUtils.isEmpty(encryptPwd)) {
            showToast(getString(R.string.ifund_ft_trade_pwd_error2), true);
            return;
        }

        // Here the suffix is part of the path passed to getIfundTradeUrl, while the other URL
        // builders append it after the host URL.
        String uri = "/rs/tradeacc/checkpassword/" + FundTradeHelper.getUrlSuffix(getActivity());
        String url = Utils.getIfundTradeUrl(uri);

        RequestParams params = new RequestParams();
        params.url = url;
        HashMap<String, String> value = new HashMap<>();
        value.put("password", encryptPwd);
        params.params = value;

        RequestManager2.request(params, new RequestCallback() {
            @Override
            public void onData(byte[] bytes, String s) {
                if (null == bytes) {
                    showToast(getString(R.string.ifund_ft_response_error_tip), false);
                    return;
                }

                try {
                    String response = new String(bytes, "utf-8");
                    JSONObject jsonObj = new JSONObject(response);
                    String code = jsonObj.optString("code");
                    String message = jsonObj.optString("message");
                    // An empty message is treated as a malformed response, so even code "0000"
                    // needs a non-empty message to succeed.
                    if (TextUtils.isEmpty(message)) {
                        showToast(getString(R.string.ifund_ft_response_error_tip), false);
                        return;
                    }

                    if ("0000".equals(code)) {
                        dialog.dismiss();
                        // The callback is optional; without one a successful check only dismisses
                        // the dialog.
                        if (null != callback) {
                            callback.onAction();
                        }
                    } else {
                        showToast(message, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.ifund_ft_response_error_tip), false);
                }
            }

            @Override
            public void onError(Object o, String s) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
        }, getActivity(), true);
    }
}
