package com.valdavel.basiclibrary.bean.msgbean;

import com.valdavel.basiclibrary.bean.MsgBean;
import com.valdavel.basiclibrary.ui.Direction;
import com.valdavel.basiclibrary.ui.Status;

/**
 * Makes the chat's messages, stamped with the current time unless one is given.
 */
public final class BeanFactory {
    private BeanFactory() {
    }

    private static <T extends MsgBean> T init(T bean, Direction direction, String id, long time, Status status) {
        bean.setDirection(direction);
        bean.setId(id);
        bean.setTime(time);
        bean.setMsgStatus(status);
        return bean;
    }

    public static MsgBean createMsgTextBean(Direction direction, String content, String id, int type) {
        MsgTextBean bean = init(new MsgTextBean(), direction, id, System.currentTimeMillis(), Status.SENDING);
        bean.setContent(content);
        bean.setType(type);
        return bean;
    }

    public static MsgBean createMsgImageBean(Direction direction, String uri, int width, int height, long time, String id) {
        MsgImageBean bean = init(new MsgImageBean(), direction, id, time, Status.SENDING);
        bean.setOriginUri(uri);
        bean.setOriWidth(width);
        bean.setOriHeight(height);
        bean.setWidth(width);
        bean.setHeight(height);
        return bean;
    }

    public static MsgBean createMsgVoiceBean(int seconds, String path, Direction direction, Status status, long time, String id) {
        Recorder bean = init(new Recorder(), direction, id, time, status);
        bean.setFilePath(path);
        bean.setDuration(seconds);
        return bean;
    }

    public static MsgBean createNoticeBean(String id, String content, int type) {
        NoticeBean bean = init(new NoticeBean(), Direction.LEFT, id, System.currentTimeMillis(), Status.SUCCESS);
        bean.setContent(content);
        bean.setType(type);
        return bean;
    }
}
