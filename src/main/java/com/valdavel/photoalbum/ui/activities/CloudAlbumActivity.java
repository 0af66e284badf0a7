/*
 * Shows the user's cloud-stored photos and videos in a three-column grid grouped under sticky date
 * headers, loads further pages from the server as the list scrolls, and lets the user select items
 * to share, download or delete. Adapter position 0 is a header row, so each item position maps to
 * mediaList index position - 1, and the sticky decoration, click handlers and selection helpers
 * all rely on that offset. Selection is kept in two places at once: each MediaBean's selected flag
 * and the selectedItems set. The static selectMode flag switches the title and menu bars, and the
 * load-more listener is detached while it is on. Event-bus subscriptions made in initView keep the
 * list and cloudCount, the server paging offset, current when files change elsewhere, and
 * onDestroy releases them.
 */
package com.valdavel.photoalbum.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.rx.ActivityCollector;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.photoalbum.BackupManager;
import com.valdavel.photoalbum.CloudApi;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.R2;
import com.valdavel.photoalbum.callback.ResultCallback;
import com.valdavel.photoalbum.beans.StorageMediaBean;
import com.valdavel.photoalbum.dialog.CommonAlertDialog;
import com.valdavel.photoalbum.event.CloudSpaceChangeEvent;
import com.valdavel.photoalbum.event.DeleteEvent;
import com.valdavel.photoalbum.event.DownloadEvent;
import com.valdavel.photoalbum.event.DownloadItemChangeEvent;
import com.valdavel.photoalbum.event.DownloadPauseEvent;
import com.valdavel.photoalbum.event.RecyclerBinDataChangeEvent;
import com.valdavel.photoalbum.http.callback.HttpCallback;
import com.valdavel.photoalbum.http.exception.NetException;
import com.valdavel.photoalbum.ui.LoadMoreRecyclerView;
import com.valdavel.photoalbum.ui.WrapContentGridLayoutManager;
import com.valdavel.photoalbum.ui.adapter.CloudAdapter;
import com.valdavel.photoalbum.ui.adapter.base.BaseRecycleAdapter;
import com.valdavel.photoalbum.ui.decoration.StickyDecoration;
import com.valdavel.photoalbum.ui.decoration.StickyDecorationCallbacks;
import com.valdavel.photoalbum.utils.AlbumState;
import com.valdavel.photoalbum.utils.FileTypeUtils;
import com.valdavel.photoalbum.utils.HashUtils;
import com.valdavel.photoalbum.utils.ActivityUtils;
import com.valdavel.photoalbum.utils.AlbumLoader;
import com.valdavel.photoalbum.utils.MediaBeanConverter;
import com.valdavel.photoalbum.utils.MediaScanner;
import com.valdavel.photoalbum.utils.ShareContent;
import com.valdavel.photoalbum.utils.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CloudAlbumActivity extends BaseActivity {
    @BindView(R2.id.iv_cancel)
    ImageView mIvCloseSelectMode;
    @BindView(R2.id.tv_all)
    TextView mTvSelectAll;
    @BindView(R2.id.fl_all_parent)
    FrameLayout mFlAllParent;
    @BindView(R2.id.tv_select_title)
    TextView mTvSelectTitle;
    @BindView(R2.id.fl_cancel_parent)
    FrameLayout mFlCancelParent;
    @BindView(R2.id.rl_select_title_bar)
    RelativeLayout mRlSelectTitleBar;
    @BindView(R2.id.iv_share)
    ImageView mIvShare;
    @BindView(R2.id.tv_more)
    TextView mTvMore;
    @BindView(R2.id.btn_back_up)
    Button mBackUp;
    @BindView(R2.id.fl_more_parent)
    FrameLayout mFlMoreParent;
    @BindView(R2.id.rl_menu_bar)
    RelativeLayout mRlMenuBar;
    @BindView(R2.id.recyclerView)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R2.id.rl_title_bar)
    RelativeLayout mRlTitleBar;
    @BindView(R2.id.iv_download)
    ImageView mIvDownload;
    @BindView(R2.id.fl_share_parent)
    FrameLayout mFlShareParent;
    @BindView(R2.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R2.id.fl_delete)
    FrameLayout mFlDelete;
    @BindView(R2.id.rl_no_data)
    RelativeLayout mRlNoData;
    @BindView(R2.id.iv_back)
    ImageView mFlBack;
    @BindView(R2.id.fl_back_parent)
    FrameLayout mFlBackParent;
    /**
     * Built in initAdapter; it caches header views, so every code path that changes selection or
     * list contents calls clearCache or refreshGroup so headers are redrawn with the right label.
     */
    StickyDecoration stickyDecoration;
    /**
     * Static, so the value is readable without an activity reference and is shared by every
     * instance; setSelectMode is the only writer in this class.
     */
    public static boolean selectMode;
    /**
     * Scroll distance, 70dp in pixels, after which the title bar turns from transparent to black.
     */
    private final int scrollThreshold = DensityUtils.dp2px(70.0F);
    /**
     * Running sum of vertical scroll deltas; it is never reset here, even when the list is cleared
     * and reloaded.
     */
    private int scrollOffset = 0;
    private CloudAdapter adapter;
    /**
     * Number of cloud files loaded so far, passed to CloudApi.loadFiles as the paging offset. It
     * grows by each page size and shrinks by each delete, so after two pages of 30 and a delete of
     * 5 the next request starts at 55.
     */
    public int cloudCount;
    private List<String> pendingPaths;
    private LoadMoreRecyclerView.OnLoadMoreListener loadMoreListener;
    /**
     * Selected beans; each bean's own selected flag must be set or cleared alongside this set,
     * because the header logic reads the flags and the actions read the set.
     */
    protected Set<MediaBean> selectedItems = new HashSet<>();
    /**
     * Formatted date per adapter position, filled lazily by getGroupName. Positions shift when
     * items are removed or the list reloads, so those paths clear it.
     */
    private final SparseArray<String> headerTexts = new SparseArray<>();
    /**
     * Backing list shared with the adapter and registered with AlbumState; it is appended page by
     * page in server order, and index i is shown at adapter position i + 1.
     */
    private final List<MediaBean> mediaList = new ArrayList<>();
    /**
     * Whole days the cloud recycle bin keeps deleted files, shown in the delete dialog.
     */
    private int retentionDays;

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected boolean isCountFragment() {

        return false;
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.photoalbum_activity_album_more);
    }

    @Override
    public void initView() {
        // Recolours the title bar on every scroll: it stays transparent while the list holds a
        // single adapter item or the total offset is within the threshold, and turns black past
        // it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                if (adapter.getItemCount() == 1) {
                    mRlTitleBar.setBackgroundColor(ViewUtils.getColor(R.color.transparent));
                } else if (scrollOffset <= scrollThreshold) {
                    mRlTitleBar.setBackgroundColor(ViewUtils.getColor(R.color.transparent));
                } else {
                    mRlTitleBar.setBackgroundColor(ViewUtils.getColor(R.color.black));
                }
            }
        });

        // Registers the same list instance with AlbumState, so in-place changes made here are seen
        // there and removals made through AlbumState affect this list.
        AlbumState.setCloudList(mediaList);
        initAdapter();
        loadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCloudMedia();
            }
        };
        // Loads the first page right away, before the listener is attached, starting from
        // cloudCount 0.
        loadCloudMedia();
        mRecyclerView.setOnLoadMoreLister(loadMoreListener);
        CloudApi.requestCloudSpace();


        // Deletions made elsewhere: only cloud (non-local) deletes touch this list. Header cache
        // and decoration cache are cleared because positions shift, and another page may be
        // requested if the screen now has room.
        Disposable delSubscription = Rx2Bus.getInstance().toObservable(DeleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DeleteEvent>() {
                    @Override
                    public void accept(DeleteEvent event) throws Exception {
                        if (!event.isLocal()) {
                            mediaList.removeAll(event.getData());
                            cloudCount -= event.getData().size();
                            headerTexts.clear();
                            adapter.notifyDataSetChanged();
                            stickyDecoration.clearCache();
                            if (mediaList.size() == 0) {
                                mRlNoData.setVisibility(View.VISIBLE);
                            } else {
                                mRlNoData.setVisibility(View.GONE);
                            }
                            loadMoreIfNeeded();
                        }
                    }
                });
        Disposable spaceSubscription = Rx2Bus.getInstance().toObservable(CloudSpaceChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CloudSpaceChangeEvent>() {
                    @Override
                    public void accept(CloudSpaceChangeEvent event) throws Exception {
                        // Refreshes from position 1 across all items plus one more row, leaving
                        // the header at position 0 untouched; the same range is used by the other
                        // refresh handlers.
                        adapter.notifyItemRangeChanged(1, mediaList.size()+1);
                    }
                });
        Disposable pauseSubscription = Rx2Bus.getInstance().toObservable(DownloadPauseEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DownloadPauseEvent>() {
                    @Override
                    public void accept(DownloadPauseEvent event) throws Exception {
                        adapter.notifyItemRangeChanged(1, mediaList.size()+1);
                    }
                });
        Disposable downloadSubscription = Rx2Bus.getInstance().toObservable(DownloadEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DownloadEvent>() {
                    @Override
                    public void accept(DownloadEvent event) throws Exception {
                        adapter.notifyItemRangeChanged(1, mediaList.size()+1);
                    }
                });

        Disposable recycleSubscription = Rx2Bus.getInstance().toObservable(RecyclerBinDataChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RecyclerBinDataChangeEvent>() {
                    @Override
                    public void accept(RecyclerBinDataChangeEvent event) throws Exception {
                        // A restore from the recycle bin may insert files anywhere, so the list is
                        // emptied, the offset reset to 0 and paging restarted from the top, with
                        // load-more enabled again in case an earlier empty page turned it off.
                        if (event.isResume()) {
                            mRecyclerView.scrollToPosition(0);
                            mediaList.clear();
                            stickyDecoration.clearCache();
                            headerTexts.clear();
                            adapter.notifyDataSetChanged();
                            cloudCount = 0;
                            loadCloudMedia();
                            mRecyclerView.setLoadMoreEnabled(true);
                        }
                    }
                });
        Disposable itemSubscription = Rx2Bus.getInstance().toObservable(DownloadItemChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DownloadItemChangeEvent>() {
                    @Override
                    public void accept(DownloadItemChangeEvent event) throws Exception {
                        // indexOf returns -1 when the bean is not loaded, which becomes 0 after
                        // the header offset, so the i > 0 check skips it; a found bean at index 4
                        // refreshes position 5.
                        int i = mediaList.indexOf(event.getData())+1;
                        if(i>0){
                            adapter.notifyItemChanged(i);
                        }
                    }
                });

        // Every subscription is filed under this activity's class so onDestroy can dispose them
        // together.
        ActivityCollector.getInstance().addSubscription(getActivity().getClass(), delSubscription);
        ActivityCollector.getInstance().addSubscription(getActivity().getClass(), pauseSubscription);
        ActivityCollector.getInstance().addSubscription(getActivity().getClass(), spaceSubscription);
        ActivityCollector.getInstance().addSubscription(getActivity().getClass(), downloadSubscription);
        ActivityCollector.getInstance().addSubscription(getActivity().getClass(), recycleSubscription);
        ActivityCollector.getInstance().addSubscription(getActivity().getClass(), itemSubscription);
        // The config value is in milliseconds and is divided by the int 86,400,000 ms per day; a
        // value of 2,592,000,000 gives 30, and any remainder of a partial day is dropped.
        retentionDays = (int) (ConfigCenter.getInstance().getConfig("retention_time").getLong() / (1000 * 60 * 60 * 24));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes all bus subscriptions filed under this class in initView.
        ActivityCollector.getInstance().unSubscribe(CloudAlbumActivity.class);
    }

    @OnClick({R2.id.tv_more, R2.id.iv_cancel, R2.id.btn_back_up, R2.id.tv_all, R2.id.iv_share, R2.id.iv_delete, R2.id.iv_download, R2.id.iv_back})
    public void onViewClicked(View view) {
        // Ignores rapid repeated taps, so an action such as the delete dialog opens only once.
        if(ViewUtils.isFastClick()){
            return;
        }
        // A click arriving on a container is resolved to its first child, so the id checks below
        // only need the inner views' ids.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() > 0) {
                view = viewGroup.getChildAt(0);
            }
        }
        int id = view.getId();
        if (id == R.id.tv_more) {
            //更多管理
            MoreActivity.start(this);

        } else if (id == R.id.iv_cancel) {
            clearSelection();
        } else if (id == R.id.btn_back_up) {
            finish();
        } else if (id == R.id.tv_all) {
            // The button's own label holds the toggle state: when it reads "select all",
            // everything is selected and the label flips to "cancel", and the reverse otherwise.
            if ("全选".contentEquals(mTvSelectAll.getText())) {
                selectAll(true);
                mTvSelectAll.setText("取消");
            } else {
                selectAll(false);
                mTvSelectAll.setText("全选");
            }
            showSelectedCount(selectedItems.size());
            adapter.notifyItemRangeChanged(1, mediaList.size() + 1);
            stickyDecoration.clearCache();

        } else if (id == R.id.iv_share) {
            // Sharing accepts exactly one item: more than one or none shows a toast instead.
            if (selectedItems.size() > 1) {
                Toast.makeText(this, "仅支持一个视频或一张照片的分享哦！", Toast.LENGTH_SHORT).show();
            } else if (selectedItems.size() > 0) {
                // The set has no order, so it is copied into a list just to take its single
                // element.
                MediaBean bean = new ArrayList<>(selectedItems).get(0);
                String type = FileTypeUtils.isVideo(bean.getFileName()) ? "视频" : "图片";
                AlbumLoader.getInstance().share(this, new ShareContent(bean.getFileName(), ConfigCenter.getInstance().getConfig("user_nickname").getValue(), "给你分享了一个" + type, bean.getThumbnailUrl(), bean.getUrl()));
            } else {
                Toast.makeText(this, "请至少选择一张照片或者视频进行分享", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.iv_delete) {
            if (selectedItems.size() == 0) {
                Toast.makeText(this, "请至少选择一张照片或者视频", Toast.LENGTH_SHORT).show();
            } else {
                // Deletion only happens after the user confirms in the dialog; the description
                // embeds retentionDays computed in initView.
                CommonAlertDialog alertDialog = new CommonAlertDialog.Builder(this)
                        .setTitle("删除文件")
                        .setTips("延长回收站保留时间", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityUtils.openRetentionExtension(CloudAlbumActivity.this);
                            }
                        })
                        .setDesc(retentionDays + "天内可在云端回收站中找回已删文件")
                        .setNegativeLabel("取消")
                        .setPositive("确定删除", new CommonAlertDialog.OnDialogClickListener() {
                            @Override
                            public void onClick3(View view) {
                                deleteSelected();
                            }
                        }).build();
                alertDialog.show();
            }
        } else if (id == R.id.iv_download) {
            // The download starts only once AlbumState reports ready through onReady.
            AlbumState.checkState(new AlbumState.AlbumStateListener() {
                @Override
                public void onReady() {
                    downloadSelected();
                }
            });
        } else if (id == R.id.fl_back) {
            finish();
        }
    }


    public void clearSelection() {
        // Clears each bean's flag before emptying the set; the header group checks read the flags,
        // not the set.
        for (MediaBean bean : selectedItems) {
            bean.setSelected(false);
        }
        selectedItems.clear();
        // Restores paging, which was detached when select mode began.
        mRecyclerView.setOnLoadMoreLister(loadMoreListener);
        setSelectMode(false);
        adapter.notifyItemRangeChanged(1, mediaList.size() + 1);
        // Header views are cached by the decoration, so the cache is dropped to redraw them with
        // their "select" label.
        stickyDecoration.clearCache();
    }

    public void downloadSelected() {
        Toast.makeText(this, "已加入下载队列，下载目录为：" + BackupManager.downloadDir, Toast.LENGTH_SHORT).show();
        //加入下载队列
        final MediaBean[] beans = selectedItems.toArray(new MediaBean[0]);
        selectedItems.clear();
        ThreadManager.getBackupExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Selected flags are reset on the backup executor thread, then
                // BackupManager.download is called with the same beans.
                synchronized (selectedItems) {
                    for (MediaBean bean : beans) {
                        bean.setSelected(false);
                    }
                }
                BackupManager.download(beans);
            }
        });
        setSelectMode(false);
        mRecyclerView.setOnLoadMoreLister(loadMoreListener);
        adapter.notifyItemRangeChanged(1, mediaList.size() + 1);
        stickyDecoration.clearCache();

    }

    public boolean isAllSelected() {
        // Compares sizes only, so it is true for an empty list with nothing selected.
        return selectedItems.size() == mediaList.size();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // While selecting, Back only leaves select mode and keeps the activity open; otherwise the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && selectMode) {
            clearSelection();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    public void deleteSelected() {
        // Builds a comma-separated id list and skips beans without a file id; ids a and b give
        // "a,b," and the trailing comma is cut at its last index.
        StringBuilder fileIds = new StringBuilder();
        for (MediaBean bean : selectedItems) {
            if (!TextUtils.isEmpty(bean.getFileId())) {
                fileIds.append(bean.getFileId()).append(",");
            }
        }
        int last = fileIds.lastIndexOf(",");
        // If no bean had an id, no request is sent, yet the UI still leaves select mode below.
        if (last != -1) {
            svProgressHUD.showWithStatus("正在删除...");
            CloudApi.deleteFiles(fileIds.substring(0, last),
                    new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean success, int count) {
                            if (success) {
                                // count comes from the server result and lowers the paging offset
                                // so the next page does not skip files.
                                cloudCount -= count;
                                // Uses selectedItems as it stands when the response arrives;
                                // removeMedia then clears the selection.
                                removeMedia(selectedItems);
                                loadMoreIfNeeded();
                            } else {
                                clearSelection();
                            }
                            if (svProgressHUD != null) {
                                svProgressHUD.dismiss();
                            }
                        }
                    });
        }

        // Runs straight after the request is sent, without waiting for the response, so the bars
        // hide and paging is restored at once.
        setSelectMode(false);
        mRecyclerView.setOnLoadMoreLister(loadMoreListener);
        adapter.notifyDataSetChanged();
        stickyDecoration.clearCache();
    }

    private void updateSelectAllText() {
        if (isAllSelected()) {
            mTvSelectAll.setText("取消");
        } else {
            mTvSelectAll.setText("全选");
        }
    }

    public void removeMedia(Collection<MediaBean> selectedItems) {
        // Passes a copy because clearSelection then empties the set; the false argument is passed
        // through to AlbumState as is.
        AlbumState.removeItems(new ArrayList<>(selectedItems), false);
        clearSelection();
    }

    public void loadMoreIfNeeded() {
        // The cast requires the grid manager to be a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int begin = layoutManager.findFirstVisibleItemPosition();
        // Position 0 is the header, so a first visible position of 0 or 1 means the list is at its
        // top.
        boolean inTop = begin == 0 || begin == 1;
        // Compares the visible span with the item count less two. With 20 items and positions 0 to
        // 14 visible, 14 < 18 so a page is requested; with all 20 visible, 19 < 18 is false and
        // nothing loads.
        if (inTop && layoutManager.findLastVisibleItemPosition() - begin < adapter.getItemCount() - 2) {
            //没有滚动条,分页数据不足以填满这页
            loadCloudMedia();
        }
    }

    private void loadCloudMedia() {
        // Asks for the page that starts at cloudCount, so the offset must stay in step with what
        // mediaList holds.
        CloudApi.loadFiles(false, cloudCount, new HttpCallback<List<StorageMediaBean>>() {
            @Override
            public void onSuccess(List<StorageMediaBean> files) {
                mRecyclerView.setState(0);
                // An empty page means the server has nothing more, so load-more is turned off
                // until a recycle-bin restore turns it back on.
                if (files.size() != 0) {
                    List<MediaBean> converted = MediaBeanConverter.convert(files);
                    final List<MediaBean> videos = new ArrayList<>();
                    for (MediaBean bean : converted) {
                        // Collects videos whose thumbnail file is missing or zero bytes long, so
                        // only these get a thumbnail made.
                        if (bean.isVideo()) {
                            File file = new File(bean.getThumbPath());
                            if (!file.exists() || file.length() == 0) {
                                videos.add(bean);
                            }
                        }
                    }
                    // Thumbnails are made on the backup executor, and the refresh is posted to the
                    // main looper because adapter calls must run on the UI thread.
                    ThreadManager.getBackupExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            for (MediaBean video : videos) {
                                MediaScanner.createVideoThumbnail(video);
                            }
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    // Appends the page at once; the videos in it show their thumbnails after the
                    // background refresh.
                    mediaList.addAll(converted);
                    // Adds the raw page size, not the converted size, so the offset follows the
                    // server's count.
                    cloudCount += files.size();
                    adapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setLoadMoreEnabled(false);
                }
                updateEmptyState();
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                // Even on failure the empty view and any progress HUD from a delete are updated,
                // and the loading state is reset.
                updateEmptyState();
                mRecyclerView.setState(0);
            }
        });

    }

    private void updateEmptyState() {
        // Shows the no-data layout only when nothing is loaded, and dismisses the progress HUD
        // left open by a delete.
        if (mediaList.size() == 0) {
            mRlNoData.setVisibility(View.VISIBLE);
        }
        else {
            mRlNoData.setVisibility(View.GONE);
        }

        if(svProgressHUD!=null&& svProgressHUD.isShowing()){
            svProgressHUD.dismiss();
        }
    }

    public void initAdapter() {
        // Three columns per row; the decoration uses this manager to set spans for header rows.
        WrapContentGridLayoutManager wrapContentGridLayoutManager = new WrapContentGridLayoutManager(getContext(), 3);
        adapter = new CloudAdapter(this, mediaList, R.layout.photoalbum_item_cloud_grid_item, R.layout.photoalbum_item_header_album);
        stickyDecoration = StickyDecoration.Builder.init(new StickyDecorationCallbacks.TextProvider() {
            @Override
            public String getGroupName(int position) {
                String text;
                // Position 0 is the list header and gets no date group.
                if (position == 0) {
                    text = "";
                } else {
                    text = headerTexts.get(position, "");
                    // Formats the date of the item at position - 1 on a cache miss; the size check
                    // keeps position - 1 a valid index, so the footer position past the list gets
                    // an empty name.
                    if (TextUtils.isEmpty(text) && mediaList.size() >= position) {
                        text = HashUtils.formatDate(mediaList.get(position - 1).getTime());
                        headerTexts.put(position, text);
                    }
                }
                return text;
            }

            @Override
            public View getGroupView(int position) {
                View v = null;
                // Same index guard as getGroupName: the header and any position past the list get
                // no group view.
                if (position != 0 && mediaList.size() >= position) {
                    v = getLayoutInflater().inflate(R.layout.photoalbum_item_sticky_decoration, null, false);
                    Calendar instance = Calendar.getInstance();
                    instance.setTime(new Date(mediaList.get(position - 1).getTime()));
                    ((TextView) v.findViewById(R.id.tv_date)).setText(HashUtils.formatDate(mediaList.get(position - 1).getTime()));
                    TextView tvBackup = v.findViewById(R.id.tv_backup);
                    // The label reads "cancel" only in select mode with every item of the group
                    // selected; otherwise it reads "select".
                    if (selectMode) {
                        if (isGroupSelected(position)) {
                            tvBackup.setText("取消");
                        } else {
                            tvBackup.setText("选择");
                        }
                    } else {
                        tvBackup.setText("选择");
                    }
                }
                return v;
            }
        })
                .setGroupHeight(DensityUtils.dip2px(this, 46.0F))
                .setGroupBackground(Color.WHITE)
                .setDivideColor(Color.WHITE)
                .setDivideHeight(DensityUtils.dip2px(this, 2.0F))
                .setCacheEnable(true)
                .setSticky(true)
                .setOnGroupClickListener(new StickyDecorationCallbacks.ClickListener() {
                    @Override
                    public void onClick(int pos, int resId) {
                        // Only a tap on the header's select label acts; any other resId is
                        // ignored.
                        if (resId == R.id.tv_backup) {
                            //非选择模式进入选择模式
                            if (!selectMode) {
                                // Paging is detached for the whole select mode so new pages cannot
                                // shift positions while selections are made.
                                mRecyclerView.setOnLoadMoreLister(null);
                                setSelectMode(true);

                            }
                            //选择本组
                            if ("取消".equals(getHeaderText(pos))) {
                                setRangeSelected(pos, false);
                                refreshHeader(pos);
                            } else {
                                setRangeSelected(pos, true);
                                refreshHeader(pos);
                            }
                            showSelectedCount(selectedItems.size());
                            adapter.notifyItemRangeChanged(1, mediaList.size() + 1);
                            stickyDecoration.clearCache();
                            updateSelectAllText();
                        }
                    }
                }).build();
        // One header and one footer row, so the decoration does not treat them as dated items.
        stickyDecoration.setHeaderCount(1);
        stickyDecoration.setFooterCount(1);
        stickyDecoration.resetSpan(mRecyclerView, wrapContentGridLayoutManager);
        // Headers stick 42dp below the top, leaving room for the title bar drawn over the list.
        stickyDecoration.setStickyOffset(DensityUtils.dp2px(42.0F));
        mRecyclerView.setLayoutManager(wrapContentGridLayoutManager);
        mRecyclerView.addItemDecoration(stickyDecoration);
        // The list also receives the decoration directly, besides adding it as an item decoration.
        mRecyclerView.setDecoration(stickyDecoration);
        mRecyclerView.setAdapter(adapter);
        adapter.attachRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A plain tap adds the tapped item to the selection and starts select mode; pos -
                // 1 converts the adapter position to a list index.
                selectedItems.add(mediaList.get(pos - 1));
                //更新头部
                refreshHeader(pos);
                setSelectMode(true);
                mRecyclerView.setOnLoadMoreLister(null);
                showSelectedCount(selectedItems.size());
                adapter.notifyItemRangeChanged(1, mediaList.size() + 1);
                stickyDecoration.clearCache();
                updateSelectAllText();
            }
        });
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.getItemAnimator().setChangeDuration(0);

        adapter.setOnItemCheckListener(new CloudAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(MediaBean media, boolean selected, int position) {
                if (isGroupSelected(position)) {
                    refreshHeader(position);
                } else {
                    refreshHeader(position);
                }
                // Keeps the set in step with the check state the adapter reports, then refreshes
                // only that row.
                if (selected) {
                    selectedItems.add(media);
                } else {
                    selectedItems.remove(media);
                }
                updateSelectAllText();
                showSelectedCount(selectedItems.size());
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * True when every item in the group at currentPos has its selected flag set; a group with no
     * item positions also gives true.
     */
    private boolean isGroupSelected(int currentPos) {
        boolean allSelected = true;
        int groupFirst = stickyDecoration.getFirstInGroup(currentPos, adapter.getItemCount());
        int groupLast = stickyDecoration.getLastInGroup(currentPos, adapter.getItemCount());
        // Clamps the start to 1 so the header at position 0 never maps to index -1.
        if (groupFirst < 1) {
            groupFirst = 1;
        }
        for (int i = groupFirst; i <= groupLast; i++) {
            if (!mediaList.get(i - 1).getSelected()) {
                allSelected = false;
                break;
            }
        }
        return allSelected;
    }

    /**
     * Reads the label from the header cached for the group's first position; it returns an empty
     * string when no header view is cached.
     */
    private String getHeaderText(int pos) {
        String headerText = "";
        int c = stickyDecoration.getFirstInGroup(pos, adapter.getItemCount());
        View groupView = stickyDecoration.getGroupView(c);
        if (groupView != null) {
            headerText = ((TextView) groupView.findViewById(R.id.tv_backup)).getText().toString().trim();
        }
        return headerText;
    }

    private void setRangeSelected(int pos, boolean isSelected) {
        int groupFirst = stickyDecoration.getFirstInGroup(pos, adapter.getItemCount());
        int groupLast = stickyDecoration.getLastInGroup(pos, adapter.getItemCount());
        // Turns adapter positions into list indices and stays within the list, so group positions
        // 4 to 9 select indices 3 to 8 and a footer position is skipped.
        for (int i = Math.max(groupFirst - 1, 0); i < mediaList.size() && i <= groupLast - 1; i++) {
            MediaBean bean = mediaList.get(i);
            if (isSelected) {
                bean.setSelected(true);
                selectedItems.add(bean);
            } else {
                bean.setSelected(false);
                selectedItems.remove(bean);
            }
        }

    }

    private void selectAll(boolean isSelected) {
        // Sets every bean's flag, then fills or empties the set in one step so the two stay in
        // step.
        for (int i = 0; i < mediaList.size(); i++) {
            MediaBean bean = mediaList.get(i);
            if (isSelected) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }
        if (isSelected) {
            selectedItems.addAll(mediaList);
        } else {
            selectedItems.clear();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CloudAlbumActivity.class));
    }

    private void refreshHeader(int currentPos) {
        // Updates the cached header view in place to match the group state, then asks the
        // decoration and the RecyclerView to redraw it; nothing happens if the header is not
        // cached.
        View view = stickyDecoration.getGroupView(currentPos);
        if (view != null) {
            TextView tvBackup = view.findViewById(R.id.tv_backup);
            if (tvBackup != null) {
                if (!isGroupSelected(currentPos)) {
                    tvBackup.setText("选择");
                } else {
                    tvBackup.setText("取消");
                }
                stickyDecoration.refreshGroup(currentPos);
                mRecyclerView.invalidateItemDecorations();
            }
        }
    }

    public void showSelectedCount(int count) {
        // The count title is only set in select mode; calls outside it change nothing.
        if (selectMode) {
            mTvSelectTitle.setText("已选择" + count + "张");
        }
    }

    private void setSelectMode(boolean select) {
        // On entry the select-all label is reset to "select all" and the selection title and menu
        // bars appear; on exit both bars are hidden.
        selectMode = select;
        if (select) {
            mTvSelectAll.setText("全选");
            mRlSelectTitleBar.setVisibility(View.VISIBLE);
            mRlMenuBar.setVisibility(View.VISIBLE);
        } else {
            mRlSelectTitleBar.setVisibility(View.GONE);
            mRlMenuBar.setVisibility(View.GONE);
        }
    }


}
