/*
 * Base view for the guide overlays: a LinearLayout that holds an OnHideListener for subclasses to
 * call once they have hidden themselves.
 */
package com.valdavel.dit.guide;

import android.content.Context;
import android.widget.LinearLayout;

public class AbstractGuide extends LinearLayout{
    protected OnHideListener mOnHideListener;


    public AbstractGuide(Context context) {
        super(context);
    }

    public void setOnHideListener(OnHideListener listener) {
        this.mOnHideListener = listener;
    }

    public interface OnHideListener {
        void onHide() ;
    }
}
