package com.evtanix.android.bank.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import unnamed.ActionTracker;
import unnamed.CustomDialog;

/**
 * Opens a stock's (or an index's) quote in the sister stock app when it is installed; otherwise
 * asks whether to install it and opens its page in the app store. The page-name prefix, when
 * given, names the events recorded.
 */
public class JumpOrInstallHexinApp {
    static final String PACKAGE = "com.hexin.plat.android";
    static final String STORE_URI = "market://details?id=" + PACKAGE;
    private final Context context;
    private final String stockCode;
    private final String stockName;
    private final String pageNamePrefix;

    public JumpOrInstallHexinApp(Context context, String stockCode, String stockName) {
        this(context, stockCode, stockName, null);
    }

    public JumpOrInstallHexinApp(Context context, String stockCode, String stockName, String pageNamePrefix) {
        this.context = context;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.pageNamePrefix = pageNamePrefix;
    }

    public void show() {
        show(false);
    }

    /** Opens the quote (of an index when isIndex) or offers the install. */
    public void show(boolean isIndex) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        if (launch != null) {
            track(".openapp");
            launch.putExtra("stockcode", stockCode);
            launch.putExtra("stockname", stockName);
            launch.putExtra("marketType", isIndex ? "index" : "stock");
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
            return;
        }
        new CustomDialog(context)
                .setTitle(stockName)
                .setMessage("查看行情需要安装同花顺，是否前往下载？")
                .setButtons("取消", "去下载", new CustomDialog.DialogButtonListener() {
                    @Override
                    public void onClick(Context c, CustomDialog source, Dialog dialog, int type, int buttonIndex) {
                        if (buttonIndex == 1) {
                            track(".download");
                            openStore();
                        }
                    }
                })
                .show();
    }

    private void openStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URI));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("JumpOrInstallHexinApp", "no app store: " + e.getMessage());
        }
    }

    private void track(String action) {
        if (pageNamePrefix != null) {
            ActionTracker.trackEvent(context, pageNamePrefix + action, stockCode);
        }
    }
}
