/*
 * Displays a date as separate pieces. setTime parses the date and a reference date, shows the year
 * views only when the two years differ, and writes the month and day through Utils.parseTime into
 * a left and a right view each, plus a caller-supplied hour string. The views are looked up in
 * onFinishInflate, so setTime must come after inflation. showYear records whether the last setTime
 * showed the year.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;

import java.util.Date;

import unnamed.DateFormatUtil;

public class OpenTime extends LinearLayout {
    private TextView yearText;
    private TextView yearSuffixText;
    private TextView monthLeftText;
    private TextView monthRightText;
    private TextView dayLeftText;
    private TextView dayRightText;
    private TextView hourText;

    private boolean showYear;

    public OpenTime(Context context) {
        super(context);
    }

    public OpenTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        yearText = (TextView) findViewById(R.id.open_time_year);
        yearSuffixText = (TextView) findViewById(R.id.open_time_year_str);
        monthLeftText = (TextView) findViewById(R.id.open_time_month_left);
        monthRightText = (TextView) findViewById(R.id.open_time_month_right);
        dayLeftText = (TextView) findViewById(R.id.open_time_day_left);
        dayRightText = (TextView) findViewById(R.id.open_time_day_right);
        hourText = (TextView) findViewById(R.id.open_time_hour);
    }

    public void setTime(String timeString, String currentYearString, String hh) {
        // An empty timeString, or one that Utils.parseDate cannot read, leaves every view as it
        // was.
        if (!TextUtils.isEmpty(timeString)) {
            Date time = Utils.parseDate(timeString);
            Date currentTime = Utils.parseDate(currentYearString);
            if (time != null) {
                // Date.getYear counts years from 1900, which is why 1900 is added back before
                // display.
                int year = time.getYear();
                // If the reference date fails to parse, it counts as the same year, so the year
                // stays hidden.
                int currentYear = currentTime != null ? currentTime.getYear() : year;
                String mDateFormat = "yyyy-MM-dd";
                // The month and day are re-read from timeString assuming the yyyy-MM-dd pattern,
                // independently of how parseDate read it.
                String month = DateFormatUtil.reformat(timeString, mDateFormat, "MM");
                String day = DateFormatUtil.reformat(timeString, mDateFormat, "dd");
                // The year views and showYear are switched on for a year other than the current one
                // and switched off otherwise.
                if (year != currentYear) {
                    yearText.setText(String.valueOf(year + 1900));
                    // show the year only when it differs from the current one
                    yearText.setVisibility(View.VISIBLE);
                    yearSuffixText.setVisibility(View.VISIBLE);
                    setShowYear(true);
                } else {
                    yearText.setVisibility(View.GONE);
                    yearSuffixText.setVisibility(View.GONE);
                    setShowYear(false);
                }
                monthLeftText.setText(Utils.parseTime(true, month));
                monthRightText.setText(Utils.parseTime(false, month));
                dayLeftText.setText(Utils.parseTime(true, day));
                dayRightText.setText(Utils.parseTime(false, day));
                hourText.setText(hh);
            }
        }
    }

    public boolean isShowYear() {
        return showYear;
    }

    public void setShowYear(boolean showYear) {
        this.showYear = showYear;
    }
}
