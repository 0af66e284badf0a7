package com.valdavel.prophet.component.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.valdavel.basiclibrary.utils.BitmapUtils;
import com.valdavel.framework.component.adapter.listener.ItemClickListener;
import com.valdavel.prophet.R;

import java.io.File;
import java.util.Arrays;

/**
 * Offers the share targets in a bottom sheet: sending the picture with the page's address to another
 * app (the system's share chooser; the picture through the app's FileProvider) or saving the picture
 * to the album (the caller's save action).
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
                    File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    File picture = new File(dir, "prophet_share.jpg");
                    if (dir != null && BitmapUtils.saveBitmap(params.getBitmap(), picture.getPath(), Bitmap.CompressFormat.JPEG)) {
                        send.setType("image/jpeg");
                        send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", picture));
                        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    activity.startActivity(Intent.createChooser(send, params.getTitle()));
                }
            }
        });
        dialog.show();
    }
}
