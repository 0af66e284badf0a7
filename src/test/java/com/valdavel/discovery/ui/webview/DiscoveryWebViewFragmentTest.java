package com.valdavel.discovery.ui.webview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.valdavel.discovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryWebViewFragmentTest {
    @Test
    public void tabShowsItsAddressInAWebPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoveryWebViewFragment tab = DiscoveryWebViewFragment.newInstance("https://app.service.example/discovery");
        FragmentTransaction add = host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab);
        add.commitNow();
        tab.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Fragment page = tab.getChildFragmentManager().findFragmentById(R.id.container);
        assertNotNull(page);
        assertTrue(page.getArguments().getString("url").endsWith("/discovery"));
    }
}
