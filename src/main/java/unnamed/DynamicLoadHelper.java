package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

/**
 * Tells whether the fund module runs as a plug-in loaded by another app, and starts its activities.
 * The module runs inside this app, not as a loaded plug-in: every mode question answers "no", the
 * proxy activity is the activity itself, and activities are started directly.
 */
public final class DynamicLoadHelper {
    private DynamicLoadHelper() {
    }

    /** Whether the module runs as a plug-in inside a loading app (never here). */
    public static boolean isPluginRunning() {
        return false;
    }

    public static boolean isPluginMode() { return isPluginRunning(); }
    public static boolean isDynamicLoad() { return isPluginRunning(); }
    public static boolean isDynamicLoadEnabled() { return isPluginRunning(); }
    public static boolean isDynamicLoadMode() { return isPluginRunning(); }
    public static boolean isDynamicLoaded() { return isPluginRunning(); }
    public static boolean isDynamicLoading() { return isPluginRunning(); }
    public static boolean isEnabled() { return isPluginRunning(); }
    public static boolean isLoad() { return isPluginRunning(); }
    public static boolean isLoadActivity2Fragment() { return isPluginRunning(); }
    public static boolean isLoaded() { return isPluginRunning(); }
    public static boolean isLoading() { return isPluginRunning(); }
    public static boolean isLoadingDynamic() { return isPluginRunning(); }
    public static boolean isPlugin() { return isPluginRunning(); }
    public static boolean isPluginLoaded() { return isPluginRunning(); }
    public static boolean isProxyMode() { return isPluginRunning(); }
    public static boolean isStandalone() { return isPluginRunning(); }
    public static boolean shouldSkipLoad() { return isPluginRunning(); }
    public static boolean isChangeGestureBlocked() { return isPluginRunning(); }
    public static boolean usePlainPasswordHint() { return isPluginRunning(); }

    /** Whether the module is embedded as an SDK in a host app's own screens (not here: it keeps its own tabs). */
    public static boolean isSdkMode() {
        return false;
    }

    public static boolean isAndsdkMode() { return isSdkMode(); }

    /** The activity that shows the plug-in page: without a loader, the proxy is that activity. */
    public static Activity getHostActivity(DLFragmentActivityProxy proxy) {
        return proxy;
    }

    public static Activity getPluginActivity(DLFragmentActivityProxy proxy) { return getHostActivity(proxy); }
    public static Activity getActivityFromProxy(DLFragmentActivityProxy proxy) { return getHostActivity(proxy); }
    public static Activity getActualActivity(DLFragmentActivityProxy proxy) { return getHostActivity(proxy); }
    public static Activity getMyHostActivity(DLFragmentActivityProxy proxy) { return getHostActivity(proxy); }
    public static Activity getProxiedActivity(DLFragmentActivityProxy proxy) { return getHostActivity(proxy); }
    public static Activity getProxyActivity(DLFragmentActivityProxy proxy) { return getHostActivity(proxy); }
    public static Activity getRealActivity(DLFragmentActivityProxy proxy) { return getHostActivity(proxy); }
    public static Activity getTargetActivity(DLFragmentActivityProxy proxy) { return getHostActivity(proxy); }
    public static Activity unwrapActivity(DLFragmentActivityProxy proxy) { return getHostActivity(proxy); }

    /** Starts the activity directly; from a context that is no activity, in a new task. */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityCompat(Context context, Intent intent) { startActivity(context, intent); }
    public static void startDynamicActivity(Context context, Intent intent) { startActivity(context, intent); }
    public static void launch(Context context, Intent intent) { startActivity(context, intent); }
    public static void start(Context context, Intent intent) { startActivity(context, intent); }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
