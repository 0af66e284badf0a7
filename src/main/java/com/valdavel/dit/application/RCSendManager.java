/*
 * Sends outgoing chat messages that arrive as RCSendEvent on the event bus once init has
 * subscribed. Each event's extra JSON is stamped with routing fields, and the bean is routed by
 * its type to a per-type sender. Image, voice and location senders first upload a file and use the
 * returned key. Each message then goes out through RongHelper, or through PlanBManager when
 * usePlanB is set or when RongHelper fails while a plan-B config exists. Results end in
 * saveBean2Db or save, which set the status, dispatch the bean and persist it, and failures also
 * post SendMsgFailedEvent.
 */
package com.valdavel.dit.application;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.bean.MsgBean;
import com.valdavel.basiclibrary.bean.msgbean.HongBaoBean;
import com.valdavel.basiclibrary.bean.msgbean.MsgImageBean;
import com.valdavel.basiclibrary.bean.msgbean.MsgLocationBean;
import com.valdavel.basiclibrary.bean.msgbean.MsgTextBean;
import com.valdavel.basiclibrary.bean.msgbean.Recorder;
import com.valdavel.basiclibrary.ui.Status;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.UserUtils;
import com.valdavel.blsupport.db.helper.MsgDbHelper;
import com.valdavel.dit.beans.GroupType;
import com.valdavel.dit.beans.PlanBParameter;
import com.valdavel.dit.callback.UploadListener;
import com.valdavel.dit.callback.UploadProgressListener;
import com.valdavel.dit.events.ChatFailEvent;
import com.valdavel.dit.events.PercentEvent;
import com.valdavel.dit.events.RCSendEvent;
import com.valdavel.dit.events.SendMsgFailedEvent;
import com.valdavel.dit.http.UploadHelper;
import com.valdavel.dit.utils.ImageFileUtils;
import com.valdavel.rong.RongHelper;
import com.valdavel.rong.SendCallback;
import com.valdavel.rong.TypeMessage;

import java.io.File;

import rx.functions.Action1;
import rx.internal.util.SubscriptionList;

public class RCSendManager {
    private static final String TAG = "RCSendManager";

    /**
     * The instance is created when SingletonHolder is first loaded, which happens on the first
     * call here.
     */
    public static RCSendManager getInstance() {
        return RCSendManager.SingletonHolder.instance;
    }

    private RCSendManager() {
    }

    private static class SingletonHolder {
        private static final RCSendManager instance = new RCSendManager();
    }

    /**
     * Keeps the event-bus subscription made in registerRcSendManager referenced by this manager.
     */
    private SubscriptionList subscriptionList = new SubscriptionList();

    /**
     * Must run before any RCSendEvent is handled. Each call adds another subscription, so calling
     * it twice makes every event go through sendMessage twice.
     */
    public void init() {
        registerRcSendManager();
    }

    private void registerRcSendManager() {
        LogUtils.e(TAG, "send event init");
        // Under RxJava rules, once the error action runs the subscription ends, and later events
        // are not received until init subscribes again.
        subscriptionList.add(EventBus
                .toObservable(RCSendEvent.class).subscribe(new Action1<RCSendEvent>() {
                    @Override
                    public void call(RCSendEvent rcSendEvent) {
                        LogUtils.e(TAG, "receiver a msg");
                        sendMessage(rcSendEvent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e(TAG, "error:" + throwable.toString());
                    }
                }));
    }

    /**
     * If parsing yields null, an empty object gets the routing keys. If parsing throws, the
     * original extra is kept unchanged. For example, {"a":2} gains soure=1, app=android, route=0
     * and userId.
     */
    private void sendMessage(RCSendEvent event) {
        MsgBean msgBean = event.bean;
        String extra = event.message;
        try {
            JSONObject parseObject = JSONObject.parseObject(extra);
            if (parseObject == null) {
                parseObject = new JSONObject();
            }
            // Route 0 marks the normal path; sendMsgUsePlanB overwrites it with 1.
            parseObject.put("soure", 1);
            parseObject.put("app", "android");
            parseObject.put("route", 0);
            parseObject.put("userId", UserUtils.getUserId());
            extra = parseObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The extra is stored on the bean here because sendMsgUsePlanB later reads it back through
        // bean.getExtra().
        msgBean.setExtra(extra);
        // A bean of any other type is neither sent nor saved.
        if (msgBean instanceof MsgImageBean) {
            sendImageMessage((MsgImageBean) event.bean, extra);
        } else if (msgBean instanceof MsgTextBean) {
            sendTextMessage((MsgTextBean) event.bean, extra);
        } else if (msgBean instanceof Recorder) {
            sendVoiceMessage((Recorder) event.bean, extra);
        } else if (msgBean instanceof MsgLocationBean) {
            sendLocationMessage((MsgLocationBean) msgBean, extra);
        } else if (msgBean instanceof HongBaoBean) {
            sendHongBaoMessage((HongBaoBean) event.bean, extra);
        }
    }

    /**
     * The location message is built before the upload, and its extra2 is filled in only after the
     * map image upload returns a key.
     */
    private void sendLocationMessage(final MsgLocationBean bean, final String extra) {
        final TypeMessage typeMessage = new TypeMessage(bean.getLat(), bean.getLon(), bean.getPoi
                (), null, extra);
        File mapFile = new File(bean.getMapUri());
        String token = UploadHelper.getUploadToken();
        UploadHelper.upload(mapFile, token, new UploadListener() {
            @Override
            public void onComplete(String key, int responseCode) {
                // Any response code other than 200 counts as a failed upload.
                if (responseCode == 200) {
                    try {
                        if (!TextUtils.isEmpty(extra)) {
                            // A JSONException from parsing or serializing lands in the catch
                            // below, which saves FAILURE.
                            final GroupType groupType = JSON.parseObject(extra, GroupType.class);
                            groupType.setExtra(key);
                            String extra2 = JSON.toJSONString(groupType);
                            typeMessage.setExtra2(extra2);
                        }
                        // This replaces the bean's JSON extra with the upload key. sendMsgUsePlanB
                        // then reads that key as its extra and passes it as the first Location
                        // argument.
                        bean.setExtra(key);
                        if (usePlanB) {
                            sendMsgUsePlanB(bean, typeMessage, -1);
                        } else {
                            sendMessage(bean, typeMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        saveBean2Db(bean, Status.FAILURE);
                        showSendFailMsg();
                    }
                } else {
                    // This does the same as saveBean2Db(bean, Status.FAILURE), because FAILURE
                    // posts no ChatFailEvent.
                    bean.setMsgStatus(Status.FAILURE);
                    EventBus.dispatch(bean, MsgBean.class);
                    save(bean);
                    showSendFailMsg();
                }
            }
        });
    }

    /**
     * The recorder's file is uploaded, and the returned key plus the integer duration form the
     * voice TypeMessage.
     */
    private void sendVoiceMessage(final Recorder recorder, final String extra) {
        File voiceFile = new File(recorder.getFilePath());
        String voiceToken = UploadHelper.getUploadToken();
        UploadHelper.upload(voiceFile, voiceToken,
                new UploadListener() {
                    @Override
                    public void onComplete(final String key, int responseCode) {
                        if (responseCode == 200) {
                            if (usePlanB) {
                                sendMsgUsePlanB(recorder, new TypeMessage(recorder
                                        .getTimeForInteger(), key, extra), -1);
                            } else {
                                sendMessage(recorder, new TypeMessage(recorder.getTimeForInteger
                                        (), key, extra));
                            }
                        } else {
                            recorder.setMsgStatus(Status.FAILURE);
                            EventBus.dispatch(recorder, MsgBean.class);
                            save(recorder);
                            showSendFailMsg();
                        }
                    }
                });
    }

    /**
     * An origin URI containing "@" counts as already uploaded, and the text before the first "@"
     * is used as the key, so "abc@x@y" sends "abc". No upload and no progress events happen on
     * that path.
     */
    private void sendImageMessage(final MsgImageBean bean, final String extra) {
        if (bean.getOriginUri().contains("@")) {
            String[] strs = bean.getOriginUri().split("@");
            final TypeMessage typeMessage = new TypeMessage(TypeMessage.TYPE.image, strs[0],
                    extra);
            LogUtils.debug(TAG, "-----key-----" + strs[0]);
            if (usePlanB) {
                sendMsgUsePlanB(bean, typeMessage, -1);
            } else {
                sendMessage(bean, typeMessage);
            }
        } else {
            // Otherwise the file is uploaded with progress reporting. Each PercentEvent carries
            // the bean id so listeners can tell which message it belongs to.
            File file = new File(ImageFileUtils.getUploadPath(null, bean.getOriginUri()));
            String token = UploadHelper.getUploadToken();
            UploadHelper.uploadWithProgress(file, token,
                    new UploadListener() {
                        @Override
                        public void onComplete(final String key, int responseCode) {
                            if (responseCode == 200) {
                                if (usePlanB) {
                                    sendMsgUsePlanB(bean, new TypeMessage(TypeMessage.TYPE.image,
                                            key, extra), -1);
                                } else {
                                    sendMessage(bean, new TypeMessage(TypeMessage.TYPE.image, key,
                                            extra));
                                }
                            } else {
                                saveBean2Db(bean, Status.FAILURE);
                                showSendFailMsg();
                            }
                        }
                    },
                    new UploadProgressListener() {
                        @Override
                        public void onProgress(String s, double v) {
                            //发送百分比进度
                            EventBus.post(new PercentEvent(v, bean.getId()), PercentEvent.class);
                        }
                    });
        }
    }

    /**
     * On success the server time replaces the bean time only when it is positive, and the bean is
     * saved as UNREAD, which also posts ChatFailEvent(true). A text bean marked as sent in
     * background is left unsaved on success.
     */
    public void sendMessage(final MsgBean bean, final TypeMessage contentMsg) {
        RongHelper.sendMessage(contentMsg, RongHelper.getTargetId(), new SendCallback() {
            @Override
            public void onSuccess(long time) {
                if (judgeIsSendBackGround(bean)) {
                    return;
                }
                if (time > 0) {
                    bean.setTime(time);
                }
                saveBean2Db(bean, Status.UNREAD);
            }

            @Override
            public void onError(int errCode) {
                // With an empty plan-B config the send fails outright. Otherwise the message is
                // resent through plan B, and the RongHelper error code is carried into
                // PlanBParameter.Data.
                if (TextUtils.isEmpty(AmountFormatter2.getPlanBConfig())) {
                    if (judgeIsSendBackGround(bean)) {
                        return;
                    }
                    showSendFailMsg();
                    saveBean2Db(bean, Status.FAILURE);
                } else {
                    sendMsgUsePlanB(bean, contentMsg, errCode);
                }
            }
        });
    }

    /**
     * Only MsgTextBean can be flagged for background sending; every other type yields false.
     */
    private boolean judgeIsSendBackGround(MsgBean bean) {
        if (bean instanceof MsgTextBean) {
            MsgTextBean msgTextBean = (MsgTextBean) bean;
            return msgTextBean.isSendBackGround();
        }
        return false;
    }

    /**
     * Both branches build the same text message; the only difference is the path it is sent
     * through.
     */
    private void sendTextMessage(final MsgTextBean msgBean, final String extra) {
        if (usePlanB) {/*使用planb发送*/
            TypeMessage contentMsg = new TypeMessage(TypeMessage.TYPE.text,
                    msgBean.getContent(), extra);
            sendMsgUsePlanB(msgBean, contentMsg, -1);
        } else {/*使用rc发送*/
            TypeMessage contentMsg = new TypeMessage(TypeMessage.TYPE.text,
                    msgBean.getContent(), extra);
            sendMessage(msgBean, contentMsg);
        }
    }

    private void sendHongBaoMessage(final HongBaoBean msgBean, final String extra) {
        /**
         * 打赏的格式是 {"id":用户Id,"money":金额,"type":666}
         *  */
        String tipJson = "{\"id\":" + UserUtils.getUserId() + ",\"money\":" + msgBean.getMoney() + ",\"type\":666}";
        // The visible text shows name and amount, while tipJson carries the structured fields.
        TypeMessage contentMsg = new TypeMessage(TypeMessage.TYPE.text,
                msgBean.getUserName() + "打赏了您" + msgBean.getMoney() + "元", tipJson);
        // The status is set to SUCCESS and saved at once, before the send, not in the callback. An
        // error then saves FAILURE and posts SendMsgFailedEvent.
        msgBean.setMsgStatus(Status.SUCCESS);
        EventBus.dispatch(msgBean, MsgBean.class);
        save(msgBean);
        // There is no plan-B fallback here, and onSuccess does nothing because the bean was
        // already stored. Since save is called directly rather than saveBean2Db, no ChatFailEvent
        // is posted for this tip.
        RongHelper.sendMessage(contentMsg, RongHelper.getTargetId(), new SendCallback() {
            @Override
            public void onSuccess(long time) {
            }

            @Override
            public void onError(int errCode) {
                saveBean2Db(msgBean, Status.FAILURE);
                showSendFailMsg();
            }
        });
    }


    /**
     * Parses extra into an object, or starts from an empty one when extra is null, empty,
     * unparsable or parses to null. It then adds userId, so boxExtra(null) gives just
     * {"userId":...}.
     */
    private String boxExtra(String extra) {
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                jsonObject = JSONObject.parseObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        jsonObject.put("userId", UserUtils.getUserId());
        return jsonObject.toJSONString();
    }


    /**
     * This static flag is checked by each sender before upload or send, to choose plan B directly
     * instead of RongHelper.
     */
    private static boolean usePlanB = false;

    /**
     * errorCode is -1 when plan B is chosen directly, and the RongHelper error code when this runs
     * as a fallback. The branch is picked in the order text, image, location, voice. A message
     * matching none of them is neither sent nor saved.
     */
    private void sendMsgUsePlanB(final MsgBean bean, TypeMessage msg, int errorCode) {
        String extra = bean.getExtra();
        JSONObject jsonObject = null;
        try {
            // When the stored extra fails to parse or yields null, a fresh object is used. The
            // restamped extra keeps soure and app but sets route to 1.
            jsonObject = JSONObject.parseObject(extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        jsonObject.put("soure", 1);
        jsonObject.put("app", "android");
        jsonObject.put("route", 1);
        bean.setExtra(jsonObject.toString());
        LogUtils.e(TAG, "use plan b");

        // RongHelper.getSendId() is paired with the error code in Data, which travels with every
        // plan-B payload.
        int sendId = RongHelper.getSendId();
        PlanBParameter.Data data = new PlanBParameter.Data(sendId, errorCode);

        if (msg.isText()) {

            // The text payload's extra is only the userId from boxExtra(null), not the stamped
            // bean extra.
            PlanBParameter<PlanBParameter.Text> value = new PlanBParameter<>("RC:TxtMsg", new
                    PlanBParameter.Text(msg.getText(), boxExtra(null)), data);

            PlanBManager.sendMsg(value, new PlanBManager.BaseResponseListener() {
                @Override
                public void request(int value) {
                    // Only the text branch honours the background flag; the image, location and
                    // voice branches always save the result.
                    if (!judgeIsSendBackGround(bean)) {
                        // A response value of 1 means success. Any other value saves FAILURE and
                        // posts the failure event.
                        saveBean2Db(bean, value == 1 ? Status.SUCCESS : Status.FAILURE);
                        if (value != 1) {
                            showSendFailMsg();
                        }
                    }
                }
            });

        } else if (msg.isImage()) {
            // The cast relies on image messages being built only from MsgImageBean by
            // sendImageMessage. Width is passed before height.
            MsgImageBean fatherBean = (MsgImageBean) bean;
            int height = fatherBean.getOriHeight();
            int width = fatherBean.getOriWidth();

            PlanBParameter<PlanBParameter.Image> value = new PlanBParameter<>("RC:ImgMsg",
                    new PlanBParameter.Image(width, height, msg
                            .getImageUri(), boxExtra(null)), data);
            PlanBManager.sendMsg(value, new PlanBManager.BaseResponseListener() {
                @Override
                public void request(int value) {
                    saveBean2Db(bean, value == 1 ? Status.SUCCESS : Status.FAILURE);
                    if (value != 1) {
                        showSendFailMsg();
                    }
                }
            });

        } else if (msg.isLocation()) {
            MsgLocationBean fatherBean = (MsgLocationBean) bean;

            PlanBParameter<PlanBParameter.Location> value = new PlanBParameter<>("RC:LBSMsg",
                    new PlanBParameter.Location(extra, fatherBean.getLat() + "",
                            fatherBean.getLon() + "",
                            fatherBean.getPoi(), boxExtra(null)),
                    data);
            PlanBManager.sendMsg(value, new PlanBManager.BaseResponseListener() {
                @Override
                public void request(int value) {
                    saveBean2Db(bean, value == 1 ? Status.SUCCESS : Status.FAILURE);
                    if (value != 1) {
                        showSendFailMsg();
                    }
                }
            });

        } else if (msg.isVoice()) {
            // The voice payload is sent both as a structured field and serialized as JSON inside
            // the extra, together with userId.
            PlanBParameter.VoiceSub voiceSub = new PlanBParameter.VoiceSub(msg.getVoiceUrl(), msg
                    .getVoiceDuration());
            PlanBParameter<PlanBParameter.Voice> value = new PlanBParameter<>("RC:VcMsg",
                    new PlanBParameter.Voice(voiceSub
                            , msg.getVoiceDuration(), boxExtra(JSON.toJSONString(voiceSub))),
                    data);
            PlanBManager.sendMsg(value, new PlanBManager.BaseResponseListener() {
                @Override
                public void request(int value) {
                    saveBean2Db(bean, value == 1 ? Status.SUCCESS : Status.FAILURE);
                    if (value != 1) {
                        showSendFailMsg();
                    }
                }
            });
        }
    }

    /**
     * SUCCESS, READ and UNREAD post ChatFailEvent(true) before the update. The status is set
     * before the dispatch, so subscribers see the new status, and persistence comes last.
     */
    private void saveBean2Db(MsgBean bean,Status status) {
        if(Status.SUCCESS == status || status ==Status.READ || status== Status.UNREAD){
            EventBus.post(new ChatFailEvent(true),ChatFailEvent.class);
        }
        bean.setMsgStatus(status);
        EventBus.dispatch(bean,MsgBean.class);
        save(bean);
    }

    /**
     * Exceptions from converting or saving to the database are caught and only printed. The bean
     * has already been dispatched with its new status by then.
     */
    private void save(MsgBean bean) {
        LogUtils.e(TAG, "--------save------" + bean.getMsgStatus());
        try {
            MsgDbHelper.save(MsgDbHelper.toDbBean(bean));
            Log.e("xiangyaohui", "000000000000000");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The event carries no detail about which message failed or why.
     */
    private void showSendFailMsg(){
        EventBus.post(new SendMsgFailedEvent(),SendMsgFailedEvent.class);
    }
}
