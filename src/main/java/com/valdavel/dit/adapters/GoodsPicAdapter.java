package com.valdavel.dit.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valdavel.dit.R;
import com.valdavel.dit.beans.GoodsPic;
import com.valdavel.dit.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

/** The product's detail pictures, one under the other, each at its (screen-wide) size. */
public class GoodsPicAdapter extends BaseAdapter {
    private final Context context;
    private final List<GoodsPic> pics = new ArrayList<>();

    public GoodsPicAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GoodsPic> data) {
        pics.clear();
        if (data != null) {
            pics.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public GoodsPic getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        GoodsPic pic = pics.get(position);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new AbsListView.LayoutParams(pic.getWidth(), pic.getHeight()));
        Glide.with(context).load(ImageUrlUtils.getImageUrl(pic.getImg())).placeholder(R.mipmap.default_empty_photo).into(view);
        return view;
    }
}
