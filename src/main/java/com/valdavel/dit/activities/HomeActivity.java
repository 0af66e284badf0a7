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
import com.valdavel.dit.fragments.mine.MineFragment1;
import com.valdavel.dit.v2.index.IndexNewFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The tab host of the app. Its tabs count from 1 (the home page); a HomeJumpEvent shows a tab, and
 * each shown tab is announced with a HomeTabEvent. The screens of the app reach it through
 * {@link #instance} while it is open.
 */
public class HomeActivity extends BaseActivity {
    public static HomeActivity instance;

    /** A tab: its title and the fragment it shows. */
    static final class Tab {
        final int title;
        final Fragment fragment;

        Tab(int title, Fragment fragment) {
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
        tabBar = (RadioGroup) findViewById(R.id.home_tabs);
        tabs.add(new Tab(R.string.dit_tab_home, new IndexNewFragment()));
        tabs.add(new Tab(R.string.dit_tab_mine, new MineFragment1()));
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
        for (int i = 0; i < tabs.size(); i++) {
            Fragment fragment = tabs.get(i).fragment;
            if (i == number - 1) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.home_content, fragment);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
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
