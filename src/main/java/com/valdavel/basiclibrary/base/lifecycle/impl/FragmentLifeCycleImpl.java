package com.valdavel.basiclibrary.base.lifecycle.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.base.lifecycle.FragmentLifeCycle;
import com.valdavel.basiclibrary.utils.LogUtils;

/**
 * Logs each lifecycle step of a fragment under its class name.
 */
public class FragmentLifeCycleImpl implements FragmentLifeCycle {
    private static final String TAG = "FragmentLifeCycle";

    private void log(BaseFragment fragment, String step) {
        LogUtils.d(TAG, fragment.getClass().getSimpleName() + " " + step);
    }

    @Override
    public void onAttach(BaseFragment fragment, Context context) {
        log(fragment, "onAttach");
    }

    @Override
    public void onCreate(BaseFragment fragment, Bundle savedInstanceState) {
        log(fragment, "onCreate");
    }

    @Override
    public void onCreateView(BaseFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log(fragment, "onCreateView");
    }

    @Override
    public void onViewCreated(BaseFragment fragment, View view, Bundle savedInstanceState) {
        log(fragment, "onViewCreated");
    }

    @Override
    public void onActivityCreated(BaseFragment fragment, Bundle savedInstanceState) {
        log(fragment, "onActivityCreated");
    }

    @Override
    public void onStart(BaseFragment fragment) {
        log(fragment, "onStart");
    }

    @Override
    public void onResume(BaseFragment fragment) {
        log(fragment, "onResume");
    }

    @Override
    public void onPause(BaseFragment fragment) {
        log(fragment, "onPause");
    }

    @Override
    public void onStop(BaseFragment fragment) {
        log(fragment, "onStop");
    }

    @Override
    public void onSaveInstanceState(BaseFragment fragment, Bundle outState) {
        log(fragment, "onSaveInstanceState");
    }

    @Override
    public void onDestroyView(BaseFragment fragment) {
        log(fragment, "onDestroyView");
    }

    @Override
    public void onDestroy(BaseFragment fragment) {
        log(fragment, "onDestroy");
    }

    @Override
    public void onDetach(BaseFragment fragment) {
        log(fragment, "onDetach");
    }
}
