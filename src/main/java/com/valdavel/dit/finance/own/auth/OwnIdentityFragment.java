/*
 * Collects a user's real name, ID number and phone number, checks them, and registers them through
 * two chained requests. setAuthUserInfo can fill the three inputs in advance. The submit button
 * runs saveUserIdentity, which stores trimmed copies in the name, id and phone fields, and submit
 * then sends those copies to the create endpoint. Only a success code from that call starts
 * fetchZmrzBizNo, and a FACE_SDK result from it is broadcast as a ZmEvent. The progress HUD that
 * submit shows stays up across both calls, and dimiss hides it on a network failure, on an error
 * code, or when the second response arrives.
 */
package com.valdavel.dit.finance.own.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.IpUtils;
import com.valdavel.basiclibrary.utils.PageUtils;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.finance.own.bean.OwnAuthUserInfo;
import com.valdavel.dit.finance.own.bean.ZmInfo;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;
import com.valdavel.dit.finance.puhui.auth.bean.ZmEvent;
import com.valdavel.dit.utils.IdCardValidator;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import rx.internal.util.SubscriptionList;

public class OwnIdentityFragment extends BaseFragment {


    /**
     * Cleared in onDestroy, so any subscription added here ends with the fragment.
     */
    private SubscriptionList subscriptionList = new SubscriptionList();
    /**
     * Trimmed form values saved by saveUserIdentity and read later by submit when it builds the
     * request, so submit must run only after saveUserIdentity has filled them.
     */
    private String name;
    private String id;
    private String phone;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv)
    CheckedTextView tv;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    /**
     * Holds the last non-null object passed to setAuthUserInfo.
     */
    private OwnAuthUserInfo authUserInfo;


    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.own_auth_identity_fragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * A null argument is ignored, and the stored info and the inputs stay as they were. The method
     * writes straight into the bound EditTexts, so it can only be called once the views are bound.
     */
    public void setAuthUserInfo(OwnAuthUserInfo authUserInfo) {
        if (authUserInfo != null) {
            this.authUserInfo = authUserInfo;
            String realName = authUserInfo.getRealName();
            // The name is set only when it is non-empty, and the cursor is placed at its end. ID
            // and phone are set even when empty, so they overwrite whatever the user had typed.
            if (!TextUtils.isEmpty(realName)) {
                etName.setText(realName);
                etName.setSelection(realName.length());
            }
            etId.setText(authUserInfo.getIdentityNo());
            etPhone.setText(authUserInfo.getBindMobile());
        }
    }


    @OnClick({R.id.tv_mark, R.id.tv, R.id.tv_btn})
    public void onViewClicked(View view) {
        // Taps that come too soon after the last one are dropped, so a double tap cannot send two
        // submissions.
        if (ViewUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_mark:
                WebViewActivity.start(context, OwnFinanceApi.QIANDANZHUCEXIEYI, "");
                break;
            case R.id.tv:
                // The agreement checkbox flips its own state on each tap; saveUserIdentity reads
                // it as the last gate before submitting.
                tv.setChecked(!tv.isChecked());
                break;
            case R.id.tv_btn:
                saveUserIdentity();
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows one toast and stops. For example, a
     * filled name with an empty ID shows only the empty-ID message. submit runs only when every
     * check passes.
     */
    private void saveUserIdentity() {
        name = PageUtils.trim(etName.getText().toString());
        id = PageUtils.trim(etId.getText().toString());
        phone = PageUtils.trim(etPhone.getText().toString());

        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("姓名不能为空");
        } else if (TextUtils.isEmpty(id)) {
            ToastUtil.show("身份证号不能为空");
        } else if (!new IdCardValidator().isValid(id)) {
            ToastUtil.show("请填写正确的身份证号");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号不能为空");
        } else if (!tv.isChecked()) {
            ToastUtil.show("请同意《签单注册协议》内容");
        } else {
            submit();
        }
    }

    private void submit() {
        // Shown here and dismissed only through dimiss; it stays visible across both requests when
        // the first one succeeds.
        svProgressHUD.showWithStatus("提交中...");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("realName", name);
        map.put("identityNo", id);
        map.put("bindMobile", phone);
        // Registration time is the current epoch milliseconds turned into a decimal string.
        map.put("hqhkRegisterTime", System.currentTimeMillis() + "");
        // Reads the CARDNUM config entry; fetchZmrzBizNo sends the same value as cardNum.
        map.put("hqhkNo", ConfigCenter.getInstance().get("CARDNUM").getValue());
        Request request = RequestBuilder.build(OwnFinanceApi.create, map, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the HUD is hidden and nothing else happens, with no toast
                // and no retry.
                dimiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ((BaseActivity) context).handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessGetData(String result) {

                    }

                    @Override
                    public void onSuccessCode() {
                        // Only a success code moves on to the second request; the HUD is left
                        // showing until that request finishes.
                        fetchZmrzBizNo();
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        // An error code hides the HUD; code and msg are not shown here.
                        dimiss();
                    }
                });
            }
        });
    }

    private void fetchZmrzBizNo() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("agent", "ANDROID");
        map.put("appVersion", AmountFormatter2.getAppVersion());
        map.put("clientIp", IpUtils.getClientIp());
        map.put("cardNum", ConfigCenter.getInstance().get("CARDNUM").getValue());

        Request request = RequestBuilder.build(OwnFinanceApi.fetchZmrzBizNo, map, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dimiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HUD is hidden as soon as any response arrives, before the body is checked.
                dimiss();
                ((BaseActivity) context).handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessGetData(String result) {
                        ZmInfo zmInfo = JSON.parseObject(result, ZmInfo.class);
                        // Only the FACE_SDK biz code leads to an event, and any other code is
                        // ignored. Putting the constant first means a null biz code just fails the
                        // match.
                        if ("FACE_SDK".equals(zmInfo.getBizCode())) {
                            EventBus.post(new ZmEvent(zmInfo), ZmEvent.class);
                        }
                    }

                    @Override
                    public void onSuccessCode() {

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

    // hides the progress indicator on the UI thread
    private void dimiss() {
        ((BaseActivity) context).post(new Runnable() {
            @Override
            public void run() {
                // The null and isShowing checks let dimiss be called from several paths without
                // error after the HUD is already gone.
                if (svProgressHUD != null && svProgressHUD.isShowing()) {
                    svProgressHUD.dismiss();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown and drops every subscription held in the list.
        subscriptionList.clear();
    }
}
