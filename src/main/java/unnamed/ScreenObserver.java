package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells its listener when the screen goes off (the phone is locked), until unregister(). */
public class ScreenObserver {
    private final Context context;
    private ScreenStateListener listener;
    private BroadcastReceiver receiver;

    public interface ScreenStateListener {
        void onScreenLocked();
    }

    public ScreenObserver(Context context) {
        this.context = context;
    }

    /** Starts listening (a second call only changes the listener). */
    public void setScreenStateListener(ScreenStateListener listener) {
        this.listener = listener;
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && ScreenObserver.this.listener != null) {
                        ScreenObserver.this.listener.onScreenLocked();
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        listener = null;
    }
}
