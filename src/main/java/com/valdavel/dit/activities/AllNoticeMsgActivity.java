/*
 * Shows stored group notices in a pull-to-refresh list. initData configures the list and loads it
 * once, and initView's refresh listener reloads it after a short delay. Each load reads
 * GroupInfoDao on an IO thread and delivers the result on the main thread. Leaving by the back
 * button or the back key goes through exitPage, which reopens HomeActivity when isFromNoti is set.
 */
package com.valdavel.dit.activities;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.NoticeAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.dao.GroupInfoDao;
import com.valdavel.dit.utils.ThreadUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AllNoticeMsgActivity extends BaseActivity {

    @Bind(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    private NoticeAdapter noticeAdapter;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_allnotice);
    }

    @Override
    protected boolean initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Paging is disabled, so only pull-to-refresh triggers loads.
        xRecyclerView.addFootView();
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setRefreshProgressStyle(3);
        noticeAdapter = new NoticeAdapter(this);
        xRecyclerView.setAdapter(noticeAdapter);
        loadNotices();
        return false;
    }


    private void loadNotices() {
        GroupInfoDao.queryGroupInfos().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<GroupInfo>>() {
            @Override
            public void call(List<GroupInfo> groupInfos) {
                // A null or empty result keeps whatever the adapter already shows; the refresh
                // indicator is stopped in either case.
                if (groupInfos != null && groupInfos.size() > 0) {
                    noticeAdapter.setData(groupInfos);
                }
                finishRefresh(0);
            }
        });

    }

    /**
     * 完成下拉刷新操作
     */
    private void finishRefresh(int count) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked because unbind sets this field to null, and the posted runnable may run
                // after that.
                if (xRecyclerView != null) {
                    xRecyclerView.refreshComplete();
                }
            }
        });
    }

    @Override
    protected void initView() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The reload waits 500 ms on the UI thread before querying again.
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNotices();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick(R.id.ll_back)
    public void topClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                exitPage();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            // Returning true consumes the back key, so the default handling doesn't run in
            // addition to exitPage.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPage() {
        // isFromNoti is inherited from BaseActivity. When it is set, HomeActivity is started with
        // "toGroup" before this screen finishes.
        if (isFromNoti) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("toGroup", true);
            startActivity(intent);
        }
        finish();
    }
}
