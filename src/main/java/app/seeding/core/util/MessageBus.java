package app.seeding.core.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/** Tells the host app what the module did ("to_seeding", ...), as a local broadcast. */
public class MessageBus {
    public static final String ACTION = "app.seeding.core.MESSAGE";
    public static final String EXTRA_MESSAGE = "message";
    private static final MessageBus INSTANCE = new MessageBus();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void post(Context context, String message) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION).putExtra(EXTRA_MESSAGE, message));
    }

    public void send(Context context, String message) {
        post(context, message);
    }
}
