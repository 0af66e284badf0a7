/*
 * isPayUrl checks a URL against a fixed list of payment endpoint prefixes.
 */
package movie.coolsoft.com.manmlib.utils;

public class OldPlaceUtils{

    private static String[] payUrls=new String[]{
            //百度
            "http://m.dianying.baidu.com/api/order/applyPay",
            //微影阿里支付
            "http://m.wepiao.com/cgi/pay/alipay",
            //微影微信支付
            "http://m.wepiao.com/cgi/wxpay/wxwappay",
            //大众点评
            "http://m.dianping.com/movie/order/submitPay",
            //猫眼
            "http://m.maoyan.com/seat/pay",
            //淘宝阿里支付
            "http://d.m.taobao.com/goAlipay.htm"
    };

    public static boolean isPayUrl(String url){
        boolean payUrlFlag = false;
        for(int i=0;i<payUrls.length;i++){
            // Every prefix is tested, with no early exit. A URL that has a query string after a
            // listed prefix still matches, and a null url throws.
            payUrlFlag = (url.startsWith(payUrls[i]) || payUrlFlag);
        }
        return payUrlFlag;
    }

}
