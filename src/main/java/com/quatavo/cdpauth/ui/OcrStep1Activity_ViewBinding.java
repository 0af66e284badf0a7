package com.quatavo.cdpauth.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavo.cdpauth.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/** The ButterKnife binder of OcrStep1Activity's @BindView fields (annotation processing is off). */
public class OcrStep1Activity_ViewBinding implements Unbinder {
    private OcrStep1Activity target;

    @UiThread
    public OcrStep1Activity_ViewBinding(OcrStep1Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OcrStep1Activity_ViewBinding(OcrStep1Activity target, View source) {
        this.target = target;
        target.mIvCardFront = Utils.findRequiredViewAsType(source, R.id.iv_card_front, "field 'mIvCardFront'", ImageView.class);
        target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OcrStep1Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvCardFront = null;
        target.mTvSubmit = null;
    }
}
