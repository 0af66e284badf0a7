package com.evtanix.android.bank.manager;

import static com.evtanix.android.bank.fund.FundSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evtanix.android.bank.FundTesting;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.valdavel.dit.TestLogin;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SynchronizeFundUtilTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** With sync on, the tab shell's start brings the server's watch list home; a page's add link adds it on both sides. */
    @Test
    public void watchListFollowsTheServer() throws Exception {
        IFundTabActivity tab = startSynced("100001");
        assertEquals("[000001]", localCodes());

        JumpProtocolUtil.protocolUrl("action=addselfcode,code=000002,type=0", tab);
        assertTrue(until(() -> "已成功添加为自选基金".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("[000002, 000001]", localCodes()); // the watch list reads newest first
        assertEquals("[\"000001\",\"000002\"]", StubServer.find("fundWatchlists", "userid", "100001").getString("codes"));
    }

    /** An add that the server refuses (a user it doesn't know) leaves the local list as it was. */
    @Test
    public void refusedAddStaysOut() throws Exception {
        IFundTabActivity tab = startSynced("100009");
        assertEquals("[]", localCodes());

        JumpProtocolUtil.protocolUrl("action=addselfcode,code=000002,type=0", tab);
        assertTrue(until(() -> "添加失败，请重新尝试！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("[]", localCodes());
    }

    /** A removal with sync on goes to the server first: the fund leaves the store once the server drops it; one it refuses stays. */
    @Test
    public void removalWaitsForTheServer() throws Exception {
        IFundTabActivity tab = startSynced("100001");
        MiddleProxy.fundDataBase.deleteObjectById(app, "financing", FundInfo.class, "000001", "fund_info", null);
        assertTrue(until(() -> "已从自选基金中删除".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("[]", localCodes());
        assertEquals("[]", StubServer.find("fundWatchlists", "userid", "100001").getString("codes"));

        JumpProtocolUtil.protocolUrl("action=addselfcode,code=000002,type=0", tab);
        assertTrue(until(() -> "[000002]".equals(localCodes())));
        SynchronizeFundUtil.saveThsUserId(app, "100009");
        MiddleProxy.fundDataBase.deleteObjectById(app, "financing", FundInfo.class, "000002", "fund_info", null);
        assertTrue(until(() -> "删除失败,请重新尝试！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("[000002]", localCodes());
    }

    private IFundTabActivity startSynced(String userId) throws Exception {
        FundTesting.fresh(false);
        StubServer.list("fundSyncUsers").add(JSON.parseObject("{\"certNo\":\"110101199001011234\",\"userid\":\"100001\"}"));
        StubServer.list("fundWatchlists").add(JSON.parseObject("{\"userid\":\"100001\",\"codes\":[\"000001\"]}"));
        SynchronizeFundUtil.openSynchronizeFund(app);
        SynchronizeFundUtil.saveThsUserId(app, userId);
        IFundTabActivity tab = Robolectric.buildActivity(IFundTabActivity.class).setup().get();
        TestLogin.waitForServer();
        return tab;
    }

    private String localCodes() {
        List<String> codes = new ArrayList<>();
        for (FundInfo fund : MiddleProxy.fundDataBase.getFundInfos(app, "financing")) {
            codes.add(fund.getId());
        }
        return codes.toString();
    }
}
