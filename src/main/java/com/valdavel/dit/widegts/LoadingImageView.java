package com.valdavel.dit.widegts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picture shown while a chat has no messages yet; hidden when one arrives. */
public class LoadingImageView extends ImageView {
    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
