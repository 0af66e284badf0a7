/*
 * Turns a Unix time in seconds into yyyy-MM-dd HH:mm:ss in the device's default time zone. For
 * example, 0 gives 1970-01-01 00:00:00 under UTC, and unparsable input gives null.
 */
package movie.coolsoft.com.manmlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static String formatTimestamp(String timestamp){
        String time = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long timeStr = Long.parseLong(timestamp);
            time = formatter.format(new Date(timeStr * 1000L));
        }catch (Exception e){
            e.printStackTrace();
        }
        return time;
    }
}
