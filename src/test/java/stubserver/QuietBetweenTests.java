package stubserver;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before Robolectric sets up the next test: the stand-in server's last replies to the test before
 * are handed on by the app's threads first, so that what they post to that test's screens is
 * dropped with its looper, and not run while the next test's application is being made.
 * ButterKnife's click guard is opened again too: a test that ends right after a click drops the
 * post that would open it, and the sandbox's next test would lose its first click.
 */
public class QuietBetweenTests implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            StubServer.awaitQuiet(200, 3000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            java.lang.reflect.Field enabled = Class.forName(
                    "butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
