package com.valdavel.dit.activities;

import static com.valdavel.dit.TestLogin.logIn;
import static com.valdavel.dit.TestLogin.waitForServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.beans.AddressInfo;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.events.AddressEvent;
import com.valdavel.dit.finance.FinanceTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The address book: an address added through the editor (its area from the picker), then chosen for the order;
 * the book's and the editor's back keys close them.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressManageActivityTest {
    @Test
    public void anAddressIsAddedAndChosen() throws Exception {
        StubServer.start();
        StubServer.reset();
        logIn("13800000001", "123456");
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        waitForServer();
        ListView list = (ListView) manage.findViewById(R.id.address_lv);
        assertEquals(1, list.getAdapter().getCount());

        manage.findViewById(R.id.address_bt_add).performClick();
        Intent add = shadowOf(manage).getNextStartedActivityForResult().intent;
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.address_et_name)).setText("李华");
        ((EditText) edit.findViewById(R.id.address_et_phone)).setText("13900000002");
        edit.findViewById(R.id.address_edit_bt_save).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        TestLogin.openClickGuard();
        ((EditText) edit.findViewById(R.id.address_et_address)).setText("天河路 2 号");
        edit.findViewById(R.id.address_ll).performClick();
        confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("北京市,北京市,东城区", ((TextView) edit.findViewById(R.id.address_tv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        TestLogin.openClickGuard();
        edit.findViewById(R.id.address_edit_bt_save).performClick();
        waitForServer();
        assertTrue(edit.isFinishing());
        shadowOf(manage).receiveResult(add, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitForServer();
        assertEquals(2, list.getAdapter().getCount());

        final List<AddressEvent> chosen = new ArrayList<>();
        RxBus.toObservable(AddressEvent.class).subscribe(e -> chosen.add((AddressEvent) e));
        AddressInfo added = (AddressInfo) list.getAdapter().getItem(1);
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("李华", added.getName());
        assertEquals(1, chosen.get(0).getType());
        assertEquals(added.getId(), chosen.get(0).getInfo().getId());
        assertTrue(manage.isFinishing());

        assertTrue(FinanceTestSupport.backCloses(Robolectric.buildActivity(AddressManageActivity.class).setup().get()));
        assertTrue(FinanceTestSupport.backCloses(Robolectric.buildActivity(AddressEditActivity.class, add).setup().get()));
    }

    /** Taps the picker's confirm. */
    private static boolean confirm(View view) {
        if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
            view.performClick();
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (confirm(((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
