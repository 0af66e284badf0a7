package com.lorritor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.EditText;

import com.lorritor.R;
import com.lorritor.api.AuthBuilder;
import com.lorritor.component.OCRComponent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SuperActivityTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void scannedCardIsReadConfirmedAndReturnedToTheHost() throws Exception {
        new AuthBuilder("order-1", "partner-sign", "20240601120000", "https://partner.example/notify");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperActivity.class)
                .putExtra(SuperActivity.EXTRA_OCR, new OCRComponent())
                .putExtra(SuperActivity.EXTRA_CONFIRM, true);
        SuperActivity activity = Robolectric.buildActivity(SuperActivity.class, intent).setup().get();
        OcrFragment ocr = (OcrFragment) activity.getFragmentManager().findFragmentById(R.id.super_container);
        SurfaceHolder holder = shadowOf(ocr.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(ocr.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ocr.camera;
        assertNotNull(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = cardFrame(size.width, size.height);

        // the card held in front of the camera: front, then back, until the name is to confirm
        await(() -> {
            if (ocr.camera != null) {
                shadowOf(ocr.camera).invokePreviewCallback(frame);
            }
            return confirmShown(activity) != null;
        });
        ConfirmFragment confirm = confirmShown(activity);
        EditText nameEdit = confirm.getView().findViewById(R.id.et_name);
        String read = nameEdit.getText().toString();
        assertTrue(read, read.length() >= 2);
        assertTrue(AuthBuilder.PACKAGE_SESSION_ID.startsWith("s"));

        // the user corrects the name read: the server checks it, then the check goes on
        String name = "赵六".equals(read) ? "钱七" : "赵六";
        nameEdit.setText(name);
        confirm.getView().findViewById(R.id.tv_next).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject result = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra(SuperActivity.EXTRA_RESULT));
        assertEquals("000000", result.getString("ret_code"));
        assertEquals(name, result.getString("id_name"));
        assertEquals(18, result.getString("id_number").length());
    }

    private static ConfirmFragment confirmShown(Activity activity) {
        activity.getFragmentManager().executePendingTransactions();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmFragment && fragment.isVisible()) {
                return (ConfirmFragment) fragment;
            }
        }
        return null;
    }

    /** An NV21 frame with a bright card on a dark background, inside the scan area. */
    public static byte[] cardFrame(int width, int height) {
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 60);
        for (int y = height / 8; y < height * 5 / 8; y++) {
            for (int x = width / 10; x < width * 6 / 10; x++) {
                frame[y * width + x] = (byte) (200 + (x * 7 + y * 3) % 40);
            }
        }
        return frame;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(30);
        }
    }
}
