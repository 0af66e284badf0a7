package com.valdavel.dit.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.valdavel.dit.prefs.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The gift popup; "don't remind me" is kept only when the popup is left with the box checked. */
@RunWith(RobolectricTestRunner.class)
public class OnlyHbDialogTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePictureOpensTheGiftAndKeepsTheCheckedChoice() throws Exception {
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        BannerTopBean banner = new BannerTopBean();
        banner.setUrl("https://m.example.com/gift.html");

        OnlyHbDialog closed = show(activity, banner);
        // the close key says 关闭, whole on the screen, and touched closes the popup
        View close = closed.getDialog().findViewById(R.id.iv_close);
        assertTrue(FinanceTestSupport.touchedByWord(close, "关闭"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("only"));
        assertFalse(PreferenceUtils.getBoolean("gift_no_remind"));

        OnlyHbDialog opened = show(activity, banner);
        opened.getDialog().findViewById(R.id.cb_ll).performClick();
        opened.getDialog().findViewById(R.id.iv_bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceUtils.getBoolean("gift_no_remind"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.example.com/gift.html", next.getStringExtra("url"));
    }

    private static OnlyHbDialog show(AdviceActivity activity, BannerTopBean banner) throws Exception {
        TestLogin.openClickGuard();
        OnlyHbDialog dialog = OnlyHbDialog.newInstance(banner);
        dialog.show(activity.getSupportFragmentManager(), "only");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
