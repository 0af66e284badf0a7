package com.valdavel.dit.db;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.bean.msgbean.HongBaoBean;
import com.valdavel.basiclibrary.bean.msgbean.MsgImageBean;
import com.valdavel.basiclibrary.bean.msgbean.MsgLocationBean;
import com.valdavel.basiclibrary.bean.msgbean.MsgTextBean;
import com.valdavel.basiclibrary.bean.msgbean.NoticeBean;
import com.valdavel.basiclibrary.bean.msgbean.Recorder;
import com.valdavel.blsupport.db.chat.ChatDbHelper;
import com.valdavel.dit.beans.BeanFactory;
import com.valdavel.dit.beans.ChatBean;
import com.valdavel.dit.beans.MsgBean;
import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.Status;

/**
 * Turns the chat screens' messages (com.valdavel.dit.beans) into the IM sender's messages
 * (com.valdavel.basiclibrary.bean, the ones RCSendManager sends and the store keeps as JSON) and
 * back, and a message into its stored line. A stored line's JSON is read by its fields: content
 * with sendBackGround a text, originUri an image, filePath a voice, lat a place, money a red packet, else a
 * notice (its text under content, or under notice where the receiver turned a message taken back
 * into one).
 */
public final class ChatBeanConverter {
    /** The kinds of stored lines: a message, and a notice. */
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_NOTICE = 5;

    private ChatBeanConverter() {
    }

    /** The stored line of the message (its send state: 2 sending, 1 failed, 0 sent). */
    public static ChatBean convert(MsgBean bean) {
        com.valdavel.basiclibrary.dbBeans.ChatBean line = ChatDbHelper.toChatBean(toSendBean(bean));
        ChatBean chat = new ChatBean();
        chat.setMsgId(line.getMsgId());
        chat.setTime(line.getTime());
        chat.setStaffType(line.getStaffType());
        chat.setUserId(line.getUserId());
        chat.setData(line.getData());
        chat.setAt(line.isAt());
        chat.setType(bean instanceof com.valdavel.dit.beans.NoticeBean ? TYPE_NOTICE : TYPE_MESSAGE);
        chat.setState(bean.getMsgStatus() == Status.SEND ? 2 : bean.getMsgStatus() == Status.FAILURE ? 1 : 0);
        return chat;
    }

    public static ChatBean toChatBean(MsgBean bean) {
        return convert(bean);
    }

    /** The IM sender's message for a chat screen's message: same id, time, state and fields. */
    public static com.valdavel.basiclibrary.bean.MsgBean toSendBean(MsgBean bean) {
        com.valdavel.basiclibrary.bean.MsgBean out;
        if (bean instanceof com.valdavel.dit.beans.MsgImageBean) {
            com.valdavel.dit.beans.MsgImageBean image = (com.valdavel.dit.beans.MsgImageBean) bean;
            MsgImageBean lib = new MsgImageBean();
            lib.setOriginUri(image.getOriginUri());
            lib.setOriWidth(image.getOriWidth());
            lib.setOriHeight(image.getOriHeight());
            lib.setWidth(image.getWidth());
            lib.setHeight(image.getHeight());
            out = lib;
        } else if (bean instanceof com.valdavel.dit.voice.Recorder) {
            com.valdavel.dit.voice.Recorder voice = (com.valdavel.dit.voice.Recorder) bean;
            Recorder lib = new Recorder();
            lib.setFilePath(voice.getPath());
            lib.setDuration(voice.getDuration());
            out = lib;
        } else if (bean instanceof com.valdavel.dit.beans.MsgLocationBean) {
            com.valdavel.dit.beans.MsgLocationBean place = (com.valdavel.dit.beans.MsgLocationBean) bean;
            MsgLocationBean lib = new MsgLocationBean();
            lib.setLat(place.getLat());
            lib.setLon(place.getLon());
            lib.setPoi(place.getPoi());
            lib.setMapUri(place.getMapUri());
            out = lib;
        } else if (bean instanceof com.valdavel.dit.beans.HongBaoBean) {
            com.valdavel.dit.beans.HongBaoBean hb = (com.valdavel.dit.beans.HongBaoBean) bean;
            HongBaoBean lib = new HongBaoBean();
            lib.setMoney(String.valueOf(hb.getMoney()));
            lib.setCount((int) hb.getCount());
            lib.setContent(hb.getGreeting());
            out = lib;
        } else if (bean instanceof com.valdavel.dit.beans.NoticeBean) {
            com.valdavel.dit.beans.NoticeBean notice = (com.valdavel.dit.beans.NoticeBean) bean;
            NoticeBean lib = new NoticeBean();
            lib.setContent(notice.getNotice());
            lib.setType(notice.getType());
            out = lib;
        } else {
            MsgTextBean lib = new MsgTextBean();
            if (bean instanceof com.valdavel.dit.beans.MsgTextBean) {
                lib.setContent(((com.valdavel.dit.beans.MsgTextBean) bean).getContent());
                lib.setIds(((com.valdavel.dit.beans.MsgTextBean) bean).getIds());
            }
            out = lib;
        }
        out.setId(bean.getId());
        out.setTime(bean.getTime());
        out.setMantype(bean.getMantype());
        out.setExtra(bean.getExtra());
        out.setOrderid(bean.getOrderid());
        out.setUrl(bean.getUrl());
        out.setUserName(bean.getUserName());
        out.setDirection(bean.getDirection() == Direction.LEFT
                ? com.valdavel.basiclibrary.ui.Direction.LEFT : com.valdavel.basiclibrary.ui.Direction.RIGHT);
        out.setMsgStatus(toSendStatus(bean.getMsgStatus()));
        return out;
    }

    /** The chat screens' message of a stored line, or null when its JSON is none. */
    public static MsgBean toMsgBean(com.valdavel.basiclibrary.dbBeans.ChatBean line) {
        JSONObject json = line.getData() == null ? null : JSON.parseObject(line.getData());
        if (json == null) {
            return null;
        }
        Direction direction = "LEFT".equals(json.getString("direction")) ? Direction.LEFT : Direction.RIGHT;
        String id = json.getString("id") != null ? json.getString("id") : line.getMsgId();
        MsgBean bean;
        if (line.getType() == TYPE_NOTICE || (json.containsKey("content") && !json.containsKey("sendBackGround")
                && !json.containsKey("money"))) {
            bean = BeanFactory.createNoticeBean(id, json.getString(json.containsKey("notice") ? "notice" : "content"),
                    json.getIntValue("type"));
        } else if (json.containsKey("originUri")) {
            bean = BeanFactory.createMsgImageBean(direction, json.getString("originUri"),
                    json.getIntValue("oriWidth"), json.getIntValue("oriHeight"), id);
        } else if (json.containsKey("filePath")) {
            bean = BeanFactory.createMsgVoiceBean(direction, json.getFloatValue("duration"), json.getString("filePath"), id);
        } else if (json.containsKey("lat")) {
            bean = BeanFactory.createLocationBean(direction, id, json.getDoubleValue("lat"), json.getDoubleValue("lon"),
                    json.getString("poi"), json.getString("mapUri"));
        } else if (json.containsKey("money")) {
            bean = BeanFactory.createHongBaoBean(direction, id, json.getDoubleValue("money"), json.getIntValue("count"),
                    json.getString("content"), 0, json.getString("extra"));
        } else {
            bean = BeanFactory.createMsgTextBean(direction, json.getString("content"), id, json.getIntValue("type"));
            ((com.valdavel.dit.beans.MsgTextBean) bean).setIds(json.getString("ids"));
        }
        bean.setTime(json.containsKey("time") ? json.getLongValue("time") : line.getTime());
        bean.setMantype(json.getIntValue("mantype"));
        bean.setExtra(json.getString("extra"));
        bean.setOrderid(json.getString("orderid"));
        bean.setUrl(json.getString("url"));
        bean.setUserName(json.getString("userName"));
        bean.setMsgStatus(toStatus(json.getString("msgStatus")));
        return bean;
    }

    private static com.valdavel.basiclibrary.ui.Status toSendStatus(Status status) {
        if (status == null) {
            return null;
        }
        return status == Status.SEND ? com.valdavel.basiclibrary.ui.Status.SENDING
                : com.valdavel.basiclibrary.ui.Status.valueOf(status.name());
    }

    private static Status toStatus(String name) {
        if (name == null) {
            return null;
        }
        return "SENDING".equals(name) ? Status.SEND : Status.valueOf(name);
    }
}
