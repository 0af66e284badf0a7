package com.valdavel.dit.air.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;
import com.valdavel.dit.air.bean.AirPassengerBen;
import com.valdavel.dit.air.event.EditPassengerEvent;
import com.valdavel.dit.bus.RxBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The user's passengers, a new one added, and the chosen ones handed back. */
@RunWith(RobolectricTestRunner.class)
public class SelectPassengerActivityTest {
    private SelectPassengerActivity select;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        ServicesTesting.logIn();
        select = Robolectric.buildActivity(SelectPassengerActivity.class, new Intent()
                .putExtra(SelectPassengerActivity.EXTRA_SELECTED_PASSENGER, new ArrayList<>(Arrays.asList(301L)))).setup().get();
        ServicesTesting.settle();
        list = select.findViewById(R.id.rcy_air);
    }

    private void tapRow(String name) throws InterruptedException {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tvName = list.getChildAt(i).findViewById(R.id.tv_name);
            if (tvName != null && name.equals(tvName.getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        ServicesTesting.settle();
    }

    @Test
    public void anAddedPassengerIsChosenWithTheSavedOne() throws Exception {
        select.findViewById(R.id.rl_add).performClick();
        AddPassengerActivity add = Robolectric.buildActivity(AddPassengerActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        ((TextView) add.findViewById(R.id.et_name)).setText("李华");
        ((TextView) add.findViewById(R.id.et_cert_no)).setText("440305198503150040");
        ((TextView) add.findViewById(R.id.tv_phone)).setText("13900000002");
        add.findViewById(R.id.tv_next).performClick();
        ServicesTesting.settle();
        assertTrue(add.isFinishing());

        tapRow("李华");
        select.findViewById(R.id.tv_confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        List<AirPassengerBen> chosen = (List<AirPassengerBen>) shadowOf(select).getResultIntent()
                .getSerializableExtra(SelectPassengerActivity.RESULT_SELECTED_PASSENGER);
        List<String> names = new ArrayList<>();
        for (AirPassengerBen passenger : chosen) {
            names.add(passenger.getName());
        }
        assertEquals(Arrays.asList("李华", "张明"), names);
    }

    @Test
    public void aChildGoesOnlyWithAnAdult() throws Exception {
        tapRow("张明");
        tapRow("张小宝");
        select.findViewById(R.id.tv_confirm).performClick();

        assertFalse(select.isFinishing());
        assertTrue(shadowOf(select).getResultIntent() == null);
    }

    @Test
    public void withNoPicksGivenAChildStillNeedsAnAdult() throws Exception {
        select = Robolectric.buildActivity(SelectPassengerActivity.class).setup().get();
        ServicesTesting.settle();
        list = select.findViewById(R.id.rcy_air);
        tapRow("张小宝");
        select.findViewById(R.id.tv_confirm).performClick();

        assertFalse(select.isFinishing());
    }

    @Test
    public void aTemporaryPassengersNewBirthdayGoesWithTheEdit() throws Exception {
        AirPassengerBen passenger = new AirPassengerBen();
        passenger.isTempCardInfo = true;
        passenger.setName("王芳");
        passenger.setCertType(2);
        passenger.setCertNo("E12345678");
        passenger.setBornDate("1990-01-01");
        passenger.setPhone("13900000003");
        List<EditPassengerEvent> edits = new ArrayList<>();
        RxBus.observe(EditPassengerEvent.class).subscribe(edits::add);
        AddPassengerActivity edit = Robolectric.buildActivity(AddPassengerActivity.class,
                new Intent().putExtra(AddPassengerActivity.EXTRA_PASSENGER_BEAN, passenger)).setup().get();

        edit.findViewById(R.id.tv_birthday).performClick();
        ServicesTesting.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1988, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServicesTesting.settle();
        ServicesTesting.resetTaps();
        edit.findViewById(R.id.tv_next).performClick();

        assertTrue(edit.isFinishing());
        assertEquals("1988-05-20", edits.get(0).bean.getBornDate());
    }
}
