package com.valdavel.dit.buy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.buy.bean.TitleBean;

import java.util.List;

/** The second-level titles, a cell each; a tap on a title is handed to the listener. */
public class ExpandTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private List<TitleBean> titles;
    private OnItemClickListener listener;

    public ExpandTitleAdapter(Context context, List<TitleBean> titles) {
        this.context = context;
        this.titles = titles;
    }

    public void setData(List<TitleBean> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public TitleBean getItem(int position) {
        return titles.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.hotel_item_query_brand, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(titles.get(position).getTitle());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }
}
