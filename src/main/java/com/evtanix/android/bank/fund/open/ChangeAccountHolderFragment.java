/*
 * Lets the user edit the account holder's ID card number and name while opening a fund account,
 * then submits the change and hands the updated bean back. newInstance packs the bean, process and
 * page name into arguments, which onCreateView reads before building the views prefilled from the
 * bean. A text watcher and a focus listener shared by both fields keep the clear icons, error
 * texts and next-step button in step with the input. submit validates, sends the bean through
 * AccountHolderRequest, and on success stores the returned custId and returns the bean to the
 * target fragment, or offers a login screen if the server reports code 3001.
 */
package com.evtanix.android.bank.fund.open;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.JsonUtils;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.fragment.BaseFragment;
import com.evtanix.android.fundtrade.fragment.LoginFragment;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;
import com.evtanix.android.fundtrade.view.FormatEditText;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountHolderRequest;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.InputKeyboard;
import unnamed.RequestManager2;
import unnamed.WebViewLauncher;

public class ChangeAccountHolderFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = ChangeAccountHolderFragment.class.getSimpleName();

    /**
     * The argument keys written here must match the ones readArguments looks up; the bean is
     * stored as a Parcelable under the same key that returnResult later uses for the result
     * Intent.
     */
    public static ChangeAccountHolderFragment newInstance(OpenAccountBean accountBean,
                                                          String process, String pageName) {
        Bundle args = new Bundle();
        args.putParcelable("open_account_bean", accountBean);
        args.putString("process", process);
        args.putString("page_name", pageName);
        ChangeAccountHolderFragment fragment = new ChangeAccountHolderFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private View rootView;
    private TitleBar titleBar;
    private OpenAccountBean accountBean;

    private FormatEditText cardIdEdit;
    private ImageView clearCardIdView;
    private TextView cardIdErrorView;

    private EditText nameEdit;
    private ImageView clearNameView;
    private TextView nameErrorView;

    private Button nextStepButton;
    private InputKeyboard inputHelper;
    private String process;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // Under dynamic loading getActivity is the proxy, so the host activity is fetched first;
        // otherwise the instanceof test below would check the proxy instead of the real activity.
        if (DynamicLoadHelper.isDynamicLoad()) {
            activity = (Activity) DynamicLoadHelper
                    .getHostActivity((DLFragmentActivityProxy) activity);
        }
        if (!(activity instanceof FundTradeActivity)) {
            // Navigation here does not stop creation, so the view is still built afterwards.
            FundTradeHelper.navigate(8, activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ifund_ft_open_account_change_account_holder,
                container, false);
        // Arguments must be read before initViews, which prefills both fields from accountBean.
        readArguments();
        initViews();
        return rootView;
    }

    private void readArguments() {
        Bundle argument = getArguments();
        if (argument != null) {
            accountBean = (OpenAccountBean)
                    BundleUtil.getParcelable(argument, "open_account_bean");
            process = BundleUtil.getString(argument, "process", "");
            // pageName is not declared in this class, so it is inherited from BaseFragment;
            // missing strings default to "" rather than null.
            pageName = BundleUtil.getString(argument, "page_name", "");
        }
        setIsSendResumeEvent(false);

    }

    private void initViews() {
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(this);
        titleBar.setRightBtnOnClickListener(this);

        cardIdEdit = (FormatEditText) rootView
                .findViewById(R.id.open_account_change_account_holder_tv_card_id);
        clearCardIdView = (ImageView) rootView
                .findViewById(R.id.open_account_change_account_holder_iv_clear_card_id);
        cardIdErrorView = (TextView) rootView
                .findViewById(R.id.open_account_change_account_holder_tv_card_id_error);
        cardIdEdit.setShowType(FormatEditText.TYPE_ID_CARD);
        // The watcher is attached before setText, so prefilling fires afterTextChanged while
        // nameEdit is still null; updateNextButton's null check is what keeps that call from
        // failing.
        cardIdEdit.addTextChangedListener(textWatcher);
        clearCardIdView.setOnClickListener(this);
        cardIdEdit.setText(formatCardId(accountBean.getIdCard()));
        cardIdEdit.setOnFocusChangeListener(focusListener);

        nameEdit = (EditText) rootView.findViewById(R.id.open_account_change_account_holder_tv_name);
        nameErrorView =
                (TextView) rootView.findViewById(R.id.open_account_change_account_holder_tv_name_error);
        nameEdit.setText(accountBean.getName());
        clearNameView = (ImageView) rootView
                .findViewById(R.id.open_account_change_account_holder_iv_clear_name);
        clearNameView.setOnClickListener(this);
        nameEdit.addTextChangedListener(textWatcher);
        nameEdit.setOnFocusChangeListener(focusListener);

        nextStepButton = (Button) rootView.findViewById(R.id.ft_open_account_next_step);
        nextStepButton.setOnClickListener(this);

        inputHelper = new InputKeyboard(getActivity());
        // The tag is set before attachTo, which gives InputKeyboard the input type to use for this
        // field.
        cardIdEdit.setTag(InputKeyboard.InputType.INPUT_TYPE_IDENTITY_CARD);
        inputHelper.attachTo(cardIdEdit);
        inputHelper.setNoSecurityEditTexts(new EditText[]{nameEdit});

        // Sets the button's first enabled state from the prefilled values, since the name field
        // was filled before its watcher was attached.
        updateNextButton();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the keyboard helper made in initViews each time the view is torn down.
        inputHelper.release();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_btn) {
            // Both title bar buttons post a tracking event built from pageName before acting.
            postEvent(Utils.jointStrUnSyc(pageName,
                    ".changename", ".close"));
            onBackPressed();
        } else if (v.getId() == R.id.right_btn) {
            postEvent(Utils.jointStrUnSyc(pageName,
                    ".changename", ".help"));
            String url = Utils.getIfundHangqingUrl("/public/help/accounthelp$ffffff.html");
            WebViewLauncher.launch((Activity) getContext(), "", url);
        } else if (nextStepButton == v) {
            submit();
        } else if (clearCardIdView == v) {
            cardIdEdit.setText("");
        } else if (clearNameView == v) {
            nameEdit.setText("");
        }
    }


    /**
     * Inserts spaces only into 18-character input, giving 20 characters split 6, 8 and 4; for
     * example "123456789012345678" becomes "123456 78901234 5678". Empty, null or other-length
     * input is returned unchanged.
     */
    private String formatCardId(String str) {
        String idCard = str;
        if (!Utils.isEmpty(idCard) && idCard.length() == 18) {
            char[] strChar = new char[20];
            idCard.getChars(0, 6, strChar, 0);
            strChar[6] = ' ';
            idCard.getChars(6, 14, strChar, 7);
            strChar[15] = ' ';
            idCard.getChars(14, 18, strChar, 16);

            idCard = new String(strChar);
        }

        return idCard;
    }

    /**
     * Runs on both gaining and losing focus, so leaving a field validates both fields and fills
     * their error texts; only the focused field can show its clear icon, and the other field's
     * icon is hidden.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focused) {
            checkIdCard();
            checkName();
            if (cardIdEdit == view) {
                updateClearIcon(cardIdEdit, clearCardIdView);
                clearNameView.setVisibility(View.GONE);
            } else if (nameEdit == view) {
                updateClearIcon(nameEdit, clearNameView);
                clearCardIdView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The clear icon is visible only while its field has focus and holds at least one character; a
     * null field or icon is ignored.
     */
    private void updateClearIcon(EditText editText, ImageView clearView) {
        if (editText != null && clearView != null) {
            if (editText.isFocused()) {
                String text = editText.getText().toString();
                if (text.length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            } else {
                clearView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared by both fields, so a change in either one refreshes both clear icons and the button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateClearIcon(cardIdEdit, clearCardIdView);
            updateClearIcon(nameEdit, clearNameView);
            updateNextButton();
        }
    };

    /**
     * Enables the button when the trimmed name is non-empty and the trimmed getTextStr result is
     * exactly 18 characters long. This is a length check only; the full format is checked by
     * checkIdCard on submit.
     */
    private void updateNextButton() {
        if (nameEdit != null && cardIdEdit != null && nextStepButton != null) {
            String name = nameEdit.getText().toString().trim();
            String idCard = cardIdEdit.getTextStr().trim();
            if (name.length() > 0 && idCard.length() == 18) {
                nextStepButton.setEnabled(true);
            } else {
                nextStepButton.setEnabled(false);
            }
        }
    }

    private void submit() {
        // The toast is shown only when a check fails and an error text was written. The checks
        // leave the error text empty for empty input, so empty fields fail silently.
        if ((!checkIdCard() || !checkName())
                && (!TextUtils.isEmpty(cardIdErrorView.getText())
                || !TextUtils.isEmpty(nameErrorView.getText()))) {
            showToast(getString(R.string.ifund_message_error), false);
        }
        // The checks run again here, which resets and rewrites the error texts; the request is
        // sent only when both pass.
        if (checkIdCard() && checkName()) {
            accountBean.setIdCard(cardIdEdit.getTextStr());
            accountBean.setName(nameEdit.getText().toString().trim());
            RequestManager2.cacheTel(accountBean.getTel());

            // A progress dialog covers the request and is dismissed in every callback branch that
            // runs while the fragment is attached.
            showTradeProcessDialog(getString(R.string.ifund_ft_add_bankcard_check_user_bankinfo), getString(R.string.ifund_ft_do_not_close_widow));
            // 通知后台更换姓名
            AccountHolderRequest.getInstance(getActivity()).request(accountBean, new AccountHolderRequest.Callback() {

                @Override
                public void onSuccess(JSONObject json) {
                    // A response that arrives after the fragment is detached is ignored entirely,
                    // including dismissing the dialog.
                    if (!isAdded()) return;
                    String code = JsonUtils.optCode(json);
                    String message = JsonUtils.optMessage(json);

                    if ("0000".equals(code)) {
                        try {
                            // A missing singleData object throws here; the catch then posts the
                            // error event and skips returnResult, but the dialog is still
                            // dismissed below.
                            JSONObject singleData = json.getJSONObject("singleData");
                            String custId = JsonUtils.optString(singleData, "custId");
                            accountBean.setCustId(custId);
                            // The custId is stored both in the bean, which goes back to the
                            // caller, and in RequestManager2's cache.
                            RequestManager2.cacheCustId(custId);
                            returnResult();
                            postEvent(Utils.jointStrUnSyc(pageName,
                                    ".changename", ".save"));
                        } catch (JSONException e) {
                            postEvent(Utils.jointStrUnSyc("changename", ".error"));
                            e.printStackTrace();
                        }
                    } else if ("3001".equals(code)) {
                        postEvent(Utils.jointStrUnSyc("changename", ".error"));
                        showAlreadyRegisteredDialog();
                    } else {
                        postEvent(Utils.jointStrUnSyc("changename", ".error"));
                        showToast(message, false);
                    }

                    dismissTradeProcessDialog();
                }

                @Override
                public void onFailure(String erroMsg) {
                    if (!isAdded()) return;
                    postEvent(Utils.jointStrUnSyc("changename", ".error"));
                    showToast(erroMsg, false);
                    dismissTradeProcessDialog();
                }
            });
        }
    }

    /**
     * The bean goes back only when the back stack has entries: the target fragment gets RESULT_OK
     * with the bean under "open_account_bean", then this fragment is popped. With an empty back
     * stack nothing happens and this screen stays open.
     */
    private void returnResult() {
        if (getFragmentManager().getBackStackEntryCount() != 0) {
            Intent intent = new Intent();
            intent.putExtra("open_account_bean", accountBean);
            getTargetFragment().onActivityResult(getTargetRequestCode(),
                    Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
        }
    }

    private void showAlreadyRegisteredDialog() {
        // The dialog is built inside a Runnable posted to mUiHandler rather than directly inside
        // the request callback.
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                        .setContentText(getString(
                                R.string.ifund_ft_openaccount_alreadyregister))
                        .setNegativeButton(getString(R.string.ifund_button_close), null)
                        .setPositiveButton(getString(R.string.ifund_login2),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 跳转到登陆页面
                                        dialog.dismiss();
                                        gotoLogin();
                                    }
                                }).create().show();
            }
        });
    }

    /**
     * Clears the cached and static account state before showing login, so the login screen starts
     * without a current account.
     */
    private void gotoLogin() {
        FundTradeHelper.clearCache();
        FundTradeHelper.clearCurrentAccount(this.getActivity());
        FundTradeActivity.accountInfo = null;
        FundTradeActivity.sTradeCodeCache = null;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        LoginFragment loginFragment = new LoginFragment();
        Bundle args = new Bundle();
        // The process argument given to LoginFragment depends on whether the host is
        // IFundTabActivity.
        if (getActivity() instanceof IFundTabActivity) {
            args.putString("process", "from_openacount_second_tab_activity");
        } else {
            args.putString("process", "open_account_login_finish");
        }
        // Only the 0000 path updates custId, so on the 3001 path this passes the custId the bean
        // already held.
        args.putString("custId", accountBean.getCustId());
        loginFragment.setArguments(args);
        // Replaces the content container and adds the transaction to the back stack under TAG, so
        // going back from login returns here.
        ft.replace(R.id.content, loginFragment);
        ft.addToBackStack(TAG);
        ft.commit();
    }

    /**
     * Returns true only for non-empty input that passes Utils.isIdentificationCard. Empty input
     * returns false with no error text; invalid input also sets the error message.
     */
    private boolean checkIdCard() {
        boolean cardIdOK = false;

        cardIdErrorView.setText("");
        String cardIdStr = cardIdEdit.getTextStr().trim();
        if (!Utils.isEmpty(cardIdStr)) {
            if (!Utils.isIdentificationCard(cardIdStr)) {
                cardIdErrorView.setText(getString(R.string.ifund_ft_tip_id_number_error));
            } else {
                cardIdOK = true;
            }
        }

        return cardIdOK;
    }

    /**
     * The rules run in order: isTextNull, a 15-character limit, then isRealName, and only the
     * first failing rule's message is shown. Empty input returns false and leaves the error text
     * cleared.
     */
    private boolean checkName() {
        boolean userNameOK = false;

        nameErrorView.setText("");
        String userName = nameEdit.getText().toString().trim();
        // 姓名不能为空，不能超过15字，须符合真实姓名格式。
        if (!Utils.isEmpty(userName)) {
            if (Utils.isTextNull(userName)) {
                nameErrorView.setText(getString(R.string.ifund_ft_open_account_name_empty_str));
            } else if (Utils.isTextOutOfLength(userName, 15)) {
                nameErrorView.setText(getString(R.string.ifund_ft_open_account_name_outoflength_str));
            } else if (!Utils.isRealName(userName)) {
                nameErrorView.setText(getString(R.string.ifund_ft_tip_realname_error));
            } else {
                userNameOK = true;
            }
        }

        return userNameOK;
    }
}
