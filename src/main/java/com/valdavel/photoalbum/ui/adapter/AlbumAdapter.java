package com.valdavel.photoalbum.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.beans.CategoryBean;
import com.valdavel.photoalbum.beans.MediaFolderBean;
import com.valdavel.photoalbum.ui.activities.CommonPreviewListActivity;
import com.valdavel.photoalbum.ui.activities.LocationListActivity;
import com.valdavel.photoalbum.ui.adapter.base.BaseRecyclerAdapter;
import com.valdavel.photoalbum.ui.fragments.AlbumFragment;

import java.util.List;

/**
 * The album tab: each category (by type, by place) with its folders (cover, name, count). A folder
 * opens its items: a type folder by its file type, a place by its name (85); the place title opens
 * all places.
 */
public class AlbumAdapter extends BaseRecyclerAdapter<CategoryBean> {
    static final String PLACES = "地点";

    public AlbumAdapter(Context context, List<CategoryBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, final CategoryBean item, int position) {
        ((ImageView) holder.getView(R.id.iv_icon)).setImageDrawable(item.getDrawable());
        ((TextView) holder.getView(R.id.tv_name)).setText(item.getName());
        holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PLACES.equals(item.getName())) {
                    AlbumFragment.mediaFolders = item.getList();
                    LocationListActivity.start(context);
                }
            }
        });
        ViewGroup folders = holder.getView(R.id.ll_folders);
        folders.removeAllViews();
        for (final MediaFolderBean folder : item.getList()) {
            View view = LayoutInflater.from(context).inflate(R.layout.photoalbum_item_folder, folders, false);
            showFolder(view, folder);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonPreviewListActivity.start(context, PLACES.equals(item.getName()) ? 85 : folder.getCoverImage().getFileType(), folder.getFolderName());
                }
            });
            folders.addView(view);
        }
    }

    void showFolder(View view, MediaFolderBean folder) {
        ((TextView) view.findViewById(R.id.tv_folder_name)).setText(folder.getFolderName());
        ((TextView) view.findViewById(R.id.tv_folder_count)).setText(String.valueOf(folder.getCount()));
        showThumb((ImageView) view.findViewById(R.id.iv_cover), folder.getCoverImage());
    }
}
