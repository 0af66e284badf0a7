package com.quatavo.cdpauth.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.quatavo.cdpauth.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/** The ButterKnife binder of OcrStep2Activity's @BindView fields (annotation processing is off). */
public class OcrStep2Activity_ViewBinding implements Unbinder {
    private OcrStep2Activity target;

    @UiThread
    public OcrStep2Activity_ViewBinding(OcrStep2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OcrStep2Activity_ViewBinding(OcrStep2Activity target, View source) {
        this.target = target;
        target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OcrStep2Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSubmit = null;
    }
}
