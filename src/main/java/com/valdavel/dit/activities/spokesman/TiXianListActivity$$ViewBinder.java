/*
 * Binds the four view fields of TiXianListActivity by id from the activity's layout, routes taps
 * on the back row to the activity's onClick, and sets those fields back to null on unbind. Every
 * lookup is required, so bind must run after the layout containing all four ids is set, or it
 * throws naming the missing field.
 */
package com.valdavel.dit.activities.spokesman;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;

public class TiXianListActivity$$ViewBinder<T extends TiXianListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up and then cast to the field's type. The description string appears in
     * the exception if the id is absent or the view has another type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
        target.llBack = finder.<LinearLayout>castView(view, R.id.ll_back, "field 'llBack'");
        // The debouncing listener drops a repeat tap that comes before the first has been handled,
        // so a quick double tap on back reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.top, "field 'top'");
        target.top = finder.<RelativeLayout>castView(view, R.id.top, "field 'top'");
        view = finder.findRequiredView(source, R.id.xRecyclerView, "field 'xRecyclerView'");
        target.xRecyclerView = finder.<XRecyclerView>castView(view, R.id.xRecyclerView, "field 'xRecyclerView'");
        view = finder.findRequiredView(source, R.id.ll_null_data, "field 'llNullData'");
        target.llNullData = finder.<LinearLayout>castView(view, R.id.ll_null_data, "field 'llNullData'");
    }

    /**
     * Nulling the fields drops the activity's references to its views. The click listener set in
     * bind stays attached to the back view.
     */
    @Override
    public void unbind(T target) {
        target.llBack = null;
        target.top = null;
        target.xRecyclerView = null;
        target.llNullData = null;
    }
}
