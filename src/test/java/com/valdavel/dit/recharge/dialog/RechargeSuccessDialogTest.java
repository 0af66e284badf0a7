package com.valdavel.dit.recharge.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.activities.AdviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recharge-success dialog tells the coins the recharge brings. */
@RunWith(RobolectricTestRunner.class)
public class RechargeSuccessDialogTest {
    @Test
    public void wholeAndPartCoinAmountsAreWrittenPlainly() {
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();

        RechargeSuccessDialog.show(activity, 20.0);
        assertEquals("充值成功后，\n您将获得自由币20个。", coinText(activity));
        dialog(activity).getDialog().findViewById(R.id.tv_know).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RechargeSuccessDialog.show(activity, 12.345);
        assertEquals("充值成功后，\n您将获得自由币12.35个。", coinText(activity));
    }

    private static String coinText(AdviceActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) dialog(activity).getDialog().findViewById(R.id.tv_coin)).getText().toString();
    }

    private static DialogFragment dialog(AdviceActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mRechargeSuccessDialog");
    }
}
