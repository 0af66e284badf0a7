package com.valdavel.dit.finance.own.ui;

import static com.valdavel.dit.finance.FinanceTestSupport.await;
import static com.valdavel.dit.finance.FinanceTestSupport.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The bank cards; a tapped card made the main card; a new card is bound with the bank's SMS code and listed. */
@RunWith(RobolectricTestRunner.class)
public class OwnBankCardActivityTest extends FinanceTestSupport {
    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
    }

    @Test
    public void aTappedCardBecomesTheMainCardOnBothLines() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        JSONArray banks = StubServer.find("financeAccounts", "userId", "1").getJSONArray("banks");
        // The partner's card screen: the second card tapped and confirmed.
        Activity partner = Robolectric.buildActivity(com.valdavel.dit.finance.puhui.ui.BankCardActivity.class).setup().get();
        tapCardAndConfirm(partner, 2);
        assertTrue(await(() -> banks.getJSONObject(1).getBooleanValue("isMaster")));
        assertEquals(false, banks.getJSONObject(0).getBooleanValue("isMaster"));
        // The own line's: the first one back.
        tapCardAndConfirm(Robolectric.buildActivity(OwnBankCardActivity.class).setup().get(), 1);
        assertTrue(await(() -> banks.getJSONObject(0).getBooleanValue("isMaster")));
        assertEquals(false, banks.getJSONObject(1).getBooleanValue("isMaster"));
    }

    /** Taps the card at the list's position (after the refresh header) and the screen's confirm button. */
    private static void tapCardAndConfirm(Activity screen, int position) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2 + 2));
        layOut(list);
        pause();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        pause();
        tapped(screen.getWindow().getDecorView(), R.id.tv_confirm);
    }

    /** Taps the view of the id that takes taps (the list's footer may hold views of the same ids). */
    private static boolean tapped(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapped(((ViewGroup) view).getChildAt(i), id)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aCardBoundWithTheBanksCodeIsListed() throws Exception {
        FinanceTestSupport.login("13800000001", "123456");
        OwnBankCardActivity cards = Robolectric.buildActivity(OwnBankCardActivity.class).setup().get();
        RecyclerView list = cards.findViewById(R.id.rv);
        // Two cards between the list's refresh header and the add-card footer.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2 + 2));
        layOut(list);

        tap(((ViewGroup) list.findViewHolderForAdapterPosition(3).itemView).getChildAt(0));
        Intent addIntent = shadowOf(cards).getNextStartedActivity();
        OwnAddBankCardActivity add = Robolectric.buildActivity(OwnAddBankCardActivity.class, addIntent).setup().get();
        tap(add.findViewById(R.id.rl_bank));
        Intent chooseIntent = shadowOf(add).getNextStartedActivity();
        OwnChoiceBankActivity choose = Robolectric.buildActivity(OwnChoiceBankActivity.class, chooseIntent).setup().get();
        RecyclerView banks = choose.findViewById(R.id.rv);
        assertTrue(await(() -> banks.getAdapter().getItemCount() == 3));
        layOut(banks);
        pause();
        tap(banks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.root));
        shadowOf(add).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        ((EditText) add.findViewById(R.id.et_card_no)).setText("6227000011112222");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000009");
        pause();
        tap(add.findViewById(R.id.tv_get_code));
        JSONArray sms = StubServer.list("smsCodes");
        assertTrue(await(() -> !sms.isEmpty() && "13900000009".equals(sms.getJSONObject(sms.size() - 1).getString("phone"))));
        // The code's order comes back with the reply (the button then counts down); the user types
        // the code from the SMS.
        assertTrue(await(() -> !add.findViewById(R.id.tv_get_code).isClickable()));
        ((EditText) add.findViewById(R.id.et_code)).setText(sms.getJSONObject(sms.size() - 1).getString("code"));
        pause();
        tap(add.findViewById(R.id.tv_confirm));

        assertTrue(await(add::isFinishing));
        assertEquals(10, shadowOf(add).getResultCode());
        shadowOf(cards).receiveResult(addIntent, 10, null);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 3 + 2));
        assertEquals("建设银行", StubServer.find("financeAccounts", "userId", "1").getJSONArray("banks").getJSONObject(2).getString("bankName"));
    }
}
