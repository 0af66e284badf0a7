package com.valdavel.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.componentservice.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RNActivityTest {
    @Test
    public void routeOpensTheReactPageWithItsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        Router.navigate("/rn/com/valdavel/rn/ui/main?url=orders%2F42");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RNActivity.class.getName(), started.getComponent().getClassName());

        RNActivity activity = Robolectric.buildActivity(RNActivity.class, started).setup().get();
        TextView root = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("projectManager\ninitVC: orders/42", root.getText().toString());
    }
}
