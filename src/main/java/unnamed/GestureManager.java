package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.fundtrade.obj.GesturePwdBean;
import com.evtanix.fund.file.IfundSPConfig;

/**
 * The gesture password state of each customer. The screens read and write the current customer's
 * state in the "sp_hexin_new" file (pattern "gusture_pwd", answer "use_gesture_pwd" -1 unanswered
 * / 0 declined / 1 on, "set_guesture_pwd_complete", "gusture_pwd_fail"); this class keeps one
 * GesturePwdBean row per customer so that the state follows the customer who logs in.
 */
public final class GestureManager {
    static final String DB_NAME = "ifund_gesture";
    static final String SP_FILE = "sp_hexin_new";
    static final String KEY_PWD = "gusture_pwd";
    static final String KEY_USE = "use_gesture_pwd";
    static final String KEY_COMPLETE = "set_guesture_pwd_complete";
    static final String KEY_FAIL = "gusture_pwd_fail";
    static final String KEY_OWNER = "gusture_pwd_owner";

    private static String currentCustId;

    private GestureManager() {
    }

    /** At the trade screen's start: the logged-in customer's state becomes the current one. */
    public static void init(Context context, String custId) {
        setCustomer(context, custId);
    }

    /** At login: the customer's state is loaded. */
    public static void bindCustId(Context context, String custId) {
        setCustomer(context, custId);
    }

    /**
     * Makes the customer the current one. The same customer keeps what the screens wrote (it is
     * stored); another customer's stored state replaces the file's, the state of the one before
     * being stored first. No customer (logged out) leaves the file as it is.
     */
    public static synchronized void setCustomer(Context context, String custId) {
        if (context == null || TextUtils.isEmpty(custId)) {
            return;
        }
        if (currentCustId == null) {
            currentCustId = IfundSPConfig.getString(SP_FILE, KEY_OWNER);
        }
        if (custId.equals(currentCustId)) {
            save(context);
            return;
        }
        save(context);
        currentCustId = custId;
        load(context, custId);
        IfundSPConfig.saveValue(context, KEY_OWNER, custId, SP_FILE);
    }

    /** Stores the current customer's state from the file. */
    public static synchronized void save(Context context) {
        if (context == null || TextUtils.isEmpty(currentCustId)) {
            return;
        }
        GesturePwdBean bean = new GesturePwdBean(currentCustId,
                IfundSPConfig.getString(SP_FILE, KEY_PWD),
                IfundSPConfig.getInt(SP_FILE, KEY_USE),
                IfundSPConfig.getBoolean(SP_FILE, KEY_COMPLETE),
                Math.max(0, IfundSPConfig.getInt(SP_FILE, KEY_FAIL, 0)));
        store(context).save(bean);
    }

    /** When the gesture page closes, what it set is stored for the customer. */
    public static void onPageDestroy(Context context) {
        save(context);
    }

    /** Removes the customer's gesture (and, for the current customer, the file's state). */
    public static synchronized void clearGesture(Context context, String custId) {
        if (context == null || TextUtils.isEmpty(custId)) {
            return;
        }
        store(context).deleteById(GesturePwdBean.class, custId);
        if (custId.equals(currentCustId)) {
            IfundSPConfig.removeKey(context, SP_FILE, KEY_PWD);
            IfundSPConfig.removeKey(context, SP_FILE, KEY_USE);
            IfundSPConfig.removeKey(context, SP_FILE, KEY_COMPLETE);
            IfundSPConfig.removeKey(context, SP_FILE, KEY_FAIL);
        }
    }

    static String getCurrentCustId() {
        return currentCustId;
    }

    private static void load(Context context, String custId) {
        GesturePwdBean bean = store(context).findById(custId, GesturePwdBean.class);
        if (bean == null) {
            bean = new GesturePwdBean(custId, null, -1, false, 0);
        }
        IfundSPConfig.saveValue(context, KEY_PWD, bean.getPassword(), SP_FILE);
        IfundSPConfig.saveValue(context, KEY_USE, bean.getGestureStep(), SP_FILE);
        IfundSPConfig.saveValue(context, KEY_COMPLETE, bean.isCompleted(), SP_FILE);
        IfundSPConfig.saveValue(context, KEY_FAIL, bean.getFailCount(), SP_FILE);
    }

    private static AppCleaner store(Context context) {
        return AppCleaner.create(context, DB_NAME);
    }
}
