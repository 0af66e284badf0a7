/*
 * Hosts a vertical pager of six pages: MbIndexFragment1, four MbIndexFragment2 pages with types 0
 * to 3, and MbIndexFragment3. Pages post MbEvent on the shared EventBus. This fragment listens on
 * the main thread from initView until onDestroyView and smoothly scrolls the pager to event.pos.
 */
package com.valdavel.dit.membership.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.membership.activity.MbSimpleIndexAc;
import com.valdavel.dit.membership.event.MbEvent;
import com.valdavel.dit.membership.widegts.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;

public class MbSimpleIndexFragment extends BaseFragment {

    private static final String TAG = "MbSimpleIndexFragment";
    /**
     * Built in initData and served as-is by the adapter, so list order is page order and the pos
     * values that pages post are indexes into it.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    @BindView(R.id.viewPager)
    VerticalViewPager viewPager;

    @Override
    protected boolean isCountFragment() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ac_mb_simple_index;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        fragments.add(new MbIndexFragment1());
        fragments.add(MbIndexFragment2.newInstance(0));
        fragments.add(MbIndexFragment2.newInstance(1));
        fragments.add(MbIndexFragment2.newInstance(2));
        fragments.add(MbIndexFragment2.newInstance(3));
        fragments.add(new MbIndexFragment3());
    }

    @Override
    protected void initView() {
        viewPager.setAdapter(new IndexPagerAdapter(getChildFragmentManager()));
        // Delivery is moved to the main thread because setCurrentItem touches the view.
        subscriptions.add(EventBus.observe(MbEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleEvent((MbEvent) o);
            }

            public void handleEvent(MbEvent event) {
                LogUtils.e(TAG, "pos:" + event.pos);
                viewPager.setCurrentItem(event.pos, true);
            }
        }));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MbSimpleIndexAc.class));
    }

    private class IndexPagerAdapter extends FragmentPagerAdapter {

        public IndexPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances; FragmentPagerAdapter calls getItem only for pages
            // the child fragment manager does not already hold.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Declared below its first use but, as a field initializer, created when the fragment is
     * constructed, before initView runs.
     */
    private SubscriptionList subscriptions = new SubscriptionList();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes the EventBus subscription so no event scrolls a pager whose view is
        // gone; the list stays usable for the next initView.
        subscriptions.clear();
    }
}
