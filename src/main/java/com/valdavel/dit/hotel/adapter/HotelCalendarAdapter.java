package com.valdavel.dit.hotel.adapter;

import android.text.TextUtils;

import com.valdavel.basiclibrary.utils.DateUtils;
import com.valdavel.dit.air.adapter.CalendarAdapter;
import com.valdavel.dit.air.bean.PriceCalendarBean;

import java.util.List;

/**
 * The hotel calendar's cells: the flight calendar's month grid, with the stay marked: the check-in
 * and check-out days chosen and labelled "入住" and "离店", the nights between them shaded. The
 * fragment changes the stay through checkInBean and checkOutBean (date "yyyy-MM-dd", timeUnit in
 * seconds) and redraws.
 */
public class HotelCalendarAdapter extends CalendarAdapter {
    public interface OnDayClickListener extends CalendarItemClickListener {
    }

    public final PriceCalendarBean checkInBean = new PriceCalendarBean();
    public final PriceCalendarBean checkOutBean = new PriceCalendarBean();

    public HotelCalendarAdapter(List<PriceCalendarBean> days, long startTime, long endTime, String checkInDate, String checkOutDate,
                                OnDayClickListener listener) {
        super(days, startTime, endTime, null, listener);
        checkInBean.setDate(checkInDate == null ? "" : checkInDate);
        checkInBean.timeUnit = DateUtils.parseDate(DateUtils.DATE_FORMAT, checkInDate) / 1000;
        checkOutBean.setDate(checkOutDate == null ? "" : checkOutDate);
        // With no check-out yet, its time is the check-in's, as the fragment keeps it.
        checkOutBean.timeUnit = TextUtils.isEmpty(checkOutDate) ? checkInBean.timeUnit : DateUtils.parseDate(DateUtils.DATE_FORMAT, checkOutDate) / 1000;
    }

    /** The position of the check-in day's month, or of the first month. */
    @Override
    public int getSelectedPosition() {
        selectedDate = TextUtils.isEmpty(checkInBean.getDate()) ? null : checkInBean.getDate();
        return super.getSelectedPosition();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        PriceCalendarBean day = days.get(position);
        if (day.isTitleType || day.isEmptyDay) {
            holder.itemView.setActivated(false);
            return;
        }
        boolean checkIn = day.formatDate.equals(checkInBean.getDate());
        boolean checkOut = day.formatDate.equals(checkOutBean.getDate());
        holder.itemView.setSelected(checkIn || checkOut);
        holder.itemView.setActivated(!TextUtils.isEmpty(checkOutBean.getDate())
                && day.timeUnit > checkInBean.timeUnit && day.timeUnit < checkOutBean.timeUnit);
        holder.tvPrice.setText(checkIn ? "入住" : checkOut ? "离店" : "");
    }
}
