/*
 * Shows a menu of settings, backup and download progress, and the recycle bin, with a label giving
 * the recycle bin's item counts. initView subscribes to recycle-bin change events on the app's Rx
 * bus and queries the count once; each event triggers a fresh query, whose callback rewrites the
 * label. The subscription is registered with ActivityCollector under the activity's class and
 * released by class in onDestroy. Clicks pass a fast-click guard, log an analytics event for the
 * three menu rows, and open the matching screen or close this one.
 */
package com.valdavel.photoalbum.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.basiclibrary.utils.rx.ActivityCollector;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.R2;
import com.valdavel.photoalbum.CloudApi;
import com.valdavel.photoalbum.event.RecyclerBinDataChangeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class MoreActivity extends BaseActivity {
    @BindView(R2.id.rl_setting)
    RelativeLayout mRlSetting;
    @BindView(R2.id.rl_backup_download_manager)
    RelativeLayout mRlBackupDownloadManager;
    @BindView(R2.id.rl_recycler_bin)
    RelativeLayout mRlRecyclerBin;
    @BindView(R2.id.tv_count)
    TextView mTvCount;
    @BindView(R2.id.fl_back)
    FrameLayout mFlBack;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.photoalbum_activity_more);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    public void initView() {
        // Events are delivered on the main thread because the handler ends up writing to mTvCount.
        Disposable disposable = Rx2Bus.getInstance().toObservable(RecyclerBinDataChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onDataChanged((RecyclerBinDataChangeEvent) o);
                    }

                    public void onDataChanged(RecyclerBinDataChangeEvent event) {
                        refreshRecycleBinCount();
                    }
                });
        // Storing the disposable in ActivityCollector is what lets onDestroy end the subscription;
        // without it the bus would keep calling back into this activity.
        ActivityCollector.getInstance().addSubscription(getActivity().getClass(), disposable);

        refreshRecycleBinCount();
    }

    /**
     * The listener receives two counts that fill the count string's two placeholders, the first
     * count and then the total.
     */
    public void refreshRecycleBinCount() {
        CloudApi.queryRecyclerBinCount(true, new CloudApi.CountListener() {

            @Override
            public void onCount(int count, int totalCount) {
                mTvCount.setText(getContext().getString(R.string.photoalbum_recycler_bin_media_count, count, totalCount));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every subscription filed under this class, including the bus subscription from
        // initView.
        ActivityCollector.getInstance().removeSubscriptions(MoreActivity.class);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MoreActivity.class);
        context.startActivity(intent);
    }

    @OnClick({R2.id.rl_setting, R2.id.rl_backup_download_manager, R2.id.rl_recycler_bin, R2.id.fl_back})
    public void onViewClicked(View view) {
        // A second guard on top of the binding's debouncing; a click judged too fast is ignored
        // entirely.
        if (ViewUtils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.rl_setting) {
            com.valdavel.analysis.Analytics.trackEvent(new HashMap(), "com.valdavel.dit.YXC_more_setting");
            SettingActivity.start(this);
        } else if (id == R.id.rl_backup_download_manager) {
            ProgressActivity.launch(this, 0);
            com.valdavel.analysis.Analytics.trackEvent(new HashMap(), "com.valdavel.dit.YXC_more_progress");
        } else if (id == R.id.rl_recycler_bin) {
            com.valdavel.analysis.Analytics.trackEvent(new HashMap(), "com.valdavel.dit.YXC_more_recycle_bin");
            RecyclerBinActivity.start(this);
        } else if (id == R.id.fl_back) {
            finish();
        }
    }
}
