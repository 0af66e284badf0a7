/*
 * Shows the account summary screen of the fund-trade area and sends each tapped row to its
 * sub-screen. onCreate resolves the real host activity, unwrapping the DynamicLoad proxy when
 * DynamicLoadHelper.isLoad() is true. It calls FundTradeHelper.init unless that host is a
 * FundTradeActivity, then keeps the totalBonus argument. Every onResume refills the texts from
 * static FundTradeActivity fields (accountInfo, bankCardCount, avatarUrl); outside plugin mode it
 * also fetches the nickname with a Volley request tagged by requestTag, which onDestroy cancels.
 * Four sub-screens are fragments that replace R.id.content with a back-stack entry, the rest start
 * through DynamicLoadHelper.startActivity or WebViewLauncher, and logout clears shared account
 * state before showing LoginFragment or finishing the host.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.MoreActivity;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.businuss.CookieUpdateHelper;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.widget.RoundImageView;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.PostRequestHelper;
import unnamed.RequestManager2;
import unnamed.ConfigUtil;
import unnamed.WebViewLauncher;

public class MyAccountDetailFragment extends BaseFragment implements View.OnClickListener{

    private TitleBar titleBar;
    private RoundImageView avatarImage;  //头像
    private TextView userInfoText;       //用户名
    private TextView customerIdText;     //客户号

    private RelativeLayout aboutLayout;         //关于
    private RelativeLayout securityLayout;     //账户安全
    private TextView securityText;       //账户安全：设置
    private RelativeLayout bonusLayout;      //我的红包
    private TextView bonusText;

    private RelativeLayout bankCardLayout; //银行卡
    private TextView bankCardText;       //银行卡 text
    private RelativeLayout evaluationLayout;    //风险评估
    private TextView evaluationText;    //风险评估text
    private RelativeLayout personalInfoLayout;    //个人资料

    private Button logoutButton;

    /**
     * Identity object attached to every request this fragment queues, so onDestroy can cancel all
     * of them with one cancelRequests call; being a fresh Object per instance, it leaves requests
     * tagged by other fragments alone.
     */
    private Object requestTag = new Object();

    /**
     * Read once in onCreate from the totalBonus argument; refreshAccountInfo shows
     * ifund_default_str instead when it is null or empty.
     */
    private String bonus = null; //我的账户页传过来的金额

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In plugin mode getActivity() is the DynamicLoad proxy, so it is cast to
        // DLFragmentActivityProxy and the real host activity is looked up through it.
        Activity a = getActivity();
        if (DynamicLoadHelper.isLoad()) {
            a = (Activity) DynamicLoadHelper.getMyHostActivity((DLFragmentActivityProxy) a);
        }
        // FundTradeHelper.init runs only when the resolved host is not a FundTradeActivity.
        if (!(a instanceof FundTradeActivity)) {
            FundTradeHelper.init(8, a);
        }

        // getArguments() is null when the fragment was created without a Bundle, which leaves
        // bonus null and shows the default bonus text.
        Bundle data = getArguments();
        if (data != null) {
            bonus = data.getString("totalBonus");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.ifund_ft_my_account_detail, container,
                false);

        // initViews must run first, because hideRestrictedItems dereferences personalInfoLayout
        // and evaluationLayout, which initViews assigns.
        initViews(v);
        initPageName();
        hideRestrictedItems();

        return v;
    }

    /**
     * 隐藏一些功能
     */
    private void hideRestrictedItems() {
        // In a restricted configuration the personal-info and risk-evaluation rows are hidden
        // here, once per view creation; refreshAccountInfo hides the about row in the same case on
        // every resume.
        if (ConfigUtil.isRestricted()) {
            personalInfoLayout .setVisibility(View.GONE);
            evaluationLayout.setVisibility(View.GONE);
        }
    }

    private void initPageName() {
        // pageName is inherited from BaseFragment and is the prefix that onClick joins with
        // suffixes such as ".card" through Utils.jointStrSyc to build event keys.
        pageName = "per_index";
    }

    private void initViews(View v) {
        this.titleBar = (TitleBar) v.findViewById(R.id.title_bar);

        this.aboutLayout = (RelativeLayout) v.findViewById(R.id.ft_my_account_gy_item);
        this.securityLayout = (RelativeLayout) v
                .findViewById(R.id.ft_my_account_zhaq_item);
        this.securityText = (TextView) v.findViewById(R.id.ft_myaccount_detail_zhaq_text);
        this.bonusLayout = (RelativeLayout) v.findViewById(R.id.ft_myaccount_detail_mybonus);
        this.bonusText = (TextView) v.findViewById(R.id.ft_myaccount_detail_mybonus_text);

        this.bankCardLayout = (RelativeLayout) v
                .findViewById(R.id.ft_my_account_yhk_item);
        this.evaluationLayout = (RelativeLayout) v.findViewById(R.id.ft_my_account_tzfg_item);
        this.personalInfoLayout = (RelativeLayout)v.findViewById(R.id.ft_my_account_grzl_item);

        this.logoutButton = (Button) v.findViewById(R.id.ft_myaccount_logout_btn);

        this.userInfoText = (TextView) v
                .findViewById(R.id.ft_my_account_user_info_text);
        this.customerIdText = (TextView) v
                .findViewById(R.id.ft_my_account_user_customer_id_text);

        evaluationText = (TextView) v .findViewById(R.id.ft_myaccount_detail_tzfg_text);
        bankCardText = (TextView) v .findViewById(R.id.ft_myaccount_detail_yhk_text);
        this.avatarImage = (RoundImageView) v .findViewById(R.id.ft_my_account_grzl_default_img);

        // The title bar's left button and seven rows or buttons share this fragment as listener;
        // onClick tells them apart by view reference, and the back button by its left_btn id.
        titleBar.setLeftBtnOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        securityLayout.setOnClickListener(this);
        bonusLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        evaluationLayout.setOnClickListener(this);
        personalInfoLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // The security row's hint text is a different string resource in plugin mode than in
        // standalone mode.
        if (DynamicLoadHelper.isLoad()) {
            securityText.setText(R.string.ifund_ft_my_account_detail_info_plugin_zhaq_detail_str);
        } else {
            securityText.setText(R.string.ifund_ft_my_account_detail_info_zhaq_detail_str);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing in onResume, not in onCreateView, makes values changed while a back-stack
        // sub-screen was open appear when this fragment comes back.
        refreshAccountInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by requestTag stops a pending nickname response from being delivered and
        // touching userInfoText after the fragment is destroyed.
        RequestManager2.getInstance().cancelRequests(requestTag);
    }

    /**
     * 刷新账户信息
     */
    private void refreshAccountInfo() {
        //用户名
        if (DynamicLoadHelper.isLoad()) {
            // In plugin mode the name comes from the cached AccountInfo through
            // Utils.formatAccountName with no network call; otherwise loadNickname fills it later,
            // from its callbacks.
            AccountInfo info = FundTradeActivity.accountInfo;
            if (info != null) {
                userInfoText.setText(Utils.formatAccountName(info.getInvestorName()));
            } else {
                userInfoText.setText(getString(R.string.ifund_ft_deafult_ch_str));
            }
        } else {
            loadNickname();
        }

        //客户号
        if (FundTradeActivity.accountInfo != null) {
            // A null accountInfo shows "--" placeholders; an IsEvaluating value of "0" displays
            // 未评估, and any other value displays the client risk rate text.
            AccountInfo info = FundTradeActivity.accountInfo;
            customerIdText.setText("客户号：" + info.getCustId());
            if ("0".equals(info.getIsEvaluating())) {
                evaluationText.setText("未评估");
            } else {
                evaluationText.setText(info.getClientRiskRateText());
            }
        } else {
            customerIdText.setText("客户号：--");
            evaluationText.setText("--");
            bankCardText.setText("--");
        }
        // bankCardCount is checked separately from accountInfo, so this branch sets the final
        // bank-card text; for example, a count of 2 shows "2张".
        if (FundTradeActivity.bankCardCount != null) {
            bankCardText.setText(FundTradeActivity.bankCardCount + "张");
        } else {
            bankCardText.setText("--");
        }
        if (bonus != null && !"".equals(bonus)) {
            bonusText.setText(bonus);
        } else {
            bonusText.setText(getString(R.string.ifund_default_str));
        }
        // The avatar is requested only outside plugin mode and only for a non-empty avatarUrl; a
        // null drawable in the callback leaves the current image in place.
        if (!Utils.isEmpty(FundTradeActivity.avatarUrl) && !DynamicLoadHelper.isLoad()) {
            AsyncImageLoader.loadIconDrawable(FundTradeActivity.avatarUrl,
                    new AsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable mDrawable) {
                            if (mDrawable != null) {
                                avatarImage.setImageDrawable(mDrawable);
                            }
                        }
                    }, getResources(), R.drawable.ifund_default_avatar, true);
        }

        //关于
        if(DynamicLoadHelper.isLoad() || ConfigUtil.isRestricted()){
            // The about row is hidden in plugin mode or in a restricted configuration and shown
            // otherwise, and this is decided again on every resume.
            aboutLayout.setVisibility(View.GONE);
        }else{
            aboutLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // The page tag is assigned before the base class's pause handling runs, so anything that
        // handling reads already sees "p_capital_set".
        setPageTag("p_capital_set");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The back button has no field in this class, so it is matched by id; every other branch
        // compares the clicked view to a field set in initViews.
        if(v.getId() == R.id.left_btn){
            onBackPressed();
        }else  if (v == bonusLayout) {
            //修改我的红包
            openBonusDetail();
        } else if (v == bankCardLayout) {
            postEvent(Utils.jointStrSyc(pageName, ".card"), "myzichan_card");
            //修改银行证
            openBankCard();
        } else if (v == personalInfoLayout) {
            postEvent(Utils.jointStrSyc(pageName, ".", "per_inform"), "per_inform");
            //修改个人资料
            if (DynamicLoadHelper.isLoad()) {
                // Plugin mode pushes MyAccountDetailInfoFragment inside the current activity,
                // while standalone mode starts FundTradeActivity with a process extra.
                openPersonalInfo();
            } else {
                openPersonalInfoActivity();
            }
        } else if(v == logoutButton){
            postEvent(Utils.jointStrSyc(pageName, ".logout"));
            //退出登录
            showLogoutDialog();
        } else if (v == evaluationLayout) {
            // The event name ends with the current risk rate, e.g. a rate of "3" gives
            // func_fxcp_result_3, and an unknown rate ("") leaves it ending in the underscore.
            postEvent(Utils.jointStrSyc(pageName, ".ceping"), "func_fxcp_result_" + getRiskRate());
            openRiskEvaluation();
        } else if (v == securityLayout) {
            postEvent(Utils.jointStrSyc(pageName, ".security"), "per_security");
            openSafety();
        } else if (v == aboutLayout) {
            postEvent(Utils.jointStrSyc(pageName, ".aboutus"), "per_aboutus");
            openAboutUs();
        }
    }

    /**
     * 获取用户昵称
     */
    private void loadNickname() {
        String userId = PostRequestHelper.getUserId(getActivity());
        // The request URL is the nickname endpoint with "&userid=" and the current user id
        // appended through Utils.jointStrSyc.
        String loadUrl = Utils.jointStrSyc("https://t.fundapp.example/api.php?method=user.getNickname", "&", "userid", "=", userId);
        StringRequest request = new StringRequest(loadUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String nickName = null;
                try {
                    // The response holds a "result" string that is parsed again as JSON and read
                    // by user id, e.g. result {"u1":"nick1"} with userId u1 gives nick1; optString
                    // yields "" for a missing key, and a parse error leaves nickName null, so both
                    // end in the default text.
                    JSONObject object = new JSONObject(response);
                    String result = object.optString("result");
                    JSONObject object1 = new JSONObject(result);
                    nickName = object1.optString(userId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(nickName)) {
                    userInfoText.setText(nickName);
                    FundTradeActivity.nickName = nickName;   //存一份
                } else {
                    userInfoText.setText(getString(R.string.ifund_ft_deafult_ch_str));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                userInfoText.setText(getString(R.string.ifund_ft_deafult_ch_str));
            }
        });
        // Tagging links this request to the cancelRequests call in onDestroy.
        request.setTag(requestTag);
        RequestManager2.getInstance().addRequest(request);
    }

    private void openAboutUs() {
        Intent intent = new Intent(new Intent(getActivity(), MoreActivity.class));
        DynamicLoadHelper.startActivity(getActivity(), intent);
    }

    private void openBonusDetail() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        final BonusDeatilFragment bonusDeatilFragment = new BonusDeatilFragment();
        // Replacing R.id.content with a back-stack entry lets back navigation return to this
        // fragment, whose onResume then refreshes every field.
        transaction.replace(R.id.content, bonusDeatilFragment);
        transaction.addToBackStack("bonusDeatil");
        transaction.commit();
    }

    private void openBankCard() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        final MyAccountBankCardFragment bankCardFragment = new MyAccountBankCardFragment();
        transaction.replace(R.id.content, bankCardFragment);
        transaction.addToBackStack("addBankCardManager");
        transaction.commit();
    }

    /**
     * 启动交易插件的个人信息界面
     */
    public void openPersonalInfoActivity() {

        Intent intent = new Intent(getActivity(), FundTradeActivity.class);
        intent.putExtra("process", "goto_personal_info");
        DynamicLoadHelper.startActivity(getActivity(), intent);

    }

    private void openPersonalInfo() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        final MyAccountDetailInfoFragment detailInfoFragment = new MyAccountDetailInfoFragment();
        transaction.replace(R.id.content, detailInfoFragment);
        transaction.addToBackStack("myAccountDetailInfo");
        transaction.commit();
    }

    private void openSafety() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        final MyAccountSafetyFragment safetyFragment = new MyAccountSafetyFragment();
        transaction.replace(R.id.content, safetyFragment);
        transaction.addToBackStack("myAccountSafety");
        transaction.commit();
    }

    private void openRiskEvaluation() {
        // Passes the same getRiskRate value that onClick put into the event name, so the
        // evaluation page and the event agree.
        WebViewLauncher.startRiskEvaluation(getContext(), getRiskRate(), null);
    }

    private String getRiskRate() {
        // Reads AccountInfo through FundTradeHelper.getAccountInfo, not the static
        // FundTradeActivity.accountInfo used by refreshAccountInfo; a null info or a null rate
        // both yield "".
        AccountInfo info = FundTradeHelper.getAccountInfo(getContext());
        return null != info && null != info.getClientRiskRate() ? info.getClientRiskRate() : "";
    }

    /**
     * 退出登录对话框
     */
    private void showLogoutDialog() {
        DialogUtil.getNormalFeedbackDialogBuilder(getContext()).setTitle(getString(R.string.ifund_ft_login_out_tip))
                .setPositiveButton(getResources().getString(R.string.ifund_ft_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before logout, which may finish the activity, so
                        // no dialog window stays attached to a finishing activity; the cookie is
                        // removed only after logout returns.
                        dialog.dismiss();
                        logout(getActivity());
                        CookieUpdateHelper.removeCookie();

                    }
                })
                .setNegativeButton(getString(R.string.ifund_ft_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create().show();
    }

    /**
     * 退出登录，并回到登录界面
     */
    private void logout(Context context) {
        //清除账户信息 退出登录
        FundTradeHelper.clearAccountInfo();
        // The helper's login state, the static accountInfo and RequestManager2's account data are
        // all cleared, so any later refreshAccountInfo shows placeholders.
        FundTradeHelper.clearLoginState(getActivity());

        FundTradeActivity.accountInfo = null;   //清空账户信息
        RequestManager2.setAccountInfoData(null);

        //回到处理登录进来的登录界面
        Context host = context;
        // As in onCreate, plugin mode resolves the real host through the proxy; a
        // FundTradeActivity host is finished, and any other host gets a LoginFragment with process
        // "login_myaccount" in R.id.content, committed without a back-stack entry.
        if (DynamicLoadHelper.isLoad()) {
            host = (Activity) DynamicLoadHelper.getMyHostActivity((DLFragmentActivityProxy) context);
        }
        if (!(host instanceof FundTradeActivity)) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            Bundle arguments = new Bundle();
            arguments.putString("process", "login_myaccount");
            FragmentTransaction transaction = fm.beginTransaction();

            LoginFragment fragment = new LoginFragment();
            fragment.setArguments(arguments);
            transaction.replace(R.id.content, fragment);
            transaction.commit();

        } else {
            getActivity().finish();
        }
    }
}
