package com.valdavel.dit.friends.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.valdavel.dit.R;
import com.valdavel.dit.ServicesTesting;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The QR code of an address, saved with its card as a picture; without an address the page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class BlackMagicZxingActivityTest {
    @Test
    public void theCodeIsShownAndSaved() throws Exception {
        ServicesTesting.resetTaps();
        // no screen starts it: the host starts it with its address, as am start would
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlackMagicZxingActivity.class)
                .putExtra("qrcode_url", "https://app.service.example/card/1");
        BlackMagicZxingActivity page = Robolectric.buildActivity(BlackMagicZxingActivity.class, intent).setup().get();
        ServicesTesting.settle();
        assertTrue(((ImageView) page.findViewById(R.id.img_zxing)).getDrawable() instanceof BitmapDrawable);
        assertTrue(page.findViewById(R.id.btn_save).isEnabled());

        page.findViewById(R.id.btn_save).performClick();
        ServicesTesting.settle();
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(page.getString(R.string.save_bitmap_success, scan.getData().getPath()), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
        assertTrue(page.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void withoutAnAddressThePageCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlackMagicZxingActivity.class);
        assertTrue(Robolectric.buildActivity(BlackMagicZxingActivity.class, intent).setup().get().isFinishing());
    }
}
