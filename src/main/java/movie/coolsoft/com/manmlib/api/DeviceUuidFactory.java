package movie.coolsoft.com.manmlib.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A device id for the API: made once, then kept in the module's preferences. */
public class DeviceUuidFactory {
    static final String PREFS = "device_id.xml";
    static final String KEY = "device_id";
    private final SharedPreferences prefs;

    public DeviceUuidFactory(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getDeviceUuid() {
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
