/*
 * Shows a payment-password entry screen that hands the typed password to a presenter and then
 * plays the presenter's loading, success or failure state back on screen. On the first
 * onCreateView the views are built, the custom keyboard and listeners are wired, and then a
 * presenter is created and called with init, start and loadData in that order. Later calls reuse
 * the cached root view and only rebuild the keyboard. The presenter drives the screen through the
 * TradeResultView methods, each of which posts its view changes to mUiHandler. While loadingView
 * reports loading, clicks and back presses are ignored. tradeToken, stored on success, is handed
 * back to the presenter when the loading animation ends.
 */
package com.evtanix.android.bank.fund.pay.paypassword;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.fragment.BaseFragment;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.BuyFundBean;
import com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean;
import com.evtanix.android.fundtrade.view.PayLoadingView;

import java.util.ArrayList;

import unnamed.AdapterItemListener;
import unnamed.InputKeyboard;
import unnamed.PayPasswordPresenter;
import unnamed.PayPasswordPresenterImpl;
import unnamed.SmsRequestListener;
import unnamed.TradeResultView;
import unnamed.WebViewLauncher;

/**
 * Serves as its own keyboard, text, click and loading listener and as the presenter's view, so
 * every callback reads and writes the same fields.
 */
public class PayPasswordFragment extends BaseFragment implements InputKeyboard.KeyboardListener, TextWatcher, View.OnClickListener, PayLoadingView.LoadingListener, TradeResultView {

    private View rootView;
    private PayPasswordPresenter presenter;
    private LinearLayout loadingLayout;
    private PayLoadingView loadingView;
    /**
     * Set to true only by showLoadFailure and reset by showLoading or showLoadSuccess;
     * afterTextChanged uses it to clear the error state once the user types again.
     */
    private boolean loadFailed;
    private TextView errorHintView;
    private Button sureButton;
    private ScrollView contentScrollView;
    private EditText passwordEdit;
    private ImageView closeIcon;
    private ImageView backIcon;
    private TextView forgetPasswordView;
    private View titleDivider;
    private TextView titleView;
    private View keyboardPlaceholder;
    private TextView subAccountView;
    /**
     * Replaced on every setupKeyboard call, including when the cached view is reused, and released
     * in onDestroyView.
     */
    private InputKeyboard keyboardHelper;
    /**
     * Set by showLoadSuccess and null when success arrived through loadSuccess or
     * loadSuccessImmediately; passed to presenter.showPayResult once the loading animation reports
     * success.
     */
    private String tradeToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view outlives onDestroyView, so its widgets and presenter are reused; only the
        // keyboard is rebuilt, because onDestroyView released the old one.
        if (!Utils.isRootViewNULL(rootView)) {
            setupKeyboard();
            return rootView;
        }

        rootView = inflater.inflate(R.layout.ifund_fragment_pay_password, container, false);
        initViews();
        updateTopButtons();
        bindListeners();
        setupKeyboard();
        // Created last, so any callback that init, start or loadData triggers finds every view
        // field already assigned.
        presenter = new PayPasswordPresenterImpl(this, getContext());
        presenter.init(getArguments());
        presenter.start();
        presenter.loadData();

        return rootView;
    }

    private void initViews() {
        sureButton = (Button) rootView.findViewById(R.id.fragment_pay_password_btn_sure);
        closeIcon = (ImageView) rootView.findViewById(R.id.act_pay_pop_iv_close);
        backIcon = (ImageView) rootView.findViewById(R.id.act_pay_pop_iv_back);
        passwordEdit = (EditText) rootView.findViewById(R.id.fragment_pay_password_et);
        forgetPasswordView = (TextView) rootView.findViewById(R.id.fragment_pay_password_tv_forget_password);
        errorHintView = (TextView) rootView.findViewById(R.id.fragment_pay_password_tv_error_hint);
        contentScrollView = (ScrollView) rootView.findViewById(R.id.fragment_pay_password_scroll_view_content);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.fragment_pay_password_ll_loadding);
        titleDivider = rootView.findViewById(R.id.fragment_pay_password_view_title_divide);
        loadingView = (PayLoadingView) rootView.findViewById(R.id.fragment_pay_password_view_pay_loading);
        titleView = (TextView) rootView.findViewById(R.id.act_pay_pop_tv_title);
        keyboardPlaceholder = rootView.findViewById(R.id.fragment_pay_password_system_keyboard_placeholder);
        subAccountView = (TextView) rootView.findViewById(R.id.change_super_coin_sub_account_tv);
    }

    private void bindListeners() {
        sureButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        loadingView.setListener(this);
        passwordEdit.addTextChangedListener(this);
        backIcon.setOnClickListener(this);
        subAccountView.setOnClickListener(this);
        // Stays disabled until afterTextChanged sees non-empty text.
        sureButton.setEnabled(false);

        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);
        passwordEdit.setTag(InputKeyboard.InputType.INPUT_TYPE_PASSWORD);
    }

    private void setupKeyboard() {
        if (passwordEdit != null) {
            keyboardHelper = new InputKeyboard(getActivity());
            keyboardHelper.bindEditText(passwordEdit);
            keyboardHelper.setKeyboardListener(this);
            keyboardHelper.showKeyboard(passwordEdit);
            // Reapplies the focus flags on a later pass of the message loop, after the binding and
            // showKeyboard above have run.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    passwordEdit.setFocusableInTouchMode(true);
                    passwordEdit.setFocusable(true);
                }
            });
        }
    }

    private void updateTopButtons() {
        // Posted so the back-stack count is read once the view is attached; with an entry to
        // return to the back arrow shows, otherwise the close icon.
        closeIcon.post(new Runnable() {
            @Override
            public void run() {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    closeIcon.setVisibility(View.GONE);
                    backIcon.setVisibility(View.VISIBLE);
                } else {
                    backIcon.setVisibility(View.GONE);
                    closeIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void setPresenter(PayPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoadingFinished(boolean success) {
        // A failed animation does nothing here; the failure screen is already set up by
        // showLoadFailure.
        if (success) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    presenter.showPayResult(tradeToken);
                }
            });
        }
    }

    @Override
    public void showLoading(String tradingHint) {
        // Hides the form and shows the loading area; tradingHint is not used.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                loadFailed = false;
                contentScrollView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                titleDivider.setVisibility(View.VISIBLE);
                loadingView.beginLoading();
            }
        });
    }

    @Override
    public void loadSuccess() {
        // Success with no token, so tradeToken becomes null.
        showLoadSuccess(null);
    }

    @Override
    public void showLoadSuccess(final String token) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                loadFailed = false;
                contentScrollView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                titleDivider.setVisibility(View.VISIBLE);
                loadingView.loadingSuccessful();
                // Set after loadingSuccessful, which is still in time, because onLoadingFinished
                // reads tradeToken only inside a runnable posted later.
                tradeToken = token;
            }
        });
    }

    @Override
    public void loadSuccessImmediately() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // This runnable sets the immediate-finish flag, and showLoadSuccess then posts the
                // state change, so the flag is always set before loadingSuccessful runs.
                loadingView.setFinishImmediately(true);
                showLoadSuccess(null);
            }
        });
    }

    @Override
    public void loadSuccessWithToken(final String token) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same order as loadSuccessImmediately, but the token is kept for showPayResult.
                loadingView.setFinishImmediately(true);
                showLoadSuccess(token);
            }
        });
    }

    @Override
    public void showLoadFailure(final String errorMsg) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Restores the form with the error text, marks the field selected until the next
                // edit, tells the presenter, and reopens the keyboard for another try.
                loadingView.loadingFail();
                loadFailed = true;
                contentScrollView.setVisibility(View.VISIBLE);
                titleDivider.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorHintView.setText(errorMsg);
                passwordEdit.setSelected(true);
                presenter.onError();
                keyboardHelper.showKeyboard(passwordEdit);
            }
        });
    }

    @Override
    public void showSubAccount(final SpannableString string) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                subAccountView.setText(string);
                subAccountView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void jumpToFundSelect(final ArrayList<BuyFundSelectListInfoBean> beanList, final int selectedIndex, final AdapterItemListener listener, final String fromWhere, final BuyFundBean bean) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // presenter.getPayInfo() is read when this runnable runs, not when
                // jumpToFundSelect was called.
                WebViewLauncher.gotoFundSelect(getActivity(), beanList, selectedIndex, listener, fromWhere, bean, true, "back_stack_select_tion_fragment_back_to_pay_password_fragment", presenter.getPayInfo());
            }
        });
    }

    @Override
    public void setTitle(final String name) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                titleView.setText(name);
            }
        });
    }

    @Override
    public void handleResult(final String result, final SmsRequestListener smsResultListener, final String orderId) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // result is not used; the SMS screen is opened and the form is shown again in
                // place of the loading area.
                WebViewLauncher.gotoSmsVerify(getActivity(), smsResultListener, orderId);
                contentScrollView.setVisibility(View.VISIBLE);
                titleDivider.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every click is dropped while loading, so a second submit or a close cannot start during
        // a running payment.
        if (loadingView.isLoading()) {
            return;
        }
        int id = view.getId();

        if (id == R.id.change_super_coin_sub_account_tv) {
            presenter.switchSubAccount();
        } else if (id == R.id.fragment_pay_password_btn_sure) {
            // Empty text is ignored; the keyboard is hidden before the password goes to the
            // presenter.
            if (null != presenter && !Utils.isEmpty(passwordEdit.getText().toString())) {
                keyboardHelper.hideKeyboard();
                presenter.submitPassword(passwordEdit.getText().toString());
            }
        } else if (id == R.id.fragment_pay_password_tv_forget_password) {
            if (null != presenter) {
                presenter.forgetPassword();
            }
        } else if (id == R.id.act_pay_pop_iv_close || id == R.id.act_pay_pop_iv_back) {
            // Both top icons share onBackPressed, which chooses between finishing the activity and
            // popping the back stack.
            onBackPressed();
        }
    }

    @Override
    public void onInputConfirm(EditText editText, CharSequence password) {
        // The keyboard's confirm key follows the same rule as the sure button: empty input is
        // ignored.
        if (null != presenter && !Utils.isEmpty(password.toString())) {
            keyboardHelper.hideKeyboard();
            presenter.submitPassword(password.toString());
        }
    }

    @Override
    public void onKeyboardStateChanged(boolean isOpened, boolean firstSet) {
        // Calls with firstSet are skipped. After that, an opening keyboard resizes the placeholder
        // to the measured soft-keyboard height (only when it differs, avoiding a needless
        // relayout) and shows it; a closing keyboard removes it from layout.
        if (!firstSet) {
            if (isOpened) {
                int keyboardHeight = Utils.getSoftKeyboardHeight(getActivity());
                if (keyboardPlaceholder.getHeight() != keyboardHeight) {
                    ViewGroup.LayoutParams layoutParams = keyboardPlaceholder.getLayoutParams();
                    layoutParams.height = keyboardHeight;
                    keyboardPlaceholder.setLayoutParams(layoutParams);
                }

                keyboardPlaceholder.setVisibility(View.VISIBLE);
            } else {
                keyboardPlaceholder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onKeyboardHide(EditText editText, CharSequence password) {
        keyboardHelper.hideKeyboard();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true while loading, so the back press is consumed and nothing else happens.
        if (loadingView.isLoading()) {
            return true;
        }

        Utils.hideSoftInput(getActivity());

        // presenter.onClose runs only when the close icon is visible, that is, when no back-stack
        // entry existed when the icons were set.
        if (closeIcon.getVisibility() == View.VISIBLE) {
            presenter.onClose();
        }

        // Example: opened directly, the count is 0, so the host activity finishes with the pop
        // transition; opened on top of one fragment, the count is 1, so only this entry is popped.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().finish();
            Utils.finishPayPopActivityTransition(getActivity());
        } else {
            getFragmentManager().popBackStack();
        }

        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // While loadFailed stays true, every edit clears the error hint and the selected state,
        // not just the first one.
        if (loadFailed) {
            errorHintView.setText("");
            passwordEdit.setSelected(false);
        }

        // Example: deleting the last digit leaves "", which disables the sure button.
        sureButton.setEnabled(!Utils.isEmpty(s.toString()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the loading state and releases the keyboard; the root view is kept, so the next
        // onCreateView builds a new keyboard.
        loadingView.setLoadingStatus(false);
        keyboardHelper.release();
    }
}
