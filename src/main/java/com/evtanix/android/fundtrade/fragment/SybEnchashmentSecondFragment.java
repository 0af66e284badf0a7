/*
 * Runs the second step of a cash-out (redemption) from a fund account. It takes the amount and the
 * choice between fast cash and normal cash, checks the amount, and sends the request after the
 * user enters a password. The account detail either arrives in the fragment arguments or is loaded
 * from the init endpoint, then bindDetail fills the screen. onInputChanged, validateAmount and
 * getAvailableVolText share the detail, the fastCash flag and the checked radio button. Password
 * entry happens on a separate page: onPasswordInput starts the request, and onTradeFinished sets
 * resumeRequested, which makes the next onResume open the result fragment.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.widget.DigitKeyboardEditText;
import com.evtanix.android.bank.widget.NumInputBox;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.SybEnchaseDetail;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ResumeEventCallback;
import unnamed.PasswordCallback;
import unnamed.DynamicLoadHelper;
import unnamed.TradeResultView;
import unnamed.WebViewLauncher;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;
import unnamed.NumberUtils;
import unnamed.Logger2;

/**
 * Implements RequestCallback, so the init, normal-redemption and fast-redemption responses all
 * come through onData and onError and are told apart by URL. The NumInputBox and keyboard
 * listeners feed onInputChanged.
 */
public class SybEnchashmentSecondFragment extends BaseFragment implements View.OnFocusChangeListener, DigitKeyboardEditText.DigitKeyboardListener, NumInputBox.NumInputListener, RequestCallback {
    private String fundCode;
    private String fundName;
    private CheckBox protocolCheckBox;
    private String transactionAccountId;
    /**
     * Detail of the account being redeemed. It is null until it comes from the arguments or the
     * init response, and many methods read it after that without checking.
     */
    private SybEnchaseDetail detail = null;
    /**
     * True when the detail offers fast cash. This is separate from which radio button is checked,
     * so fast-cash rules apply only when this flag is set and fastCashRadio is also checked.
     */
    private boolean fastCash = false;
    private TextView availableVolText = null;
    private TextView bankText = null;
    private Button allEnchashBtn = null;
    private NumInputBox amountInput = null;
    private TextView arriveDateText = null;
    private Button confirmBtn = null;
    private TextView protocolText = null;
    private RadioGroup cashTypeGroup = null;
    private RadioButton fastCashRadio;
    private RadioButton normalCashRadio;
    private LinearLayout protocolLayout;
    private LinearLayout methodLayout;
    private TextView detailTitleText;
    /**
     * Unpaid income string from the arguments, parsed by updateUnpayTip. It stays null when the
     * caller did not pass it.
     */
    private String unpayIncome = null;
    private TextView unpayTipText = null;
    private LinearLayout unpayTipLayout;
    private String process = null;
    /**
     * Last amount the user typed, as a raw string. The same string is re-checked when the cash
     * type changes, sent as the money field, and passed to the result page.
     */
    private String inputAmount = "";
    private View rootView = null;
    /**
     * Result view handed over by the password page in onPasswordInput. The response handlers
     * report success or failure through it.
     */
    private TradeResultView tradeResultHandler = null;
    /**
     * Set only by a failed fast-redemption response and cleared on success. onResume treats an
     * empty value as success.
     */
    private String errorMessage = null;
    private Dialog dialog = null;
    private TitleBar titleBar;

    /**
     * Set by onTradeFinished on the password page. onResume checks it to open the result fragment
     * once, and clears it before doing so.
     */
    private boolean resumeRequested = false;
    /**
     * Serial number reported by onTradeFinished. goToResultPage forwards it as appsheetserialno.
     */
    private String resumeMessage = "null";

    /**
     * Reads the arguments once per instance. When a detail is included, the fast-cash flag is
     * worked out at once and no init request is sent later.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.detail = arguments.getParcelable("syb_enchase");
            if (this.detail != null) {
                // Fast cash is offered only when the fastcash field is exactly "0". Any other
                // value, including null, leaves fastCash false.
                this.fastCash = "0".equals(this.detail.getFastcash());
            }

            this.fundName = arguments.getString("name");
            this.fundCode = arguments.getString("code");
            this.transactionAccountId = arguments.getString("transActionAccountId");
            this.unpayIncome = arguments.getString("unPayIncome");
            this.process = arguments.getString("process");
        }

        Activity activity = this.getActivity();
        // Under dynamic loading, getActivity returns the proxy, so the host activity is looked up
        // before the type check.
        if (DynamicLoadHelper.isDynamicLoad()) {
            activity = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) activity);
        }

        // Outside FundTradeActivity the trade environment is set up here with the code 8.
        if (!(activity instanceof FundTradeActivity)) {
            FundTradeHelper.initTradeEnvironment(Integer.valueOf(8), activity);
        }

    }

    /**
     * The inflated root view is kept across calls. A later call only re-attaches the keyboard
     * docker, which onDestroyView had torn down, and returns the old view without binding again.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!Utils.isRootViewNULL(this.rootView)) {
            this.initKeyboard();
            return this.rootView;
        } else {
            // Inflates the layout without a parent, so it is not attached to the container here.
            this.rootView = inflater.inflate(R.layout.ifund_ft_syb_enchashment_second_layout, (ViewGroup) null);
            this.titleBar = (TitleBar) this.rootView.findViewById(R.id.title_bar);
            this.titleBar.setLeftBtnOnClickListener(this);
            this.titleBar.setRightBtnOnClickListener(this);
            this.availableVolText = (TextView) this.rootView.findViewById(R.id.ft_syb_enchash_second_availableVol);
            this.bankText = (TextView) this.rootView.findViewById(R.id.ft_syb_enchash_second_bank_text);
            this.allEnchashBtn = (Button) this.rootView.findViewById(R.id.ft_syb_enchash_all_enchash_btn);
            this.amountInput = (NumInputBox) this.rootView.findViewById(R.id.ft_syb_enchash_ammount_edit);
            this.arriveDateText = (TextView) this.rootView.findViewById(R.id.ft_syb_enchashment_arrive_date);
            this.confirmBtn = (Button) this.rootView.findViewById(R.id.ft_syb_enchash_conifrm_btn);

            this.protocolCheckBox = (CheckBox) this.rootView.findViewById(R.id.ft_syb_enchash_protocol_checkbox);
            this.protocolText = (TextView) this.rootView.findViewById(R.id.ft_syb_enchash_protocol);
            this.cashTypeGroup = (RadioGroup) this.rootView.findViewById(R.id.ft_syb_fastcash_change_tab);
            this.fastCashRadio = (RadioButton) this.rootView.findViewById(R.id.ft_syb_selecte_fastcash);
            this.normalCashRadio = (RadioButton) this.rootView.findViewById(R.id.ft_syb_selecte_normalcash);
            this.protocolLayout = (LinearLayout) this.rootView.findViewById(R.id.ft_syb_enchash_protocol_layout);
            this.methodLayout = (LinearLayout) this.rootView.findViewById(R.id.ft_syb_enchash_method_layout);
            this.unpayTipText = (TextView) this.rootView.findViewById(R.id.ft_syb_enchash_unpay_tip_text);
            this.unpayTipLayout = (LinearLayout) this.rootView.findViewById(R.id.ft_syb_enchash_unpay_tip_ll);
            this.detailTitleText = (TextView) this.rootView.findViewById(R.id.ft_syb_enchash_detail_title);
            TextView methodText = (TextView) this.rootView.findViewById(R.id.ft_syb_fastcash_change_method);
            TextView redemptionVolText = (TextView) this.rootView.findViewById(R.id.ft_redemption_vol_text);
            redemptionVolText.setText(Utils.getSybEnchashName(getActivity()) + "\u91d1\u989d");
            methodText.setText(String.format(this.getString(R.string.ifund_ft_enchash_method_str), Utils.getSybEnchashName(getActivity())));
            this.protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    SybEnchashmentSecondFragment.this.postEventMethod("syb_enchash_fast_xieyi_checked_onclick");
                }
            });
            // Links the amount box to the confirm button and sends both box changes and keyboard
            // visibility changes back to this fragment.
            this.amountInput.setNextStepTv(this.confirmBtn);
            this.amountInput.setNumInputBoxListener(this);
            this.amountInput.getEditText().setDigitKeyBoardEditTextListener(this);
            // With a detail from the arguments the screen is bound at once. Otherwise only the
            // title is filled from the arguments and the rest waits for the init response.
            if (this.detail != null) {
                this.setFastCashVisible(this.fastCash);
                this.bindDetail(this.detail);
            } else {
                titleBar.setTopTitleStr(this.fundName);
                titleBar.setBottomTitleStr(this.fundCode);
                // This cash-type listener lasts only until the init response arrives. bindDetail
                // then sets its own listener, which replaces this one because a RadioGroup keeps a
                // single listener.
                this.setCashTypeListener();
                this.requestInit(this.fundCode, this.transactionAccountId);
            }

            // Runs whether or not the detail has arrived, because the protocol text comes from the
            // layout.
            this.makeLinksClickable(this.protocolText);
            this.initKeyboard();
            return this.rootView;
        }
    }

    /**
     * Guarded because amountInput is only assigned once the layout has been inflated.
     */
    private void initKeyboard() {
        if (this.amountInput != null) {
            this.amountInput.initKeyboardDocker(this.getActivity());
        }

    }

    /**
     * Picks up a trade that finished on the password page while this fragment was in the
     * background.
     */
    public void onResume() {
        super.onResume();
        if (this.resumeRequested) {
            boolean isSuccessful = Utils.isEmpty(this.errorMessage);
            // Tells the result page it was a fast cash only when the detail offered fast cash and
            // the fast option is still checked.
            boolean isFastCash = this.fastCash && this.fastCashRadio.isChecked();
            // Cleared before navigating so a later resume does not open the result page a second
            // time.
            this.resumeRequested = false;
            this.goToResultPage(isSuccessful, errorMessage, isFastCash, resumeMessage);
        }
    }

    /**
     * State 0 from the digit keyboard hides the system soft keyboard as well, so the two keyboards
     * are not shown together.
     */
    public void onKeyboardVisibilityChanged(int state) {
        if (state == 0) {
            Utils.hideSoftInput(this.getActivity());
        }
    }

    /**
     * The num argument is stored only when the edit box has text. When the box is empty, the
     * stored amount is cleared to match the box, whatever num is.
     */
    public void onInputChanged(String num) {
        if (Utils.isEmpty(this.amountInput.getEditText().getText().toString())) {
            this.inputAmount = this.amountInput.getEditText().getText().toString();
        } else {
            this.inputAmount = num;
        }

        // An empty or unparsable amount becomes -1 and only clears the error message. Error text
        // therefore appears only for amounts that parse.
        double value = -1.0D;
        try {
            value = Double.parseDouble(inputAmount);
        } catch (Exception e) {
            value = -1.0D;
        }
        // Checks against the displayed available amount, which in fast-cash mode is already 0.01
        // lower. Example: balance 100.00 and input 100 with fast cash checked is measured against
        // 99.99 and is rejected.
        if (value >= 0.0D) {
            String error = this.validateAmount(getAvailableVolText(detail), this.inputAmount, this.fastCashRadio.isChecked());
            if (!Utils.isEmpty(error)) {
                this.amountInput.setErrorMessage(error);
            } else {
                this.amountInput.clearErrorMessage();
            }
        } else {
            this.amountInput.clearErrorMessage();
        }

        // Runs after the error message is updated, because refreshInputState reads whether that
        // message is clear.
        this.refreshInputState();

        // Uses the raw num argument and the text shown in availableVolText, not the parsed value.
        this.updateUnpayTip(num, availableVolText.getText().toString().trim(), this.unpayIncome);
    }

    public void onClear() {
    }

    /**
     * Checks run in a fixed order: above the displayed available amount, then the fast-cash min
     * and max, then the normal minimum redemption volume, which applies in both modes. The first
     * failing check returns its message. Precondition: avaliableNum must parse. Before the detail
     * has loaded, an input of 0 gets the zero-balance message.
     */
    private String validateAmount(String avaliableNum, String num, boolean isFastCash) {
        // This parse is outside the try, so an unparsable available amount throws to the caller.
        // getAvailableVolText returns "0" before the detail loads, so that string always parses.
        double availableNumDobule = Double.parseDouble(avaliableNum);
        // When every check passes, the string "null" is returned, and onInputChanged tests it with
        // Utils.isEmpty.
        String resultMsg = "null";

        try {
            double numDouble = Double.parseDouble(num);
            if (numDouble >= 0.0D) {
                if (numDouble > availableNumDobule) {
                    return this.getString(R.string.ifund_ft_syb_enchashment_input_error);
                }
                // Fast-cash limits apply only when the detail offers fast cash and the fast option
                // is checked. Example: min 10, max 50000 and input 5 with a positive balance gives
                // the less-than-minimum message filled with the minimum.
                if (fastCash && isFastCash) {
                    double minMoney = Double.parseDouble(detail.getMinAmount());
                    double maxMoney = Double.parseDouble(detail.getMaxAmount());
                    double availMoney = Double.parseDouble(detail.getAvailableVol());
                    // Below the fast minimum, a zero balance gets the zero-balance message instead
                    // of the minimum message.
                    if (numDouble < minMoney) {
                        if (availMoney > 0.0D) {
                            return String.format(this.getString(R.string.ifund_ft_syb_enchasement_fast_less_min_value), detail.getMinAmount(), Utils.getSybEnchashName(getActivity()));
                        } else {
                            return this.getString(R.string.ifund_ft_syb_enchasement_avail_value_zero);
                        }
                    } else if (numDouble > maxMoney) {
                        return String.format(this.getString(R.string.ifund_ft_syb_enchasement_fast_greater_value), Utils.getSybEnchashName(getContext()));
                    }
                }
                // The normal redemption limits apply in both modes
                if (detail == null) {
                    return this.getString(R.string.ifund_ft_syb_enchasement_avail_value_zero);
                }
                double minVol = Double.parseDouble(detail.getMinRedemptionVol());
                double availVol = Double.parseDouble(detail.getAvailableVol());
                // Example: minimum 1000, available 500. Input 300 gets the below-minimum-value
                // message, but input 500 gets no error, because an amount equal to the whole
                // balance may go under the minimum. With available 2000, input 300 gets the plain
                // below-minimum message.
                if (numDouble < minVol) {
                    if (availVol > 0.0D) {
                        // The case where the balance equals the minimum and the input equals that
                        // balance falls through every branch, so it passes.
                        if (availableNumDobule > minVol) {
                            resultMsg = String.format(this.getString(R.string.ifund_ft_syb_enchasement_normal_less_min), Utils.getSybEnchashName(getActivity()));
                        } else if (numDouble != availableNumDobule) {
                            resultMsg = String.format(this.getString(R.string.ifund_ft_syb_enchasement_mormal_less_min_value), Utils.getSybEnchashName(getActivity()));
                        }
                    } else {
                        resultMsg = this.getString(R.string.ifund_ft_syb_enchasement_avail_value_zero);
                    }
                }
            }

        } catch (NumberFormatException e2) {
            // Only reached when the input does not parse. onInputChanged filters those out first,
            // so callers that pass raw text are the ones that get this message.
            resultMsg = String.format(this.getString(R.string.ifund_ft_syb_enchashment_input_right), Utils.getSybEnchashName(getActivity()));
        }

        return resultMsg;
    }


    /**
     * The page tag is set before super.onPause, presumably so that base-class handling sees it.
     */
    public void onPause() {
        this.setPageTag("p_trade_sale");
        super.onPause();
    }

    /**
     * Only the keyboard view is torn down. rootView is kept, which is why onCreateView re-runs
     * initKeyboard when it reuses the view.
     */
    public void onDestroyView() {
        super.onDestroyView();
        this.amountInput.destroyKeyboardView();
    }

    /**
     * The left button hides the soft keyboard before going back. The right button opens help tip
     * type 2. The confirm button is wired in bindDetail, so it does nothing until the detail has
     * been bound.
     */
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.left_btn) {
            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService("input_method");
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
            this.onBackPressed();
        } else if (id == R.id.right_btn) {
            postEventMethod("redemption_help_onclick");
            this.showTradeTip(2, view);
        } else if (id == R.id.ft_syb_enchash_conifrm_btn) {
            postEventMethod("enchashment_confirm_onclick");
            submitRedemption();
        }

    }

    /**
     * Turns each URL link in the protocol text into an in-app click that opens trade tip type 3
     * instead of a browser. Text that is not Spannable is left as it is, apart from the movement
     * method.
     */
    private void makeLinksClickable(final TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int length = text.length();
            Spannable spannable = (Spannable) text;
            // The spans are read from the original text before the copy is cleared, so their start
            // and end positions still hold.
            URLSpan[] spans = (URLSpan[]) spannable.getSpans(0, length, URLSpan.class);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Clears every span in the copy, including any styling spans. Only the new clickable
            // spans are added back.
            builder.clearSpans();

            for (int i = 0; i < spans.length; ++i) {
                final URLSpan span = spans[i];
                ClickableSpan clickableSpan = new ClickableSpan() {
                    public void onClick(View widget) {
                        SybEnchashmentSecondFragment.this.postEventMethod("syb_enchash_fast_xieyi_show_onclick");
                        SybEnchashmentSecondFragment.this.showTradeTip(3, textView);
                    }
                };
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not
                // pulled into the link.
                builder.setSpan(clickableSpan, spannable.getSpanStart(span), spannable.getSpanEnd(span), 33);
            }

            textView.setText(builder);
        }

    }

    /**
     * Swaps the tip fragment into R.id.content and adds it to the back stack, so pressing back
     * returns to this screen. The view is used only to find the window whose soft keyboard is
     * hidden, and may be null.
     */
    private void showTradeTip(int tipType, View view) {
        if (view != null) {

            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService("input_method");
            imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("tradetip", tipType);
        FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = new TradeTipFragment();
        fragment.setArguments(bundle);
        // Needs the activity to be a FragmentActivity, because it uses getSupportFragmentManager.
        transaction.replace(R.id.content, fragment);
        transaction.addToBackStack("third");
        transaction.commit();
    }

    /**
     * Shows the progress layout. onData or onError hides it again when the init URL answers.
     */
    private void requestInit(String code, String accountId) {
        this.displayProgressBarLay();
        RequestParams params = new RequestParams();
        // The path is built from the customer id, the fund code and the transaction account id. A
        // null code or account id ends up in the URL as the text null.
        params.url = Utils.getIfundTradeUrl("/rs/trade/shareRedemptionByOne/" + FundTradeHelper.getCustId(getActivity()) + "/init/" + code + "/" + accountId);
        params.method = 0;
        RequestManager2.request(params, this, this.getActivity(), true);
    }

    /**
     * While this listener is active, switching cash type only recolours the buttons and re-checks
     * the stored amount. Hints and available amounts are not refreshed until bindDetail replaces
     * the listener.
     */
    private void setCashTypeListener() {
        this.cashTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.ft_syb_selecte_fastcash) {
                    // -1 is the colour int for opaque white, used to mark the checked option.
                    SybEnchashmentSecondFragment.this.fastCashRadio.setTextColor(-1);
                    SybEnchashmentSecondFragment.this.normalCashRadio.setTextColor(Color.rgb(83, 92, 102));
                    SybEnchashmentSecondFragment.this.onInputChanged(SybEnchashmentSecondFragment.this.inputAmount);
                    SybEnchashmentSecondFragment.this.postEventMethod("syb_enchash_fast_cash_onclick");
                } else if (checkedId == R.id.ft_syb_selecte_normalcash) {
                    SybEnchashmentSecondFragment.this.fastCashRadio.setTextColor(Color.rgb(83, 92, 102));
                    SybEnchashmentSecondFragment.this.normalCashRadio.setTextColor(-1);
                    SybEnchashmentSecondFragment.this.onInputChanged(SybEnchashmentSecondFragment.this.inputAmount);
                    SybEnchashmentSecondFragment.this.postEventMethod("syb_enchash_normal_cash_onclick");
                }

            }
        });
    }

    /**
     * Visibility 0 is VISIBLE and 8 is GONE. Hiding the method layout also hides the cash-type
     * radio buttons, so normal cash is the only path.
     */
    private void setFastCashVisible(boolean visible) {
        if (visible) {
            this.methodLayout.setVisibility(0);
            this.protocolLayout.setVisibility(0);
            this.postEventMethod("syb_enchash_fast_cash_onclick");
        } else {
            this.methodLayout.setVisibility(8);
            this.protocolLayout.setVisibility(8);
        }

    }

    /**
     * Fills the screen from a detail and wires the all-amount button, the confirm button and the
     * cash-type listener. It is called once with the argument detail or once after the init
     * response, and logs and does nothing for null.
     */
    private void bindDetail(final SybEnchaseDetail enchaseDetail) {
        if (enchaseDetail == null) {
            Logger.d("SybEnchashmentSecondFragment", "SybEnchashment initUI sybEnchaseDetail is null");
        } else {
            titleBar.setTopTitleStr(enchaseDetail.getFundName());
            titleBar.setBottomTitleStr(enchaseDetail.getFundCode());

            this.availableVolText.setText(getAvailableVolText(enchaseDetail));
            this.bankText.setText(this.formatBankInfo(enchaseDetail.getBankInfo()));
            // This branch depends only on whether fast cash is offered, not on which radio button
            // is checked.
            if (this.fastCash) {
                this.arriveDateText.setVisibility(View.VISIBLE);
                this.arriveDateText.setText("\u9884\u8ba15\u5206\u949f\u5185\u5230\u8d26");
                // Example: min "10" and max "50000" give a hint that includes 10 and the max shown
                // as 5.0 followed by the ten-thousand unit from formatAmountWan.
                this.amountInput.setHint("\u6700\u4f4e" + enchaseDetail.getMinAmount() + "\uff0c\u5355\u7b14\u6700\u9ad8" + formatAmountWan(enchaseDetail.getMaxAmount()));
                this.detailTitleText.setText(getUsableAmountTitle(enchaseDetail));
                allEnchashBtn.setText(getString(R.string.ifund_ft_highest_enchash_str));
                // The evening notice is shown only when fast cash is offered.
                this.showRedemptionDialog();
            } else {
                // A missing arrival time hides the date line, because parseDetail reads that field
                // with optString.
                String toAccountTime = enchaseDetail.getToAccountTime();
                if (!Utils.isTextNull(toAccountTime)) {
                    arriveDateText.setText("\u9884\u8ba1 " + formatArriveDate(toAccountTime) + " \u5230\u8d26");
                    arriveDateText.setVisibility(View.VISIBLE);
                } else {
                    arriveDateText.setVisibility(View.GONE);
                }
                this.amountInput.setHint("\u6700\u4f4e" + enchaseDetail.getMinRedemptionVol() + "\u5143");
                this.detailTitleText.setText(this.getString(R.string.ifund_ft_usable_ammount_str));
                allEnchashBtn.setText(getAllEnchashText());
            }
            // Fills the box with the highest allowed amount and moves the cursor to the end.
            allEnchashBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SybEnchashmentSecondFragment.this.postEventMethod("syb_enchash_all_btn_onclick");
                    if (SybEnchashmentSecondFragment.this.amountInput.getEditText() != null) {
                        EditText editText = SybEnchashmentSecondFragment.this.amountInput.getEditText();
                        // Example: max 50000 and available 100.00 fill 99.99, the available amount
                        // less the 0.01 kept back. With max 50 the box gets 50.00.
                        if (SybEnchashmentSecondFragment.this.fastCash && SybEnchashmentSecondFragment.this.fastCashRadio.isChecked()) {
                            // Fast cash is capped by the single maximum
                            double maxAmount = NumberUtils.parseDouble(enchaseDetail.getMaxAmount());
                            // Example: max 50000 and a displayed available of 99.99 fill 99.99.
                            // With max 50 it fills 50.
                            double availableAmount = NumberUtils.parseDouble(getAvailableVolText(enchaseDetail));
                            editText.setText(NumberUtils.formatAmount(maxAmount > availableAmount ? availableAmount : maxAmount));
                        } else {
                            editText.setText(NumberUtils.formatAmount(NumberUtils.parseDouble(getAvailableVolText(enchaseDetail))));
                        }

                        // Moves the cursor to the end of the filled amount.
                        editText.setSelection(editText.getText().toString().length());
                    }
                }
            });
            // Confirm only starts out non-clickable here. Nothing in this fragment sets it back to
            // clickable, so that must be handled by the amount box through setNextStepTv.
            this.confirmBtn.setOnClickListener(this);
            this.confirmBtn.setClickable(false);
            // Replaces any listener set by setCashTypeListener. This version calls refreshDetail,
            // which also updates the hint, the available amount, the arrival line and the protocol
            // area.
            this.cashTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.ft_syb_selecte_fastcash) {
                        SybEnchashmentSecondFragment.this.fastCashRadio.setTextColor(-1);
                        SybEnchashmentSecondFragment.this.normalCashRadio.setTextColor(Color.rgb(83, 92, 102));
                        SybEnchashmentSecondFragment.this.postEventMethod("syb_enchash_fast_cash_onclick");
                    } else if (checkedId == R.id.ft_syb_selecte_normalcash) {
                        SybEnchashmentSecondFragment.this.fastCashRadio.setTextColor(Color.rgb(83, 92, 102));
                        SybEnchashmentSecondFragment.this.normalCashRadio.setTextColor(-1);
                        SybEnchashmentSecondFragment.this.postEventMethod("syb_enchash_normal_cash_onclick");
                    }

                    // Runs for both radio buttons, after the colours change.
                    SybEnchashmentSecondFragment.this.refreshDetail(SybEnchashmentSecondFragment.this.fastCashRadio.isChecked(), enchaseDetail);
                }
            });
            // A saved setting named syb_name_plan picks the wording. "0" selects the enchashment
            // labels and any other value, including a missing one, selects the redemption labels.
            String namePlan = IfundSPConfig.getStringValue("sp_hexin_new", "syb_name_plan");
            this.confirmBtn.setText("0".equals(namePlan) ? this.getString(R.string.ifund_ft_syb_enchashment_confirm) : this.getString(R.string.ifund_ft_confirm_redemption));
            this.normalCashRadio.setText("0".equals(namePlan) ? this.getString(R.string.ifund_ft_syb_normalcash) : this.getString(R.string.ifund_ft_syb_redemption));
        }
    }

    /**
     * Uses the same syb_name_plan setting as bindDetail, so the all-amount label matches the
     * confirm button wording.
     */
    public String getAllEnchashText() {
        String namePlan = IfundSPConfig.getStringValue("sp_hexin_new", "syb_name_plan");
        return "0".equals(namePlan) ? this.getString(R.string.ifund_ft_all_enchash_str) : this.getString(R.string.ifund_ft_all_redemption_str);
    }

    /**
     * The amount counts as legal only when the box has no error and the stored amount is
     * non-empty.
     */
    private void refreshInputState() {
        if (this.amountInput.isErrorMessageClear() && !Utils.isEmpty(this.inputAmount)) {
            this.amountInput.inputLegal();
        } else {
            this.amountInput.inputIllegal();
        }

    }

    /**
     * Shows a notice only during certain evening hours.
     */
    private void showRedemptionDialog() {
        Calendar calendar = Calendar.getInstance();
        // Field 11 is Calendar.HOUR_OF_DAY, in the range 0 to 23.
        int hour = calendar.get(11);
        // For that one fund code, the special notice covers 20:00 to 22:59. It compares fundCode
        // from the arguments, so a detail loaded by the init request with no code in the arguments
        // never matches.
        if ("000560".equals(this.fundCode) && hour >= 20 && hour < 23) {
            DialogUtil.getNormalFeedbackDialogBuilder(this.getContext()).setTitle(this.getString(R.string.ifund_syb_redemption_dialog_title)).setContentText(this.getString(R.string.ifund_syb_redemption_dialog_hint_000560)).setPositiveButton(this.getString(R.string.ifund_syb_redemption_dialog_btn), (DialogInterface.OnClickListener) null).setCancelable(false).setCanceledOnTouchOutside(false).create().show();
        } else if (hour >= 20 && hour < 22) {
            DialogUtil.getNormalFeedbackDialogBuilder(this.getContext()).setTitle(this.getString(R.string.ifund_syb_redemption_dialog_title)).setContentText(this.getString(R.string.ifund_syb_redemption_dialog_hint)).setPositiveButton(this.getString(R.string.ifund_syb_redemption_dialog_btn), (DialogInterface.OnClickListener) null).setCancelable(false).setCanceledOnTouchOutside(false).create().show();
        }

    }

    /**
     * Shows the unpaid-income tip only when the input exactly equals the displayed available
     * amount. Example: available 100.00, unpaid 1.23 and input 100 show the tip, while input 99
     * hides it.
     */
    private void updateUnpayTip(String input, String available, String unpaid) {
        if (this.isAdded()) {
            double inputValue = NumberUtils.parseDouble(input);
            double availableValue = NumberUtils.parseDouble(available);
            double unpaidValue = NumberUtils.parseDouble(unpaid);
            // When either the available amount or the unpaid income is zero or below, the tip's
            // visibility is left as it was.
            if (!(availableValue <= 0.0D) && !(unpaidValue <= 0.0D)) {
                if (inputValue == availableValue) {
                    this.unpayTipText.setText(String.format(this.getString(R.string.ifund_ft_syb_enchash_unpay_tip), unpaid));
                    this.unpayTipLayout.setVisibility(View.VISIBLE);
                } else {
                    this.unpayTipLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Reapplies the mode-specific hint, arrival line, protocol area, title and available amount,
     * then re-checks the stored amount. It does nothing if the fragment is no longer added.
     */
    private void refreshDetail(boolean isFastCash, SybEnchaseDetail enchaseDetail) {
        if (enchaseDetail != null) {

            if (isFastCash) {
                if (this.isAdded()) {
                    this.arriveDateText.setVisibility(View.VISIBLE);
                    this.arriveDateText.setText("\u9884\u8ba15\u5206\u949f\u5185\u5230\u8d26");
                    this.protocolLayout.setVisibility(View.VISIBLE);
                    this.amountInput.setHint("\u6700\u4f4e" + enchaseDetail.getMinAmount() + "\uff0c\u5355\u7b14\u6700\u9ad8" + this.formatAmountWan(enchaseDetail.getMaxAmount()));
                    this.detailTitleText.setText(this.getUsableAmountTitle(enchaseDetail));
                    this.availableVolText.setText(getAvailableVolText(enchaseDetail));
                    this.onInputChanged(this.inputAmount);
                    IfundSPConfig.getStringValue("sp_hexin_new", "syb_name_plan");
                    allEnchashBtn.setText(getString(R.string.ifund_ft_highest_enchash_str));
                }
            } else if (this.isAdded()) {
                String toAccountTime = enchaseDetail.getToAccountTime();
                if (!Utils.isTextNull(toAccountTime)) {
                    arriveDateText.setText("\u9884\u8ba1 " + formatArriveDate(toAccountTime) + " \u5230\u8d26");
                    arriveDateText.setVisibility(View.VISIBLE);
                } else {
                    arriveDateText.setVisibility(View.GONE);
                }

                this.protocolLayout.setVisibility(View.GONE);
                this.amountInput.setHint("\u6700\u4f4e" + enchaseDetail.getMinRedemptionVol() + "\u5143");
                this.detailTitleText.setText(this.getString(R.string.ifund_ft_usable_ammount_str));
                // Reads the field detail rather than the parameter. Both refer to the bound detail
                // when this method is called from bindDetail's listener.
                this.availableVolText.setText(getAvailableVolText(this.detail));
                this.onInputChanged(this.inputAmount);
                allEnchashBtn.setText(getAllEnchashText());
            }
        }

    }

    /**
     * The protocol checkbox is required only when fast cash is offered and checked. Normal cash
     * goes straight to the password page.
     */
    private void submitRedemption() {
        this.postEventMethod("syb_enchash_comfirm_onclick");
        // Without agreement, only the tip dialog is shown and no password page opens.
        if (fastCash && this.fastCashRadio.isChecked() && !this.protocolCheckBox.isChecked()) {
            this.showEnchashTip();
        } else {
            // Opens the password page with two callbacks. onPasswordInput keeps the result view
            // and sends the request, and onTradeFinished sets up the move to the result page on
            // the next resume.
            WebViewLauncher.launch(this.getActivity(), new PasswordCallback() {
                public void onPasswordInput(String password, TradeResultView resultView) {
                    SybEnchashmentSecondFragment.this.tradeResultHandler = resultView;
                    SybEnchashmentSecondFragment.this.doRedeem(password);
                }

                public void onCancel() {
                }

                public void onForgetPassword() {
                }

                public void onDismiss() {
                }

                // Only sets flags. The navigation happens in onResume, after this fragment is
                // visible again.
                public void onTradeFinished(String serialNo) {
                    resumeRequested = true;
                    resumeMessage = serialNo;
                }
            }, new ResumeEventCallback() {
                public void onResumeEvent(boolean sendEvent) {
                    super.onResumeEvent(sendEvent);
                    SybEnchashmentSecondFragment.this.setIsSendResumeEvent(sendEvent);
                }
            });
        }

    }

    /**
     * Chooses the endpoint by the same fast-cash test used for validation. Both send the stored
     * inputAmount as typed.
     */
    private void doRedeem(String password) {
        this.postEventMethod("syb_enchash_comfirm_onclick");
        if (this.fastCash && this.fastCashRadio.isChecked()) {
            this.requestFastRedemption(this.inputAmount, password);
        } else {
            this.requestRedemption(this.inputAmount, password);
        }

    }

    /**
     * Needs a non-null detail for the account, share type and fund code. The response arrives in
     * onData through the fastredemption URL.
     */
    private void requestFastRedemption(String money, String password) {
        JSONObject json = new JSONObject();

        try {
            json.put("transActionAccountId", this.detail.getTransactionAccountId());
            json.put("shareType", this.detail.getShareType());
            json.put("fundCode", this.detail.getFundCode());
            // The password is encrypted and then upper-cased with the default locale before it
            // goes into the JSON.
            json.put("tradePassword", PasswordEncryptor.encrypt(password).toUpperCase(Locale.getDefault()));
            // The amount is sent as the raw string the user typed, not reformatted.
            json.put("money", money);
            json.put("largeRedemptionSelect", "0");
            json.put("operator", Utils.getOperatorId(this.getActivity()));
            HashMap paramMap = new HashMap();
            // The whole DTO is sent as a single JSON-string parameter. The fast endpoint uses the
            // key rsFastRedemptionDTO, while normal redemption uses rsShareDTO.
            paramMap.put("rsFastRedemptionDTO", json.toString());
            String url = Utils.getIfundTradeUrl("/rs/trade/fastredemption/" + FundTradeHelper.getCustId(this.getActivity()) + "/result");
            RequestParams params = new RequestParams();
            params.method = 1;
            params.params = paramMap;
            params.url = url;
            RequestManager2.request(params, this, this.getActivity(), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the same fields as the fast request, in a different order, and posts them to the
     * normal redemption endpoint.
     */
    private void requestRedemption(String money, String password) {
        JSONObject json = new JSONObject();

        try {
            json.put("fundCode", this.detail.getFundCode());
            json.put("shareType", this.detail.getShareType());
            json.put("transActionAccountId", this.detail.getTransactionAccountId());
            json.put("tradePassword", PasswordEncryptor.encrypt(password).toUpperCase(Locale.getDefault()));
            json.put("money", money);
            json.put("largeRedemptionSelect", "0");
            json.put("operator", Utils.getOperatorId(this.getActivity()));
            // The log line uses a copy with the password removed, and the sent JSON keeps it.
            JSONObject logJson = new JSONObject(json.toString());
            logJson.remove("tradePassword");
            Logger.d("SybEnchashmentSecondFragment", "obj =" + logJson.toString());
            HashMap paramMap = new HashMap();
            paramMap.put("rsShareDTO", json.toString());
            String url = Utils.getIfundTradeUrl("/rs/trade/redemption/" + FundTradeHelper.getCustId(this.getActivity()) + "/result");
            RequestParams params = new RequestParams();
            params.method = 1;
            params.params = paramMap;
            params.url = url;
            RequestManager2.request(params, this, this.getActivity(), true);
        } catch (JSONException e) {
            Logger2.log("confirmCash error,Exception = " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * The response arrives outside the fragment's handler, so each branch posts its work to
     * mUiHandler. Responses that arrive after the fragment is detached are dropped.
     */
    public void onData(final byte[] data, String url) {
        if (this.isAdded()) {
            // These substrings do not overlap: the fast URL contains fastredemption, so it does
            // not match the plain redemption test.
            if (url.contains("/rs/trade/redemption/")) {
                this.mUiHandler.post(new Runnable() {
                    public void run() {
                        SybEnchashmentSecondFragment.this.handleRedemptionResponse(data);
                    }
                });
            } else if (url.contains("/rs/trade/fastredemption/")) {
                this.mUiHandler.post(new Runnable() {
                    public void run() {
                        SybEnchashmentSecondFragment.this.handleFastRedemptionResponse(data);
                    }
                });
            } else if (url.contains("/rs/trade/shareRedemptionByOne/")) {
                this.mUiHandler.post(new Runnable() {
                    public void run() {
                        // Only the init response hides the progress layout. The trade responses
                        // report through the result view instead.
                        SybEnchashmentSecondFragment.this.hideProgressBarLay();
                        SybEnchashmentSecondFragment.this.handleDetailResponse(data);
                    }
                });
            }
        }

    }

    /**
     * Shows the saved hint with the server message as its title. Confirming closes the dialog and
     * leaves this screen.
     */
    private void showRedemptionResult(String title) {
        String hint = IfundSPConfig.getStringValue("sp_hexin_new", "sp_key_redemption_hint");
        DialogUtil.getNormalFeedbackDialogBuilder(this.getContext()).setTitle(title).setContentText(hint).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(this.getString(R.string.ifund_ft_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                SybEnchashmentSecondFragment.this.onBackPressed();
            }
        }).create().show();
    }

    /**
     * Trade request failures are shown on the password page's result view, if one has been set.
     * Init failures hide the progress layout and show a toast.
     */
    public void onError(Object error, String url) {
        if (this.isAdded()) {
            if (url.contains("/rs/trade/redemption/")) {
                if (this.tradeResultHandler != null) {
                    this.tradeResultHandler.showError(this.getString(R.string.ifund_ft_request_error_tip));
                }
            } else if (url.contains("/rs/trade/fastredemption/")) {
                if (this.tradeResultHandler != null) {
                    this.tradeResultHandler.showError(this.getString(R.string.ifund_ft_request_error_tip));
                }
            } else if (url.contains("/rs/trade/shareRedemptionByOne/")) {
                this.hideProgressBarLay();
                this.showToast(this.getString(R.string.ifund_ft_request_error_tip), false);
            }
        }

    }

    /**
     * Any response code other than "0000" shows the server message. A password error and other
     * failures differ only in that other failures log an event.
     */
    private void handleRedemptionResponse(byte[] data) {
        if (data == null) {
            this.tradeResultHandler.showError(this.getString(R.string.ifund_ft_response_error_tip));
        } else {
            try {
                String response = new String(data, "utf-8");
                JSONObject json = new JSONObject(response);
                String code = json.getString("code");
                String message = json.getString("message");
                String singleData = json.getString("singleData");
                // Any JSON key that is missing throws and falls to the generic response-error
                // message.
                if (!code.equals("0000")) {
                    if (message.contains(this.getString(R.string.ifund_ft_password_error))) {
                        this.tradeResultHandler.showError(message);
                    } else {
                        this.postEventMethod("syb_enchasment_confirm_fail", "", code);
                        this.tradeResultHandler.showError(message);
                    }
                } else {
                    errorMessage = null;
                    // On success, singleData is passed to the result view.
                    this.tradeResultHandler.showSuccess(singleData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.tradeResultHandler.showError(this.getString(R.string.ifund_ft_response_error_tip));
            }
        }

    }

    /**
     * Unlike normal redemption, a fast-cash failure that is not about the password ends the trade.
     * It clears the trade state and records errorMessage, so onResume later opens the result page
     * as failed.
     */
    private void handleFastRedemptionResponse(byte[] data) {
        if (data == null) {
            this.tradeResultHandler.showError(this.getString(R.string.ifund_ft_response_error_tip));
        } else {
            try {
                String response = new String(data, "utf-8");
                JSONObject json = new JSONObject(response);
                String code = json.getString("code");
                String message = json.getString("message");
                if (!code.equals("0000")) {
                    if (message.contains(this.getString(R.string.ifund_ft_password_error))) {
                        this.tradeResultHandler.showError(message);
                    } else {
                        // A password error skips this step, so the trade state is kept and the
                        // user can type the password again.
                        FundTradeHelper.clearTradeState();
                        this.postEventMethod("syb_enchasment_confirm_fail", "", code);
                        // goToResultPage receives this value through onResume.
                        errorMessage = message;
                        this.tradeResultHandler.showFailure((String) null);
                    }
                } else {
                    this.errorMessage = null;
                    this.tradeResultHandler.showSuccess(null);
                }

            } catch (Exception e) {
                e.printStackTrace();
                this.tradeResultHandler.showError(this.getString(R.string.ifund_ft_response_error_tip));
            }
        }
    }

    /**
     * Clears the trade state and opens the third step. Fast cash also passes the trimmed amount,
     * fund name and code, and the error text is added only for a failure with a non-empty message.
     */
    private void goToResultPage(boolean isSuccessful, String error, boolean isFastCash, String serialNo) {
        FundTradeHelper.clearTradeState();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fastCash", isFastCash);
        // The amount, name and code are sent only for fast cash. Normal cash results get only the
        // flags, the serial number and the process tag.
        if (isFastCash) {
            bundle.putString("money_count", this.inputAmount.trim());
            bundle.putString("fund_name", this.fundName);
            bundle.putString("fund_code", this.fundCode);
        }

        bundle.putString("appsheetserialno", serialNo);
        bundle.putBoolean("is_successful", isSuccessful);
        // An empty error on a failure is left out, not stored as an empty string.
        if (!isSuccessful && !Utils.isEmpty(error)) {
            bundle.putString("error_message", error);
        }

        bundle.putString("process", "process_singleFundDetail_syb_enchashment");
        FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = new SybEnchashmentThirdFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.content, fragment);
        transaction.addToBackStack("enchashmentThird");
        transaction.commit();
    }

    /**
     * Divides by 10000 and adds the ten-thousand unit. Example: "50000" becomes "5.0" plus that
     * unit. Zero or a negative amount is returned unchanged, and null or unparsable text becomes
     * "".
     */
    private String formatAmountWan(String amount) {
        if (amount == null) {
            amount = "";
        } else {
            try {
                Double value = Double.valueOf(Double.parseDouble(amount));
                Double wan = Double.valueOf(value / 10000.0D);
                // Returns "0" as it was, without the unit, because the quotient is not greater
                // than zero.
                if (wan > 0.0D) {
                    amount = wan + "\u4e07";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                amount = "";
            }
        }

        return amount;
    }

    /**
     * Shows a notice with one button that only closes it, so the user stays on this screen.
     */
    private void showEnchashTip() {
        DialogUtil.getNormalFeedbackDialogBuilder(this.getContext()).setTitle(this.getString(R.string.ifund_ft_enchash_tip)).setContentText(this.getString(R.string.ifund_ft_enchash_tip_str)).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(this.getString(R.string.ifund_ft_syb_confirm_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    /**
     * Decodes the init response as UTF-8 and parses it. A null detail means parseDetail has
     * already shown the error, so nothing else happens.
     */
    private void handleDetailResponse(byte[] data) {
        if (data == null) {
            this.showToast(this.getString(R.string.ifund_ft_response_error_tip), false);
        } else {
            try {
                String response = new String(data, "utf-8");
                this.detail = this.parseDetail(response);
                if (this.detail != null) {
                    // Recomputes fastCash from the loaded detail before binding, the same way
                    // onCreate does for argument details.
                    this.fastCash = "0".equals(this.detail.getFastcash());
                    // Posted to mUiHandler again even though this already runs there, so binding
                    // runs as a later message.
                    this.mUiHandler.post(new Runnable() {
                        public void run() {
                            SybEnchashmentSecondFragment.this.setFastCashVisible(fastCash);
                            SybEnchashmentSecondFragment.this.bindDetail(SybEnchashmentSecondFragment.this.detail);
                        }
                    });
                }
            } catch (UnsupportedEncodingException e) {
            }
        }

    }

    /**
     * Returns a detail only for code "0000". Other codes show a toast or dialog and return null,
     * and any parse error, such as a missing required key, also returns null.
     */
    private SybEnchaseDetail parseDetail(String response) {
        SybEnchaseDetail result;
        try {
            JSONObject json = new JSONObject(response);
            String message = json.getString("message");
            String code = json.getString("code");
            // The message and code keys are both required, because getString throws for a missing
            // key before the code is checked.
            if (code.equals("0000")) {
                JSONObject singleData = json.getJSONObject("singleData");
                SybEnchaseDetail parsed = new SybEnchaseDetail();
                parsed.setFundCode(singleData.getString("fundCode"));
                parsed.setFundName(singleData.getString("fundName"));
                parsed.setShareType(singleData.getString("shareType"));
                parsed.setMinRedemptionVol(singleData.getString("minRedemptionVol"));
                parsed.setTransactionAccountId(singleData.getString("transActionAccountId"));
                parsed.setFastcash(singleData.getString("fastcash"));
                // The available amount comes from totalUsableVolText and the bank info from
                // fundSelectText.
                parsed.setAvailableVol(singleData.getString("totalUsableVolText"));
                parsed.setBankInfo(singleData.getString("fundSelectText"));
                parsed.setMinAmount(singleData.getString("minAmount"));
                parsed.setMaxAmount(singleData.getString("maxAmount"));
                parsed.setAllAmount(singleData.getString("allAmount"));
                // Only the arrival time is optional. optString returns "" when it is missing, and
                // bindDetail treats that as no date.
                parsed.setToAccountTime(singleData.optString("toAccountTime"));
                return parsed;
            } else {
                // Empty text or the literal "null" in any case gets the generic error toast
                // instead.
                if (message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault()))) {
                    this.showToast(this.getString(R.string.ifund_ft_response_error_tip), false);
                } else if (message.contains(this.getResources().getString(R.string.ifund_fund_convert_error))) {
                    this.showRedemptionResult(message);
                } else {
                    this.showToast(message, false);
                }

                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    // Fast cash keeps 0.01 of the available volume back when possible
    private String getAvailableVolText(SybEnchaseDetail enchaseDetail) {
        // Returns "0" before the detail is loaded, so validateAmount's first parse does not fail
        // on null.
        if (enchaseDetail == null) {
            return "0";
        } else if (this.fastCash && this.fastCashRadio.isChecked()) {
            double available = NumberUtils.parseDouble(enchaseDetail.getAvailableVol());
            // Normal cash returns the server text as it is, without reformatting.
            return available - 0.01D > 0.0D ? NumberUtils.formatAmount(available - 0.01D) : NumberUtils.formatAmount(available);
        } else {
            return enchaseDetail.getAvailableVol();
        }
    }

    /**
     * Uses the same 0.01 threshold as getAvailableVolText. The title mentions the retained 0.01
     * only when that amount is actually kept back.
     */
    private String getUsableAmountTitle(SybEnchaseDetail enchaseDetail) {
        double available = NumberUtils.parseDouble(enchaseDetail.getAvailableVol());
        if (available - 0.01D > 0.0D) {
            String title = String.format(this.getString(R.string.ifund_ft_usable_ammount_detail_title_retain), NumberUtils.formatAmount(0.01D));
            return title;
        } else {
            return this.getString(R.string.ifund_ft_usable_ammount_detail_title);
        }
    }

    /**
     * Accepts two formats: "bank|tail" and a dash-separated form with the bank in field 2 and the
     * card number in field 3. Any parsing error returns the input unchanged.
     */
    private String formatBankInfo(String bankInfo) {
        if (Utils.isTextNull(bankInfo)) {
            return bankInfo;
        } else {
            try {
                StringBuilder builder = new StringBuilder();
                String[] parts;
                // Without a dash, the text is split on the pipe character, which has to be escaped
                // because split takes a regex.
                if (!bankInfo.contains("-")) {
                    parts = bankInfo.split("\\|");
                    bankInfo = builder.append("\u5230\u8d26\u94f6\u884c\uff1a " + parts[0] + " ").append("(\u5c3e\u53f7" + parts[1] + ")").toString();
                } else {
                    parts = bankInfo.split("-");
                    builder.append("\u5230\u8d26\u94f6\u884c\uff1a " + parts[2] + " ");
                    String cardNo = parts[3];
                    // Takes four characters that end one before the last. Example: card 123456789
                    // gives 5678. A card number shorter than five characters throws, and the
                    // original text is kept.
                    builder.append("(\u5c3e\u53f7" + cardNo.substring(cardNo.length() - 5, cardNo.length() - 1) + ")");
                    bankInfo = builder.toString();
                }
            } catch (Exception e) {
                // Swallowing the exception leaves bankInfo holding the original text, because it
                // is reassigned only after the builder finishes.
                ;
            }

            return bankInfo;
        }
    }

    /**
     * Converts the server arrival time from one pattern to the display pattern through
     * DateFormatUtil.
     */
    private String formatArriveDate(String time) {
        return DateFormatUtil.format(time, "yyyy.MM.dd HH:ss", "MM\u6708dd\u65e5 HH:ss");
    }

    /**
     * Logs an event only when the amount field gains focus. Nothing in this code registers the
     * fragment as a focus listener.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && view.getId() == R.id.ft_syb_enchash_ammount_edit) {
            this.postEventMethod("trade_redemp_input_onclick");
        }

    }
}
