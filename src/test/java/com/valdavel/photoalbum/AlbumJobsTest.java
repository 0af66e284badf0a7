package com.valdavel.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.photoalbum.ui.activities.MainActivity;
import com.valdavel.photoalbum.utils.AlbumState;

import android.app.Dialog;
import android.widget.TextView;

import com.valdavel.photoalbum.ui.activities.RecyclerBinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {
    /** Job 2: the album lists the device's photos, and a selected photo is backed up to the server. */
    @Test
    public void browseAndBackUpAPhoto() throws Exception {
        AlbumTestSupport.session();
        File older = AlbumTestSupport.photo("a.jpg", Color.RED, 1_500_000_000_000L);
        File newer = AlbumTestSupport.photo("b.jpg", Color.BLUE, 1_600_000_000_000L);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AlbumTestSupport.waitFor(() -> AlbumState.serverLoaded && MainActivity.getMediaList().size() == 2));
        assertEquals(newer.getPath(), MainActivity.getMediaList().get(0).getFilePath());
        RecyclerView list = activity.findViewById(R.id.rv_content);
        AlbumTestSupport.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performLongClick();
        activity.findViewById(R.id.iv_back_up).performClick();
        MediaBean photo = MainActivity.getMediaList().get(1);
        assertTrue(AlbumTestSupport.waitFor(photo::backedUp));
        JSONObject stored = (JSONObject) StubServer.list("albumFiles").get(0);
        assertEquals("a.jpg", stored.getString("fileName"));
        assertEquals(older.length(), stored.getLongValue("fileSize"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tip_backing_up).getVisibility());
    }

    /** Job 6: the recycle bin lists the user's deleted file, and restoring it puts it back in the album. */
    @Test
    public void restoreFromRecycleBin() throws Exception {
        AlbumTestSupport.session();
        JSONObject file = new JSONObject();
        file.put("id", 1);
        file.put("userId", 1);
        file.put("fileId", "f1");
        file.put("fileName", "c.jpg");
        file.put("fileType", 68);
        file.put("fileSize", 3);
        file.put("time", 1_500_000_000_000L);
        file.put("key", "1/f1/c.jpg");
        file.put("deleted", true);
        file.put("deleteTime", System.currentTimeMillis());
        StubServer.list("albumFiles").add(file);
        RecyclerBinActivity activity = Robolectric.buildActivity(RecyclerBinActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        assertTrue(AlbumTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1));
        activity.findViewById(R.id.tv_resume).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恢复全部1张照片？", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.tv_positive).performClick();
        assertTrue(AlbumTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0));
        assertEquals(false, file.getBooleanValue("deleted"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_data).getVisibility());
    }
}
