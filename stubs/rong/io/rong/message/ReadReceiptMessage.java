/* Stand-in for RongCloud's read receipt (see io.rong.imlib.RongIMClient). */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:ReadNtf", flag = 0)
public class ReadReceiptMessage extends MessageContent {
    private long lastMessageSendTime;

    public static ReadReceiptMessage obtain(long lastMessageSendTime) {
        ReadReceiptMessage message = new ReadReceiptMessage();
        message.lastMessageSendTime = lastMessageSendTime;
        return message;
    }

    public long getLastMessageSendTime() {
        return lastMessageSendTime;
    }

    @Override
    public byte[] encode() {
        return ("{\"lastMessageSendTime\":" + lastMessageSendTime + "}").getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lastMessageSendTime);
    }
}
