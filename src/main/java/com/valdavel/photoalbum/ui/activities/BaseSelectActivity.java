/*
 * Base for screens that host a multi-select list: a selectable component registers a
 * SelectCallback through setListener, and subclasses forward cancel and select-all requests to it
 * and implement the display methods.
 */
package com.valdavel.photoalbum.ui.activities;

import com.valdavel.basiclibrary.base.BaseActivity;

/**
 * ****************************************************
 * <p>
 * 多选框显示逻辑
 * 1.按Back键关闭
 * 3.选中模式点击全选/反选
 * ****************************************************
 */
public abstract class BaseSelectActivity extends BaseActivity{

    /**
     * Null until setListener is called.
     */
    protected SelectCallback listener;

    public void setListener(SelectCallback listener) {
        this.listener = listener;
    }

    /**
     * 设置已选择数
     */
    public abstract void showSelectedCount(int count);

    public abstract void setSelectTitleBarVisible(boolean visible);

    public abstract void updateSelectAllText(boolean isSelectAll);

    public interface SelectCallback{
        void onCancelSelectMode();

        /**
         * 点击全选/反选
         */
        void selectAll(boolean isSelectAll);
    }
}
