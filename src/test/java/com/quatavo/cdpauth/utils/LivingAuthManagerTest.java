package com.quatavo.cdpauth.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.quatavo.cdpauth.ui.LivingRequestActivity;
import com.quatavo.cdpauth.ui.OcrStep1Activity;
import com.quatavo.cdpauth.ui.OcrStep2Activity;
import com.quatavo.cdpauth.ui.OcrStep3Activity;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.utils.SpUtils;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import library.cdpdata.com.cdplibrary.util.e;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LivingAuthManagerTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        StubServer.find("users", "phone", "13800000001").put("token", "tk-ident");
        SpUtils.setToken("tk-ident");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void verificationReadsTheCardConfirmsTheNameAndChecksTheFace() throws Exception {
        OcrStep1Activity host = Robolectric.buildActivity(OcrStep1Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        LivingAuthManager.startAuth(host, LivingAuthManager.TYPE_CHANNEL, new LivingAuthManager.LivingSDKListener() {
            @Override
            public void liveCallBack(boolean success) {
                heard.add("live " + success);
            }

            @Override
            public void realNameCallBack(boolean success) {
                heard.add("realName " + success);
            }

            @Override
            public void onLiveError(String error) {
                heard.add("error " + error);
            }
        });
        await(() -> next(host, OcrStep1Activity.class) != null);
        assertTrue(LivingAuthManager.sSerialNo.startsWith("SN"));

        OcrStep1Activity step1 = Robolectric.buildActivity(OcrStep1Activity.class, next(host, OcrStep1Activity.class)).setup().get();
        await(() -> !ConfigCenter.getInstance().get(AuthFileUploadEngine.authUptoken).getValue().isEmpty());

        // the card's two sides from the camera go up to the storage service
        takePhoto(step1, Color.rgb(230, 220, 200));
        await(() -> next(step1, OcrStep2Activity.class) != null);
        OcrStep2Activity step2 = Robolectric.buildActivity(OcrStep2Activity.class, next(step1, OcrStep2Activity.class)).setup().get();
        takePhoto(step2, Color.rgb(200, 210, 230));
        await(() -> next(step2, OcrStep3Activity.class) != null);
        Intent read = next(step2, OcrStep3Activity.class);
        String name = read.getStringExtra("name");
        assertEquals(18, read.getStringExtra("number").length());

        OcrStep3Activity step3 = Robolectric.buildActivity(OcrStep3Activity.class, read).setup().get();
        // the name's key says 修改, whole on the screen, and touched opens the name for typing
        View edit = step3.findViewById(com.quatavo.cdpauth.R.id.iv_edit);
        assertTrue(FinanceTestSupport.touchedByWord(edit, "修改"));
        assertEquals(View.VISIBLE, step3.findViewById(com.quatavo.cdpauth.R.id.et_name).getVisibility());
        step3.submit(name);
        await(() -> heard.contains("realName true"));
        assertTrue(step3.isFinishing() && step1.isFinishing());
        await(() -> next(host, LivingRequestActivity.class) != null);

        // the face from the capture SDK goes up too, and the face check answers
        LivingRequestActivity living = Robolectric.buildActivity(LivingRequestActivity.class,
                next(host, LivingRequestActivity.class)).setup().get();
        Bitmap face = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(210, 170, 150));
        e.set(face);
        shadowOf(living).receiveResult(shadowOf(living).getNextStartedActivity(), Activity.RESULT_OK, null);
        await(() -> heard.contains("live true"));
        assertEquals(1, StubServer.find("users", "phone", "13800000001").getIntValue("livingStatus"));
    }

    /** The camera app: takes a picture of the colour into the media store's entry that the request names, and answers OK. */
    private static void takePhoto(Activity screen, int color) throws Exception {
        TestLogin.openClickGuard();
        screen.findViewById(com.quatavo.cdpauth.R.id.tv_submit).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (OutputStream out = screen.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    private final List<Intent> seen = new ArrayList<>();

    /** The last activity of the class that the screen started. */
    private Intent next(android.app.Activity from, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            seen.add(intent);
        }
        for (int i = seen.size() - 1; i >= 0; i--) {
            if (seen.get(i).getComponent() != null && seen.get(i).getComponent().getClassName().equals(type.getName())) {
                return seen.get(i);
            }
        }
        return null;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
