package com.evtanix.android.bank.webjs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.PopupWindow;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.CameraSelectManager;
import com.evtanix.android.bank.util.PopupWindowUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A web page's picture for upload: the page's file input (the WebView's one- or many-file
 * callback) or its JS picture request (InputJavaScriptInterface) asks; the user takes a picture
 * (request 1002) or picks one from the album (request 1003), and the browser screen passes the
 * result back here. The file input gets the picture's URI, the JS request a file path (an album
 * picture is copied into the cache first). Nothing picked gives the file input null, so the page
 * can ask again.
 */
public class WebViewUploadFileCompact {
    public static final int REQUEST_CAMERA = 1002;
    public static final int REQUEST_ALBUM = 1003;
    private final Activity activity;
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    private InputJavaScriptInterface inputJavaScript;
    private File photo;
    private boolean choiceMade;

    public WebViewUploadFileCompact(Activity activity) {
        this.activity = activity;
    }

    public void openFilesChooser(ValueCallback<Uri[]> callback) {
        deliver(null, null);
        uploadFiles = callback;
        choose();
    }

    public void openFileChooser(ValueCallback<Uri> callback) {
        deliver(null, null);
        uploadFile = callback;
        choose();
    }

    public void openFileChooser(InputJavaScriptInterface javaScript) {
        deliver(null, null);
        inputJavaScript = javaScript;
        choose();
    }

    private void choose() {
        choiceMade = false;
        final PopupWindow popup = PopupWindowUtils.getChoisePopupWindow(activity);
        View content = popup.getContentView();
        content.findViewById(R.id.top_btn_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceMade = true;
                popup.dismiss();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                activity.startActivityForResult(intent, REQUEST_ALBUM);
            }
        });
        content.findViewById(R.id.top_btn_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceMade = true;
                popup.dismiss();
                photo = new File(cacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
                activity.startActivityForResult(CameraSelectManager.captureIntent(activity, photo), REQUEST_CAMERA);
            }
        });
        content.findViewById(R.id.bottom_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!choiceMade) {
                    deliver(null, null);
                }
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), android.view.Gravity.CENTER, 0, 0);
    }

    /** The browser screen's result of request REQUEST_CAMERA or REQUEST_ALBUM. */
    public void afterSelectPictureOnActivityResult(Intent data, int requestCode, Activity activity, int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            deliver(null, null);
        } else if (requestCode == REQUEST_CAMERA && photo != null && photo.exists() && photo.length() > 0) {
            deliver(CameraSelectManager.shareUri(this.activity, photo), photo.getAbsolutePath());
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            Uri picked = data.getData();
            deliver(picked, inputJavaScript != null ? copyToCache(picked) : null);
        } else {
            deliver(null, null);
        }
    }

    /** Answers whoever asked (once), and forgets the request. */
    private void deliver(Uri uri, String path) {
        if (uploadFiles != null) {
            uploadFiles.onReceiveValue(uri == null ? null : new Uri[] {uri});
        }
        if (uploadFile != null) {
            uploadFile.onReceiveValue(uri);
        }
        if (inputJavaScript != null && path != null) {
            inputJavaScript.onActionCallBack(path);
        }
        uploadFiles = null;
        uploadFile = null;
        inputJavaScript = null;
    }

    private String copyToCache(Uri uri) {
        File file = new File(cacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    private File cacheDir() {
        File dir = activity.getExternalCacheDir();
        return dir != null ? dir : activity.getCacheDir();
    }
}
