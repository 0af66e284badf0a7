/*
 * Runs the first step of converting a holding in one fund into another fund. It loads the source
 * fund's holding details, then the funds it can be converted into, and checks the entered volume
 * before moving on. The two requests run one after the other. The init response is parsed into
 * fundBean, which fills the usable volume and the input hint and then sends the target-list
 * request, keyed by that bean's fund code and share type. The list response fills a spinner, and
 * choosing an entry copies the target fund's details into fundBean. The next-step button checks
 * the volume against fundBean and runs the inherited risk check, and proceedBuy opens
 * ConvertSecondFragment with fundBean and the process flag.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.evtanix.android.fundtrade.obj.ConvertQueryFundBean;
import com.evtanix.android.fundtrade.obj.FundBean;
import com.evtanix.android.fundtrade.obj.FundRiskBaseBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.view.ConvertFundSpinner;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CustomDialog;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.Logger2;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.WebViewLauncher;

/**
 * Implements the click, focus, network and request callbacks itself, so this one instance receives
 * both server responses and must tell them apart by URL in onData.
 */
public class ConvertFragment extends BuyRiskBaseFragment implements View.OnClickListener,
        View.OnFocusChangeListener,
        ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {

    private TextView usableVolText = null;
    private EditText volumeEdit = null;
    private Button allButton = null;
    private ConvertFundSpinner fundSpinner = null;
    private Button nextStepButton = null;
    private RelativeLayout queryFundLayout = null;
    private TextView noQueryFundText = null;
    private TextView minPriceWarning = null;
    //标题栏
    private TitleBar titleBar = null;

    // 基金转换－基金信息
    private FundBean fundBean = null;
    // 基金转换－可转换基金列表
    private List<ConvertQueryFundBean> queryFundList = null;

    // 基金fundCode
    private String fundCode = null;
    // 基金名称
    private String fundName = null;
    // 账户ID
    private String transActionAccountId = null;
    // 流程标识，传给下一步页面
    private String process = null;
    // 金额文本格式标示
    private boolean formatting = false;
    // 已经选中的位置
    private int selectedPosition = -1;
    // Target fund code of the chosen entry, used to find it again in a reloaded list
    private String selectedTargetFundCode = null;
    // 转入基金最低申购金额
    private String minBidsAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // In plugin mode getActivity returns the proxy, so the plugin activity is taken from it
        // before the type check.
        if (DynamicLoadHelper.isPluginMode()) {
            activity = (Activity) DynamicLoadHelper.getPluginActivity((DLFragmentActivityProxy) activity);
        }
        // When the host is not FundTradeActivity, the user is sent to the fund trade entry through
        // FundTradeHelper; onCreate still goes on to read arguments and register the listener.
        if (!(activity instanceof FundTradeActivity)) {
            FundTradeHelper.gotoFundTrade(Integer.valueOf(8), activity);
        }
        // Arguments may be absent; then code, name, account id and process stay null and are used
        // that way in the init URL and the title bar.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fundCode = bundle.getString("code");
            fundName = bundle.getString("name");
            transActionAccountId = bundle.getString("transActionAccountId");
            process = bundle.getString("process");
        }
        // Registers this fragment as the listener of the shared receiver; onDestroy removes it
        // again.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_ft_convert_layout, container, false);
        usableVolText = (TextView) view.findViewById(R.id.ft_convert_usable_vol_text);
        allButton = (Button) view.findViewById(R.id.ft_convert_all_btn);
        volumeEdit = (EditText) view.findViewById(R.id.ft_convert_vol_edit);
        fundSpinner = (ConvertFundSpinner) view.findViewById(R.id.ft_convert_select_infund_item);
        nextStepButton = (Button) view.findViewById(R.id.ft_convert_next_step);
        queryFundLayout = (RelativeLayout) view.findViewById(R.id.ft_convert_query_fund_layout);
        noQueryFundText = (TextView) view.findViewById(R.id.ft_convert_no_query_fund_text);
        minPriceWarning = (TextView) view.findViewById(R.id.min_price_warning);

        titleBar = (TitleBar) view.findViewById(R.id.title_bar);

        // Attached once per view, the watcher also trims text set by code, such as the usable
        // volume that the all button fills in.
        addDecimalFilter(volumeEdit);
        fundSpinner.setKeyBoardEditText(volumeEdit);
        volumeEdit.setOnFocusChangeListener(this);
        nextStepButton.setOnClickListener(this);
        nextStepButton.setBackgroundResource(R.drawable.ifund_red_btn_selector);
        nextStepButton.setClickable(true);
        // Until updateFundInfo replaces this listener, a tap on the all button reaches onClick,
        // which only hides the keyboard.
        allButton.setOnClickListener(this);
        // Starts the load chain: onData parses this response and then triggers the target-list
        // request.
        requestConvertInit(fundCode, transActionAccountId);

        // onClear only wires up the title bar; it does not clear any input.
        onClear();
        return view;
    }

    /**
     * The back button pops this page off the back stack, and the right button logs an event and
     * opens the help tip. The fund code is always set as the subtitle, while the title is set only
     * when a non-empty name was passed in.
     */
    private void onClear(){
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.popBackStack();
            }
        });
        titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postEventMethod("convert_help_onclick");
                getOverRiskText();
            }
        });
        titleBar.setBottomTitleStr(fundCode);
        if (fundName != null && !"".equals(fundName)) {
            titleBar.setTopTitleStr(fundName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        setPageTag("p_trade_zhuanhuan");
        super.onPause();
    }

    /**
     * Every click goes to the base class first, then hides the soft keyboard for the clicked
     * view's window; only the next-step id goes on to validation.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        switch (view.getId()) {
            case R.id.ft_convert_next_step:
                getUserRiskRate();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the volume text to one decimal point and at most two decimals, and rewrites the field
     * after every edit.
     */
    private void addDecimalFilter(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText below fires this watcher again; the flag turns that nested call into a
                // no-op, so each edit is formatted once.
                if (!formatting) {
                    String str = s.toString();
                    formatting = true;
                    int currentSelectIndex = editText.getSelectionEnd();
                    if (str.contains(".")) {
                        int firstDotIndex = str.indexOf(".");
                        int lastDotIndex = str.lastIndexOf(".");
                        if (firstDotIndex != lastDotIndex) {
                            str = str.substring(0, lastDotIndex);
                        }
                    }
                    // split drops trailing empty parts, so '5.' yields one part and keeps its dot.
                    // '12.345' yields '12' and '345' and becomes '12.34'.
                    String[] strings = str.split("[.]");
                    if (strings.length > 1) {
                        if (strings[1].length() > 2) {
                            strings[1] = strings[1].substring(0, 2);
                        }
                        str = strings[0] + "." + strings[1];
                    }

                    // The cursor is clamped because the text may have become shorter: typing a
                    // third decimal at the end of '1.23' leaves the cursor at 5, while the trimmed
                    // '1.23' has length 4.
                    if (currentSelectIndex > str.length()) {
                        currentSelectIndex = str.length();
                    }
                    // The text is reset even when nothing changed, and the cursor is put back
                    // where it was.
                    editText.setText(str);
                    editText.setSelection(currentSelectIndex);
                    formatting = false;
                }
            }
        });
    }

    /**
     * 打开转换帮助提示页
     */
    private void getOverRiskText() {
        // Opens TipFragment with help_tip 3 in the content container and adds it to the back stack
        // as 'convertTip', so back returns to this form.
        postEventMethod("trade_switch_nextstep");
        Bundle args = new Bundle();
        args.putInt("help_tip", 3);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new TipFragment();
        fragment.setArguments(args);
        ft.replace(R.id.content, fragment);
        ft.addToBackStack("convertTip");
        ft.commit();
    }

    /**
     * Checks in this order: a target fund is chosen, a volume is entered and parses, it reaches
     * the minimum, it does not exceed the usable volume, and it does not leave less than the
     * minimum balance unless all is converted. Nothing happens while fundBean is null, which is
     * the case until the init response has been parsed.
     */
    private void getUserRiskRate() {
        if (fundBean != null) {
            // The target fund name is set only by selectTargetFund, so an empty name means no
            // spinner entry has been chosen yet.
            if (TextUtils.isEmpty(fundBean.getTargetFundName())) {
                createNoTitleDialog(getActivity(), getString(R.string.ifund_select_fund),
                        getString(R.string.ifund_ft_confirm),
                        null);
                return;
            } else {
                String minVolText = fundBean.getMinInterconvertVol();
                String minTransVol = getString(R.string.ifund_ft_convert_at_least)
                        + minVolText + getString(R.string.ifund_ft_part);
                // minVol is parsed outside the try below; parseFundBean stores '0.01' whenever the
                // server value is empty, zero or not a number.
                double minVol = Double.parseDouble(minVolText);
                String volStr = volumeEdit.getText().toString();
                if ("".equals(volStr)) {
                    createNoTitleDialog(getActivity(), getString(R.string.ifund_ft_convert_input),
                            getString(R.string.ifund_ft_confirm),
                            null);
                } else {
                    try {
                        double vol = Double.parseDouble(volStr);
                        double usableVol = Double.parseDouble(fundBean.getTotalUsableVolText());
                        if (vol < minVol) {
                            createNoTitleDialog(getActivity(), minTransVol, getString(R.string.ifund_ft_confirm),
                                    null);
                        } else if (vol > usableVol) {
                            String terse = getString(R.string.ifund_ft_convert_exceed);
                            createNoTitleDialog(getActivity(), terse, getString(R.string.ifund_ft_confirm),
                                    null);
                        } else {
                            // A partial conversion may not leave less than the minimum balance.
                            // With 1000 usable, 950 entered and a minimum of 100, the remainder of
                            // 50 blocks it; entering 1000 leaves 0 but passes because it converts
                            // everything.
                            if (usableVol - vol < fundBean.getMinAccountBalance() &&
                                    usableVol != vol) {
                                createNoTitleDialog(getActivity(), getString(R.string.ifund_convert_error),
                                        getString(R.string.ifund_ft_confirm),
                                        null);
                                return;
                            }
                            // The raw text entered, not the parsed number, is stored as the amount
                            // for the next step.
                            fundBean.setMoney(volumeEdit.getText().toString());
                            // A usable volume of zero shows a fixed message and stops here.
                            if (usableVol == 0) {
                                String terse = "您的份额已全部赎回或转换，等待基金公司确认(划款)";
                                createNoTitleDialog(getActivity(), terse, getString(R.string.ifund_ft_confirm),
                                        null);
                            } else {
                                // The static account info on FundTradeActivity is used first, and
                                // FundTradeHelper supplies it otherwise. The risk check runs only
                                // when account info exists, and by then fundBean carries the
                                // target fund's risk level.
                                AccountInfo accountInfo = FundTradeActivity.accountInfo;
                                if (accountInfo == null) {
                                    accountInfo = FundTradeHelper.getAccountInfo(getActivity());
                                }
                                if (accountInfo != null) {
                                    checkRisk((FundRiskBaseBean) fundBean);
                                    return;
                                }
                                // Without account info the flow stops here, and only a log line
                                // with the app version is written.
                                String version = Utils.getVersionName();
                                Logger2.log("convert error, Exception = FundTradeActivity.accountInfo == null "
                                        + " version = " + version);
                            }
                        }
                    } catch (NumberFormatException e) {
                        // A volume or usable volume that does not parse shows the correct-input
                        // dialog.
                        createNoTitleDialog(getActivity(),
                                getString(R.string.ifund_ft_convert_input_right),
                                getString(R.string.ifund_ft_confirm),
                                null);
                    }
                }
            }
        }
    }

    /**
     * Base-class hook; here it goes straight to the second step with the validated fundBean.
     */
    @Override
    public void proceedBuy() {
        openConvertSecond(fundBean);
    }

    /**
     * Replaces the content container with ConvertSecondFragment, passing fundBean as a Parcelable
     * along with the process flag. The 'convertSecond' back-stack entry lets back return to this
     * form.
     */
    private void openConvertSecond(FundBean fundBean) {
        postEventMethod("trade_convert_next_onclick");
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new ConvertSecondFragment();
        Bundle args = new Bundle();
        args.putParcelable("FundBean", fundBean);
        args.putString("process", process);
        fragment.setArguments(args);
        ft.replace(R.id.content, fragment);
        ft.addToBackStack("convertSecond");
        ft.commit();
    }

    /**
     * Puts the user id, fund code and account id in the path. For user u, code c and account a the
     * path is '/rs/trade/convertByOne/u/init/c/a', which Utils.getIfundTradeUrl turns into the
     * full URL. The response arrives in onData.
     */
    private void requestConvertInit(String fundCode, String acountId) {
        // The progress bar is hidden again in onData or onError.
        displayProgressBarLay();
        String requestId = FundTradeHelper.getUserId(getActivity());
        RequestParams params = new RequestParams();
        String requestUrl = "/rs/trade/convertByOne/" + requestId + "/init/"
                + fundCode + "/" + acountId;
        requestUrl = Utils.getIfundTradeUrl(requestUrl);
        params.url = requestUrl;
        params.method = 0;
        RequestManager2.sendRequest(params, this, getActivity(), true);
    }

    /**
     * Asks for the target list of the source fund. Both parameters come from the bean parsed from
     * the init response, so this request can only follow that one.
     */
    private void requestConvertAllList(FundBean fundBean) {
        displayProgressBarLay();
        RequestParams params = new RequestParams();
        String requestUrl = "/mydwr/dwr_queryFundConvertAllListAjax.action";
        requestUrl = Utils.getIfundTradeUrl(requestUrl);
        params.url = requestUrl;
        params.method = 0;
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("fundCode", fundBean.getFundCode());
        paramsMap.put("shareType", fundBean.getShareType());
        params.params = paramsMap;
        RequestManager2.sendRequest(params, this, getActivity(), true);
    }

    @Override
    public void onData(byte[] data, String url) {
        hideProgressBarLay();
        // A null body shows the generic error toast, but only while the fragment is attached,
        // since getString needs its context.
        if (data == null) {
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
            return;
        } else if (data != null) {
            String resultString;
            try {
                resultString = new String(data, "utf-8");
                // The attach check comes after decoding and before parsing, because the parsers
                // can show toasts and read resources.
                if (!isAdded()) {
                    return;
                }
                // Responses are told apart by URL substring, which matches the two paths built by
                // the request methods.
                if (url.contains("/rs/trade/convertByOne/")) {
                    fundBean = parseFundBean(resultString);
                    if (fundBean != null) {
                        refreshFundInfo();
                    }
                } else if (url.contains("/mydwr/dwr_queryFundConvertAllListAjax.action")) {

                    queryFundList = parseQueryFundList(resultString);
                    // A failed or empty list disables the next step; otherwise the spinner is
                    // filled on the UI thread.
                    if (queryFundList != null && queryFundList.size() != 0) {
                        postSpinnerUpdate(queryFundList);
                    } else {
                        showNoQueryFund();
                    }
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the progress bar for either request and shows one generic toast. The only automatic
     * retry is the init request that runs when the network connects again.
     */
    @Override
    public void onError(Object error, String url) {
        hideProgressBarLay();
        if (isAdded()) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        }
    }

    /**
     * Returns null for a code other than '0000', after a toast with the server message. It also
     * returns null when any required key is missing or has the wrong type: getString and
     * getJSONObject throw, and the catch drops the partly filled bean.
     */
    private FundBean parseFundBean(String result) {
        FundBean fundBean = null;
        try {
            JSONObject mainJsonObject = new JSONObject(result);
            String message = mainJsonObject.getString("message");
            String code = mainJsonObject.getString("code");
            if (!code.equals("0000")) {
                // The server message is replaced by the generic tip when it is empty or the
                // literal text 'null' in any letter case.
                if (message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault()))) {
                    message = getString(R.string.ifund_ft_response_error_tip);
                }
                showToast(message, false);
            } else {
                JSONObject infoJsonObject = mainJsonObject.getJSONObject("singleData");
                fundBean = new FundBean();
                fundBean.setBankName(infoJsonObject.getString("bankName"));
                fundBean.setTransActionAccountId(infoJsonObject.getString("transActionAccountId"));
                fundBean.setFundValue(infoJsonObject.getString("fundValue"));
                fundBean.setFundCode(infoJsonObject.getString("fundCode"));
                fundBean.setFundStatus(infoJsonObject.getString("fundStatus"));
                fundBean.setFundName(infoJsonObject.getString("fundName"));
                fundBean.setShareType(infoJsonObject.getString("shareType"));
                fundBean.setDefDividendMethod(infoJsonObject.getString("defDividendMethod"));
                fundBean.setFundRiskLevel(infoJsonObject.getString("fundRiskLevel"));
                fundBean.setNav(infoJsonObject.getString("nav"));
                fundBean.setMaxRedemptionVol(infoJsonObject.getString("maxRedemptionVol"));
                // optDouble returns NaN instead of throwing when the key is absent.
                fundBean.setMinAccountBalance(infoJsonObject.optDouble("minaccountbalance"));
                // The minimum convertible volume falls back to '0.01' for an empty, zero or
                // unparseable value, so '0' and 'abc' both become '0.01'. '10' keeps the server
                // value and the server's display text.
                String minInterconvertVol = infoJsonObject.getString("minInterconvertVol");
                if ("".equals(minInterconvertVol)) {
                    fundBean.setMinInterconvertVol("0.01");
                    fundBean.setMinInterconvertVolText("0.01");
                } else {
                    double minvol;
                    try {
                        minvol = Double.parseDouble(minInterconvertVol);
                        if (minvol == 0) {
                            fundBean.setMinInterconvertVol("0.01");
                            fundBean.setMinInterconvertVolText("0.01");
                        } else {
                            fundBean.setMinInterconvertVol(minInterconvertVol);
                            fundBean.setMinInterconvertVolText(infoJsonObject.getString("minInterconvertVolText"));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        fundBean.setMinInterconvertVol("0.01");
                        fundBean.setMinInterconvertVolText("0.01");
                    }
                }
                fundBean.setNavText(infoJsonObject.getString("navText"));
                fundBean.setTotalFrozenVol(infoJsonObject.getString("totalFrozenVol"));
                fundBean.setBankAccountSummary(infoJsonObject.getString("bankAccountSummary"));
                fundBean.setTotalVol(infoJsonObject.getString("totalVol"));
                fundBean.setTotalVolText(infoJsonObject.getString("totalVolText"));
                fundBean.setTotalFrozenVolText(infoJsonObject.getString("totalFrozenVolText"));
                fundBean.setTradeFrozenVol(infoJsonObject.getString("tradeFrozenVol"));
                fundBean.setFundSelectText(infoJsonObject.getString("fundSelectText"));
                fundBean.setMaxRedemptionVolText(infoJsonObject.getString("maxRedemptionVolText"));
                fundBean.setMinRedemptionVolText(infoJsonObject.getString("minRedemptionVolText"));
                fundBean.setTotalUsableVolText(infoJsonObject.getString("totalUsableVolText"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            fundBean = null;
        }

        return fundBean;
    }

    /**
     * Uses the same envelope rules as parseFundBean. A non-'0000' code shows a toast and returns
     * null, any parse failure returns null, and a valid but empty listData returns an empty list,
     * which onData treats the same as having no funds.
     */
    private List<ConvertQueryFundBean> parseQueryFundList(String result) {
        List<ConvertQueryFundBean> queryFundList = null;
        queryFundList = new ArrayList<ConvertQueryFundBean>();
        try {
            JSONObject mainJsonObject = new JSONObject(result);
            String message = mainJsonObject.getString("message");
            String code = mainJsonObject.getString("code");
            if (!code.equals("0000")) {
                if (message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault()))) {
                    message = getString(R.string.ifund_ft_response_error_tip);
                }
                showToast(message, false);
                queryFundList = null;
            } else {
                JSONArray listJsonArray = mainJsonObject.getJSONArray("listData");
                int length = listJsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject infoJsonObject = listJsonArray.getJSONObject(i);
                    ConvertQueryFundBean queryFundBean = new ConvertQueryFundBean();
                    queryFundBean.setFundCode(infoJsonObject.getString("fundCode"));
                    queryFundBean.setFundName(infoJsonObject.getString("fundName"));
                    queryFundBean.setShareType(infoJsonObject.getString("shareType"));
                    queryFundBean.setShareTypeOfTargetFund(infoJsonObject.getString("shareTypeOfTargetFund"));
                    queryFundBean.setFundCodeOfTargetFund(infoJsonObject.getString("fundCodeOfTargetFund"));
                    queryFundBean.setFundNameOfTargetFund(infoJsonObject.getString("fundNameOfTargetFund"));
                    queryFundBean.setRiskLevelOfTargetFund(infoJsonObject.getString("riskLevelOfTargetFund"));
                    // A missing discountFlag reads as 0, so choosing that entry shows the fee
                    // dialog.
                    queryFundBean.setDiscountFlag(infoJsonObject.optInt("discountFlag"));
                    queryFundBean.setMinBidsAmountByIndi(infoJsonObject.getString("minBidsAmountByIndi"));
                    queryFundList.add(queryFundBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            queryFundList = null;
        }
        return queryFundList;
    }

    /**
     * Posts the view update to the UI handler and checks attachment again when it runs, since the
     * fragment may have been detached in the meantime.
     */
    private void refreshFundInfo() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    updateFundInfo(fundBean);
                }
            }
        });
    }

    /**
     * Sends the list request before filling the views, so the targets start loading during this
     * update. The all button's listener is replaced by one that fills in the usable volume text,
     * and that text then goes through the decimal filter.
     */
    private void updateFundInfo(final FundBean fundBean) {
        requestConvertAllList(fundBean);
        final String usableVol = fundBean.getTotalUsableVolText();
        usableVolText.setText(usableVol);
        String minVolText = fundBean.getMinInterconvertVolText();
        String minTransVol = getString(R.string.ifund_ft_at_least) + minVolText + getString(R.string.ifund_ft_part);
        volumeEdit.setHint(minTransVol);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postEventMethod("trade_convert_allconvert_onclick");
                volumeEdit.setText(usableVol);
            }
        });
    }

    /**
     * Same pattern as refreshFundInfo: the spinner is filled on the UI thread, and only if the
     * fragment is still attached.
     */
    private void postSpinnerUpdate(final List<ConvertQueryFundBean> queryFundList) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    populateFundSpinner(queryFundList);
                }
            }
        });
    }

    /**
     * 更新最低申购金额提示
     */
    private void updateMinPriceWarning() {
        // minBidsAmount is '--' when the chosen entry has no value, so the two resource strings
        // then surround '--'.
        String minPriceWarningStr = getResources().getString(R.string.ifund_fund_min_price_warning1)
                + minBidsAmount
                + getResources().getString(R.string.ifund_fund_min_price_warning2);
        minPriceWarning.setText(minPriceWarningStr);
    }


    /**
     * The adapter shows the display names in list order, so adapter positions and list indexes
     * match.
     */
    private void populateFundSpinner(final List<ConvertQueryFundBean> queryFundList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), R.layout.ifund_convert_fund_spinner_item, toFundDisplayNames(queryFundList));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The kept choice is looked up by target fund code, since a reloaded list can differ.
        int restoredPosition = -1;
        // The null check in the loop condition skips the search when nothing was chosen before.
        // Otherwise the first entry with the same target code wins: a choice that was at index 2
        // and is at index 0 after a reload restores to 0.
        for (int i = 0; selectedTargetFundCode != null && i < queryFundList.size(); i++) {
            if (TextUtils.equals(selectedTargetFundCode, queryFundList.get(i).getFundCodeOfTargetFund())) {
                restoredPosition = i;
                break;
            }
        }
        // If the old target is no longer in the list, selectedPosition drops back to -1 and the
        // hint is shown instead.
        selectedPosition = restoredPosition;
        // A selection kept from an earlier load (selectedTargetFundCode is a field, so it outlives
        // view recreation and network reloads) is applied to the new bean instead of showing the
        // hint.
        if (selectedPosition != -1 && fundBean != null) {
            // selectTargetFund writes into fundBean, which is why fundBean is checked above; the
            // restored choice also refreshes the minimum purchase warning.
            selectTargetFund(selectedPosition, queryFundList);
            minBidsAmount = TextUtils.isEmpty(queryFundList.get(selectedPosition).getMinBidsAmountByIndi()) ? "--" : queryFundList.get
                    (selectedPosition).getMinBidsAmountByIndi();
            updateMinPriceWarning();
            minPriceWarning.setVisibility(View.VISIBLE);
        } else {
            fundSpinner.setHint(getResources().getString(R.string.ifund_select_fund));
            minPriceWarning.setVisibility(View.GONE);

        }

        fundSpinner.setAdapter(adapter);
        // The listener keeps this load's list, so positions always index the list that built the
        // adapter.
        fundSpinner.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry with discountFlag 0 shows the fee dialog, but the selection below still
                // goes ahead.
                if (queryFundList.get(position).getDiscountFlag() == 0) {
                    //该只基金不支持手续费折现
                    showConvertFeeDialog();
                }

                selectedPosition = position;
                // The target code is kept so that the next reload can find this entry again even
                // if its index has changed.
                selectedTargetFundCode = queryFundList.get(position).getFundCodeOfTargetFund();
                selectTargetFund(selectedPosition, queryFundList);
                fundSpinner.dissmissPop();
                minBidsAmount = TextUtils.isEmpty(queryFundList.get(position).getMinBidsAmountByIndi()) ? "--" : queryFundList.get(position).getMinBidsAmountByIndi();
                updateMinPriceWarning();
                minPriceWarning.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Copies the entry's target name, code and share type into fundBean and overwrites its risk
     * level with the target fund's, so the later risk check uses the fund being converted into.
     * The display text is rebuilt from the whole list and the entry at position is taken.
     */
    private void selectTargetFund(int position, List<ConvertQueryFundBean> queryFundList) {
        fundBean.setTargetFundName(queryFundList.get(position).getFundNameOfTargetFund());
        fundBean.setTargetFundCode(queryFundList.get(position).getFundCodeOfTargetFund());
        fundBean.setTargetShareType(queryFundList.get(position).getShareTypeOfTargetFund());
        fundBean.setFundRiskLevel(queryFundList.get(position).getRiskLevelOfTargetFund());
        String selectedFundInfo = toFundDisplayNames(queryFundList).get(position);
        fundSpinner.changeSelectedViewContent(selectedFundInfo);
    }

    /**
     * Keeps the list order so positions match the adapter; a fund named X with code 123 shows as
     * 'X(123)'.
     */
    private List<String> toFundDisplayNames(List<ConvertQueryFundBean> queryFundList) {
        List<String> fundDisplayNames = new ArrayList<String>();
        for (ConvertQueryFundBean queryFundBean : queryFundList) {
            String fundDisplayName = queryFundBean.getFundNameOfTargetFund() +
                    "(" + queryFundBean.getFundCodeOfTargetFund() + ")";
            fundDisplayNames.add(fundDisplayName);
        }
        return fundDisplayNames;
    }

    /**
     * Posted to the UI thread because it is called from onData. It hides the picker, shows the
     * no-fund text, and greys out and disables the next-step button.
     */
    private void showNoQueryFund() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                queryFundLayout.setVisibility(View.GONE);
                noQueryFundText.setVisibility(View.VISIBLE);
                nextStepButton.setBackgroundResource(R.drawable.ifund_gray_btn_normal);
                nextStepButton.setClickable(false);
            }
        });
    }

    /***
     *  提示是否有转入基金手续费
     */
    private void showConvertFeeDialog(){
        // Both button labels come from resources. Any button press dismisses the dialog, and only
        // position 1 opens the conversion help page in a web view with an empty title.
        String msg = getResources().getString(R.string.ifund_ft_convert_fee_desc_str);
        String cancelStr = getResources().getString(R.string.ifund_exit_dialog_commit);
        String doStr = getResources().getString(R.string.ifund_specify);

        createNoTitleDialog(getActivity(), msg,
                cancelStr, doStr, new CustomDialog.DialogButtonListener() {
                    @Override
                    public void onButtonClick(Context context, CustomDialog dialog, Dialog d, int btSize,  int position) {
                        d.dismiss();
                        if(position == 1){
                            String s_url = Utils.getIfundHangqingUrl("/public/help/zhbz.html");
                            WebViewLauncher.open((Activity) getContext(), "", s_url);
                        }
                    }
                });
    }

    /**
     * Reconnecting repeats the whole chain, init and then the target list; the chosen target is
     * kept through selectedTargetFundCode.
     */
    @Override
    public void onNetworkConnected() {
        if (isAdded()) {
            requestConvertInit(fundCode, transActionAccountId);
        }
    }

    @Override
    public void onNetWorkDisConnected() {
    }

    @Override
    public void onFocusChange(View view, boolean boo) {
        // Logs an input event only when the volume field gains focus, not when it loses it.
        if (boo) {
            postEventMethod("trade_convert_input_onclick");
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared receiver's listener before the base teardown, so the receiver stops
        // calling back into this fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }
}
