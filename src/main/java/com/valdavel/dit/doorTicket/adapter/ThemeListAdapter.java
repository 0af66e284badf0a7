package com.valdavel.dit.doorTicket.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.common.adapter.CommonAdapter;
import com.valdavel.dit.doorTicket.bean.ThemesBean;

import java.util.List;

/** The themes to filter the attraction tickets by, "全部主题" first. */
public class ThemeListAdapter extends CommonAdapter<ThemeListAdapter.Holder> {
    private final List<ThemesBean> themes;

    public ThemeListAdapter(List<ThemesBean> themes) {
        this.themes = themes;
    }

    @Override
    public int getItemCount() {
        return themes.size() + 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.door_item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.text.setText(position == 0 ? "全部主题" : themes.get(position - 1).getValue());
        holder.text.setOnClickListener(v -> onItemClick(position));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
