/*
 * Binds MyProphetListFragment's XRecyclerView, empty-state layout and enable button from a source
 * view, and clears all three on unbind.
 */
package com.valdavel.prophet.ui.list;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.prophet.R;

public final class MyProphetListFragment_ViewBinding implements Unbinder {
    private MyProphetListFragment target;

    @UiThread
    public MyProphetListFragment_ViewBinding(MyProphetListFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has a different type, naming the
        // field.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", XRecyclerView.class);
        target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", ViewGroup.class);
        target.mBtnEnbale = Utils.findRequiredViewAsType(source, R.id.btn_enable, "field 'mBtnEnbale'", TextView.class);
    }

    @Override
    public void unbind() {
        MyProphetListFragment target = this.target;
        // Unbinding twice throws, because target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mLayoutEmpty = null;
        target.mBtnEnbale = null;
    }
}
