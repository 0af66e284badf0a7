package com.valdavel.dit.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.bean.MsgBean;
import com.valdavel.basiclibrary.bean.msgbean.MsgTextBean;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.event.ChatDataEvent;
import com.valdavel.rong.TypeMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What arrives: the IM receiver that the Application starts takes the butler's text (its
 * extra names the butler, the avatar and the message type), hands it to the chat screens and
 * keeps the butler's avatar; a text without an extra is reported as bad data.
 */
@RunWith(RobolectricTestRunner.class)
public class RCReceiveManagerTest {
    @Test
    public void theButlersTextReachesTheChatScreens() {
        final List<MsgBean> shown = new ArrayList<>();
        final List<ChatDataEvent> bad = new ArrayList<>();
        EventBus.observe(MsgBean.class).subscribe(shown::add);
        EventBus.observe(ChatDataEvent.class).subscribe(bad::add);

        arrives(new TypeMessage(TypeMessage.TYPE.text, "您好，我是您的管家",
                "{\"type\":0,\"staffType\":1,\"nickname\":\"管家小王\",\"avatar\":\"/img/butler.png\"}"));

        MsgTextBean text = (MsgTextBean) shown.get(shown.size() - 1);
        assertEquals("您好，我是您的管家", text.getContent());
        assertEquals("管家小王", text.getUserName());
        assertEquals(1, text.getMantype());
        assertEquals("/img/butler.png", ConfigCenter.getInstance().get("sys_avatar").getValue());
        assertTrue(bad.isEmpty());

        int before = shown.size();
        arrives(new TypeMessage(TypeMessage.TYPE.text, "没有附加信息", ""));
        assertEquals(before, shown.size());
        assertEquals("接收数据异常", bad.get(0).msg);
    }

    /** The butler's message arriving at this user's private chat. */
    private static void arrives(TypeMessage message) {
        RongIMClient.getInstance().receive(
                Message.obtain("H001", Conversation.ConversationType.PRIVATE, message.getMessageContent()));
    }
}
