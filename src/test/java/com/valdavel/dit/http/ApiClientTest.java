package com.valdavel.dit.http;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** One request of the home page through the host app's request layer, to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Test
    public void requestReachesTheServerWithTheHostItWasMeantFor() throws Exception {
        StubServer.start();
        StubServer.reset();
        Request request = RequestFactory.create(ApiClient.BASE_URL + "/system/v1.0/module/getModules",
                new TreeMap<String, String>(), "ApiClientTest");
        Response response = ApiClient.getClient().newCall(request).execute();

        JSONObject reply = JSON.parseObject(response.body().string());
        assertEquals("0001", reply.getString("code"));
        JSONArray modules = reply.getJSONArray("data");
        assertEquals(4, modules.size());
        // The server built the module's data URL on the host the app meant (the gateway).
        assertEquals(ApiClient.BASE_URL + "/system/v1.0/module/getModuleData?model_id=1",
                modules.getJSONObject(0).getString("model_url"));
    }
}
