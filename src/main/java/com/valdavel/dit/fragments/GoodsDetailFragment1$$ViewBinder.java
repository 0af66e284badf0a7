/*
 * Copies the fragment's five layout views into its fields and clears them again. bind looks up
 * each id in the source through the finder and casts it to the field's type. unbind nulls the same
 * five fields, so the fragment holds no view references once its view is released.
 */
package com.valdavel.dit.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class GoodsDetailFragment1$$ViewBinder<T extends GoodsDetailFragment1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails at bind time if the id is absent from the layout, and its
        // description string names the field in that error.
        view = finder.findRequiredView(source, R.id.picList, "field 'picList'");
        target.picList = (ListView) finder.castView(view, R.id.picList, "field 'picList'");

        view = finder.findRequiredView(source, R.id.goods_view_shadow, "field 'shadow'");
        // The shadow field is a plain View, so no cast is needed.
        target.shadow = view;

        view = finder.findRequiredView(source, R.id.iv_top, "field 'ivTop'");
        target.ivTop = (ImageView) finder.castView(view, R.id.iv_top, "field 'ivTop'");

        view = finder.findRequiredView(source, R.id.swip, "field 'swip'");
        target.swip = (SwipeRefreshLayout) finder.castView(view, R.id.swip, "field 'swip'");

        view = finder.findRequiredView(source, R.id.def_bg, "");
        target.def_bg = (ImageView) finder.castView(view, R.id.def_bg, "");
    }

    @Override
    public void unbind(T target) {
        // Callbacks that can arrive after unbind must null-check these fields, as the fragment
        // does for def_bg and picList.
        target.picList = null;
        target.shadow = null;
        target.ivTop = null;
        target.swip = null;
        target.def_bg = null;
    }
}
