package com.valdavel.dit.widegts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.valdavel.dit.R;
import com.valdavel.dit.TestLogin;
import com.valdavel.dit.activities.AdviceActivity;
import com.valdavel.dit.privilegednumber.ui.PrivilegeCodeMsgActivity;
import com.valdavel.dit.v2.HomeUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's "more" menu shows the entries' red points and opens them. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentMorePopTest {
    @Test
    public void thePrivilegeNumbersOpenAndLoseTheirRedPoint() throws Exception {
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        HomeUtil.setRedPoint(2, false);
        View shadow = new View(activity);
        HomeFragmentMorePop popup = HomeFragmentMorePop.getInstance(activity, shadow);
        View content = popup.getContentView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.view_privilege_number).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.view_sign_point).getVisibility());

        popup.showAsDropDown(activity.findViewById(R.id.fl_content));
        TestLogin.openClickGuard();
        content.findViewById(R.id.rlPrivilegeNumber).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(PrivilegeCodeMsgActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(HomeUtil.hasRedPoint(3));
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, shadow.getVisibility());
    }
}
