package com.evtanix.android.fundtrade.obj.protocol;

/**
 * The action of a jump protocol ("action=buy,code=000001"): which page it opens (its name) and the
 * product it targets (its code); and which actions ask for a login first or for the gesture password.
 */
public class ActionBase {
    /** Buying and regular investment show the login dialog first. */
    public static final String[] NEED_LOGIN_DIALOG_ACTIONS = {"action=buy", "action=dtinit"};
    /** The account pages ask for the gesture password first. */
    public static final String[] NEED_GESTURE_ACTIONS = {"action=my_account", "action=assetsDetail", "THSWallet"};

    private final String toPage;
    private final String targetId;

    public ActionBase(String toPage, String targetId) {
        this.toPage = toPage;
        this.targetId = targetId;
    }

    public String getToPage() {
        return toPage;
    }

    public String getTargetId() {
        return targetId;
    }
}
