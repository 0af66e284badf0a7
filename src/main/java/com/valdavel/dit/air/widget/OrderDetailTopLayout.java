/*
 * A RelativeLayout that inflates air_orderdetail_toplayout into itself and exposes the TimerView
 * found there, so callers drive the countdown through getTimerView.
 */
package com.valdavel.dit.air.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valdavel.dit.R;

public class OrderDetailTopLayout extends RelativeLayout {
    private TimerView timerView;

    public OrderDetailTopLayout(Context context) {
        this(context, null);
    }

    public OrderDetailTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as root attaches the inflated views here. The cast assumes the view with id
        // timer is a TimerView, and the field is null if there is none.
        View view = View.inflate(context, R.layout.air_orderdetail_toplayout, this);
        timerView = (TimerView) view.findViewById(R.id.timer);
    }

    public TimerView getTimerView() {
        return timerView;
    }
}
