package com.evtanix.android.fundtrade.fragment;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.await;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.dialogText;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.shown;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.start;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.tap;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.tapInDialog;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.touch;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.open.bankcard.view.AddBankCardSelectFragment;
import com.evtanix.android.bank.fund.supercoin.SuperCoinActivity;
import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.bank.ifund.fragment.ModifyPhoneNumFragment;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.evtanix.fund.file.IfundSPConfig;
import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** The account's pages: home, holdings and income, profile, bank cards. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
        FundTradeTesting.logIn();
    }

    static String text(FundTradeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theAccountHomeShowsAssetsIncomeAndTradesInProgress() {
        // besides the two buys, a redemption and a conversion wait
        for (String[] out : new String[][] {{"024", "20240307000098", "800.00"}, {"036", "20240307000099", "250.00"}}) {
            JSONObject trade = (JSONObject) StubServer.find("ftTrades", "vc_appsheetserialno", "20240306000006").clone();
            trade.putAll(Map.of("vc_appsheetserialno", out[1], "vc_businesscode", out[0], "nd_applicationvol", out[2]));
            StubServer.list("ftTrades").add(trade);
        }
        FundTradeActivity activity = start("myaccount");
        assertTrue(shown(activity) instanceof MyAccountFragment);
        await(() -> "22007.10".equals(text(activity, R.id.ft_myaccount_total_value_text)));
        assertEquals("+23.99", text(activity, R.id.ft_myaccount_daily_income_text));
        assertEquals("(0.11%)", text(activity, R.id.ft_myaccount_daily_rate_text));
        assertEquals("1520.50元", text(activity, R.id.ft_myaccount_super_coin_balance_text));
        assertEquals("2笔待确认\n2笔待回款", text(activity, R.id.ft_myaccount_tradereq_count_text));
        assertTrue(withText(activity, "申购-示例白酒指数") != null);
        // a new user's pull brings the gesture prompt and, over it, the comment request; both are put off
        PullToRefreshBase<?> page = activity.findViewById(R.id.ft_myaccount_scrollview);
        page.setRefreshing();
        await(() -> dialogText().contains("去评价"));
        tapInDialog("以后再说");
        // the prompt says where else the gesture is set, whole in the window
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(android.app.Dialog::isShowing).reduce((under, over) -> over).get();
        TextView message = prompt.findViewById(R.id.dialog_normal_feedback_tv_dialog_content);
        assertEquals("也可在“我的资产-设置-开启手势密码”进行设置", message.getText().toString());
        assertTrue(message.isShown() && FinanceTestSupport.wholeOnScreen(message) && message.getHeight() > 0);
        // putting the prompt off goes on to the one-time trade guide over the page; a touch on its picture takes it away
        tapInDialog("下次再说");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup guide = (ViewGroup) popup.getContentView();
        assertTrue(guide.getChildCount() == 1 && guide.getChildAt(0).getHeight() > 0);
        touch(guide.getChildAt(0));
        assertFalse(popup.isShowing());
        // the pull brought the day's rise, in red with one percent sign
        await(() -> "+0.11%".equals(text(activity, R.id.ft_myaccount_fund_value_ratio_text)));
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.ft_myaccount_fund_value_ratio_text)).getCurrentTextColor());
        // and the next touch reaches the page: the 超级宝 item opens the wallet, which shows its balance
        touch(activity.findViewById(R.id.ft_myaccount_super_coin_item_layout));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperCoinActivity.class.getName(), next.getComponent().getClassName());
        SuperCoinActivity wallet = Robolectric.buildActivity(SuperCoinActivity.class, next).setup().get();
        // the wallet's home page is shown once the wallet's state has come
        await(() -> wallet.findViewById(R.id.fragment_super_coin_home_page_tv_my_remaining_money) != null
                && "1520.50".equals(((TextView) wallet.findViewById(R.id.fragment_super_coin_home_page_tv_my_remaining_money)).getText().toString()));
        // the holdings row, on the screen under the title, holds its count and opens the holdings
        View holdings = activity.findViewById(R.id.ft_myaccount_fund_value_detail_layout);
        assertTrue(holdings.getGlobalVisibleRect(new Rect()));
        assertEquals("持仓基金交易(4只)", ((TextView) holdings.findViewById(R.id.ft_myaccount_fund_value_sum_text)).getText().toString());
        tap(holdings);
        assertTrue(shown(activity) instanceof FundValueDetailFragment);
        // the holdings carry the rates of that pull: a fall in green
        await(() -> withText(activity, "示例成长混合") != null);
        TextView fall = ((View) withText(activity, "示例成长混合").getParent()).findViewById(R.id.ft_fundvalue_detail_item_ratio_value);
        assertEquals("(-0.81%)", fall.getText().toString());
        assertEquals(Color.rgb(0, 153, 0), fall.getCurrentTextColor());
        // and a held fund's page its rise in red
        touch(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0));
        touch(withText(activity, "示例货币基金"));
        await(() -> shown(activity) instanceof SingleFundDetailFragment);
        assertEquals("(0.01%)", text(activity, R.id.ft_single_fund_detail_estimate_ratio_value));
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.ft_single_fund_detail_estimate_ratio_value)).getCurrentTextColor());
        // the home's redemption and conversion waiting read as such, in shares, and each opens its own details, whose key calls customer service
        FundTradeActivity home = start("myaccount");
        String[] kinds = {"赎回-示例白酒指数", "转换-示例白酒指数"};
        Class<?>[] details = {TradeRedemptionDetailFragment.class, TradeConvertDetailFragment.class};
        for (int i = 0; i < kinds.length; i++) {
            View row = (View) withText(home, kinds[i]).getParent();
            assertEquals(i == 0 ? "800.00份" : "250.00份", ((TextView) row.findViewById(R.id.ft_myaccount_trade_req_item_confirm_value)).getText().toString());
            FinanceTestSupport.dragIntoSight(home, row);
            touch(row);
            assertTrue(details[i].isInstance(shown(home)));
            // its key reads what a touch does: a call to customer service
            assertEquals("tel:400-000-0000", RecordsTest.serviceKeyTouched(home).getDataString());
            home.getSupportFragmentManager().popBackStackImmediate();
        }
        // the home's back key, reading 返回, leaves it
        View back = shown(home).getView().findViewById(R.id.left_btn);
        assertTrue(FinanceTestSupport.touchedByWord(back, "返回"));
        assertTrue(home.isFinishing());
    }

    /** The 交易 tab, opened again after a buy, lists the buy with the trades waiting before it. */
    @Test
    public void theTradeTabListsATradeMadeSinceItShowed() {
        com.evtanix.android.bank.ifund.activity.IFundTabActivity tabs = Robolectric.buildActivity(
                com.evtanix.android.bank.ifund.activity.IFundTabActivity.class).setup().get();
        // the tab screen's start forgets a login not kept: the customer logs in again
        FundTradeTesting.logIn();
        touch(tabs.findViewById(R.id.trade_btn));
        await(() -> withText(tabs, "2笔待确认") != null);
        TradeTest.confirmAndPay(TradeTest.buy("000002", "1000"));
        touch(tabs.findViewById(R.id.home_btn));
        touch(tabs.findViewById(R.id.trade_btn));
        await(() -> withText(tabs, "3笔待确认") != null && withText(tabs, "申购-示例成长混合") != null);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void holdingsOpenAFundsPageAndTheDailyIncomes() {
        FundTradeActivity activity = start("fundvalue");
        await(() -> withText(activity, "示例成长混合") != null);
        assertEquals("¥5421.00", text(activity, R.id.ft_fundvalue_detail_pt_value_text));
        assertEquals("¥4586.10", text(activity, R.id.ft_fundvalue_detail_lcb_value_text));
        assertEquals("¥2000.00", text(activity, R.id.ft_fundvalue_detail_hb_value_text));
        // under the tabs, on the screen
        assertTrue(activity.findViewById(R.id.ft_fundvalue_detail_hb_value_text).getGlobalVisibleRect(new Rect()));

        // the first visit shows the trade guide over the page; a touch takes it away
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup guide = (ViewGroup) popup.getContentView();
        assertTrue(popup.isShowing() && guide.getChildCount() == 1 && guide.getChildAt(0).getHeight() > 0);
        touch(guide.getChildAt(0));
        assertFalse(popup.isShowing());
        // opened without the home's rates, a row leaves its rate blank
        assertEquals("", ((TextView) ((View) withText(activity, "示例货币基金").getParent()).findViewById(R.id.ft_fundvalue_detail_item_ratio_value)).getText().toString());
        // and the next touch opens a row
        StubServer.list("ftDividends").add(JSONObject.parseObject("{\"custId\":\"100001\",\"id\":\"2\",\"fundCode\":\"000001\","
                + "\"transactionAccountId\":\"T100001-1\",\"money\":\"1.20\",\"reinvest\":\"1\",\"time\":\"20240201\"}"));
        touch(withText(activity, "示例货币基金"));
        assertTrue(shown(activity) instanceof SingleFundDetailFragment);
        // each tab, whole in the window and touched, shows the first row of its list whole under it
        String[] tabs = {"收益明细", "收益结转", "交易明细"};
        int[] lists = {R.id.ft_single_fund_detail_daily_income_lsit, R.id.ft_single_fund_detail_dividend_lsit, R.id.ft_single_fund_detail_trade_detail_lsit};
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = withText(activity, tabs[i]);
            assertTrue(tabs[i], FinanceTestSupport.wholeOnScreen(tab) && FinanceTestSupport.linesWhole(tab));
            touch(tab);
            ListView rows = ((View) activity.findViewById(lists[i])).findViewById(android.R.id.list);
            await(() -> rows.getChildCount() > rows.getHeaderViewsCount() && FinanceTestSupport.wholeOnScreen(rows.getChildAt(rows.getHeaderViewsCount())));
        }
        activity.onBackPressed();

        // a money-box holding: its page lists the lots with their due days
        tap(withText(activity, "示例成长混合"));
        await(() -> shown(activity) instanceof SingleFundDetailFragment);
        assertEquals("3000.00", text(activity, R.id.ft_single_fund_detail_usablevol_value));
        ListView lots = ((View) activity.findViewById(R.id.ft_single_fund_detail_due_date_lsit)).findViewById(android.R.id.list);
        // the lots share the holding's 3000.00 shares: its two recorded buys and the rest
        await(() -> lots.getAdapter() != null
                && lots.getAdapter().getCount() - lots.getFooterViewsCount() - lots.getHeaderViewsCount() == 3
                && FinanceTestSupport.wholeOnScreen(lots.getChildAt(lots.getHeaderViewsCount())));
        // and the holding's dividends so far, the page's last answer, before going back
        await(() -> text(activity, R.id.fund_profit).startsWith("+"));

        activity.onBackPressed();
        FundTradeTesting.idle();
        tap(withText(activity, "每日收益"));
        ViewPager days = (ViewPager) activity.findViewById(R.id.ft_fundvalue_dailyincome_content_pager);
        await(() -> days.getAdapter() != null && days.getAdapter().getCount() == 3);
        ListView incomes = days.getChildAt(0).findViewById(android.R.id.list);
        await(() -> incomes.getAdapter() != null && incomes.getAdapter().getCount() > 0);
    }

    @Test
    public void theProfileShowsTheAccountMasked() {
        FundTradeActivity activity = start("goto_personal_info");
        assertTrue(shown(activity) instanceof PersonalCenterInfoFragment);
        await(() -> "138****0001".equals(text(activity, R.id.my_account_sj_text)));
        assertEquals("100001", text(activity, R.id.my_account_jyzh_text));
        assertEquals("*明", text(activity, R.id.my_account_smrz_text));
        assertEquals("1101**********1237", text(activity, R.id.my_account_sfzh_text));
    }

    /** The settings' 账户安全 row opens the safety page, whose rows open their pages when touched; the settings' 退出登录 logs out. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void theSafetyPagesRowsOpenTheirPages() {
        IfundSPConfig.saveValue("use_gesture_pwd", 1, "sp_hexin_new");
        FundTradeActivity activity = start("myaccount");
        touch(withText(activity, "设置"));
        touch(activity.findViewById(R.id.ft_my_account_zhaq_item));
        assertTrue(shown(activity) instanceof MyAccountSafetyFragment);
        // a gesture is on: its reset row shows
        touch(withText(activity, "重置手势密码"));
        assertTrue(shown(activity) instanceof GesturePwdFragment);
        // back to the safety page (the pages' own back ends the trade screen)
        activity.getSupportFragmentManager().popBackStack();
        touch(withText(activity, "修改交易密码"));
        assertTrue(shown(activity) instanceof UpdatePasswordFragment);
        activity.getSupportFragmentManager().popBackStack();
        touch(withText(activity, "修改手机号"));
        assertTrue(shown(activity) instanceof ModifyPhoneNumFragment);
        // back on the settings, 退出登录, whole in the window, logs out once confirmed
        activity.getSupportFragmentManager().popBackStackImmediate("myAccountSafety", android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        TextView logout = withText(activity, "退出登录");
        assertTrue(FinanceTestSupport.wholeOnScreen(logout) && FinanceTestSupport.linesWhole(logout));
        touch(logout);
        tapInDialog(activity.getString(R.string.ifund_ft_confirm));
        assertTrue(activity.isFinishing() && FundTradeActivity.accountInfo == null);
    }

    /** A card of the second bank on the add-card pages (P:process_add_bank_card), up to its SMS code page. */
    static FundTradeActivity cardUpToItsCode(String number) {
        FundTradeActivity activity = start("process_add_bank_card");
        ListView banks = activity.findViewById(R.id.open_account_add_bank_card_select_list_view);
        await(() -> banks.getAdapter() != null && banks.getAdapter().getCount() > banks.getHeaderViewsCount() + 1);
        int second = banks.getHeaderViewsCount() + 1;
        banks.performItemClick(banks, second, second);
        await(() -> activity.findViewById(R.id.open_account_add_bank_card_fill_et_bankcard) != null);
        ((EditText) activity.findViewById(R.id.open_account_add_bank_card_fill_et_bankcard)).setText(number);
        ((EditText) activity.findViewById(R.id.open_account_add_bank_card_fill_et_phone)).setText("13800000001");
        tap(activity.findViewById(R.id.ft_open_account_next_step));
        await(() -> shown(activity) instanceof AddBankCardThirdFragment);
        return activity;
    }

    @Test
    public void theCardsAreListedAndACardIsAddedWithTheSmsCode() {
        FundTradeActivity cards = start("bank_card_manager");
        ListView list = cards.findViewById(R.id.ft_bank_card_manager_list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        assertTrue(((android.widget.ImageView) cards.findViewById(R.id.right_btn)).getDrawable() != null);
        touch(cards.findViewById(R.id.right_btn));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(menu.findViewById(R.id.add_bank_card).getBottom(), menu.getHeight());
        // the menu stands in the window, and each entry opens its page
        int[] at = new int[2];
        menu.getLocationOnScreen(at);
        assertTrue(at[0] >= 0 && at[0] + menu.getWidth() <= cards.getWindow().getDecorView().getWidth());
        String[] pages = {"/public/help/index5.html", "/changecard/initialize.html", "/changecard/record.html"};
        int[] entries = {R.id.increase_amount, R.id.change_bank, R.id.change_record};
        for (int i = 0; i < entries.length; i++) {
            touch(menu.findViewById(entries[i]));
            assertTrue(shadowOf(cards).getNextStartedActivity().getStringExtra(BrowserActivity.HTML).endsWith(pages[i]));
            touch(cards.findViewById(R.id.right_btn));
        }
        touch(menu.findViewById(R.id.add_bank_card));
        assertTrue(shown(cards) instanceof AddBankCardSelectFragment);

        FundTradeActivity activity = cardUpToItsCode("6228000000007777");
        ((EditText) activity.findViewById(R.id.ft_open_account_checkcode_edit)).setText(LoginTest.smsCode("13800000001"));
        tap(activity.findViewById(R.id.ft_open_account_next_step));
        await(() -> activity.getString(R.string.ifund_add_bank_success).equals(ShadowToast.getTextOfLatestToast()));
        FundTradeActivity after = start("bank_card_manager");
        ListView again = after.findViewById(R.id.ft_bank_card_manager_list_view);
        await(() -> again.getAdapter() != null && again.getAdapter().getCount() - again.getFooterViewsCount() == 3);
    }

    @Test
    public void aWrongSmsCodeAddsNoCard() {
        FundTradeActivity activity = cardUpToItsCode("6228000000007777");
        ((EditText) activity.findViewById(R.id.ft_open_account_checkcode_edit)).setText("000000".equals(LoginTest.smsCode("13800000001")) ? "111111" : "000000");
        tap(activity.findViewById(R.id.ft_open_account_next_step));
        TextView warning = activity.findViewById(R.id.warn_text);
        await(() -> activity.getString(R.string.ifund_ft_forget_password_check_sms_error).equals(warning.getText().toString()));
        assertTrue(shown(activity) instanceof AddBankCardThirdFragment);
    }
}
