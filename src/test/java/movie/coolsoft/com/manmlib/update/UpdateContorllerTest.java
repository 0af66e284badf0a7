package movie.coolsoft.com.manmlib.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import movie.coolsoft.com.manmlib.provider.MovieProvider;
import movie.coolsoft.com.manmlib.service.MainService;
import movie.coolsoft.com.manmlib.utils.SharedPrefUtils;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateContorllerTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Robolectric.setupContentProvider(MovieProvider.class, MovieProvider.AUTHORITY);
    }

    @Test
    public void updateCheckDownloadsTheFilesTheServerListsAndKeepsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the system binds the service: the binder is the service's own
        Intent bind = new Intent(app, MainService.class).setAction(MainService.ACTION_UPDATE);
        MainService service = Robolectric.buildService(MainService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MainService.class), service.onBind(bind));

        new UpdateContorller(app).checkUpdate();
        File file = new File(app.getFilesDir(), "110100.ts");
        long end = System.currentTimeMillis() + 10_000;
        while (SharedPrefUtils.getLong("update_time_110100.ts") == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(file.exists());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("2\n110100,北京"));
        assertTrue(SharedPrefUtils.getLong("update_time_110100.ts") > 0);
        assertEquals(0, new File(app.getFilesDir(), "temp_110100.ts").length());
    }
}
