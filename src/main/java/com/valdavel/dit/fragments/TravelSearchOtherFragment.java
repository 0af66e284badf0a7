/*
 * Shows privilege items as pages in a ViewPager with a circle indicator, filled from
 * TravelHomeDataEvent bus events. initView subscribes, and only events of type 3 with a non-null
 * list change the screen. Each such list is shown in pages of nine, with one circle per page.
 * onDestroy releases the subscription.
 */
package com.valdavel.dit.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.valdavel.dit.R;
import com.valdavel.dit.adapters.travel.PrivilegeAdapter;
import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.events.TravelHomeDataEvent;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.v2.index.PrivilegeBean;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 特权列表页
 */

public class TravelSearchOtherFragment extends BaseFragment {
    @Bind(R.id.vp_privilege)
    ViewPager mVpPrivilege;
    @Bind(R.id.ci_indicator)
    MagicIndicator mCiIndicator;

    /**
     * Stays null until the first usable list arrives, so it also marks whether the pager has been
     * set up.
     */
    private PrivilegeAdapter privilegeAdapter;
    private Subscription subscription;

    @Override
    protected int getLayoutRes() {
        return R.layout.travel_fragment_search_other;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // Uses observeSticky rather than observe, and each event is handled on the main thread.
        subscription = RxBus.observeSticky(TravelHomeDataEvent.class)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<TravelHomeDataEvent>() {
                    @Override
                    public void call(TravelHomeDataEvent travelHomeDataEvent) {
                        handleTravelData(travelHomeDataEvent);
                    }

                    private void handleTravelData(TravelHomeDataEvent travelHomeDataEvent) {
                        int type = travelHomeDataEvent.getType();
                        // Events of any other type are ignored.
                        if (type == 3) {
                            List<PrivilegeBean> privilegeBeanList = travelHomeDataEvent.getPrivilegeBeanList();
                            if (privilegeBeanList != null) {
                                // Adapter is created and bound once, on the first list. The
                                // indicator navigator is rebuilt for every list so its circle
                                // count follows the current list's size.
                                if (privilegeAdapter == null) {
                                    privilegeAdapter = new PrivilegeAdapter(getActivity());
                                    mVpPrivilege.setAdapter(privilegeAdapter);
                                    mVpPrivilege.setCurrentItem(0);
                                    ViewPagerHelper.bind(mCiIndicator, mVpPrivilege);
                                }
                                CircleNavigator navigator = new CircleNavigator(getActivity());
                                // Each page holds nine items, so the circle count is the number of
                                // pages.
                                navigator.setCircleCount(calcPageCount(privilegeBeanList.size()));
                                navigator.setCircleColor(getResources().getColor(R.color.c1));
                                mCiIndicator.setNavigator(navigator);
                                privilegeAdapter.setPrivileges(privilegeBeanList);
                                // Marks the pager's current page on the new navigator so the right
                                // circle is highlighted.
                                mCiIndicator.onPageSelected(mVpPrivilege.getCurrentItem());
                            }
                        }
                    }
                });
    }

    /**
     * Rounds size / 9 up: 9 items give 1 page, 10 give 2, and 0 give 0.
     */
    private int calcPageCount(int size) {
        return size % 9 == 0 ? size / 9 : (size / 9 + 1);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
