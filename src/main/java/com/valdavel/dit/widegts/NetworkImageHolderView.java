/*
 * Banner page holder: createView builds one ImageView with the chosen scale type, and UpdateUI
 * loads the formatted URL into it with Glide.
 */
package com.valdavel.dit.widegts;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.widegts.banner.holder.Holder;

/**
 * 网络图片加载例子
 */
public  class NetworkImageHolderView implements Holder<String> {
    /**
     * UpdateUI draws into the view made by the most recent createView, so createView has to run
     * first.
     */
    private ImageView imageView;
    /**
     * Defaults to CENTER_CROP unless the scale-type constructor is used.
     */
    ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;

    public NetworkImageHolderView() {
    }

    public NetworkImageHolderView(ImageView.ScaleType scaleType){
        mScaleType = scaleType;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(mScaleType);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, final int position, String url) {
        String formatUrl =  ImageUrlUtils.formatUrl(url);
        Glide.with(context).load(formatUrl).into(imageView);
   }
}
