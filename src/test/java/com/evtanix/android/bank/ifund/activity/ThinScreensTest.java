package com.evtanix.android.bank.ifund.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.IfundTesting;
import com.evtanix.android.fundtrade.fragment.JobInformationListFragment;
import com.evtanix.android.fundtrade.fragment.NewMessageCenterFragment;
import com.evtanix.android.fundtrade.fragment.SybFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import unnamed.WebViewLauncher;

@RunWith(RobolectricTestRunner.class)
public class ThinScreensTest {

    @Before
    public void setUp() throws Exception {
        IfundTesting.fresh();
    }

    /**
     * The thin screens show what they wrap (Syb home, message center, job list, the
     * investors' risk notice); my-fund opens the tab screen on the watch list.
     */
    @Test
    public void thinScreensShowTheirPages() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewLauncher.openSyb(page);
        assertTrue(IfundTesting.shown(IfundTesting.<FragmentActivity>next(page)) instanceof SybFragment);
        WebViewLauncher.openMessageCenter(page, null);
        assertTrue(IfundTesting.shown(IfundTesting.<FragmentActivity>next(page)) instanceof NewMessageCenterFragment);
        Intent job = new Intent(RuntimeEnvironment.getApplication(), JobInformationActivity.class)
                .putExtra("cust_job_info", (Parcelable) null);
        assertTrue(IfundTesting.shown(IfundTesting.start(JobInformationActivity.class, job)) instanceof JobInformationListFragment);

        Intent risk = new Intent(RuntimeEnvironment.getApplication(), InvestorRightActivity.class)
                .putExtra(InvestorRightActivity.INTENT_FLAG, InvestorRightActivity.INTENT_RISKTIP);
        WebView notice = IfundTesting.start(InvestorRightActivity.class, risk).findViewById(R.id.investor_right_web);
        assertEquals("file:///android_asset/fund/risk_tip.htm", shadowOf(notice).getLastLoadedUrl());

        MyFundActivity myFund = IfundTesting.start(MyFundActivity.class);
        Intent tabs = shadowOf(myFund).getNextStartedActivity();
        assertEquals(IFundTabActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("myfund", ((Map<?, ?>) tabs.getSerializableExtra("param")).get("ifundtab_activity_page_type"));
    }
}
