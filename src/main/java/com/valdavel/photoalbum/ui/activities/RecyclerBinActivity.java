/*
 * Shows the cloud recycle bin as a three-column grid that pages items in from CloudApi, and lets
 * the user select items to restore or permanently delete. initView builds the grid, starts
 * loadThread and subscribes to RecyclerBinDataChangeEvent. loadThread requests the first page and
 * the member info, waits on dataLock until both callbacks count pendingTasks down to zero, and
 * then posts updateTips to the main thread. Restore and delete post an event carrying a copy of
 * selectedMedia, and the subscriber removes those items and may load the next page.
 */
package com.valdavel.photoalbum.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.rx.ActivityCollector;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.photoalbum.CloudApi;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.R2;
import com.valdavel.photoalbum.beans.MemberBenefitBean;
import com.valdavel.photoalbum.beans.StorageMediaBean;
import com.valdavel.photoalbum.callback.Callback2;
import com.valdavel.photoalbum.callback.ResultCallback;
import com.valdavel.photoalbum.dialog.CommonAlertDialog;
import com.valdavel.photoalbum.event.RecyclerBinDataChangeEvent;
import com.valdavel.photoalbum.http.callback.HttpCallback;
import com.valdavel.photoalbum.http.exception.NetException;
import com.valdavel.photoalbum.ui.LoadMoreRecyclerView;
import com.valdavel.photoalbum.ui.WrapContentGridLayoutManager;
import com.valdavel.photoalbum.ui.adapter.MediaAdapter;
import com.valdavel.photoalbum.ui.adapter.base.BaseRecyclerAdapter;
import com.valdavel.photoalbum.ui.decoration.GridSpaceDecoration;
import com.valdavel.photoalbum.utils.ActivityUtils;
import com.valdavel.photoalbum.utils.MediaBeanConverter;
import com.valdavel.photoalbum.utils.MediaScanner;
import com.valdavel.photoalbum.utils.ThreadManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RecyclerBinActivity extends BaseActivity {

    @BindView(R2.id.rv_content)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R2.id.rl_no_data)
    RelativeLayout mRlNoData;
    @BindView(R2.id.tv_all)
    TextView mTvSelect;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    /**
     * Back arrow; select mode hides its parent view rather than this view itself.
     */
    @BindView(R2.id.iv_back)
    ImageView mFlBack;
    @BindView(R2.id.rl_menu_bar)
    RelativeLayout mRlMenuBar;
    @BindView(R2.id.tv_del)
    TextView mTvDel;
    @BindView(R2.id.tv_resume)
    TextView mTvResume;
    @BindView(R2.id.tv_tips)
    TextView mTvTips;
    @BindView(R2.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R2.id.ll_tips)
    LinearLayout mLlTips;
    /**
     * Click target wrapping tv_all; onViewClicked swaps it for its first child so the id checks
     * see tv_all.
     */
    @BindView(R2.id.choose)
    FrameLayout mFlChooseParent;
    /**
     * Click target wrapping iv_back, mapped to that child in onViewClicked in the same way.
     */
    @BindView(R2.id.fl_back)
    FrameLayout mFlBackParent;

    /**
     * Held by loadThread while it waits on dataLoaded, and taken by signalDataLoaded, because
     * Condition.signal needs the lock.
     */
    private Lock dataLock = new ReentrantLock();
    private Condition dataLoaded = dataLock.newCondition();

    private MediaAdapter adapter;
    /**
     * Backing list shared with MediaAdapter, so it is changed in place and each change is followed
     * by a notify call.
     */
    private final List<MediaBean> items = new ArrayList<>();
    private boolean selectMode;
    /**
     * Static, so one selection is shared by every instance of this activity and outlives it;
     * exitSelectMode empties it.
     */
    public static Set<MediaBean> selectedMedia = new HashSet<>();
    /**
     * Offset for the next page request. It grows by each page's size and shrinks by the number of
     * removed items, so after 30 loaded and 5 removed the next request starts at 25. A value of 0
     * marks the first page.
     */
    public int loadedCount;
    private String memberLevelText;
    /**
     * Days shown in the empty-bin tip, taken either from the retention_time config or from the
     * next level's benefit.
     */
    private long retentionDays;
    /**
     * Startup loads still outstanding, the first page and the member info; the callback that
     * brings it to 0 wakes loadThread.
     */
    private volatile AtomicInteger pendingTasks = new AtomicInteger(0);
    /**
     * Kept so exitSelectMode can reattach it after enterSelectMode detaches it.
     */
    private LoadMoreRecyclerView.OnLoadMoreListener loadMoreListener;
    private GridSpaceDecoration itemDecoration;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.photoalbum_activity_recycler_bin);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    /**
     * Started once from initView. It waits off the main thread so the tips appear only after both
     * startup requests have finished, whether they succeeded or failed.
     */
    Thread loadThread = new Thread() {
        @Override
        public void run() {
            try {
                // The lock is taken before the count is set and the requests start, so no callback
                // can signal before this thread is ready to wait.
                dataLock.lock();
                // the first page and the member info both have to arrive before the tips are shown
                pendingTasks.getAndSet(2);
                loadData();
                loadMemberInfo();
                // The count is checked again after every wake, so a spurious wakeup, or a
                // decrement to 0 that came before the check, does not leave the thread blocked.
                while (pendingTasks.get() > 0) {
                    dataLoaded.await();
                }
                // updateTips changes views, so it is posted to the main looper instead of running
                // on this worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateTips();
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // A load that counts down to 0 before the loop is reached waits for this lock.
                dataLock.unlock();
            }
        }
    };

    @Override
    public void initView() {
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(itemDecoration = new GridSpaceDecoration(DensityUtils.dpToPx(2.0F)));
        // The adapter reads items directly, so later additions and removals only need notify
        // calls.
        mRecyclerView.setAdapter(adapter = new MediaAdapter(this, items,
                R.layout.photoalbum_item_recycler_bin));
        adapter.bindRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap adds the item to selectedMedia and enters select mode, whose title then
                // counts it.
                selectedMedia.add(items.get(position));
                enterSelectMode();
            }
        });
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRlNoData.setVisibility(View.GONE);
        // The first loadData callback dismisses this, whether it succeeds or fails.
        svProgressHUD.showWithStatus("正在加载数据，请稍后...");
        itemDecoration.setMode(1);
        itemDecoration.attach(mRecyclerView, (GridLayoutManager) mRecyclerView.getLayoutManager());
        // Started only after the adapter exists, because loadData's callbacks notify it.
        loadThread.start();
        loadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        };
        mRecyclerView.setOnLoadMoreLister(loadMoreListener);
        // Sets the initial toolbar, hides the menu bar and attaches loadMoreListener.
        exitSelectMode();
        mLlTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member center only while the bin is empty, which is when updateTips
                // shows the arrow.
                if (items.size() == 0) {
                    ActivityUtils.openMemberCenter(RecyclerBinActivity.this);
                }
            }
        });
        // Delivered on the main thread; restoreSelected and deleteSelected post these events after
        // a successful request.
        Disposable disposable = Rx2Bus.getInstance().toObservable(RecyclerBinDataChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RecyclerBinDataChangeEvent>() {
                    @Override
                    public void accept(RecyclerBinDataChangeEvent recyclerBinDataChangeEvent) throws Exception {
                        items.removeAll(recyclerBinDataChangeEvent.getList());
                        // Keeps the paging offset in step with the items left on the server.
                        loadedCount -= recyclerBinDataChangeEvent.getList().size();
                        if (items.size() == 0) {
                            updateTips();
                            mRlNoData.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        // If the last row is already visible, no scroll will trigger paging, so
                        // the next page is requested directly.
                        if (layoutManager != null && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                            loadData();
                        }
                    }
                });
        // Registered under this class; onDestroy removes the entry by the same class.
        ActivityCollector.getInstance().add(getActivity().getClass(), disposable);
    }

    public void dismissProgress() {
        if (svProgressHUD != null && svProgressHUD.isShowing()) {
            svProgressHUD.dismiss();
        }
    }

    public void updateEmptyView() {
        if (items.size() == 0) {
            mRlNoData.setVisibility(View.VISIBLE);
        } else {
            mRlNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one page starting at loadedCount. It serves the first page, the load-more listener
     * and refills after removals.
     */
    private void loadData() {
        CloudApi.loadRecyclerBin(true, loadedCount, new HttpCallback<List<StorageMediaBean>>() {
            @Override
            public void onSuccess(final List<StorageMediaBean> response) {
                // Only the first page, while loadedCount is still 0, counts toward startup; the
                // check runs before loadedCount is raised below.
                if (loadedCount == 0 && pendingTasks.decrementAndGet() == 0) {
                    signalDataLoaded();
                }
                mRecyclerView.setState(0);
                dismissProgress();
                // An empty page means there is nothing further, so load more is switched off.
                if (response.size() != 0) {
                    List<MediaBean> temp = MediaBeanConverter.convert(response);
                    final List<MediaBean> missingThumbs = new ArrayList<>();
                    for (MediaBean bean : temp) {
                        if (bean.isVideo()) {
                            File thumbFile = new File(bean.getThumbPath());
                            // Selects videos whose thumbnail file is missing or empty.
                            if (!thumbFile.exists() || thumbFile.length() == 0) {
                                missingThumbs.add(bean);
                            }
                        }
                    }
                    // Thumbnails are built on a worker thread, and the grid is refreshed on the
                    // main thread afterward; the refresh runs even if no thumbnail was missing.
                    ThreadManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            for (MediaBean bean : missingThumbs) {
                                MediaScanner.createVideoThumbnail(bean);
                            }
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    items.addAll(temp);
                    loadedCount += response.size();
                    updateEmptyView();
                    adapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setLoadMoreEnabled(false);
                    updateEmptyView();
                }
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                mRecyclerView.setState(0);
                dismissProgress();
                // Errors also count down, so loadThread is not left waiting on a failed first
                // page.
                if (loadedCount == 0 && pendingTasks.decrementAndGet() == 0) {
                    signalDataLoaded();
                }
            }
        });
    }

    @OnClick({R2.id.choose, R2.id.fl_back, R2.id.tv_del, R2.id.tv_resume})
    public void onViewClicked(View view) {
        // Drops rapid repeat clicks.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        // The choose and fl_back clicks arrive on FrameLayouts. Swapping in the first child maps
        // them to the tv_all and iv_back ids, while tv_del and tv_resume pass through unchanged.
        if (view instanceof FrameLayout && ((FrameLayout) view).getChildCount() > 0) {
            view = ((FrameLayout) view).getChildAt(0);
        }

        int id = view.getId();
        if (id == R.id.tv_all) {
            if (adapter.getData().size() == 0) {
                return;
            }
            if (selectMode) {
                exitSelectMode();
            } else {
                enterSelectMode();
            }
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_del) {
            if (adapter.getData().size() == 0) {
                return;
            }
            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this)
                    .setTitle("确定要删除云端回收站数据？")
                    .setNegativeLabel("取消")
                    .setTips("删除照片", new CommonAlertDialog.OnDialogClickListener() {
                        @Override
                        public void onClick3(View v) {
                            deleteSelected();
                        }
                    });
            // With nothing selected, the button shows the label refreshSelectionButtons uses for
            // an empty selection, so every loaded item is selected first and the count below
            // covers them all.
            if ("全部删除".contentEquals(mTvDel.getText())) {
                setAllSelected(true);
                adapter.notifyDataSetChanged();
                mTvTitle.setText(getContext().getString(R.string.photoalbum_recycler_bin_select_count, selectedMedia.size()));
            }
            // Set after the optional select-all, so the count is current.
            builder.setDesc(selectedMedia.size() + "张照片将从云端回收站删除，此操作不可撤销");
            builder.build().show();
        } else if (id == R.id.tv_resume) {
            if (adapter.getData().size() == 0) {
                return;
            }
            // Same select-all rule as delete, keyed on the restore button's empty-selection label.
            if ("全部恢复".contentEquals(mTvResume.getText())) {
                setAllSelected(true);
                adapter.notifyDataSetChanged();
                mTvTitle.setText(getContext().getString(R.string.photoalbum_recycler_bin_select_count, selectedMedia.size()));
            }
            new CommonAlertDialog.Builder(this)
                    .setTitle("确定要恢复云端回收站数据？")
                    .setDesc("恢复全部" + selectedMedia.size() + "张照片？")
                    .setNegativeLabel("取消")
                    .setTips("全部恢复", new CommonAlertDialog.OnDialogClickListener() {
                        @Override
                        public void onClick3(View v) {
                            restoreSelected();
                        }
                    })
                    .build().show();
        }
    }

    /**
     * Restores the selected files on the server. The event carries a copy of selectedMedia because
     * exitSelectMode clears the set right away, before the main-thread subscriber runs.
     */
    public void restoreSelected() {
        svProgressHUD.showWithStatus("正在恢复，请稍后...");
        CloudApi.restoreFiles(joinFileIds(selectedMedia), new Callback2<Boolean>() {
            @Override
            public void onResult(Boolean bool) {
                if (bool) {
                    Rx2Bus.getInstance().post(new RecyclerBinDataChangeEvent(new ArrayList<>(selectedMedia), true));
                }
                if (svProgressHUD != null) {
                    svProgressHUD.dismiss();
                }
                // Runs after success or failure, so the selection is dropped either way.
                exitSelectMode();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves select mode, and only a second press reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && selectMode) {
            exitSelectMode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same flow as restoreSelected, but it also refreshes the storage info after a successful
     * delete; the retry argument is not used.
     */
    public void deleteSelected() {
        svProgressHUD.showWithStatus("正在删除，请稍后...");
        CloudApi.deleteFiles(joinFileIds(selectedMedia), new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean bool, int retry) {
                if ((bool)) {
                    Rx2Bus.getInstance().post(new RecyclerBinDataChangeEvent(new ArrayList<>(selectedMedia), false));
                    CloudApi.refreshStorageInfo();
                }
                if (svProgressHUD != null) {
                    svProgressHUD.dismiss();
                }
                exitSelectMode();
            }
        });
    }

    /**
     * Joins the non-empty file ids with commas, skipping items that have none. For example, ids a,
     * empty and b give "a,b". Returns "" when no id remains.
     */
    public String joinFileIds(Collection<MediaBean> medias) {
        StringBuilder sb = new StringBuilder();
        for (MediaBean bean : medias) {
            if (!TextUtils.isEmpty(bean.getFileId())) {
                sb.append(bean.getFileId()).append(",");
            }
        }
        // Cuts the trailing comma that the last appended id leaves.
        int index = sb.lastIndexOf(",");
        if (index != -1) {
            return sb.substring(0, index);
        }
        return "";
    }

    /**
     * Paging is detached while selecting, so no new page is appended during a selection.
     */
    public void enterSelectMode() {
        mTvSelect.setText("取消");
        adapter.setSelectMode(true);
        selectMode = true;
        mRecyclerView.setOnLoadMoreLister(null);
        mRlMenuBar.setVisibility(View.VISIBLE);
        mTvTitle.setText(getContext().getString(R.string.photoalbum_recycler_bin_select_count, selectedMedia.size()));
        ((View)mFlBack.getParent()).setVisibility(View.GONE);
        // Rebinds every row so the adapter draws its select-mode state.
        adapter.notifyItemRangeChanged(0, items.size());
        refreshSelectionButtons();
    }

    public void exitSelectMode() {
        mTvSelect.setText("选择");
        selectMode = false;
        mRecyclerView.setOnLoadMoreLister(loadMoreListener);
        adapter.setSelectMode(false);
        mRlMenuBar.setVisibility(View.GONE);
        mTvTitle.setText("云端回收站");
        ((View)mFlBack.getParent()).setVisibility(View.VISIBLE);
        // Clears each bean's selected flag as well as the shared set.
        setAllSelected(false);
        selectedMedia.clear();
        adapter.notifyItemRangeChanged(0, items.size());
    }

    /**
     * Chooses the "all" labels or the plain labels from the selection count; onViewClicked tests
     * the delete and restore buttons against the "all" labels.
     */
    public void refreshSelectionButtons() {
        mTvTitle.setText(getContext().getString(R.string.photoalbum_recycler_bin_select_count, selectedMedia.size()));
        if (selectedMedia.size() == 0) {
            mTvDel.setText("全部删除");
            mTvResume.setText("全部恢复");
        } else {
            mTvDel.setText("删除");
            mTvResume.setText("恢复");
        }
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().remove(RecyclerBinActivity.class);
    }

    /**
     * Keeps each bean's flag and selectedMedia in step: either all loaded items are selected or
     * none are.
     */
    private void setAllSelected(boolean selected) {
        for (int i = 0; i < items.size(); i++) {
            MediaBean bean = items.get(i);
            if (selected) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }
        if (selected) {
            selectedMedia.addAll(items);
        } else {
            selectedMedia.clear();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RecyclerBinActivity.class);
        context.startActivity(intent);
    }
    /**
     * With items present, it shows the plain tip without an arrow. With the bin empty, it shows
     * memberLevelText and retentionDays with an arrow, matching the tips click handler.
     */
    public void updateTips() {
        if (items.size() != 0) {
            mLlTips.setVisibility(View.VISIBLE);
            mIvArrow.setVisibility(View.GONE);
            mTvTips.setText(R.string.photoalbum_recycle_bin);
        } else {
            mLlTips.setVisibility(View.VISIBLE);
            mTvTips.setText(getContext().getString(R.string.photoalbum_recycle_bin_update, memberLevelText, retentionDays));
            mIvArrow.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Waits for the lock, so it cannot signal until loadThread is inside await or has finished.
     */
    private void signalDataLoaded() {
        try {
            dataLock.lock();
            dataLoaded.signal();
        } finally {
            dataLock.unlock();
        }
    }
    /**
     * Reads the current level from member_ship_no. Level 3 is treated as the top tier and uses the
     * configured retention without a request; any other level asks the server for the benefits of
     * level plus one.
     */
    private void loadMemberInfo() {

        int level = AmountFormatter2.toInt(ConfigCenter.getInstance().get("member_ship_no").getValue());
        int nextLevelNum = level + 1;
        if (nextLevelNum == 4) {
            memberLevelText = "总统会籍";
            // Milliseconds to whole days by integer division; 2,592,000,000 ms gives 30.
            retentionDays = ConfigCenter.getInstance().get("retention_time").getLong() / (24 * 60 * 60 * 1000);
            if (pendingTasks.decrementAndGet() == 0) {
                signalDataLoaded();
            }
        } else {
            memberLevelText = "晋升" + AmountFormatter2.getMemberLevelName("V" + nextLevelNum);
            // level now equals nextLevelNum, the level whose benefits are requested.
            level += 1;
            CloudApi.getMemberBenefits(String.valueOf(level), new HttpCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // If parsing fails or the list is empty, retentionDays keeps its previous
                        // value.
                        List<MemberBenefitBean> beanList = JSON.parseArray(response, MemberBenefitBean.class);
                        MemberBenefitBean benefit;
                        if (ListUtils.isNotNull(beanList)) {
                            if (beanList.size() > 0) {
                                benefit = beanList.get(0);
                                retentionDays = benefit.getRetentionTime();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Counted down outside the try, so a parse failure still releases loadThread.
                    if (pendingTasks.decrementAndGet() == 0) {
                        signalDataLoaded();
                    }
                }

                @Override
                public void onError(NetException e) {
                    super.onError(e);
                    // Failure also counts down, so startup does not wait forever.
                    if (pendingTasks.decrementAndGet() == 0) {
                        signalDataLoaded();
                    }
                }
            });
        }
    }
}
