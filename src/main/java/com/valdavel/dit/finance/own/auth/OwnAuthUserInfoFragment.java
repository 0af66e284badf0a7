package com.valdavel.dit.finance.own.auth;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tongdun.android.shell.FMAgent;

import com.bigkoo.pickerview.OptionsPickerView;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.thread.ThreadPool;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.IpUtils;
import com.valdavel.basiclibrary.utils.ShapeUtils;
import com.valdavel.basiclibrary.utils.ValidateUtils;
import com.valdavel.basiclibrary.utils.PageUtils;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.blsupport.address.data.AddressData;
import com.valdavel.blsupport.db.dao.AreaCodeDao;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;
import com.valdavel.dit.finance.puhui.auth.BankListAc;
import com.valdavel.dit.finance.puhui.auth.bean.BankBean;
import com.valdavel.dit.finance.puhui.auth.bean.BankCardEvent;
import com.valdavel.dit.finance.puhui.auth.bean.StepEvent;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;

public class OwnAuthUserInfoFragment extends BaseFragment {
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_qq)
    EditText etQq;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.et_bank_card)
    EditText etBankCard;
    @BindView(R.id.et_bank_phone)
    EditText etBankPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.tv_code)
    TextView tvCode;
    private OptionsPickerView pvOptions;

    private CodeTimer timeCount;

    private String provinceName;
    private String cityName;
    private String townName = "";
    private String provinceCode, cityCode, areaCode, bankCode;
    private SubscriptionList subscriptionList = new SubscriptionList();
    private String getTDBlackBox = FMAgent.onEvent(context);
    private String noOrder = "",token = "";
    private String userInfo;
    @Override
    protected int getLayoutRes() {
        return R.layout.own_auth_personinfo_fragment;
    }

    /**
     * 60000 ms counted down in 1000 ms steps gives about sixty ticks.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // 60s 倒计时，每秒刷新一次
        timeCount = new CodeTimer(60000, 1000);
    }

    @Override
    protected void initView() {
        // AddressData.init() runs before initAddress(), which hands AddressData.provinces, cities
        // and districts to the picker.
        AddressData.init();
        initAddress();
        initOriData();
        setListener();
        tvBtn.setBackground(ShapeUtils.createShape(R.color.color_C1A96B_100, 4, 0, R.color.color_C1A96B_100));
        tvCode.setBackground(ShapeUtils.createShape(R.color.color_C1A96B_5, 2, 2, R.color.color_C1A96B_100));
        initPhoneAndLocation();
    }

    private void initOriData() {
        getActivity();
    }

    private void initPhoneAndLocation() {
        dealPhoneNum(true);
    }

    private void dealPhoneNum(boolean isFinish) {
        if (isFinish) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示").
                    setMessage("填写个人信息前，需要访问您的通讯录,取消后将无法正常申请签单额度哦").
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    userInfo = readContacts();
                }
            });
            AlertDialog alertDialog = builder.create();
            // Touching outside does not dismiss the dialog; either button closes it, and only
            // "确定" reads the address book.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }

    }


    /**
     * The address book's names and numbers as a JSON array ({"name", "phone"} each); null when it
     * can't be read (no permission), so submit asks again.
     */
    private String readContacts() {
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            JSONArray contacts = new JSONArray();
            while (cursor != null && cursor.moveToNext()) {
                contacts.put(new JSONObject().put("name", cursor.getString(0)).put("phone", cursor.getString(1)));
            }
            return contacts.toString();
        } catch (SecurityException | JSONException e) {
            LogUtils.e("authUser", "contacts-->" + e);
            return null;
        }
    }

    private void setListener() {
        // Delivery is moved to the main thread so tvBank can be updated, and the subscription is
        // kept in subscriptionList.
        subscriptionList.add(EventBus.toObservable(BankCardEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BankCardEvent>() {
                    @Override
                    public void call(BankCardEvent bankCardEvent) {
                        // bankCode is set only here, and submit sends it as "bankCode", so it
                        // stays null until a bank event with a non-null bean arrives.
                        BankBean bankBean = bankCardEvent.bean;
                        LogUtils.e("authUser","bankBean-->" );
                        if (bankBean != null) {
                            LogUtils.e("authUser","bankBean-->" + bankBean.toString());
                            if (tvBank != null) {
                                tvBank.setText(bankBean.getBankname());
                            }
                            bankCode = bankBean.getBankcode();
                        }
                    }
                }));

    }

    private void initAddress() {
        //条件选择器
        pvOptions = new OptionsPickerView(context);
        //三级联动效果
        pvOptions.setPicker(AddressData.provinces, AddressData.cities, AddressData.districts, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        pvOptions.setCancelable(true);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The three positions index the nested lists level by level:
                // cities[options1][option2] and districts[options1][option2][options3]. If an
                // index fails, control jumps to the catch, and any names set before the failure
                // keep their new values.
                try {
                    //返回的分别是三个级别的选中位置
                    provinceName = AddressData.provinces.get(options1).getPickerViewText();
                    cityName = AddressData.cities.get(options1).get(option2);
                    townName = AddressData.districts.get(options1).get(option2).get(options3);
                    String address = provinceName + "," + cityName + "," + townName;
                    tvArea.setText(address);
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Order matters here: the province code is looked up under parent "1",
                            // and each lower level is looked up under the code just found above
                            // it.
                            provinceCode = AreaCodeDao.getInstance().getCode(provinceName, "1");
                            cityCode = AreaCodeDao.getInstance().getCode(cityName, provinceCode);
                            areaCode = AreaCodeDao.getInstance().getCode(townName, cityCode);
                            LogUtils.e("authUser","areaCode-->" + areaCode);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pvOptions.setCancelable(true);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.tv_area, R.id.tv_bank, R.id.tv_code, R.id.tv_btn})
    public void onViewClicked(View view) {
        // 防止重复点击
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_area:
                if(context != null && context instanceof BaseActivity){
                    ((BaseActivity)context).hideKeyBoard();
                }
                pvOptions.show();
                break;
            case R.id.tv_bank:
                BankListAc.launcherPage(context,true);
                break;
            case R.id.tv_code:
                String bank = tvBank.getText().toString();
                if (TextUtils.isEmpty(bank)) {
                    ToastUtil.show("请选择银行");
                    return;
                }
                String bankCard = etBankCard.getText().toString();
                // Card length must be 10 to 25 characters inclusive, e.g. 16 passes while 9 and 26
                // fail.
                if (TextUtils.isEmpty(bankCard) || bankCard.length() < 10 || bankCard.length() > 25) {
                    ToastUtil.show("银行卡号不能为空或错误");
                    return;
                }
                String phone = etBankPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("请输入银行预留手机号");
                    return;
                }
                if(!ValidateUtils.isPhoneNumber(phone)){
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                getPhoneCode(bank, bankCard, phone);
                break;
            case R.id.tv_btn:
                submit();
                break;
        }
    }

    private void dimiss() {
        if (svProgressHUD != null && svProgressHUD.isShowing()) {
            svProgressHUD.dismiss();
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Checks run in form order, and the first one that fails shows its toast and returns, so a
        // tap shows only one message.
        String area = tvArea.getText().toString();
        String address = PageUtils.trimText(etAddress.getText().toString());
        if (TextUtils.isEmpty(area) || TextUtils.isEmpty(address)) {
            ToastUtil.show("地址不能为空!");
            return;
        }
        String qq = PageUtils.trimText(etQq.getText().toString());
        if (TextUtils.isEmpty(qq)) {
            ToastUtil.show("QQ号不能为空");
            return;
        }
        String email = PageUtils.trimText(etEmail.getText().toString());
        if (TextUtils.isEmpty(email) || !ValidateUtils.isEmail(email)) {
            ToastUtil.show("邮箱不能为空或格式错误");
            return;
        }

        String bank = tvBank.getText().toString();
        if (TextUtils.isEmpty(bank)) {
            ToastUtil.show("请选择银行");
            return;
        }
        String bankCard = PageUtils.trimText(etBankCard.getText().toString());
        if (TextUtils.isEmpty(bankCard) || bankCard.length() < 10 || bankCard.length() > 25) {
            ToastUtil.show("银行卡号不能为空或错误");
            return;
        }
        String phone = PageUtils.trimText(etBankPhone.getText().toString());
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号不能为空");
            return;
        }
        String code = PageUtils.trimText(etCode.getText().toString());
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("验证码不能为空");
            return;
        }
        //如果授权获取不到通讯录，继续去授权。
        if(TextUtils.isEmpty(userInfo)){
            dealPhoneNum(true);
            return;
        }

        svProgressHUD.showWithStatus("提交中...");
        // TreeMap keeps keys sorted, so the parameters iterate alphabetically whatever order they
        // are put in.
        TreeMap<String, String> params = new TreeMap<>();
        // The picker text and the typed street are joined by one space, e.g. area "A,B,C" and
        // address "D" give "A,B,C D".
        params.put("address", area + " " + address);
        params.put("agent", "ANDROID");
        params.put("appVersion", AmountFormatter2.getAppVersion());
        params.put("bankCode", bankCode);
        params.put("bankName", bank);
        params.put("bankNumber", bankCard);
        params.put("bankPhone", phone);
        params.put("blackBox", getTDBlackBox);
        params.put("cardNum", ConfigCenter.getInstance().get("CARDNUM").getValue());
        params.put("cityCode", cityCode);
        params.put("cityName", cityName);
        params.put("districtCode", areaCode);
        params.put("districtName", townName);
        params.put("provinceCode", provinceCode);
        params.put("provinceName", provinceName);
        params.put("clientIp", IpUtils.getIpAddress());

        params.put("email", email);
        params.put("qq", qq);

        params.put("contacts", userInfo);
        // noOrder and token start as "" and are filled only from the send-code response, so
        // without a successful code request they are sent empty.
        params.put("lianlianNoOrder", noOrder);
        params.put("lianlianToken", token);
        params.put("lianlianVerifyCode", code);

        Request request = RequestBuilder.build(OwnFinanceApi.addPersonalInfo, params, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ((BaseActivity) context).handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        dimiss();
                        new StepEvent(2).post();
                    }

                    @Override
                    public void onSuccessGetData(String data) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        dimiss();
                    }
                });

            }
        });
    }


    /**
     * Returns true only when pvOptions.isShowing() held and pvOptions.dismiss() was called;
     * otherwise returns false and changes nothing.
     */
    public boolean closeAnyDialog() {
        if (pvOptions != null && pvOptions.isShowing()) {
            if (pvOptions != null) {
                LogUtils.e("pickerView", "pvOptions--");
                pvOptions.dismiss();
            }
            return true;
        }
        return false;
    }

    private void getPhoneCode(String bankName, String cardNo, String phone) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("agent", "ANDROID");
        params.put("appVersion", AmountFormatter2.getAppVersion());
        params.put("clientIp", IpUtils.getIpAddress());
        params.put("cardNum", ConfigCenter.getInstance().get("CARDNUM").getValue());

        params.put("bankName", bankName);
        params.put("bankNumber", cardNo);
        params.put("bankPhone", phone);
        params.put("phone", phone);

        Request request = RequestBuilder.build(OwnFinanceApi.sendLianlianCode, params, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((BaseActivity) context).handleFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ((BaseActivity) context).handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        if(tvCode != null){
                            tvCode.setTextColor(ViewUtils.getColor(R.color.color_A3A3A3_100));
                            tvCode.setBackground(ShapeUtils.createShape(R.color.color_F6F6F6_100, 2, 1, R.color.color_A3A3A3_100));
                        }
                        if(timeCount != null){
                            timeCount.start();
                        }
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        try {
                            JSONObject obj = new JSONObject(data);
                            // optString gives "" for a missing key, so a response without these
                            // fields resets them to "".
                            noOrder = obj.optString("noOrder");
                            token = obj.optString("token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
        // Cancelling stops further ticks from reaching the views after the fragment is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Runs after a verification code is sent. While it runs, the code button is unclickable and
     * shows whole seconds left. onFinish restores the button's look and clickability.
     */
    private class CodeTimer extends CountDownTimer {

        public CodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The view may already be cleared when the timer fires, so it is checked first.
            if(tvCode != null){
                tvCode.setText("重新获取");
                tvCode.setTextColor(ViewUtils.getColor(R.color.color_C1A96B_100));
                tvCode.setBackground(ShapeUtils.createShape(R.color.color_C1A96B_5, 2, 2, R.color.color_C1A96B_100));
                tvCode.setClickable(true);
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(tvCode != null){
                tvCode.setClickable(false);
                // Integer division drops the fraction, e.g. 59400 ms left shows "59 s".
                tvCode.setText(millisUntilFinished / 1000 + " s");
            }

        }
    }
}
