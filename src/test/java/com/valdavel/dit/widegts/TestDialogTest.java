package com.valdavel.dit.widegts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.activities.AdviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The environment switch sets the libraries' base URLs to a preset, or to the typed ones. */
@RunWith(RobolectricTestRunner.class)
public class TestDialogTest {
    @Test
    public void aPresetAndTheTypedAddressesAreTakenOver() throws Exception {
        String appUrl = HttpCancelManager.appUrl;
        String gatewayUrl = HttpCancelManager.gatewayUrl;
        try {
            TestLogin.openClickGuard();
            AdviceActivity host = Robolectric.buildActivity(AdviceActivity.class).setup().get();
            TestDialog dialog = TestDialog.newInstance();
            dialog.show(host.getSupportFragmentManager(), "test");
            shadowOf(Looper.getMainLooper()).idle();
            EditText app = (EditText) dialog.getDialog().findViewById(R.id.tv1);
            assertEquals(appUrl, app.getText().toString());

            dialog.getDialog().findViewById(R.id.bt_ceshi).performClick();
            assertEquals("http://apptest.app.example", HttpCancelManager.appUrl);
            assertEquals("http://apptest.app.example", app.getText().toString());

            shadowOf(Looper.getMainLooper()).idle();
            app.setText("http://app.local.example");
            dialog.getDialog().findViewById(R.id.btn).performClick();
            assertEquals("http://app.local.example", HttpCancelManager.appUrl);
            assertEquals("http://gw.app.example", HttpCancelManager.gatewayUrl);
        } finally {
            HttpCancelManager.appUrl = appUrl;
            HttpCancelManager.gatewayUrl = gatewayUrl;
        }
    }
}
