/*
 * Friends-circle screen: a vertical RecyclerView backed by a CircleOfFriendsAdapter, inside a
 * CircleSwipeRefreshLayout whose pull indicator is a CircleProgressView drawing a bitmap. The
 * BaseActivity hooks build it: onCreateView sets the layout, and initView configures the list and
 * the refresh layout through the @Bind fields, so those fields must be bound before initView runs.
 * Neither the refresh shown on entry nor a pull-to-refresh loads anything. Each one just hides the
 * indicator 3000 ms later through postDelay. The back row and the hardware back key both lead to
 * exit, which finishes the activity.
 */
package com.valdavel.dit.friends.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.friends.adapter.CircleOfFriendsAdapter;
import com.valdavel.dit.friends.circle.view.CircleProgressView;
import com.valdavel.dit.friends.circle.view.CircleSwipeRefreshLayout;
import com.valdavel.dit.utils.ScreenUtils;

/**
 * 朋友圈
 */
public class CircleOfFriendsAc1 extends BaseActivity{
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.iv_write)
    ImageView ivWrite;
    @Bind(R.id.xRecyclerView)
    RecyclerView xRecyclerView;
    @Bind(R.id.swipeRefreshLayout)
    CircleSwipeRefreshLayout swipeRefreshLayout;

    /**
     * 64 dp converted to pixels by ScreenUtils.dp2px, computed once per instance when the field is
     * initialised.
     */
    private final int minHeight = ScreenUtils.dp2px(64);

    @Override
    protected void onCreateView() {
        setContentView(R.layout.ac_friends_circle);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        CircleOfFriendsAdapter adapter = new CircleOfFriendsAdapter();
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip a full
        // relayout of itself on item updates.
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setAdapter(adapter);


        // The progress view is built with the same layout it is then installed on through
        // setProgressView.
        CircleProgressView progressView = new CircleProgressView(this, swipeRefreshLayout);
        progressView.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.friends_circle));
        swipeRefreshLayout.setProgressView(progressView);
        swipeRefreshLayout.setBackgroundColor(Color.BLACK);
        //设置显示背景
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(0x000000);
        swipeRefreshLayout.setOnRefreshListener(new CircleSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only schedules the indicator to be hidden after 3000 ms. The adapter is
                // not touched.
                postDelay(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        // Starts in the refreshing state so the indicator shows as soon as the screen opens. The
        // runnable below clears it after 3000 ms, the same delay a manual pull gets.
        swipeRefreshLayout.setRefreshing(true);
        postDelay(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        // Only ll_back is matched. Any other id passed here falls through and does nothing.
        switch (view.getId()) {
            case R.id.ll_back:
                exit();
                break;
        }
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so super.onKeyDown never sees it. All other keys
        // keep the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {//返回键
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出方法
     */
    private void exit() {
        finish();
    }
}
