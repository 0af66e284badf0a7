/*
 * Implements ButterKnife's ViewBinder for the banner holder: bind finds the required
 * convenientBanner view in the source and casts it into mBannerView, and unbind clears that field
 * again.
 */
package com.valdavel.dit.index.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class HomeModuleAdapter$BannerViewHolder$$ViewBinder<T extends HomeModuleAdapter.BannerViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.convenientBanner, "field 'mBannerView'");
        target.mBannerView = finder.castView(view, R.id.convenientBanner, "field 'mBannerView'");
    }

    @Override
    public void unbind(T target) {
        target.mBannerView = null;
    }
}
