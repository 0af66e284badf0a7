/*
 * Fills an upload-tile holder's image, delete icon, container and progress bar fields from the
 * tile view, and clears them on unbind.
 */
package com.valdavel.dit.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valdavel.dit.R;

public class PushMomentGVAdapter$ViewHolder$$ViewBinder<T extends PushMomentGVAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
        target.ivImg = finder.castView(view, R.id.iv_img, "field 'ivImg'");
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
        target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
        view = finder.findRequiredView(source, R.id.rl_main, "field 'rlMain'");
        target.rlMain = finder.castView(view, R.id.rl_main, "field 'rlMain'");
        // Each field is looked up and cast separately, so a missing id or a wrong widget type
        // fails at that field's lookup.
        view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
        target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the holder has no widgets, and it needs another bind before reuse.
        target.ivImg = null;
        target.ivDelete = null;
        target.rlMain = null;
        target.pb = null;
    }
}
