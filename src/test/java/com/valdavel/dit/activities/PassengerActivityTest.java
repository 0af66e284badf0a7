package com.valdavel.dit.activities;

import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.waitForServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valdavel.dit.R;
import com.valdavel.dit.beans.PassengerBean;
import com.valdavel.dit.finance.FinanceTestSupport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The ticket's passengers: the stored ones (the ticket's picks ticked), one added, the picks returned; back closes the list. */
@RunWith(RobolectricTestRunner.class)
public class PassengerActivityTest {
    @Test
    public void aPassengerIsAddedAndThePicksGoBackToTheTicket() throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        PassengerBean picked = new PassengerBean();
        picked.setId("1");
        List<PassengerBean> picks = new ArrayList<>();
        picks.add(picked);

        PassengerActivity screen = Robolectric.buildActivity(PassengerActivity.class,
                new Intent().putExtra("passenger", (Serializable) picks)).setup().get();
        waitForServer();
        ListView list = (ListView) screen.findViewById(R.id.lv);
        assertEquals(1 + 1, list.getAdapter().getCount());

        list.getAdapter().getView(1, null, list).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("李华");
        ((EditText) dialog.findViewById(R.id.et_idcard)).setText("E12345678");
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitForServer();
        assertEquals(2 + 1, list.getAdapter().getCount());
        assertEquals("李华", ((PassengerBean) list.getAdapter().getItem(1)).getName());

        screen.findViewById(R.id.ll_save).performClick();
        assertTrue(screen.isFinishing());
        @SuppressWarnings("unchecked")
        List<PassengerBean> result = (List<PassengerBean>) shadowOf(screen).getResultIntent().getSerializableExtra("passenger");
        assertEquals(1, result.size());
        assertEquals("张明", result.get(0).getName());

        assertTrue(FinanceTestSupport.backCloses(Robolectric.buildActivity(PassengerActivity.class).setup().get()));
    }

    @Test
    public void anUntickedPickStaysUntickedAfterAnEdit() throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        PassengerBean picked = new PassengerBean();
        picked.setId("1");
        PassengerActivity screen = Robolectric.buildActivity(PassengerActivity.class,
                new Intent().putExtra("passenger", new ArrayList<>(Collections.singletonList(picked)))).setup().get();
        waitForServer();
        ListView list = (ListView) screen.findViewById(R.id.lv);
        list.getAdapter().getView(0, null, list).findViewById(R.id.cb_passenger).performClick();
        list.getAdapter().getView(0, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitForServer();

        screen.findViewById(R.id.ll_save).performClick();
        assertEquals(0, ((List<?>) shadowOf(screen).getResultIntent().getSerializableExtra("passenger")).size());
    }
}
