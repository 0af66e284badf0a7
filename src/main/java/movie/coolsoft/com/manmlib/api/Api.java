package movie.coolsoft.com.manmlib.api;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import movie.coolsoft.com.manmlib.net.NetUtils;

/**
 * The movie API: a request by id (URLManager gives its URL), its parameters signed with
 * {@link #signKey}; the answer, made into its model by BeanFactory, reaches the handler under the
 * id (or -9999 on failure).
 */
public class Api {
    /** The key both sides sign requests and answers with. */
    public static String signKey = "movie_sdk_sign";

    public static void request(Context context, int apiId, Handler handler, HashMap params) {
        new ApiTask().execute(NetUtils.METHOD_POST, context, apiId, handler, URLManager.buildUrl(apiId),
                URLManager.buildParams(apiId, params));
    }

    /** The update check (API 1): its parameters are the update text itself, sent unsigned. */
    public static void requestUpdate(Context context, int apiId, Handler handler, String params) {
        new ApiTask().execute(NetUtils.METHOD_GET, context, apiId, handler, URLManager.buildUrl(apiId), params);
    }
}
