package com.valdavel.basiclibrary.base.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdavel.basiclibrary.base.BaseFragment;

/**
 * Receives each lifecycle step of a BaseFragment.
 */
public interface FragmentLifeCycle {
    void onAttach(BaseFragment fragment, Context context);

    void onCreate(BaseFragment fragment, Bundle savedInstanceState);

    void onCreateView(BaseFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onViewCreated(BaseFragment fragment, View view, Bundle savedInstanceState);

    void onActivityCreated(BaseFragment fragment, Bundle savedInstanceState);

    void onStart(BaseFragment fragment);

    void onResume(BaseFragment fragment);

    void onPause(BaseFragment fragment);

    void onStop(BaseFragment fragment);

    void onSaveInstanceState(BaseFragment fragment, Bundle outState);

    void onDestroyView(BaseFragment fragment);

    void onDestroy(BaseFragment fragment);

    void onDetach(BaseFragment fragment);
}
