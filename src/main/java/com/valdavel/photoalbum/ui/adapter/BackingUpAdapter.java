package com.valdavel.photoalbum.ui.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.ui.adapter.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * The backups under way: name, size and state (uploading, paused or waiting, failed).
 */
public class BackingUpAdapter extends BaseRecyclerAdapter<MediaBean> {
    public BackingUpAdapter(Context context, List<MediaBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, MediaBean item, int position) {
        showThumb((ImageView) holder.getView(R.id.iv_thumb), item);
        ((TextView) holder.getView(R.id.tv_name)).setText(item.getFileName());
        ((TextView) holder.getView(R.id.tv_size)).setText(Formatter.formatFileSize(context, item.getFileSize()));
        ((TextView) holder.getView(R.id.tv_state)).setText(item.getState() == 17 ? "备份中" : item.getState() == 51 ? "备份失败" : "已暂停");
    }
}
