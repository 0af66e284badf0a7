package movie.coolsoft.com.manmlib.utils;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AdBlockManager {

    private String adBlockScript = null;
    private boolean fromFile = true;
    private static AdBlockManager instance = null;

    private AdBlockManager(Context context) {
        loadScript(context);
    }

    public static AdBlockManager getInstance(Context context) {
        if (null == instance) {
            instance = new AdBlockManager(context);
        }

        return instance;
    }

    /*****
     * 加载去广告代码.
     */
    private void loadScript(Context context) {

        try {
            BufferedReader in = null;

            if (fromFile) {

                InputStream inputStream = context.openFileInput("adblock.dat");
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                byte[] buff = new byte[1024];
                int rc = 0;
                while ((rc = inputStream.read(buff)) != -1) {
                    outputStream.write(buff, 0, rc);
                }

                outputStream.close();
                inputStream.close();

                byte[] jsBytes = DataUtils.desDecrypt(outputStream.toByteArray(), DataUtils.getDesKey().getBytes());

                in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(jsBytes), "UTF-8"));

            } else {

                InputStream inputStream = context.getResources().getAssets().open("adsweep");
                in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            }

            String line = "";
            StringBuilder sb = new StringBuilder();
            while ((line = in.readLine()) != null) {
                if (line.length() > 0 && !line.startsWith("//")) {
                    sb.append(line).append("\n\t");
                }
            }

            in.close();

            adBlockScript = sb.toString();
            adBlockScript = adBlockScript.substring(0, adBlockScript.lastIndexOf("();") + 3);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void injectScript(WebView webview) {
        if (null != webview && null != adBlockScript) {
            try {
                webview.loadUrl(adBlockScript);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
