/*
 * Fills a list-row holder's avatar, name and time fields from the row view by id, and nulls them
 * on unbind.
 */
package com.valdavel.dit.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.widegts.VImageView;

public class ZanAdapter$ViewHolder$$ViewBinder<T extends ZanAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The avatar is cast to the app's VImageView, so the layout's view under that id has to be
        // of that type.
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
        target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the holder stop referencing the row's widgets.
        target.ivIcon = null;
        target.tvName = null;
        target.tvTime = null;
    }
}
