/*
 * Turns incoming chat messages from RongManager into local chat records and app events. init()
 * must run first: it installs the receive listener, a read-receipt listener and a delayed HBEvent
 * subscription. Text messages are read by the integer "type" in their JSON extra. Most types
 * become text beans that are delivered on the EventBus and saved through ChatDbHelper; others only
 * post events, update counters in ConfigCenter or send a reply. Image messages go through
 * dealMessage. The nickname, targetId and bean fields are written by the listener and read back by
 * fillDataWithBean and saveNoticeButNotNotify, so they carry over from one message to the next.
 */
package com.valdavel.dit.application;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tb.emoji.EmojiUtil;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.bean.MsgBean;
import com.valdavel.basiclibrary.bean.msgbean.BeanFactory;
import com.valdavel.basiclibrary.bean.msgbean.MsgImageBean;
import com.valdavel.basiclibrary.bean.msgbean.MsgLocationBean;
import com.valdavel.basiclibrary.bean.msgbean.MsgTextBean;
import com.valdavel.basiclibrary.bean.msgbean.NoticeBean;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ChatBean;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.event.ChatDataEvent;
import com.valdavel.basiclibrary.event.NotifycationEvent;
import com.valdavel.basiclibrary.event.air.AirMsgEvent;
import com.valdavel.basiclibrary.event.finance.JrEvent;
import com.valdavel.basiclibrary.event.hotel.HotelEvent;
import com.valdavel.basiclibrary.event.train.TrainEvent;
import com.valdavel.basiclibrary.ui.Direction;
import com.valdavel.basiclibrary.ui.Status;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.UserUtils;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.blsupport.db.chat.ChatDbHelper;
import com.valdavel.dit.beans.ChatState;
import com.valdavel.dit.beans.GroupAt;
import com.valdavel.dit.beans.GroupShip;
import com.valdavel.dit.beans.GroupType;
import com.valdavel.dit.chat.staff.ChatStaff;
import com.valdavel.dit.config.ChatCategory;
import com.valdavel.dit.db.ChatBeanConverter;
import com.valdavel.dit.db.GroupAtNotifier;
import com.valdavel.dit.db.GroupShipDao;
import com.valdavel.dit.events.ChatMsgBack;
import com.valdavel.dit.events.GroupEvent;
import com.valdavel.dit.events.HBEvent;
import com.valdavel.dit.events.HomeChatEvent;
import com.valdavel.dit.events.ProphetRevealedEvent;
import com.valdavel.dit.events.ReadReceiptEvent;
import com.valdavel.dit.finance.puhui.manager.AmountManager;
import com.valdavel.dit.friends.event.CircleMsgEvent;
import com.valdavel.dit.friends.event.CircleNewFriendsEvent;
import com.valdavel.rong.OnReceiveMessageListener;
import com.valdavel.rong.ReadReceiptListener;
import com.valdavel.rong.RongManager;
import com.valdavel.rong.TypeMessage;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.internal.util.SubscriptionList;

/**
 * Single shared receiver; the private constructor forces all access through getInstance().
 */
public class RCReceiveManager {
    private static final String TAG = "RCReceiveManager";
    public static String sDevKey = "<RONG_DEV_APP_KEY>";
    public static String sTestKey = "<RONG_TEST_APP_KEY>";
    public static String sProdKey = "<RONG_PROD_APP_KEY>";

    private RCReceiveManager() {
    }

    /**
     * The holder class is only initialized on the first call, so the instance is built then and
     * only once.
     */
    public static RCReceiveManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final RCReceiveManager instance = new RCReceiveManager();
    }

    /**
     * Call once: each call adds another HBEvent subscription to subscriptionList, so a second call
     * would produce every reward notice twice.
     */
    public void init() {
        LogUtils.error(TAG, "RCReceiveManager init");
        RongManager.setOnReceiveMessageListener(onReceiveMessageListener);
        RongManager.setReadReceiptListener(new ReadReceiptListener() {
            @Override
            public void onReadReceiptReceived(long sendTime) {
                // The receipt time is stored under "UnReadTime" before ReadReceiptEvent is posted,
                // so a handler that reads the config in response finds the new value.
                ConfigCenter.getInstance().put(new ConfigBean("UnReadTime", Long.valueOf(sendTime)));
                LogUtils.error(TAG, "onReadReceiptReceived-->" + sendTime);
                EventBus.post(new ReadReceiptEvent(), ReadReceiptEvent.class);
            }
        });
        registerReceiver();
    }

    /**
     * Nickname from the last text message's extra; image messages do not change it, and later
     * beans built by fillDataWithBean or saveNoticeButNotNotify reuse it.
     */
    private String nickname;
    /**
     * Set only by type 28 messages; every later bean from fillDataWithBean gets it as its order
     * id, and it stays null until the first type 28 arrives.
     */
    private String targetId;
    /**
     * Scratch slot for the bean built inside the switch; it is overwritten for each message that
     * builds one.
     */
    private MsgBean bean;
    private SubscriptionList subscriptionList = new SubscriptionList();
    /**
     * left is the number of messages still pending in the batch; it is passed down so only the
     * last message (left == 0) asks for a notification. The listener returns false on every path.
     */
    private OnReceiveMessageListener onReceiveMessageListener = new OnReceiveMessageListener() {
        @Override
        public boolean onReceived(TypeMessage message, int left) {
            LogUtils.debug(TAG, "count-->" + left + ",targetId->" + targetId + ",messageId->" + message.messageId + ",sentTime->" + message.sentTime);
            if (message.isText()) {
                try {
                    // Group text messages leave here without any handling, and they also skip the
                    // HomeChatEvent posted at the end.
                    if (message.isGroup()) {
                        return false;
                    } else {
                        // An empty extra posts a ChatDataEvent and returns early, so no
                        // HomeChatEvent is posted for this message either.
                        if (TextUtils.isEmpty(message.extra)) {
                            LogUtils.error(TAG, "extra is null");
                            new ChatDataEvent("接收数据异常").post();
                            return false;
                        }

                        // A malformed extra throws JSONException, which is caught below and
                        // reported as a ChatDataEvent. Because optInt returns 0 for a missing key,
                        // an extra with no "type" is handled as case 0, a plain text message.
                        JSONObject jsonObject = new JSONObject(message.extra);
                        int staffType = jsonObject.optInt("staffType");
                        int type = jsonObject.optInt("type");
                        LogUtils.error("onReceived", "normal type--" + type);
                        LogUtils.error(TAG, "type-->" + type + ", extra-->" + message.extra + ",content-->" + message.getText());
                        nickname = jsonObject.optString("nickname");
                        String avatar = jsonObject.optString("avatar");
                        // The avatar is stored before the switch because fillDataWithBean and
                        // saveNoticeButNotNotify read "sys_avatar" back from ConfigCenter instead
                        // of taking it as an argument.
                        ConfigCenter.getInstance().put(new ConfigBean("sys_avatar", TextUtils.isEmpty(avatar) ? "" : avatar));
                        ChatStaff.updateStaffType(staffType);
                        boolean show = jsonObject.optBoolean("show", false);
                        // Type 2 is a session update rather than a chat line, so it does not move
                        // "last_receive_time".
                        if (type != 2) {
                            ConfigCenter.getInstance().put(new ConfigBean("last_receive_time", Long.valueOf(message.sentTime)));
                        }
                        // Most cases follow one pattern: a text bean whose second argument to
                        // deliveryTextMsg picks the display subtype, stamped with the server send
                        // time, often given the raw extra, then delivered and saved through
                        // fillDataWithBean.
                        switch (type) {
                            case 0:
                                bean = deliveryTextMsg(message.getText(), 0);
                                bean.setTime(message.sentTime);
                                fillDataWithBean(bean, staffType, left);
                                break;
                            case 2:
                                //会话信息更新
                                ConfigCenter.getInstance().put(new ConfigBean("sys_name", nickname));
                                // optString gives "" when "targetId" is absent. Example: chatId
                                // "H001" clears ChatCategory state and, since it starts with "H",
                                // leaves the RongManager target unchanged; a chatId such as "A12"
                                // also stores "last_nickname" and becomes the new send target.
                                String chatId = jsonObject.optString("targetId");
                                ConfigCenter.getInstance().put(new ConfigBean("chat_id", chatId));
                                ChatStaff.changeStaff(staffType, false, false);
                                LogUtils.debug(TAG, "staffType-->" + staffType + ",avatar->" + avatar);
                                if (staffType == 1) {
                                    ConfigCenter.getInstance().put(new ConfigBean("chat_state_avatar", avatar));
                                    ConfigCenter.getInstance().put(new ConfigBean("chatstate", chatId));
                                    if ("H001".equals(chatId)) {
                                        ChatCategory.clearState();
                                    }
                                    EventBus.post(new ChatState(chatId), ChatState.class);
                                    if (!chatId.startsWith("H")) {
                                        ConfigCenter.getInstance().put(new ConfigBean("last_nickname", nickname));
                                        RongManager.setTargetId(chatId);
                                    }
                                }
                                // The show flag lets a session update also appear as a visible
                                // text line.
                                if (show) {
                                    bean = deliveryTextMsg(message.getText(), 0);
                                    bean.setTime(message.sentTime);
                                    fillDataWithBean(bean, staffType, left);
                                }
                                break;
                            case 6:
                                bean = deliveryTextMsg(message.getText(), 4);
                                bean.setTime(message.sentTime);
                                bean.setExtra(message.extra);
                                fillDataWithBean(bean, staffType, left);
                                break;
                            case 15:
                                LogUtils.debug(TAG, "话费充值 = " + message.getText());
                                bean = deliveryTextMsg(message.getText(), 2);
                                bean.setTime(message.sentTime);
                                bean.setExtra(message.extra);
                                fillDataWithBean(bean, staffType, left);
                                break;
                            case 16:
                                LogUtils.debug(TAG, "pppppp 多产品展示" + message.getText());
                                bean = deliveryTextMsg(message.getText(), 3);
                                bean.setTime(message.sentTime);
                                bean.setExtra(message.extra);
                                fillDataWithBean(bean, staffType, left);
                                break;
                            case 24:
                                // Types 24 and 28 carry no text; the bean's content is empty and
                                // the payload is kept only in its extra.
                                bean = BeanFactory.createMsgTextBean(Direction.LEFT, "", UUID.randomUUID().toString(), 12);
                                bean.setTime(message.sentTime);
                                bean.setExtra(message.extra);
                                fillDataWithBean(bean, staffType, left);
                                break;
                            case 26:
                                // Type 26 saves and displays nothing. It sends back a type 66 text
                                // message whose body is the received "msg" and whose extra holds
                                // the user's id, card number, avatar, nickname and the received
                                // "amount".
                                String name = jsonObject.optString("msg");
                                String amount = jsonObject.optString("amount");
                                com.alibaba.fastjson.JSONObject jb = com.alibaba.fastjson.JSONObject.parseObject("{\"userId\":\"" + UserUtils.getUserId() + "\",\"cardNum\":\"" + ConfigCenter.getInstance().get("CARDNUM").getValue() + "\",\"type\":66,\"userAvatar\":\"" + ConfigCenter.getInstance().get("Avatar_net") + "\",\"userNickName\":\"" + ConfigCenter.getInstance().get("username").getValue() + "\"}");
                                jb.put("amount", amount);
                                String extra = jb.toString();
                                TypeMessage typeMessage = new TypeMessage(TypeMessage.TYPE.text, name, extra);
                                RongManager.sendMessage(typeMessage, null);
                                break;
                            case 27:
                                LogUtils.error("TrainMsg", "content:" + message.getText() + ",extra:" + message.extra);
                                EventBus.post(new TrainEvent(message.getText(), message.extra), TrainEvent.class);
                                break;
                            case 28:
                                bean = BeanFactory.createMsgTextBean(Direction.LEFT, "", UUID.randomUUID().toString(), 17);
                                bean.setTime(message.sentTime);
                                bean.setExtra(message.extra);
                                // This is the only place targetId is assigned; from now on every
                                // fillDataWithBean bean uses it as its order id.
                                targetId = message.targetId;
                                fillDataWithBean(bean, staffType, left);
                                break;
                            case 30:
                                bean = deliveryTextMsg(message.getText(), 5);
                                bean.setTime(message.sentTime);
                                bean.setExtra(message.extra);
                                fillDataWithBean(bean, staffType, left);
                                break;
                            case 31:
                                bean = deliveryTextMsg(message.getText(), 6);
                                bean.setTime(message.sentTime);
                                bean.setExtra(message.extra);
                                fillDataWithBean(bean, staffType, left);
                                break;
                            case 32:
                            case 33:
                                bean = deliveryTextMsg(message.getText(), 7);
                                bean.setTime(message.sentTime);
                                bean.setExtra(message.extra);
                                fillDataWithBean(bean, staffType, left);
                                break;
                            case 37:
                                EventBus.post(new HotelEvent(message.getText(), message.extra), HotelEvent.class);
                                break;
                            case 38:
                                EventBus.post(new AirMsgEvent(message.getText(), message.extra), AirMsgEvent.class);
                                break;
                            case 50:
                                // A type 50 message is shown only when "show" is true, and its
                                // "id" becomes the bean's order id.
                                if (show) {
                                    String hbId = jsonObject.optString("id");
                                    bean = deliveryTextMsg(message.getText(), 1);
                                    bean.setTime(message.sentTime);
                                    bean.setExtra(message.extra);
                                    bean.setOrderid(hbId);
                                    fillDataWithBean(bean, staffType, left);
                                }
                                break;
                            case 51:
                            case 53:
                            case 54:
                            case 55:
                            case 57:
                                // Circle notifications are not saved as chat lines; only the
                                // sender's head URL, unread count and flag are forwarded in a
                                // CircleMsgEvent.
                                String headUrl = jsonObject.optString("fromUserHeadurl");
                                int unReadMsgCount = jsonObject.optInt("unreadMsgCount");
                                int fromFlag = jsonObject.optInt("fromFlag");
                                new CircleMsgEvent(headUrl, unReadMsgCount, fromFlag).post();
                                break;
                            case 52:
                                // A persistent counter. Example: a stored value of 3 becomes 4, is
                                // written back and is posted in CircleNewFriendsEvent. Type 56
                                // below does the same with "new_fan_size" but posts no event.
                                int size = ConfigCenter.getInstance().get("new_friend_size").getInt();
                                size += 1;
                                ConfigCenter.getInstance().put(new ConfigBean("new_friend_size", Integer.valueOf(size)));
                                new CircleNewFriendsEvent(size).post();
                                break;
                            case 56:
                                int fanSize = ConfigCenter.getInstance().get("new_fan_size").getInt();
                                fanSize += 1;
                                ConfigCenter.getInstance().put(new ConfigBean("new_fan_size", Integer.valueOf(fanSize)));
                                break;
                            case 61:
                            case 62:
                            case 63:
                            case 64:
                            case 65:
                            case 66:
                            case 67:
                            case 68:
                            case 69:
                            case 70:
                                //金融消息
                                new JrEvent<>(message.extra, 1).post();
                                break;
                            case 77:
                                // Type 77 names an earlier message by its "sentTime". ChatMsgBack
                                // is posted first, then any saved row with that time is replaced
                                // by a notice with noticetype 0. If no row matches, only the event
                                // is posted.
                                long sentTime = jsonObject.optLong("sentTime");
                                new ChatMsgBack(sentTime).post();
                                ChatBean chatBean1 = ChatDbHelper.findChatBean(sentTime);
                                if (chatBean1 != null) {
                                    // The matching saved message is overwritten in place as a notice.
                                    chatBean1.setType(ChatBeanConverter.TYPE_NOTICE);
                                    chatBean1.setData("{\"notice\":\"" + ChatDbHelper.NOTICE + "\",\"noticetype\":" + 0 + "}");
                                    ChatDbHelper.saveChatBean(chatBean1);
                                }
                                break;
                            case 78:
                                bean = deliveryTextMsg(message.getText(), 8);
                                bean.setTime(message.sentTime);
                                bean.setExtra(message.extra);
                                fillDataWithBean(bean, staffType, left);
                                break;
                            case 79:
                                bean = deliveryTextMsg(message.getText(), 9);
                                bean.setTime(message.sentTime);
                                bean.setExtra(message.extra);
                                fillDataWithBean(bean, staffType, left);
                                break;
                            case 80:
                            case 81:
                            case 83:
                            case 84:
                            case 85:
                            case 86:
                            case 87:
                            case 88:
                            case 89:
                                LogUtils.debug("financeMsg--" + type + "--" + message.extra);
                                new JrEvent<>(message.extra, 1).post();
                                break;
                            case 82:
                                // Type 82 refreshes AmountManager before posting the same JrEvent
                                // as types 80 to 89.
                                AmountManager.refresh();
                                LogUtils.debug("financeMsg--" + type + "--" + message.extra);
                                new JrEvent<>(message.extra, 1).post();
                                break;
                            case 90:
                                //新预言上线
                                int size1 = ConfigCenter.getInstance().get("new_prophet_revealed").getInt();
                                size1 += 1;
                                ConfigCenter.getInstance().put(new ConfigBean("new_prophet_revealed", Integer.valueOf(size1)));
                                Rx2Bus.getInstance().post(new ProphetRevealedEvent(size1));
                                break;

                            default:
                                // An unknown type becomes a stored notice line. It goes through
                                // saveNoticeButNotNotify, so no NotifycationEvent is posted for
                                // it.
                                saveNoticeButNotNotify("当前版本暂不支持此消息类型,请更新", 0, message.sentTime);
                                break;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    new ChatDataEvent("数据解析异常").post();
                }
            } else if (message.isImage()) {
                // Unlike the text path, every image message updates "last_receive_time", and this
                // happens before the extra is parsed.
                ConfigCenter.getInstance().put(new ConfigBean("last_receive_time", Long.valueOf(message.sentTime)));
                LogUtils.error(TAG, "image-extra--" + message.extra);
                try {
                    // On this path a parse failure is only printed; no ChatDataEvent is posted and
                    // nothing is saved, but HomeChatEvent is still posted below.
                    JSONObject jsonObject = new JSONObject(message.extra);
                    int staffType = jsonObject.optInt("staffType");
                    String avatar = jsonObject.optString("avatar");
                    ConfigCenter.getInstance().put(new ConfigBean("sys_avatar", TextUtils.isEmpty(avatar) ? "" : avatar));
                    ChatStaff.updateStaffType(staffType);
                    String extra = message.getImageUri();
                    // An image URI starting with "[0x" is treated as an emoji code and resolved to
                    // a drawable id; a valid code is passed on as "code@id", and -1 (unknown code)
                    // turns into an update notice instead.
                    if (extra.startsWith("[0x")) {
                        int resid = EmojiUtil.getResIDFromCode(extra);
                        if (resid == -1) {
                            saveNoticeButNotNotify("当前版本暂不支持此消息类型,请更新", 0, message.sentTime);
                        } else {
                            dealMessage(extra + "@" + resid, staffType, jsonObject, message.sentTime, left);
                        }
                    } else {
                        dealMessage(extra, staffType, jsonObject, message.sentTime, left);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Posted for every text or image message that did not return early above, including
            // ones whose parsing failed.
            EventBus.post(new HomeChatEvent(), HomeChatEvent.class);
            return false;
        }
    };

    /**
     * Forwards a GroupEvent only when a local GroupShip exists for the extra's "groupId" and its
     * user type is non-zero; otherwise it does nothing.
     */
    private void userExitOption(String extra, JSONObject jsonObject, String content, long sendTime, int left) {
        GroupShip groupShip = GroupShipDao.findGroupShip(jsonObject.optLong("groupId"));
        if (groupShip != null && groupShip.getUserType() != 0) {
            GroupEvent groupEvent = new GroupEvent(extra, content);
            EventBus.post(groupEvent, GroupEvent.class);
        }
    }

    /**
     * groupId is stored in the notice's mantype field, and the notice is delivered and saved as
     * TYPE_NOTICE.
     */
    private void fillNoticeData(int groupId, String notice, int type, long sendTime, int left) {
        NoticeBean bean = (NoticeBean) BeanFactory.createNoticeBean(UUID.randomUUID().toString(), notice, 0);
        bean.setMantype(groupId);
        bean.setTime(sendTime);
        bean.setType(type);
        saveSuccess(bean, ChatBeanConverter.TYPE_NOTICE, left);
    }

    /**
     * Builds a group message from its fastjson GroupType extra and does nothing at all when extra
     * is empty. GroupType's staffType serves as the group id: it is compared with "curgroupid" and
     * written to mantype.
     */
    private void fillDataGroupBean(MsgBean messageBean, String extra, int type, int left) {
        if (!TextUtils.isEmpty(extra)) {
            LogUtils.debug("---Group----extra---" + extra);
            GroupType groupType = JSON.parseObject(extra, GroupType.class);
            if (messageBean instanceof MsgImageBean) {
                String imgExtra = groupType.getImgExtra();
                if (!TextUtils.isEmpty(imgExtra)) {
                    // imgExtra holds "width,height"; for example "640,480" gives 640 by 480.
                    // Without imgExtra the size falls back to 360 by 360.
                    String imgExtraSize[] = imgExtra.split(",");
                    ((MsgImageBean) messageBean).setWidth(Integer.valueOf(imgExtraSize[0]));
                    ((MsgImageBean) messageBean).setHeight(Integer.valueOf(imgExtraSize[1]));
                } else {
                    ((MsgImageBean) messageBean).setWidth(360);
                    ((MsgImageBean) messageBean).setHeight(360);
                }
            }

            //处理@逻辑
            String ids = groupType.getIds();
            if (!TextUtils.isEmpty(ids)) {
                //不是当前群消息处理
                boolean noNeedHandle = ConfigCenter.getInstance().get("curgroupid").getInt() != groupType.getStaffType() || !AmountFormatter2.isTopActivity("com.valdavel.dit.activities.ChatGroupActivity");
                // @-mentions are only counted when the user is not already looking at this group:
                // either another group is current or ChatGroupActivity is not on top.
                if (noNeedHandle) {
                    //增加@提示
                    LogUtils.error("onReceiver", "ids--" + ids);
                    LogUtils.error("onReceiver", "userId--" + UserUtils.getUserId());
                    if (ids.contains(UserUtils.getUserId())) {
                        if (messageBean instanceof MsgTextBean) {
                            ((MsgTextBean) messageBean).setIds(ids);
                        }
                        // The count is read before this message is saved further down, so one is
                        // added to include it.
                        int size = (int) ChatDbHelper.countGroupAt(groupType.getStaffType());
                        LogUtils.debug("onReceiver", "----@@@@----count--" + (size + 1));
                        GroupAtNotifier.post(new GroupAt(size + 1, groupType.getStaffType(), UserUtils.getUserId()));
                    }

                }
            }
            messageBean.setUrl(groupType.getPhotoKey());
            messageBean.setUserName(groupType.getNickname());
            // The order id packs the sender as "userId,authType", for example "88,1".
            messageBean.setOrderid(groupType.getUserId() + "," + groupType.getAuthType());
            messageBean.setMantype(groupType.getStaffType());
            String name = groupType.getExtra();
            // With no extra name the bean is saved as is. When the name is set, only a location
            // bean is saved (with the name as its map URI); any other bean is neither saved nor
            // delivered.
            if (TextUtils.isEmpty(name)) {
                LogUtils.error("onReceiver", "----save success-- text--");
                saveSuccess(messageBean, type, left);
            } else {
                LogUtils.debug("rcReceiveManager---location-key----" + name);
                if (messageBean instanceof MsgLocationBean) {
                    ((MsgLocationBean) messageBean).setMapUri(name);
                    saveSuccess(messageBean, type, left);
                }

            }
        }
    }

    /**
     * Completes a bean for a single chat from shared state: the avatar stored under "sys_avatar",
     * the nickname field and the targetId field. It always saves with chat type 1, whatever text
     * subtype the bean has.
     */
    private void fillDataWithBean(MsgBean bean, int staff, int left) {
        String value = ConfigCenter.getInstance().get("sys_avatar").getValue();
        bean.setUrl(TextUtils.isEmpty(value) ? "" : value);
        bean.setUserName(nickname);
        bean.setMantype(staff);
        bean.setOrderid(targetId);

        saveSuccess(bean, 1, left);
    }

    /**
     * Shows and stores a notice as a TYPE_NOTICE line without posting a NotifycationEvent.
     */
    private void saveNoticeButNotNotify(String content, int type, long sentTime) {
        // Uses a fixed mantype of 1 and SUCCESS status, posts the bean as a MsgBean only, and
        // writes it as TYPE_NOTICE; database errors are printed and then ignored.
        NoticeBean msgBean = (NoticeBean) BeanFactory.createNoticeBean(UUID.randomUUID().toString(), content, 0);
        msgBean.setTime(sentTime);
        msgBean.setType(type);
        msgBean.setUrl(ConfigCenter.getInstance().get("sys_avatar").getValue());
        msgBean.setUserName(nickname);
        msgBean.setMantype(1);
        msgBean.setMsgStatus(Status.SUCCESS);
        EventBus.post(msgBean, MsgBean.class);
        try {
            ChatBean chatBean = ChatDbHelper.toChatBean(msgBean);
            chatBean.setType(ChatBeanConverter.TYPE_NOTICE);
            ChatDbHelper.saveChatBean(chatBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存数据
    public void saveSuccess(MsgBean bean, int type, int left) {
        // The bean is marked SUCCESS and delivered before it is written, so listeners see it even
        // if the database write then fails; such failures are only printed.
        bean.setMsgStatus(Status.SUCCESS);
        deliveryMsgToClient(bean, left);
        try {
            ChatBean chatBean = ChatDbHelper.toChatBean(bean);
            chatBean.setType(type);
            ChatDbHelper.saveChatBean(chatBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分发消息到客户端
    private void deliveryMsgToClient(MsgBean bean, int lelf) {
        // A null bean is dropped silently. The NotifycationEvent flag is true only when left is 0,
        // the last message of a batch; the reward notice passes 100, so its flag is false.
        if (bean != null) {
            EventBus.post(bean, MsgBean.class);
            EventBus.post(new NotifycationEvent(bean, lelf == 0), NotifycationEvent.class);
        }
    }

    /**
     * Group image variant: uses the default 360 by 360 size, which fillDataGroupBean may replace
     * from imgExtra, and saves with chat type 2.
     */
    private void dealMessage(String result, String extra, long sendTime, int left) {
        MsgBean bean = deliveryImageMsg(result);
        bean.setTime(sendTime);
        fillDataGroupBean(bean, extra, 2, left);
    }

    private void dealMessage(String result, int staff, JSONObject jsonObject, long sendTime, int left) {
        // This local nickname shadows the field, so image messages do not change the nickname
        // later used for text beans.
        String nickname = jsonObject.optString("nickname");
        MsgBean bean = deliveryImageMsg(result, jsonObject.optInt("width"), jsonObject.optInt("height"));
        bean.setTime(sendTime);
        bean.setMantype(staff);
        bean.setUserName(nickname);
        String value = ConfigCenter.getInstance().get("sys_avatar").getValue();
        // "sys_avatar" was written from this message's extra just before this call, so the bean
        // gets the current sender's avatar.
        bean.setUrl(value);
        saveSuccess(bean, 2, left);
    }

    private MsgBean deliveryVoiceMsg(int voiceTime, String path) {
        // Voice bean stamped with the local clock rather than a server send time.
        return BeanFactory.createMsgVoiceBean(voiceTime, path, Direction.LEFT, Status.SUCCESS,
                System.currentTimeMillis(), UUID.randomUUID().toString());
    }

    private MsgBean deliveryTextMsg(String content, int type) {
        // Each call gets a fresh random UUID as the message id; type is the display subtype picked
        // by the caller.
        return BeanFactory.createMsgTextBean(Direction.LEFT, content, UUID.randomUUID().toString(), type);
    }

    //图片消息收取，图片大小默认设置为360
    private MsgBean deliveryImageMsg(String result) {
        // The size is fixed at 360 by 360 and the time is the local clock; callers overwrite the
        // time with the send time afterwards.
        return BeanFactory.createMsgImageBean(Direction.LEFT, result, 360, 360, System.currentTimeMillis(), UUID.randomUUID().toString());
    }

    public MsgBean deliveryImageMsg(String result, int width, int height) {
        // Only a fully missing size falls back to 360 by 360; optInt gives 0 for absent keys, so
        // an extra with neither key lands here. A partial size such as width 0 and height 200 is
        // kept as given.
        if (width == 0 && height == 0) {
            width = 360;
            height = 360;
        }
        return BeanFactory.createMsgImageBean(Direction.LEFT, result, width, height, System.currentTimeMillis(), UUID.randomUUID().toString());
    }

    private void registerReceiver() {
        // Each HBEvent produces a reward-acknowledged notice two seconds later. delay without a
        // scheduler runs the handler on RxJava's computation scheduler rather than the poster's
        // thread.
        subscriptionList.add(EventBus.observe(HBEvent.class)
                .delay(2, TimeUnit.SECONDS)
                .subscribe(new Action1<HBEvent>() {
                    @Override
                    public void call(HBEvent hbEvent) {
                        handleHBEvent(hbEvent);
                    }

                    public void handleHBEvent(HBEvent hbEvent) {
                        MsgBean msgBean = BeanFactory.createNoticeBean(UUID.randomUUID().toString(), "管家已经收到您的打赏", 66);
                        msgBean.setMantype(1);
                        msgBean.setTime(System.currentTimeMillis());
                        // Saved as TYPE_NOTICE with left set to 100, so the notice is delivered
                        // and stored but NotifycationEvent's flag is false.
                        saveSuccess(msgBean, ChatBeanConverter.TYPE_NOTICE, 100);
                    }

                }));
    }

}
