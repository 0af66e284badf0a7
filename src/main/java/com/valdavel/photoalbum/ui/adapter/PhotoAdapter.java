package com.valdavel.photoalbum.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.ui.adapter.base.BaseRecyclerAdapter;
import com.valdavel.photoalbum.ui.fragments.PhotoFragment;
import com.valdavel.photoalbum.ui.previewlibrary.GPreviewBuilder;

import java.util.List;

/**
 * The device's photos and videos in a grid, each with its backup state. A tap opens the preview,
 * or, while selecting, checks the item; a long press starts selecting with the item. With
 * backed-up items hidden, they are dimmed and can't be checked.
 */
public class PhotoAdapter extends BaseRecyclerAdapter<MediaBean> {
    public interface OnItemSelectListener {
        void onItemSelectChanged(MediaBean mediaBean, boolean isChecked, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(MediaBean item);
    }

    private final OnItemSelectListener selectListener;
    private OnItemLongClickListener longClickListener;
    private boolean hideBackedUp;
    private SparseArray<String> dateCache;

    public PhotoAdapter(Context context, List<MediaBean> data, OnItemSelectListener selectListener) {
        super(context, data, R.layout.photoalbum_item_photo);
        this.selectListener = selectListener;
    }

    public void setLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public boolean isHideBackedUp() {
        return hideBackedUp;
    }

    public void setHideBackedUp(boolean hideBackedUp) {
        this.hideBackedUp = hideBackedUp;
        notifyDataSetChanged();
    }

    /** The date titles by position, shared with the list's headers. */
    public void setDateCache(SparseArray<String> dateCache) {
        this.dateCache = dateCache;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        bindRecyclerView(recyclerView);
    }

    @Override
    protected void convert(ViewHolder holder, final MediaBean item, final int position) {
        showThumb((ImageView) holder.getView(R.id.iv_thumb), item);
        holder.getView(R.id.iv_video).setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        ImageView state = holder.getView(R.id.iv_state);
        if (item.getState() == 17 || item.getState() == 68) {
            state.setVisibility(View.VISIBLE);
            state.setImageResource(R.mipmap.ic_uploading);
        } else if (item.backedUp()) {
            state.setVisibility(View.VISIBLE);
            state.setImageResource(R.mipmap.photoalbum_ic_backed_up);
        } else {
            state.setVisibility(View.GONE);
        }
        final boolean hidden = hideBackedUp && item.backedUp();
        holder.itemView.setAlpha(hidden ? 0.3f : 1f);
        holder.getView(R.id.iv_check).setVisibility(PhotoFragment.selectMode && !hidden ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_check).setSelected(item.getSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhotoFragment.selectMode) {
                    if (!hidden) {
                        item.setSelected(!item.getSelected());
                        selectListener.onItemSelectChanged(item, item.getSelected(), position);
                    }
                } else {
                    GPreviewBuilder.from((Activity) context).setData(data).setCurrentIndex(position).setSource(1).start();
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (PhotoFragment.selectMode || hidden || longClickListener == null) {
                    return false;
                }
                PhotoFragment.selectMode = true;
                item.setSelected(true);
                longClickListener.onItemLongClick(item);
                notifyDataSetChanged();
                return true;
            }
        });
    }
}
