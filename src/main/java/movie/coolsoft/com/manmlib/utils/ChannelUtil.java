package movie.coolsoft.com.manmlib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    public static String channel;

    public static String getChannel(Context context, String defChannel) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        String ch = readChannelFromApk(context, "pfz");

        if (!TextUtils.isEmpty(ch)) {
            channel = ch;
            return ch;
        }

        return defChannel;
    }

    private static String readChannelFromApk(Context context, String channelPrefix) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String sourceDir = appInfo.sourceDir;
        String entryPrefix = "META-INF/" + channelPrefix;

        ZipFile zipFile = null;
        String entryName = "";

        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = ((ZipEntry) entries.nextElement()).getName();
                if (name.startsWith(entryPrefix)) {
                    entryName = name;
                    break;
                }

            }
        } catch (IOException io) {

            io.printStackTrace();

        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException io2) {
                    io2.printStackTrace();
                }
            }
        }

        String[] strArray = entryName.split("_");
        if ((strArray == null) || (strArray.length < 2)) {
            return "";
        }

        return entryName.substring(1 + strArray[0].length());
    }
}
