/*
 * Drives a membership home screen: a pull-to-refresh list whose rows are MbIndexBean items told
 * apart by an item type number, with a header, a top bar and a background image. On view setup it
 * configures the list, seeds `beans` with a type-8 row, requests global levels and memberships
 * that are missing, then loads user info or, if info and levels are already cached, the
 * background, privileges and modules for the first membership. `beans` holds the fixed rows that
 * lookups search, while module rows are built in `moduleList` behind those same bean objects and
 * handed to the adapter. Event-bus subscriptions refresh parts of the screen and are kept in one
 * SubscriptionList that is cleared when the view is destroyed. The summed scroll offset drives the
 * top bar colour and the header translation.
 */
package com.valdavel.dit.membership.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.bean.BannerBean;
import com.valdavel.basiclibrary.bean.UserInfo;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.http.HttpConfig;
import com.valdavel.basiclibrary.mbdata.MbGlobalData;
import com.valdavel.basiclibrary.mbdata.been.MbUserInfo;
import com.valdavel.basiclibrary.mbdata.been.MbsPrivilegeBean;
import com.valdavel.basiclibrary.utils.ImageSumManager;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.ScreenUtils;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.UserInfoUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.callback.ApiCallback;
import com.valdavel.dit.events.ChangeAvatarEvent;
import com.valdavel.dit.membership.activity.MbGroupUpAc;
import com.valdavel.dit.membership.adapter.MbIndexAdapter;
import com.valdavel.dit.membership.bean.MbIndexBean;
import com.valdavel.dit.membership.bean.MbIndexCategoryBean;
import com.valdavel.dit.membership.bean.MbModuleBean;
import com.valdavel.dit.membership.bean.MbPrivilegeBean;
import com.valdavel.dit.membership.event.GroupUpEvent;
import com.valdavel.dit.membership.event.MbOrderSuccessEvent;
import com.valdavel.dit.membership.event.MbPrivilegeEvent;
import com.valdavel.dit.membership.utils.MbDataUtils;
import com.valdavel.dit.membership.utils.MbUtils;
import com.valdavel.dit.membership.widegts.MbCoverFlowView2;
import com.valdavel.dit.membership.widegts.MbIndexHeaderHelper;
import com.valdavel.dit.utils.BannerUtils;
import com.valdavel.dit.utils.TrackUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class MbSubIndexFragment extends BaseFragment {

    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @BindView(R.id.top)
    TextView top;
    /**
     * Gets its rows only through setData, addData and removeData calls, so it stays empty until a
     * load callback or updatePrivilegeSection supplies rows.
     */
    private MbIndexAdapter adapter;
    private static final String TAG = "MbIndexFragment";
    /**
     * Fixed rows that findBeanByType searches, starting with the type-8 row from initBeans, so
     * type-8 is always first.
     */
    private List<MbIndexBean> beans;

    @BindView(R.id.ivBg)
    ImageView ivBg;

    //Modules
    private final List<MbIndexBean> moduleList = new ArrayList<>();

    public static final String SHOW_WELCOME = "showWelcome";
    @BindView(R.id.relyTop)
    RelativeLayout relyTop;
    /**
     * Built before setupRecycler runs, because setupRecycler adds its header view to the list.
     */
    private MbIndexHeaderHelper headerHelper;
    private MbCoverFlowView2 coverFlowView;

    /**
     * Running total of every dy reported since the scroll listener was added, used as the list's
     * vertical offset in pixels.
     */
    private int scrollY = 0;
    /**
     * 50dp converted to pixels once per fragment instance; updateTopBackground adds 200 px to it.
     */
    private final int scrollThreshold = ScreenUtils.dp2px(50);
    private SubscriptionList subscriptions = new SubscriptionList();

    @Override
    protected int getLayoutRes() {
        return R.layout.mb_fragment_sub_index;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setupRecycler attaches this adapter and the header helper, so both must exist before it
        // runs.
        adapter = new MbIndexAdapter();
        headerHelper = new MbIndexHeaderHelper(context);
        coverFlowView = new MbCoverFlowView2(getActivity());
        coverFlowView.setRecyclerView(xRecyclerView);
        adapter.setCoverFlowView(coverFlowView.getView());
    }

    @Override
    protected void initView() {
        // Order matters: the list must be set up first, and initBeans must create the type-8 row
        // before any privilege callback looks it up.
        setupRecycler();
        initBeans();
        ensureMembershipData();
        loadContent();
    }

    private void ensureMembershipData() {
        fetchMissingData();
    }

    private void fetchMissingData() {
        // Each fetch is requested only when its global list is empty, so data that is already
        // cached is reused rather than requested again.
        if (ListUtils.isEmpty(MbGlobalData.levels)) {
            MbDataUtils.fetchLevels();
        }
        if (ListUtils.isEmpty(MbGlobalData.memberships)) {
            MbDataUtils.fetchMemberships();
        }
    }

    private void loadContent() {
        // With no cached info, loadUserInfo fetches it and its success path repeats the
        // background, privilege and module steps below; with info but no levels nothing more loads
        // until a refresh or order event.
        if (MbGlobalData.info == null) {
            loadUserInfo();
        } else {
            if (ListUtils.isNotEmpty(MbGlobalData.levels)) {
                updateBackground();
                // Requires the cached info to hold at least one membership; the first one's id is
                // used for both requests.
                int membershipId = MbGlobalData.info.getMemberships().get(0).getMembershipId();
                loadPrivileges(membershipId);
                loadModules(membershipId);
            }
        }
    }

    /**
     * Used by pull-to-refresh and order-success events; reloads membership data, then rereads the
     * user info for the header.
     */
    private void refreshAll() {
        loadUserInfo();
        refreshHeader();
    }

    private void refreshHeader() {
        if (getBaseActivity() != null) {
            // Waits 1.5 s before reading user info, then subscribes on the IO scheduler and
            // applies a non-null result to the header on the main thread.
            getBaseActivity().postDelay(new Runnable() {

                @Override
                public void run() {
                    UserInfoUtils.observeUserInfo()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<UserInfo>() {
                                @Override
                                public void call(UserInfo userInfo) {
                                    if (userInfo != null) {
                                        headerHelper.setUserInfo(userInfo);
                                    }
                                }
                            });
                }
            }, 1500L);

        }
    }

    private void updateBackground() {
        if (getBaseActivity() != null) {
            // Posted so the welcome dialog, image load and level refresh run on the UI thread,
            // since the callers are network callbacks.
            getBaseActivity().post(new Runnable() {
                @Override
                public void run() {
                    showWelcomeIfNeeded();

                    String mbBackground = MbGlobalData.getCurrentLevelBackGroundImage(187);
                    LogUtils.e(TAG, "mbBackground-->" + mbBackground);
                    ImageSumManager.getInstance().loadImage(mbBackground, ivBg);
                    headerHelper.refreshLevel();
                }
            });
        }
    }

    private void showWelcomeIfNeeded() {
        // Shows the welcome only once: the flag is saved only after it is shown, and if there is
        // no current membership the check runs again on the next background update.
        if (!ConfigCenter.getInstance().getConfig(SHOW_WELCOME).getBoolean()) {
            if (MbGlobalData.getCurrentMembershipFromList() != null) {
                MbUtils.showWelcome();
                ConfigCenter.getInstance().saveConfig(new ConfigBean(SHOW_WELCOME, true));
            }
        }
    }

    private void updatePrivilegeSection(List<MbsPrivilegeBean> list) {
        // At least three privileges are needed to fill the cover flow, and fewer than three never
        // touch it; for example two items only trigger a toast when HttpConfig.environment is not
        // 0.
        if (!ListUtils.isEmpty(list) && ListUtils.size(list) >= 3) {
            LogUtils.e(TAG, "addPrivilegeData:" + list.toString());
            // An existing type-7 row only gets its cover flow data reloaded; otherwise a type-7
            // row is appended and the whole `beans` list is pushed to the adapter.
            if (findBeanByType(7) != null) {
                coverFlowView.loadPrivileges(list);
                LogUtils.e(TAG, "addPrivilegeData:update");
            } else {
                LogUtils.e(TAG, "addPrivilegeData:add");
                coverFlowView.loadPrivileges(list);
                MbIndexBean mbPrivilegeBeans = new MbIndexBean(7);
                beans.add(mbPrivilegeBeans);
                adapter.setData(beans);
            }

        } else if (HttpConfig.environment != 0) {
            ToastUtil.show("特权类目小于3个");
            LogUtils.e(TAG, "addPrivilegeData:--特权类目小于3个");
        }
    }

    private void loadModules(int membershipId) {
        MbDataUtils.getModules(membershipId, new ApiCallback<List<MbModuleBean>>() {
            @Override
            public void onSuccess(List<MbModuleBean> data) {
                // A null or empty result leaves the list as it is; only a non-empty result
                // rebuilds the module rows.
                if (!ListUtils.isEmpty(data)) {
                    // Cleared so that repeated loads rebuild the module rows instead of adding
                    // them again.
                    moduleList.clear();

                    for (MbModuleBean mbModuleBean : data) {
                        int showType = mbModuleBean.getStyleType();
                        String showTitle = mbModuleBean.getName();
                        String showtitle2 = mbModuleBean.getTitle();

                        List moduleImgs = mbModuleBean.getModuleImgs();
                        if (!ListUtils.isEmpty(moduleImgs)) {

                            // Module style types map to row types 1→2, 2→4, 3→5, 4→3; any other
                            // style, and any module without images, is dropped. For example styles
                            // [1, 4, 9] give rows of types 2 and 3.
                            switch (showType) {

                                case 1:
                                    moduleList.add(new MbIndexBean(2, moduleImgs, showTitle, showtitle2));
                                    break;
                                case 2:
                                    moduleList.add(new MbIndexBean(4, moduleImgs, showTitle, showtitle2));
                                    break;
                                case 3:
                                    moduleList.add(new MbIndexBean(5, moduleImgs, showTitle, showtitle2));
                                    break;
                                case 4:
                                    moduleList.add(new MbIndexBean(3, moduleImgs, showTitle, showtitle2));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    if (getBaseActivity() != null) {
                        getBaseActivity().post(new Runnable() {
                            @Override
                            public void run() {
                                // Puts the fixed rows first, so beans [8] plus modules [2, 3]
                                // gives [8, 2, 3]; both lists then hold the same bean objects, so
                                // later lookups in `beans` change rows the adapter shows.
                                moduleList.addAll(0, beans);
                                adapter.setData(moduleList);
                            }
                        });

                    }
                }
            }

            // Shows the error text as a toast on the UI thread, if the fragment still has an
            // activity.
            @Override
            public void onError(final String msg) {
                if (getBaseActivity() != null) {
                    getBaseActivity().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(msg);
                        }
                    });

                }
            }
        });
    }

    private void loadPrivileges(int membershipId) {
        MbDataUtils.getPrivileges(membershipId, new ApiCallback<List<MbPrivilegeBean>>() {
            @Override
            public void onSuccess(final List<MbPrivilegeBean> data) {
                // Does nothing when the fragment has no activity to post to.
                if (getBaseActivity() == null) {
                    return;
                }
                getBaseActivity().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ListUtils.isNotEmpty(data)) {
                            List<String> objects = new ArrayList<>();
                            // Relies on the type-8 row that initBeans adds; the row gets the full
                            // privilege list plus a parallel list of their names, and a full
                            // notify redraws it.
                            MbIndexBean bean = findBeanByType(8);
                            for (MbPrivilegeBean bean1 : data) {
                                objects.add(bean1.getBName());
                            }
                            bean.setData(data);
                            bean.setPrivilegeStr(objects);
                            adapter.notifyDataSetChanged();
                        }

                    }
                });

            }
        });
    }

    private void loadCategories(int membershipId) {
        // Manages the type-1 row: an empty result or an error removes it from both `beans` and the
        // adapter, and a non-empty result adds a new row or updates the existing one.
        MbDataUtils.getCategories(membershipId, -1, new ApiCallback<List<MbIndexCategoryBean>>() {
            @Override
            public void onSuccess(final List<MbIndexCategoryBean> categoryList) {
                LogUtils.e(TAG, "categoryList--size-->" + ListUtils.size(categoryList));
                // Looked up before posting, so the posted step acts on the row that existed when
                // the response arrived.
                final MbIndexBean categoryBean = findBeanByType(1);
                if (getBaseActivity() == null) {
                    return;
                }
                getBaseActivity().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ListUtils.isEmpty(categoryList)) {
                            if (categoryBean != null) {
                                beans.remove(categoryBean);
                                adapter.removeData(categoryBean);
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            if (categoryBean == null) {
                                MbIndexBean mbIndexBean = new MbIndexBean(1);
                                mbIndexBean.setData(categoryList);
                                beans.add(mbIndexBean);
                                adapter.addData(mbIndexBean);
                            } else {
                                categoryBean.setData(categoryList);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }
                });

            }

            @Override
            public void onError(final String msg) {
                if (getBaseActivity() == null) {
                    return;
                }
                getBaseActivity().post(new Runnable() {
                    @Override
                    public void run() {
                        MbIndexBean categoryBean = findBeanByType(1);
                        if (categoryBean != null) {
                            beans.remove(categoryBean);
                            adapter.removeData(categoryBean);
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }

    private void loadUserInfo() {
        MbDataUtils.getUserInfo(new ApiCallback<MbUserInfo>() {
            @Override
            public void onSuccess(MbUserInfo data) {
                // A null result does nothing; otherwise a GroupUpEvent is posted and the same
                // loads as loadContent follow.
                if (data != null) {
                    EventBus.post(new GroupUpEvent(), GroupUpEvent.class);
                    updateBackground();

                    // The membership id is read from MbGlobalData.info, not from `data`, and
                    // requires at least one membership.
                    int membershipId = MbGlobalData.info.getMemberships().get(0).getMembershipId();
                    loadPrivileges(membershipId);
                    loadModules(membershipId);
                }
            }
        });
    }

    private void loadBanners() {
        // Same pattern as loadCategories for the type-3 row, except that updates here are applied
        // inside the callback without posting to the UI thread.
        BannerUtils.getBanners(22, getBaseActivity(), new ApiCallback<List<BannerBean>>() {
            @Override
            public void onSuccess(List<BannerBean> data) {
                MbIndexBean bean = findBeanByType(3);
                if (ListUtils.isEmpty(data)) {
                    if (bean != null) {
                        beans.remove(bean);
                        adapter.removeData(bean);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (bean == null) {
                        bean = new MbIndexBean(3);
                        bean.setData(data);
                        beans.add(bean);
                        adapter.addData(bean);
                    } else {
                        bean.setData(data);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Linear search that returns the first row with a matching itemType, or null when none
     * matches.
     */
    private MbIndexBean findBeanByType(int type) {
        if (ListUtils.size(beans) > 0) {
            for (MbIndexBean itemBean : beans) {
                if (type == itemBean.itemType) {
                    return itemBean;
                }
            }
        }
        return null;
    }

    private void initBeans() {
        beans = new ArrayList<>();
        beans.add(new MbIndexBean(8));
    }

    private void setupRecycler() {
        // Nested scrolling is turned off, and load-more is disabled further down, so only
        // pull-to-refresh is active and onLoadMore stays empty.
        xRecyclerView.setNestedScrollingEnabled(false);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setRefreshHeaderBgColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.addFootView();
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshAll();
                // The refresh spinner is hidden after a fixed one-second delay, whether or not the
                // reloads have finished.
                completeRefresh();
            }

            @Override
            public void onLoadMore() {
            }
        });

        xRecyclerView.addHeaderView(headerHelper.getHeaderView());
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy is a delta per scroll event, so offsets are summed; after 120 px down and 20
                // px up, both updates receive 100.
                scrollY += dy;
                updateTopBackground(scrollY);
                updateTitleTranslation(scrollY);
            }
        });

        // Each subscription is added to `subscriptions` so that onDestroyView can release them
        // together; an order success waits one second before a full refresh.
        subscriptions.add(EventBus.toObservable(MbOrderSuccessEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MbOrderSuccessEvent>() {
            @Override
            public void call(MbOrderSuccessEvent mbOrderSuccessEvent) {
                if (getBaseActivity() != null) {
                    getBaseActivity().postDelay(new Runnable() {
                        @Override
                        public void run() {
                            refreshAll();
                        }
                    }, 1000L);
                }
            }
        }));
        subscriptions.add(EventBus.toObservable(ChangeAvatarEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ChangeAvatarEvent>() {
            @Override
            public void call(ChangeAvatarEvent changeAvatarEvent) {
                // The new avatar is read from the stored "Avatar" config value rather than from
                // the event.
                headerHelper.setAvatar(ConfigCenter.getInstance().getConfig("Avatar").getValue());
            }
        }));
        subscriptions.add(EventBus.toObservable(MbPrivilegeEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MbPrivilegeEvent>() {
            @Override
            public void call(MbPrivilegeEvent mbPrivilegeEvent) {
                headerHelper.refreshPrivileges();
            }
        }));
    }

    private void updateTitleTranslation(int dy) {
        // Moves the header up by 0.9 px for each pixel scrolled: an offset of 100 gives a
        // translationY of -90.
        relyTop.setTranslationY((float) -(dy * 0.9));
    }

    private void completeRefresh() {
        if (getBaseActivity() != null) {
            getBaseActivity().postDelay(new Runnable() {
                @Override
                public void run() {
                    // The view field may already be unbound to null when this delayed runnable
                    // runs, so it is checked first.
                    if (xRecyclerView != null) {
                        xRecyclerView.refreshComplete();
                    }
                }
            }, 1000L);
        }
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null before initData has run; otherwise the adapter is resumed and paused together with
        // the fragment.
        if (adapter != null) {
            adapter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pause();
        }
    }

    private void updateTopBackground(int scrollYy) {
        // The bar is transparent up to 50dp plus 200 px of scroll and black beyond that: if
        // dp2px(50) returned 150, offsets up to 350 stay transparent.
        if (scrollYy <= (scrollThreshold + 200)) {
            top.setBackgroundColor(ViewUtils.getColor(R.color.transparent));
        } else {
            top.setBackgroundColor(ViewUtils.getColor(R.color.black));
        }
    }

    @Override
    public void onDestroyView() {

        // Unsubscribes the event-bus listeners so that later events no longer reach this
        // fragment's destroyed views.
        subscriptions.clear();

        if (coverFlowView != null) {
            coverFlowView.detachRecyclerView();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.tv_mine)
    public void onViewClicked() {
        // isFastClick filters rapid repeat taps; an accepted tap opens MbGroupUpAc and records the
        // "MB_uplv" tracking event.
        if (!ViewUtils.isFastClick()) {
            MbGroupUpAc.start(getActivity());
            TrackUtil.onEvent("MB_uplv");
        }
    }
}
