package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evtanix.android.bank.util.MD5Util;
import com.evtanix.android.fundtrade.obj.PlayerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DataPreloaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    @After
    public void close() {
        AppCleaner.clean();
    }

    private static void waitFor(PlayerInfo info, int status) throws InterruptedException {
        for (int i = 0; i < 200 && info.getStatus() != status; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(status, info.getStatus());
    }

    @Test
    public void anAudioDownloadIsSavedAndStoredAndAFailedOneSaysSo() throws Exception {
        DataPreloader.preload(context);
        DataPreloader loader = DataPreloader.getInstance();
        final List<Integer> progress = new ArrayList<Integer>();
        String url = "https://media.fund.example/ifund/audio/lesson1.mp3";
        loader.registerListener(url, new DownloadTask.DownloadListener() {
            @Override public void onProgressUpdate(int curProgress) { progress.add(curProgress); }
            @Override public void onStart() { }
            @Override public void onCacheProgress(long cachedSize, long total) { }
            @Override public void onFinish() { }
        });

        PlayerInfo info = new PlayerInfo(url);
        info.setPlayerName("第一课");
        loader.addPlayerInfo(info);
        loader.addTask(new DownloadTask(context, info));
        waitFor(info, DataPreloader.STATUS_DONE);

        File file = DownloadFileManager.getDownloadFile(context, MD5Util.getMD5String(url));
        assertEquals(40000, file.length());
        assertEquals(40000, info.getFileSize());
        assertEquals(100, (int) progress.get(progress.size() - 1));
        PlayerInfo stored = AppCleaner.create(context, "financing").findById(url, PlayerInfo.class);
        assertEquals(DataPreloader.STATUS_DONE, stored.getStatus());
        assertEquals("第一课", stored.getPlayerName());
        assertTrue(loader.getPlayerInfoList().contains(info));

        PlayerInfo missing = new PlayerInfo("https://media.fund.example/ifund/audio/");
        loader.addPlayerInfo(missing);
        loader.addTask(new DownloadTask(context, missing));
        waitFor(missing, DataPreloader.STATUS_FAILED);
    }
}
