package com.valdavel.dit.adapters;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.valdavel.dit.R;
import com.valdavel.dit.beans.PostBean;
import com.valdavel.dit.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

/** The couriers of the courier dialog: the chosen one ticked; a tap chooses one and closes the dialog. */
public class PostAdapter extends BaseAdapter {
    private final Dialog dialog;
    private final List<PostBean> posts = new ArrayList<>();
    private PostBean selected;

    public PostAdapter(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setData(List<PostBean> data, PostBean selectedPost) {
        posts.clear();
        if (data != null) {
            posts.addAll(data);
        }
        selected = selectedPost;
        notifyDataSetChanged();
    }

    public PostBean getSelectedPost() {
        return selected;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public PostBean getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false));
        final PostBean post = posts.get(position);
        double price = post.getPrice() / 100.0;
        view.setText(price <= 0 ? post.getName() : post.getName() + " ¥ " + MoneyUtils.format(price));
        view.setChecked(selected != null && post.getEid().equals(selected.getEid()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = post;
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        return view;
    }
}
