/*
 * Looks up the toolbar of a ProphetHomeActivity, stores it in mToolbar, and clears it again on
 * unbind.
 */
package com.valdavel.prophet.ui.home;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.framework.widgets.AppToolbar;
import com.valdavel.prophet.R;

public final class ProphetHomeActivity_ViewBinding implements Unbinder {
    private ProphetHomeActivity holder;

    @UiThread
    public ProphetHomeActivity_ViewBinding(ProphetHomeActivity target) {
        // The one-argument form searches from the window's decor view, which must already hold the
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProphetHomeActivity_ViewBinding(ProphetHomeActivity target, View source) {
        holder = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", AppToolbar.class);
    }

    @Override
    public void unbind() {
        ProphetHomeActivity target = holder;
        // A second unbind throws, because holder is nulled before the field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        holder = null;

        target.mToolbar = null;
    }
}
