/*
 * Page 0 of the my-funds pager: a pull-to-refresh fund list built with fund type 0, whose header
 * and any views added through addHViews scroll sideways together. Each registered
 * DragableScrollView joins one list, and a scroll reported by any of them is mirrored to the
 * others by onScrollChanged. updateAdapterData feeds the inherited mFundInfos into a lazily
 * created MyFundAdapter, and pull and scroll state changes redraw that adapter at set points.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.evtanix.android.bank.R;
import com.evtanix.android.fundtrade.view.myfund.DragableScrollView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MyFundAdapter;

public class MyFundItemExtFragment extends MyFundBaseFragment implements AbsListView.OnScrollListener,
        PullToRefreshBase.OnPullEventListener<ListView>, DragableScrollView.OnScrollChangedListener {

    /**
     * Type passed to MyFundAdapter; this page is built for type 0.
     */
    private int mFundType = 0;

    /**
     * Horizontal scroll views kept in sync; once initMyFundView runs, index 0 is the header, and
     * each view appears at most once.
     */
    protected List<DragableScrollView> mDragableScrollViews = new ArrayList<DragableScrollView>();

    private DragableScrollView mHeadDragableScrollView = null;

    /**
     * onScrollChanged mirrors a scroll only while this is true and lowers it on entry.
     */
    private boolean interceptScroll = true;
    /**
     * 是否拉住拉动刷新过
     * */
    private boolean mIsHasPullDown = false;
    /**
     * 是否自动滑动列表
     * */
    private boolean mIsListScroll = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A cached view is detached and reused without running init again.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.ifund_my_fund_item_ext, null);
            init(rootView);
        }
        return rootView;
    }

    @Override
    protected void init(View rootView) {
        super.init(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With mMyFundAdapter null, the next updateAdapterData builds and attaches a new adapter.
        mDragableScrollViews.clear();
        mMyFundAdapter = null;
    }

    @Override
    protected void initMyFundView(View fundView) {
        // The super call runs first because the listeners below go on mPullToRefreshListView;
        // clearing the list before adding makes the header the only tracked view.
        super.initMyFundView(fundView);
        mPullToRefreshListView.setOnPullEventListener(this);
        mPullToRefreshListView.setOnScrollListener(this);
        // 初始化列表头部滑动
        mHeadDragableScrollView = (DragableScrollView) fundView
                .findViewById(R.id.my_fund_head_dragablescrollview);
        mHeadDragableScrollView.init(this);
        mDragableScrollViews.clear();
        mDragableScrollViews.add(mHeadDragableScrollView);
    }

    /**
     * If the last tracked view is already scrolled, e.g. to x 120, the new view is moved to 120 on
     * a later frame so it lines up; the identity check keeps a view from being added twice.
     */
    public void addHViews(final DragableScrollView scrollView) {
        if (!mDragableScrollViews.isEmpty()) {
            final int dragViewSize = mDragableScrollViews.size();
            final int dragScrollX = mDragableScrollViews.get(
                    dragViewSize - 1
            ).getScrollX();
            if (dragScrollX != 0) {
                // 列表已横向滚动过，新加入的scrollView同步到相同的横向偏移量
                mPullToRefreshListView.getRefreshableView().post(new Runnable() {

                    @Override
                    public void run() {
                        scrollView.scrollTo(dragScrollX, 0);
                    }
                });
            }

            boolean added = false;
            for (DragableScrollView dragableScrollView : mDragableScrollViews) {
                if (scrollView == dragableScrollView) {
                    added = true;
                    break;
                }
            }
            if (!added) {
                mDragableScrollViews.add(scrollView);
            }
        } else {
            mDragableScrollViews.add(scrollView);
        }
    }

    @Override
    public void onScrollChanged(DragableScrollView scrollView, int x, int y,
                                int oldX, int oldY) {
        if (interceptScroll) {
            interceptScroll = false;
            // Every other tracked view moves to (x, y); views already there are skipped, so a view
            // that followed and then reports its own scroll does not push the source again.
            for (DragableScrollView dragaleScrollView : mDragableScrollViews) {
                if (dragaleScrollView != scrollView) {
                    int scrollX = dragaleScrollView.getScrollX();
                    int scrollY = dragaleScrollView.getScrollY();
                    if (scrollX != x || scrollY != y) {
                        dragaleScrollView.smoothScrollTo(x, y);
                    }
                }
                interceptScroll = true;
            }
        }
    }

    @Override
    protected void updateAdapterData() {
        super.updateAdapterData();
        // Created and attached once; later calls only hand it the current mFundInfos.
        if (mMyFundAdapter == null) {
            mMyFundAdapter = new MyFundAdapter(this, mFundType);
            mPullToRefreshListView.setAdapter(mMyFundAdapter);
            mMyFundAdapter.setData(mFundInfos);
        } else {
            mMyFundAdapter.setData(mFundInfos);
        }
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                            PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // 拉动刷新事件
        if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
            mIsHasPullDown = true;
        } else if (state == PullToRefreshBase.State.RESET && mIsHasPullDown) {
            if(mMyFundAdapter != null){
            	mMyFundAdapter.notifyDataSetChanged();
            }
        } else {
            mIsHasPullDown = false;
        }
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling or touch scroll sets mIsListScroll and the next IDLE redraws the adapter; IDLE
        // leaves the flag set, so each later IDLE redraws too.
        if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState
                || AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            mIsListScroll = true;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mIsListScroll) {
            	if(mMyFundAdapter != null){
            		mMyFundAdapter.notifyDataSetChanged();
            	}
            } else {
                mIsListScroll = false;
            }
        } else {
            mIsListScroll = false;
        }
    }
}
