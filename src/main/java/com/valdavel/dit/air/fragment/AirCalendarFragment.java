/*
 * Shows a seven-column, month-by-month grid of departure days and overlays fares fetched for the
 * host's city pair. On the first view creation it fixes the selectable window, builds the grid on
 * an io thread, and starts the fare request in parallel. Fares are merged only after the grid
 * exists, with tryApplyPrices polling every 100 ms. Each row's lowest fare is then computed and a
 * CalendarListDataEvent carries the fare JSON, or the plain day list when fares are missing or
 * merging fails. The host activity must implement CalendarCallback, and the panel slides in and
 * out through toggleCalendarPanel.
 */
package com.valdavel.dit.air.fragment;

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
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.utils.PriceUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.DateUtils;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.dit.R;
import com.valdavel.dit.air.adapter.CalendarAdapter;
import com.valdavel.dit.air.bean.PriceCalendarBean;
import com.valdavel.dit.air.constans.AirApi;
import com.valdavel.dit.air.event.CalendarListDataEvent;
import com.valdavel.dit.config.FestivalConfig;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class AirCalendarFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener,
        CalendarAdapter.CalendarItemClickListener {

    /**
     * Month title cells take all 7 columns, so each month starts on a new row; day and padding
     * cells take one column each. Positions index calendarList, the same list the adapter shows.
     */
    public GridLayoutManager.SpanSizeLookup createSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return calendarList.get(position).isTitleType ? 7 : 1;
            }
        };
    }

    private RecyclerView recyclerView;
    /**
     * True while the panel is shown; toggleCalendarPanel flips it on every call.
     */
    private boolean expanded = false;
    private Animation showAnimation, hideAnimation;
    private View contentView, selectBgView;
    /**
     * Seconds, not milliseconds: the first and last selectable instants, set by initDates and
     * compared with each bean's timeUnit.
     */
    private long startTime, endTime;
    /**
     * Shared with the adapter and kept in grid order: month titles, leading empty cells, then
     * days. It is filled once on the main thread and later updated in place with fares.
     */
    private List<PriceCalendarBean> calendarList = new ArrayList<>();
    private CalendarAdapter calendarAdapter;
    private CalendarCallback callback;
    /**
     * Raw fare JSON from the server. It is replaced by the serialized allDays list when it parses
     * to nothing, and it is the payload of the final event.
     */
    private String calendarJson;

    /**
     * Holds both background pipelines so that onDestroyView can cancel them together.
     */
    protected SubscriptionList subscriptions = new SubscriptionList();
    /**
     * dataLoaded holds fare merging back until the grid has been delivered; dataReady turns true
     * once fares are merged and drawn.
     */
    private boolean dataLoaded, dataReady;

    /**
     * Must be implemented by the host activity, since onAttach casts the activity to it. It
     * supplies the route and cabin for the request and the adapter, and receives the picked day
     * and the show and hide notices.
     */
    public interface CalendarCallback {
        void onDateSelected(PriceCalendarBean calendarBean);

        String getDepartCityCode();

        String getArrivalCityCode();

        String getCabinCode();

        boolean isOneWay();

        void onCalendarShow();

        void onCalendarHide();
    }

    /**
     * Every generated day without titles or padding; its JSON is the fallback event payload.
     */
    private List<PriceCalendarBean> allDays = new ArrayList<>();

    /**
     * Length of the selectable window in days; multiplied by 24 * 3600 to get seconds.
     */
    public static int MAX_CALENDAR_DAYS = 180;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then kept. On later calls it is detached from its old
        // parent and returned again, so initViews, the grid build and the fare request run on the
        // first call only.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.air_fragment_calendar, null);
            selectBgView = rootView.findViewById(R.id.hotel_fl_query_select_bg);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            // Lets up to 80 recycled holders of view type 0 be pooled.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0,80);
            contentView = rootView.findViewById(R.id.ll_content);
            initViews();
        }

        return rootView;
    }

    private void initViews() {
        // callback is null when the host does not implement CalendarCallback, because onAttach
        // swallows the failed cast. Everything below needs it, so the host is closed instead.
        if (callback == null) {
            getActivity().finish();
            return;
        }
        selectBgView.setOnClickListener(this);

        if (callback.isOneWay()) {
            // One-way mode caps the list at a fixed share of the screen height; otherwise the
            // panel is made visible immediately.
            recyclerView.getLayoutParams().height = (int) (DensityUtils.getScreenHeight() * 0.59970015f);
        } else {
            ViewUtils.showView(rootView);
        }

        // Order matters here. The adapter is built with startTime and endTime, and the grid load's
        // main-thread callback uses the adapter, so dates come first and the adapter before the
        // load. The fare request runs alongside and waits for the grid through tryApplyPrices.
        initDates();

        // 设置 Adapter
        setupAdapter();

        // 构造数据
        loadCalendarData();

        // 获取日历价格数据
        requestPriceCalendar();
    }

    /**
     * Builds the grid on an io thread and delivers it to the main thread, where it is appended to
     * calendarList, scrolled to the selected cell, and marked with dataLoaded. Each month adds one
     * title, then weekOfDay empty cells so its first day falls in the right column, then its days.
     * Errors are dropped without any notice.
     */
    public void loadCalendarData(){
        subscriptions.add(rx.Observable.create(new Observable.OnSubscribe<List<PriceCalendarBean>>() {
            @Override
            public void call(Subscriber<? super List<PriceCalendarBean>> subscriber) {
                List<PriceCalendarBean> pickerList = new ArrayList<>();
                // Days are split in GMT+8 with unpadded month and day, so each part parses
                // directly as an int.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                Date date = new Date();
                // monthPosition 为当月标题在列表中的位置，position 为最后加入的条目位置
                int monthBefore = -1, monthPosition = 0, position = -1;
                long todayTime = DateUtils.getTodayStart();
                // Count of day cells: whole days from today's start to the start of the day
                // containing startTime plus the window. If startTime equals today's start, this
                // comes to 180.
                int days = (int) ((DateUtils.getDayStart(startTime + MAX_CALENDAR_DAYS * 24 * 3600) - todayTime) / 86400L);

                for (int i = 0; i < days; i++) {
                    PriceCalendarBean bean = new PriceCalendarBean();
                    allDays.add(bean);
                    // Day i is today's start plus i * 86400 seconds.
                    bean.timeUnit = todayTime + i * 24 * 3600;
                    date.setTime(bean.timeUnit * 1000);// 将秒转换成毫秒
                    String[] arrayDate = sdf.format(date).split("-");
                    bean.year = Integer.parseInt(arrayDate[0]);
                    bean.month = Integer.parseInt(arrayDate[1]);
                    bean.day = Integer.parseInt(arrayDate[2]);

                    // A single-digit month or day gets a leading zero, so formatDate has the
                    // zero-padded form that applyPriceData compares with fare dates.
                    bean.month_date_Date = (bean.month > 9 ? bean.month : "0" + bean.month) + "-" +
                            (bean.day > 9 ? bean.day : "0" + bean.day);
                    bean.formatDate = arrayDate[0] + "-" + (bean.month > 9 ? bean.month : "0" + bean.month) + "-" +
                            (bean.day > 9 ? bean.day : "0" + bean.day);
                    bean.setDate(bean.formatDate);

                    // The start day shows the today label first, otherwise a festival name,
                    // otherwise the day number; only the first two set isHoliday.
                    if (bean.timeUnit == startTime) {
                        bean.showDay = "今天";
                        bean.isHoliday = true;
                    } else if (FestivalConfig.getFestivalDays().contains(bean.formatDate)) {
                        bean.showDay = FestivalConfig.getFestivalMap().get(bean.formatDate);
                        bean.isHoliday = true;
                    } else {
                        bean.showDay = arrayDate[2];
                    }

                    //求指定日期是星期几
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(bean.timeUnit * 1000);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekOfDay is 0 to 6
                    // and Sunday sits in column 0.
                    bean.weekOfDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    // position always holds the index of the last item added, so a new month's
                    // title goes at position + 1. Example: the first title goes at 0 from position
                    // -1. If that month starts on a Wednesday (weekOfDay 3), padding fills 1 to 3
                    // and its first day lands at 4.
                    if (bean.month != monthBefore) {
                        PriceCalendarBean titleTypeBean = new PriceCalendarBean();
                        titleTypeBean.isTitleType = true;
                        titleTypeBean.year = bean.year;
                        titleTypeBean.month = bean.month;
                        monthPosition = position + 1;
                        pickerList.add(titleTypeBean);
                        // Each cell records the index of its month's title.
                        titleTypeBean.monthInPosition = monthPosition;
                        position = monthPosition;
                        for (int j = 0; j < bean.weekOfDay; j++) {
                            PriceCalendarBean emptyDay = new PriceCalendarBean();
                            emptyDay.isEmptyDay = true;
                            position++;
                            pickerList.add(emptyDay);
                            emptyDay.monthInPosition = monthPosition;
                        }
                    }
                    monthBefore = bean.month;
                    position++;
                    pickerList.add(bean);
                    bean.monthInPosition = monthPosition;
                }

                // Titles, padding and days outside startTime to endTime are marked as not
                // selectable.
                for (PriceCalendarBean calendarBean : pickerList) {
                    calendarBean.isUseable = !isDateUnavailable(calendarBean);
                }
                subscriber.onNext(pickerList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<PriceCalendarBean>>() {

            @Override
            public void onNext(List<PriceCalendarBean> priceCalendarBeens) {
                // An empty result leaves dataLoaded false, so tryApplyPrices keeps waiting.
                if (ListUtils.isNotEmpty(priceCalendarBeens)) {
                    calendarList.addAll(priceCalendarBeens);
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(calendarAdapter.getSelectedPosition(), 0);
                    calendarAdapter.notifyDataSetChanged();
                    dataLoaded = true;
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        }));
    }

    /**
     * Requests fares for the host's origin and destination codes and tags the call with the host
     * activity's simple class name. Each callback first checks that the activity is still alive,
     * then casts it to BaseActivity to parse the result. Data goes into calendarJson and is merged
     * through tryApplyPrices. An error code posts the plain day list, and a network failure goes
     * to the activity's failure handler.
     */
    private void requestPriceCalendar() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("orgCityCode", callback.getDepartCityCode());
        map.put("dstCityCode", callback.getArrivalCityCode());
        Request request = RequestBuilder.build(AirApi.GET_PRICE_CALENDAR, map, getActivity().getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if(getActivity()!=null && !getActivity().isFinishing()){
                    ((BaseActivity) getActivity()).handleFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if(getActivity()!=null && !getActivity().isFinishing()){
                    ((BaseActivity) getActivity()).handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String data) {
                            calendarJson = data;
                            tryApplyPrices();
                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String code, String message) {
                            new CalendarListDataEvent(JSON.toJSONString(allDays)).postEvent();
                        }
                    });
                }
            }
        });
    }

    /**
     * Fares may arrive before the grid exists. Until dataLoaded is set, this method re-posts
     * itself on the root view every 100 ms, then merges once.
     */
    public void tryApplyPrices() {
        if (dataLoaded) {
            applyPriceData();
        } else {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryApplyPrices();
                }
            }, 100);
        }
    }

    /**
     * Merges fares into the grid and computes row minimums on an io thread. On the main thread it
     * then redraws and posts calendarJson in a CalendarListDataEvent. Any exception on the way
     * posts the plain day list instead.
     */
    public void applyPriceData() {
        subscriptions.add(rx.Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                List<PriceCalendarBean> dataList = JSONObject.parseArray(calendarJson, PriceCalendarBean.class);
                // With no fares to merge, the event payload becomes the serialized plain day list.
                if(ListUtils.isEmpty(dataList)){
                    calendarJson = JSON.toJSONString(allDays);
                }

                if (ListUtils.isNotEmpty(dataList)) {
                    if (ListUtils.isNotEmpty(calendarList)) {
                        // Every fare item is checked against every cell. Only selectable cells
                        // whose formatDate text equals the fare date are filled, and a later
                        // duplicate date overwrites an earlier one.
                        int listSize = dataList.size(), pickerListSize;
                        for (int m = 0; m < listSize; m++) {
                            pickerListSize = calendarList.size();
                            for (int n = 0; n < pickerListSize; n++) {
                                if (!(isDateUnavailable(calendarList.get(n))) && calendarList.get(n).formatDate.equals(dataList.get(m).getDate())) {
                                    calendarList.get(n).setDate(dataList.get(m).getDate());
                                    calendarList.get(n).setPrice(dataList.get(m).getPrice());

                                    // A matched day with an empty price shows a dash; otherwise
                                    // the price gets the yuan sign in front.
                                    if (TextUtils.isEmpty(dataList.get(m).getPrice())) {
                                        calendarList.get(n).showPrice = "-";
                                    } else {
                                        calendarList.get(n).showPrice = "¥" + dataList.get(m).getPrice();
                                    }
                                    calendarList.get(n).setMarketPrice(dataList.get(m).getMarketPrice());
                                    calendarList.get(n).setNum(dataList.get(m).getNum());
                                }
                            }
                        }
                    }
                }
                // 每 7 个条目为一组，计算组内的最低价
                int start = 0;
                // A title sets start to the next index, and each row of up to 7 cells is handled
                // when m first reaches start. Indices inside a row already handled are skipped.
                // Example: a title at 0 gives start 1. At m 1, cells 1 to 7 are handled and start
                // becomes 8; m 2 to 7 are skipped, and m 8 handles cells 8 to 14.
                for (int m = 0; m < calendarList.size(); m++) {
                    if (m != 1 && m < start || calendarList.get(m).isTitleType) {
                        if (calendarList.get(m).isTitleType) {start = m + 1;}
                        continue;
                    }
                    // The step is normally 7, and end is clamped to the list size, so the last row
                    // can be shorter.
                    int step = calendarList.size() - 1 > start ? 7 : calendarList.size() - 1 - start;
                    int end = step + start > calendarList.size() ? calendarList.size() : step + start;
                    // Cells without a price are left out; if no cell in the row has one, the row
                    // minimum stays 0.
                    int minPrices = 0;
                    boolean isFirstMin = false;
                    for (int i = start; i < end; i++) {
                        int price = 0;
                        if (!TextUtils.isEmpty(calendarList.get(i).getPrice())) {
                            price = PriceUtils.parsePrice(calendarList.get(i).getPrice());
                            calendarList.get(i).currenrPrice = price;
                            if (!isFirstMin) {
                                minPrices = price;
                                isFirstMin = true;
                            }
                            minPrices = price < minPrices ? price : minPrices;
                        }
                    }
                    // Each cell in the row gets the row minimum, whether it has a price or not.
                    for (int i = start; i < end; i++) {
                        calendarList.get(i).minPrice = minPrices;
                    }
                    start += step;
                }
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onNext(String s) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(calendarAdapter.getSelectedPosition(), 0);
                calendarAdapter.notifyDataSetChanged();
                dataReady = true;
                new CalendarListDataEvent(calendarJson).postEvent();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                new CalendarListDataEvent(JSON.toJSONString(allDays)).postEvent();
            }
        }));
    }

    /**
     * Titles, padding and days before startTime or after endTime cannot be picked; endTime itself
     * still can.
     */
    public boolean isDateUnavailable(PriceCalendarBean bean) {
        return (bean.isEmptyDay || bean.isTitleType || bean.timeUnit < startTime || bean.timeUnit > endTime);
    }


    public boolean isExpanded() {
        return expanded;
    }

    public void toggleCalendar() {
        toggleCalendarPanel();
    }

    /**
     * Hiding only starts the out animation, and onAnimationEnd later hides the background and the
     * view. Showing first scrolls to the selected cell, then reveals the view and background
     * before animating. expanded flips even when the animation is null, and in that case no notice
     * is sent.
     */
    public void toggleCalendarPanel() {
        if (expanded) {
            if (hideAnimation != null) {
                contentView.startAnimation(hideAnimation);
                if (callback != null) {
                    callback.onCalendarHide();
                }
            }
        } else {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(calendarAdapter.getSelectedPosition(), 0);
            ViewUtils.showView(rootView);
            ViewUtils.showBackground(getContext(), selectBgView);
            if (showAnimation != null) {
                contentView.startAnimation(showAnimation);
                if (callback != null) {
                    callback.onCalendarShow();
                }
            }
        }
        expanded = !expanded;
    }

    @Override
    public void onClick(View view) {
        // Fast repeated taps are ignored; a tap on the dimmed background closes or opens the
        // panel.
        if (!ViewUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.hotel_fl_query_select_bg:
                    toggleCalendarPanel();
                    break;
            }
        }
    }

    /**
     * Both are in seconds; endTime falls MAX_CALENDAR_DAYS days after today.
     */
    private void initDates() {
        startTime = DateUtils.getToday();
        endTime = DateUtils.getToday() + MAX_CALENDAR_DAYS * 24 * 3600;
    }

    private void setupAdapter() {
        // One column per weekday. The adapter shares calendarList, so changes made in place show
        // after notifyDataSetChanged.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup());
        recyclerView.setLayoutManager(gridLayoutManager);
        calendarAdapter = new CalendarAdapter(calendarList, startTime, endTime, callback.getCabinCode(), this);
        recyclerView.setAdapter(calendarAdapter);
    }


    @Override
    public void onDestroyView() {
        // Cancels any grid build or fare merge still running, so their main-thread callbacks no
        // longer run.
        subscriptions.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the cast fails, callback stays null and neither animation is loaded, so initViews
        // then finishes the host.
        try {
            callback = (CalendarCallback) activity;
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_tran_out);
            // Only the hide animation gets this listener, so onAnimationEnd runs after hiding but
            // not after showing.
            hideAnimation.setAnimationListener(this);
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_tran_in);
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skips the cleanup when the host is already gone or finishing by the time the animation
        // ends.
        if(getActivity()!=null && !getActivity().isFinishing() && rootView!=null){
            ViewUtils.hideBackground(getContext(), selectBgView);
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Does nothing until the adapter exists; after that it moves the highlight to the given date
     * and scrolls to it.
     */
    public void setSelectedDate(String s) {
        if (calendarAdapter != null) {
            calendarAdapter.selectedDate = s;
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(calendarAdapter.getSelectedPosition(), 0);
            calendarAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDayClick(int index) {
        // Taps on titles, padding or days outside the window are ignored.
        if (!(isDateUnavailable(calendarList.get(index)))) {
            calendarAdapter.selectedDate = calendarList.get(index).getDate();
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(calendarAdapter.getSelectedPosition(), 0);
            calendarAdapter.notifyDataSetChanged();
            // A missing date is filled from formatDate before the bean reaches the host, so the
            // callback always gets a date.
            if(TextUtils.isEmpty(calendarList.get(index).getDate())){
                calendarList.get(index).setDate(calendarList.get(index).formatDate);
            }
            callback.onDateSelected(calendarList.get(index));
        }
    }
}
