/*
 * Builds a signed request URL from a template. It takes the appKey from the template's query,
 * takes a uid from a cookie value, computes an MD5 signature, and fills the template's
 * placeholders with the tick value, the signature and the URL-encoded parameter. Any exception
 * yields null.
 */
package movie.coolsoft.com.manmlib.abc.impl;

import java.net.URLEncoder;

import movie.coolsoft.com.manmlib.utils.DataUtils;

public class TicketUtils {
    public static String buildSignedUrl(String urlTemplate, String cookieValue, String param) {
        String url = null;
        try {
            String appKey = null;

            // appKey comes from the first "&"-separated piece that starts with "appKey="; for
            // example, "x=1&appKey=k1" gives "k1". If no piece matches, it stays null.
            String[] array = urlTemplate.split("&");
            for (String item : array) {
                if (item != null && item.startsWith("appKey=")) {
                    String[] tempArray = item.split("=");
                    appKey = tempArray[1];
                    break;
                }
            }

            // ticks is the current time in milliseconds times 100; for example, 1700000000000
            // gives "170000000000000".
            long timestamp = System.currentTimeMillis() * 100;
            String ticks = String.valueOf(timestamp);

            String uid = extractCookieUid(cookieValue);
            // The signed string is formatted from uid, ticks, appKey and param, in that order.
            String sign = DataUtils.md5String(String.format("", uid,
                    ticks, appKey, param));

            // The template's placeholders are filled in the order ticks, signature, encoded param.
            url = String.format(urlTemplate, ticks, sign,
                    URLEncoder.encode(param));

            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Keeps the part of the cookie's value before the first "_", so "123_abc" gives "123". Any
     * failure gives null.
     */
    private static String extractCookieUid(String cookieValue) {
        String uid = null;
        try {
            CookieData cookie = new CookieData(cookieValue);
            uid = cookie.getCookie("").split("_")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }
}
