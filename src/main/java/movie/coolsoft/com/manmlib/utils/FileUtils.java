/*
 * The class initializer appends /download_configInfo to the absolute path of the external storage
 * directory.
 */
package movie.coolsoft.com.manmlib.utils;

import android.os.Environment;

public class FileUtils {
    static {
        new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append("/download_configInfo");
    }
}
