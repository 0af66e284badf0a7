package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.http.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

/** The gateway's rules, through real HTTP calls to the app's URLs as the setting rewrites them. */
public class StubServerTest {
    private static final String GATEWAY = "https://gw.example";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void loginFromANewDeviceNeedsTheSentCodeAndEachLoginRenewsTheToken() throws Exception {
        // A card login from a new device asks for the code that the server sends; a wrong code fails.
        String md5 = HostEndpoints.md5("123456");
        assertEquals("1022", post("/1.0/user/login", "cardNum", "6200000000000009", "password", md5, "deviceId", "d1").getString("code"));
        String code = lastCode();
        String bad = code.equals("000000") ? "000001" : "000000";
        assertEquals("9996", post("/1.0/user/code/login", "cardNum", "6200000000000009", "password", md5, "deviceId", "d1", "code", bad).getString("code"));
        assertEquals("1022", post("/1.0/user/login", "cardNum", "6200000000000009", "password", md5, "deviceId", "d1").getString("code"));
        code = lastCode();
        JSONObject login = post("/1.0/user/code/login", "cardNum", "6200000000000009", "password", md5, "deviceId", "d1", "code", code);
        assertEquals("0001", login.getString("code"));
        assertEquals("6200000000000009", login.getJSONObject("data").getString("cardNum"));
        String token = login.getJSONObject("data").getString("token");

        // The token stands for the user (own module order) until the next login replaces it.
        JSONArray modules = post("/system/v1.0/module/getModules", "token", token).getJSONArray("data");
        assertEquals(4, modules.size());
        assertEquals("https://gw.example/system/v1.0/module/getModuleData?model_id=1", modules.getJSONObject(0).getString("model_url"));
        JSONObject again = post("/1.0/user/login", "cardNum", "6200000000000009", "password", md5, "deviceId", "d1");
        assertNotEquals(token, again.getJSONObject("data").getString("token"));
        assertEquals("1013", post("/system/v1.0/module/getModules", "token", token).getString("code"));
    }

    @Test
    public void wrongParameterGetsInputErrorAndBannersFilterByType() throws Exception {
        JSONObject error = post("/system/v1.0/banner/getBannerByType", "type", "x");
        assertEquals("1001", error.getString("code"));
        assertEquals("type 不是数字", error.getJSONArray("inputErrors").getJSONObject(0).getString("msg"));

        JSONArray banners = post("/system/v1.0/banner/getBannerByType", "type", "12").getJSONArray("data");
        assertEquals(2, banners.size());
        assertEquals(2, banners.getJSONObject(0).getIntValue("id"));
    }

    private static String lastCode() {
        JSONArray codes = StubServer.list("smsCodes");
        return codes.getJSONObject(codes.size() - 1).getString("code");
    }

    private static JSONObject post(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(GATEWAY + path)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return JSON.parseObject(body.toString(StandardCharsets.UTF_8));
        }
    }
}
