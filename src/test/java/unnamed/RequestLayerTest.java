package unnamed;

import static com.evtanix.android.bank.fund.FundSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.FundSession;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.fund.file.IfundSPConfig;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The fund module's two request layers: MiddleProxy's data requests and RequestManager2's trade requests. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    /** What a data request's listener heard. */
    static final class Heard implements RequestListener {
        String body;
        String outcome;

        @Override public void showWatingDialog() { }
        @Override public void receive(String url, Object data) { body = new String((byte[]) data, StandardCharsets.UTF_8); }
        @Override public void notifyRequestSuccess(String url) { outcome = "success"; }
        @Override public void notifyRequestTimeout(String url) { outcome = "timeout"; }
        @Override public void notifyRequestFail(String url) { outcome = "fail"; }
    }

    static Heard send(String path) throws Exception {
        final Heard heard = new Heard();
        MiddleProxy.sendRequest(heard, Utils.getIfundHangqingUrl(path));
        until(() -> heard.outcome != null);
        return heard;
    }

    /** A data request asked again within the minute is answered from memory; a failing one is told as a failure. */
    @Test
    public void dataAnswersAreKeptAndFailuresTold() throws Exception {
        FundSession.start();
        final int[] asked = {0};
        StubServer.route("/rules/count", r -> StubServer.Reply.json("{\"asked\":" + (++asked[0]) + "}"));
        assertEquals("{\"asked\":1}", send("/rules/count").body);
        Heard again = send("/rules/count");
        assertEquals("success", again.outcome);
        assertEquals("{\"asked\":1}", again.body);
        assertEquals(1, asked[0]);

        Heard missing = send("/rules/missing");
        assertEquals("fail", missing.outcome);
        assertNull(missing.body);
    }

    /** What a trade request's callback heard. */
    static final class Answer implements RequestCallback {
        String data;
        String errorUrl;

        @Override public void onData(byte[] data, String url) { this.data = new String(data, StandardCharsets.UTF_8); }
        @Override public void onError(Object error, String url) { errorUrl = url; }
    }

    static Answer request(RequestParams params) throws Exception {
        final Answer answer = new Answer();
        RequestManager2.request(params, answer, RuntimeEnvironment.getApplication(), false);
        until(() -> answer.data != null || answer.errorUrl != null);
        return answer;
    }

    /**
     * A trade request posts its form with the login keys, its cookie and the device; a data request
     * sends its parameters in the query without the keys; an error reaches the callback with the URL.
     */
    @Test
    public void tradeRequestsCarryTheLogin() throws Exception {
        FundSession.logIn();
        StubServer.route("/rules/trade", r -> {
            JSONObject seen = new JSONObject(new TreeMap<String, Object>(r.params));
            seen.put("method", r.method);
            seen.put("cookie", r.headers.get("cookie"));
            seen.put("device", r.headers.get("x-device"));
            return StubServer.Reply.json(seen);
        });
        RequestParams trade = new RequestParams();
        trade.url = Utils.getIfundTradeUrl("/rules/trade");
        trade.method = RequestParams.METHOD_POST;
        trade.params = Collections.singletonMap("fundCode", "000001");
        trade.cookie = "sid=7";
        JSONObject seen = JSONObject.parseObject(request(trade).data);
        assertEquals("POST", seen.getString("method"));
        assertEquals("000001", seen.getString("fundCode"));
        assertEquals(IfundSPConfig.getString("sp_hexin_new", "login_key3"), seen.getString("key3"));
        assertEquals("sid=7", seen.getString("cookie"));
        assertEquals(RequestManager2.getInstance().getDeviceInfo(), seen.getString("device"));

        RequestParams data = new RequestParams();
        data.url = trade.url;
        // a plain request (type 0, as the profile's nickname asks); type 101 is a trade request whose answer is kept
        data.requestType = 0;
        data.params = Collections.singletonMap("fundCode", "000002");
        seen = JSONObject.parseObject(request(data).data);
        assertEquals("GET", seen.getString("method"));
        assertEquals("000002", seen.getString("fundCode"));
        assertFalse(seen.containsKey("key3"));

        data.url = Utils.getIfundTradeUrl("/rules/missing");
        assertEquals(data.url, request(data).errorUrl);
    }
}
