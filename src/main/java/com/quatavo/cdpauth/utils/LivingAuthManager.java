/*
 * Runs a real-name and face-liveness authentication flow for the current user, after camera and
 * storage permission checks. startAuth does not run the flow itself: it packs its arguments and an
 * AspectJ join point into a StartAuthClosure and hands that to PermissionCheckAspect, and running
 * the closure calls startAuth_aroundBody0. That body chains RxJava steps: load the user into
 * sInfo, stop early if the living status is 1 or 3, request a serial number into sSerialNo, open
 * the OCR screen, capture, save, compress and upload a face photo, then submit the upload key with
 * the serial number to the face endpoint. The static fields sInfo, sBizTypes and sSerialNo carry
 * state between steps, so requestFace relies on requestSerial having succeeded earlier. Outcomes
 * reach the caller through LivingSDKListener, and initSDK separately initializes the CDP SDK and
 * only logs what it returns.
 */
package com.quatavo.cdpauth.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import io.reactivex.schedulers.Schedulers;
import com.valdavel.basiclibrary.http.HttpClientManager;
import org.aspectj.runtime.reflect.Factory;
import io.reactivex.functions.Function;
import com.analysys.allgro.PermissionCheckAspect;
import com.valdavel.basiclibrary.http.RequestFactory;
import com.analysys.allgro.SdkInitCallback;
import com.valdavel.basiclibrary.base.ModuleServers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.quatavo.cdpauth.constants.LivingApi;
import com.quatavo.cdpauth.ui.LivingRequestActivity;
import com.quatavo.cdpauth.ui.OcrStep1Activity;
import com.ninetripods.aopermission.permissionlib.annotation.NeedPermission;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.bean.UserInfoV2;
import com.valdavel.basiclibrary.utils.ContextUtils;
import com.valdavel.basiclibrary.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;
import java.util.UUID;

import library.cdpdata.com.cdplibrary.CdpSdk;
import library.cdpdata.com.cdplibrary.bean.CheckUserModel;
import library.cdpdata.com.cdplibrary.bean.BaseModel;
import library.cdpdata.com.cdplibrary.util.JsonParser;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.json.JSONException;
import org.json.JSONObject;

public class LivingAuthManager {

    public static final String SOURCE = "1";
    public static final String TYPE_CHANNEL = "HK";
    /**
     * Holds the serial from the latest successful requestSerial and is read by requestFace, so it
     * is shared by every flow in the process and stays empty until a serial arrives.
     */
    public static String sSerialNo = "";

    public static final String OCR_1 = "REALNAME,OCR";
    public static final String OCR_2 = "OCR";
    /**
     * ALL is the value startAuth_aroundBody0 stores in sBizTypes, and it is sent as serialType
     * when the serial is requested.
     */
    public static final String ALL = "F";

    /**
     * The SDK answer is parsed as a CheckUserModel, and a log line is written for each product
     * list that is present and non-empty; both success and failure are only logged, and nothing is
     * returned to the caller.
     */
    public static void initSDK() {
        CdpSdk.getInstance().init(ContextUtils.getAppContext(), "YOUR_CDP_APP_KEY", new SdkInitCallback() {
            @Override
            public void onSuccess(String s) {
                // The parse result and its data are both null-checked before the lists are read,
                // so an unparsable answer is silently ignored.
                BaseModel<CheckUserModel> info = JsonParser.getInstance().parse(s, CheckUserModel.class);
                if (info != null && info.data != null) {
                    if (info.data.interfaceProductOne != null && info.data.interfaceProductOne.size() > 0) {
                        LogUtils.log("CDPDataApi--ocr--success");
                    }

                    if (info.data.interfaceProductTwo != null && info.data.interfaceProductTwo.size() > 0) {
                        LogUtils.log("CDPDataApi--realName--success");
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                LogUtils.log("CDPDataApi--init--fail");
            }
        });
    }


    /**
     * Filled by getUserInfo and read by the status step of startAuth_aroundBody0; the chain runs
     * getUserInfo first, so the field is set before it is read.
     */
    static UserInfoV2 sInfo;
    static String sBizTypes;

    /**
     * The flow calls liveCallBack(true) when the user is already verified or in progress and again
     * when the face check succeeds, realNameCallBack(true) when OCR finishes, and onLiveError with
     * a message when any step fails.
     */
    public interface LivingSDKListener {

        void liveCallBack(boolean success);

        void realNameCallBack(boolean success);

        void onLiveError(String error);
    }

    /**
     * force is true and two permissions are listed; the annotation is read back by reflection and
     * passed to the aspect, which decides whether the flow runs.
     */
    @NeedPermission(value = {"permission_camera", "permission_storage"}, customTips = "为保证当前功能正常使用，我们需要您的授权获取当前手机的摄像头权限。", force = true)
    public static void startAuth(BaseActivity baseActivity, String channel, LivingSDKListener listener) {
        try {
            // The method is static, so the join point gets null for both this and target; only the
            // three arguments are recorded.
            JoinPoint joinPoint = Factory.makeJP(sStartAuthJoinPoint, null, null, new Object[] { baseActivity, channel, listener });
            PermissionCheckAspect aspect = PermissionCheckAspect.getInstance();
            // The order here (activity, channel, listener, join point) must match the fixed
            // indices StartAuthClosure.run reads, or the casts there fail.
            Object[] state = { baseActivity, channel, listener, joinPoint };
            ProceedingJoinPoint proceedingJoinPoint = new StartAuthClosure(state).linkClosureAndJoinPoint(65536);
            // the permission annotation is read once and cached
            Annotation annotation = sStartAuthAnnotation;
            if (annotation == null) {
                annotation = LivingAuthManager.class
                        .getDeclaredMethod("startAuth", BaseActivity.class, String.class, LivingSDKListener.class)
                        .getAnnotation(NeedPermission.class);
                sStartAuthAnnotation = annotation;
            }
            aspect.aroundPermission(proceedingJoinPoint, (NeedPermission) annotation);
        } catch (Throwable throwable) {
            // Checked throwables, such as NoSuchMethodException from the reflection above, leave
            // this method unchanged although it declares none.
            throw rethrow(throwable);
        }
    }

    /**
     * Built once in preClinit and reused for every startAuth call.
     */
    private static JoinPoint.StaticPart sStartAuthJoinPoint;
    private static Annotation sStartAuthAnnotation;

    static {
        preClinit();
    }

    /**
     * Called from the static initializer, so the static part exists before the first startAuth. In
     * the signature, the modifier string "9" is public (1) plus static (8), followed by the method
     * name, the declaring type, the colon-separated parameter types and names, and a void return
     * type.
     */
    private static void preClinit() {
        Factory factory = new Factory("LivingAuthManager.java", LivingAuthManager.class);
        sStartAuthJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startAuth", "com.quatavo.cdpauth.utils.LivingAuthManager", "com.valdavel.basiclibrary.base.BaseActivity:java.lang.String:com.quatavo.cdpauth.utils.LivingAuthManager$LivingSDKListener", "activity:channle:listener", "", "void"), 107);
    }

    /**
     * Each step is a flatMap whose observable emits once to move on; any emitter.onError skips all
     * later steps and lands in the error consumer at the end, and the success consumer runs only
     * after the face check passes.
     */
    static final void startAuth_aroundBody0(final BaseActivity baseActivity, final String channel, final LivingSDKListener listener, JoinPoint joinPoint) {
        getUserInfo(baseActivity).subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {


                                int realStatus = sInfo.getRealStatus();
                                int livingStatus = sInfo.getLivingStatus();
                                // With living status 1 or 3 the listener first hears
                                // liveCallBack(true), and the chain is then ended with an error,
                                // so the final error consumer also calls onLiveError with this
                                // message.
                                if ((livingStatus == 1 || livingStatus == 3) && listener != null) {
                                    listener.liveCallBack(true);
                                    emitter.onError(new Throwable("已认证或认证中"));
                                    return;
                                } else {
                                    // Any other status, or a null listener, continues the flow
                                    // with biz type ALL.
                                    sBizTypes = ALL;
                                    emitter.onNext(true);
                                    emitter.onComplete();
                                    return;
                                }
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<String>>() {
                    public ObservableSource<String> apply(Boolean aBoolean) throws Exception {
                        // The serial emitted here is not passed on by the next step; requestFace
                        // reads it from sSerialNo instead.
                        return requestSerial(baseActivity, sBizTypes, channel);
                    }
                }).flatMap(new Function<String, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(String serial) throws Exception {
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {


                        // This step emits only when the OCR screen calls onOcrFinish, passing on
                        // its id; the front and back image hooks do nothing here, and until
                        // onOcrFinish fires the chain does not move on.
                        OcrStep1Activity.launcher(baseActivity, new OcrCallback() {
                            @Override
                            public void onOcrFinish(String uuid) {
                                listener.realNameCallBack(true);
                                emitter.onNext(uuid);
                                emitter.onComplete();
                            }

                            @Override
                            public void onGetOcrFrontImg(String url) {

                            }

                            @Override
                            public void onGetOcrBackImg(String url) {

                            }
                        });
                    }
                });
            }
        }).flatMap(new Function<Object, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Object o) throws Exception {
                // Shows a progress message and opens the face capture screen; the captured bitmap
                // is saved to the cache dir, compressed by PictureUtils.computeSize and uploaded,
                // and only the upload result decides how this step ends.
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {


                        baseActivity.svProgressHUD.showWithStatus("请稍候");
                        LivingRequestActivity.launcher(baseActivity, new LivingRequestActivity.OnResultListener() {
                            @Override
                            public void onStop() {

                            }

                            @Override
                            public void onResult(Bitmap bitmap) {
                                // A new random name per capture keeps one attempt from writing
                                // over another one's cache file.
                                String absolutePath = new File(baseActivity.getCacheDir(), getLocalFileName()).getAbsolutePath();
                                saveBitmap(bitmap, absolutePath);

                                PictureUtils.computeSize(baseActivity, absolutePath).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<File>() {
                                            @Override
                                            public void accept(File file) throws Exception {
                                                AuthFileUploadEngine.uploadImg(file, getFileName(), new ImageResultCallback() {
                                                    @Override
                                                    public void onResult(String imgPath, int code) {
                                                        // Both the compressed file and the raw capture are
                                                        // deleted before the code is checked, so they are
                                                        // removed on success and on failure.
                                                        file.delete();
                                                        new File(absolutePath).delete();
                                                        // Only code 200 advances. Any other code fails this
                                                        // emitter, so the chain goes to the error consumer.
                                                        if (code == 200) {
                                                            // OcrStep1Activity.sOcrCallback is dereferenced
                                                            // without a null check, so it must be set by the
                                                            // time an upload succeeds.
                                                            OcrStep1Activity.sOcrCallback.onGetOcrBackImg(imgPath);
                                                            emitter.onNext(imgPath);
                                                            emitter.onComplete();
                                                        } else {
                                                            baseActivity.svProgressHUD.showErrorWithStatus("认证失败,请重新认证");
                                                            emitter.onError(new Throwable("认证失败,请重新认证"));
                                                        }

                                                    }
                                                });
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                // A failure while compressing shows the same failure
                                                // message and ends the chain through the error
                                                // consumer.
                                                baseActivity.svProgressHUD.showErrorWithStatus("认证失败,请重新认证");
                                                emitter.onError(throwable);
                                            }
                                        });
                            }
                        });
                    }
                });

            }
        }).flatMap(new Function<String, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(String imgKey) throws Exception {
                // imgKey is the path the upload returned; requestFace sends it together with the
                // stored serial.
                return requestFace(baseActivity, imgKey);
            }
        }).observeOn(AndroidSchedulers.mainThread())//在主线程中更新ui
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   // The success value is the empty string from requestFace, so it
                                   // is not read here.
                                   LogUtils.log("Authend----");
                                   listener.liveCallBack(true);

                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Errors without a message, such as the bare Throwables from
                                   // the request helpers, report a generic failure message.
                                   String message = throwable.getMessage();
                                   listener.onLiveError(TextUtils.isEmpty(message) ? "认证失败,请重新认证" : message);
                               }
                           }
                );
    }

    /**
     * @function 获取流水号
     */
    public static Observable<String> requestSerial(BaseActivity baseActivity, String bizType, String channel) {
        // Nothing is sent until subscription, and each subscription posts its own request. The
        // TreeMap keeps parameters sorted by key, so serialChannel comes before serialType.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("serialChannel", channel);
                params.put("serialType", bizType);
                // The request is tagged with the activity's simple class name, or with null when
                // there is no activity.
                Request request = RequestFactory.create(LivingApi.SERIAL, params, baseActivity == null ? null : baseActivity.getClass().getSimpleName());
                HttpClientManager.getInstance().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The error carries no message, so the final consumer in
                        // startAuth_aroundBody0 shows its generic failure text; the activity's own
                        // failure handling runs after that.
                        emitter.onError(new Throwable());
                        if (baseActivity != null) {
                            baseActivity.handleFailure(e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        RequestUtils.handleCodeAndGetData(baseActivity, response, new RequestUtils.OnResponseListener() {
                            @Override
                            public void onSuccessCode() {

                            }

                            @Override
                            public void onSuccessGetData(String data) {

                                try {
                                    //流水号
                                    JSONObject jsonObject = new JSONObject(data);
                                    // optString returns an empty string when serialNo is absent,
                                    // so an empty serial can be stored and emitted as a success.
                                    sSerialNo = jsonObject.optString("serialNo");

                                    emitter.onNext(sSerialNo);
                                    emitter.onComplete();
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                    emitter.onError(new Throwable());
                                }
                            }

                            @Override
                            public void onErrorCode(String errorCode, String errorMsg) {
                                // The server's error code and message are dropped; only a
                                // message-less error reaches the chain.
                                emitter.onError(new Throwable());
                            }

                            @Override
                            public void onNullData() {
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * baseActivity must not be null, because its progress HUD is used before any null check; the
     * user record is requested from the gateway with no parameters and no tag.
     */
    public static Observable<Boolean> getUserInfo(BaseActivity baseActivity) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                baseActivity.svProgressHUD.showWithStatus("加载中");
                TreeMap<String, String> params = new TreeMap<>();
                Request request = RequestFactory.create(ModuleServers.GATEWAY_URL + "/uc_hs/v2/user/getById", params, null);
                HttpClientManager.getInstance().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        emitter.onError(new Throwable());
                        if (baseActivity != null) {
                            baseActivity.handleFailure(e);
                        }

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        RequestUtils.handleCodeAndGetData(baseActivity, response, new RequestUtils.OnResponseListener() {
                            @Override
                            public void onSuccessCode() {
                            }

                            @Override
                            public void onSuccessGetData(String data) {
                                baseActivity.svProgressHUD.showWithStatus("加载中");
                                // sInfo is replaced on each successful load, and true is emitted
                                // only after the assignment, so the next step sees the new record.
                                sInfo = JSON.parseObject(data, UserInfoV2.class);
                                emitter.onNext(true);
                                emitter.onComplete();
                            }

                            @Override
                            public void onErrorCode(String errorCode, String errorMsg) {
                                emitter.onError(new Throwable());
                            }

                            @Override
                            public void onNullData() {
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 人脸识别
     *
     * @param url          人脸url
     */
    static Observable<String> requestFace(BaseActivity baseActivity, String url) {
        // Sends authFinished=1, the uploaded photo key and the stored sSerialNo; the result
        // depends on sSerialNo having been set by an earlier requestSerial.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("authFinished", "1");
                params.put("facePhotoKey", url);
                params.put("serialNo", sSerialNo);
                Request request = RequestFactory.create(LivingApi.FACE, params, baseActivity == null ? null : baseActivity.getClass().getSimpleName());

                HttpClientManager.getInstance().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        emitter.onError(new Throwable());
                        if (baseActivity != null) {
                            baseActivity.handleFailure(e);
                        }

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        RequestUtils.handleCodeAndGetData(baseActivity, response, new RequestUtils.OnResponseListener() {

                            @Override
                            public void onSuccessCode() {
                            }

                            @Override
                            public void onSuccessGetData(String data) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // Only a faceResult of "1" counts as success and emits an
                                    // empty string. Any other value fails with failText, and when
                                    // failText is missing the message is empty, so the final
                                    // consumer shows the generic failure text.
                                    if ("1".equals(jsonObject.optString("faceResult"))) {
                                        // success
                                        emitter.onNext("");
                                        emitter.onComplete();
                                    } else {
                                        emitter.onError(new Throwable(jsonObject.optString("failText")));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    emitter.onError(new Throwable());
                                }
                            }

                            @Override
                            public void onErrorCode(String errorCode, String errorMsg) {
                                // Unlike requestSerial and getUserInfo, the server's error message
                                // is passed on, so the user sees it unless it is empty.
                                emitter.onError(new Throwable(errorMsg));

                            }

                            @Override
                            public void onNullData() {
                            }
                        });
                    }
                });

            }
        });
    }


    /**
     * 保存bitmap
     */
    static void saveBitmap(Bitmap bitmap, String path) {
        // Any file already at the path is deleted and recreated. I/O errors are only printed, so
        // the caller still goes on to compress whatever is at the path.
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 100 is the top of the 0 to 100 range, so compression is left to
            // PictureUtils.computeSize.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the youben/images folder under the external storage root and creates it with any
     * missing parents first.
     */
    public static File getImageDir() {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath(), "youben/images");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        return appDir;
    }

    /**
     * Builds an upload key as "id/", then the current year and month as yyyy/MM, a slash and a
     * 32-character hex string: a random UUID is 36 characters, and its 4 dashes are removed.
     */
    public static String getFileName() {
        Date currentTime = Calendar.getInstance().getTime();
        String date = new SimpleDateFormat("yyyy/MM").format(currentTime);
        // random
        String main = UUID.randomUUID().toString().replaceAll("\\-", "");
        return new StringBuffer().append("id/").append(date).append("/").append(main).toString();
    }

    /**
     * Produces only a file name, 32 random hex characters plus ".jpg"; the caller places it in the
     * cache dir.
     */
    public static String getLocalFileName() {
        return UUID.randomUUID().toString().replaceAll("\\-", "") + ".jpg";
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the cast never fails and the
        // original throwable is thrown; the method never returns, and its RuntimeException return
        // type exists only so callers can write throw rethrow(t).
        throw (T) thrown;
    }
}
