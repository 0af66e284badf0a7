/*
 * Collects a bank card number, a phone number and a city for binding a card, and hands every user
 * action to a presenter picked from the "process" argument. The presenter pushes data in through
 * the view callbacks (showBankInfo, showUserName, showCity, setMode) and reads the typed values
 * back through fillInputInfo. A focus listener validates both fields and tells the presenter about
 * a field only when it loses focus holding text that differs from the value last reported, which
 * is kept in hintMap. A shared text watcher keeps the clear icons, the card hint and the next
 * button in step with the text. The root view is kept across view recreation, so setup runs once
 * and only the keyboard helper is rebuilt.
 */
package com.evtanix.android.bank.fund.open.bankcard.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.fragment.BaseFragment;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.City;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;
import com.evtanix.android.fundtrade.view.FormatEditText;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.HashMap;
import java.util.Map;

import unnamed.AddBankCardFillPresenter;
import unnamed.AddBankCardFillView;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.InputKeyboard;
import unnamed.MyAccountAddBankCardFillPresenter;
import unnamed.OpenAccountAddBankCardFillPresenter;

public class AddBankCardFillFragment extends BaseFragment implements AddBankCardFillView, View.OnClickListener {

    /**
     * Inflated once and never cleared, so onCreateView returns this same view after the fragment's
     * view is destroyed and recreated.
     */
    private View rootView;

    private ImageView bankImage;
    private TextView bankNameText;
    private View selectBankCardView;

    private TitleBar titleBar1;
    private TitleBar titleBar2;
    private TextView changeOpenAccountText;

    private TextView detailText;


    private FormatEditText bankCardEditText;
    private ImageView clearBankCardIcon;
    private TextView bankCardErrorText;

    private FormatEditText phoneEditText;
    private ImageView clearPhoneIcon;
    private TextView phoneErrorText;

    private LinearLayout selectCityLayout;
    private TextView cityText;
    private ImageView telTipImage;

    private Button nextStepButton;

    /**
     * Recreated in every onCreateView and released in onDestroyView, so each view lifetime gets
     * its own helper bound to the two number fields.
     */
    private InputKeyboard keyboardHelper;

    private AddBankCardFillPresenter presenter;
    /**
     * Read from the arguments with "" as the default; "open_account" and "fake_account" select the
     * open-account page name and presenter, and any other value selects the my-account ones.
     */
    private String process;

    /**
     * Key 1000 holds the bank card text and key 1001 the phone text last sent to the presenter.
     * Both start as "", so leaving a field that is still empty raises no edit event.
     */
    private Map<Integer, String> hintMap;

    /**
     * Set only by showUserName. The text watcher uses it to rebuild the card hint after the field
     * is emptied; while it is null the hint is not restored.
     */
    private String userName;


    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs on every focus change of either field, whether focus is gained or lost, so both
            // error texts are refreshed each time. The boolean result is ignored here.
            checkInput();
            if (bankCardEditText == v) {
                updateClearIcon(bankCardEditText, clearBankCardIcon);
                // Only the focused field shows a clear icon, so the other field's icon is hidden.
                clearPhoneIcon.setVisibility(View.GONE);
                // Events fire on focus loss only and only for new text. For example, leaving the
                // field with "6222 0000" records it and notifies the presenter; focusing it again
                // and leaving without a change makes no second call.
                if (!bankCardEditText.isFocused()) {
                    if (!TextUtils.equals(bankCardEditText.getTextStr(), hintMap.get(1000))) {
                        hintMap.put(1000, bankCardEditText.getTextStr());
                        presenter.onFieldEdited(AddBankCardFillPresenter.InputField.BANK_CARD);
                    }
                }
            } else if (phoneEditText == v) {
                updateClearIcon(phoneEditText, clearPhoneIcon);
                clearBankCardIcon.setVisibility(View.GONE);

                if (!phoneEditText.isFocused()) {
                    if (!TextUtils.equals(phoneEditText.getTextStr(), hintMap.get(1001))) {
                        hintMap.put(1001, phoneEditText.getTextStr());
                        presenter.onFieldEdited(AddBankCardFillPresenter.InputField.BANK_TEL);
                    }
                }
            }
        }
    };


    /**
     * Attached to both fields, so an edit in either one refreshes both clear icons and the next
     * button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateClearIcon(bankCardEditText, clearBankCardIcon);
            updateClearIcon(phoneEditText, clearPhoneIcon);
            updateNextButton();
            if (!TextUtils.isEmpty(bankCardEditText.getTextStr())) {
                // While the card field has text, the hint is cleared and the text size is set back
                // to the 14 dimension.
                bankCardEditText.setHint("");
                bankCardEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.ifund_text_size_14));
            } else {
                // The field is empty here. The hint is rebuilt from userName only when
                // showUserName has supplied a name.
                if (!TextUtils.isEmpty(userName)) {
                    // 在下一轮消息循环中恢复提示文字
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String hint = String.format(getString(R.string.ifund_ft_open_account_bankcard_fill_hint), userName);
                            bankCardEditText.setHint(hint);
                            Utils.adjustEditTextHintTextSize(bankCardEditText, getResources().getDimensionPixelSize(R.dimen.ifund_text_size_14));
                        }
                    });
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In plugin mode getActivity returns the proxy activity, so the host activity is looked up
        // before the type check. Event 8 is sent only when that activity is not a
        // FundTradeActivity.
        Activity attachedAct = getActivity();
        if (DynamicLoadHelper.isPluginMode()) {
            attachedAct = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) attachedAct);
        }
        if (!(attachedAct instanceof FundTradeActivity)) {
            FundTradeHelper.sendEvent(8, attachedAct);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView != null) {
            // A reused view may still be attached to its old container, and a view with a parent
            // cannot be added again, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            initKeyboardHelper();
        } else {
            rootView = inflater.inflate(R.layout.ifund_ft_open_account_add_bank_card_fill, container, false);
            // process must be read before initPageName and initPresenter, which both branch on it.
            // initViews runs before the presenter is built so that every widget the view callbacks
            // touch already exists.
            process = BundleUtil.getString(getArguments(), "process", "");
            initHints();
            initViews();
            initPageName();
            initPresenter();
            initKeyboardHelper();
        }
        return rootView;
    }

    private void initHints() {
        // Sized for the two field keys it holds.
        hintMap = new HashMap<>(2);
        hintMap.put(1000, "");
        hintMap.put(1001, "");
    }

    private void initViews() {
        changeOpenAccountText = (TextView) rootView.findViewById(R.id.open_account_add_bank_card_fill_change_open_account);
        changeOpenAccountText.setOnClickListener(this);

        selectBankCardView = rootView.findViewById(R.id.open_account_add_bank_card_fill_select_bank_card);
        selectBankCardView.setOnClickListener(this);

        bankImage = (ImageView) rootView.findViewById(R.id.open_account_add_bank_card_fill_bank_image);
        bankNameText = (TextView) rootView.findViewById(R.id.open_account_add_bank_card_fill_bank_name_text);

        titleBar1 = (TitleBar) rootView.findViewById(R.id.title_bar1);
        titleBar1.setLeftBtnOnClickListener(this);
        titleBar1.setRightBtnOnClickListener(this);

        titleBar2 = (TitleBar) rootView.findViewById(R.id.title_bar2);
        titleBar2.setLeftBtnOnClickListener(this);
        // 第一行详情
        detailText = (TextView) rootView.findViewById(R.id.open_account_add_bank_card_fill_detail1);

        // 银行卡相关
        bankCardEditText = (FormatEditText) rootView.findViewById(R.id.open_account_add_bank_card_fill_et_bankcard);
        clearBankCardIcon = (ImageView) rootView.findViewById(R.id.open_account_add_bank_card_fill_iv_clear_bankcard);
        bankCardErrorText = (TextView) rootView.findViewById(R.id.open_account_add_bank_card_fill_tv_bankcard_error);

        bankCardEditText.setShowType(FormatEditText.TYPE_BANK_CARD);
        bankCardEditText.addTextChangedListener(textWatcher);
        clearBankCardIcon.setOnClickListener(this);
        bankCardEditText.setOnFocusChangeListener(focusChangeListener);


        // 手机号码相关
        phoneEditText = (FormatEditText) rootView.findViewById(R.id.open_account_add_bank_card_fill_et_phone);
        clearPhoneIcon = (ImageView) rootView.findViewById(R.id.open_account_add_bank_card_fill_iv_clear_phone);
        phoneErrorText = (TextView) rootView.findViewById(R.id.open_account_add_bank_card_fill_tv_phone_error);

        phoneEditText.setShowType(FormatEditText.TYPE_PHONE);
        phoneEditText.addTextChangedListener(textWatcher);
        clearPhoneIcon.setOnClickListener(this);
        phoneEditText.setOnFocusChangeListener(focusChangeListener);


        bankCardEditText.setTag(InputKeyboard.InputType.INPUT_TYPE_NUMBER);
        phoneEditText.setTag(InputKeyboard.InputType.INPUT_TYPE_NUMBER);

        // 选择城市相关
        selectCityLayout = (LinearLayout) rootView.findViewById(R.id.open_account_add_bank_card_fill_ll_select_city);
        selectCityLayout.setOnClickListener(this);

        telTipImage = (ImageView) rootView.findViewById(R.id.ft_open_account_tel_tip_image);
        telTipImage.setOnClickListener(this);

        cityText = (TextView) rootView.findViewById(R.id.open_account_add_bank_card_fill_tv_city);
        // 下一步
        nextStepButton = (Button) rootView.findViewById(R.id.ft_open_account_next_step);
        nextStepButton.setOnClickListener(this);
    }

    private void initPageName() {
        // Sets the pageName field inherited from BaseFragment.
        if (process.equals("open_account") || process.equals("fake_account")) {
            pageName = "kaihu_setcard_new";
        } else {
            // 我的账户
            pageName = "myzichan_setcard";
        }
    }

    private void initPresenter() {
        if (process.equals("open_account") || process.equals("fake_account")) {
            presenter = new OpenAccountAddBankCardFillPresenter(getArguments(), this, this);
        } else {
            // 我的账户
            presenter = new MyAccountAddBankCardFillPresenter(getArguments(), this, this);
        }
    }

    private void initKeyboardHelper() {
        // The fields are null until initViews has run, so no helper is created before that.
        if (bankCardEditText != null && phoneEditText != null) {
            keyboardHelper = new InputKeyboard(getActivity());
            keyboardHelper.bindEditTexts(bankCardEditText, phoneEditText);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // keyboardHelper is set in onCreateView after initViews, so it is not null once a view has
        // been created.
        keyboardHelper.release();
    }

    @Override
    public void onClick(View v) {
        if (changeOpenAccountText == v) {
            presenter.onChangeOpenAccountClick();
        } else if (selectBankCardView == v) {
            presenter.onSelectBankCardClick();
        } else if (v.getId() == R.id.left_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.right_btn) {
            presenter.onRightButtonClick();
        } else if (clearPhoneIcon == v) {
            phoneEditText.setText("");
        } else if (clearBankCardIcon == v) {
            bankCardEditText.setText("");
        } else if (selectCityLayout == v || cityText == v) {
            presenter.onSelectCityClick();
        } else if (telTipImage == v) {
            presenter.onTelTipClick();
        } else if (nextStepButton == v) {
            // Invalid input only raises a toast when checkInput has set an error text. Empty
            // fields set no error text, so they fail silently and the presenter is not called.
            if (checkInput()) {
                this.keyboardHelper.hide();
                presenter.onNextStepClick();
            } else if (!TextUtils.isEmpty(bankCardErrorText.getText()) || !TextUtils.isEmpty(phoneErrorText.getText())) {
                showToast(getString(R.string.ifund_message_error), false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results never reach the presenter; it sees only RESULT_OK results.
        if (resultCode == Activity.RESULT_OK) {
            presenter.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void showBankInfo(OpenAccountBean openAccountBean) {
        // Without a bean or bank info, only the phone tip icon is hidden and the bank image and
        // name keep their current content.
        if (openAccountBean == null || openAccountBean.getBankInfo() == null) {
            telTipImage.setVisibility(View.GONE);
        } else {
            bankImage.setImageResource(Utils.getBankIcons(openAccountBean.getBankCode()));
            bankNameText.setText(openAccountBean.getBankInfo().getBankName());
        }
        updateNextButton();
    }

    @Override
    public void showUserName(OpenAccountBean openAccountBean) {
        // An empty or missing name changes nothing, and userName keeps its previous value.
        if (openAccountBean != null && !Utils.isEmpty(openAccountBean.getName())) {
            userName = openAccountBean.getName();
            String nameDetail = String.format(getString(R.string.ifund_ft_my_account_banks_manager_add_bank_select_head_detail1_name), openAccountBean.getName());
            // The name is wrapped in a font tag and rendered through Html.fromHtml, so it shows in
            // a darker colour inside the sentence.
            String detail1 = String.format(getString(R.string.ifund_ft_my_account_banks_manager_add_bank_fill_detail1), "<font color=#323232>" + nameDetail + "</font>");
            detailText.setText(Html.fromHtml(detail1));

            String hint = String.format(getString(R.string.ifund_ft_open_account_bankcard_fill_hint), userName);
            bankCardEditText.setHint(hint);
            Utils.adjustEditTextHintTextSize(bankCardEditText, getResources().getDimensionPixelSize(R.dimen.ifund_text_size_14));
            updateNextButton();
        }
    }

    @Override
    public void showCity(City city) {
        // A null city or one with an empty name is ignored, and the button state is not rechecked.
        if (city != null && !Utils.isEmpty(city.name)) {
            cityText.setText(city.name);
            updateNextButton();
        }
    }

    @Override
    public OpenAccountBean fillInputInfo(OpenAccountBean openAccountBean) {
        // The trimmed card and phone text are set on the object returned by getClone, and that
        // object is returned instead of the argument.
        OpenAccountBean clone = openAccountBean.getClone();
        clone.setBankIdCard(bankCardEditText.getTextStr().trim());
        clone.setBankTel(phoneEditText.getTextStr().trim());
        return clone;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // 如果中间页面的处理return false说明要在Contianer处理，否则return true 表示自己在内部处理
        return presenter.onBackPressed() ? true : super.onBackPressed();
    }

    @Override
    public void setMode(AddBankCardFillView.Mode model) {
        if (model == AddBankCardFillView.Mode.MY_ACCOUNT) {
            titleBar1.setVisibility(View.GONE);
            titleBar2.setVisibility(View.VISIBLE);
            changeOpenAccountText.setVisibility(View.GONE);
        } else if (model == AddBankCardFillView.Mode.OPEN_ACCOUNT) {
            titleBar1.setVisibility(View.VISIBLE);
            titleBar2.setVisibility(View.GONE);
            changeOpenAccountText.setVisibility(View.VISIBLE);
        }
    }

    private void updateNextButton() {
        // The button is enabled only when the phone, the card and the city shown by showCity all
        // pass Utils.isTextNull; format is not checked here.
        if (Utils.isTextNull(phoneEditText.getTextStr().trim()) || Utils.isTextNull(bankCardEditText.getTextStr().trim()) || Utils.isTextNull(cityText.getText().toString())) {
            nextStepButton.setEnabled(false);
        } else {
            nextStepButton.setEnabled(true);
        }
    }

    /**
     * Returns true only when both fields are non-empty and valid. An empty field counts as an
     * error but sets no message. For example, an empty phone and the card "123" give one card
     * error text and a result of false.
     */
    private boolean checkInput() {
        // Both error texts are cleared first, so a message disappears once its field becomes valid
        // or empty.
        phoneErrorText.setText("");
        bankCardErrorText.setText("");

        int nErrorNum = 0;

        String phone = phoneEditText.getTextStr().trim();
        if (Utils.isEmpty(phone)) {
            nErrorNum++;
        } else if (!Utils.isPhonenumber(phone)) {
            phoneErrorText.setText(R.string.ifund_please_fill_right_mobile_number);
            ++nErrorNum;
        }

        String bankCard = bankCardEditText.getTextStr().trim();
        if (Utils.isEmpty(bankCard)) {
            nErrorNum++;
        } else if (!Utils.isABCBankCardNumber(bankCard)) {
            bankCardErrorText.setText(R.string.ifund_please_fill_right_bankcard);
            ++nErrorNum;
        }

        if (nErrorNum != 0) {
            return false;
        }

        return true;
    }

    /**
     * The icon is shown only when the field has focus and its text is not empty; in every other
     * case it is hidden.
     */
    private void updateClearIcon(EditText editText, ImageView icon) {
        if (editText != null && icon != null) {
            if (editText.isFocused()) {
                if (editText.getText().toString().length() > 0) {
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
            } else {
                icon.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The two argument keys written here are the ones onCreateView reads ("process") and the
     * presenter receives through getArguments.
     */
    public static AddBankCardFillFragment newInstance(OpenAccountBean openAccountBean, String process) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("open_account_bean", openAccountBean);
        bundle.putString("process", process);

        AddBankCardFillFragment fragment = new AddBankCardFillFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

}
