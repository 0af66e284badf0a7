package com.lorritor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/** The camera and storage permissions the SDK's screens need. */
public class PermissionHelper {
    /** Asks for the permissions not granted yet; true when it had to ask (the answer comes later). */
    public static boolean requestIfNeeded(Fragment fragment, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (fragment.getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
        return true;
    }

    /** The first permission the user refused, or null when all were granted. */
    public static String getDeniedPermission(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return permissions[i];
            }
        }
        return null;
    }

    public static AlertDialog showPermissionDialog(Activity activity, String permission, DialogInterface.OnClickListener onOk) {
        String name = permission.endsWith("CAMERA") ? "相机" : permission.endsWith("PHONE_STATE") ? "电话" : "存储";
        return new AlertDialog.Builder(activity).setCancelable(false)
                .setTitle("权限申请")
                .setMessage("需要" + name + "权限才能继续认证，请在设置中开启")
                .setPositiveButton("确定", onOk)
                .show();
    }
}
