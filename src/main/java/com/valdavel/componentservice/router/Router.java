package com.valdavel.componentservice.router;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.launcher.RouteTables;
import com.valdavel.basiclibrary.app.AppManager;

/**
 * Opens the app's screens by route: a web address opens in the app's web page (route WEB_PATH);
 * any other route is an ARouter path, its query parameters handed on as string extras.
 */
public final class Router {
    /** The route of the host's web page screen; it takes "url" and "title". */
    public static final String WEB_PATH = "/app/com/valdavel/dit/activities/webview";
    private static boolean initialized;

    private Router() {
    }

    /** Starts ARouter and registers the app's declared routes; once. */
    public static synchronized void init(Application application) {
        if (!initialized) {
            ARouter.init(application);
            RouteTable.register();
            RouteTables.afterRoutesAdded();
            initialized = true;
        }
    }

    /** Opens the route; tells whether there was one. */
    public static boolean navigate(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            openWeb(url, null);
            return true;
        }
        go(build(url));
        return true;
    }

    /** Goes to the postcard's target from the screen on top (the app context when none is open). */
    public static Object go(Postcard postcard) {
        return postcard.navigation(AppManager.getCurrentContext());
    }

    public static boolean route(String url) {
        return navigate(url);
    }

    /** The ARouter postcard of a path with its query parameters as string extras. */
    public static Postcard build(String url) {
        Uri uri = Uri.parse(url);
        Postcard postcard = ARouter.getInstance().build(uri.getPath());
        for (String name : uri.getQueryParameterNames()) {
            postcard.withString(name, uri.getQueryParameter(name));
        }
        return postcard;
    }

    /** Opens the address in the app's web page, with the title when there is one. */
    public static void openWeb(String url, String title) {
        go(ARouter.getInstance().build(WEB_PATH).withString("url", url).withString("title", title));
    }
}
