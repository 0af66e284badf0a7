package com.valdavel.dit.air.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.air.bean.PriceCalendarBean;

import java.util.List;

/**
 * The price calendar's cells, seven to a row: a month's title over the whole row, empty days, and
 * days with their label and price; the lowest price of a week in red, the chosen day marked, days
 * outside the bookable range greyed out. A tap on a day is handed to the listener.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.Holder> {
    static final int TYPE_TITLE = 0;
    static final int TYPE_DAY = 1;
    protected final List<PriceCalendarBean> days;
    protected final long startTime;
    protected final long endTime;
    private final CalendarItemClickListener listener;
    /** The chosen day, "yyyy-MM-dd". */
    public String selectedDate;

    public interface CalendarItemClickListener {
        void onDayClick(int index);
    }

    public CalendarAdapter(List<PriceCalendarBean> days, long startTime, long endTime, String cabinCode, CalendarItemClickListener listener) {
        this.days = days;
        this.startTime = startTime;
        this.endTime = endTime;
        this.listener = listener;
    }

    /** The position of the chosen day, or of the first day when none is chosen. */
    public int getSelectedPosition() {
        for (int i = 0; i < days.size(); i++) {
            PriceCalendarBean day = days.get(i);
            if (!day.isTitleType && !day.isEmptyDay && (selectedDate == null || selectedDate.equals(day.formatDate))) {
                return Math.max(0, day.monthInPosition);
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return days.get(position).isTitleType ? TYPE_TITLE : TYPE_DAY;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TITLE ? R.layout.air_item_calendar_title : R.layout.air_item_calendar_day;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        PriceCalendarBean day = days.get(position);
        if (day.isTitleType) {
            holder.tvDay.setText(day.year + "年" + day.month + "月");
            return;
        }
        if (day.isEmptyDay) {
            holder.tvDay.setText("");
            holder.tvPrice.setText("");
            holder.itemView.setOnClickListener(null);
            holder.itemView.setSelected(false);
            holder.itemView.setContentDescription(null);
            return;
        }
        // A screen reader says the day's date.
        holder.itemView.setContentDescription(day.formatDate);
        boolean usable = day.timeUnit >= startTime && day.timeUnit <= endTime;
        holder.itemView.setEnabled(usable);
        holder.itemView.setSelected(day.formatDate.equals(selectedDate));
        holder.tvDay.setText(day.showDay);
        holder.tvDay.setActivated(day.isHoliday);
        holder.tvPrice.setText(TextUtils.isEmpty(day.showPrice) || !usable ? "" : day.showPrice);
        holder.tvPrice.setActivated(day.currenrPrice > 0 && day.currenrPrice == day.minPrice);
        holder.itemView.setOnClickListener(v -> listener.onDayClick(position));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView tvDay;
        public final TextView tvPrice;

        Holder(View itemView) {
            super(itemView);
            tvDay = itemView.findViewById(R.id.tv_calendar_day);
            tvPrice = itemView.findViewById(R.id.tv_calendar_price);
        }
    }
}
