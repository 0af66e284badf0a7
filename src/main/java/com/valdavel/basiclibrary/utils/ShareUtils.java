package com.valdavel.basiclibrary.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands an image file to WeChat (a chat or the moments) or to QQ through the system's share
 * intent; when that app isn't installed, the user is told so.
 */
public final class ShareUtils {
    private ShareUtils() {
    }

    public static void shareImageToWechat(Context context, String imagePath) {
        share(context, imagePath, new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), "微信");
    }

    public static void shareImageToMoments(Context context, String imagePath) {
        share(context, imagePath, new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"), "微信");
    }

    public static void shareImageToQq(Context context, String imagePath) {
        share(context, imagePath, new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"), "QQ");
    }

    private static void share(Context context, String imagePath, ComponentName target, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(target);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.show("未安装" + appName);
        }
    }
}
