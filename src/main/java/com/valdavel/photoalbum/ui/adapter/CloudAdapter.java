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
import com.valdavel.photoalbum.ui.activities.CloudAlbumActivity;
import com.valdavel.photoalbum.ui.adapter.base.BaseRecycleAdapter;
import com.valdavel.photoalbum.ui.previewlibrary.GPreviewBuilder;

import java.util.List;

/**
 * The cloud album's grid: a header with the space in use, the files with their download state,
 * and a footer. A tap opens the preview, or checks the file while selecting; a long press goes to
 * the item click listener (which starts selecting).
 */
public class CloudAdapter extends BaseRecycleAdapter<MediaBean> {
    public interface OnItemCheckListener {
        void onItemCheck(MediaBean media, boolean selected, int position);
    }

    private OnItemCheckListener checkListener;

    public CloudAdapter(Context context, List<MediaBean> data, int layoutId, int headerLayoutId) {
        super(context, data, layoutId, headerLayoutId, R.layout.photoalbum_item_footer);
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        checkListener = listener;
    }

    @Override
    protected void convertHeader(ViewHolder holder) {
        long used = ConfigCenter.getInstance().get("cloud_used_image_space").getLong()
                + ConfigCenter.getInstance().get("cloud_used_video_space").getLong();
        long total = ConfigCenter.getInstance().get("cloud_total_image_space").getLong()
                + ConfigCenter.getInstance().get("cloud_total_video_space").getLong();
        ((TextView) holder.getView(R.id.tv_space)).setText("已用 " + Formatter.formatFileSize(context, used)
                + " / 共 " + Formatter.formatFileSize(context, total));
    }

    @Override
    protected void convertFooter(ViewHolder holder) {
        ((TextView) holder.getView(R.id.tv_footer)).setText(data.isEmpty() ? "" : "共" + data.size() + "个文件");
    }

    @Override
    protected void convert(ViewHolder holder, final MediaBean item, final int position) {
        showThumb((ImageView) holder.getView(R.id.iv_thumb), item);
        holder.getView(R.id.iv_video).setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        TextView state = holder.getView(R.id.tv_state);
        state.setText(item.getFileState() == 102 ? "已下载" : item.getFileState() == 85 ? "下载中"
                : item.getFileState() == 119 ? "等待下载" : "");
        holder.getView(R.id.iv_check).setVisibility(CloudAlbumActivity.selectMode ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_check).setSelected(item.getSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CloudAlbumActivity.selectMode) {
                    item.setSelected(!item.getSelected());
                    if (checkListener != null) {
                        checkListener.onItemCheck(item, item.getSelected(), position);
                    }
                } else {
                    GPreviewBuilder.from((Activity) context).setData(data).setCurrentIndex(position - 1).setSource(2).start();
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (CloudAlbumActivity.selectMode) {
                    return false;
                }
                item.setSelected(true);
                return onLongPress(v, position);
            }
        });
    }
}
