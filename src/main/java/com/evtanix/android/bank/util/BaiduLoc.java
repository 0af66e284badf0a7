/*
 * Starts a location lookup that reports through the given callback, and picks the provider by
 * mode. In plugin mode it uses the object that Utils.getObjectBridge returns for
 * "action_baidu_loc"; otherwise it uses a new LocWebHelper built on the context.
 */
package com.evtanix.android.bank.util;

import android.content.Context;

import unnamed.BaiduLocInterface;
import unnamed.DynamicLoadHelper;
import unnamed.LocWebHelper;

public class BaiduLoc {

    public static BaiduLocInterface getBdLocInterface(Context context) {
        BaiduLocInterface bdLocInterface = null;
        Object object = Utils.getObjectBridge("action_baidu_loc", context);
        // A bridge object of any other type gives null here instead of causing a
        // ClassCastException.
        if (object != null && object instanceof BaiduLocInterface) {
            bdLocInterface = (BaiduLocInterface) object;
        }
        return bdLocInterface;
    }

    public static void doLoc(Context context, BaiduLocInterface.LocCallback callback) {
        if (callback == null) {
            return;
        }

        if (DynamicLoadHelper.isPluginMode()) {
            BaiduLocInterface bdLocInterface = BaiduLoc.getBdLocInterface(context);
            // If plugin mode finds no provider, nothing is started and the callback is never
            // called.
            if (bdLocInterface != null) {
                bdLocInterface.startLocation(callback);
            }
        } else {
            LocWebHelper locWebHelper = new LocWebHelper(context);
            locWebHelper.startLocation(callback);
        }
    }
}
