package com.valdavel.basiclibrary.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdavel.dit.activities.ClearActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    public static class Screen extends BaseActivity {
        @Override
        protected void onCreateView() {
            setContentView(new FrameLayout(this));
        }

        @Override
        protected void initView() {
        }

        @Override
        protected boolean initData() {
            return true;
        }

        @Override
        protected boolean isCountFragment() {
            return false;
        }
    }

    private final List<String> calls = new ArrayList<>();
    private Screen screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    private void reply(String body) throws Exception {
        Response response = new Response.Builder().request(new Request.Builder().url("https://gw.service.example/x").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        screen.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
            @Override
            public void onSuccessCode() {
                calls.add("success");
            }

            @Override
            public void onSuccessGetData(String data) {
                calls.add("data " + data);
            }

            @Override
            public void onErrorCode(String code, String msg) {
                calls.add("error " + code + " " + msg);
            }

            @Override
            public void onNullData() {
                calls.add("null");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void repliesReachTheCallbackByTheirCode() throws Exception {
        reply("{\"code\":\"0001\",\"msg\":\"成功\",\"data\":{\"id\":7}}");
        reply("{\"code\":\"0001\",\"msg\":\"成功\",\"data\":null}");
        reply("not json");
        reply("");
        assertEquals("[success, data {\"id\":7}, success, null, null, error 404 ]", calls.toString());
    }

    @Test
    public void anErrorShowsTheFirstInputErrorAndAStaleSessionLogsOut() throws Exception {
        reply("{\"code\":\"1001\",\"msg\":\"参数错误\",\"inputErrors\":[{\"field\":\"phone\",\"msg\":\"手机号格式不对\"}]}");
        assertEquals("[error 1001 参数错误]", calls.toString());
        assertEquals(true, screen.getSVProgressHUD().isShowing());
        TextView hud = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("手机号格式不对", hud.getText().toString());

        reply("{\"code\":\"1013\",\"msg\":\"登录已失效，请重新登录\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClearActivity.class.getName(), next.getComponent().getClassName());
    }
}
