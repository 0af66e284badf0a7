/*
 * Shows the cloud-sync settings for the user's saved funds: the synced account phone, partly
 * masked, and an exit item. onCreate sets the layout, finds the views, fills the account text and
 * then wires the listeners, an order each step depends on because the later steps use the views
 * found earlier. Tapping exit logs an event and opens a confirm dialog; confirming stops sync
 * through SynchronizeFundUtil while keeping the saved funds, then closes the activity after a
 * delay.
 */
package com.evtanix.android.bank.ifund.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;

import unnamed.ActionTracker;
import unnamed.ActivityInitHelper;
import unnamed.CustomDialog;
import unnamed.FundTradeHelper;

/**
 * 云同步逻辑，我的基金
 */
public class SynchronizeFundActivity extends BaseActivity implements View.OnClickListener{

    private TitleBar mTitleBar;
    private RelativeLayout mExitItemLayout = null;
    private TextView mAccountText = null;

    /**
     * Page name used as the tracking id on resume and, with ".exit" appended, for the exit tap.
     */
    private String mPageName = "zixuan_cloudsync";

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitHelper.initActivity(that);
        // 设置页面layout
        setContentView(R.layout.ifund_synchronize_fund_layout);
        // 初始化控件
        findView();
        setAccountInfo(that);
        // 设置监听器
        setListener();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Sends a page event each time the page returns to the foreground, not only on first
        // creation.
        ActionTracker.trackEvent(that, mPageName, "0", null, null);
    }


    private void findView() {
        //初始化标题栏
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        //初始化退出按钮
        mExitItemLayout = (RelativeLayout) findViewById(R.id.synchronize_fund_exit_item);
        //初始化账号
        mAccountText = (TextView) findViewById(R.id.synchronize_fund_account_id);
    }

    private void setListener(){
        //设置标题栏的返回
        mTitleBar.setLeftBtnOnClickListener(this);

        //设置退出按钮监听器
        mExitItemLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // The title bar's back button and the exit row share this listener, so the clicked view id
        // decides the action; any other id does nothing.
        if(clickId == R.id.left_btn){//标题栏返回
            finish();
        }else if(clickId == R.id.synchronize_fund_exit_item){//退出按钮
            ActionTracker.trackEvent(that, mPageName+".exit", "zixuan");

            //调用退出云同步功能
            exitSynchronizeFund();
        }
    }

    /*
     * 退出云同步功能
     */
    private void exitSynchronizeFund(){
        showExitDialog(that);
    }

    /*
     * 退出云同步功能弹出提示框,提示框文案：
     *- 退出后app会保留自选基金
     *- 之后的更改将不会备份到云端
     *选项：取消  确认
     */
    private void showExitDialog(final Context context) {
        Dialog dialog = new CustomDialog(that)
            .setTitle("确认退出云同步")
            .setMessage("- 退出后app会保留自选基金" + "\n" + "- 之后的更改将不会备份到云端")
            .setButtons("取消", "确认", new CustomDialog.DialogButtonListener() {
                @Override
                public void onButtonClick(
                    Context context,
                    CustomDialog customDialog,
                    Dialog dialog,
                    int which,
                    int index) {
                    // Index 0 is the first button, cancel, which only dismisses; index 1 is
                    // confirm.
                    if (index == 0) {
                        dialog.dismiss();
                    } else if (index == 1) {
                        //退出云同步接口
                        UmsAgentUtil.postEvent(that, "2701");
                        // Sync is closed first, then finishing the activity is scheduled through
                        // the handler with a delay.
                        exitSynchronizeFundWithNoClearMyFund(context);
                        //延时关闭当前activity
                        Utils.delayFinishActivity(mUiandler, that);
                    }
                }
            }).create();
        // Back or a tap outside the dialog closes it without stopping sync, the same outcome as
        // cancel.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /*
     * 设置账号信息，并做处理
     */
    private void setAccountInfo(Context context){
        //获得同步账号
        String accountPhone = FundTradeHelper.getAccountPhone(context);
        //将同步账号中间部分改为*
        accountPhone = formatAccountPhone(accountPhone);
        //设置同步账号显示内容
        mAccountText.setText("同步账号："+accountPhone);
    }

    /*
     * 保留手机号前三位和后三位，中间替换为*****
     */
    private String formatAccountPhone(String phoneNumber) {
        // Values that Utils.isPhonenumber rejects are returned as they are, without masking.
        if (!Utils.isPhonenumber(phoneNumber)) {
            return phoneNumber;
        }
        // Keeps the first and last three characters with five asterisks between, whatever the real
        // middle length; for example 12345678901 becomes 123*****901.
        if(phoneNumber.length()>4){
            int len = phoneNumber.length();
            String start = phoneNumber.substring(0, 3);
            String endString = phoneNumber.substring(len-3, len);
            StringBuffer temp = new StringBuffer();
            temp.append(start);
            temp.append("*****");
            temp.append(endString);
            phoneNumber = temp.toString();
        }
        return phoneNumber;
    }

    /*
     * 退出云同步接口，退出同步，但是保留自选基金
     */
    private boolean exitSynchronizeFundWithNoClearMyFund(Context context){
        // Returns true after the call regardless of what closeSynchronizeFund does.
        SynchronizeFundUtil.closeSynchronizeFund(context);
        return true;
    }
}
