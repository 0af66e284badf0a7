package com.valdavel.framework.base;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.valdavel.basiclibrary.utils.LogUtils;

import io.reactivex.functions.Consumer;

/**
 * Base of the framework's list adapters (a part of a vlayout list, laid out as a list unless the
 * adapter says otherwise). An item click reports the item's position, a click on a registered child
 * view the view and the position.
 */
public abstract class BaseAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final LayoutInflater mInflater;
    private Consumer<Integer> onItemClick;
    private Consumer<Pair<View, Integer>> onItemChildClick;

    public BaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mInflater = inflater;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return createLayoutHelper();
    }

    public LayoutHelper createLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setOnItemClick(Consumer<Integer> listener) {
        onItemClick = listener;
    }

    public void setOnItemClickListener(Consumer<Integer> listener) {
        setOnItemClick(listener);
    }

    public void setOnItemChildClick(Consumer<Pair<View, Integer>> listener) {
        onItemChildClick = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }

    /** A click on the item reports its position. */
    protected void bindItemClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept(onItemClick, holder.getAdapterPosition());
            }
        });
    }

    protected void onItemBound(RecyclerView.ViewHolder holder) {
        bindItemClick(holder);
    }

    /** A click on the child view reports the view and the item's position. */
    protected void registerClick(final RecyclerView.ViewHolder holder, final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept(onItemChildClick, Pair.create(view, holder.getAdapterPosition()));
            }
        });
    }

    private static <T> void accept(Consumer<T> consumer, T value) {
        if (consumer == null) {
            return;
        }
        try {
            consumer.accept(value);
        } catch (Exception e) {
            LogUtils.e("BaseAdapter", String.valueOf(e));
        }
    }
}
