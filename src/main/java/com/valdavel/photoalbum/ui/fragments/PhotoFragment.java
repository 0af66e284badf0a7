/*
 * Shows a date-grouped, three-column grid of local photos and videos, with sticky date headers
 * that carry a per-group button. It also runs a multi-select mode for deleting, backing up and
 * sharing items. bindEvents fills mediaList, either from the main activity's list or filtered by
 * the arguments bundle, and only then calls initRecyclerView, which hands that list to the
 * adapter. Event-bus subscriptions and MediaScanner callbacks refresh the tip bars, header buttons
 * and grid as uploads, deletions and restores happen. Selection state lives in selectedMedia, in
 * each MediaBean's selected flag and in the static selectMode, and every path that changes one
 * also updates the others.
 */
package com.valdavel.photoalbum.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.valdavel.analysis.Analytics;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.config.ConfigManager;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.basiclibrary.utils.rx.ActivityCollector;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.componentservice.routerproxy.web.WebRouter;
import com.valdavel.dit.R;
import com.valdavel.photoalbum.beans.MediaFolderBean;
import com.valdavel.photoalbum.CloudApi;
import com.valdavel.photoalbum.BackupManager;
import com.valdavel.photoalbum.callback.ResultCallback;
import com.valdavel.photoalbum.database.MediaBeanDao;
import com.valdavel.photoalbum.dialog.CommonAlertDialog;
import com.valdavel.photoalbum.event.DeleteEvent;
import com.valdavel.photoalbum.event.DownloadPauseEvent;
import com.valdavel.photoalbum.event.GetConfigEvent;
import com.valdavel.photoalbum.event.RecyclerBinDataChangeEvent;
import com.valdavel.photoalbum.event.UploadEvent;
import com.valdavel.photoalbum.event.UploadPauseEvent;
import com.valdavel.photoalbum.event.UploadProcessEvent;
import com.valdavel.photoalbum.ui.MyRecyclerView;
import com.valdavel.photoalbum.ui.RoundedCornerTransform;
import com.valdavel.photoalbum.ui.WrapContentGridLayoutManager;
import com.valdavel.photoalbum.ui.activities.BaseSelectActivity;
import com.valdavel.photoalbum.ui.activities.MainActivity;
import com.valdavel.photoalbum.ui.activities.ProgressActivity;
import com.valdavel.photoalbum.ui.adapter.PhotoAdapter;
import com.valdavel.photoalbum.ui.decoration.StickyDecoration;
import com.valdavel.photoalbum.ui.decoration.listener.StickyHeaderCallbacks;
import com.valdavel.photoalbum.ui.decoration.listener.StickyHeaderClickListener;
import com.valdavel.photoalbum.ui.popup.SharePopup;
import com.valdavel.photoalbum.ui.recyclerviewfastscroll.FastScroller;
import com.valdavel.photoalbum.utils.AlbumState;
import com.valdavel.photoalbum.utils.FileTypeUtils;
import com.valdavel.photoalbum.utils.MediaScanner;
import com.valdavel.photoalbum.utils.HashUtils;
import com.valdavel.photoalbum.utils.ThumbnailCompressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers itself as a MediaScanner listener in bindEvents and unregisters in onDestroy, so scan
 * results reach onMediaListLoaded only while the fragment is alive.
 */
public class PhotoFragment extends BaseFragment implements MediaScanner.MediaScanListener {
    @BindView(R.id.iv_app)
    ImageView mIvAppIcon;
    @BindView(R.id.pause_tips)
    TextView mTvPauseTips;
    @BindView(R.id.tv_download_app)
    TextView mTvDownloadApp;

    @BindView(R.id.recyclerView)
    MyRecyclerView mRecyclerView;
    @BindView(R.id.rl_state_select)
    RelativeLayout mRlStateSelectMenuBar;
    @BindView(R.id.ll_tip_backing_up)
    LinearLayout mBackingUpBar;
    @BindView(R.id.ll_tip_pause)
    LinearLayout mLlPauseTipsBar;
    @BindView(R.id.iv_close_download_app)
    ImageView mIvCloseDownloadAppTips;
    @BindView(R.id.ll_tip_error)
    LinearLayout mErrorTipsBar;
    @BindView(R.id.fl_del_parent)
    FrameLayout mFlDelParent;
    @BindView(R.id.rl_download_app)
    RelativeLayout mDownLoadAppBar;

    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_backup_fail)
    TextView mTvBackUpFail;
    @BindView(R.id.tv_backing_up_tips)
    TextView mTvBackingUpTips;

    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.tv_progress)
    TextView mTvProcessTips;
    @BindView(R.id.iv_back_up)
    ImageView mIvBackUp;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    /**
     * The adapter receives this reference in initRecyclerView, so the field must already hold its
     * final list before that call; on the main screen it is the list returned by
     * MainActivity.getMediaList() itself, not a copy.
     */
    private List<MediaBean> mediaList = new ArrayList<>();
    /**
     * The items currently ticked; kept in step with each MediaBean's selected flag and used for
     * the selected-count display and the delete, share and backup actions.
     */
    private Set<MediaBean> selectedMedia = new HashSet<>();
    private BaseSelectActivity selectActivity;
    public static MediaFolderBean currentFolder;
    /**
     * Static, so it is shared by every instance; true while headers show select/cancel labels
     * instead of the backup label, and reset to false in onDestroy.
     */
    public static boolean selectMode;
    StickyDecoration stickyDecoration;
    PhotoAdapter photoAdapter;
    FastScroller fastScroller;


    @Override
    public void onMediaListLoaded(List<MediaBean> mediaList) {
        // Posting to the main looper lets the scanner call this from any thread, since the header
        // and adapter refresh below touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Positions may have shifted, so the cached header titles keyed by position are
                // dropped before headers are redrawn.
                dateCache.clear();
                refreshVisibleItems();
                stickyDecoration.clearHeaderCache();
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A synchronized set because compressThumb is static and may run off the main thread.
     */
    private static Set<String> compressingIds = Collections.synchronizedSet(new HashSet<String>());


    @Override
    protected int getLayoutId() {
        return com.valdavel.photoalbum.R.layout.photoalbum_fragment_photo;
    }

    @Override
    protected void initData() {
        // The fast-scroll bar lives in a ViewStub and is inflated only under MainActivity;
        // elsewhere fastScroller stays null and every use checks for that.
        if (getActivity() instanceof MainActivity) {
            //主界面才显示快速滑动条
            fastScroller = (FastScroller) ((ViewStub) findView(com.valdavel.photoalbum.R.id.vs_fast_scroller)).inflate()
                    .findViewById(com.valdavel.photoalbum.R.id.fast_scroller);
        }
    }

    /**
     * The message is filled with the sizes of the upload queue and the paused queue.
     */
    public void showPauseTips(boolean show) {
        if (show) {
            mLlPauseTipsBar.setVisibility(View.VISIBLE);
            mTvPauseTips.setText(getContext()
                    .getString(com.valdavel.photoalbum.R.string.photoalbum_upload_pause_tips, AlbumState.uploadQueue.size(), AlbumState.pausedQueue.size()));
        } else {
            mLlPauseTipsBar.setVisibility(View.GONE);
        }
    }

    public void refreshAdapter() {
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses at most one of the paused, backing-up and failed bars from AlbumState. Outside
     * MainActivity it hides every bar, including the download-app bar.
     */
    private void updateTipBars() {
        if (!(getActivity() instanceof MainActivity)) {
            mBackingUpBar.setVisibility(View.GONE);
            mErrorTipsBar.setVisibility(View.GONE);
            mDownLoadAppBar.setVisibility(View.GONE);
            showPauseTips(false);
            return;
        }
        // Queue non-empty and uploadState other than 1: the paused bar alone is shown.
        if (AlbumState.uploadState != 1 && AlbumState.uploadQueue.size() > 0) {
            //暂停上传
            showPauseTips(true);
            mBackingUpBar.setVisibility(View.GONE);
            mErrorTipsBar.setVisibility(View.GONE);
            mDownLoadAppBar.setVisibility(View.GONE);
        } else if (AlbumState.uploadState == 1 && AlbumState.uploadQueue.size() > 0) {
            mTvBackingUpTips.setText("正在备份照片和视频");
            mTvProcessTips.setVisibility(View.VISIBLE);
            mBackingUpBar.setVisibility(View.VISIBLE);
            mErrorTipsBar.setVisibility(View.GONE);
            mDownLoadAppBar.setVisibility(View.GONE);
            showPauseTips(false);

            mTvProcessTips.setText(getResources()
                    .getString(com.valdavel.photoalbum.R.string.photoalbum_remain_backup_count, AlbumState.uploadQueue.size()));

            // Progress is bytes done over total bytes as a percentage in double arithmetic; for
            // example totalSize 200 and remainingSize 50 give backSize 150, then 150 / 200 * 100 =
            // 75.
            double backSize = AlbumState.totalSize - AlbumState.remainingSize;
            LogUtils.d("upload", "剩余总的大小：" + AlbumState.remainingSize);
            int process = (int) (backSize / AlbumState.totalSize * 100);
            mProgressBar.setProgress(process);
        } else if (AlbumState.uploadQueue.size() == 0) {
            mBackingUpBar.setVisibility(View.GONE);
            showPauseTips(false);
            if (AlbumState.failedQueue.size() != 0) {
                //备份失败
                mErrorTipsBar.setVisibility(View.VISIBLE);
                mTvBackUpFail.setText(getContext()
                        .getString(com.valdavel.photoalbum.R.string.photoalbum_back_up_fail_count, AlbumState.failedQueue.size()));
            } else {
                mErrorTipsBar.setVisibility(View.GONE);
            }
        }
    }

    private final Calendar calendar = Calendar.getInstance();
    /**
     * Position to formatted date title cache, shared with the adapter through setDateCache and
     * filled lazily by getHeaderTitle; cleared whenever the list contents change.
     */
    private final SparseArray<String> dateCache = new SparseArray<>();

    @Override
    protected void bindEvents() {

        // Arguments are present when opened from an album folder. The matching items of the main
        // list are then copied into this fragment's own mediaList.
        if (getArguments() != null) {//相册文件夹传递过来的bundle
            List<MediaBean> all = MainActivity.getMediaList();
            int filetype = getArguments().getInt("fileType", 0);
            if (!ListUtils.isEmpty(all)) {
                // For fileType 85 items are matched by city against the folderName argument; a
                // missing folderName leaves the list empty. Any other value is matched against
                // each item's file type, with 0 as the default.
                if (filetype == 85) {//根据城市查看文件
                    String folderName = getArguments().getString("folderName");
                    if (folderName != null) {
                        for (MediaBean media : all) {
                            if (folderName.equals(media.getCity())) {
                                mediaList.add(media);
                            }
                        }
                    }
                } else {
                    for (MediaBean mediaBean : all) {
                        if (filetype == mediaBean.getFileType()) {
                            mediaList.add(mediaBean);
                        }
                    }
                }
            }
        } else {//默认主界面

            // Main screen: mediaList is replaced by the shared main list, so deletions applied
            // here through removeAll change that list too.
            mediaList.clear();
            MainActivity mainActivity = ((MainActivity) getActivity());
            mediaList = MainActivity.getMediaList();
        }

        // initRecyclerView must come before the long-click listener and the fast scroller setup,
        // because both use photoAdapter and the recycler view it configures.
        MediaScanner.addListener(this);
        initRecyclerView();
        // A long press starts selection with the pressed item and shows the select menu; it does
        // not set selectMode itself.
        photoAdapter.setLongClickListener(new PhotoAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(MediaBean item) {
                selectedMedia.add(item);
                setSelectMenuVisible(true);
                refreshVisibleItems();
                stickyDecoration.clearHeaderCache();
                selectActivity.showSelectedCount(selectedMedia.size());
            }
        });

        // Starts hidden; the scroll listener below shows it while dragging and hides it when
        // scrolling stops and the thumb is not held.
        if (fastScroller != null) {
            fastScroller.setRecyclerView(mRecyclerView);
            fastScroller.setVisibility(View.INVISIBLE);
        }

        updateTipBars();

        // All bus subscriptions observe on the main thread because their handlers touch views; the
        // Disposables are registered with ActivityCollector at the end of this method.
        Disposable uploadProcessSub = Rx2Bus.getInstance()
                .toObservable(UploadProcessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadProcessEvent>() {
                    @Override
                    public void accept(UploadProcessEvent uploadProcessEvent) throws Exception {
                        handle(uploadProcessEvent);
                    }

                    public void handle(UploadProcessEvent data) {
                        updateTipBars();
                    }
                });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (fastScroller != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !fastScroller.isPressed()) {
                        fastScroller.hide();
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        fastScroller.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        Disposable deleteSub = Rx2Bus.getInstance()
                .toObservable(DeleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeleteEvent>() {
                    @Override
                    public void accept(DeleteEvent deleteFileEvent) throws Exception {
                        handle(deleteFileEvent);
                    }

                    public void handle(DeleteEvent data) {
                        // Only local deletions change this list. Positions then shift, so the date
                        // cache and the header buttons are rebuilt before the full notify.
                        if (data.isLocal()) {
                            mediaList.removeAll(data.getData());
                            dateCache.clear();
                            refreshVisibleItems();
                            stickyDecoration.clearHeaderCache();
                        }
                        updateTipBars();
                        photoAdapter.notifyDataSetChanged();
                    }
                });
        Disposable recyclerBinSub = Rx2Bus.getInstance()
                .toObservable(RecyclerBinDataChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RecyclerBinDataChangeEvent>() {
                    @Override
                    public void accept(RecyclerBinDataChangeEvent deleteFileEvent) throws Exception {
                        handle(deleteFileEvent);
                    }

                    public void handle(RecyclerBinDataChangeEvent data) {
                        //是否是从回收站还原文件
                        if (data.isResume()) {
                            List<MediaBean> resumeData = data.getList();
                            if (resumeData != null && resumeData.size() > 0) {
                                for (MediaBean mediaBean : resumeData) {
                                    //从map中找到id对应的mediabean
                                    MediaBean bean = AlbumState.mediaMap.get(mediaBean.getFileId());
                                    if (bean != null) {
                                        // A file name containing "_thumb" marks the restored entry
                                        // as a thumbnail, so the thumbnail state is set to 34;
                                        // otherwise the file state is.
                                        if (mediaBean.getFileName().contains("_thumb")) {
                                            //是缩略图
                                            bean.setThumbState(34);
                                        } else {
                                            //是原图
                                            bean.setFileState(34);
                                        }
                                    }
                                }
                            }
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                });

        Disposable uploadSub = Rx2Bus.getInstance()
                .toObservable(UploadEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadEvent>() {
                    @Override
                    public void accept(UploadEvent uploadEvent) throws Exception {
                        handle(uploadEvent);
                    }

                    public void handle(UploadEvent data) {
                        // Upload, download-pause and upload-pause events all redraw every item's
                        // state and recompute the tip bars.
                        photoAdapter.notifyItemRangeChanged(0, mediaList.size());
                        updateTipBars();
                    }
                });

        Disposable downloadPauseSub = Rx2Bus.getInstance()
                .toObservable(DownloadPauseEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownloadPauseEvent>() {
                    @Override
                    public void accept(DownloadPauseEvent e) throws Exception {
                        handle(e);
                    }

                    public void handle(DownloadPauseEvent data) {
                        photoAdapter.notifyItemRangeChanged(0, mediaList.size());
                        updateTipBars();
                    }
                });

        Disposable uploadPauseSub = Rx2Bus.getInstance()
                .toObservable(UploadPauseEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadPauseEvent>() {
                    @Override
                    public void accept(UploadPauseEvent e) throws Exception {
                        handle(e);
                    }

                    public void handle(UploadPauseEvent data) {
                        photoAdapter.notifyItemRangeChanged(0, mediaList.size());
                        updateTipBars();
                    }
                });

        Disposable getConfigSub = Rx2Bus.getInstance()
                .toObservable(GetConfigEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetConfigEvent>() {
                    @Override
                    public void accept(GetConfigEvent getConfigMsg) throws Exception {
                        handle(getConfigMsg);
                    }

                    public void handle(GetConfigEvent data) {
                        // The download-app bar shows only when the switch config is on, nothing is
                        // waiting to upload, AlbumState.downloadTipShown is still true and the
                        // "have_down_load" flag is unset.
                        boolean enable = ConfigManager.getInstance().getConfig("APP_DOWNLOAD_SWITCH_APP").getBoolean();
                        //开关打开、没有待上传的照片、从没点击过下载时才显示
                        if (enable && AlbumState.uploadQueue.size() == 0 && AlbumState.downloadTipShown && !ConfigManager
                                .getInstance()
                                .getConfig("have_down_load")
                                .getBoolean()) {
                            // Clearing the flag stops later config events from showing the bar
                            // again.
                            AlbumState.downloadTipShown = false;
                            mDownLoadAppBar.setVisibility(View.VISIBLE);
                            mIvCloseDownloadAppTips.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    mDownLoadAppBar.setVisibility(View.GONE);
                                }
                            });
                            mTvDownloadApp = (TextView)findView(com.valdavel.photoalbum.R.id.tv_download_app);
                            mTvDownloadApp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Storing "have_down_load" as true keeps the bar hidden on
                                    // later config events, even after downloadTipShown is set
                                    // again.
                                    ConfigManager.getInstance()
                                            .putConfig(new ConfigBean("have_down_load", true));
                                    WebRouter.open(ConfigManager.getInstance()
                                                    .getConfig("ANDRIOD_APK_URL")
                                                    .getValue(), "下载黑卡相册APP", 1);
                                    mDownLoadAppBar.setVisibility(View.GONE);
                                }
                            });
                            mIvAppIcon = (ImageView)findView(com.valdavel.photoalbum.R.id.iv_app);
                            // The icon URL comes from config and is center-cropped, then given
                            // rounded corners of 8, with all cache levels on disk.
                            Glide.with(getActivity())
                                    .load(ConfigManager.getInstance().getConfig("APP_ICON_URL").getValue())
                                    .asBitmap()
                                    .transform(new CenterCrop(getActivity()), new RoundedCornerTransform(getActivity(), 8))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIvAppIcon);
                        }
                    }
                });
        // Each subscription is registered under the host activity's class; onDestroy removes
        // disposables by the same key.
        ActivityCollector.getInstance().addDisposable(getActivity().getClass(), downloadPauseSub);
        ActivityCollector.getInstance().addDisposable(getActivity().getClass(), uploadPauseSub);
        ActivityCollector.getInstance().addDisposable(getActivity().getClass(), uploadProcessSub);
        ActivityCollector.getInstance().addDisposable(getActivity().getClass(), deleteSub);
        ActivityCollector.getInstance().addDisposable(getActivity().getClass(), uploadSub);
        ActivityCollector.getInstance().addDisposable(getActivity().getClass(), getConfigSub);
        ActivityCollector.getInstance().addDisposable(getActivity().getClass(), recyclerBinSub);
    }

    /**
     * Bound views and their ids share one handler; the delete button is reached through its
     * FrameLayout parent.
     */
    @OnClick({R.id.fl_del_parent, R.id.iv_back_up, R.id.iv_share, R.id.ll_tip_backing_up, R.id.pause_tips, R.id.ll_tip_error})
    public void onViewClicked(View view) {
        super.onClick(view);
        //点击的是FrameLayout时取其第一个子View的id
        if (view instanceof FrameLayout) {
            if (((FrameLayout)view).getChildCount() != 0) view = ((FrameLayout)view).getChildAt(0);
        }
        int id = view.getId();
        if (id == com.valdavel.photoalbum.R.id.iv_delete) {//删除
            Analytics.trackEvent(new HashMap<>(), "com.valdavel.dit.YXC_delete");
            // Nothing selected: a toast is shown and no dialog opens.
            if (selectedMedia.size() == 0) {
                Toast.makeText(getActivity(), "请至少选择一张照片或者视频！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The "also delete from cloud" checkbox text is offered only if at least one selected
            // item is already backed up; otherwise an empty check tip is passed.
            boolean hasBackedUp = false;
            for (MediaBean mediaBean : selectedMedia) {
                if (mediaBean.backedUp()) {
                    hasBackedUp = true;
                    break;
                }
            }

            new CommonAlertDialog.Builder(getActivity())
                    .setTitle(selectedMedia.size() + "张照片将从您的本地相册中删除。")
                    .setNegativeLabel("不允许")
                    .setCheckTips(hasBackedUp ? "同步删除云端数据" : "")
                    .setTips("删除", new CommonAlertDialog.OnDialogClickListener() {
                        @Override
                        public void onClick2(View view, boolean isChecked) {
                            if (isChecked) {
                                // Joins the non-empty file ids with commas and strips the trailing
                                // one; ids "a" and "b" give "a,b," and then "a,b". If no item has
                                // an id, i stays -1 and no cloud call is made.
                                StringBuilder sb = new StringBuilder();
                                for (MediaBean mediaBean : selectedMedia) {
                                    if (!TextUtils.isEmpty(mediaBean.getFileId()))
                                        sb.append(mediaBean.getFileId()).append(",");
                                }
                                // A copy is taken because selectAll(false) below clears
                                // selectedMedia, so the callback still sees the items chosen when
                                // the dialog was confirmed.
                                final Set<MediaBean> selected = new HashSet<MediaBean>(selectedMedia);
                                int i = sb.lastIndexOf(",");
                                if (i != -1) {
                                    CloudApi.deleteFiles(sb.substring(0, i), new ResultCallback<Boolean>() {
                                        @Override
                                        public void onResult(Boolean data, int resultCode) {
                                            // AlbumState.removeMedia is called with false for the
                                            // copied items only when the cloud call reports true.
                                            if (data) {
                                                AlbumState.removeMedia(new ArrayList<MediaBean>(selected), false);
                                            }
                                        }
                                    });
                                }
                            }
                            // Local removal runs whether or not the checkbox was ticked, and then
                            // selection mode is ended and the menu hidden.
                            AlbumState.removeMedia(new ArrayList<MediaBean>(selectedMedia), true);
                            selectAll(false);

                            PhotoFragment.selectMode = false;
                            setSelectMenuVisible(false);
                        }
                    })
                    .build()
                    .show();
        } else if (id == com.valdavel.photoalbum.R.id.iv_back_up) {//备份
            if (selectedMedia.size() == 0) {
                Toast.makeText(getActivity(), "请至少选择一张照片或者视频！", Toast.LENGTH_SHORT).show();
                return;
            }
            Analytics.trackEvent(new HashMap<>(), "com.valdavel.dit.YXC_back_up");
            // Backup goes through AlbumState.checkState and runs only when its listener reports
            // ready.
            backUpSelected();
        } else if (id == com.valdavel.photoalbum.R.id.iv_share) {//分享
            Analytics.trackEvent(new HashMap<>(), "com.valdavel.dit.YXC_share");
            shareSelected(getActivity());
        } else if (id == com.valdavel.photoalbum.R.id.ll_tip_backing_up || id == com.valdavel.photoalbum.R.id.pause_tips) {//点击正在备份条，跳转进度条Activity
            ProgressActivity.launch(getContext(), 0);
            Analytics.trackEvent(new HashMap<>(), "com.valdavel.dit.YXC_main_to_progress");
        } else if (id == com.valdavel.photoalbum.R.id.ll_tip_error) {//点击 备份失败条    跳转备份问题界面
            Analytics.trackEvent(new HashMap<>(), "com.valdavel.dit.YXC_main_to_error");
            ProgressActivity.launch(getContext(), 1);
        }

    }

    /**
     * Sharing allows from 1 to 9 items, and at most one of them may be a video, which must then be
     * the only item; every other case shows a toast.
     */
    public void shareSelected(Activity activity) {
        List<String> shareList = new ArrayList<>();
        if (selectedMedia.size() == 0) {
            Toast.makeText(BaseApplication.getAppContext(), "请至少选择一张照片或者视频进行分享！", Toast.LENGTH_SHORT).show();
            return;
        } else if (selectedMedia.size() > 9) {
            Toast.makeText(BaseApplication.getAppContext(), "仅支持一个视频或9张照片的分享哦！", Toast.LENGTH_SHORT).show();
        } else {
            int count = 0;
            for (MediaBean mediaBean : selectedMedia) {
                shareList.add(mediaBean.getFilePath());
                if (FileTypeUtils.isVideo(mediaBean.getFilePath())) {
                    count++;
                }
            }
            //没有视频，或只选了一个视频
            if (count <= 1 && (count != 1 || shareList.size() == count)) {
                new SharePopup(activity).share(shareList);
            } else {
                Toast.makeText(BaseApplication.getAppContext(), "仅支持一个视频或9张照片的分享哦！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void backUpSelected() {
        AlbumState.checkState(new AlbumState.AlbumStateListener() {
            @Override
            public void onReady() {
                deleteSelected();
            }
        });
    }

    /**
     * Leaves selection mode and clears each item's selected flag, then passes the selection as an
     * array to BackupManager.deleteMedia. The set is cleared only after the array has been built.
     */
    public void deleteSelected() {
        selectMode = false;
        setSelectMenuVisible(false);
        refreshVisibleItems();
        for (MediaBean mediaBean : selectedMedia) {
            mediaBean.setSelected(false);
        }
        BackupManager.deleteMedia(getActivity(), (selectedMedia.toArray(new MediaBean[]{})));
        photoAdapter.notifyItemRangeChanged(0, mediaList.size());
        selectedMedia.clear();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void onClickView(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * selectActivity is assigned here, and later calls to it in this class assume the host is a
     * BaseSelectActivity.
     */
    @Override
    protected void initViews() {
        if (getActivity() instanceof BaseSelectActivity) {
            selectActivity = ((BaseSelectActivity)getActivity());
        }
        selectActivity.setListener(new BaseSelectActivity.SelectCallback() {
            @Override
            public void selectAll(boolean isSelectAll) {
                // Deselect-all clears flags, redraws, resets the count and label, then clears the
                // set; selectAll(false) already cleared it and reported a count of zero.
                if (!isSelectAll) {
                    //全部取消选择
                    PhotoFragment.this.selectAll(false);
                    refreshVisibleItems();
                    photoAdapter.notifyItemRangeChanged(0, mediaList.size());
                    selectActivity.showSelectedCount(0);
                    selectActivity.updateSelectAllText(false);
                    selectedMedia.clear();
                } else {
                    //全选
                    PhotoFragment.this.selectAll(true);
                    refreshVisibleItems();
                    photoAdapter.notifyItemRangeChanged(0, mediaList.size());
                    selectActivity.updateSelectAllText(true);
                }
                stickyDecoration.clearHeaderCache();
            }


            @Override
            public void onCancelSelectMode() {
                resetSelection();
            }

        });
    }

    /**
     * Fully leaves selection mode: clears flags and the set, redraws headers and items, and turns
     * off hiding of backed-up items so the next header click starts over.
     */
    private void resetSelection() {
        selectMode = false;
        setSelectMenuVisible(false);
        selectAll(false);
        refreshVisibleItems();
        photoAdapter.notifyItemRangeChanged(0, mediaList.size());
        stickyDecoration.clearHeaderCache();
        selectedMedia.clear();
        photoAdapter.setHideBackedUp(false);
    }

    public boolean isAllSelected() {
        // Compares counts only, so it is true whenever the number of selected items equals the
        // list length.
        return selectedMedia.size() == mediaList.size();
    }


    private void updateSelectAllState() {
        if (isAllSelected()) {
            selectActivity.updateSelectAllText(true);
        } else {
            selectActivity.updateSelectAllText(false);
        }
    }

    /**
     * In select-all mode backed-up items are skipped while the adapter hides them, so they never
     * enter selectedMedia. Deselect clears every flag and empties the set. Either way the activity
     * gets the new count.
     */
    private void selectAll(boolean selectAll) {
        for (int i = 0; i < mediaList.size(); i++) {
            MediaBean mediaBean = mediaList.get(i);
            if (selectAll) {
                //全选
                //已备份的图片隐藏时不选中
                if (photoAdapter.isHideBackedUp() && mediaBean.backedUp()) {
                    continue;
                }
                mediaBean.setSelected(true);
                selectedMedia.add(mediaBean);
            } else {
                mediaList.get(i).setSelected(false);
            }
        }
        if (!selectAll) {
            selectedMedia.clear();
        }
        selectActivity.showSelectedCount(selectedMedia.size());
    }

    /**
     * Applies value to one date group, from the decoration's group start to group end inclusive,
     * capped at the list size. Backed-up items are skipped while hidden, so they are neither added
     * nor removed.
     */
    private void setRangeSelected(int pos, boolean value) {
        int headerPos = stickyDecoration.getGroupStart(pos, photoAdapter.getItemCount());
        int footerPos = stickyDecoration.getGroupEnd(pos, photoAdapter.getItemCount());
        for (int i = headerPos; i < mediaList.size() && i <= footerPos; i++) {
            MediaBean mediaBean = mediaList.get(i);
            if (mediaBean.backedUp() && photoAdapter.isHideBackedUp()) {
                continue;
            }
            if (value) {
                mediaBean.setSelected(true);
                selectedMedia.add(mediaBean);
            } else {
                mediaBean.setSelected(false);
                selectedMedia.remove(mediaBean);
            }
        }
    }

    /**
     * True when every item in the group is selected. When backed-up items are hidden, only items
     * not backed up are checked, so a group of two backed-up items and one selected item not
     * backed up counts as selected.
     */
    private boolean isRangeSelected(int pos) {
        int headerPos = stickyDecoration.getGroupStart(pos, photoAdapter.getItemCount());
        int footerPos = stickyDecoration.getGroupEnd(pos, photoAdapter.getItemCount());
        boolean result = true;
        for (int i = headerPos; i < footerPos + 1; i++) {
            //隐藏已备份时只看未备份的
            if (photoAdapter.isHideBackedUp()) {
                if (!mediaList.get(i).backedUp() && !mediaList.get(i).getSelected())
                    return false;
                else continue;
            }
            if (!mediaList.get(i).getSelected()) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * True only when every item from group start to group end is backed up; used to hide the
     * header button when hidden backed-up items would leave nothing to select.
     */
    private boolean isRangeBackedUp(int pos) {
        int headerPos = stickyDecoration.getGroupStart(pos, photoAdapter.getItemCount());
        int footerPos = stickyDecoration.getGroupEnd(pos, photoAdapter.getItemCount());
        boolean result = true;
        for (int i = headerPos; i < footerPos + 1; i++) {
            if (!mediaList.get(i).backedUp()) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Walks the groups on screen once each. updateHeaderButton handles the group, i jumps to that
     * group's end, and the loop's i++ moves to the next group's start. With positions 0 to 10
     * visible and groups 0–3, 4–9 and 10–15, groups 0, 4 and 10 are updated and the loop stops at
     * i=16. A group end of -1 stops the walk.
     */
    private void refreshVisibleItems() {

        LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        int last = layoutManager.findLastVisibleItemPosition() + 1;
        for (int i = layoutManager.findFirstVisibleItemPosition(); i <= last; i++) {
            updateHeaderButton(i);
            i = stickyDecoration.getGroupEnd(i, photoAdapter.getItemCount());
            if (i == -1) break;
        }
    }

    /**
     * pos is first moved to its group start, because the decoration keys header views by that
     * position. With no header view stored for the group, nothing is changed.
     */
    private void updateHeaderButton(int pos) {
        pos = stickyDecoration.getGroupStart(pos, photoAdapter.getItemCount());
        View header = stickyDecoration.getHeaderView(pos);
        if (header != null) {
            TextView btnBackup = (TextView)header.findViewById(com.valdavel.photoalbum.R.id.tv_backup);

            // While backed-up items are hidden and the whole group is backed up, the button is
            // hidden and the decoration is not refreshed.
            if (photoAdapter.isHideBackedUp() && isRangeBackedUp(pos)) {
                btnBackup.setVisibility(View.GONE);
            } else {

                // The label is "cancel" (取消) when the group is fully selected and "select" (选择)
                // when it is not; outside select mode it is "backup" (备份).
                if (selectMode) {
                    if (isRangeSelected(pos)) btnBackup.setText("取消");
                    else btnBackup.setText("选择");
                } else {
                    btnBackup.setText("备份");
                }
                // The header is drawn by the decoration rather than being a child view, so the
                // decoration must rebuild it and the recycler view must redraw decorations before
                // the new label appears.
                stickyDecoration.updateHeader(pos);
                mRecyclerView.invalidateItemDecorations();
            }
        }
    }

    /**
     * Returns the trimmed label of the group's header, or "" when the decoration holds no view for
     * it; the header click handler treats "" like any label other than "cancel".
     */
    private String getHeaderButtonText(int pos) {
        pos = stickyDecoration.getGroupStart(pos, photoAdapter.getItemCount());
        View header = stickyDecoration.getHeaderView(pos);
        if (header != null) {
            TextView btnBackup = (TextView)header.findViewById(com.valdavel.photoalbum.R.id.tv_backup);
            return btnBackup.getText().toString().trim();
        } else {
            return "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every subscription registered under the host activity's class and stops scan
        // callbacks. selectMode is reset because it is static and would otherwise outlive the
        // fragment.
        ActivityCollector.getInstance().removeDisposables(getActivity().getClass());
        MediaScanner.removeListener(this);
        selectMode = false;
    }

    /**
     * When backed-up items are hidden, the containers of share and delete are hidden too, leaving
     * the other actions in the bar. The activity's select title bar follows the menu's visibility.
     */
    public void setSelectMenuVisible(boolean visible) {
        if (visible) {
            if (photoAdapter.isHideBackedUp()) {
                ((View)mIvShare.getParent()).setVisibility(View.GONE);
                ((View)mIvDelete.getParent()).setVisibility(View.GONE);
            } else {
                ((View)mIvShare.getParent()).setVisibility(View.VISIBLE);
                ((View)mIvDelete.getParent()).setVisibility(View.VISIBLE);
            }
            selectActivity.setSelectTitleBarVisible(true);
            mRlStateSelectMenuBar.setVisibility(View.VISIBLE);
        } else {
            selectActivity.setSelectTitleBarVisible(false);
            mRlStateSelectMenuBar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when the thumbnail path is empty or names a missing or empty file. The source must
     * also be an existing regular file, an image, and not already scanned by MediaScanner.
     */
    public static void compressThumb(MediaBean mediaBean) {

        if (TextUtils.isEmpty(mediaBean.getThumbPath()) || !new File(mediaBean.getThumbPath())
                .exists() || new File(mediaBean.getThumbPath()).length() == 0) {
            File file = new File(mediaBean.getFilePath());
            String path = file.getPath();
            if (file.exists() && file.isFile() && !MediaScanner.isScanned(mediaBean.getFilePath()) && FileTypeUtils.isImage(mediaBean.getFilePath())) {
                //开始压缩
                String fileId = mediaBean.getFileId();
                LogUtils.d("compressing", "开启压缩 ：" + path);
                ThumbnailCompressor thumbnailCompressor = new ThumbnailCompressor();
                // Compression runs on the calling thread; the thumbnail's size and name are read
                // from the written file and then stored with the bean in MediaBeanDao.
                thumbnailCompressor.compress(path, mediaBean.getThumbPath());
                mediaBean.setThumbSize(HashUtils.getFileSize(mediaBean.getThumbPath()));
                mediaBean.setThumbName(HashUtils.getFileName(mediaBean.getThumbPath()));
                MediaBeanDao.getInstance().putOrUpdateItem(mediaBean);
                compressingIds.remove(fileId);
                LogUtils.d("compressed", "压缩完成 ：" + path);

            }
        }
    }

    private void initRecyclerView() {
        // The grid has three columns, and the sticky decoration is attached to the same layout
        // manager so headers line up with the rows.
        WrapContentGridLayoutManager wrapGridLayoutManager = new WrapContentGridLayoutManager(getContext(), 3);

        photoAdapter = new PhotoAdapter(getContext(), mediaList, new PhotoAdapter.OnItemSelectListener() {

            @Override
            public void onItemSelectChanged(MediaBean mediaBean, boolean isChecked, int position) {

                // Both outcomes refresh the header of the item's group, so its select or cancel
                // label matches the new state.
                if (isRangeSelected(position)) {
                    updateHeaderButton(position);
                } else {
                    updateHeaderButton(position);
                }

                // The set and the activity's counter and select-all label are updated here, and
                // then only the changed cell is redrawn.
                if (isChecked) {
                    selectedMedia.add(mediaBean);
                } else {
                    selectedMedia.remove(mediaBean);
                }
                selectActivity.showSelectedCount(selectedMedia.size());

                updateSelectAllState();
                photoAdapter.notifyItemChanged(position);
            }
        });
        photoAdapter.setDateCache(dateCache);
        stickyDecoration = StickyDecoration.Builder
                .create(new StickyHeaderCallbacks() {
                    @Override
                    public String getHeaderTitle(int pos) {
                        // Negative positions are clamped to 0. On a cache miss the title is
                        // formatted from the item's time and cached under that position. A
                        // position past the end of the list returns "".
                        if (pos < 0) pos = 0;
                        String s = dateCache.get(pos, "");
                        if (TextUtils.isEmpty(s) && mediaList.size() > pos) {

                            calendar.setTime(new Date(mediaList.get(pos).getTime()));
                            s = HashUtils.formatDate(mediaList.get(pos).getTime());
                            dateCache.put(pos, s);
                            //加入缓存
                        }
                        return s;
                    }

                    @Override
                    public View getHeaderView(int pos) {
                        View view = null;
                        // Returns null for a position past the end of the list. Otherwise it
                        // inflates a new header with the formatted date and the same button rules
                        // as updateHeaderButton.
                        if (mediaList.size() > pos) {
                            view = getActivity()
                                    .getLayoutInflater()
                                    .inflate(com.valdavel.photoalbum.R.layout.photoalbum_item_sticky_decoration, null, false);
                            ((TextView)view.findViewById(com.valdavel.photoalbum.R.id.tv_date)).setText(HashUtils.formatDate(mediaList
                                    .get(pos)
                                    .getTime()));
                            TextView btnBackup = (TextView)view.findViewById(com.valdavel.photoalbum.R.id.tv_backup);

                            //如果图片全都备份了
                            if (selectMode && photoAdapter.isHideBackedUp() && isRangeBackedUp(pos)) {
                                btnBackup.setVisibility(View.GONE);
                            } else if (selectMode) {
                                //如果全都选择了 那么就改变状态成取消
                                if (isRangeSelected(pos)) btnBackup.setText("取消");
                                else {
                                    btnBackup.setText("选择");
                                }
                            } else {
                                btnBackup.setText("备份");
                            }
                        }
                        return view;
                    }
                })
                .setHeaderHeight(DensityUtils.dp2px(getContext(), 46.0F))
                .setHeaderBackground(Color.parseColor("#FFFFFF"))
                .setHeaderTextColor(Color.parseColor("#FFFFFF"))
                .setDividerHeight(DensityUtils.dp2px(getContext(), 2.0F))
                .setShowDivider(true)
                .setClickable(true)
                .setHeaderClickListener(new StickyHeaderClickListener() {
                    @Override
                    public void onHeaderClick(int pos, int viewId) {
                        // Only clicks on the header's button act. The first click outside select
                        // mode hides backed-up items and redraws headers before selectMode is set,
                        // so the groups are drawn with their backup labels.
                        if (viewId == com.valdavel.photoalbum.R.id.tv_backup) {
                            //点击备份  进入多选模式
                            if (!selectMode) {
                                //selectMode true时表示处于选择状态
                                photoAdapter.setHideBackedUp(true);
                                stickyDecoration.clearHeaderCache();
                                refreshVisibleItems();
                            }
                            // The group is deselected when its label currently reads "cancel" and
                            // selected otherwise, including when the label is "backup" or no view
                            // is found.
                            selectMode = true;
                            //手动控制勾选
                            if ("取消".equals(getHeaderButtonText(pos))) setRangeSelected(pos, false);
                            else setRangeSelected(pos, true);

                            // After toggling the group, its header, the count, all cells, the
                            // select-all label and the menu are brought in line.
                            updateHeaderButton(pos);
                            selectActivity.showSelectedCount(selectedMedia.size());
                            photoAdapter.notifyItemRangeChanged(0, mediaList.size());
                            updateSelectAllState();
                            setSelectMenuVisible(true);
                        }
                    }
                })
                .build();

        // The decoration is attached and MyRecyclerView is given it through setDecoration. The
        // adapter is then set and given the recycler view back.
        stickyDecoration.attach(mRecyclerView, wrapGridLayoutManager);
        mRecyclerView.setLayoutManager(wrapGridLayoutManager);
        mRecyclerView.addItemDecoration(stickyDecoration);
        mRecyclerView.setDecoration(stickyDecoration);
        mRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setRecyclerView(mRecyclerView);

        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Change animations are off and their duration is zero, so the many notifyItemRangeChanged
        // calls redraw cells in place without a cross-fade.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
    }
}
