package com.valdavel.prophet.component.share;

import android.app.Activity;
import android.content.Intent;

import com.valdavel.framework.component.adapter.listener.ItemClickListener;
import com.valdavel.prophet.R;

import java.util.Arrays;

/**
 * Offers the share targets in a bottom sheet: sending the page to another app (the system's
 * share chooser) or saving the picture to the album (the caller's save action).
 */
public final class ShareHelper {
    static final int TYPE_SEND = 1;
    static final int TYPE_SAVE = 2;

    private ShareHelper() {
    }

    public static void share(final Activity activity, final ShareParams params, final Runnable saveAction) {
        final ShareDialog dialog = new ShareDialog(activity);
        dialog.setItems(Arrays.asList(
                new ShareDialog.ShareItem(R.string.prophet_share_send, R.drawable.prophet_share_send, TYPE_SEND),
                new ShareDialog.ShareItem(R.string.prophet_share_save, R.drawable.prophet_share_save, TYPE_SAVE)));
        dialog.setListener(new ItemClickListener<ShareDialog.ShareItem>() {
            @Override
            public void onItemClick(ShareDialog.ShareItem item) {
                dialog.dismiss();
                if (item.type == TYPE_SAVE) {
                    if (saveAction != null) {
                        saveAction.run();
                    }
                } else {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
                    send.putExtra(Intent.EXTRA_TEXT, params.getTitle() + " " + params.getUrl());
                    activity.startActivity(Intent.createChooser(send, params.getTitle()));
                }
            }
        });
        dialog.show();
    }
}
