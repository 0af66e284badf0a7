/*
 * Builds a horizontal row of clickable text titles from the entries attribute, drawing the first
 * one selected and the rest unselected. Clicking a title that is not already selected reports its
 * index to the SwitchInterface listener, restyles every title through switchTitle and records the
 * choice. Only the two-argument XML constructor reads the attributes. The other constructors leave
 * titles null, so no titles are added and clicks are ignored.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

import java.util.ArrayList;

import unnamed.SwitchInterface;

/**
 * 顶部标题切换栏。 字符串数组使用属性{@link R.styleable#TopSwitch_entries}进行配置。
 */
public class TopSwitch extends LinearLayout implements View.OnClickListener {

    public TopSwitch(Context context) {
        super(context);
    }

    // attribute定义
    private int selectedTextColor;
    /**
     * Both colours default to -1 when the attribute is missing; -1 means the text appearance's own
     * colour is kept.
     */
    private int unselectedTextColor;

    private SwitchInterface switchInterface;
    /**
     * Starts at -1 even though title 0 is drawn selected, so the first click is reported, even one
     * on title 0. switchTitle called directly does not update it.
     */
    private int selectedIndex = -1; // 当前选中
    private ArrayList<TextView> titleViews = new ArrayList<TextView>();

    private CharSequence[] titles = null;

    public TopSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TopSwitch);
        titles = attributes.getTextArray(R.styleable.TopSwitch_entries);
        selectedTextColor = attributes.getColor(
                R.styleable.TopSwitch_selected_text_view_text_color, -1);
        unselectedTextColor = attributes.getColor(
                R.styleable.TopSwitch_unselected_text_view_text_color, -1);
        attributes.recycle();
        init();

    }

    public TopSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    private void init() {
        addTitleViews();
    }

    private void addTitleViews() {
        if (titles == null || titles.length == 0) {
            return;
        }

        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Every title except the last gets a right margin of ifund_size_25, which spaces the
        // titles apart.
        textViewParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.ifund_size_25), 0);

        for (int index = 0; index < titles.length; index++) {
            TextView titleView = new TextView(getContext());
            if (index != titles.length - 1) {
                titleView.setLayoutParams(textViewParams);
            }
            if (index == 0) {
                titleView.setTextAppearance(getContext(), R.style.ifund_market_selected_title);
                if (selectedTextColor != -1) {
                    titleView.setTextColor(selectedTextColor);
                }
            } else {
                titleView.setTextAppearance(getContext(), R.style.ifund_market_unselected_title);
                if (unselectedTextColor != -1) {
                    titleView.setTextColor(unselectedTextColor);
                }
            }
            titleView.setText(titles[index]);
            titleView.setOnClickListener(this);
            addView(titleView);
            titleViews.add(titleView);
        }
    }

    /**
     * set listener for title switch
     * 
     * @param switchInterface top switch interface
     */
    public void setTopSwitchInterface(SwitchInterface switchInterface) {
        this.switchInterface = switchInterface;
    }

    /**
     * switch top title
     * 
     * @param index title index
     */
    public void switchTitle(int index) {
        if (titles == null || titles.length == 0) {
            return;
        }

        // An index outside 0..length-1 leaves every title unselected. titleViews matches titles in
        // length because addTitleViews builds both together.
        for (int idx = 0; idx < titles.length; idx++) {
            if (idx == index) {
                titleViews.get(idx).setTextAppearance(getContext(),
                        R.style.ifund_market_selected_title);
                if (selectedTextColor != -1) {
                    titleViews.get(idx).setTextColor(selectedTextColor);
                }
            } else {
                titleViews.get(idx).setTextAppearance(getContext(),
                        R.style.ifund_market_unselected_title);
                if (unselectedTextColor != -1) {
                    titleViews.get(idx).setTextColor(unselectedTextColor);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click neither reports nor restyles anything.
        if (switchInterface == null || titles == null || titles.length == 0) {
            return;
        }

        for (int index = 0; index < titles.length; index++) {
            if (v == titleViews.get(index)) {
                if (selectedIndex == index) {
                    return;
                }
                switchInterface.onSwitch(index);
                switchTitle(index);
                selectedIndex = index;
            }
        }
    }

    public CharSequence[] getTopStringArray() {
        return titles;
    }

}
