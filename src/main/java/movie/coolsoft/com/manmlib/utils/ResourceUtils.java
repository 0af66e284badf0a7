/*
 * Looks up a resource id by name and type in the app's own package; Android returns 0 when nothing
 * matches.
 */
package movie.coolsoft.com.manmlib.utils;

import android.content.Context;

public class ResourceUtils {
    /**
     * 获取资源Id
     */
    public static int getResourceId(Context context,String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
