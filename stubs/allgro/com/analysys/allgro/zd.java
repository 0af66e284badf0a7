/*
 * Stand-in for the MVP library's fragment delegate (see za): the fragment hands on each step of
 * its lifecycle.
 */
package com.analysys.allgro;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface zd<V extends za, P extends yz<V>> {
    /** onActivityCreated. */
    void a(Bundle savedInstanceState);

    /** onAttach. */
    void a(Context context);

    /** onCreate. */
    void b(Bundle savedInstanceState);

    /** onViewCreated. */
    void a(View view, Bundle savedInstanceState);

    /** onSaveInstanceState. */
    void c(Bundle outState);

    /** onStart. */
    void a();

    /** onResume. */
    void b();

    /** onPause. */
    void c();

    /** onStop. */
    void d();

    /** onDestroyView. */
    void e();

    /** onDestroy. */
    void f();

    /** onDetach. */
    void g();
}
