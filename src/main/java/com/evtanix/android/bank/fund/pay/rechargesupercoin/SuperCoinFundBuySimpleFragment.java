/*
 * Shows a confirmation page for buying a fund with the balance of a chosen super-coin account, and
 * sends the purchase to the server as a POST request. The arguments supply a BuyFundBean, the
 * chosen account index and a password; fillData renders the amounts and bank line, and
 * refreshBottomHint picks the hint lines shown at the bottom. The confirm button calls startBuy,
 * which reuses the passed password within five minutes of onCreate and otherwise asks for it in a
 * dialog. Then submitBuyOrder builds a BuyTradeInfo and a FundTradeRequest for a BuyOrderTask,
 * whose handlers set the result code and either report to the dialog's TradeResultView or open the
 * trade process page. Back presses are caught by a dialog that can close every pay activity.
 */
package com.evtanix.android.bank.fund.pay.rechargesupercoin;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.pay.PayPopActivity;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.fundtrade.fragment.BaseFragment;
import com.evtanix.android.fundtrade.obj.BuyFundBean;
import com.evtanix.android.fundtrade.obj.BuyTradeInfo;
import com.evtanix.android.fundtrade.obj.ParamOpenFundAccBean;
import com.evtanix.fund.file.IfundSPConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.RealTimeAccount;
import unnamed.ResumeEventCallback;
import unnamed.PasswordCallback;
import unnamed.TradeResultView;
import unnamed.WebViewLauncher;
import unnamed.FundTradeRequest;
import unnamed.ActionTracker;
import unnamed.RequestManager2;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;
import unnamed.ActivityStack;
import unnamed.Logger2;

/**
 * Also acts as the click listener for the confirm button, so onClick only needs to check which
 * view was tapped.
 */
public class SuperCoinFundBuySimpleFragment extends BaseFragment implements View.OnClickListener {

    private TextView mBtnSure;
    private TextView mHintMessageView;
    private TextView mBuyFundInfoView;
    private TitleBar mTitleBar;
    /**
     * Set only when the password dialog confirms a password; while it is null, the task shows its
     * own progress dialog and opens the result page itself instead of reporting back.
     */
    private TradeResultView mScoinTradeCallback;
    private TextView mBuyFeeView;
    private TextView mBankInfoView;
    private TextView mRateFeeView;
    private LinearLayout mTradeInfoLayout;
    /**
     * The total fee as a two-decimal string, reused for display, for the rate calculation and,
     * through Double.valueOf, as the trade fee of the BuyTradeInfo.
     */
    private String mTotalFee;
    private BuyFundBean mBuyFundBean;
    /**
     * Index into getSuperCoinAccounts(), used both for the bank line and for the account whose
     * fields go into the request.
     */
    private int mSelectedPosition;
    private String mFundCode;
    /**
     * Starts as the password from the arguments and is replaced when the dialog confirms a new
     * one; getParams reads it at send time.
     */
    private String mTradePassword;
    /**
     * Time of onCreate in milliseconds; startBuy measures the password reuse window from here.
     */
    private long mStartTime = 0;
    private String mUserName;
    private String mOperatorId;
    /**
     * Each submitBuyOrder appends one entry, and applyResult fills that same object with the
     * result before the list is passed to the trade process page.
     */
    private ArrayList<BuyTradeInfo> mTradeInfoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The clock starts at creation, not at the moment the password was entered, so the window
        // is counted from when the page opened.
        mStartTime = System.currentTimeMillis();
        mUserName = FundTradeHelper.getUserId(getContext());
        mOperatorId = Utils.getOperatorId(getContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only once; if mRootView already exists it is returned as is and none
        // of the setup below runs again.
        if (Utils.isRootViewNULL(mRootView)) {
            mRootView = inflater.inflate(R.layout.ifund_super_coin_buy_fund_simple_fragment, container, false);
            initViews();
            // parseArguments must run before fillData and initPageName, because both read
            // mBuyFundBean and fail on a null bean.
            parseArguments();
            fillData();
            bindListeners();
            initPageName();
        }
        return mRootView;
    }

    private void initPageName() {
        // pageName is the prefix for every tracking action name built with Utils.jointActionName
        // in this class.
        pageName = "trade_result_charge_super_" + mBuyFundBean.getTzeroFundCode();
    }

    private void initViews() {
        mBtnSure = (TextView) getChildView(R.id.btn_sure);
        mHintMessageView = (TextView) getChildView(R.id.hint_message);
        mBuyFundInfoView = (TextView) getChildView(R.id.buy_fund_info);
        mBuyFeeView = (TextView) getChildView(R.id.buy_fee);
        mBankInfoView = (TextView) getChildView(R.id.bank_info);
        mRateFeeView = (TextView) getChildView(R.id.rate_fee);
        mTradeInfoLayout = (LinearLayout) getChildView(R.id.trade_info_layout);
        mTitleBar = (TitleBar) getChildView(R.id.title_bar);
    }

    private void bindListeners() {
        mBtnSure.setOnClickListener(this);
        mTitleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewLauncher.openWebView((Activity) getActivity(),
                        getActivity().getString(R.string.ifund_help),
                        Utils.getIfundHangqingUrl("/ifundapp_app/public/supermoney/help_buy$ffffff.html"));
            }
        });
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        // The argument keys used here must match the ones the caller put into the fragment's
        // Bundle.
        mBuyFundBean = (BuyFundBean) BundleUtil.getParcelable(bundle, "fund_buy_bean");
        mSelectedPosition = BundleUtil.getInt(bundle, "selected_position");
        mTradePassword = BundleUtil.getString(bundle, "password");
    }

    private void fillData() {
        // Only the first ParamOpenFundAccBean is used, here and in the request, so the list must
        // hold at least one entry.
        ParamOpenFundAccBean item = mBuyFundBean.getParamOpenFundAccBean().get(0);
        mTitleBar.setTopTitleStr(item.getFundName());
        mFundCode = item.getFundCode();
        mTitleBar.setBottomTitleStr(mFundCode);

        // Going through String.valueOf means the BigDecimal starts from the double's short decimal
        // text, e.g. 12.345 becomes "12.345" and not its longer binary expansion.
        final BigDecimal totalFeeDecimal = new BigDecimal(String.valueOf(mBuyFundBean.getdTotalFee()));
        // Rounds half up to two places, e.g. 12.345 becomes 12.35 and 12.344 becomes 12.34.
        final BigDecimal totalFeeDecimal$RoundHalf_UP = totalFeeDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        mTotalFee = totalFeeDecimal$RoundHalf_UP.toString();
        mHintMessageView.setText(String.format(getString(R.string.ifund_super_coin_buy_fund_top_message), mTotalFee));
        mBuyFundInfoView.setText(String.format(getString(R.string.ifund_fund_name_fund_code), item.getFundName(), mFundCode));

        String fee = String.format(getString(R.string.ifund_super_coin_balance_amount), mTotalFee);
        mBuyFeeView.setText(buildColoredAmount(fee));

        // Joins the bank name with the formatted account number of the account at
        // mSelectedPosition, so that index must lie within getSuperCoinAccounts().
        String bankAccount = Utils.jointStrUnSyc(
                mBuyFundBean.getSuperCoinAccounts().get(mSelectedPosition).getBankName(),
                Utils.formatBankAccount(mBuyFundBean.getSuperCoinAccounts().get(mSelectedPosition).getBankAccount()));
        mBankInfoView.setText(
                String.format(getString(R.string.ifund_sub_super_coin_str), bankAccount));

        // Multiplies the fee ratio by the rounded total and rounds half up to two places, e.g. a
        // ratio of 0.001 times 1000.00 gives 1.00000, shown as "1.00".
        String rateText = new BigDecimal(mBuyFundBean.getMoneyToStockFeeRatioTzero()).multiply(new BigDecimal(mTotalFee)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        String rateText1 = String.format(getString(R.string.ifund_super_coin_balance_amount), rateText);
        mRateFeeView.setText(buildColoredAmount(rateText1));
        refreshBottomHint();
    }

    /**
     * Colours the text from its first character up to but not including its last one, so a
     * trailing unit character keeps the default colour.
     */
    private SpannableString buildColoredAmount(String rateText1) {
        final SpannableString spannableStringRateText = new SpannableString(rateText1);
        final int color = getResources().getColor(R.color.ifund_color_fe5d4e);
        spannableStringRateText.setSpan(new ForegroundColorSpan(color), 0, rateText1.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringRateText;
    }


    /**
     * The positive button closes the pay flow via finishPayActivities; the negative one only
     * closes the dialog and keeps the user on this page. Both buttons log a tracking action.
     */
    private void showExitDialog() {
        DialogUtil.getNormalFeedbackDialogBuilder(getContext()).setContentText(
                        getString(
                                R.string.ifund_super_coin_recharge_success_not_back)).setPositiveButton(
                        getString(R.string.ifund_sure_not_buy),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ActionTracker.onActionClickTo(getContext(),
                                        Utils.jointActionName(pageName, ".quit.yes"),
                                        "trade_buy_fund_" + mFundCode);
                                // Runs after the dialog is dismissed and the action tracked, so
                                // the tracking call still has a live context.
                                finishPayActivities();
                            }
                        }).setNegativeButton(getString(R.string.ifund_sure_buy),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ActionTracker.onActionClickTo(getContext(),
                                        Utils.jointActionName(pageName, ".quit.no"),
                                        "trade_buy_fund_" + mFundCode);
                            }
                        }).setPositivieButtonColor(
                        getContext().getResources().getColor(
                                R.color.ifund_default_black)).create().show();

    }

    @Override
    public void onClick(View v) {
        if (v == mBtnSure) {
            startBuy();
        }
    }

    /**
     * Walks the shared activity stack, finishes every PayPopActivity found after unwrapping with
     * getActivityPlugin, then finishes the host activity.
     */
    private void finishPayActivities() {
        //finish pay activities
        final ArrayList<Activity> activities = ActivityStack.getInstance().getActivities();
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            activity = Utils.getActivityPlugin(activity);
            if (activity instanceof PayPopActivity) {
                activity.finish();
                // The transition is applied to this fragment's own activity each time, not to the
                // PayPopActivity being finished.
                Utils.finishPayPopActivityTransition(getActivity());
            }
        }
        // The host activity is finished even when it is not a PayPopActivity itself.
        getActivity().finish();
        Utils.finishPayPopActivityTransition(getActivity());
    }

    @Override
    public boolean onBackPressed() {
        showExitDialog();
        return true;
    }

    /**
     * 判断是否在交易密码保留有效期内，如果是，则跳过重新输入交易密码
     */
    public void startBuy() {
        // 300000 ms is five minutes; past that, a fresh password is asked for, otherwise the one
        // from the arguments is reused without a dialog.
        if (System.currentTimeMillis() - mStartTime > 300000L) {
            ActionTracker.onActionClick(getContext(), Utils.jointActionName(pageName, ".order5"));
            WebViewLauncher.showPasswordDialog(getActivity(), new PasswordCallback() {
                @Override
                public void onPasswordConfirmed(String password, TradeResultView callback) {
                    super.onPasswordConfirmed(password, callback);
                    // Keeping the callback switches BuyOrderTask to its reporting mode: no
                    // progress dialog of its own, and results go to the dialog rather than
                    // straight to the result page.
                    mScoinTradeCallback = callback;
                    mTradePassword = password;
                    // Sends the order only after mTradePassword holds the newly confirmed
                    // password, since getParams reads that field.
                    submitBuyOrder();
                }

                @Override
                public void onTradeFinished(String serialNo) {
                    super.onTradeFinished(serialNo);
                    // Tracks the serial number passed back by the dialog, then opens the result
                    // page with the filled mTradeInfoList.
                    ActionTracker.onActionClickWithValue(getContext(), Utils.jointActionName(pageName, ".order5.ok"),
                            "1", "trade_result_" + mFundCode, serialNo);
                    jumpToFundDetail();

                }

                @Override
                public void onError() {
                    super.onError();
                    ActionTracker.onActionClick(getContext(), Utils.jointActionName(pageName, ".error"));
                }

                @Override
                public void onForgetPassword() {
                    super.onForgetPassword();
                    ActionTracker.onActionClickTo(getContext(), Utils.jointActionName(pageName, ".resetpwd"),
                            "resetpwd_identity");
                }
            }, new ResumeEventCallback() {
                @Override
                public void onSendResumeEvent(boolean sendResumeEvent) {
                    super.onSendResumeEvent(sendResumeEvent);
                    // Passes the dialog's choice on to the base fragment, which decides whether a
                    // resume event is sent when the page comes back.
                    setIsSendResumeEvent(sendResumeEvent);
                }
            });
        } else {
            // No callback is set on this path, so the task shows its own progress dialog and jumps
            // to the result page itself.
            submitBuyOrder();
        }
    }


    /**
     * Hands the trade info list and the bean's policy id to the trade process named by the given
     * key string; no extra data is passed in the null slot.
     */
    private void jumpToFundDetail() {
        FundTradeHelper.gotoTradeProcess(getContext(), "process_super_coin_fund_buy_simple_fragment_to_fund_detail_fragment", mTradeInfoList, null, mBuyFundBean.getPolicyId());
    }


    /**
     * Copies fund code and name from the fund bean and stores the given fee, label, title and bank
     * account; submitBuyOrder passes null for title and bank account.
     */
    private BuyTradeInfo buildTradeInfo(ParamOpenFundAccBean paramOpenFundAccBean, double totalFee, String superCoinStr, String title, String bankAccount) {
        BuyTradeInfo buyTradeInfo = new BuyTradeInfo();
        buyTradeInfo.setFundCode(paramOpenFundAccBean.getFundCode());
        buyTradeInfo.setFundName(paramOpenFundAccBean.getFundName());
        buyTradeInfo.setTradeFee(totalFee);
        buyTradeInfo.setTradeInfo(superCoinStr);
        buyTradeInfo.setTitle(title);
        buyTradeInfo.setBankAccount(bankAccount);
        return buyTradeInfo;
    }

    /**
     * Builds a record for the result page and the request from the same first fund bean, then
     * sends it; the record joins mTradeInfoList before the request starts so the result can be
     * written into it.
     */
    private void submitBuyOrder() {
        BuyTradeInfo buyTradeInfo = buildTradeInfo(mBuyFundBean.getParamOpenFundAccBean().get(0),
                Double.valueOf(mTotalFee), getString(R.string.ifund_super_coin_str), null, null);
        // Because each call appends, a repeated submit leaves earlier entries in the list as well.
        mTradeInfoList.add(buyTradeInfo);
        FundTradeRequest buyRequest = buildBuyRequest(mBuyFundBean.getParamOpenFundAccBean().get(0),
                mBuyFundBean.getSuperCoinAccounts().get(mSelectedPosition), mBuyFundBean.getSuperCoinFee());
        // The task keeps both the request and the record, so its response handlers can write the
        // outcome into this exact BuyTradeInfo.
        new BuyOrderTask(buyRequest, buyTradeInfo).submit();
    }

    /**
     * Inner class so its handlers can read and update the fragment's fields such as
     * mScoinTradeCallback, mTradePassword and pageName.
     */
    class BuyOrderTask {
        FundTradeRequest mRequest;
        BuyTradeInfo mTradeInfo;
        /**
         * The serial number stays null unless the server answers with code "0000".
         */
        String appSheetSerialNo = null;
        String tradeCode = null;
        String tradeMessage = null;

        BuyOrderTask(FundTradeRequest buyFundRequest, BuyTradeInfo buyTradeInfo) {
            mRequest = buyFundRequest;
            mTradeInfo = buyTradeInfo;
        }

        /**
         * Copies the serial number, code and message into the shared BuyTradeInfo, then either
         * tells the dialog callback whether the code is "0000" or, with no callback, opens the
         * result page.
         */
        private void applyResult() {
            mTradeInfo.setAppSheetSerialNo(appSheetSerialNo);
            mTradeInfo.setTradeCode(tradeCode);
            mTradeInfo.setTradeMessage(tradeMessage);
            // A non-null callback means the order came from the password dialog, which then shows
            // success or failure itself.
            if (mScoinTradeCallback != null) {
                if (!"0000".equals(tradeCode)) {
                    mScoinTradeCallback.onTradeFailed(appSheetSerialNo);
                } else {
                    mScoinTradeCallback.onTradeSuccess(appSheetSerialNo);
                }
            } else {
                // Without a callback the page jumps on any outcome, failures included, and the
                // result page reads the code from mTradeInfoList.
                jumpToFundDetail();
            }
        }

        /**
         * Sends the buy request once; the response and error listeners each end in exactly one
         * applyResult call.
         */
        public void submit() {
            // The progress dialog is shown only when no password dialog is on screen, and each
            // listener below closes it under the same check.
            if (mScoinTradeCallback == null) {
                showTradeProcessDialog(getString(R.string.ifund_ft_wait_tips), getString(R.string.ifund_ft_do_not_close_widow));
            }
            // The user id from onCreate is placed in the URL path, so it must not be null.
            String url = Utils.getIfundTradeUrl(String.format("/rs/tz/trade/zg/%s/result", mUserName));
            // method 1 is a POST request
            StringRequest stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (mScoinTradeCallback == null) {
                                dismissTradeProcessDialog();
                            }
                            try {
                                // The reply is read as a JSON object with "code", "message" and,
                                // on success, "singleData".
                                JSONObject bizObject = new JSONObject(response);
                                tradeMessage = bizObject.optString("message");
                                tradeCode = bizObject.optString("code");
                                // Any code other than "0000", including a missing one that
                                // optString turns into an empty string, is stored as "3000" before
                                // applyResult.
                                if (!"0000".equals(tradeCode)) {
                                    tradeCode = "3000";
                                    applyResult();
                                } else {
                                    tradeCode = "0000";
                                    // On success "singleData" becomes the serial number used by
                                    // applyResult and by the tracking call that follows it.
                                    appSheetSerialNo = bizObject.optString("singleData");
                                    applyResult();
                                    ActionTracker.onActionClickWithValue(getContext(), Utils.jointActionName(pageName, ".order"),
                                            "1", "trade_result_" + mFundCode, appSheetSerialNo);
                                }

                            } catch (JSONException e) {
                                // A reply that is not valid JSON is treated like a server failure
                                // with code "3000", so applyResult still runs.
                                e.printStackTrace();
                                tradeCode = "3000";
                                applyResult();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mScoinTradeCallback == null) {
                        dismissTradeProcessDialog();
                    }
                    // A NoConnectionError gets its own code "9999"; every other Volley error is
                    // stored as "3000".
                    if (error instanceof NoConnectionError) {
                        tradeCode = "9999";
                    } else {
                        tradeCode = "3000";
                    }
                    applyResult();
                }
            }) {
                // Volley calls this when building the POST body: all order fields go as one JSON
                // string under the form key "RsZcDto", and Utils.putKeys then adds more entries to
                // the same map.
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> sp = new HashMap<>();
                    JSONObject o = new JSONObject();
                    try {
                        o.put("codeOfTargetFund", mRequest.getCodeOfTargetFund());
                        o.put("targetShareType", mRequest.getTargetShareType());
                        o.put("fundName", mRequest.getFundName());
                        o.put("taCode", mRequest.getTaCode());
                        o.put("transActionAccountId", mRequest.getTransactionAccountId());
                        // The password is encrypted with PasswordEncryptor and upper-cased with
                        // the default locale before sending.
                        o.put("tradePassword", PasswordEncryptor.encrypt(mTradePassword).toUpperCase(Locale.getDefault()));
                        o.put("totalUsableVolText", mRequest.getMoney());
                        o.put("userName", mUserName);
                        o.put("fundCode", mRequest.getFundCode());
                        o.put("fundType", mRequest.getFundType());
                        // The account's share type goes under "shareType", while "targetShareType"
                        // holds the target fund's share type from buildBuyRequest.
                        o.put("shareType", mRequest.getSupportShareType());
                        o.put("operator", mOperatorId);
                        o.put("bankFundNo", mRequest.getBankFundNo());
                        o.put("spUser", mRequest.getSpUser());
                        sp.put("RsZcDto", o.toString());
                        Utils.putKeys(sp, getContext());
                    } catch (Exception e) {
                        Logger2.logError("confirmBuyForShen error, Exception = " + e.getMessage());
                        e.printStackTrace();
                    }
                    return sp;
                }
            };
            // In Volley, requests sharing a tag can be cancelled together with
            // RequestQueue.cancelAll(tag).
            stringRequest.setTag("SuperCoinFundBuySimpleF");
            RequestManager2.getInstance().addRequest(stringRequest);
        }
    }

    /**
     * Mixes two sources: the target fund's code, name, TA code, type and share type come from the
     * fund bean, while the transaction account, fund code, share type, bank fund number and spUser
     * come from the selected super-coin account.
     */
    private FundTradeRequest buildBuyRequest(ParamOpenFundAccBean paramOpenFundAccBean, RealTimeAccount superCoinAccount, double superCoinFee) {
        FundTradeRequest fundTradeRequest = new FundTradeRequest();
        fundTradeRequest.setCodeOfTargetFund(paramOpenFundAccBean.getFundCode());
        fundTradeRequest.setFundName(paramOpenFundAccBean.getFundName());
        fundTradeRequest.setTaCode(paramOpenFundAccBean.getTaCode());
        fundTradeRequest.setTransactionAccountId(superCoinAccount.getTransactionAccountId());
        fundTradeRequest.setTradePassword(mTradePassword);
        // The amount sent is the bean's super-coin fee, not mTotalFee, which only drives the
        // display and the BuyTradeInfo.
        fundTradeRequest.setMoney(superCoinFee);

        fundTradeRequest.setUserName(mUserName);
        fundTradeRequest.setFundCode(superCoinAccount.getFundCode());
        fundTradeRequest.setTargetShareType(paramOpenFundAccBean.getSupportShareType());
        fundTradeRequest.setFundType(paramOpenFundAccBean.getFundType());
        fundTradeRequest.setSupportShareType(superCoinAccount.getSupportShareType());
        fundTradeRequest.setBankFundNo(superCoinAccount.getBankFundNo());
        fundTradeRequest.setSpUser(superCoinAccount.getSpUser());
        return fundTradeRequest;
    }

    /**
     * Chooses the bottom hint lines and passes them to Utils.fillTradeMessage; the cached message
     * text is split on "#" so each part becomes one line.
     */
    public void refreshBottomHint() {
        String messages = IfundSPConfig.getStringValue("sp_hexin_new", "sp_key_trade_message");
        String[] messageArray = messages.split("#");
        SpannableString[] spannableStringArray = Utils.tradeStringToSpannableString(messageArray);
        // Fund groups "2" and "3" show only the cached lines and show nothing when the cache is
        // empty.
        if (isSpecialFundGroup(mBuyFundBean)) {
            // 特殊基金分组时，展示SP缓存的内容，如无，则不展示
            if (TextUtils.isEmpty(messages)) {
                spannableStringArray = null;
            }
        } else {
            // 非特殊基金分组时，优先显示交易日与确认日提示信息，其次为SP缓存的交易提示
            final ParamOpenFundAccBean bean = mBuyFundBean.getParamOpenFundAccBean().get(0);
            // For "shen" funds, trade and confirm day hints win when appkday, confirmDay and
            // appkdayflag are all non-empty; any other buyUrl besides "shen" and "ren" keeps the
            // cached lines as computed above.
            if ("shen".equals(bean.getBuyUrl())) {
                if (!Utils.isEmpty(bean.getAppkday())
                        && !Utils.isEmpty(bean.getConfirmDay()) && !Utils.isEmpty(bean.getAppkdayflag())) {
                    // 如果有交易日与确认日信息，则优先显示
                    String tradeDay = bean.getAppkday();
                    String confirmDay = bean.getConfirmDay();
                    String tradeDayText;
                    String confirmDayText;
                    // Both days are expected as yyyyMMdd and reformatted into the display pattern
                    // before they are put into the hint strings.
                    tradeDayText = DateFormatUtil.formatDate(tradeDay, "yyyyMMdd", "yyyy\u5e74M\u6708d\u65e5");
                    confirmDayText = DateFormatUtil.formatDate(confirmDay, "yyyyMMdd", "yyyy\u5e74M\u6708d\u65e5");

                    String confirmDayMsg = String.format(
                            getString(R.string.ifund_trade_bottom_confirm_day_hint_buy_select), confirmDayText);
                    // A flag of "0" selects the before-thirteen-o'clock prefix and any other value
                    // the after-thirteen-o'clock prefix; the trade day hint follows it.
                    String tradeDayMsg = ("0".equals(mBuyFundBean
                            .getParamOpenFundAccBean().get(0).getAppkdayflag()) ? getString(
                            R.string.ifund_trade_bottom_before_thirteen_clock)
                            : getString(R.string.ifund_trade_bottom_after_thirteen_clock))
                            + String.format(getActivity().getString(
                            R.string.ifund_trade_bottom_trade_day_hint_buy_select), tradeDayText);

                    // The span covers the first occurrence of the date text, e.g. a 10-character
                    // date found at index 5 is coloured from 5 to 15.
                    int indexOfConfirmDate = confirmDayMsg.indexOf(confirmDayText);
                    int indexOfEndIndex = indexOfConfirmDate + confirmDayText.length();
                    SpannableString confirmDayMsgSs = new SpannableString(confirmDayMsg);
                    confirmDayMsgSs.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ifund_color_fe5d4e)),
                            indexOfConfirmDate, indexOfEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // This replaces the cached lines entirely, with the trade day line first and
                    // the coloured confirm day line second.
                    spannableStringArray = new SpannableString[]{new SpannableString(tradeDayMsg), confirmDayMsgSs};
                } else {
                    // 否则展示SP缓存的交易提示，如果要显示的缓存为空则显示默认的提示信息
                    if (TextUtils.isEmpty(messages)) {
                        // The default text is split on "#" just like the cached text, so it can
                        // also hold several lines.
                        spannableStringArray = Utils.tradeStringToSpannableString(getString(
                                R.string.ifund_trade_bottom_default_hint).split("#"));
                    }
                }
            } else if ("ren".equals(bean.getBuyUrl())) {
                // 展示SP缓存的交易提示，如果要显示的缓存为空则显示默认的提示信息
                if (TextUtils.isEmpty(messages)) {
                    // "ren" funds have their own default hint when the cache is empty.
                    spannableStringArray = Utils.tradeStringToSpannableString(getString(
                            R.string.ifund_trade_bottom_default_hint_ren).split("#"));
                }
            }
        }
        // In the special-group case the array may be null here, which is how no hint gets shown.
        Utils.fillTradeMessage(spannableStringArray, mTradeInfoLayout, getActivity());
    }

    /**
     * Compares the group value as a string, so only exactly "2" or "3" count, and a null group
     * counts as not special.
     */
    private boolean isSpecialFundGroup(@NonNull BuyFundBean mBuyFundBean) {
        return "2".equals(mBuyFundBean.getFundgroup())
                || "3".equals(mBuyFundBean.getFundgroup());
    }
}
