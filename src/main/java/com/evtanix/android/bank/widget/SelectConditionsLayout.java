/*
 * Builds a vertical list of tappable text rows from the itemArray attribute, separated by
 * one-pixel dividers and followed by a translucent mask that fills the remaining height. Only the
 * two-argument constructor reads attributes and builds rows, so a layout made with the other
 * constructors stays empty. Clicking a row gives only that row the selected style, records its
 * index in currentPosition and reports it to the listener. Clicking the mask reports the last
 * recorded index instead.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FontUtil;

public class SelectConditionsLayout extends LinearLayout implements View.OnClickListener {

    private CharSequence[] items = {};

    /**
     * Rows are added in the same order as items, so an index here is also an index into items and
     * is the position passed to the listener.
     */
    private List<TextView> itemViews = new ArrayList<>();

    private SelectConditionsClickListener clickListener;

    private View container;

    /**
     * Starts at 0 to match the first row, which buildItems draws as selected.
     */
    private int currentPosition = 0;

    public SelectConditionsLayout(Context context) {
        super(context);
    }

    public SelectConditionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SelectConditionsLayout);
        // Walks only the attributes actually set, so without itemArray the items array stays empty
        // and buildItems adds nothing.
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.SelectConditionsLayout_itemArray) {
                items = a.getTextArray(attr);
            }
        }
        a.recycle();
        buildItems();

    }


    public SelectConditionsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private void buildItems() {
        if (items == null || items.length == 0) {
            return;
        }
        container = SelectConditionsLayout.this;
        this.setOrientation(LinearLayout.VERTICAL);
        // Child order for three items: plain divider, row 0 (selected), inset divider, row 1,
        // inset divider, row 2, plain divider, mask. With one item only the first branch runs, so
        // there is no mask.
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                addDivider(false);
                addConditionItem(R.style.ifund_select_conditions_text_view_selected, i);
                addDivider(true);
            } else if (i == items.length - 1) {
                addConditionItem(R.style.ifund_select_conditions_text_view_unselected, i);
                addDivider(false);
                addMaskView();
            } else {
                addConditionItem(R.style.ifund_select_conditions_text_view_unselected, i);
                addDivider(true);
            }

        }
    }

    /**
     * A one-pixel full-width line; with isMargin true it is inset on both sides by the
     * ifund_size_12 dimension.
     */
    private void addDivider(boolean isMargin) {
        View view = new View(getContext());
        view.setBackgroundResource(R.color.ifund_ft_select_line_color);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        if (isMargin) {
            viewParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.ifund_size_12), 0, getResources().getDimensionPixelOffset(R.dimen.ifund_size_12), 0);
        }
        view.setLayoutParams(viewParams);
        addView(view);
    }

    private void addConditionItem(int style, int i) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ifund_size_42));
        TextView itemTv = new TextView(getContext());
        itemTv.setBackgroundResource(R.color.ifund_ft_white);
        itemTv.setGravity(Gravity.CENTER);
        itemTv.setTextAppearance(getContext(), style);
        FontUtil.apply(itemTv, String.valueOf(items[i]));
        itemTv.setLayoutParams(params);
        itemViews.add(itemTv);
        itemTv.setOnClickListener(this);
        addView(itemTv);
    }

    private void addMaskView() {
        View maskView = new View(getContext());
        maskView.setBackgroundResource(R.color.ifund_color_4D000000);
        // MATCH_PARENT height in this vertical layout makes the mask take the space left below the
        // last row.
        LinearLayout.LayoutParams maskParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        maskView.setLayoutParams(maskParams);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the unchanged last clicked index, with this layout as the container.
                clickListener.selectConditionsClickEventListener(container, currentPosition);
            }
        });
        addView(maskView);
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < itemViews.size(); i++) {
            if (view == itemViews.get(i)) {
                // A row click needs setSelectConditionsListener to have been called first;
                // otherwise it throws.
                if (clickListener == null) {
                    throw new NullPointerException("SelectConditionsInterface is null");
                }
                // The listener runs before the new style and currentPosition are applied, so
                // getCurrentPosition called inside the callback still returns the previous index.
                clickListener.selectConditionsClickEventListener(container, i);
                itemViews.get(i).setTextAppearance(getContext(), R.style.ifund_select_conditions_text_view_selected);
                currentPosition = i;
            } else {
                itemViews.get(i).setTextAppearance(getContext(), R.style.ifund_select_conditions_text_view_unselected);
            }
        }
    }


    public void setSelectConditionsListener(SelectConditionsClickListener listener) {
        clickListener = listener;
    }

    /**
     * Row 0 gets the selected style and every other row the unselected one; only text appearances
     * change here.
     */
    public void resetConditions() {
        for (int i = 0; i < items.length; i++) {
            TextView itemTv = itemViews.get(i);
            if (i == 0) {
                itemTv.setTextAppearance(getContext(), R.style.ifund_select_conditions_text_view_selected);

            } else {
                itemTv.setTextAppearance(getContext(), R.style.ifund_select_conditions_text_view_unselected);
            }
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public interface SelectConditionsClickListener {
        void selectConditionsClickEventListener(View container, int position);
    }
}
