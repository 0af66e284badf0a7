/*
 * Binds ProphetHomeFragment's refresh layout, list and new-data placeholder from a source view,
 * and clears the view fields again on unbind.
 */
package com.valdavel.prophet.ui.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valdavel.prophet.R;

public final class ProphetHomeFragment_ViewBinding implements Unbinder {
    private ProphetHomeFragment target;

    @UiThread
    public ProphetHomeFragment_ViewBinding(ProphetHomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type,
        // naming the field in the message.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", RecyclerView.class);

        // Read from the source view's resources, so it follows that context's configuration.
        target.mNewDataPlaceHolder = source.getContext().getResources().getString(R.string.prophet_new_data_placeholder);
    }

    @Override
    public void unbind() {
        ProphetHomeFragment target = this.target;
        // A second unbind throws. Only the two view fields are cleared; the string stays set.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mListView = null;
    }
}
