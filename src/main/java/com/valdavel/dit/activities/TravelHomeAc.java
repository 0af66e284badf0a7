/*
 * A screen that hosts a vertical pull-to-refresh list driven by TravelTabAdapter, with a coupon
 * red-packet button and a drop-down menu. initView shows the red packet if a coupon URL is stored,
 * builds the list, and subscribes to CouponReceive events that hide the packet again. It also
 * picks the starting tab from the launch intent once the list has been laid out. Pull-to-refresh
 * calls adapter.refresh and ends the spinner after a fixed delay, guarded by a flag. Every RxBus
 * subscription is kept in a list and cancelled in onDestroy.
 */
package com.valdavel.dit.activities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.adapters.TravelTabAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.StringUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.coupon.bean.CouponReceive;
import com.valdavel.dit.coupon.utils.CouponUtil;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.StatisticsUtils;
import com.valdavel.dit.widegts.MorePopupWindow;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TravelHomeAc extends BaseActivity {

    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.iv_red_packet)
    ImageView mIvRedPacket;
    private TravelTabAdapter adapter;
    @Bind(R.id.iv_more)
    ImageView mIvMore;
    @Bind(R.id.view_shadow)
    View mViewShadow;
    private MorePopupWindow morePopupWindow;
    /**
     * Holds every RxBus subscription made by this activity so that onDestroy can cancel them.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    private int tabIndex = 0;

    /**
     * Tab indexes passed through EXTRA_TAB. selectTab receives the raw int, and TAB_ALL is used
     * when the extra is absent.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_SECOND = 1;
    public static final int TAB_THIRD = 2;

    public static final String EXTRA_TAB = "tab";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is recreated with saved state, it closes itself instead of restoring the
        // list.
        if (null != savedInstanceState) {
            finish();
        }
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.ac_travel_home);
        isSetStatusBar = false;
    }

    @Override
    protected boolean initData() {

        return false;
    }

    @Override
    protected void initView() {
        // This only ever makes the packet visible. With no stored coupon URL, the layout's own
        // visibility is kept.
        updateRedPacket();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new TravelTabAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshProgressStyle(22);
        // Only pull-to-refresh is used; onLoadMore below is left empty because loading more is
        // off.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Events are observed on the main thread so the handler can change mIvRedPacket directly.
        // Action1 is used raw, so the event is cast.
        Subscription couponSubscription = RxBus.toObservable(CouponReceive.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleCoupon((CouponReceive) o);
            }

            public void handleCoupon(CouponReceive couponReceive) {
                // Only a successful receipt for position "2" counts, which is the same position
                // this screen passes to showCouponDialog. Clearing the stored URL stops later
                // updateRedPacket calls from showing the packet again.
                if (couponReceive.isSuccess() && "2".equals(couponReceive.getPosition())) {
                    mIvRedPacket.setVisibility(View.GONE);
                    PreferenceUtils.putString("KEY_COUPON_PROMOT_TRAVEL", "");
                }
            }
        });
        subscriptions.add(couponSubscription);
        // The tab is chosen in a posted Runnable, so selectTab runs after the list view has been
        // attached and laid out.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int tabPos = getIntent().getIntExtra(EXTRA_TAB, TAB_ALL);
                adapter.selectTab(tabPos);

            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TravelHomeAc.class));
    }


    private final int redPacketOffset = ScreenUtils.dp2px(150);

    /**
     * Reads the same preference key that the coupon handler clears and that the click handler
     * passes to the dialog.
     */
    private void updateRedPacket() {
        String packetUrl = PreferenceUtils.getString("KEY_COUPON_PROMOT_TRAVEL");
        if (!StringUtils.isEmpty(packetUrl)) {
            mIvRedPacket.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_more, R.id.iv_red_packet})
    public void onViewClicked(View view) {
        // A second fast-click guard on top of the binder's debouncing, so repeated taps within the
        // interval ViewUtils uses are ignored.
        if (ViewUtils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showMorePopup();
                break;
            case R.id.iv_red_packet:
                StatisticsUtils.onEvent("coupon_packet", "礼券红包");
                // The stored coupon URL and position "2" go to the dialog; a later CouponReceive
                // event with that position hides the packet.
                CouponUtil.showCouponDialog(this, PreferenceUtils.getString("KEY_COUPON_PROMOT_TRAVEL"), "2");
                break;
        }
    }

    RedPacketAnimator redPacketAnimator;


    /**
     * Only the newest animator is kept in the field. For example, animateRedPacket(0, 300, 500)
     * waits 500 ms and then slides the packet's translationX from 0 to 300 px.
     */
    public void animateRedPacket(float fromX, float toX, long delay) {
        redPacketAnimator = new RedPacketAnimator();
        redPacketAnimator.setRange(fromX, toX);
        postDelay(redPacketAnimator, delay);
    }

    /**
     * A Runnable carrying the start and end offsets, so the slide can be scheduled later through
     * postDelay.
     */
    public class RedPacketAnimator implements Runnable {
        float fromX;
        float toX;

        @Override
        public void run() {
            // translationX is relative to the view's laid-out position; each run starts a new 300
            // ms animation.
            ObjectAnimator.ofFloat(mIvRedPacket, "translationX", fromX, toX).setDuration(300).start();
        }

        public void setRange(float fromX, float toX) {
            this.fromX = fromX;
            this.toX = toX;
        }
    }

    /**
     * Kept true from the start of a refresh until the delayed callback clears it, so pulls made in
     * between are ignored.
     */
    private boolean refreshing = false;

    private void refreshList() {
        // The adapter is only created in initView, so a refresh before that does nothing.
        if (refreshing || adapter == null) return;
        refreshing = true;
        adapter.refresh();
        // The spinner is stopped after a fixed 1500 ms, not when the adapter finishes. The null
        // check covers a view that has been released by then.
        postDelay(new Runnable() {
            @Override
            public void run() {
                if (null != mRecyclerView)
                    mRecyclerView.refreshComplete();
                refreshing = false;
            }
        }, 1500);
    }

    private void showMorePopup() {
        // The popup is created once and reused on later taps.
        if (morePopupWindow == null) {
            morePopupWindow = MorePopupWindow.getInstance(this, 1, mViewShadow);
            morePopupWindow.setType(0);
        }
        morePopupWindow.showAsDropDown(mIvMore);
        // The shadow overlay is shown at the same time as the drop-down.
        ViewUtils.showShadow(mViewShadow);
    }

    public static void startWithTab(Context context, int tab) {
        Intent intent = new Intent(context, TravelHomeAc.class);
        intent.putExtra(EXTRA_TAB, tab);
        context.startActivity(intent);
    }

    /**
     * Works the same as start, since a missing extra also defaults to TAB_ALL.
     */
    public static void startDefault(Context context) {
        startWithTab(context, TAB_ALL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each subscription that is still active is cancelled, so later CouponReceive events no
        // longer reach this activity's views.
        for (Subscription subscription : subscriptions) {
            if (null != subscription && !subscription.isUnsubscribed())
                subscription.unsubscribe();
        }
    }
}
