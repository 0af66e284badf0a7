/*
 * Launches the system camera with a target location for the photo, behind a permission check.
 * openCamera builds an AspectJ join point and an OpenCameraClosure and hands them, with its
 * NeedPermission annotation, to PermissionCheckAspect.aroundPermission; the camera opens only when
 * that closure runs openCameraBody. openCameraBody makes a MediaStore Uri on Android 10 and later,
 * or a file in the app's pictures directory before that. It records the target in the static
 * fields and starts the capture. Callers read those fields when the result arrives and reset them
 * with clear().
 */
package com.quatavo.cdpauth.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.analysys.allgro.PermissionCheckAspect;
import com.ninetripods.aopermission.permissionlib.annotation.NeedPermission;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 兼容 andoid Q 版本相机
 */
public class CameraUtils {
    /**
     * Request code for startActivityForResult, to be matched in onActivityResult.
     */
    public static final int CAMERA_REQUEST_CODE = 0x6f;
    // Cached @NeedPermission annotation of openCamera
    private static Annotation openCameraAnnotation;
    // Join point static part for the execution of openCamera
    private static JoinPoint.StaticPart openCameraStaticPart;
    /**
     * Set only on the pre-Android-10 path, so on newer versions it keeps its old value until
     * clear() runs.
     */
    public static String mCameraImagePath;
    public static boolean isAndroidQ = false;    // Android 10
    /**
     * Target Uri of the latest launch, or null when none could be made.
     */
    public static Uri mCameraUri;

    static {
        // Must run before openCamera, which reads openCameraStaticPart.
        initStaticParts();
        // Android版本标识
        isAndroidQ = Build.VERSION.SDK_INT > 28;
    }

    private static void initStaticParts() {
        // Describes the execution of openCamera with one Activity parameter and a void result, for
        // the join points built in openCamera.
        Factory factory = new Factory("CameraUtils.java", CameraUtils.class);
        openCameraStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "openCamera", "com.quatavo.cdpauth.utils.CameraUtils", "android.app.Activity", "activity",
                        "", "void"), 45);
    }

    @NeedPermission(value = {"permission_camera", "permission_storage"}, customTips = "\u4e3a\u4fdd\u8bc1\u5f53\u524d\u529f\u80fd\u6b63\u5e38\u4f7f\u7528\uff0c\u6211\u4eec\u9700\u8981\u60a8\u7684\u6388\u6743\u83b7\u53d6\u62cd\u7167\u6743\u9650\u3002", force = true)
    public static void openCamera(Activity activity) {
        try {
            // No this or target object, because openCamera is static; the activity is the only
            // argument.
            JoinPoint joinPoint = Factory.makeJP(openCameraStaticPart, null, null, activity);
            PermissionCheckAspect permissionAspect = PermissionCheckAspect.getInstance();
            Object[] state = {activity, joinPoint};
            ProceedingJoinPoint closureJoinPoint = new OpenCameraClosure(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = openCameraAnnotation;
            // Looked up by reflection on first use, then cached in the static field.
            if (annotation == null) {
                annotation = CameraUtils.class.getDeclaredMethod("openCamera", Activity.class)
                        .getAnnotation(NeedPermission.class);
                openCameraAnnotation = annotation;
            }
            permissionAspect.aroundPermission(closureJoinPoint, (NeedPermission) annotation);
        } catch (Throwable throwable) {
            // sneakyThrow never returns; it rethrows the original throwable, checked or not,
            // unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Called from OpenCameraClosure.run; does nothing if no app handles the capture intent or no
     * target Uri can be made.
     */
    static final void openCameraBody(Activity activity, JoinPoint joinPoint) {
        //激活相机
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断是否有相机
        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            Uri photoUri = null;
            if (isAndroidQ) {
                // 适配android 10
                photoUri = createImageUri(activity);
            } else {
                File photoFile = null;
                try {
                    // An IOException is printed and leaves photoFile null, so no camera starts.
                    photoFile = createImageFile(activity);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    mCameraImagePath = photoFile.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //适配Android 7.0文件权限，通过FileProvider创建一个content类型的Uri
                        photoUri = FileProvider.getUriForFile(activity,
                                activity.getPackageName() + ".fileprovider", photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                }
            }
            // Overwritten on every launch, with null when no Uri was made.
            mCameraUri = photoUri;
            if (photoUri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Lets the camera app write to the Uri it is given.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(captureIntent, CAMERA_REQUEST_CODE);
            }
        }
    }

    /**
     * 创建调用系统相机待存入的uri
     */
    private static Uri createImageUri(Activity activity) {
        String status = Environment.getExternalStorageState();
        // Inserts an empty image row into external media when storage is mounted, otherwise into
        // internal media.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return activity.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    /**
     * 创建调用相机后返回的文件
     */
    private static File createImageFile(Activity activity) throws IOException {
        // Timestamp to the second, so two captures in the same second share a name.
        String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            return null;
        }
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File tempFile = new File(storageDir, imageName);
        // Returns null when the storage holding the file is not mounted, which stops the launch.
        if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(tempFile))) {
            return null;
        }
        return tempFile;
    }

    public static void clear() {
        mCameraUri = null;
        mCameraImagePath = null;
    }

    /**
     * Reads the file path from the DATA column. Falls back to the URI path when the query returns
     * null, no row or no path.
     */
    public static File uri2File(Activity mActivity, Uri uri) {
        String img_path;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = mActivity.managedQuery(uri, proj, null, null, null);
        if (actualimagecursor == null) {
            img_path = uri.getPath();
        } else {
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // An empty cursor gives null, which falls back to the Uri's own path below.
            img_path = actualimagecursor.moveToFirst()
                    ? actualimagecursor.getString(actual_image_column_index) : null;
        }
        if (img_path == null) {
            img_path = uri.getPath();
        }
        return new File(img_path);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
