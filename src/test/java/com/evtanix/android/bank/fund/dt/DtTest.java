package com.evtanix.android.bank.fund.dt;

import static com.evtanix.android.bank.fund.FundSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.FundSession;
import com.evtanix.android.bank.fund.pay.PayPopActivity;
import com.evtanix.android.bank.ifund.activity.DtActivity;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.widget.NumInputBox;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DtTest {

    static Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static <T extends Activity> T started(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static JSONArray plans() {
        return StubServer.find("tradeCustomers", "custId", FundSession.CUST_ID).getJSONArray("plans");
    }

    /** A web page's link opens a new plan; the amount and the trade password save it and show its result. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newPlan() throws Exception {
        FundSession.logIn();
        int before = plans().size();
        Application app = RuntimeEnvironment.getApplication();
        JumpProtocolUtil.protocolUrl("action=dtinit,dtType=0,code=000002", app);
        FundTradeActivity trade = started(shadowOf(app).getNextStartedActivity(), FundTradeActivity.class);
        final DtActivity dt = started(shadowOf(trade).getNextStartedActivity(), DtActivity.class);
        assertTrue(page(dt) instanceof DtBuyFragment);
        assertTrue(until(() -> FundSession.answered()));
        // the card's name and 下次扣款 read whole, each beside its icon
        assertTrue(until(dt, () -> besideIcon(dt.findViewById(R.id.payment_icon), dt.findViewById(R.id.payment_name))));
        assertTrue(besideIcon(dt.findViewById(R.id.next_time_tip_icon), FundTradeTesting.withText(dt, "下次扣款")));
        NumInputBox amount = dt.findViewById(R.id.input_box);
        amount.setText("300");
        TextView typed = amount.findViewById(R.id.input_edit_text);
        assertEquals(24 * typed.getResources().getDisplayMetrics().scaledDensity, typed.getTextSize(), 0.5f);
        dt.findViewById(R.id.next_step).performClick();
        PayPopActivity pad = pay(dt, FundSession.PASSWORD);
        assertTrue(until(pad, () -> page(dt) instanceof DtSuccessFragment));
        assertEquals(before + 1, plans().size());
        // the pad's finished tick is drawn again until it goes: the result was handed on once
        for (int i = 0; i < 3; i++) {
            until(pad, () -> true);
        }
        assertTrue(page(dt) instanceof DtSuccessFragment);
    }

    /** Whether the word is whole on the screen and clear of its icon. */
    static boolean besideIcon(View icon, View word) {
        Rect drawn = new Rect(), read = new Rect();
        return FinanceTestSupport.wholeOnScreen(word) && icon.getGlobalVisibleRect(drawn) && word.getGlobalVisibleRect(read)
                && !Rect.intersects(drawn, read);
    }

    /** The trade password typed into the pad that the screen opened. */
    static PayPopActivity pay(Activity from, String password) {
        PayPopActivity pad = started(shadowOf(from).getNextStartedActivity(), PayPopActivity.class);
        ((TextView) pad.findViewById(R.id.fragment_pay_password_et)).setText(password);
        pad.findViewById(R.id.fragment_pay_password_btn_sure).performClick();
        return pad;
    }

    /**
     * My plans are listed; pausing one asks for the trade password (a wrong one changes
     * nothing), the right one pauses it, and after the list's reload the same button resumes it.
     */
    @Test
    public void pauseAndResume() throws Exception {
        FundSession.logIn();
        final JSONObject plan = plans().getJSONObject(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundTradeActivity.class)
                .putExtra("process", "process_dt_plan");
        final FundTradeActivity activity = started(intent, FundTradeActivity.class);
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue(until(() -> FundSession.answered() && list.getAdapter() != null && list.getAdapter().getCount() > 1));

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("000002", ((TextView) row.findViewById(R.id.fund_code)).getText().toString());
        row.findViewById(R.id.dt_pause_layout).performClick();
        final PayPopActivity wrong = pay(activity, "111111");
        assertTrue(until(wrong, () -> ((TextView) wrong.findViewById(R.id.fragment_pay_password_tv_error_hint))
                .getText().length() > 0));
        assertEquals("0", plan.getString("validFlag"));
        wrong.finish();

        row.findViewById(R.id.dt_pause_layout).performClick();
        PayPopActivity pad = pay(activity, FundSession.PASSWORD);
        assertTrue(until(pad, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_feedback_btn_positive) != null));
        assertEquals("1", plan.getString("validFlag"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_feedback_btn_positive).performClick();
        assertTrue(until(() -> FundSession.answered() && list.getAdapter().getCount() > 1));

        list.getAdapter().getView(1, null, list).findViewById(R.id.dt_pause_layout).performClick();
        PayPopActivity resume = pay(activity, FundSession.PASSWORD);
        assertTrue(until(resume, () -> "0".equals(plan.getString("validFlag"))));
    }
}
