package com.valdavel.dit.train.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The train entry's panels choose how long to grab tickets and for whom. */
@RunWith(RobolectricTestRunner.class)
public class QueryEntryActivityTest {
    @Test
    public void thePanelsChooseTheLastDayAndThePassenger() throws Exception {
        ServicesTesting.logIn();
        QueryEntryActivity entry = Robolectric.buildActivity(QueryEntryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        entry.findViewById(R.id.rl_bespoke).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, entry.findViewById(R.id.poke_ll_content).getVisibility());
        entry.findViewById(R.id.tv_five).performClick();
        ServicesTesting.settle();
        String fifth = new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(System.currentTimeMillis() + 5 * 86_400_000L));
        assertEquals(fifth + " 08:00", ((TextView) entry.findViewById(R.id.tv_bespoke_time)).getText().toString());

        entry.findViewById(R.id.rl_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        entry.findViewById(R.id.tv_type_chi).performClick();
        ServicesTesting.settle();
        assertEquals("儿童票", ((TextView) entry.findViewById(R.id.tv_person_type)).getText().toString());
    }
}
