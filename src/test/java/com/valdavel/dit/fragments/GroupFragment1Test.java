package com.valdavel.dit.fragments;

import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.waitForServer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.activities.AdviceActivity;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.beans.NotifycationBean;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.db.GroupInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The group list: the user's groups from the server, kept in the store, a new message's brief, the chat opened. */
@RunWith(RobolectricTestRunner.class)
public class GroupFragment1Test {
    @Test
    public void theUsersGroupsAreListedAndUpdatedByANewMessage() throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        AdviceActivity host = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        GroupFragment1 groups = new GroupFragment1();
        host.getFragmentManager().beginTransaction().add(R.id.fl_content, groups).commitNow();
        waitForServer();
        waitForServer();

        RecyclerView list = (RecyclerView) groups.getView().findViewById(R.id.xRecyclerView);
        assertEquals(1 + 2, list.getAdapter().getItemCount());
        GroupInfo stored = GroupInfoDao.find(102L);
        assertEquals("旅行达人群", stored.getName());

        // A message came to the group: its brief and unread count are in the store, the list is told.
        stored.setBrief("小王: 下周出发");
        stored.setMsgCount(3);
        GroupInfoDao.save(stored);
        RxBus.post(new NotifycationBean(6, "102"), NotifycationBean.class);
        waitForServer();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("小王: 下周出发", ((TextView) row.itemView.findViewById(R.id.tv_row_sub)).getText().toString());
        assertEquals("3", ((TextView) row.itemView.findViewById(R.id.tv_row_badge)).getText().toString());

        row.itemView.performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals("com.valdavel.dit.activities.ChatGroupActivity", chat.getComponent().getClassName());
        assertEquals(102L, ((GroupInfo) chat.getParcelableExtra("info")).getId());
    }
}
