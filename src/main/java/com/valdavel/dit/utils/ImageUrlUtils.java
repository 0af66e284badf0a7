package com.valdavel.dit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.R;
import com.valdavel.dit.beans.HongBaoBean;
import com.valdavel.dit.beans.MsgBean;
import com.valdavel.dit.beans.MsgImageBean;
import com.valdavel.dit.beans.MsgLocationBean;
import com.valdavel.dit.beans.MsgTextBean;
import com.valdavel.dit.beans.NoticeBean;
import com.valdavel.dit.voice.Recorder;
import com.valdavel.dit.prefs.PreferenceUtils;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The host app's common helpers: the request signature, the device id, version, network and
 * channel sent with each request, and image URLs.
 */
public final class ImageUrlUtils {
    static final String KEY_DEVICE_ID = "device_id";
    static final String DEFAULT_CHANNEL = "official";

    private ImageUrlUtils() {
    }

    public static Context getContext() {
        return AmountFormatter2.getAppContext();
    }

    /**
     * The signature of the parameters: the MD5 of "key=value" pairs in key order, joined with
     * "&" (empty values and the signature itself are left out).
     */
    public static String sign(Map<String, ?> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            Object value = entry.getValue();
            if (value == null || "sign".equals(entry.getKey()) || TextUtils.isEmpty(String.valueOf(value))) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(value);
        }
        return Md5Util.md5(text.toString()).toUpperCase();
    }

    public static String getSign(Map<String, ?> params) {
        return sign(params);
    }

    /** This installation's id: made once and kept in the store. */
    public static synchronized String getDeviceId() {
        String id = PreferenceUtils.getString(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            PreferenceUtils.put(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getAppVersion() {
        return AmountFormatter2.getAppVersion();
    }

    /** "WIFI", the mobile network's name, or null without a connection. */
    public static String getNetType() {
        String type = AmountFormatter2.getNetworkType();
        return TextUtils.isEmpty(type) ? null : type;
    }

    /** The distribution channel from the manifest's UMENG_CHANNEL, else the official one. */
    public static String getChannel() {
        try {
            Context context = getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return DEFAULT_CHANNEL;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /** A login by phone number signs with the fixed device id "Default" instead of this device's. */
    public static boolean useDefaultDevice(String cardNum) {
        return isPhoneNumber(cardNum);
    }

    public static String getImageUrl(String path) {
        return AmountFormatter2.getImageUrl(path);
    }

    public static String toImageUrl(String path) {
        return getImageUrl(path);
    }

    public static String formatUrl(String path) {
        return getImageUrl(path);
    }

    public static String formatImageUrl(String path) {
        return getImageUrl(path);
    }

    /** A price with at most two decimals: 168.0 gives "168". */
    public static String formatPrice(double price) {
        return MoneyUtils.formatPrice(price);
    }

    public static String formatAmount(double amount) {
        return AmountFormatter2.formatAmount(amount);
    }

    /** The app's cache folder (downloads kept for a while). */
    public static String cacheDir = getContext() == null ? System.getProperty("java.io.tmpdir") : getContext().getCacheDir().getPath();

    public static int getStatusBarHeight() {
        return com.valdavel.basiclibrary.utils.StatusBarUtils.getStatusBarHeight(getContext());
    }

    /** Lets the screen draw under a see-through status bar. */
    public static void setTranslucentStatus(android.app.Activity activity) {
        com.valdavel.basiclibrary.utils.StatusBarUtils.setTransparent(activity);
    }

    public static void setTransparentStatusBar(android.app.Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void setStatusBarTranslucent(android.app.Activity activity) {
        setTranslucentStatus(activity);
    }

    /** An amount with two decimals and thousands separators, e.g. 1,234.50. */
    public static String formatMoney(double amount) {
        return new java.text.DecimalFormat("#,##0.00").format(amount);
    }

    /** An amount with two decimals. */
    public static String formatDecimal(double amount) {
        return AmountFormatter2.format(amount);
    }

    /** A sales volume, shown as an amount. */
    public static String formatVolume(double amount) {
        return AmountFormatter2.format(amount);
    }

    /** The pictures' host. */
    public static String getUrl() {
        return AmountFormatter2.IMAGE_HOST;
    }

    public static String getUrl(String path) {
        return getImageUrl(path);
    }

    /** Drops the pictures kept in memory (avatars and logos that changed are loaded again). */
    public static void clear() {
        final Context context = getContext();
        if (context != null) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearMemory();
                }
            });
        }
    }

    /** The line a message shows in a list: its text, or what kind of message it is. */
    public static String getMsgText(MsgBean bean) {
        if (bean == null) {
            return "";
        }
        if (bean instanceof MsgTextBean) {
            return ((MsgTextBean) bean).getContent();
        }
        if (bean instanceof NoticeBean) {
            return ((NoticeBean) bean).getNotice();
        }
        if (bean instanceof MsgImageBean) {
            return "[图片]";
        }
        if (bean instanceof Recorder) {
            return "[语音]";
        }
        if (bean instanceof MsgLocationBean) {
            return "[位置]";
        }
        if (bean instanceof HongBaoBean) {
            return "[红包]";
        }
        return "";
    }

    public static void showKeyboard(Activity activity, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity, View view) {
        hideKeyboard(activity, view);
    }

    /** Hides the keyboard of that field. */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The mark of a member's authentication: 1 personal, 2 enterprise, else none. */
    public static void setAuthIcon(ImageView view, int authType) {
        if (authType == 1 || authType == 2) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(authType == 1 ? R.mipmap.ic_auth_personal : R.mipmap.ic_auth_company);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
