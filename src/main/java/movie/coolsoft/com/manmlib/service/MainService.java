package movie.coolsoft.com.manmlib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import movie.coolsoft.com.manmlib.update.UpdateManager;

/**
 * The movie module's background service: bound with the update action it runs the update check
 * (IUpdate), bound otherwise it runs package downloads (IDownload).
 */
public class MainService extends Service {
    public static final String ACTION_UPDATE = "_main_service_update_";

    @Override
    public IBinder onBind(Intent intent) {
        if (ACTION_UPDATE.equals(intent.getAction())) {
            return UpdateManager.getInstance(this).onBind();
        }
        return DownloadServiceHelper.getInstance(this).onBind();
    }

    /** A download has ended: the service is no longer needed once nothing is bound. */
    public void handleDownloadMessage() {
        stopSelf();
    }
}
