/*
 * Account information screen. initData starts an asynchronous ThsFundApi.getPersonInfo request. On
 * success, showAccountInfo is handed to the activity's post and fills in the card number and
 * opening date; on failure, the message is only logged. The four settings rows all go through
 * checkAndOpen, which runs FundNavigator authorization first when needed and then lets
 * openFunction map a code from 1 to 4 onto a FundNavigator screen. The chat icon skips that check
 * and opens ChatActivity directly.
 */
package com.valdavel.dit.fund.ths.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.activities.ChatActivity;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.callback.ResultCallback;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.fund.ths.bean.ThsPersonBean;
import com.valdavel.dit.fund.ths.utils.FundNavigator;
import com.valdavel.dit.fund.ths.utils.ThsFundApi;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.v2.widegts.SpaceTextView;

/**
 * 账户信息
 */


public class AccountInfoActivity extends BaseActivity {
    /**
     * Log tag for the error branch of loadAccountInfo.
     */
    private static final String TAG = "AccountInfoActivity";
    @Bind(R.id.card_num)
    SpaceTextView mBlackCardNum;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.topBar)
    TopbarLayout mTopBar;
    @Bind(R.id.tv_account_open_time)
    TextView tvAccountOpenTime;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_ths_account_info);
    }

    @Override
    protected boolean initData() {
        // The request is only started here. The views are filled later, when the callback fires.
        loadAccountInfo();
        return false;
    }


    private void loadAccountInfo() {
        ThsFundApi.getPersonInfo(new ThsFundApi.FundDetailCallback<ThsPersonBean>() {
            @Override
            public void onSuccess(final ThsPersonBean bean) {
                // The view update is handed to the activity's post rather than run inside the API
                // callback itself.
                AccountInfoActivity.this.post(new Runnable() {
                    @Override
                    public void run() {
                        showAccountInfo(bean);
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // The screen keeps the layout's initial text when the request fails. Nothing is
                // shown to the user.
                LogUtils.e(TAG, errorMessage);
            }
        });
    }

    private void showAccountInfo(ThsPersonBean bean) {
        // A null bean leaves every view unchanged.
        if (bean != null) {
            String phone = bean.getOpenedDate();
            String cardNum = bean.getThsUserId();
            // An empty or null user id skips the card number, but the opening date below is still
            // set.
            if (!TextUtils.isEmpty(cardNum)) {
                StringBuilder sb = new StringBuilder();
                // 每 4 位一组，以空格分隔
                for (int i = 0; i < cardNum.length(); i += 4) {
                    String substring = cardNum.substring(i, Math.min(i + 4, cardNum.length()));
                    sb.append(substring);
                    if (i + 4 < cardNum.length()) {
                        sb.append(" ");
                    }
                }
                mBlackCardNum.setText(sb.toString());
                mBlackCardNum.setSpacing(5);
            }
            tvAccountOpenTime.setText("开户日期:  " + phone);
        }

    }

    @Override
    protected void initView() {
        mTopBar.setTitle("账户信息");
        mTopBar.setTopbarOptListener(new TopbarLayout.TopbarOptCallback() {
            @Override
            public void onBackOpt() {
                finish();
            }
        });
        // Typeface.createFromAsset throws if cardfont.ttf cannot be read from the application's
        // assets.
        Typeface fontFace = Typeface.createFromAsset(LNApplication.getAppContext().getAssets(), "cardfont.ttf");
        mBlackCardNum.setTypeface(fontFace);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }


    /**
     * Convenience launcher. Callers pass any Context that can start an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AccountInfoActivity.class);
        context.startActivity(intent);
    }


    @OnClick({R.id.rl_card_manager, R.id.rl_trans_psw, R.id.rl_modify_phone, R.id.rl_me, R.id.iv_chat})
    public void onViewClicked(View view) {
        // A second guard against rapid repeat clicks, on top of the binder's debouncing listener.
        // When ViewUtils.isFastClick reports true, the click is ignored.
        if (ViewUtils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.rl_card_manager:
                checkAndOpen(1);
                break;
            case R.id.rl_trans_psw:
                checkAndOpen(2);
                break;
            case R.id.rl_modify_phone:
                checkAndOpen(3);
                break;
            case R.id.rl_me:
                checkAndOpen(4);
                break;
            case R.id.iv_chat:
                ChatActivity.start(this);
                break;
        }
    }

    /**
     * The function codes are 1 card manager, 2 transaction password, 3 modify phone and 4 me. The
     * same code is reused after authorization succeeds.
     */
    protected void checkAndOpen(final int function) {
        if (FundNavigator.isAuthorized(this)) {
            openFunction(function);
        } else {
            // After authorization, openFunction is called with the code captured from the outer
            // call. An authorization error is only shown as a toast, posted through the activity.
            FundNavigator.authorize(this, new ResultCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean authorize) {
                    openFunction(function);
                }

                @Override
                public void onError(final String error) {
                    AccountInfoActivity.this.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(error);
                        }
                    });
                }

            });
        }
    }

    /**
     * Codes outside 1 to 4 reach the default branch and open nothing.
     */
    protected void openFunction(int function) {
        switch (function) {
            case 1:
                FundNavigator.openCardManager(this);
                break;
            case 2:
                FundNavigator.openTransPassword(this, new ResultCallback<Boolean>() {

                    @Override
                    public void onSuccess(Boolean result) {

                    }

                });
                break;
            case 3:
                FundNavigator.openModifyPhone(this);
                break;
            case 4:
                FundNavigator.openMe(this);
                break;
            default:
                break;
        }

    }

}
