package com.valdavel.photoalbum.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valdavel.photoalbum.utils.FileTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares files of the device through the system's share sheet (one or several).
 */
public class ShareHelper {
    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share(List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        boolean video = false;
        boolean image = false;
        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)));
            boolean isVideo = FileTypeUtils.isVideo(path);
            video |= isVideo;
            image |= !isVideo;
        }
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType(video && image ? "*/*" : video ? "video/*" : "image/*");
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
