package com.evtanix.android.test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web bridge: the demo page's call of its handler by name, through the "android"
 * interface, is answered to the page under the call's id.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @Test
    public void aPagesCallIsAnsweredByTheNamedHandler() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        WebView page = (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(page);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().endsWith("ExampleApp.html"));
        Object bridge = shadow.getJavascriptInterface("android");
        java.lang.reflect.Method call = bridge.getClass().getMethod("onActionEvent", String.class);
        // as the page's script calls it (an anonymous class: its method is reached as the WebView does)
        call.setAccessible(true);
        call.invoke(bridge,
                "[{\"handlerName\":\"testJavascriptHandler\",\"callbackId\":\"cb_1\",\"data\":\"{\\\"foo\\\":\\\"bar\\\"}\"}]");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadow.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:") && answer.contains("cb_1") && answer.contains("foo"));
    }
}
