package com.evtanix.android.bank.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.bank.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupWindowUtilsTest {

    @Test
    public void thePopupsHoldTheirViewsAndACameraFileIsShared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View hint = PopupWindowUtils.getHintPopupWindow(activity).getContentView();
        assertNotNull(hint.findViewById(R.id.hint_text));
        assertNotNull(hint.findViewById(R.id.hint_image));
        PopupWindow choice = PopupWindowUtils.getChoisePopupWindow(activity);
        assertNotNull(choice.getContentView().findViewById(R.id.top_btn_two));
        assertNotNull(PopupWindowUtils.getFixedProtocolPopupWindow(activity).getContentView()
                .findViewById(R.id.risk_protocol));

        Uri uri = CameraSelectManager.shareUri(activity, new File(activity.getCacheDir(), "camera_1.jpg"));
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".ifund.fileprovider", uri.getAuthority());
    }
}
