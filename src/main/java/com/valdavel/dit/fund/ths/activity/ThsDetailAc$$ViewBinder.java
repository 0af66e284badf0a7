/*
 * Binds the fund detail screen's laid-out views into fifteen package-visible fields of the
 * activity, and routes clicks on the add and buy labels to its single onViewClicked handler. bind
 * finds each id in the source with findRequiredView, casts it with castView to the field's
 * declared type, and stores it. unbind nulls the same fifteen fields. bind needs the layout to be
 * inflated already, because every lookup is required and a missing id stops the bind.
 */
package com.valdavel.dit.fund.ths.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.widget.HeaderViewPager;
import com.valdavel.dit.R;
import com.valdavel.dit.common.widget.TopbarLayout;

public class ThsDetailAc$$ViewBinder<T extends ThsDetailAc> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused for every lookup, so each cast must run before the next
        // findRequiredView overwrites it.
        View view;
        view = (View) finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
        //noinspection unchecked
        target.topBar = (TopbarLayout) finder.castView(view, R.id.topBar, "field 'topBar'");
        view = (View) finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
        //noinspection unchecked
        target.tvCode = (TextView) finder.castView(view, R.id.tv_code, "field 'tvCode'");
        view = (View) finder.findRequiredView(source, R.id.tv_mark, "field 'tvMark'");
        //noinspection unchecked
        target.tvMark = (TextView) finder.castView(view, R.id.tv_mark, "field 'tvMark'");
        view = (View) finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
        //noinspection unchecked
        target.tvLevel = (TextView) finder.castView(view, R.id.tv_level, "field 'tvLevel'");
        view = (View) finder.findRequiredView(source, R.id.tv_income, "field 'tvIncome'");
        //noinspection unchecked
        target.tvIncome = (TextView) finder.castView(view, R.id.tv_income, "field 'tvIncome'");
        view = (View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        //noinspection unchecked
        target.tabs = (SlidingTabLayout) finder.castView(view, R.id.tabs, "field 'tabs'");
        view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        //noinspection unchecked
        target.viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
        // The description names both the field and the method, so an error for a missing tv_add
        // view reports both users of the id.
        view = (View) finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
        //noinspection unchecked
        target.tvAdd = (TextView) finder.castView(view, R.id.tv_add, "field 'tvAdd'");
        // ButterKnife's debouncing listener drops rapid repeat clicks. The handler passes the
        // clicked view through, so onViewClicked tells the two labels apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
        //noinspection unchecked
        target.tvBuy = (TextView) finder.castView(view, R.id.tv_buy, "field 'tvBuy'");
        // Same handler as tv_add. The single method switches on the id to choose between the
        // watchlist toggle and the buy flow.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.scrollableLayout, "field 'scrollableLayout'");
        //noinspection unchecked
        target.scrollableLayout = (HeaderViewPager) finder.castView(view, R.id.scrollableLayout, "field 'scrollableLayout'");
        view = (View) finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
        //noinspection unchecked
        target.tv1 = (TextView) finder.castView(view, R.id.tv1, "field 'tv1'");
        view = (View) finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
        //noinspection unchecked
        target.tv2 = (TextView) finder.castView(view, R.id.tv2, "field 'tv2'");
        view = (View) finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
        //noinspection unchecked
        target.tv3 = (TextView) finder.castView(view, R.id.tv3, "field 'tv3'");
        // viewBg is declared as a plain View, so the found view is stored without a castView step.
        view = (View) finder.findRequiredView(source, R.id.view, "field 'viewBg'");
        target.viewBg = view;
        view = (View) finder.findRequiredView(source, R.id.lay_bottom, "field 'layBottom'");
        //noinspection unchecked
        target.layBottom = (LinearLayout) finder.castView(view, R.id.lay_bottom, "field 'layBottom'");
    }

    @Override
    public void unbind(T target) {
        // Every field assigned in bind must also be cleared here, or the activity keeps a
        // reference to that view after unbinding.
        target.topBar = null;
        target.tvCode = null;
        target.tvMark = null;
        target.tvLevel = null;
        target.tvIncome = null;
        target.tabs = null;
        target.viewPager = null;
        target.tvAdd = null;
        target.tvBuy = null;
        target.scrollableLayout = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.viewBg = null;
        target.layBottom = null;
    }
}
