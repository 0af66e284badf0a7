package movie.coolsoft.com.manmlib.utils;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.util.Iterator;
import java.util.List;

public class CookieUtils {

    /*****
     * 同步COOKIE
     * 
     * @param webView
     * @param cookies
     * @param domain
     */
    public static void syncCookies(final WebView webView, final List<String> cookies, final String domain)
    {
        if (cookies.size() > 0) {
            new Thread() {
				@SuppressWarnings("deprecation")
				public final void run()
                {
                    CookieSyncManager.createInstance(webView.getContext())
                            .startSync();
                    CookieManager cookieManager = CookieManager
                            .getInstance();

                    cookieManager.setAcceptCookie(true);

                    Iterator<String> iterator = cookies.iterator();
                    while (iterator.hasNext()) {
                        cookieManager.setCookie(domain, iterator.next());
                    }

                    CookieSyncManager.getInstance().sync();
                }

            }.start();
        }
    }

    /*****
     * 获取UUID
     * 
     * @param cookies
     * @return
     */
    public static String getIuuid(String cookies) {
        String[] array = cookies.split(";");

        if (array.length > 0) {
            for (int index = 0; index < array.length; index++) {
                String[] paramArray = array[index].split("=");
                if (paramArray[0].contains("iuuid")) {
                    return paramArray.length > 1 ? paramArray[1] : "";
                }
            }
        }

        return "";
    }
}
