/*
 * Builds a scrollable price calendar of the days from today through a fixed window and lets the
 * host activity pick a date. onAttach takes the host as CalendarCallback. onCreateView inflates
 * the layout once and runs initViews, which fixes the allowed range, wires a 7-column grid adapter
 * over dataList and starts loadCalendarData. That method generates month headers, padding cells,
 * week separators and day cells on an IO thread. It then appends them to dataList on the main
 * thread and posts the generated days as JSON in a CalendarListDataEvent. toggleCalendar slides
 * the panel in or out, and taps on usable days are reported back through the callback.
 */
package com.valdavel.djdplane.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.DateUtils;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.djdplane.R;
import com.valdavel.djdplane.adapter.CalendarAdapter;
import com.valdavel.djdplane.bean.PriceCalendarBean;
import com.valdavel.djdplane.event.CalendarListDataEvent;
import com.valdavel.djdplane.utils.HolidayUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class AirCalendarFragment extends Fragment implements
        View.OnClickListener, Animation.AnimationListener, CalendarAdapter.OnItemClickListener {

    /**
     * Length in days of the bookable window; both endTime and the generated day count derive from
     * it, in seconds: 180 * 24 * 3600 = 15,552,000. Being static, a change affects every instance.
     */
    public static int rangeDays = 180;
    private View selectBgView;
    private View contentView;
    private Animation slideOutAnim, slideInAnim;
    private CalendarAdapter adapter;
    private RecyclerView recyclerView;
    private boolean expanded = false;
    private CalendarCallback callback;
    /**
     * Shared by reference with CalendarAdapter; the positions used by the span lookup and
     * onItemClick index into this list.
     */
    private List<PriceCalendarBean> dataList = new ArrayList<>();
    /**
     * Holds the calendar-building subscription so onDestroyView can stop delivery into a torn-down
     * view.
     */
    protected SubscriptionList subscriptions = new SubscriptionList();
    private View rootView;
    /**
     * startTime and endTime bound the selectable window in seconds, set by initDateRange; days
     * outside it are marked unusable.
     */
    private long startTime;
    private long endTime;
    private String selectedDate;
    /**
     * Only real day cells, in date order, without headers, padding or separators; serialized to
     * JSON once loading finishes.
     */
    private List<PriceCalendarBean> allDays = new ArrayList<>();

    public GridLayoutManager.SpanSizeLookup createSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Month headers and week separators take all 7 spans, so each sits on its own row;
                // padding and day cells take one column. For example, a section starting on a
                // Wednesday shows its header, then three blank cells, then that day in the fourth
                // column.
                return dataList.get(position).isTitleType ? 7 :
                        (dataList.get(position).isLine ? 7 : 1);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across view recreation. A View may have only one parent, so the
        // cached one is detached from its old container before being returned, and initialization
        // runs only on the first inflation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.djd_fragment_calendar, null);
            selectBgView = rootView.findViewById(R.id.hotel_fl_query_select_bg);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            // Allows up to 80 recycled holders of view type 0, so scrolling a grid of many cells
            // can reuse more views.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 80);
            contentView = rootView.findViewById(R.id.ll_content);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        // If the onAttach cast failed there is no host to report a selection to, so the host
        // activity is closed.
        if (callback == null) {
            getActivity().finish();
            return;
        }
        selectBgView.setOnClickListener(this);
        // An expandable calendar gets a fixed height as a fraction of the screen height and stays
        // hidden until toggleCalendar; otherwise it is shown at once.
        if (callback.isExpandable()) {
            recyclerView.getLayoutParams().height = (int) (DensityUtils.getScreenHeight() * 0.59970015f);
        } else {
            ViewUtils.showView(rootView);
        }

        // Order matters: the adapter is constructed with startTime and endTime, and the loaded
        // list is delivered into the adapter and the layout manager, so the range comes first,
        // then the adapter, then loading.
        initDateRange();

        initAdapter();

        loadCalendarData();
    }

    public void loadCalendarData() {
        // The list is built on an IO thread (subscribeOn) and delivered on the main thread
        // (observeOn), where views may be touched.
        Observable<List<PriceCalendarBean>> observable = Observable.create(new Observable.OnSubscribe<List<PriceCalendarBean>>() {
            @Override
            public void call(final Subscriber<? super List<PriceCalendarBean>> subscriber) {
                buildCalendar(subscriber);
            }

            public void buildCalendar(Subscriber<? super List<PriceCalendarBean>> subscriber) {
                List<PriceCalendarBean> list = new ArrayList<>();
                // Both this formatter and the Calendar below use the GMT+8 zone, so a day's year,
                // month, day and weekday agree whatever the device zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
                format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                // pos always equals the index of the last element appended to list.
                // monthInPosition holds the index of the current month's header and is stored on
                // every cell of that month.
                int monthInPosition = 0;
                Date date = new Date();
                int preMonth = -1;
                int prevWeekOfDay = -1;
                long today = DateUtils.getTodayStart();
                // timeUnit values are seconds, since they are multiplied by 1000 for Date, so a
                // day is 86400. count is the number of whole days from today's start to the day
                // start rangeDays after startTime, for instance 180 when startTime is today's
                // start.
                long endDay = DateUtils.getDayStart(startTime + (rangeDays * 24 * 3600));
                int count = (int) ((endDay - today) / 86400);
                int pos = -1;
                for (int i = 0; i < count; i++) {

                    PriceCalendarBean bean = new PriceCalendarBean();
                    allDays.add(bean);
                    bean.timeUnit = today + (86400 * i);
                    date.setTime(1000 * bean.timeUnit);
                    String[] array = format.format(date).split("-");
                    bean.year = Integer.parseInt(array[0]);
                    bean.month = Integer.parseInt(array[1]);
                    bean.day = Integer.parseInt(array[2]);
                    // Month and day are zero-padded to two digits: a month of 3 becomes 03 and a
                    // day of 5 becomes 05 in monthFormat, month_date_Date and formatDate.
                    bean.monthFormat = bean.month > 9 ? bean.month + "" : "0" + bean.month;

                    bean.month_date_Date = bean.monthFormat + "-" + (bean.day > 9 ? bean.day : "0" + bean.day);
                    bean.formatDate = array[0] + "-" + (bean.month > 9 ? bean.month : "0" + bean.month)
                            + "-" + (bean.day > 9 ? bean.day : "0" + bean.day);
                    bean.setDate(bean.formatDate);
                    if (bean.timeUnit == startTime) {
                        bean.isToday = true;
                    }
                    // Holidays are looked up by the padded formatDate and show the holiday name in
                    // place of the day number.
                    if (HolidayUtils.getHolidayDates().contains(bean.formatDate)) {
                        bean.showDay = (String) HolidayUtils.getHolidayNames().get(bean.formatDate);
                        bean.isHoliday = true;
                    } else {
                        bean.showDay = array[2];
                    }
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                    calendar.setTimeInMillis(bean.timeUnit * 1000);
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so weekOfDay runs from 0
                    // to 6, which is also the cell's column in the 7-wide grid.
                    bean.weekOfDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;

                    // The first generated day also enters this branch because preMonth starts at
                    // -1. That first section starts at today rather than the 1st, so its padding
                    // aligns today's weekday.
                    if (bean.month != preMonth) {
                        // Month header followed by blank cells up to the first weekday
                        PriceCalendarBean monthBean = new PriceCalendarBean();
                        monthBean.isTitleType = true;
                        monthBean.year = bean.year;
                        monthBean.month = bean.month;
                        monthBean.monthFormat = bean.monthFormat;
                        monthInPosition = (++pos);
                        list.add(monthBean);
                        monthBean.monthInPosition = monthInPosition;
                        for (int j = 0; j < bean.weekOfDay; j++) {
                            PriceCalendarBean emptyBean = new PriceCalendarBean();
                            emptyBean.isEmptyDay = true;
                            list.add(++pos, emptyBean);
                            emptyBean.monthInPosition = monthInPosition;
                        }
                    } else if (bean.weekOfDay == 0 && prevWeekOfDay == 6) {
                        PriceCalendarBean lineBean = new PriceCalendarBean();
                        lineBean.isLine = true;
                        lineBean.monthInPosition = monthInPosition;
                        list.add(++pos, lineBean);
                    }
                    prevWeekOfDay = bean.weekOfDay;
                    preMonth = bean.month;
                    pos++;
                    list.add(bean);
                    bean.monthInPosition = monthInPosition;

                }

                // Usability is decided only after the whole list is built, from the cell type and
                // the startTime/endTime window.
                for (PriceCalendarBean bean : list) {
                    bean.isUseable = !isUnavailable(bean);
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        subscriptions.add(observable.subscribe(new Subscriber<List<PriceCalendarBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<PriceCalendarBean> calendarBeans) {
                addItems(calendarBeans);
            }

            public void addItems(List<PriceCalendarBean> calendarBeans) {

                if (ListUtils.isNotEmpty(calendarBeans)) {
                    // Cells are appended to dataList rather than replacing it. The selected
                    // position is scrolled to the top before the grid is redrawn.
                    dataList.addAll(calendarBeans);
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(adapter.getSelectedPosition(), 0);
                    adapter.notifyDataSetChanged();
                    new CalendarListDataEvent(JSON.toJSONString(allDays)).postEvent();
                }
            }
        }));

    }

    /**
     * For example, with a 180-day window, a day 181 days after startTime is rejected because its
     * timeUnit exceeds endTime.
     */
    public boolean isUnavailable(PriceCalendarBean bean) {
        return bean.isEmptyDay
                || bean.isTitleType
                || bean.timeUnit < startTime
                || bean.timeUnit > endTime;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public interface CalendarCallback {
        void onDateSelected(PriceCalendarBean selectedDatePrice);

        boolean isExpandable();

        void onExpanded();

        void onCollapsed();

        String getSelectedDate();
    }

    public void toggle() {
        toggleCalendar();
    }

    public void toggleCalendar() {
        // Collapsing starts the slide-out, and onAnimationEnd later hides the backdrop and root.
        // Expanding first scrolls the selected date to the top, then shows the root and backdrop
        // before the slide-in. expanded flips on every call, even when no animation is loaded.
        if (expanded) {
            if (slideOutAnim != null) {
                contentView.startAnimation(slideOutAnim);
                if (callback != null) {
                    callback.onCollapsed();
                }
            }
        } else {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(adapter.getSelectedPosition(), 0);
            ViewUtils.showView(rootView);
            ViewUtils.showWithAnimation(getContext(), selectBgView);
            if (slideInAnim != null) {
                contentView.startAnimation(slideInAnim);
                if (callback != null) {
                    callback.onExpanded();
                }
            }
        }
        expanded = !expanded;
    }

    @Override
    public void onClick(View v) {
        // Taps on the backdrop collapse or expand the calendar; those for which
        // ViewUtils.isFastClick() returns true are ignored.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.hotel_fl_query_select_bg) {
            toggleCalendar();
        }
    }

    private void initDateRange() {
        startTime = DateUtils.getToday();
        endTime = DateUtils.getToday() + (rangeDays * 24 * 3600);
    }

    private void initAdapter() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 7);
        manager.setSpanSizeLookup(createSpanSizeLookup());
        recyclerView.setLayoutManager(manager);
        // callback is non-null here because initViews returns earlier otherwise; the host's
        // current selected date seeds the adapter.
        adapter = new CalendarAdapter(dataList, startTime, endTime, callback.getSelectedDate(), this);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onDestroyView() {
        subscriptions.unsubscribe();
        super.onDestroyView();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host is not a CalendarCallback the exception is swallowed, and because the
            // cast comes first, neither animation is loaded either.
            callback = (CalendarCallback) activity;
            slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.common_tran_out);
            // Only the slide-out has this fragment as its listener, so onAnimationEnd reacts only
            // to collapsing.
            slideOutAnim.setAnimationListener(this);
            slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.common_tran_in);
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (rootView != null) {
                ViewUtils.hideWithAnimation(getContext(), selectBgView);
                rootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public void setSelectedDate(String selectedDate) {
        // The call does nothing before onCreateView has built the adapter; after that, the new
        // date is scrolled to the top and the grid redrawn.
        if (adapter != null) {
            adapter.selectedDate = selectedDate;
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(adapter.getSelectedPosition(), 0);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(int position) {
        // Headers, padding and out-of-range days ignore taps. GridLayoutManager extends
        // LinearLayoutManager, so this cast and the others in this class reach the same scroll
        // method.
        if (!isUnavailable(dataList.get(position))) {
            adapter.selectedDate = dataList.get(position).getDate();
            ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(adapter.getSelectedPosition(), 0);
            adapter.notifyDataSetChanged();
            // A day with no date string falls back to its zero-padded formatDate before it is
            // handed to the host.
            if (TextUtils.isEmpty(dataList.get(position).getDate())) {
                dataList.get(position).setDate(dataList.get(position).formatDate);
            }
            callback.onDateSelected(dataList.get(position));
        }
    }

}
