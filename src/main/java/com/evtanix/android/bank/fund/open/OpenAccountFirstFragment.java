/*
 * Runs the first step of account opening, where the user enters a phone number and a login
 * password and then moves on to name verification. bindViews connects the two fields, the click
 * targets, the text watchers and a custom InputKeyboard. The watchers show or hide each field's
 * clear icon and enable the next button once both fields hold text, while focus changes record
 * which fields have been visited and set the warning text. The next button checks the phone
 * against a regex and the password through Utils, stores the phone in RequestManager2 and pushes
 * OpenAccountNameVerifiedFragment with an OpenAccountBean. Back handling hides a keyboard first,
 * and otherwise pops the back stack or finishes the activity, depending on processName and the
 * stack depth.
 */
package com.evtanix.android.bank.fund.open;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.ActivityUtils;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.fragment.base.ViewHolderFragment;
import com.evtanix.android.fundtrade.obj.City;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;
import com.evtanix.android.fundtrade.view.FormatEditText;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.ImageLoader;
import unnamed.InputKeyboard;
import unnamed.RequestManager2;
import unnamed.ViewHelper2;
import unnamed.WebViewLauncher;

/**
 * 开户第一页
 *
 */
public class OpenAccountFirstFragment extends ViewHolderFragment {
    /**
     * Holds the last state passed to togglePasswordVisibility. Because it starts true, the first
     * password_show click passes false, which posts ".pwdhide" and applies
     * PasswordTransformationMethod.
     */
    private boolean passwordVisible = true;
    /**
     * Read from the "process" argument in onCreate. onBackPressed compares it against two process
     * names to decide whether to pop or finish.
     */
    private String processName;

    private FormatEditText phoneNumberInput;
    private EditText passwordInput;
    private InputKeyboard keyboardManager;
    /**
     * Both focus flags are only ever set to true, on a field's first focus gain. The warning
     * methods show a field's warning only after that field has been focused at least once.
     */
    private boolean phoneFocused;
    private boolean passwordFocused;

    /**
     * The key "process" must match the key that onCreate reads back.
     */
    public static OpenAccountFirstFragment newInstance(String processName) {
        OpenAccountFirstFragment fragment = new OpenAccountFirstFragment();
        Bundle args = new Bundle();
        args.putString("process", processName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment is not built through newInstance, so this line
        // would throw in that case.
        processName = getArguments().getString("process");
        Activity activity = getActivity();
        // In dynamic-load mode getActivity() returns a DLFragmentActivityProxy, so it is unwrapped
        // to reach the real host before the instanceof check.
        if (DynamicLoadHelper.isDynamicLoadMode()){
            activity = (Activity) DynamicLoadHelper.unwrapActivity((DLFragmentActivityProxy) activity);
        }
        // The trade environment is initialised only when the host is not a FundTradeActivity.
        if (!(activity instanceof FundTradeActivity)) {
            FundTradeHelper.initTradeEnvironment(8, activity);
        }
        // This is the default page name for events. setupViews replaces its last segment with the
        // banner slogan once the image loads.
        pageName = Utils.jointStrUnSyc(".kaihu_setpwd_new", ".0");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ifund_open_account_first_frag;
    }

    @Override
    protected void bindViews(ViewHelper2 viewHolder, View view) {
        TitleBar titleBar = (TitleBar) viewHolder.getView(R.id.title_bar);
        phoneNumberInput = (FormatEditText) viewHolder.getView(R.id.phone_number_input);
        phoneNumberInput.setShowType(FormatEditText.TYPE_PHONE);
        passwordInput = (EditText) viewHolder.getView(R.id.password_input);
        titleBar.setLeftBtnOnClickListener(this);
        titleBar.setRightBtnOnClickListener(this);
        bindClickListeners(viewHolder);
        addTextWatchers();
        // Called once here so that, with both fields empty, the button starts grey and disabled.
        updateNextButton();

        // Each field is tagged with its InputKeyboard input type before the fields are bound to
        // the keyboard.
        phoneNumberInput.setTag(InputKeyboard.InputType.INPUT_TYPE_NUMBER);
        passwordInput.setTag(InputKeyboard.InputType.INPUT_TYPE_PASSWORD);
        keyboardManager = new InputKeyboard(getActivity());
        keyboardManager.bindEditTexts(passwordInput, phoneNumberInput);
        // Confirm and cancel both run resetInputs, which hides the keyboard and re-evaluates the
        // warnings. Focus notifications from the keyboard are ignored.
        keyboardManager.setKeyboardListener(new InputKeyboard.KeyboardListener() {
            @Override
            public void onFocusStateChanged(boolean hasFocus, boolean forceCheck) {
            }

            @Override
            public void onConfirm(EditText editText, CharSequence result) {
                resetInputs();
            }

            @Override
            public void onCancel(EditText editText, CharSequence result) {
                resetInputs();
            }
        });

        // 让输入框失去焦点
        focusPhoneNumberField();
    }

    /**
     * Focus moves to the phone_number_text TextView rather than to an EditText, so neither input
     * keeps focus. The view is made focusable in touch mode first so that requestFocusFromTouch
     * can take effect.
     */
    private void focusPhoneNumberField() {
        final TextView focusTarget = (TextView) viewHolder.getView(R.id.phone_number_text);
        focusTarget.setFocusable(true);
        focusTarget.setFocusableInTouchMode(true);
        focusTarget.requestLayout();
        focusTarget.requestFocusFromTouch();
    }

    /**
     * Passing false to both warning methods means "do not suppress". Each field whose content is
     * invalid and that has been focused before therefore shows its warning after a reset.
     */
    private void resetInputs() {
        viewHolder.setVisibility(View.GONE, R.id.password_clear_image);
        viewHolder.setVisibility(View.GONE, R.id.phone_number_clear_image);
        focusPhoneNumberField();
        updatePasswordWarning(false);
        updatePhoneWarning(false);
        keyboardManager.hide();
    }

    private void bindClickListeners(ViewHelper2 viewHolder) {
        viewHolder.setOnClickListener(this,
                R.id.next_step_button,
                R.id.account_opening_agreement_text,
                R.id.notice_of_beneficiary_text,
                R.id.phone_number_clear_image,
                R.id.password_clear_image,
                R.id.password_show
        );
    }

    private void addTextWatchers() {
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears only while the field has text and is focusable. Emptying
                // the field, including through the clear icon, hides it again.
                if (s.length() > 0 && passwordInput.isFocusable()) {
                    viewHolder.setVisibility(View.VISIBLE, R.id.password_clear_image);
                } else {
                    viewHolder.setVisibility(View.GONE, R.id.password_clear_image);
                }

                // Keeps the next button in step with every edit.
                updateNextButton();
            }
        });

        phoneNumberInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && phoneNumberInput.isFocusable()) {
                    viewHolder.setVisibility(View.VISIBLE, R.id.phone_number_clear_image);
                } else {
                    viewHolder.setVisibility(View.GONE, R.id.phone_number_clear_image);
                }

                updateNextButton();
            }
        });

        // The listener acts only when a field gains focus, never when it loses it.
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    int id = v.getId();
                    if (id == R.id.password_input) {
                        passwordFocused = hasFocus;
                        postEvent(buildPageName(".pwd"));
                        // updateWarnings(true) clears the password warning and evaluates the phone
                        // warning. Moving into the password field therefore reveals a phone
                        // warning if the phone number is invalid.
                        updateWarnings(hasFocus);
                        updateClearIcons(R.id.password_input);
                    } else if (id == R.id.phone_number_input) {
                        phoneFocused = hasFocus;
                        postEvent(buildPageName(".phone"));
                        // updateWarnings(false) does the reverse: it clears the phone warning and
                        // evaluates the password warning for the field just left.
                        updateWarnings(!hasFocus);
                        updateClearIcons(R.id.phone_number_input);
                    }
                }
            }
        };
        passwordInput.setOnFocusChangeListener(focusListener);
        phoneNumberInput.setOnFocusChangeListener(focusListener);

    }

    /**
     * Reads the text of the focused field only. That field's clear icon is shown if the text is
     * non-empty, and the other icon is hidden. Example: phone focused holding "138" gives phone
     * icon VISIBLE and password icon GONE.
     */
    private void updateClearIcons(int focusedViewId) {
        boolean isPasswordFocused = false; // false 表示phone获得了焦点
        if (focusedViewId == R.id.password_input) {
            isPasswordFocused = true;
        }
        String passwordTxt = isPasswordFocused ? passwordInput.getText().toString() : phoneNumberInput.getTextStr();
        boolean showPasswordClear = isPasswordFocused && !TextUtils.isEmpty(passwordTxt);
        boolean showPhoneClear = !isPasswordFocused && !TextUtils.isEmpty(passwordTxt);
        viewHolder.setVisibility(showPasswordClear ? View.VISIBLE : View.GONE, R.id.password_clear_image);
        viewHolder.setVisibility(showPhoneClear ? View.VISIBLE : View.GONE, R.id.phone_number_clear_image);

    }

    /**
     * The flag means "suppress the password warning". The phone warning always receives the
     * opposite value, so at most one of the two warnings can show after this call.
     */
    private void updateWarnings(boolean showPasswordError) {
        updatePasswordWarning(showPasswordError);
        updatePhoneWarning(!showPasswordError);
    }

    private boolean isPasswordInvalid(String password) {
        return !Utils.isPassward(password);
    }

    /**
     * Sets the limit text only when all three hold: not suppressed, Utils rejects the password,
     * and the field has been focused. In every other case the text is cleared.
     */
    private void updatePasswordWarning(boolean showPasswordError) {
        if (!showPasswordError
                && isPasswordInvalid(passwordInput.getText().toString())
                && passwordFocused) {
            viewHolder.setText(R.id.password_warn_text, getString(R.string.ifund_password_limit));
        } else {
            viewHolder.setText(R.id.password_warn_text, "");
        }
    }

    /**
     * Uses the same three-part rule as the password warning. The phone text comes from getTextStr
     * and is checked with isPhoneNumber.
     */
    private void updatePhoneWarning(boolean showPhoneError) {
        if (!showPhoneError
                && isPhoneInvalid(phoneNumberInput.getTextStr())
                && phoneFocused) {
            viewHolder.setText(R.id.phone_number_warn_text, getString(R.string.ifund_phone_number_count_limit));
        } else {
            viewHolder.setText(R.id.phone_number_warn_text, "");
        }
    }

    private boolean isPhoneInvalid(String phone) {
        return !isPhoneNumber(phone);
    }

    /**
     * Checks only that both fields are non-empty. For example, phone "1" and password "a" enable
     * the button, and the format checks happen later in onNextStep.
     */
    private void updateNextButton() {
        boolean isPasswordValid = !TextUtils.isEmpty(passwordInput.getText().toString());
        boolean isPhoneValid = !TextUtils.isEmpty(phoneNumberInput.getText().toString());
        boolean isReadyToGo = isPasswordValid && isPhoneValid;
        int backgroundRes = isReadyToGo
                ? R.drawable.ifund_fe5d4e_selector_normal
                : R.drawable.ifund_d6d6d6_selector_normal;
        viewHolder.setBackgroundResource(backgroundRes, R.id.next_step_button);
        viewHolder.setEnabled(isReadyToGo, R.id.next_step_button);
    }


    /**
     * The banner image reports a tap by posting ".hd". When it loads, pageName becomes
     * ".kaihu_setpwd_new" + "." + slogan, replacing the ".0" suffix.
     */
    @Override
    protected void setupViews() {
        ImageView banner = (ImageView) viewHolder.getView(R.id.open_account_first_image);
        ImageLoader.load(getContext(), banner, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageClick() {
                postEvent(".hd");
            }

            @Override
            public void onImageLoaded(String slogan) {
                pageName = Utils.jointStrUnSyc(".kaihu_setpwd_new", ".", slogan);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            onBackPressed();
        } else if (id == R.id.right_btn) {
            // Help is handled with an event and a web page, not with navigation inside the app.
            postEvent(buildPageName(".help"));
            openHelpPage();
        } else if (id == R.id.account_opening_agreement_text) {
            // Both agreement links post the same ".xieyi" event and differ only in the page they
            // open.
            postEvent(buildPageName(".xieyi"));
            WebViewLauncher.open((Activity) getActivity(), "",
                    Utils.getIfundHangqingUrl("/public/help/tradeOnlineProtocol$ffffff.html"));
        } else if (id == R.id.notice_of_beneficiary_text) {
            postEvent(buildPageName(".xieyi"));
            WebViewLauncher.open((Activity) getActivity(), "",
                    Utils.getIfundHangqingUrl("/public/help/rightsNotice$ffffff.html"));
        } else if (id == R.id.phone_number_clear_image) {
            // Setting empty text triggers the phone watcher, which hides this icon and disables
            // the next button.
            phoneNumberInput.setText("");
        } else if (id == R.id.password_clear_image) {
            passwordInput.setText("");
        } else if (id == R.id.password_show) {
            togglePasswordVisibility(!passwordVisible);
        } else if (id == R.id.next_step_button) {
            // resetInputs runs first so that the keyboard closes and warnings for invalid fields
            // are shown before validation.
            resetInputs();
            onNextStep();
        }
    }

    private void onNextStep() {
        String phone = phoneNumberInput.getTextStr();
        String password = passwordInput.getText().toString();
        // Both checks must pass. Either failure gives one generic toast and the ".error" event.
        if (isPhoneInvalid(phone)
                || isPasswordInvalid(password)) {
            showToast(getString(R.string.ifund_message_error), false);
            postEvent(buildPageName(".error"));
        } else {
            postPageEventWithArg("kaihu_realname_new", ".next");
            // Clears the city and address and stores the phone in RequestManager2 before the next
            // step is pushed.
            RequestManager2.setCity((City) null);
            RequestManager2.setAddress("");
            RequestManager2.setTelephone(phone);
            OpenAccountBean bean = new OpenAccountBean();
            bean.setTel(phone);
            bean.setPassword(password);
            OpenAccountNameVerifiedFragment fragment = OpenAccountNameVerifiedFragment.newInstance(bean);
            // The next step is added into the R.id.content container of the host activity.
            ActivityUtils.addFragmentToActivity(getActivity().getSupportFragmentManager(),
                    fragment, R.id.content);
        }
    }

    private void togglePasswordVisibility(boolean visible) {
        postEvent(buildPageName(visible ? ".pwdshow" : ".pwdhide"));
        viewHolder.setImageResource(visible ? R.drawable.password_show : R.drawable.password_hide, R.id.password_show);
        this.passwordVisible = visible;
        // HideReturnsTransformationMethod shows the characters in plain text, and
        // PasswordTransformationMethod masks them.
        passwordInput.setTransformationMethod(visible
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Keeps the cursor at the end of the text after the transformation is swapped.
        passwordInput.setSelection(passwordInput.getText().length());
    }

    /**
     * Always returns true, so the back press is treated as handled even when the activity is null
     * and nothing happens.
     */
    @Override
    public boolean onBackPressed() {
        // The first back press only closes a custom keyboard that is showing. The next press then
        // navigates.
        if (keyboardManager!= null
                && keyboardManager.isShowing()) {
            keyboardManager.hide();
        } else {
            if (getActivity() != null) {
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null && getActivity().getCurrentFocus() != null) {
                    im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                // Both named processes pop without checking the stack. Any other process pops only
                // when more than one entry is on the back stack, and otherwise finishes the
                // activity.
                if ("player_login_process".equals(processName)) {
                    getFragmentManager().popBackStack();
                } else if ("process_jump_to_login".equals(processName)) {
                    getFragmentManager().popBackStack();
                } else if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        }
        return true;
    }

    private void openHelpPage() {
        WebViewLauncher.open((Activity) getActivity(), "",
                Utils.getIfundHangqingUrl("/public/help/accounthelp$ffffff.html"));
    }

    /**
     * 是否为手机号码.
     *
     * @param number
     *            电话
     * @return true 如果是手机号码,反正为false
     */
    public boolean isPhoneNumber(String number) {

        // The trimmed length must be at least 11, but the regex is matched against the untrimmed
        // string and must cover all of it. So "13812345678" matches, while " 13812345678" passes
        // the length check and then fails the match.
        if (!Utils.isEmpty(number) && number.trim().length() >= 11) {
            // The pattern is a "1", two digits, four characters each from the class of digits, '*'
            // and '|', and then four digits. A masked form such as "138****5678" therefore also
            // matches.
            String regex = "[1][0-9]{2}[\\*|0-9]{4}[0-9]{4}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(number);
            return matcher.matches();
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requires that bindViews has run, since keyboardManager is created there. Pending Volley
        // requests tagged "open_account_banner" are also cancelled.
        keyboardManager.release();
        VolleyUtils.getInstance().cancel("open_account_banner");
    }
}
