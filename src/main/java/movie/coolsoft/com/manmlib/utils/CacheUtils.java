package movie.coolsoft.com.manmlib.utils;

import java.util.ArrayList;
import java.util.List;

public class CacheUtils {
    private static List<NoticeDataChanged> mListeners = new ArrayList<NoticeDataChanged>();
    private static List<String> filesList = new ArrayList<String>();
    private static List<String> filesTempList = new ArrayList<String>();

    public static boolean isCacheExpired() {
        long lastTime = SharedPrefUtils.getLong("update_cache_period");
        long now = System.currentTimeMillis();
        if (now - lastTime > 3600000L * 2L)
            return true;
        return false;
    }

    public static void refreshCachePeriod() {
        SharedPrefUtils.putLong("update_cache_period", System.currentTimeMillis());
    }

    public static abstract interface NoticeDataChanged {
    }
}
