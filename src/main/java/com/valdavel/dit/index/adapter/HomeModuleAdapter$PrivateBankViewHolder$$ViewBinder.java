/*
 * Fills the private-bank holder's fields from its layout via ButterKnife's ViewBinder. bind
 * resolves ten required ids. It casts the tip texts, the images iv1 to iv4, the sub title and the
 * nested RecyclerView, and stores viewMore and viewSonModule as plain Views. The holder's
 * constructor needs this to have run, because it attaches click listeners to viewMore and the four
 * images right after binding. unbind nulls every one of those fields.
 */
package com.valdavel.dit.index.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class HomeModuleAdapter$PrivateBankViewHolder$$ViewBinder<T extends HomeModuleAdapter.PrivateBankViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_tips1, "field 'tvTitleTips1'");
        target.tvTitleTips1 = finder.castView(view, R.id.tv_tips1, "field 'tvTitleTips1'");
        view = finder.findRequiredView(source, R.id.tv_tips2, "field 'tvTitleTips2'");
        target.tvTitleTips2 = finder.castView(view, R.id.tv_tips2, "field 'tvTitleTips2'");
        // The images are bound as iv1 to iv4, the same order the holder uses for its image list,
        // whose index picks the operate entry on click.
        view = finder.findRequiredView(source, R.id.iv1, "field 'iv1'");
        target.iv1 = finder.castView(view, R.id.iv1, "field 'iv1'");
        view = finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
        target.iv2 = finder.castView(view, R.id.iv2, "field 'iv2'");
        view = finder.findRequiredView(source, R.id.iv3, "field 'iv3'");
        target.iv3 = finder.castView(view, R.id.iv3, "field 'iv3'");
        view = finder.findRequiredView(source, R.id.iv4, "field 'iv4'");
        target.iv4 = finder.castView(view, R.id.iv4, "field 'iv4'");
        view = finder.findRequiredView(source, R.id.tv_son_title, "field 'tvSonTitle'");
        target.tvSonTitle = finder.castView(view, R.id.tv_son_title, "field 'tvSonTitle'");
        view = finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.rv, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.view_module_title, "field 'viewMore'");
        target.viewMore = view;
        view = finder.findRequiredView(source, R.id.ll_son_module, "field 'viewSonModule'");
        target.viewSonModule = view;
    }

    @Override
    public void unbind(T target) {
        target.tvTitleTips1 = null;
        target.tvTitleTips2 = null;
        target.iv1 = null;
        target.iv2 = null;
        target.iv3 = null;
        target.iv4 = null;
        target.tvSonTitle = null;
        target.recyclerView = null;
        target.viewMore = null;
        target.viewSonModule = null;
    }
}
