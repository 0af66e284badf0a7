/*
 * Runs the first OCR step, which photographs the front of an ID card, uploads it and moves on to
 * OcrStep2Activity. launcher stores an OcrCallback in the static sOcrCallback and starts this
 * screen. That field is read here and by OcrStep2Activity and OcrStep3Activity, so the flow must
 * be entered through launcher. The submit button opens the camera. For request 111,
 * onActivityResult turns the capture into a File, passes it through PictureUtils.computeSize back
 * onto the main thread and uploads it with AuthFileUploadEngine. A successful upload result is
 * reported to the callback and also passed on as the front image.
 */
package com.quatavo.cdpauth.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.quatavo.cdpauth.R;
import com.quatavo.cdpauth.R2;
import com.quatavo.cdpauth.utils.AuthFileUploadEngine;
import com.quatavo.cdpauth.utils.CameraUtils;
import com.quatavo.cdpauth.utils.ImageResultCallback;
import com.quatavo.cdpauth.utils.LivingAuthManager;
import com.quatavo.cdpauth.utils.OcrCallback;
import com.quatavo.cdpauth.utils.PictureUtils;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.widgets.TopbarLayout;

import java.io.File;
import java.net.HttpURLConnection;

public class OcrStep1Activity extends BaseActivity implements TopbarLayout.TopbarOptListener {

    /**
     * Shared by all three OCR steps and assigned only in launcher; each step calls it directly, so
     * it must be set before this screen starts.
     */
    public static OcrCallback sOcrCallback;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.living_ac_ocr_step1);
    }

    @BindView(R2.id.iv_card_front)
    ImageView mIvCardFront;
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        // Requested when the screen is built, ahead of any upload that a capture triggers.
        AuthFileUploadEngine.initUpToken();
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so the camera is not opened twice.
                if (ViewUtils.isFastClick()) return;
                CameraUtils.openCamera(OcrStep1Activity.this);
            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static final String URL_PRIVACYRULE = "https://static.example/h5/finance/agreements/ocr-agreement.html";
    private final String TEXT_XD_RULE = "《隐私政策》";


    public static void launcher(Activity activity, OcrCallback callback) {
        sOcrCallback = callback;
        activity.startActivity(new Intent(activity, OcrStep1Activity.class));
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
                // On Android Q the capture is read back through the content Uri that CameraUtils
                // stored; on other versions it is read from the stored file path.
                if (CameraUtils.isAndroidQ) {
                    file = CameraUtils.uri2File(OcrStep1Activity.this, CameraUtils.mCameraUri);

                } else {
                    // An empty stored path leaves nothing to upload, so the user is asked to retry
                    // and the progress HUD is never shown.
                    if (TextUtils.isEmpty(CameraUtils.mCameraImagePath)) {
                        ToastUtil.show("拍照异常,请重试");
                        return;
                    }
                    file = new File(CameraUtils.mCameraImagePath);
                }

                // The HUD stays up through resizing and upload; it is dismissed on success and
                // replaced by an error status when the upload or the resize stream fails.
                svProgressHUD.showWithStatus("请稍候");
                PictureUtils.computeSize(OcrStep1Activity.this, file.getAbsolutePath()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                AuthFileUploadEngine.uploadImg(file, LivingAuthManager.getFileName(), new ImageResultCallback() {
                                    @Override
                                    public void onResult(String result, int code) {
                                        // Only HTTP 200 counts as success. The result string is
                                        // first given to the callback and then carried as the
                                        // "front" extra into step 2.
                                        if (code == HttpURLConnection.HTTP_OK) {
                                            sOcrCallback.onGetOcrFrontImg(result);
                                            OcrStep2Activity.launcher(OcrStep1Activity.this, result);
                                            if (svProgressHUD != null && svProgressHUD.isShowing()) {
                                                svProgressHUD.dismissImmediately();
                                            }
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
                // Any result other than RESULT_OK, such as the user backing out of the camera,
                // ends up here.
                CameraUtils.clear();
            }
        }

    }

}
