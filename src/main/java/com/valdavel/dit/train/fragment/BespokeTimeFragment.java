/*
 * Runs a slide-in panel where the user picks one of four ticket-grab windows: three tabs that end
 * 1, 3 or 5 days after a start date, and a fixed 3-hours-before-departure tab. setDates fills the
 * tab labels and their values from the start date. Tapping a tab marks only that tab active,
 * records its value and type (1 to 4) and toggles the panel. Opening starts the show animation and
 * calls onPanelOpened; closing starts the hide animation, reports the current time and type
 * through onTimeSelected, and sets the root view GONE when the hide animation ends. The host
 * activity must implement OnTimeSelectListener.
 */
package com.valdavel.dit.train.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valdavel.basiclibrary.utils.DateUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;

import java.text.SimpleDateFormat;

/**
 * 定制时间弹框
 */
public class BespokeTimeFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener{

    /**
     * Kept across onCreateView calls, so views, click bindings and tab state are built once per
     * fragment instance.
     */
    private View rootView;
    /**
     * true while the panel is shown; animateToggle flips it after every call.
     */
    private boolean expanded = false;
    private Animation hideAnimation;
    private Animation showAnimation;
    private OnTimeSelectListener listener;
    private View pokeSelector;
    private View contentLayout;

    private TextView lastThreeTab;
    private TextView firstTab;
    private TextView threeTab;
    private TextView fiveTab;

    // 当前选中的时段
    private String selectedTime;
    // 连续抢5天
    private String fiveDayValue;
    // 连续抢3天
    private String threeDayValue;
    // 连续抢1天
    private String firstDayValue;
    // 发车前3小时
    private String lastThreeValue;


    /**
     * 1 发车前3小时
     * 2 连续抢1天
     * 3 连续抢3天
     * 4 连续抢5天
     */
    private int selectedType = 1;

    /**
     * baseTime is the start date in epoch millis; fiveDayTime, threeDayTime and firstDayTime are
     * baseTime plus 5, 3 and 1 times dayMillis (86,400,000 ms).
     */
    long baseTime = 0;
    //连续抢5天
    long fiveDayTime = 0;
    //连续抢3天
    long threeDayTime = 0;
    //连续抢1天
    long firstDayTime = 0;
    // 一天的毫秒数
    long dayMillis = 24 * 60 * 60 * 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view is detached from its old parent, because a view can
        // have only one parent when the new container adds it.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_bespoke_time, null);
            pokeSelector = rootView.findViewById(R.id.tp_select_poke);
            contentLayout = rootView.findViewById(R.id.poke_ll_content);
            bindPokeClick();
            bindViews(rootView);
        }
        return rootView;
    }

    private void bindViews(View rootView) {
        fiveTab = (TextView) rootView.findViewById(R.id.tv_five);
        threeTab = (TextView) rootView.findViewById(R.id.tv_three);
        firstTab = (TextView) rootView.findViewById(R.id.tv_first);
        lastThreeTab = (TextView) rootView.findViewById(R.id.tv_lastThree);

        fiveTab.setOnClickListener(this);
        threeTab.setOnClickListener(this);
        firstTab.setOnClickListener(this);
        lastThreeTab.setOnClickListener(this);

        // 默认选中发车前3小时
        lastThreeTab.setActivated(true);
    }

    private void bindPokeClick() {
        pokeSelector.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ViewUtils.isFastClick reports as too quick are dropped, which keeps double
        // taps from toggling the panel twice.
        if (ViewUtils.isFastClick()) return;
        switch (v.getId()) {
            // The backdrop tap keeps selectedType unchanged and re-reads selectedTime from
            // whichever tab is active, and then toggles the panel, usually closing it and
            // reporting.
            case R.id.tp_select_poke:
                if (fiveTab.isActivated()) {
                    selectedTime = fiveDayValue;
                }
                if (threeTab.isActivated()) {
                    selectedTime = threeDayValue;
                }
                if (threeTab.isActivated()) {
                    selectedTime = threeDayValue;
                }
                if (lastThreeTab.isActivated()) {
                    selectedTime = lastThreeValue;
                }
                animateToggle();
                break;
            // Each tab case activates exactly one tab, stores its value and its type code, and
            // toggles the panel so the choice is reported.
            case R.id.tv_first:
                fiveTab.setActivated(false);
                threeTab.setActivated(false);
                firstTab.setActivated(true);
                lastThreeTab.setActivated(false);
                selectedTime = firstDayValue;
                selectedType = 2;
                animateToggle();
                break;
            case R.id.tv_five:
                fiveTab.setActivated(true);
                threeTab.setActivated(false);
                firstTab.setActivated(false);
                lastThreeTab.setActivated(false);
                selectedTime = fiveDayValue;
                selectedType = 4;
                animateToggle();
                break;
            case R.id.tv_lastThree:
                fiveTab.setActivated(false);
                threeTab.setActivated(false);
                firstTab.setActivated(false);
                lastThreeTab.setActivated(true);
                selectedTime = lastThreeValue;
                selectedType = 1;
                animateToggle();
                break;
            case R.id.tv_three:
                fiveTab.setActivated(false);
                threeTab.setActivated(true);
                firstTab.setActivated(false);
                lastThreeTab.setActivated(false);
                selectedTime = threeDayValue;
                selectedType = 3;
                animateToggle();
                break;
        }
    }

    /**
     * 设置抢票日期
     *
     * @param phoneDate     起始日期，格式yyyy-MM-dd
     * @param salesTimeBoot 拼接在日期后的时间
     */
    public void setDates(String phoneDate, String salesTimeBoot) {
        // Must run after onCreateView, because it writes into the tab TextViews, and before any
        // tab is chosen, or the stored values are still null.
        baseTime = DateUtils.parseToMillis(phoneDate, "yyyy-MM-dd");
        // Deadlines are fixed multiples of 24 hours: if baseTime is midnight of day D, fiveDayTime
        // is midnight of day D+5, 432,000,000 ms later.
        fiveDayTime = baseTime + dayMillis * 5;
        threeDayTime = baseTime + dayMillis * 3;
        firstDayTime = baseTime + dayMillis * 1;
        // 连续抢5天
        fiveTab.setText("连续抢5天，" + toMonthDay(formatTime(fiveDayTime)) + "截止");
        // The stored value is the "MM月dd日" deadline followed directly by salesTimeBoot, while the
        // label shows only the date.
        fiveDayValue = toMonthDay(formatTime(fiveDayTime)) + salesTimeBoot;
        // 连续抢3天
        threeTab.setText("连续抢3天，" + toMonthDay(formatTime(threeDayTime)) + "截止");
        threeDayValue = toMonthDay(formatTime(threeDayTime)) + salesTimeBoot;
        // 连续抢1天
        firstTab.setText("连续抢1天，" + toMonthDay(formatTime(firstDayTime)) + "截止");
        firstDayValue = toMonthDay(formatTime(firstDayTime)) + salesTimeBoot;

        lastThreeTab.setText("发车前3小时");
        // This tab has no date, so its label and its value are the same fixed text.
        lastThreeValue = "发车前3小时";
    }

    /**
     * 转换yyyy-MM-dd到 MM月dd日
     *
     * @param formatTime
     * @return
     */
    public String toMonthDay(String formatTime) {
        String result = "";
        try {
            // Splitting "yyyy-MM-dd" on '-' gives year, month and day, and the month and day keep
            // their zero padding. Input with fewer than three parts, or null, throws, is caught,
            // and yields "".
            String[] tmp = formatTime.split("-");
            result = tmp[1] + "月" + tmp[2] + "日";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        animateToggle();
    }

    public void animateToggle() {
        // On close, the view is hidden later in onAnimationEnd. If hideAnimation was never loaded,
        // nothing is animated or reported and the view stays visible.
        if (expanded) {
            if (hideAnimation != null) {
                contentLayout.startAnimation(hideAnimation);
                if (listener != null) {
                    listener.onTimeSelected(selectedTime, selectedType);
                }
            }
        } else {
            // On open, the view is made visible before the show animation starts; onPanelOpened
            // fires only when showAnimation was loaded.
            ViewUtils.beforeShowPanel(getContext(), pokeSelector);
            rootView.setVisibility(View.VISIBLE);
            if (listener != null) {

            }
            if (showAnimation != null) {
                contentLayout.startAnimation(showAnimation);
                if (listener != null) {
                    listener.onPanelOpened();
                }
            }
        }

        // Flips even when no animation ran, so expanded always alternates with each call.
        expanded = !expanded;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast comes first, so a host activity that does not implement
            // OnTimeSelectListener leaves the listener and both animations null; the
            // ClassCastException is swallowed.
            listener = (OnTimeSelectListener) activity;
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_out);
            // Only the hide animation reports its end to this fragment, so onAnimationEnd runs
            // only after a close.
            hideAnimation.setAnimationListener(this);
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_in);
        } catch (ClassCastException ex) {
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skips hiding when the fragment is detached or its activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (rootView != null) {
                ViewUtils.afterHidePanel(getContext(), pokeSelector);
                rootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity reference means a hide animation that ends after detach reports to
        // nobody.
        this.listener = null;
    }

    public String formatTime(long time) {
        // A new formatter on each call; its "yyyy-MM-dd" pattern is the one toMonthDay splits on
        // '-'.
        return new SimpleDateFormat("yyyy-MM-dd").format(time).trim();
    }
    public interface OnTimeSelectListener {
        void onTimeSelected(String time, int type);
        void onPanelOpened();
    }
}
