/*
 * Builds a horizontal, centred bar of tab items from XML attributes. Each item is a container
 * holding a centred title and a coloured line along its bottom edge. The first item starts
 * selected, with its line visible, and every other item's line is INVISIBLE. Clicking an item
 * reports its index to the SwitchInterface listener and then restyles all items through
 * switchTitle. Only the two-argument constructor reads the attributes; the others call init with
 * titles null, so no items are built and clicks do nothing.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

import java.util.ArrayList;

import unnamed.SwitchInterface;

/**
 * 带下划线的标题切换栏。
 */
public class TopSwitchWithLine extends LinearLayout implements View.OnClickListener {

    // attribute -- title items array
    private CharSequence[] titles;

    // attribute -- line
    private int lineColor;
    /**
     * Line height and width are pixel dimensions that default to 0 and are truncated to int when
     * laid out, so a line with either unset takes up no space.
     */
    private float lineHeight;
    private float lineWidth;

    // attribute -- style
    private int selectedStyleRes;
    /**
     * The selected and unselected styles fall back to the two default styles when the attributes
     * are absent.
     */
    private int unselectedStyleRes;

    // switch interface for callback
    private SwitchInterface switchInterface;

    // attribute -- items margin
    private float itemMargin;

    // container -- items size is equal to titles.length
    private ArrayList<RelativeLayout> itemLayouts = new ArrayList<RelativeLayout>();
    /**
     * addItems fills these lists in step, so one index refers to one item's container, title and
     * line across all three.
     */
    private ArrayList<TextView> titleViews = new ArrayList<TextView>();
    private ArrayList<View> lineViews = new ArrayList<View>();

    public TopSwitchWithLine(Context context) {
        super(context);
        init();
    }

    public TopSwitchWithLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TopSwitchWithLine);
        titles = attributes.getTextArray(R.styleable.TopSwitchWithLine_topSwitchWithLineItemArray);
        lineColor = attributes.getColor(R.styleable.TopSwitchWithLine_lineColor, getResources().getColor
                (R.color.ifund_color_fe5d4e));
        lineHeight = attributes.getDimension(R.styleable.TopSwitchWithLine_lineHeight, 0);
        lineWidth = attributes.getDimension(R.styleable.TopSwitchWithLine_lineWidth, 0);
        selectedStyleRes = attributes.getResourceId(R.styleable.TopSwitchWithLine_selectedStyle, R.style.ifund_top_switch_with_line_selected_default_style);
        unselectedStyleRes = attributes.getResourceId(R.styleable.TopSwitchWithLine_unSelectedStyle, R.style.ifund_top_switch_with_line_unselected_default_style);
        itemMargin = attributes.getDimension(R.styleable.TopSwitchWithLine_itemMargin, 0);
        attributes.recycle();
        init();
    }

    public TopSwitchWithLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化顶部导航栏
     */
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        addItems();
    }

    /**
     * 添加items
     */
    private void addItems() {
        if (titles == null || titles.length == 0) {
            return;
        }

        for (int index = 0; index < titles.length; index++) {
            // init layout params for container
            RelativeLayout itemLayout = new RelativeLayout(getContext());
            // The container fills the bar's height, so the bottom-aligned line sits at the bar's
            // lower edge. Every item except the last gets a right margin of itemMargin.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (index != titles.length - 1) {
                layoutParams.setMargins(0, 0, (int) itemMargin, 0);
            }
            itemLayout.setLayoutParams(layoutParams);
            itemLayout.setOnClickListener(this);

            // init text view for item
            TextView titleView = new TextView(getContext());
            RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleView.setLayoutParams(textViewParams);
            titleView.setText(titles[index]);
            titleViews.add(titleView);

            // init line for item
            View lineView = new View(getContext());
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams((int) lineWidth, (int)
                    lineHeight);
            lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lineView.setLayoutParams(lineParams);
            lineView.setBackgroundColor(lineColor);
            lineViews.add(lineView);

            if (index == 0) {
                titleView.setTextAppearance(getContext(), selectedStyleRes);
                lineView.setVisibility(VISIBLE);
            } else {
                titleView.setTextAppearance(getContext(), unselectedStyleRes);
                // INVISIBLE rather than GONE keeps each line's space, so items do not shift in
                // height or position when the selection moves.
                lineView.setVisibility(INVISIBLE);
            }

            // add
            itemLayout.addView(titleView);
            itemLayout.addView(lineView);
            itemLayouts.add(itemLayout);
            addView(itemLayout);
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

    @Override
    public void onClick(View v) {
        if (itemLayouts.size() == 0) {
            return;
        }

        for (int index = 0; index < itemLayouts.size(); index++) {
            // There is no check against the current selection, so clicking the already selected
            // item calls onSwitch again. With no listener set, the method returns before any
            // restyling.
            if (v == itemLayouts.get(index)) {
                TextView selectedView = titleViews.get(index);
                if (switchInterface == null) {
                    return;
                }
                switchInterface.onSwitch(index);
                switchTitle(index);
            }
        }
    }

    /**
     * switch top title
     *
     * @param index title index
     */
    public void switchTitle(int index) {
        if (titleViews.size() == 0) {
            return;
        }

        // An index out of range leaves every title unselected and every line hidden.
        for (int idx = 0; idx < titleViews.size(); idx++) {
            if (idx == index) {
                titleViews.get(idx).setTextAppearance(getContext(), selectedStyleRes);
                lineViews.get(idx).setVisibility(VISIBLE);
            } else {
                titleViews.get(idx).setTextAppearance(getContext(), unselectedStyleRes);
                lineViews.get(idx).setVisibility(INVISIBLE);
            }
        }
    }
}
