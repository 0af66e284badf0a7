package com.valdavel.dit.widegts.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.finance.puhui.manager.AmountManager;
import com.valdavel.dit.activities.AdviceActivity;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.prefs.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Choosing how to pay, then the wallet password, as the cashiers call them; each one's 关闭 key closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuperPayTest {
    @Test
    public void theChosenWayThenTheSixDigitPasswordReachTheListener() {
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        List<String> got = new ArrayList<>();
        SuperPay superPay = new SuperPay(new Pay(activity, activity.getSupportFragmentManager(),
                activity.getWindow().getDecorView(), "12.5", 0));

        superPay.showPayTypeDialog((type, psw) -> got.add(type + "/" + psw));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        ((RadioGroup) dialog.getDialog().findViewById(R.id.rg)).check(R.id.rb_zfb);
        dialog.getDialog().findViewById(R.id.btn_surePay).performClick();

        PreferenceUtils.put("user_psw", true);
        superPay.showPswDialog(activity, "qb", activity.getWindow().getDecorView(), (type, psw) -> got.add(type + "/" + psw));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((PasswordView) pop.getContentView().findViewById(R.id.pswView)).getInput().setText("123456");

        assertEquals(Arrays.asList("alipay/", "qb/123456"), got);

        superPay.showPswDialog(activity, "qb", activity.getWindow().getDecorView(), (type, psw) -> got.add(type + "/" + psw));
        shadowOf(Looper.getMainLooper()).idle();
        TextView close = (TextView) FinanceTestSupport.withText(pop.getContentView(), "关闭");
        assertTrue(FinanceTestSupport.wholeOnScreen(close) && FinanceTestSupport.linesWhole(close));
        FundTradeTesting.touch(close);
        assertFalse(pop.isShowing());
    }

    @Test
    public void aSecondPasswordWindowPaysWithItsOwnWayAndListener() {
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        List<String> got = new ArrayList<>();
        SuperPay superPay = new SuperPay();
        View root = activity.getWindow().getDecorView();
        PreferenceUtils.put("user_psw", true);
        superPay.showPswDialog(activity, "qb", root, (type, psw) -> got.add("first " + type + "/" + psw));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.iv_dissmiss).performClick();

        superPay.showPswDialog(activity, "bt", root, (type, psw) -> got.add("second " + type + "/" + psw));
        ((PasswordView) pop.getContentView().findViewById(R.id.pswView)).getInput().setText("123456");
        assertEquals(Arrays.asList("second bt/123456"), got);
    }

    @Test
    public void withThePartnerLineTheCreditChoiceShowsItsAvailableCredit() throws Exception {
        StubServer.start();
        StubServer.reset();
        TestLogin.logIn("13800000001", "123456");
        PreferenceUtils.putBoolean(AmountManager.KEY_PUHUI_QUOTA, true);
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        new SuperPay(new Pay(activity, activity.getSupportFragmentManager(), activity.getWindow().getDecorView(), "12.5", 0))
                .showPayTypeDialog((type, psw) -> { });
        TestLogin.waitForServer();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        assertEquals("可用额度: 18,000.00元", ((TextView) dialog.getDialog().findViewById(R.id.tv_ph_finance)).getText().toString());

        Dialog shown = dialog.getDialog();
        View close = shown.findViewById(R.id.iv_dissmiss);
        assertTrue(FinanceTestSupport.touchedByWord(close, "关闭"));
        assertFalse(shown.isShowing());
    }
}
