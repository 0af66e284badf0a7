package com.valdavel.dit.finance.own.auth;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static com.valdavel.dit.finance.FinanceTestSupport.dialogSays;
import static com.valdavel.dit.finance.FinanceTestSupport.dragIntoSight;
import static com.valdavel.dit.finance.FinanceTestSupport.linesWhole;
import static com.valdavel.dit.finance.FinanceTestSupport.pause;
import static com.valdavel.dit.finance.FinanceTestSupport.wholeOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;
import com.valdavel.dit.finance.puhui.auth.BankListAc;
import com.valdavel.dit.finance.puhui.ui.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The own line's credit application, from the credit home through the identity, the face step and the details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnSuperAuthAcTest extends FinanceTestSupport {
    private IndexActivity index;
    private OwnSuperAuthAc apply;
    private org.robolectric.android.controller.ActivityController<OwnSuperAuthAc> applyScreen;

    /** Closes the application: its subscriptions on the one bus would take a later test's steps. */
    @org.junit.After
    public void closeTheApplication() {
        if (applyScreen != null) {
            applyScreen.destroy();
        }
    }

    /** From the not-opened credit home of the own line, through the identity and its face step, to the details. */
    private View toDetails() throws Exception {
        FinanceTestSupport.login("0000000000000002", "abc123");
        StubServer.find("financeAccounts", "userId", "2").put("applyStatus", "0");
        ConfigCenter.getInstance().save(new ConfigBean("financeUserType", "3"));
        index = Robolectric.buildActivity(IndexActivity.class, new Intent().putExtra("status", "0")).setup().get();
        index.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView().findViewById(R.id.tv_apply).performClick();
        applyScreen = Robolectric.buildActivity(OwnSuperAuthAc.class, shadowOf(index).getNextStartedActivity()).setup();
        apply = applyScreen.get();

        View identity = visible().getView();
        EditText phone = identity.findViewById(R.id.et_phone);
        assertTrue(await(() -> "13800000002".equals(phone.getText().toString())));
        ((EditText) identity.findViewById(R.id.et_name)).setText("李四");
        ((EditText) identity.findViewById(R.id.et_id)).setText("110101199003076632");
        pause();
        identity.findViewById(R.id.tv).performClick();
        pause();
        identity.findViewById(R.id.tv_btn).performClick();
        assertTrue(await(() -> visible() instanceof OwnAuthUserInfoFragment));
        assertNotNull(StubServer.find("financeAccounts", "userId", "2").getJSONObject("ownApplication").getString("bizNo"));

        // The details ask for the address book first.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View details = visible().getView();
        pause();
        details.findViewById(R.id.tv_area).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();

        pause();
        details.findViewById(R.id.tv_bank).performClick();
        Intent banksIntent = shadowOf(apply).getNextStartedActivity();
        assertTrue(banksIntent.getBooleanExtra("own", false));
        BankListAc banks = Robolectric.buildActivity(BankListAc.class, banksIntent).setup().get();
        RecyclerView list = banks.findViewById(R.id.xRecyclerView);
        // The three banks between the list's refresh header and its footer.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1 + 3 + 1));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TextView bank = details.findViewById(R.id.tv_bank);
        assertTrue(await(() -> bank.getText().length() > 0));
        assertEquals("工商银行", bank.getText().toString());

        ((EditText) details.findViewById(R.id.et_bank_card)).setText("6222000011112222");
        ((EditText) details.findViewById(R.id.et_bank_phone)).setText("13900000002");
        touchKey(details.findViewById(R.id.tv_code), "获取验证码");
        assertTrue(await(() -> !details.findViewById(R.id.tv_code).isClickable()));
        ((EditText) details.findViewById(R.id.et_address)).setText("长安街1号");
        ((EditText) details.findViewById(R.id.et_qq)).setText("10002");
        ((EditText) details.findViewById(R.id.et_email)).setText("lisi@mail.example");
        return details;
    }

    @Test
    public void theApplicationWithItsCardWaitsForTheCreditCheck() throws Exception {
        View details = toDetails();
        JSONArray sms = StubServer.list("smsCodes");
        ((EditText) details.findViewById(R.id.et_code)).setText(sms.getJSONObject(sms.size() - 1).getString("code"));
        touchKey(details.findViewById(R.id.tv_btn), "提交");

        assertTrue(await(apply::isFinishing));
        JSONObject account = StubServer.find("financeAccounts", "userId", "2");
        assertEquals("2", account.getString("applyStatus"));
        assertEquals("李四", account.getJSONObject("ownApplication").getString("realName"));
        assertFalse(account.getJSONObject("ownApplication").getString("districtCode").isEmpty());
        assertEquals("**** **** **** 2222", account.getJSONArray("banks").getJSONObject(0).getString("bankNumber"));
        Fragment home = index.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals("您的申请正在审核中，请耐心等待", ((TextView) home.getView().findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aWrongBankCodeLeavesTheApplicationOnTheDetails() throws Exception {
        View details = toDetails();
        ((EditText) details.findViewById(R.id.et_code)).setText("000000x");
        touchKey(details.findViewById(R.id.tv_btn), "提交");

        assertTrue(await(() -> dialogSays("验证码错误")));
        assertFalse(apply.isFinishing());
        assertTrue(visible() instanceof OwnAuthUserInfoFragment);
        JSONObject account = StubServer.find("financeAccounts", "userId", "2");
        assertEquals("0", account.getString("applyStatus"));
        assertTrue(account.getJSONArray("banks").isEmpty());
    }

    /** Drags the key into sight and touches it, as it reads its word, whole in the window with its line whole. */
    private void touchKey(TextView key, String word) {
        pause();
        dragIntoSight(apply, key);
        assertTrue(word.equals(key.getText().toString()) && wholeOnScreen(key) && linesWhole(key));
        FundTradeTesting.touch(key);
    }

    private Fragment visible() {
        for (Fragment fragment : apply.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.container && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
