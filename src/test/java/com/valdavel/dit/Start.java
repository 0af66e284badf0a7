package com.valdavel.dit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.beans.UserInfo;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.SessionUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/**
 * The program's start (not part of the test run; see README): starts the stand-in server, creates
 * the Application from the manifest and starts the launcher activity, or, like {@code am start},
 * the activity named by {@code -Dstart.activity} with the extras of {@code -Dstart.extras}
 * ("key=value;key:int=5;key:long=8001;key:bool=true", strings unless typed, as am's --ei/--el/--ez). It follows the activities that the screens start, as a launcher would,
 * then prints the screen it reached (activity, visible texts, ids of the shown views) and saves it
 * as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final long SETTLE_MILLIS = 3000;

    @Test
    public void start() throws Exception {
        StubServer.start();
        // Frames come as the clock moves on, so a screen that animates for ever still settles.
        ShadowChoreographer.setPaused(true);
        // The app's sounds (silent placeholders) play as a second of nothing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        if (!System.getProperty("start.activity", "").isEmpty() && LOGIN.length == 2) {
            // A named screen opens for a logged-in user, as after the login screen.
            ServicesTesting.logIn(LOGIN[0], LOGIN[1]);
            // ... and the session starts as the login screen starts it (nickname, butler, membership).
            UserInfo user = JSON.parseObject(PreferenceUtils.getString("userinfo_json"), UserInfo.class);
            PreferenceUtils.put("to_Chat_id", JSON.toJSONString(user.getToUserIds()));
            PreferenceUtils.put("user_nickname", user.getNickname());
            SessionUtils.onLogin();
        }
        startProviders();
        Intent intent = firstIntent();
        Activity activity = launch(intent);
        for (int hops = 0; hops < 10; hops++) {
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                // another app's screen (the system's permission request): the app stays where it is
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null && LOGIN.length == 2 && logIn(activity)) {
                settle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            activity = launch(next);
        }
        print(activity);
    }

    /** Creates the manifest's content providers, as Android does when the app's process starts. */
    @SuppressWarnings("unchecked")
    private static void startProviders() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_PROVIDERS);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name))
                    .create(provider);
        }
    }

    /**
     * The card (or phone) and password that the start logs in with, as a user would on the
     * pre-login and login screens when nobody is logged in: -Dstart.login="card:password", the
     * stand-in server's first user by default ("none": stay logged out).
     */
    private static final String[] LOGIN = System.getProperty("start.login", "13800000001:123456").split(":");

    /** Taps "login" on the pre-login page, or types the card and password and logs in. */
    private static boolean logIn(Activity activity) {
        View tap = view(activity, "tv_login");
        if (activity.getClass().getSimpleName().equals("LoginActivity")) {
            ((TextView) view(activity, "cardcode").findViewById(id(activity, "et_content"))).setText(LOGIN[0]);
            ((TextView) view(activity, "psw").findViewById(id(activity, "et_content"))).setText(LOGIN[1]);
            tap = view(activity, "login");
        } else if (!activity.getClass().getSimpleName().equals("BeforLoginActivity")) {
            return false;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return tap != null && tap.performClick();
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static View view(Activity activity, String name) {
        return activity.findViewById(id(activity, name));
    }

    private static Intent firstIntent() throws Exception {
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        }
        for (String pair : System.getProperty("start.extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq).trim();
                String value = pair.substring(eq + 1);
                if (key.endsWith(":int")) {
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value.trim()));
                } else if (key.endsWith(":long")) {
                    intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value.trim()));
                } else if (key.endsWith(":bool")) {
                    intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value.trim()));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /** Runs the main looper while background replies arrive. */
    private static void settle() throws InterruptedException {
        for (long waited = 0; waited < SETTLE_MILLIS; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("SCREEN " + activity.getClass().getName());
        printViews(root, activity);
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + png.getAbsolutePath());
    }

    private static void printViews(View view, Activity activity) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            try {
                System.out.println("VIEW id/" + activity.getResources().getResourceEntryName(view.getId())
                        + " " + view.getClass().getSimpleName());
            } catch (RuntimeException e) {
                // A generated id has no name.
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("TEXT " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), activity);
            }
        }
    }
}
