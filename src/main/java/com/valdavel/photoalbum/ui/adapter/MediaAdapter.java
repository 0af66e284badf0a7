package com.valdavel.photoalbum.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.ui.activities.RecyclerBinActivity;
import com.valdavel.photoalbum.ui.adapter.base.BaseRecyclerAdapter;
import com.valdavel.photoalbum.ui.previewlibrary.GPreviewBuilder;

import java.util.List;

/**
 * Cloud items in the recycle bin's grid (days left; a tap opens the preview, or checks the item
 * while selecting; a long press goes to the item click listener), or in the downloads' list (name,
 * size, state).
 */
public class MediaAdapter extends BaseRecyclerAdapter<MediaBean> {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private boolean selectMode;

    public MediaAdapter(Context context, List<MediaBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    protected void convert(ViewHolder holder, final MediaBean item, final int position) {
        showThumb((ImageView) holder.getView(R.id.iv_thumb), item);
        TextView name = holder.getView(R.id.tv_name);
        if (name != null) {
            name.setText(item.getFileName());
            ((TextView) holder.getView(R.id.tv_size)).setText(Formatter.formatFileSize(context, item.getFileSize()));
            ((TextView) holder.getView(R.id.tv_state)).setText(item.getFileState() == 85 ? "下载中" : "已暂停");
            return;
        }
        long retention = ConfigCenter.getInstance().get("retention_time").getLong();
        long left = Math.max(0, (item.getTime() + retention - System.currentTimeMillis()) / DAY);
        ((TextView) holder.getView(R.id.tv_days)).setText(left + "天");
        holder.getView(R.id.iv_check).setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_check).setSelected(item.getSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    item.setSelected(!item.getSelected());
                    if (item.getSelected()) {
                        RecyclerBinActivity.selectedMedia.add(item);
                    } else {
                        RecyclerBinActivity.selectedMedia.remove(item);
                    }
                    notifyItemChanged(position);
                    if (context instanceof RecyclerBinActivity) {
                        ((RecyclerBinActivity) context).refreshSelectionButtons();
                    }
                } else {
                    GPreviewBuilder.from((Activity) context).setData(data).setCurrentIndex(position).setSource(3).start();
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectMode) {
                    return false;
                }
                item.setSelected(true);
                return onLongPress(v, position);
            }
        });
    }
}
