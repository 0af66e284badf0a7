/*
 * Runs off the UI thread after the login WebView reaches a redirect page. It waits two seconds,
 * reads the WebView cookies for that URL, and then either saves them for the account or asks the
 * activity to reload. It reads the activity's package-private fields channel, mobile and
 * reloadCount, may overwrite mobile, and reports back through activity.handler, setResult and
 * finish.
 */
package movie.coolsoft.com.manmlib.abc;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;

import movie.coolsoft.com.manmlib.abc.impl.CookieData;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;

/**
 * 这个线程用于获取登录之后的cookie
 */
class CookieCheckThread extends Thread {
    private ThirdLoginActivity activity;
    private String url;

    CookieCheckThread(ThirdLoginActivity activity, String url) {
        super();

        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // 等待两秒后再读取cookie
            sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        String cookie = CookieManager.getInstance().getCookie(url);
        //渠道1登录回来的cookie里面没有_m_h5_tk时刷新一下，最多刷新2次
        if (TextUtils.isEmpty(cookie) || activity.channel != 1 || (
                cookie.contains("_m_h5_tk")) || activity.reloadCount >= 2) {
            // For channel 11, a non-empty mobile cookie value replaces the number the page script
            // reported.
            if (activity.channel == 11) {
                String mobile = new CookieData(cookie).getCookie("mobile");

                if (!TextUtils.isEmpty(mobile))
                    activity.mobile = mobile;
            }

            boolean flag = false;

            // Cookies are saved only for a non-zero channel with a non-empty cookie and phone
            // number; RESULT_OK is set only after a save, so otherwise the caller sees the default
            // canceled result.
            if (activity.channel != 0 && !TextUtils.isEmpty(cookie)) {
                if (!TextUtils.isEmpty(activity.mobile)) {
                    TicketSharedUtils.saveAccountCookies(activity.channel,
                            activity.mobile, cookie);
                    flag = true;
                } else {
                    String phone = null;

                    if (!TextUtils.isEmpty(phone)) {
                        TicketSharedUtils.saveAccountCookies(activity.channel, phone, cookie);
                        flag = true;
                    }

                }
            }

            if (flag) {
                activity.setResult(Activity.RESULT_OK);
            }

            activity.finish();
        }
        else
        {
            // 刷新页面
            activity.handler.sendEmptyMessageDelayed(9996, 0);
        }
    }
}
