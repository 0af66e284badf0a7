/*
 * A fragment that collects a user's name, ID card number, phone number, SMS code and three ID
 * photos, uploads any newly taken photos, and then submits everything to the server. Each camera
 * capture is compressed, and its local path goes into map under its slot index 0–2. Photos the
 * server already holds arrive through setImageUrl and go into keyMap. saveUserIdentity validates
 * the input and then either calls submit directly or runs upLoadFile, which zips three per-slot
 * upload observables, writes the results into keyMap and then calls submit. A 60-second countdown
 * throttles the code button, and upload subscriptions are cleared in onDestroy.
 */
package com.valdavel.dit.finance.puhui.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.DrawableUtils;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.callback.UploadCallback;
import com.valdavel.dit.finance.puhui.auth.bean.AuthApi;
import com.valdavel.dit.finance.puhui.auth.bean.AuthUserInfo;
import com.valdavel.dit.finance.puhui.auth.bean.MarkEvent;
import com.valdavel.dit.finance.puhui.auth.bean.StepEvent;
import com.valdavel.dit.friends.util.compress.ImageCompressor;
import com.valdavel.dit.utils.IdCardValidator;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class IdentityFragment extends BaseFragment {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.iv_photo1)
    ImageView ivPhoto1;
    @BindView(R.id.tv_mark1)
    TextView tvMark1;
    @BindView(R.id.iv_mark1)
    ImageView ivMark1;
    @BindView(R.id.iv_photo2)
    ImageView ivPhoto2;
    @BindView(R.id.tv_mark2)
    TextView tvMark2;
    @BindView(R.id.iv_mark2)
    ImageView ivMark2;
    @BindView(R.id.iv_photo3)
    ImageView ivPhoto3;
    @BindView(R.id.tv_mark3)
    TextView tvMark3;
    @BindView(R.id.iv_mark3)
    ImageView ivMark3;
    @BindView(R.id.tv_btn)
    TextView tvBtn;

    private AuthUserInfo authUserInfo;
    /**
     * Name of the photo file the camera is currently writing. onActivityResult rebuilds the file
     * path from it, so it is saved and restored across instance state.
     */
    private String curName;
    /**
     * Slot index to the absolute path of a compressed local photo that still has to be uploaded. A
     * slot's entry is removed only after a successful zipped upload.
     */
    private HashMap<Integer, String> map = new HashMap<>();


    private BaseActivity baseActivity;
    /**
     * Filled in by saveUserIdentity and read later by submit and its response callback, so they
     * must be set before either runs.
     */
    private String name, id, code, phone;

    /**
     * Slot index to the remote image address without its query string, filled by setImageUrl and
     * by the upload zip. submit reads keys 0, 1 and 2.
     */
    private HashMap<Integer, String> keyMap = new HashMap<>();
    /**
     * Holds the upload subscription so that onDestroy can unsubscribe it.
     */
    private SubscriptionList subscriptionList = new SubscriptionList();
    private CodeCountDownTimer timeCount;

    @Override
    protected int getLayoutRes() {
        return R.layout.auth_identity_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs for 60000 ms with a tick every 1000 ms, so the code button shows a shrinking
        // seconds label for about a minute.
        timeCount = new CodeCountDownTimer(60000, 1000);
        // Restores the pending photo name, so a camera result delivered after the fragment is
        // recreated still finds its file.
        if (savedInstanceState != null) {
            curName = savedInstanceState.getString("curName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("curName", curName);
    }

    @Override
    protected void initView() {
        tvBtn.setBackground(DrawableUtils.getShapeDrawable(R.color.color_C1A96B_100, 4, 0, R.color.color_C1A96B_100));
        tvCode.setBackground(DrawableUtils.getShapeDrawable(R.color.color_C1A96B_5, 2, 2, R.color.color_C1A96B_100));

        FragmentActivity activity = getActivity();
        // baseActivity is needed by dimiss to post the delayed HUD dismissal. If the host is not a
        // BaseActivity, dimiss does nothing.
        if (activity != null && activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        }
        // Runs after the views are bound, so the host can push existing identity data into them
        // now.
        if (activity instanceof SuperAuthAc) {
            ((SuperAuthAc) activity).fillIdentity(this);
        }


    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }


    /**
     * A null argument is ignored. The cursor is moved to the end of the name, and the ID and phone
     * fields are set even when their values are empty.
     */
    public void setAuthUserInfo(AuthUserInfo authUserInfo) {
        if (authUserInfo != null) {
            this.authUserInfo = authUserInfo;
            //姓名
            String userName = authUserInfo.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                etName.setText(userName);
                etName.setSelection(userName.length());
            }
            //身份证号
            etId.setText(authUserInfo.getIdentityCard());
            //手机号
            etPhone.setText(authUserInfo.getPhone());

        }
    }

    public void setImageUrl(String url, int pos) {
        switch (pos) {
            case 0:
                Glide.with(context).load(url).into(ivPhoto1);
                break;
            case 1:
                Glide.with(context).load(url).into(ivPhoto2);
                break;
            case 2:
                Glide.with(context).load(url).into(ivPhoto3);
                break;
            default:
                break;
        }
        String[] ss = url.split("\\?");
        keyMap.put(pos, ss[0]);
    }

    @OnClick({R.id.iv_photo1, R.id.tv_mark1, R.id.iv_mark1, R.id.iv_photo2, R.id.tv_mark2, R.id.iv_mark2, R.id.iv_photo3, R.id.tv_mark3, R.id.iv_mark3, R.id.tv_btn, R.id.tv_code})
    public void onViewClicked(View view) {
        // Drops a click that follows too soon after the previous one.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            // Tapping a photo or its icon opens the camera with the slot index as the request
            // code. The tv_mark views post a MarkEvent instead.
            case R.id.iv_photo1:
            case R.id.iv_mark1:
                openCamera(0);
                break;
            case R.id.iv_photo2:
            case R.id.iv_mark2:
                openCamera(1);
                break;
            case R.id.iv_photo3:
            case R.id.iv_mark3:
                openCamera(2);
                break;
            // With an empty phone field only a toast is shown. Otherwise the countdown starts and
            // the button greys out before the request is sent, and the countdown runs whatever the
            // request returns.
            case R.id.tv_code: {
                String s = etPhone.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show("手机号不能为空");
                } else {
                    timeCount.start();
                    tvCode.setTextColor(ViewUtils.getColor(R.color.color_A3A3A3_100));
                    tvCode.setBackground(DrawableUtils.getShapeDrawable(R.color.color_F6F6F6_100, 2, 1, R.color.color_A3A3A3_100));
                    getPhoneCode(s);
                }
            }
            break;
            case R.id.tv_mark1:
                new MarkEvent(0).post();
                break;
            case R.id.tv_mark2:
                new MarkEvent(1).post();
                break;
            case R.id.tv_mark3:
                new MarkEvent(2).post();
                break;
            case R.id.tv_btn:
                saveUserIdentity();
                break;
        }
    }


    /**
     * Each capture gets a new timestamp file name, so retaking a slot replaces curName. The
     * request code doubles as the slot index in onActivityResult.
     */
    private void openCamera(int requestcode) {
        if (AmountFormatter2.isSdCardAvailable()) {
            curName = System.currentTimeMillis() + ".jpg";
            Intent localIntent = new Intent();
            localIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            localIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AmountFormatter2.IMAGE_DIR, curName)));
            startActivityForResult(localIntent, requestcode);
        } else {
            ToastUtil.show("Sd卡不可用");
        }
    }

    //相机拍照backResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("onActivityResult", "requestCode:" + requestCode);
        LogUtils.e("onActivityResult", "resultCode:" + resultCode);


        // A cancelled capture leaves map unchanged, so the slot keeps its previous photo.
        if (resultCode == Activity.RESULT_OK) {
            File file = new File(AmountFormatter2.IMAGE_DIR, curName);
            if (file.exists()) {
                LogUtils.e("onActivityResult", "filepath:" + file.getAbsolutePath());
                // The compressed copy's path is stored and displayed, not the original capture's.
                File file1 = ImageCompressor.with(AmountFormatter2.getAppContext()).compressToFile(file);
                String absolutePath = file1.getAbsolutePath();
                LogUtils.e("onActivityResult", "compressToFile:" + file1);
                // Overwrites any earlier local photo for this slot. The slot's keyMap entry stays,
                // and a later upload replaces it.
                map.put(requestCode, absolutePath);
                switch (requestCode) {
                    case 0:
                        glide.load(absolutePath).into(ivPhoto1);
                        break;
                    case 1:
                        glide.load(absolutePath).into(ivPhoto2);
                        break;
                    case 2:
                        glide.load(absolutePath).into(ivPhoto3);
                        break;
                    default:
                        break;
                }
            } else {
                LogUtils.e("onActivityResult", "cameraPath is null");
            }
        }
    }

    /**
     * Checks run in order: name, ID presence, ID validity, phone, photos, code. Only the first
     * failure is shown as a toast.
     */
    private void saveUserIdentity() {


        name = etName.getText().toString();
        id = etId.getText().toString();
        phone = etPhone.getText().toString();
        code = etCode.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("姓名不能为空");
        } else if (TextUtils.isEmpty(id)) {
            ToastUtil.show("身份证号不能为空");
        } else if (!new IdCardValidator().isValid(id)) {
            ToastUtil.show("请填写正确的身份证号");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号不能为空");
        } else {
            int size = map.size();
            int size1 = keyMap.size();
            LogUtils.e("onActivityResult", "map size->?" + size);
            LogUtils.e("onActivityResult", "keyMapSize->?" + size1);

            // Each of the three photo slots counts as filled once when it has a local file in map
            // (still to upload) or a remote address in keyMap (already known).
            // With all three known remotely and none retaken, size is 0 and size1 is 3.
            int filled = 0;
            for (int i = 0; i < 3; i++) {
                if (map.containsKey(i) || keyMap.containsKey(i)) {
                    filled++;
                }
            }
            // A slot filled only by map or only by keyMap both count, e.g. slots 0 and 1 remote
            // plus slot 2 local gives filled 3.
            if (filled < 3) {
                ToastUtil.show("证件照不能为空");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtil.show("验证码不能为空");
            } else {
                // Submits directly only when no local photo is pending and all three remote
                // addresses are known. Retaking slot 1 gives size 1, so the upload path runs
                // instead.
                if (size == 0 && size1 == 3) {
                    submit();
                } else {
                    upLoadFile();
                }
            }
        }
    }

    /**
     * Sends the fields plus the three keyMap addresses. The TreeMap keeps keys in sorted order,
     * and a missing keyMap slot gives a null value.
     */
    private void submit() {
        svProgressHUD.showWithStatus("提交中...");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("code", code);
        map.put("name", name);
        map.put("identityCard", id);
        map.put("phone", phone);

        LogUtils.e("onActivityResult", "keymap size->?" + keyMap.toString());

        map.put("identityCardUp", keyMap.get(0));
        map.put("identityCardDown", keyMap.get(1));
        map.put("identityCardHand", keyMap.get(2));


        Request request = RequestBuilder.build(AuthApi.saveUserIdentity, map, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure hides the HUD after its delay and shows a generic error toast.
                dimiss();
                ToastUtil.show("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ((BaseActivity) context).handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        dimiss();
                        FragmentActivity activity = getActivity();
                        if (activity != null && activity instanceof SuperAuthAc) {
                            ((SuperAuthAc) activity).setUserData(name, id);
                        }
                        new StepEvent(1).post();
                    }

                    @Override
                    public void onSuccessGetData(String result) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String result) {
                        // For code 9996 the toast appears only when the body's msg is empty. Other
                        // error codes show nothing here.
                        if ("9996".equals(code)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String msg = jsonObject.optString("msg");
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtil.show("验证码错误");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Runs after the response is handled, in every case. If onSuccessCode already
                // scheduled a dismissal, the isShowing check makes the second one do nothing.
                dimiss();
            }
        });
    }

    /**
     * Hides the HUD 1000 ms later through the host activity. It relies on baseActivity having been
     * set in initView.
     */
    private void dimiss() {
        if (baseActivity != null) {
            baseActivity.postDelay(new Runnable() {
                @Override
                public void run() {
                    if (svProgressHUD != null && svProgressHUD.isShowing()) {
                        svProgressHUD.dismiss();
                    }
                }
            }, 1000);
        }
    }


    /**
     * Snapshots the three local paths. A slot with no pending photo emits an empty string, so zip
     * still receives one value per slot.
     */
    private void upLoadFile() {
        svProgressHUD.showWithStatus("文件上传中...");


        LogUtils.e("onActivityResult", "uploadfile->?" + map.toString());

        final String path = map.get(0);
        final String s = map.get(1);
        final String s2 = map.get(2);

        // Slot 0 upload on a new thread. A 200 result emits the server's name for the file, and
        // any other result errors, which makes the zip fail as a whole.
        Observable<String> ob1 = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (TextUtils.isEmpty(path)) {
                    subscriber.onNext("");
                    subscriber.onCompleted();
                } else {
                    // The id from getFileName is passed to uploadImg with the file.
                    String id = AuthFileUploadEngine.getFileName();
                    AuthFileUploadEngine.uploadImg(new File(path), id, new
                            UploadCallback() {
                                @Override
                                public void onResult(String s, int i) {
                                    LogUtils.e("onActivityResult", "0->?" + s);
                                    if (i == 200) {
                                        subscriber.onNext(s);
                                        subscriber.onCompleted();
                                    } else {
                                        subscriber.onError(new IOException("upload result " + i));
                                    }
                                }
                            });
                }


            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // Slot 1 upload, following the same rules as slot 0.
        Observable<String> ob2 = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (TextUtils.isEmpty(s)) {
                    subscriber.onNext("");
                    subscriber.onCompleted();
                } else {
                    String id = AuthFileUploadEngine.getFileName();
                    AuthFileUploadEngine.uploadImg(new File(s), id, new
                            UploadCallback() {
                                @Override
                                public void onResult(String s, int i) {
                                    LogUtils.e("onActivityResult", "1->?" + s);
                                    if (i == 200) {
                                        subscriber.onNext(s);
                                        subscriber.onCompleted();
                                    } else {
                                        subscriber.onError(new IOException("upload result " + i));
                                    }
                                }
                            });
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // Slot 2 upload, following the same rules as slot 0.
        Observable<String> ob3 = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (TextUtils.isEmpty(s2)) {
                    subscriber.onNext("");
                    subscriber.onCompleted();
                } else {
                    String id = AuthFileUploadEngine.getFileName();
                    AuthFileUploadEngine.uploadImg(new File(s2), id, new
                            UploadCallback() {
                                @Override
                                public void onResult(String s, int i) {
                                    LogUtils.e("onActivityResult", "2->?" + s);
                                    if (i == 200) {
                                        subscriber.onNext(s);
                                        subscriber.onCompleted();
                                    } else {
                                        subscriber.onError(new IOException("upload result " + i));
                                    }
                                }
                            });
                }
            }

        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscribe = Observable.zip(ob1, ob2, ob3, new Func3<String, String, String, HashMap<Integer, String>>() {

            @Override
            public HashMap<Integer, String> call(String s, String s2, String s3) {
                if (!TextUtils.isEmpty(s)) {
                    keyMap.put(0, "https://images.example/" + s);
                    map.remove(0);
                }
                if (!TextUtils.isEmpty(s2)) {
                    keyMap.put(1, "https://images.example/" + s2);
                    map.remove(1);
                }
                if (!TextUtils.isEmpty(s3)) {
                    keyMap.put(2, "https://images.example/" + s3);
                    map.remove(2);
                }
                return keyMap;
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // keyMap now has every slot, so submit can send the three addresses.
                        submit();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // map is left as it was, so pressing the button again retries the upload.
                        dimiss();
                        ToastUtil.show("证件照上传失败，请重试");
                    }
                });
        // Registered so that onDestroy cancels it and no callback touches destroyed views.
        subscriptionList.add(subscribe);


    }


    /**
     * Requests an SMS code for the given phone. Failures are ignored, and a response is only
     * logged.
     */
    private void getPhoneCode(String t) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone", t);
        Request request = RequestBuilder.build(AuthApi.getCode, map, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtils.e("code", response.body().string());
            }
        });

    }

    /**
     * Drives the code button's label and clickability while the countdown runs.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Guarded because the timer can still fire after the fragment's views are gone.
            if (tvCode != null) {
                tvCode.setText("重新获取");
                tvCode.setTextColor(ViewUtils.getColor(R.color.color_C1A96B_100));
                tvCode.setBackground(DrawableUtils.getShapeDrawable(R.color.color_C1A96B_5, 2, 2, R.color.color_C1A96B_100));
                // Makes the button clickable again so the user can request a new code.
                tvCode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvCode != null) {
                // Keeps the button unclickable during the countdown. The label shows whole seconds
                // left, e.g. 42500 ms shows "42 s".
                tvCode.setClickable(false);
                tvCode.setText(millisUntilFinished / 1000 + " s");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes any upload still running, so its zip result never calls submit after the
        // fragment is destroyed.
        subscriptionList.clear();
    }


}
