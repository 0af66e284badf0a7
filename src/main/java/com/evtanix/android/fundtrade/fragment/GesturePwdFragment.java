/*
 * Runs the gesture-password screen in five modes: setting a pattern on first use, turning gestures
 * on, turning them off, changing the pattern, and unlocking with it. onCreate reads the mode from
 * the arguments and the stored completion flag. onCreateView then shows the matching header and
 * footer layouts and calls one show method. That method builds a single GesturePwdContentView, and
 * the view's match and mismatch callbacks do the real work. The stored pattern, the use flag and
 * the failure count live in the sp_hexin_new preferences, which other screens and the static
 * callback in RequestManager2 share. After five failed attempts, or a forgotten pattern, the
 * gesture and login state are cleared and the user is sent to a login flow.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.cbas.IFundCbas;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.view.GesturePwdContentView;
import com.evtanix.android.fundtrade.view.GesturePwdDrawl;
import com.evtanix.android.fundtrade.view.GesturePwdShortView;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import unnamed.ActivityTracker;
import unnamed.StatusBarStyle;
import unnamed.DynamicLoadHelper;
import unnamed.WebViewLauncher;
import unnamed.GestureManager;
import unnamed.ActionTracker;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;

/** 手势密码相关页面 */
public class GesturePwdFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The show methods switch these head and bottom layouts between VISIBLE and GONE, so each mode
     * leaves exactly one of the three headers visible. In the set flows, setBottomLayout also
     * becomes the restart button after two drawings differ.
     */
    private RelativeLayout unlockHeadLayout = null;
    private LinearLayout setHeadLayout = null;
    private LinearLayout modifyHeadLayout = null;
    private RelativeLayout unlockBottomLayout = null;
    private RelativeLayout setBottomLayout = null;
    /** 手势密码视图 */
    private FrameLayout contentLayout = null;
    /**
     * accountNameText shows the masked account name, and scaleView shrinks it on the first unlock
     * error. errorTipText is where unlock failures report how many tries remain.
     */
    private TextView accountNameText = null;
    private TextView errorTipText = null;
    /** 忘记密码 */
    private TextView forgetPwdText = null;
    /** 使用其他方式 */
    private TextView useOtherText = null;
    /** 设置手势密码头部 返回按钮 */
    private ImageView setLeftBtn = null;
    /**
     * setTitleText reads either set or modify, depending on the caller. setSkipText is shown only
     * in the first-time set flow, and onDestroyView checks its visibility to decide whether the
     * user left setup unfinished.
     */
    private TextView setTitleText = null;
    private TextView setSkipText = null;
    /** 设置手势密码头部 提示信息 */
    private TextView setHeadTipText = null;
    private TextView setBottomText = null;
    /** 修改手势密码头部 标题 */
    private TextView modifyTitleText = null;
    /**
     * In the close and modify flows, modifyTipText doubles as the error label; its prompt is
     * replaced by the remaining attempt count.
     */
    private TextView modifyTipText = null;
    /** 修改手势密码头部 返回按钮 */
    private ImageView modifyLeftBtn = null;
    /**
     * Built lazily by whichever show method runs first and attached to contentLayout. Every show
     * method skips construction while this field is non-null. For that reason, the modify flow
     * recycles it and sets it to null before switching to the set layout.
     */
    private GesturePwdContentView gesturePwdContentView = null;
    /**
     * Preview of the first drawing in the set flows. reSetShortView receives either the first
     * pattern or an empty string to clear the preview.
     */
    private GesturePwdShortView gesturePwdShortView = null;
    /**
     * leftBtn and scanHintText are made visible only by the unlock layout, and only when
     * pageProcess is goto_syb.
     */
    private ImageView leftBtn = null;
    private TextView scanHintText = null;

    /** 设置手势密码流程中，第一次绘制的密码 */
    private String firstPattern = "";
    /** 是否已经执行过缩放动画 */
    private boolean errorAnimationShown = false;
    /** 是否设置过手势密码 */
    private boolean gesturePwdSetComplete = false;
    /** 手势功能状态：0=默认(已设置则解锁，否则设置)，1=开启手势密码，2=关闭手势密码，3=修改手势密码，4=手势密码解锁 */
    private int gesturePwdProcess = 0;
    /**
     * Kept so that onDestroyView can dismiss the lockout dialog shown by handleErrorCount. Each
     * lockout creates a new dialog and overwrites this reference.
     */
    private Dialog errorDialog = null;
    /**
     * Taken from the arguments. The value goto_syb changes where success, skip and login lead.
     */
    private String pageProcess;
    /**
     * Used for every instanceof FundTradeActivity check in this class. In plugin mode it holds the
     * plugin activity, not the object getActivity returns.
     */
    private Activity hostActivity;
    /**
     * Status bar spacer that setupTitleBar resizes and colours.
     */
    private View titleBarContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        // In plugin mode the fragment's activity is the DLFragmentActivityProxy. hostActivity is
        // replaced with what DynamicLoadHelper.getPluginActivity returns for that proxy, so the
        // FundTradeActivity checks below and in the callbacks test that activity, not the proxy.
        if (DynamicLoadHelper.isPluginMode()) {
            hostActivity = (Activity)DynamicLoadHelper.getPluginActivity((DLFragmentActivityProxy) hostActivity);
        }
        // Hosts other than FundTradeActivity hide the navigation first; the mode branches below
        // may show it again.
        if (!(hostActivity instanceof FundTradeActivity)) {
            FundTradeHelper.setNavigationVisibility(View.GONE, hostActivity);
        }
        // Read before the arguments because mode 0 uses it to choose between unlock and set.
        gesturePwdSetComplete = IfundSPConfig.getBoolean("sp_hexin_new", "set_guesture_pwd_complete");
        Bundle bundle = getArguments();
        if (null != bundle) {
            gesturePwdProcess = bundle.getInt("gesture_pwd_process");
            pageProcess = bundle.getString("page_process");
        }
        // Mode 0 picks its page from the stored flag. Every other mode forces
        // gesturePwdSetComplete to false, so onCreateView dispatches on gesturePwdProcess instead
        // of going straight to unlock. For example, mode 3 with a pattern already stored still
        // reaches the modify view.
        if (gesturePwdProcess == 0) {
            if (gesturePwdSetComplete) {
                // 用户已经开启过手势密码(set_guesture_pwd_complete==true)，打开页面检查手势密码信息
                pageName = "func_login_gesture";
                FundTradeHelper.setNavigationVisibility(View.VISIBLE, hostActivity);
            } else {
                // 用户没有单独开启过手势密码(set_guesture_pwd_complete==false)，打开页面让用户设置手势密码
                pageName = "func_login_gesture_set";
                FundTradeHelper.setNavigationVisibility(View.GONE, hostActivity);
            }
        } else {
            // Non-default modes always hide the navigation and track under the set page name, even
            // unlock mode 4.
            FundTradeHelper.setNavigationVisibility(View.GONE, hostActivity);
            pageName = "func_login_gesture_set";
            gesturePwdSetComplete = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_ft_gesture_pwd_layout, container, false);
        titleBarContainer = view.findViewById(R.id.title_bar_container);
        contentLayout = (FrameLayout) view.findViewById(R.id.ft_gesture_pwd_layout);
        unlockHeadLayout = (RelativeLayout) view.findViewById(R.id.ft_gesture_pwd_unlock_head_layout);
        setHeadLayout = (LinearLayout) view.findViewById(R.id.ft_gesture_pwd_set_head_layout);
        modifyHeadLayout = (LinearLayout) view.findViewById(R.id.ft_gesture_pwd_modify_head_layout);
        unlockBottomLayout = (RelativeLayout) view.findViewById(R.id.ft_gesture_pwd_unlock_bottom_layout);
        setBottomLayout = (RelativeLayout) view.findViewById(R.id.ft_gesture_pwd_set_bottom_layout);
        accountNameText = (TextView) view.findViewById(R.id.ft_gesture_pwd_account_name);
        errorTipText = (TextView) view.findViewById(R.id.ft_gesture_pwd_error_tip);
        forgetPwdText = (TextView) view.findViewById(R.id.ft_gesture_forget_pwd_text);
        useOtherText = (TextView) view.findViewById(R.id.ft_gesture_pwd_use_other_text);
        setLeftBtn = (ImageView) view.findViewById(R.id.ft_gesture_pwd_set_left_btn);
        setTitleText = (TextView) view.findViewById(R.id.ft_gesture_pwd_set_title_text);
        setSkipText = (TextView) view.findViewById(R.id.ft_gesture_pwd_set_skip_text);
        setHeadTipText = (TextView) view.findViewById(R.id.ft_gesture_pwd_set_head_tip_text);
        setBottomText = (TextView) view.findViewById(R.id.ft_gesture_pwd_set_bottom_text);
        gesturePwdShortView = (GesturePwdShortView) view.findViewById(R.id.ft_gesture_pwd_set_head_short_view);
        modifyTitleText = (TextView) view.findViewById(R.id.ft_gesture_pwd_modify_title_text);
        modifyTipText = (TextView) view.findViewById(R.id.ft_gesture_pwd_modify_tip_text);
        modifyLeftBtn = (ImageView) view.findViewById(R.id.ft_gesture_pwd_modify_left_btn);
        leftBtn = (ImageView) view.findViewById(R.id.left_btn);
        scanHintText = (TextView) view.findViewById(R.id.scan_hint);
        // Only the back buttons get listeners here. The forget, use-other and skip texts are wired
        // by the show methods that display them, so clicks on them reach onClick only in those
        // modes.
        modifyLeftBtn.setOnClickListener(this);
        setLeftBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        // The flag is true only in mode 0 with a stored pattern, so that path and mode 4 both
        // unlock against the stored pattern. A mode outside 0 to 4 shows no flow and leaves
        // gesturePwdContentView null.
        if (gesturePwdSetComplete) {
            showUnlockLayout(IfundSPConfig.getString("sp_hexin_new",
                    "gusture_pwd"));
        } else {
            if (gesturePwdProcess == 0) {
                showSetLayout(0);
            } else if (gesturePwdProcess == 1) {
                showSetGesturePwdView();
            } else if (gesturePwdProcess == 2) {
                showCloseGesturePwdView();
            } else if (gesturePwdProcess == 3) {
                showModifyGesturePwdView();
            } else if (gesturePwdProcess == 4) {
                showUnlockLayout(IfundSPConfig.getString("sp_hexin_new",
                        "gusture_pwd"));
            }
        }
        // Runs after the mode is chosen, because the bar colour depends on gesturePwdSetComplete
        // and gesturePwdProcess.
        setupTitleBar();
        return view;
    }

    private void setupTitleBar() {
        // Below KitKat nothing changes. Otherwise the spacer gets full width and the status bar
        // height. It is dark for unlock (a stored pattern in mode 0, or mode 4) and red for the
        // set, open, close and modify flows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    ActivityTracker.getStatusBarHeight(getContext()));
            titleBarContainer.setLayoutParams(layoutParams);

            if (gesturePwdSetComplete || gesturePwdProcess == 4) {
                titleBarContainer.setBackgroundColor(
                        getContext().getResources().getColor(R.color.ifund_color_222C3E));
            } else {
                titleBarContainer.setBackgroundColor(
                        getContext().getResources().getColor(R.color.ifund_title_bar_background_red));
            }

            ActivityTracker.applyStatusBarStyle(getActivity(), StatusBarStyle.DEFAULT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A visible skip text means the first-time set layout is showing, that is, mode 0 without
        // a stored pattern. If use_gesture_pwd still reads -1, it is stored as 0, as the skip
        // dialog does. Outside FundTradeActivity, the content area is then replaced with
        // MyAccountFragment.
        if (setSkipText != null && setSkipText.getVisibility() == View.VISIBLE) {
            int gesturePwdLoginState = IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd");
            if (gesturePwdLoginState == -1) {
                IfundSPConfig.saveValue(getActivity(), "use_gesture_pwd", 0, "sp_hexin_new");
                if (!(hostActivity instanceof FundTradeActivity)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("process", "myaccount");
                    // commitAllowingStateLoss is used because this runs during view teardown,
                    // which can come after the activity has saved its state; a plain commit would
                    // throw there.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    MyAccountFragment myAccount = new MyAccountFragment();
                    myAccount.setArguments(bundle);
                    transaction.replace(R.id.content, myAccount);
                    transaction.commitAllowingStateLoss();
                }
            }
        }
        // The lockout dialog is dismissed so it does not outlive the view. errorAnimationShown is
        // reset so that a rebuilt view scales the account name again on its first error.
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        errorAnimationShown = false;
        if (gesturePwdShortView != null) {
            gesturePwdShortView = null;
        }
        // recycleRes is called and the field dropped. Because the show methods build a content
        // view only when the field is null, a recreated view gets a fresh one.
        if (gesturePwdContentView != null) {
            gesturePwdContentView.recycleRes();
            gesturePwdContentView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after onDestroyView in the fragment lifecycle, passing the current activity to
        // GestureManager.
        GestureManager.onPageDestroy(getActivity());
    }

    @Override
    public void onClick(View v) {
        // The forget and use-other clicks each log a tracking action named after pageName before
        // acting. Both header back buttons and left_btn lead to onBackPressed.
        int viewId = v.getId();
        if (viewId == R.id.ft_gesture_forget_pwd_text) {
            IFundCbas.builder().context(getContext())
                    .actionName(pageName.concat(".forget")).build().execute();
            showForgetPwdDialog();
        } else if (viewId == R.id.ft_gesture_pwd_use_other_text) {
            IFundCbas.builder().context(getContext())
                    .actionName(pageName.concat(".login")).toPage("func_login").build().execute();
            exitToLogin();
        } else if (viewId == R.id.ft_gesture_pwd_set_skip_text) {
            showSkipSetDialog();
        } else if (viewId == R.id.ft_gesture_pwd_set_left_btn || viewId == R.id.ft_gesture_pwd_modify_left_btn) {
            onBackPressed();
        } else if (viewId == R.id.left_btn) {
            onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Logs the back event and always consumes it. The activity is tested through
        // Utils.getActivityPlugin rather than hostActivity. A FundTradeActivity host is finished;
        // any other host only pops this fragment off the back stack.
        ActionTracker.onEvent(pageName + ".fanhui");
        if (Utils.getActivityPlugin(getActivity()) instanceof FundTradeActivity) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
        return true;
    }

    /**
     * 根据bundle获取账号信息
     *
     * @param bundle bundle
     * @return 账户
     */
    private String getAccountName(Bundle bundle) {
        // Returns an empty string for a null bundle. A bundle without accountName gives null from
        // getString, which maskAccount also turns into an empty string.
        String accountName = "";
        if (null != bundle) {
            accountName = bundle.getString("accountName");
        }
        return accountName;
    }

    // 忘记密码dialog
    private void showForgetPwdDialog() {
        // Confirming re-login runs resetAndGoLogin, which erases the stored pattern, so a new one
        // has to be set after logging in. Cancel only logs the action and closes the dialog.
        new AlertDialog.Builder(getActivity()).setMessage("忘记手势密码，需登录后重新设置手势密码")
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IFundCbas.builder().context(getContext())
                                .actionName(pageName.concat(".forget.login")).toPage("func_login").build().execute();
                        resetAndGoLogin();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IFundCbas.builder().context(getContext())
                        .actionName(pageName.concat(".forget.quxiao")).build().execute();
                dialog.dismiss();
            }
        }).create().show();
    }

    // 跳过设置
    private void showSkipSetDialog() {
        // Giving up stores use_gesture_pwd as 0, so onDestroyView no longer sees -1 and does not
        // swap in MyAccountFragment a second time. With goto_syb the activity finishes.
        // Separately, a FundTradeActivity host finishes, and any other host gets
        // MyAccountFragment. Continuing only closes the dialog.
        new AlertDialog.Builder(getActivity()).setMessage("您可在“我的资产-设置-开启手势密码”进行设置")
                .setNegativeButton("放弃设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IFundCbas.builder().context(getContext())
                                .actionName("func_login_gesture_set.skip").toPage("seat_null").build().execute();
                        IfundSPConfig.saveValue(getActivity(), "use_gesture_pwd", 0,
                                "sp_hexin_new");
                        if ("goto_syb".equals(pageProcess)) {
                            getActivity().finish();
                        }
                        if (hostActivity instanceof FundTradeActivity) {
                            getActivity().finish();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("process", "myaccount");
                            FragmentTransaction transaction = getActivity()
                                    .getSupportFragmentManager().beginTransaction();
                            MyAccountFragment myaccount = new MyAccountFragment();
                            myaccount.setArguments(bundle);
                            transaction.replace(R.id.content, myaccount);
                            transaction.commitAllowingStateLoss();
                        }
                    }
                }).setPositiveButton("继续设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void resetAndGoLogin() {
        // Does nothing once the fragment is detached. The gesture, the login state and the account
        // cache are cleared, and the finish broadcast is sent, before gotoLoginPage runs, since
        // that call may finish the activity.
        if (getActivity() != null) {
            clearGesturePwd();
            FundTradeHelper.clearLoginState(getActivity());
            FundTradeHelper.clearAccountCache();
            sendFinishBroadcast();
            gotoLoginPage();
        }
    }

    private void gotoLoginPage() {
        // With goto_syb, the current activity finishes and the syb_gesture_login web page opens.
        // Every other case starts IFundTabActivity with process goto_login through
        // DynamicLoadHelper, without finishing the current activity.
        if ("goto_syb".equals(pageProcess)) {
            getActivity().finish();
            WebViewLauncher.open((Context) getActivity(), "syb_gesture_login");
        } else {
            Intent it = new Intent(getActivity(), IFundTabActivity.class);
            it.putExtra("process", "goto_login");
            DynamicLoadHelper.startActivity(getContext(), it);
        }
    }

    /** 用其他方式登录，发广播关闭相关页面 */
    private void exitToLogin() {
        // Unlike resetAndGoLogin, this keeps the stored gesture pattern. Only the login state and
        // the account cache are cleared, inside navigateToLoginFragment.
        sendFinishBroadcast();
        navigateToLoginFragment();
    }

    private void sendFinishBroadcast() {
        Intent intent = new Intent();
        // Sent through getActivity(), so it needs the fragment to be attached. Receivers elsewhere
        // that registered this action get it.
        intent.setAction("com.evtanix.android.fundtrade.fragment.BuyFundDetailsFragment.FINISH_ACTION");
        getActivity().sendBroadcast(intent);
    }

    private void navigateToLoginFragment() {
        // Login state is cleared before the host is checked. In FundTradeActivity, jump_process
        // first opens fund trade home, fund value or home, and then gotoLoginPage always runs;
        // with no arguments, nothing navigates at all. Other hosts replace the content area with a
        // LoginFragment whose process is login_myaccount.
        if (getActivity() != null) {
            FundTradeHelper.clearLoginState(getActivity());
            FundTradeHelper.clearAccountCache();
            if (hostActivity instanceof FundTradeActivity) {
                if (getArguments() != null) {
                    String jumpProcess = getArguments().getString("jump_process");
                    if ("fundtradehome".equals(jumpProcess)) {
                        FundTradeHelper.gotoFundTradeHome(getActivity());
                    } else if ("fundvalue".equals(jumpProcess)) {
                        FundTradeHelper.gotoFundValue(getActivity());
                    } else if ("home_gesture".equals(jumpProcess)) {
                        FundTradeHelper.gotoHome(getActivity());
                    }
                    gotoLoginPage();
                }
            } else {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                Bundle bundle = new Bundle();
                bundle.putString("process", "login_myaccount");
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setArguments(bundle);
                transaction.replace(R.id.content, loginFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 清理手势密码相关设置：清除手势密码数据及使用手势密码的状态
     */
    private void clearGesturePwd() {
        // Sets the static reset flag before the stored pattern, use state and failure count are
        // removed, then clears the gesture held for the current account id.
        RequestManager2.gestureReset = true;
        IfundSPConfig.removeKey(getActivity(), "sp_hexin_new",
                "gusture_pwd");
        IfundSPConfig.removeKey(getActivity(), "sp_hexin_new",
                "gusture_pwd_fail");
        IfundSPConfig.removeKey(getActivity(), "sp_hexin_new",
                "use_gesture_pwd");
        GestureManager.clearGesture(getContext(), FundTradeHelper.getAccountId(getContext()));
    }

    // 开启/设置手势密码
    private void showSetLayout(int from) {
        // from is 3 only when called after the old pattern matched in the modify flow. Any other
        // value, here 0 from onCreateView, is the first-time set flow, with skip text and no back
        // button.
        unlockHeadLayout.setVisibility(View.GONE);
        unlockBottomLayout.setVisibility(View.GONE);
        setHeadLayout.setVisibility(View.VISIBLE);
        modifyHeadLayout.setVisibility(View.GONE);
        if (from == 3) {
            setTitleText.setText("修改手势密码");
            setLeftBtn.setVisibility(View.VISIBLE);
            setSkipText.setVisibility(View.GONE);
            setBottomText.setText("设置手势密码，防止他人未经授权查看");
        } else {
            setTitleText.setText("设置手势密码");
            setLeftBtn.setVisibility(View.GONE);
            setSkipText.setVisibility(View.VISIBLE);
            setBottomText.setText("设置手势密码，防止他人未经授权查看");
        }
        setBottomLayout.setVisibility(View.VISIBLE);
        setSkipText.setOnClickListener(this);
        // An existing content view is reused with the callback it was built with, so the from
        // value captured at its first build decides the success path.
        if (gesturePwdContentView == null) {
            gesturePwdContentView = new GesturePwdContentView(getActivity(), firstPattern,
                    new GesturePwdDrawl.GestureCallback() {
                        @Override
                        public void onPatternMatched(String pattern) {
                            IFundCbas.builder().context(getContext())
                                    .actionName(pageName + ".succ").toPage("seat_null").build().execute();
                            // On success the pattern is stored, setup is marked complete and
                            // gesture use is turned on, all before any navigation.
                            IfundSPConfig
                                    .saveValue(getActivity(), "gusture_pwd", pattern, "sp_hexin_new");
                            IfundSPConfig.saveValue(getActivity(), "set_guesture_pwd_complete", true,
                                    "sp_hexin_new");
                            IfundSPConfig.saveValue(getActivity(), "use_gesture_pwd", 1,
                                    "sp_hexin_new");
                            // Modify success closes the page by finishing or popping. First-time
                            // set finishes only for goto_syb or a FundTradeActivity host;
                            // otherwise this callback does no navigation.
                            if (from == 3) {
                                Toast.makeText(getActivity(), "成功修改手势密码", Toast.LENGTH_SHORT).show();
                                if (hostActivity instanceof FundTradeActivity) {
                                    getActivity().finish();
                                } else {
                                    getFragmentManager().popBackStack();
                                }
                            } else {
                                Toast.makeText(getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
                                if ("goto_syb".equals(pageProcess)) {
                                    getActivity().finish();
                                }
                                if (hostActivity instanceof FundTradeActivity) {
                                    getActivity().finish();
                                }
                            }
                            // The static callback, if one is registered, learns the new pattern
                            // only after navigation has started.
                            if (RequestManager2.getGestureCallback() != null) {
                                RequestManager2.getGestureCallback().onPatternMatched(pattern);
                            }
                        }

                        @Override
                        public void onPatternMismatched(String pattern) {
                            // An empty firstPattern means this was the first drawing. A drawing
                            // shorter than GesturePwdDrawl.MIN_POINTS, measured by the pattern
                            // string's length, is rejected with a red, shaking tip. A long enough
                            // drawing becomes firstPattern and is previewed, so the next mismatch
                            // counts as a differing second drawing.
                            if ("".equals(firstPattern)) { // 第一次设置
                                if (pattern.length() < GesturePwdDrawl.MIN_POINTS) {
                                    IFundCbas.builder().context(getContext())
                                            .actionName(pageName + ".error").build().execute();
                                    setHeadTipText.setText("至少连接4个点，请重新绘制");
                                    setHeadTipText.setTextColor(Color.rgb(0xff, 0x44, 0x33));
                                    shakeView(setHeadTipText);
                                } else {
                                    setHeadTipText.setText("再次绘制图案");
                                    setHeadTipText.setTextColor(Color.rgb(0x5c, 0x64, 0x74));
                                    gesturePwdShortView.reSetShortView(pattern);
                                    firstPattern = pattern;
                                }
                            } else { // 第二次设置，并且第二次设置不一致
                                // The second drawing differed. firstPattern is kept, and the
                                // bottom layout becomes a restart button. Tapping it clears
                                // firstPattern, the preview and the content view, returning to the
                                // first-drawing state with neutral grey text.
                                IFundCbas.builder().context(getContext())
                                        .actionName(pageName + ".error").build().execute();
                                setHeadTipText.setText("两次绘制不一致，请重新绘制");
                                setHeadTipText.setTextColor(Color.rgb(0xff, 0x44, 0x33));
                                shakeView(setHeadTipText);
                                setBottomText.setText("重新设置手势");
                                setBottomLayout.setClickable(true);
                                setBottomLayout.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        setHeadTipText.setText("绘制解锁图案");
                                        setHeadTipText.setTextColor(Color
                                                .rgb(0x5c, 0x64, 0x74));
                                        setBottomText.setText("设置手势密码，防止他人未经授权查看");
                                        setBottomText.setTextColor(Color.rgb(
                                                0x5c, 0x64, 0x74));
                                        setBottomLayout.setClickable(false);
                                        firstPattern = "";
                                        gesturePwdShortView.reSetShortView(firstPattern);
                                        gesturePwdContentView.resetGesturePwdContentView(firstPattern);
                                    }

                                });
                            }

                        }
                    });
        }
        // Attached on every call, including when an existing view is reused.
        gesturePwdContentView.setParentView(contentLayout);
    }

    private void showUnlockLayout(String gesturePwd) {
        unlockHeadLayout.setVisibility(View.VISIBLE);
        unlockBottomLayout.setVisibility(View.VISIBLE);
        modifyHeadLayout.setVisibility(View.GONE);
        setHeadLayout.setVisibility(View.GONE);
        setBottomLayout.setVisibility(View.GONE);
        // In the goto_syb flow, unlock also shows a back button and the scan hint.
        if ("goto_syb".equals(pageProcess)) {
            leftBtn.setVisibility(View.VISIBLE);
            scanHintText.setVisibility(View.VISIBLE);
        }
        forgetPwdText.setOnClickListener(this);
        useOtherText.setOnClickListener(this);
        // The account name comes from the arguments and is masked to its last character.
        String bundleAccount = getAccountName(getArguments());
        accountNameText.setText(maskAccount(bundleAccount));
        if (gesturePwdContentView == null) {
            gesturePwdContentView = new GesturePwdContentView(getActivity(), gesturePwd,
                    new GesturePwdDrawl.GestureCallback() {
                        @Override
                        public void onPatternMatched(String pattern) {
                            IFundCbas.builder().context(getContext())
                                    .actionName(pageName.concat(".succ")).toPage("seat_null").build().execute();
                            // 验证成功清空密码验证错误次数
                            IfundSPConfig.removeKey(getActivity(), "sp_hexin_new",
                                    "gusture_pwd_fail");
                            // On success the failure count is removed before the static callback
                            // runs. Navigation comes last.
                            if (RequestManager2.getGestureCallback() != null) {
                                RequestManager2.getGestureCallback().onPatternMatched(pattern);
                            }
                            // goto_syb pops this fragment. Otherwise the activity finishes only if
                            // the host is FundTradeActivity, checked through hostActivity.
                            if ("goto_syb".equals(pageProcess)) {
                                getFragmentManager().popBackStack();
                            } else if (hostActivity instanceof FundTradeActivity) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onPatternMismatched(String pattern) {
                            // The failure count is kept in preferences, so it survives leaving and
                            // reopening the page. It is removed when a pattern matches in unlock,
                            // close or modify, or when the gesture is cleared. For example, a missing key reads as 0 and
                            // is stored as 1.
                            int failCount = IfundSPConfig
                                    .getInt("sp_hexin_new", "gusture_pwd_fail", 0) + 1;
                            IfundSPConfig.saveValue(getActivity(), "gusture_pwd_fail", failCount,
                                    "sp_hexin_new");
                            handleErrorCount(failCount, errorTipText, accountNameText);
                            // The static callback is not told of mismatches in the goto_syb flow,
                            // whereas matches notify it in every flow.
                            if (RequestManager2.getGestureCallback() != null && !"goto_syb".equals(pageProcess)) {
                                RequestManager2.getGestureCallback().onPatternMismatched(pattern);
                            }
                            IFundCbas.builder().context(getContext())
                                    .actionName(pageName.concat(".error")).build().execute();
                        }
                    });
        }
        gesturePwdContentView.setParentView(contentLayout);
        // With null views, handleErrorCount does nothing below five, so this call only reacts to a
        // stored count already at five or more, showing the lockout dialog as soon as the page
        // opens. For example, four earlier failures show nothing until the next wrong pattern
        // stores 5 and locks out.
        handleErrorCount(IfundSPConfig.getInt("sp_hexin_new",
                "gusture_pwd_fail", 0), null, null);
    }

    // 开启手势密码
    private void showSetGesturePwdView() {
        // Mode 1 turns gestures on from settings using the same two-drawing flow as showSetLayout.
        // Here there is a back button, no skip text and no goto_syb handling, and success always
        // leaves the page.
        unlockHeadLayout.setVisibility(View.GONE);
        unlockBottomLayout.setVisibility(View.GONE);
        setHeadLayout.setVisibility(View.VISIBLE);
        modifyHeadLayout.setVisibility(View.GONE);
        setTitleText.setText("设置手势密码");
        setLeftBtn.setVisibility(View.VISIBLE);
        setSkipText.setVisibility(View.GONE);
        setBottomText.setText("设置手势密码，防止他人未经授权查看");
        setBottomLayout.setVisibility(View.VISIBLE);
        setSkipText.setOnClickListener(this);
        if (gesturePwdContentView == null) {
            gesturePwdContentView = new GesturePwdContentView(getActivity(), firstPattern,
                    new GesturePwdDrawl.GestureCallback() {
                        @Override
                        public void onPatternMatched(String pattern) {
                            IFundCbas.builder().context(getContext())
                                    .actionName(pageName + ".succ").toPage("seat_null").build().execute();
                            IfundSPConfig
                                    .saveValue(getActivity(), "gusture_pwd", pattern, "sp_hexin_new");
                            IfundSPConfig.saveValue(getActivity(), "set_guesture_pwd_complete", true,
                                    "sp_hexin_new");
                            Toast.makeText(getActivity(), "已开启手势密码", Toast.LENGTH_SHORT).show();
                            IfundSPConfig.saveValue(getActivity(), "use_gesture_pwd", 1,
                                    "sp_hexin_new");
                            // Unlike first-time setup, a host other than FundTradeActivity pops
                            // this fragment, so success always navigates away.
                            if (hostActivity instanceof FundTradeActivity) {
                                getActivity().finish();
                            } else {
                                getFragmentManager().popBackStack();
                            }
                            if (RequestManager2.getGestureCallback() != null) {
                                RequestManager2.getGestureCallback().onPatternMatched(pattern);
                            }
                        }

                        @Override
                        public void onPatternMismatched(String pattern) {
                            if ("".equals(firstPattern)) { // 第一次设置
                                // Same rule as in showSetLayout: a first drawing shorter than
                                // MIN_POINTS is rejected, here with the tracking call made after
                                // the tip starts shaking.
                                if (pattern.length() < GesturePwdDrawl.MIN_POINTS) {
                                    setHeadTipText.setText("至少连接4个点，请重新绘制");
                                    setHeadTipText.setTextColor(Color.rgb(0xff, 0x44, 0x33));
                                    shakeView(setHeadTipText);
                                    IFundCbas.builder().context(getContext())
                                            .actionName(pageName + ".error").build().execute();
                                } else {
                                    setHeadTipText.setText("再次绘制图案");
                                    setHeadTipText.setTextColor(Color.rgb(0x5c, 0x64, 0x74));
                                    gesturePwdShortView.reSetShortView(pattern);
                                    firstPattern = pattern;
                                }
                            } else { // 第二次设置，并且第二次设置不一致
                                // Same recovery as in showSetLayout: the bottom layout turns into
                                // a restart button that clears firstPattern, the preview and the
                                // drawn state.
                                IFundCbas.builder().context(getContext())
                                        .actionName(pageName + ".error").build().execute();
                                setHeadTipText.setText("两次绘制不一致，请重新绘制");
                                setHeadTipText.setTextColor(Color.rgb(0xff, 0x44, 0x33));
                                shakeView(setHeadTipText);
                                setBottomLayout.setClickable(true);
                                setBottomText.setText("重新设置手势");
                                setBottomLayout.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        setHeadTipText.setText("绘制解锁图案");
                                        setHeadTipText.setTextColor(Color.rgb(0x5c, 0x64, 0x74));
                                        setBottomText.setText("设置手势密码，防止他人未经授权查看");
                                        setBottomText.setTextColor(Color.rgb(0x5c, 0x64, 0x74));
                                        setBottomLayout.setClickable(false);
                                        firstPattern = "";
                                        gesturePwdShortView.reSetShortView(firstPattern);
                                        gesturePwdContentView.resetGesturePwdContentView(firstPattern);
                                    }
                                });
                            }

                        }
                    });
        }
        gesturePwdContentView.setParentView(contentLayout);
    }

    // 关闭手势密码
    private void showCloseGesturePwdView() {
        // Mode 2 checks the stored pattern under the modify header. A match clears the failure
        // count, notifies the static callback and sets use_gesture_pwd to 0, leaving the stored
        // pattern and set_guesture_pwd_complete in place. Mismatches count toward the same
        // five-attempt lockout as unlock.
        unlockHeadLayout.setVisibility(View.GONE);
        unlockBottomLayout.setVisibility(View.GONE);
        modifyHeadLayout.setVisibility(View.VISIBLE);
        setHeadLayout.setVisibility(View.GONE);
        setBottomLayout.setVisibility(View.VISIBLE);
        modifyTitleText.setText("关闭手势密码");
        modifyTipText.setText("输入手势密码");
        setBottomText.setText("手势密码可以防止他人未经授权查看");
        // Read on every call but used only when the content view still has to be built.
        String gesturePwd = IfundSPConfig.getString("sp_hexin_new",
                "gusture_pwd");
        if (gesturePwdContentView == null) {
            gesturePwdContentView = new GesturePwdContentView(getActivity(), gesturePwd,
                    new GesturePwdDrawl.GestureCallback() {
                        @Override
                        public void onPatternMatched(String pattern) {
                            IfundSPConfig.removeKey(getActivity(), "sp_hexin_new",
                                    "gusture_pwd_fail");
                            if (RequestManager2.getGestureCallback() != null) {
                                RequestManager2.getGestureCallback().onPatternMatched(pattern);
                            }
                            Toast.makeText(getActivity(), "已关闭手势密码", Toast.LENGTH_SHORT).show();
                            IfundSPConfig.saveValue(getActivity(), "use_gesture_pwd",
                                    0, "sp_hexin_new");
                            if (hostActivity instanceof FundTradeActivity) {
                                getActivity().finish();
                            } else {
                                getFragmentManager().popBackStack();
                            }
                        }

                        @Override
                        public void onPatternMismatched(String pattern) {
                            int failCount = IfundSPConfig.getInt("sp_hexin_new",
                                    "gusture_pwd_fail", 0) + 1;
                            IfundSPConfig.saveValue(getActivity(), "gusture_pwd_fail", failCount,
                                    "sp_hexin_new");
                            // modifyTipText shows the remaining count. No account view is passed,
                            // so the first error sets errorAnimationShown without scaling
                            // anything.
                            handleErrorCount(failCount, modifyTipText, null);
                            if (RequestManager2.getGestureCallback() != null) {
                                RequestManager2.getGestureCallback().onPatternMismatched(pattern);
                            }
                        }
                    });
        }
        gesturePwdContentView.setParentView(contentLayout);
    }

    // 修改手势密码
    private void showModifyGesturePwdView() {
        // Mode 3 checks the old pattern first. Failures share the persistent count and the lockout
        // with unlock and close.
        unlockHeadLayout.setVisibility(View.GONE);
        unlockBottomLayout.setVisibility(View.GONE);
        modifyHeadLayout.setVisibility(View.VISIBLE);
        setHeadLayout.setVisibility(View.GONE);
        setBottomLayout.setVisibility(View.VISIBLE);
        modifyTitleText.setText("修改手势密码");
        modifyTipText.setText("输入原手势密码");
        setBottomText.setText("手势密码可以防止他人未经授权查看");
        String gesturePwd = IfundSPConfig.getString("sp_hexin_new",
                "gusture_pwd");
        if (gesturePwdContentView == null) {
            gesturePwdContentView = new GesturePwdContentView(getActivity(), gesturePwd,
                    new GesturePwdDrawl.GestureCallback() {
                        @Override
                        public void onPatternMatched(String pattern) {
                            IfundSPConfig.removeKey(getActivity(), "sp_hexin_new",
                                    "gusture_pwd_fail");
                            if (RequestManager2.getGestureCallback() != null) {
                                RequestManager2.getGestureCallback().onPatternMatched(pattern);
                            }
                            // The old content view holds the stored pattern and the verifying
                            // callback. It is recycled and nulled because showSetLayout would
                            // otherwise reuse it instead of building a set view.
                            if (gesturePwdContentView != null) {
                                gesturePwdContentView.recycleRes();
                                gesturePwdContentView = null;
                            }
                            // Passing 3 gives the modify title and back button, hides skip, and
                            // makes a successful new pattern close the page.
                            showSetLayout(3);
                        }

                        @Override
                        public void onPatternMismatched(String pattern) {
                            int failCount = IfundSPConfig.getInt("sp_hexin_new",
                                    "gusture_pwd_fail", 0) + 1;
                            IfundSPConfig.saveValue(getActivity(), "gusture_pwd_fail", failCount,
                                    "sp_hexin_new");
                            handleErrorCount(failCount, modifyTipText, null);
                            if (RequestManager2.getGestureCallback() != null) {
                                RequestManager2.getGestureCallback().onPatternMismatched(pattern);
                            }
                        }
                    });
        }
        gesturePwdContentView.setParentView(contentLayout);
    }

    // 账号***加星字符串
    private String maskAccount(String accountName) {
        // Null or empty input returns an empty string, and a single character comes back unmasked.
        // Longer names keep only the last character behind one star, so "abc123" becomes "*3".
        if (accountName == null || "".equals(accountName)) {
            accountName = "";
        } else {
            if (accountName.length() > 1) {
                accountName = "*" + accountName.substring(accountName.length() - 1);
            }
        }
        return accountName;
    }

    private void handleErrorCount(int failCount, TextView labelTextView, View accountView) {
        // Five or more failures, counting the current one, show a lockout dialog that back and
        // outside taps cannot cancel; its only button logs the action and runs resetAndGoLogin.
        // Below five, a non-null label turns red and shows the remaining tries (failCount 2 gives
        // 5 - 2 = 3). The label shakes on every error, while the account view is scaled only on
        // the first.
        if (failCount >= 5) {
            errorDialog = new AlertDialog.Builder(getActivity()).setMessage("您已连续5次输错手势，请登录后重新设置手势密码")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IFundCbas.builder().context(getContext())
                                    .actionName(pageName.concat(".error_login")).toPage("func_login").build()
                                    .execute();
                            resetAndGoLogin();
                        }
                    }).create();
            errorDialog.setCancelable(false);
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.show();
        } else {
            if (labelTextView != null) {
                labelTextView.setVisibility(View.VISIBLE);
                labelTextView.setTextColor(Color.rgb(0xff, 0x44, 0x33));
                labelTextView.setText("密码错误，还可以输入" + (5 - failCount) + "次");
                if (!errorAnimationShown) {
                    if (accountView != null) {
                        scaleView(accountView);
                    }
                    errorAnimationShown = true;
                }
                shakeView(labelTextView);
            }
        }
    }

    private void scaleView(View view) {
        // Shrinks the view to 80% on both axes around a pivot at 80% of its own width and height,
        // over 300 ms. fillAfter keeps it at the smaller size after the animation ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }

    private void shakeView(View view) {
        // Moves the view horizontally from 10 px right of its place to 10 px left over 100 ms.
        // Without fillAfter, it returns to its normal position when the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(10.0f, -10.0f, 0f, 0f);
        translateAnimation.setDuration(100);
        view.startAnimation(translateAnimation);
    }
}
