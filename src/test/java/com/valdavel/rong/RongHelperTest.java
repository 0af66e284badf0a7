package com.valdavel.rong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdavel.rong.beans.ImageMsg;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RongHelperTest {
    @Test
    public void aSentTextGoesToTheButlerAndArrivesAsATypeMessage() {
        final List<TypeMessage> received = new ArrayList<>();
        final long[] sentTime = new long[1];
        RongConnector.connect(RuntimeEnvironment.getApplication(), "<RONG_PROD_APP_KEY>");
        RongManager.setOnReceiveMessageListener(new OnReceiveMessageListener() {
            @Override
            public boolean onReceived(TypeMessage message, int left) {
                received.add(message);
                return true;
            }
        });
        RongManager.setTargetId("9001");
        String extra = "{\"type\":0,\"userId\":\"1\"}";
        RongManager.sendMessage(new TypeMessage(TypeMessage.TYPE.text, "你好", extra), new SendCallback() {
            @Override
            public void onSuccess(long time) {
                sentTime[0] = time;
            }

            @Override
            public void onError(int errCode) {
                throw new AssertionError("send failed " + errCode);
            }
        });

        assertTrue(sentTime[0] > 0);
        List<Message> sent = RongIMClient.getInstance().getSentMessages();
        Message last = sent.get(sent.size() - 1);
        assertEquals("9001", last.getTargetId());
        assertEquals(last.getMessageId(), RongHelper.getSendId());
        assertTrue(received.isEmpty());
        RongIMClient.getInstance().receive(last); // as it arrives at another member
        assertEquals(1, received.size());
        TypeMessage message = received.get(0);
        assertTrue(message.isText());
        assertEquals("你好", message.getText());
        assertEquals(extra, message.extra);
        assertEquals(sentTime[0], message.sentTime);
    }

    @Test
    public void anImageMessageKeepsItsUriAndExtraThroughTheIm() {
        ImageMsg image = ImageMsg.obtain("https://img.example/a.jpg", "{\"w\":360}");
        ImageMsg decoded = new ImageMsg(image.encode());
        assertEquals("https://img.example/a.jpg", decoded.getImageUri());
        assertEquals("{\"w\":360}", decoded.getExtra());
        assertEquals(3, decoded.getType());

        final List<TypeMessage> received = new ArrayList<>();
        RongConnector.connect(RuntimeEnvironment.getApplication(), "<RONG_PROD_APP_KEY>");
        RongManager.setOnReceiveMessageListener((message, left) -> received.add(message));
        RongHelper.sendMessage(new TypeMessage(TypeMessage.TYPE.image, "https://img.example/a.jpg", "{}"), "9001", null);
        List<Message> sent = RongIMClient.getInstance().getSentMessages();
        RongIMClient.getInstance().receive(sent.get(sent.size() - 1));
        assertTrue(received.get(0).isImage());
        assertEquals("https://img.example/a.jpg", received.get(0).getImageUri());
    }
}
