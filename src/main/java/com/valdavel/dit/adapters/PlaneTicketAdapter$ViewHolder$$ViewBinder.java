/*
 * Fills the fourteen view fields of a ticket row's holder from an inflated row by id, and sets all
 * of them back to null on unbind. The ticket adapter calls bind once per newly inflated row
 * through the holder's constructor, and the holder is then reused for every ticket shown in that
 * row. Each lookup is required, so the ticket row layout must keep every one of these ids. The
 * field descriptions passed along only appear in the exception thrown when an id is missing or has
 * an unexpected type.
 */
package com.valdavel.dit.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class PlaneTicketAdapter$ViewHolder$$ViewBinder<T extends PlaneTicketAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is paired with a cast to the field's declared type. An ImageView field bound to
     * an id whose view is a TextView fails here, with an error naming the field, instead of
     * failing later in getView.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
        target.ivIcon = finder.<ImageView>castView(view, R.id.iv_icon, "field 'ivIcon'");
        view = finder.findRequiredView(source, R.id.tv_companey, "field 'tvCompaney'");
        target.tvCompaney = finder.<TextView>castView(view, R.id.tv_companey, "field 'tvCompaney'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = finder.<TextView>castView(view, R.id.tv_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.tv_week, "field 'tvWeek'");
        target.tvWeek = finder.<TextView>castView(view, R.id.tv_week, "field 'tvWeek'");
        view = finder.findRequiredView(source, R.id.iv_go, "field 'ivGo'");
        target.ivGo = finder.<ImageView>castView(view, R.id.iv_go, "field 'ivGo'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.<ImageView>castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_start_airport, "field 'tvStartAirport'");
        target.tvStartAirport = finder.<TextView>castView(view, R.id.tv_start_airport, "field 'tvStartAirport'");
        view = finder.findRequiredView(source, R.id.tv_end_airport, "field 'tvEndAirport'");
        target.tvEndAirport = finder.<TextView>castView(view, R.id.tv_end_airport, "field 'tvEndAirport'");
        view = finder.findRequiredView(source, R.id.tv_start_clock, "field 'tvStartClock'");
        target.tvStartClock = finder.<TextView>castView(view, R.id.tv_start_clock, "field 'tvStartClock'");
        view = finder.findRequiredView(source, R.id.tv_end_clock, "field 'tvEndClock'");
        target.tvEndClock = finder.<TextView>castView(view, R.id.tv_end_clock, "field 'tvEndClock'");
        view = finder.findRequiredView(source, R.id.tv_plane_info, "field 'tvPlaneInfo'");
        target.tvPlaneInfo = finder.<TextView>castView(view, R.id.tv_plane_info, "field 'tvPlaneInfo'");
        view = finder.findRequiredView(source, R.id.tv_jicang, "field 'tvJicang'");
        target.tvJicang = finder.<TextView>castView(view, R.id.tv_jicang, "field 'tvJicang'");
        view = finder.findRequiredView(source, R.id.tv_charge_detail, "field 'tvChargeDetail'");
        target.tvChargeDetail = finder.<TextView>castView(view, R.id.tv_charge_detail, "field 'tvChargeDetail'");
        view = finder.findRequiredView(source, R.id.tv_rebook_rule, "field 'tvRebookRule'");
        target.tvRebookRule = finder.<TextView>castView(view, R.id.tv_rebook_rule, "field 'tvRebookRule'");
    }

    /**
     * Sets the same fourteen fields that bind fills back to null, so the holder no longer refers
     * to the row's views. Adding a bound field means adding it both here and in bind.
     */
    @Override
    public void unbind(T target) {
        target.ivIcon = null;
        target.tvCompaney = null;
        target.tvDate = null;
        target.tvWeek = null;
        target.ivGo = null;
        target.ivBack = null;
        target.tvStartAirport = null;
        target.tvEndAirport = null;
        target.tvStartClock = null;
        target.tvEndClock = null;
        target.tvPlaneInfo = null;
        target.tvJicang = null;
        target.tvChargeDetail = null;
        target.tvRebookRule = null;
    }
}
