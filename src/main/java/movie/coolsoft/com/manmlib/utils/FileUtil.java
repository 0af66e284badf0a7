/*
 * Keeps private copies of bundled asset data in step with the bundle by tracking a size marker per
 * city code. Each marker is a file named after the city code with a .ts suffix, present among the
 * packaged assets and in the app's private files, and holds a decimal number that readStoredSize
 * parses. isUpToDate compares the asset marker with the private one. copyAssetToFile copies the
 * asset named by the bare city code, then writes the asset's marker into the private marker file,
 * so a later isUpToDate call returns true.
 */
package movie.coolsoft.com.manmlib.utils;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import movie.coolsoft.com.manmlib.env.Env;

public class FileUtil {
    public static boolean isUpToDate(Context context, String cityCode) {
        long size = getLocalSize(context, cityCode);
        // Missing or unreadable markers count as 0. For example, with an asset marker of 120 and
        // no private marker the result is false until copyAssetToFile writes 120 into the private
        // marker.
        return getAssetSize(context, cityCode) <= size;
    }

    private static long getLocalSize(Context context, String cityCode) {
        long size = 0;
        InputStream in = null;

        // Reads the marker from the app's private files; if the file is missing, the size stays 0.
        try {
            in = context.openFileInput(cityCode + ".ts");
        } catch (Exception e) {
            in = null;
        }

        if (in != null) {
            size = readStoredSize(in);
        }

        return size;
    }

    private static long getAssetSize(Context context, String cityCode) {
        long size = 0;
        InputStream in = null;

        // The asset marker has the same .ts name as the private marker but comes from the packaged
        // assets.
        try {
            in = context.getAssets().open(cityCode + ".ts");
        } catch (Exception e) {
            in = null;
        }

        if (in != null) {
            size = readStoredSize(in);
        }

        return size;
    }

    private static long readStoredSize(InputStream in) {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(in);
            // saveSize writes no line terminator, so readLine returns the whole content. An empty
            // file gives null, parseLong throws, and the method returns 0.
            String line = dis.readLine();
            return Long.parseLong(line);
        } catch (Exception e) {
            if (Env.debug) {
                Log.e("FileUtil", "", e);
            }
            return 0;
        } finally {
            try {
                // Closing the DataInputStream also closes the stream it wraps; any errors during
                // closing are ignored.
                if (dis != null) {
                    dis.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /** Keeps when an update last replaced the file. */
    public static void saveUpdateTime(Context context, String fileName, long time) {
        // The key is the file name with an update_time_ prefix; the context argument is not used.
        SharedPrefUtils.putLong("update_time_" + fileName, time);
    }

    public static void saveSize(Context context, String cityCode, long size) {
        FileOutputStream out = null;
        DataOutputStream dos = null;

        try {
            // MODE_PRIVATE replaces any earlier marker, and the digits are written without a
            // newline, which is the form readStoredSize expects.
            out = context.openFileOutput(cityCode + ".ts", Context.MODE_PRIVATE);
            dos = new DataOutputStream(out);
            dos.writeBytes(String.valueOf(size));
        } catch (IOException e) {
            if (Env.debug) {
                Log.e("FileUtil", "", e);
            }
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public static boolean copyAssetToFile(Context context, String cityCode, File file) {
        InputStream in = null;
        OutputStream os = null;

        try {
            in = context.getAssets().open(cityCode);
            os = new FileOutputStream(file);
            copyStream(in, os);
            // The marker is written only after the copy completes. saveSize handles its own
            // errors, so a failed marker write cannot make this method return false.
            saveSize(context, cityCode, getAssetSize(context, cityCode));
        } catch (IOException e) {
            if (Env.debug) {
                Log.e("FileUtil", "copy asset " + cityCode + " to file " + file.getAbsolutePath() + " failed.", e);
            }
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }

        return true;
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];

        int len = 0;
        // read returns -1 at the end of the stream; with a non-empty buffer it does not return 0
        // before then.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }

        out.flush();
    }
}
