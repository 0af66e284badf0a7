/*
 * A form for correcting the details of a fund account opening: name, ID card, bank card, reserved
 * phone, bank and city. It is built with newInstance, and onCreate reads the bean, mode and city
 * back from the arguments. A mode value from 1000 to 1003 decides which fields show and which
 * request the next-step button sends. Text watchers and a shared focus listener keep the clear
 * icons, warnings and button state in step with the input. Results go back to the target fragment,
 * or on to a following fragment, through the same argument key used for the bean.
 */
package com.evtanix.android.bank.fund.open;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.JsonUtils;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.JsonCallback;
import com.evtanix.android.fundtrade.fragment.AddBankCardThirdFragment;
import com.evtanix.android.fundtrade.fragment.base.ViewHolderFragment;
import com.evtanix.android.fundtrade.obj.BankInfo;
import com.evtanix.android.fundtrade.obj.City;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;
import com.evtanix.android.fundtrade.view.FormatEditText;

import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.InputKeyboard;
import unnamed.OpenAccountRequest;
import unnamed.RequestManager2;
import unnamed.TradeAccountRequest;
import unnamed.ViewHelper2;
import unnamed.WebViewLauncher;

/**
 * Collaborates with a target fragment: requests that return a result call
 * getTargetFragment().onActivityResult, so whoever shows this fragment in modes 1001, 1003, or
 * with needReturnResult set, must call setTargetFragment first.
 */
public class OpenAccountModifyFragment extends ViewHolderFragment {
    /**
     * Key for the bean both in the arguments Bundle and in the result Intent extras, so callers
     * read the edited bean back with this same key.
     */
    private static final String OPEN_ACCOUNT_BEAN = "open_account_bean";
    private static final String FROM_WHERE = "from_where_to_modify";

    private OpenAccountBean accountBean;
    /**
     * Mode value; defaults to 1000 when the argument is missing, which isFirstStepMode treats as a
     * first-step mode.
     */
    private int fromWhere = 1000;
    /**
     * Set only when next step is pressed in modes 1000 or 1002; it makes onBackPressed hand the
     * bean back to the target instead of doing the default back handling.
     */
    private boolean needReturnResult;
    private City city;
    /**
     * Baselines for checkInputChanged; an empty baseline suppresses the change event, so a first
     * entry into an empty field is not reported as an edit.
     */
    private String lastIdCard = "";
    private String lastBankCard = "";
    private String lastTel = "";
    /**
     * ID card held at the moment a custId arrived from the server; returnResultToTarget compares
     * it with the final ID card to decide whether that custId still applies.
     */
    private String originalIdCard;

    private InputKeyboard inputHelper;

    // Views
    private FormatEditText cardInput;
    private EditText nameInput;
    private Button nextStepButton;
    private FormatEditText bankCardInput;
    private FormatEditText phoneInput;

    /**
     * Shared by the phone and bank card inputs, so a change in either recomputes both clear icons,
     * the next button and the bank card hint.
     */
    private TextWatcher bankTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no-op
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // no-op
        }

        // When the bank card is empty and a name is known, the hint is reset to the name-based
        // text; posting it to mUiHandler defers the change until this text-change callback has
        // returned. Non-empty text clears the hint and fixes the text size.
        @Override
        public void afterTextChanged(Editable s) {
            updateClearVisibility(bankCardInput, viewHolder.findView(R.id.open_account_add_bank_card_fill_iv_clear_bankcard));
            updateClearVisibility(phoneInput, viewHolder.findView(R.id.open_account_add_bank_card_fill_iv_clear_phone));

            updateNextButton();
            if (!TextUtils.isEmpty(bankCardInput.getTextStr())) {
                bankCardInput.setHint("");
                bankCardInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.ifund_text_size_14));
            } else if (!TextUtils.isEmpty(accountBean.getName())) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String hint = String.format(getString(R.string.ifund_ft_open_account_bankcard_fill_hint), accountBean.getName());
                        bankCardInput.setHint(hint);
                        Utils.adjustEditTextHintTextSize(bankCardInput, getResources().getDimensionPixelSize(R.dimen.ifund_text_size_14));
                    }
                });
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountBean = (OpenAccountBean) BundleUtil.getParcelable(getArguments(), OPEN_ACCOUNT_BEAN);
        fromWhere = BundleUtil.getInt(getArguments(), FROM_WHERE, 1000);
        city = RequestManager2.getSelectedCity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ifund_open_account_modify_frag;
    }

    @Override
    public void onResume() {
        super.onResume();
        pageName = BundleUtil.getString(getArguments(), "page_name");
    }

    @Override
    protected void bindViews(ViewHelper2 viewHelper, View rootView) {
        cardInput = (FormatEditText) viewHelper.findView(R.id.card_input);
        cardInput.setShowType(FormatEditText.TYPE_ID_CARD);
        nameInput = (EditText) viewHelper.findView(R.id.name_input);
        nextStepButton = (Button) viewHelper.findView(R.id.next_step_button);
        bankCardInput = (FormatEditText) viewHelper.findView(R.id.open_account_add_bank_card_fill_et_bankcard);
        phoneInput = (FormatEditText) viewHelper.findView(R.id.open_account_add_bank_card_fill_et_phone);

        bindClickListeners(viewHelper);
        setupTextWatchers();

        updateNextButton();

        // Name and ID card rows are visible only in modes 1000 and 1001; in the other modes only
        // bank, phone and city can be edited.
        if (isFirstStepMode()) {
            viewHolder.setVisibility(View.VISIBLE, R.id.name_banner);
            viewHolder.setVisibility(View.VISIBLE, R.id.name_input_layout);
            viewHolder.setVisibility(View.VISIBLE, R.id.card_input_layout);
        } else {
            viewHolder.setVisibility(View.GONE, R.id.name_banner);
            viewHolder.setVisibility(View.GONE, R.id.name_input_layout);
            viewHolder.setVisibility(View.GONE, R.id.card_input_layout);
        }

        setExplainText();

        initTitleBar(viewHelper);

        bankCardInput.setShowType(FormatEditText.TYPE_BANK_CARD);
        phoneInput.setShowType(FormatEditText.TYPE_PHONE);
        cardInput.setTag(InputKeyboard.InputType.INPUT_TYPE_IDENTITY_CARD);
        bankCardInput.setTag(InputKeyboard.InputType.INPUT_TYPE_NUMBER);
        phoneInput.setTag(InputKeyboard.InputType.INPUT_TYPE_NUMBER);
        inputHelper = new InputKeyboard(getActivity());
        inputHelper.bindEditTexts(cardInput, bankCardInput, phoneInput);

        inputHelper.setKeyboardListener(new InputKeyboard.KeyboardListener() {
            @Override
            public void onShowStateChanged(boolean isShowDeclare, boolean isShowLicence) {

            }

            // Both the confirm and hide keys of the custom keyboard end editing the same way,
            // through resetWarningState.
            @Override
            public void onConfirmClick(EditText input, CharSequence clickText) {
                resetWarningState();
            }

            @Override
            public void onHideClick(EditText input, CharSequence clickText) {
                resetWarningState();
            }
        });
    }

    /**
     * The left button goes back through onClick; the right button resource is 0 in first-step
     * modes and -1 otherwise, and a tap on it opens the help page.
     */
    private void initTitleBar(ViewHelper2 viewHelper) {
        TitleBar titleBar = (TitleBar) viewHelper.findView(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(this);
        if (isFirstStepMode()) {
            titleBar.setRightBtnOneRes(0);
        } else {
            titleBar.setRightBtnOneRes(-1);
        }
    }

    /**
     * True for 1000 and 1001 only; this one test controls field visibility, title bar, explanation
     * text, selector flavour and the next-button rule.
     */
    private boolean isFirstStepMode() {
        return fromWhere == 1000 ||
                fromWhere == 1001;
    }

    @Override
    protected void setupViews() {
        nameInput.setText(accountBean.getName());
        cardInput.setText(formatIdCard(accountBean.getIdCard()));
        bankCardInput.setText(formatBankCard(accountBean.getBankIdCard()));
        phoneInput.setText(formatPhone(accountBean.getBankTel()));
        lastBankCard = accountBean.getBankIdCard();
        lastIdCard = accountBean.getIdCard();
        lastTel = accountBean.getBankTel();

        updateCityView();
        updateBankInfoView();
        updateNameHint();

        hideClearIcons();
    }

    /**
     * Builds HTML lines joined by <br>, each prefix string given a gray suffix, and renders it
     * with Html.fromHtml; first-step modes get five lines, the others three.
     */
    private void setExplainText() {
        StringBuilder builder = new StringBuilder();
        if (isFirstStepMode()) {
            builder.append(getString(R.string.ifund_how_check_information1,
                    wrapGrayFont(getString(R.string.ifund_how_check_information1_suf)))).append("<br>")
                    .append(getString(R.string.ifund_how_check_information2,
                            wrapGrayFont(getString(R.string.ifund_how_check_information2_suf)))).append("<br>")
                    .append(getString(R.string.ifund_how_check_information3,
                            wrapGrayFont(getString(R.string.ifund_how_check_information3_suf)))).append("<br>")
                    .append(getString(R.string.ifund_how_check_information4,
                            wrapGrayFont(getString(R.string.ifund_how_check_information4_suf)))).append("<br>")
                    .append(getString(R.string.ifund_how_check_information5));
        } else {
            builder.append(getString(R.string.ifund_how_check_information6,
                    wrapGrayFont(getString(R.string.ifund_how_check_information6_suf)))).append("<br>")
                    .append(getString(R.string.ifund_how_check_information7,
                            wrapGrayFont(getString(R.string.ifund_how_check_information7_suf)))).append("<br>")
                    .append(getString(R.string.ifund_how_check_information8));
        }

        viewHolder.setText(R.id.select_explain, Html.fromHtml(builder.toString()));
    }

    private String wrapGrayFont(String txt) {
        return "<font color=#666666>" + txt + "</font>";
    }

    /**
     * Making the next button focusable and requesting focus from touch takes focus off whichever
     * input was active, so its focus listener runs checkInputChanged. All four warnings are then
     * cleared and the keyboard hidden.
     */
    private void resetWarningState() {
        hideClearIcons();
        nextStepButton.setFocusable(true);
        nextStepButton.setFocusableInTouchMode(true);
        nextStepButton.requestLayout();
        nextStepButton.requestFocusFromTouch();
        updateCardWarning(false);
        updateNameWarning(false);
        updateBankCardWarning(false);
        updatePhoneWarning(false);
        inputHelper.hideKeyboard();
    }

    private void hideClearIcons() {
        viewHolder.setVisibility(View.GONE, R.id.card_clear_image);
        viewHolder.setVisibility(View.GONE, R.id.name_clear_image);
        viewHolder.setVisibility(View.GONE, R.id.open_account_add_bank_card_fill_iv_clear_bankcard);
        viewHolder.setVisibility(View.GONE, R.id.open_account_add_bank_card_fill_iv_clear_phone);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.name_clear_image) {
            nameInput.setText("");
        } else if (id == R.id.card_clear_image) {
            cardInput.setText("");
        } else if (id == R.id.open_account_add_bank_card_fill_iv_clear_phone) {
            phoneInput.setText("");
        } else if (id == R.id.open_account_add_bank_card_fill_iv_clear_bankcard) {
            bankCardInput.setText("");
        } else if (id == R.id.open_account_add_bank_card_fill_select_bank_card) {
            openSelectBankCard();
        } else if (id == R.id.open_account_add_bank_card_fill_ll_select_city) {
            openCityChooser();
        } else if (id == R.id.next_step_button) {
            onNextStep();
        } else if (id == R.id.ft_open_account_tel_tip_image) {
            postPageEvent(".error.check", ".phone.des");
            showReservePhoneDialog();
        } else if (id == R.id.left_btn) {
            postPageEvent(new String[]{".error_check_canc"});
            onBackPressed();
        } else if (id == R.id.right_btn) {
            postPageEvent(".error.check", ".help");
            openHelpPage();
        }
    }

    private void openHelpPage() {
        WebViewLauncher.openPage((Activity) getActivity(), "", Utils.getIfundHangqingUrl("/public/help/accounthelp$ffffff.html"));
    }

    /**
     * The bean is updated from the inputs before any request, so every request in submitByMode
     * sends what is currently on screen.
     */
    private void onNextStep() {
        saveInputToBean();
        submitByMode();
    }

    /**
     * Mode 1000 checks the account and moves to code verification; 1001 requests a verify code and
     * returns a result; 1002 checks the bank card and moves to the third add-card step; 1003
     * checks the bank card and returns a result. Any other value does nothing.
     */
    private void submitByMode() {
        switch (fromWhere) {
            case 1000:
                needReturnResult = true;
                checkAccountAndNext();
                break;
            case 1001:
                verifyWithCallback();
                break;
            case 1002:
                needReturnResult = true;
                verifyAndGoToThird();
                break;
            case 1003:
                verifyAndSendCode();
                break;
            default:
                break;
        }
    }

    /**
     * The ID card, phone and bank card values come from getTextStr, while the name is taken as
     * typed.
     */
    private void saveInputToBean() {
        accountBean.setName(nameInput.getText().toString());
        accountBean.setIdCard(cardInput.getTextStr());
        accountBean.setBankTel(phoneInput.getTextStr());
        accountBean.setBankIdCard(bankCardInput.getTextStr());
    }

    /**
     * If a custId was received, a changed ID card clears the stored custId and an unchanged one
     * saves the bean's custId. The bean then goes to the target with RESULT_OK and this fragment
     * is popped. Example: originalIdCard "A", final ID card "B" gives saveCustId(null).
     */
    private void returnResultToTarget() {
        postPageEvent(".error.check", ".next");
        if (!Utils.isEmpty(originalIdCard)) {
            if (!originalIdCard.equals(accountBean.getIdCard())) {
                RequestManager2.saveCustId(null);
            } else {
                RequestManager2.saveCustId(accountBean.getCustId());
            }
        }

        Intent intent = new Intent();
        intent.putExtra(OPEN_ACCOUNT_BEAN, accountBean);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    /**
     * Does nothing when no bank is chosen; the positive button leads to a second dialog that shows
     * the bank's phone number.
     */
    private void showReservePhoneDialog() {
        if (accountBean.getBankInfo() != null) {
            DialogUtil.getInstructionDialogBuilder(getContext())
                    .setTitle(getString(R.string.ifund_reserve_phone_number))
                    .setContentText(getString(R.string.ifund_bank_reserve_phone_number_detail))
                    .setNegativeButton(getString(R.string.ifund_ft_know), null)
                    .setPositiveButton(getString(R.string.ifund_contact_bank), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            callBankPhoneDialog();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    private void callBankPhoneDialog() {
        if (accountBean.getBankInfo() != null) {
            DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                    .setTitle(accountBean.getBankInfo().getTel())
                    .setNegativeButton(getString(R.string.ifund_cancel), null)
                    .setPositiveButton(getString(R.string.ifund_call), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + accountBean.getBankInfo().getTel()));
                            getActivity().startActivity(intent);
                        }
                    }).create().show();
        }
    }

    /**
     * Opened for request code 1, which onActivityResult reads as a bank choice. It is added to the
     * back stack, so backing out of the selector returns here.
     */
    private void openSelectBankCard() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        if (isFirstStepMode()) {
            fragment = OpenAccountSelectBankCard.newOpenAccountInstance();
        } else {
            fragment = OpenAccountSelectBankCard.newMyAccountInstance();
        }
        fragment.setTargetFragment(OpenAccountModifyFragment.this, 1);
        ft.replace(R.id.content, fragment);
        ft.addToBackStack("SelectBankCard");
        ft.commit();
    }

    @Override
    public boolean onBackPressed() {
        if (inputHelper.isKeyboardShowing()) {
            inputHelper.hideKeyboard();
            return true;
        } else if (needReturnResult && getFragmentManager().getBackStackEntryCount() > 0) {
            ActionTracker.trackEvent(pageName + ".fanhui");
            Intent intent = new Intent();
            intent.putExtra(OPEN_ACCOUNT_BEAN, accountBean);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Request code 3 maps to a city choice in onActivityResult, which reads the new city from
     * RequestManager2 rather than from the result Intent.
     */
    private void openCityChooser() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = new OpenAccountCityFragment();
        fragment.setTargetFragment(OpenAccountModifyFragment.this, 3);
        ft.replace(R.id.content, fragment);
        ft.addToBackStack("ChooseCity");
        ft.commit();
    }

    private void bindClickListeners(ViewHelper2 viewHelper) {
        viewHelper.setOnClickListener(this, new int[]{R.id.next_step_button, R.id.name_clear_image, R.id.card_clear_image,
                R.id.open_account_add_bank_card_fill_select_bank_card, R.id.open_account_add_bank_card_fill_ll_select_city,
                R.id.open_account_add_bank_card_fill_iv_clear_phone, R.id.open_account_add_bank_card_fill_iv_clear_bankcard,
                R.id.left_btn, R.id.ft_open_account_tel_tip_image, R.id.right_btn});
    }

    /**
     * 注册文本监听
     */
    private void setupTextWatchers() {
        /**
         * 姓名的TextWatcher
         */
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && nameInput.isFocusable()) {
                    viewHolder.setVisibility(View.VISIBLE, R.id.name_clear_image);
                } else {
                    viewHolder.setVisibility(View.GONE, R.id.name_clear_image);
                }
                updateNextButton();
            }
        });
        /**
         * 证件号的TextWatcher
         */
        cardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && cardInput.isFocusable()) {
                    viewHolder.setVisibility(View.VISIBLE, R.id.card_clear_image);
                } else {
                    viewHolder.setVisibility(View.GONE, R.id.card_clear_image);
                }
                updateNextButton();
            }
        });

        /**
         * 焦点监听
         */
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 失去焦点
                if (!hasFocus) {
                    checkInputChanged();
                    // 得到焦点
                } else {
                    int id = v.getId();
                    updateClearButtons(id);
                    if (id == R.id.name_input) {
                        updateWarnings(hasFocus);
                        postPageEvent(".error.check", ".name");
                    } else if (id == R.id.card_input) {
                        updateWarnings(!hasFocus);
                    } else if (id == R.id.open_account_add_bank_card_fill_et_bankcard) {
                        updateWarnings(!hasFocus);
                    } else if (id == R.id.open_account_add_bank_card_fill_et_phone) {
                        updateWarnings(!hasFocus);
                    }
                }
            }
        };
        nameInput.setOnFocusChangeListener(focusChangeListener);
        cardInput.setOnFocusChangeListener(focusChangeListener);
        phoneInput.setOnFocusChangeListener(focusChangeListener);
        bankCardInput.setOnFocusChangeListener(focusChangeListener);

        phoneInput.addTextChangedListener(bankTextWatcher);
        bankCardInput.addTextChangedListener(bankTextWatcher);
    }

    /**
     * Fires a tracking event for each of ID card, bank card and phone whose non-empty baseline
     * differs from the current text, then moves all three baselines to the current values. The
     * name field is not tracked.
     */
    private void checkInputChanged() {
        if (!TextUtils.isEmpty(lastIdCard) && !lastIdCard.equals(cardInput.getTextStr())) {
            /* 证件 */
            postPageEvent(".error.check", ".idnum");
        }
        if (!TextUtils.isEmpty(lastBankCard) && !lastBankCard.equals(bankCardInput.getTextStr())) {
            /* 银行卡号 */
            postPageEvent(".error.check", ".bank");
        }
        if (!TextUtils.isEmpty(lastTel) && !lastTel.equals(phoneInput.getTextStr())) {
            /* 手机号码 */
            postPageEvent(".error.check", ".phone");
        }

        lastIdCard = cardInput.getTextStr();
        lastTel = phoneInput.getTextStr();
        lastBankCard = bankCardInput.getTextStr();
    }

    /**
     * The name warning takes the flag as given and the other three take its inverse, so at most
     * one side can show a warning on a given call.
     */
    private void updateWarnings(boolean hasFocus) {
        updateNameWarning(hasFocus);
        updateCardWarning(!hasFocus);
        updatePhoneWarning(!hasFocus);
        updateBankCardWarning(!hasFocus);
    }

    /**
     * Only an 18-character value is reformatted, into 20 characters as 6 plus space plus 8 plus
     * space plus 4: "123456789012345678" becomes "123456 78901234 5678". Other lengths and empty
     * values are returned unchanged.
     */
    private String formatIdCard(String idCard) {
        if (!Utils.isEmpty(idCard) && idCard.length() == 18) {
            char[] outVal = new char[20];
            idCard.getChars(0, 6, outVal, 0);
            outVal[6] = ' ';
            idCard.getChars(6, 14, outVal, 7);
            outVal[15] = ' ';
            idCard.getChars(14, 18, outVal, 16);
            idCard = new String(outVal);
        }
        return idCard;
    }

    /**
     * Only 11-character values are spaced; the second insert index 8 already counts the first
     * space: "13812345678" becomes "138 12345678" and then "138 1234 5678".
     */
    private String formatPhone(String tel) {
        if (!Utils.isEmpty(tel) && tel.length() == 11) {
            StringBuilder telBuilder = new StringBuilder(tel);
            telBuilder.insert(3, " ");
            telBuilder.insert(8, " ");
            tel = telBuilder.toString();
        }
        return tel;
    }

    /**
     * Only 16-character numbers are grouped by four. Each insert index counts the spaces already
     * added (4, 9, 14): "1234567812345678" becomes "1234 5678 1234 5678". Other lengths stay as
     * they are.
     */
    private String formatBankCard(String cardId) {
        if (!Utils.isEmpty(cardId) && cardId.length() == 16) {
            StringBuilder idCardBuilder = new StringBuilder(cardId);
            idCardBuilder.insert(4, " ");
            idCardBuilder.insert(9, " ");
            idCardBuilder.insert(14, " ");
            cardId = idCardBuilder.toString();
        }
        return cardId;
    }

    /**
     * Each input maps to one bit, 0x01 ID card, 0x02 name, 0x04 bank card, 0x08 phone. Only the
     * icon whose bit matches is shown, and only if that field has text. An unknown id leaves types
     * at 0 and hides all four icons.
     */
    private void updateClearButtons(int id) {
        String current = "";
        int types = 0;
        if (id == R.id.card_input) {
            current = cardInput.getTextStr();
            types = 0x01;
        } else if (id == R.id.name_input) {
            current = nameInput.getText().toString();
            types = 0x02;
        } else if (id == R.id.open_account_add_bank_card_fill_et_bankcard) {
            current = bankCardInput.getTextStr();
            types = 0x04;
        } else if (id == R.id.open_account_add_bank_card_fill_et_phone) {
            current = phoneInput.getTextStr();
            types = 0x08;
        }
        boolean hasText = !TextUtils.isEmpty(current);
        viewHolder.setVisibility(isFlagSet(types, 0x01, hasText) ? View.VISIBLE : View.GONE, R.id.card_clear_image);
        viewHolder.setVisibility(isFlagSet(types, 0x02, hasText) ? View.VISIBLE : View.GONE, R.id.name_clear_image);
        viewHolder.setVisibility(isFlagSet(types, 0x04, hasText) ? View.VISIBLE : View.GONE, R.id.open_account_add_bank_card_fill_iv_clear_bankcard);
        viewHolder.setVisibility(isFlagSet(types, 0x08, hasText) ? View.VISIBLE : View.GONE, R.id.open_account_add_bank_card_fill_iv_clear_phone);
    }

    /**
     * True only when every bit of flag is in current and the focused field has text.
     */
    private boolean isFlagSet(int current, int flag, boolean hasText) {
        return ((current & flag) == flag) && hasText;
    }

    /**
     * The icon is visible only while its own input is focused and non-empty; a null view or icon
     * is skipped.
     */
    private void updateClearVisibility(EditText editText, View clearIcon) {
        if (editText == null || clearIcon == null) {
            return;
        }
        if (editText.isFocused()) {
            if (editText.getText().toString().length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }
        } else {
            clearIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 更新"下一步按钮"颜色背景，和可否点击
     */
    private void updateNextButton() {
        // Both modes need isFormValid and a city with a name. First-step modes also need a valid
        // name and ID card. The background drawable and the enabled state are switched together so
        // the look matches clickability.
        boolean enabled;
        if (isFirstStepMode()) {
            enabled = isFormValid()
                    && !isNameInvalid(nameInput.getText().toString())
                    && !isCardInvalid(cardInput.getTextStr())
                    && city != null
                    && !Utils.isEmpty(city.name);
        } else {
            enabled = isFormValid()
                    && city != null
                    && !Utils.isEmpty(city.name);
        }

        int backgrounId = enabled ? R.drawable.ifund_fe5d4e_selector_normal : R.drawable.ifund_d6d6d6_selector_normal;
        viewHolder.setBackgroundResource(backgrounId, R.id.next_step_button);
        viewHolder.setEnabled(enabled, new int[]{R.id.next_step_button});
    }

    /**
     * Shows the warning only when loseFocus is false and the text fails the ID card check;
     * otherwise the warning text is set to empty. The phone and bank card versions below follow
     * the same rule.
     */
    private void updateCardWarning(boolean loseFocus) {
        String text = cardInput.getTextStr();
        if (!loseFocus && isCardInvalid(text)) {
            viewHolder.setText(R.id.card_warn_text, getString(R.string.ifund_enter_real_card_id));
        } else {
            viewHolder.setText(R.id.card_warn_text, "");
        }
    }

    private void updatePhoneWarning(boolean loseFocus) {
        String text = phoneInput.getTextStr();
        if (!loseFocus && isPhoneInvalid(text)) {
            viewHolder.setText(R.id.open_account_add_bank_card_fill_tv_phone_error, getString(R.string.ifund_phone_number_count_limit));
        } else {
            viewHolder.setText(R.id.open_account_add_bank_card_fill_tv_phone_error, "");
        }
    }

    private void updateBankCardWarning(boolean loseFocus) {
        String text = bankCardInput.getTextStr();
        if (!loseFocus && isBankCardInvalid(text)) {
            viewHolder.setText(R.id.open_account_add_bank_card_fill_tv_bankcard_error, getString(R.string.ifund_please_fill_right_bankcard));
        } else {
            viewHolder.setText(R.id.open_account_add_bank_card_fill_tv_bankcard_error, "");
        }
    }

    /**
     * Invalid when Utils.isTextNull reports the text as empty, or when Utils.isABCBankCardNumber
     * rejects it.
     */
    private boolean isBankCardInvalid(String text) {
        return Utils.isTextNull(text) || !Utils.isABCBankCardNumber(text);
    }

    private boolean isPhoneInvalid(String text) {
        return !isValidPhoneNumber(text);
    }

    /**
     * Null, empty or shorter than 11 after trimming is rejected first. The pattern then needs
     * exactly a leading '1', two digits, four characters that may be '*' or digits, and four
     * digits, so a number masked in the middle still passes. Only the warning uses this rule,
     * while the next-button check uses Utils.isPhonenumber.
     */
    public boolean isValidPhoneNumber(String tel) {
        if (Utils.isEmpty(tel) || tel.trim().length() < 11) {
            return false;
        }
        return Pattern.compile("[1][0-9]{2}[\\*|0-9]{4}[0-9]{4}").matcher(tel).matches();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VolleyUtils.getInstance().cancelAll();
        if (inputHelper != null) {
            inputHelper.release();
        }
    }

    private boolean isCardInvalid(String text) {
        return TextUtils.isEmpty(text) || !Utils.isIdentificationCard(text);
    }

    /**
     * 验证姓名
     */
    private void updateNameWarning(boolean loseFocus) {
        String text = nameInput.getText().toString();
        if (!loseFocus && isNameInvalid(text)) {
            viewHolder.setText(R.id.name_warn_text, getString(R.string.ifund_enter_real_name));
        } else {
            viewHolder.setText(R.id.name_warn_text, "");
        }
    }

    /**
     * Counts failures of the phone and bank card checks on trimmed text, and passes only when both
     * succeed.
     */
    private boolean isFormValid() {
        int invalid = 0;

        if (!Utils.isPhonenumber(phoneInput.getTextStr().trim())) {
            invalid++;
        }

        if (!Utils.isABCBankCardNumber(bankCardInput.getTextStr().trim())) {
            invalid++;
        }
        return invalid == 0;
    }

    /**
     * Empty names and names shorter than two characters are rejected before Utils.isRealName is
     * consulted.
     */
    private boolean isNameInvalid(String text) {
        return TextUtils.isEmpty(text) || text.length() < 2 || !Utils.isRealName(text);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                BankInfo bankInfo = data.getParcelableExtra("select_bank_info");
                accountBean.setBankInfo(bankInfo);
                updateBankInfoView();
            } else if (requestCode == 3) {
                city = RequestManager2.getSelectedCity();
                accountBean.setCityName(city.name);
                updateCityView();
            }
        }
    }

    /**
     * The city label and the button are refreshed only when the city has a name, so a missing city
     * leaves the old label.
     */
    private void updateCityView() {
        if (city != null && !Utils.isEmpty(city.name)) {
            viewHolder.setText(R.id.open_account_add_bank_card_fill_tv_city, city.name);
            updateNextButton();
        }
    }

    /**
     * Same hint as in bankTextWatcher, applied at once at setup because no text change has
     * happened yet.
     */
    private void updateNameHint() {
        if (!Utils.isEmpty(accountBean.getName())) {
            String hint = String.format(getString(R.string.ifund_ft_open_account_bankcard_fill_hint), accountBean.getName());
            bankCardInput.setHint(hint);
            Utils.adjustEditTextHintTextSize(bankCardInput, getResources().getDimensionPixelSize(R.dimen.ifund_text_size_14));
            updateNextButton();
        }
    }

    /**
     * Without bank info only the phone tip icon is hidden; with it, the bank icon comes from the
     * bean's bank code and the name from its BankInfo.
     */
    private void updateBankInfoView() {
        if (accountBean.getBankInfo() == null) {
            viewHolder.setVisibility(View.GONE, R.id.ft_open_account_tel_tip_image);
        } else {
            viewHolder.setImageResource(Utils.getBankIcons(accountBean.getBankCode()), R.id.open_account_add_bank_card_fill_bank_image);
            viewHolder.setText(R.id.open_account_add_bank_card_fill_bank_name_text, accountBean.getBankInfo().getBankName());
            updateNextButton();
        }
    }

    /**
     * All handling inside onSuccess sits behind isAdded, so a response after detaching leaves the
     * progress dialog untouched. Any exception, including a parse failure, becomes the generic
     * response-error toast. On code "0000" it moves to the third add-card step.
     */
    private void verifyAndGoToThird() {
        showTradeProcessDialog(getString(R.string.ifund_ft_add_bankcard_check_user_bankinfo),
                getString(R.string.ifund_ft_do_not_close_widow));
        TradeAccountRequest manager = new TradeAccountRequest(getActivity());
        manager.checkBankCardInfo(accountBean, new TradeAccountRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if (isAdded()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = JsonUtils.optMessage(jsonObject);

                        // An empty server message is replaced with the generic response-error text
                        // before it is shown as a toast.
                        if (!JsonUtils.optCode(jsonObject).equals("0000")) {
                            if (Utils.isEmpty(message.toLowerCase(Locale.getDefault()))) {
                                message = getString(R.string.ifund_ft_response_error_tip);
                            }
                            showToast(message, false);
                            postPageEvent(".error.check", ".error");
                        } else {
                            postPageEvent(".error.check", ".next");
                            goToAddBankCardThird();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.ifund_ft_response_error_tip), false);
                    }
                    dismissTradeProcessDialog();
                }
            }

            @Override
            public void onError(String error) {
                if (isAdded()) {
                    postPageEvent(".error.check", ".error");
                    showToast(getString(R.string.ifund_ft_request_error_tip), false);
                    dismissTradeProcessDialog();
                }
            }

        });

    }

    /**
     * Unlike verifyAndGoToThird, the progress dialog is dismissed before the isAdded check. On
     * "0000" it shows a fixed confirmation toast and returns the bean through
     * returnResultToTarget. A JSONException is only logged.
     */
    private void verifyAndSendCode() {
        showTradeProcessDialog(getString(R.string.ifund_ft_add_bankcard_check_user_bankinfo),
                getString(R.string.ifund_ft_do_not_close_widow));

        TradeAccountRequest manager = new TradeAccountRequest(getActivity());
        manager.checkBankCardInfo(accountBean, new TradeAccountRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                dismissTradeProcessDialog();
                if (isAdded()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = JsonUtils.optMessage(jsonObject);
                        if (!"0000".equals(JsonUtils.optCode(jsonObject))) {
                            if (Utils.isEmpty(message.toLowerCase(Locale.getDefault()))) {
                                message = getString(R.string.ifund_ft_response_error_tip);
                            }
                            showToast(message, false);
                            postPageEvent(".error.check", ".error");
                        } else {
                            showToast("√验证码已重新发送", false);
                            postPageEvent(".error.check", ".next");
                            returnResultToTarget();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {
                dismissTradeProcessDialog();
                if (isAdded()) {
                    postPageEvent(".error.check", ".error");
                    showToast(getString(R.string.ifund_ft_request_error_tip), false);
                }
            }
        });
    }

    /**
     * onSuccess has no isAdded guard here. On "0000" any custId is stored with an ID card
     * snapshot. If singleData is missing, getJSONObject throws and the result is not returned, so
     * the page stays open.
     */
    private void verifyWithCallback() {
        Logger.d("OpenAccountCodeVerified", accountBean.toString());
        showTradeProcessDialog(getString(R.string.ifund_ft_add_bankcard_check_user_bankinfo),
                getString(R.string.ifund_ft_do_not_close_widow));

        OpenAccountRequest.getInstance(getActivity()).requestVerifyCode(accountBean, new JsonCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject response) {
                dismissTradeProcessDialog();
                Logger.d("OpenAccountCodeVerified", "response:" + response);
                String code = JsonUtils.optCode(response);
                String message = JsonUtils.optMessage(response);
                if ("0000".equals(code)) {
                    showToast(getString(R.string.ifund_code_send_success));
                    String custId = JsonUtils.optString(response, "custId");
                    if (!Utils.isEmpty(custId)) {
                        originalIdCard = accountBean.getIdCard();
                        accountBean.setCustId(custId);
                    }
                    try {
                        JSONObject singleData = response.getJSONObject("singleData");
                        accountBean.setBranchBank(singleData.optString("branchBank"));
                        returnResultToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(message);
                    postPageEvent(".error.check", ".error");
                }
            }

            @Override
            public void onError(Exception ex) {
                dismissTradeProcessDialog();
                showToast(getString(R.string.ifund_ft_error_request_tips));
                postPageEvent(".error.check", ".error");
            }

        });
    }

    /**
     * The custId is recorded whenever present, even if the code is not "0000". Going on needs both
     * code "0000" and a singleData object. Missing fields read as "" through optString, and a
     * failure shows the server message in a dialog.
     */
    private void checkAccountAndNext() {
        showTradeProcessDialog(getString(R.string.ifund_ft_add_bankcard_check_user_bankinfo),
                getString(R.string.ifund_ft_do_not_close_widow));
        TradeAccountRequest manager = new TradeAccountRequest(getActivity());
        manager.checkOpenAccountInfo(accountBean, new TradeAccountRequest.RequestCallback() {

            @Override
            public void onSuccess(String response) {
                if (isAdded()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String custId = jsonObject.optString("custId");
                        if (!Utils.isEmpty(custId)) {
                            originalIdCard = accountBean.getIdCard();
                            accountBean.setCustId(custId);
                        }
                        String code = JsonUtils.optCode(jsonObject);
                        String message = JsonUtils.optMessage(jsonObject);
                        JSONObject jsonData = jsonObject.optJSONObject("singleData");
                        String seqId = jsonObject.optString("seq");

                        if ("0000".equals(code) && jsonData != null) {
                            String branchBank = jsonData.optString("branchBank");
                            postPageEvent(".error.check", ".next");
                            goToCodeVerified(custId, seqId, branchBank);
                        } else {
                            postPageEvent(".error.check", ".error");
                            showVerifyErrorDialog(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(getString(R.string.ifund_ft_response_error_tip));
                    }
                    dismissTradeProcessDialog();
                }
            }

            @Override
            public void onError(String error) {
                if (isAdded()) {
                    postPageEvent(".error.check", ".error");
                    showToast(getString(R.string.ifund_ft_request_error_tip));
                    dismissTradeProcessDialog();
                }
            }
        });

    }

    /**
     * The negative button phones customer service through WebViewLauncher.callPhone. The positive
     * button only closes the dialog so the user can correct the form.
     */
    private void showVerifyErrorDialog(String message) {
        DialogUtil.getNormalFeedbackDialogBuilder(getContext()).setTitle(message)
                .setNegativeButton(getString(R.string.ifund_contact_service), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface mDialog, int which) {
                        mDialog.dismiss();
                        WebViewLauncher.callPhone((Activity) getActivity(), "4000-123-456");
                        postPageEvent(new String[]{".error.kefu"});
                    }
                }).setPositiveButton(getString(R.string.ifund_check_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface mDialog, int which) {
                mDialog.dismiss();
                postPageEvent(new String[]{".error.check"});
            }
        }).create().show();
    }

    /**
     * Passes a clone of the bean, so later edits in the next step do not change this fragment's
     * copy. No back stack entry is added.
     */
    private void goToAddBankCardThird() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = AddBankCardThirdFragment.newInstance(accountBean.getClone());
        ft.replace(R.id.content, fragment);
        ft.commit();
    }

    /**
     * Saves the custId globally and on the bean, with seq and branch bank, before handing a clone
     * to the code-verification fragment. The replace is not added to the back stack.
     */
    private void goToCodeVerified(String custId, String seqId, String branchBank) {
        RequestManager2.saveCustId(custId);
        accountBean.setCustId(custId);
        accountBean.setSeq(seqId);
        accountBean.setBranchBank(branchBank);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = OpenAccountCodeVerifiedFragment.newInstance(accountBean.getClone());
        ft.replace(R.id.content, fragment);
        ft.commit();
    }

    /**
     * onCreate reads the arguments packed here, so building the fragment any other way leaves
     * accountBean null and fromWhere at 1000.
     */
    public static OpenAccountModifyFragment newInstance(OpenAccountBean bean, int fromWhere, String pageName) {

        Bundle args = new Bundle();
        args.putParcelable(OPEN_ACCOUNT_BEAN, bean);
        args.putInt(FROM_WHERE, fromWhere);
        args.putString("page_name", pageName);

        OpenAccountModifyFragment fragment = new OpenAccountModifyFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
