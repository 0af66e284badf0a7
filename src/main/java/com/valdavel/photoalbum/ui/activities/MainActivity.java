/*
 * Runs the album main screen. It first makes sure read-storage permission is granted, then builds
 * the tabbed pager and starts scanning device media. initMediaCache fills the static mediaList and
 * AlbumState.mediaIndex from the local database, scans media on a background thread and then calls
 * loadMediaPage. loadMediaPage pages server media 1000 items at a time, marks each local item by
 * whether its file id exists on the server, saves the result and refreshes the photo tab. After
 * the last page it starts syncThread. That thread waits on a lock/condition pair for three
 * countdowns, sets AlbumState.syncComplete and, if auto backup is enabled, schedules a backup.
 * Select mode is driven through the listener callbacks and the title bar, which also turn pager
 * swiping on and off.
 */
package com.valdavel.photoalbum.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.app.AppActivityTracker;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.rx.ActivityCollector;
import com.valdavel.analysis.Analytics;
import com.valdavel.dit.R;
import com.valdavel.photoalbum.beans.MemberBenefitBean;
import com.valdavel.photoalbum.beans.StorageMediaBean;
import com.valdavel.photoalbum.BackupManager;
import com.valdavel.photoalbum.CloudApi;
import com.valdavel.photoalbum.database.MediaBeanDao;
import com.valdavel.photoalbum.dialog.CommonAlertDialog;
import com.valdavel.photoalbum.http.callback.HttpCallback;
import com.valdavel.photoalbum.http.exception.NetException;
import com.valdavel.photoalbum.ui.NoticeDialog;
import com.valdavel.photoalbum.ui.ViewPagerSlide;
import com.valdavel.photoalbum.ui.adapter.PhotoPagerAdapter;
import com.valdavel.photoalbum.ui.fragments.PhotoFragment;
import com.valdavel.photoalbum.utils.AlbumLoader;
import com.valdavel.photoalbum.utils.AlbumState;
import com.valdavel.photoalbum.utils.MediaBeanConverter;
import com.valdavel.photoalbum.utils.MediaScanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@Route(path = "/photoAlbum/main",name = "云相册主页面")
public class MainActivity extends BaseSelectActivity implements MediaScanner.MediaScanListener {

    private static final String TAG = "MainActivity";
    /**
     * Static, so it outlives this activity and is shared by all instances. initMediaCache replaces
     * it with a new list, while onMediaListLoaded refills it in place.
     */
    private static List<MediaBean> mediaList = new ArrayList<>();
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.view_pager)
    ViewPagerSlide mViewPager;
    @BindView(R.id.iv_cancel)
    ImageView mIvCloseBtn; //关闭按钮
    @BindView(R.id.tv_all)
    TextView mTvSelectAll; //全选按钮
    @BindView(R.id.tv_select_title)
    TextView mTvSelectCount; //选中数量提示文本
    @BindView(R.id.rl_state_select_title_bar)
    RelativeLayout mRlStateSelectTitleBar; //选择标题栏
    @BindView(R.id.fl_cancel)
    FrameLayout mFlCancelParent; //关闭按钮的父布局
    @BindView(R.id.fl_more)
    FrameLayout mFlMoreParent; //更多按钮的父布局
    @BindView(R.id.fl_all)
    FrameLayout mFlAllParent; //全选按钮的父布局
    @BindView(R.id.fl_back)
    FrameLayout mFlBackParent; //回退按钮的父布局
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    private PhotoPagerAdapter pagerAdapter;
    private MediaScanner scanner;

    /**
     * Returns the live list, not a copy. A reference taken before initMediaCache reassigns the
     * field keeps pointing at the old list.
     */
    public static List<MediaBean> getMediaList() {
        return mediaList;
    }

    private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreateView() {
        setContentView(R.layout.photoalbum_activity_main);
        // checkStoragePermission also sets targetSdkVersion, so it must run before the comparison
        // below. Apps targeting below M go straight to the settings dialog; the others first see
        // the rationale, which can trigger a runtime request.
        if (!checkStoragePermission()) {
            if (targetSdkVersion < Build.VERSION_CODES.M) {
                showPermissionSettingsDialog();
            } else {
                showPermissionRationale();
            }
        }
    }

    /**
     * 检查存储权限是否可用.
     */
    private boolean checkStoragePermission() {
        // hasPermission is overwritten on each pass, so the value for the last entry in
        // permissions is the one returned.
        boolean hasPermission = false;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                    0);
            targetSdkVersion = packInfo.applicationInfo.targetSdkVersion;
            for (String permission : permissions) {
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    hasPermission = (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
                } else {
                    // Used for apps targeting below M, where PermissionChecker also takes the
                    // app-op state into account.
                    hasPermission = PermissionChecker.checkSelfPermission(this, permission)
                            == PermissionChecker.PERMISSION_GRANTED;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On this failure the method returns false and targetSdkVersion keeps its previous
            // value, which is 0 on a first call.
            e.printStackTrace();
        }

        return hasPermission;
    }

    /**
     * 显示请求权限的原由的提示对话框.
     */
    private void showPermissionRationale() {
        // Cancel shows only a toast and leaves the screen open. The other button asks for the
        // permission with request code 12.
        new CommonAlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setDesc("需要使用存储权限，您是否允许？（禁止后将无法使用晴川相册管家功能）")
                .setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.show("用户取消授权");
                    }
                })
                .setTips("立即开启", new CommonAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick3(View view) {
                        requestStoragePermission();
                    }
                })
                .build()
                .show();
    }

    /**
     * 申请存储权限
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, permissions, 12);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is decided by checking the permission again rather than reading grantResults.
        // On success, initView runs the setup that was skipped during creation.
        if (requestCode == 12) {
            if (!checkStoragePermission()) {
                //提示用户手动进入设置页面
                showPermissionSettingsDialog();
            } else {
                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                initView();
            }
        }

    }

    /**
     * 显示提示不能访问存储权限并跳转到设置页面的对话框.
     */
    private void showPermissionSettingsDialog() {
        // Both buttons finish the activity. Going to settings finishes it right after the settings
        // page is launched.
        new CommonAlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setDesc("请在-应用设置-权限-中，允许晴川使用存储权限")
                .setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //返回上一页面
                        finish();
                    }
                })
                .setTips("立即开启", new CommonAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick3(View view) {
                        //send user to app settings
                        openAppSettings();
                        finish();
                    }
                })
                .build()
                .show();
    }

    /**
     * 打开应用设置页面.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes the settings page show this app's details.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 13);
    }


    /**
     * Countdown shared between syncThread and the callbacks it registers. run resets it to 3 each
     * time it starts.
     */
    private volatile AtomicInteger pendingCount = new AtomicInteger(0);
    int targetSdkVersion;

    @Override
    protected boolean initData() {
        return false;
    }

    /**
     * Number of server items requested per page. loadedCount supplies the offset.
     */
    private final int pageSize = 1000;
    /**
     * Collects the MediaBeans converted from every server page until an empty page ends the
     * paging.
     */
    private List<MediaBean> loadedMedia = new ArrayList<>();
    /**
     * lock and condition let syncThread wait in await while signalSync, called from the callbacks,
     * wakes it.
     */
    private Lock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();
    // Waits until the three pending sync tasks have finished, then triggers auto backup if enabled
    public Thread syncThread = new Thread() {
        @Override
        public void run() {
            try {
                // The lock is held from here until await releases it. A signalSync from another
                // thread therefore blocks until this thread is actually waiting, so the wake-up
                // cannot be lost.
                lock.lock();
                // await returns only after three decrements, shared between sync-listener
                // onFinished calls and the benefit query. The benefit query counts down once on
                // success or error.
                pendingCount.getAndSet(3);
                CloudApi.addSyncListener(new CloudApi.SyncListener() {
                    @Override
                    public void onFinished() {
                        // Only the decrement that reaches exactly zero signals. Any further calls
                        // push the count below zero and do nothing.
                        if (pendingCount.decrementAndGet() == 0) {
                            signalSync();
                        }
                    }
                });
                // The member number stored in config is formatted and sent as a string.
                CloudApi.queryMemberBenefit(String.valueOf(AmountFormatter2.format(ConfigCenter.getInstance().get("member_ship_no").getValue())), new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        List<MemberBenefitBean> memberBenefitBeans = JSON.parseArray(s, MemberBenefitBean.class);
                        if (ListUtils.isNotEmpty(memberBenefitBeans) && memberBenefitBeans.size() > 0) {
                            // Only the first benefit entry is used. Its video and picture space
                            // are stored as longs in config.
                            ConfigCenter.getInstance().put(new ConfigBean("cloud_total_video_space", Long.valueOf(memberBenefitBeans.get(0).getVideoSpace())));
                            ConfigCenter.getInstance().put(new ConfigBean("cloud_total_image_space", Long.valueOf(memberBenefitBeans.get(0).getPicSpace())));
                            // Retention is stored in days and converted to milliseconds; for
                            // example, 30 days gives 30*24*60*60*1000 = 2,592,000,000.
                            ConfigCenter.getInstance().put(new ConfigBean("retention_time", Long.valueOf(memberBenefitBeans.get(0).getRetentionTime() * 24 * 60 * 60 * 1000L)));

                        }
                        if (pendingCount.decrementAndGet() == 0) {
                            signalSync();
                        }


                    }

                    @Override
                    public void onError(NetException e) {
                        // A failed query still counts down, so the wait does not hang on a network
                        // error.
                        if (pendingCount.decrementAndGet() == 0) {
                            signalSync();
                        }
                    }
                });
                // Sync starts only after the listener and the query are registered, so an early
                // onFinished still counts.
                CloudApi.prepareSync();
                CloudApi.startSync();
                // Blocks this background thread and releases the lock until signalSync wakes it.
                condition.await();
                AlbumState.syncComplete = true;
                // Removing the listener stops later sync completions from changing the counter.
                CloudApi.addSyncListener(null);
                // The backup runs when AlbumState reports ready. It uses whichever activity is on
                // top at that moment and an array snapshot of mediaList taken then.
                if (ConfigCenter.getInstance().get("auto_back_up").getBoolean()) {
                    AlbumState.addStateListener(new AlbumState.AlbumStateListener() {
                        @Override
                        public void onReady() {
                            AppCompatActivity activity = AppActivityTracker.getTopActivity();
                            if (activity != null) {
                                BackupManager.backup(activity, mediaList.toArray(new MediaBean[]{}));
                            }

                        }
                    });
                }
            } catch (InterruptedException e) {
                // If interrupted, syncComplete is not set and no backup is scheduled. The finally
                // block still releases the lock.
                e.printStackTrace();
            } finally {
                lock.unlock();
            }

        }
    };


    @Override
    public void initView() {
        // Setup runs only with permission, so a call from the permission result path skips it when
        // access was denied.
        if (checkStoragePermission()) {
            CloudApi.init();
            boolean isShownNotice = ConfigCenter.getInstance().get("have_shown_statement").getBoolean();
            // On first run, the notice is shown and the flag is saved only on confirm. lowQuality
            // is derived from high_definition only on later runs and otherwise keeps its current
            // value.
            if (!isShownNotice) {
                new NoticeDialog(this, new NoticeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ConfigCenter.getInstance().put(new ConfigBean("have_shown_statement", true));
                    }
                }).show();
            } else {
                AlbumState.lowQuality = !ConfigCenter.getInstance().get("high_definition").getBoolean();
            }
            // Loads the cached media before the scanner starts and its listener can call
            // onMediaListLoaded.
            initMediaCache();
            AlbumLoader.load();
            pagerAdapter = new PhotoPagerAdapter(this, getSupportFragmentManager());
            mViewPager.setAdapter(pagerAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            MediaBeanConverter.setTabMargin(mTabLayout, 26, 26);
            scanner = new MediaScanner();
            // The listener is registered statically and removed again in onDestroy.
            MediaScanner.addListener(this);
            scanner.startScan(getContext());
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Page 0 is the photo tab; loadMediaPage also casts getItem(0) to
                    // PhotoFragment.
                    if (position == 0) {
                        Analytics.track(new HashMap(), "com.valdavel.dit.YXC_main_photo");
                    } else {
                        Analytics.track(new HashMap(), "com.valdavel.dit.YXC_main_album");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Offset of the next server page, increased by the size of each returned page.
     */
    private int loadedCount;

    /**
     * Each non-empty page triggers the next fetch, and an empty page ends the loop. With 2500
     * server items, fetches start at offsets 0, 1000, 2000 and 2500; the last one returns 0 items
     * and finishes. Once serverLoaded is set, later calls do nothing.
     */
    public void loadMediaPage() {
        if (!AlbumState.serverLoaded) {
            CloudApi.fetchStorageMedia(false, loadedCount, pageSize, 0L, new HttpCallback<List<StorageMediaBean>>() {
                @Override
                public void onSuccess(List<StorageMediaBean> response) {
                    loadedCount += response.size();
                    if (response.size() > 0) {
                        List<MediaBean> mediaBeans = MediaBeanConverter.convert(response);
                        loadedMedia.addAll(mediaBeans);
                        loadMediaPage();
                    } else {
                        // A set of server file ids allows constant-time membership checks over the
                        // whole local list.
                        final Set<String> fileIds = new HashSet<>();
                        for (MediaBean media : loadedMedia) {
                            fileIds.add(media.getFileId());
                        }
                        // The update is posted to the main looper because it refreshes the photo
                        // adapter, whichever thread the callback runs on.
                        Handler handler = new Handler(getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (MediaBean mediaBean : mediaList) {
                                    if (fileIds.contains(mediaBean.getFileId())) {
                                        // A server file whose name contains "_thumb" marks only
                                        // the thumbnail state. Items with no matching server id
                                        // get both states set to 51.
                                        if (mediaBean.getFileName().contains("_thumb")) {
                                            mediaBean.setThumbState(34);
                                        } else {
                                            mediaBean.setFileState(34);
                                        }
                                    } else {
                                        mediaBean.setThumbState(51);
                                        mediaBean.setFileState(51);
                                    }
                                }
                                // The new states are written back to the database before the photo
                                // tab is refreshed.
                                MediaBeanDao.getInstance().putOrUpdateItems(mediaList);
                                PhotoFragment photo = (PhotoFragment) pagerAdapter.getItem(0);
                                photo.refreshAdapter();

                            }
                        });
                        LogUtils.d("sync", "同步完成---");
                        // syncThread is a single Thread object that can be started only once. This
                        // path must therefore run at most once per instance, and the serverLoaded
                        // flag stops any further paging.
                        AlbumState.serverLoaded = true;
                        startSyncThread();

                    }
                }
            });
        }
    }

    @Override
    public void onMediaListLoaded(List<MediaBean> result) {
        // The list is refilled in place, so holders of getMediaList see the new contents.
        mediaList.clear();
        mediaList.addAll(result);
    }


    public void initMediaCache() {
        // cacheReady is static, so this runs once per process. If two items share a file id, the
        // index keeps the last one.
        if (!AlbumState.cacheReady) {
            mediaList = MediaBeanDao.getInstance().queryByUserId();
            AlbumState.mediaIndex.clear();
            for (MediaBean mediaBean : mediaList) {
                AlbumState.mediaIndex.put(mediaBean.getFileId(), mediaBean);
            }
            new Thread() {
                @Override
                public void run() {
                    // The scan and the server paging run off the main thread. cacheReady is set
                    // once the scan returns, before paging starts.
                    MediaScanner.scanMedia(MainActivity.this);
                    AlbumState.cacheReady = true;
                    loadMediaPage();
                }
            }.start();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In select mode on the photo tab, Back leaves select mode and turns swiping back on
        // instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && PhotoFragment.selectMode && mViewPager.getCurrentItem() == 0) {
            if (listener != null) {
                listener.onCancelSelectMode();
            }
            mViewPager.setSlide(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void setSelectTitleBarVisible(boolean visible) {
        // Swiping between pages is disabled while the selection bar is shown, so the selection
        // stays on the photo tab.
        if (visible) {
            mRlStateSelectTitleBar.setVisibility(View.VISIBLE);
            mViewPager.setSlide(false);
        } else {
            mRlStateSelectTitleBar.setVisibility(View.GONE);
            mViewPager.setSlide(true);
        }
    }


    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.fl_more, R.id.fl_cancel, R.id.fl_all, R.id.fl_back})
    public void onViewClicked(View view) {
        // Clicks arrive on the parent FrameLayouts, but the switch matches child ids, so each
        // parent's first child must be the matching view.
        if (view instanceof FrameLayout && ((FrameLayout) view).getChildCount() > 0) {
            view = ((FrameLayout) view).getChildAt(0);
        }
        switch (view.getId()) {
            case R.id.iv_cancel:
                Analytics.track(new HashMap(), "com.valdavel.dit.YXC_cancel_select");
                if (listener != null) {
                    listener.onCancelSelectMode();
                }
                mViewPager.setSlide(true);
                break;
            case R.id.tv_all:
                Analytics.track(new HashMap(), "com.valdavel.dit.YXC_select_all");
                TextView textView = (TextView) view;
                CharSequence text = textView.getText();
                // Toggles based on the label that updateSelectAllText set: "全选" selects
                // everything, and any other text clears the selection.
                if ("全选".equals(text)) {
                    if (listener != null) {
                        listener.selectAll(true);
                    }
                } else {
                    if (listener != null) {
                        listener.selectAll(false);
                    }
                }
                break;
            case R.id.iv_more:
                CloudAlbumActivity.start(this);
                overridePendingTransition(R.anim.photoalbum_activity_top_in, 0);
                Analytics.track(new HashMap(), "com.valdavel.dit.YXC_main_cloud");
                break;
            case R.id.iv_back:
                finish();
                Analytics.track(new HashMap(), "com.valdavel.dit.YXC_main_back");
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes this activity out of ActivityCollector and detaches the scanner listener added in
        // initView.
        ActivityCollector.getInstance().remove(MainActivity.class);
        if (scanner != null) {
            scanner.removeListener(this);
        }
    }

    @Override
    public void showSelectedCount(int count) {
        //  禁止滑动
        if (PhotoFragment.selectMode) {
            mViewPager.setSlide(false);
        }
        // For a count of 3, the label reads "已选择3张".
        mTvSelectCount.setText("已选择" + count + "张");
    }

    public static void start2(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void updateSelectAllText(boolean hasSelectedAll) {
        if (hasSelectedAll) {
            // Once everything is selected the label changes, so the next tap on it deselects
            // everything through onViewClicked.
            mTvSelectAll.setText("取消");
        } else {
            mTvSelectAll.setText("全选");
        }
    }


    private void signalSync() {
        try {
            // The lock must be held to call signal. Holding it also means the signal cannot fire
            // until syncThread has entered await.
            lock.lock();
            condition.signal();
        } finally {
            lock.unlock();
        }

    }

    private void startSyncThread() {
        // Starting the same Thread a second time throws, so this must be called at most once per
        // activity instance.
        syncThread.start();
    }
}
