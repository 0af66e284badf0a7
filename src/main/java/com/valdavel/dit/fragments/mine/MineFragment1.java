/*
 * Renders the member's "mine" page: a header with nickname, card number, membership, avatar,
 * collection count and gold balance, above a non-scrolling list of entry items grouped into three
 * sections. initView builds the list first and then calls loadData. loadData fills the header from
 * ConfigCenter and AppConfig, requests the server entry configuration, starts the asset loads and
 * the header animation, and asks the presenter for card counts, which come back through
 * showCardCount. Every entry list goes through arrangeItems, which filters by click type and
 * inserts separator beans. The asset callbacks write mGoldNum, mWalletNum, mFinanceNum and
 * mCreditQuota, which the asset entry's click handler checks before opening the assets page.
 */
package com.valdavel.dit.fragments.mine;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valdavel.analysis.Analytics;
import com.valdavel.basiclibrary.adapter.BaseRecyclerAdapter;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.bean.ChangeInfoEngine;
import com.valdavel.basiclibrary.bean.NotifycationBean;
import com.valdavel.basiclibrary.bean.UserInfo;
import com.valdavel.basiclibrary.common.AppConfig;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.mbdata.MbGlobalData;
import com.valdavel.basiclibrary.mbdata.been.Membership;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.DialogUtils;
import com.valdavel.basiclibrary.utils.JsonPrinter;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.PageTracker;
import com.valdavel.basiclibrary.utils.ScreenUtils;
import com.valdavel.basiclibrary.utils.ShapeUtils;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.widgets.RecyclerViewInScrollView;
import com.valdavel.blsupport.dialog.SwitchCardDialog;
import com.valdavel.componentservice.routerproxy.RouterProxyFactory;
import com.valdavel.componentservice.routerproxy.api.AppRouter;
import com.valdavel.componentservice.routerproxy.api.CardRouter;
import com.valdavel.componentservice.routerproxy.api.GoldRouter;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.BindResultActivity;
import com.valdavel.dit.activities.MineAssetsAc;
import com.valdavel.dit.activities.PersonalInfoPreActivity;
import com.valdavel.dit.activities.SettingActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.adapters.MineAdapter;
import com.valdavel.dit.application.FavoriteManager;
import com.valdavel.dit.beans.CardManagerCountBean;
import com.valdavel.dit.beans.MineAdapterBean;
import com.valdavel.dit.beans.MineConfigList;
import com.valdavel.dit.buy.activity.AllOrderListAc;
import com.valdavel.dit.buy.activity.CollectionAc;
import com.valdavel.dit.buy.activity.ShoppingCartActivity;
import com.valdavel.dit.chat.ChatHelper;
import com.valdavel.dit.coupon.activity.CouponListActivity;
import com.valdavel.dit.events.ChangeAvatarEvent;
import com.valdavel.dit.finance.FinanceAnalytics;
import com.valdavel.dit.finance.common.constant.FinanceApi;
import com.valdavel.dit.finance.creditnum.bean.CreditQuota;
import com.valdavel.dit.finance.creditnum.helper.CreditApi;
import com.valdavel.dit.finance.creditnum.helper.CreditNavigator;
import com.valdavel.dit.friends.activity.UnLockActivity;
import com.valdavel.dit.gold.data.GoldTotalLoader;
import com.valdavel.dit.http.ApiUrls;
import com.valdavel.dit.index.util.MineBgHelper;
import com.valdavel.dit.membership.widegts.MbInviteLayout;
import com.valdavel.dit.pay.activity.BankManageActivity;
import com.valdavel.dit.service.CommunicationService;
import com.valdavel.dit.utils.MineAdapterBeanHelper;
import com.valdavel.dit.utils.MineEntryHelper;
import com.valdavel.dit.utils.SimpleModeHelper;
import com.valdavel.dit.utils.TrackUtil;
import com.valdavel.dit.v2.widegts.ObserverScrollView;
import com.valdavel.dit.v2.widegts.ScrollViewListener;
import com.valdavel.dit.widegts.CircleImageView;
import com.valdavel.rong.RongManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the listener for SwitchCardDialog through onSwitchSuccess, and as the MineContract view
 * that MinePresenter calls back through showCardCount and loadData.
 */
public class MineFragment1 extends BaseFragment implements SwitchCardDialog.OnSwitchListener, MineContract.IView {


    @BindView(R.id.tv_cardNum)
    TextView mTvCardNum;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_membership)
    TextView mTvMembership;
    @BindView(R.id.recyclerView)
    RecyclerViewInScrollView mRecyclerView;
    @BindView(R.id.tv_gold)
    TextView mTvGold;
    @BindView(R.id.tv_collection)
    TextView mTvCollection;

    @BindView(R.id.layout_top)
    ViewGroup mLayoutTop;
    @BindView(R.id.scroll)
    ObserverScrollView mScrollView;
    @BindView(R.id.ll_gold)
    LinearLayout mLlGold;
    @BindView(R.id.text_card_num)
    TextView mTextCardNum;
    @BindView(R.id.btn_switch)
    TextView mBtnSwitch;
    @BindView(R.id.iv_anim)
    GifImageView mIvAnim;
    @BindView(R.id.ll_unlock_privilege)
    LinearLayout mLlUnlockPrivilege;
    @BindView(R.id.ll_collection)
    LinearLayout mLlCollection;
    @BindView(R.id.iv_mine_bg)
    ImageView ivMineBg;

    @BindView(R.id.tv_realName_mark)
    TextView tvRealNameMark;
    /**
     * Stays null until the credit quota request succeeds and parses. While it is null, a tap on
     * the asset entry returns at once. Click type 4 passes it to CreditNavigator as it stands.
     */
    private CreditQuota mCreditQuota;
    /**
     * loadAvatar adds its ChangeAvatarEvent subscription here, so onDestroy unsubscribes it.
     */
    private List<Subscription> mSubscriptions = new LinkedList<>();
    private MinePresenter mPresenter;
    private MineBgHelper mBgHelper;
    /**
     * Default entries built in initRecyclerView. arrangeItems rewrites its argument in place and
     * returns it, so after initRecyclerView this is the same list object as mDisplayItems.
     */
    private ArrayList<MineAdapterBean> mBaseItems;
    private MineAdapter mAdapter;
    private ArgbEvaluator mArgbEvaluator;
    private final int mTransparentColor = Color.TRANSPARENT;
    private final int mOpaqueColor = Color.BLACK;
    /**
     * Scroll offset, in pixels, at which the top bar reaches full opacity. Offsets past it are
     * clamped to it.
     */
    private final int mScrollThreshold = ScreenUtils.dpToPx(100);
    private GifDrawable mAnimDrawable;
    @BindView(R.id.inviteLayout)
    MbInviteLayout inviteLayout;
    /**
     * The list handed to the adapter. refreshItems clears and refills it in place, then notifies
     * the adapter.
     */
    private List<MineAdapterBean> mDisplayItems;
    /**
     * Click types that isValidItem accepts. Items with any other click type, such as 9, are
     * dropped in both arrangeItems and refreshItems.
     */
    private Integer[] mClickTypes = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13};
    /**
     * Set to -2 until the credit quota response arrives, then to the available quota or 0. The
     * asset entry opens only when this is above -2. A failed request leaves it at -2.
     */
    private double mFinanceNum = -2;
    /**
     * Set to -1 until the gold loader emits. The asset entry needs both this and mWalletNum to be
     * different from -1.
     */
    private double mGoldNum = -1;
    private double mWalletNum = -1;
    /**
     * Current membership number. refreshMembership and onSwitchSuccess overwrite it; it starts at
     * "V0".
     */
    private String mMembershipNo = "V0";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine_new;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The scroll listener set in initView needs this evaluator, so it must exist before
        // initView runs.
        mArgbEvaluator = new ArgbEvaluator();
    }

    @Override
    protected void initView() {
        // Must run before loadData, because refreshRedPoints and the credit quota callback look up
        // items in mDisplayItems and notify mAdapter.
        initRecyclerView();
        loadData();
        mScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObserverScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Example: with a 300 px threshold, y = 150 gives fraction 0.5 and a half-blended
                // colour. y = 450 is clamped to 300 and gives fraction 1.0, which is solid black.
                y = y > mScrollThreshold ? mScrollThreshold : y;
                Object evaluate = mArgbEvaluator.evaluate(y / (float) mScrollThreshold, mTransparentColor, mOpaqueColor);
                mLayoutTop.setBackgroundColor((Integer) evaluate);
            }
        });
        mBtnSwitch.setBackground(ShapeUtils.createStroke(1, R.color.white, ScreenUtils.dpToPx(1)));
        inviteLayout.setType(2);

        // The tip appears once, and only on version 4.5.0. Saving "isShow" as true before the
        // dialog shows keeps it from appearing on any later init.
        if (!ConfigCenter.getInstance().get("isShow").getBoolean() &&
                AmountFormatter2.getVersionName().equals("4.5.0")) {
            ConfigCenter.getInstance().save(new ConfigBean("isShow", true));
            DialogUtils.showTip(context, "资产、礼券及订单系统都统一在一个手机号账户下，不会随着卡号或会籍的切换而变动");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so name, card number and real-name mark pick up edits made on
        // other screens through ChangeInfoEngine.info.
        refreshUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again, for example after a tab switch. It
        // reloads the membership label from MbGlobalData.
        if (!hidden) {
            refreshMembership();
        }
    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }

    @OnClick({R.id.iv_avatar, R.id.ll_gold, R.id.ll_collection, R.id.ll_unlock_privilege, R.id.tv_membership})
    public void onViewClicked(View view) {
        // Rapid repeat taps are ignored, so each view opens its target once. Each case logs a
        // click through TrackUtil before it navigates.
        if (ViewUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_avatar:
                TrackUtil.trackClick("头像");
                startActivity(new Intent(getActivity(), PersonalInfoPreActivity.class));
                break;
            case R.id.ll_collection:
                TrackUtil.trackClick("我的收藏");
                CollectionAc.start(getActivity());
                break;
            case R.id.ll_gold:
                TrackUtil.trackClick("自由币");
                RouterProxyFactory.create(GoldRouter.class).openGoldPage();
                // The gold entry alone also sends an Analytics event, besides the TrackUtil click.
                Analytics.track(new HashMap<>(), "com.valdavel.dit.fragments.MineFragment_FreeCoin");
                break;
            case R.id.ll_unlock_privilege:
                TrackUtil.trackClick("解锁特权");
                UnLockActivity.start(getActivity());
                break;
            case R.id.tv_membership:
                TrackUtil.trackClick("会籍");
                Intent intent = new Intent(getActivity(), BindResultActivity.class);
                intent.putExtra("result", true);
                startActivity(intent);
                break;
            default:
        }
    }

    /**
     * Rewrites the given list in place and returns the same object; a null or empty list comes
     * back untouched. Valid items are split by group type 1, 2 or 3; valid items of any other type
     * are dropped. Each non-empty group gets its spacer and divider beans. The groups are then
     * written back in order, each followed by a MineAdapterBean(1), which is added even when that
     * group is empty.
     */
    private List<MineAdapterBean> arrangeItems(List<MineAdapterBean> list) {
        if (!ListUtils.isEmpty(list)) {
            ArrayList<MineAdapterBean> topData = new ArrayList<>();
            ArrayList<MineAdapterBean> middleData = new ArrayList<>();
            ArrayList<MineAdapterBean> bottomData = new ArrayList<>();
            for (MineAdapterBean item : list) {
                if (isValidItem(item)) {
                    switch (item.getType()) {
                        case 1:
                            topData.add(item);
                            break;
                        case 2:
                            middleData.add(item);
                            break;
                        case 3:
                            bottomData.add(item);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Example: top group [A, B, C] becomes [S, A, d, B, d, C, S], where S is
            // MineAdapterBean(2) and d is MineAdapterBean(3).
            addGroupSpacers(topData);
            addGroupSpacers(middleData);
            addGroupSpacers(bottomData);
            // Clearing and refilling the caller's list means a caller holding it, such as
            // initRecyclerView with mBaseItems, sees the arranged result.
            list.clear();
            list.addAll(topData);
            list.add(new MineAdapterBean(1));
            list.addAll(middleData);
            list.add(new MineAdapterBean(1));
            list.addAll(bottomData);
            list.add(new MineAdapterBean(1));
        }
        return list;
    }

    /**
     * Does nothing unless the incoming list and both current lists are non-empty. A config
     * response that arrives before initRecyclerView is therefore ignored.
     */
    private void refreshItems(List<MineAdapterBean> list) {
        if (!ListUtils.isEmpty(list) && !ListUtils.isEmpty(mDisplayItems) &&
                !ListUtils.isEmpty(mBaseItems)) {
            ArrayList<MineAdapterBean> items = new ArrayList<>();
            for (MineAdapterBean item : list) {
                if (isValidItem(item)) {
                    switch (item.getClickType()) {
                        // Keeps the quota text that loadAssetInfo placed on the current type 4
                        // item. A config response that arrives after the quota therefore does not
                        // wipe the text. An empty previous title leaves the server title in place.
                        case 4: {
                            MineAdapterBean prev = findItemByClickType(4);
                            if (!TextUtils.isEmpty(prev.getProTitle())) {
                                item.setProTitle(prev.getProTitle());
                            }
                        }
                        break;
                        case 5: {
                            // Copies the settings entry's current red point state onto the
                            // incoming item.
                            MineAdapterBean prev = findItemByClickType(5);
                            item.setShowRedPoint(prev.isShowRedPoint());
                        }
                        break;
                        default:
                            break;
                    }
                    items.add(item);
                }
            }
            // The carry-over above reads mDisplayItems through findItemByClickType, so clearing
            // must come after the loop.
            mDisplayItems.clear();
            List<MineAdapterBean> arranged = arrangeItems(items);
            List<MineAdapterBean> listUpdate = MineAdapterBeanHelper.updateState(arranged);
            mDisplayItems.addAll(listUpdate);
            mAdapter.notifyDataSetChanged();
            // Broadcasts NotifycationBean(4) after the list changes. The entry click handler posts
            // the same event after it clears a red point.
            EventBus.post(new NotifycationBean(4), NotifycationBean.class);
        }
    }


    /**
     * Arrays.asList wraps the Integer array, and contains compares with equals, so the int from
     * getClickType is boxed before the check.
     */
    private boolean isValidItem(MineAdapterBean item) {
        return Arrays.asList(mClickTypes).contains(item.getClickType());
    }

    /**
     * Puts a MineAdapterBean(2) at both ends and a MineAdapterBean(3) between each pair of items.
     * A group of n items grows to 2n + 1 beans. The index advances by 2 because each insert shifts
     * the later items right by one.
     */
    private void addGroupSpacers(List<MineAdapterBean> list) {
        if (!ListUtils.isEmpty(list)) {
            list.add(0, new MineAdapterBean(2));
            for (int i = 2; list.size() > i; i += 2) {
                list.add(i, new MineAdapterBean(3));
            }
            list.add(new MineAdapterBean(2));
        }
    }

    /**
     * Returns the first displayed item with the given click type. When none matches, it returns a
     * new detached bean, so callers can set fields without a null check. Writes to that detached
     * bean never reach the adapter, for example for type 4 in simple mode.
     */
    private MineAdapterBean findItemByClickType(int clickType) {
        if (!ListUtils.isEmpty(mDisplayItems)) {
            for (MineAdapterBean item : mDisplayItems) {
                if (item.getClickType() == clickType) {
                    return item;
                }
            }
        }
        return new MineAdapterBean();
    }

    public void refreshRedPoints() {
        boolean financeRed = ConfigCenter.getInstance().get("FinanceRound").getBoolean();
        boolean feedBackRed = ConfigCenter.getInstance().get("FeedbackRound").getBoolean();
        MineAdapterBean itemSetting = findItemByClickType(5);
        itemSetting.setShowRedPoint(itemSetting.isShowRedPoint());
        MineAdapterBean itemLetter = findItemByClickType(4);
        // The type 4 item's red point turns on when the "FinanceRound" flag is set. A point that
        // is already on stays on.
        itemLetter.setShowRedPoint(financeRed || itemLetter.isShowRedPoint());
        MineAdapterBean service = findItemByClickType(13);
        // The feedback entry mirrors the "FeedbackRound" flag exactly, so this call can also turn
        // its red point off.
        service.setShowRedPoint(feedBackRed);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新所有
     */
    public void refreshAll() {
        // Reloads gold, wallet and credit quota.
        loadAssetInfo();
        // Resets the animation and the background helper only when initAnimView has already run.
        if (null != mAnimDrawable) {
            mAnimDrawable.reset();
            if (null != mBgHelper) {
                mBgHelper.reset();
            }
        }
        // The collection count is queried again only when FavoriteManager reports a change since
        // the last count.
        if (FavoriteManager.isHasChanged()) {
            FavoriteManager.getCollectionSize(getBaseActivity()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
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
        // Unsubscribes every tracked subscription that is still active before the base class tears
        // down.
        for (Subscription subscription : mSubscriptions) {
            if (null != subscription && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroy();


    }

    @Override
    public void showCardCount(final CardManagerCountBean bean) {
        // Shows the total card count. A tap on this text records a page event and opens the card
        // manager.
        mTextCardNum.setText(String.format(Locale.getDefault(), "您当前有%d张黑卡，去管理 >", bean.getTotalCardCount()));
        mTextCardNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageTracker.track(getClass(), "cardManager", Collections.emptyMap());
                CardRouter.openCardManager();
            }
        });
        // Whether the switch button shows depends on the bean. The dialog it opens reports back
        // through onSwitchSuccess, because this fragment is set as its listener.
        mBtnSwitch.setVisibility(bean.isShowChangeButton() ? View.VISIBLE : View.GONE);
        mBtnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchCardDialog dialog = new SwitchCardDialog(getActivity());
                dialog.setOnSwitchListener(MineFragment1.this);
                dialog.show();
            }
        });
    }

    @Override
    public void loadData() {
        // Loads the collection count off the main thread and shows it on the main thread. It skips
        // the update if the view is already unbound.
        FavoriteManager.getCollectionSize(getBaseActivity()).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (null != mTvCollection) {
                    mTvCollection.setText(integer + "");
                }
            }
        });
        String str = AppConfig.nickName;
        // An empty nickname falls back to the default member title.
        String titles = TextUtils.isEmpty(str) ? "黑卡会员" : str;
        mTvTitle.setText(titles);
        //专属卡号
        String cardNum = ConfigCenter.getInstance().get("CARDNUM").getValue();
        StringBuilder stringBuilder = new StringBuilder(cardNum);
        // Splits the stored number after its fourth character, so "12345678" becomes "1234 5678".
        // insert(4) needs at least four characters.
        stringBuilder.insert(4, " ");
        mTvCardNum.setText("专属卡号: " + stringBuilder.toString());

        // 会籍
        String cardNum2 = ConfigCenter.getInstance().get("member_ship_no").getValue();
        // A provisional label; refreshMembership below replaces it when MbGlobalData holds a
        // current membership.
        mTvMembership.setText("会籍: " + AmountFormatter2.formatMembership(cardNum2));

        //头像
        loadAvatar();

        // Simple mode keeps the local default entries and skips the server entry configuration.
        if (!SimpleModeHelper.isSimpleMode()) {
            requestMineConfig();
        }

        loadAssetInfo();
        // Runs after the list exists, so the red point flags land on displayed items.
        refreshRedPoints();
        initAnimView();
        refreshMembership();
        // The presenter answers through showCardCount.
        getPresenter().loadCardInfo();
    }

    /**
     * Creates the presenter on first use and reuses it for later calls.
     */
    private MineContract.IPresenter getPresenter() {
        if (null == mPresenter) {
            mPresenter = new MinePresenter(this);
        }
        return mPresenter;
    }

    //刷新头像
    private void loadAvatar() {
        String avatar = ConfigCenter.getInstance().get("Avatar").getValue();
        if (!TextUtils.isEmpty(avatar)) {
            glide.load(AmountFormatter2.getImageUrl(avatar)).into(mIvAvatar);
        }
        // Listens for profile changes. A changed avatar is reloaded from ConfigCenter and a
        // changed nickname from ChangeInfoEngine.info. Either update is skipped if its view is
        // already unbound.
        mSubscriptions.add(EventBus.toObservable(ChangeAvatarEvent.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ChangeAvatarEvent>() {
                    @Override
                    public void call(ChangeAvatarEvent event) {
                        if (event.isChangeAvatar() && null != mIvAvatar) {
                            String avatar = ConfigCenter.getInstance().get("Avatar").getValue();
                            if (!TextUtils.isEmpty(avatar)) {
                                glide.load(AmountFormatter2.getImageUrl(avatar)).into(mIvAvatar);
                            }
                        }
                        if (event.isChangeNickName() && null != mTvTitle) {
                            String nickName = ChangeInfoEngine.info.getName();
                            String title = TextUtils.isEmpty(nickName) ? "黑卡会员" : nickName;
                            mTvTitle.setText(title);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    private void initRecyclerView() {
        // Scrolling is turned off in both directions because the list sits inside mScrollView,
        // which scrolls the whole page and drives the top bar fade.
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
        mAdapter = new MineAdapter(getBaseActivity());
        mRecyclerView.setAdapter(mAdapter);
        mBaseItems = new ArrayList<>();
        // Each default entry is built from a title, a click type matching the cases in the click
        // handler, and a group type (1 top, 2 middle, 3 bottom) for arrangeItems.
        mBaseItems.add(new MineAdapterBean("我的订单", 1, 1));
        mBaseItems.add(new MineAdapterBean("我的资产", 2, 1));
        mBaseItems.add(new MineAdapterBean("我的礼券", 7, 1));
        // The quota entry, click type 4, exists only outside simple mode. In simple mode, quota
        // updates go to the detached bean from findItemByClickType.
        if (!SimpleModeHelper.isSimpleMode()) {
            mBaseItems.add(new MineAdapterBean("黑卡签单", 4, 2));
        }
        mBaseItems.add(new MineAdapterBean("设置", 5, 3));
        mDisplayItems = arrangeItems(mBaseItems);
        mAdapter.setData(mDisplayItems);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object object, final int position, View view) {
                if (ViewUtils.isFastClick()) return;
                MineAdapterBean item = (MineAdapterBean) object;
                // Lowers the shared red point count before the red point on this item is cleared
                // further down.
                if (item.isShowRedPoint()) {
                    MineAdapterBeanHelper.redNum--;
                }
                if (!TextUtils.isEmpty(item.getTitle())) {
                    TrackUtil.trackClick(item.getTitle());
                }
                switch (item.getClickType()) {

                    case 1:
                        AllOrderListAc.start(context, "专享好物");
                        break;
                    case 2:
                        // The assets page opens only when the quota, gold and wallet values have
                        // all arrived. A null quota returns at once, which skips the state saving
                        // and red point clearing below. A quota with gold or wallet still pending
                        // reaches the break without opening the page.
                        if (null != mCreditQuota) {
                            LogUtils.e("MineFragment", "mNumFinance:" + mFinanceNum +
                                    ",mNumWallet:" + mWalletNum +
                                    ",mNumGold:" + mGoldNum);
                            if (mFinanceNum > -2 && mWalletNum != -1 && mGoldNum != -1) {
                                MineAssetsAc.start(getActivity(), mWalletNum, mGoldNum, mFinanceNum, mCreditQuota.getCreditQuota());
                                FinanceAnalytics.track(new HashMap<>(), "finance_click63");
                            }
                        }else{
                            return;
                        }

                        break;
                    case 7:
                        CouponListActivity.start(getActivity());
                        break;
                    case 8:
                        MineEntryHelper.open(getActivity());
                        break;
                    case 4:
                        CreditNavigator.open(MineFragment1.this.getActivity(), mCreditQuota,3);
                        break;
                    case 6:
                        // For the entry titled "我的黑卡", the web page is replaced by a toast while
                        // the stored membership is "V0". Any other web entry opens its click URL.
                        if (TextUtils.equals("我的黑卡", item.getTitle()) && "V0".equals(ConfigCenter.getInstance().get("member_ship_no").getValue())) {
                            ToastUtil.show("您当前会籍暂不能使用此功能");
                        } else {
                            WebViewActivity.start(getActivity(), item.getClickUrl(), item.getTitle());
                        }
                        break;
                    case 11:
                        BankManageActivity.start(getActivity());
                        break;
                    case 10:
                        WebViewActivity.start(context, FinanceApi.URL_MINGSEHNG, "");
                        FinanceAnalytics.track(new HashMap<>(), "finance_click60");
                        break;
                    case 12:
                        ShoppingCartActivity.start(getActivity());
                        break;
                    case 5:
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                        break;
                    case 13:
                        AppRouter.openFeedback();
                        break;
                    default:
                        break;
                }
                // Saving the item's id with its updated value lets
                // MineAdapterBeanHelper.updateState keep this red point cleared on later
                // refreshes. The adapter is then notified and the same event as in refreshItems is
                // posted.
                MineAdapterBeanHelper.saveState(item.getId() + "", item.getUpdated());
                item.setShowRedPoint(false);
                mAdapter.notifyDataSetChanged();
                EventBus.post(new NotifycationBean(4), NotifycationBean.class);
            }
        });
    }

    /**
     * Starts three independent asynchronous loads. They can finish in any order, and each writes
     * only its own field.
     */
    private void loadAssetInfo() {
        GoldTotalLoader.loadGold(getBaseActivity()).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double d) {
                if (null != mTvGold) {
                    // Gold is the only asset value shown in the header. The wallet value is only
                    // kept for the assets page.
                    mTvGold.setText("" + d);
                }
                mGoldNum = d;
            }
        });

        GoldTotalLoader.loadWallet(getBaseActivity()).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double d) {
                mWalletNum = d;
            }
        });
        CreditApi.queryCreditQuota(getActivity(), new CreditApi.QuotaCallback() {
            @Override
            public void onSuccess(String data) {
                JsonPrinter.print(data);
                mCreditQuota = JSON.parseObject(data, CreditQuota.class);
                if (null != mCreditQuota) {
                    // With a positive credit line, the available amount becomes mFinanceNum and
                    // the type 4 item's subtitle, and the adapter is notified. With no credit line
                    // or an unparsable body, mFinanceNum is 0. Either way the asset entry's
                    // finance check passes.
                    if (mCreditQuota.getCreditQuota() > 0) {
                        mFinanceNum = mCreditQuota.getAvailableQuota();
                        findItemByClickType(4).setProTitle("可用额度: ¥" + AmountFormatter.format(mFinanceNum));
                        if (null != mAdapter) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mFinanceNum = 0;
                    }
                } else {
                    mFinanceNum = 0;
                }
            }

            @Override
            public void onFailure() {
            }
        });

    }

    private void initAnimView() {
        // The view's drawable must be a GifDrawable or this cast fails. The animation plays once,
        // and refreshAll resets it and mBgHelper.
        mAnimDrawable = (GifDrawable) mIvAnim.getDrawable();
        mAnimDrawable.setLoopCount(1);
        mAnimDrawable.start();
        mBgHelper = new MineBgHelper(mIvAnim, ivMineBg, mAnimDrawable);
        mBgHelper.init();
    }


    private void refreshMembership() {
        Membership membership = MbGlobalData.getCurrentMembershipFromList();
        // Does nothing when no current membership is known or the label is unbound, so the
        // ConfigCenter-based text from loadData stays.
        if (null != membership && null != mTvMembership) {
            mMembershipNo = membership.getNo();
            mTvMembership.setText("会籍: " + membership.getName() + "会籍");
            LogUtils.e("MineFragment1", "get membership from Mb-->" + membership.getName());
        }
    }

    private void refreshUserInfo() {
        // The real-name mark is only shown here and never hidden.
        if (AppConfig.realNameVerified && null != tvRealNameMark) {
            ViewUtils.show(tvRealNameMark);
            tvRealNameMark.setBackground(ShapeUtils.createSolid(2, R.color.color_c1953a_100));
        }
        // Returns when the views are unbound, for example before the view is created or after it
        // is destroyed.
        if (null == mTvTitle || null == mTvCardNum) {
            return;
        }
        UserInfo userInfo = ChangeInfoEngine.info;
        if (null != userInfo) {
            String name = userInfo.getName();
            String title = TextUtils.isEmpty(name) ? "黑卡会员" : name;
            mTvTitle.setText(title);
            String cardNum = userInfo.getCardNum();
            // A number of four or more characters gets the label prefix and a space after the
            // fourth character. A shorter or null number is shown as it is, without the prefix.
            mTvCardNum.setText(null != cardNum && cardNum.length() >= 4
                    ? "专属卡号: " + new StringBuilder(cardNum).insert(4, " ") : cardNum);
        }
    }

    private void requestMineConfig() {
        // Request parameters go in a TreeMap, so they reach RequestBuilder sorted by key.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("appversion", AmountFormatter2.getVersionName());
        if (getBaseActivity() == null) return;
        Request request = RequestBuilder.build(ApiUrls.MINE_CONFIG, treeMap,
                getBaseActivity().getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Both callbacks check for the host activity, so a response that arrives after the
                // fragment is detached does nothing. The response is closed in that case.
                if (getBaseActivity() == null) return;
                getBaseActivity().handleFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getBaseActivity() == null) {
                    response.close();
                    return;
                }
                getBaseActivity().handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // Flattens the groupFields of every returned group into one list.
                        // refreshItems then regroups the items by each bean's own type, not by the
                        // group they came in.
                        List<MineConfigList> parseArray = JSON.parseArray(data, MineConfigList.class);
                        if (!ListUtils.isEmpty(parseArray)) {
                            List<MineAdapterBean> items = new ArrayList<>();
                            for (MineConfigList parta : parseArray) {
                                List<MineAdapterBean> groupFields = parta.getGroupFields();
                                if (!ListUtils.isEmpty(groupFields)) {
                                    items.addAll(groupFields);
                                }
                            }
                            refreshItems(items);
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {

                    }
                });
            }
        });
    }

    @Override
    public void onSwitchSuccess(final UserInfo userInfo) {
        // LNApplication.membershipNo is read from the config store, not from userInfo, so it has
        // whatever value the store holds at this point.
        mMembershipNo = userInfo.getMembershipNo();
        ToastUtil.show("切换卡号成功");
        RongManager.reconnect();

        android.content.Context context = getContext();
        context.stopService(new android.content.Intent(context, CommunicationService.class));
        LNApplication.membershipNo = ConfigCenter.getInstance().get("member_ship_no").getValue();
        ChatHelper.reset();
        if (getBaseActivity() != null) {
            // The label is set from the switched user's membership number. The update is skipped
            // if the fragment has no activity or the view is unbound by the time it runs.
            getBaseActivity().post(new Runnable() {
                @Override
                public void run() {
                    if (null != mTvMembership) {
                        mTvMembership.setText("会籍: " + AmountFormatter2.formatMembership(userInfo.getMembershipNo()));
                    }
                }
            });
        }
    }
}
