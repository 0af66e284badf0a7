/*
 * Builds a seven-column grid of days from today through maxDays ahead, lets the user pick check-in
 * and check-out dates, and reports each change to the host activity through CalendarCallback.
 * onAttach takes the activity as the callback and loads the slide animations. onCreateView
 * inflates once and runs setupViews, which fixes the date range, creates the adapter over the
 * shared calendarItems list and starts loadCalendarData. Days are generated on an I/O thread and
 * appended on the main thread, and onDayClick then edits the adapter's check-in and check-out
 * beans. toggleExpansion slides the panel in or out, and the end of the collapse animation hides
 * the view.
 */
package com.valdavel.dit.hotel.fragment;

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

import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.DateUtils;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.air.bean.PriceCalendarBean;
import com.valdavel.dit.config.FestivalConfig;
import com.valdavel.dit.hotel.adapter.HotelCalendarAdapter;

import java.text.ParseException;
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

/**
 * Acts as its own click, animation and day-click listener, so the background tap, the end of the
 * collapse animation and grid taps all route back into this fragment's state.
 */
public class HotelCalendarFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener, HotelCalendarAdapter.OnDayClickListener {
    /**
     * Inner panel that the expand and collapse animations move; rootView around it is what gets
     * shown and hidden.
     */
    private View contentView;
    /**
     * Kept across view recreation so the built grid and its loaded days are reused instead of
     * rebuilt.
     */
    private View rootView;
    private View queryBgView;
    private RecyclerView recyclerView;
    private HotelCalendarAdapter adapter;

    private CalendarCallback callback;

    private Animation collapseAnim;
    private Animation expandAnim;
    /**
     * Flipped by every toggleExpansion call, even when the matching animation is null.
     */
    private boolean expanded = false;

    /**
     * Start of today, on the same seconds scale as each day's timeUnit (which is multiplied by
     * 1000 before it becomes a Date); a day whose timeUnit equals it is labelled as today.
     */
    private long startTime;
    /**
     * Last selectable day, maxDays days after startTime; isUnavailable treats both bounds as
     * inclusive.
     */
    private long endTime;

    /**
     * Length of the range in days; it feeds both endTime and the number of generated days, so it
     * must be set before the view is created.
     */
    public static int maxDays = 180;
    /**
     * The same list instance is handed to the adapter, so adapter positions index into it, and
     * appending to it followed by notifyDataSetChanged is how loaded days appear.
     */
    private List<PriceCalendarBean> calendarItems = new ArrayList<>();

    /**
     * Month title rows take all seven columns, so every title starts a new row; day and
     * placeholder cells take one column each.
     */
    public GridLayoutManager.SpanSizeLookup createSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (calendarItems.get(position).isTitleType) {
                    return 7;
                }
                return 1;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment's view is recreated, the kept rootView is detached from its old parent
        // so it can be returned again without the error raised for a view that already has a
        // parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.hotel_fragment_calendar, null);
            queryBgView = rootView.findViewById(R.id.hotel_fl_query_select_bg);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            // Keeps up to 80 recycled holders of view type 0 so scrolling the dense grid can reuse
            // cells rather than inflate new ones.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 80);
            contentView = rootView.findViewById(R.id.ll_content);
            setupViews();
        }
        return rootView;
    }


    /**
     * 初始化默认值
     */
    private void setupViews() {
        // Without a callback there are no initial dates and nowhere to report changes, so the host
        // activity is closed instead; onAttach leaves callback null when the activity does not
        // implement CalendarCallback.
        if (callback == null) {
            getActivity().finish();
            return;
        }
        queryBgView.setOnClickListener(this);
        // Full-screen hosts get a fixed list height as a fraction of the screen height; otherwise
        // the calendar is made visible right away.
        if (callback.isFullScreen()) {
            recyclerView.getLayoutParams().height = (int) (DensityUtils.getScreenHeight() * 0.59970015f);
        } else {
            ViewUtils.setVisible(rootView);
        }
        // Order matters: the adapter needs startTime and endTime, and loadCalendarData needs both
        // the range and the adapter to scroll after loading.
        initDates();
        initAdapter();
        loadCalendarData();
    }


    private List<PriceCalendarBean> dayItems = new ArrayList<>();

    protected SubscriptionList subscriptions = new SubscriptionList();

    /**
     * 加载价格日历数据
     */
    public void loadCalendarData() {
        // Generation runs on the I/O scheduler and delivery on the main thread; the subscription
        // is kept in subscriptions so onDestroyView can stop a pending delivery.
        Observable<List<PriceCalendarBean>> observable = Observable.create(new Observable.OnSubscribe<List<PriceCalendarBean>>() {

            @Override
            public void call(Subscriber<? super List<PriceCalendarBean>> subscriber) {
                buildCalendarItems(subscriber);
            }

            public void buildCalendarItems(Subscriber<? super List<PriceCalendarBean>> subscriber) {
                List<PriceCalendarBean> daysData = new ArrayList<>();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                Date date = new Date();
                int lastMonth = -1;
                int monthPosition = 0;
                //构建展示日期段的数据
                long todayTime = DateUtils.getCurrentDayStart();
                // Timestamps are in seconds, so one day is 24 * 3600; when todayTime equals
                // startTime and maxDays is 180, size is 180, covering today and the 179 days after
                // it.
                long lastDay = DateUtils.getDayStart(startTime + maxDays * 24 * 3600);
                long diffDays = (lastDay - todayTime);
                int size = (int) (diffDays / (3600 * 24));
                // Holds the index of the item just appended to daysData, so a title row can record
                // its own position.
                int allIndex = -1;
                for (int i = 0; i < size; i++) {
                    PriceCalendarBean priceCalendar = new PriceCalendarBean();
                    dayItems.add(priceCalendar);
                    long timeStamp = todayTime + i * 3600 * 24;
                    priceCalendar.timeUnit = timeStamp;
                    date.setTime(timeStamp * 1000);
                    // Formatting in GMT+8 with the unpadded pattern gives year, month and day
                    // fields that are split apart and parsed as integers.
                    String[] dateDesc = sdf.format(date).split("-");
                    priceCalendar.year = Integer.parseInt(dateDesc[0]);
                    priceCalendar.month = Integer.parseInt(dateDesc[1]);
                    priceCalendar.day = Integer.parseInt(dateDesc[2]);

                    //月日期 eg 01-12
                    priceCalendar.month_date_Date = (priceCalendar.month > 9 ? priceCalendar.month : "0" + priceCalendar.month)
                            + "-" + (priceCalendar.day > 9 ? priceCalendar.day : "0" + priceCalendar.day);
                    //格式化 日期 eg 2016-10-24
                    priceCalendar.formatDate = dateDesc[0] + "-" + (priceCalendar.month > 9 ? priceCalendar.month : "0" + priceCalendar.month)
                            + "-" + (priceCalendar.day > 9 ? priceCalendar.day : "0" + priceCalendar.day);
                    // formatDate, in zero-padded yyyy-MM-dd form, is what selection compares
                    // against and what isDateAfter parses, so the padding above must stay.
                    priceCalendar.setDate(priceCalendar.formatDate);
                    //设置节日+今天Description
                    if (priceCalendar.timeUnit == startTime) {
                        // Today's cell shows a label instead of its number and gets the holiday
                        // flag; festival days take their label from FestivalConfig, and other days
                        // show the day of the month.
                        priceCalendar.showDay = "今天";
                        priceCalendar.isHoliday = true;
                    } else if (FestivalConfig.getFestivalDays().contains(priceCalendar.formatDate)) {
                        priceCalendar.showDay = FestivalConfig.getFestivalMap().get(priceCalendar.formatDate);
                        priceCalendar.isHoliday = true;
                    } else {
                        priceCalendar.showDay = dateDesc[2];
                    }
                    Calendar timeItemCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                    timeItemCalendar.setTimeInMillis(timeStamp * 1000);
                    // Calendar counts Sunday as 1, so subtracting one gives a zero-based column
                    // with Sunday at 0 and Saturday at 6.
                    priceCalendar.weekOfDay = timeItemCalendar.get(Calendar.DAY_OF_WEEK) - 1;

                    // On the first listed day of each month, a title row and then weekOfDay empty
                    // cells are inserted so the day lands in its weekday column; a month whose
                    // first listed day is a Wednesday gets three placeholders, in columns 0 to 2.
                    if (priceCalendar.month != lastMonth) {
                        PriceCalendarBean monthCalendar = new PriceCalendarBean();
                        monthCalendar.isTitleType = true;
                        monthCalendar.year = priceCalendar.year;
                        monthCalendar.month = priceCalendar.month;
                        allIndex++;
                        daysData.add(monthCalendar);
                        // Title, placeholder and day items all store the title's index so each
                        // cell can find its month header.
                        monthCalendar.monthInPosition = allIndex;
                        monthPosition = allIndex;
                        for (int j = 0; j < priceCalendar.weekOfDay; j++) {
                            PriceCalendarBean emptyDay = new PriceCalendarBean();
                            emptyDay.isEmptyDay = true;
                            daysData.add(emptyDay);
                            allIndex++;
                            emptyDay.monthInPosition = monthPosition;
                        }
                    }
                    lastMonth = priceCalendar.month;
                    allIndex++;
                    daysData.add(priceCalendar);
                    priceCalendar.monthInPosition = monthPosition;
                }

                //生成日期期间数据结束

                //不可选择判断体
                for (PriceCalendarBean model : daysData) {
                    // Titles, placeholders and days outside startTime..endTime are marked unusable
                    // once here, so the adapter can read the flag.
                    model.isUseable = !isUnavailable(model);
                }
                subscriber.onNext(daysData);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Subscriber<List<PriceCalendarBean>> observer = new Subscriber<List<PriceCalendarBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<PriceCalendarBean> daysData) {
                onDataLoaded(daysData);
            }

            // Scrolls so the adapter's selected position sits at the top, then redraws; an empty
            // result leaves the grid as it was.
            public void onDataLoaded(List<PriceCalendarBean> daysData) {
                if (ListUtils.isNotEmpty(daysData)) {
                    calendarItems.addAll(daysData);
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    manager.scrollToPositionWithOffset(adapter.getSelectedPosition(), 0);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        subscriptions.add(observable.subscribe(observer));

    }

    /**
     * Used both when marking items after generation and to ignore taps in onDayClick.
     */
    public boolean isUnavailable(PriceCalendarBean item) {
        return item.isEmptyDay || item.isTitleType ||
                item.timeUnit < startTime ||
                item.timeUnit > endTime;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Public alias of toggleExpansion.
     */
    public void toggle() {
        toggleExpansion();
    }

    /**
     * Collapsing only starts the animation; the view is hidden later, in onAnimationEnd. Expanding
     * first scrolls to the selected date and makes the view visible so the slide-in can be seen.
     * The callback fires as the animation starts, not when it ends.
     */
    public void toggleExpansion() {
        if (expanded) {
            if (collapseAnim != null) {
                contentView.startAnimation(collapseAnim);
                if (callback != null) {
                    callback.onCollapsed();
                }
            }
        } else {
            //滑动到选择日期位置
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            manager.scrollToPositionWithOffset(adapter.getSelectedPosition(), 0);
            ViewUtils.setVisible(rootView);
            ViewUtils.showAnimated(getContext(), queryBgView);
            if (expandAnim != null) {
                contentView.startAnimation(expandAnim);
                if (callback != null) {
                    callback.onExpanded();
                }
            }
        }
        expanded = !expanded;
    }

    @Override
    public void onClick(View v) {
        // Taps that ViewUtils.isFastClick flags are dropped, since a double tap would flip
        // expanded twice.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.hotel_fl_query_select_bg:
                toggleExpansion();
                break;
            default:
                break;
        }
    }

    /**
     * Both bounds come from the start of today, so the range is exactly maxDays days wide.
     */
    private void initDates() {
        startTime = DateUtils.getTodayStart();
        endTime = DateUtils.getTodayStart() + maxDays * 24 * 3600;
    }

    private void initAdapter() {
        // GridLayoutManager is a LinearLayoutManager, which is why later code can cast to it to
        // call scrollToPositionWithOffset.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup());
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts from the host's check-in and check-out dates and gets this fragment
        // as its day-click listener.
        adapter = new HotelCalendarAdapter(calendarItems,
                startTime,
                endTime,
                callback.getCheckInDate(),
                callback.getCheckOutDate(),
                this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // Stops a calendar load that has not delivered yet, so onNext does not run after the view
        // is torn down.
        subscriptions.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity is not a CalendarCallback, the cast throws before the animations
            // load, leaving callback and both animations null; setupViews then finishes the
            // activity.
            callback = (CalendarCallback) activity;
            collapseAnim = AnimationUtils.loadAnimation(getContext(), R.anim.common_tran_out);
            // Only the collapse animation has a listener, so onAnimationEnd runs only after
            // collapsing.
            collapseAnim.setAnimationListener(this);
            expandAnim = AnimationUtils.loadAnimation(getContext(), R.anim.common_tran_in);
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After the collapse slide, the dimmed background fades and the whole calendar is removed
        // from layout, unless the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (rootView != null) {
                ViewUtils.hideAnimated(getContext(), queryBgView);
                rootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Taps build a check-in/check-out pair. With both dates set or both empty, a tap starts a new
     * stay; with only check-in set, tapping it again clears both, and a later date becomes
     * check-out. The state with only check-out set matches neither branch and leaves the dates
     * unchanged.
     */
    @Override
    public void onDayClick(int position) {
        if (isUnavailable(calendarItems.get(position))) {
            return;
        }
        //选择日期规则：
        if (!(TextUtils.isEmpty(adapter.checkInBean.getDate())) && !(TextUtils.isEmpty(adapter.checkOutBean.getDate())) || (TextUtils.isEmpty(adapter.checkInBean.getDate())) && TextUtils.isEmpty(adapter.checkOutBean.getDate())) { // 1.第一次选择入住
            adapter.checkInBean.setDate(calendarItems.get(position).formatDate);
            adapter.checkInBean.timeUnit = calendarItems.get(position).timeUnit;
            adapter.checkOutBean.setDate("");
            adapter.checkOutBean.timeUnit = adapter.checkInBean.timeUnit;
        } else if (!(TextUtils.isEmpty(adapter.checkInBean.getDate())) && TextUtils.isEmpty(adapter.checkOutBean.getDate())) { //2.已经选择了入住,第二次
            if (calendarItems.get(position).formatDate.equals(adapter.checkInBean.getDate())) { //选择了自己点击了自己
                adapter.checkInBean.setDate("");
                adapter.checkInBean.timeUnit = calendarItems.get(position).timeUnit;
                adapter.checkOutBean.setDate("");
                adapter.checkOutBean.timeUnit = adapter.checkInBean.timeUnit;
            } else {
                // An earlier or equal date is rejected with a message and returns before the
                // redraw and the callback.
                if (!isDateAfter(adapter.checkInBean.getDate(), calendarItems.get(position).formatDate)) {  //判断退房日期时间必须大于入住日期
                    ToastUtil.show("离开日期不能小于入住日期");
                    return;
                }
                // A stay over 14 days shows a message but still falls through, so the grid redraws
                // and the callback reports the unchanged dates; a difference of 14 days is
                // accepted, 15 is not.
                if (isStayTooLong(adapter.checkInBean.getDate(), calendarItems.get(position).formatDate)) {  //判断入离店日期是否超过14天
                    ToastUtil.show("入离店日期不得超过14天");
                } else {
                    adapter.checkOutBean.setDate(calendarItems.get(position).formatDate);// 选择了二次日期
                    adapter.checkOutBean.timeUnit = calendarItems.get(position).timeUnit;
                }
            }
        }
        adapter.notifyDataSetChanged();    //重新绘制入住，离开日期  颜色

        // Makes sure the tapped item carries its own date string, filled from formatDate when
        // empty.
        if (TextUtils.isEmpty(calendarItems.get(position).getDate())) {
            calendarItems.get(position).setDate(calendarItems.get(position).formatDate);
        }

        // Reports after every accepted tap; check-out is an empty string while only check-in is
        // chosen.
        callback.onDatesChanged(adapter.checkInBean.getDate(), adapter.checkOutBean.getDate());
    }

    /**
     * Reads the adapter's beans, so it only works after the view and adapter have been created.
     */
    public String getCheckInDate() {
        return adapter.checkInBean.getDate();
    }

    public String getCheckOutDate() {
        return adapter.checkOutBean.getDate();
    }

    /**
     * endDate晚于beginDate
     */
    public boolean isDateAfter(String beginDate, String endDate) {
        // Both strings are parsed with the zero-padded pattern that formatDate uses; equal dates
        // return false, so a one-night stay is the shortest allowed.
        long endTime = DateUtils.parseDate("yyyy-MM-dd", endDate);
        long beginTime = DateUtils.parseDate("yyyy-MM-dd", beginDate);
        return endTime > beginTime;
    }

    /**
     * 是否超过十四天的时间差
     */
    public boolean isStayTooLong(String beginDate, String endDate) {
        boolean isDateLong = false;
        try {
            // A parse failure is logged and counts as within the limit.
            long diff = DateUtils.getDaysBetween(beginDate, endDate);
            if (diff > 14) {
                isDateLong = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isDateLong;
    }

    /**
     * Implemented by the hosting activity; onExpanded and onCollapsed fire as the slide starts,
     * and getCheckInDate and getCheckOutDate seed the adapter's initial selection.
     */
    public interface CalendarCallback {
        /**
         * Triggers when start date, end date or both are changed
         *
         * @param startDate Start date
         * @param endDate   End date
         */
        void onDatesChanged(String startDate, String endDate);

        /**
         * 是否展示占满全屏
         */
        boolean isFullScreen();

        void onExpanded();

        void onCollapsed();

        String getCheckInDate();

        String getCheckOutDate();
    }
}
