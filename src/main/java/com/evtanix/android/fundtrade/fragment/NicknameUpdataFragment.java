/*
 * Lets the user change their nickname. The input starts with the nickname held statically on
 * FundTradeActivity, and a text watcher shows the clear button only while the field has text.
 * Tapping the title bar's right text runs checkNicknameInput, which checks the network, emptiness,
 * a length of 2 to 10, the allowed characters and whether the name is unchanged. Only if all
 * checks pass does requestModifyNickname send the request with the cookie. The reply reaches
 * onData, is decoded as UTF-8 and goes to handleModifyResult, which posts UI work to mUiHandler
 * and shows a hint popup that dismissHintPopupDelayed closes after 1500 ms.
 */
package com.evtanix.android.fundtrade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.PopupWindowUtils;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.businuss.CookieUpdateHelper;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.NetworkChecker;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;

/**
 *修改用户昵称
 *
 */
public class NicknameUpdataFragment extends BaseFragment implements View.OnClickListener, RequestCallback {
    /** 标题栏 */
    private TitleBar titleBar;

    /** 昵称修改提示框 */
    private PopupWindow hintPopupWindow;

    /** 昵称修改输入框 */
    private EditText nicknameInput;

    /** 输入框的一键清空按钮 */
    private ImageView clearButton;

    /** 提示文本 */
    private TextView hintText;

    /** 提示图标 */
    private ImageView hintImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In dynamic-load mode getActivity() returns the proxy, so the plugin activity behind it
        // is fetched before the FundTradeActivity type check.
        Activity activity = getActivity();
        if (DynamicLoadHelper.isDynamicLoad()) {
            activity = (Activity) DynamicLoadHelper.getPluginActivity((DLFragmentActivityProxy) activity);
        }
        if (!(activity instanceof FundTradeActivity)) {
            //宿主不是FundTradeActivity时交给辅助类处理
            FundTradeHelper.handleEvent(Integer.valueOf(8), activity);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View viewContent = inflater.inflate(R.layout.ifund_personal_center_nickname_setting, null);
        // Views are bound before setListeners attaches listeners to them, and initHintPopupWindow
        // fills hintText and hintImage, which every later result branch writes to.
        bindViews(viewContent);
        initHintPopupWindow();
        setListeners();
        return viewContent;
    }

    /**
     * 绑定UI
     * @param content
     */
    private void bindViews(View content) {
        titleBar = (TitleBar) content.findViewById(R.id.title_bar);
        nicknameInput = (EditText) content.findViewById(R.id.nickname_input);
        clearButton = (ImageView) content.findViewById(R.id.nickname_clear);

        // The field is prefilled only when a nickname is already known. This setText runs before
        // the watcher is attached, so it does not change the clear button's visibility.
        String userName = FundTradeActivity.nickName;
        if(!TextUtils.isEmpty(userName)){
            nicknameInput.setText(userName);
        }
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        nicknameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText("") from the clear button, so clearing
                // the field also hides the button.
                if (TextUtils.isEmpty(nicknameInput.getText().toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        clearButton.setOnClickListener(this);
        titleBar.setLeftBtnOnClickListener(this);
        titleBar.setRightTextViewOnClickListener(this);
    }

    /**
     * 初始化提醒窗口
     */
    private void initHintPopupWindow() {
        // The popup is built once per view creation and reused for every success and failure hint;
        // only its text and icon change.
        hintPopupWindow = PopupWindowUtils.getHintPopupWindow(getActivity());
        View hintPopupWindowContentView = hintPopupWindow.getContentView();
        hintText = (TextView) hintPopupWindowContentView.findViewById(R.id.hint_text);
        hintImage = (ImageView) hintPopupWindowContentView.findViewById(R.id.hint_image);
    }

    /**
     * 显示提示弹窗
     */
    private void showHintPopupWindow() {
        View decorView = getActivity().getWindow().getDecorView();
        // Anchored on the decor view, centered, with zero offsets.
        hintPopupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
    }

    /**
     * 发送网络请求修改用户自定义昵称
     */
    private void requestModifyNickname(){
        StringBuilder url = new StringBuilder();
        String cookie = CookieUpdateHelper.getWebViewHexinCookie();
        // The nickname goes in as a query parameter. onData later recognises this reply by the
        // same address prefix.
        url.append("https://t.api.example/api.php?method=user.modifyNickname").append("&")
           .append("nickname=").append(nicknameInput.getText().toString());

        RequestParams requestParams = new RequestParams();
        requestParams.requestType = 0;
        requestParams.cookie = cookie;
        requestParams.url = url.toString();
        // This fragment is passed as the callback, so the reply arrives in onData, or in onError
        // on failure.
        RequestManager2.request(requestParams, this, getActivity(), true);

    }

    /**
     * 处理修改昵称请求返回
     * @param obj
     */
    private void handleModifyResult(String obj) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the body does not parse, jo stays null and errorCode becomes 0, which takes the
        // failure branch; optInt also gives 0 when the key is missing. Example: {"errorCode":-16}
        // shows the success hint and leaves the screen, and -15 shows the "already exists" toast.
        int errorCode = jo == null ? 0 : jo.optInt("errorCode");
        if (-16 == errorCode) {
            final String success = getResources().getString(R.string.ifund_nick_updata_success);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    hintText.setText(success);
                    hintImage.setBackgroundResource(R.drawable.ifund_success_icon);
                    Utils.closeKeyBoard(getActivity(), nicknameInput);
                    // The hint is shown first, and then onBackPressed closes the keyboard and
                    // leaves the screen.
                    NicknameUpdataFragment.this.showHintPopupWindow();
                    NicknameUpdataFragment.this.onBackPressed();
                }
            });
            // The dismiss is scheduled after the show runnable on the same handler, so it lands
            // 1500 ms after the hint appears.
            dismissHintPopupDelayed();

        } else if(-15 == errorCode){
            //昵称已存在
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), getString(R.string.ifund_nick_name_already), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            //失败
            final String fail = getResources().getString(R.string.ifund_nick_updata_fail);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    hintText.setText(fail);
                    hintImage.setBackgroundResource(R.drawable.ifund_fail_icon);
                    showHintPopupWindow();
                }
            });
            dismissHintPopupDelayed();
        }
        
    }

    /**
    * 判断是否是合法昵称
    *
    * @param orgnStr 待检测字符串
    * @return boolean 是返回true，不是返回false
     */
    private boolean isNicknameValid(String orgnStr) {
        // Allows ASCII letters, digits and ideographs from U+4E00 to U+9FA5. The + needs at least
        // one character, so an empty string fails.
        String pattern = "^[a-zA-Z0-9\u4e00-\u9fa5]+$";     //只允许字母、数字和中文
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(orgnStr);
        return m.matches();
    }

    /**
     * 检查昵称输入是否幅合要求
     * @return
     */
    private boolean checkNicknameInput(){
        // The network is checked first, so the user sees the timeout toast even for an empty or
        // invalid name.
        if (!NetworkChecker.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), this.getString(R.string.ifund_timeout_tips),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        String nickname = nicknameInput.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(getActivity(), getString(R.string.ifund_nick_empty),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        // The length counts UTF-16 chars, and each allowed ideograph is one char. So "ab" passes,
        // while "a", an 11-character name, and "ab_c" (because of the underscore) all fail.
        if (nickname.length() > 10 || !isNicknameValid(nickname) || nickname.length() < 2) {
            Toast.makeText(getActivity(), getString(R.string.ifund_nick_inlegal),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        // An unchanged name is treated as a success without any request. It returns false so
        // onClick sends nothing, but it still shows the success hint and leaves the screen.
        if (!TextUtils.isEmpty(FundTradeActivity.nickName)
                && FundTradeActivity.nickName.equals(nickname)) {
            final String success = getResources().getString(R.string.ifund_updata_success);
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    hintText.setText(success);
                    hintImage.setBackgroundResource(R.drawable.ifund_success_icon);
                    Utils.closeKeyBoard(getActivity(), nicknameInput);
                    showHintPopupWindow();
                    onBackPressed();
                }
            });

            dismissHintPopupDelayed();
            return false;
        }
        
        return true;
    }

    /**
     * 延迟关闭提示弹窗
     */
    private void dismissHintPopupDelayed(){
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Does nothing if the popup was already dismissed or never shown.
                if (hintPopupWindow.isShowing()) {
                    hintPopupWindow.dismiss();
                }
            }
        }, 1500);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUiHandler.removeCallbacks(null);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id picks the action.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.nickname_clear) {
            nicknameInput.setText("");
        } else if (id == R.id.left_btn) {
            onBackPressed();
        } else if (id == R.id.right_text) {
            // The event is recorded on every confirm tap, before validation.
            postEventMethod("myaccount_nickname_edit");
            //确定
            if(checkNicknameInput()){
                requestModifyNickname();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        Utils.closeKeyBoard(getActivity(), nicknameInput);
        // With an empty back stack there is no earlier fragment to return to, so the activity
        // itself finishes.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            // 没有Fragment,直接销毁掉Activity
            getActivity().finish();
        } else {
            // 还有Fragment,从BackStack栈中出栈
            getFragmentManager().popBackStack();
        }
        // Returns true to report that the back press was handled.
        return true;
    }

    @Override
    public void onData(byte[] data, String url) {
        // A null body means no usable reply, so only the error toast is shown.
        if (data == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.ifund_ft_response_error_tip), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // UTF-8 is always supported by Java, so the catch below does not trigger for this
                // charset.
                String str = new String(data, "UTF-8");
                // Only replies from the modify-nickname address are handled; any other URL is
                // ignored.
                if (url.contains("https://t.api.example/api.php?method=user.modifyNickname")) {
                    //修改昵称返回
                    handleModifyResult(str);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request failures produce no user feedback here.
     */
    @Override
    public void onError(Object error, String url) {
        
    }
}
