/*
 * Collects a real name and identity-card number during account opening, checks them locally and
 * submits them together with the OpenAccountBean received in the arguments. Text watchers keep the
 * clear icons and the next button in step with the inputs, while focus changes and the custom
 * keyboard's done and hide callbacks drive the inline warning texts. The next step rejects
 * malformed input, 15-character card numbers and ages outside 18 to 75, then calls
 * OpenAccountRequester. On code 0000 it stores custId and the serial number on the bean and opens
 * the bank-card step; on 3001 it offers login; anything else shows the returned message.
 */
package com.evtanix.android.bank.fund.open;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.open.bankcard.view.AddBankCardSelectFragment;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.bank.util.ActivityUtils;
import com.evtanix.android.bank.util.JsonUtils;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.fragment.LoginFragment;
import com.evtanix.android.fundtrade.fragment.base.ViewHolderFragment;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;
import com.evtanix.android.fundtrade.view.FormatEditText;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateFormatUtil;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.InputKeyboard;
import unnamed.OpenAccountRequester;
import unnamed.RequestManager2;
import unnamed.ViewHelper2;
import unnamed.WebViewLauncher;

public class OpenAccountNameVerifiedFragment extends ViewHolderFragment {

    private FormatEditText cardInput;
    private EditText nameInput;
    private OpenAccountBean accountBean;
    private InputKeyboard keyboard;
    private Button nextButton;

    /**
     * Set to true only when the matching field gains focus and never cleared here, so they mean
     * "this field has been visited"; the warning updaters stay silent for a field the user has not
     * touched yet.
     */
    private boolean nameFocused;
    private boolean cardFocused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean must arrive under this key, as newInstance puts it; the fragment writes the
        // name, card number and later the custId and serial number into this same object.
        accountBean = getArguments().getParcelable("open_account_bean");
        pageName = "kaihu_realname_new";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ifund_open_account_name_verified_frag;
    }

    /**
     * Runs the steps in this order: click listeners, text watchers, then updateNextButton, which
     * leaves the button disabled because both fields start empty. The card field is then bound to
     * the custom identity-card keyboard.
     */
    @Override
    protected void bindViews(ViewHelper2 viewHelper2, View view) {
        cardInput = (FormatEditText) viewHelper2.findView(R.id.card_input);
        cardInput.setShowType(FormatEditText.TYPE_ID_CARD);
        nameInput = (EditText) viewHelper2.findView(R.id.name_input);
        nextButton = (Button) viewHelper2.findView(R.id.next_step_button);

        TitleBar titleBar = (TitleBar) viewHelper2.findView(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(this);

        setClickListeners(viewHelper2);
        addTextWatchers();
        updateNextButton();
        cardInput.setTag(InputKeyboard.InputType.INPUT_TYPE_IDENTITY_CARD);
        keyboard = new InputKeyboard(getActivity());
        keyboard.bindEditText(cardInput);
        keyboard.setOtherEditTexts(new EditText[]{nameInput});
        keyboard.setListener(new InputKeyboard.KeyboardListener() {
            @Override
            public void onShowChanged(boolean isShow, boolean isChangeLayout) {

            }

            // Both the done and the hide callbacks reset the inputs, so leaving the keyboard
            // either way moves focus to the next button and re-evaluates both warnings.
            @Override
            public void onInputDone(EditText editText, CharSequence keyCode) {
                resetInputs();
            }

            @Override
            public void onInputHide(EditText editText, CharSequence keyCode) {
                resetInputs();
            }
        });
    }

    private void setClickListeners(ViewHelper2 viewHelper2) {
        int[] viewIds = new int[]{R.id.next_step_button, R.id.name_clear_image,
                R.id.card_clear_image, R.id.left_btn, R.id.right_btn};
        viewHelper2.setOnClickListener(this, viewIds);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            onBackPressed();
        } else if (id == R.id.right_btn) {
            postPageEvent(new String[]{".help"});
            openHelp();
        } else if (id == R.id.name_clear_image) {
            nameInput.setText("");
        } else if (id == R.id.card_clear_image) {
            cardInput.setText("");
        } else if (id == R.id.next_step_button) {
            onNextStep();//请求注册接口
        }
    }

    /**
     * Checks run in order and each failure returns before any request. A format failure shows a
     * toast and posts an error event; a 15-character number that passed the format check gets its
     * own toast; an age failure only writes the card warning text and posts no event.
     */
    private void onNextStep() {
        String cardId = cardInput.getTextStr();
        String name = nameInput.getText().toString();
        if (isCardIdInvalid(cardId) || isNameInvalid(name)) {
            showToast(getString(R.string.ifund_message_error), false);
            postPageEvent(new String[]{".error"});
            return;
        }
        if (cardId.length() == 15) {
            showToast(getString(R.string.ifund_enter_real_card_id_num), false);
            postPageEvent(new String[]{".error"});
            return;
        }
        // The age is computed from the birthday read out of the card number. For example, a
        // computed age of 17 stops at the minimum-age message, 76 stops at the maximum, and 18
        // through 75 pass.
        int age = DateFormatUtil.getAge(DateFormatUtil.getBirthday(cardId));
        if (age < 18) {
            viewHolder.setText(R.id.card_warn_text, getString(R.string.ifund_open_account_age_limit_min));
            return;
        }
        if (age > 75) {
            viewHolder.setText(R.id.card_warn_text, getString(R.string.ifund_open_account_age_limit_max));
            return;
        }

        accountBean.setName(name);
        accountBean.setIdCard(cardId);
        // The phone number is handed to RequestManager2 before the request is issued.
        RequestManager2.setTel(accountBean.getTel());
        // This progress dialog is dismissed at the start of both the failure and the success
        // callback.
        showTradeProcessDialog(getString(R.string.ifund_ft_add_bankcard_check_user_bankinfo),
                getString(R.string.ifund_ft_do_not_close_widow));
        Logger.d("OpenAccountNameVerified", accountBean.toString());
        // This event is posted under a different page name, and it is posted before the server
        // answers.
        postPageEventWithArg("kaihu_choosebank_new", new String[]{".next"});
        OpenAccountRequester.getInstance(getActivity()).request(accountBean, new OpenAccountRequester.ResultListener() {
            @Override
            public void onFailure(String msg) {
                dismissTradeProcessDialog();
                showDialog2(msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postPageEvent(new String[]{".error"});
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismissTradeProcessDialog();
                Logger.d("OpenAccountNameVerified", "object:" + jsonObject);
                final String code = JsonUtils.optCode(jsonObject);
                final String msg = JsonUtils.optMessage(jsonObject);
                try {
                    // Only code 0000 with a singleData object proceeds. If singleData is missing,
                    // getJSONObject throws, the catch logs it, and control falls through to the
                    // 3001 or generic-message branch below.
                    if ("0000".equals(code)) {
                        final String custId = JsonUtils.optString(jsonObject, "custId");
                        JSONObject singleData = jsonObject.getJSONObject("singleData");
                        final String sheetSerialNo = JsonUtils.optString(singleData, "appSheetSerialNo");
                        post(new Runnable() {
                            @Override
                            public void run() {
                                accountBean.setCustId(custId);
                                accountBean.setAppSheetSerialNo(sheetSerialNo);
                                RequestManager2.setCustId(custId);
                                goToAddBankCard();
                            }
                        });
                        // Skips the error handling below once the success path has been queued.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("3001".equals(code)) {
                    showIdRegistered();
                } else {
                    showDialog2(msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            postPageEvent(new String[]{".error"});
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        if (keyboard.isShowing()) {
            keyboard.hide();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Shows two buttons. The modify button only closes the dialog so the user can edit the inputs.
     * The login button closes it, switches to login and posts a login event.
     */
    private void showIdRegistered() {
        showTitledDialog(null, getString(R.string.ifund_id_already_register),
                getString(R.string.ifund_modify),
                getString(R.string.ifund_login2), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switchToLogin();
                        postPageEventWithArg("func_login", new String[]{".dialogtoo.login"});
                    }
                });

    }

    private void switchToLogin() {
        Activity activity = getActivity();
        // Under dynamic loading the proxy is swapped for its host activity, so the instanceof
        // check below tests the real host. The cache clearing still uses getActivity().
        if (DynamicLoadHelper.isDynamicLoad()) {
            activity = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) activity);
        }
        FundTradeHelper.clearCache();
        FundTradeHelper.clearUserInfo(getActivity());
        // Clears the static account and trade-code caches on FundTradeActivity before login, so
        // values from an earlier session are not reused.
        FundTradeActivity.accountInfo = null;
        FundTradeActivity.sTradeCodeCache = null;
        String idCard = accountBean.getIdCard();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        LoginFragment userLoginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        if (activity instanceof IFundTabActivity) {
            bundle.putString("process", "from_openacount_second_tab_activity");
        } else {
            bundle.putString("process", "from_openacount_second");
        }
        // The custId key carries the identity-card number entered here, not a server custId.
        bundle.putString("custId", idCard);
        userLoginFragment.setArguments(bundle);
        transaction.replace(R.id.content, userLoginFragment);
        // Because the transaction is on the back stack under "login", going back from login
        // returns to this screen.
        transaction.addToBackStack("login");
        transaction.commit();
    }

    private void openHelp() {
        String mWebUrl = Utils.getIfundHangqingUrl("/public/help/accounthelp$ffffff.html");
        WebViewLauncher.open((Activity) getActivity(), "", mWebUrl);
    }

    /**
     * Reads custId from the bean, so it must run after the success callback has stored it, as the
     * posted runnable does.
     */
    private void goToAddBankCard() {
        AddBankCardSelectFragment fragment = AddBankCardSelectFragment.newOpenAccountInstance(
                accountBean.getIdCard(), accountBean.getName(), accountBean.getTel(),
                accountBean.getPassword(), accountBean.getCustId());
        ActivityUtils.addFragmentToActivity(getActivity().getSupportFragmentManager(),
                fragment, R.id.content);
    }

    private void addTextWatchers() {
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Shows the clear icon whenever the name is non-empty, then re-evaluates the next
            // button.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    viewHolder.setVisibility(View.VISIBLE, R.id.name_clear_image);
                } else {
                    viewHolder.setVisibility(View.GONE, R.id.name_clear_image);
                }
                updateNextButton();
            }
        });

        cardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    viewHolder.setVisibility(View.VISIBLE, R.id.card_clear_image);
                } else {
                    viewHolder.setVisibility(View.GONE, R.id.card_clear_image);
                }
                updateNextButton();
            }
        });

        // Only focus gains are handled. Focusing the name clears the name warning and may show the
        // card warning; focusing the card does the reverse. A warning appears only if its field is
        // invalid and has been visited.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int id = v.getId();
                    if (id == R.id.name_input) {
                        postPageEvent(new String[]{".name"});
                        nameFocused = hasFocus;
                        updateInputWarnings(hasFocus);
                        updateClearIcons(R.id.name_input);
                    } else if (id == R.id.card_input) {
                        postPageEvent(new String[]{".idnum"});
                        cardFocused = hasFocus;
                        updateInputWarnings(!hasFocus);
                        updateClearIcons(R.id.card_input);
                    }
                }
            }
        };

        nameInput.setOnFocusChangeListener(onFocusChangeListener);
        cardInput.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Shows at most one clear icon: the icon of the given field when its text is non-empty. The
     * other field's icon is always hidden.
     */
    private void updateClearIcons(int id) {
        boolean isName = id == R.id.name_input;
        String text = isName ? nameInput.getText().toString() : cardInput.getTextStr();
        boolean showNameClear = isName && !TextUtils.isEmpty(text);
        boolean showCardClear = !isName && !TextUtils.isEmpty(text);
        viewHolder.setVisibility(showNameClear ? View.VISIBLE : View.GONE, R.id.name_clear_image);
        viewHolder.setVisibility(showCardClear ? View.VISIBLE : View.GONE, R.id.card_clear_image);
    }

    /**
     * True clears the name warning and evaluates the card warning; false clears the card warning
     * and evaluates the name warning.
     */
    private void updateInputWarnings(boolean showNameWarn) {
        updateNameWarning(showNameWarn);
        updateCardWarning(!showNameWarn);
    }

    private void updateCardWarning(boolean noClear) {
        String cardId = cardInput.getTextStr();
        // The warning shows only when all three hold: the flag is false, the number fails the
        // check, and the card field has been visited.
        if (noClear || !isCardIdInvalid(cardId) || !cardFocused) {
            viewHolder.setText(R.id.card_warn_text, "");
        } else {
            viewHolder.setText(R.id.card_warn_text, getString(R.string.ifund_enter_real_card_id));
        }
    }

    /**
     * Hides both clear icons and moves focus onto the next button, so neither text field stays
     * focused. Both warnings are then evaluated, and each shows if its field is visited and
     * invalid.
     */
    private void resetInputs() {
        viewHolder.setVisibility(View.GONE, R.id.name_clear_image);
        viewHolder.setVisibility(View.GONE, R.id.card_clear_image);
        nextButton.setFocusable(true);
        nextButton.setFocusableInTouchMode(true);
        nextButton.requestLayout();
        nextButton.requestFocusFromTouch();
        updateCardWarning(false);
        updateNameWarning(false);
        keyboard.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every pending Volley request when the view goes away, so a late response does
        // not reach a destroyed view.
        VolleyUtils.getInstance().cancelAll();
        if (keyboard != null) {
            keyboard.release();
        }
    }

    private boolean isCardIdInvalid(String cardId) {
        return TextUtils.isEmpty(cardId) || !Utils.isIdentificationCard(cardId);
    }

    private void updateNameWarning(boolean isCardFocused) {
        String name = nameInput.getText().toString();
        if (isCardFocused || !isNameInvalid(name) || !nameFocused) {
            viewHolder.setText(R.id.name_warn_text, "");
        } else {
            viewHolder.setText(R.id.name_warn_text, getString(R.string.ifund_enter_real_name));
        }
    }

    private boolean isNameInvalid(String name) {
        // A name is rejected when it is empty, shorter than two characters (for example "A"), or
        // fails Utils.isRealName.
        return TextUtils.isEmpty(name) || name.length() < 2 || !Utils.isRealName(name);
    }

    /**
     * Enables the button on non-empty text alone; whether the values are valid is only checked
     * when the button is tapped.
     */
    private void updateNextButton() {
        boolean canEnable = !TextUtils.isEmpty(cardInput.getText().toString()) &&
                !TextUtils.isEmpty(nameInput.getText().toString());
        int backgroundId = canEnable ? R.drawable.ifund_fe5d4e_selector_normal :
                R.drawable.ifund_d6d6d6_selector_normal;
        viewHolder.setBackgroundResource(backgroundId, R.id.next_step_button);
        viewHolder.setEnabled(canEnable, new int[]{R.id.next_step_button});
    }

    public static OpenAccountNameVerifiedFragment newInstance(OpenAccountBean bean) {
        OpenAccountNameVerifiedFragment openAccountNameVerifiedFragment = new OpenAccountNameVerifiedFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("open_account_bean", bean);
        openAccountNameVerifiedFragment.setArguments(bundle);
        return openAccountNameVerifiedFragment;
    }

}
