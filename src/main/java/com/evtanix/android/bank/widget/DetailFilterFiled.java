/*
 * An overlay with three filter choices (all, in only, out only) that marks the tapped choice as
 * selected and reports a changed choice to a TypeClickListener. The layout is inflated in
 * onFinishInflate, so the TextViews exist only after XML inflation has finished. Tapping the
 * current choice again, or a tap that reaches the overlay itself, hides the overlay instead of
 * notifying the listener.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

/**
 * 支持所有类型，仅流入，仅流出按钮的过滤条件
 */
public class DetailFilterFiled extends FrameLayout implements View.OnClickListener {

    /**
     * 所有类型
     */
    public static final int TYPE_ALL = 0;
    /**
     * 仅流入
     */
    public static final int TYPE_TURN_IN = 1;
    /**
     * 仅流出
     */
    public static final int TYPE_TURN_OUT = 2;
    private TextView allTextView;
    private TextView inTextView;
    private TextView outTextView;
    private int selectedType = TYPE_ALL;

    public DetailFilterFiled(Context context) {
        super(context);
    }

    public DetailFilterFiled(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailFilterFiled(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        /**添加布局**/
        addView(LayoutInflater.from(getContext()).inflate(
                R.layout.ifund_detail_filter_layout, this, false));
        /**3个textview**/
        allTextView = (TextView) findViewById(R.id.filter_all);
        inTextView = (TextView) findViewById(R.id.filter_in);
        outTextView = (TextView) findViewById(R.id.filter_out);
        /**为Textview添加事件**/
        allTextView.setOnClickListener(this);
        inTextView.setOnClickListener(this);
        outTextView.setOnClickListener(this);
        /**为空白处添加事件, 点击后隐藏整个控件**/
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(GONE);
            }
        });
        // Bitmask 1 selects "all", matching selectedType's starting value TYPE_ALL.
        updateSelection(1);
        setBackgroundResource(R.color.ifund_color_66999999);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        int selectType = TYPE_ALL;
        // type is a bitmask (1, 2, 4) for updateSelection. selectType is one of the TYPE_
        // constants. Any other id counts as "all".
        int type = 1;
        if (viewId == R.id.filter_all) {
            type = 1;
        } else if (viewId == R.id.filter_in) {
            selectType = TYPE_TURN_IN;
            type = 2;
        } else if (viewId == R.id.filter_out) {
            selectType = TYPE_TURN_OUT;
            type = 4;
        }
        updateSelection(type);

        // Picking the type that is already selected only closes the overlay; only a change is
        // reported to the listener.
        if (selectedType == selectType) {
            setVisibility(GONE);
        } else {
            selectedType = selectType;
            if (typeClickListener != null) {
                typeClickListener.onTypeSelected(view, selectType);
            }
        }
    }

    /**
     * 各个textview选中的改变
     */
    private void updateSelection(int type) {
        // Each bit drives one button, so type 2 selects only the in button. onClick always passes
        // a single bit, so exactly one button is selected at a time.
        boolean isSelected = (type & 1) == 1;
        boolean isSelected2 = (type & 2) == 2;
        boolean isSelected3 = (type & 4) == 4;
        allTextView.setSelected(isSelected);
        inTextView.setSelected(isSelected2);
        outTextView.setSelected(isSelected3);
        allTextView.setTextColor(colorFor(isSelected));
        inTextView.setTextColor(colorFor(isSelected2));
        outTextView.setTextColor(colorFor(isSelected3));
    }

    private int colorFor(boolean isSelected) {
        return getResources().getColor(isSelected ? R.color.ifund_white : R.color.ifund_color_323232);
    }

    /**
     * Optional. When it is null, a change still updates the selection and selectedType, but no one
     * is notified.
     */
    private TypeClickListener typeClickListener;

    public void setTypeClickListener(TypeClickListener typeClickListener) {
        this.typeClickListener = typeClickListener;
    }

    /**
     * 类型选中后的监听,3个按钮的点击事件
     */
    public interface TypeClickListener {
        void onTypeSelected(View view, int type);
    }
}
