/*
 * Shows the finance home screen by placing one fragment in the content frame, chosen from the
 * application status and the stored finance user type. The status comes from the launch intent, or
 * from the stored "applyStatus" config when the intent has none. Users of type "1" are sent on
 * through AmountManager and this screen closes. An AuthFinishEvent subscription, held from
 * initView until onDestroy, stores status "2" and rebuilds the content. The message icon opens a
 * notice page and hides the red dot.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.ui.OwnFinanceOpenedFragment;
import com.valdavel.dit.finance.own.ui.OwnNoticeSysAc;
import com.valdavel.dit.finance.puhui.auth.bean.AuthFinishEvent;
import com.valdavel.dit.finance.puhui.manager.AmountManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * @desc 浦惠首页
 */
public class IndexActivity extends BaseActivity {

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.view_red_round)
    View mRedRound;
    @BindView(R.id.iv_msg)
    ImageView mIvMsg;
    private Subscription mSubscribe;
    private String mUserType;
    /**
     * Intent extra key, written by lancherPage and read back in initView.
     */
    private static final String STATUS = "status";

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_index);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        // An empty or missing extra falls back to the stored status, so opening the page without
        // lancherPage still shows the last known state.
        String status = getIntent().getStringExtra(STATUS);
        if (TextUtils.isEmpty(status)) {
            status = ConfigCenter.getInstance().getConfig("applyStatus").getValue();
        }
        // Events are observed on the main thread because the handler runs a fragment transaction;
        // the subscription is kept so onDestroy can end it.
        mSubscribe = EventBus.toObservable(AuthFinishEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AuthFinishEvent>() {
            @Override
            public void call(AuthFinishEvent authFinishEvent) {
                onAuthFinished(authFinishEvent);
            }

            public void onAuthFinished(AuthFinishEvent event) {
                // The status is saved before the refresh, so later visits that fall back to the
                // config also see "2" rather than the status the page opened with.
                ConfigCenter.getInstance().saveConfig(new ConfigBean("applyStatus", "2"));
                refreshContent("2");
            }
        });

        mUserType = ConfigCenter.getInstance().getConfig("financeUserType").getValue();
        // For user type "1" this screen is only a redirect: it calls openFinancePage and finishes
        // without building any content.
        if ("1".equals(mUserType)) {
            AmountManager.openFinancePage(this);
            finish();
        }else{
            refreshContent(status);
        }

    }

    /**
     * 状态 5、6 按用户类型展示已开通页面，其余展示未开通页面
     */
    private void refreshContent(String status) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;
        // Example: status "5" with user type "3" gives OwnFinanceOpenedFragment, while status "2"
        // gives UnOpenFragment with argument type "2". Status "5" with a type matched by neither
        // inner case leaves fragment null, so the transaction commits with nothing replaced.
        switch (status) {
            case "6":
            case "5":
                switch (mUserType) {
                    case "1":
                        fragment = new OpenedFragment();
                        break;
                    case "3":
                        fragment = new OwnFinanceOpenedFragment();
                        break;
                }

                if (fragment != null) {
                    ft.replace(R.id.fl_content, fragment);
                }
                break;
            default:
                fragment = new UnOpenFragment();
                Bundle bundle = new Bundle();
                // The fragment receives the raw status under "type", so each not-opened status can
                // be shown differently by UnOpenFragment.
                bundle.putString("type", status);
                fragment.setArguments(bundle);
                ft.replace(R.id.fl_content, fragment);
        }

        // Allowing state loss lets an event-driven refresh commit even after the activity's state
        // has been saved; such a change may not survive a restore.
        ft.commitAllowingStateLoss();

        // The red dot is only ever shown here, never hidden; opening the messages hides it.
        if (ConfigCenter.getInstance().getConfig("FinanceRound").getBoolean()) {
            ViewUtils.showView(mRedRound);
        }
    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }

    @OnClick({R.id.iv_msg, R.id.rely_back})
    public void onClick(View view) {
        // Rapid repeat taps are dropped, so one tap opens at most one notice page.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_msg:
                if (AmountManager.isOwnFinance()) {
                    startActivity(this, OwnNoticeSysAc.class);
                } else {
                    startActivity(this, NoticeSysAc.class);
                }
                ViewUtils.hideView(mRedRound);
                break;
            case R.id.rely_back:
                finish();
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops auth events from reaching the handler, and its fragment transaction,
        // after the activity is gone.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
    }

    /**
     * @param context
     * @param status  申请状态，5、6 展示已开通页面
     */
    public static void lancherPage(Context context, String status) {
        Intent intent = new Intent(context, IndexActivity.class);
        intent.putExtra(STATUS, status);
        context.startActivity(intent);
    }
}
