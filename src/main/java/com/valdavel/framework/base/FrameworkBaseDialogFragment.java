/*
 * Base MVP dialog fragment: the constructor applies a title-less style with the framework dialog
 * theme, onCreateView inflates the subclass layout when getLayoutId is overridden, and
 * onActivityCreated binds ButterKnife to the dialog before handing off to initViews. Toast helpers
 * delegate to ToastUtils, and progress visibility is forwarded to the host activity when it is a
 * FrameworkBaseActivity.
 */
package com.valdavel.framework.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valdavel.framework.R;
import com.valdavel.framework.utils.ToastUtils;
import com.valdavel.mvp.MvpDialogFragment;

public abstract class FrameworkBaseDialogFragment<V extends BaseView, P extends BasePresenter<V>> extends MvpDialogFragment<V, P> implements BaseView {
    private boolean ready = false;
    public FrameworkBaseDialogFragment() {
        setStyle(STYLE_NO_TITLE, R.style.FrameworkDialogTheme);
    }
    public boolean isReady() {
        return ready;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // -1 is the "no layout" sentinel, so a subclass that does not override getLayoutId gets
        // whatever content the parent DialogFragment supplies.
        return getLayoutId() != -1 ? inflater.inflate(getLayoutId(), container, false) :
                super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is null when the fragment is embedded as a plain fragment instead of shown
        // as a dialog, and binding is skipped then.
        if (getDialog() != null) {
            ButterKnife.bind(this, getDialog());
        }
        // initViews runs even when binding was skipped, so subclasses must tolerate unbound views
        // in that case.
        initViews(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Override with a layout resource to have onCreateView inflate it without attaching it to the
     * container.
     */
    protected int getLayoutId() {
        return -1;
    }
    /**
     * 在 ButterKnife 绑定对话框之后调用，用于初始化视图
     * @param savedInstanceState
     */
    protected abstract void initViews(@Nullable Bundle savedInstanceState);

    @UiThread
    public final void showToast(@NonNull String text) {
        ToastUtils.showToast(text);
    }
    @UiThread
    public void showToast(@StringRes int textId) {
        ToastUtils.showToast(textId);
    }

    public void showToastIfNotEmpty(String key) {
        // Null and empty strings are ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(key)) {
            showToast(key);
        }
    }
    public void showMessageIfNotEmpty(String key) {
        if (!TextUtils.isEmpty(key)) {
            showToast(key);
        }
    }
    public void setProgressVisible(boolean visible){
        // Does nothing when the host activity is of another type.
        if(getActivity() instanceof FrameworkBaseActivity){
            ((FrameworkBaseActivity)getActivity()).setProgressVisible(visible);
        }
    }
}
