package com.valdavel.dit.buy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.buy.activity.GoodsSearchActivity;
import com.valdavel.dit.buy.bean.FirstCategoryBean;

import java.util.ArrayList;
import java.util.List;

/** The shop home's categories in a row, five across the screen; a category opens its goods. */
public class NewGoodsHomeCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<FirstCategoryBean> categories = new ArrayList<>();

    public NewGoodsHomeCategoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FirstCategoryBean> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(context).inflate(R.layout.goods_item_home_category, parent, false);
        cell.getLayoutParams().width = DensityUtils.getScreenWidth() / 5;
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FirstCategoryBean category = categories.get(position);
        Glide.with(context).load(AmountFormatter2.getImageUrl(category.getImg())).placeholder(R.mipmap.default_empty_photo)
                .into((ImageView) holder.itemView.findViewById(R.id.iv_category_img));
        ((TextView) holder.itemView.findViewById(R.id.tv_category_name)).setText(category.getName());
        holder.itemView.setOnClickListener(v -> GoodsSearchActivity.start(context, category.getName()));
    }
}
