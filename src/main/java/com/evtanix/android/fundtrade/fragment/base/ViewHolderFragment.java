/*
 * Sets up a fragment's view in a fixed order. Subclasses give a layout id and a bindViews
 * implementation, and onCreateView wraps the inflation in a ViewHelper2. It binds views on the
 * root, then calls setupViews, then returns that root, so setupViews can rely on views already
 * bound.
 */
package com.evtanix.android.fundtrade.fragment.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ViewHelper2;

/**
 * 统一处理ViewHolder的相关初始化
 */

public abstract class ViewHolderFragment extends DialogFragment {

    protected ViewHelper2 viewHolder;

    /**
     * 绑定布局中的各个view
     * @param viewHolder viewHolder
     * @param inflater 根布局view
     */
    protected abstract void bindViews(ViewHelper2 viewHolder,View inflater);

    protected void setupViews(){};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field is assigned before bindViews runs, so subclass code can use either the
        // parameter or viewHolder.
        viewHolder = new ViewHelper2(inflater,container,getLayoutId());
        bindViews(viewHolder,viewHolder.getRootView());
        setupViews();
        return viewHolder.getRootView();
    }

    /**
     * 获取布局文件的id
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 获取颜色的快捷方法
     * @param res 颜色资源的id
     * @return  对应的颜色值
     */
    @SuppressWarnings("deprecation")
    protected int getColor2(int res){
        // Goes through getContext(), so it only works while the fragment is attached. It uses the
        // theme-less Resources.getColor(int), which is why the deprecation warning is suppressed.
        return getContext().getResources().getColor(res);
    }
}
