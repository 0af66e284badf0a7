package com.valdavel.dit.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.widegts.VImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * What others did to the user's moments, a page at a time: each row the member's head, name, a
 * line and the time.
 */
public abstract class MomentNoticeAdapter<T> extends RecyclerView.Adapter<MomentNoticeAdapter.Holder> {
    static class Holder extends RecyclerView.ViewHolder {
        final VImageView icon;
        final TextView name;
        final TextView line;
        final TextView time;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_icon);
            name = view.findViewById(R.id.tv_name);
            line = view.findViewById(R.id.tv_reply);
            time = view.findViewById(R.id.tv_time);
        }
    }

    private final Context context;
    private final Class<T> type;
    private final List<T> items = new ArrayList<>();

    MomentNoticeAdapter(Context context, Class<T> type) {
        this.context = context;
        this.type = type;
    }

    /** Shows the row of one item: head, name, line, time. */
    abstract void bind(Holder holder, T item);

    void show(Holder holder, String head, String name, String line, String time, int authType) {
        Glide.with(context).load(ImageUrlUtils.formatImageUrl(head)).error(R.mipmap.default_empty_photo).into(holder.icon);
        holder.icon.setvType(authType);
        holder.name.setText(name);
        holder.line.setText(line);
        holder.time.setText(time);
    }

    /** Loads the page (1 replaces the rows); the list is told whether more follow, done runs at the end. */
    public void loadPage(BaseActivity activity, String path, int page, View empty, XRecyclerView list, Runnable done) {
        PageLoader.load(activity, path, page, type, this, new PageLoader.Rows<T>() {
            @Override
            public void take(List<T> rows, boolean firstPage) {
                if (firstPage) {
                    items.clear();
                }
                items.addAll(rows);
                notifyDataSetChanged();
            }
        }, empty, list, done);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder, items.get(position));
    }
}
