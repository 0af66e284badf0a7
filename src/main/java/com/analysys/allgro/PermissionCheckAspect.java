package com.analysys.allgro;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.ninetripods.aopermission.permissionlib.annotation.NeedPermission;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's permission aspect: a method marked @NeedPermission runs when the activity among its
 * arguments holds the permissions named; otherwise they are asked for, with the method's tips,
 * and the method does not run (the user starts it again once they are granted).
 */
public class PermissionCheckAspect {
    public static final int REQUEST_CODE = 0x5A;
    private static final PermissionCheckAspect INSTANCE = new PermissionCheckAspect();

    public static PermissionCheckAspect getInstance() {
        return INSTANCE;
    }

    public Object aroundPermission(ProceedingJoinPoint joinPoint, NeedPermission needPermission) throws Throwable {
        Activity activity = null;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof Activity) {
                activity = (Activity) arg;
                break;
            }
        }
        if (activity == null) {
            return joinPoint.proceed();
        }
        List<String> missing = new ArrayList<>();
        for (String name : needPermission.value()) {
            for (String permission : permissions(name)) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            return joinPoint.proceed();
        }
        Toast.makeText(activity, needPermission.customTips(), Toast.LENGTH_LONG).show();
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return null;
    }

    /** The Android permissions behind a name of @NeedPermission. */
    static String[] permissions(String name) {
        switch (name) {
            case "permission_camera":
                return new String[]{Manifest.permission.CAMERA};
            case "permission_storage":
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                return new String[]{name};
        }
    }
}
