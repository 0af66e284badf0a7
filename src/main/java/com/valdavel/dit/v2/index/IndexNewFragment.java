/*
 * Builds a home screen whose scrolling list has a header view, inflated in onCreate, that holds
 * the user's name and avatar, a privileges pager, a banner card, a message icon and a chat entry,
 * followed by a list of home modules. initView wires the event-bus subscriptions and the
 * pull-to-refresh list, then fires the requests for privileges, modules and greetings, with the
 * banner request 500 ms later. Privileges and modules first show the copies cached by HomeCach and
 * are replaced when the server answers; each module flagged as third-party then gets its own
 * request, whose reply is stored in that module. Every network reply is handled through the static
 * HomeActivity.instance, and cheakContextInvali sends the app back to LoadingActivity when that
 * instance is null. RxJava 1 subscriptions gathered in subscriptions are unsubscribed in
 * onDestroy, and HTTP calls tagged with the class's simple name are cancelled in onDetach.
 */
package com.valdavel.dit.v2.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.bean.BannerBean;
import com.valdavel.basiclibrary.bean.NotifycationBean;
import com.valdavel.basiclibrary.bean.UserInfo;
import com.valdavel.basiclibrary.bean.index.Privilege;
import com.valdavel.basiclibrary.config.ConfigStore;
import com.valdavel.basiclibrary.event.ClickFreshEvent;
import com.valdavel.basiclibrary.event.train.TrainMsgEvent;
import com.valdavel.basiclibrary.http.ApiClient;
import com.valdavel.basiclibrary.http.RequestFactory;
import com.valdavel.basiclibrary.utils.SpHelper;
import com.valdavel.basiclibrary.utils.ScreenUtils;
import com.valdavel.basiclibrary.utils.GuideUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.basiclibrary.utils.rx.ActivityCollector;
import com.valdavel.basiclibrary.utils.ThreadUtils;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.ChatActivity;
import com.valdavel.dit.activities.HomeActivity;
import com.valdavel.dit.activities.LoadingActivity;
import com.valdavel.dit.activities.MsgCenterAc;
import com.valdavel.dit.activities.PersonalInfoPreActivity;
import com.valdavel.dit.coupon.utils.CouponUtil;
import com.valdavel.dit.events.ChangeAvatarEvent;
import com.valdavel.dit.events.HomeTabEvent;
import com.valdavel.dit.events.IndexMailEvent;
import com.valdavel.dit.events.MsgCenterEvent;
import com.valdavel.dit.guide.GuideHelper;
import com.valdavel.dit.utils.PhoneUtils;
import com.valdavel.dit.utils.TrackUtil;
import com.valdavel.dit.utils.CacheUtils;
import com.valdavel.dit.utils.GreetingUtils;
import com.valdavel.dit.v2.index.bean.HomeModule;
import com.valdavel.dit.v2.index.bean.PrivilegeUpdate;
import com.valdavel.dit.v2.index.bean.RecentNews;
import com.valdavel.dit.v2.index.util.HomeCach;
import com.valdavel.dit.v2.widegts.HomeCardLayout;
import com.valdavel.dit.v2.widegts.ObserverScrollView;
import com.valdavel.dit.v2.widegts.ScrollViewListener;
import com.valdavel.dit.v2.HomeUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Handles clicks on the header and title views itself, and through ScrollViewListener slides the
 * title bar when an ObserverScrollView scrolls past the banner card.
 */
@Deprecated
public class IndexNewFragment extends BaseFragment implements View.OnClickListener, ScrollViewListener {

    /**
     * Inflated once in onCreate without a parent and never part of the fragment's own layout;
     * updateHeader puts it into the list as the adapter's head view, and all header child fields
     * below are looked up from it rather than bound.
     */
    private View headerView;
    /**
     * Avatar in the title bar; initAvatar loads the same image into it and into the header avatar
     * mIvHead.
     */
    @BindView(R.id.iv_head)
    ImageView mTitleHead;
    @BindView(R.id.view_up_msg_count)
    View mViewUpMsg;
    /**
     * Slid 47dp down or back up by the scroll listeners; titleViewShow records which of the two
     * positions it is in, so each animation starts only once per crossing.
     */
    @BindView(R.id.rl_title)
    View titleView;
    @BindView(R.id.rv_recommend)
    XRecyclerView rvRecommend;
    @BindView(R.id.ll_head)
    View vTitleHead;
    private View vPerson;
    @BindView(R.id.ll_msg_up)
    View vMsgUp;
    @BindView(R.id.biv_msg_up)
    ImageView msgUp;
    /**
     * This and the other header views through mHomeCardLayout are found in inflateHeader and stay
     * null if inflation was skipped because HomeActivity.instance was null.
     */
    ImageView msgDown;
    TextView tvName;
    ViewPager vpPrivilege;
    TextView tvAuthMsg;
    TextView tvGolf;
    TextView tvShip;
    TextView msgPop;
    View rlBottom;
    View mViewDownMsg;
    ImageView mIvHead;
    TextView tvDescribe;
    HomeCardLayout mHomeCardLayout;
    /**
     * These chat views are assigned only in initSteWard, after rlBottom's first layout pass; until
     * then they are null, which the ClickFreshEvent handler checks for mIvSteward.
     */
    ImageView mIvSteward;
    TextView mTvChatMsg;
    TextView mTvChatDot;
    FrameLayout mFlChat;
    private boolean club;
    private boolean privalege;
    private boolean baseinfo;
    LinearLayout ll_child;

    private List<ClubBean> beanList;

    private int totalDy = 0;//recycleview 滑动的距离

    private boolean mHasFocus;//默认fragment 活动状态

    /**
     * Ensures initSteWard runs once, on the first global layout of rlBottom.
     */
    private boolean isLayoutAlready = false;

    /**
     * Both adapters are created in initView; setMsgDownCount and updateModles dereference
     * recommendAdapter, so they must not run before initView.
     */
    private PrivilegeNewAdapter privilegeAdapter;
    private RecommendNewAdapter recommendAdapter;
    /**
     * Created in initView; every regist method adds to it, so those methods, including the public
     * registTrainMsgEvent, need initView to have run first.
     */
    private List<Subscription> subscriptions;
    private int cardW;
    private int cardH;

    /**
     * Holds only a server reply, replaced as a whole on each successful parse; the cached
     * privileges shown by loadLocalPrivileges never go into this list.
     */
    private List<Privilege> privilegeBeanList = new ArrayList<>();//特权数组

    private List<PrivilegeUpdate> privilegeUpdateList = new ArrayList<>();


    private List<RecentNews> recentNews = new ArrayList<>();//近期话题数组

    private boolean titleViewShow = false;

    private List<RecommendInfo> recommendBeanList = new ArrayList<>();//推荐数组

    /**
     * Replaced first by the cached modules and then by the server reply; recommendAdapter receives
     * this same list object, and third-party replies change its elements in place.
     */
    private List<HomeModule> mHomeModules = new ArrayList<>();//模块数组

    /**
     * Once set by initGuidePriority, showPrivilegeGuide does nothing.
     */
    private boolean isCardGuideShowFrist = false;//用户引导显示过卡


    /**
     * Stays true until initXrecycleView has configured the list the first time; onResume calls
     * initActivityMsg only while it is still true.
     */
    private boolean firstIn = true;// 识别变记录第一次进入

    /**
     * Written on an io thread by the HomeTabEvent subscriber and read on the main thread in
     * onResume and showPrivilegeGuide, hence volatile.
     */
    private volatile boolean isVisibleToUser = true;
    private static final String TAG = "RequestListener";
    /**
     * Unread chat count shown in mTvChatDot; addCount stops counting at 99.
     */
    int messageCount = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment; showPrivilegeGuide posts its
     * scroll through it.
     */
    Handler handler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_new_index;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both a fresh and a restored create build the header views.
        if (null != savedInstanceState) {
            // Exceptions from restoring saved state are printed and swallowed, so the header is
            // still inflated on the restore path.
            try {
                super.onCreate(savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
            }
            inflateHeader();
        } else {
            super.onCreate(savedInstanceState);
            inflateHeader();
        }
    }

    /**
     * When the general guide flag is on and the card guide has not been shown, records that the
     * card guide comes first and switches the general flag off, which keeps showPrivilegeGuide
     * from scrolling.
     */
    private void initGuidePriority() {

        if (GuideUtils.isShowGuide() && !GuideHelper.isIndexCardGuideShowed()) {
            isCardGuideShowFrist = true;
            GuideUtils.setShowGuide(false);
        }
    }

    private void inflateHeader() {
        if (!cheakContextInvali()) {
            // Inflated with the activity held in HomeActivity.instance and a null parent, so the
            // root's layout params are ignored until the adapter places the view.
            headerView = LayoutInflater.from(HomeActivity.instance).inflate(R.layout.index_new_header, null);
            vPerson = headerView.findViewById(R.id.ll_person);
            tvName = headerView.findViewById(R.id.tv_name);
            vpPrivilege = headerView.findViewById(R.id.vp_privilege);
            msgDown = headerView.findViewById(R.id.iv_msg_down);
            msgPop = headerView.findViewById(R.id.tv_pop);
            rlBottom = headerView.findViewById(R.id.rl_bottom);
            mViewDownMsg = headerView.findViewById(R.id.view_down_msg_count);
            mIvHead = headerView.findViewById(R.id.iv_head);
            tvDescribe = headerView.findViewById(R.id.tv_describe);
            mHomeCardLayout = headerView.findViewById(R.id.home_card);

            vPerson.setOnClickListener(this);
            headerView.findViewById(R.id.fl_msg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are dropped, the same check that onClick uses.
                    if (!ViewUtils.isFastClick())
                        onMsgClick();
                }
            });
            // Only the pager is hidden here; requestPrivalege still fetches and binds privileges
            // into it.
            if (PhoneUtils.shouldHidePrivileges())
                ViewUtils.hide(vpPrivilege);
        }
    }

    @Override
    protected void initView() {
        // msgPop is null when inflateHeader skipped inflation, so it is checked before the context
        // check below.
        if (null != msgPop)
            msgPop.setBackgroundResource(R.mipmap.index_msg_bg_dra);
        if (!cheakContextInvali()) {
            // Adapters and the subscriptions list must exist before the regist calls and
            // initXrecycleView below, which use them.
            privilegeAdapter = new PrivilegeNewAdapter(HomeActivity.instance);
            recommendAdapter = new RecommendNewAdapter(HomeActivity.instance);
            if (null == subscriptions) {
                subscriptions = new LinkedList<>();
            }
            vMsgUp.setOnClickListener(this);
            vTitleHead.setOnClickListener(this);
            registSelfVisiableEvent();  //首页高亮事件
            registUnreadMsgEvent();
            initXrecycleView();

            requestPrivalege();
            requestModels();
            // The banner request is posted 500 ms later, so it is sent after the privilege and
            // module requests.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestBanner();
                }
            }, 500);

            registTrainMsgEvent();
            requestDefaultMsg();
            registAvatarEvent();
        }
    }

    /**
     * On an avatar change the images are reloaded; on a sex change the name is rebuilt from the
     * cached userinfo_json, for example name "Lee" with sex 2 gives "Ms.Lee", sex 1 gives "Mr.Lee"
     * and any other value leaves "Lee". The empty error action means an error ends this
     * subscription without notice.
     */
    private void registAvatarEvent() {
        Subscription subscription = EventBus.toObservable(ChangeAvatarEvent.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ChangeAvatarEvent>() {
            @Override
            public void call(ChangeAvatarEvent event) {
                if (event.isChangeAvatar()) {
                    initAvatar();
                }
                if (event.isChangeSex())
                {
                    String value = ConfigStore.getInstance().get("userinfo_json").getValue();
                    UserInfo userInfo = JSON.parseObject(value, UserInfo.class);
                    String name = userInfo.getName();
                    name = userInfo.getSex() == 1 ? "Mr." + name : userInfo.getSex() == 2 ? "Ms." + name : name;
                    tvName.setText(name);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        subscriptions.add(subscription);
    }


    /**
     * Only stores the flag; nothing shown here reads mHasFocus.
     */
    public void setHasFocus(boolean hasFocus) {
        mHasFocus = hasFocus;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Promotions are requested only while the home tab is visible and no guide is showing.
            if (isVisibleToUser) {
                if (!GuideUtils.isShowGuide()) {
                    CouponUtil.requestAllPromote(getActivity());
                }
            }
            // Runs only before initXrecycleView has cleared firstIn; exceptions from either call
            // are printed and swallowed.
            if (firstIn)
                initActivityMsg();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The listener removes itself on its first callback, once rlBottom has a layout, so
            // the chat views in initSteWard are looked up after the header has been measured; a
            // null rlBottom throws here and is caught below along with failures in
            // updateUserInfoView.
            rlBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!isLayoutAlready) {
                        rlBottom.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        isLayoutAlready = true;
                        initSteWard();
                    }
                }
            });

            updateUserInfoView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ViewUtils reports as too fast are ignored.
        if (!ViewUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ll_msg_up: {
                    onMsgClick();
                    break;
                }
                case R.id.ll_person:
                    jumpToPersonalActivity();
                    break;
                // Falls through into default, which only breaks, so both the person block and the
                // title avatar open the personal page.
                case R.id.ll_head:
                    jumpToPersonalActivity();
                default:
                    break;
            }
        }
    }

    /**
     * Tracks the click, opens the message center and, after 1000 ms, clears both the header and
     * title message indicators.
     */
    private void onMsgClick() {
        TrackUtil.onEvent("消息中心", "点击");
        MsgCenterAc.start(HomeActivity.instance);
        getBaseActivity().postDelay(new Runnable() {
            @Override
            public void run() {
                setMsgDownCount(0);
                setMsgUpCount(0);
            }
        }, 1000);

    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }

    private void jumpToPersonalActivity() {
        if (!cheakContextInvali()) {
            startActivity(new Intent(getActivity(), PersonalInfoPreActivity.class));
        }
    }

    @Override
    public void onScrollChanged(ObserverScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The threshold is the card's bottom plus msgDown's y plus 16dp; for example a bottom of
        // 600px, a y of 40px and 16dp as 48px give 688, so y of 700 shows the title and y of 680
        // hides it. Exactly 688 triggers neither branch.
        float scroolDes = mHomeCardLayout.getBottom() + msgDown.getY() + ScreenUtils.dp2px(16);
        if (y > scroolDes && !titleViewShow) {
            titleView.animate().translationY(ScreenUtils.dp2px(47));
            titleViewShow = true;
        } else if (y < scroolDes && titleViewShow) {
            titleView.animate().translationY(ScreenUtils.dp2px(-47));
            titleViewShow = false;
        }
    }


    /**
     * The count comes from mail_count in ConfigStore, not from the event; posting through msgUp
     * runs the update on the view's message queue on the main thread.
     */
    private void registUnreadMsgEvent() {
        Subscription subscription = EventBus.toObservable(IndexMailEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IndexMailEvent>() {
                    @Override
                    public void call(final IndexMailEvent event) {

                        msgUp.post(new Runnable() {
                            @Override
                            public void run() {
                                setMsgDownCount(ConfigStore.getInstance().get("mail_count").getInt());
                                setMsgUpCount(ConfigStore.getInstance().get("mail_count").getInt());
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        subscriptions.add(subscription);
    }


    /**
     * Registers three listeners: HomeTabEvent for tab visibility, ClickFreshEvent for tab taps and
     * refreshes, and MsgCenterEvent for the message dots.
     */
    private void registSelfVisiableEvent() {
        subscriptions.add(EventBus.toObservable(HomeTabEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<HomeTabEvent>() {
                    @Override
                    public void call(HomeTabEvent event) {
                        // Tab 1 is this fragment; the guide check runs only after a non-empty
                        // privilege reply, and showPrivilegeGuide moves its view work onto the
                        // handler since this runs on an io thread.
                        if (event.getTab() == 1) {
                            isVisibleToUser = true;
                        } else {
                            isVisibleToUser = false;
                        }
                        if (isVisibleToUser && hasPrivilegeRequested()) {
                            //判断不是第一次加载的时候，调用这个方法
                            showPrivilegeGuide();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }));
        // This RxJava 2 disposable is registered with ActivityCollector under HomeActivity instead
        // of the subscriptions list, so onDestroy here does not unsubscribe it.
        Disposable bus = Rx2Bus.getInstance().toObservable(ClickFreshEvent.class).subscribe(new Consumer<ClickFreshEvent>() {
            @Override
            public void accept(ClickFreshEvent clickFreshEvent) throws Exception {
                // Position 0 with unread chat messages scrolls the steward icon to 120dp from the
                // top, for example a window y of 900px with 120dp as 360px scrolls by 540px; a y
                // of 0 scrolls to the top instead. Without messages or before initSteWard ran, it
                // starts an automatic refresh.
                if (clickFreshEvent.getPos() == 0) {
                    if (messageCount > 0 && null != mIvSteward) {
                        int[] location = new int[2];
                        mIvSteward.getLocationInWindow(location);
                        if (location[1] == 0) {
                            rvRecommend.smoothScrollToPosition(0);
                            return;
                        }
                        rvRecommend.smoothScrollBy(0, location[1] - ScreenUtils.dp2px(120));
                    } else {
                        rvRecommend.refreshauto();
                    }
                }
                if (clickFreshEvent.getPos() == 10) {
                    LogUtils.debug(TAG, "接收事件--刷新UI");
                    if (privilegeAdapter != null) {
                        LogUtils.error(TAG, "privilegeAdapter===接收事件--刷新UI");

                        privilegeAdapter.notifyDataSetChanged();
                    }
                    if (recommendAdapter != null) {
                        recommendAdapter.notifyDataSetChanged();
                    }
                } else if (clickFreshEvent.getPos() == 20) {
                    requestPrivalege();
                    requestModels();
                    requestDefaultMsg();
                    requestBanner();
                }
            }
        });
        ActivityCollector.getInstance().add(HomeActivity.class, bus);
        Subscription subscription = EventBus.toObservable(MsgCenterEvent.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MsgCenterEvent>() {
            @Override
            public void call(MsgCenterEvent notifycationBean) {
                boolean news = false;

                // Any of the four stored message-center flags turns both indicators on as count 1,
                // whatever the event carries; all false turns them off.
                if (SpHelper.getBoolean("msg_center_1") || SpHelper.getBoolean("msg_center_2") || SpHelper.getBoolean("msg_center_3") || SpHelper.getBoolean("msg_center_4")) {
                    news = true;
                }
                setMsgUpCount(news ? 1 : 0);
                setMsgDownCount(news ? 1 : 0);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        subscriptions.add(subscription);
    }

    /**
     * Estimates the scroll offset assuming every item above the first visible one has its height,
     * for example position 3, height 200 and top -50 give 650; it needs a LinearLayoutManager and
     * at least one visible item.
     */
    public int getScollYDistanceY() {
        LinearLayoutManager llm = (LinearLayoutManager) rvRecommend.getLayoutManager();
        //获取第一个可见view的位置
        int firstItemPosition = llm.findFirstVisibleItemPosition();
        //获取第一个可见的view
        View firstVisiableView = llm.findViewByPosition(firstItemPosition);
        //获取这个view的高度
        int itemHeight = firstVisiableView.getHeight();
        //获取这个view的顶部距离该view顶部距离
        int itemTop = firstVisiableView.getTop();
        //计算公式
        return firstItemPosition * itemHeight - itemTop;
    }

    /**
     * 顶部消息显示
     */
    private void setMsgDownCount(int count) {
        // Does nothing until Glide and the header exist; the adapter is notified because the
        // header is shown through recommendAdapter as its head view. recommendAdapter must already
        // exist.
        if (null != glide && null != msgDown) {
            if (count > 0) {
                ViewUtils.show(mViewDownMsg);
                glide.load(R.mipmap.ic_index_msg_open).into(msgDown);
            } else {
                ViewUtils.hide(mViewDownMsg);
                glide.load(R.mipmap.ic_index_msg_close).into(msgDown);
            }
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles the dot in the title bar; only the sign of count matters.
     */
    private void setMsgUpCount(int count) {
        if (count > 0) {
            ViewUtils.show(mViewUpMsg);
        } else {
            ViewUtils.hide(mViewUpMsg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initActivityMsg() {
        // Either branch passes the stored mail_count on, so a positive value shows both indicators
        // and zero or less hides them.
        if (ConfigStore.getInstance().get("mail_count").getInt() > 0) {
            setMsgDownCount(ConfigStore.getInstance().get("mail_count").getInt());
            setMsgUpCount(ConfigStore.getInstance().get("mail_count").getInt());
        } else {
            setMsgDownCount(ConfigStore.getInstance().get("mail_count").getInt());
            setMsgUpCount(ConfigStore.getInstance().get("mail_count").getInt());
        }
    }


    private void updateHeader() {
        //先判断是否已经添加了headView，没有就添加
        if (null == recommendAdapter.getHeadView())
        recommendAdapter.addHeadView(headerView);
    }

    private void updateUserInfoView() {

        // Requires userinfo_json to hold parsable user JSON; the name gets the same sex prefix as
        // in registAvatarEvent, and the description is a fixed prefix followed by the membership
        // value.
        String value = ConfigStore.getInstance().get("userinfo_json").getValue();
        UserInfo userInfo = JSON.parseObject(value, UserInfo.class);
        String name = userInfo.getName();

        name = userInfo.getSex() == 1 ? "Mr." + name : userInfo.getSex() == 2 ? "Ms." + name : name;
        tvName.setText(name);
        tvDescribe.setText("环球黑卡" + userInfo.getMembership());
        initAvatar();
        baseinfo = true;
        LogUtils.info("updateHeader", "updateUserInfoView baseinfo=" + baseinfo + " club=" + club + " privalege=" + privalege);
        updateHeader();
    }

    /**
     * An empty stored Avatar path leaves both images as they are; the path goes through
     * AmountFormatter2.getImageUrl, and a failed load shows default_photo.
     */
    private void initAvatar() {
        String imgUrl = SpHelper.getString("Avatar");
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                glide.load(AmountFormatter2.getImageUrl(imgUrl))
                        .error(R.mipmap.default_photo)
                        .into(mIvHead);
                glide.load(AmountFormatter2.getImageUrl(imgUrl))
                        .error(R.mipmap.default_photo)
                        .into(mTitleHead);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * When the TRAIN_MSG_ROUND flag is set, the privileges are given to the adapter again and the
     * adapter is set on the pager again so its pages are bound anew.
     */
    public void registTrainMsgEvent() {
        subscriptions.add(
                EventBus.toObservable(TrainMsgEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<TrainMsgEvent>() {
                            @Override
                            public void call(TrainMsgEvent trainMsgEvent) {
                                LogUtils.info("TrainMsgEvent", "indexFragment 接收到小红点事件");
                                if (SpHelper.getBoolean("TRAIN_MSG_ROUND", false)) {
                                    for (int i = 0; i < privilegeBeanList.size(); i++) {
                                        if (privilegeBeanList.get(i).getClickType() == HomeUtil.CLICK_TRAIN) {

                                        }

                                    }
                                    privilegeAdapter.setData(privilegeBeanList);
                                    vpPrivilege.setAdapter(privilegeAdapter);
                                }
                            }
                        })
        );
    }

    /**
     * An empty cache leaves the pager untouched; otherwise the cached list is shown from the first
     * page and the header is attached.
     */
    private void loadLocalPrivileges() {
        List<Privilege> list = HomeCach.getHomePrivileges();
        if (!ListUtils.isEmpty(list)) {
            privilegeAdapter.setData(list);
            vpPrivilege.setAdapter(privilegeAdapter);
            vpPrivilege.setCurrentItem(0);
            updateHeader();
        }
    }

    /**
     * Shows the server list from the first page and records in privalege that server data has been
     * displayed.
     */
    private void updatePrivalegeUI() {
        if (!cheakContextInvali()) {
            privilegeAdapter.setData(privilegeBeanList);
            vpPrivilege.setAdapter(privilegeAdapter);
            vpPrivilege.setCurrentItem(0);
            privalege = true;
            updateHeader();
        }
    }

    private void initXrecycleView() {

        if (!cheakContextInvali()) {
            // The data is set on every call, while the layout manager, adapter and listeners are
            // installed only on the first one, after which firstIn is cleared.
            recommendAdapter.setData(mHomeModules);
            if (firstIn) {
                rvRecommend.setNestedScrollingEnabled(false);
                rvRecommend.setLayoutManager(new LinearLayoutManager(HomeActivity.instance, OrientationHelper.VERTICAL, false));
                rvRecommend.setAdapter(recommendAdapter);
                rvRecommend.setRefreshProgressStyle(22);
                rvRecommend.setArrowImageView(R.mipmap.iconfont_downgrey);
                rvRecommend.setLoadingMoreEnabled(false);
                rvRecommend.setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {

                        requestPrivalege();
                        requestDefaultMsg();
                        requestModels();
                        requestBanner();
                        // The refresh indicator is closed after a fixed 1000 ms, whether or not
                        // the four replies have arrived, and the card's shimmer is restarted.
                        getBaseActivity().postDelay(new Runnable() {
                            @Override
                            public void run() {
                                rvRecommend.refreshComplete();
                                mHomeCardLayout.startShimmerAnimation();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onLoadMore() {

                    }
                });
                rvRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Same threshold as onScrollChanged, but the distance is the header's
                        // offset from getScollYDistance rather than a scroll view's y.
                        float scroolDes = mHomeCardLayout.getBottom() + msgDown.getY() + ScreenUtils.dp2px(16);
                        if (getScollYDistance() > scroolDes && !titleViewShow) {
                            titleView.animate().translationY(ScreenUtils.dp2px(47));
                            titleViewShow = true;
                        } else if (getScollYDistance() < scroolDes && titleViewShow) {
                            titleView.animate().translationY(ScreenUtils.dp2px(-47));
                            titleViewShow = false;
                        }
                    }
                });
                firstIn = false;
            }
        }
    }

    private void requestBanner() {
        // The banner type is sent as the string "12"; the request tag is the class's simple name,
        // so onDetach can cancel it.
        String url = ApiClient.BASE_URL + "/system/v1.0/banner/getBannerByType";
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("type", "12");
        Request request = RequestFactory.create(url, params, getClass().getSimpleName());
        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String json) {
                            // The parsed list goes straight to the card layout; a null or error
                            // reply leaves the current banners.
                            List<BannerBean> list = JSON.parseArray(json, BannerBean.class);
                            mHomeCardLayout.setBanner(list);
                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String code, String json) {

                        }
                    });
                }
            }
        });
    }

    private int getScollYDistance() {
        // The header's top is zero or negative once it scrolls up, so the absolute value is the
        // distance, for example a top of -300 gives 300; with no header it is 0.
        return null != headerView ? Math.abs(headerView.getTop()) : 0;
    }


    /**
     * Shows the cached privileges, then requests the current ones.
     */
    public void requestPrivalege() {
        loadLocalPrivileges();
        // The cached list is already on screen before this request goes out.
        String url = ApiClient.BASE_URL + "/system/v1.0/pri/getStartShowPriviles";
        TreeMap<String, String> blanSet = new TreeMap<>();
        blanSet.put("appversion", AmountFormatter2.getAppVersion());
        Request request = RequestFactory.create(url, blanSet, getClass().getSimpleName());
        ApiClient.getInstance().newCall(request).enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String json) {
                            try {
                                // If parsing throws, the previous list remains and
                                // updateCompareCach is not called.
                                privilegeBeanList = JSON.parseArray(json, Privilege.class);
                                updateCompareCach();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String code, String json) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Only stores the greeting reply through GreetingUtils; the chat text picks it up later in
     * refreshChatMsg, so the view is not updated here.
     */
    public void requestDefaultMsg() {

        String url = ApiClient.BASE_URL + "/system/v1.0/msg/getGreetings";
        TreeMap<String, String> params = new TreeMap<>();
        Request request = RequestFactory.create(url, params, getClass().getSimpleName());
        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String json) {
                            GreetingUtils.saveGreetings(json);
                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String code, String json) {

                        }
                    });
                }
            }
        });
    }

    /*
     * requestIndexModels
     * from Network getDate  from system/v1.0/module/getModules
     */
    public void requestModels() {
        // Cached modules are shown before the request is sent.
        loadLocalModles();
        TreeMap<String, String> params = new TreeMap<>();
        Request request = RequestFactory.create(ApiClient.BASE_URL + "/system/v1.0/module/getModules", params, getClass().getSimpleName());

        ApiClient.getInstance().newCall(request).enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String json) {
                            LogUtils.info("recommend data" + json);
                            try {
                                // Parse, cache the raw JSON, show it, then start the third-party
                                // requests; if parsing throws, the cache keeps the previous reply.
                                mHomeModules = JSON.parseArray(json, HomeModule.class);
                                HomeCach.saveHomeModules(json);
                                updateModles();
                                handleModules(mHomeModules);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String code, String json) {

                        }
                    });
                }
            }
        });

    }

    /**
     * Each third-party module gets its own request to its model_url, with an appkey only for
     * model_id 4; replies may arrive in any order, and each one stores its raw JSON in its module
     * and rebinds the adapter with the same list.
     */
    private void requestThridService(final HomeModule module) {
        TreeMap<String, String> params = new TreeMap<>();
        if (module.getModel_id() == 4) {
            params.put("appkey", "YOUR_APP_KEY");
        }
        Request request = RequestFactory.create(module.getModel_url(), params, getClass().getSimpleName());

        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String json) {
                            try {
                                module.setData_list(json);
                                updateModles();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String code, String json) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Shared by the steward icon and the chat frame, so both open the chat screen.
     */
    private View.OnClickListener stewardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackUtil.onEvent("管家按钮", "点击");
            startActivity(new Intent(getActivity(), ChatActivity.class));
        }
    };

    /**
     * Looks up the chat views inside the header, restores the unread count, and subscribes to
     * notifications where type 1 adds one message and type 3 resets the count to 0, hides the dot
     * and shows the default greeting; other types are ignored.
     */
    private void initSteWard() {
        mIvSteward = (ImageView) headerView.findViewById(R.id.iv_steward);
        mTvChatMsg = (TextView) headerView.findViewById(R.id.tv_msg);
        mTvChatDot = (TextView) headerView.findViewById(R.id.tv_chat_dot);
        mFlChat = (FrameLayout) headerView.findViewById(R.id.fl_chat);
        mIvSteward.setOnClickListener(stewardClickListener);
        mFlChat.setOnClickListener(stewardClickListener);
        initMessageCount();
        Subscription subscription = EventBus.toObservable(NotifycationBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NotifycationBean>() {
                    @Override
                    public void call(NotifycationBean notifycationBean) {
                        switch (notifycationBean.getType()) {
                            case 1:
                                addCount();
                                break;
                            case 3:
                                messageCount = 0;
                                ViewUtils.hide(mTvChatDot);
                                mTvChatDot.setText("0");
                                setDefaultText();
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Keeps the current text when no greeting has been stored yet.
     */
    private void refreshChatMsg() {
        String defaultMsg = GreetingUtils.getGreeting();
        if (null != mTvChatMsg && !TextUtils.isEmpty(defaultMsg))
            mTvChatMsg.setText(defaultMsg);
    }

    private void addCount() {
        // Counts up to 99; from then on each message shows "..." and the count stays at 99, for
        // example 98 becomes 99 showing "99", and the next message shows "...".
        if (messageCount >= 99) {
            ViewUtils.show(mTvChatDot);
            mTvChatDot.setText("...");
            refreshChatMsg();
            return;
        } else {
            messageCount++;
            ViewUtils.show(mTvChatDot);
            mTvChatDot.setText("" + messageCount);
            refreshChatMsg();
        }
    }

    private void initMessageCount() {
        // A nonzero stored count shows the dot with the default greeting; zero shows the latest
        // stored greeting instead.
        messageCount = SpHelper.getInt("messageCount");
        if (messageCount != 0) {
            ViewUtils.show(mTvChatDot);
            mTvChatDot.setText("" + messageCount);
            setDefaultText();
        } else {
            refreshChatMsg();
        }
    }

    private void setDefaultText() {
        String defaultMsg = GreetingUtils.getDefaultGreeting();
        if (null != mTvChatMsg)
            mTvChatMsg.setText(defaultMsg);
    }

    private void handleModules(List<HomeModule> modules) {
        // The adapter is rebound after starting the requests, and again as each third-party reply
        // arrives.
        for (HomeModule module : modules) {
            if (module.isIsThird()) {
                requestThridService(module);
            }
        }
        updateModles();
    }

    /** The modules of the last reply, kept on the phone, are shown until the server answers. */
    private void loadLocalModles() {
        List<HomeModule> kept = HomeCach.getHomeModules();
        // HomeCach.getHomeModules must return a list rather than null; an empty cache keeps the
        // current modules.
        if (!kept.isEmpty()) {
            mHomeModules = kept;
            updateModles();
        }
    }

    private void updateModles() {
        // The adapter receives the list object itself, so later in-place changes to modules show
        // up on the next rebind.
        recommendAdapter.setData(mHomeModules);
    }

    @Override
    public void onDestroy() {
        // Each live subscription is unsubscribed and the list cleared; an exception, such as a
        // null list when initView never ran, is printed so super.onDestroy still runs.
        try {
            for (Subscription subscription : subscriptions) {
                if (subscription != null && !subscription.isUnsubscribed())
                    subscription.unsubscribe();
            }
            subscriptions.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Reads the object stored under HOME_PRIVILEGES in CacheUtils and casts it, unchecked, to a
     * privilege list.
     */
    private List<Privilege> getPrivilegesFromCach() {
        return (List<Privilege>) CacheUtils.getObject(getActivity(), "HOME_PRIVILEGES");
    }


    /**
     * 更新缓存比较特权，是否更新了
     */
    private void updateCompareCach() {
        // An empty reply stops here, so the cache and the pager keep the previous privileges.
        if (null == privilegeBeanList || privilegeBeanList.isEmpty()) {
            return;
        }
        // The cached list is read on an io thread and handled on the main thread; errors are
        // ignored, leaving the pager and cache as they were.
        HomeCach.getHomePrivilege().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Privilege>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<Privilege> privileges) {
                // With nothing cached, the reply is shown as is, with no privilege marked as
                // updated.
                if (null == privileges || privileges.isEmpty()) {
                    updatePrivalegeUI();
                    HomeCach.saveHomePrivileges(privilegeBeanList);
                    showPrivilegeGuide();
                    return;
                }
                for (Privilege cachePrivilege : privileges) {
                    for (Privilege netPrivilege : privilegeBeanList) {
                        // A server privilege is marked updated when a cached one has the same id
                        // and an older updated value, for example cached id 5 at 100 and server id
                        // 5 at 120; a server id missing from the cache is not marked.
                        if (netPrivilege.getId() == cachePrivilege.getId() && netPrivilege.getUpdated() > cachePrivilege.getUpdated()) {
                            netPrivilege.setShowUpdate(true);
                        }
                    }
                }
                updatePrivalegeUI();
                // Saving the reply makes it the baseline for the next comparison, so each update
                // is marked only once.
                HomeCach.saveHomePrivileges(privilegeBeanList);
                showPrivilegeGuide();
            }
        });
    }

    /**
     * True only after a non-empty server reply has been parsed; cached privileges do not count.
     */
    private boolean hasPrivilegeRequested() {
        return !ListUtils.isEmpty(privilegeBeanList);
    }

    public void showPrivilegeGuide() {
        // Runs only while the home tab is visible, the card guide has not taken priority and the
        // guide flag is on.
        if (isVisibleToUser && !isCardGuideShowFrist) {
            if (GuideUtils.isShowGuide()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int bottom = mHomeCardLayout.getBottom();
                        // Scrolls by two thirds of the card's bottom when the header offset is
                        // below that, for example a bottom of 900 gives 600, and an offset of 100
                        // scrolls by 600, not by the 500 left.
                        int i = bottom * 2 / 3;
                        if (getScollYDistance() < i) {
                            rvRecommend.scrollBy(0, i);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDetach() {
        // Cancels every pending call created with the class's simple name as its tag, which all
        // requests here use.
        ApiClient.getInstance().cancel(getClass().getSimpleName());
        super.onDetach();
    }

    /**
     * Has a side effect: each call made while HomeActivity.instance is null starts another restart
     * before returning true.
     */
    private boolean cheakContextInvali() {
        boolean isInvali = false;
        if (HomeActivity.instance == null) {
            isInvali = true;
            restart();
        }
        return isInvali;
    }

    /**
     * Opens LoadingActivity and finishes the current activity; exceptions, for example when the
     * fragment has no activity, are printed and ignored.
     */
    private void restart() {
        try {
            Activity activity = getActivity();
            activity.startActivity(new Intent(activity, LoadingActivity.class));
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
