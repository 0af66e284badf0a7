package com.valdavel.photoalbum.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.beans.MediaFolderBean;
import com.valdavel.photoalbum.ui.activities.CommonPreviewListActivity;
import com.valdavel.photoalbum.ui.adapter.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * Place folders in a grid; a folder opens its items.
 */
public class CharacterAdapter extends BaseRecyclerAdapter<MediaFolderBean> {
    public CharacterAdapter(Context context, List<MediaFolderBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, final MediaFolderBean item, int position) {
        ((TextView) holder.getView(R.id.tv_folder_name)).setText(item.getFolderName());
        ((TextView) holder.getView(R.id.tv_folder_count)).setText(String.valueOf(item.getCount()));
        showThumb((ImageView) holder.getView(R.id.iv_cover), item.getCoverImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonPreviewListActivity.start(context, 85, item.getFolderName());
            }
        });
    }
}
