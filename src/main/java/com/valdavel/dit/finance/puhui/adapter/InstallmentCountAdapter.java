package com.valdavel.dit.finance.puhui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.valdavel.dit.finance.puhui.bean.InstallmentOptions;

import java.util.List;

/**
 * The instalment counts offered for an order, one button each; one is picked at a time and the
 * screen is told its count.
 */
public class InstallmentCountAdapter extends RecyclerView.Adapter<InstallmentCountAdapter.ViewHolder> {
    /** Told the picked count. */
    public interface OnChoiceListener {
        void onChoice(String num);
    }

    /** The same, under the older screen's name. */
    public interface OnItemSelectedListener {
        void onSelected(String num);
    }

    private final Context mContext;
    private List<InstallmentOptions> data;
    private OnChoiceListener onChoiceListener;
    private OnItemSelectedListener onItemSelectedListener;
    private int checked = -1;

    public InstallmentCountAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.onChoiceListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setData(List<InstallmentOptions> data) {
        this.data = data;
        checked = -1;
        notifyDataSetChanged();
    }

    /** Picks the option the server marks, else the first one. */
    public void selectDefault() {
        if (data == null || data.isEmpty()) {
            return;
        }
        int pick = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                pick = i;
                break;
            }
        }
        choose(pick);
    }

    private void choose(int position) {
        checked = position;
        notifyDataSetChanged();
        String num = data.get(position).getPeriodNum();
        if (onChoiceListener != null) {
            onChoiceListener.onChoice(num);
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onSelected(num);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RadioButton button = new RadioButton(mContext);
        button.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(button);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        InstallmentOptions option = data.get(position);
        holder.button.setText(option.getPeriodName());
        holder.button.setChecked(position == checked);
        holder.button.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                choose(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton button;

        ViewHolder(RadioButton button) {
            super(button);
            this.button = button;
        }
    }
}
