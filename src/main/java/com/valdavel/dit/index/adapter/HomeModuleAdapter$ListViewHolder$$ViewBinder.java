/*
 * Binds the list module holder's four views. Both tip texts and the nested RecyclerView are found
 * by id and cast, while viewMore is kept as a plain View; unbind nulls all four.
 */
package com.valdavel.dit.index.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class HomeModuleAdapter$ListViewHolder$$ViewBinder<T extends HomeModuleAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_tips1, "field 'tvTitleTips1'");
        target.tvTitleTips1 = finder.castView(view, R.id.tv_tips1, "field 'tvTitleTips1'");
        view = finder.findRequiredView(source, R.id.tv_tips2, "field 'tvTitleTips2'");
        target.tvTitleTips2 = finder.castView(view, R.id.tv_tips2, "field 'tvTitleTips2'");
        view = finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.rv, "field 'recyclerView'");
        // The holder's constructor attaches its click listener to this view right after binding,
        // so the id must be present in the inflated list layout.
        view = finder.findRequiredView(source, R.id.view_module_title, "field 'viewMore'");
        target.viewMore = view;
    }

    @Override
    public void unbind(T target) {
        target.tvTitleTips1 = null;
        target.tvTitleTips2 = null;
        target.recyclerView = null;
        target.viewMore = null;
    }
}
