package com.valdavel.dit.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.activities.AdviceActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.index.bean.BannerTopBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The birthday popup shows its banner; a tap on the picture opens the banner's page and closes it, as does its close key. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayDialogTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingThePictureOpensTheBannersPage() throws Exception {
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        BannerTopBean banner = new BannerTopBean();
        banner.setPicUrl("https://img.example.com/birthday.png");
        banner.setUrl("https://m.example.com/birthday.html");
        BirthdayDialog.newInstance(banner).show(activity.getSupportFragmentManager(), "birthday");
        shadowOf(Looper.getMainLooper()).idle();
        BirthdayDialog dialog = (BirthdayDialog) activity.getSupportFragmentManager().findFragmentByTag("birthday");

        TestLogin.openClickGuard();
        dialog.getDialog().findViewById(R.id.iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.example.com/birthday.html", next.getStringExtra("url"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("birthday"));

        // the close key says 关闭, whole on the screen, and touched closes the popup
        BirthdayDialog.newInstance(banner).show(activity.getSupportFragmentManager(), "birthday");
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (BirthdayDialog) activity.getSupportFragmentManager().findFragmentByTag("birthday");
        View close = dialog.getDialog().findViewById(R.id.iv_close);
        assertTrue(FinanceTestSupport.touchedByWord(close, "关闭"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("birthday"));
    }
}
