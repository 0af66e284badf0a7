package com.valdavel.dit.http;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** One request of the login screen through the host app's client, to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Test
    public void loginRequestReachesTheServerThroughTheSetting() throws Exception {
        StubServer.start();
        StubServer.reset();
        Request request = new Request.Builder()
                .url(ApiClient.baseUrl + "/1.0/user/login")
                .post(new FormEncodingBuilder()
                        .add("cardNum", "13800000001")
                        .add("password", "e10adc3949ba59abbe56e057f20f883e") // MD5 of 123456
                        .add("deviceId", "Default")
                        .build())
                .build();
        Response response = ApiClient.getClient().newCall(request).execute();

        JSONObject reply = JSON.parseObject(response.body().string());
        assertEquals("0001", reply.getString("code"));
        assertEquals("6200000000000001", reply.getJSONObject("data").getString("cardNum"));
    }
}
