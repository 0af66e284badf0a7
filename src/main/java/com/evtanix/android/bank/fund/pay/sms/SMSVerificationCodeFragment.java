/*
 * Collects a six-digit SMS verification code on a custom numeric keyboard, copying each typed
 * character into one of six digit boxes. It also runs a 60-second countdown before a new code can
 * be requested. The hidden EditText holds the input: each change reaches afterTextChanged and then
 * fillDigits, which submits through onVerifyCode once six characters are present. The resend
 * button calls onResendCode on the listener taken from the arguments. Both calls receive
 * verifyCallback, which reads the code from the EditText, finishes the activity on success and
 * shows the message on failure. The countdown runnable reposts itself on mUiHandler once a second
 * and is removed in onDestroyView.
 */
package com.evtanix.android.bank.fund.pay.sms;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.fundtrade.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.InputKeyboard;
import unnamed.SmsRequestListener;
import unnamed.SmsVerificationCallback;

public class SMSVerificationCodeFragment extends BaseFragment implements InputKeyboard.KeyboardListener,
        TextWatcher {

    private ImageView closeView;
    private ImageView backView;
    private TextView helpView;
    private TextView phoneNumInfoView;
    private TextView getCodeButton;

    private TextView digit1View;
    private TextView digit2View;
    private TextView digit3View;
    private TextView digit4View;
    private TextView digit5View;
    private TextView digit6View;

    private TextView errorMessageView;

    private EditText inputEdit;
    /**
     * Characters of the current input, rebuilt from scratch on every text change.
     */
    private List<String> digitList = new ArrayList<>();
    private InputKeyboard keyboard;

    public SmsRequestListener smsRequestListener;
    public SmsVerificationCallback verifyCallback;

    /**
     * Seconds left before resending is allowed; reset to 60 whenever it reaches zero.
     */
    private int countdownSeconds = 60;

    private String phoneNum;

    private LinearLayout inputLayout;

    /**
     * Each run subtracts one second and reposts itself. Starting at 60, the first run a second
     * later shows 59, and so on down to 1. The run that reaches 0 stops the loop, so the button
     * stays disabled for about 60 seconds.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds == 0) {
                mUiHandler.removeCallbacks(this);
                getCodeButton.setText(getString(R.string.ifund_re_get_str2));
                getCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_ver_code_get_code_red_bg));
                getCodeButton.setTextColor(getResources().getColor(R.color.ifund_white));
                // The reset makes the next startCountdown count from 60 again.
                countdownSeconds = 60;
                getCodeButton.setClickable(true);
            } else {
                getCodeButton.setText(String.format(getString(R.string.ifund_re_get_str), String.valueOf(countdownSeconds)));
                mUiHandler.postDelayed(this, 1000);
            }
        }
    };

    public SMSVerificationCodeFragment() {
        //default empty constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, the listener and the phone number stay null.
            smsRequestListener = arguments.getParcelable("sms_verification_request_listener");
            phoneNum = arguments.getString("phone_num");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a reused view the keyboard is rebuilt, because onDestroyView released it. A button
        // that is still not clickable means a countdown was interrupted, and it is restarted here.
        if (!Utils.isRootViewNULL(mRootView)) {
            if (keyboard != null && inputEdit != null) {
                initKeyboard();
            }
            if (getCodeButton != null && !getCodeButton.isClickable()) {
                // Removing the callback before posting keeps only one tick pending; two pending
                // ticks would subtract two seconds per second.
                mUiHandler.removeCallbacks(countdownRunnable);
                mUiHandler.postDelayed(countdownRunnable, 1000);
            }
            return mRootView;
        }
        // The layout is inflated without a parent, so layout params from the container are not
        // applied.
        mRootView = inflater.inflate(R.layout.ifund_sms_verification_code_fragment_layout, null);
        bindViews();
        initKeyboard();
        updateBackButton();
        setPhoneNumInfo();
        setClickListeners();
        startCountdown();
        // verifyCallback is created here, before the user can type a full code or tap resend,
        // which are the only paths that pass it to the listener.
        initVerifyCallback();
        return mRootView;
    }

    private void updateBackButton() {
        closeView.post(new Runnable() {
            @Override
            public void run() {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    closeView.setVisibility(View.GONE);
                    backView.setVisibility(View.VISIBLE);
                } else {
                    backView.setVisibility(View.GONE);
                    closeView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The button is disabled and shows a fixed label until the first tick, a second later,
     * replaces it with the remaining seconds.
     */
    private void startCountdown() {
        getCodeButton.setClickable(false);
        getCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_ver_code_get_code_white_bg));
        getCodeButton.setText(getString(R.string.ifund_re_get_str3));
        getCodeButton.setTextColor(getResources().getColor(R.color.ifund_color_323232));
        mUiHandler.postDelayed(countdownRunnable, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending tick is removed so the runnable does not update views after they are
        // destroyed.
        if (countdownRunnable != null) {
            mUiHandler.removeCallbacks(countdownRunnable);
        }
        if (keyboard != null) {
            // The keyboard is released with the view; initKeyboard makes a new one if the view is
            // reused.
            keyboard.release();
        }
    }

    private void bindViews() {
        closeView = (ImageView) mRootView.findViewById(R.id.act_pay_pop_iv_close);
        backView = (ImageView) mRootView.findViewById(R.id.act_pay_pop_iv_back);
        helpView = (TextView) mRootView.findViewById(R.id.help);
        phoneNumInfoView = (TextView) mRootView.findViewById(R.id.phone_num_info);
        getCodeButton = (TextView) mRootView.findViewById(R.id.get_code_btn);

        digit1View = (TextView) mRootView.findViewById(R.id.num1);
        digit2View = (TextView) mRootView.findViewById(R.id.num2);
        digit3View = (TextView) mRootView.findViewById(R.id.num3);
        digit4View = (TextView) mRootView.findViewById(R.id.num4);
        digit5View = (TextView) mRootView.findViewById(R.id.num5);
        digit6View = (TextView) mRootView.findViewById(R.id.num6);

        errorMessageView = (TextView) mRootView.findViewById(R.id.error_message_text);

        inputEdit = (EditText) getChildView(R.id.input_edit);
        inputLayout = (LinearLayout) getChildView(R.id.input_layout);
    }

    private void setClickListeners() {
        helpView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        backView.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        inputLayout.setOnClickListener(this);
    }

    private void initKeyboard() {
        // The tag marks the field as numeric for InputKeyboard.
        inputEdit.setTag(InputKeyboard.InputType.INPUT_TYPE_NUMBER);
        keyboard = new InputKeyboard(getActivity());
        keyboard.bindEditText(inputEdit);
        keyboard.setKeyboardListener(this);
        keyboard.setAutoShow(false);
        keyboard.show(inputEdit);
        // Removing the watcher before adding it keeps it registered once when initKeyboard runs
        // again on a reused view. Two watchers would call fillDigits twice per edit and submit the
        // code twice.
        inputEdit.removeTextChangedListener(this);
        inputEdit.addTextChangedListener(this);
        // Up to six characters are accepted, one for each digit box.
        keyboard.setMaxLength(6);
    }

    /**
     * Every box is cleared and refilled from the whole string, so deleting a character also
     * empties its box. For "1234", boxes one to four show the digits and boxes five and six are
     * blank.
     */
    private void fillDigits(String input) {
        digitList.clear();
        for (int i = 0; i < input.length(); i++) {
            String digit = input.substring(i, i + 1);
            digitList.add(digit);
        }
        digit1View.setText("");
        digit2View.setText("");
        digit3View.setText("");
        digit4View.setText("");
        digit5View.setText("");
        digit6View.setText("");
        if (digitList.size() > 0) {
            digit1View.setText(digitList.get(0));
        }
        if (digitList.size() > 1) {
            digit2View.setText(digitList.get(1));
        }
        if (digitList.size() > 2) {
            digit3View.setText(digitList.get(2));
        }
        if (digitList.size() > 3) {
            digit4View.setText(digitList.get(3));
        }
        if (digitList.size() > 4) {
            digit5View.setText(digitList.get(4));
        }
        // The sixth character, as in "123456", shows the progress dialog and sends the code for
        // verification.
        if (digitList.size() > 5) {
            digit6View.setText(digitList.get(5));
            showTradeProcessDialog(null, null);
            smsRequestListener.onVerifyCode(verifyCallback);
        }
        // Any edit clears the previous error message.
        if (digitList.size() <= 6) {
            errorMessageView.setText("");
        }
    }

    private void setPhoneNumInfo() {
        phoneNumInfoView.setText(String.format(
                getString(R.string.ifund_verification_code_is_send_to_phone_num), phoneNum));
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, so this handler serves the close, back, help, resend
        // and input-area views.
        int id = v.getId();
        if (id == R.id.act_pay_pop_iv_close || id == R.id.act_pay_pop_iv_back) {
            onBackPressed();
        } else if (id == R.id.help) {
            // The help dialog either dismisses itself or dismisses and opens the phone dialer with
            // a preset number.
            DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                    .setTitle(getString(R.string.ifund_cannot_get_verification_code))
                    .setContentText(getString(R.string.ifund_verification_code_help_hint))
                    .setNegativeButton(getString(R.string.ifund_ft_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(getString(R.string.ifund_contact_service), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                            getActivity().startActivity(intent);
                        }
                    })
                    .create().show();
        } else if (id == R.id.get_code_btn) {
            // Clearing the input triggers fillDigits with an empty string, which empties the boxes
            // and the error message before the countdown restarts and a new code is requested.
            inputEdit.setText("");
            startCountdown();
            smsRequestListener.onResendCode(verifyCallback);
        } else if (id == R.id.input_layout && !keyboard.isShowing()) {
            keyboard.show(inputEdit);
        }

    }

    private void initVerifyCallback() {
        verifyCallback = new SmsVerificationCallback() {
            @Override
            public void onSuccess() {
                // On success the progress dialog closes and the host activity finishes.
                super.onSuccess();
                dismissTradeProcessDialog();
                getActivity().finish();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                dismissTradeProcessDialog();
                // On failure the progress dialog closes and the message is shown; the typed code
                // stays until the next edit clears the message.
                errorMessageView.setText(message);
            }

            @Override
            public String getCode() {
                // The code is read from the EditText at the moment the listener asks for it.
                return inputEdit.getText().toString();
            }
        };
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        fillDigits(inputEdit.getText().toString());
    }

    @Override
    public void onKeyboardStateChange(boolean create, boolean show) {

    }

    /**
     * The keyboard is hidden on both the input-start and the input-end events that InputKeyboard
     * reports.
     */
    @Override
    public void onInputStart(EditText input, CharSequence value) {
        keyboard.hide();
    }

    @Override
    public void onInputEnd(EditText input, CharSequence value) {
        keyboard.hide();
    }
}
