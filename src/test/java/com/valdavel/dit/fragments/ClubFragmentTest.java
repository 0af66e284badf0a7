package com.valdavel.dit.fragments;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.touch;
import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.openClickGuard;
import static com.valdavel.dit.TestLogin.waitForServer;
import static com.valdavel.dit.finance.FinanceTestSupport.says;
import static com.valdavel.dit.finance.FinanceTestSupport.wholeOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.activities.HomeActivity;
import com.valdavel.dit.activities.MomentMsgCenterActivity;
import com.valdavel.dit.activities.PushCommentIMGActivity;
import com.valdavel.dit.activities.TopicActivity;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.events.NotifyMsg;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The club (the home's tab 3) holds the moments square; its menu counts the news and opens the centres, its camera the new moment. */
@RunWith(RobolectricTestRunner.class)
public class ClubFragmentTest {
    /** The home opened on the club's tab by a user with news of these counts, the server's replies in. */
    private static HomeActivity openClub(int comments, int praises, int notices) throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        PreferenceUtils.putInt("comment_count", comments);
        PreferenceUtils.putInt("praise_count", praises);
        PreferenceUtils.putInt("tz_count", notices);
        HomeActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        host.showTab(3);
        host.getFragmentManager().executePendingTransactions();
        waitForServer();
        return host;
    }

    /** Taps the club's message icon: its menu of the news. */
    private static PopupWindow openMenu(ClubFragment club) throws Exception {
        club.getView().findViewById(R.id.rely_msg).performClick();
        java.lang.reflect.Field field = ClubFragment.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        return (PopupWindow) field.get(club);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theClubShowsTheMomentsAndOpensItsCentres() throws Exception {
        HomeActivity host = openClub(2, 1, 0);
        ClubFragment club = (ClubFragment) host.getFragmentManager().findFragmentById(R.id.home_content);

        ViewPager pager = (ViewPager) club.getView().findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        RecyclerView moments = (RecyclerView) pager.findViewById(R.id.xRecyclerView);
        assertEquals(1 + 1 + 2 + 1, moments.getAdapter().getItemCount());
        assertEquals("3", ((TextView) club.getView().findViewById(R.id.tv_unreadMsg)).getText().toString());
        View topics = moments.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(moments.getWidth(), topics.getWidth());
        for (int topic : new int[] {R.id.tv1, R.id.tv2, R.id.tv3}) {
            assertEquals(1, ((TextView) topics.findViewById(topic)).getLineCount());
        }
        openClickGuard();
        touch(topics.findViewById(R.id.hotTopic));
        assertEquals(TopicActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        View notice = pager.findViewById(R.id.tv_show);
        assertTrue(wholeOnScreen(notice));
        touch(notice);
        assertEquals(View.GONE, notice.getVisibility());

        // the camera key says 发布, whole on the screen, and touched opens the moment editor
        View key = club.getView().findViewById(R.id.iv_plus_camere);
        assertTrue(FinanceTestSupport.touchedByWord(key, "发布"));
        assertEquals(PushCommentIMGActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        openClickGuard();
        PopupWindow menu = openMenu(club);
        assertEquals(true, menu.isShowing());
        assertEquals("评论 (2)", ((TextView) menu.getContentView().findViewById(R.id.tv_comment)).getText().toString());
        openClickGuard();
        menu.getContentView().findViewById(R.id.rl_comment).performClick();
        assertEquals(MomentMsgCenterActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGroupNoticeIsCountedOnTheClubsBadgeAndMenu() throws Exception {
        HomeActivity host = openClub(0, 0, 0);
        ClubFragment club = (ClubFragment) host.getFragmentManager().findFragmentById(R.id.home_content);
        TextView badge = (TextView) club.getView().findViewById(R.id.tv_unreadMsg);
        assertEquals(View.GONE, badge.getVisibility());

        // Two group notices are counted and the club is told, as GroupFragment1.saveNotice does.
        PreferenceUtils.putInt("tz_count", 2);
        RxBus.post(new NotifyMsg(), NotifyMsg.class);
        waitForServer();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        assertTrue(wholeOnScreen(badge));
        assertEquals(club.getView().findViewById(R.id.tv_msg_title).getRight(), badge.getLeft());
        openClickGuard();
        assertEquals("通知 (2)", ((TextView) openMenu(club).getContentView().findViewById(R.id.tv_tz)).getText().toString());
    }
}
