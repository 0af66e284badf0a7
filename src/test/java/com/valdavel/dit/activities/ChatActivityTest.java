package com.valdavel.dit.activities;

import static com.valdavel.dit.TestLogin.openClickGuard;
import static com.valdavel.dit.TestLogin.waitForServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.valdavel.blsupport.db.chat.ChatDbHelper;
import com.valdavel.dit.R;
import com.valdavel.dit.beans.MsgBean;
import com.valdavel.dit.beans.MsgTextBean;
import com.valdavel.dit.beans.NoticeBean;
import com.valdavel.dit.db.DbHelper;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.ui.Direction;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The butler chat, opened as the goods page opens it (its user text to send): the stored talk
 * shows, the butler's next message shows as it arrives, and the goods page's text and a typed one
 * go to the butler that the session message named, show and are stored; a message the butler takes
 * back shows as the notice, also when the chat opens again. By finger, drags down scroll the talk
 * up, and a pull down at its top brings the older stored pages above it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Test
    public void theButlerChatShowsTheTalkAndSendsToTheButler() throws Exception {
        openClickGuard();
        PreferenceUtils.setUserId("8101");
        arrives("", "{\"type\":2,\"staffType\":1,\"targetId\":\"S2001\",\"nickname\":\"管家小李\"}");
        arrives("您好，我是管家小李", "{\"type\":0,\"staffType\":1,\"nickname\":\"管家小李\"}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("from_moni_send", true).putExtra("msg", "我想了解这件商品");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitForServer();
        arrives("请问有什么可以帮您", "{\"type\":0,\"staffType\":1,\"nickname\":\"管家小李\"}");
        waitForServer();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("帮我订一张机票");
        ((Button) chat.findViewById(R.id.btn_chat_send)).performClick();
        waitForServer();

        assertEquals(List.of("L您好，我是管家小李", "R我想了解这件商品", "L请问有什么可以帮您", "R帮我订一张机票"),
                texts(chat.msgAdapter.messages));
        List<Message> sent = RongIMClient.getInstance().getSentMessages();
        Message last = sent.get(sent.size() - 1);
        assertEquals("S2001", last.getTargetId());
        assertEquals(Conversation.ConversationType.PRIVATE, last.getConversationType());
        assertEquals("帮我订一张机票", ((TextMessage) last.getContent()).getContent());
        assertEquals("我想了解这件商品", ((TextMessage) sent.get(sent.size() - 2).getContent()).getContent());
        List<MsgBean> stored = DbHelper.queryMessages(DbHelper.BUTLER, 0, "0").toBlocking().single();
        assertTrue(texts(stored).contains("R帮我订一张机票"));
        assertTrue(texts(stored).contains("L请问有什么可以帮您"));
    }

    @Test
    public void aMessageTheButlerTakesBackShowsAsTheNotice() throws Exception {
        PreferenceUtils.setUserId("8102");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        waitForServer();
        arrives("这条发错了", "{\"type\":0,\"staffType\":1,\"nickname\":\"管家小李\"}", 1700000000000L);
        arrives("", "{\"type\":77,\"staffType\":1,\"sentTime\":1700000000000}", 1700000001000L);
        waitForServer();

        assertEquals(List.of("N" + ChatDbHelper.NOTICE), texts(chat.msgAdapter.messages));
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class).setup().get();
        waitForServer();
        assertEquals(List.of("N" + ChatDbHelper.NOTICE), texts(again.msgAdapter.messages));
    }

    @Test
    public void beforeAnySessionMessageTheChatSendsToTheButlerThatTheLoginNamed() throws Exception {
        openClickGuard();
        PreferenceUtils.setUserId("8103");
        PreferenceUtils.put("to_Chat_id", "[{\"type\":3,\"userId\":\"S7300\"},{\"type\":1,\"userId\":\"S7301\"}]");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        waitForServer();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("请帮我查一下积分");
        ((Button) chat.findViewById(R.id.btn_chat_send)).performClick();
        waitForServer();

        List<Message> sent = RongIMClient.getInstance().getSentMessages();
        assertEquals("S7301", sent.get(sent.size() - 1).getTargetId());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aPullDownAtTheTopBringsTheOlderPagesAboveAndADragInTheMiddleScrolls() throws Exception {
        PreferenceUtils.setUserId("8104");
        for (int i = 1; i <= 25; i++) {
            arrives("第" + i + "条", "{\"type\":0,\"staffType\":1,\"nickname\":\"管家小李\"}", 1700000000000L + i);
        }
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        waitForServer();
        // drags down from the newest scroll the list up and bring nothing, until one at its top pulls
        assertTrue(dragsTillOlder(chat, chat.msgAdapter) > 1);
        // the pull brought the older page above the shown ones, oldest first, and one more the next
        assertEquals("第6条", ((MsgTextBean) chat.msgAdapter.messages.get(0)).getContent());
        assertEquals(20, chat.msgAdapter.messages.size());
        assertEquals(1, dragsTillOlder(chat, chat.msgAdapter));
        assertEquals("第1条", ((MsgTextBean) chat.msgAdapter.messages.get(0)).getContent());
        assertEquals(25, chat.msgAdapter.messages.size());
    }

    /** Drags down in the middle of the chat, a drag at a time, until it shows more messages (12 drags at most): the drags made. */
    static int dragsTillOlder(android.app.Activity chat, com.valdavel.dit.adapters.ChatMsgAdapter shown) {
        int before = shown.messages.size();
        return FinanceTestSupport.dragTill(chat, 200, 350, 300, () -> shown.messages.size() != before);
    }

    private static void arrives(String text, String extra) {
        arrives(text, extra, 0);
    }

    /** A message of the butler arriving at this user's private chat. */
    private static void arrives(String text, String extra, long sentTime) {
        TextMessage content = TextMessage.obtain(text);
        content.setExtra(extra);
        Message message = Message.obtain("S2001", Conversation.ConversationType.PRIVATE, content);
        message.setSentTime(sentTime);
        RongIMClient.getInstance().receive(message);
    }

    /** Each message's side (L the butler, R the user, N a notice) and text. */
    private static List<String> texts(List<MsgBean> messages) {
        List<String> texts = new ArrayList<>();
        for (MsgBean bean : messages) {
            texts.add(bean instanceof NoticeBean ? "N" + ((NoticeBean) bean).getNotice()
                    : (bean.getDirection() == Direction.LEFT ? "L" : "R") + ((MsgTextBean) bean).getContent());
        }
        return texts;
    }
}
