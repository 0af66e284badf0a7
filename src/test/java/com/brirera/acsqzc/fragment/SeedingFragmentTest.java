package com.brirera.acsqzc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.brirera.acsqzc.activity.AccessibiltyPermissionActivity;
import com.brirera.acsqzc.activity.SeedingMainActivity;
import com.brirera.acsqzc.activity.SeedingTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import app.seeding.core.util.SettingsStore;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SeedingFragmentTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @Test
    public void feedPagesThroughTheCatalogueAndATapOpensTheProductInItsApp() throws Exception {
        // a signed-in user on a phone model where the server turned the permission prompt off
        StubServer.reset();
        StubServer.list("seedingNoPromptModels").add(Build.MODEL.toLowerCase());
        SeedingTestSupport.login("13900000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SeedingFragment fragment = SeedingFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Intent intro = shadowOf(host).getNextStartedActivity();
        assertEquals(AccessibiltyPermissionActivity.class.getName(), intro.getComponent().getClassName());

        // three header rows, then the 25 products of the catalogue, a page each time the list ends
        await(() -> fragment.adapter.getAllData().size() == 13);
        await(() -> {
            fragment.easyRecyclerView.getRecyclerView().scrollToPosition(fragment.adapter.getItemCount() - 1);
            return !fragment.isLoadModel;
        });
        assertEquals(28, fragment.adapter.getAllData().size());
        assertTrue(SettingsStore.getInstance().getString("seeding_data").contains("\"r\":1"));
        assertTrue(SettingsStore.getInstance().getBoolean("mobile_state"));
        // the coupon found for the kinds of goods the user ordered
        AlertDialog coupon = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("洗发水 19号 32元券", shadowOf(coupon).getMessage().toString());

        fragment.easyRecyclerView.getRecyclerView().scrollToPosition(3);
        await(() -> fragment.easyRecyclerView.getRecyclerView().findViewHolderForAdapterPosition(3) != null);
        fragment.easyRecyclerView.getRecyclerView().findViewHolderForAdapterPosition(3).itemView.performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(fragment.adapter.getAllData().get(3).getDeeplink(), open.getDataString());
        assertEquals(fragment.adapter.getAllData().get(3).getApp(), open.getPackage());
    }

    @Test
    public void mainActivityVersionBindsTheFirstPageAndKeepsTheBanner() throws Exception {
        SeedingMainActivity main = Robolectric.buildActivity(SeedingMainActivity.class).setup().get();
        await(() -> main.adapter.getAllData().size() >= 13);
        assertTrue(main.page > 1);
        await(() -> main.viewPager != null);
        assertEquals(3, main.viewPager.getAdapter().getCount());
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
