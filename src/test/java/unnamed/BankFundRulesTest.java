package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import com.evtanix.android.bank.fund.FundSession;
import com.evtanix.android.bank.fund.supercoin.details.SuperCoinDetailFragment;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.JsonCallback;
import com.evtanix.android.bank.widget.TimelineView;
import com.evtanix.android.fundtrade.obj.SuperCoinDetailBean;
import com.evtanix.android.fundtrade.obj.TimeLineModel;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StubServer;

/** Rules the fund module's trade flows rest on. */
@RunWith(RobolectricTestRunner.class)
public class BankFundRulesTest {

    static SuperCoinDetailBean order(String confirmFlag, String sysTime, String timeEnd, String incomeDate) {
        SuperCoinDetailBean bean = new SuperCoinDetailBean();
        bean.setAcceptTime("2024-03-01 10:20:00");
        bean.setCfmDate("2024-03-01 10:21:00");
        bean.setConfirmFlag(confirmFlag);
        bean.setSysTime(sysTime);
        bean.setTimeEnd(timeEnd);
        bean.setIncomeDate(incomeDate);
        return bean;
    }

    static String steps(List<TimeLineModel> line) {
        StringBuilder text = new StringBuilder();
        for (TimeLineModel step : line) {
            text.append(step.getMessage()).append(':').append(step.getStatus()).append(' ');
        }
        return text.toString().trim();
    }

    /** A wallet order's state: failed, late while being confirmed, done and its money arrived or not. */
    @Test
    public void orderStates() {
        DetailPresenter turnIn = new DetailPresenter(new SuperCoinDetailFragment());
        turnIn.setType("0");
        SuperCoinDetailBean failed = order("3", "20240302", "20240301", "20240304");
        assertEquals("转入申请已受理:COMPLETED 转入失败:FAIL", steps(turnIn.buildTimeLine(failed)));
        assertTrue(turnIn.hasErrorInfo(failed));

        SuperCoinDetailBean late = order("0", "2024-03-02 09:00:00", "2024-03-01 15:00:00", "20240304");
        assertTrue(turnIn.isTimeout(late));
        assertEquals("转入申请已受理:COMPLETED 转入确认中:ACTIVE 开始计算收益:INACTIVE", steps(turnIn.buildTimeLine(late)));
        assertFalse(turnIn.isTimeout(order("0", "2024-03-01 14:00:00", "2024-03-01 15:00:00", "20240304")));

        DetailPresenter turnOut = new DetailPresenter(new SuperCoinDetailFragment());
        turnOut.setType("1");
        SuperCoinDetailBean arrived = order("1", "20240305", "", "20240304");
        assertFalse(turnOut.hasErrorInfo(arrived));
        assertEquals("转出申请已受理:COMPLETED 转出成功:COMPLETED 资金到账:COMPLETED", steps(turnOut.buildTimeLine(arrived)));
        assertEquals(TimelineView.Status.INACTIVE,
                turnOut.buildTimeLine(order("1", "20240303", "", "20240304")).get(2).getStatus());
    }

    /** A GET's parameters go into its URL, encoded, after the query the URL already has. */
    @Test
    public void getParametersInUrl() throws Exception {
        FundSession.start();
        StubServer.route("/rules/echo", r -> StubServer.Reply.json(new com.alibaba.fastjson.JSONObject(
                new java.util.TreeMap<String, Object>(r.params))));
        final JSONObject[] answer = new JSONObject[1];
        VolleyUtils.get().url(Utils.getIfundHangqingUrl("/rules/echo?key3=k")).addParams("serial", "SC 1&2")
                .addParams("fundCode", null).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        answer[0] = (JSONObject) result;
                    }
                });
        assertTrue(FundSession.until(() -> answer[0] != null));
        assertEquals("{\"fundCode\":\"\",\"key3\":\"k\",\"serial\":\"SC 1&2\"}", answer[0].toString());
    }

    /** A city is found by the letters of its name's pinyin. */
    @Test
    public void cityPinyin() {
        assertEquals("guangzhou", PinyinHelper.getInstance().toPinyin("广州"));
        assertEquals("chongqing", PinyinHelper.getInstance().toPinyin("重庆"));
        assertEquals("shenzhen2", PinyinHelper.getInstance().toPinyin("深圳 2"));
    }

    /** The player's floating window is put over other apps only with the overlay grant. */
    @Test
    public void floatWindowNeedsTheOverlayGrant() {
        Application app = RuntimeEnvironment.getApplication();
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowSettings.setCanDrawOverlays(false);
        FloatWindowManager.createFloatWindow(app);
        assertTrue(FloatWindowManager.isWindowShowing());
        assertFalse(FloatWindowManager.isWindowAttached());
        FloatWindowManager.removeFloatWindow(app);

        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowManager.createFloatWindow(app);
        assertTrue(FloatWindowManager.isWindowAttached());
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());
        FloatWindowManager.removeFloatWindow(app);
        assertFalse(FloatWindowManager.isWindowShowing());
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());
    }
}
