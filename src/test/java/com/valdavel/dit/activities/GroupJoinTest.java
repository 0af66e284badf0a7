package com.valdavel.dit.activities;

import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.waitForServer;
import static com.valdavel.dit.finance.FinanceTestSupport.backCloses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.finance.FinanceTestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Join an official group, and its manager lets the applicant in. */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinTest {
    @Test
    public void anOfficialGroupIsJoinedOnceItsManagerAgrees() throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");

        // The official groups the user is not in.
        GroupOfficialActivity official = Robolectric.buildActivity(GroupOfficialActivity.class).setup().get();
        waitForServer();
        RecyclerView groups = (RecyclerView) official.findViewById(R.id.xRecyclerView);
        assertEquals(2 + 2, groups.getAdapter().getItemCount());

        GroupInfo group = new GroupInfo();
        group.setId(101);
        group.setName("黑卡会员官方群");
        GroupApplyActivity apply = Robolectric.buildActivity(GroupApplyActivity.class,
                new Intent().putExtra("infos", group)).setup().get();
        apply.findViewById(R.id.btn_apply).performClick();
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(GroupVerifyActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<GroupVerifyActivity> verify = Robolectric.buildActivity(GroupVerifyActivity.class, next).setup();
        ((EditText) verify.get().findViewById(R.id.et_content)).setText("我是明明");
        verify.get().findViewById(R.id.tv_send).performClick();
        waitForServer();
        assertTrue(verify.get().isFinishing());
        JSONObject application = StubServer.find("groupApplications", "groupid", 101);
        assertNotNull(application);
        assertEquals("我是明明", application.getString("content"));

        // The group's manager sees the request and agrees.
        logIn("13800000002", "abc123");
        ActivityController<GroupAplyManagerActivity> manager = Robolectric.buildActivity(GroupAplyManagerActivity.class,
                new Intent().putExtra("groupInfo", group)).setup();
        waitForServer();
        RecyclerView requests = (RecyclerView) manager.get().findViewById(R.id.noti_xrv);
        assertEquals(1 + 2, requests.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = requests.findViewHolderForAdapterPosition(1);
        row.itemView.findViewById(R.id.btn_row_agree).performClick();
        waitForServer();
        assertEquals(null, StubServer.find("groupApplications", "groupid", 101));
        JSONObject member = null;
        for (Object o : StubServer.list("groupMembers")) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("groupId") == 101 && m.getIntValue("userId") == 1) {
                member = m;
            }
        }
        assertNotNull(member);
        assertEquals("明明", member.getString("nickname"));
        for (Activity screen : new Activity[] {official, apply, manager.get()}) {
            assertTrue(backCloses(screen));
        }
    }

    @Test
    public void leavingTheRequestsWhileAPullAtTheEndWindsDownClosesQuietly() throws Exception {
        StubServer.start();
        StubServer.reset();
        StubServer.list("groupApplications").add(JSON.parseObject(
                "{id:1,groupid:101,nickname:'明明',avatar:'',content:'我是明明',created:1709000000000}"));
        logIn("13800000002", "abc123");
        GroupInfo group = new GroupInfo();
        group.setId(101);
        ActivityController<GroupAplyManagerActivity> manager = Robolectric.buildActivity(GroupAplyManagerActivity.class,
                new Intent().putExtra("groupInfo", group)).setup();
        waitForServer();
        XRecyclerView requests = (XRecyclerView) manager.get().findViewById(R.id.noti_xrv);
        assertEquals(1 + 2, requests.getAdapter().getItemCount());
        // a pull at the end of the only page only winds its spinner down, and the manager leaves
        // before it has
        FinanceTestSupport.drag(manager.get(), 400, 150);
        assertTrue(requests.isLoadingMore());
        manager.get().findViewById(R.id.ll_back).performClick();
        manager.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1 + 2, requests.getAdapter().getItemCount());
    }
}
