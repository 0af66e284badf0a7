package com.brirera.acsqzc.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.OtherModulesEndpoints;
import stubserver.StubServer;

/** Starts the stand-in server for the seeding tests and waits for the answers of background requests. */
public final class SeedingTestSupport {
    private SeedingTestSupport() {
    }

    static void startServer() throws Exception {
        StubServer.start();
    }

    /** Logs in through the login screen with the code the server sent. */
    public static void login(String mobile) throws Exception {
        SeedingLoginActivity login = org.robolectric.Robolectric.buildActivity(SeedingLoginActivity.class).setup().get();
        login.phoneEdit.setText(mobile);
        login.findViewById(com.brirera.acsqzc.R.id.tv_code).performClick();
        await(() -> OtherModulesEndpoints.sentCode(mobile) != null);
        login.codeEdit.setText(OtherModulesEndpoints.sentCode(mobile));
        login.findViewById(com.brirera.acsqzc.R.id.tv_logo).performClick();
        await(login::isFinishing);
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
