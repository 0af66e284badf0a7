package com.valdavel.dit.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Password-free paying is turned on for small amounts, and saved when leaving. */
@RunWith(RobolectricTestRunner.class)
public class CashierSetActivityTest {
    @Before
    public void setUp() throws Exception {
        ServicesTesting.logIn();
    }

    @Test
    public void turningTheSwitchOffSavesPasswordFreePaying() throws Exception {
        CashierSetActivity set = Robolectric.buildActivity(CashierSetActivity.class).setup().get();
        ServicesTesting.settle();
        assertTrue(set.findViewById(R.id.iv_switch).isSelected());
        assertFalse(set.findViewById(R.id.seekBar).isEnabled());
        assertEquals("200元", ((TextView) set.findViewById(R.id.tv_set_price)).getText().toString());

        set.findViewById(R.id.iv_switch).performClick();
        ((SeekBar) set.findViewById(R.id.seekBar)).setProgress(150);
        set.topBar.getChildAt(0).performClick();
        ServicesTesting.settle();

        assertTrue(set.isFinishing());
        assertEquals(1, StubServer.find("pwdFreeConfigs", "userId", 1).getIntValue("usePwd"));
        assertEquals(150, StubServer.find("pwdFreeConfigs", "userId", 1).getIntValue("allowAmount"));
        assertEquals(1, ConfigCenter.getInstance().getConfig("KEY_USE_PWD").getInt());
    }
}
