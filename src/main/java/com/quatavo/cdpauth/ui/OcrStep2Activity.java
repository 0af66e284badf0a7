/*
 * Runs the second OCR step, which photographs the back of the ID card, uploads it and submits both
 * images for recognition. launcher passes the front-image result from step 1 in the "front" extra,
 * and initView refuses to continue without it. A capture returned for request 111 follows the same
 * resize-and-upload path as step 1. On success the back result goes to
 * OcrStep1Activity.sOcrCallback and then to submit along with the front one. submit posts the pair
 * and the serial number to LivingApi.OCR and opens OcrStep3Activity with the recognised name and
 * ID number.
 */
package com.quatavo.cdpauth.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.http.HttpClientManager;
import com.quatavo.cdpauth.R;
import com.quatavo.cdpauth.R2;
import com.quatavo.cdpauth.constants.LivingApi;
import com.quatavo.cdpauth.utils.AuthFileUploadEngine;
import com.quatavo.cdpauth.utils.CameraUtils;
import com.quatavo.cdpauth.utils.ImageResultCallback;
import com.quatavo.cdpauth.utils.LivingAuthManager;
import com.quatavo.cdpauth.utils.PictureUtils;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.widgets.TopbarLayout;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OcrStep2Activity extends BaseActivity implements TopbarLayout.TopbarOptListener {

    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.living_ac_ocr_step2);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    /**
     * Front image result handed over by OcrStep1Activity; it is set in initView and sent by submit
     * along with the back image.
     */
    private String mFrontImg;

    @Override
    protected void initView() {
        mFrontImg = getIntent().getStringExtra("front");
        // A null or empty extra, as when the activity is started without launcher, closes the
        // screen, and the return keeps the button from being wired.
        if (TextUtils.isEmpty(mFrontImg)) {
            ToastUtil.show("请重新拍摄身份证正面照");
            finish();
            return;
        }
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps before opening the camera.
                if (ViewUtils.isFastClick()) return;
                CameraUtils.openCamera(OcrStep2Activity.this);
            }
        });
    }


    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static void launcher(Activity activity, String frontImg) {
        Intent intent = new Intent(activity, OcrStep2Activity.class);
        intent.putExtra("front", frontImg);
        activity.startActivity(intent);
    }

    @Override
    public void onBackOpt() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 111: camera capture request
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                File file = null;
                // Uses the same source as step 1: the content Uri on Android Q and the stored path
                // elsewhere. An empty path ends the flow here with a toast.
                if (CameraUtils.isAndroidQ) {
                    file = CameraUtils.uri2File(OcrStep2Activity.this, CameraUtils.mCameraUri);
                } else {
                    if (TextUtils.isEmpty(CameraUtils.mCameraImagePath)) {
                        ToastUtil.show("拍照异常,请重试");
                        return;
                    }
                    file = new File(CameraUtils.mCameraImagePath);
                }
                // On success this HUD is not dismissed; submit shows it again for the network
                // request.
                svProgressHUD.showWithStatus("请稍候");
                PictureUtils.computeSize(OcrStep2Activity.this, file.getAbsolutePath()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                AuthFileUploadEngine.uploadImg(file, LivingAuthManager.getFileName(), new ImageResultCallback() {
                                    @Override
                                    public void onResult(String result, int code) {
                                        if (code == HttpURLConnection.HTTP_OK) {
                                            // Depends on sOcrCallback having been set by
                                            // OcrStep1Activity.launcher earlier in the flow.
                                            OcrStep1Activity.sOcrCallback.onGetOcrBackImg(result);
                                            submit(mFrontImg, result);
                                        } else {
                                            svProgressHUD.showErrorWithStatus("上传失败,请重新拍摄");
                                        }
                                    }
                                });
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                svProgressHUD.showErrorWithStatus("上传失败,请重新拍摄");
                            }
                        });
            } else {
                CameraUtils.clear();
            }
        }


    }

    /**
     * Sends the front and back photo keys. TreeMap orders the parameters by
     * key: authFinished, backPhotoKey, frontPhotoKey, serialNo.
     */
    public void submit(String frontPhotoKey, String backPhotoKey) {
        svProgressHUD.showWithStatus("请稍候");
        TreeMap<String, String> treeMap = new TreeMap<>();
        // authFinished is sent as "0", as in the confirm request of OcrStep3Activity.
        treeMap.put("authFinished", "0");
        treeMap.put("frontPhotoKey", frontPhotoKey);
        treeMap.put("backPhotoKey", backPhotoKey);
        // The serial number is read from the static LivingAuthManager.sSerialNo at the moment of
        // submitting.
        treeMap.put("serialNo", LivingAuthManager.sSerialNo);
        Request request = RequestBuilder.build(LivingApi.OCR, treeMap,
                getClass().getSimpleName());
        // enqueue runs the call asynchronously, and OkHttp invokes these callbacks on its own
        // worker thread.
        HttpClientManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Network failures go to the shared BaseActivity handler.
                handleFailure(e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // handleCodeAndGetData chooses which ResponseCallback method runs; only
                // onSuccessGetData does any work here.
                handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        try {
                            // optString returns an empty string for a missing field. A response
                            // without ocrIdName or ocrIdNumber therefore still opens step 3, which
                            // rejects the empty value and closes.
                            JSONObject jsonObject = new JSONObject(data);
                            String ocrIdName =
                                    jsonObject.optString("ocrIdName");
                            String ocrIdNumber =
                                    jsonObject.optString("ocrIdNumber");
                            OcrStep3Activity.launcher(OcrStep2Activity.this, ocrIdName,
                                    ocrIdNumber);

                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged, and step 3 is not
                            // opened.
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
