package movie.coolsoft.com.manmlib.env;

import android.content.Context;

import movie.coolsoft.com.manmlib.models.UserInfo;

/** The movie module's running state: its context, the user, the partner and the environment. */
public class Env {
    public static Context context;
    public static UserInfo userInfo = new UserInfo();
    /** The H5 pages of the development hosts instead of the live ones. */
    public static boolean isDev = false;
    /** The API's test server instead of the live one. */
    public static boolean isTestEnv = false;
    public static boolean debug = false;
    public static boolean DEBUG = false;
    /** A user (not a temporary one) is logged in. */
    public static boolean isLoggedIn = false;
    public static boolean loggedIn = false;
    /** The partner app the portal was opened for, and the channel the H5 pages asked for. */
    public static String partnerId = "";
    public static String channel = "";
}
