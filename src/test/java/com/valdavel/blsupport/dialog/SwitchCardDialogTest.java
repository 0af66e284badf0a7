package com.valdavel.blsupport.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.basiclibrary.bean.UserInfo;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SwitchCardDialogTest {
    private static ViewGroup waitForRows(SwitchCardDialog dialog, int rows) throws InterruptedException {
        ViewGroup list = (ViewGroup) dialog.findViewById(android.R.id.content);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = (ViewGroup) ((ViewGroup) list).getChildAt(0);
            if (content.getChildCount() >= rows) {
                return content;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no card list");
    }

    @Test
    public void theUserSwitchesToTheirOtherCard() throws Exception {
        StubServer.start();
        StubServer.reset();
        StubServer.find("users", "id", 1).put("token", "token-1");
        SpUtils.setToken("token-1");
        SpUtils.put("CARDNUM", "6200000000000001");

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<UserInfo> switched = new ArrayList<>();
        SwitchCardDialog dialog = new SwitchCardDialog(activity);
        dialog.setOnSwitchListener(switched::add);
        dialog.show();

        ViewGroup rows = waitForRows(dialog, 2);
        assertEquals(2, rows.getChildCount());
        TextView current = (TextView) rows.getChildAt(0);
        TextView other = (TextView) rows.getChildAt(1);
        assertTrue(current.getText().toString().contains("6200000000000001"));
        assertTrue(current.getText().toString().contains("当前"));
        assertTrue(other.getText().toString().contains("联名卡"));

        other.performClick();
        for (int i = 0; i < 200 && switched.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, switched.size());
        assertEquals("6200000000000009", switched.get(0).getCardNum());
        assertEquals("6200000000000009", ConfigCenter.getInstance().get("CARDNUM").getValue());
        assertFalse(dialog.isShowing());
    }
}
