/*
 * Builds the home index screen: a pull-to-refresh recommendation list whose head view holds the
 * member card, a privilege pager, two club tiles and unread badges. onCreate inflates that header,
 * onViewCreated fills it from stored user info, and initView starts three requests for privileges,
 * clubs and recommendations. The flags baseinfo, club and privalege mark which header parts are
 * ready, and updateHeader attaches the header only when all three are set. RxBus subscriptions
 * kept in subscriptions update badges, refresh data and mark train items until onDestroy; onDetach
 * cancels the tagged requests.
 */
package com.valdavel.dit.v2.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.basiclibrary.event.ClickFreshEvent;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.ChatActivity;
import com.valdavel.dit.activities.HomeActivity;
import com.valdavel.dit.activities.LoadingActivity;
import com.valdavel.dit.activities.NotifycationActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.beans.UserInfo;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.dao.PrivilegeDao;
import com.valdavel.dit.events.HomeTabEvent;
import com.valdavel.dit.events.IndexMailEvent;
import com.valdavel.dit.events.TrainMsgEvent;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.rxbus.RxBus;
import com.valdavel.dit.utils.ImageLoaderManager;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.v2.widegts.ObserverScrollView;
import com.valdavel.dit.v2.widegts.ScrollViewListener;
import com.valdavel.dit.v2.widegts.SpaceTextView;
import com.valdavel.dit.v2.HomeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements ScrollViewListener so an ObserverScrollView can report scroll positions to
 * onScrollChanged, which moves the title bar by the same rule as the list's own scroll listener.
 */
public class IndexFragment extends BaseFragment implements ScrollViewListener {

    @Bind(R.id.biv_msg_up)
    ImageView msgUp;
    @Bind(R.id.tv_up_msg_count)
    TextView tvUpMsg;
    @Bind(R.id.rv_recommend)
    XRecyclerView rvRecommend;
    @Bind(R.id.rl_title)
    View titleView;
    /**
     * The header views below are not bound by the view binder. inflateHeader fills them from
     * index_header, so they stay null unless onCreate ran while HomeActivity.instance was set.
     */
    TextView tvName;
    ViewPager vpPrivilege;
    MagicIndicator circleIndicator;
    ImageView msgDown;
    TextView tvAuthMsg;
    View cardView;
    ImageView ivUnitCard;
    TextView tvUnitCardDis;
    TextView tvNamePY;
    SpaceTextView tvBefore;
    SpaceTextView tvAfter;
    View rlBottom;
    TextView tvDownMsg;
    TextView msgPop;

    /**
     * p1 and p2 are the two club tiles, and iv1/tv1 and iv2/tv2 are their image and label. They
     * are found in onViewCreated and filled by updateClubUI with the first two clubs.
     */
    View p1;
    View p2;
    ImageView iv1;
    ImageView iv2;
    TextView tv1;
    TextView tv2;
    View llPerson;
    private int totalDy = 0;
    /**
     * Makes the card sizing in the global layout listener from onViewCreated run only once.
     */
    private boolean isLayoutAlready = false;

    /**
     * Each privilege response replaces this list wholesale. getDataFromDb and the train events
     * then set showUpdate flags on its items before the pager adapter is given the list.
     */
    private List<PrivilegeBean> privilegeBeanList = new ArrayList<>();
    private PrivilegeAdapter privilegeAdapter;
    /**
     * True while the title bar is moved into view. It keeps the two scroll handlers from starting
     * the same animation again on every scroll event.
     */
    private boolean titleViewShow = false;
    private List<RecommendInfo> recommendBeanList = new ArrayList<>();
    private RecommendAdapter recommendAdapter;
    /**
     * Every RxBus subscription made in initView is added here so onDestroy can unsubscribe it. The
     * list is created in initView, so it stays null if that method returned early.
     */
    private List<Subscription> subscriptions;
    private View headerView;//recycleview的头部view
    private boolean baseinfo;//标示头部的基本信息请求是否完成
    private boolean club;//标示头部的俱乐部数据是否完成
    private boolean privalege;//标示头部的特权数据是否完成
    private List<ClubBean> beanList;
    /**
     * Stays true until updateRecommendUI first runs with a live activity. Until then onResume
     * reloads the badges and onViewCreated sets up the list.
     */
    private boolean firstIn = true;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The header is inflated on both a fresh create and a restore. After a restore,
        // super.onCreate runs inside a catch.
        if (null == savedInstanceState) {
            super.onCreate(savedInstanceState);
        } else {
            try {
                super.onCreate(savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        inflateHeader();
    }

    /**
     * Inflates the header with HomeActivity.instance and no parent, because it is later handed to
     * recommendAdapter as a head view instead of being attached here. If the activity instance is
     * gone, it triggers a restart and returns without touching any header field.
     */
    private void inflateHeader() {
        if (cheakContextInvali()) {
            return;
        }
        headerView = LayoutInflater.from(HomeActivity.instance).inflate(R.layout.index_header, null);
        tvName = (TextView) headerView.findViewById(R.id.tv_name);
        vpPrivilege = (ViewPager) headerView.findViewById(R.id.vp_privilege);
        circleIndicator = (MagicIndicator) headerView.findViewById(R.id.ci_indicator);
        msgDown = (ImageView) headerView.findViewById(R.id.iv_msg_down);
        cardView = headerView.findViewById(R.id.rl_card);
        ivUnitCard = (ImageView) headerView.findViewById(R.id.iv_unit_card);
        tvUnitCardDis = (TextView) headerView.findViewById(R.id.tv_discribe);
        tvAuthMsg = (TextView) headerView.findViewById(R.id.tv_auth_msg);
        tvNamePY = (TextView) headerView.findViewById(R.id.tv_name_py);
        tvBefore = (SpaceTextView) headerView.findViewById(R.id.tv_before);
        tvAfter = (SpaceTextView) headerView.findViewById(R.id.tv_after);
        msgPop = (TextView) headerView.findViewById(R.id.tv_pop);
        rlBottom = headerView.findViewById(R.id.rl_bottom);
        tvDownMsg = (TextView) headerView.findViewById(R.id.tv_down_msg_count);
        llPerson = headerView.findViewById(R.id.ll_person);
        View vClub = headerView.findViewById(R.id.incle_head);
        // Both taps go through ViewUtils.isFastClick, so a quick second tap does nothing.
        headerView.findViewById(R.id.fl_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    onMsgClick();
                }
            }
        });
        vClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Opens a WebViewActivity for a page under ApiClient.baseUrl, passing the url
                    // and title as extras.
                    intent.putExtra("url", ApiClient.baseUrl + "/1.0/build/mblackintro.html");
                    intent.putExtra("title", "黑卡介绍");
                    startActivity(intent);
                }

            }
        });


    }

    @Override
    protected void initView() {
        // Runs before the context check, so the popup background is set whenever the header was
        // inflated, even if the rest of setup is skipped.
        if (msgPop != null)
            msgPop.setBackgroundResource(R.mipmap.index_msg_bg_dra);
        if (cheakContextInvali()) {
            return;
        }
        // The adapter must exist before any request below completes, because updateRecommendUI,
        // updateHeader and setMsgDownCount all use it.
        recommendAdapter = new RecommendAdapter(HomeActivity.instance);
        // An existing list is kept, so subscriptions from an earlier initView call stay tracked
        // for onDestroy.
        if (subscriptions == null) {
            subscriptions = new LinkedList<>();
        }
        //卡号
        Typeface face = Typeface.createFromAsset(LNApplication.getAppContext().getAssets(), "cardfont.ttf");
        // face is loaded from cardfont.ttf in the app assets on each initView. It is applied to
        // both card number halves and the pinyin name.
        tvBefore.setTypeface(face);
        tvAfter.setTypeface(face);
        tvNamePY.setTypeface(face);

        tvBefore.setSpacing(5f);
        tvAfter.setSpacing(5f);

        //请求专属特权:
        requestPrivalege();
        //请求俱乐部列表
        requestClubList();
        //请求推荐
        requestRecommend();
        //接收消息
        registUnreadMsgEvent();
        // The three requests above complete asynchronously and in any order. Each one sets its own
        // header flag, and the header is attached only once updateUserInfoView has also set
        // baseinfo.
        registSelfVisiableEvent();
        registTrainMsgEvent();

    }

    @Override
    public void onResume() {
        super.onResume();
        //更新消息未读数
        try {
            // firstIn stays true only until the list has been set up, so badges are read from
            // preferences here only on resumes before that; later badge changes come from
            // IndexMailEvent and onMsgClick. The catch absorbs exceptions such as a null view or
            // adapter when setup was skipped.
            if (firstIn)
                initActivityMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Everything here needs headerView. The catch also absorbs a null headerView.
        try {
            // p1 and p2 include the same layout, so the inner iv_golf and tv_golf ids are looked
            // up under each container to get separate views.
            iv1 = (ImageView) headerView.findViewById(R.id.p1).findViewById(R.id.iv_golf);
            tv1 = (TextView) headerView.findViewById(R.id.p1).findViewById(R.id.tv_golf);
            iv2 = (ImageView) headerView.findViewById(R.id.p2).findViewById(R.id.iv_golf);
            tv2 = (TextView) headerView.findViewById(R.id.p2).findViewById(R.id.tv_golf);
            p1 = headerView.findViewById(R.id.p1);
            p2 = headerView.findViewById(R.id.p2);
            rlBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Card width is the screen width minus 12 dp, and height is width ×
                    // 0.63812155, truncated. With a 1080 px screen and 12 dp = 36 px, cardW = 1044
                    // and cardH = (int) 666.2 = 666. The listener then removes itself.
                    if (!isLayoutAlready) {
                        cardW = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(12);
                        cardH = (int) ((float) cardW * (0.63812155f));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardW, cardH);
                        params.topMargin = ScreenUtils.dp2px(12);
                        params.bottomMargin = ScreenUtils.dp2px(10);
                        cardView.setLayoutParams(params);
                        rlBottom.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        isLayoutAlready = true;
                    }

                }
            });
            // Sets baseinfo from stored user info, with no network call.
            updateUserInfoView();
            //首次进入时初始化推荐列表
            if (firstIn)
                updateRecommendUI();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.ll_msg_up)
    public void onClick(View v) {
        // Only ll_msg_up is wired to this handler by the view binder.
        int i = v.getId();
        switch (i) {
            case R.id.ll_msg_up:
                onMsgClick();
                break;
        }
    }

    /**
     * Opens the notification screen and hides both badges by passing 0. The unread count stored in
     * preferences is not changed here.
     */
    private void onMsgClick() {
        if (cheakContextInvali()) {
            return;
        }
        startActivity(new Intent(HomeActivity.instance, NotifycationActivity.class));
        //清空消息
        setMsgDownCount(0);
        setMsgUpCount(0);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Returns how far the header has scrolled up: its top goes negative as the list scrolls, so a
     * top of -300 gives 300. Returns 0 before the header is inflated.
     */
    private int getScollYDistance() {
        if (headerView != null) {
            return Math.abs(headerView.getTop());
        }
        return 0;
    }


    @Override
    public void onScrollChanged(ObserverScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The threshold is card bottom plus msgDown's y plus 16 dp. Past it, the title bar's
        // translationY is set to 47 dp; below it, back to -47 dp. titleViewShow makes each change
        // run once per crossing, and a y exactly on the threshold changes nothing.
        if (y > cardView.getBottom() + msgDown.getY() + ScreenUtils.dp2px(16) && !titleViewShow) {
            titleView.animate().translationY(ScreenUtils.dp2px(47));
            titleViewShow = true;
        } else if (y < cardView.getBottom() + msgDown.getY() + ScreenUtils.dp2px(16) && titleViewShow) {
            titleView.animate().translationY(ScreenUtils.dp2px(-47));
            titleViewShow = false;
        }
    }

    private void registUnreadMsgEvent() {
        // Runs on the main thread and also posts the work to msgUp's queue. It shows the stored
        // popup text and sets both badges to the stored unread count. The empty error action keeps
        // an error from being thrown as unhandled.
        subscriptions.add(RxBus.toObservable(IndexMailEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IndexMailEvent>() {
                    @Override
                    public void call(IndexMailEvent s) {
                        msgUp.post(new Runnable() {
                            @Override
                            public void run() {
                                String clubName = PreferenceUtils.getString("smallMailMsg");
                                showMsgPop(clubName);

                                setMsgDownCount(PreferenceUtils.getUnreadMsgCount());
                                setMsgUpCount(PreferenceUtils.getUnreadMsgCount());
                            }
                        });


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {

                    }
                }));
    }

    private void registSelfVisiableEvent() {
        // Both subscriptions are tracked in subscriptions; the HomeTabEvent handler ignores the
        // event it receives.
        subscriptions.add(RxBus.toObservable(HomeTabEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<HomeTabEvent>() {
                    @Override
                    public void call(HomeTabEvent s) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {

                    }
                }));

        //刷新事件
        subscriptions.add(RxBus.toObservable(ClickFreshEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClickFreshEvent>() {
                    @Override
                    public void call(ClickFreshEvent s) {
                        // pos picks the action. 0 starts the list's auto refresh. 10 redraws the
                        // privilege pager, club tiles and list from data already held. 20
                        // re-requests all three sources. Any other value does nothing.
                        if (s.getPos() == 0) {
                            LogUtils.d("11111收到啦,我要刷新啦");
                            rvRecommend.refreshauto();
                        }
                        if (s.getPos() == 10) {
                            LogUtils.i("RequestListener", "接收事件--刷新UI");
                            if (privilegeAdapter != null) {
                                LogUtils.e("RequestListener", "privilegeAdapter===接收事件--刷新UI");
                                privilegeAdapter.notifyDataSetChanged();
                                if (beanList != null) {
                                    updateClubUI(beanList);
                                }
                            }
                            if (recommendAdapter != null) {
                                recommendAdapter.notifyDataSetChanged();
                            }
                        } else if (s.getPos() == 20) {
                            requestPrivalege();
                            requestClubList();
                            requestRecommend();
                        }
                    }
                }));
    }

    /**
     * A count above 0 shows the number on the header badge, and 0 or a negative count hides it.
     * The method also notifies recommendAdapter, so initView must have created the adapter first.
     */
    private void setMsgDownCount(int count) {

        if (count > 0) {
            tvDownMsg.setVisibility(View.VISIBLE);
            tvDownMsg.setText(String.valueOf(count));
        } else {
            tvDownMsg.setVisibility(View.GONE);
        }
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * Same rule as setMsgDownCount, applied to the title bar badge, without touching the adapter.
     */
    private void setMsgUpCount(int count) {
        if (count > 0) {
            tvUpMsg.setVisibility(View.VISIBLE);
            tvUpMsg.setText(String.valueOf(count));
        } else {
            tvUpMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text does nothing. Otherwise the popup shows the text, hides when tapped, and
     * hides by itself after 5000 ms if still visible. Each call creates a new Handler on the
     * calling thread's looper.
     */
    private void showMsgPop(String clubName) {
        if (!TextUtils.isEmpty(clubName)) {
            LogUtils.d("indexfragment", "接收到一条活动邀请=" + clubName);
            msgPop.setVisibility(View.VISIBLE);
            msgPop.setText(clubName);
            msgPop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgPop.setVisibility(View.GONE);
                }
            });

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("indexfragment", "消失掉活动邀请TV");
                    if (msgPop.getVisibility() == View.VISIBLE)
                        msgPop.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Both branches set the badges from the stored count. Only a positive count also shows the
     * stored popup text, so a zero count just hides the badges.
     */
    private void initActivityMsg() {
        if (PreferenceUtils.getUnreadMsgCount() > 0) {
            String clubName = PreferenceUtils.getString("smallMailMsg");
            showMsgPop(clubName);
            setMsgDownCount(PreferenceUtils.getUnreadMsgCount());
            setMsgUpCount(PreferenceUtils.getUnreadMsgCount());

        } else {
            setMsgDownCount(PreferenceUtils.getUnreadMsgCount());
            setMsgUpCount(PreferenceUtils.getUnreadMsgCount());
        }

    }

    /**
     * Attaches headerView as the list's head view only after user info, clubs and privileges have
     * all arrived. The getHeadView check stops a later completion, such as one from a refresh,
     * from adding it twice.
     */
    private void updateHeader() {
        //判断头部的其它接口是否都已经解析完毕
        if (club && privalege && baseinfo) {
            //防止异常情况的多次添加
            if (recommendAdapter.getHeadView() == null) {
                //可以更新头部了
                recommendAdapter.addHeadView(headerView);
                LogUtils.d("updateHeader", "添加头部了添加头部了添加头部了添加头部了添加头部了添加头部了添加头部了添加头部了");

            }
        }
    }

    private void updateUserInfoView() {
        // Stored user info must exist and its card number must have at least 9 characters;
        // "123456789" shows as "1234" and "56789". Anything else throws, the catch in
        // onViewCreated absorbs it, and baseinfo stays false.
        UserInfo userInfo = JSON.parseObject(PreferenceUtils.getString("userinfo_json"), UserInfo.class);
        String cardNum = userInfo.getCardNum();
        String cardNumBefore = cardNum.substring(0, 4);
        String cardNumAfter = cardNum.substring(4, 9);
        tvBefore.setText(cardNumBefore);
        tvAfter.setText(cardNumAfter);

        //更新联名卡
        String jointcardName = PreferenceUtils.getString("jointCardName");
        if (TextUtils.isEmpty(jointcardName)) {
            tvUnitCardDis.setVisibility(View.GONE);
        } else {
            tvUnitCardDis.setText(jointcardName);
            tvUnitCardDis.setVisibility(View.VISIBLE);
        }
        //更新联名卡的图片
        String url = userInfo.getJointCardImg();
        // An empty image url hides the card image. If the activity instance is gone, the method
        // returns before the load, which skips the rest of it and leaves baseinfo false.
        if (TextUtils.isEmpty(url)) {
            ivUnitCard.setVisibility(View.GONE);
        } else {
            ivUnitCard.setVisibility(View.VISIBLE);
            if (cheakContextInvali()) {
                return;
            }
            ImageLoaderManager.getInstance().load(HomeActivity.instance, url, false, false, ivUnitCard);
        }
        //性别
        String name = userInfo.getName();
        // Sex 1 adds the prefix "Mr.", sex 2 adds "Ms.", and any other value shows the bare name.
        // Auth types 2 and 3 add the badge drawable at the end of the name.
        if (userInfo.getSex() == 1) {
            name = "Mr." + name;
        } else if (userInfo.getSex() == 2) {
            name = "Ms." + name;
        }
        tvName.setText(name);
        if (userInfo.getAuthType() == 2 || userInfo.getAuthType() == 3) {
            Drawable drawable = getResources().getDrawable(R.mipmap.index_person_auth);
            tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        //拼音
        String py = userInfo.getPinyin();
        if (TextUtils.isEmpty(py)) {
            tvNamePY.setVisibility(View.GONE);
        } else {
            tvNamePY.setVisibility(View.VISIBLE);
            tvNamePY.setText(py);
        }
        //设置认证信息
        String note = userInfo.getAuthNote();
        // The note is shown only for auth type 3 with a non-empty note, and llPerson then gets a
        // fixed 80 dp height at full width.
        if (!TextUtils.isEmpty(note) && userInfo.getAuthType() == 3) {
            tvAuthMsg.setVisibility(View.VISIBLE);
            tvAuthMsg.setText(note);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(80));
            llPerson.setLayoutParams(layoutParams);
        } else {
            tvAuthMsg.setVisibility(View.GONE);
        }
        baseinfo = true;
        LogUtils.d("updateHeader", "updateUserInfoView baseinfo=" + baseinfo + " club=" + club + " privalege=" + privalege);
        updateHeader();
    }

    private void updateClubUI(List<ClubBean> beanList) {
        //设置两个高尔夫
        if (beanList.size() >= 2) {
            if (cheakContextInvali()) {
                return;
            }
            ImageLoaderManager.getInstance().load(HomeActivity.instance, beanList.get(0).getImg(), false, false, iv1);
            ImageLoaderManager.getInstance().load(HomeActivity.instance, beanList.get(1).getImg(), false, false, iv2);
            tv1.setText(beanList.get(0).getName());
            tv2.setText(beanList.get(1).getName());

            p1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            p2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            club = true;
            LogUtils.d("updateHeader", "updateClubUI baseinfo=" + baseinfo + " club=" + club + " privalege=" + privalege);
            updateHeader();


        }
    }

    /**
     * When TRAIN_MSG_ROUND is true, every train-type privilege gets its update marker and the
     * adapter is set on the pager again so its pages are rebuilt. Nothing happens when the flag is
     * false, and nothing is redrawn before the first privilege response has created
     * privilegeAdapter.
     */
    public void registTrainMsgEvent() {
        subscriptions.add(
                RxBus.toObservable(TrainMsgEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<TrainMsgEvent>() {
                            @Override
                            public void call(TrainMsgEvent selelctEvent) {
                                LogUtils.d("TrainMsgEvent", "indexFragment 接收到小红点事件");
                                if (PreferenceUtils.getBoolean("TRAIN_MSG_ROUND", false)) {
                                    for (int i = 0; i < privilegeBeanList.size(); i++) {
                                        if (privilegeBeanList.get(i).getClickType() == HomeUtil.CLICK_TRAIN) {
                                            privilegeBeanList.get(i).setShowUpdate(true);
                                        }
                                    }
                                    if (privilegeAdapter != null) {
                                        privilegeAdapter.setData(privilegeBeanList);
                                        vpPrivilege.setAdapter(privilegeAdapter);
                                    }
                                }
                            }
                        }));
    }

    private void updatePrivalegeUI() {
        if (cheakContextInvali()) {
            return;
        }
        // trainFirstInstall defaults to true, so the first load that contains a train item marks
        // the first such item and stores the flag as false; later loads skip this. If no train
        // item is present, the flag stays true.
        if (Boolean.valueOf(PreferenceUtils.getBoolean("trainFirstInstall", true))) {
            if (privilegeBeanList != null) {
                for (int i = 0; i < privilegeBeanList.size(); i++) {
                    if (privilegeBeanList.get(i).getClickType() == HomeUtil.CLICK_TRAIN) {
                        privilegeBeanList.get(i).setShowUpdate(true);
                        PreferenceUtils.putBoolean("trainFirstInstall", false);
                        break;
                    }
                }
            }
        }

        // A new adapter and navigator are built on every response, replacing the previous ones,
        // and the pager is reset to page 0.
        privilegeAdapter = new PrivilegeAdapter(HomeActivity.instance);
        privilegeAdapter.setData(privilegeBeanList);
        vpPrivilege.setAdapter(privilegeAdapter);
        vpPrivilege.setCurrentItem(0);
        CircleNavigator navigatorAdapter = new CircleNavigator(HomeActivity.instance);
        // One dot for each group of 8 items, rounded up.
        int pageSize = getPageCount(privilegeBeanList.size());
        navigatorAdapter.setCircleCount(pageSize);
        navigatorAdapter.setCircleColor(getResources().getColor(R.color.c1));
        circleIndicator.setNavigator(navigatorAdapter);
        ViewPagerHelper.bind(circleIndicator, vpPrivilege);

        privalege = true;
        LogUtils.d("updateHeader", "updatePrivalegeUI baseinfo=" + baseinfo + " club=" + club + " privalege=" + privalege);
        updateHeader();
    }

    private int getPageCount(int dataSize) {
        // Ceiling division by 8: 16 gives 2, 17 gives 2 + 1 = 3, and 0 gives 0.
        return dataSize % 8 == 0 ? dataSize / 8 : dataSize / 8 + 1;
    }

    /**
     * Every call hands the latest list to the adapter. The recycler setup inside runs only on the
     * first call made with a live activity, after which firstIn is false.
     */
    private void updateRecommendUI() {
        if (cheakContextInvali()) {
            return;
        }
        recommendAdapter.setData(recommendBeanList);
        if (firstIn) {
            rvRecommend.setNestedScrollingEnabled(false);
            rvRecommend.setLayoutManager(new LinearLayoutManager(HomeActivity.instance, LinearLayoutManager.VERTICAL, false));
            rvRecommend.setAdapter(recommendAdapter);
            rvRecommend.setRefreshProgressStyle(22);
            rvRecommend.setArrowImageView(R.mipmap.iconfont_downgrey);
            rvRecommend.setLoadingMoreEnabled(false);
            rvRecommend.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // A pull re-requests all three sources and ends the refresh indicator after a
                    // fixed 1000 ms, whether or not the responses have arrived.
                    requestPrivalege();
                    requestClubList();
                    requestRecommend();
                    getBaseActivity().postDelay(new Runnable() {
                        @Override
                        public void run() {
                            rvRecommend.refreshComplete();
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
                    // Same threshold as onScrollChanged, but measured from the header's top
                    // through getScollYDistance instead of a reported y.
                    if (getScollYDistance() > cardView.getBottom() + msgDown.getY() + ScreenUtils.dp2px(16) && !titleViewShow) {
                        titleView.animate().translationY(ScreenUtils.dp2px(47));
                        titleViewShow = true;
                    } else if (getScollYDistance() < cardView.getBottom() + msgDown.getY() + ScreenUtils.dp2px(16) && titleViewShow) {
                        titleView.animate().translationY(ScreenUtils.dp2px(-47));
                        titleViewShow = false;
                    }
                }
            });
            firstIn = false;
        }
    }

    /**
     * Set once by the layout listener in onViewCreated and zero until then.
     */
    private int cardH;
    private int cardW;

    private void showClubDialog(String callNo, String name) {
    }

    /**
     * Opens the chat screen with a slide-in-from-right transition, or returns early if the
     * activity instance is gone.
     */
    private void goGuanjiaChat() {
        if (cheakContextInvali()) {
            return;
        }
        startActivity(new Intent(HomeActivity.instance, ChatActivity.class));
        HomeActivity.instance.overridePendingTransition(R.anim.slide_right_in, R.anim.activity_static);
    }

    public void requestClubList() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // The request is tagged with the class's simple name, the same tag onDetach uses to cancel
        // it.
        Request request = RequestFactory.create(ApiClient.baseUrl + "/2.0/club/list", treeMap, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Each callback checks the activity instance first, so when it is gone a restart
                // happens instead of error handling.
                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String result) {
                            // The response object must have a list field holding the club array.
                            // Malformed JSON is logged and ignored, leaving beanList as it was.
                            LogUtils.d("xxxxxxx ClubList data=" + result);
                            try {
                                JSONObject object = JSON.parseObject(result);
                                beanList = JSON.parseArray(object.getString("list"), ClubBean.class);
                                updateClubUI(beanList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String error, String msg) {

                        }
                    });
                }

            }
        });
    }

    public void requestPrivalege() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        Request request = RequestFactory.create(ApiClient.baseUrl + "/1.2/apptravel/listTravel", treeMap, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleFailure(e);
                }
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String data) {
                            LogUtils.d("jjjjjj 专属特权 getTravelData() data=" + data);
                            try {

                                // The whole data payload is the privilege array. It replaces
                                // privilegeBeanList before the database compare, so update markers
                                // land on the new items; a parse failure leaves the old list in
                                // place.
                                privilegeBeanList = JSON.parseArray(data, PrivilegeBean.class);

                                //与本地特权表比对更新状态
                                getDataFromDb();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String error, String msg) {

                        }
                    });
                }

            }
        });
    }

    public void requestRecommend() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("type", "RMD0002");
        Request request = RequestFactory.create(ApiClient.baseUrl + "/2.5/banner/reomnendList", treeMap, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleFailure(e);
                }

            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!cheakContextInvali()) {
                    HomeActivity.instance.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String data) {
                            LogUtils.d("recommend data" + data);
                            try {
                                // Uses org.json to read the recommend field as a string, then
                                // fastjson to map it. A missing field throws and is logged,
                                // keeping the previous list.
                                org.json.JSONObject object = new org.json.JSONObject(data);
                                recommendBeanList = JSON.parseArray(object.getString("recommend"), RecommendInfo.class);
                                updateRecommendUI();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String error, String msg) {

                        }
                    });
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        try {
            // The catch also covers subscriptions still being null when initView returned early.
            for (Subscription subscription : subscriptions) {
                if (null != subscription && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
            subscriptions.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void getDataFromDb() {
        // With no data there is no compare and no UI update, so privalege is not set by this
        // response.
        if (privilegeBeanList == null || privilegeBeanList.isEmpty()) {
            return;
        }
        //查询特权表
        PrivilegeDao.queryAll().
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PrivilegeBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<PrivilegeBean> privilegeBeans) {
                        // An empty table means the first load: the new list is saved and shown
                        // without database markers. Otherwise each item whose id matches a stored
                        // row and whose updated value is larger gets showUpdate. A query error is
                        // ignored and leaves the pager unchanged.
                        if (privilegeBeans == null || privilegeBeans.isEmpty()) {
                            PrivilegeDao.save(privilegeBeanList);
                            updatePrivalegeUI();
                            return;
                        }
                        //遍历判断哪个特权项目有更新
                        for (PrivilegeBean bean : privilegeBeanList) {
                            for (PrivilegeBean beanFromDb : privilegeBeans) {
                                if (bean.getId() == beanFromDb.getId()) {
                                    if (bean.getUpdated() > beanFromDb.getUpdated()) {
                                        bean.setShowUpdate(true);
                                    }
                                }
                            }
                        }
                        updatePrivalegeUI();
                    }
                });
    }

    @Override
    public void onDetach() {
        // Cancels in-flight requests from requestClubList, requestPrivalege and requestRecommend,
        // which share this tag.
        ApiClient.getClient().cancel(getClass().getSimpleName());
        super.onDetach();
    }

    /**
     * Returns true when HomeActivity.instance is null, and in that case also calls restart();
     * every caller treats true as a signal to stop.
     */
    private boolean cheakContextInvali() {
        if (HomeActivity.instance == null) {
            restart();
            return true;
        }
        return false;
    }

    /**
     * Starts LoadingActivity from the fragment's current activity and finishes that activity. If
     * the fragment has no activity, the exception is logged and nothing else happens.
     */
    private void restart() {
        try {
            Activity outActivity = getActivity();
            outActivity.startActivity(new Intent(outActivity, LoadingActivity.class));
            outActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
