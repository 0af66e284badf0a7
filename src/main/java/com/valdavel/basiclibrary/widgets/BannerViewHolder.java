package com.valdavel.basiclibrary.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.widgets.banner.holder.Holder;

/**
 * A banner page showing the image of a URL (or a server image path), scaled as given.
 */
public class BannerViewHolder implements Holder<Object> {
    private final ImageView.ScaleType scaleType;
    private ImageView imageView;

    public BannerViewHolder() {
        this(ImageView.ScaleType.CENTER_CROP);
    }

    public BannerViewHolder(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(scaleType);
        return imageView;
    }

    /** An image path or URL is loaded, an image resource id shown. */
    @Override
    public void updateUI(Context context, int position, Object data) {
        if (data instanceof Integer) {
            imageView.setImageResource((Integer) data);
        } else {
            Glide.with(context).load(AmountFormatter2.getImageUrl(String.valueOf(data))).into(imageView);
        }
    }
}
