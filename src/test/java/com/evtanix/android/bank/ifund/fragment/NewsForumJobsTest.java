package com.evtanix.android.bank.ifund.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.IfundTesting;
import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.bank.ifund.activity.FundLgtActivity;
import com.evtanix.android.bank.widget.TodayInfoView;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PostItem;

@RunWith(RobolectricTestRunner.class)
public class NewsForumJobsTest {

    @Before
    public void setUp() throws Exception {
        IfundTesting.fresh();
    }

    /** Job 16: the news link opens the tab screen on today's news; a row opens its article in the browser. */
    @Test
    public void newsRowOpensArticle() throws Exception {
        FragmentActivity tabs = IfundTesting.link("action=news");
        IfundTesting.await(() -> today(tabs) != null);
        ListView list = ((PullToRefreshListView) today(tabs).findViewById(R.id.refresh_view)).getRefreshableView();
        IfundTesting.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent article = shadowOf(tabs).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://fund.example/public/news/n103.html", article.getStringExtra(BrowserActivity.HTML));
    }

    /** Job 17: a fund's forum lists its posts, newest first. */
    @Test
    public void forumListsPosts() throws Exception {
        FundLgtActivity forum = IfundTesting.start(FundLgtActivity.class, "code", "161725", "name", "示例白酒指数");
        ListView posts = ((PullToRefreshListView) forum.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        IfundTesting.await(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > posts.getHeaderViewsCount());
        int first = posts.getHeaderViewsCount();
        assertEquals(2, ((PostItem) posts.getItemAtPosition(first)).getPostId());
        assertEquals("白酒今天又回调了，继续定投", ((PostItem) posts.getItemAtPosition(first + 1)).getContent());
    }

    /** The news tab's first page (today's news), once it is built. */
    private static TodayInfoView today(FragmentActivity tabs) {
        for (Fragment tab : tabs.getSupportFragmentManager().getFragments()) {
            if (tab instanceof NewsListFundFragment && tab.getView() != null) {
                ViewGroup pager = tab.getView().findViewById(R.id.viewpager);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    if (pager.getChildAt(i) instanceof TodayInfoView) {
                        return (TodayInfoView) pager.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }
}
