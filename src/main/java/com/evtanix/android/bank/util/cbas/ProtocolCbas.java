/*
 * Opens a jump protocol and records a statistics event for it. jump first asks isNeedLoginDialog
 * and then isNeedGesturePwd whether the protocol holds a marker from the ActionBase lists. A check
 * that matches opens the protocol itself and returns true, so jump neither tracks nor opens it a
 * second time. Only when neither check matches does jump send the event through sendCbas and then
 * open the protocol unchanged. The gesture path also writes the shared static
 * AppConfig.gestureAction before opening.
 */
package com.evtanix.android.bank.util.cbas;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.fundtrade.obj.protocol.ActionBase;
import com.evtanix.android.fundtrade.obj.protocol.Glider;
import com.evtanix.fund.file.IfundSPConfig;

import java.util.Map;

import unnamed.ActionTracker;
import unnamed.AppConfig;
import unnamed.FundTradeHelper;
import unnamed.RequestManager2;

/**
 * 协议跳转与cbas提供外层调用。以
 * new ProtocolCbas(xx, xx, ...).jump();
 * 形式使用
 * 此处提供builder模式。链式调用
 */
public class ProtocolCbas extends CbasBase {

    /**
     * Must be non-null, since both checks call contains on it and sendCbas resolves it through
     * Glider.
     */
    private String protocol;

    private static final String PERIOD = ".";
    public static final String PROTOCOL_APPEND_ACTION_NAME = "#actionName=";

    /**
     * 创建协议跳转与cbas统计的构造器。
     * @return builder
     */
    public static ProtocolBuilder builder() {
        return new ProtocolBuilder();
    }

    /**
     * context 上下文
     * protocol 跳转协议地址 不能空
     * actionName cbas统计的动作名
     * actionType 为cbas定义的跳转方式类型
     * fromPage 触发跳转的入口
     * toPage 将要跳转的具体界面，为空时取协议对应的界面
     * logMap 其余参数的字段存储 例如 key-value 信息
     */
    public ProtocolCbas(Context context, String protocol, String actionName, String actionType, String fromPage,
                         String toPage, String constCode, String custType, String navClass, String fundCode, String fundType, String productCode, Map<String, String> logMap) {
        super(context, actionName, actionType, fromPage, toPage, constCode, custType, navClass, fundCode, fundType, productCode, logMap);
        this.protocol = protocol;
    }

    @Override
    public void execute() {
        jump();
    }

    public void jump() {
        // The && stops early, so the gesture check runs only when the login check returned false.
        // At most one of the two paths opens the protocol on each call.
        if (!isNeedLoginDialog() && !isNeedGesturePwd()) {
            sendCbas();
            JumpProtocolUtil.protocolUrl(protocol, context);
        }
    }

    private boolean isNeedLoginDialog() {
        boolean needLoginDialog = false;
        for (int i = 0; i < ActionBase.NEED_LOGIN_DIALOG_ACTIONS.length; i++) {
            // A marker match counts only while FundTradeHelper.isLoggedIn is true. Otherwise no
            // entry can match and the method returns false without opening anything.
            if (FundTradeHelper.isLoggedIn(context)) {
                if (protocol.contains(ActionBase.NEED_LOGIN_DIALOG_ACTIONS[i])) {
                    needLoginDialog = true;
                    // The action name is carried in the URL. With actionName "buy" the opened URL
                    // is protocol + "#actionName=buy.". String.concat throws on null, so
                    // actionName must be set here.
                    JumpProtocolUtil
                            .protocolUrl(protocol.concat(PROTOCOL_APPEND_ACTION_NAME).concat(actionName).concat(PERIOD),
                                    context);
                    break;
                }
            }

        }
        return needLoginDialog;
    }

    private boolean isNeedGesturePwd() {
        boolean needGesturePwd = false;
        for (int i = 0; i < ActionBase.NEED_GESTURE_ACTIONS.length; i++) {
            if (protocol.contains(ActionBase.NEED_GESTURE_ACTIONS[i]) && isShowGesture()) {
                needGesturePwd = true;
                // Stores the action name with ".gesture" added, for example "buy" becomes
                // "buy.gesture", in a static field shared across the app. It is written before the
                // protocol is opened.
                AppConfig.gestureAction = actionName.concat(".gesture");
                JumpProtocolUtil.protocolUrl(protocol, context);
                break;
            }
        }
        return needGesturePwd;
    }

    private boolean isShowGesture() {
        // All three must hold: the gesture is not locked, the global gesture flag is on, and the
        // stored "use_gesture_pwd" setting equals 1.
        return !RequestManager2.isGestureLocked(context) && RequestManager2.gestureEnabled
                && (IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd") == 1);
    }

    private void sendCbas() {
        ActionBase actionBase = Glider.getAction(protocol);
        // The ActionBase resolved from the protocol supplies the target id. It also supplies the
        // page when toPage is empty, so a caller-given toPage overrides the protocol's own page.
        ActionTracker.track(context, actionName, actionType, TextUtils.isEmpty(toPage)
                        ? actionBase.getToPage() : toPage,
                orderNum, actionBase.getTargetId(), logMap);
    }

}
