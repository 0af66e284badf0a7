package com.valdavel.basiclibrary.base;

import android.app.Application;
import android.content.Context;

import com.valdavel.basiclibrary.app.AppActivityTracker;
import com.valdavel.componentservice.router.Router;

import io.objectbox.BoxStore;

/**
 * The Application of the libraries: it keeps the app context, the logged-in user's id and the
 * object store, tracks the screens that are open and starts the router with the app's routes. The
 * host app's Application extends it.
 */
public class BaseApplication extends Application {
    /** The logged-in user's id; 0 when nobody is logged in. */
    public static int userId;
    private static BaseApplication instance;
    private BoxStore boxStore;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(AppActivityTracker.callbacks());
        Router.init(this);
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** The object store, opened on first use. */
    public synchronized BoxStore boxStore() {
        if (boxStore == null) {
            boxStore = new BoxStore();
        }
        return boxStore;
    }

    public static BoxStore getBoxStore() {
        return instance.boxStore();
    }
}
