/*
 * Decides whether a WebView navigation should be taken over by native code instead of loaded in
 * the page. For one payment-method page, it fetches the page itself with the current cookies and
 * loads the address from its submit form. For addresses starting with one of the listed prefixes,
 * it hands them to an activity through an Intent. handleUrl returns true when it has taken over
 * the address and false to let the WebView load it, and it sets the public weixinPayStarted flag
 * as a side effect.
 */
package movie.coolsoft.com.manmlib.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import movie.coolsoft.com.manmlib.net.TicketHttpConnector;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * 支付宝和微信支付支持
 */
public class NativeSchemeSupport {

    /**
     * Each prefix is tested with startsWith. A match on any of them sends the address out of the
     * WebView. Besides schemes such as tel: and sms:, one entry is a plain https host, so ordinary
     * web addresses under that host leave the WebView too.
     */
    private static final String[] schemePrefixes = {
            "weixin://",     //微信
            "tel:",          //拨打电话
            "sms:",          //发送短信
            "alipays://",    //激活支付宝
            "intent://",
            "data:",
            "https://wx.tenpay.com"
    };

    /**
     * handleUrl only ever sets this to true, when a pay-scheme address passes through it, so
     * clearing it is left to whoever reads it.
     */
    public static boolean weixinPayStarted = false;

    /**
     * 支持微信,支付宝协议跳转
     *
     * @return 地址已被拦截处理时返回true
     */
    public static boolean handleUrl(Context context, WebView webView, String targetAddress) {
        // Any exception, such as a malformed intent URI or no activity able to handle the Intent,
        // falls through to return false, and the WebView then loads the address itself.
        try {
            // 支付宝支付页面:先获取页面内容,再根据表单的action决定加载的地址
            if (targetAddress != null && targetAddress.indexOf("m.gewara.com/touch/home/selectPayMethod.xhtml") != -1
                    && targetAddress.indexOf("paymethod=aliwapPay") != -1) {
                //用此接口去获取特定数据
                TicketHttpConnector.get(targetAddress, CookieManager.getInstance().getCookie(targetAddress),
                        new TicketHttpConnector.OnHttpConnectorListener() {
                            // These are filled by setParams on the new instance before it is
                            // passed to get, so both are set before any result can arrive.
                            private WebView webView = null;
                            private String url = null;

                            public TicketHttpConnector.OnHttpConnectorListener setParams(WebView webView, String url) {
                                this.webView = webView;
                                this.url = url;
                                return this;
                            }

                            @Override
                            public void onDataResult(int errNo, Object data) {
                                String content = (String) data;
                                if (!TextUtils.isEmpty(content)) {
                                    // Only an element with id submitForm is used. When the content
                                    // is empty or that element is missing, nothing is loaded at
                                    // all.
                                    Element element = Jsoup.parse(content).getElementById("submitForm");
                                    if (element != null) {
                                        String action = element.attr("action");
                                        // An absolute http or https action that contains sign is
                                        // loaded directly. A relative action, or one without sign,
                                        // reloads the original address instead.
                                        if (!TextUtils.isEmpty(action) && (action.startsWith("http://") || action.startsWith("https://"))
                                                && action.indexOf("sign") != -1) {
                                            webView.loadUrl(action);
                                        } else {
                                            webView.loadUrl(url);
                                        }
                                    }
                                }
                            }
                        }.setParams(webView, targetAddress));
                return true;
            }

            // The flag is set before the null check and the prefix loop, so it is recorded even
            // though the same address is then opened as a special scheme.
            if (targetAddress != null && targetAddress.startsWith("weixin://wap/pay")) {
                weixinPayStarted = true;
            }

            if (targetAddress == null) {
                return false;
            }

            // 对android平台特殊协议的处理
            boolean special = false;
            for (String prefix : schemePrefixes) {
                if (targetAddress.startsWith(prefix)) {
                    special = true;
                    break;
                }
            }
            if (special) {
                // The intent URI is parsed into a full Intent, given the browsable category and
                // stripped of component and selector. Only activities that accept browsable links
                // can then receive it, not a component named inside the URI.
                if (targetAddress.startsWith("intent://")) {
                    Intent i = Intent.parseUri(targetAddress, 0);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setComponent(null);
                    i.setSelector(null);
                    context.startActivity(i);
                    return true;
                }
                // Every other matched prefix opens with ACTION_VIEW on the raw address, and the
                // system picks the handler for that scheme, such as a dialer or messaging app.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(targetAddress));

                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
