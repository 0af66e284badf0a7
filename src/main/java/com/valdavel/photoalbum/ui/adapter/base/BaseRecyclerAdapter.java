package com.valdavel.photoalbum.ui.adapter.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.http.ServerSetting;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter over one item layout: each row binds its item in convert; a long press goes to
 * the item click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected final Context context;
    protected final List<T> data;
    protected final int layoutId;
    protected OnItemClickListener onItemClickListener;
    protected RecyclerView recyclerView;

    public BaseRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(viewType == 0 ? layoutId : viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Whether a long press on the row went to the item click listener. */
    protected boolean onLongPress(View view, int position) {
        if (onItemClickListener == null) {
            return false;
        }
        onItemClickListener.onItemClick(view, position);
        return true;
    }

    /** Shows the item's picture: on the device, else the server's thumbnail. */
    protected void showThumb(ImageView view, MediaBean item) {
        if (view == null) {
            return;
        }
        String path = item.getShowPath();
        if (TextUtils.isEmpty(path)) {
            view.setImageDrawable(null);
        } else if (path.startsWith("http")) {
            Glide.with(context).load(ServerSetting.url(path)).centerCrop().into(view);
        } else {
            Glide.with(context).load(new java.io.File(path)).centerCrop().into(view);
        }
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    /** A row, with its views by id. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
