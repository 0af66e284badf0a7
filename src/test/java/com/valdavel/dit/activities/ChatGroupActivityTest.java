package com.valdavel.dit.activities;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.awaitDrawn;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.touch;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.withText;
import static com.valdavel.dit.TestLogin.pickPhotos;
import static com.valdavel.dit.TestLogin.waitForServer;
import static com.valdavel.dit.finance.FinanceTestSupport.wholeOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tb.emoji.EmojiUtil;
import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.adapters.ChatMsgAdapter;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.beans.MsgBean;
import com.valdavel.dit.beans.MsgImageBean;
import com.valdavel.dit.beans.MsgTextBean;
import com.valdavel.dit.db.DbHelper;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.ui.Status;
import com.valdavel.rong.RongHelper;
import com.valdavel.rong.TypeMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The group chat as the group list opens it after a fresh login: a text typed and sent goes out
 * through the IM to the user's butler, shows and is stored, and shows as sent, and a user without a
 * butler who logs in next sends nothing to that butler; a member's picture shows as it arrives;
 * the input's picture and GIF buttons send a picture of the gallery and a GIF of the set; by finger,
 * drags down scroll the talk up, and a pull down at its top brings the older stored pages above it;
 * opened by finger from the club's group list, a text sent shows once and no loading square is left.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupActivityTest {
    /**
     * Logs the first user in on the login screen, the app's process fresh (no IM target yet), and
     * opens the screen on the group 102 (extra "info") that the user is in.
     */
    static <T extends Activity> T openWithGroup(Class<T> screen) throws Exception {
        StubServer.start();
        StubServer.reset();
        RongHelper.setTargetId(null);
        return logInAndOpen(screen, "13800000001", "123456");
    }

    /** Logs the user in on the login screen and opens the screen on the group 102. */
    private static <T extends Activity> T logInAndOpen(Class<T> screen, String phone, String password) throws Exception {
        logIn(phone, password);
        GroupInfo group = new GroupInfo();
        group.setId(102L);
        group.setName("旅行达人群");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("info", group);
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        waitForServer();
        return opened;
    }

    /** Logs the user in on the login screen; the screen it opens next. */
    private static Intent logIn(String phone, String password) throws Exception {
        TestLogin.openClickGuard();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("comefrom", true)).setup().get();
        ((EditText) login.findViewById(R.id.cardcode).findViewById(R.id.et_content)).setText(phone);
        ((EditText) login.findViewById(R.id.psw).findViewById(R.id.et_content)).setText(password);
        // Past the login's click guard (its clock starts over with each test).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        login.getSecurityCode(login.findViewById(R.id.login));
        return TestLogin.waitForNextActivity(login);
    }

    @Test
    public void aTextTypedInTheGroupChatIsSentShownAndStored() throws Exception {
        // An earlier user (4) of the phone had a session message name its butler, then was logged out.
        PreferenceUtils.setUserId("4");
        RongIMClient.getInstance().receive(Message.obtain("H001", Conversation.ConversationType.PRIVATE, new TypeMessage(
                TypeMessage.TYPE.text, "", "{\"type\":2,\"staffType\":1,\"targetId\":\"9011\"}").getMessageContent()));
        ChatGroupActivity chat = openWithGroup(ChatGroupActivity.class);

        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("下周出发");
        ((Button) chat.findViewById(R.id.btn_chat_send)).performClick();
        waitForServer();

        List<Message> sent = RongIMClient.getInstance().getSentMessages();
        TextMessage text = (TextMessage) sent.get(sent.size() - 1).getContent();
        assertEquals("下周出发", text.getContent());
        assertEquals(102, JSON.parseObject(text.getExtra()).getIntValue("staffType"));
        assertEquals(StubServer.find("users", "id", 1).getJSONArray("toUserIds").getJSONObject(0).getString("userId"),
                sent.get(sent.size() - 1).getTargetId());
        ChatMsgAdapter shown = chat.msgAdapter;
        MsgBean last = shown.messages.get(shown.messages.size() - 1);
        assertEquals("下周出发", ((MsgTextBean) last).getContent());
        assertTrue(rowsOnScreen(chat).toString(), rowsOnScreen(chat).contains("下周出发|"));
        List<MsgBean> stored = DbHelper.queryMessages(102, 0, "0").toBlocking().single();
        assertTrue(stored.stream().anyMatch(m -> m instanceof MsgTextBean && "下周出发".equals(((MsgTextBean) m).getContent())));

        // User 2, whose login names no butler, logs in next: her group text goes to no butler of user 1.
        String butler = sent.get(sent.size() - 1).getTargetId();
        int before = sent.size();
        chat = logInAndOpen(ChatGroupActivity.class, "13800000002", "abc123");
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("我也去");
        ((Button) chat.findViewById(R.id.btn_chat_send)).performClick();
        waitForServer();
        sent = RongIMClient.getInstance().getSentMessages();
        assertTrue(sent.subList(before, sent.size()).stream().noneMatch(m -> butler.equals(m.getTargetId())));
    }

    @Test
    public void theOpenGroupChatHearsItsSendsAndAMembersPictureAndSendsPicturesAndGifs() throws Exception {
        java.io.File picture = java.io.File.createTempFile("seaside", ".png");
        java.nio.file.Files.write(picture.toPath(), new byte[] {4, 5, 6});
        MomentPagesTest.Pictures.paths = new String[] {picture.getPath()};
        Robolectric.buildContentProvider(MomentPagesTest.Pictures.class).create("media");
        ChatGroupActivity chat = openWithGroup(ChatGroupActivity.class);
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("周六在西湖集合");
        ((Button) chat.findViewById(R.id.btn_chat_send)).performClick();
        waitForServer();
        MsgBean sentText = chat.msgAdapter.messages.get(chat.msgAdapter.messages.size() - 1);
        assertEquals("周六在西湖集合", ((MsgTextBean) sentText).getContent());
        assertNotEquals(Status.SEND, sentText.getMsgStatus());

        ImageMessage lake = ImageMessage.obtain(Uri.parse("https://img.example/chat/lake.jpg"));
        lake.setExtra("{\"staffType\":102,\"nickname\":\"阿杰\"}");
        RongIMClient.getInstance().receive(Message.obtain("102", Conversation.ConversationType.GROUP, lake));
        waitForServer();
        MsgBean arrived = chat.msgAdapter.messages.get(chat.msgAdapter.messages.size() - 1);
        assertEquals("阿杰", arrived.getUserName());
        assertEquals("https://img.example/chat/lake.jpg", ((MsgImageBean) arrived).getOriginUri());

        chat.findViewById(R.id.btn_chat_image).performClick();
        pickPhotos(0);
        waitForServer();
        List<Message> sent = RongIMClient.getInstance().getSentMessages();
        assertTrue(new TypeMessage(sent.get(sent.size() - 1)).isImage());
        assertEquals(picture.getPath(), ((MsgImageBean) chat.msgAdapter.messages.get(chat.msgAdapter.messages.size() - 1)).getOriginUri());
        chat.findViewById(R.id.btn_chat_gif).performClick();
        GridView gifs = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_chat_gif);
        gifs.performItemClick(null, 2, 2);
        waitForServer();
        sent = RongIMClient.getInstance().getSentMessages();
        assertEquals(EmojiUtil.getCodes().get(2), new TypeMessage(sent.get(sent.size() - 1)).getImageUri());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aPullDownAtTheTopBringsTheOlderPagesAbove() throws Exception {
        ChatGroupActivity sender = openWithGroup(ChatGroupActivity.class);
        for (int i = 1; i <= 25; i++) {
            ((EditText) sender.findViewById(R.id.et_chat_input)).setText("第" + i + "条");
            ((Button) sender.findViewById(R.id.btn_chat_send)).performClick();
        }
        waitForServer();
        ChatGroupActivity chat = Robolectric.buildActivity(ChatGroupActivity.class, sender.getIntent()).setup().get();
        waitForServer();
        // the newest page shows; drags scroll it to its top, where a pull brings the page before, and again
        assertTrue(ChatActivityTest.dragsTillOlder(chat, chat.msgAdapter) > 1);
        assertEquals("第6条", ((MsgTextBean) chat.msgAdapter.messages.get(0)).getContent());
        assertEquals(20, chat.msgAdapter.messages.size());
        assertTrue(ChatActivityTest.dragsTillOlder(chat, chat.msgAdapter) > 1);
        assertEquals("第1条", ((MsgTextBean) chat.msgAdapter.messages.get(0)).getContent());
        assertEquals(25, chat.msgAdapter.messages.size());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aTextSentInAGroupOpenedFromTheClubShowsOnceWithNoLoadingSquareLeft() throws Exception {
        StubServer.start();
        StubServer.reset();
        RongHelper.setTargetId(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logIn("13800000001", "123456")).setup().get();
        touch(withText(home, "俱乐部"));
        touch(withText(home, "群组"));
        // the pager slides to the group list, which the server fills
        awaitDrawn(home, () -> withText(home, "旅行达人群") != null && wholeOnScreen(withText(home, "旅行达人群")));
        touch(withText(home, "旅行达人群"));
        ChatGroupActivity chat = Robolectric.buildActivity(ChatGroupActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitForServer();
        EditText input = (EditText) chat.findViewById(R.id.et_chat_input);
        touch(input);
        input.onCreateInputConnection(new EditorInfo()).commitText("周末爬山", 1);
        touch(chat.findViewById(R.id.btn_chat_send));
        waitForServer();
        assertFalse(chat.findViewById(R.id.iv_view).isShown());
        assertEquals(1, rowsOnScreen(chat).stream().filter(row -> row.startsWith("周末爬山|")).count());
    }

    /** The message rows that the chat's list shows: each one's text and send state. */
    private static List<String> rowsOnScreen(ChatGroupActivity chat) {
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.xRecyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = (TextView) list.getChildAt(i).findViewById(R.id.tv_msg_content);
            if (content != null) {
                rows.add(content.getText() + "|" + ((TextView) list.getChildAt(i).findViewById(R.id.tv_msg_status)).getText());
            }
        }
        return rows;
    }
}
