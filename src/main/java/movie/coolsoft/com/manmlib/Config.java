package movie.coolsoft.com.manmlib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import movie.coolsoft.com.manmlib.abc.impl.TicketDataFactory;
import movie.coolsoft.com.manmlib.api.Api;
import movie.coolsoft.com.manmlib.callback.OnPayListener;
import movie.coolsoft.com.manmlib.callback.OnPiaoFerLocationListener;
import movie.coolsoft.com.manmlib.env.Env;
import movie.coolsoft.com.manmlib.models.UserInfo;
import movie.coolsoft.com.manmlib.utils.SafeUtils;

/**
 * The movie module's façade for its host: the context, the partner user (uid, phone, location),
 * the host's payment and location callbacks, and the screens to close once a payment starts.
 */
public class Config {
    private static Config instance;
    public static OnPiaoFerLocationListener piaoFerLocationListener;

    public Context mContext;
    public OnPayListener onPayListener;
    public String thirdUid = "";
    public String thirdPhone = "";
    public String longtitude = "0";
    public String latitude = "0";
    public ArrayList<Activity> needDeleteActivityList = new ArrayList<Activity>();

    private final Handler userHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2 && msg.obj instanceof UserInfo && !TextUtils.isEmpty(((UserInfo) msg.obj).uid)) {
                Env.userInfo = (UserInfo) msg.obj;
                SafeUtils.saveUserToFile(Env.userInfo);
                isLogon();
            }
        }
    };

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /** Starts the module in the host: its context, the stored user and the ticket data. */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        Env.context = mContext;
        SafeUtils.loadUserFromFile();
        TicketDataFactory.init(mContext);
        TicketDataFactory.reload();
    }

    /** Asks the server for a temporary user when none is stored (API 2). */
    public void getTempUserInfo() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", TextUtils.isEmpty(Env.userInfo.uid) ? "0" : Env.userInfo.uid);
        Api.request(mContext, 2, userHandler, params);
    }

    /** Whether a real (not temporary) user is logged in; keeps the answer in Env. */
    public static boolean isLogon() {
        UserInfo user = Env.userInfo;
        boolean logon = user != null && !TextUtils.isEmpty(user.uid) && !"0".equals(user.uid)
                && "0".equals(user.istmpuser);
        Env.isLoggedIn = logon;
        Env.loggedIn = logon;
        return logon;
    }
}
