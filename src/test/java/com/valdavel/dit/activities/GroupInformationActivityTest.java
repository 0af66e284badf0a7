package com.valdavel.dit.activities;

import static com.valdavel.dit.TestLogin.waitForServer;
import static com.valdavel.dit.finance.FinanceTestSupport.backCloses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.db.GroupShipDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * A group's information from the server; the user's nickname in it changed through the name
 * editor; leaving the group; a certified member's details show the certification. A member who is
 * no manager cannot rename the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInformationActivityTest {
    @Test
    public void theNicknameIsChangedAndTheGroupLeft() throws Exception {
        GroupInformationActivity info = ChatGroupActivityTest.openWithGroup(GroupInformationActivity.class);
        assertEquals("明明", ((TextView) info.findViewById(R.id.tv_name_in_group)).getText().toString());

        info.findViewById(R.id.rl_my_nickname).performClick();
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        ModifyName editor = Robolectric.buildActivity(ModifyName.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText(" 小明 ");
        editor.findViewById(R.id.tv_confirm).performClick();
        shadowOf(info).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitForServer();
        assertEquals("小明", ((TextView) info.findViewById(R.id.tv_name_in_group)).getText().toString());
        assertEquals("小明", GroupShipDao.find(102).getName());

        info.findViewById(R.id.btn_quit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog quit = ShadowDialog.getLatestDialog();
        quit.findViewById(R.id.btn2).performClick();
        waitForServer();
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertTrue(shadowOf(info).getResultIntent().getBooleanExtra(GroupInformationActivity.EXTRA_FINISH_FROM_EXIT_GROUP, false));
    }

    @Test
    public void aCertifiedMembersDetailsShowTheCertification() throws Exception {
        ChatGroupActivity chat = ChatGroupActivityTest.openWithGroup(ChatGroupActivity.class);
        StubServer.find("users", "id", 1).fluentPut("authType", 1).put("authNote", "旅行达人认证");
        chat.findViewById(R.id.rely_groupInfo).performClick();
        GroupInformationActivity info = Robolectric.buildActivity(GroupInformationActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        waitForServer();
        ((GridView) info.findViewById(R.id.gv_group_member)).performItemClick(null, 0, 0);
        GroupNumberInfoActivity member = Robolectric.buildActivity(GroupNumberInfoActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        waitForServer();
        assertEquals(View.VISIBLE, member.findViewById(R.id.lay_auth).getVisibility());
        assertEquals("旅行达人认证", ((TextView) member.findViewById(R.id.tv_auth)).getText().toString());
        for (Activity screen : new Activity[] {member, info, chat}) {
            assertTrue(backCloses(screen));
        }
    }

    @Test
    public void aMemberWhoIsNoManagerCannotRenameTheGroup() throws Exception {
        GroupInformationActivity info = ChatGroupActivityTest.openWithGroup(GroupInformationActivity.class);
        info.changeGroupInfo("name", "新名字");
        waitForServer();
        assertEquals("旅行达人群", ((TextView) info.findViewById(R.id.tv_group_name)).getText().toString());
    }
}
