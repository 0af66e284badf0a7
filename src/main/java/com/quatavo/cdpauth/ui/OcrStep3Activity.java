/*
 * Runs the last OCR step, which shows the recognised name and ID number, lets the user correct the
 * name and confirms it with the server. launcher carries both values as the "name" and "number"
 * extras. initView closes the screen if either is empty; otherwise it fills the views and wires
 * the edit and submit buttons. submit posts the trimmed name and the serial number to
 * LivingApi.OCRCONFIRM. An ocrConfirmResult of "1" finishes the step 1 and step 2 screens, reports
 * the result through OcrStep1Activity.sOcrCallback and closes this one. Any other value shows an
 * error and keeps the user here to retry.
 */
package com.quatavo.cdpauth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valdavel.basiclibrary.app.AppActivityTracker;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.http.HttpClientManager;
import com.quatavo.cdpauth.R;
import com.quatavo.cdpauth.R2;
import com.quatavo.cdpauth.constants.LivingApi;
import com.quatavo.cdpauth.utils.LivingAuthManager;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.widgets.TopbarLayout;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OcrStep3Activity extends BaseActivity implements TopbarLayout.TopbarOptListener {

    @BindView(R2.id.tv_name)
    TextView mTvName;
    /**
     * Editable copy of the name, prefilled in initView; its text, not mName, is what gets
     * submitted.
     */
    @BindView(R2.id.et_name)
    EditText mEtName;
    @BindView(R2.id.iv_edit)
    ImageView mIvEdit;
    @BindView(R2.id.tv_number)
    TextView mTvNumber;
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.living_ac_ocr_step3);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    private String mName;
    private String mNumber;

    @Override
    protected void initView() {
        mName = getIntent().getStringExtra("name");
        mNumber = getIntent().getStringExtra("number");
        // If either value is null or empty, recognition is treated as failed, for example when a
        // missing JSON field in step 2 arrived as an empty string.
        if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(mNumber)) {
            ToastUtil.show("识别异常,请重新拍摄");
            finish();
        } else {
            mTvName.setText(mName);
            // Because the EditText is prefilled, tapping submit without editing still sends the
            // recognised name.
            mEtName.setText(mName);
            mTvNumber.setText(mNumber);
            mIvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only while the EditText is hidden; once it is shown, further taps do
                    // nothing.
                    if (!ViewUtils.isVisible(mEtName)) {
                        ViewUtils.show(mEtName);
                        ViewUtils.hide(mTvName);
                        // Puts the cursor after the last character so that typing extends the
                        // name.
                        mEtName.setSelection(mEtName.getText().toString().length());
                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard request is skipped when the input method service is
                        // unavailable.
                        if (imm != null) {
                            mEtName.requestFocus();
                            imm.showSoftInput(mEtName, 0);
                        }
                    }
                }
            });
            mTvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastClick()) return;
                    // Trimming means a name of only spaces counts as empty; for example, "  "
                    // becomes "" and brings up the fill-in prompt.
                    String name = mEtName.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.show("请填写姓名");
                    } else {
                        submit(name);
                    }
                }
            });
        }

    }


    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static void launcher(Activity activity, String name, String number) {
        Intent intent = new Intent(activity, OcrStep3Activity.class);
        intent.putExtra("name", name);
        intent.putExtra("number", number);
        activity.startActivity(intent);
    }

    @Override
    public void onBackOpt() {
        finish();
    }

    public void submit(String name) {
        // TreeMap keeps the parameters in key order: authFinished, idName, serialNo.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("authFinished", "0");
        treeMap.put("idName", name);
        treeMap.put("serialNo", LivingAuthManager.sSerialNo);
        Request request = RequestBuilder.build(LivingApi.OCRCONFIRM, treeMap,
                getClass().getSimpleName());
        HttpClientManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String ocrConfirmResult =
                                    jsonObject.optString("ocrConfirmResult");
                            // Only the exact string "1" confirms. A missing field reads as ""
                            // through optString and takes the error branch.
                            if (!"1".equals(ocrConfirmResult)) {
                                svProgressHUD.showErrorWithStatus("姓名与身份证号不一致，请重试！");
                            } else {
                                // close the earlier OCR steps still on the stack
                                Activity step1Activity = null;
                                Activity step2Activity = null;
                                // If several instances of a step are tracked, the loop keeps the
                                // last one in iteration order, and only that one is finished.
                                for (Activity activity : AppActivityTracker.getActivities()) {
                                    if (activity instanceof OcrStep1Activity) {
                                        step1Activity = activity;
                                    }
                                    if (activity instanceof OcrStep2Activity) {
                                        step2Activity = activity;
                                    }
                                }
                                if (step1Activity != null) {
                                    step1Activity.finish();
                                }
                                if (step2Activity != null) {
                                    step2Activity.finish();
                                }
                                // The callback receives the confirmed result, which is always "1"
                                // on this branch.
                                OcrStep1Activity.sOcrCallback.onOcrFinish(ocrConfirmResult);
                                finish();
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and the user stays on this screen.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorCode(String errCode, String errMsg) {

                    }

                    @Override
                    public void onNullData() {

                    }
                });
            }
        });
    }


}
