package com.valdavel.dit.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.MomentDetailActivity;
import com.valdavel.dit.beans.Discover;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.widegts.MultiImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The moments feed: author, text, pictures, time, likes and comments. A tap opens the moment's
 * detail; what the detail page changes comes back through updateState for that moment.
 */
public class MomentAdapter extends RecyclerView.Adapter<MomentAdapter.ViewHolder> {
    private final Activity activity;
    /** True on a user's own page, false on the square. */
    private final boolean userPage;
    private final List<Discover> discovers = new ArrayList<>();
    /** The moment last opened, which the detail page's changes apply to. */
    private Discover opened;

    public MomentAdapter(Activity activity, boolean userPage) {
        this.activity = activity;
        this.userPage = userPage;
    }

    public void addDiscovers(List<Discover> list) {
        for (Discover discover : list) {
            if (!discovers.contains(discover)) {
                discovers.add(discover);
            }
        }
        notifyDataSetChanged();
    }

    /** A new moment of the user's goes on top. */
    public void addDiscover(Discover discover) {
        discovers.add(0, discover);
        notifyDataSetChanged();
    }

    public void updateDiscover(Discover discover) {
        for (int i = 0; i < discovers.size(); i++) {
            if (TextUtils.equals(discovers.get(i).getId(), discover.getId())) {
                discovers.set(i, discover);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /** The newest moment not yet on the server failed to upload its pictures. */
    public void updateFailedImages(String successImgKey, String failedImgPath) {
        for (Discover discover : discovers) {
            if (TextUtils.isEmpty(discover.getId())) {
                discover.failed = true;
                discover.setSuccessImgKey(successImgKey);
                discover.setFailedImgPath(failedImgPath);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void clearDiscovers() {
        discovers.clear();
        notifyDataSetChanged();
    }

    /** The opened moment's like (type 0) or, with type 1, its hide status changed. */
    public void updateState(boolean press, int hidden, int type) {
        if (opened == null) {
            return;
        }
        if (type == 0 && opened.getIsThumbsUp() != press) {
            opened.setIsThumbsUp(press);
            opened.setThumbsUpTotal(opened.getThumbsUpTotal() + (press ? 1 : -1));
        }
        opened.setHideStatus(hidden);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return discovers.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_moment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Discover discover = discovers.get(position);
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(discover.getHeadUrl()))
                .error(R.mipmap.default_photo).into(holder.ivIcon);
        holder.tvNickname.setText(discover.getNickname());
        holder.tvFeeling.setText(TextUtils.isEmpty(discover.getTopicName()) ? discover.getContent()
                : "#" + discover.getTopicName() + "#" + discover.getContent());
        List<String> urls = discover.getImageUrls();
        holder.multiImageView.setVisibility(urls == null || urls.isEmpty() ? View.GONE : View.VISIBLE);
        if (urls != null) {
            holder.multiImageView.setList(urls);
        }
        holder.tvPosition.setText(discover.failed ? "发送失败" : discover.getPublishTime());
        holder.ctvFavourite.setChecked(discover.getIsThumbsUp());
        holder.ctvFavourite.setText("" + discover.getThumbsUpTotal());
        holder.ctvComment.setText("" + discover.getCommentsTotal());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick() || TextUtils.isEmpty(discover.getId())) {
                    return;
                }
                opened = discover;
                Intent intent = new Intent(activity, MomentDetailActivity.class);
                intent.putExtra("id", discover.getId());
                intent.putExtra("authtype", discover.getAuthType());
                intent.putExtra("comefrom", 1);
                activity.startActivity(intent);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvNickname;
        final TextView tvFeeling;
        final MultiImageView multiImageView;
        final TextView tvPosition;
        final CheckedTextView ctvFavourite;
        final CheckedTextView ctvComment;

        ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvNickname = view.findViewById(R.id.tv_nickname);
            tvFeeling = view.findViewById(R.id.tv_feeling);
            multiImageView = view.findViewById(R.id.multiImagView);
            tvPosition = view.findViewById(R.id.tv_position);
            ctvFavourite = view.findViewById(R.id.ctv_favourite);
            ctvComment = view.findViewById(R.id.ctv_comment);
        }
    }
}
