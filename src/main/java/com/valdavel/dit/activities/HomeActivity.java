package com.valdavel.dit.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valdavel.dit.R;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.events.HomeJumpEvent;
import com.valdavel.dit.events.HomeTabEvent;
import com.valdavel.dit.buy.fragment.NewGoodsHomeFragmentPlanB;
import com.valdavel.dit.fragments.ClubFragment;
import com.valdavel.dit.fragments.mine.MineFragment1;
import com.valdavel.dit.v2.index.IndexNewFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The tab host of the app. Its tabs count from 1 (the home page); a HomeJumpEvent shows a tab, and
 * each shown tab is announced with a HomeTabEvent. The home's goods title jumps to tab 4, the shop.
 * The club is a framework fragment, the other tabs are support fragments. The screens of the app reach it through
 * {@link #instance} while it is open.
 */
public class HomeActivity extends BaseActivity {
    public static HomeActivity instance;

    /** A tab: its title and the fragment it shows (a support or a framework fragment). */
    static final class Tab {
        final int title;
        final Object fragment;

        Tab(int title, Object fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }

    final List<Tab> tabs = new ArrayList<>();
    private RadioGroup tabBar;
    private Subscription jumps;
    private int currentTab;

    @Override
    protected void onCreateView() {
        instance = this;
        setContentView(R.layout.activity_home);
        tabBar = findViewById(R.id.home_tabs);
        tabs.add(new Tab(R.string.dit_tab_home, new IndexNewFragment()));
        tabs.add(new Tab(R.string.dit_tab_mine, new MineFragment1()));
        tabs.add(new Tab(R.string.dit_tab_club, new ClubFragment()));
        tabs.add(new Tab(R.string.dit_tab_shop, new NewGoodsHomeFragmentPlanB()));
    }

    @Override
    protected boolean initData() {
        jumps = RxBus.toObservable(HomeJumpEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> showTab(event.getIndex()), Throwable::printStackTrace);
        return true;
    }

    @Override
    protected void initView() {
        for (int i = 0; i < tabs.size(); i++) {
            final int number = i + 1;
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(tabs.get(i).title);
            button.setOnClickListener(v -> showTab(number));
            tabBar.addView(button, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        showTab(1);
    }

    /** Shows tab number {@code number} (from 1); numbers without a tab are ignored. */
    public void showTab(int number) {
        if (number < 1 || number > tabs.size() || number == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        android.app.FragmentTransaction frameworkTransaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            boolean shown = i == number - 1;
            Object page = tabs.get(i).fragment;
            if (page instanceof Fragment) {
                Fragment fragment = (Fragment) page;
                if (shown && fragment.isAdded()) {
                    transaction.show(fragment);
                } else if (shown) {
                    transaction.add(R.id.home_content, fragment);
                } else if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            } else {
                android.app.Fragment fragment = (android.app.Fragment) page;
                if (shown && fragment.isAdded()) {
                    frameworkTransaction.show(fragment);
                } else if (shown) {
                    frameworkTransaction.add(R.id.home_content, fragment);
                } else if (fragment.isAdded()) {
                    frameworkTransaction.hide(fragment);
                }
            }
        }
        transaction.commitAllowingStateLoss();
        frameworkTransaction.commitAllowingStateLoss();
        currentTab = number;
        tabBar.check(tabBar.getChildAt(number - 1).getId());
        RxBus.post(new HomeTabEvent(number), HomeTabEvent.class);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }

    @Override
    protected void onDestroy() {
        if (jumps != null) {
            jumps.unsubscribe();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
