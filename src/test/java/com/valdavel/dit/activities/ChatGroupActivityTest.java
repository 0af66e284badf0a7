package com.valdavel.dit.activities;

import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.waitForServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.ChatMsgAdapter;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.beans.MsgBean;
import com.valdavel.dit.beans.MsgTextBean;
import com.valdavel.dit.db.DbHelper;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** J5: the group chat as the group list opens it: a text typed and sent goes out through the IM, shows and is stored. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupActivityTest {
    /** Logs the first user in and opens the screen on the group 102 (extra "info") that the user is in. */
    static <T extends Activity> T openWithGroup(Class<T> screen) throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        GroupInfo group = new GroupInfo();
        group.setId(102L);
        group.setName("旅行达人群");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("info", group);
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        waitForServer();
        return opened;
    }

    @Test
    public void aTextTypedInTheGroupChatIsSentShownAndStored() throws Exception {
        ChatGroupActivity chat = openWithGroup(ChatGroupActivity.class);

        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("下周出发");
        ((Button) chat.findViewById(R.id.btn_chat_send)).performClick();
        waitForServer();

        List<Message> sent = RongIMClient.getInstance().getSentMessages();
        TextMessage text = (TextMessage) sent.get(sent.size() - 1).getContent();
        assertEquals("下周出发", text.getContent());
        assertEquals(102, JSON.parseObject(text.getExtra()).getIntValue("staffType"));
        ChatMsgAdapter shown = chat.msgAdapter;
        MsgBean last = shown.messages.get(shown.messages.size() - 1);
        assertEquals("下周出发", ((MsgTextBean) last).getContent());
        List<MsgBean> stored = DbHelper.queryMessages(102, 0, "0").toBlocking().single();
        assertTrue(stored.stream().anyMatch(m -> m instanceof MsgTextBean && "下周出发".equals(((MsgTextBean) m).getContent())));
    }
}
