package com.valdavel.blsupport.filedownload.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.blsupport.filedownload.net.model.DownloadInfo;
import com.valdavel.blsupport.filedownload.net.model.GameDownLoadState;
import com.valdavel.blsupport.filedownload.net.task.DownloadTaskManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NCGGameDownloadServiceTest {
    private static final String URL = "https://cg.service.example/cg/games/%s.apk";
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // the file provider keeps its roots across tests, but each test's app has other folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static byte[] served(String gameId) throws Exception {
        try (Response r = HttpCancelManager.getInstance().newCall(
                new Request.Builder().url(String.format(URL, gameId)).build()).execute()) {
            return r.body().bytes();
        }
    }

    private static DownloadInfo waitFor(DownloadInfo info, GameDownLoadState state) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && DownloadTaskManager.getInstance().get(info.getResolvedPath()).getState() != state; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        DownloadInfo now = DownloadTaskManager.getInstance().get(info.getResolvedPath());
        assertEquals(state, now.getState());
        return now;
    }

    @Test
    public void tapPausesThenResumeFinishesThePackageAndInstallsIt() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        byte[] expected = served("g1001");
        NCGGameInfo game = new NCGGameInfo("g1001", "星际远征", String.format(URL, "g1001"), "1", expected.length);
        DownloadInfo info;
        // While the test holds the stand-in server's lock, the server answers nothing: the download
        // stays under way (a slow network).
        synchronized (StubServer.class) {
            FileDownloadManager.getInstance().startDownload(game);
            info = DownloadTaskManager.getInstance().get(DownloadInfo.create(game, null).getResolvedPath());
            assertTrue(info.isDownloading());

            // A tap on the game's button while it downloads pauses it.
            Intent tap = new Intent(app, NCGGameDownloadService.class).putExtra(NCGGameDownloadService.EXTRA_DOWNLOAD_INFO, info);
            Robolectric.buildService(NCGGameDownloadService.class, tap).create().startCommand(0, 1);
            assertEquals(GameDownLoadState.PAUSE, DownloadTaskManager.getInstance().get(info.getResolvedPath()).getState());
        }

        FileDownloadManager.getInstance().resume(info.getResolvedPath());
        DownloadInfo done = waitFor(info, GameDownLoadState.DOWNLOADED);
        assertArrayEquals(expected, Files.readAllBytes(new File(done.getTargetPath()).toPath()));
        assertEquals(100f, done.getProgress(), 0f);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the package through the app's file provider (a file:// address throws
        // from Android 7 on), with leave to read it.
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(expected, in.readAllBytes());
        }
    }

    @Test
    public void offWifiTheUserIsAskedAndTheDownloadWaitsForTheAnswer() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        byte[] expected = served("g1002");
        NCGGameInfo game = new NCGGameInfo("g1002", "极速赛车", String.format(URL, "g1002"), "1", expected.length);
        FileDownloadManager.getInstance().startDownload(game);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("极速赛车"));
        assertTrue(shadowOf(dialog).getMessage().toString().contains("40.0KB"));
        DownloadInfo info = DownloadTaskManager.getInstance().get(DownloadInfo.create(game, null).getResolvedPath());
        assertEquals(GameDownLoadState.INIT, info.getState());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadInfo done = waitFor(info, GameDownLoadState.DOWNLOADED);
        assertArrayEquals(expected, Files.readAllBytes(new File(done.getTargetPath()).toPath()));
    }
}
