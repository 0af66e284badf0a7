package com.valdavel.dit.finance.puhui.auth;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.ValidateUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.blsupport.address.data.AddressData;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.auth.bean.AuthApi;
import com.valdavel.dit.finance.puhui.auth.bean.BankCardEvent;
import com.valdavel.dit.finance.puhui.auth.bean.StepEvent;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.SubscriptionList;

/**
 * The partner's credit application, the applicant's details: home area (a picker of provinces,
 * cities and districts) and address, QQ, e-mail, and the bank card for repayments (the bank from the
 * bank list, the card's number and phone, checked by an SMS code). Saved, the application goes on to
 * the authorization page (step 2).
 */
public class AuthUserInfoFragment extends BaseFragment {
    private EditText etAddress, etQq, etEmail, etBankCard, etBankPhone, etCode;
    private TextView tvArea, tvBank, tvCode;
    private OptionsPickerView pvOptions;
    private CountDownTimer timer;
    private String bankCode;
    private final SubscriptionList subscriptions = new SubscriptionList();

    @Override
    protected int getLayoutRes() {
        return R.layout.own_auth_personinfo_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        etAddress = rootView.findViewById(R.id.et_address);
        etQq = rootView.findViewById(R.id.et_qq);
        etEmail = rootView.findViewById(R.id.et_email);
        etBankCard = rootView.findViewById(R.id.et_bank_card);
        etBankPhone = rootView.findViewById(R.id.et_bank_phone);
        etCode = rootView.findViewById(R.id.et_code);
        tvArea = rootView.findViewById(R.id.tv_area);
        tvBank = rootView.findViewById(R.id.tv_bank);
        tvCode = rootView.findViewById(R.id.tv_code);
        AddressData.init();
        pvOptions = new OptionsPickerView(getActivity());
        pvOptions.setPicker(AddressData.provinces, AddressData.cities, AddressData.districts, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setOnoptionsSelectListener((p, c, t) -> tvArea.setText(AddressData.provinces.get(p).getPickerViewText() + ","
                + AddressData.cities.get(p).get(c) + "," + AddressData.districts.get(p).get(c).get(t)));
        tvArea.setOnClickListener(v -> pvOptions.show());
        tvBank.setOnClickListener(v -> BankListAc.launcherPage(getActivity()));
        tvCode.setOnClickListener(v -> sendCode());
        rootView.findViewById(R.id.tv_btn).setOnClickListener(v -> submit());
        subscriptions.add(EventBus.toObservable(BankCardEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.bean != null) {
                        tvBank.setText(event.bean.getBankname());
                        bankCode = event.bean.getBankcode();
                    }
                }));
    }

    /** Closes the area picker when it is open; true when it was. */
    public boolean closeAnyDialog() {
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
            return true;
        }
        return false;
    }

    private void sendCode() {
        String phone = etBankPhone.getText().toString().trim();
        if (!ValidateUtils.isPhoneNumber(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("cardNum", ConfigCenter.getInstance().get("CARDNUM").getValue());
        post(AuthApi.getCode, params, () -> {
            tvCode.setClickable(false);
            timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long left) {
                    tvCode.setText(left / 1000 + " s");
                }

                @Override
                public void onFinish() {
                    tvCode.setText("重新获取");
                    tvCode.setClickable(true);
                }
            }.start();
        });
    }

    private void submit() {
        String area = tvArea.getText().toString();
        String address = etAddress.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String bankCard = etBankCard.getText().toString().trim();
        String phone = etBankPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String problem = TextUtils.isEmpty(area) || TextUtils.isEmpty(address) ? "地址不能为空!"
                : TextUtils.isEmpty(etQq.getText().toString().trim()) ? "QQ号不能为空"
                : !ValidateUtils.isEmail(email) ? "邮箱不能为空或格式错误"
                : TextUtils.isEmpty(bankCode) ? "请选择银行"
                : bankCard.length() < 10 || bankCard.length() > 25 ? "银行卡号不能为空或错误"
                : !ValidateUtils.isPhoneNumber(phone) ? "请输入正确的手机号"
                : TextUtils.isEmpty(code) ? "验证码不能为空" : null;
        if (problem != null) {
            ToastUtil.show(problem);
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("address", area + " " + address);
        params.put("qq", etQq.getText().toString().trim());
        params.put("email", email);
        params.put("bankCode", bankCode);
        params.put("bankName", tvBank.getText().toString());
        params.put("bankNumber", bankCard);
        params.put("bankPhone", phone);
        params.put("verifyCode", code);
        params.put("cardNum", ConfigCenter.getInstance().get("CARDNUM").getValue());
        post(AuthApi.saveUserInfo, params, () -> new StepEvent(2).post());
    }

    private void post(String url, TreeMap<String, String> params, final Runnable onSuccess) {
        final BaseActivity activity = getBaseActivity();
        HttpCancelManager.getInstance().newCall(RequestBuilder.build(url, params, getClass().getSimpleName()))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        activity.handleFailure(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        activity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                            @Override
                            public void onSuccessCode() {
                                onSuccess.run();
                            }

                            @Override
                            public void onSuccessGetData(String data) {
                            }

                            @Override
                            public void onNullData() {
                            }

                            @Override
                            public void onErrorCode(String code, String msg) {
                            }
                        });
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
