package com.valdavel.dit.v2.index;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.R;
import com.valdavel.dit.beans.GoodProduct;

/** The goods module of the home page: picture, name and price; a tap opens the goods' page. */
public class IndexGoodAdapter extends IndexAdapter<GoodProduct> {
    public IndexGoodAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<GoodProduct> itemType() {
        return GoodProduct.class;
    }

    @Override
    protected int itemLayout() {
        return R.layout.index_good_item;
    }

    @Override
    protected void bind(View view, final GoodProduct item) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tv_price)).setText("¥" + AmountFormatter.format(item.getPrice()));
        Glide.with(mContext).load(AmountFormatter2.getImageUrl(item.getImg())).error(R.mipmap.default_empty_photo)
                .into((ImageView) view.findViewById(R.id.iv_img));
        view.setOnClickListener(v -> {
            // The goods page (GoodsDetail2Activity) by its name.
            Intent intent = new Intent().setClassName(mContext, "com.valdavel.dit.activities.GoodsDetail2Activity");
            intent.putExtra("id", String.valueOf(item.getId()));
            intent.putExtra("title", item.getTitle());
            mContext.startActivity(intent);
        });
    }
}
