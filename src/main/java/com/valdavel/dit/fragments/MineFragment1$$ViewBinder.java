/*
 * Connects MineFragment1's view fields to the inflated layout and releases them again. bind looks
 * up each required view by id and casts it into the matching field. For the avatar, membership,
 * gold, collection and unlock-privilege views it also installs a click listener that forwards to
 * target.onViewClicked. unbind nulls every field so the fragment no longer holds the views. bind
 * must run after the layout exists and before the fragment reads any field, and unbind after the
 * last use.
 */
package com.valdavel.dit.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdavel.dit.R;
import com.valdavel.dit.v2.widegts.ObserverScrollView;
import com.valdavel.dit.widegts.RecyclerViewInScrollView;

import pl.droidsonroids.gif.GifImageView;

public class MineFragment1$$ViewBinder<T extends MineFragment1> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with the quoted description if the id is absent from
     * source, so a layout missing any of these twelve ids stops binding at that point. castView
     * then casts the view to the field's declared type, for example R.id.iv_anim to GifImageView.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for every lookup, so each listener is attached right after its own lookup
        // and before view is reassigned.
        View view;
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
        // DebouncingOnClickListener drops rapid repeat clicks before doClick runs. All five
        // listeners share onViewClicked, which tells the sources apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_anim, "field 'mIvAnim'");
        target.mIvAnim = finder.castView(view, R.id.iv_anim, "field 'mIvAnim'");
        view = finder.findRequiredView(source, R.id.tv_cardNum, "field 'mTvCardNum'");
        target.mTvCardNum = finder.castView(view, R.id.tv_cardNum, "field 'mTvCardNum'");
        view = finder.findRequiredView(source, R.id.tv_membership, "field 'mTvMembership' and method 'onViewClicked'");
        target.mTvMembership = finder.castView(view, R.id.tv_membership, "field 'mTvMembership'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_gold, "field 'mTvGold'");
        target.mTvGold = finder.castView(view, R.id.tv_gold, "field 'mTvGold'");
        view = finder.findRequiredView(source, R.id.ll_gold, "field 'mLlGold' and method 'onViewClicked'");
        target.mLlGold = finder.castView(view, R.id.ll_gold, "field 'mLlGold'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_collection, "field 'mTvCollection'");
        target.mTvCollection = finder.castView(view, R.id.tv_collection, "field 'mTvCollection'");
        view = finder.findRequiredView(source, R.id.ll_collection, "field 'mLlCollection' and method 'onViewClicked'");
        target.mLlCollection = finder.castView(view, R.id.ll_collection, "field 'mLlCollection'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_unlock_privilege, "field 'mLlUnlockPrivilege' and method 'onViewClicked'");
        target.mLlUnlockPrivilege = finder.castView(view, R.id.ll_unlock_privilege, "field 'mLlUnlockPrivilege'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.scroll, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scroll, "field 'mScrollView'");
    }

    /**
     * Clears the same twelve fields that bind set but leaves the click listeners on the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.mIvAvatar = null;
        target.mIvAnim = null;
        target.mTvCardNum = null;
        target.mTvMembership = null;
        target.mTvGold = null;
        target.mLlGold = null;
        target.mTvCollection = null;
        target.mLlCollection = null;
        target.mLlUnlockPrivilege = null;
        target.mRecyclerView = null;
        target.mTvTitle = null;
        target.mScrollView = null;
    }
}
