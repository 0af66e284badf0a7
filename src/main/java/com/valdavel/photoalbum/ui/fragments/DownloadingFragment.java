/*
 * Shows the encrypted downloads held in the shared AlbumState.downloads map: a count, a progress
 * bar, and pause/resume and cancel-all buttons. bindEvents runs once per created view. It copies
 * the map into mediaList, hands that list to AlbumState and to the adapter, and subscribes on the
 * main thread to three Rx2Bus event types. Progress events drop finished items and refresh the
 * bar, pause events refresh button labels after a network change, and delete events drop items
 * flagged as cancelled. AlbumState.downloadState is the shared switch: 1 means running and any
 * other value shows as paused.
 */
package com.valdavel.photoalbum.ui.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.basiclibrary.utils.rx.ActivityCollector;
import com.valdavel.photoalbum.BackupManager;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.R2;
import com.valdavel.photoalbum.dialog.CommonAlertDialog;
import com.valdavel.photoalbum.event.DeleteEvent;
import com.valdavel.photoalbum.event.DownloadEvent;
import com.valdavel.photoalbum.event.DownloadPauseEvent;
import com.valdavel.photoalbum.event.DownloadProcessEvent;
import com.valdavel.photoalbum.ui.adapter.MediaAdapter;
import com.valdavel.photoalbum.utils.AlbumState;
import com.valdavel.photoalbum.utils.NetWorkStateReceiver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadingFragment extends BaseFragment {
    @BindView(R2.id.rv_content)
    RecyclerView mRecyclerView;
    @BindView(R2.id.tv_backup_count)
    TextView mTvBackingUpCount;
    @BindView(R2.id.ll_tip_backing_up)
    LinearLayout mLlProcess;
    @BindView(R2.id.ll_total)
    LinearLayout mLlTotal;
    @BindView(R2.id.tv_backup)
    TextView mTvCancel;
    @BindView(R2.id.tv_process_tips)
    TextView mTvProcessTips;
    @BindView(R2.id.pb_process)
    ProgressBar mProgressBar;
    @BindView(R2.id.tv_pause)
    TextView mTvPause;
    @BindView(R2.id.rl_no_data)
    RelativeLayout mRlNoData;
    /**
     * Sum of the file sizes of the entries copied in bindEvents; it is reset there before each
     * recount.
     */
    private long totalSize;
    /**
     * The same list object goes to AlbumState.setMediaList and to MediaAdapter, and the adapter is
     * notified after every change made here.
     */
    private List<MediaBean> mediaList = Collections.synchronizedList(new ArrayList<MediaBean>());
    private MediaAdapter adapter;
    /**
     * Holds the current view's three subscriptions; clear in onDestroyView disposes them and
     * leaves the container usable when a new view binds again.
     */
    private final CompositeDisposable viewDisposables = new CompositeDisposable();

    @Override
    protected void initViews() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photoalbum_fragment_downloading;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @OnClick({R2.id.tv_backup, R2.id.tv_pause})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // Cancel path: the confirm dialog shows how many entries AlbumState.downloads holds.
        if (viewId == R.id.tv_backup) {
            //取消备份/下载
            new CommonAlertDialog.Builder(getActivity())
                    .setTitle("取消加密下载任务")
                    .setDesc(AlbumState.downloads.size() + "项内容将全部取消？")
                    .setNegativeText("取消")
                    .setTips("确定", new CommonAlertDialog.OnDialogClickListener() {
                        @Override
                        public void onClick3(View view) {
                            // 2 = paused
                            AlbumState.downloadState = 2;
                            // Each bean's file state is set while the map still holds it, because
                            // once the map is cleared the beans can no longer be reached from
                            // here.
                            mediaList.clear();
                            adapter.notifyDataSetChanged();
                            mLlProcess.setVisibility(View.GONE);
                            mLlTotal.setVisibility(View.GONE);
                            for (String key : AlbumState.downloads.keySet()) {
                                MediaBean bean = AlbumState.downloads.get(key);
                                bean.setFileState(51);
                            }
                            AlbumState.downloadedBytes = 0;
                            AlbumState.totalBytes = 0;
                            AlbumState.pendingKeys.clear();
                            AlbumState.downloads.clear();
                            Rx2Bus.getInstance().post(new DownloadEvent(null));
                            mRlNoData.setVisibility(View.VISIBLE);
                        }
                    }).build()
                    .show();
        } else if (viewId == R.id.tv_pause) {
            // state 1 = running
            if (TextUtils.isEmpty(AmountFormatter2.getNetworkType()) && AlbumState.downloadState != 1) {
                // Only resuming is refused without a network type; a running download can still be
                // paused offline.
                Toast.makeText(getContext(), "网络已断开，请检查", Toast.LENGTH_SHORT).show();
                return;
            }
            // Pausing marks every bean with state 119 and the cancel flag, sets the shared state
            // to 2 and posts a pause event. The delete handler below also removes beans that carry
            // this cancel flag.
            if (AlbumState.downloadState == 1) {
                for (String key : AlbumState.downloads.keySet()) {
                    MediaBean bean = AlbumState.downloads.get(key);
                    bean.setState(119);
                    bean.setCancelDownload(true);
                }
                AlbumState.downloadState = 2;
                Rx2Bus.getInstance().post(new DownloadPauseEvent(true, false));
            } else {
                // Resume on a mobile network (a non-empty type other than "WIFI") while the
                // backup_without_wifi setting is off asks first, and resumes only if the callback
                // reports true. On WIFI, or with the setting on, it resumes at once.
                if (!TextUtils.isEmpty(AmountFormatter2.getNetworkType()) && !"WIFI".equals(AmountFormatter2.getNetworkType()) && !ConfigCenter.getInstance().getConfig("backup_without_wifi").getBoolean() && AlbumState.downloadState != 1) {
                    NetWorkStateReceiver.showMobileNetworkDialog(new NetWorkStateReceiver.DialogCallback() {
                        @Override
                        public void onResult(boolean startBackup) {
                            if (startBackup)
                                resumeDownload();
                        }
                    });
                } else {
                    resumeDownload();
                }
            }
            // Labels come from AlbumState.downloadState right away, so when the mobile-network
            // dialog is open they are set before the user answers.
            updateButtons();
        }
    }

    @Override
    protected void bindEvents() {
        // The list and total are rebuilt from the map each time a view binds, so nothing is
        // counted twice when the view is recreated.
        mediaList.clear();
        totalSize = 0;
        for (String key : AlbumState.downloads.keySet()) {
            MediaBean bean = AlbumState.downloads.get(key);
            totalSize += bean.getFileSize();
            mediaList.add(bean);
        }
        AlbumState.setMediaList(mediaList);
        updateProgressView();
        updateButtons();

        if (mediaList.size() == 0) {
            mRlNoData.setVisibility(View.VISIBLE);
        } else {
            mRlNoData.setVisibility(View.GONE);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // adapter is stored by the assignment inside the call; the click handler and the
        // subscriptions below use it, and they start only after this line.
        mRecyclerView.setAdapter(adapter = new MediaAdapter(getContext(), mediaList, R.layout.photoalbum_item_backing_up));
        Disposable processDisposable = Rx2Bus.getInstance().toObservable(DownloadProcessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownloadProcessEvent>() {
                    @Override
                    public void accept(DownloadProcessEvent event) {
                        MediaBean data = event.getData();
                        // Counts as finished only when the percent equals 100. Example: 100 gives
                        // 1.0, so the item is removed; 99 gives 0.99, so only the bar refreshes. A
                        // finished item that is not the last leaves the count and bar unchanged
                        // until the next progress event.
                        if (event.getPercent() * 1.0 / 100.0d == 1.0) {
                            // Removes the entry that MediaBean.equals matches; if nothing matches,
                            // the list stays as it was.
                            mediaList.remove(data);
                            // When the last item finishes, the panels hide, the empty view shows
                            // and state becomes 2. The adapter is notified before the early return.
                            if (mediaList.size() == 0) {
                                mLlProcess.setVisibility(View.GONE);
                                mLlTotal.setVisibility(View.GONE);
                                mRlNoData.setVisibility(View.VISIBLE);
                                AlbumState.downloadState = 2;
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        } else {
                            updateProgressView();
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
        Disposable pauseDisposable = Rx2Bus.getInstance().toObservable(DownloadPauseEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownloadPauseEvent>() {
                    @Override
                    public void accept(DownloadPauseEvent event) {
                        // Other pause events, and any pause event while the list is empty, leave
                        // the labels as they are.
                        if (mediaList.size() > 0) {
                            if (event.isNetChange()) {
                                updateButtons();
                            }
                        }
                    }
                });
        Disposable deleteDisposable = Rx2Bus.getInstance().toObservable(DeleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeleteEvent>() {
                    @Override
                    public void accept(DeleteEvent event) {
                        if (mediaList.size() > 0) {
                            // Matches are collected first and removed afterwards, so the list is
                            // not changed while the loop walks it.
                            List<MediaBean> mediaCancelList = new ArrayList<>();
                            for (MediaBean bean : mediaList) {
                                if (bean.isCancelDownload()) mediaCancelList.add(bean);
                            }
                            mediaList.removeAll(mediaCancelList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        // Also registered with ActivityCollector under the host activity's class; getActivity() is
        // non-null here because the view is already created.
        ActivityCollector.getInstance().addDisposable(getActivity().getClass(), processDisposable);
        ActivityCollector.getInstance().addDisposable(getActivity().getClass(), pauseDisposable);
        ActivityCollector.getInstance().addDisposable(getActivity().getClass(), deleteDisposable);
        viewDisposables.addAll(processDisposable, pauseDisposable, deleteDisposable);
    }

    @Override
    public void onDestroyView() {
        // Disposed before the view goes away, so no handler touches views of a destroyed layout.
        viewDisposables.clear();
        super.onDestroyView();
    }

    public void resumeDownload() {
        // Passes a snapshot array of the entries the list holds now.
        BackupManager.startBackup(mediaList.toArray(new MediaBean[0]));
    }

    private void updateButtons() {
        // Any value other than 1, including 0, shows the paused text and the resume label.
        if (AlbumState.downloadState != 1) {
            mTvProcessTips.setText("下载已暂停");
            mTvPause.setText("继续");
        } else {
            mTvProcessTips.setText("正在加密下载...");
            mTvPause.setText("暂停");
        }
    }

    private void updateProgressView() {
        // Visibility follows the size of the shared map, while the count text uses mediaList, so
        // the two can differ once items finish.
        if (AlbumState.downloads.size() == 0) {
            mLlProcess.setVisibility(View.GONE);
            mLlTotal.setVisibility(View.GONE);
        } else {
            mTvBackingUpCount.setText(getActivity().getResources().getString(R.string.photoalbum_download_count, mediaList.size()));
            mLlTotal.setVisibility(View.VISIBLE);
            mLlProcess.setVisibility(View.VISIBLE);
            // A zero total skips the division and leaves the bar where it was.
            if (AlbumState.totalBytes != 0) {
                // Example: totalBytes 200 and downloadedBytes 150 give 150 / 200 * 100 = 75.
                double downloadedSize = AlbumState.downloadedBytes;
                mProgressBar.setProgress((int) (downloadedSize * 1.0d / (double) AlbumState.totalBytes * 100));
            }
        }
    }
}
