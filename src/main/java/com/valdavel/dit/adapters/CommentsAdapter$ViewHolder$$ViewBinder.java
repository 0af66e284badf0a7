/*
 * Fills the five view fields of a comment row's holder from an inflated row by id, and sets them
 * back to null on unbind. Every lookup is required, so the row layout must contain all five ids or
 * bind throws naming the missing one.
 */
package com.valdavel.dit.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.widegts.VImageView;

public class CommentsAdapter$ViewHolder$$ViewBinder<T extends CommentsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
        target.ivIcon = finder.<VImageView>castView(view, R.id.iv_icon, "field 'ivIcon'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.<TextView>castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_reply, "field 'tvReply'");
        target.tvReply = finder.<TextView>castView(view, R.id.tv_reply, "field 'tvReply'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.<TextView>castView(view, R.id.tv_time, "field 'tvTime'");
        // hideFlag is declared as a plain View, so the found view is stored without a cast.
        view = finder.findRequiredView(source, R.id.iv_hide_flag, "field 'hideFlag'");
        target.hideFlag = view;
    }

    /**
     * Called to release the holder's references to the row's views.
     */
    @Override
    public void unbind(T target) {
        target.ivIcon = null;
        target.tvName = null;
        target.tvReply = null;
        target.tvTime = null;
        target.hideFlag = null;
    }
}
