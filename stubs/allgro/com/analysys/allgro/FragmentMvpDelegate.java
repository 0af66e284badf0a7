/*
 * Stand-in for the MVP library's fragment delegate (see MvpView): the fragment hands on each step
 * of its lifecycle.
 */
package com.analysys.allgro;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface FragmentMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {
    void onActivityCreated(Bundle savedInstanceState);

    void onAttach(Context context);

    void onCreate(Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();
}
