/*
 * Binds AllProphetListFragment's XRecyclerView and filter checkbox from a source view, and clears
 * both on unbind.
 */
package com.valdavel.prophet.ui.list;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.prophet.R;

public final class AllProphetListFragment_ViewBinding implements Unbinder {
    private AllProphetListFragment target;

    @UiThread
    public AllProphetListFragment_ViewBinding(AllProphetListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", XRecyclerView.class);
        target.mBtnFilter = Utils.findRequiredViewAsType(source, R.id.btn_filter, "field 'mBtnFilter'", CheckBox.class);
    }

    @Override
    public void unbind() {
        AllProphetListFragment target = this.target;
        // Unbinding twice throws; target is cleared before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mBtnFilter = null;
    }
}
