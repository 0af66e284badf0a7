package com.evtanix.android.bank.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.analytics.agent.model.UpdateInfo;
import com.evtanix.android.bank.FundTesting;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.FundSession;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.fund.file.IfundSPConfig;
import com.valdavel.dit.TestLogin;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class AppUpgradeServiceTest {

    /**
     * The start brings the config (its texts kept for the screens) and the update check offers the
     * new version; "update now" downloads it and asks to install it.
     */
    @Test
    public void offeredUpdateIsDownloadedAndInstalled() throws Exception {
        IFundTabActivity tab = startWithoutNotices();
        assertEquals("赎回资金预计T+2个工作日到账", IfundSPConfig.getString("sp_hexin_new", "sp_key_redemption_hint"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题，提升稳定性", ((TextView) dialog.findViewById(
                R.id.dialog_instruction_background_title_tv_content)).getText().toString());

        TestLogin.openClickGuard();
        dialog.findViewById(R.id.dialog_instruction_background_title_btn_positive).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppUpgradeService.class.getName(), service.getComponent().getClassName());

        Robolectric.buildService(AppUpgradeService.class, service).create().startCommand(0, 1);
        Intent install = null;
        for (int i = 0; i < 5 && install == null; i++) {
            TestLogin.waitForServer();
            for (Intent next; install == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                install = Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
            }
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("ifund-5.74.00.apk", apk.getName());
        assertEquals(40000, apk.length());
    }

    /** "Next time" keeps the offer away for three days. */
    @Test
    public void laterHidesTheOffer() throws Exception {
        IFundTabActivity tab = startWithoutNotices();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestLogin.openClickGuard();
        dialog.findViewById(R.id.dialog_instruction_background_title_btn_negative).performClick();
        assertTrue(!dialog.isShowing());

        UpdateInfo again = new UpdateInfo();
        again.version = "5.74.00";
        tab.showUpdateDialog(again);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /** A download link whose package the server lacks: its notification goes and the service stops (it can download again). */
    @Test
    public void failedDownloadEndsTheService() throws Exception {
        FundTesting.fresh(false);
        Application app = RuntimeEnvironment.getApplication();
        JumpProtocolUtil.protocolUrl("action=download,url=https://update.fund.example/download/missing.apk", app);
        Intent intent = shadowOf(app).getNextStartedService();
        final AppUpgradeService service = Robolectric.buildService(AppUpgradeService.class, intent).create().startCommand(0, 1).get();
        assertTrue(FundSession.until(() -> shadowOf(service).isStoppedBySelf()));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertFalse(AppUpgradeService.threadFlag);
    }

    private static IFundTabActivity startWithoutNotices() throws Exception {
        FundTesting.fresh(false);
        IFundTabActivity tab = Robolectric.buildActivity(IFundTabActivity.class).setup().get();
        TestLogin.waitForServer();
        return tab;
    }
}
