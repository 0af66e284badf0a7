/*
 * Links one FinanceHomeAc instance to the views of its inflated layout. bind looks up each id in
 * the given source, casts the view to the type of the matching target field and stores it. It also
 * attaches click listeners to iv_more and iv_back, and both listeners forward to
 * target.onViewClicked. unbind clears the same 16 fields afterwards, so the target no longer holds
 * references to those views. bind must run after the layout has been inflated, because every
 * lookup is required and fails when an id is absent.
 */
package com.valdavel.dit.finance.common.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.finance.common.widget.FinanceCardLayout;
import com.valdavel.dit.widegts.RecyclerViewInScrollView;
import com.valdavel.dit.widegts.TravelHomebarlayout;
import com.valdavel.dit.widegts.banner.ConvenientBanner;

/**
 * Binder for FinanceHomeAc and its subclasses, because it is generic in T, so one binder serves
 * any such target.
 */
public class FinanceHomeAc$$ViewBinder<T extends FinanceHomeAc> implements ButterKnife.ViewBinder<T> {
    /**
     * Binds 16 fields and two click handlers. The reusable local view holds each lookup result
     * only until it is cast and stored, or until a listener is attached to it.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description when the id is not found in source.
        // castView then throws when the view is not of the field's type, so a layout mismatch
        // fails at bind time rather than later.
        view = finder.findRequiredView(source, R.id.thl_card, "field 'mThlCard'");
        target.mThlCard = finder.castView(view, R.id.thl_card, "field 'mThlCard'");
        view = finder.findRequiredView(source, R.id.fcl_card, "field 'mFclCard'");
        target.mFclCard = finder.castView(view, R.id.fcl_card, "field 'mFclCard'");
        view = finder.findRequiredView(source, R.id.banner, "field 'mConvenientBanner'");
        target.mConvenientBanner = finder.castView(view, R.id.banner, "field 'mConvenientBanner'");
        view = finder.findRequiredView(source, R.id.thl_daikuan, "field 'mThlDaikuan'");
        target.mThlDaikuan = finder.castView(view, R.id.thl_daikuan, "field 'mThlDaikuan'");
        view = finder.findRequiredView(source, R.id.rv_daikuan, "field 'mRvDaikuan'");
        target.mRvDaikuan = finder.castView(view, R.id.rv_daikuan, "field 'mRvDaikuan'");
        view = finder.findRequiredView(source, R.id.ll_content_daikuan, "field 'mLlContentDaikuan'");
        target.mLlContentDaikuan = finder.castView(view, R.id.ll_content_daikuan, "field 'mLlContentDaikuan'");
        view = finder.findRequiredView(source, R.id.thl_xinyongka, "field 'mThlXinyongka'");
        target.mThlXinyongka = finder.castView(view, R.id.thl_xinyongka, "field 'mThlXinyongka'");
        view = finder.findRequiredView(source, R.id.rv_xinyongka, "field 'mRvXinyongka'");
        target.mRvXinyongka = finder.castView(view, R.id.rv_xinyongka, "field 'mRvXinyongka'");
        view = finder.findRequiredView(source, R.id.ll_content_xinyongka, "field 'mLlContentXinyongka'");
        target.mLlContentXinyongka = finder.castView(view, R.id.ll_content_xinyongka, "field 'mLlContentXinyongka'");
        view = finder.findRequiredView(source, R.id.thl_baoxian, "field 'mThlBaoxian'");
        target.mThlBaoxian = finder.castView(view, R.id.thl_baoxian, "field 'mThlBaoxian'");
        view = finder.findRequiredView(source, R.id.rv_baoxian, "field 'mRvBaoxian'");
        target.mRvBaoxian = finder.castView(view, R.id.rv_baoxian, "field 'mRvBaoxian'");
        view = finder.findRequiredView(source, R.id.ll_content_baoxian, "field 'mLlContentBaoxian'");
        target.mLlContentBaoxian = finder.castView(view, R.id.ll_content_baoxian, "field 'mLlContentBaoxian'");
        view = finder.findRequiredView(source, R.id.rl_more, "field 'mRlMore'");
        target.mRlMore = finder.castView(view, R.id.rl_more, "field 'mRlMore'");
        // The mViewShadow field is declared as a plain View, so the found view is stored without a
        // cast.
        view = finder.findRequiredView(source, R.id.view_shadow, "field 'mViewShadow'");
        target.mViewShadow = view;
        // iv_more feeds both a field and a click handler, so the error description names both. The
        // view is looked up once and reused for the cast and for the listener.
        view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'onViewClicked'");
        target.mIvMore = finder.castView(view, R.id.iv_more, "field 'mIvMore'");
        // DebouncingOnClickListener drops repeat clicks that arrive before its reset runs on the
        // main thread. FinanceHomeAc.onViewClicked applies its own fast-click check on top of
        // this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.rv_privilege, "field 'mRvPrivilege'");
        target.mRvPrivilege = finder.castView(view, R.id.rv_privilege, "field 'mRvPrivilege'");
        // iv_back gets only a click handler, so no field is assigned for it and unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Sets to null every field that bind assigned. The click listeners stay attached to their
     * views.
     */
    @Override
    public void unbind(T target) {
        target.mThlCard = null;
        target.mFclCard = null;
        target.mConvenientBanner = null;
        target.mThlDaikuan = null;
        target.mRvDaikuan = null;
        target.mLlContentDaikuan = null;
        target.mThlXinyongka = null;
        target.mRvXinyongka = null;
        target.mLlContentXinyongka = null;
        target.mThlBaoxian = null;
        target.mRvBaoxian = null;
        target.mLlContentBaoxian = null;
        target.mRlMore = null;
        target.mViewShadow = null;
        target.mIvMore = null;
        target.mRvPrivilege = null;
    }
}
