package com.evtanix.android.bank.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.cbas.CBASFloatInfoView;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.fund.file.IfundSPConfig;
import com.valdavel.basiclibrary.http.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ShareHelper;

/**
 * The fund module's shared helpers: the hosts of its servers, the keys added to each request, text
 * checks and formats, the keyboard, the screen, sharing and the debug switches of the hidden menu.
 */
public final class Utils {
    /** The quote (market data) host. */
    public static final String HANGQING_HOST = "https://fund.example";
    /** The trade host. */
    public static final String TRADE_HOST = "https://trade.fund.example:8443";
    /** The message-center host. */
    public static final String MESSAGE_CENTER_HOST = "https://fund.example";
    static final int PAGE_SIZE = 20;
    private static View sCbasWindow;

    private Utils() {
    }

    private static Context app() {
        return BankFinancingApplication.getContext();
    }

    // ---- hosts and request keys ----

    private static String host(String host) {
        String test = Logger.getTestHost();
        return Logger.isChangeHost() && !TextUtils.isEmpty(test) ? test : host;
    }

    public static String getIfundHangqingUrl(String path) {
        return ServerSetting.url(host(HANGQING_HOST) + path);
    }

    public static String getIfundTradeUrl(String path) {
        return ServerSetting.url(host(TRADE_HOST) + path);
    }

    public static String getIfundMesssageCenterUrl(String path) {
        return ServerSetting.url(host(MESSAGE_CENTER_HOST) + path);
    }

    /** The request URL of a path on the quote host; a full URL stays as it is. */
    public static String getRequestUrl(Context context, String url) {
        return url != null && url.contains("://") ? ServerSetting.url(url) : getIfundHangqingUrl(url);
    }

    /** The list URL of the fund net-value interface: the parameters after the root, joined by "_". */
    public static String getFundNetUrl(String root, String... params) {
        StringBuilder builder = new StringBuilder(root);
        for (int i = 0; i < params.length; i++) {
            builder.append(i == 0 ? "" : "_").append(params[i] == null ? "" : params[i]);
        }
        return builder.toString();
    }

    public static String getFundNetUrl(String root, String p1, String p2, String p3, String p4, String p5,
                                       String p6, String p7, String p8, String p9, String p10,
                                       int week, int month, int quarter, int year) {
        return getFundNetUrl(root, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10,
                String.valueOf(week), String.valueOf(month), String.valueOf(quarter), String.valueOf(year));
    }

    /** The login keys the trade server checks, saved at login ("login_key3..5"), and the app version. */
    public static void putKeys(Map<String, String> params, Context context) {
        params.put("key3", notNull(IfundSPConfig.getString("sp_hexin_new", "login_key3", "")));
        params.put("key4", notNull(IfundSPConfig.getString("sp_hexin_new", "login_key4", "")));
        params.put("key5", notNull(IfundSPConfig.getString("sp_hexin_new", "login_key5", "")));
        params.put("version", getVersionName());
    }

    public static String appendKeys(String url, Context context) {
        return appendKeys(url, context, false);
    }

    /** The URL with the keys of putKeys as query parameters; with withRandom, a time stamp too (no cached answer). */
    public static String appendKeys(String url, Context context, boolean withRandom) {
        Map<String, String> keys = new java.util.LinkedHashMap<String, String>();
        putKeys(keys, context);
        if (withRandom) {
            keys.put("rt", String.valueOf(System.currentTimeMillis()));
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : keys.entrySet()) {
            builder.append(separator).append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
            separator = '&';
        }
        return builder.toString();
    }

    /** The operator code sent with trade requests: the device's model and system. */
    public static String getOperatorId(Context context) {
        return "android_" + Build.VERSION.RELEASE + "_" + Build.MODEL;
    }

    /** The user agent part the fund web pages read: app, version and platform. */
    public static String getIfundUA(WebView webView) {
        return " IFund/" + getVersionName() + " (android)";
    }

    public static String getVersionName() {
        try {
            String name = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
            return name == null ? Logger.VERSION_NAME : name;
        } catch (Exception e) {
            return Logger.VERSION_NAME;
        }
    }

    /** Reads the body of a GET request as text, or null when it fails (runs on the calling thread). */
    public static String requestJsonString(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new String(readAll(connection.getInputStream()), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static Bitmap downLoadImage(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
            connection.setConnectTimeout(15000);
            return BitmapFactory.decodeStream(connection.getInputStream());
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        return BitmapUtils.readStream(in);
    }

    /** Puts the web login cookie (the saved login keys) into the web views' cookie store. */
    public static void loadHexinCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        String url = getIfundHangqingUrl("/");
        for (String key : new String[] {"login_key3", "login_key4", "login_key5"}) {
            String value = IfundSPConfig.getString("sp_hexin_new", key, "");
            if (!TextUtils.isEmpty(value)) {
                cookieManager.setCookie(url, key + "=" + value);
            }
        }
    }

    /** Removes the accessibility interfaces that let a page reach Java objects. */
    public static void removeRiskyJsFromWebView(WebView webView) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    // ---- the watch list ----

    /** Brings the watch list from the server into the local store when sync is on. */
    public static void updateFundDB(final Context context) {
        if (!SynchronizeFundUtil.isOpenSynchronizedFund(context)) {
            return;
        }
        String userId = SynchronizeFundUtil.getThsUserId(context);
        if (isTextNull(userId)) {
            return;
        }
        SynchronizeFundUtil.synchronizeFundGet(userId, null, new SynchronizeFundUtil.SynchronizeFundGetListener() {
            @Override
            public void getSynchronizeFundSuccess(List<FundInfo> fundInfos) {
                SynchronizeFundUtil.saveFundToDB(context, fundInfos);
            }

            @Override
            public void getSynchronizeFundFail() {
            }
        });
    }

    /** Whether the fund is in the local watch list. */
    public static boolean isMyFund(Context context, String code) {
        return MiddleProxy.fundDataBase.checFundInfokExistDB(context, "financing", code);
    }

    // ---- text ----

    /** Null, empty or the text "null" (the checks of the trade pages answer "null" for no message). */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    /** Null, empty, blank or the text "null". */
    public static boolean isTextNull(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    public static boolean checkNull(Object object) {
        return object == null || (object instanceof String && isTextNull((String) object));
    }

    public static boolean isNumerical(String text) {
        return text != null && text.trim().matches("[-+]?\\d+(\\.\\d+)?");
    }

    public static boolean isDigital(String text) {
        return text != null && text.matches("\\d+");
    }

    public static boolean isHexadecimal(String text) {
        return text != null && text.matches("#?[0-9a-fA-F]{6}([0-9a-fA-F]{2})?");
    }

    public static boolean isPhonenumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /** The trade password: six digits. */
    public static boolean isPassward(String text) {
        return text != null && text.matches("\\d{6}");
    }

    public static boolean isNotContainSpecialStr(String text) {
        return text != null && text.matches("[a-zA-Z0-9]*");
    }

    /** An 18-character ID number whose check digit fits (or a 15-digit old one). */
    public static boolean isIdentificationCard(String text) {
        if (text == null) {
            return false;
        }
        if (text.matches("\\d{15}")) {
            return true;
        }
        if (!text.matches("\\d{17}[\\dxX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (text.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(text.charAt(17)) == checks.charAt(sum % 11);
    }

    /** Two or more Chinese characters, with an optional middle dot. */
    public static boolean isRealName(String text) {
        return text != null && text.matches("[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*") && text.length() >= 2;
    }

    public static boolean isTextOutOfLength(String text, int max) {
        return text != null && text.length() > max;
    }

    /** A bank card number of 16 to 19 digits. */
    public static boolean isABCBankCardNumber(String text) {
        return text != null && text.replace(" ", "").matches("\\d{16,19}");
    }

    public static boolean isDoubleNumSame(double a, double b) {
        return Math.abs(a - b) < 0.000001;
    }

    public static String jointActionName(String prefix, String action) {
        return notNull(prefix) + notNull(action);
    }

    /** Joins the texts (null as empty), thread-safe. */
    public static String jointStrSyc(String... texts) {
        StringBuffer buffer = new StringBuffer();
        for (String text : texts) {
            buffer.append(notNull(text));
        }
        return buffer.toString();
    }

    /** Joins the texts (null as empty). */
    public static String jointStrUnSyc(String... texts) {
        StringBuilder builder = new StringBuilder();
        for (String text : texts) {
            builder.append(notNull(text));
        }
        return builder.toString();
    }

    static String notNull(String text) {
        return text == null ? "" : text;
    }

    public static String[] split(String text, String separator) {
        if (text == null) {
            return new String[0];
        }
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, index));
            start = index + separator.length();
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }

    public static String decodeUTF(String text) {
        try {
            return text == null ? null : URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** Turns "\\uXXXX" escapes into their characters. */
    public static String decodeUnicode(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(
                    String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /** Removes the punctuation and markup characters of a text. */
    public static String removeSymbol(String text) {
        return text == null ? null : text.replaceAll("<[^>]*>|[\\r\\n\\t]", "");
    }

    public static String appendPercentStr(String text) {
        if (isTextNull(text) || text.endsWith("%")) {
            return text;
        }
        return text + "%";
    }

    public static String getStringWithBracket(String text) {
        return isTextNull(text) ? "" : "(" + text + ")";
    }

    /** "20240105" as "2024-01-05", alone or at the start of a text ("20240105 到期"); other texts stay. */
    public static String insertCrossBar(String date) {
        if (date != null && date.matches("\\d{8}(\\D.*)?")) {
            return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
        }
        return date;
    }

    /** The first (left) or second (right) character of a two-character number such as "07". */
    public static String parseTime(boolean left, String twoDigits) {
        if (twoDigits == null || twoDigits.length() == 0) {
            return "";
        }
        if (twoDigits.length() == 1) {
            return left ? "0" : twoDigits;
        }
        return String.valueOf(twoDigits.charAt(left ? 0 : 1));
    }

    /** A date of the form "yyyy-MM-dd", or null. */
    public static Date parseDate(String text) {
        try {
            return text == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** How long ago the time ("yyyy-MM-dd HH:mm:ss") was, in the coarsest unit. */
    public static String getTimeGap(Context context, String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
            if (minutes < 1) {
                return "刚刚";
            } else if (minutes < 60) {
                return minutes + "分钟前";
            } else if (minutes < 24 * 60) {
                return minutes / 60 + "小时前";
            }
            return time.substring(0, 10);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    // ---- numbers ----

    public static String formatDoublePointNumStr(double value, int scale) {
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The number rounded half-up to the scale (0 when it is no number). */
    public static double formatDoublePointNum(String value, int scale) {
        try {
            return new BigDecimal(value.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String formatNumPoint(Double value, String pattern) {
        return value == null ? "" : new DecimalFormat(pattern).format(value);
    }

    /** An amount of ten thousand or more in units of 万. */
    public static String formatFeeAddWan(Float value, int scale) {
        if (value == null) {
            return "";
        }
        if (Math.abs(value) >= 10000) {
            return stripZeros(formatDoublePointNumStr(value / 10000d, scale)) + "万";
        }
        return stripZeros(formatDoublePointNumStr(value, scale));
    }

    static String stripZeros(String number) {
        return number.contains(".") ? number.replaceAll("0+$", "").replaceAll("\\.$", "") : number;
    }

    /** Milliseconds as "mm:ss". */
    public static String formatMillSecondToString(int millis) {
        int seconds = Math.max(0, millis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A long hint fits its field: the text size (pixels) is made smaller until
     * the hint's width fits the field's (once it is laid out).
     */
    public static void adjustEditTextHintTextSize(final EditText editText, final int textSizePx) {
        if (editText == null) {
            return;
        }
        editText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSizePx);
        editText.post(new Runnable() {
            @Override
            public void run() {
                CharSequence hint = editText.getHint();
                int available = editText.getWidth() - editText.getPaddingLeft() - editText.getPaddingRight();
                if (hint == null || available <= 0) {
                    return;
                }
                float size = textSizePx;
                android.text.TextPaint paint = new android.text.TextPaint(editText.getPaint());
                paint.setTextSize(size);
                while (size > 8 && paint.measureText(hint.toString()) > available) {
                    size -= 1;
                    paint.setTextSize(size);
                }
                editText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
            }
        });
    }

    /** "mm:ss" or "hh:mm:ss" in milliseconds (0 for no time). */
    public static int formatStringToMillSecond(String time) {
        if (isTextNull(time)) {
            return 0;
        }
        int seconds = 0;
        for (String part : time.trim().split(":")) {
            try {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return seconds * 1000;
    }

    /** The text, or the replacement when there is none. */
    public static String replaceTextIfNull(String text, String replacement) {
        return isTextNull(text) ? replacement : text;
    }

    /** A card's limits: "单笔限额…，单日限额…" (amounts of ten thousand and more in 万). */
    public static String getLimitInfo(String singleLimit, String dayLimit, Context context) {
        return "单笔限额" + limitText(singleLimit) + "，单日限额" + limitText(dayLimit);
    }

    static String limitText(String limit) {
        if (!isNumerical(limit)) {
            return "--";
        }
        float value = Float.parseFloat(limit);
        return (value >= 10000 ? formatFeeAddWan(value, 2) : limit) + "元";
    }

    /** A phone number with its middle four digits hidden. */
    /** An amount in yuan as the lists show it: 10000 and more in 万 ("5万", "1.5万"), less as it is ("1000"). */
    public static String formatAmount(String amount, Context context) {
        if (!isNumerical(amount)) {
            return amount;
        }
        java.math.BigDecimal value = new java.math.BigDecimal(amount.trim());
        if (value.compareTo(new java.math.BigDecimal(10000)) >= 0) {
            return value.divide(new java.math.BigDecimal(10000)).stripTrailingZeros().toPlainString()
                    + (context == null ? "万" : context.getString(com.evtanix.android.bank.R.string.ifund_wan));
        }
        return value.stripTrailingZeros().toPlainString();
    }

    /** A fund's date ("2016-06-21") as month and day ("06-21"); other text as it is. */
    public static String dealWithFundDate(Context context, String date) {
        if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return date.substring(5, 10);
        }
        return date == null ? "" : date;
    }

    /** A value to show: "--" for a missing one (null, empty or "null"). */
    public static String getFilterValue(String value) {
        return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value.trim()) ? "--" : value;
    }

    /** Whether both dates ("2016-06-21...") fall in the year of now (so the year can be left out). */
    public static boolean checkThisYear(String start, String end, String now) {
        if (start == null || end == null || now == null || start.length() < 4 || end.length() < 4 || now.length() < 4) {
            return false;
        }
        String year = now.substring(0, 4);
        return year.equals(start.substring(0, 4)) && year.equals(end.substring(0, 4));
    }

    public static String formatAccountPhone(String phone) {
        if (isTextNull(phone) || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** The number of pages of PAGE_SIZE rows for a count of rows (0 for no number). */
    public static int getPageFromNumCount(String count) {
        if (!isNumerical(count)) {
            return 0;
        }
        int rows = (int) Double.parseDouble(count);
        return (rows + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /** Colours a yield red when it rises, green when it falls; returns it as given ("" for no number). */
    public static String setRatioTextColor(String rate, TextView textView, Context context) {
        if (!isNumerical(rate)) {
            textView.setTextColor(Color.GRAY);
            return "";
        }
        double value = Double.parseDouble(rate);
        textView.setTextColor(value > 0 ? Color.RED : value < 0 ? Color.rgb(0, 153, 0) : Color.GRAY);
        return rate;
    }

    // ---- account texts ----

    public static String formatBankAccount(String account) {
        if (isTextNull(account)) {
            return "";
        }
        String digits = account.trim();
        return "(" + (digits.length() > 4 ? digits.substring(digits.length() - 4) : digits) + ")";
    }

    public static String formatAccountName(String name) {
        if (isTextNull(name) || name.length() < 2) {
            return name;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < name.length() - 1; i++) {
            builder.append('*');
        }
        return builder.append(name.charAt(name.length() - 1)).toString();
    }

    public static String formatAccountIdCard(String idCard) {
        if (isTextNull(idCard) || idCard.length() < 8) {
            return idCard;
        }
        return idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4);
    }

    /** The icon of a bank by its code ("ifund_bank_<code>"), the plain bank icon when it has none. */
    public static int getBankIcons(String bankCode) {
        Context context = app();
        int id = bankCode == null ? 0 : context.getResources().getIdentifier(
                "ifund_bank_" + bankCode.toLowerCase(Locale.US), "drawable", context.getPackageName());
        return id != 0 ? id : context.getResources().getIdentifier("ifund_bank_default", "drawable",
                context.getPackageName());
    }

    /** The name of the Syb cash-out and top-up, from the start-up config. */
    public static String getSybEnchashName(Context context) {
        String name = IfundSPConfig.getString("sp_hexin_new", "syb_enchash_name");
        return isTextNull(name) ? "取现" : name;
    }

    public static String getSybRechargeName(Context context) {
        String name = IfundSPConfig.getString("sp_hexin_new", "syb_recharge_name");
        return isTextNull(name) ? "充值" : name;
    }

    /** Whether the risk assessment has been done (the saved risk rate). */
    public static boolean isEvaluated(Context context) {
        return "1".equals(IfundSPConfig.getString("login_new", "isEvaluating"));
    }

    public static boolean isBaoShouSwitchOpen() {
        return "1".equals(SPConfigUtil.getStringValueInSPHexin("baoshou"));
    }

    public static boolean isShowAccountAddressSwitch() {
        return "1".equals(SPConfigUtil.getStringValueInSPHexin("addressswitch"));
    }

    public static boolean isShowSelectedRiskLevelFragment() {
        return "1".equals(SPConfigUtil.getStringValueInSPHexin("riskchoice"));
    }

    public static boolean isUseGesTurePwd() {
        return IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd") == 1;
    }

    /** The user type of the hidden menu: an odd one sees the Syb introduction's other texts. */
    public static int getUserType() {
        return IfundSPConfig.getInt("sp_log_off_on_state_info", "user_type", 0);
    }

    public static boolean isUserTypeOdd(int userType) {
        return userType % 2 == 1;
    }

    /**
     * Upgrades the jump action of a home module when the app is new enough: "action###version=N###
     * newAction" gives the new action from version N on.
     */
    public static String dealWithJumpActionWithVersionControl(String jumpAction, String versionControl) {
        if (isTextNull(jumpAction) || !jumpAction.contains(JumpProtocolUtil.JUMPACTION_SPLIT)) {
            return jumpAction;
        }
        String[] parts = split(jumpAction, JumpProtocolUtil.JUMPACTION_SPLIT);
        if (parts.length >= 3 && parts[1].startsWith(JumpProtocolUtil.VERSION)) {
            String version = parts[1].substring(JumpProtocolUtil.VERSION.length());
            return isNumerical(version) && Logger.VERSION_CODE >= Double.parseDouble(version) ? parts[2] : parts[0];
        }
        return parts[0];
    }

    // ---- the keyboard ----

    public static void closeKeyBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void closeKeyBoard(View view) {
        closeKeyBoard(view == null ? null : view.getContext(), view);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) {
            closeKeyBoard(activity, activity.getCurrentFocus());
        }
    }

    public static void showKeyBoard(Context context, boolean showing, EditText editText) {
        if (!showing && editText != null) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** Keeps the system keyboard away from an edit text that has its own keyboard. */
    public static void disableShowSoftInput(Activity activity, EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }

    /** Whether the visible window is notably shorter than the screen, i.e. a keyboard covers it. */
    public static boolean isSoftKeyboardShowing(Activity activity) {
        return getSoftKeyboardHeight(activity) > getScreenHeight() / 5;
    }

    public static int getSoftKeyboardHeight(Activity activity) {
        Rect rect = new Rect();
        View decor = activity.getWindow().getDecorView();
        decor.getWindowVisibleDisplayFrame(rect);
        int height = decor.getRootView().getHeight() - rect.bottom;
        return Math.max(0, height);
    }

    /** The hint in the given text size. */
    public static CharSequence changeHintSize(int textSize, String hint) {
        SpannableString text = new SpannableString(notNull(hint));
        text.setSpan(new AbsoluteSizeSpan(textSize, false), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** The text cut to the number of lines that fits the width, with "..." when it was cut. */
    public static String getSubString(TextView textView, String text, double lines, float width) {
        if (text == null || width <= 0) {
            return text;
        }
        float room = (float) (width * lines);
        if (textView.getPaint().measureText(text) <= room) {
            return text;
        }
        int end = text.length();
        while (end > 0 && textView.getPaint().measureText(text.substring(0, end) + "...") > room) {
            end--;
        }
        return text.substring(0, end) + "...";
    }

    public static String getSubString(TextView textView, String text, double lines, int width) {
        return getSubString(textView, text, lines, (float) width);
    }

    // ---- the screen ----

    public static int getScreenWidth() {
        return app().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return app().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isSDKVersionAboveFourteenth() {
        return Build.VERSION.SDK_INT > 14;
    }

    public static boolean isRootViewNULL(View rootView) {
        return rootView == null;
    }

    /** The activity the plug-in page runs in: the activity itself, as no plug-in loader runs. */
    public static Activity getActivityPlugin(Activity activity) {
        return activity;
    }

    public static void delayFinishActivity(Handler handler, final Activity activity) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 300);
    }

    /** Closes the pay pop-up without its own slide animation. */
    public static void finishPayPopActivityTransition(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    public static boolean isFragmentBackStackhaveSpecificFragment(FragmentManager manager, String name) {
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            if (TextUtils.equals(name, manager.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }

    /** One line of text for each trade message. */
    public static void fillTradeMessage(SpannableString[] messages, LinearLayout layout, Context context) {
        layout.removeAllViews();
        if (messages == null) {
            return;
        }
        for (SpannableString message : messages) {
            TextView line = new TextView(context);
            line.setText(message);
            layout.addView(line);
        }
        layout.setVisibility(messages.length == 0 ? View.GONE : View.VISIBLE);
    }

    public static SpannableString[] tradeStringToSpannableString(String[] messages) {
        SpannableString[] result = new SpannableString[messages == null ? 0 : messages.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new SpannableString(notNull(messages[i]));
        }
        return result;
    }

    // ---- the device ----

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) { return isNetWorkAvailable(context); }
    public static boolean isNetworkConnected(Context context) { return isNetWorkAvailable(context); }

    public static boolean isAvaliable() {
        return isNetWorkAvailable(app());
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isDeviceEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK");
    }

    /** The app's cache folder on external storage, or null when there is none. */
    public static File getExternalCacheDir() {
        return app().getExternalCacheDir();
    }

    /** Free megabytes on external storage. */
    public static long getSdFreeSize() {
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null || !dir.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    public static void saveImageToCache(Bitmap bitmap, File file, Context context) {
        if (bitmap == null) {
            return;
        }
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Logger.e("Utils", "saveImageToCache " + e.getMessage());
        }
    }

    /** How many activities can handle the package's class (0 when the app is not installed). */
    public static int hasIntentActivity(String packageName, String className, Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list == null ? 0 : list.size();
    }

    public static void jumpToApp(Activity activity, String packageName, String className, Uri data) {
        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        intent.setComponent(new ComponentName(packageName, className));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e("Utils", "jumpToApp " + e.getMessage());
        }
    }

    /** The host app's object registered under the name (none in the one app). */
    public static Object getObjectBridge(String name, Context context) {
        return null;
    }

    /** Opens the sister app's login (its main screen by package), when installed. */
    public static void gotoTHSLoginActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.hexin.plat.android");
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /** Whether a temporary web user is logged in (the web cookie keys are there). */
    public static boolean verifyUserTemp(Context context) {
        return !isTextNull(IfundSPConfig.getString("sp_hexin_new", "login_key3", ""));
    }

    // ---- sharing ----

    public static void shareNewsPage(String url, String content, String imageUrl, String title, Context context, String actionName) {
        new ShareHelper(context).share(title, content, url, null);
    }

    public static void shareNewsPageWithBitmap(String url, String content, Bitmap bitmap, String title, Context context, String actionName) {
        new ShareHelper(context).share(title, content, url, bitmap);
    }

    public static void shareNewsPage(String url, String content, String title, Context context, String actionName) {
        shareNewsPage(url, content, null, title, context, actionName);
    }

    /** Asks for a rating of the app once it has been started often; returns its dialog (null when it does not ask). */
    public static Dialog showCommentDialog(final Activity activity, DialogInterface.OnDismissListener listener) {
        if (IfundSPConfig.getBoolean("sp_hexin_new", "comment_dialog_shown")) {
            return null;
        }
        IfundSPConfig.saveValue(activity, "comment_dialog_shown", true, "sp_hexin_new");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("喜欢这个应用吗？给个好评吧")
                .setPositiveButton("去评价", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            Logger.e("Utils", "no market app");
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .create();
        dialog.setOnDismissListener(listener);
        dialog.show();
        return dialog;
    }

    // ---- the hidden debug menu (FundSearchFragment) ----

    public static void changeDebugMode(Context context) {
        Logger.setDebugMode(!Logger.isDebuggable());
        toast(context, "debug " + Logger.isDebuggable());
    }

    public static void changeInnerDevelop(Context context) {
        Logger.setInnerDevelop(!Logger.isInnerDevelop());
        toast(context, "inner develop " + Logger.isInnerDevelop());
    }

    public static void changeCheckLeak(Context context) {
        Logger.setIsCheckLeak(!Logger.isCheckLeak());
        toast(context, "check leak " + Logger.isCheckLeak());
    }

    public static void changeCheckBlock(Context context) {
        Logger.setIsCheckBlock(!Logger.isCheckBlock());
        toast(context, "check block " + Logger.isCheckBlock());
    }

    public static void changeUserType(Context context) {
        int type = getUserType() + 1;
        IfundSPConfig.saveValue(context, "user_type", type, "sp_log_off_on_state_info");
        toast(context, "user type " + type);
    }

    /** Shows (or, when it shows, removes) the analytics debug window over the screen. */
    public static void showBuriedPointFlowWindow(Activity activity) {
        final WindowManager manager = activity.getWindowManager();
        if (sCbasWindow != null) {
            manager.removeView(sCbasWindow);
            sCbasWindow = null;
            Logger.setIsShowAnalysis(false);
            return;
        }
        final CBASFloatInfoView view = (CBASFloatInfoView) LayoutInflater.from(activity)
                .inflate(R.layout.ifund_cbas_float_info_view, null);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.token = activity.getWindow().getDecorView().getWindowToken();
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = getScreenWidth() * 2 / 3;
        params.height = (int) (params.width * 0.75f);
        view.setWindowManagerParams(params);
        view.setMinSizeParams(params.width / 2);
        view.setWindowManager(manager);
        view.setFloatViewCtrler(new CBASFloatInfoView.FloatViewCtrler() {
            @Override
            public void onCloseClick() {
                manager.removeView(view);
                sCbasWindow = null;
            }

            @Override
            public void onExitClick() {
                onCloseClick();
                Logger.setIsShowAnalysis(false);
            }

            @Override
            public void updateLayout(WindowManager.LayoutParams windowParams) {
                manager.updateViewLayout(view, windowParams);
            }

            @Override
            public void onCleanClick() {
                // Empties the analytics log (<cacheDir>/EventLog/EventLog.txt of OperateCBASMessageUtil).
                FileOperationUtils.writeToFile(new java.io.File(view.getContext().getCacheDir(),
                        "EventLog/EventLog.txt").getPath(), "", false);
            }
        });
        manager.addView(view, params);
        sCbasWindow = view;
        Logger.setIsShowAnalysis(true);
    }

    /** Lets the tester type another host for the module's servers (until the app stops). */
    public static void changeHostDialog(final Context context) {
        final EditText input = new EditText(context);
        input.setText(Logger.getTestHost() == null ? HANGQING_HOST : Logger.getTestHost());
        new AlertDialog.Builder(context).setTitle("host").setView(input)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.setTestHost(input.getText().toString().trim());
                        Logger.setChangeHost(!isTextNull(Logger.getTestHost()));
                    }
                }).setNegativeButton("Cancel", null).show();
    }

    public static void showTestUrlDialog(Context context) {
        showInfoDialog(context, "url", getIfundHangqingUrl("") + "\n" + getIfundTradeUrl(""));
    }

    public static void showClientData(Context context) {
        showInfoDialog(context, "client", "version " + getVersionName() + "\n" + getOperatorId(context)
                + "\nuser type " + getUserType());
    }

    public static void showCBASOperationDialog(Context context) {
        showInfoDialog(context, "cbas", "analysis window " + Logger.isShowAnalysis());
    }

    private static void showInfoDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    private static void toast(Context context, String text) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    // ---- for the trade screens ----

    /** The app's download page of the "get the app" guide, in the module's browser. */
    public static void gotoIjijin(String url, Activity activity) {
        unnamed.WebViewLauncher.openWebPage(activity, null, url);
    }

    /** Shrinks the text size (from the largest, in px) until the text fits the width. */
    public static void adjustTextViewTextSize(android.widget.TextView view, int width, String text, int maxTextSize) {
        if (view == null || width <= 0 || text == null) {
            return;
        }
        android.graphics.Paint paint = new android.graphics.Paint(view.getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        int available = width - view.getPaddingLeft() - view.getPaddingRight();
        while (size > 1 && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
    }

    /** Whether the once-a-version prompt of the key is still to show to this customer in this version. */
    public static boolean isCurrentVersionShowAndCustomer(Context context, String key, String custId) {
        String shown = IfundSPConfig.getString("sp_hexin_new", key);
        return !(getVersionName() + "_" + custId).equals(shown);
    }

    /** Records that the prompt of the key has shown to this customer in this version. */
    public static void updateCurrentVersionAndCustomerByKey(String key, String versionName, String custId) {
        IfundSPConfig.saveValue(key, versionName + "_" + custId, "sp_hexin_new");
    }
}
