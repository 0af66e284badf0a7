/*
 * Builds the chat message beans, all returned as MsgBean. Most kinds come in pairs: a short
 * overload that only calls a constructor, and a longer one that calls the short one and then
 * applies a given status and time with setMsgStatus and setTime. When a subclass goes through
 * MsgBean's four-argument constructor, as HongBaoBean does, time starts as the creation instant,
 * so the later setTime is what replaces it; the short overloads keep the creation instant.
 */
package com.valdavel.dit.beans;

import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.Status;
import com.valdavel.dit.voice.Recorder;

/**
 * 消息Bean工厂
 */
public final class BeanFactory {

    /**
     * The voice bean is a Recorder; this overload takes direction first while the longer one below
     * takes length first, so the two argument orders differ.
     */
    public static MsgBean createMsgVoiceBean(Direction direction, float length, String url, String id) {
        return new Recorder(length, url, direction, id);
    }

    public static MsgBean createMsgVoiceBean(float length, String url, Direction direction, Status msgStatus, long time, String id) {
        MsgBean msgBean = createMsgVoiceBean(direction, length, url, id);
        msgBean.setMsgStatus(msgStatus);
        msgBean.setTime(time);
        return msgBean;
    }
    public static MsgBean createLocationBean(Direction direction, String id, double latitude, double longitude,
                                             String name, String url) {
        return new MsgLocationBean(direction, id, latitude, longitude, name, url);
    }

    public static MsgBean createHongBaoBean(Status msgStatus, long time, Direction direction, String id,
                                            double amount, int type, String wish, int way, String extra) {
        // Arguments go straight to HongBaoBean, which stores type as its count and way as its
        // type.
        MsgBean msgBean = new HongBaoBean(direction, id, amount, type, wish, way, extra);
        msgBean.setMsgStatus(msgStatus);
        msgBean.setTime(time);
        return msgBean;
    }
    public static MsgBean createHongBaoBean(Direction direction, String id, double amount, int type, String wish, int way, String extra) {
        return new HongBaoBean(direction, id, amount, type, wish, way, extra);
    }

    public static MsgBean createLocationBean(double latitude, double longitude, String name, String url,
                                             Direction direction, Status msgStatus, long time, String id) {
        MsgBean msgBean = createLocationBean(direction, id, latitude, longitude, name, url);
        msgBean.setTime(time);
        msgBean.setMsgStatus(msgStatus);
        return msgBean;
    }

    /**
     * Delegates to the three-argument overload, whose int argument becomes the notice type through
     * setType, then applies time and status.
     */
    public static MsgBean createNoticeBean(int orderStatus, String message, Status msgStatus, long time, String orderid) {
        MsgBean msgBean = createNoticeBean(orderid, message, orderStatus);
        msgBean.setTime(time);
        msgBean.setMsgStatus(msgStatus);
        return msgBean;
    }

    public static MsgBean createNoticeBean(String message, String orderid, int mantype) {
        NoticeBean noticeBean = new NoticeBean(message, orderid);
        noticeBean.setType(mantype);
        return noticeBean;
    }

    public static MsgBean createMsgTextBean(Direction direction, String bobyid, String body, int type) {
        return new MsgTextBean(direction, bobyid, body, type);
    }

    /**
     * The long length argument is applied with setTime, so it ends up as the bean's time.
     */
    public static MsgBean createMsgTextBean(Direction direction, String bobyid, long length,
                                            Status msgStatus, String body, int type) {
        MsgBean msgBean = createMsgTextBean(direction, bobyid, body, type);
        msgBean.setTime(length);
        msgBean.setMsgStatus(msgStatus);
        return msgBean;
    }
    public static MsgBean createMsgTimeBean(long time, String id) {
        return new MsgTimeBean(time, id);
    }

    /**
     * Sets only the time; msgStatus stays as the constructor left it.
     */
    public static MsgBean createMsgImageBean(Direction direction, String id, int height, int width, long time, String bitmap) {
        MsgBean msgBean = createMsgImageBean(direction, id, height, width, bitmap);
        msgBean.setTime(time);
        return msgBean;
    }
    public static MsgBean createMsgImageBean(Direction direction, String id, int height, int width, String bitmap) {
        return new MsgImageBean(direction, id, height, width, bitmap);
    }

    public static MsgBean createMsgImageBean(Direction direction, String id, int height, int width,
                                             Status msgStatus, long time, String bitmap) {
        MsgBean msgBean = createMsgImageBean(direction, id, height, width, bitmap);
        msgBean.setMsgStatus(msgStatus);
        msgBean.setTime(time);
        return msgBean;
    }
}
