/*
 * Stand-in for the CDP capture SDK (library.cdpdata.com.cdplibrary, an outside face-capture SDK
 * that no registry serves). Its init checks the app key with the vendor; here the key is checked
 * locally: the placeholder key of an unconfigured app fails, any other key gets the products.
 */
package library.cdpdata.com.cdplibrary;

import android.content.Context;
import android.text.TextUtils;

import com.analysys.allgro.SdkInitCallback;

public class CdpSdk {
    private static final CdpSdk INSTANCE = new CdpSdk();
    private String appKey;

    public static CdpSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, SdkInitCallback callback) {
        if (TextUtils.isEmpty(appKey) || appKey.startsWith("YOUR_")) {
            callback.onFailure("{\"code\":401,\"msg\":\"app key not configured\"}");
            return;
        }
        this.appKey = appKey;
        callback.onSuccess("{\"code\":0,\"msg\":\"ok\",\"data\":{\"apiKey\":\"" + appKey + "\","
                + "\"interfaceProductOne\":[{\"interfaceId\":1,\"appkey\":\"" + appKey + "\"}],"
                + "\"interfaceProductTwo\":[{\"interfaceId\":2,\"appkey\":\"" + appKey + "\"}]}}");
    }

    public String getAppKey() {
        return appKey;
    }
}
