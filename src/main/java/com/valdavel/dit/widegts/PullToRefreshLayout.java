package com.valdavel.dit.widegts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * Holds a PullableScrollView: pulled down at its top it asks for a refresh, pulled up at its end
 * for more. refreshFinish/loadmoreFinish end the wait (0 done, else failed).
 */
public class PullToRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int PULL_DISTANCE = 120;
    private OnRefreshListener listener;
    private float downY;
    private boolean downAtTop;
    private boolean downAtEnd;
    private boolean loading;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downAtTop = getChildAt(0) instanceof PullableScrollView
                    && ((PullableScrollView) getChildAt(0)).canPullDown();
            downAtEnd = getChildAt(0) instanceof PullableScrollView
                    && ((PullableScrollView) getChildAt(0)).canPullUp();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !loading
                && getChildAt(0) instanceof PullableScrollView) {
            PullableScrollView content = (PullableScrollView) getChildAt(0);
            float dy = ev.getY() - downY;
            if (dy > PULL_DISTANCE && downAtTop && content.canPullDown()) {
                loading = true;
                listener.onRefresh(this);
            } else if (dy < -PULL_DISTANCE && downAtEnd && content.canPullUp()) {
                loading = true;
                listener.onLoadMore(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void refreshFinish(int result) {
        finish(result, "刷新失败");
    }

    public void loadmoreFinish(int result) {
        finish(result, "加载失败");
    }

    private void finish(int result, String failure) {
        loading = false;
        if (result != 0) {
            Toast.makeText(getContext(), failure, Toast.LENGTH_SHORT).show();
        }
    }
}
