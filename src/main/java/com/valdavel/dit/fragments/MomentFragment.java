/*
 * Shows a list of Discover moments in a pull-to-refresh XRecyclerView, first from a JSON cache and
 * then from DiscoverRepository, with an optional header of three hot topics. initData builds the
 * adapter and header views and loads the cache; initView then sets the refresh listeners,
 * subscribes to bus events and starts the discover and hot-topic loads. pageIndex is shared state:
 * a refresh sets it to 1, and finishRefreshOrLoad treats 1 as the end of a refresh and 2 or more
 * as the end of a load-more. Bus subscriptions are collected so onDestroyView can release them,
 * and onDetach cancels requests tagged with this class's simple name.
 */
package com.valdavel.dit.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.TopicActivity;
import com.valdavel.dit.activities.TopicDetailActivity;
import com.valdavel.dit.adapters.FeedAdapter;
import com.valdavel.dit.adapters.MomentAdapter;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.beans.Discover;
import com.valdavel.dit.beans.HotTopic;
import com.valdavel.dit.beans.ShieidDay;
import com.valdavel.dit.common.utils.DensityUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.data.DiscoverRepository;
import com.valdavel.basiclibrary.event.ClickFreshEvent;
import com.valdavel.dit.events.DiscoverDelEvent;
import com.valdavel.dit.events.DiscoverNotifyEvent;
import com.valdavel.dit.events.PushMomentEvent;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.utils.CacheStore;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MomentFragment extends BaseFragment {
    public static List<ShieidDay> shieldDays;
    /**
     * The generated view binder sets these three fields in bind and nulls them in unbind, which is
     * why later callbacks check them for null before use.
     */
    @Bind(R.id.dis_def_photo)
    ImageView ivDefault;
    @Bind(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @Bind(R.id.tv_show)
    TextView       tv_show;

    /**
     * Header with the hot-topic entry and three topic slots; it is inflated in initData but only
     * attached to the list by bindHotTopics.
     */
    private View headerView;
    private RelativeLayout topicLayoutOne;
    private TextView    topicTextOne;
    private TextView    topicTextTwo;
    private TextView    topicTextThree;
    private BaseActivity activity;
    private Subscription        subscription;
    private SVProgressHUD       progressHud;
    /**
     * A value of 1 means the next completion ends a pull-to-refresh; finishRefreshOrLoad then
     * raises it to 2, so later completions end a load-more instead.
     */
    private int                 pageIndex     = 1;
    /**
     * Records whether the latest repository load returned at least one item.
     */
    private boolean             hasDiscovers  = false;

    /**
     * Keeps headerView from being added to the list a second time when hot topics load again.
     */
    private boolean headerAdded = false;
    /**
     * Holds the bus subscriptions made by subscribeEvents; it must be created in initData before
     * initView subscribes, and onDestroyView unsubscribes each entry.
     */
    private List<Subscription> subscriptions;
    private int pendingCount;

    public int getPendingCount() {
        return pendingCount;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_moment;
    }

    private MomentAdapter momentAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        subscriptions = new LinkedList<>();
        progressHud = activity.getSVProgressHUD();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        momentAdapter = new MomentAdapter(activity, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setRefreshProgressStyle(22);  //设置下拉刷新样式
        xRecyclerView.setLoadingMoreProgressStyle(23);  //设置上提加载样式
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);    //用户可以设置一张进度动画自己的图片
        xRecyclerView.setNoMoreLimit();         //加载过程中到底后一直显示往上推的刷新界面
        xRecyclerView.setAdapter(momentAdapter);
        // Starting at 1 makes the first load's completion count as a refresh.
        pageIndex = 1;
        headerAdded = false;
        // initHeaderView must come first because bindTopicClicks attaches listeners to the views
        // it looks up.
        initHeaderView();
        bindTopicClicks();
        resetImageSum();
        // Cached items fill the adapter before the network load started in initView returns.
        loadCache();
    }

    /**
     * 加载发现广场
     */
    private void loadDiscovers() {
        // Fetches on an io thread and handles the result on the main thread; the success path and
        // the error path both end in onLoadFinished, so the refresh or load-more indicator is
        // closed either way.
        DiscoverRepository.getDiscovers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Discover>>() {
                    @Override
                    public void call(List<Discover> discoverList) {
                        handleDiscovers(discoverList);
                    }

                    private void handleDiscovers(List<Discover> discoverList) {
                        try {
                            if (discoverList != null && discoverList.size() > 0) {
                                hasDiscovers = true;
                                // With a non-empty ImageUrlUtils.getUrl() the items are always
                                // added; otherwise they go in only when the adapter is still
                                // empty, so items already shown, such as cached ones, are not
                                // added to.
                                if (!TextUtils.isEmpty(ImageUrlUtils.getUrl())) {
                                    momentAdapter.addDiscovers(discoverList);
                                } else {
                                    if (momentAdapter.getItemCount() == 0) {
                                        momentAdapter.addDiscovers(discoverList);
                                    }
                                }
                                // A non-empty result hides the default image and shows tv_show; a
                                // null or empty list hides tv_show and leaves the default image as
                                // it was.
                                ivDefault.setVisibility(View.GONE);
                                tv_show.setVisibility(View.VISIBLE);
                            } else {
                                tv_show.setVisibility(View.GONE);
                                hasDiscovers = false;
                            }
                        } catch (Exception e) {
                            // The exception is only printed, and control still reaches
                            // onLoadFinished below.
                            e.printStackTrace();
                        }
                        onLoadFinished();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.log("discovers", throwable.toString());
                        onLoadFinished();
                    }
                });
    }

    /**
     * 加载缓存数据
     */
    private void loadCache() {
        // Reads the JSON list stored under "momentList"; a null or empty string leaves the adapter
        // untouched.
        String momentList = CacheStore.getInstance(LNApplication.getAppContext()).getString("momentList");
        LogUtils.log("cache", "调用loadCache = " + momentList);
        if (!TextUtils.isEmpty(momentList)) {
            List<Discover> discoverList = JSON.parseArray(momentList, Discover.class);
            momentAdapter.addDiscovers(discoverList);
            if (ivDefault != null) {
                // The default image is hidden one second later rather than at once, and the
                // runnable checks ivDefault again because unbind may have nulled it during the
                // delay.
                ivDefault.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ivDefault != null) {
                            ivDefault.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * 保存最新的数据
     */
    private void saveCache(String discovers) {
        LogUtils.log("cache", "调用saveCache = " + discovers);
        // Empty strings are not stored; the expiry argument works out to 60 * 24 * 5 * 60 =
        // 432000.
        if (!TextUtils.isEmpty(discovers)) {
            CacheStore.getInstance(LNApplication.getAppContext()).putString("momentList", discovers, 60 * 24 * 5 * 60);
        }
    }

    private void initHeaderView() {
        headerView = View.inflate(context, R.layout.discover_headerview, null);
        // Full width and 86 dp tall with a 13 dp bottom margin; dp2px turns both into pixels for
        // the screen density.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(86));
        layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(13));
        headerView.setLayoutParams(layoutParams);
        headerView.findViewById(R.id.hotTopic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters rapid repeat taps so one tap opens one TopicActivity.
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(context, TopicActivity.class);
                    startActivity(intent);
                }
            }
        });
        topicTextOne = (TextView) headerView.findViewById(R.id.tv1);
        // The first topic's tap target is its containing layout rely1, while the second and third
        // use their text views directly.
        topicLayoutOne = (RelativeLayout) headerView.findViewById(R.id.rely1);
        topicTextTwo = (TextView) headerView.findViewById(R.id.tv2);
        topicTextThree = (TextView) headerView.findViewById(R.id.tv3);
    }

    /**
     * Each listener reads hotTopics at tap time by a fixed index (0, 1 or 2) and sends that
     * topic's id under the "topicdetail" extra. The header is attached only once bindHotTopics has
     * seen three or more topics, so the slots can be tapped only after that.
     */
    private void bindTopicClicks() {
        topicLayoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    intent.putExtra("topicdetail", hotTopics.get(0).getId());
                    startActivity(intent);
                }
            }
        });
        topicTextTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    intent.putExtra("topicdetail", hotTopics.get(1).getId());
                    startActivity(intent);
                }
            }
        });
        topicTextThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    intent.putExtra("topicdetail", hotTopics.get(2).getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Replaced on every bindHotTopics call, including one that then returns early because fewer
     * than three topics came back.
     */
    private List<HotTopic> hotTopics;

    public HotTopic getFirstHotTopic() {
        // Null until topics have been parsed, or when the parsed list is empty.
        return hotTopics != null && hotTopics.size() > 0 ? hotTopics.get(0) : null;
    }

    private void onLoadFinished() {
        finishRefreshOrLoad();
    }

    /** The server's hot topics, for the header. */
    private void loadHotTopics() {
        // The request is tagged with this class's simple name, the same tag onDetach passes to
        // ApiClient.cancel. A null body or an unbound view (xRecyclerView null) skips binding, and
        // on error the header simply stays as it was.
        DiscoverRepository.getHotTopics(getClass().getSimpleName()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String json) {
                        if (json != null && xRecyclerView != null) {
                            bindHotTopics(json);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.log("hotTopics", throwable.toString());
                    }
                });
    }

    /**
     * Example: five topics fill the three slots from items 0 to 2 as "#name#" and attach the
     * header on the first call; two topics leave the texts and the header unchanged.
     */
    private void bindHotTopics(String json) {
        hotTopics = JSON.parseArray(json, HotTopic.class);
        if (hotTopics == null || hotTopics.size() < 3) {
            return;
        }
        topicTextOne.setText("#" + hotTopics.get(0).getTopicName() + "#");
        topicTextTwo.setText("#" + hotTopics.get(1).getTopicName() + "#");
        topicTextThree.setText("#" + hotTopics.get(2).getTopicName() + "#");
        if (!headerAdded) {
            xRecyclerView.addHeaderView(headerView);
            headerAdded = true;
        }
    }

    @Override
    protected void initView() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                ((BaseActivity) context).postDelay(new Runnable() {
                    @Override
                    public void run() {
                        resetImageSum();
                        pageIndex = 1;
                        loadDiscovers();
                    }
                }, 50);
            }

            @Override
            public void onLoadMore() {
                ((BaseActivity) context).postDelay(new Runnable() {
                    @Override
                    public void run() {
                        resetImageSum();
                        onLoadFinished();
                    }
                }, 50);
            }
        });
        // Depends on initData having created the subscriptions list.
        subscribeEvents();
        loadDiscovers();
        loadHotTopics();

        // Tapping the notice just hides it.
        tv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_show.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Subscribes to four bus event types, each handled on the main thread and stored in
     * subscriptions so onDestroyView can release it.
     */
    private void subscribeEvents() {
        subscriptions.add(RxBus.observe(PushMomentEvent.class)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PushMomentEvent>() {
                    @Override
                    public void call(PushMomentEvent pushMomentEvent) {
                        handlePushEvent(pushMomentEvent);
                    }

                    private void handlePushEvent(PushMomentEvent pushMomentEvent) {
                        LogUtils.log("PushMomentEvent", pushMomentEvent.toString());
                        // On a failed push, tv_show is shown and the adapter is given the uploaded
                        // image key and the failed image path; no item is added or updated.
                        if (pushMomentEvent.isFailed()) {
                            LogUtils.log("PushMomentEvent", "failed  is true");
                            tv_show.setVisibility(View.VISIBLE);
                            momentAdapter.updateFailedImages(pushMomentEvent.getSucessImgKey(), pushMomentEvent.getFailedImgPath());
                            return;
                        }

                        // An empty id is treated as a new moment: it gets the stored authType and
                        // the current time before addDiscover. A non-empty id sends the discover
                        // to updateDiscover instead.
                        if (TextUtils.isEmpty(pushMomentEvent.getId())) {
                            Discover discover = pushMomentEvent.getDiscover();
                            discover.setAuthType(PreferenceUtils.getInt("authType"));
                            discover.setCreated(System.currentTimeMillis());
                            momentAdapter.addDiscover(discover);
                        } else {
                            Discover discover = pushMomentEvent.getDiscover();
                            momentAdapter.updateDiscover(discover);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        LogUtils.log("PushMomentEvent", throwable.toString());
                    }
                }));

        subscriptions.add(RxBus.observe(DiscoverNotifyEvent.class)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DiscoverNotifyEvent>() {
                    @Override
                    public void call(DiscoverNotifyEvent discoverNotifyEvent) {
                        handleNotifyEvent(discoverNotifyEvent);
                    }

                    private void handleNotifyEvent(DiscoverNotifyEvent discoverNotifyEvent) {
                        int type = discoverNotifyEvent.getType();
                        // A delete notice clears every item from the adapter; otherwise the press
                        // flag, hidden value and type go to updateState.
                        if (discoverNotifyEvent.isDel()) {
                            momentAdapter.clearDiscovers();
                        } else {
                            momentAdapter.updateState(discoverNotifyEvent.isPress(), discoverNotifyEvent.getHidden(), type);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                    }
                }));

        subscriptions.add(RxBus.observe(DiscoverDelEvent.class)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DiscoverDelEvent>() {
                    @Override
                    public void call(DiscoverDelEvent discoverDelEvent) {
                        handleDelEvent(discoverDelEvent);
                    }

                    private void handleDelEvent(DiscoverDelEvent discoverDelEvent) {
                        // Any delete event re-queries the unread count; the event's contents are
                        // not read.
                        refreshUnreadState();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                    }
                }));

        subscriptions.add(RxBus.observe(ClickFreshEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClickFreshEvent>() {
                    @Override
                    public void call(ClickFreshEvent clickFreshEvent) {
                        handleClickFresh(clickFreshEvent);
                    }

                    private void handleClickFresh(ClickFreshEvent clickFreshEvent) {
                        // pos 2 starts an automatic refresh only if a FeedAdapter has been set and
                        // its state is 0; pos 10 redraws the current items; pos 20 resets
                        // pageIndex and reloads from the repository; other values do nothing.
                        if (clickFreshEvent.getPos() == 2) {
                            LogUtils.log("11111收到啦,我要刷新啦");
                            if (feedAdapter != null && feedAdapter.getState() == 0) {
                                xRecyclerView.refreshauto();
                            }
                        } else if (clickFreshEvent.getPos() == 10) {
                            LogUtils.logInfo("RequestListener", "接收事件--刷新UI");
                            momentAdapter.notifyDataSetChanged();
                        } else if (clickFreshEvent.getPos() == 20) {
                            pageIndex = 1;
                            LogUtils.logInfo("RequestLg", "app--接收事件--刷新UI");
                            loadDiscovers();
                        }
                    }
                }));
    }

    /**
     * Fetches the unread count off the main thread; on the main thread a count of 0 hides tv_show
     * and any other count shows it, and nothing happens if the views are unbound.
     */
    public void refreshUnreadState() {
        DiscoverRepository.getUnreadCount().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        handleUnreadCount(integer);
                    }

                    private void handleUnreadCount(Integer integer) {
                        LogUtils.log("readFailedMsg", "integer:" + integer);
                        if (tv_show == null) {
                            return;
                        }
                        tv_show.setVisibility(integer == 0 ? View.GONE : View.VISIBLE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.log("readFailedMsg", throwable.toString());
                    }
                });
    }

    /**
     * Posted to the activity so it runs on the UI thread. With pageIndex 1 it hides the default
     * image, ends the refresh and moves pageIndex to 2; otherwise it ends a load-more. Example:
     * the first load in initView finishes as a refresh, the next onLoadMore finishes as a
     * load-more, and a new pull sets pageIndex back to 1.
     */
    private void finishRefreshOrLoad() {
        ((BaseActivity) context).post(new Runnable() {
            @Override
            public void run() {
                if (xRecyclerView != null) {
                    if (pageIndex == 1) {
                        ivDefault.setVisibility(View.GONE);
                        xRecyclerView.refreshComplete();
                        pageIndex++;
                    } else {
                        xRecyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Only the bus subscriptions are in this list; subscriptions that are already unsubscribed
        // or null are skipped.
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroyView();
    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }

    /**
     * Supplies the adapter whose state gates the pos-2 auto refresh; until this is called, that
     * event does nothing.
     */
    public void setFeedAdapter(FeedAdapter feedAdapter) {
        this.feedAdapter = feedAdapter;
    }

    private FeedAdapter feedAdapter;

    @Override
    public void onDetach() {
        // Cancels requests tagged with this class's simple name, matching the tag used in
        // loadHotTopics.
        ApiClient.getInstance().cancel(this.getClass().getSimpleName());
        super.onDetach();
    }
}
