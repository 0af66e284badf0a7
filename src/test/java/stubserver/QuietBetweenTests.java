package stubserver;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before Robolectric sets up the next test: the stand-in server's last replies to the test before
 * are handed on by the app's threads first, so that what they post to that test's screens is
 * dropped with its looper, and not run while the next test's application is being made.
 */
public class QuietBetweenTests implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            StubServer.awaitQuiet(200, 3000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
