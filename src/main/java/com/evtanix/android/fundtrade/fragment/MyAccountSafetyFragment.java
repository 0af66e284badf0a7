/*
 * Lists the account-security options: gesture password on, off and reset, phone number change, and
 * password change. onCreate applies the same host check and FundTradeHelper.init call as the other
 * account fragments and sets pageName for event keys. The inflated view is cached in rootView and
 * returned again by later onCreateView calls on the same instance. The enable flag tracks the
 * gesture toggle: it is seeded from the use_gesture_pwd preference when the view is first built
 * outside plugin mode and changed by the success callbacks of the setup and close flows. onClick
 * picks between those two flows based on that flag.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.fragment.ModifyPhoneNumFragment;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.weight.togglebutton.ToggleButton;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.view.GesturePwdDrawl;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import unnamed.DynamicLoadHelper;
import unnamed.WebViewLauncher;
import unnamed.FundTradeHelper;

public class MyAccountSafetyFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout passwordItem;
    private RelativeLayout  gestureResetItem;
    private RelativeLayout phoneItem;
    private ToggleButton gestureToggle;
    private RelativeLayout resetPwdItem;
    private TitleBar titleBar;

    private View rootView;
    /**
     * Starts false; in plugin mode the stored gesture state is never read, so the flag stays false
     * until a gesture success callback sets it.
     */
    private boolean enable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity a = getActivity();
        if (DynamicLoadHelper.isLoad()) {
            a = (Activity) DynamicLoadHelper.getMyHostActivity((DLFragmentActivityProxy) a);
        }
        if (!(a instanceof FundTradeActivity)) {
            FundTradeHelper.init(8, a);
        }
        initPageName();
    }

    private void initPageName(){
        pageName = "per_security";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = null;
        // When Utils.isRootViewNULL reports a cached view, that view is returned as is, so the
        // lookups, listeners and updateGestureState below run only on this instance's first
        // inflation.
        if (!Utils.isRootViewNULL(rootView)) {
            v = rootView;
        } else {
            rootView = inflater.inflate(R.layout.ifund_fragment_my_account_safety, container, false);

            this.passwordItem = (RelativeLayout) rootView.findViewById(R.id.ft_my_account_ssmm_item);
            this.gestureResetItem = (RelativeLayout) rootView.findViewById(R.id.ft_my_account_xgssmm_item);
            this.phoneItem = (RelativeLayout) rootView.findViewById(R.id.ft_my_account_change_number);
            this.gestureToggle = (ToggleButton) rootView.findViewById(R.id.ft_my_account_ssmm_selector);
            this.resetPwdItem = (RelativeLayout) rootView.findViewById(R.id.ft_my_account_xgmm_item);
            this.titleBar = (TitleBar)rootView.findViewById(R.id.title_bar);


            passwordItem.setOnClickListener(this);
            gestureResetItem.setOnClickListener(this);
            phoneItem.setOnClickListener(this);
            resetPwdItem.setOnClickListener(this);
            titleBar.setLeftBtnOnClickListener(this);
            gestureToggle.setOnClickListener(this);

            // Plugin mode hides both gesture rows and skips reading the stored gesture state.
            if(DynamicLoadHelper.isLoad()){
                passwordItem.setVisibility(View.GONE);
                gestureResetItem.setVisibility(View.GONE);
            }else{
                updateGestureState();
            }
            v = rootView;
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        setPageTag("p_capital_set");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The branch follows enable, not the toggle's own state: false starts setup and true
        // starts close, and either flow changes enable only through its success callback.
        if(v== gestureToggle){
            //手势密码
            if(!enable){
                postEvent(Utils.jointStrSyc(pageName, ".gesture.open"), "func_login_gesture_set");
                openGestureSetup();
            }else{
                postEvent(Utils.jointStrSyc(pageName, ".gesture.close"), "func_login_gesture");
                openGestureClose();
            }
        }else if(v== gestureResetItem){
            postEvent(Utils.jointStrSyc(pageName, ".gesture.reset"), "func_login_gesture_set");
            openGestureReset();
        }else if(v== phoneItem){
            postEvent(Utils.jointStrSyc(pageName, ".resetphone"), "per_resetphone");
            openPhoneModify();
        } else if (v == resetPwdItem) {
            postEvent(Utils.jointStrSyc(pageName, ".resetpwd"), "per_resetpwd");
            openPasswordUpdate();
        } else if(v.getId() == R.id.left_btn){
            onBackPressed();
        }
    }

    private void updateGestureState() {
        // Only a stored value of 1 turns gesture on; any other int that getIntValue returns is
        // treated as off.
        int temp = IfundSPConfig.getIntValue("sp_hexin_new", "use_gesture_pwd");

        if (temp == 1) {
            enableGesture();
        } else {
            disableGesture();
        }
    }

    /**
     * A successful setup turns the toggle on, sets enable and shows the reset row, while
     * cancelling changes nothing.
     */
    private void openGestureSetup() {
        // 1: 设置手势密码
        WebViewLauncher.startGesturePwd(getActivity(), "", 1, new GesturePwdDrawl.Callback() {
            @Override
            public void onGestureSuccess(String gesture) {
                enableGesture();
            }

            @Override
            public void onGestureCancel(String gesture) {

            }
        },"goto_myaccount");
    }

    /**
     * A successful close turns the toggle off, clears enable and hides the reset row, while
     * cancelling changes nothing.
     */
    private void openGestureClose() {
        // 2: 关闭手势密码
        WebViewLauncher.startGesturePwd(getActivity(), "", 2, new GesturePwdDrawl.Callback() {
            @Override
            public void onGestureSuccess(String gesture) {
                disableGesture();
            }

            @Override
            public void onGestureCancel(String gesture) {

            }
        },"goto_myaccount");
    }

    /**
     * Neither callback touches the toggle or enable, so gesture stays on after a reset.
     */
    private void openGestureReset() {
        // 3: 重置手势密码
        WebViewLauncher.startGesturePwd(getActivity(), "", 3, new GesturePwdDrawl.Callback() {
            @Override
            public void onGestureSuccess(String gesture) {

            }

            @Override
            public void onGestureCancel(String gesture) {

            }
        },"goto_myaccount");
    }

    /**
     * isToggleOn is checked first so an already-on toggle is not set again; the reset row is
     * visible while gesture is on and hidden again by disableGesture.
     */
    private void enableGesture() {
        if(!gestureToggle.isToggleOn()){
            gestureToggle.setToggleOn();
        }
        enable = true;
        gestureResetItem.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors enableGesture: the toggle is turned off only when it is on, and the reset row is
     * hidden.
     */
    private void disableGesture() {
        if(gestureToggle.isToggleOn()){
            gestureToggle.setToggleOff();
        }
        enable = false;
        gestureResetItem.setVisibility(View.GONE);
    }

    private void openPhoneModify() {
        // The back-stack entry returns to this same instance, whose cached rootView is then reused
        // with its current toggle state.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        final ModifyPhoneNumFragment modifyPhoneNumFragment = new ModifyPhoneNumFragment();
        transaction.replace(R.id.content, modifyPhoneNumFragment);
        transaction.addToBackStack("modifyPhoneNo");
        transaction.commit();
    }

    private void openPasswordUpdate() {
        // Like openPhoneModify, this replaces R.id.content with a back-stack entry, so back
        // returns to this screen.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        UpdatePasswordFragment updatePasswordFragment = new UpdatePasswordFragment();
        transaction.replace(R.id.content, updatePasswordFragment);
        transaction.addToBackStack("updatepassword");
        transaction.commit();
    }
}
