package com.evtanix.android.bank.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.evtanix.android.bank.FundTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {

    /** A shared page's picture comes from the server of the setting; one the server lacks gives none. */
    @Test
    public void sharePictureComesFromTheServer() throws Exception {
        FundTesting.fresh(false);
        Bitmap picture = AsyncImageLoader.downLoadImage("https://img.fund.example/img/share.png");
        assertEquals(48, picture.getWidth());
        assertEquals(80, picture.getHeight());
        assertNull(AsyncImageLoader.downLoadImage("https://img.fund.example/none/share.png"));
    }
}
