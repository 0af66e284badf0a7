/*
 * Shows the fund account's personal details and lets the user change the nickname and upload a new
 * avatar. onCreateView fills the text views from the static FundTradeActivity.accountInfo, asks
 * the server for the nickname, builds three popups and registers itself with the image, camera and
 * upload singletons. Tapping the avatar requests an upload address and opens the source-choice
 * popup. The picked or shot image is rewritten as a small JPEG if its file is over 512 KB, then
 * uploaded to that address. Server replies arrive through onData, upload progress through
 * initUpload and onUploadDone, and the reply parsers post their view changes to mUiHandler.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.BitmapUtils;
import com.evtanix.android.bank.util.CameraSelectManager;
import com.evtanix.android.bank.util.FileUploadUtils;
import com.evtanix.android.bank.util.ImageSelectManager;
import com.evtanix.android.bank.util.PopupWindowUtils;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.businuss.CookieUpdateHelper;
import com.evtanix.android.bank.widget.RoundImageView;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.PostRequestHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.ToastUtil;

/**
 * 用户信息管理
 */
public class PersonalCenterInfoFragment extends PersonCenterBaseFragment implements View.OnClickListener,
        CameraSelectManager.OnSelectCameraCallBack, FileUploadUtils.OnUploadProcessListener,
        ImageSelectManager.OnSelectImageCallBack, RequestCallback {

    private TitleBar titleBar;

    private TextView tradeAccountText;// 交易账号
    private TextView realNameText;// 实名认证
    private TextView idCardText;// 身份证号
    private TextView bankInfoText;// 银行卡信息
    private TextView mobileText;// 手机号
    private TextView nicknameText;
    private RoundImageView avatarImage;

    /**
     * Set in onCreateView only when account info exists; parseNicknameResponse uses it as the key
     * that picks this user's nickname out of the reply.
     */
    private String userId;
    private RelativeLayout avatarContainer;

    /**
     * Filled only by buildRequestParams from the upload-URL reply. Both image callbacks pass
     * whatever it holds at that moment to the uploader, so it stays null until a reply with
     * errorCode 0 and a result object has arrived.
     */
    private String avatarUploadUrl;

    /**
     * Source-choice popup with album, camera and cancel buttons, built once in openJobInformation
     * and shown by showAvatarChoiceDialog.
     */
    private PopupWindow choicePopup;
    /**
     * Shown with a running animation when an upload starts (initUpload) and dismissed in
     * onUploadDone.
     */
    private PopupWindow loadingPopup;
    private ImageView loadingImage;
    private Animation loadingAnimation;

    /**
     * Views inside hintPopup; handleUploadResult sets their text and icon to success or failure
     * before the popup is shown.
     */
    private ImageView hintImage;
    private TextView hintText;
    private PopupWindow hintPopup;
       
    //头像所允许的图片后缀
    private static final String[] allowedImageSuffixes = {"jpg","jpeg","gif"};
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // In plugin mode getActivity() returns the proxy, so the real host activity is fetched
        // through it before the type check below.
        if (DynamicLoadHelper.isPluginMode()) {
        	DLFragmentActivityProxy fragmentActivityProxy = (DLFragmentActivityProxy) activity;
        	activity = (Activity) DynamicLoadHelper.getHostActivity(fragmentActivityProxy);
        } 
        // The helper is initialised only when the fragment is hosted outside FundTradeActivity.
        if (!(activity instanceof  FundTradeActivity)){
             FundTradeHelper.init(8, activity);
        }
        // Used by onBackPressed to build the tracking key, giving "per_inform.fanhui".
        pageName = "per_inform";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ifund_personal_center_detail_info, container, false);

        titleBar = (TitleBar) root.findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(this);// 左上角的按钮

        tradeAccountText = (TextView) root.findViewById(R.id.my_account_jyzh_text);
        realNameText = (TextView) root.findViewById(R.id.my_account_smrz_text);
        mobileText = (TextView) root.findViewById(R.id.my_account_sj_text);
        bankInfoText = (TextView) root.findViewById(R.id.my_account_ylxx_text);
        idCardText = (TextView) root.findViewById(R.id.my_account_sfzh_text);
        nicknameText = (TextView) root.findViewById(R.id.nick_name);
        avatarImage = (RoundImageView) root.findViewById(R.id.user_avatar);
        avatarContainer = (RelativeLayout) root.findViewById(R.id.avatar_container);
        initViews(root);
        // All account fields come from the static FundTradeActivity.accountInfo. When it is null, defaults
        // are shown and neither the nickname request nor the avatar load is made.
        if (FundTradeActivity.accountInfo != null) {
            AccountInfo data = FundTradeActivity.accountInfo;
            String custId = data.getCustId();
            if (custId != null && custId.length() > 0) {
                tradeAccountText.setText(custId);// 交易账号
            } else {
                tradeAccountText.setText(getString(R.string.ifund_ft_deafult_str));
            }
            String realName = data.getInvestorName();
            if (realName != null && realName.length() > 0) {// 真实姓名
                realNameText.setText(Utils.formatAccountName(realName));
            } else {
                realNameText.setText(getString(R.string.ifund_ft_deafult_ch_str));
            }
            String idCard = data.getCertificateNo();
            if (idCard != null && idCard.length() > 0) {// 身份证号
                idCardText.setText(Utils.formatAccountIdCard(idCard));
            } else {
                idCardText.setText(getString(R.string.ifund_ft_deafult_str));
            }

            String mobile = data.getMobileTelNo();
            // Keeps the first three and last four characters around a fixed mask, e.g. an
            // 11-character "abcdefghijk" becomes "abc****hijk".
            if (mobile != null && mobile.length() > 3) {// 手机号码
                int mLen = mobile.length();
                String mSub = mobile.substring(0, 3) + "****" + mobile.substring(mLen - 4, mLen);
                mobileText.setText(mSub);
            } else {
                mobileText.setText(getString(R.string.ifund_ft_deafult_str));
            }

            String bankInfo = data.getVerifyInfo();
            // Unlike the fields above, an empty string is shown as is; only null falls back to the
            // default text.
            if (bankInfo != null) {// 银行卡信息
                bankInfoText.setText(bankInfo);
            } else {
                bankInfoText.setText(getString(R.string.ifund_ft_deafult_ch_str));
            }


            // 账户信息页请求数据
            userId = PostRequestHelper.getUserId(getActivity());
            String url = "https://t.fundapp.example/api.php?method=user.getNickname";
            String reqUrl = Utils.jointStrSyc(url, "&", "userid", "=", userId);
            RequestParams reqParam = new RequestParams();
            reqParam.requestType = 0;
            reqParam.url = reqUrl;

            // The reply comes back through onData, which recognises it by the nickname method in
            // the URL and hands it to parseNicknameResponse.
            RequestManager2.request(reqParam, this, (Activity) getContext(), true);

            String avatarUrl = FundTradeActivity.avatarUrl;
            if (!TextUtils.isEmpty(avatarUrl)) {
                // The default avatar resource is passed to the loader; the callback only replaces
                // the image when a drawable is actually returned.
                AsyncImageLoader.loadIconDrawable(avatarUrl, new AsyncImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Drawable successDrawable) {
                        if (successDrawable != null) {
                            avatarImage.setImageDrawable(successDrawable);
                        }
                    }
                }, getResources(), R.drawable.ifund_default_avatar, true);
            }
        } else {
            tradeAccountText.setText(getString(R.string.ifund_ft_deafult_str));
            realNameText.setText(getString(R.string.ifund_ft_deafult_ch_str));
            mobileText.setText(getString(R.string.ifund_ft_deafult_str));
            bankInfoText.setText(getString(R.string.ifund_ft_deafult_ch_str));
            nicknameText.setText(getString(R.string.ifund_ft_deafult_ch_str));
            avatarImage.setImageResource(R.drawable.ifund_default_avatar);
        }

        // The image and its container both open the choice popup, but onClick tracks the edit
        // event only for the container.
        avatarContainer.setOnClickListener(this);
        avatarImage.setOnClickListener(this);

        // The three popups must exist before any click or upload callback arrives, since onClick,
        // showLoadingPopup and handleUploadResult use them without null checks.
        openJobInformation();
        showDefaultJobState();
        initHintPopup();

        root.findViewById(R.id.nickname_container).setOnClickListener(this);

        // Registers this fragment with the shared singletons so that a picked image, a camera shot
        // and upload progress are delivered to the callbacks below.
        ImageSelectManager.getInstance().setOnSelectImageCallBack(this);
        CameraSelectManager.getInstance().setOnSelectCameraCallBack(this);
        FileUploadUtils.getInstance().setOnUploadProcessListener(this);

        root.findViewById(R.id.job_information_item).setOnClickListener(this);


        return root;
    }

    private void openJobInformation() {
        // 创建头像来源选择的PopupWindow
        choicePopup = PopupWindowUtils.getChoisePopupWindow(getActivity());
        View contentView = choicePopup.getContentView();
        TextView btn1 = (TextView) contentView.findViewById(R.id.top_btn_one);
        TextView btn2 = (TextView) contentView.findViewById(R.id.top_btn_two);
        TextView btn3 = (TextView) contentView.findViewById(R.id.bottom_btn);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
    }

    private void showDefaultJobState() {
        // Only prepares the loading popup and its animation; showLoadingPopup starts the animation
        // and shows it.
        loadingPopup = PopupWindowUtils.getLoadPopupWindow(getActivity());
        View contentView = loadingPopup.getContentView();
        loadingImage = (ImageView) contentView.findViewById(R.id.hint_image);
        TextView hintUpload = (TextView) contentView.findViewById(R.id.hint_text);

        hintUpload.setText(getString(R.string.ifund_loading_avatar));
        loadingImage.setBackgroundResource(R.drawable.ifund_loading_icon);
        loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.ifund_loading_animation);
    }

    private void initHintPopup() {
        hintPopup = PopupWindowUtils.getHintPopupWindow(getActivity());
        View contentView = hintPopup.getContentView();
        hintImage = (ImageView) contentView.findViewById(R.id.hint_image);
        hintText = (TextView) contentView.findViewById(R.id.hint_text);
    }

    private void showLoadingPopup() {
        loadingImage.startAnimation(loadingAnimation);// 开始动画
        loadingPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void showHintPopup() {
        // Posted to the UI handler because handleUploadResult may run off the main thread; the
        // popup is centred on the activity's decor view.
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                hintPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            }
        });
    }

    private void dismissHintPopupDelayed() {
        // Hides the result hint 1.5 s after onUploadDone; onDestroy clears this pending runnable
        // along with every other message.
        mUiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (hintPopup.isShowing()) {
                    hintPopup.dismiss();
                }
            }
        }, 1500);
    }

    private void showNicknameFragment() {
        // Replaces the R.id.content container with the nickname editor and adds it to the back
        // stack, so back returns to this page.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        NicknameUpdataFragment nicknameUpdata = new NicknameUpdataFragment();
        transaction.replace(R.id.content, nicknameUpdata);
        transaction.addToBackStack("nicknameUpdata");
        transaction.commit();
    }

    private void showAvatarChoiceDialog() {

        // Every opening of the popup fires a fresh upload-URL request with the web view cookie;
        // the popup is shown at once without waiting, and the reply is handled by
        // buildRequestParams.
        String cookie = CookieUpdateHelper.getWebViewHexinCookie();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cookie", cookie);
        RequestParams reqParam = new RequestParams();
        reqParam.params = params;
        reqParam.method = 1;
        reqParam.url = "https://t.fundapp.example/api.php?method=trace.getAvatarUploadUrl";
        RequestManager2.request(reqParam, this, getActivity(), true);

        // 居中显示
        choicePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * The reply's "result" field is itself a JSON string, so it is parsed a second time and the
     * nickname is read under the userId key, e.g. {"result":"{\"u1\":\"Nick\"}"} with userId "u1"
     * yields "Nick". Unparseable input at either step returns without touching the view.
     */
    private void parseNicknameResponse(String resultContent) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(resultContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj == null) {
            return;
        }
        String resultStr = obj.optString("result");

        JSONObject resultObj = null;
        try {
            resultObj = new JSONObject(resultStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (resultObj == null) {
            return;
        }
        final String nickname = resultObj.optString(userId);
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(nickname)) {
                    nicknameText.setText(nickname);
                    // The nickname is stored in the static FundTradeActivity.nickName only when it is
                    // non-empty. An empty one leaves the earlier value in place.
                    FundTradeActivity.nickName = nickname;
                } else {
                    nicknameText.setText(getString(R.string.ifund_ft_deafult_ch_str));
                }

            }
        });

    }

    /**
     * A missing or null errorCode counts as 0. The stored upload URL changes only when errorCode
     * is 0 and result is an object; otherwise the previous value is kept. JSON errors are printed
     * and swallowed.
     */
    public void buildRequestParams(String response) {
        if(TextUtils.isEmpty(response)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.isNull("errorCode") ? 0 : jsonObject.getInt("errorCode");
            JSONObject result = jsonObject.optJSONObject("result");
            if (errorCode == 0 && result != null) {
                avatarUploadUrl = result.optString("url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every outcome sets the hint text and icon and shows the hint popup on the UI thread. Only an
     * empty result, an unparseable body or a code other than -1 shows failure.
     */
    private void handleUploadResult(final String result) {
        if (TextUtils.isEmpty(result)) {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    hintText.setText(getString(R.string.ifund_upload_fail));
                    hintImage.setBackgroundResource(R.drawable.ifund_fail_icon);
                    showHintPopup();
                }
            });
        } else {
            JSONObject obj = null;
            try {
                obj = new JSONObject(result);
                // The keys are lowercased, so "errorcode" and "errormsg" are read; optInt yields 0
                // when the key is absent, which is shown as failure.
                int errorCode = obj.optInt("errorCode".toLowerCase());
                String errorMsg = obj.optString("errorMsg".toLowerCase());
                final String resultStr = obj.optString("result");
                // -1 is the only value shown as a successful upload.
                if(errorCode == -1){
                    mUiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            hintText.setText(getString(R.string.ifund_upload_success));
                            hintImage.setBackgroundResource(R.drawable.ifund_success_icon);
                            showHintPopup();
                        }
                    });
                }else{
                    mUiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            hintText.setText(getString(R.string.ifund_upload_fail));
                            hintImage.setBackgroundResource(R.drawable.ifund_fail_icon);
                            showHintPopup();
                        }
                    });
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
                mUiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        hintText.setText(getString(R.string.ifund_upload_fail));
                        hintImage.setBackgroundResource(R.drawable.ifund_fail_icon);
                        showHintPopup();
                    }
                });
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, so no posted show or delayed dismiss
        // touches the popups after the fragment is destroyed.
        mUiHandler.removeCallbacksAndMessages(null);
        if (hintPopup != null && hintPopup.isShowing()) {
            hintPopup.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The parent's click handling runs first; the ids below are then matched against this
        // page's views and the choice popup's buttons.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.left_btn) {
            onBackPressed();
        } else if (id == R.id.user_avatar) {
            showAvatarChoiceDialog();
        } else if (id == R.id.nickname_container) {
            showNicknameFragment();
        } else if (id == R.id.avatar_container) {
            // 显示头像选择窗口
            postEventMethod("myaccount_avatar_edit");
            showAvatarChoiceDialog();
        } else if (id == R.id.top_btn_one) {
            postEventMethod("myaccount_avatar_edit_album");
            choicePopup.dismiss();
            // The popup is dismissed before handing off to the system picker; the chosen file
            // returns through onNotifyImageReceivedSuccess.
            ImageSelectManager.getInstance().requestSysteImageSelect(getActivity());
        } else if (id == R.id.top_btn_two) {
            postEventMethod("myaccount_avatar_edit_takepic");
            choicePopup.dismiss();
            // The shot returns through onNotifyCameraReceivedSuccess.
            CameraSelectManager.getInstance().requestSysteCameraSelect(getActivity());
        } else if (id == R.id.bottom_btn) {
            choicePopup.dismiss();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Records the back event and finishes the whole activity rather than popping the fragment,
        // and returns true to mark the press as handled.
        ActionTracker.track(pageName + ".fanhui");
        getActivity().finish();
        return true;
    }

    @Override
    public void onData(byte[] data, String url) {
        // A null body shows the generic response error toast for either request.
        if (data == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.ifund_ft_response_error_tip), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Replies that arrive after the fragment is detached are dropped, since the
                // parsers use resources and views.
                if(isAdded()){
                    final String content = new String(data, "UTF-8");
                    // Both checks run independently, telling the two replies apart by the method
                    // name contained in the request URL.
                    if (url.contains("https://t.fundapp.example/api.php?method=trace.getAvatarUploadUrl")) {
                        buildRequestParams(content);
                    }

                    if (url.contains("https://t.fundapp.example/api.php?method=user.getNickname")) {
                        parseNicknameResponse(content);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Request errors are ignored, so a failed upload-URL request leaves avatarUploadUrl as it was.
     */
    @Override
    public void onError(Object error, String errorMsg) {
    }

    @Override
    public void onNotifyImageReceivedSuccess(final String filePath) {
        // The extension after the last dot must exactly match an allowed suffix, case-sensitively:
        // "a.jpeg" passes, "a.JPG" and "a.png" are rejected, and a name with no dot or ending in a
        // dot goes to the else branch with the same error toast.
        int index = filePath.lastIndexOf('.');
        boolean isAllowed = false;
        if(index > -1 && index < filePath.length() -1){
            String suffix = filePath.substring(index +1); 
            for(int i = 0; i < allowedImageSuffixes.length;i ++){
                if(allowedImageSuffixes[i].equals(suffix)){
                    isAllowed = true;
                    break;
                }
            }
            if(!isAllowed){
                ToastUtil.makeText(getActivity(), getResources().getText(R.string.ifund_str_file_error), Toast.LENGTH_SHORT, 4)
                .show();
                return;
            }
            
            if (filePath == null || "".equals(filePath)) {
                return;
            }
            // Decoded with sampling toward 320x320; if decoding fails nothing is compressed or
            // uploaded.
            Bitmap bitmap = BitmapUtils.decodeSampleBitmapFromFile(filePath, 320, 320);
            if (bitmap != null) {
                // The file is rewritten before upload, so the uploader reads the compressed
                // version when the original was large.
                compressBitmapToFile(bitmap, filePath);
                FileUploadUtils.getInstance().uploadFile(filePath, "file", avatarUploadUrl, null);
                // Recycled right after uploadFile returns; the uploader is given the file path,
                // not this bitmap.
                bitmap.recycle();
            }
        }else{
            ToastUtil.makeText(getActivity(), getResources().getText(R.string.ifund_str_file_error), Toast.LENGTH_SHORT, 4)
            .show();
        }
        
    }

    // 文件超过512KB时以JPEG质量20重新写入
    private void compressBitmapToFile(Bitmap bitmap, String path) {

        File targetFile = new File(path);
        // 512 KB is 524288 bytes; a file of exactly that size or smaller is left untouched.
        long fileMaxLength = 512 * 1024;
        if (targetFile.length() <= fileMaxLength || targetFile == null) {
            return;
        }
        // The original is deleted and recreated, then overwritten with the decoded bitmap as a
        // JPEG at quality 20, keeping the same path and name.
        targetFile.delete();

        FileOutputStream fileOutputStream = null;
        try {
            targetFile.createNewFile();
            fileOutputStream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, fileOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed even when compressing or creating the file threw.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onNotifyImageReceivedFail() {

    }

    @Override
    public void onNotifyCameraReceivedSuccess(String filePath) {
        // Unlike the album path, no suffix check is made; any non-empty path is decoded,
        // compressed if large and uploaded.
        if (!TextUtils.isEmpty(filePath)) {
            Bitmap bitmap = BitmapUtils.decodeSampleBitmapFromFile(filePath, 320, 320);
            if (bitmap != null) {
                compressBitmapToFile(bitmap, filePath);
                FileUploadUtils.getInstance().uploadFile(filePath, "file", avatarUploadUrl, null);
                bitmap.recycle();
            }
        }
    }

    @Override
    public void onNotifyCameraReceivedFail() {

    }


    @Override
    public void onUploadDone(int responseCode, String result) {
        // Hides the loading popup first, then shows the result hint, then schedules its dismissal
        // 1.5 s later.
        loadingPopup.dismiss();
        handleUploadResult(result);
        dismissHintPopupDelayed();
    }

    @Override
    public void onUploadProcess(long uploadSize) {
    }

    @Override
    public void initUpload(long fileSize) {
        // Called by the uploader at the start of an upload, which is the only place the loading
        // popup and its animation are started.
        showLoadingPopup();
    }


}
