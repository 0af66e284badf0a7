package com.valdavel.dit.privilegednumber.presenter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Loads the home's images (by Glide, tied to the screen once init ran). */
public class PrivilegeLoader {
    private final Context context;
    private RequestManager glide;

    public PrivilegeLoader(Context context) {
        this.context = context;
    }

    public void init() {
        glide = Glide.with(context);
    }

    public void display(String url, ImageView view) {
        if (glide != null && url != null && !url.isEmpty()) {
            glide.load(url).into(view);
        }
    }
}
