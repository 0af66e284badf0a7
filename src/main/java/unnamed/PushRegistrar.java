package unnamed;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/** Registers the app with the push service (its answer reaches push.xiaomi.DemoMessageReceiver). */
public final class PushRegistrar {
    private PushRegistrar() {
    }

    public static void register(Context context, String appId, String appKey) {
        MiPushClient.registerPush(context, appId, appKey);
    }
}
