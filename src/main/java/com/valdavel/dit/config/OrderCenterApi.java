/*
 * Order-center endpoints, string order codes and one network call. The URL fields append fixed
 * paths to ApiClient.BASE_URL. updateOrder builds a sorted parameter map, turns it into a Request
 * through RequestFactory and sends it asynchronously on the shared OkHttp client. It then reports
 * the outcome to an OnResult callback on the UI thread.
 */
package com.valdavel.dit.config;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ThreadUtils;

import java.io.IOException;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCenterApi {

    /**
     * BASE_URL is read when this class initializes, so these strings do not follow any later
     * change to it.
     */
    public   static final String creatOrder= ApiClient.BASE_URL+"/oc/v1.0/order/createOrder";
    public   static final String orderList= ApiClient.BASE_URL+"/oc/v1.0/order/orderList2App";
    public   static final String orderDetail= ApiClient.BASE_URL+"/oc/v1.0/order/orderDetail2App";
    public   static final String updateOrder= ApiClient.BASE_URL+"/oc/v1.0/order/updateOrder";


    public static final String CARD ="1";//会员卡
    public static final String GOOD ="2";//精品
    public static final String HB ="12";
    /**
     * SOURCE and HOTEL share the value "5", so a code of "5" cannot tell them apart.
     */
    public static final String SOURCE="5";
    public static final String TRAIN ="3";//车票
    public static final String PLANE ="4";
    public static final String HOTEL = "5";//酒店
    public static final String UNIVERSAL = "6";
    public static final String MOVIE = "7";//电影票
    public static final String CIRCLE ="8";//圈子
    public static final String COFFEE ="9";//咖啡
    public static final String TICKET = "11";
    public static final String MEMBER_SHIP = "21";//会籍
    public static final String RECHARGE = "16";//充值


    /**
     * Train sub-type codes have their own numbering; "5" here is trainChange, not HOTEL.
     */
    public static final String trainNormal = "1";//普通车票
    public static final String trainGrab  ="4";//抢票
    public static final String trainChange  ="5";//改签

    public static final long delayTime =1500;




    public interface OnResult {
        void onSuccess();
        void onFailure(String msg);
    }

    public static void updateOrder(final String orderType, final  String orderSeq, final boolean delete, final OnResult callback, String tag) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderSeq", orderSeq);
        params.put("orderType", orderType);
        // delete true sends type "2" and false sends "1"; TreeMap keeps the keys sorted as
        // orderSeq, orderType, type.
        params.put("type", delete ? "2" : "1");
        final Request request = RequestFactory.create(updateOrder, params, tag);
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failure whose message is exactly "Canceled" is treated as a cancel: it is only
                // logged and no callback runs, so the caller hears nothing for that request.
                if ("Canceled".equals(e.getMessage())) {//如果是主动取消，直接返回
                    LogUtils.print("xxxxxxxxxxx request isCanceled return");
                    return;
                }
                if (callback != null) {
                    // OkHttp runs this callback off the main thread, so the result is posted to
                    // the UI thread before callback is touched.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("无网络连接，请检查");
                        }
                    });
                }
            }
            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read once, here on the background thread, because string() consumes
                // it; the runnable works from the captured s.
                final String s = response.body().string();
                LogUtils.print("请求url=" + response.request().httpUrl());
                LogUtils.print("返回数据" + s);
                LogUtils.printJson(s);
                if (callback != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(s);
                                // Success depends only on the JSON code field equalling "0001",
                                // whatever the HTTP status; any other code passes the server's msg
                                // text on.
                                if (Constants.SUCCESSCODE.equals(object.getString("code"))) {
                                    callback.onSuccess();
                                } else {
                                    String message = object.getString("msg");
                                    callback.onFailure(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onFailure("删除失败,请重试");
                            }
                        }
                    });
                }
            }
        });

    }
}
