package com.valdavel.dit.finance.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.finance.common.bean.FinanceProduct;
import com.valdavel.dit.utils.ImageLoaderManager;
import com.valdavel.dit.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

/** A list of the finance home's products: picture, name and description; a tap opens the product's page. */
public class FinanceProductAdapter<T extends FinanceProduct> extends RecyclerView.Adapter<FinanceProductAdapter.ViewHolder> {
    private final Context context;
    private final List<T> data = new ArrayList<>();

    public FinanceProductAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** The row's description (a product kind adds its own figure). */
    protected String describe(T product) {
        return product.getDescript();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.finance_item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final T product = data.get(position);
        holder.tvName.setText(product.getName());
        holder.tvDesc.setText(describe(product));
        ImageLoaderManager.getInstance().displayImage(ImageUrlUtils.getImageUrl(product.getImg()), holder.ivIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    WebViewActivity.start(context, product.getLink(), product.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvDesc;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
