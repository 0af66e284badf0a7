/*
 * Runs the home screen: a header (prophet count, banners, record state and entry buttons) sits
 * above a paged information list in one RecyclerView, and a ProphetContract presenter supplies the
 * data. initViews calls setupViews to build both adapters and the RefreshHelper, then starts an
 * auto-refresh. Refresh callbacks fan out to presenter loads. The presenter pushes results back
 * through the show and append methods, which finish the refresh state before they touch the
 * adapters. The adapters and helper only exist after setupViews, so each view method null-checks
 * them. One Toast is reused for new-data tips and is cancelled in onDestroy.
 */
package com.valdavel.prophet.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valdavel.analysis.Analytics;
import com.valdavel.basiclibrary.adapter.CommonRefreshHeader;
import com.valdavel.componentservice.routerproxy.impl.DefaultRouter;
import com.valdavel.componentservice.routerproxy.impl.RouterFragmentFactory;
import com.valdavel.componentservice.service.ServiceManager;
import com.valdavel.componentservice.service.app.CircleOfFriendService;
import com.valdavel.framework.base.FrameworkBaseFragment;
import com.valdavel.framework.utils.ClickUtils;
import com.valdavel.framework.utils.ResourceUtils;
import com.valdavel.framework.utils.refresh.RefreshCallback;
import com.valdavel.framework.utils.refresh.RefreshHelper;
import com.valdavel.framework.utils.refresh.RefreshView;
import com.valdavel.framework.utils.refresh.SmartRefreshView;
import com.valdavel.framework.widgets.LineItemDecoration;
import com.valdavel.prophet.R;
import com.valdavel.prophet.R2;
import com.valdavel.prophet.config.AppUrls;
import com.valdavel.prophet.data.bean.BannerBean;
import com.valdavel.prophet.data.bean.InformationVo;
import com.valdavel.prophet.ui.dialog.ProphetWelcomeDialogFragment;
import com.valdavel.prophet.utils.ProphetViewUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@Route(path = "/prophet/fragment/com/valdavel/prophet/ui/home")
public final class ProphetHomeFragment extends FrameworkBaseFragment implements RefreshCallback, ProphetContract.View {

    /**
     * Filled by ProphetHomeFragment_ViewBinding from the inflated layout; both are used in
     * setupViews.
     */
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.listview)
    RecyclerView mListView;

    /**
     * Format string that showNewDataTip fills with one int count; the binding also sets it from
     * resources.
     */
    @BindString(R2.string.prophet_new_data_placeholder)
    String mNewDataPlaceHolder;

    @Nullable
    private HeadAdapter headAdapter;
    @Nullable
    private HomeListAdapter homeAdapter;

    /**
     * Created on the first positive count and reused afterwards, so a new tip replaces the text
     * instead of stacking another toast.
     */
    private Toast toast;

    @Nullable
    private RefreshHelper refreshHelper;
    @Nullable
    private View rootView;

    @Override
    protected int getLayoutId() {
        return R.layout.prophet_fragment_home;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Resolved before setupViews so the tip text is ready whenever the presenter first reports
        // new data.
        mNewDataPlaceHolder = ResourceUtils.getString(R.string.prophet_new_data_placeholder);
        // Must run before the refresh check below, because setupViews is what creates
        // refreshHelper; otherwise the first load is skipped.
        setupViews();

        // 加载数据
        if (refreshHelper != null) {
            // Goes through onRefresh, which loads banners, the information list and the header
            // state.
            refreshHelper.autoRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment is shown again: the host's layout_root view is looked up once,
        // cached in rootView and given the prophet background on every show.
        if (!hidden) {
            if (rootView == null && getActivity() != null) {
                rootView = getActivity().findViewById(R.id.layout_root);
            }

            if (rootView != null) {
                rootView.setBackgroundResource(R.drawable.prophet_bg);
            }
        }
    }

    @Override
    protected boolean isLazyEnabled() {
        return true;
    }

    @Override
    protected boolean isLazyMode() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the refresh helper and cancels any showing tip before base teardown.
        if (refreshHelper != null) {
            refreshHelper.release();
        }
        if (toast != null) {
            toast.cancel();
        }
        super.onDestroy();
    }

    @NonNull
    public ProphetContract.Presenter createPresenter() {
        return new ProphetPresenter();
    }

    @Override
    public void showProphetCount(int total) {
        if (headAdapter != null) {
            headAdapter.setProphetCount(total);
        }
    }

    @Override
    public void showBanners(List<BannerBean> data) {
        if (headAdapter != null) {
            headAdapter.setBanners(data);
        }
    }

    @Override
    public void showInformation(List<InformationVo> data) {
        // finish(true) ends the pull-refresh or load-more indicator as a success; the items then
        // replace the whole list, while appendInformation below adds them after the existing ones.
        if (refreshHelper != null) {
            refreshHelper.finish(true);
        }
        if (homeAdapter != null) {
            homeAdapter.setItems(data);
        }
    }

    @Override
    public void appendInformation(List<InformationVo> data) {
        if (refreshHelper != null) {
            refreshHelper.finish(true);
        }
        if (homeAdapter != null) {
            homeAdapter.addItems(data);
        }
    }

    @Override
    public void showWelcomeDialog() {
        ProphetWelcomeDialogFragment.showDialog(getActivity());
    }

    @SuppressLint("ShowToast")
    @Override
    public void showNewDataTip(int count) {
        // Zero or negative counts show nothing. The custom view is inflated once, centred
        // horizontally and placed 100dp below the top. The text is reformatted each time, so count
        // 5 fills the placeholder with 5.
        if (count > 0) {
            if (toast == null) {
                toast = Toast.makeText(getContext(), String.format(Locale.getDefault(), mNewDataPlaceHolder, count), Toast.LENGTH_SHORT);
                toast.setView(LayoutInflater.from(getContext()).inflate(R.layout.prophet_transient_notification, null));
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ResourceUtils.dp2px(100));
            }
            toast.setText(String.format(Locale.getDefault(), mNewDataPlaceHolder, count));
            toast.show();
        }
    }

    @Override
    public void showRecordState(boolean read) {
        if (headAdapter != null) {
            headAdapter.setRecordRead(read);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The header state is reloaded on each resume, but only while this fragment is visible.
        if (isVisible()) {
            ((ProphetContract.Presenter) getPresenter()).loadHeadState();
        }
    }

    //======================== Loading interface ===========================

    @Override
    public void onRefresh(int newState) {
        ((ProphetContract.Presenter) getPresenter()).loadBanners();
        ((ProphetContract.Presenter) getPresenter()).loadInformation(newState);
        ((ProphetContract.Presenter) getPresenter()).loadHeadState();
    }

    /**
     * Load-more only fetches further information; banners and header state stay as they are.
     * newState is passed on unchanged.
     */
    @Override
    public void onLoadMore(int newState) {
        ((ProphetContract.Presenter) getPresenter()).loadInformation(newState);
    }

    @NonNull
    @Override
    public RefreshView createRefreshView() {
        return new SmartRefreshView(mRefreshLayout);
    }

    @Override
    public void setProgressVisible(boolean show) {
        // While the refresh helper is already refreshing or loading more, showing the base
        // progress is skipped so two indicators don't overlap. Hiding it also ends the refresh
        // state as unsuccessful.
        if (show && refreshHelper != null && (refreshHelper.isRefreshing() || refreshHelper.isLoadingMore())) {
            return;
        }

        super.setProgressVisible(show);

        if (!show) {
            refreshHelper.finish(false);
        }
    }

    //=======================================================================

    private void setupViews() {
        // The header adapter is added to the DelegateAdapter first, so its rows come before every
        // list row.
        headAdapter = new HeadAdapter(getContext());
        headAdapter.setOnEntryClickListener(new Consumer<Pair<View, Integer>>() {
            @Override
            public void accept(Pair<View, Integer> viewIntegerPair) throws Exception {
                // Dispatches by the clicked view's id (my prophet, my record, welfare clue and all
                // prophets), each logging its own event; any other id is ignored. The welfare clue
                // opens AppUrls.WELFARE_CLUE directly instead of going through the presenter.
                if (viewIntegerPair.first.getId() == R.id.layout_my_prophet) {
                    ((ProphetContract.Presenter) getPresenter()).openMyProphet();

                    // 点击埋点
                    trackEvent("myProphet");
                } else if (viewIntegerPair.first.getId() == R.id.btn_my_record) {
                    ((ProphetContract.Presenter) getPresenter()).openMyRecord();

                    // 点击埋点
                    trackEvent("myRecord");
                } else if (viewIntegerPair.first.getId() == R.id.btn_welfare_clue) {
                    // 点击埋点
                    trackEvent("welfareClue");

                    // 福利线报
                    RouterFragmentFactory.openUrl(AppUrls.WELFARE_CLUE, "", -1);
                } else if (viewIntegerPair.first.getId() == R.id.btn_all_prophet) {
                    ((ProphetContract.Presenter) getPresenter()).openAllProphet();

                    // 点击埋点
                    trackEvent("allProphet");
                }
            }
        });
        headAdapter.setOnBannerClickListener(new Consumer<BannerBean>() {
            @Override
            public void accept(BannerBean item) throws Exception {
                // 点击事件
                trackEvent("banner");
                // The circle service is resolved lazily and cached only once ServiceManager
                // returns a CircleOfFriendService. The banner is serialised with fastjson and
                // handed over, and the result says whether the service handled the click.
                if (circleService == null
                        && ServiceManager.getInstance().getCircleService() instanceof CircleOfFriendService) {
                    circleService = (CircleOfFriendService) ServiceManager.getInstance().getCircleService();
                }
                boolean jumpNative = false;
                if (circleService != null) {
                    jumpNative = circleService.handleBannerClick(getActivity(), JSON.toJSONString(item));
                }
                // Fallback only for click type 4 when the service did not handle it; other
                // unhandled types do nothing.
                if (!jumpNative && item.getClickType() == 4) {
                    DefaultRouter.open();
                }
            }
        });

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        // Final because the item click listener below needs it to map positions.
        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        delegateAdapter.addAdapter(headAdapter);

        mListView.setLayoutManager(layoutManager);
        homeAdapter = new HomeListAdapter(getContext());
        homeAdapter.setItemClickConsumer(new Consumer<Integer>() {
            @Override
            public void accept(Integer position) throws Exception {
                // Rapid repeated taps are dropped by ClickUtils.isFastClick.
                if (!ClickUtils.isFastClick()) {
                    // Maps the RecyclerView position to an index inside homeAdapter. For example,
                    // if the header contributes one row, position 3 becomes index 2.
                    int index = delegateAdapter.findOffsetPosition(position);
                    // Guards against positions past the loaded items.
                    if (homeAdapter.getItems().size() > index) {
                        InformationVo item = homeAdapter.getItems().get(index);
                        ((ProphetContract.Presenter) getPresenter()).openInformation(item.getId());
                        // The first open flags the item as read and selects the title of the
                        // on-screen row so it restyles at once. An off-screen row
                        // (findViewByPosition returns null) only gets the flag.
                        if (!item.isRead()) {
                            item.setRead(true);

                            View itemView = layoutManager.findViewByPosition(position);
                            if (itemView != null) {
                                View vTitle = itemView.findViewById(R.id.text_title);
                                if (vTitle != null) {
                                    vTitle.setSelected(true);
                                }
                            }
                        }
                    }
                }
            }
        });
        delegateAdapter.addAdapter(homeAdapter);
        mListView.setAdapter(delegateAdapter);
        LineItemDecoration itemDecoration = ProphetViewUtils.createDivider(getContext());
        mListView.addItemDecoration(itemDecoration);

        // 下拉刷新、上拉加载更多
        refreshHelper = RefreshHelper.create(this);
        // Header height and centred style are applied to the SmartRefreshLayout after
        // RefreshHelper has been created over it.
        mRefreshLayout.setHeaderHeight(CommonRefreshHeader.DEFAULT_HEIGHT);
        mRefreshLayout.setRefreshHeader(new CommonRefreshHeader(getContext()).setStyle(Gravity.CENTER));
    }

    /**
     * The event id is the canonical class name followed directly by eventId, for example
     * com.valdavel.prophet.ui.home.ProphetHomeFragmentbanner, sent with an empty parameter map.
     * Any exception is swallowed, so a click handler never fails on analytics.
     */
    private void trackEvent(String eventId) {
        try {
            Analytics.onEvent(new HashMap<>(), this.getClass().getCanonicalName() + "" + eventId);
        } catch (Exception e) {
        }
    }

    /**
     * Stays null until the service is available, so the lookup is retried on each banner click
     * until it succeeds.
     */
    private CircleOfFriendService circleService;
}
