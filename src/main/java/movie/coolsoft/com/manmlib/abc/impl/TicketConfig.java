/*
 * Sends two kinds of request through Api.request, sharing one static handler for the replies: a
 * query for whether a channel can take orders at a cinema, and an order-error report. The handler
 * turns a message with what 131 into the list of switched channel ids, and only logs the string
 * payloads of messages 136 and 140.
 */
package movie.coolsoft.com.manmlib.abc.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import movie.coolsoft.com.manmlib.Config;
import movie.coolsoft.com.manmlib.abc.ThirdOrderPreview;
import movie.coolsoft.com.manmlib.api.Api;
import movie.coolsoft.com.manmlib.env.Env;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketConfig {
    /**
     * Holds the ids from the latest switch reply. It is private and is touched only inside
     * handleMessage.
     */
    private static ArrayList<Integer> switchIds = new ArrayList<Integer>();

    /**
     * Created when the class is first initialized, which must happen on a thread with a Looper,
     * because the no-argument Handler constructor throws otherwise.
     */
    private static Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 131:
                    try {
                        // The list is cleared first, so each reply replaces the previous ids
                        // rather than adding to them.
                        switchIds.clear();
                        JSONObject object = new JSONObject((String) msg.obj);
                        JSONArray array = object.optJSONArray("switch");
                        // A reply without a "switch" array throws here, and the exception is
                        // caught, leaving the list empty.
                        for (int i = 0; i < array.length(); i++) {
                            switchIds.add(array.getInt(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 136:
                case 140:{
                    // The payload is cast to String, so it must be a string for these message ids.
                    Log.i("", (String)msg.obj);
                }
                    break;
            }
        }
    };

    /**
     * 查询三方渠道在该影院是否能够下单
     * @param subId 第三方渠道对应的id
     * @param cinemaName 影院
     */
    public static void requestCinemaSwitch(int subId, String cinemaName) {
        // The cinema argument is sent under the "cinemaid" key.
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("typeid", subId);
        maps.put("cinemaid", cinemaName);
        // Uses the context held by the Config singleton and asks for replies on the shared
        // handler.
        Api.request(Config.getInstance().mContext,
                132, handler, maps);
    }

    /**
     * 上报订单错误
     * @param previewOrder 选座预览对象
     * @param errorMsg 错误描述
     */
    public static void reportOrderError(ThirdOrderPreview previewOrder,
                                        String errorMsg) {
        HashMap<String, Object> maps = new HashMap<String, Object>();
        // Env.userInfo and previewOrder.channel must be non-null, or building the map throws
        // before any request is made.
        maps.put("uid", Env.userInfo.uid);
        maps.put("typeid", previewOrder.channel.channelId);
        maps.put("cityid", previewOrder.cityId);
        maps.put("cityname", previewOrder.cityId);
        maps.put("movieid", previewOrder.movieId);
        maps.put("moviename", previewOrder.movieName);
        maps.put("cinemaid", previewOrder.cinemaId);
        maps.put("cinemaname", previewOrder.cinemaName);
        maps.put("errmsg", errorMsg);
        maps.put("playid", previewOrder.playId);
        Api.request(Config.getInstance().mContext,
                136, handler, maps);
    }
}
