package com.valdavel.framework.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;

import com.analysys.allgro.MvpView;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.framework.utils.ToastUtils;
import com.valdavel.framework.widgets.AppToolbar;
import com.valdavel.mvp.presenter.IPresenter;
import com.valdavel.mvp.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the framework's MVP screens: it sets the layout (getLayoutId), binds the views, makes
 * the presenter (createPresenter) and attaches the screen to it when the screen is its view, runs
 * initViews, then tells the presenter the screen is ready. onViewMeasured runs once the views are
 * measured. Work posted with runDelayed is dropped when the screen closes.
 */
public abstract class FrameworkBaseActivity<P extends IPresenter> extends AppCompatActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> delayed = new ArrayList<>();
    private P presenter;
    private ProgressBar progress;

    protected abstract int getLayoutId();

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the extras of the screen's route (@Autowired fields)
        ARouter.getInstance().inject(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        presenter = createPresenter();
        if (presenter != null && this instanceof MvpView) {
            presenter.attachView((MvpView) this);
        }
        final View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return onViewMeasured();
            }
        });
        if (isToolbarEnabled()) {
            placeToolbar((ViewGroup) content);
        }
        initViews(savedInstanceState);
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onReady();
        }
    }

    /** Sets the screen up after its views are bound. */
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
        setupViews(savedInstanceState);
    }

    protected void setupViews(@Nullable Bundle savedInstanceState) {
    }

    /** Runs once the views are measured, before the first frame; false skips that frame. */
    protected boolean onViewMeasured() {
        return onLayoutReady();
    }

    protected boolean onLayoutReady() {
        return adjustLayoutWidths();
    }

    protected boolean adjustLayoutWidths() {
        return true;
    }

    /** Whether the screen has an AppToolbar under the status bar (it is moved below it). */
    protected boolean isToolbarEnabled() {
        return false;
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        handleBackPressed(progress != null && progress.getVisibility() == View.VISIBLE);
    }

    /** Back: hides the progress indicator when it shows, else leaves the screen. */
    public void handleBackPressed(boolean progressVisible) {
        if (progressVisible) {
            setProgressVisible(false);
        } else {
            super.onBackPressed();
        }
    }

    private void placeToolbar(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof AppToolbar && child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin = ViewUtils.getStatusBarHeight(this);
                child.requestLayout();
            } else if (child instanceof ViewGroup) {
                placeToolbar((ViewGroup) child);
            }
        }
    }

    public P getPresenter() {
        return presenter;
    }

    /** The presenter made when the screen was created (the one attached to it). */
    public P obtainPresenter() {
        return presenter;
    }

    public void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            ToastUtils.showToast(text);
        }
    }

    public void showToast(int textId) {
        ToastUtils.showToast(textId);
    }

    /** Shows or hides the screen's progress indicator. */
    public void setProgressVisible(boolean visible) {
        if (progress == null) {
            if (!visible) {
                return;
            }
            progress = new ProgressBar(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(progress, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showLoading(boolean show) {
        setProgressVisible(show);
    }

    /** Runs the task on the main thread later, unless the screen closes first. */
    public void runDelayed(Runnable task, long delayMillis) {
        delayed.add(task);
        handler.postDelayed(task, delayMillis);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        runDelayed(task, delayMillis);
    }

    @Override
    protected void onDestroy() {
        for (Runnable task : delayed) {
            handler.removeCallbacks(task);
        }
        delayed.clear();
        if (presenter != null) {
            presenter.detachView();
        }
        ToastUtils.dismiss();
        super.onDestroy();
    }
}
