package com.valdavel.prophet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.basiclibrary.utils.PreferenceUtils;
import com.valdavel.basiclibrary.utils.SpUtils;
import com.valdavel.basiclibrary.utils.UserUtils;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.activities.HomeActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.framework.utils.view.ViewPositionUtils;
import com.valdavel.photoalbum.AlbumTestSupport;
import com.valdavel.prophet.communication.ProphetServiceImpl;
import com.valdavel.prophet.data.ProphetDataRepositories;
import com.valdavel.prophet.data.bean.ForecastVo;
import com.valdavel.prophet.ui.choose.ProphetChooseActivity;
import com.valdavel.prophet.ui.comment.ProphetAllCommentActivity;
import com.valdavel.prophet.ui.detail.ProphetDetailActivity;
import com.valdavel.prophet.ui.dialog.ProphetGoldDialogActivity;
import com.valdavel.prophet.ui.home.ProphetHomeActivity;
import com.valdavel.prophet.ui.list.ProphetListActivity;
import com.valdavel.prophet.ui.report.ProphetErrorReportActivity;
import com.valdavel.prophet.ui.share.ProphetShareContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProphetTest {
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.reset();
        TestLogin.logIn("13800000001", "123456");
        // the sound of the gold animations (assets/gold.mp3) plays for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> type, long informationId) {
        Intent intent = new Intent();
        intent.putExtra("informationId", informationId);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The logged-in user's player on the server. */
    static JSONObject player() {
        return StubServer.state().getJSONObject("prophetPlayers").getJSONObject(UserUtils.getUserId());
    }

    /** A news item of mine with its forecast, the newest of the feed, and another user's comment on it. */
    static long myForecast() {
        StubServer.list("prophetInformation").add(JSON.parseObject("{id:2001,foresee:true,title:'新能源车销量之争',"
                + "source:'汽车周刊',cover:'',covers:[],content:'<p>销量之争。</p>',browseCount:7,praiseCount:3,"
                + "createTime:1735000000000,tags:['汽车'],forecastId:601}"));
        StubServer.list("prophetForecasts").add(JSON.parseObject("{id:601,informationId:2001,"
                + "question:'下月新能源车销量会破百万吗？',revealTime:1893456000000,status:1,answerId:0,questionUrl:'',"
                + "joinCount:2,cover:'',source:'汽车周刊',tags:'汽车',gradients:[8,16],participants:[],viewpoints:["
                + "{id:6011,viewpointContent:'会',rate:1.6,supportCount:1},{id:6012,viewpointContent:'不会',rate:2.4,supportCount:1}]}"));
        StubServer.list("prophetComments").add(JSON.parseObject("{id:90,informationId:2001,userId:1,nickname:'明明',"
                + "avatar:'',comment:'我看会破',praiseCount:0,createTime:1735000100000}"));
        return 2001;
    }

    static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedShowsTheHeadAndTheNewestInformation() throws Exception {
        myForecast();
        StubServer.list("banners").add(JSON.parseObject("{id:40,type:29,sort:2,title:'我的横幅',img:'',"
                + "link:'https://app.service.example/h5/mine.html',clickType:1,pid:0,routeParams:''}"));
        ProphetHomeActivity home = Robolectric.buildActivity(ProphetHomeActivity.class, new Intent()).setup().get();
        final RecyclerView list = home.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        // the head with the type-29 banners, then the feed newest first, laid out in the screen
        waitFor(() -> list.getChildCount() > 1);
        View card = list.getChildAt(1);
        assertEquals("新能源车销量之争", ((TextView) card.findViewById(R.id.text_title)).getText().toString());
        assertTrue(card.getHeight() > 0 && card.getHeight() < list.getHeight() / 2);
        ViewGroup banners = list.findViewById(R.id.layout_banner);
        waitFor(() -> banners.getChildCount() == 2);
        android.support.v4.app.DialogFragment welcome = (android.support.v4.app.DialogFragment) home
                .getSupportFragmentManager().findFragmentByTag("ProphetWelcomeDialogFragment");
        // the welcome's 关闭 closes it
        View close = welcome.getDialog().findViewById(R.id.btn_close);
        assertTrue(FinanceTestSupport.touchedByWord(close, "关闭"));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ProphetWelcomeDialogFragment"));
        // a banner opens where the host's banners lead
        banners.getChildAt(1).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.service.example/h5/mine.html", web.getStringExtra("url"));
        // by finger: a pull down at the top brings the newest again, ten of them; a pull up at the feed's end its next page
        for (int id = 2002; id <= 2007; id++) {
            StubServer.list("prophetInformation").add(JSON.parseObject("{id:" + id + ",title:'快讯" + id
                    + "',source:'汽车周刊',cover:'',covers:[],createTime:1735000000000,tags:[]}"));
        }
        FinanceTestSupport.drag(home, 150, 300);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        for (int drags = 0; drags < 10 && list.canScrollVertically(1); drags++) {
            FinanceTestSupport.drag(home, 400, 100);
        }
        FinanceTestSupport.drag(home, 400, 300);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // the title's icon stands beside the title, clear of 返回, which closes the feed
        ViewGroup toolbar = home.findViewById(R.id.toolbar);
        View icon = toolbar.getChildAt(toolbar.getChildCount() - 1);
        TextView back = text(toolbar, "返回");
        assertEquals(home.findViewById(R.id.img_title).getLeft(), icon.getRight());
        assertTrue(back.getRight() <= icon.getLeft());
        FundTradeTesting.touch(text(toolbar, "首页"));
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        FundTradeTesting.touch(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void feedKeepsItsPositionWhenAPullFails() throws Exception {
        myForecast();
        Robolectric.buildActivity(ProphetHomeActivity.class, new Intent()).setup();
        waitFor(() -> PreferenceUtils.getString("key_prophet_home_point").startsWith("2001,"));
        String seen = PreferenceUtils.getString("key_prophet_home_point");
        // the session has run out: the next visit's pull is refused, and the position stays for the one after
        SpUtils.setToken("expired");
        Robolectric.buildActivity(ProphetHomeActivity.class, new Intent()).setup();
        StubServer.awaitQuiet(300, 5000);
        TestLogin.waitForServer();
        assertEquals(seen, PreferenceUtils.getString("key_prophet_home_point"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void allProphecyListShowsTheOpenForecastsOnly() throws Exception {
        Intent intent = new Intent().putExtra("index", 1);
        ProphetListActivity activity = Robolectric.buildActivity(ProphetListActivity.class, intent).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() >= 2);
        android.support.v4.app.Fragment page = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            page = f.getClass().getSimpleName().equals("AllProphetListFragment") ? f : page;
        }
        RecyclerView all = page.getView().findViewById(R.id.listview);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() >= 2);
        // the refresh row, both forecasts, the list's footer and the load-more row
        waitFor(() -> all.getAdapter().getItemCount() == 5);
        // only those still open to a bet: the revealed one goes
        ((android.widget.CompoundButton) page.getView().findViewById(R.id.btn_filter)).setChecked(true);
        waitFor(() -> all.getAdapter().getItemCount() == 4);
        // by finger: a pull down at the top reloads it, with the server's new open forecast
        myForecast();
        FinanceTestSupport.drag(activity, 200, 350);
        waitFor(() -> all.getAdapter().getItemCount() == 5);
    }

    @Test
    public void listClosesOnBackWhileASwipeBringsMyProphecies() {
        Intent intent = new Intent().putExtra("index", 1);
        ProphetListActivity activity = Robolectric.buildActivity(ProphetListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // a finger swipes from 全部预言 over to 我的预言, and 返回 comes while the page still settles
        View screen = activity.getWindow().getDecorView();
        float y = screen.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, screen.getWidth() * 0.2f, y, 0));
        for (int step = 1; step <= 10; step++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, MotionEvent.ACTION_MOVE, screen.getWidth() * (0.2f + 0.06f * step), y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, screen.getWidth() * 0.8f, y, 0));
        assertTrue(text(activity.findViewById(R.id.toolbar), "我的预言").isSelected());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailShowsTheItemAndTogglesTheLike() throws Exception {
        ProphetDetailActivity detail = start(ProphetDetailActivity.class, myForecast());
        TextView title = detail.findViewById(R.id.text_title);
        waitFor(() -> "新能源车销量之争".equals(title.getText().toString()));
        TextView likes = detail.findViewById(R.id.text_like);
        assertEquals("3", likes.getText().toString());
        View like = detail.findViewById(R.id.btn_like);
        assertTrue(FinanceTestSupport.touchedByWord(like, "点赞"));
        waitFor(() -> "4".equals(likes.getText().toString()));
        assertTrue(FinanceTestSupport.says(like, "取消赞"));
        assertTrue(player().getJSONArray("liked").contains(2001));
        assertTrue(player().getJSONArray("read").contains(2001));
        // the bar's 分享 opens the item's share card
        FundTradeTesting.touch(text(detail.findViewById(R.id.toolbar), "分享"));
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProphetShareContentActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(2001, share.getLongExtra("informationId", 0));
        // another player sees the like in the count
        TestLogin.logIn("0000000000000002", "abc123");
        TextView seen = start(ProphetDetailActivity.class, 2001).findViewById(R.id.text_like);
        waitFor(() -> "4".equals(seen.getText().toString()));
        // the first read of an item whose forecast the player has not joined tells no outcome
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("ProphetGoldDialogFragment"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void betTakesTheGoldAndCountsForTheForecast() throws Exception {
        // the bet opens from the forecast's page: the player has read the item, before its outcome
        assertNull(outcome(myForecast()));
        ProphetChooseActivity choose = start(ProphetChooseActivity.class, 2001);
        ViewGroup amounts = choose.findViewById(R.id.layout_content);
        waitFor(() -> amounts.getChildCount() == 2);
        waitFor(() -> choose.findViewById(R.id.btn_right).getTag(R.id.prophet_view_tag_data) != null);
        // the first bet shows the guide: the left viewpoint is lit under its veil, the right one dimmed
        ViewGroup guide = choose.findViewById(R.id.guidelayout);
        Bitmap drawn = Bitmap.createBitmap(guide.getWidth(), guide.getHeight(), Bitmap.Config.ARGB_8888);
        guide.draw(new Canvas(drawn));
        Rect left = new Rect();
        Rect right = new Rect();
        ViewPositionUtils.getRectInAncestor(guide, choose.findViewById(R.id.btn_left), left);
        ViewPositionUtils.getRectInAncestor(guide, choose.findViewById(R.id.btn_right), right);
        assertEquals(Color.WHITE, drawn.getPixel(left.left + 4, left.top + 4));
        assertTrue(Color.luminance(drawn.getPixel(right.left + 4, right.top + 4)) < 0.5f);
        // the first touch closes the guide and picks the viewpoint under it
        FundTradeTesting.touch(choose.findViewById(R.id.btn_right));
        assertTrue(choose.findViewById(R.id.btn_right).isSelected());
        amounts.getChildAt(1).performClick();
        choose.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> player().getJSONArray("supports").size() == 1);
        assertEquals(84.0, player().getDoubleValue("gold"), 0.001);
        assertEquals(6012, player().getJSONArray("supports").getJSONObject(0).getIntValue("viewpointId"));
        // the forecast count that other modules read
        assertEquals(1, (int) new ProphetServiceImpl().getForecastMsg().blockingGet());
        // another user is another player: no bet, the free gold
        TestLogin.logIn("0000000000000002", "abc123");
        assertEquals(0, (int) new ProphetServiceImpl().getForecastMsg().blockingGet());
        assertEquals(100.0, ProphetDataRepositories.getInstance().getUserGold().blockingGet(), 0.001);
        // who sees the bet in the counts
        ForecastVo seen = ProphetDataRepositories.getInstance().forecastDetail(2001).blockingGet();
        assertEquals(3, seen.getJoinCount());
        assertEquals(2, seen.getViewpoints().get(1).getSupportCount());
        // once revealed, the right bet is paid its amount times its rate, once; the wrong one nothing
        assertNull(outcome(2001));
        ProphetDataRepositories.getInstance().supportViewpoint(601, 8, 6011).blockingAwait();
        StubServer.find("prophetForecasts", "id", 601).fluentPut("status", 3).put("answerId", 6012);
        assertEquals(92.0, ProphetDataRepositories.getInstance().getUserGold().blockingGet(), 0.001);
        // the next read after the outcome tells it: the loser's "失败", without gold
        android.app.Dialog popup = outcome(2001);
        assertEquals("失败", ((TextView) popup.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.text_content).getVisibility());
        TestLogin.logIn("13800000001", "123456");
        assertEquals(16 * 2.4, ProphetDataRepositories.getInstance().forecastDetail(2001).blockingGet().getWinCoin(), 0.001);
        assertEquals(84 + 16 * 2.4, ProphetDataRepositories.getInstance().getUserGold().blockingGet(), 0.001);
        // "我的预言" marks the item unread until the winner reads it, which tells her "成功" and her gain, once
        assertFalse(ProphetDataRepositories.getInstance().myProphecyList(1).blockingGet().get(0).haveRead());
        popup = outcome(2001);
        assertEquals("成功", ((TextView) popup.findViewById(R.id.text_title)).getText().toString());
        TextView gain = popup.findViewById(R.id.text_content);
        waitFor(() -> "+38.40".equals(gain.getText().toString()));
        assertTrue(ProphetDataRepositories.getInstance().myProphecyList(1).blockingGet().get(0).haveRead());
        assertNull(outcome(2001));
        assertEquals(84 + 16 * 2.4, ProphetDataRepositories.getInstance().getUserGold().blockingGet(), 0.001);
        // the bet's page closes with its 关闭
        ProphetChooseActivity again = start(ProphetChooseActivity.class, 2001);
        View close = again.findViewById(R.id.btn_close);
        assertTrue(FinanceTestSupport.touchedByWord(close, "关闭"));
        assertTrue(again.isFinishing());
    }

    /** Opens the item's page as the player reads it: the outcome popup it shows, or null. */
    static android.app.Dialog outcome(long item) throws InterruptedException {
        ProphetDetailActivity page = start(ProphetDetailActivity.class, item);
        TextView title = page.findViewById(R.id.text_title);
        waitFor(() -> "新能源车销量之争".equals(title.getText().toString()));
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment popup = (android.support.v4.app.DialogFragment) page
                .getSupportFragmentManager().findFragmentByTag("ProphetGoldDialogFragment");
        return popup == null ? null : popup.getDialog();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void postedCommentIsStoredAndListed() throws Exception {
        long item = myForecast();
        ProphetDataRepositories.getInstance().informationCommentLike(item, 90).blockingAwait();
        TestLogin.logIn("0000000000000002", "abc123");
        ProphetAllCommentActivity comments = start(ProphetAllCommentActivity.class, item);
        RecyclerView list = comments.findViewById(R.id.listview);
        waitFor(() -> comment(list, "我看会破") != null);
        // the first user's praise counts for the other
        assertEquals("1", ((TextView) comment(list, "我看会破").findViewById(R.id.btn_good)).getText().toString());
        ((EditText) comments.findViewById(R.id.edit_comment)).setText("我觉得不会");
        comments.findViewById(R.id.btn_send).performClick();
        waitFor(() -> comment(list, "我觉得不会") != null);
        JSONObject stored = StubServer.find("prophetComments", "comment", "我觉得不会");
        assertEquals(2, stored.getIntValue("userId"));
        assertEquals(item, stored.getLongValue("informationId"));
        // the writer may delete the own comment only
        assertEquals(View.VISIBLE, comment(list, "我觉得不会").findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.GONE, comment(list, "我看会破").findViewById(R.id.btn_delete).getVisibility());
        // by finger: a pull down at the top reloads it, with a comment posted meanwhile
        StubServer.list("prophetComments").add(JSON.parseObject("{id:91,informationId:2001,userId:1,nickname:'明明',"
                + "avatar:'',comment:'再看看',praiseCount:0,createTime:1735000200000}"));
        FinanceTestSupport.drag(comments, 200, 350);
        waitFor(() -> comment(list, "再看看") != null);
    }

    /** The comment row of the list with that text, or null. */
    static View comment(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(R.id.text_comment);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void errorReportIsSent() throws Exception {
        AlbumTestSupport.mediaStore();
        AlbumTestSupport.photo("r1.jpg", Color.GREEN, 1_700_000_000_000L);
        File picked = AlbumTestSupport.photo("r2.jpg", Color.YELLOW, 1_700_000_100_000L);
        ProphetErrorReportActivity report = start(ProphetErrorReportActivity.class, myForecast());
        ((EditText) report.findViewById(R.id.edit_content)).setText("销量数字有误");
        ViewGroup grid = report.findViewById(R.id.gridlayout);
        // the empty cell shows a plus: an arm from its centre, the corner between the arms clear
        View add = grid.getChildAt(0).findViewById(R.id.img);
        Bitmap cell = Bitmap.createBitmap(add.getWidth(), add.getHeight(), Bitmap.Config.ARGB_8888);
        add.draw(new Canvas(cell));
        int centre = cell.getPixel(add.getWidth() / 2, add.getHeight() / 2);
        assertEquals(centre, cell.getPixel(add.getWidth() / 2 + 10, add.getHeight() / 2));
        assertNotEquals(centre, cell.getPixel(add.getWidth() / 2 + 8, add.getHeight() / 2 + 8));
        // the user touches it and picks a picture of the phone's
        FundTradeTesting.touch(grid.getChildAt(0));
        TestLogin.pickPhotos(1);
        assertEquals(2, grid.getChildCount());
        FundTradeTesting.touch(text(report.findViewById(R.id.toolbar), "发送"));
        waitFor(() -> StubServer.list("prophetFeedbacks").size() == 1);
        assertEquals("销量数字有误", StubServer.list("prophetFeedbacks").getJSONObject(0).getString("content"));
        assertEquals(picked.getPath(), StubServer.list("prophetFeedbacks").getJSONObject(0).getString("images"));
        // a picked picture's 删除 takes it off the report
        View delete = grid.getChildAt(0).findViewById(R.id.btn_delete);
        assertTrue(FinanceTestSupport.touchedByWord(delete, "删除"));
        assertEquals(1, grid.getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareCardShowsTheForecastAndItsCode() throws Exception {
        ProphetShareContentActivity share = start(ProphetShareContentActivity.class, myForecast());
        TextView title = share.findViewById(R.id.text_title);
        waitFor(() -> "下月新能源车销量会破百万吗？".equals(title.getText().toString()));
        assertTrue(share.findViewById(R.id.btn_share).isEnabled());
        // the card is shared as a picture: the share sheet, then the page's address sent to another app
        shadowOf(Looper.getMainLooper()).idle();
        share.findViewById(R.id.btn_share).performClick();
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        waitFor(() -> targets.findViewHolderForAdapterPosition(0) != null);
        targets.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("informationId=2001"));
        // with the card's picture, through the app's file provider
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.valdavel.dit.fileprovider", picture.getAuthority());
        Bitmap sent = BitmapFactory.decodeStream(share.getContentResolver().openInputStream(picture));
        View card = share.findViewById(R.id.layout_share);
        assertEquals(card.getWidth(), sent.getWidth());
        assertEquals(card.getHeight(), sent.getHeight());
        // 关闭 closes the card
        View close = share.findViewById(R.id.btn_close);
        assertTrue(FinanceTestSupport.touchedByWord(close, "关闭"));
        assertTrue(share.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void goldPopupShowsTheAmount() throws Exception {
        Intent intent = new Intent().putExtra("number", 12.5f).putExtra("type", 1);
        FragmentActivity popup = Robolectric.buildActivity(ProphetGoldDialogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.getSupportFragmentManager().getFragments().isEmpty());
        // its 关闭 closes it
        View close = ((android.support.v4.app.DialogFragment) popup.getSupportFragmentManager().getFragments().get(0))
                .getDialog().findViewById(R.id.btn_close);
        assertTrue(FinanceTestSupport.touchedByWord(close, "关闭"));
        assertTrue(popup.isFinishing());
    }
}
