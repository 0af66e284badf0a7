/*
 * Copies views from a source view tree into the fields of an IdoleShowFragment, and clears those
 * fields again on unbind. The constructor looks up each view by resource id with ButterKnife's
 * Utils, which throws when a required view is missing. The label passed with each lookup names the
 * field, so the error message points at the right field. unbind is meant to run once, after which
 * the binding is finished. It nulls its own target before clearing the fragment's fields, so a
 * second call is rejected.
 */
package com.valdavel.dit.friends.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.dit.R;

public class IdoleShowFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind runs; unbind uses null here to mean the bindings were
     * already cleared.
     */
    private IdoleShowFragment target;

    @UiThread
    public IdoleShowFragment_ViewBinding(IdoleShowFragment target, View source) {
        // Must be stored before the lookups so that unbind can later reach the same fragment.
        this.target = target;

        // Looked up without a type argument, unlike every lookup after it, so no cast to a widget
        // class is checked here.
        target.mViewBackgroud = Utils.findRequiredView(source, R.id.view_idol_show, "field 'mViewBackgroud'");
        target.mIvLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'mIvLight'", ImageView.class);
        target.mRlIdol = Utils.findRequiredViewAsType(source, R.id.rl_idol, "field 'mRlIdol'", RelativeLayout.class);
        target.mRlDots = Utils.findRequiredViewAsType(source, R.id.rl_dots, "field 'mRlDots'", RelativeLayout.class);
        // The fifteen dot images map one to one and in order onto ids iv_dot_1 through iv_dot_15.
        target.mIvDot1 = Utils.findRequiredViewAsType(source, R.id.iv_dot_1, "field 'mIvDot1'", ImageView.class);
        target.mIvDot2 = Utils.findRequiredViewAsType(source, R.id.iv_dot_2, "field 'mIvDot2'", ImageView.class);
        target.mIvDot3 = Utils.findRequiredViewAsType(source, R.id.iv_dot_3, "field 'mIvDot3'", ImageView.class);
        target.mIvDot4 = Utils.findRequiredViewAsType(source, R.id.iv_dot_4, "field 'mIvDot4'", ImageView.class);
        target.mIvDot5 = Utils.findRequiredViewAsType(source, R.id.iv_dot_5, "field 'mIvDot5'", ImageView.class);
        target.mIvDot6 = Utils.findRequiredViewAsType(source, R.id.iv_dot_6, "field 'mIvDot6'", ImageView.class);
        target.mIvDot7 = Utils.findRequiredViewAsType(source, R.id.iv_dot_7, "field 'mIvDot7'", ImageView.class);
        target.mIvDot8 = Utils.findRequiredViewAsType(source, R.id.iv_dot_8, "field 'mIvDot8'", ImageView.class);
        target.mIvDot9 = Utils.findRequiredViewAsType(source, R.id.iv_dot_9, "field 'mIvDot9'", ImageView.class);
        target.mIvDot10 = Utils.findRequiredViewAsType(source, R.id.iv_dot_10, "field 'mIvDot10'", ImageView.class);
        target.mIvDot11 = Utils.findRequiredViewAsType(source, R.id.iv_dot_11, "field 'mIvDot11'", ImageView.class);
        target.mIvDot12 = Utils.findRequiredViewAsType(source, R.id.iv_dot_12, "field 'mIvDot12'", ImageView.class);
        target.mIvDot13 = Utils.findRequiredViewAsType(source, R.id.iv_dot_13, "field 'mIvDot13'", ImageView.class);
        target.mIvDot14 = Utils.findRequiredViewAsType(source, R.id.iv_dot_14, "field 'mIvDot14'", ImageView.class);
        target.mIvDot15 = Utils.findRequiredViewAsType(source, R.id.iv_dot_15, "field 'mIvDot15'", ImageView.class);
        // The field name and the id differ here, so a rename on either side must keep this pair in
        // step.
        target.mTvGoFriendsCircle = Utils.findRequiredViewAsType(source, R.id.tv_start_friend, "field 'mTvGoFriendsCircle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and nulling the field first means a repeated call fails at the check
        // below rather than clearing fields twice.
        IdoleShowFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is set back to null here; a field added to one list
        // must be added to the other.
        target.mViewBackgroud = null;
        target.mIvLight = null;
        target.mRlIdol = null;
        target.mRlDots = null;
        target.mIvDot1 = null;
        target.mIvDot2 = null;
        target.mIvDot3 = null;
        target.mIvDot4 = null;
        target.mIvDot5 = null;
        target.mIvDot6 = null;
        target.mIvDot7 = null;
        target.mIvDot8 = null;
        target.mIvDot9 = null;
        target.mIvDot10 = null;
        target.mIvDot11 = null;
        target.mIvDot12 = null;
        target.mIvDot13 = null;
        target.mIvDot14 = null;
        target.mIvDot15 = null;
        target.mTvGoFriendsCircle = null;
    }
}
