/*
 * Shows the fund account's mine page: login state, account code and four asset figures, plus
 * entries to positions, transaction records, watchlist, account info and a help page.
 * refreshLoginState picks the visible header from FundNavigator.isLogin. It runs in initData, in
 * refresh and at the start of each showAssets call, so every asset update also re-syncs the
 * header. All bound clicks land in onClick, which opens a page directly when logged in and
 * otherwise calls performAction, whose login callback opens the page chosen by an integer code.
 * Every navigation and login call casts context to ThsHomeAc, so the fragment must be hosted by
 * that activity.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.common.utils.DrawableUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.callback.ResultCallback;
import com.valdavel.dit.fund.ths.activity.AccountInfoActivity;
import com.valdavel.dit.fund.ths.activity.MyChoiceActivity;
import com.valdavel.dit.fund.ths.activity.MyTransRecordActivity;
import com.valdavel.dit.fund.ths.activity.ThsHomeAc;
import com.valdavel.dit.fund.ths.activity.ThsMyPositionActivity;
import com.valdavel.dit.fund.ths.activity.ThsSchoolAc;
import com.valdavel.dit.fund.ths.bean.ThsMe;
import com.valdavel.dit.fund.ths.utils.FundNavigator;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.StatisticsUtils;

public class ThsMineFragment extends BaseFragment {
    private static final String TAG = "ThsMineFragment";
    @Bind(R.id.topBar)
    TopbarLayout topBar;
    @Bind(R.id.rl_my_position)
    View mMyPosition;
    @Bind(R.id.rl_trans_records)
    View mTransRecords;
    @Bind(R.id.rl_my_optional)
    View mMyOptional;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    /**
     * showAssets fills this view with yesterday's income and a sign prefix, not a level.
     */
    @Bind(R.id.tv_level)
    TextView tvLevel;
    /**
     * Receives getTotalIncome; tvTotal below receives getTotalCurrentVaule, and tvNum the fund
     * count.
     */
    @Bind(R.id.tv_totalIncome)
    TextView tvTotalIncome;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.tv_look)
    TextView tvLook;
    @Bind(R.id.rely_login)
    RelativeLayout relyLogin;
    @Bind(R.id.tv_num)
    TextView tvNum;

    @Override
    protected void initData(Bundle savedInstanceState) {
        LogUtils.e(TAG,"ths mine f--initData");
        refreshLoginState();
    }

    /**
     * 刷新我的资产页面
     */
    public void refresh(){
        refreshLoginState();
    }

    /**
     * 我的资产页面显示收益、市值、持仓基金数、总收益
     */
    public void showAssets(ThsMe me){
        // The login header is refreshed first, so it stays in step whether or not me carries data.
        refreshLoginState();
        if(me!=null){
            // Each figure is optional: a null or empty string leaves that view's previous text. A
            // non-empty string must parse as a double, or Double.valueOf throws
            // NumberFormatException.
            String stotalIncome = me.getYesterdayIncome();
            if(!TextUtils.isEmpty(stotalIncome)&&tvLevel!=null){
                double dtotalIncome = Double.valueOf(stotalIncome).doubleValue();
                String incomeFlag = "";
                // Zero counts as non-negative, so "0" gets a "+" flag. For example, "12.3" becomes
                // "+ " followed by formatMoney(12.3). A negative value gets no flag, so its text
                // begins with the separating space.
                if(dtotalIncome>=0){
                    incomeFlag = "+";
                }
                tvLevel.setText(incomeFlag+" "+ ImageUrlUtils.formatMoney(dtotalIncome));
            }
            String suyexi = me.getTotalIncome();
            if(!TextUtils.isEmpty(suyexi)&&tvTotalIncome!=null){
                double dsuyexi = Double.valueOf(suyexi).doubleValue();
                tvTotalIncome.setText(ImageUrlUtils.formatMoney(dsuyexi));
            }
            String total = me.getTotalCurrentVaule();
            if(!TextUtils.isEmpty(total)&&tvTotal!=null){
                double dtotal = Double.valueOf(total).doubleValue();
                tvTotal.setText(ImageUrlUtils.formatMoney(dtotal));
            }
            String num = me.getFundCount();
            if(!TextUtils.isEmpty(num)&&tvNum!=null){
                // The count is shown as the raw string plus the 只 unit, e.g. "5" becomes "5只".
                tvNum.setText(num+"只");
            }
        }else{
            // With no data, the figures reset to "0.00" and the count is cleared, but only while
            // the views are bound.
            if(tvLevel!=null&&(tvTotalIncome!=null||tvTotal!=null)&&tvNum!=null){
                tvLevel.setText("0.00");
                tvTotalIncome.setText("0.00");
                tvTotal.setText("0.00");
                tvNum.setText("");
            }
        }
    }

    public void refreshLoginState(){
        LogUtils.e(TAG,"init");
        // When logged in, the account header is shown with the account code. When logged out, the
        // header is hidden (gone, taking no space) and the login text is shown.
        if(FundNavigator.isLogin((ThsHomeAc) context)){
            LogUtils.e(TAG,"login in");
            ViewUtils.visible(relyLogin);
            // invisible rather than gone keeps tvLogin's space in the layout while the account
            // header is shown.
            ViewUtils.invisible(tvLogin);
            String num = FundNavigator.getAccountCode((ThsHomeAc)context);
            // Only tvCode is null-checked here; relyLogin and tvLogin are passed to ViewUtils as
            // they are.
            if(tvCode!=null)
                tvCode.setText(num);
        }else{
            LogUtils.e(TAG,"login out");
            ViewUtils.gone(relyLogin);
            ViewUtils.visible((View) tvLogin);
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_ths_mine;
    }

    @Override
    protected void initView() {
        // Back in the top bar finishes the whole host activity, not only this page.
        topBar.setTopbarOptListener(new TopbarLayout.TopbarOptCallback() {
            @Override
            public void onBackOpt() {
                ((ThsHomeAc)context).finish();
            }
        });
        // Android 5.0 及以上给标题栏留出顶部边距
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the top bar gets a top margin equal to the status bar height. The
            // existing params object is changed in place.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            lp.setMargins(0, ImageUrlUtils.getStatusBarHeight(), 0, 0);
        }
        // tvLook's stroked background is built in code, with the same color resource passed for
        // both color arguments.
        tvLook.setBackground(DrawableUtils.getStrokeDrawable(R.color.color_D5AC55_100, 3, 1, R.color.color_D5AC55_100));
        StatisticsUtils.onEvent("THS_HomeMine");
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.tv_login, R.id.rl_my_position, R.id.rl_trans_records, R.id.rl_my_optional, R.id.rely_login, R.id.iv_help,R.id.tv_look,R.id.rely_totalIncome,R.id.rely_total})
    public void onClick(View view) {
        // A fast click returns here before any navigation, on top of the binder's debouncing
        // listener.
        if(ViewUtils.isFastClick()){
            return;
        }
        switch (view.getId()) {
            // Code 0 has no branch in performAction, so this login opens nothing afterwards.
            case R.id.tv_login:
                performAction(0);
                break;
            // Four ids share one target: the position page when logged in, otherwise login with
            // code 1, which opens the same page on success.
            case R.id.rl_my_position:
            case R.id.tv_look:
            case R.id.rely_totalIncome:
            case R.id.rely_total:
                if(FundNavigator.isLogin((ThsHomeAc)context)){
                    ThsMyPositionActivity.start(context);
                }else{
                    performAction(1);
                }
                break;
            case R.id.rl_trans_records:
                if(FundNavigator.isLogin((ThsHomeAc)context)){
                    MyTransRecordActivity.start(context);
                }else{
                    performAction(4);
                }
                break;
            // The watchlist opens without any login check.
            case R.id.rl_my_optional:
                StatisticsUtils.onEvent("THS_MineOption");
                MyChoiceActivity.start(context);
                break;
            case R.id.rely_login:
                if(FundNavigator.isLogin((ThsHomeAc)context)){
                    StatisticsUtils.onEvent("THS_PersonalInfo");
                    AccountInfoActivity.start(context);
                }else{
                    // The header is re-synced before login, then code 3 opens account info once
                    // login succeeds.
                    refreshLoginState();
                    performAction(3);
                }
                break;
            case R.id.iv_help:
                ThsSchoolAc.start(context);
                break;
        }
    }

    /**
     * Starts FundNavigator.login and, on success, maps type to a follow-up: 1 positions, 2
     * FundNavigator.afterLogin, 3 account info, 4 transaction records. Any other value, such as 0,
     * does nothing further, and the Boolean result is not examined. On failure, the error text is
     * shown as a toast through the host activity's post.
     */
    protected void performAction(final int type){
        FundNavigator.login((ThsHomeAc) context, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                switch (type){
                    case 1:
                        ThsMyPositionActivity.start(context);
                        break;
                    case 2:
                        FundNavigator.afterLogin((ThsHomeAc) context);
                        break;
                    case 3:
                        AccountInfoActivity.start(context);
                        break;
                    case 4:
                        MyTransRecordActivity.start(context);
                        break;
                }
            }

            @Override
            public void onFail(final String error) {
                ((ThsHomeAc) context).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(error);
                    }
                });
            }
        });
    }

    public static ThsMineFragment newInstance() {
        // The arguments bundle stays empty; nothing in the fragment reads from it.
        Bundle args = new Bundle();
        ThsMineFragment fragment = new ThsMineFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
