package com.valdavel.dit.privilegednumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.privilegednumber.ui.PrivilegeCodeMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The privileged-number home shows the account and its privileges, follows it, offers the upgrade, opens a message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PrivilegedNumberHomeTest {
    @Test
    public void followsTheAccountAndOffersTheUpgradeOfALockedPrivilege() throws Exception {
        ServicesTesting.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivilegedNumberHome.class).putExtra("accountId", 8001L);
        PrivilegedNumberHome home = Robolectric.buildActivity(PrivilegedNumberHome.class, intent).setup().get();
        TestLogin.waitForServer();
        View list = home.findViewById(R.id.xRecyclerView);
        assertTrue(ServicesTesting.texts(list).containsAll(java.util.Arrays.asList(
                "臻享生活", "1 位粉丝", "关注", "机场贵宾厅", "名医预约", "年末会员专享礼遇")));

        TestLogin.openClickGuard();
        viewWithText(list, "关注").performClick();
        TestLogin.waitForServer();
        assertTrue(ServicesTesting.texts(list).containsAll(java.util.Arrays.asList("2 位粉丝", "已关注")));
        assertTrue(StubServer.find("privilegeNumbers", "id", 8001).getJSONArray("followers").contains(1));

        viewWithText(list, "名医预约").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView button = dialog.findViewById(R.id.tv_privilege_action);
        assertEquals("立即升级", button.getText().toString());
        button.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("https://m.brand.example/membership/upgrade.html",
                shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aMessageOfTheAccountOpensOnItsOwnPage() throws Exception {
        ServicesTesting.logIn();
        StubServer.list("privilegeMessages").add(com.alibaba.fastjson.JSON.parseObject(
                "{\"id\":7,\"accountId\":8001,\"title\":\"春节期间贵宾厅延长开放\",\"time\":\"2027-01-20\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivilegedNumberHome.class).putExtra("accountId", 8001L);
        PrivilegedNumberHome home = Robolectric.buildActivity(PrivilegedNumberHome.class, intent).setup().get();
        TestLogin.waitForServer();

        TestLogin.openClickGuard();
        viewWithText(home.findViewById(R.id.xRecyclerView), "春节期间贵宾厅延长开放").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivilegeCodeMsgActivity.class.getName(), next.getComponent().getClassName());
        PrivilegeCodeMsgActivity message = Robolectric.buildActivity(PrivilegeCodeMsgActivity.class, next).setup().get();
        assertEquals("臻享生活\n春节期间贵宾厅延长开放\n2027-01-20",
                ((TextView) message.findViewById(R.id.tv_page_text)).getText().toString());
    }

    @Test
    public void withoutAnAccountTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivilegedNumberHome.class);
        org.robolectric.android.controller.ActivityController<PrivilegedNumberHome> controller =
                Robolectric.buildActivity(PrivilegedNumberHome.class, intent).create();
        assertTrue(controller.get().isFinishing());
        // As on a device, a screen that finishes in onCreate goes on to onDestroy alone.
        controller.destroy();
    }

    private static View viewWithText(View root, String text) {
        for (View view : ServicesTesting.views(root)) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                // The row takes the taps of its title; a button takes its own.
                return view.hasOnClickListeners() ? view : (View) view.getParent().getParent();
            }
        }
        throw new AssertionError("no view shows " + text);
    }
}
