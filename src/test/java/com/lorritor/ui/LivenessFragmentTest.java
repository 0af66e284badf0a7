package com.lorritor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorritor.R;
import com.lorritor.api.AuthBuilder;
import com.lorritor.component.LivingComponent;
import com.lorritor.util.FVSdk;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LivenessFragmentTest {
    private static final int[] STEPS = {R.id.tv_step_1, R.id.tv_step_2, R.id.tv_step_3, R.id.tv_step_4};

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachActionAskedForIsSeenInTurnAndTheBestFacePassesTheServer() throws Exception {
        // in any order, a blink or a shake comes before another action, and a smile or a turn too
        SuperActivity activity = check(FVSdk.FVLivingType.FVLivingBlink, FVSdk.FVLivingType.FVLivingShake,
                FVSdk.FVLivingType.FVLivingSmile, FVSdk.FVLivingType.FVLivingFaceToLeft);
        TextView tip = activity.findViewById(R.id.tv_tip);
        // only the asked steps' marks show, each passed one unlike a pending one, and the pass picture beside 检测通过
        View pending = activity.findViewById(R.id.tv_step_5);
        assertFalse(pending.isShown());
        int pendingFill = ((GradientDrawable) pending.getBackground().getCurrent()).getColor().getDefaultColor();
        for (int step : STEPS) {
            View mark = activity.findViewById(step);
            assertTrue(FinanceTestSupport.wholeOnScreen(mark) && mark.isSelected());
            assertNotEquals(pendingFill, ((GradientDrawable) mark.getBackground().getCurrent()).getColor().getDefaultColor());
        }
        assertEquals(activity.getString(R.string.super_tip_step_3_succeed), tip.getText().toString());
        assertEquals(R.drawable.super_ic_right, shadowOf(((ImageView) activity.findViewById(R.id.iv_tip)).getDrawable()).getCreatedFromResId());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject result = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra(SuperActivity.EXTRA_RESULT));
        assertEquals("000000", result.getString("ret_code"));
        assertEquals("活体检测通过", result.getString("ret_msg"));
        // the voice key says 语音, whole on the screen, and touched turns the voice off and says 静音
        View voice = activity.findViewById(R.id.iv_right);
        assertTrue(FinanceTestSupport.touchedByWord(voice, "语音"));
        assertTrue(FinanceTestSupport.says(voice, "静音"));
    }

    @Test
    public void aTurnHeldIntoTheNextPromptIsNoTurnThere() throws Exception {
        // a turn held into the opposite turn's prompt, or a shake's, is not taken for that turn's own
        // step as the face comes back to the front, nor keeps a true shake from passing
        for (FVSdk.FVLivingType other : new FVSdk.FVLivingType[] {FVSdk.FVLivingType.FVLivingFaceToRight,
                FVSdk.FVLivingType.FVLivingShake}) {
            SuperActivity activity = check(FVSdk.FVLivingType.FVLivingFaceToLeft, other);
            JSONObject result = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra(SuperActivity.EXTRA_RESULT));
            assertEquals("活体检测通过", result.getString("ret_msg"));
        }
    }

    /**
     * Runs a check of the actions given, in a random order, on frames that answer the prompt on the
     * screen now, and answers its activity once it has finished.
     */
    private static SuperActivity check(FVSdk.FVLivingType... types) throws Exception {
        new AuthBuilder("order-2", "partner-sign", "20240601120000", "https://partner.example/notify");
        LivingComponent living = new LivingComponent(new ArrayList<>(Arrays.asList(types)), types.length);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperActivity.class)
                .putExtra(SuperActivity.EXTRA_LIVING, living);
        SuperActivity activity = Robolectric.buildActivity(SuperActivity.class, intent).setup().get();
        SurfaceView surface = activity.findViewById(R.id.surface);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        java.lang.reflect.Field opened = LivenessFragment.class.getDeclaredField("camera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(activity.getFragmentManager().findFragmentById(R.id.super_container));
        assertNotNull(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        activity.findViewById(R.id.tv_start).performClick();
        TextView tip = activity.findViewById(R.id.tv_tip);
        String blink = activity.getString(R.string.super_face_blink);
        String shake = activity.getString(R.string.super_shake);
        String smile = activity.getString(R.string.super_face_smile);
        String left = activity.getString(R.string.super_face_left);
        String right = activity.getString(R.string.super_face_right);

        List<String> asked = new ArrayList<>();
        String[] pose = {""};
        int[] frames = {0, 0};
        SuperActivityTest.await(() -> {
            // each frame answers the prompt on the screen now
            shadowOf(Looper.getMainLooper()).idle();
            String now = tip.getText().toString();
            boolean acting = Arrays.asList(blink, shake, smile, left, right).contains(now);
            if (acting && !now.equals(asked.isEmpty() ? "" : asked.get(asked.size() - 1))) {
                // each action is asked once: the check is not begun again
                assertFalse(asked.contains(now));
                asked.add(now);
                frames[0] = frames[1] = 0;
                // the step is not passed before its prompt shows
                assertFalse(activity.findViewById(STEPS[asked.size() - 1]).isSelected());
                // the prompt and the step are read whole on the screen beside the preview
                assertTrue(FinanceTestSupport.wholeOnScreen(activity.findViewById(R.id.v_tip)));
                assertTrue(FinanceTestSupport.wholeOnScreen(activity.findViewById(STEPS[asked.size() - 1])));
                assertTrue(surface.getGlobalVisibleRect(new Rect()));
            }
            // nor passed before its own action is made
            assertTrue(asked.isEmpty() || frames[1] > 0 || !activity.findViewById(STEPS[asked.size() - 1]).isSelected());
            // a still face, and once an action is asked, still, then eyes shut or the head turned or a
            // smile, then eyes open again or the head turned right in a shake or the smile or the turn
            // held; after its step passes that last pose is held into the next prompt for nine frames
            int frame = acting ? frames[0]++ : 0;
            if (acting && (asked.size() == 1 || frame >= 9)) {
                pose[0] = now;
            }
            String act = pose[0];
            int phase = act.equals(now) ? frame % 9 / 3 : act.isEmpty() ? 0 : 2;
            int shift = phase == 0 ? 0 : act.equals(shake) ? (phase * 2 - 3) * size.width / 8
                    : act.equals(left) ? -size.width / 8 : act.equals(right) ? size.width / 8 : 0;
            frames[1] += act.equals(now) && phase > 0 ? 1 : 0;
            shadowOf(camera).invokePreviewCallback(face(size.width, size.height,
                    act.equals(blink) && phase == 1, shift, act.equals(smile) && phase > 0));
            return activity.isFinishing();
        });
        assertEquals(types.length, asked.size());
        return activity;
    }

    /** An NV21 frame with a bright face shift from the middle; shut eyes make it shorter, a smile wider. */
    static byte[] face(int width, int height, boolean shut, int shift, boolean smile) {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 50);
        int side = height / 2;
        int top = height / 4 + (shut ? side / 4 : 0);
        int bottom = height / 4 + side - (shut ? side / 4 : 0);
        int half = side * (smile ? 5 : 4) / 8;
        for (int y = top; y < bottom; y++) {
            for (int x = width / 2 + shift - half; x < width / 2 + shift + half; x++) {
                frame[y * width + x] = (byte) (190 + (x * 5 + y * 11) % 50);
            }
        }
        return frame;
    }
}
