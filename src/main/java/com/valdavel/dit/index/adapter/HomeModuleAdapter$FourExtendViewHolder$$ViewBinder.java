/*
 * Connects the four-image module holder to its layout through ButterKnife's ViewBinder. bind looks
 * up ten required views by id in the source. It casts eight of them to their fields' declared
 * types and stores the two plain View fields as found. Each quoted string names the target field
 * for the finder's error message. unbind sets the same ten fields back to null, so the views must
 * be bound again before the holder uses them.
 */
package com.valdavel.dit.index.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class HomeModuleAdapter$FourExtendViewHolder$$ViewBinder<T extends HomeModuleAdapter.FourExtendViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_tips1, "field 'tvTitleTips1'");
        target.tvTitleTips1 = finder.castView(view, R.id.tv_tips1, "field 'tvTitleTips1'");
        view = finder.findRequiredView(source, R.id.tv_tips2, "field 'tvTitleTips2'");
        target.tvTitleTips2 = finder.castView(view, R.id.tv_tips2, "field 'tvTitleTips2'");
        view = finder.findRequiredView(source, R.id.iv_row1_column1, "field 'ivRow1Column1'");
        target.ivRow1Column1 = finder.castView(view, R.id.iv_row1_column1, "field 'ivRow1Column1'");
        view = finder.findRequiredView(source, R.id.iv_row1_column2, "field 'ivRow1Column2'");
        target.ivRow1Column2 = finder.castView(view, R.id.iv_row1_column2, "field 'ivRow1Column2'");
        view = finder.findRequiredView(source, R.id.iv_row2_column1, "field 'ivRow2Column1'");
        target.ivRow2Column1 = finder.castView(view, R.id.iv_row2_column1, "field 'ivRow2Column1'");
        view = finder.findRequiredView(source, R.id.iv_row2_column2, "field 'ivRow2Column2'");
        target.ivRow2Column2 = finder.castView(view, R.id.iv_row2_column2, "field 'ivRow2Column2'");
        view = finder.findRequiredView(source, R.id.tv_son_title, "field 'tvSonTitle'");
        target.tvSonTitle = finder.castView(view, R.id.tv_son_title, "field 'tvSonTitle'");
        view = finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.rv, "field 'recyclerView'");
        // moreView and viewSonModule are declared as plain View, so the found view is stored
        // directly without a cast.
        view = finder.findRequiredView(source, R.id.view_module_title, "field 'moreView'");
        target.moreView = view;
        view = finder.findRequiredView(source, R.id.ll_son_module, "field 'viewSonModule'");
        target.viewSonModule = view;
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields set in bind, so a field added to bind needs a matching line
        // here.
        target.tvTitleTips1 = null;
        target.tvTitleTips2 = null;
        target.ivRow1Column1 = null;
        target.ivRow1Column2 = null;
        target.ivRow2Column1 = null;
        target.ivRow2Column2 = null;
        target.tvSonTitle = null;
        target.recyclerView = null;
        target.moreView = null;
        target.viewSonModule = null;
    }
}
