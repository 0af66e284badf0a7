package app.seeding.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.model.SeedingModel;
import com.squareup.picasso.Picasso;

import app.seeding.core.banner.BannerAdapterHelper;

/**
 * The product list. With header data set, its first three rows (the blank beans the feed puts in
 * front) are the search box, the banner and the list title; every other row is a product.
 */
public class ProductAdapter extends BaseRecyclerAdapter<SeedingModel.ProductsBean> {
    static final int HEADER_ROWS = 3;
    private SeedingModel headerModel;
    private BannerAdapterHelper.BannerCallback bannerCallback;

    public ProductAdapter(Context context) {
        super(context);
    }

    public void setHeaderData(SeedingModel model, BannerAdapterHelper.BannerCallback callback) {
        headerModel = model;
        bannerCallback = callback;
    }

    public void addHeader(SeedingModel model, BannerAdapterHelper.BannerCallback callback) {
        setHeaderData(model, callback);
    }

    @Override
    protected int getDataViewType(int position) {
        return headerModel != null && position < HEADER_ROWS ? position + 1 : 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new Holder(BannerAdapterHelper.createSearchRow(context, parent, bannerCallback));
            case 2:
                return new Holder(BannerAdapterHelper.createBannerRow(context, parent, headerModel, bannerCallback));
            case 3:
                return new Holder(inflate(R.layout.seeding_item_title, parent));
            default:
                return new Holder(inflate(R.layout.seeding_item_product, parent));
        }
    }

    @Override
    protected void onBindData(RecyclerView.ViewHolder holder, int position) {
        if (getDataViewType(position) != 0) {
            return;
        }
        SeedingModel.ProductsBean bean = items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_product_title)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.tv_product_price)).setText(bean.getPrice());
        ((TextView) view.findViewById(R.id.tv_product_coupon)).setText(bean.getCoupon());
        ImageView pic = view.findViewById(R.id.iv_product_pic);
        if (!TextUtils.isEmpty(bean.getPic())) {
            Picasso.with(context).load(bean.getPic()).placeholder(R.mipmap.zhongcao).into(pic);
        } else {
            pic.setImageResource(R.mipmap.zhongcao);
        }
    }
}
