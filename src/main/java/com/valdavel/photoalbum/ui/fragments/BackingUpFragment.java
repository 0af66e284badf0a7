/*
 * Shows the media waiting for or going through backup, with a progress header, and drives pause,
 * resume and cancel. bindEvents fills backingUpList from AlbumState.waitingList (source 1) or from
 * the beans in AlbumState.uploadingMap, then listens on the Rx bus for upload progress and pause
 * events. Clicks change the shared AlbumState fields and post UploadEvent, and startUpload hands
 * the list to BackupManager. refreshProgressView and refreshTotalView decide which header parts
 * are visible from uploadState, the list size and the backup_without_wifi setting.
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

import com.valdavel.analysis.Analytics;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.rx.ActivityCollector;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.photoalbum.BackupManager;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.R2;
import com.valdavel.photoalbum.dialog.CommonAlertDialog;
import com.valdavel.photoalbum.event.UploadEvent;
import com.valdavel.photoalbum.event.UploadPauseEvent;
import com.valdavel.photoalbum.event.UploadProcessEvent;
import com.valdavel.photoalbum.ui.adapter.BackingUpAdapter;
import com.valdavel.photoalbum.utils.AlbumState;
import com.valdavel.photoalbum.utils.NetWorkStateReceiver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BackingUpFragment extends BaseFragment {


    @BindView(R2.id.rv_content)
    RecyclerView mRecyclerView;
    @BindView(R2.id.ll_total)
    LinearLayout mLlTotal;
    @BindView(R2.id.ll_process)
    LinearLayout mLlProcess;
    @BindView(R2.id.tv_backing_up_count)
    TextView     mTvBackingUpCount;
    @BindView(R2.id.tv_tips)
    TextView     mTvTips;
    @BindView(R2.id.tv_cancel)
    TextView     mTvCancel;
    @BindView(R2.id.tv_pause)
    TextView     mTvPause;
    @BindView(R2.id.progress)
    ProgressBar  mProgressBar;
    @BindView(R2.id.rl_net_status)
    RelativeLayout mRlNetStatus;
    @BindView(R2.id.tv_start_4g)
    TextView mTvStart4G;
    private BackingUpAdapter       adapter;
    /**
     * BackingUpAdapter shows this same list, so removals made here appear after
     * notifyDataSetChanged.
     */
    private List<MediaBean> backingUpList = Collections.synchronizedList(new ArrayList<>());
    @BindView(R2.id.rl_no_data)
    RelativeLayout mRlNoData;
    /**
     * Read from the "source" argument. 1 means the list comes from AlbumState.waitingList; any
     * other value, including 0 when there are no arguments, means it comes from uploadingMap.
     */
    private int sourceType;

    @Override
    protected int getLayoutId() {
        return R.layout.photoalbum_fragment_backing_up;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }


    /**
     * Dispatches by view id: cancel asks for confirmation, pause either pauses or starts the
     * upload depending on uploadState, and open turns on backup_without_wifi and starts once
     * AlbumState is ready.
     */
    @OnClick({R2.id.tv_cancel, R2.id.tv_pause,R2.id.tv_open})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_cancel) {
            Analytics.onEvent(new HashMap(), "com.valdavel.dit.YXC_progress_back_up_cancel");
            new CommonAlertDialog.Builder(getContext())
                    .setTitle("取消加密备份任务")
                    .setDesc(backingUpList.size() + "项内容将全部取消？")
                    .setNegativeLabel("取消")
                    .setTips("确定", new CommonAlertDialog.OnDialogClickListener() {
                        @Override
                        public void onClick3(View v) {
                            // Every bean in uploadingMap gets its state set before the map is
                            // cleared, because after clearing the beans can no longer be reached
                            // through it; UploadEvent is posted between clearing the map and
                            // clearing uploadTasks.
                            backingUpList.clear();
                            AlbumState.waitingList.clear();
                            AlbumState.uploadState = 2;
                            adapter.notifyDataSetChanged();
                            mLlProcess.setVisibility(View.GONE);
                            mLlTotal.setVisibility(View.GONE);
                            for (String key : AlbumState.uploadingMap.keySet()) {
                                MediaBean bean = AlbumState.uploadingMap.get(key);
                                bean.setState(51);
                            }
                            AlbumState.uploadingMap.clear();
                            Rx2Bus.getInstance().post(new UploadEvent());
                            AlbumState.uploadTasks.clear();
                            mRlNoData.setVisibility(View.VISIBLE);
                        }
                    }).build().show();
        } else if (i == R.id.tv_pause) {
            Analytics.onEvent(new HashMap(), "com.valdavel.dit.YXC_progress_back_up_pause");
            // With no network type and uploadState other than 1, the press only shows a toast. In
            // state 1 the press always pauses, even when offline.
            if (TextUtils.isEmpty(AmountFormatter2.getNetworkType()) && AlbumState.uploadState != 1) {
                Toast.makeText(getContext(), "网络已断开，请检查", Toast.LENGTH_SHORT).show();
                return;
            }
            // Pausing posts UploadEvent once before and once after it sets uploadState to 2 and
            // flags every uploadingMap bean with state 68 and cancelUpload.
            if (AlbumState.uploadState == 1) { // 暂停
                Rx2Bus.getInstance().post(new UploadEvent());
                AlbumState.uploadState = 2;
                for (String key : AlbumState.uploadingMap.keySet()) {
                    MediaBean bean = AlbumState.uploadingMap.get(key);
                    bean.setState(68);
                    bean.setCancelUpload(true);
                }
                Rx2Bus.getInstance().post(new UploadEvent());
                refreshProgressView();
                return;
            }
            // On a non-WIFI connection with backup_without_wifi off, starting waits for the mobile
            // network dialog and calls startUpload only when its result is true. On WIFI, or with
            // the setting on, upload starts at once.
            if (!TextUtils.isEmpty(AmountFormatter2.getNetworkType()) && !"WIFI".equals(AmountFormatter2.getNetworkType())) {
                if(!ConfigCenter.getInstance().get("backup_without_wifi").getBoolean()){
                    if (AlbumState.uploadState != 1) {
                        NetWorkStateReceiver.showMobileNetworkDialog(new NetWorkStateReceiver.DialogCallback() {
                            @Override
                            public void onResult(boolean go) {
                                if (go) {
                                    startUpload();
                                    refreshProgressView();
                                }
                            }
                        });
                        return;
                    }
                }
            }
            startUpload();
            refreshProgressView();
        }else if(i == R.id.tv_open){
            // Saves backup_without_wifi as true, which stops the refresh methods from showing the
            // network bar in uploadState 3, and defers startUpload until AlbumState reports ready.
            mLlProcess.setVisibility(View.VISIBLE);
            mRlNetStatus.setVisibility(View.GONE);
            ConfigCenter.getInstance().put(new ConfigBean("backup_without_wifi",true));
            AlbumState.runWhenReady(new AlbumState.AlbumStateListener() {
                @Override
                public void onReady() {
                    startUpload();
                    refreshProgressView();
                }
            });
        }
    }

    /**
     * Does nothing for an empty list. For source 1 the items are first removed from
     * AlbumState.waitingList, so they no longer count as waiting, and BackupManager receives an
     * array snapshot of the list.
     */
    public void startUpload() {
        if (backingUpList.size() > 0) {
            if (sourceType == 1) {
                AlbumState.waitingList.removeAll(backingUpList);
            }
            BackupManager.startBackup(getActivity(), backingUpList.toArray(new MediaBean[0]));
        }
    }

    @Override
    protected void bindEvents() {
        // Without arguments, sourceType stays 0 and the list is built from uploadingMap.
        if (getArguments() != null) {
            sourceType = getArguments().getInt("source");
        }
        if (sourceType == 1) {
            backingUpList.addAll(AlbumState.waitingList);
            // Loading from the waiting list sets uploadState to 2, so the header starts with the
            // paused text and the resume label until the user starts the upload.
            AlbumState.uploadState = 2;
        } else {
            for (String key : AlbumState.uploadingMap.keySet()) {
                MediaBean bean = AlbumState.uploadingMap.get(key);
                backingUpList.add(bean);
            }
        }
        AlbumState.prepareList(backingUpList);
        refreshProgressView();
        refreshTotalView();
        if (backingUpList.size() == 0) {
            mRlNoData.setVisibility(View.VISIBLE);
        } else {
            mRlNoData.setVisibility(View.GONE);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new BackingUpAdapter(getContext(), backingUpList, R.layout.photoalbum_item_backing_up);
        mRecyclerView.setAdapter(adapter);

        // Progress events are handled on the main thread and ignored if they carry no bean. A
        // percent equal to 1 removes the bean from the list, and an emptied list hides the header
        // and shows the empty view. Any other percent only refreshes the totals.
        Disposable mRxSubscription = Rx2Bus.getInstance().toObservable(UploadProcessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleProcess((UploadProcessEvent) o);

                    }

                    public void handleProcess(UploadProcessEvent event) {
                        MediaBean bean = event.getData();
                        if (bean != null) {
                            if (event.getPercent() == 1) {
                                backingUpList.remove(bean);
                                refreshTotalView();
                                if (backingUpList.size() == 0) {
                                    mLlProcess.setVisibility(View.GONE);
                                    mLlTotal.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                    mRlNoData.setVisibility(View.VISIBLE);
                                    return;
                                }
                            } else {
                                LogUtils.log("process", "文件:" + bean.getFileName() + ",进度：" + event.getPercent());
                                refreshTotalView();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

        // Pause events matter only while items remain, and only those flagged as a network change
        // refresh the progress header.
        Disposable mRxSubscription2 = Rx2Bus.getInstance().toObservable(UploadPauseEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handlePause((UploadPauseEvent) o);
                    }

                    public void handlePause(UploadPauseEvent event) {
                        if (backingUpList.size() > 0) {
                            if (event.isNetChange()) {
                                refreshProgressView();
                            }
                        }
                    }
                });
        // Both subscriptions are stored under the activity class and disposed through
        // ActivityCollector in onDestroy.
        ActivityCollector.getInstance().add(getActivity().getClass(), mRxSubscription);
        ActivityCollector.getInstance().add(getActivity().getClass(), mRxSubscription2);
    }

    /**
     * 刷新进度布局（网络条件允许的情况下）
     */
    private void refreshProgressView() {
        // Checks in order: an empty list hides the progress row and the network bar; uploadState 3
        // with backup_without_wifi off shows the network bar instead; otherwise the progress row
        // shows the running text and pause label in uploadState 1, or the paused text and resume
        // label in any other state.
        if(backingUpList.size() == 0){
            mLlProcess.setVisibility(View.GONE);
            mRlNetStatus.setVisibility(View.GONE);
            return;
        }

        if (AlbumState.uploadState == 3 && !ConfigCenter.getInstance().get("backup_without_wifi").getBoolean()) {
            mLlProcess.setVisibility(View.GONE);
            mRlNetStatus.setVisibility(View.VISIBLE);
            return;
        }

        mLlProcess.setVisibility(View.VISIBLE);
        mRlNetStatus.setVisibility(View.GONE);
        if (AlbumState.uploadState != 1) { // 暂停
            mTvTips.setText("已暂停备份");
            mTvPause.setText("继续");
        } else {
            mTvTips.setText("正在加密备份...");
            mTvPause.setText("暂停");
        }
    }

    /**
     * 刷新顶部动态备份数
     */
    private void refreshTotalView() {
        // Emptiness is judged by uploadingMap for other sources and by backingUpList for source 1.
        if ((sourceType != 1 && AlbumState.uploadingMap.size() == 0) ||(sourceType == 1 && backingUpList.size() == 0)) {
            mLlProcess.setVisibility(View.GONE);
            mLlTotal.setVisibility(View.GONE);
            return;
        }
        // In uploadState 3 the count is not updated. The progress row gives way to the network bar
        // only when backup_without_wifi is off; with it on, nothing changes here.
        if(AlbumState.uploadState == 3 ){
            if(!ConfigCenter.getInstance().get("backup_without_wifi").getBoolean()){
                mLlProcess.setVisibility(View.GONE);
                mRlNetStatus.setVisibility(View.VISIBLE);
            }
        }else {
            mTvBackingUpCount.setText(getActivity().getResources().getString(R.string.photoalbum_backup_count,backingUpList.size()));
            mLlTotal.setVisibility(View.VISIBLE);
            mLlProcess.setVisibility(View.VISIBLE);
            // Progress is the finished share of the total size: totalSize 200 with remainingSize
            // 50 gives 150 / 200 * 100 = 75. finishedCount is a double so the division is not
            // truncated, and a zero totalSize leaves the bar unchanged.
            if (AlbumState.totalSize != 0) {
                double finishedCount = AlbumState.totalSize - AlbumState.remainingSize;
                mProgressBar.setProgress((int) (finishedCount / AlbumState.totalSize * 100));
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes everything ActivityCollector holds under this activity's class, not only this
        // fragment's two subscriptions.
        ActivityCollector.getInstance().dispose(getActivity().getClass());
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }
    /**
     * 没用
     */
    private void refreshItem(MediaBean mediaBean) {
        int pos = backingUpList.indexOf(mediaBean);
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int start = manager.findFirstVisibleItemPosition();
        int end = manager.findLastVisibleItemPosition();
        if (pos >= start && pos <= end) {
            adapter.notifyItemRangeChanged(start, end - start + 1);
        }
    }

}
