package com.valdavel.photoalbum;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.utils.SpUtils;
import com.valdavel.dit.TestLogin;
import com.valdavel.photoalbum.database.MediaBeanDao;
import com.valdavel.photoalbum.ui.fragments.PhotoFragment;
import com.valdavel.photoalbum.utils.AlbumState;
import com.valdavel.photoalbum.utils.ThreadManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The album tests' device and session: a media store with the given photos, Wi-Fi, user 1. */
public final class AlbumTestSupport {
    /** Rows of the media store: path, size, mime, date added (s), date taken (ms), lat, lng. */
    static final List<Object[]> ROWS = new ArrayList<>();

    private AlbumTestSupport() {
    }

    /** A media store provider over ROWS (images with image/*, videos with video/*). */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean video = uri.getPath().contains("/video/");
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                if (((String) row[2]).startsWith("video") == video) {
                    Object[] values = new Object[projection.length];
                    System.arraycopy(row, 0, values, 0, Math.min(row.length, projection.length));
                    cursor.addRow(projection.length == 1 ? new Object[]{row[0]} : values);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Stops the last test's backup: an upload waits for its answer on that test's looper, which is
     * gone, and would hold the one upload thread from the backups of the tests after it.
     */
    private static void stopUploads() throws IOException {
        AlbumState.uploadState = 2;
        try {
            Field pool = ThreadManager.ThreadPool.class.getDeclaredField("executor");
            pool.setAccessible(true);
            ExecutorService executor = (ExecutorService) pool.get(ThreadManager.getUploadExecutor());
            if (executor != null) {
                executor.shutdownNow();
                executor.awaitTermination(5, TimeUnit.SECONDS);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Server, session (user 1 with a token), Wi-Fi, storage permission, the statement read. */
    static void session() throws IOException {
        StubServer.start();
        StubServer.reset();
        JSONObject user = StubServer.find("users", "id", 1);
        user.put("token", "album-test-token");
        SpUtils.setToken("album-test-token");
        BaseApplication.userId = 1;
        ConfigCenter.getInstance().put(new ConfigBean("have_shown_statement", true));
        ConfigCenter.getInstance().put(new ConfigBean("member_ship_no", "V1"));
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        network(ConnectivityManager.TYPE_WIFI);
        mediaStore();
        // the album's state outlives a test: each starts as a new run of the app does
        stopUploads();
        AlbumState.cacheReady = AlbumState.serverLoaded = AlbumState.syncComplete = AlbumState.synced = false;
        AlbumState.uploadState = AlbumState.downloadState = 2;
        AlbumState.lowQuality = true;
        AlbumState.totalSize = AlbumState.remainingSize = AlbumState.totalBytes = AlbumState.downloadedBytes = 0;
        AlbumState.uploadTasks.clear();
        AlbumState.pausedQueue.clear();
        AlbumState.waitingList.clear();
        AlbumState.downloadTasks.clear();
        AlbumState.pendingKeys.clear();
        AlbumState.mediaIndex.clear();
        MediaBeanDao.getInstance().clearAll();
        PhotoFragment.selectMode = false;
        // the fast-click guards keep the last click's time (each test's clock starts again), and
        // ButterKnife's is opened again by a message on the looper of the test that closed it (gone)
        try {
            TestLogin.openClickGuard();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's media store, empty until photo() adds to it. */
    public static void mediaStore() {
        ROWS.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** The device's connection: Wi-Fi or mobile data (ConnectivityManager.TYPE_...). */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A photo of the given colour in the device's camera folder, added to the media store. */
    public static File photo(String name, int color, long taken) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ROWS.add(new Object[]{file.getPath(), file.length(), "image/jpeg", taken / 1000, taken, 0.0, 0.0});
        return file;
    }

    /** A file of user 1 on the album server, with its bytes on the file host (in the recycle bin when deleted). */
    static JSONObject serverFile(String fileId, String name, byte[] bytes, long time, boolean deleted) {
        JSONObject file = new JSONObject();
        file.put("id", StubServer.nextId("albumFiles"));
        file.put("userId", 1);
        file.put("fileId", fileId);
        file.put("fileName", name);
        file.put("fileType", 68);
        file.put("fileSize", bytes.length);
        file.put("time", time);
        file.put("key", "1/" + fileId + "/" + name);
        file.put("deleted", deleted);
        if (deleted) {
            file.put("deleteTime", System.currentTimeMillis());
        }
        StubServer.list("albumFiles").add(file);
        JSONObject blobs = StubServer.state().getJSONObject("albumBlobs");
        if (blobs == null) {
            blobs = new JSONObject();
            StubServer.state().put("albumBlobs", blobs);
        }
        blobs.put(file.getString("key"), Base64.getEncoder().encodeToString(bytes));
        return file;
    }

    /** The bytes that the album server holds for a file of that name, or null. */
    static byte[] stored(String fileName) {
        JSONObject file = StubServer.find("albumFiles", "fileName", fileName);
        JSONObject blobs = StubServer.state().getJSONObject("albumBlobs");
        return file == null || blobs == null ? null : Base64.getDecoder().decode(blobs.getString(file.getString("key")));
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    static int red() {
        return Color.RED;
    }
}
