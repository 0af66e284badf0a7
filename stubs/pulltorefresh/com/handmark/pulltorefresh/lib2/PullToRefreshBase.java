/*
 * Stand-in for the pull-to-refresh library that the fund module uses (com.handmark.pulltorefresh.lib2,
 * a fork of Android-PullToRefresh; not served here). A vertical layout: a header line, the
 * refreshable view, a footer line. Pulling down at the top of the view (or up at its end, as the
 * mode allows) past a threshold and letting go starts a refresh: the listener is told, the header
 * or footer says so, and onRefreshComplete() ends it. setRefreshing() starts a refresh from the
 * code (the listener is told after the current message). The library's animations are not rebuilt.
 */
package com.handmark.pulltorefresh.lib2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The directions in which a pull starts a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        public boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** The labels of the header and the footer. */
    public interface ILoadingLayout {
        void setPullLabel(CharSequence label);

        void setRefreshingLabel(CharSequence label);

        void setReleaseLabel(CharSequence label);

        void setLastUpdatedLabel(CharSequence label);
    }

    private T refreshableView;
    private final TextView header;
    private final TextView footer;
    private Mode mode;
    private Mode currentMode;
    private State state = State.RESET;
    private boolean scrollingWhileRefreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;
    private CharSequence pullLabel = "下拉刷新";
    private CharSequence releaseLabel = "松开刷新";
    private CharSequence refreshingLabel = "正在刷新…";
    private CharSequence lastUpdatedLabel;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = label(context);
        footer = label(context);
        mode = Mode.PULL_FROM_START;
        currentMode = mode;
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (refreshableView != null) {
            addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context);
        setMode(mode);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, mode);
    }

    private static TextView label(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setVisibility(GONE);
        return view;
    }

    /** Makes the view that scrolls inside this layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view is at its start (a pull down may begin). */
    protected boolean isReadyForPullStart() {
        return refreshableView != null && !refreshableView.canScrollVertically(-1);
    }

    /** Whether the view is at its end (a pull up may begin). */
    protected boolean isReadyForPullEnd() {
        return refreshableView != null && !refreshableView.canScrollVertically(1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children of the layout element go into the refreshable view's place, as in the library.
        while (getChildCount() > 3) {
            View child = getChildAt(3);
            removeViewAt(3);
            if (refreshableView instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) refreshableView).addView(child);
            }
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setMode(Mode mode) {
        if (mode != null && mode != this.mode) {
            this.mode = mode;
            setDefaultMode();
        }
    }

    /** The next refresh started by the code is a refresh from the start (page one) again. */
    public void setDefaultMode() {
        currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public final boolean isPullToRefreshEnabled() {
        return mode.permitsPullToRefresh();
    }

    public final boolean isScrollingWhileRefreshingEnabled() {
        return scrollingWhileRefreshing;
    }

    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        scrollingWhileRefreshing = allowScrollingWhileRefreshing;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                pullLabel = label;
                showLabels();
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                refreshingLabel = label;
                showLabels();
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                releaseLabel = label;
                showLabels();
            }

            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdatedLabel = label;
                showLabels();
            }
        };
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** Starts a refresh as a pull would; the listener is told after the current message. */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING);
            post(new Runnable() {
                @Override
                public void run() {
                    callRefreshListener();
                }
            });
        }
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /** Ends a refresh at once (the library's variant without the closing animation). */
    public final void onFastRefeshComplete() {
        onRefreshComplete();
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void setState(State newState) {
        state = newState;
        showLabels();
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, state, currentMode);
        }
    }

    private void showLabels() {
        TextView shown = currentMode == Mode.PULL_FROM_END ? footer : header;
        TextView other = shown == header ? footer : header;
        other.setVisibility(GONE);
        CharSequence text;
        switch (state) {
            case PULL_TO_REFRESH:
                text = pullLabel;
                break;
            case RELEASE_TO_REFRESH:
                text = releaseLabel;
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                text = refreshingLabel;
                break;
            default:
                shown.setVisibility(GONE);
                return;
        }
        shown.setText(lastUpdatedLabel == null ? text : text + "\n" + lastUpdatedLabel);
        shown.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                    currentMode = Mode.PULL_FROM_START;
                    dragging = true;
                } else if (-dy > touchSlop && mode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                    currentMode = Mode.PULL_FROM_END;
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && mode.permitsPullToRefresh();
        }
        float pulled = Math.abs(event.getY() - downY);
        int threshold = getHeight() / 6 + touchSlop;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                State next = pulled > threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                if (next != state) {
                    setState(next);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == State.RELEASE_TO_REFRESH) {
                    setState(State.REFRESHING);
                    callRefreshListener();
                } else {
                    setState(State.RESET);
                }
                return true;
            default:
                return true;
        }
    }
}
