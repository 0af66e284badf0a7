/*
 * Drives a grid of up to nine picked photo paths, plus an add tile at the end while there are
 * fewer than nine. Photo tiles load their image with Glide and show a delete icon that reports the
 * position and path to the listener. The add tile shows a fixed icon and no delete. One position
 * at a time can show upload progress, set together with the list through setPhotosWithProgress.
 */
package com.valdavel.dit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valdavel.dit.R;

import java.util.ArrayList;
import java.util.List;

public class PushMomentGVAdapter extends BaseAdapter {

    private Context context;
    private List<String> photos = new ArrayList<>();
    private OnPhotoDeleteListener listener;
    /**
     * -1 marks that no tile is uploading, because no grid position ever equals -1. The progress
     * value is read only for the matching tile.
     */
    private int uploadingIndex = -1;
    private int uploadProgress = -1;

    public PushMomentGVAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setListener(OnPhotoDeleteListener listener) {
        this.listener = listener;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    /**
     * Appends into the current list, which is the caller's list from the constructor or setPhotos.
     * No refresh is triggered here.
     */
    public void addPhotos(List<String> photos) {
        this.photos.addAll(photos);
    }


    public void setPhotosWithProgress(List<String> photos, int position, int progress) {
        this.photos = photos;
        uploadingIndex = position;
        uploadProgress = progress;
        notifyDataSetChanged();
    }

    /**
     * With 3 photos this returns 4: three photo tiles and the add tile. With 9 or more photos it
     * returns 9, so there is no add tile and any extra photos are not shown.
     */
    @Override
    public int getCount() {
//        最多展现9个，不足9张时最后一个是添加
        return photos.size() < 9 ? (photos.size() + 1) : 9;
    }

    @Override
    public Object getItem(int i) {
        return photos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.push_moment_gv_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (position < 9) {
            // A position equal to the photo count is the add tile. With 3 photos, index 3 is the
            // add icon.
            if (position == photos.size()) {
                Glide.with(context).load(R.mipmap.shizijia).into(holder.ivImg);
//                点击事件处理添加事件，为不设置删除
                holder.ivDelete.setVisibility(View.GONE);

            } else {
                Glide.with(context).load(photos.get(position)).into(holder.ivImg);
                holder.ivDelete.setVisibility(View.VISIBLE);
            }
        } else {
            holder.rlMain.setVisibility(View.GONE);
        }

        // The delete handler is set again on every bind so it captures this tile's position. It
        // does nothing while no listener is set.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPhotoDelete(position, photos.get(position));
                }
            }
        });

        // Only the tile whose index equals uploadingIndex shows the bar. Every other tile hides
        // it, so a reused view does not keep a bar from earlier.
        if (position == uploadingIndex) {
            holder.pb.setVisibility(View.VISIBLE);
            holder.pb.setProgress(uploadProgress);
        } else {
            holder.pb.setVisibility(View.GONE);
        }
        return view;
    }

   static class ViewHolder {
        @Bind(R.id.iv_img)
        ImageView ivImg;
        @Bind(R.id.iv_delete)
        ImageView ivDelete;
        @Bind(R.id.rl_main)
        RelativeLayout rlMain;
        @Bind(R.id.pb)
        ProgressBar pb;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public interface OnPhotoDeleteListener {
        void onPhotoDelete(int position, String photo);
    }

}
