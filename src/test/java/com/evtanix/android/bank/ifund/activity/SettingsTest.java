package com.evtanix.android.bank.ifund.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.IfundTesting;
import com.evtanix.android.bank.player.service.DownloadService;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.evtanix.android.fundtrade.obj.PlayerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;
import unnamed.AppCleaner;
import unnamed.DataPreloader;
import unnamed.WebViewLauncher;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        IfundTesting.fresh();
    }

    /** The logged-in customer's mobile number change, opened by its link (its password dialog up). */
    private static FragmentActivity phoneChange() throws Exception {
        IfundTesting.logIn();
        return IfundTesting.link("action=changeMobile");
    }

    private static void confirm(Dialog password, String text) {
        ((EditText) password.findViewById(R.id.ifund_password_dialog_input)).setText(text);
        password.findViewById(R.id.dialog_normal_feedback_btn_positive).performClick();
    }

    /** The phone change's page, once the trade password is confirmed in its dialog. */
    private static View passwordConfirmed(FragmentActivity screen) throws Exception {
        View page = IfundTesting.shown(screen).getView();
        Dialog password = ShadowDialog.getLatestDialog();
        confirm(password, "123456");
        IfundTesting.await(() -> !password.isShowing());
        return page;
    }

    /** Types the new number and asks for its SMS code. */
    private static void askCode(View page) {
        ((EditText) page.findViewById(R.id.phone_num_scan)).setText("13900000009");
        page.findViewById(R.id.ft_forget_password_resend_checkcode).performClick();
    }

    /** After the trade password, an SMS code to the new number changes the account's mobile number. */
    @Test
    public void mobileNumberChanges() throws Exception {
        FragmentActivity screen = phoneChange();
        View page = passwordConfirmed(screen);

        askCode(page);
        JSONArray codes = StubServer.list("smsCodes");
        IfundTesting.await(() -> !codes.isEmpty());
        ((EditText) page.findViewById(R.id.ft_verification_code_edit)).setText(codes.getJSONObject(codes.size() - 1).getString("code"));
        page.findViewById(R.id.comfirm_btn).performClick();
        IfundTesting.await(screen::isFinishing);
        assertEquals("13900000009", StubServer.find("ftCustomers", "custId", "100001").getString("mobileTelNo"));
    }

    /** Two quick taps on the resend key ask once, and its countdown drops one second a second. */
    @Test
    public void resendTappedTwiceCountsDownOnce() throws Exception {
        FragmentActivity screen = phoneChange();
        View page = passwordConfirmed(screen);

        ((EditText) page.findViewById(R.id.phone_num_scan)).setText("13900000009");
        TextView resend = page.findViewById(R.id.ft_forget_password_resend_checkcode);
        FundTradeTesting.touch(resend);
        FundTradeTesting.touch(resend);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59重新发送", resend.getText().toString());
    }

    /** A wrong trade password keeps the password dialog up; a wrong SMS code leaves the number as it was and the page open. */
    @Test
    public void mobileChangeRefusesWrongPasswordAndCode() throws Exception {
        FragmentActivity screen = phoneChange();
        View page = IfundTesting.shown(screen).getView();
        Dialog password = ShadowDialog.getLatestDialog();
        confirm(password, "654321");
        IfundTesting.await(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(password.isShowing());
        confirm(password, "123456");
        IfundTesting.await(() -> !password.isShowing());

        askCode(page);
        ((EditText) page.findViewById(R.id.ft_verification_code_edit)).setText("000000x");
        page.findViewById(R.id.comfirm_btn).performClick();
        IfundTesting.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("13800000001", StubServer.find("ftCustomers", "custId", "100001").getString("mobileTelNo"));
    }

    /** More's update row asks the update server; the newer version is offered and "update now" downloads it. */
    @Test
    public void moreOffersUpdate() {
        MoreActivity more = IfundTesting.start(MoreActivity.class);
        more.findViewById(R.id.content3).performClick();
        IfundTesting.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_instruction_background_title_tv_content) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题，提升稳定性",
                ((TextView) offer.findViewById(R.id.dialog_instruction_background_title_tv_content)).getText().toString());
        offer.findViewById(R.id.dialog_instruction_background_title_btn_positive).performClick();
        assertEquals("https://update.fund.example/download/ifund-5.74.00.apk",
                shadowOf(more).getNextStartedService().getStringExtra("download"));
    }

    /** With no newer version the update row says so; the phone row dials the service line. */
    @Test
    public void moreWithoutUpdateAndPhone() {
        StubServer.state().getJSONObject("fundAppUpdate").put("versionCode", 1);
        MoreActivity more = IfundTesting.start(MoreActivity.class);
        more.findViewById(R.id.content3).performClick();
        IfundTesting.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && more.getString(R.string.ifund_no_new_update_version)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        more.findViewById(R.id.content2).performClick();
        assertEquals("tel:4000-000-000", shadowOf(more).getNextStartedActivity().getData().toString());
    }

    /** The downloads list shows the stored courses; choosing all and deleting empties the list and the store. */
    @Test
    public void downloadsListDeletes() throws Exception {
        DataPreloader.getInstance().getPlayerInfos().clear();
        for (String id : new String[] {"m1", "m2"}) {
            PlayerInfo course = new PlayerInfo();
            course.setId(id);
            course.setMessageId(id);
            course.setPath("https://fund.example/course/" + id + ".mp3");
            course.setPlayerName("课程 " + id);
            course.setStatus(1);
            DataPreloader.getInstance().addPlayerInfo(course);
        }
        DownloadActivity downloads = downloadsPage();
        ListView list = downloads.findViewById(R.id.download_list);
        assertEquals(2, list.getAdapter().getCount());

        downloads.findViewById(R.id.right_btn).performClick();
        downloads.findViewById(R.id.setting_choise).performClick();
        downloads.findViewById(R.id.setting_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(AppCleaner.getDatabase(downloads, "financing").findAll(PlayerInfo.class).isEmpty());
    }

    /** Tapping a paused course that has not begun to load starts it again; the list stays up and shows it. */
    @Test
    public void downloadsListResumesACourse() throws Exception {
        DataPreloader.getInstance().getPlayerInfos().clear();
        PlayerInfo course = new PlayerInfo();
        course.setId("m3");
        course.setMessageId("m3");
        course.setPath("https://fund.example/course/m3.mp3");
        course.setPlayerName("课程 m3");
        course.setStatus(2);
        DataPreloader.getInstance().addPlayerInfo(course);
        DownloadActivity downloads = downloadsPage();
        ListView list = downloads.findViewById(R.id.download_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Robolectric.buildService(DownloadService.class, shadowOf(downloads).getNextStartedService()).create().startCommand(0, 1);
        IfundTesting.idle();
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(downloads.isFinishing());
    }

    /** The downloads page, opened as a web page's call opens it. */
    private static DownloadActivity downloadsPage() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewLauncher.gotoDownloadPage(page);
        return IfundTesting.next(page);
    }
}
