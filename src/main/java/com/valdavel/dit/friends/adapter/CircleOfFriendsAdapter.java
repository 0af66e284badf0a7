package com.valdavel.dit.friends.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.ImageLoaderManager;

/**
 * The circle's list: its head, the user's cover with the avatar and nickname that the login kept.
 * The first commit's circle loads no posts, so the head is the list.
 */
public class CircleOfFriendsAdapter extends RecyclerView.Adapter<CircleOfFriendsAdapter.HeaderHolder> {

    @Override
    public HeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_item_circle_header, parent, false));
    }

    @Override
    public void onBindViewHolder(HeaderHolder holder, int position) {
        holder.tvName.setText(PreferenceUtils.getString("user_nickname"));
        ImageLoaderManager.getInstance().loadAvatar(PreferenceUtils.getString("Avatar"), holder.ivAvatar);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final ImageView ivAvatar;

        HeaderHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
        }
    }
}
