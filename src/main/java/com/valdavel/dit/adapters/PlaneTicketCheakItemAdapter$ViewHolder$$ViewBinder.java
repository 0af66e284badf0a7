/*
 * Fills a ticket-option row holder's four widget fields by finding each id in the source view and
 * casting it to the field's type. Unbind sets those fields back to null.
 */
package com.valdavel.dit.adapters;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class PlaneTicketCheakItemAdapter$ViewHolder$$ViewBinder<T extends PlaneTicketCheakItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing instead of returning null. The quoted text
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.sc_cheak, "field 'scCheak'");
        target.scCheak = finder.castView(view, R.id.sc_cheak, "field 'scCheak'");
        view = finder.findRequiredView(source, R.id.rl_base, "field 'rlBase'");
        target.rlBase = finder.castView(view, R.id.rl_base, "field 'rlBase'");
    }

    @Override
    public void unbind(T target) {
        // Unbind only drops the references, so bind has to run again before the holder's widgets
        // are touched.
        target.tvName = null;
        target.tvPrice = null;
        target.scCheak = null;
        target.rlBase = null;
    }
}
