package com.valdavel.dit.activities;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.touch;
import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.openClickGuard;
import static com.valdavel.dit.TestLogin.pickPhotos;
import static com.valdavel.dit.TestLogin.waitForServer;
import static com.valdavel.dit.finance.FinanceTestSupport.wholeOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdavel.dit.R;
import com.valdavel.dit.fragments.ClubFragment;
import com.valdavel.dit.fragments.MomentFragment;
import com.valdavel.dit.prefs.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The club's pages: publishing a moment, commenting and replying, reporting, the topics, the club menu's claims and notices. */
@RunWith(RobolectricTestRunner.class)
public class MomentPagesTest {
    @Before
    public void logInAsMember() throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The device's pictures (the media store) as the gallery reads them: these picture files. */
    public static class Pictures extends android.content.ContentProvider {
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            for (String path : paths) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** The view as drawn, read at its quarters (three rows of three): '#' its middle's colour, '.' its corner's. */
    private static String shape(android.view.View view) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int width = drawn.getWidth() - left - view.getPaddingRight();
        int height = drawn.getHeight() - top - view.getPaddingBottom();
        int mark = drawn.getPixel(left + width / 2, top + height / 2);
        int ground = drawn.getPixel(left + width / 8, top + height / 8);
        StringBuilder read = new StringBuilder();
        for (int y = 1; y <= 3; y++) {
            for (int x = 1; x <= 3; x++) {
                int colour = drawn.getPixel(left + width * x / 4, top + height * y / 4);
                read.append(colour == ground ? '.' : colour == mark ? '#' : '?');
            }
            read.append(y < 3 ? " " : "");
        }
        return read.toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMomentWithTwoPicturesPublishedFromTheClubShowsOnTopOfTheFeed() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        Pictures.paths = new String[3];
        for (int i = 0; i < Pictures.paths.length; i++) {
            java.io.File picture = java.io.File.createTempFile("moment", ".png");
            java.nio.file.Files.write(picture.toPath(), png.toByteArray());
            Pictures.paths[i] = picture.getPath();
        }
        Robolectric.buildContentProvider(Pictures.class).create("media");
        AdviceActivity host = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        ClubFragment club = new ClubFragment();
        host.getFragmentManager().beginTransaction().add(R.id.fl_content, club).commitNow();
        waitForServer();
        club.getView().findViewById(R.id.ll_add).performClick();
        PushCommentIMGActivity push = open(PushCommentIMGActivity.class, shadowOf(host).getNextStartedActivity());

        touch(push.findViewById(R.id.tv_push));
        assertTrue(!push.isFinishing());
        assertEquals("请输入内容或选择图片", ShadowToast.getTextOfLatestToast());
        android.widget.GridView photos = (android.widget.GridView) push.findViewById(R.id.gv_photos);
        waitForServer();
        // The add cell shows a plus.
        android.view.View add = photos.getChildAt(0);
        assertEquals(".#. ### .#.", shape(add));
        touch(add);
        waitForServer();
        pickPhotos(0, 1, 2);
        waitForServer();
        // A photo's remove mark shows a minus and, touched, removes its photo.
        android.view.View remove = photos.getChildAt(2).findViewById(R.id.iv_delete);
        assertEquals("... ### ...", shape(remove));
        assertTrue(remove.getWidth() >= 48 && remove.getHeight() >= 48);
        touch(remove);
        assertEquals(2 + 1, photos.getChildCount());
        for (int cell = 0; cell < 2 + 1; cell++) {
            android.widget.ImageView shown = (android.widget.ImageView) photos.getChildAt(cell).findViewById(R.id.iv_img);
            assertEquals(80, shown.getHeight());
            assertTrue(wholeOnScreen(shown) && shown.getDrawable() != null);
        }
        ((EditText) push.findViewById(R.id.et_content)).setText("今晚的月亮很圆");
        touch(push.findViewById(R.id.tv_push));
        assertTrue(push.isFinishing());
        for (int i = 0; i < 5 && StubServer.find("moments", "content", "今晚的月亮很圆") == null; i++) {
            waitForServer();
        }
        waitForServer();

        JSONObject kept = StubServer.find("moments", "content", "今晚的月亮很圆");
        assertEquals(1, kept.getIntValue("userId"));
        assertEquals(2, kept.getJSONArray("images").size());
        RecyclerView feed = (RecyclerView) club.getView().findViewById(R.id.xRecyclerView);
        RecyclerView.ViewHolder top = feed.findViewHolderForAdapterPosition(2);
        assertEquals("今晚的月亮很圆", ((TextView) top.itemView.findViewById(R.id.tv_feeling)).getText().toString());
        assertEquals("明明", ((TextView) top.itemView.findViewById(R.id.tv_nickname)).getText().toString());
        // Sent: no row of the table discover is left, so the feed's notice stays off.
        assertEquals(0, com.valdavel.dit.db.DiscoverDao.findAll("1").size());
    }

    @Test
    public void aMomentWhosePictureFailsToUploadStaysAsNotSent() throws Exception {
        java.io.File picture = java.io.File.createTempFile("moment", ".png");
        Pictures.paths = new String[] {picture.getPath()};
        Robolectric.buildContentProvider(Pictures.class).create("media");
        AdviceActivity host = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        MomentFragment moments = new MomentFragment();
        host.getFragmentManager().beginTransaction().add(R.id.fl_content, moments).commitNow();
        waitForServer();
        PushCommentIMGActivity push = Robolectric.buildActivity(PushCommentIMGActivity.class).setup().get();
        ((android.widget.GridView) push.findViewById(R.id.gv_photos)).performItemClick(null, 0, 0);
        pickPhotos(0);
        ((EditText) push.findViewById(R.id.et_content)).setText("发不出去的照片");
        // The picture is gone before it is sent.
        assertTrue(picture.delete());
        push.findViewById(R.id.tv_push).performClick();
        waitForServer();
        waitForServer();

        assertEquals(null, StubServer.find("moments", "content", "发不出去的照片"));
        java.util.List<com.valdavel.dit.beans.Discover> kept = com.valdavel.dit.db.DiscoverDao.findAll("1");
        assertEquals(1, kept.size());
        assertEquals(picture.getPath(), kept.get(0).getFailedImgPath());
        RecyclerView feed = (RecyclerView) moments.getView().findViewById(R.id.xRecyclerView);
        RecyclerView.ViewHolder top = feed.findViewHolderForAdapterPosition(2);
        assertEquals("发送失败", ((TextView) top.itemView.findViewById(R.id.tv_position)).getText().toString());
        assertEquals(android.view.View.VISIBLE, moments.getView().findViewById(R.id.tv_show).getVisibility());
    }

    @Test
    public void aCommentAndAReplyReachTheMomentsComments() throws Exception {
        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class,
                new Intent().putExtra("id", "501")).setup().get();
        waitForServer();
        detail.findViewById(R.id.tv_send).performClick();
        CommentActivity comment = open(CommentActivity.class, shadowOf(detail).getNextStartedActivity());
        ((EditText) comment.findViewById(R.id.et_comment)).setText("我也想去");
        comment.findViewById(R.id.tv_commit).performClick();
        waitForServer();
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitForServer();
        ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
        assertEquals(3, comments.getAdapter().getCount());

        // A long press on the other member's comment, then "回复".
        android.view.View row = comments.getAdapter().getView(1, null, comments);
        shadowOf(row).getOnLongClickListener().onLongClick(row);
        detail.onContextItemSelected(new RoboMenuItem().setTitle("回复"));
        MomentReplyActivity reply = open(MomentReplyActivity.class, shadowOf(detail).getNextStartedActivity());
        EditText text = (EditText) reply.findViewById(R.id.et_comment);
        assertEquals("回复 体验卡:", text.getHint().toString());
        text.setText("好的");
        reply.findViewById(R.id.tv_commit).performClick();
        waitForServer();
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitForServer();
        TextView last = (TextView) comments.getAdapter().getView(3, null, comments).findViewById(R.id.tv_reply);
        assertEquals("回复 体验卡:好的", last.getText().toString());
    }

    @Test
    public void aReportedMomentIsShownToTheManagerWhoDeletesItForAReason() throws Exception {
        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class,
                new Intent().putExtra("id", "501")).setup().get();
        waitForServer();
        detail.findViewById(R.id.ll_more).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ReportActivity report = open(ReportActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);
        assertEquals("周末的高尔夫练习场，阳光正好", ((TextView) report.findViewById(R.id.tv_content)).getText().toString());
        ((RadioGroup) report.findViewById(R.id.rg_type)).getChildAt(3).performClick();
        report.findViewById(R.id.tv_commit).performClick();
        waitForServer();
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());

        // As a manager, from the reports (comefrom 2): the report is listed; "删除" asks the reason.
        StubServer.find("users", "id", 1).put("essayManager", true);
        PreferenceUtils.saveBoolean("essayManager", true);
        openClickGuard();
        MomentDetailActivity managing = Robolectric.buildActivity(MomentDetailActivity.class,
                new Intent().putExtra("id", "501").putExtra("comefrom", 2)).setup().get();
        waitForServer();
        ListView reports = (ListView) managing.findViewById(R.id.lv_comment);
        assertEquals(1, reports.getAdapter().getCount());
        assertEquals("人身攻击; ", ((TextView) reports.getAdapter().getView(0, null, reports)
                .findViewById(R.id.tv_type)).getText().toString());
        managing.findViewById(R.id.ll_more).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        ReportActivity reason = open(ReportActivity.class, shadowOf(managing).getNextStartedActivity());
        ((RadioGroup) reason.findViewById(R.id.rg_type)).getChildAt(0).performClick();
        reason.findViewById(R.id.tv_commit).performClick();
        waitForServer();
        assertTrue(reason.isFinishing());
        assertEquals(-1, StubServer.find("moments", "id", 501).getIntValue("status"));
    }

    @Test
    public void theHotTopicsAndAMembersPageListTheirMoments() throws Exception {
        AdviceActivity host = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        MomentFragment moments = new MomentFragment();
        host.getFragmentManager().beginTransaction().add(R.id.fl_content, moments).commitNow();
        waitForServer();
        RecyclerView feed = (RecyclerView) moments.getView().findViewById(R.id.xRecyclerView);
        android.view.View header = feed.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("#运动#", ((TextView) header.findViewById(R.id.tv1)).getText().toString());

        header.findViewById(R.id.hotTopic).performClick();
        TopicActivity topics = open(TopicActivity.class, shadowOf(host).getNextStartedActivity());
        waitForServer();
        ListView list = (ListView) topics.findViewById(R.id.lv_list);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        TopicDetailActivity topic = open(TopicDetailActivity.class, shadowOf(topics).getNextStartedActivity());
        waitForServer();
        assertEquals("#运动#", ((TextView) topic.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView topicMoments = (RecyclerView) topic.findViewById(R.id.rv_moments);
        assertEquals(1, topicMoments.getAdapter().getItemCount());

        // The moment's author opens the member's page.
        topicMoments.findViewHolderForAdapterPosition(0).itemView.performClick();
        MomentDetailActivity detail = open(MomentDetailActivity.class, shadowOf(topic).getNextStartedActivity());
        waitForServer();
        detail.findViewById(R.id.iv_icon).performClick();
        DiscoverUserActivity member = open(DiscoverUserActivity.class, shadowOf(detail).getNextStartedActivity());
        waitForServer();
        assertEquals("体验卡", ((TextView) member.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView memberMoments = (RecyclerView) member.findViewById(R.id.rv_moments);
        assertEquals(1, memberMoments.getAdapter().getItemCount());
    }

    /** The club hosted in a page, with its message menu open. */
    private static android.view.View clubMenu(AdviceActivity host) throws Exception {
        ClubFragment club = new ClubFragment();
        host.getFragmentManager().beginTransaction().add(R.id.fl_content, club).commitNow();
        waitForServer();
        club.getView().findViewById(R.id.rely_msg).performClick();
        java.lang.reflect.Field menu = ClubFragment.class.getDeclaredField("popupWindow");
        menu.setAccessible(true);
        return ((android.widget.PopupWindow) menu.get(club)).getContentView();
    }

    @Test
    public void theManagersClaimsListTheReportedMomentsUntilIgnored() throws Exception {
        JSONObject report = new JSONObject();
        report.put("essayId", 502);
        report.put("reportUserId", 2);
        report.put("reportUserNickname", "体验卡");
        report.put("reportTypeFlag", 0);
        report.put("reportType", "垃圾广告");
        report.put("reportNote", "");
        StubServer.list("momentReports").add(report);
        StubServer.find("users", "id", 1).put("essayManager", true);
        PreferenceUtils.saveBoolean("essayManager", true);
        AdviceActivity host = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        clubMenu(host).findViewById(R.id.rl_sh).performClick();
        ClaimsActivity claims = open(ClaimsActivity.class, shadowOf(host).getNextStartedActivity());
        waitForServer();
        ListView list = (ListView) claims.findViewById(R.id.lv_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("体验卡 举报 明明：垃圾广告\n新开的茶馆推荐给大家", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(claims).getNextStartedActivity();
        assertEquals(2, opened.getIntExtra("comefrom", 0));
        MomentDetailActivity detail = open(MomentDetailActivity.class, opened);
        waitForServer();
        detail.findViewById(R.id.ll_more).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        waitForServer();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aMomentOfPicturesAloneOpens() throws Exception {
        StubServer.find("moments", "id", 501).remove("content");
        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class,
                new Intent().putExtra("id", "501")).setup().get();
        waitForServer();
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.iv_defalult).getVisibility());
    }

    @Test
    public void theNoticesPageShowsTheGroupNoticeAndClearsItsCount() throws Exception {
        com.valdavel.dit.beans.DiscoverNotice notice = new com.valdavel.dit.beans.DiscoverNotice();
        notice.setNickName("群通知");
        notice.setContent("周六聚餐改到晚上七点");
        notice.setCreated(System.currentTimeMillis());
        com.valdavel.dit.db.DiscoverNoticeDao.insert(notice);
        PreferenceUtils.putInt("tz_count", 1);
        AdviceActivity host = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        android.view.View menu = clubMenu(host);
        assertEquals("通知 (1)", ((TextView) menu.findViewById(R.id.tv_tz)).getText().toString());
        menu.findViewById(R.id.rl_tz).performClick();
        DiscoverNoticeActivity notices = open(DiscoverNoticeActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("周六聚餐改到晚上七点", ((TextView) notices.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(0, PreferenceUtils.getInt("tz_count"));

        notices.findViewById(R.id.tv_delete).performClick();
        assertEquals(null, com.valdavel.dit.db.DiscoverNoticeDao.query());
        assertEquals(android.view.View.VISIBLE, notices.findViewById(R.id.tv_empty_view).getVisibility());
    }
}
