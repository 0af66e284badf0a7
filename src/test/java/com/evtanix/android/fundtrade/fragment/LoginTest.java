package com.evtanix.android.fundtrade.fragment;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.await;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.shown;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.open.bankcard.view.AddBankCardSelectFragment;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.evtanix.fund.file.IfundSPConfig;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;

/** The trade login, a forgotten password reset, the password change; the login lock. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
    }

    @Test
    public void loginStoresTheAccountAndTheSessionKeys() {
        FundTradeTesting.syncUserOfTheAccount("100007");
        FundTradeActivity activity = start("biglogin_login");
        assertTrue(shown(activity) instanceof LoginFragment);
        assertEquals("身份证号", String.valueOf(((EditText) activity.findViewById(R.id.edit_identify_card)).getHint()));
        FundTradeTesting.touch(FundTradeTesting.withText(activity, "保持登录"));
        FundTradeTesting.typeAndLogIn(activity, FundTradeTesting.CERTIFICATE, FundTradeTesting.PASSWORD);
        await(() -> FundTradeActivity.accountInfo != null);
        assertEquals("100001", FundTradeActivity.accountInfo.getCustId());
        assertEquals("张明", FundTradeActivity.accountInfo.getInvestorName());
        assertNotNull(IfundSPConfig.getString("login_new", "account_info"));
        assertEquals(FundTradeTesting.CERTIFICATE, IfundSPConfig.getString("login_new", "login_account"));
        assertEquals(32, IfundSPConfig.getString("sp_hexin_new", "login_key3", "").length());
        assertTrue(activity.isFinishing());
        // the phone's first login already asks for the account's watch-list user
        await(() -> "100007".equals(SynchronizeFundUtil.getThsUserId(activity)));
        // the kept login goes on across the module's next start
        MiddleProxy.init(activity);
        assertTrue(FundTradeHelper.isLoggedIn(activity));
        assertNotNull(IfundSPConfig.getString("login_new", "account_info"));
    }

    @Test
    public void theWatchListUserIsAskedForWithTheAccountsPhone() {
        FundTradeTesting.syncUserOfTheAccount("100007");
        FundTradeActivity activity = start("biglogin_login");
        FundTradeTesting.typeAndLogIn(activity, FundTradeTesting.CERTIFICATE, FundTradeTesting.PASSWORD);
        await(() -> "100007".equals(SynchronizeFundUtil.getThsUserId(activity)));
        assertEquals("13800000001", StubServer.find("fundSyncUsers", "userid", "100007").getString("tel"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aHalfOpenedAccountsLoginLeadsToTheAddCardPage() {
        StubServer.find("ftCustomers", "custId", "100001").put("openAccoSteps", "2");
        FundTradeActivity activity = start("biglogin_login");
        FundTradeTesting.typeAndLogIn(activity, FundTradeTesting.CERTIFICATE, FundTradeTesting.PASSWORD);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.add_bank_card) != null);
        // the dialog shows 关闭 and, whole, 添加银行卡, which leads to the add-card page
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(FinanceTestSupport.says(dialog.findViewById(R.id.ft_fade_account_login_close), "关闭"));
        TextView add = (TextView) FinanceTestSupport.withText(dialog.getWindow().getDecorView(), "添加银行卡");
        assertTrue(add != null && FinanceTestSupport.wholeOnScreen(add) && FinanceTestSupport.linesWhole(add));
        FundTradeTesting.touch(add);
        assertTrue(shown(activity) instanceof AddBankCardSelectFragment);
    }

    @Test
    public void theThirdWrongPasswordLocksTheLogin() {
        FundTradeActivity activity = start("biglogin_login");
        View page = shown(activity).getView();
        View codeLayout = page.findViewById(R.id.layout_verification_code);
        FundTradeTesting.typeAndLogIn(activity, FundTradeTesting.CERTIFICATE, "wrong1");
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("1次"));
        assertEquals(View.GONE, codeLayout.getVisibility());

        FundTradeTesting.typeAndLogIn(activity, FundTradeTesting.CERTIFICATE, "wrong2");
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("2次"));
        // from the second error on, the page asks for the code it shows
        assertEquals(View.VISIBLE, codeLayout.getVisibility());
        typeShownCode(page);
        FundTradeTesting.typeAndLogIn(activity, FundTradeTesting.CERTIFICATE, "wrong3");
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("3次"));

        typeShownCode(page);
        FundTradeTesting.typeAndLogIn(activity, FundTradeTesting.CERTIFICATE, FundTradeTesting.PASSWORD);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("锁定"));
        assertNull(FundTradeActivity.accountInfo);
        // the page's 忘记密码 leads to the reset
        FundTradeTesting.touch(FundTradeTesting.withText(activity, "忘记密码"));
        assertTrue(shown(activity) instanceof ForgetPasswordUserInfoFragment);
    }

    private static void typeShownCode(View page) {
        String code = ((TextView) page.findViewById(R.id.text_verification_code)).getText().toString();
        ((EditText) page.findViewById(R.id.edit_verification_code)).setText(code);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCardAndAnSmsCode() {
        StubServer.find("ftCustomers", "custId", "100001").put("passwordErrors", 3);
        FundTradeActivity activity = start("reset_password");
        View page = shown(activity).getView();
        ((EditText) page.findViewById(R.id.ft_forget_password_name_edit)).setText("张明");
        ((EditText) page.findViewById(R.id.ft_forget_password_idcard_edit)).setText(FundTradeTesting.CERTIFICATE);
        page.findViewById(R.id.ft_forget_password_next_step).performClick();
        await(() -> shown(activity) instanceof ForgetPasswordBankCardFragment);

        View cardPage = shown(activity).getView();
        ((EditText) cardPage.findViewById(R.id.ft_forget_password_bankcard_edit)).setText("6222000000001234");
        cardPage.findViewById(R.id.ft_forget_password_next_step).performClick();
        await(() -> shown(activity) instanceof ForgetPasswordCheckPhoneFragment);

        View phonePage = shown(activity).getView();
        FundTradeTesting.touch(FundTradeTesting.withText(activity, activity.getString(R.string.ifund_ft_trade_reset_pwd_resend)));
        await(() -> smsCode("13800000001") != null);
        ((EditText) phonePage.findViewById(R.id.ft_forget_password_checkcode_edit)).setText(smsCode("13800000001"));
        ((EditText) phonePage.findViewById(R.id.ft_forget_password_resetpwd_edit)).setText("135790");
        ((EditText) phonePage.findViewById(R.id.ft_forget_password_repeatpwd_edit)).setText("135790");
        phonePage.findViewById(R.id.ft_forget_password_next_step).performClick();
        await(activity::isFinishing);

        // the reset page of the trade activity ends there; the new password opens the lock
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PasswordEncryptor.encrypt("135790").toUpperCase(),
                StubServer.find("tradeCustomers", "custId", "100001").getString("tradePassword"));
        FundTradeActivity login = start("login_login");
        FundTradeTesting.typeAndLogIn(login, FundTradeTesting.CERTIFICATE, "135790");
        await(() -> FundTradeActivity.accountInfo != null);
    }

    @Test
    public void theTradePasswordIsChanged() {
        FundTradeTesting.logIn();
        FundTradeActivity activity = start("change_pwd");
        View page = shown(activity).getView();
        ((EditText) page.findViewById(R.id.edit_password)).setText(FundTradeTesting.PASSWORD);
        ((EditText) page.findViewById(R.id.edit_newpassword)).setText("new123");
        ((EditText) page.findViewById(R.id.edit_confirm_newpassword)).setText("new123");
        page.findViewById(R.id.updatepassword_confirm).performClick();
        // the page states the rule: six digits
        assertEquals("交易密码为6位数字", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edit_newpassword)).setText("802468");
        ((EditText) page.findViewById(R.id.edit_confirm_newpassword)).setText("802468");
        page.findViewById(R.id.updatepassword_confirm).performClick();
        await(() -> shown(activity) instanceof UpdatePasswordSuccess);
        assertEquals(PasswordEncryptor.encrypt("802468").toUpperCase(),
                StubServer.find("tradeCustomers", "custId", "100001").getString("tradePassword"));
    }

    /** The last SMS code the server sent to the phone, or null. */
    static String smsCode(String phone) {
        String code = null;
        for (Object item : StubServer.list("smsCodes")) {
            JSONObject sms = (JSONObject) item;
            if (phone.equals(sms.getString("phone"))) {
                code = sms.getString("code");
            }
        }
        return code;
    }
}
