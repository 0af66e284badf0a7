/*
 * Builds the account page: a header with avatar, nickname, card number, membership, gold balance
 * and favorites count, above a grouped menu in a non-scrolling RecyclerView inside an
 * ObserverScrollView. initView fills the header from preferences and builds a default menu through
 * initRecyclerView. Outside simple mode it then replaces that menu with server config through
 * fetchMineConfig and applyMineConfig, and it starts the balance and quota lookups in
 * refreshBalances. displayItems is the shared state: refreshBalances, updateRedPoints and
 * applyMineConfig all edit beans found in it through findItemByClickType and then notify the
 * adapter. Scrolling fades the title bar to black, and taps on menu entries or header views open
 * other screens.
 */
package com.valdavel.dit.fragments;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.BindResultActivity;
import com.valdavel.dit.activities.MineAssetsAc;
import com.valdavel.dit.activities.PersonalInfoPreActivity;
import com.valdavel.dit.activities.SettingActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.basiclibrary.adapter.BaseRecyclerAdapter;
import com.valdavel.dit.adapters.MineAdapter;
import com.valdavel.dit.application.FavoriteManager;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.beans.MineAdapterBean;
import com.valdavel.dit.beans.MineConfigList;
import com.valdavel.dit.buy.activity.AllOrderListAc;
import com.valdavel.dit.buy.activity.CollectionAc;
import com.valdavel.dit.buy.activity.ShoppingCartActivity;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.coupon.activity.CouponListActivity;
import com.valdavel.dit.events.ChangeAvatarEvent;
import com.valdavel.dit.preference.PreferenceUtils;
import com.valdavel.dit.friends.activity.UnLockActivity;
import com.valdavel.dit.fund.ths.activity.ThsHomeAc;
import com.valdavel.dit.gold.activity.GoldCenterActivity;
import com.valdavel.dit.gold.manager.GoldManager;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.ApiConfig;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.pay.activity.BankManageActivity;
import com.valdavel.dit.finance.puhui.manager.PuhuiFinanceConfig;
import com.valdavel.dit.utils.MoneyUtils;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.MineEntryHelper;
import com.valdavel.dit.utils.SimpleModeHelper;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.StatisticsUtils;
import com.valdavel.dit.rxbus.RxBus;
import com.valdavel.dit.v2.widegts.ObserverScrollView;
import com.valdavel.dit.v2.widegts.ScrollViewListener;
import com.valdavel.dit.buy.widget.CircleTransform;
import com.valdavel.dit.widegts.RecyclerViewInScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MineFragment1 extends BaseFragment {
    @Bind(R.id.iv_avatar)
    ImageView mIvAvatar;
    @Bind(R.id.iv_anim)
    GifImageView mIvAnim;
    @Bind(R.id.tv_cardNum)
    TextView mTvCardNum;
    @Bind(R.id.tv_membership)
    TextView mTvMembership;
    @Bind(R.id.tv_gold)
    TextView mTvGold;
    @Bind(R.id.ll_gold)
    LinearLayout mLlGold;
    @Bind(R.id.tv_collection)
    TextView mTvCollection;
    @Bind(R.id.ll_collection)
    LinearLayout mLlCollection;
    @Bind(R.id.ll_unlock_privilege)
    LinearLayout mLlUnlockPrivilege;
    @Bind(R.id.recyclerView)
    RecyclerViewInScrollView mRecyclerView;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.scroll)
    ObserverScrollView mScrollView;

    private MineAdapter adapter;
    /**
     * After initRecyclerView, displayItems and allItems point at the same list object, because
     * groupByType refills and returns its argument, so clearing one clears the other.
     */
    private List<MineAdapterBean> displayItems;
    private ArrayList<MineAdapterBean> allItems;
    /**
     * Holds only the RxBus avatar subscription from initAvatar, which onDestroy unsubscribes.
     */
    private List<Subscription> subscriptions = new LinkedList<>();
    /**
     * zero and blackColor are the ArgbEvaluator endpoints, running from fully transparent to
     * opaque black.
     */
    private final int zero = 0;
    private final int blackColor = 0xFF000000;
    /**
     * Scroll distance in pixels over which the title background reaches full black.
     */
    private final int scrollThreshold = ScreenUtils.dp2px(100);
    /**
     * Whitelist that isSupportedItem checks. Entries with any other click type, such as 9, are
     * dropped from both the default list and the server list.
     */
    private Integer[] clickTypesShown = {1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12};
    private GifDrawable animDrawable;
    /**
     * Sentinels: quota stays -2 until refreshBalances sets it, and both balances stay -1 until
     * their queries return. The assets entry opens only once all three have moved off these
     * values.
     */
    private double quota = -2;
    private double goldBalance = -1;
    private double coinBalance = -1;

    private ArgbEvaluator colorEvaluator;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine_new;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        colorEvaluator = new ArgbEvaluator();
    }


    @Override
    protected void initView() {
        initAvatar();
        mTvTitle.setText(PreferenceUtils.getString("user_nickname"));
        String cardNum = PreferenceUtils.getString("CARDNUM");
        // Inserts a space after the fourth character, so 12345678 shows as 1234 5678. Offset 4
        // must not exceed the stored string's length, or insert throws.
        StringBuilder sb = new StringBuilder(cardNum);
        sb.insert(4, " ");
        mTvCardNum.setText("专属卡号: " + sb.toString());
        String memberShip = PreferenceUtils.getStringOrDefault("membership", "至尊会员");
        mTvMembership.setText("会籍: " + memberShip);

        // The count arrives on the main thread, and unbind may already have nulled the field by
        // then, hence the null check.
        FavoriteManager.getCollectionSize(getBaseActivity()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (null != mTvCollection) {
                            mTvCollection.setText(integer + "");
                        }
                    }
                });
        // Must run before refreshBalances and updateRedPoints, which look up beans in displayItems
        // and call the adapter created here.
        initRecyclerView();
        mScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObserverScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Clamps y to the threshold so the fraction stays at most 1. For example, with a
                // 300 px threshold, y = 150 gives 0.5 and a half-transparent black, and any y of
                // 300 or more gives opaque black.
                int curY = y > scrollThreshold ? scrollThreshold : y;
                float fraction = (float) curY / scrollThreshold;
                int evaluatedColor = (int) colorEvaluator.evaluate(fraction, zero, blackColor);
                mTvTitle.setBackgroundColor(evaluatedColor);
            }
        });
        // In simple mode the default menu built by initRecyclerView is kept as is.
        if (!SimpleModeHelper.isSimpleMode()) fetchMineConfig();
        refreshBalances();
        updateRedPoints();
        // Casts the drawable of iv_anim, which must be a GifDrawable, and plays it once; refresh
        // rewinds it later.
        animDrawable = (GifDrawable) mIvAnim.getDrawable();
        animDrawable.setLoopCount(1);
        animDrawable.start();
    }

    private void fetchMineConfig() {
        // Sends appversion as the only parameter, and the request is tagged with the host
        // activity's class name.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("appversion", ImageUrlUtils.getAppVersion());
        // Skipped when the fragment has no host activity. Each callback checks again because the
        // fragment can lose its activity while the call is in flight.
        if (getBaseActivity() != null) {
            Request request = RequestFactory.create(ApiConfig.MINE_CONFIG, param, getBaseActivity().getClass().getSimpleName());
            ApiClient.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (getBaseActivity() != null) getBaseActivity().handleFailure(e);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (getBaseActivity() != null) {
                        getBaseActivity().handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                            @Override
                            public void onSuccessCode() {

                            }

                            @Override
                            public void onSuccessGetData(String data) {
                                // Flattens the groupFields of every config group into one list in
                                // server order. Groups with no fields add nothing, and an empty
                                // top-level list leaves the current menu untouched.
                                List<MineConfigList> list = JSON.parseArray(data, MineConfigList.class);
                                if (!CollectionUtils.isEmpty(list)) {
                                    ArrayList<MineAdapterBean> mineAdapterBeens = new ArrayList<>();
                                    for (MineConfigList mineConfigList : list) {
                                        List<MineAdapterBean> beanList = mineConfigList.getGroupFields();
                                        if (!CollectionUtils.isEmpty(beanList)) {
                                            for (MineAdapterBean me : beanList) {
                                                mineAdapterBeens.add(me);
                                            }
                                        }
                                    }
                                    applyMineConfig(mineAdapterBeens);
                                }

                            }

                            @Override
                            public void onNullData() {

                            }

                            @Override
                            public void onErrorCode(String errorCode, String errorMsg) {

                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Starts three independent lookups whose results land in goldBalance, coinBalance and quota.
     * They can finish in any order, which is why the assets click checks all three.
     */
    private void refreshBalances() {
        // 刷新自由币余额
        GoldManager.getGoldBalance(getBaseActivity()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double balance) {
                if (null != mTvGold) {
                    mTvGold.setText(balance + "");
                }
                // Stored even when mTvGold is gone, so the assets screen still receives the value.
                goldBalance = balance;
            }
        });
        GoldManager.getCoinBalance(getBaseActivity()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double balance) {
                coinBalance = balance;
            }
        });
        // 刷新普惠额度
        if (PuhuiFinanceConfig.hasTotalQuota()) {
            // A stored total quota takes precedence over querying. It is parsed from its string
            // form and shown on the click-type-4 entry only when positive; a zero or negative
            // total is stored but not shown.
            quota = Double.parseDouble(PuhuiFinanceConfig.getTotalQuota());
            if (quota > 0) {
                // If no displayed entry has click type 4, findItemByClickType returns a detached
                // bean and the title is never shown.
                findItemByClickType(4).setProTitle("总额度: ¥" + MoneyUtils.format(quota));
                if (adapter != null) adapter.notifyDataSetChanged();
            }

        } else if (PuhuiFinanceConfig.canQueryAvailableQuota()) {
            // quota stays -2 until this callback fires, so the assets entry ignores taps before
            // then.
            PuhuiFinanceConfig.queryAvailableQuota(new PuhuiFinanceConfig.PuhuiBalanceCallback() {
                @Override
                public void onBalance(double balance) {
                    quota = balance;
                    findItemByClickType(4).setProTitle("可用额度: ¥" + MoneyUtils.format(quota));
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            });
        } else {
            // 0 marks that no quota source exists, which still lets the assets entry open.
            quota = 0;
        }
    }

    private void initRecyclerView() {
        // Both scroll directions are disabled so the outer ObserverScrollView does all scrolling
        // and drives the title fade.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MineAdapter(getBaseActivity());
        mRecyclerView.setAdapter(adapter);
        allItems = new ArrayList<>();
        // Default entries shown until fetchMineConfig's result replaces them. In simple mode the
        // 黑卡签单 entry is left out and no config is fetched, so this list stays.
        allItems.add(new MineAdapterBean("我的订单", 1, 1));
        allItems.add(new MineAdapterBean("我的资产", 2, 1));
        allItems.add(new MineAdapterBean("我的礼券", 7, 1));
        if (!SimpleModeHelper.isSimpleMode()) allItems.add(new MineAdapterBean("黑卡签单", 4, 2));
        allItems.add(new MineAdapterBean("设置", 5, 3));
        // groupByType rewrites allItems in place and returns it, so from here on displayItems is
        // the same list.
        displayItems = groupByType(allItems);
        adapter.setData(displayItems);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position, View view) {
                // Taps inside the fast-click window are ignored before any tracking or navigation.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                MineAdapterBean adapterBean = (MineAdapterBean) o;
                if (!TextUtils.isEmpty(adapterBean.getTitle()))
                    StatisticsUtils.trackEvent(adapterBean.getTitle());
                switch (adapterBean.getClickType()) {
                    case 1://所有订单
                        startActivity(new Intent(getActivity(), AllOrderListAc.class));
                        break;
                    case 2:// 我的资产
                        // Opens the assets screen only after quota has left -2 and both balances
                        // have left -1. Before that the tap is silently ignored.
                        if (quota > -2 && coinBalance != -1 && goldBalance != -1) {
                            MineAssetsAc.start(getActivity(), coinBalance, goldBalance, quota, 0);
                        }
                        break;
                    case 4://黑卡签单
                        PuhuiFinanceConfig.handleClick(getActivity(), view);
                        break;
                    case 5://设置
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                        break;
                    // Click type 6 has no default entry here; it comes only from server config,
                    // which supplies the URL and title.
                    case 6://自定义webView
                        WebViewActivity.start(getActivity(), adapterBean.getClickUrl(), adapterBean.getTitle());
                        break;
                    case 7://我的礼券
                        CouponListActivity.start(getActivity());
                        break;
                    case 8:
                        MineEntryHelper.open(getActivity());
                        break;
                    case 10://同花顺
                        ThsHomeAc.start(getActivity());
                        break;
                    case 11://我的银行卡
                        BankManageActivity.start(getActivity());
                        break;
                    case 12://购物车
                        ShoppingCartActivity.start(getActivity());
                        break;
                }
            }
        });
    }

    private void initAvatar() {
        String userUrl = PreferenceUtils.getString("Avatar");
        if (!TextUtils.isEmpty(userUrl)) {
            glide.load(ImageUrlUtils.getImageUrl(userUrl))
                    .transform(new CircleTransform(getActivity()))
                    .placeholder(R.mipmap.default_photo)
                    .into(mIvAvatar);
        }
        // Reloads from preferences rather than from the event, so the sender must have saved the
        // new avatar or nickname before posting. The empty error action keeps an error in the bus
        // stream from being thrown as unhandled.
        subscriptions.add(RxBus.toObservable(ChangeAvatarEvent.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ChangeAvatarEvent>() {
            @Override
            public void call(ChangeAvatarEvent changeAvatarEvent) {
                if (changeAvatarEvent.isChangeAvatar()) {
                    String userurl = PreferenceUtils.getString("Avatar");
                    if (!TextUtils.isEmpty(userurl)) {
                        if (mIvAvatar != null) {
                            glide.load(ImageUrlUtils.getImageUrl(userurl))
                                    .transform(new CircleTransform(getActivity()))
                                    .placeholder(R.mipmap.default_photo)
                                    .into(mIvAvatar);
                        }
                    }
                }
                if (changeAvatarEvent.isChangeNickName()) {
                    if (mTvTitle != null) {
                        mTvTitle.setText(PreferenceUtils.getString("user_nickname"));
                    }

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        }));
    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }

    @OnClick({R.id.iv_avatar, R.id.tv_membership, R.id.ll_gold, R.id.ll_collection, R.id.ll_unlock_privilege})
    public void onViewClicked(View view) {
        // Shares the fast-click guard with the menu taps. Each branch logs a statistics event and
        // then opens its screen.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_avatar:
                StatisticsUtils.trackEvent("头像");
                startActivity(new Intent(getActivity(), PersonalInfoPreActivity.class));
                break;
            case R.id.tv_membership:
                StatisticsUtils.trackEvent("会籍");
                Intent intent = new Intent(getActivity(), BindResultActivity.class);
                // BindResultActivity receives the extra result set to true.
                intent.putExtra("result", true);
                startActivity(intent);
                break;
            case R.id.ll_gold:
                StatisticsUtils.trackEvent("自由币");
                GoldCenterActivity.start(getActivity());
                break;
            case R.id.ll_collection:
                StatisticsUtils.trackEvent("我的收藏");
                CollectionAc.start(getActivity());
                break;
            case R.id.ll_unlock_privilege:
                StatisticsUtils.trackEvent("解锁特权");
                UnLockActivity.start(getActivity());
                break;
        }
    }

    /**
     * 处理显示款型
     */
    private List<MineAdapterBean> groupByType(List<MineAdapterBean> allItemsRes) {
        // Supported items are split by type 1, 2 and 3, keeping their order, and other types are
        // dropped. Each group is framed by addSeparators, then the argument list is cleared and
        // refilled as group1, bean(1), group2, bean(1), group3, bean(1). A group with no items
        // still leaves its bean(1). Null or empty input is returned unchanged.
        if (!CollectionUtils.isEmpty(allItemsRes)) {
            ArrayList<MineAdapterBean> mineAdapterBeen1 = new ArrayList<>();
            ArrayList<MineAdapterBean> mineAdapterBeen2 = new ArrayList<>();
            ArrayList<MineAdapterBean> mineAdapterBeen3 = new ArrayList<>();
            for (MineAdapterBean item : allItemsRes) {
                if (isSupportedItem(item)) {
                    switch (item.getType()) {
                        case 1:
                            mineAdapterBeen1.add(item);
                            break;
                        case 2:
                            mineAdapterBeen2.add(item);
                            break;
                        case 3:
                            mineAdapterBeen3.add(item);
                            break;
                    }
                }
            }
            addSeparators(mineAdapterBeen1);
            addSeparators(mineAdapterBeen2);
            addSeparators(mineAdapterBeen3);
            //process add Separator
            allItemsRes.clear();
            allItemsRes.addAll(mineAdapterBeen1);
            allItemsRes.add(new MineAdapterBean(1));
            allItemsRes.addAll(mineAdapterBeen2);
            allItemsRes.add(new MineAdapterBean(1));
            allItemsRes.addAll(mineAdapterBeen3);
            allItemsRes.add(new MineAdapterBean(1));
        }
        return allItemsRes;
    }

    /**
     * 处理配置文件
     */
    private void applyMineConfig(List<MineAdapterBean> dataListRes) {
        // Needs a non-empty config list and an already built menu; otherwise the current menu is
        // kept.
        if (CollectionUtils.isEmpty(dataListRes) || CollectionUtils.isEmpty(displayItems) || CollectionUtils.isEmpty(allItems))
            return;
        ArrayList<MineAdapterBean> newList = new ArrayList<>();
        for (MineAdapterBean item : dataListRes) {
            if (isSupportedItem(item)) {
                switch (item.getClickType()) {
                    case 4://黑卡签单
                        // Copies the quota title and red-point state from the entry currently
                        // shown, so values set by refreshBalances and updateRedPoints survive the
                        // swap. If that entry is missing, the lookup yields a blank bean whose
                        // title, if empty or null, is not copied.
                        MineAdapterBean tmp = findItemByClickType(4);
                        if (!TextUtils.isEmpty(tmp.getProTitle()))
                            item.setProTitle(tmp.getProTitle());
                        item.setShowRedPoint(tmp.isShowRedPoint());
                        break;
                    case 5://设置
                        item.setShowRedPoint(findItemByClickType(5).isShowRedPoint());
                        break;
                }
                newList.add(item);
            }
        }
        // The lookups above must finish before this clear, which also empties allItems because
        // both names refer to the same list.
        displayItems.clear();
        displayItems.addAll(groupByType(newList));
        adapter.notifyDataSetChanged();
    }

    private boolean isSupportedItem(MineAdapterBean item) {
        // Boxing lets List.contains compare the click type by value against the Integer array.
        return Arrays.asList(clickTypesShown).contains(item.getClickType());
    }

    private void addSeparators(List<MineAdapterBean> list) {
        if (!CollectionUtils.isEmpty(list)) {
            // Trace for [A, B, C]: bean(2) at 0 gives [2, A, B, C]; i = 2 inserts bean(3), giving
            // [2, A, 3, B, C]; i = 4 gives [2, A, 3, B, 3, C]; i = 6 stops at size 6. The final
            // append gives [2, A, 3, B, 3, C, 2], and a single item becomes [2, A, 2].
            list.add(0, new MineAdapterBean(2));
            for (int i = 2; list.size() > i; i += 2) {
                list.add(i, new MineAdapterBean(3));
            }
            list.add(new MineAdapterBean(2));
        }
    }

    private MineAdapterBean findItemByClickType(int ct) {
        // Returns the first displayed entry with that click type, or else a new detached bean so
        // callers can set fields without a null check. Changes made to that detached bean are
        // never shown.
        if (!CollectionUtils.isEmpty(displayItems))
            for (MineAdapterBean item : displayItems) {
                if (item.getClickType() == ct) {
                    return item;
                }
            }
        return new MineAdapterBean();
    }

    public void updateRedPoints() {
        // Red points come from two preference flags: SuggRound marks click type 5 and FinanceRound
        // marks click type 4.
        boolean hasSTAD = PreferenceUtils.getBoolean("SuggRound");
        boolean hasFinance = PreferenceUtils.getBoolean("FinanceRound");
        findItemByClickType(5).setShowRedPoint(hasSTAD);
        findItemByClickType(4).setShowRedPoint(hasFinance);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void refresh() {
        refreshBalances();
        if (animDrawable != null) animDrawable.reset();
        // The favorites count is fetched again only when FavoriteManager reports a change;
        // balances and quota are always re-queried and the header animation rewound.
        if (FavoriteManager.isHasChanged()) {
            FavoriteManager.getCollectionSize(getBaseActivity()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            if (null != mTvCollection) {
                                mTvCollection.setText(integer + "");
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // Only the stored subscriptions are cancelled. The other callbacks in this class guard
        // against unbound views with null checks instead.
        for (Subscription temp : subscriptions) {
            if (temp != null && !temp.isUnsubscribed()) temp.unsubscribe();
        }
        super.onDestroy();
    }


}
