/*
 * Guide that shows one inflated layout filling the view; a tap anywhere on it hides the guide and
 * notifies the hide listener.
 */
package com.valdavel.dit.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SinglePageGuide  extends  AbstractGuide{

    private final String TAG = "SinglePageGuide";
    protected Context mContext;
    /**
     * Root of the inflated layout; subclasses look up children in it and may replace its click
     * listener.
     */
    protected View mView;

    public SinglePageGuide(Context context, int layoutId) {
        super(context);
        mContext = context;
        mView = LayoutInflater.from(context).inflate(layoutId, null);
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides before notifying, so the listener sees the guide already GONE.
                setVisibility(View.GONE);
                if (mOnHideListener != null) {
                    mOnHideListener.onHide();
                }
            }
        });

        addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
