package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, not served), typed
 * by its first column's items: up to three linked columns (the second and third follow the first's
 * and second's choice), a title, a confirm that reports the three positions. A bottom dialog of
 * NumberPickers.
 */
public class OptionsPickerView<T> {
    /** Told the confirmed positions. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Dialog dialog;
    private final TextView title;
    private final NumberPicker[] columns = new NumberPicker[3];
    private List<?> first = new ArrayList<>();
    private List<? extends List<?>> second;
    private List<? extends List<? extends List<?>>> third;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setPadding(24, 24, 24, 24);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionsSelect(columns[0].getValue(), columns[1].getValue(), columns[2].getValue());
            }
            dismiss();
        });
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            columns[i] = new NumberPicker(context);
            wheels.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        dialog.setContentView(root);
        columns[0].setOnValueChangedListener((p, o, n) -> fill(1));
        columns[1].setOnValueChangedListener((p, o, n) -> fill(2));
    }

    /** The columns' items: the first, the second per first item, the third per first and second item. */
    public void setPicker(ArrayList<T> options1, ArrayList<? extends List<?>> options2,
                          ArrayList<? extends List<? extends List<?>>> options3, boolean linkage) {
        first = options1;
        second = options2;
        third = options3;
        set(columns[0], first);
        fill(1);
    }

    private void fill(int column) {
        if (column == 1) {
            set(columns[1], second == null || first.isEmpty() ? null : second.get(columns[0].getValue()));
            fill(2);
        } else {
            set(columns[2], third == null || first.isEmpty() || second == null ? null
                    : third.get(columns[0].getValue()).get(columns[1].getValue()));
        }
    }

    private static void set(NumberPicker picker, List<?> items) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        if (items == null || items.isEmpty()) {
            picker.setMaxValue(0);
            picker.setVisibility(android.view.View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(0);
        picker.setVisibility(android.view.View.VISIBLE);
    }

    /** The title over the columns. */
    public void setTitle(String text) {
        title.setText(text);
    }

    /** Whether each column turns round (a wheel's look: NumberPickers keep their own). */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        columns[0].setWrapSelectorWheel(cyclic1);
        columns[1].setWrapSelectorWheel(cyclic2);
        columns[2].setWrapSelectorWheel(cyclic3);
    }

    /** Whether touching outside closes it. */
    public void setCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /** The positions chosen at first. */
    public void setSelectOptions(int option1, int option2, int option3) {
        columns[0].setValue(option1);
        fill(1);
        columns[1].setValue(option2);
        fill(2);
        columns[2].setValue(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the picker. */
    public void show() {
        dialog.show();
    }

    /** Whether it is shown. */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Closes it. */
    public void dismiss() {
        dialog.dismiss();
    }
}
