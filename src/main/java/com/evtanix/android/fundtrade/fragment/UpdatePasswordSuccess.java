/*
 * Shows the result of a password change and ends the flow on the OK button, the title bar's left
 * button or back. Every exit first clears cached account data and login info. It then notifies a
 * registered PasswordListener and finishes the activity, opens a login page, or starts
 * IFundTabActivity, depending on the host.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.outsdk.interfaces.PasswordListener;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;

/**
 * 修改密码成功界面
 * 
 */
public class UpdatePasswordSuccess extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so it can be set through setPasswordListener before this page exists and it outlives
     * any instance. returnToCaller uses it once and sets it to null.
     */
    private static PasswordListener passwordListener;

    private TitleBar titleBar;

    Button secondaryButton = null;
    Button okButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 可能是动态加载 所以需要进行一定的处理 但是交易的activity 则不需要
         */
        Activity activity = getActivity();
        // Same host resolution as in UpdatePasswordFragment: the real activity is taken from the
        // plugin proxy before the FundTradeActivity check.
        if (DynamicLoadHelper.isPluginMode()) {
            activity = (Activity) DynamicLoadHelper.getPluginActivity((DLFragmentActivityProxy) activity);
        }
        if (!(activity instanceof FundTradeActivity)) {
            FundTradeHelper.setAccountStateType(Integer.valueOf(8), activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_ft_update_password_success, null);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(this);
        okButton = (Button) view.findViewById(R.id.ok_key);
        okButton.setOnClickListener(this);
        return view;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        setPageTag("2045");
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Both buttons and back share one path, so each exit posts the same event and runs
        // returnToCaller.
        if (id == R.id.left_btn || id == R.id.ok_key) {
            postEventMethod("pwd_change_finish_back_onclick");
            returnToCaller(getActivity());
        }
    }

    @Override
    public boolean onBackPressed() {
        postEventMethod("pwd_change_finish_back_onclick");
        returnToCaller(getActivity());
        return true;
    }

    /**
     * 修改密码流程返回
     *
     * @param context
     */
    private void returnToCaller(Context context) {
        Activity activity = Utils.getActivityPlugin((Activity) context);
        // Cleared before any branch, so every exit reaches the next page logged out.
        FundTradeHelper.clearAccountCache();
        FundTradeActivity.accountInfo = null;
        FundTradeActivity.sTradeCodeCache = null;
        FundTradeHelper.clearLoginInfo(getActivity());
        // A listener takes priority over the host checks. It is notified, then dropped so it fires
        // only once, and the current activity is finished.
        if (passwordListener != null) {
            passwordListener.updatePasswordSuccess();
            passwordListener = null;
            ((Activity) getContext()).finish();
        } else if (!(activity instanceof FundTradeActivity)) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // Reuses an existing "login" entry when there is one; otherwise a new LoginFragment
            // with process "login_myaccount" replaces the content container. The cast needs a
            // FragmentActivity host.
            if (fragmentManager.findFragmentByTag("login") == null) {
                Bundle bundle = new Bundle();
                bundle.putString("process", "login_myaccount");
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setArguments(bundle);
                transaction.replace(R.id.content, loginFragment);
                transaction.commit();
            } else {
                // Flag 0 pops down to the back-stack entry named "login" and keeps that entry on
                // the stack.
                fragmentManager.popBackStack("login", 0);
            }
        } else {
            // A FundTradeActivity host leaves through IFundTabActivity, which
            // DynamicLoadHelper.startActivity launches with process "goto_login".
            Intent intent = new Intent(getActivity(), IFundTabActivity.class);
            intent.putExtra("process", "goto_login");
            DynamicLoadHelper.startActivity(getContext(), intent);
        }
    }

    public static void setPasswordListener(PasswordListener listener) {
        passwordListener = listener;
    }
}
