package com.evtanix.android.bank.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evtanix.android.bank.FundTesting;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.valdavel.dit.TestLogin;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import unnamed.ActivityStack;

@RunWith(RobolectricTestRunner.class)
public class HomePageNoticeTest {

    /** A start's notice (no update offered) shows once: its button opens its page, and the next start shows it no more. */
    @Test
    public void noticeShowsOnce() throws Exception {
        FundTesting.fresh(true);
        StubServer.state().getJSONObject("fundAppUpdate").put("versionCode", 1);
        IFundTabActivity tab = Robolectric.buildActivity(IFundTabActivity.class).setup().get();
        TestLogin.waitForServer();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog notice = notice(shown);
        assertNotNull(notice);
        assertEquals("系统将于周六凌晨维护，期间暂停交易。",
                ((TextView) notice.findViewById(R.id.ifund_dialog_message)).getText().toString());

        TestLogin.openClickGuard();
        notice.findViewById(R.id.ifund_dialog_right).performClick();
        assertFalse(notice.isShowing());
        Intent page = shadowOf(tab).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://fund.example/public/notice/n1.html", page.getStringExtra(BrowserActivity.HTML));

        int before = shown.size();
        ActivityStack.getInstance().reset();
        Robolectric.buildActivity(IFundTabActivity.class).setup();
        TestLogin.waitForServer();
        List<Dialog> later = ShadowDialog.getShownDialogs();
        assertEquals(null, notice(later.subList(before, later.size())));
    }

    private static Dialog notice(List<Dialog> dialogs) {
        for (Dialog dialog : dialogs) {
            TextView title = dialog.findViewById(R.id.ifund_dialog_title);
            if (title != null && "服务公告".equals(title.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }
}
