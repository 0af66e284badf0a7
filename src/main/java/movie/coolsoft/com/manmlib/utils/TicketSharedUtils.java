/*
 * Stores per-provider ticket site login state and pending payment orders in a private preferences
 * file, my_ticket, opened through Config's context when the class loads. Keys are built from the
 * provider number. The provider_account_cookies key holds an account's cookies, provider_account
 * holds a comma-separated list of accounts, provider_current_account holds the active account, and
 * provider_order_number holds a save time with cookies. saveAccountCookies fills all three account
 * keys and the getters read them back, while saveOrder, getOrder and removeOrder manage the timed
 * order entries.
 */
package movie.coolsoft.com.manmlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import movie.coolsoft.com.manmlib.Config;

/**
 * android的sharedPreferences工具类
 *
 */

public class TicketSharedUtils {
    private static SharedPreferences prefs = null;
    static {
        prefs = Config.getInstance().mContext.getSharedPreferences("my_ticket", Context.MODE_PRIVATE);
    }

    public static void saveAccountCookies(int provider, String account, String cookies) {
        String cookiesKey = provider + "_" + account + "_cookies";
        putString(cookiesKey, cookies);
        // store account
        String accountKey = provider + "_account";
        String accountValue = getString(accountKey, null);
        if (accountValue == null) {
            accountValue = "";
        }
        if (TextUtils.isEmpty(accountValue)) {
            accountValue = account;
        } else if (("," + accountValue + ",").indexOf("," + account + ",") == -1) {
            accountValue += ",";
            accountValue += account;
        }
        putString(accountKey, accountValue);
        // set current account
        setCurrentAccount(provider, account);
    }

    public static String getCookie(int provider, String account) {
        // getCookie, encode, getSessionKey and getToken are plain aliases of getCookies or
        // getCurrentAccount.
        return getCookies(provider, account);
    }

    /** The cookies of an account, as the sites' requests send them. */
    public static String encode(int provider, String account) {
        return getCookies(provider, account);
    }

    public static String getSessionKey(int provider) {
        return getCurrentAccount(provider);
    }

    public static String getToken(int provider) {
        return getCurrentAccount(provider);
    }

    public static String getCookies(int provider, String account) {
        String cookiesKey = provider + "_" + account + "_cookies";
        String cookiesValue = getString(cookiesKey, null);
        return cookiesValue;
    }

    public static void setCurrentAccount(int provider, String account) {
        String accountKey = provider + "_current_account";
        if (account != null) {
            // Spaces are stripped before storing; a null account is stored as given.
            account = account.replaceAll(" ", "");
        }
        putString(accountKey, account);
    }

    public static String getCurrentAccount(int provider) {
        String accountKey = provider + "_current_account";
        String accountValue = getString(accountKey, null);
        if (accountValue != null) {
            accountValue = accountValue.replaceAll(" ", "");
        }
        return accountValue;
    }

    public static void clearAccount(int provider, String account) {
        String accountKey = provider + "_current_account";
        SharedPreferences.Editor editor = prefs.edit();
        // Removes the current account and that account's cookies, but leaves the name in the
        // provider's account list.
        editor.remove(accountKey);
        editor.commit();

        String cookiesKey = provider + "_" + account + "_cookies";
        editor = prefs.edit();
        editor.remove(cookiesKey);
        editor.commit();
    }

    public static void saveOrder(int provider, String mPayOrderNum, String cookies) {
        String orderKey = provider + "_order_" + mPayOrderNum;
        long currentTime = System.currentTimeMillis();
        // The save time in milliseconds comes first, joined to the cookies by an underscore.
        String orderValue = currentTime + "_" + cookies;
        putString(orderKey, orderValue);
    }

    public static String getOrder(int provider, String payOrderNum, long timeOut) {
        String cookies = null;
        String orderKey = provider + "_order_" + payOrderNum;
        String orderValue = getString(orderKey, "");
        if (!TextUtils.isEmpty(orderValue)) {
            // only the first '_' separates the time from the cookies
            String[] orderTemps = orderValue.split("_", 2);
            // A non-numeric time prefix makes parseLong throw out of this method.
            long lastTime = Long.parseLong(orderTemps[0]);
            long currentTime = System.currentTimeMillis();
            // timeOut is in milliseconds. For an entry saved at 1000 with timeOut 500, a read at
            // 1600 sees 600 > 500, removes the entry and returns null, while a read at 1400
            // returns the cookies.
            if (currentTime - lastTime > timeOut) {
                remove(orderKey);
            } else {
                cookies = orderTemps[1];
            }
        }
        return cookies;
    }

    public static void removeOrder(int provider, String payOrderNum) {
        String orderKey = provider + "_order_" + payOrderNum;
        remove(orderKey);
    }

    /**
     * Each write commits synchronously; getString returns defVal when the key is absent.
     */
    private static void putString(String key,String value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
    private static String getString(String key,String defVal){
        return prefs.getString(key, defVal);
    }
    private static void remove(String key){
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }
}
