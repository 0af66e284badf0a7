/*
 * Hosts the prophet home screen: a toolbar whose menu tap goes to MenuRouter, a custom title and
 * icon, and a ProphetHomeFragment in the container. initViews, through a delayed task, and
 * onResume each check whether that fragment has loaded. If it has not, they mark it visible so it
 * starts loading. The presenter is a plain DefaultPresenter.
 */
package com.valdavel.prophet.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavel.componentservice.routerproxy.module.MenuRouter;
import com.valdavel.framework.base.DefaultPresenter;
import com.valdavel.framework.base.FrameworkBaseActivity;
import com.valdavel.framework.widgets.AppToolbar;
import com.valdavel.mvp.presenter.Presenter;
import com.valdavel.prophet.R;

import org.jetbrains.annotations.Nullable;

/**
 * Registers the screen with ARouter under this path so other modules can open it by route.
 */
@Route(
    extras = 1,
    path = "/prophet/com/valdavel/prophet/ui/home"
)
public final class ProphetHomeActivity extends FrameworkBaseActivity {
    @BindView(R.id.toolbar)
    AppToolbar mToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.prophet_activity_home;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Menu taps call MenuRouter.open with argument 1.
        mToolbar.setOnClickMenu(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuRouter.open(1);
            }
        });

        mToolbar.setTitleView(LayoutInflater.from(this).inflate(R.layout.prophet_home_title, mToolbar, false));

        View view = LayoutInflater.from(this).inflate(R.layout.prophet_home_title_icon, mToolbar, false);
        // Copies the inflated view's size into RelativeLayout params so the LEFT_OF and
        // CENTER_VERTICAL rules can place the icon beside the view with id img_title.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.img_title);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mToolbar.addView(view, layoutParams);

        // Repeats the load check through runDelayed with a delay argument of 100, after the
        // container's fragment has had time to attach. instanceof is false when no fragment is
        // found, so nothing happens in that case.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProphetHomeFragment) {
                    ProphetHomeFragment fragment = (ProphetHomeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                    if (!fragment.isLoaded()) {
                        fragment.setUserVisibleHint(true);
                    }
                }
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the isLoaded test keeps an already loaded fragment from being
        // triggered again.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProphetHomeFragment) {
            ProphetHomeFragment fragment = (ProphetHomeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (!fragment.isLoaded()) {
                fragment.setUserVisibleHint(true);
            }
        }
    }

    @NonNull
    @Override
    public Presenter createPresenter() {
        return new DefaultPresenter<>();
    }
}
