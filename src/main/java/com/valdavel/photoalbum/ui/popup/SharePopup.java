package com.valdavel.photoalbum.ui.popup;

import android.app.Activity;

import com.valdavel.photoalbum.ui.share.ShareHelper;

import java.util.List;

/**
 * The photo list's share choice: the selected files go to the share sheet.
 */
public class SharePopup {
    private final Activity activity;

    public SharePopup(Activity activity) {
        this.activity = activity;
    }

    public void share(List<String> paths) {
        new ShareHelper(activity).share(paths);
    }
}
