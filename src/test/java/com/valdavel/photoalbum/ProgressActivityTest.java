package com.valdavel.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.photoalbum.ui.activities.ProgressActivity;
import com.valdavel.photoalbum.ui.fragments.BackingUpFragment;
import com.valdavel.photoalbum.utils.AlbumState;
import com.valdavel.photoalbum.utils.MediaScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/**
 * Job 5: the transfer page lists the backups under way; pause, continue and cancel them. While a
 * test holds the stand-in server's lock, the server answers nothing, so the first backup stays
 * under way (a slow network).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressActivityTest {
    private List<MediaBean> threePhotos() throws Exception {
        AlbumTestSupport.session();
        AlbumTestSupport.photo("a.jpg", Color.RED, 1_500_000_000_000L);
        AlbumTestSupport.photo("b.jpg", Color.GREEN, 1_600_000_000_000L);
        AlbumTestSupport.photo("c.jpg", Color.BLUE, 1_700_000_000_000L);
        return MediaScanner.scanMedia(RuntimeEnvironment.getApplication());
    }

    /** Backs the photos up and opens the transfer page: its backups' tab. */
    private static View backUpAndOpen(List<MediaBean> photos) {
        BackupManager.backup(RuntimeEnvironment.getApplication(), photos.toArray(new MediaBean[0]));
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class, new Intent().putExtra("source", 0)).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackingUpFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean onServer(MediaBean bean) {
        return StubServer.find("albumFiles", "fileName", bean.getFileName()) != null;
    }

    @Test
    public void pauseThenContinue() throws Exception {
        List<MediaBean> photos = threePhotos();
        View page;
        synchronized (StubServer.class) {
            page = backUpAndOpen(photos);
            assertEquals(3, ((RecyclerView) page.findViewById(R.id.rv_content)).getAdapter().getItemCount());
            assertEquals("正在加密备份...", text(page, R.id.tv_process_tips));
            page.findViewById(R.id.tv_pause).performClick();
            assertEquals("已暂停备份", text(page, R.id.tv_process_tips));
            assertEquals("继续", text(page, R.id.tv_pause));
        }
        MediaBean first = photos.get(0);
        // the one under way ends (sent or stopped), the others wait
        assertTrue(AlbumTestSupport.waitFor(() -> first.backedUp() || AlbumState.pausedQueue.contains(first)));
        assertFalse(onServer(photos.get(1)) || onServer(photos.get(2)));
        assertTrue(AlbumState.uploadTasks.containsKey(photos.get(2).getFileId()));
        page.findViewById(R.id.tv_pause).performClick();
        assertTrue(AlbumTestSupport.waitFor(() -> photos.stream().allMatch(MediaBean::backedUp)));
        assertTrue(photos.stream().allMatch(ProgressActivityTest::onServer));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void cancelDropsTheWaitingBackups() throws Exception {
        List<MediaBean> photos = threePhotos();
        View page;
        synchronized (StubServer.class) {
            page = backUpAndOpen(photos);
            page.findViewById(R.id.tv_cancel).performClick();
            assertEquals("3项内容将全部取消？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_desc));
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
            assertEquals(View.VISIBLE, page.findViewById(R.id.rl_no_data).getVisibility());
        }
        assertTrue(AlbumState.uploadTasks.isEmpty());
        assertTrue(AlbumTestSupport.waitFor(() -> photos.get(0).backedUp() || AlbumState.pausedQueue.contains(photos.get(0))));
        assertFalse(onServer(photos.get(1)) || onServer(photos.get(2)));
        assertEquals(51, photos.get(2).getState());
    }
}
