/*
 * Binds the five view fields of OcrStep3Activity to their layout views and clears them again. The
 * one-argument constructor uses the window's decor view as the search root. Each lookup through
 * Utils.findRequiredViewAsType takes the id, a field description for error messages and the
 * expected class. unbind nulls the stored target before the fields, so a second call throws
 * IllegalStateException.
 */
package com.quatavo.cdpauth.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatavo.cdpauth.R;

public class OcrStep3Activity_ViewBinding implements Unbinder {
    private OcrStep3Activity target;

    @UiThread
    public OcrStep3Activity_ViewBinding(OcrStep3Activity target) {
        // The decor view spans the whole window, so ids anywhere in the content layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OcrStep3Activity_ViewBinding(OcrStep3Activity target, View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
        target.mIvEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
        target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OcrStep3Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call fails at the null check.
        this.target = null;

        target.mTvName = null;
        target.mEtName = null;
        target.mIvEdit = null;
        target.mTvNumber = null;
        target.mTvSubmit = null;
    }
}
