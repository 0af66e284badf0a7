package com.evtanix.android.bank.ifund;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.evtanix.android.bank.R;
import com.valdavel.dit.TestLogin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.ActivityStack;

/** For the fund screens' tests: a fresh stand-in server, screens started as the module does, waits. */
public final class IfundTesting {
    private IfundTesting() {
    }

    /** The stand-in server with its state as loaded (no start notices), click guards open. */
    public static void fresh() throws Exception {
        StubServer.start();
        StubServer.reset();
        StubServer.state().put("fundNotices", new JSONArray());
        ActivityStack.getInstance().reset();
        TestLogin.openClickGuard();
    }

    /** Starts the activity with string extras (key, value, ...) and lets the server answer. */
    public static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(type, intent);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The fragment shown in the screen's content frame. */
    public static Fragment shown(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the server's answers reach the screens until the condition holds (at most five seconds). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }
}
