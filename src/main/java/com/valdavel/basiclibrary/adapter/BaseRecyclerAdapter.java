package com.valdavel.basiclibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items whose clicks report the item: each item's layout comes
 * from getLayoutId(viewType) and convert fills it (in either holder form).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /** Told which item was clicked. */
    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position, View view);
    }

    protected List<T> mDatas = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public abstract int getLayoutId(int viewType);

    public void convert(RecyclerViewHolder holder, T data, int position) {
        convert((BaseViewHolder) holder, data, position);
    }

    public void convert(BaseViewHolder holder, T data, int position) {
    }

    public void setData(List<T> data) {
        mDatas = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        final T item = mDatas.get(position);
        convert(holder, item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's place in this adapter's data (a wrapping list, as XRecyclerView's with
                // its header, counts other rows in the holder's adapter position).
                int at = positionOf(item, position);
                if (onItemClickListener != null && at >= 0) {
                    onItemClickListener.onItemClick(item, at, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private int positionOf(T item, int hint) {
        if (hint >= 0 && hint < mDatas.size() && mDatas.get(hint) == item) {
            return hint;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i) == item) {
                return i;
            }
        }
        return -1;
    }
}
