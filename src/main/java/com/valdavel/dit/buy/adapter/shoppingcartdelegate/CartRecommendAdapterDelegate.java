/*
 * Shows one recycler row of the cart's recommend list, with up to two goods side by side. The list
 * adapter asks isForViewType which rows belong here, creates a holder from the two-cell layout,
 * and then bindRecommendItem fills the left cell, fills or hides the right one, and lines up title
 * heights and price tags across both cells. Each cell's tag ends up holding its goods bean, and
 * onClick reads that tag to open the goods detail page. The Context given to the constructor is
 * shared by inflation, image loading and navigation.
 */
package com.valdavel.dit.buy.adapter.shoppingcartdelegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.valdavel.basiclibrary.utils.ScreenUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.widgets.adapterdelegate.BaseAdapterDelegate;
import com.valdavel.dit.R;
import com.valdavel.dit.buy.activity.GoodsDetailActivity;
import com.valdavel.dit.buy.bean.GoodsRecommendBean;
import com.valdavel.dit.buy.bean.shoppingcart.GoodsCartHomeModule;
import com.valdavel.dit.buy.bean.shoppingcart.RecommendModule;
import com.valdavel.dit.buy.util.PriceStyler;
import com.valdavel.dit.buy.widget.CornersTransform;

import java.util.List;

/**
 * Description : 购物车加入推荐list
 */

public class CartRecommendAdapterDelegate extends BaseAdapterDelegate implements View.OnClickListener {
    private Context context;
    // title width of one item, two items per row
    private final static int itemWidth = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(54)) / 2.0f);

    /**
     * The adapter passes the whole item list here, so it is cast before the row at position is
     * checked.
     */
    @Override
    protected boolean isForViewType(@NonNull Object item, int position) {
        return isRecommendType(((List<Object>) item), position);
    }

    @Override
    protected void onBindViewHolder(@NonNull Object items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
        bindRecommendItem(((List<Object>) items), position, holder, payloads);
    }

    public CartRecommendAdapterDelegate(Context mContext) {
        context = mContext;
    }

    /**
     * Claims a row only when it is a GoodsCartHomeModule whose item type is 5. A null row or any
     * other object returns false, because instanceof is false for null.
     */
    protected boolean isRecommendType(@NonNull List<Object> items, int position) {
        Object item = items.get(position);
        if (item != null && item instanceof GoodsCartHomeModule) {
            return ((GoodsCartHomeModule) item).getItemType() == 5;
        }
        return false;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_relate, parent, false);
        return new RelateHolder(view);
    }

    /**
     * Expects the row to have passed isRecommendType, since the casts throw otherwise. It also
     * assumes the module returns a non-null RecommendModule.
     */
    protected void bindRecommendItem(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
        GoodsCartHomeModule goodsCartHomeModule = ((GoodsCartHomeModule) items.get(position));
        RecommendModule recommendModule = goodsCartHomeModule.getRecommendModule();

        RelateHolder relateHolder = ((RelateHolder) holder);
        // These flags start false, so a missing cell counts as single-line and tagless when the
        // two sides are compared below.
        boolean canBeDoubleLef = false;
        boolean showTag1Left=false;
        GoodsRecommendBean left = recommendModule.getLeft();
        GoodsRecommendBean right = recommendModule.getRight();
        if (left != null) {
            relateHolder.mRlLeftRoot.setTag(left.getId());
            Glide.with(context)
                    .load(AmountFormatter2.getImageUrl(left.getGridImg()))
                    .transform(new CenterCrop(context), new CornersTransform(context, 8))
                    .crossFade()
                    .placeholder(R.mipmap.default_empty_photo)
                    .into(relateHolder.mIvRelateLeft);
            relateHolder.mTvTitleRelateLeft.setText(left.getTitle());
            // The title is measured against itemWidth, not the view's laid-out width, so the
            // answer is known even before layout.
            canBeDoubleLef = ViewUtils.isTextMultiLine(relateHolder.mTvTitleRelateLeft, itemWidth);
            //价格
            PriceStyler.setPrice(relateHolder.mTvRealRelateLeft, relateHolder.mTextOtherPriceLeft, relateHolder.mTextTagLeft1, relateHolder.mTextTagLeft2, left.getMembershipVo(), left.getSalePrice(),
                    left.getPrice(), -1);
            // Read after PriceStyler has run, because it is PriceStyler that decides the
            // visibility of the tag views.
            showTag1Left = relateHolder.mTextTagLeft1.getVisibility() == View.VISIBLE || relateHolder.mTextTagLeft2.getVisibility() == View.VISIBLE;
        }
        boolean canBeDoubleRight = false;
        boolean showTag1Right =false;
        // The right cell is shown only when its bean exists and is not flagged empty. Otherwise it
        // is hidden, which also undoes an earlier show on a recycled holder.
        if (right != null && !right.isEmpty) {
            ViewUtils.visible(relateHolder.mRlRightRoot);
            relateHolder.mRlRightRoot.setTag(right.getId());
            Glide.with(context)
                    .load(AmountFormatter2.getImageUrl(right.getGridImg()))
                    .transform(new CenterCrop(context), new CornersTransform(context, 8))
                    .crossFade()
                    .placeholder(R.mipmap.default_empty_photo)
                    .into(relateHolder.mIvRelateRight);
            relateHolder.mTvTitleRelateRight.setText(right.getTitle());
            canBeDoubleRight = ViewUtils.isTextMultiLine(relateHolder.mTvTitleRelateRight, itemWidth);
            //价格
            PriceStyler.setPrice(relateHolder.mTvRealRelateRight, relateHolder.mTextOtherPriceRight, relateHolder.mTextTagRight1, relateHolder.mTextTagRight2, right.getMembershipVo(), right.getSalePrice(),
                    right.getPrice(), -1);

            showTag1Right = relateHolder.mTextTagRight1.getVisibility() == View.VISIBLE || relateHolder.mTextTagRight2.getVisibility() == View.VISIBLE;
        } else {
            ViewUtils.gone(relateHolder.mRlRightRoot);
        }
        // Keeps the two titles the same height. If both agree, both use that count. If they
        // differ, both get 2; for example, a two-line left title next to a one-line right title
        // gives two lines on each side.
        if (canBeDoubleLef == canBeDoubleRight) {
            relateHolder.mTvTitleRelateLeft.setLines(canBeDoubleLef ? 2 : 1);
            relateHolder.mTvTitleRelateRight.setLines(canBeDoubleLef ? 2 : 1);
        } else {
            relateHolder.mTvTitleRelateLeft.setLines(2);
            relateHolder.mTvTitleRelateRight.setLines(2);
        }
        // Adjusts tags only when both sides agree. If neither side shows a tag, all four are
        // hidden. If both do, each is shown only when its text is non-empty. When the sides
        // differ, the visibility set by PriceStyler stays as it is.
        if (showTag1Left == showTag1Right) {
            if (!showTag1Left || TextUtils.isEmpty(relateHolder.mTextTagLeft1.getText())) {
                relateHolder.mTextTagLeft1.setVisibility(View.GONE);
            } else {
                relateHolder.mTextTagLeft1.setVisibility(View.VISIBLE);
            }
            if (!showTag1Left || TextUtils.isEmpty(relateHolder.mTextTagLeft2.getText())) {
                relateHolder.mTextTagLeft2.setVisibility(View.GONE);
            } else {
                relateHolder.mTextTagLeft2.setVisibility(View.VISIBLE);
            }
            if (!showTag1Left || TextUtils.isEmpty(relateHolder.mTextTagRight1.getText())) {
                relateHolder.mTextTagRight1.setVisibility(View.GONE);
            } else {
                relateHolder.mTextTagRight1.setVisibility(View.VISIBLE);
            }
            if (!showTag1Left || TextUtils.isEmpty(relateHolder.mTextTagRight2.getText())) {
                relateHolder.mTextTagRight2.setVisibility(View.GONE);
            } else {
                relateHolder.mTextTagRight2.setVisibility(View.VISIBLE);
            }
        }
        // Replaces the id tags set above with the bean objects, which is what onClick casts back.
        // A missing side's tag becomes null.
        relateHolder.mRlLeftRoot.setTag(recommendModule.getLeft());
        relateHolder.mRlRightRoot.setTag(recommendModule.getRight());
    }

    /**
     * Rapid repeat taps are dropped by isFastClick. The tag must be a GoodsRecommendBean set
     * during binding, and its id is passed on as a string.
     */
    @Override
    public void onClick(View v) {
        if (!ViewUtils.isFastClick()) {
            GoodsRecommendBean bean = (GoodsRecommendBean) v.getTag();
            GoodsDetailActivity.launch(context, String.valueOf(bean.getId()));
        }
    }

    /**
     * Once its fields are bound, both cell roots share the enclosing delegate as their click
     * listener, so a single onClick serves every row.
     */
    class RelateHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_relate_rl_left)
        RelativeLayout mRlLeftRoot;
        @BindView(R.id.item_relate_rl_right)
        RelativeLayout mRlRightRoot;

        @BindView(R.id.iv_relate_left)
        ImageView mIvRelateLeft;
        @BindView(R.id.tv_title_relate_left)
        TextView mTvTitleRelateLeft;
        @BindView(R.id.tv_real_relate_left)
        TextView mTvRealRelateLeft;
        @BindView(R.id.tv_ori_relate_left)
        TextView mTvOriginRelateLeft;

        @BindView(R.id.iv_relate_right)
        ImageView mIvRelateRight;
        @BindView(R.id.tv_title_relate_right)
        TextView mTvTitleRelateRight;
        @BindView(R.id.tv_real_relate_right)
        TextView mTvRealRelateRight;
        @BindView(R.id.tv_ori_relate_right)
        TextView mTvOriginRelateRight;

        @BindView(R.id.text_other_price_left)
        TextView mTextOtherPriceLeft;//其他价格
        @BindView(R.id.text_other_price_right)
        TextView mTextOtherPriceRight;//其他价格
        @BindView(R.id.text_tag1_left)
        TextView mTextTagLeft1;
        @BindView(R.id.text_tag2_left)
        TextView mTextTagLeft2;
        @BindView(R.id.text_tag1_right)
        TextView mTextTagRight1;
        @BindView(R.id.text_tag2_right)
        TextView mTextTagRight2;

        RelateHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mRlLeftRoot.setOnClickListener(CartRecommendAdapterDelegate.this);
            mRlRightRoot.setOnClickListener(CartRecommendAdapterDelegate.this);
        }
    }
}
