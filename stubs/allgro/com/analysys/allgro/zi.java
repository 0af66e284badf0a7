/*
 * Stand-in for the MVP library's fragment delegate (see zd): it creates the presenter when the
 * fragment is created, attaches the view to it when the view is made and detaches it when the view
 * goes; without keepPresenterOnBackstack a new presenter is made each time.
 */
package com.analysys.allgro;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class zi<V extends za, P extends yz<V>> implements zd<V, P> {
    private final ze<V, P> callback;
    private final boolean keepPresenterOnBackstack;
    private P presenter;

    public zi(Fragment fragment, ze<V, P> callback, boolean keepPresenterDuringScreenOrientationChange,
              boolean keepPresenterOnBackstack) {
        this.callback = callback;
        this.keepPresenterOnBackstack = keepPresenterOnBackstack;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        if (presenter == null) {
            presenter = callback.h();
            if (presenter != null) {
                callback.a(presenter);
            }
        }
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        if (presenter != null) {
            presenter.a(callback.j());
            callback.k();
        }
    }

    @Override
    public void e() {
        if (presenter != null) {
            presenter.a();
            callback.l();
        }
    }

    @Override
    public void f() {
        if (!keepPresenterOnBackstack) {
            presenter = null;
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
    }

    @Override
    public void a(Context context) {
    }

    @Override
    public void c(Bundle outState) {
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void g() {
    }
}
