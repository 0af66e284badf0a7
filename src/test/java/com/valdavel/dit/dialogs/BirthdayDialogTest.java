package com.valdavel.dit.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.activities.AdviceActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.index.bean.BannerTopBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3: the birthday popup shows its banner; a tap on the picture opens the banner's page and closes it. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayDialogTest {
    @Test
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
    }
}
