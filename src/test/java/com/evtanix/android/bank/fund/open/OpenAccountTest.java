package com.evtanix.android.bank.fund.open;

import static com.evtanix.android.bank.fund.FundSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.FundSession;
import com.evtanix.android.bank.fund.open.bankcard.view.AddBankCardFillFragment;
import com.evtanix.android.bank.fund.open.bankcard.view.AddBankCardSelectFragment;
import com.evtanix.android.fundtrade.activity.AddBankActivity;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.evtanix.android.fundtrade.fragment.AddBankCardThirdFragment;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {

    static Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static void type(FragmentActivity activity, int id, String text) {
        ((TextView) page(activity).getView().findViewById(id)).setText(text);
    }

    static void tap(FragmentActivity activity, int id) {
        page(activity).getView().findViewById(id).performClick();
    }

    /**
     * A new customer gives phone and password, then name and ID number (registered at the
     * trade server), picks a bank, fills the card and gets the SMS code; a wrong code keeps the
     * code page with the server's message, the right one opens the account with the card.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openAccount() throws Exception {
        FundSession.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundTradeActivity.class)
                .putExtra("process", "openAccount");
        final FundTradeActivity activity = Robolectric.buildActivity(FundTradeActivity.class, intent).setup().get();
        assertTrue(page(activity) instanceof OpenAccountFirstFragment);
        type(activity, R.id.phone_number_input, "13900000009");
        type(activity, R.id.password_input, "246802");
        // the password starts shown; its key reads 隐藏 and 显示 in turn, masking it and showing it again
        View show = page(activity).getView().findViewById(R.id.password_show);
        TextView password = page(activity).getView().findViewById(R.id.password_input);
        assertEquals("246802", password.getLayout().getText().toString());
        assertTrue(FinanceTestSupport.touchedByWord(show, "隐藏"));
        assertTrue(FinanceTestSupport.says(show, "显示") && password.getTransformationMethod() instanceof PasswordTransformationMethod);
        FundTradeTesting.touch(show);
        assertTrue(FinanceTestSupport.says(show, "隐藏") && password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(activity, R.id.next_step_button);
        assertTrue(until(() -> page(activity) instanceof OpenAccountNameVerifiedFragment));

        type(activity, R.id.name_input, "李华");
        type(activity, R.id.card_input, "110101198503078031");
        tap(activity, R.id.next_step_button);
        assertTrue(until(() -> page(activity) instanceof AddBankCardSelectFragment));
        // its bar's back key is the word 取消, with no 返回 beside it that nothing listens to
        View selectBar = page(activity).getView().findViewById(R.id.title_bar1);
        assertTrue(((ImageView) selectBar.findViewById(R.id.left_btn)).getDrawable() == null && selectBar.findViewById(R.id.left_text_view).hasOnClickListeners());
        final JSONObject customer = StubServer.find("tradeCustomers", "certificateNo", "110101198503078031");
        assertEquals("opening", customer.getString("state"));

        final ListView banks = page(activity).getView().findViewById(R.id.open_account_add_bank_card_select_list_view);
        assertTrue(until(() -> FundSession.answered() && banks.getAdapter().getCount() > banks.getHeaderViewsCount()));
        banks.performItemClick(banks, banks.getHeaderViewsCount(), banks.getHeaderViewsCount());
        assertTrue(until(() -> page(activity) instanceof AddBankCardFillFragment));
        // its bar shows 返回 alone, which goes back to the banks
        View fillBar = page(activity).getView().findViewById(R.id.title_bar1);
        assertTrue(!fillBar.findViewById(R.id.left_text_view).isShown() && FinanceTestSupport.touchedByWord(fillBar.findViewById(R.id.left_btn), "返回"));
        assertTrue(until(() -> page(activity) instanceof AddBankCardSelectFragment));
        final ListView again = page(activity).getView().findViewById(R.id.open_account_add_bank_card_select_list_view);
        assertTrue(until(() -> again.getAdapter().getCount() > again.getHeaderViewsCount()));
        again.performItemClick(again, again.getHeaderViewsCount(), again.getHeaderViewsCount());
        assertTrue(until(() -> page(activity) instanceof AddBankCardFillFragment));

        // the other way of opening: the form's bank list shows, its second bank fills the form
        tap(activity, R.id.open_account_add_bank_card_fill_change_open_account);
        assertTrue(until(() -> page(activity) instanceof OpenAccountModifyFragment));
        tap(activity, R.id.open_account_add_bank_card_fill_select_bank_card);
        assertTrue(until(() -> page(activity) instanceof OpenAccountSelectBankCard));
        // its bar shows 返回 alone, which goes back to the form
        View bar = page(activity).getView().findViewById(R.id.title_bar1);
        assertTrue(!bar.findViewById(R.id.left_text_view).isShown() && FinanceTestSupport.touchedByWord(bar.findViewById(R.id.left_btn), "返回"));
        assertTrue(until(() -> page(activity) instanceof OpenAccountModifyFragment));
        tap(activity, R.id.open_account_add_bank_card_fill_select_bank_card);
        assertTrue(until(() -> page(activity) instanceof OpenAccountSelectBankCard));
        final ListView list = page(activity).getView().findViewById(R.id.open_account_select_bank_card_list_view);
        assertTrue(until(() -> list.getChildCount() > 1));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(until(() -> page(activity) instanceof OpenAccountModifyFragment));
        assertEquals("示例农业银行", ((TextView) page(activity).getView()
                .findViewById(R.id.open_account_add_bank_card_fill_bank_name_text)).getText().toString());
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(page(activity) instanceof AddBankCardFillFragment);

        type(activity, R.id.open_account_add_bank_card_fill_et_bankcard, "6222000000009999");
        type(activity, R.id.open_account_add_bank_card_fill_et_phone, "13900000009");
        tap(activity, R.id.ft_open_account_next_step);
        assertTrue(until(() -> page(activity) instanceof OpenAccountCodeVerifiedFragment));

        type(activity, R.id.code_input, "000000");
        tap(activity, R.id.confirm_btn);
        assertTrue(until(() -> "验证码错误".equals(((TextView) page(activity).getView().findViewById(R.id.warn_text))
                .getText().toString())));
        JSONArray codes = StubServer.list("smsCodes");
        type(activity, R.id.code_input, codes.getJSONObject(codes.size() - 1).getString("code"));
        tap(activity, R.id.confirm_btn);
        assertTrue(until(() -> "normal".equals(customer.getString("state"))));
        assertEquals("6222000000009999", customer.getJSONArray("cards").getJSONObject(0).getString("bankAccount"));
    }

    /**
     * The logged-in customer adds a card: a bank, the card form, and the card checked at the
     * trade server (the SMS code sent to the bank's phone) leads to the code page.
     */
    @Test
    public void addCard() throws Exception {
        FundSession.logIn();
        final AddBankActivity activity = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        final ListView banks = page(activity).getView().findViewById(R.id.open_account_add_bank_card_select_list_view);
        assertTrue(until(() -> FundSession.answered() && banks.getAdapter().getCount() > banks.getHeaderViewsCount() + 1));
        int abc = banks.getHeaderViewsCount() + 1;
        banks.performItemClick(banks, abc, abc);
        assertTrue(until(() -> page(activity) instanceof AddBankCardFillFragment));
        assertEquals("示例农业银行", ((TextView) page(activity).getView()
                .findViewById(R.id.open_account_add_bank_card_fill_bank_name_text)).getText().toString());
        type(activity, R.id.open_account_add_bank_card_fill_et_bankcard, "6228000000007777");
        type(activity, R.id.open_account_add_bank_card_fill_et_phone, "13800000001");
        tap(activity, R.id.ft_open_account_next_step);
        assertTrue(until(() -> page(activity) instanceof AddBankCardThirdFragment));
        assertEquals("6228000000007777", StubServer.find("tradeCustomers", "custId", FundSession.CUST_ID)
                .getJSONObject("pendingCard").getString("bankAccount"));
    }
}
