package com.valdavel.photoalbum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.photoalbum.ui.activities.CloudAlbumActivity;
import com.valdavel.photoalbum.ui.activities.ProgressActivity;
import com.valdavel.photoalbum.ui.fragments.BackingUpFragment;
import com.valdavel.photoalbum.ui.fragments.DownloadingFragment;
import com.valdavel.photoalbum.utils.AlbumState;
import com.valdavel.photoalbum.utils.MediaScanner;
import com.valdavel.photoalbum.utils.NetWorkStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/**
 * The transfer page lists the backups and the downloads under way; pause, continue and
 * cancel them. While a test holds the stand-in server's lock, the server answers nothing, so the
 * first transfer stays under way (a slow network).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressActivityTest {
    private static List<MediaBean> threePhotos() throws Exception {
        AlbumTestSupport.session();
        AlbumTestSupport.photo("a.jpg", Color.RED, 1_500_000_000_000L);
        AlbumTestSupport.photo("b.jpg", Color.GREEN, 1_600_000_000_000L);
        AlbumTestSupport.photo("c.jpg", Color.BLUE, 1_700_000_000_000L);
        CloudApi.init(); // the upload token, as the album's main screen gets it
        assertTrue(AlbumTestSupport.waitFor(() -> !ConfigCenter.getInstance().get("magic_photo_upload_token").getValue().isEmpty()));
        return MediaScanner.scanMedia(RuntimeEnvironment.getApplication());
    }

    /** Backs the photos up (the first one under way) and opens the transfer page: its backups' tab. */
    private static View backUpAndOpen(List<MediaBean> photos) throws Exception {
        BackupManager.backup(RuntimeEnvironment.getApplication(), photos.toArray(new MediaBean[0]));
        assertTrue(AlbumTestSupport.waitFor(() -> photos.get(0).getState() == 17));
        return tab(BackingUpFragment.class);
    }

    /** The transfer page opened as the album opens it, on the tab of that class. */
    private static View tab(Class<? extends Fragment> type) {
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class, new Intent().putExtra("source", 0)).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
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

    /** The connection drops while backing up; once Wi-Fi is back, the backups go on. */
    @Test
    public void backupsGoOnWhenWifiComesBack() throws Exception {
        List<MediaBean> photos = threePhotos();
        Context app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        synchronized (StubServer.class) {
            backUpAndOpen(photos);
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            new NetWorkStateReceiver().onReceive(app, change);
        }
        assertTrue(AlbumTestSupport.waitFor(() -> photos.get(0).backedUp() || AlbumState.pausedQueue.contains(photos.get(0))));
        AlbumTestSupport.network(ConnectivityManager.TYPE_WIFI);
        new NetWorkStateReceiver().onReceive(app, change);
        assertTrue(AlbumTestSupport.waitFor(() -> photos.stream().allMatch(MediaBean::backedUp)));
    }

    @Test
    public void pauseThenContinueDownloads() throws Exception {
        AlbumTestSupport.session();
        for (int i = 1; i <= 3; i++) {
            AlbumTestSupport.serverFile("f" + i, i + ".jpg", new byte[]{(byte) i, 2, 3}, 1_500_000_000_000L + i, false);
            new File(AlbumMediaHelper.downloadDir, i + ".jpg").delete();
        }
        CloudAlbumActivity cloud = Robolectric.buildActivity(CloudAlbumActivity.class).setup().get();
        RecyclerView list = cloud.findViewById(R.id.rv_content);
        assertTrue(AlbumTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5 && list.findViewHolderForAdapterPosition(1) != null));
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        cloud.findViewById(R.id.fl_all_parent).performClick();
        View page;
        synchronized (StubServer.class) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the fast-click guard
            cloud.findViewById(R.id.iv_download).performClick();
            assertTrue(AlbumTestSupport.waitFor(() -> AlbumState.downloadTasks.values().stream().anyMatch(b -> b.getFileState() == 85)));
            page = tab(DownloadingFragment.class);
            assertEquals(3, ((RecyclerView) page.findViewById(R.id.rv_content)).getAdapter().getItemCount());
            assertEquals("正在加密下载...", text(page, R.id.tv_process_tips));
            page.findViewById(R.id.tv_pause).performClick();
            assertEquals("下载已暂停", text(page, R.id.tv_process_tips));
        }
        // the one under way stops (its part kept), none ends
        assertTrue(AlbumTestSupport.waitFor(() -> AlbumState.downloadTasks.values().stream().noneMatch(b -> b.getFileState() == 85)));
        assertEquals(3, AlbumState.downloadTasks.size());
        assertFalse(new File(AlbumMediaHelper.downloadDir, "1.jpg").exists() || new File(AlbumMediaHelper.downloadDir, "3.jpg").exists());
        page.findViewById(R.id.tv_pause).performClick();
        assertTrue(AlbumTestSupport.waitFor(() -> AlbumState.downloadTasks.isEmpty()));
        for (int i = 1; i <= 3; i++) {
            assertArrayEquals(new byte[]{(byte) i, 2, 3}, Files.readAllBytes(new File(AlbumMediaHelper.downloadDir, i + ".jpg").toPath()));
        }
        assertTrue(AlbumTestSupport.waitFor(() -> page.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE));
    }
}
