package com.valdavel.dit.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.dit.R;
import com.valdavel.dit.utils.ImageUrlUtils;

/** The row of the group lists (item_group_row): picture, title, second line, badge, two buttons. */
final class GroupRowHolder extends RecyclerView.ViewHolder {
    final ImageView icon;
    final TextView title;
    final TextView sub;
    final TextView badge;
    final Button refuse;
    final Button agree;

    GroupRowHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.iv_row_icon);
        title = view.findViewById(R.id.tv_row_title);
        sub = view.findViewById(R.id.tv_row_sub);
        badge = view.findViewById(R.id.tv_row_badge);
        refuse = view.findViewById(R.id.btn_row_refuse);
        agree = view.findViewById(R.id.btn_row_agree);
    }

    static GroupRowHolder create(ViewGroup parent) {
        return new GroupRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_row, parent, false));
    }

    void bind(String picture, String titleText, String subText) {
        title.setText(titleText);
        sub.setText(subText);
        if (picture != null && !picture.isEmpty()) {
            Glide.with(icon.getContext()).load(ImageUrlUtils.getImageUrl(picture)).error(R.mipmap.default_photo).into(icon);
        } else {
            icon.setImageResource(R.mipmap.default_photo);
        }
    }
}
