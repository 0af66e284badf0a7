package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenObserverTest {
    private int locked;

    @Test
    public void theListenerHearsTheScreenGoOffUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        ScreenObserver observer = new ScreenObserver(context);
        observer.setScreenStateListener(new ScreenObserver.ScreenStateListener() {
            @Override
            public void onScreenLocked() {
                locked++;
            }
        });
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, locked);
        observer.unregister();
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, locked);
    }
}
