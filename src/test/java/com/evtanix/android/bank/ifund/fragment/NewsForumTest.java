package com.evtanix.android.bank.ifund.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.IfundTesting;
import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.bank.ifund.activity.FundLgtActivity;
import com.evtanix.android.bank.ifund.activity.PostActivity;
import com.evtanix.android.bank.player.activity.PlayActivity;
import com.evtanix.android.bank.webjs.GoToFMCommentListPage;
import com.evtanix.android.bank.webjs.SendComment;
import com.evtanix.android.bank.webjs.SendPost;
import com.evtanix.android.bank.widget.NewsPageList;
import com.evtanix.android.bank.widget.TodayInfoView;
import com.evtanix.android.fundtrade.obj.NewsListDataInfo;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.PostItem;

@RunWith(RobolectricTestRunner.class)
public class NewsForumTest {

    @Before
    public void setUp() throws Exception {
        IfundTesting.fresh();
    }

    /** The news link opens the tab screen on today's news; a row opens its article in the browser. */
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

    /**
     * The fund class and the funds' comments pages of the news: a class row opens its
     * course in the player, a comment the fund's forum; a page's hot-comments call opens the class
     * page on its own.
     */
    @Test
    public void newsFundCommentsOpenTheForum() throws Exception {
        StubServer.list("ifundNews").add(0, JSON.parseObject("{\"id\":\"205\",\"kind\":\"gkk\",\"title\":\"基金课堂：债基怎么选\","
                + "\"content\":\"看久期与信用\",\"ctime\":\"2024-03-07 09:00\",\"nickname\":\"基金课堂\",\"userid\":0,"
                + "\"classname\":\"基金课堂\","
                + "\"detailUrl\":\"https://fund.example/public/news/205.html\",\"commentUrl\":\"https://fund.example/public/news/205_c.html\"}"));
        FragmentActivity tabs = IfundTesting.link("action=news");
        IfundTesting.await(() -> today(tabs) != null);
        ViewPager pager = (ViewPager) today(tabs).getParent();
        pager.setCurrentItem(1);
        IfundTesting.idle();
        // the pages are added in order: today's news, the class, the comments (made as the class's neighbour)
        ListView classes = IfundTesting.find(pager.getChildAt(1), NewsPageList.class).getRefreshableView();
        IfundTesting.await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() > classes.getHeaderViewsCount());
        assertEquals("205", ((NewsListDataInfo) classes.getItemAtPosition(classes.getHeaderViewsCount())).getId());
        // a row is labelled with its course's class
        View course101 = classes.getAdapter().getView(classes.getHeaderViewsCount() + 1, null, classes);
        assertEquals("基金课堂", ((TextView) course101.findViewById(R.id.from_id)).getText().toString());
        classes.performItemClick(null, classes.getHeaderViewsCount(), 0);
        Intent course = shadowOf(tabs).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("205", course.getStringExtra("message"));

        FragmentActivity web = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView page = new WebView(web);
        web.setContentView(page);
        new GoToFMCommentListPage().onEventAction(page, "goToFMCommentListPage", "{}");
        IfundTesting.idle();
        View hot = IfundTesting.shown(IfundTesting.<FragmentActivity>next(web)).getView();
        ListView hotList = IfundTesting.find(hot, NewsPageList.class).getRefreshableView();
        IfundTesting.await(() -> hotList.getAdapter() != null && hotList.getAdapter().getCount() > hotList.getHeaderViewsCount());
        assertEquals("看久期与信用", ((NewsListDataInfo) hotList.getItemAtPosition(hotList.getHeaderViewsCount())).getContent());

        pager.setCurrentItem(2);
        IfundTesting.idle();
        // The pages are added in order, so the last child is the third page (an earlier one may be gone).
        NewsPageList comments = IfundTesting.find(pager.getChildAt(pager.getChildCount() - 1), NewsPageList.class);
        ListView list = comments.getRefreshableView();
        IfundTesting.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        NewsListDataInfo first = (NewsListDataInfo) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals("估值回落，关注机会", first.getContent());
        shadowOf(tabs).clearNextStartedActivities();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent forum = shadowOf(tabs).getNextStartedActivity();
        assertEquals(FundLgtActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals("161725", forum.getStringExtra("code"));
    }

    /** The fund class page with no classes yet ends its pull-down refresh once the empty page is in. */
    @Test
    public void emptyClassPageEndsItsRefresh() throws Exception {
        StubServer.list("ifundNews").removeIf(news -> "gkk".equals(((JSONObject) news).getString("kind")));
        FragmentActivity tabs = IfundTesting.link("action=news");
        IfundTesting.await(() -> today(tabs) != null);
        ViewPager pager = (ViewPager) today(tabs).getParent();
        pager.setCurrentItem(1);
        IfundTesting.idle();
        NewsPageList classes = IfundTesting.find(pager.getChildAt(1), NewsPageList.class);
        assertTrue(classes.isRefreshing());
        IfundTesting.await(() -> !classes.isRefreshing());
    }

    /** A fund's forum lists its posts, newest first. */
    @Test
    public void forumListsPosts() throws Exception {
        FundLgtActivity forum = IfundTesting.start(FundLgtActivity.class, "code", "161725", "name", "示例白酒指数");
        ListView posts = ((PullToRefreshListView) forum.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        IfundTesting.await(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > posts.getHeaderViewsCount());
        int first = posts.getHeaderViewsCount();
        assertEquals(2, ((PostItem) posts.getItemAtPosition(first)).getPostId());
        assertEquals("白酒今天又回调了，继续定投", ((PostItem) posts.getItemAtPosition(first + 1)).getContent());
    }

    /** A fund nobody has written about says so over its empty forum. */
    @Test
    public void forumWithoutPostsSaysSo() throws Exception {
        FundLgtActivity forum = IfundTesting.start(FundLgtActivity.class, "code", "217022", "name", "示例纯债债券");
        TextView info = forum.findViewById(R.id.show_info_txt);
        IfundTesting.await(() -> forum.getString(R.string.ifund_lgt_no_posts).equals(info.getText().toString()));
        assertEquals(0, ((PullToRefreshListView) forum.findViewById(R.id.pull_refresh_list)).getRefreshableView().getAdapter().getCount());
    }

    /** Posting: a forum page's send-post call opens the writing page; the post joins the fund's forum. */
    @Test
    public void postReachesTheForum() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new SendPost().onEventAction(new WebView(page), "sendPost", "{\"weiba_id\":\"161725\",\"user_id\":\"1002\",\"type\":\"0\"}");
        PostActivity writing = IfundTesting.next(page);
        ((EditText) writing.findViewById(R.id.title_input)).setText("定投心得");
        ((EditText) writing.findViewById(R.id.emoji_input)).setText("坚持三年了");
        writing.findViewById(R.id.home_right_btn).performClick();
        IfundTesting.await(() -> StubServer.list("ifundForumPosts").size() == 3);
        JSONObject post = StubServer.list("ifundForumPosts").getJSONObject(2);
        assertEquals(1002, post.getIntValue("uid"));
        assertEquals("161725", post.getString("code"));
        assertEquals("坚持三年了", post.getString("content"));
    }

    /** Writing: the delete key after a typed "$" takes that character alone, not the text back to an earlier "$". */
    @Test
    public void deleteAfterTypedDollarKeepsTheText() throws Exception {
        EditText content = writingPage().findViewById(R.id.emoji_input);
        content.setText("从$5涨到$");
        content.setSelection(content.length());
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("从$5涨到", content.getText().toString());
    }

    /** Posting: pasting into the post with nothing copied says so and leaves the post empty. */
    @Test
    public void pasteWithNothingCopiedSaysSo() throws Exception {
        PostActivity writing = writingPage();
        EditText content = writing.findViewById(R.id.emoji_input);
        content.onTextContextMenuItem(android.R.id.paste);
        assertEquals(writing.getString(R.string.ifund_parse_max_length), ShadowToast.getTextOfLatestToast());
        assertEquals("", content.getText().toString());
    }

    /** The writing page of a new post, opened by a page's send-post call. */
    private static PostActivity writingPage() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new SendPost().onEventAction(new WebView(page), "sendPost", "{\"weiba_id\":\"161725\",\"user_id\":\"1002\",\"type\":\"0\"}");
        return IfundTesting.next(page);
    }

    /** The writing page of a comment on post 2, opened by a page's send-comment call. */
    private static PostActivity commentWritingPage() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new SendComment().onEventAction(new WebView(page), "sendComment",
                "{\"weiba_id\":\"161725\",\"user_id\":\"1001\",\"type\":\"1\",\"post_id\":\"2\",\"post_uid\":\"1002\"}");
        return IfundTesting.next(page);
    }

    /** Commenting: a page's send-comment call opens the writing page; an emoji from its keyboard goes out with the comment. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void commentWithEmojiReachesThePost() throws Exception {
        PostActivity writing = commentWritingPage();
        EditText content = writing.findViewById(R.id.emoji_input);
        content.setText("同问");
        content.setSelection(content.length());
        View faceKey = writing.findViewById(R.id.keyboard_btn);
        assertTrue(FinanceTestSupport.touchedByWord(faceKey, "表情"));
        IfundTesting.await(() -> IfundTesting.find(writing.findViewById(R.id.emoji_keyboard), GridView.class) != null);
        assertTrue(FinanceTestSupport.says(faceKey, "键盘"));
        GridView faces = IfundTesting.find(writing.findViewById(R.id.emoji_keyboard), GridView.class);
        faces.performItemClick(null, 0, 0);
        assertEquals("同问[微笑]", content.getText().toString());
        writing.findViewById(R.id.home_right_btn).performClick();
        IfundTesting.await(() -> StubServer.list("ifundForumComments").size() == 2);
        JSONObject comment = StubServer.list("ifundForumComments").getJSONObject(1);
        assertEquals(2, comment.getIntValue("pid"));
        assertEquals("同问[微笑]", comment.getString("content"));
    }

    /** Commenting: a pasted text keeps a bracketed word that is no emoji, and all that follows it. */
    @Test
    public void pastedCommentKeepsItsBracketedWord() throws Exception {
        PostActivity writing = commentWritingPage();
        EditText content = writing.findViewById(R.id.emoji_input);
        ((ClipboardManager) writing.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, "看[没有]再说"));
        content.onTextContextMenuItem(android.R.id.paste);
        assertEquals("看[没有]再说", content.getText().toString());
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
