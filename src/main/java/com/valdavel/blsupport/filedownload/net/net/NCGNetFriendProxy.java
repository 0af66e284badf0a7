/*
 * Shows download prompts for games and carries out the user's choice through FileDownloadManager.
 * Each prompt method builds a FriendCallBack and packs it, with the dialog text and button labels,
 * into a Message posted to a Handler on the main looper. handleMessage unpacks it there, and
 * showDialog reuses the single ConfirmDialog and sends button clicks to the callback. The boolean
 * results tell the caller whether this class took the case, not what the user chose.
 */
package com.valdavel.blsupport.filedownload.net.net;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;
import com.valdavel.blsupport.R;
import com.valdavel.blsupport.filedownload.net.FileDownloadManager;
import com.valdavel.blsupport.filedownload.net.model.DownloadInfo;
import com.valdavel.blsupport.filedownload.net.utils.DownloadFileUtils;
import com.valdavel.blsupport.filedownload.net.utils.FileSizeFormatter;
import com.valdavel.blsupport.filedownload.net.utils.NetworkUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Lint warnings about newer API levels are suppressed for the whole class.
 */
@SuppressLint("NewApi")
public class NCGNetFriendProxy implements Handler.Callback, DownloadPromptCallback {

    private Context context;
    private ConfirmDialog dialog;
    private static final String KEY_CONTENT = "content";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";
    private static final String KEY_CALLBACK = "callback";
    private Handler handler;

    public NCGNetFriendProxy(Context context) {
        this.context = context;
        dialog = new ConfirmDialogAdapter(context);
        // The handler is bound to the main looper, so dialogs are shown on the main thread
        // whichever thread asks.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public NCGNetFriendProxy(Context context, ConfirmDialog dialog) {
        this.context = context;
        // Lets the caller supply its own ConfirmDialog in place of ConfirmDialogAdapter.
        this.dialog = dialog;
        handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean showBrokenDownloadDialog(final NCGGameInfo gameInfo) {
        // Returns false without prompting when context or gameInfo is null.
        if (context != null && gameInfo != null) {
            // Confirming calls startDownload for the game; cancelling does nothing.
            FriendCallBack callBack = new FriendCallBack() {
                @Override
                public void onPositive(Object obj) {
                    FileDownloadManager.getInstance().startDownload(gameInfo);
                }

                @Override
                public void onNegative(Object obj) {

                }
            };
            String content = String.format(context.getString(R.string.gamecenter_dialog_broken_download), gameInfo.b());
            handler.sendMessage(buildMessage(content, "重新下载", "取消", callBack));
            return true;
        }
        return false;
    }

    @Override
    public boolean showMobileNetworkDialog(Application application, DownloadInfo info) {
        if (context != null && info != null) {
            if (info.getGameInfo() != null) {
                // The prompt appears only off Wi-Fi. On Wi-Fi, or with a null context, info or
                // game info, the method returns false.
                if (!NetworkUtils.isWifiConnected(application)) {
                    final NCGGameInfo gameInfo = info.getGameInfo();
                    // Confirming starts the download anyway; declining pauses it.
                    FriendCallBack callBack = new FriendCallBack() {
                        @Override
                        public void onPositive(Object obj) {
                            FileDownloadManager.getInstance().startDownload(info.getGameInfo());
                        }

                        @Override
                        public void onNegative(Object obj) {
                            FileDownloadManager.getInstance().pauseDownload(info.getGameInfo());
                        }
                    };
                    // The size shown is what remains, f() minus the downloaded size, so 1000 and
                    // 400 pass 600 to FileSizeFormatter.format.
                    String content = String.format(context.getString(R.string.gamecenter_dialog_3g_download), gameInfo.b(), FileSizeFormatter.format(gameInfo.f() - info.getDownloadedSize()));
                    handler.sendMessage(buildMessage(content, "继续下载", "连wifi后自动下载", callBack));
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean resumeDownloadsOnWifi(Application application, List<DownloadInfo> list) {
        // A non-empty list with a context returns true even when not on Wi-Fi; in that case
        // nothing is resumed.
        if (context != null && list != null && list.size() != 0) {
            if (NetworkUtils.isWifiConnected(application)) {
                resumeAll(list);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean installApk(Application application, DownloadInfo info) {
        // Returns true in every case once the target-path file is handed to
        // DownloadFileUtils.installApk.
        File file = new File(info.getTargetPath());
        DownloadFileUtils.installApk(application, file);
        return true;
    }

    private void resumeAll(List<DownloadInfo> infoList) {
        if (infoList != null && infoList.size() != 0) {
            int size = infoList.size();
            // Calls startDownload for each entry in list order, whatever its current state.
            for (int i = 0; i < size; i++) {
                NCGGameInfo game = infoList.get(i).getGameInfo();
                FileDownloadManager.getInstance().startDownload(game);
            }
        }
    }

    private void pauseAll(List<DownloadInfo> infoList) {
        if (infoList != null && infoList.size() != 0) {
            int size = infoList.size();
            for (int i = 0; i < size; i++) {
                NCGGameInfo game = infoList.get(i).getGameInfo();
                FileDownloadManager.getInstance().pauseDownload(game);
            }
        }
    }

    private void showDialog(String msg, String positive, String negative, final FriendCallBack callback) {
        // Any dialog still showing is dismissed first, because the same ConfirmDialog instance is
        // reused for every prompt.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.showMessage(msg);
        dialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Here dialog is the DialogInterface passed to the click and shadows the field. It
                // is dismissed before the callback runs, and a null callback only dismisses.
                dialog.dismiss();
                if (callback != null) {
                    callback.onPositive(null);
                }
            }
        });
        dialog.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onNegative(null);
                }
            }
        });
        dialog.show();
    }

    private Message buildMessage(String content, String positive, String negative, FriendCallBack callBack) {
        Message message = Message.obtain();
        Bundle data = new Bundle();
        data.putString(KEY_CONTENT, content);
        data.putString(KEY_POSITIVE, positive);
        data.putString(KEY_NEGATIVE, negative);
        // FriendCallBack extends Serializable so it can travel in the Bundle through
        // putSerializable.
        data.putSerializable(KEY_CALLBACK, callBack);
        message.setData(data);
        // No what code is set, and handleMessage treats every message on this handler as a dialog
        // request.
        return message;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        if (data != null) {
            String content = data.getString(KEY_CONTENT);
            String positive = data.getString(KEY_POSITIVE);
            String negative = data.getString(KEY_NEGATIVE);
            FriendCallBack callBack = (FriendCallBack) data.getSerializable(KEY_CALLBACK);
            showDialog(content, positive, negative, callBack);
        }
        // Returning true marks the message as handled by this callback.
        return true;
    }

    /**
     * Both hooks receive null from showDialog.
     */
    interface FriendCallBack extends Serializable {
        void onPositive(Object obj);

        void onNegative(Object obj);
    }

    /**
     * Maps ConfirmDialog's showMessage and button hooks onto the inherited setMessage and
     * setButton calls, using the positive and negative button ids.
     */
    private class ConfirmDialogAdapter extends ConfirmDialog {

        public ConfirmDialogAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void showMessage(String message) {
            setMessage(message);
        }

        @Override
        protected void setPositiveButton(String positive, DialogInterface.OnClickListener listener) {
            setButton(DialogInterface.BUTTON_POSITIVE, positive, listener);
        }

        @Override
        protected void setNegativeButton(String negative, DialogInterface.OnClickListener listener) {
            setButton(DialogInterface.BUTTON_NEGATIVE, negative, listener);
        }
    }
}
