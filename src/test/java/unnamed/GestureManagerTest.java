package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evtanix.fund.file.IfundSPConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GestureManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        AppCleaner.clean();
    }

    @Test
    public void theGestureFollowsTheCustomerWhoLogsIn() {
        GestureManager.bindCustId(context, "A001");
        assertEquals(-1, IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd"));
        // the gesture page sets A's pattern and closes
        IfundSPConfig.saveValue(context, "gusture_pwd", "01258", "sp_hexin_new");
        IfundSPConfig.saveValue(context, "use_gesture_pwd", 1, "sp_hexin_new");
        IfundSPConfig.saveValue(context, "set_guesture_pwd_complete", true, "sp_hexin_new");
        GestureManager.onPageDestroy(context);

        GestureManager.bindCustId(context, "B002");
        assertEquals(-1, IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd"));
        assertNull(IfundSPConfig.getString("sp_hexin_new", "gusture_pwd"));
        assertFalse(IfundSPConfig.getBoolean("sp_hexin_new", "set_guesture_pwd_complete"));
        IfundSPConfig.putValue(context, "use_gesture_pwd", 0, "sp_hexin_new");

        GestureManager.setCustomer(context, "A001");
        assertEquals(1, IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd"));
        assertEquals("01258", IfundSPConfig.getString("sp_hexin_new", "gusture_pwd"));
        assertTrue(IfundSPConfig.getBoolean("sp_hexin_new", "set_guesture_pwd_complete"));

        // B's answer (declined) was stored when A came back
        GestureManager.clearGesture(context, "A001");
        assertEquals(-1, IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd"));
        GestureManager.setCustomer(context, "B002");
        assertEquals(0, IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd"));
        GestureManager.setCustomer(context, "A001");
        assertEquals(-1, IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd"));
        assertNull(IfundSPConfig.getString("sp_hexin_new", "gusture_pwd"));
    }
}
