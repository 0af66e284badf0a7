/*
 * Fills a report row holder's nickname and type text views by id, and sets both back to null on
 * unbind. Both lookups are required, so the row layout must contain both ids or bind throws naming
 * the missing field.
 */
package com.valdavel.dit.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class JuBaoAdapter$ViewHolder$$ViewBinder<T extends JuBaoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
        target.tvNickname = finder.<TextView>castView(view, R.id.tv_nickname, "field 'tvNickname'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = finder.<TextView>castView(view, R.id.tv_type, "field 'tvType'");
    }

    /**
     * Releases the holder's references to the row's two views.
     */
    @Override
    public void unbind(T target) {
        target.tvNickname = null;
        target.tvType = null;
    }
}
