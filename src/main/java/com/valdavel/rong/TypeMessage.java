/*
 * Wraps a chat message of one of four kinds (text, image, location or voice) in a single object.
 * It is built either from a Message received through the Rong IM library or locally for sending.
 * The Message constructor copies the send time, target, id and extra, then picks the kind from the
 * content's class. The local constructors set the kind, its payload and, in most cases, a
 * MessageContent that getMessageContent hands out for sending. Callers branch on the is* methods,
 * and the getters fall back to null, "" or 0 when the payload is unset.
 */
package com.valdavel.rong;

import android.net.Uri;

import com.valdavel.rong.beans.ImageMsg;
import com.valdavel.rong.beans.VoiceMsg;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.ReadReceiptMessage;
import io.rong.message.TextMessage;

public class TypeMessage {
    public long sentTime;
    /**
     * 对方看见的时间
     */
    public long ntfTime;
    public String targetId;
    public String extra;


    public int messageId;
    /**
     * Stays null after the empty constructor, and after a received message whose content is none
     * of the classes checked below; every is* method then returns false.
     */
    public TYPE type;
    public boolean group;
    private LocationInfo location;
    private ImageMsg image;
    private VoiceMsg voice;
    private TextContent textContent;
    /**
     * Set only by the local constructors that prepare content to send; it stays null after the
     * Message constructor and after the image constructors that take a path plus extra, or two
     * Uris.
     */
    private MessageContent messageContent;

    public enum TYPE {
        text,
        image,
        location,
        voice
    }


    public TypeMessage(Message message) {
        Conversation.ConversationType conType = message.getConversationType();
        sentTime = message.getSentTime();
        // A read receipt matches none of the type branches below, so for such a message only
        // ntfTime is filled and type stays null.
        if (message.getContent() instanceof ReadReceiptMessage) {
            ReadReceiptMessage readReceiptMessage = (ReadReceiptMessage) message.getContent();
            this.ntfTime = readReceiptMessage.getLastMessageSendTime();
        }
        targetId = message.getTargetId();
        messageId = message.getMessageId();
        // This is the envelope's extra. The text and library-image branches then overwrite it with
        // the content's own extra, while the ImageMsg and VoiceMsg branches keep it.
        extra = message.getExtra();
        if (message.getContent() instanceof TextMessage) {
            type = TYPE.text;
            TextMessage textMessage = (TextMessage) message.getContent();
            this.textContent = new TextContent(textMessage.getContent());
            extra = textMessage.getExtra();
        } else if (message.getContent() instanceof ImageMessage) {
            type = TYPE.image;
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            // The library's ImageMessage is converted into the app's ImageMsg from its remote URI,
            // so getImageUri reads the same way for both image classes.
            image = ImageMsg.obtain(imageMessage.getRemoteUri().toString(), imageMessage.getExtra());
            extra = imageMessage.getExtra();
        } else if (message.getContent() instanceof ImageMsg) {
            type = TYPE.image;
            image = (ImageMsg) message.getContent();
        } else if (message.getContent() instanceof VoiceMsg) {
            type = TYPE.voice;
            voice = (VoiceMsg) message.getContent();
        }
        // True only for the GROUP conversation type; private and other types give false.
        group = conType == Conversation.ConversationType.GROUP;
    }

    public TypeMessage(String message) {
        type = TYPE.text;
        TextMessage textMessage = TextMessage.obtain(message);
        // The extra field has not been assigned in this constructor, so the content's extra is set
        // to null.
        textMessage.setExtra(extra);
        this.textContent = new TextContent(message);
        messageContent = textMessage;
    }


    /**
     * Builds no MessageContent, so getMessageContent returns null for a message created this way.
     */
    public TypeMessage(String filePath, String extra) {
        type = TYPE.image;
        image = ImageMsg.obtain(filePath, extra);
        this.extra = extra;
    }

    public TypeMessage(int duration, String wavUrl, String extra) {
        type = TYPE.voice;
        voice = VoiceMsg.obtain(duration, wavUrl, extra);
        messageContent = voice;
        this.extra = extra;
    }

    /**
     * Only image and text are handled; any other type leaves the payload and messageContent null.
     * For an image, two separate ImageMsg objects are built with the same values.
     */
    public TypeMessage(TYPE type, String text, String extra) {
        this.type = type;
        if (type == TYPE.image) {
            messageContent = ImageMsg.obtain(text, extra);
            image = ImageMsg.obtain(text, extra);
        } else if (type == TYPE.text) {
            TextMessage textMessage = TextMessage.obtain(text);
            textMessage.setExtra(extra);
            this.textContent = new TextContent(text);
            messageContent = textMessage;
        }
        this.extra = extra;
    }


    public TypeMessage(double lat, double lng, String poi, Uri imgUri) {
        type = TYPE.location;
        location = new LocationInfo(lat, lng, poi, imgUri);
        // null goes in as the content's image argument, so imgUri is kept only in LocationInfo.
        messageContent = LocationMessage.obtain(lat, lng, poi, null);
    }

    /**
     * The extra goes only onto the LocationMessage content; this.extra is left unset.
     */
    public TypeMessage(double lat, double lng, String poi, Uri imgUri, String extra) {
        type = TYPE.location;
        location = new LocationInfo(lat, lng, poi, imgUri);
        messageContent = LocationMessage.obtain(lat, lng, poi, null);
        ((LocationMessage) messageContent).setExtra(extra);

    }


    /**
     * Stores imgUri's string form as the image URI with a null extra and builds no send content.
     */
    public TypeMessage(Uri imgUri, Uri localUri) {
        type = TYPE.image;
        image = ImageMsg.obtain(imgUri.toString(), null);
    }

    /**
     * Changes only the wrapper's field; content already built keeps its own extra.
     */
    public void setExtra2(String extra) {
        this.extra = extra;
    }

    public TypeMessage() {

    }


    public boolean isText() {
        return TYPE.text == type;
    }

    public boolean isImage() {
        return TYPE.image == type;
    }

    public boolean isLocation() {
        return TYPE.location == type;
    }

    public boolean isVoice() {
        return TYPE.voice == type;
    }

    /**
     * Null when no image payload was set, for example on text or voice messages.
     */
    public String getImageUri() {
        return image != null ? image.getImageUri().toString() : null;
    }

    public boolean isGroup() {
        return group;
    }

    public String getText() {
        return textContent != null ? textContent.text : "";
    }

    public String getVoiceUrl() {
        return voice != null ? voice.getUrl() : "";
    }

    public int getVoiceDuration() {
        return voice != null ? voice.getDuration() : 0;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    @Override
    public String toString() {
        return "TypeMessage{" +
                "sentTime=" + sentTime +
                ", ntfTime=" + ntfTime +
                ", targetId='" + targetId + '\'' +
                ", extra='" + extra + '\'' +
                ", messageId=" + messageId +
                ", type=" + type +
                ", isGroup=" + group +
                ", location=" + location +
                ", image=" + image +
                ", voice=" + voice +
                ", textContent=" + textContent +
                ", messageContent=" + messageContent +
                '}';
    }

    /**
     * Holds the values given to the location constructors; its fields are package-private and have
     * no getters here.
     */
    public static class LocationInfo {
        double lat;
        double lng;
        String poi;
        Uri imgUri;

        public LocationInfo(double lat, double lng, String poi, Uri imgUri) {
            this.lat = lat;
            this.lng = lng;
            this.poi = poi;
            this.imgUri = imgUri;
        }
    }


    public static class TextContent {
        String text;

        public TextContent(String text) {
            this.text = text;
        }
    }

}
