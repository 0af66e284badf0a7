package com.valdavel.dit.privilegednumber.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.dit.R;

/** The row that the home's items share: icon, title, text and an action; unused parts stay hidden. */
class RowHolder extends RecyclerView.ViewHolder {
    final ImageView icon;
    final TextView title;
    final TextView desc;
    final TextView action;

    RowHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privilege_number_row, parent, false));
        icon = itemView.findViewById(R.id.iv_privilege_icon);
        title = itemView.findViewById(R.id.tv_privilege_title);
        desc = itemView.findViewById(R.id.tv_privilege_desc);
        action = itemView.findViewById(R.id.tv_privilege_action);
    }

    /** Shows the texts; a null one hides its view. */
    void show(CharSequence titleText, CharSequence descText, CharSequence actionText) {
        set(title, titleText);
        set(desc, descText);
        set(action, actionText);
    }

    private static void set(TextView view, CharSequence text) {
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
