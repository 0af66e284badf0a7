package com.valdavel.dit.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.dit.beans.BeanFactory;
import com.valdavel.dit.beans.GroupType;
import com.valdavel.dit.beans.MsgBean;
import com.valdavel.dit.beans.MsgTextBean;
import com.valdavel.dit.db.DbHelper;
import com.valdavel.dit.events.RCSendEvent;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.rxbus.RxBus;
import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.Status;
import com.valdavel.dit.utils.SessionUtils;
import com.valdavel.rong.RongConnector;

import java.util.List;
import java.util.UUID;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A group chat's message, posted as the chat screen posts it (RCSendEvent on the chat's bus),
 * reaches the IM sender that the Application started, goes out through the IM and is stored, where
 * the chat screen's store reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class RCSendManagerTest {
    @Test
    public void aGroupTextIsSentThroughTheImAndStoredForTheChat() {
        PreferenceUtils.setUserId("1");
        PreferenceUtils.put("to_Chat_id", "[{\"userId\":\"9001\",\"type\":1}]");
        SessionUtils.onLogin();
        RongConnector.connect(RuntimeEnvironment.getApplication(), "<RONG_PROD_APP_KEY>");
        int groupId = 101;
        GroupType header = new GroupType();
        header.setStaffType(groupId);
        header.setNickname("明明");
        MsgBean bean = BeanFactory.createMsgTextBean(Direction.RIGHT, "大家好", UUID.randomUUID().toString(), 0);
        String extra = JSON.toJSONString(header);
        bean.setExtra(extra);
        bean.setMantype(groupId);
        bean.setUserName("明明");
        bean.setMsgStatus(Status.SEND);

        RxBus.post(new RCSendEvent(bean, extra), RCSendEvent.class);

        List<Message> sent = RongIMClient.getInstance().getSentMessages();
        TextMessage text = (TextMessage) sent.get(sent.size() - 1).getContent();
        assertEquals("大家好", text.getContent());
        JSONObject sentExtra = JSON.parseObject(text.getExtra());
        assertEquals(groupId, sentExtra.getIntValue("staffType"));
        assertEquals(0, sentExtra.getIntValue("route"));
        assertEquals("1", sentExtra.getString("userId"));

        List<MsgBean> stored = DbHelper.queryMessages(groupId, 0, "0").toBlocking().single();
        assertEquals(1, stored.size());
        MsgBean back = stored.get(0);
        assertTrue(back instanceof MsgTextBean);
        assertEquals("大家好", ((MsgTextBean) back).getContent());
        assertEquals(bean.getId(), back.getId());
        assertEquals(Status.UNREAD, back.getMsgStatus());
        assertEquals(Direction.RIGHT, back.getDirection());
    }
}
