/*
 * Hosts the fund home screen with two pages, each backed by a fragment held in a list that the
 * inner pager adapter reads. initData prepares the navigator, builds both fragments, checks the
 * login and fetches the user info, which is pushed to both fragments in a posted runnable. The
 * user info is fetched again on each page change and on every login event from the bus. The login
 * is checked again on each resume after the first. The two labels mirror the pager: a click moves
 * the pager, and a page change updates which label is checked.
 */
package com.valdavel.dit.fund.ths.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.callback.ResultCallback;
import com.valdavel.dit.fund.ths.bean.ThsMe;
import com.valdavel.dit.fund.ths.event.ThsLoginEvent;
import com.valdavel.dit.fund.ths.fragment.ThsIndexFragment;
import com.valdavel.dit.fund.ths.fragment.ThsMineFragment;
import com.valdavel.dit.fund.ths.utils.FundNavigator;
import com.valdavel.dit.fund.ths.utils.ThsFundApi;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.StatisticsUtils;
import com.valdavel.dit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;

public class ThsHomeAc extends BaseActivity {
    private static final String TAG = "ThsHomeAc";

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tv1)
    CheckedTextView tv1;
    @Bind(R.id.tv2)
    CheckedTextView tv2;

    /**
     * Titles by pager position. Index 0 must match indexFragment and index 1 mineFragment, because
     * getPageTitle indexes this array with the position.
     */
    private String[] TAB_TITLES = { "推荐", "我的" };
    /**
     * Pages in pager order; ThsHomePagerAdapter reads both its count and its items from this list.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    private ThsMineFragment mineFragment;
    private ThsIndexFragment indexFragment;


    private SubscriptionList subscriptions = new SubscriptionList();
    /**
     * True until the first onResume returns. That first call does not re-check the login; later
     * calls do.
     */
    private boolean firstResume = true;

    @Override
    protected void onCreateView() {
        // The base flag is cleared and, from Lollipop (API 21) on, the status bar is made
        // transparent.
        isSetStatusBar = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImageUrlUtils.setTransparentStatusBar((Activity) this);
        }
        setContentView(R.layout.ac_ths_home);
    }

    @Override
    protected boolean initData() {
        FundNavigator.init(this);

        // Clearing first keeps the list at exactly two fragments if initData runs again.
        fragments.clear();
        indexFragment = ThsIndexFragment.newInstance();
        fragments.add(indexFragment);

        mineFragment = ThsMineFragment.newInstance();
        fragments.add(mineFragment);

        syncLoginState();
        loadUserInfo();
        LogUtils.e(TAG,"ths home ac initData");
        return false;
    }

    /**
     * Acts only when the navigator reports a login, and then asks it to confirm that login.
     * Success changes nothing. Failure shows the message and pushes null user info to both
     * fragments in a posted runnable.
     */
    private void syncLoginState() {
        if (FundNavigator.isLogin(this)) {
            LogUtils.e(TAG, "ths Sdk is login");
            LogUtils.e(TAG, "ths sdk code:" + FundNavigator.getSdkCode(this));
            //如果用户已经登录，那么同步登录状态
            FundNavigator.checkLogin(this, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                }

                @Override
                public void onFailure(final String msg) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(msg);
                            showUserInfo(null);
                        }
                    });
                }
            });
        } else {
            LogUtils.e(TAG, "ths sdk is login out");
        }
    }

    /**
     * Fetches the user info only for a logged-in user. A failure is only logged, so the fragments
     * keep whatever they showed before.
     */
    private void loadUserInfo() {
        if (FundNavigator.isLogin(this)) {
            ThsFundApi.fetchUserInfo(this, new ThsFundApi.FundDetailCallback<ThsMe>() {
                @Override
                public void onSuccess(final ThsMe me) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showUserInfo(me);
                        }
                    });
                }

                @Override
                public void onFailure(String s) {
                    LogUtils.e(TAG, s);
                }
            });
        }
    }

    /**
     * Needs both fragments to exist, which initData guarantees; a null me is passed on to both
     * unchanged.
     */
    private void showUserInfo(ThsMe me) {
        indexFragment.showMeInfo(me);
        mineFragment.showAssets(me);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!firstResume) {
            syncLoginState();
        }
        firstResume = false;
    }

    @Override
    protected void initView() {
        viewPager.setAdapter(new ThsHomePagerAdapter(getFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps exactly one label checked: position 0 checks tv1, and position 1 checks
                // tv2.
                tv1.setChecked(position == 0);
                tv2.setChecked(position == 1);
                LogUtils.e(TAG,"onPageSelected-->getData");
                // Every page switch, whether by swipe or by label click, fetches the user info
                // again.
                loadUserInfo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // nothing
            }
        });
        viewPager.setCurrentItem(0);

        // event listener
        subscriptions.add(RxBus.toObservable(ThsLoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ThsLoginEvent>() {
                    @Override
                    public void call(ThsLoginEvent event) {
                        handleLoginEvent(event);
                    }

                    private void handleLoginEvent(ThsLoginEvent event) {
                        LogUtils.e(TAG,"login event");
                        loadUserInfo();
                    }
                }));

        StatisticsUtils.record("THS_FundHome");
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Clicks are ignored while isFastDoubleClick reports true. Clicking a label that is already
     * checked does nothing, so the pager is not moved and onPageSelected does not reload the user
     * info.
     */
    @OnClick({R.id.tv1, R.id.tv2})
    public void onViewClicked(View view) {
        if(!ViewUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.tv1:
                    if(!tv1.isChecked()) {
                        tv1.setChecked(true);
                        tv2.setChecked(false);
                        viewPager.setCurrentItem(0);
                    }
                    break;
                case R.id.tv2:
                    if(!tv2.isChecked()) {
                        tv2.setChecked(true);
                        tv1.setChecked(false);
                        viewPager.setCurrentItem(1);
                    }

                    break;
            }
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ThsHomeAc.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the login-event subscription so loadUserInfo is not triggered after the screen
        // is destroyed.
        subscriptions.clear();
    }

    /**
     * Serves fragments and titles straight from the activity's fields by position, so TAB_TITLES
     * needs an entry for every fragment in the list.
     */
    private class ThsHomePagerAdapter extends FragmentPagerAdapter {
        public ThsHomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
