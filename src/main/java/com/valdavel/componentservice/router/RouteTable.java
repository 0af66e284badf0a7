package com.valdavel.componentservice.router;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.componentservice.service.ServiceManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The routes that the app's screens and services declare with @Route (the table ARouter's
 * annotation processor would make), and the web page's route that the code opens, registered with
 * ARouter by group.
 */
public final class RouteTable {
    /** Path, kind and class of each declared route. */
    private static final String[][] ROUTES = {
            {"/app/com/valdavel/dit/pay/activity/CashierActivity", "ACTIVITY", "com.valdavel.dit.pay.activity.CashierActivity"},
            {"/app/com/valdavel/dit/communication/cashier", "PROVIDER", "com.valdavel.dit.communication.CashierServiceImpl"},
            {ServiceManager.CIRCLE_PATH, "PROVIDER", "com.valdavel.dit.communication.CircleOfFriendServiceImpl"},
            {"/app/com/valdavel/dit/privilegednumber/PrivilegedNumberHome", "ACTIVITY", "com.valdavel.dit.privilegednumber.PrivilegedNumberHome"},
            // The web page's route, as the gold module opens it.
            {Router.WEB_PATH, "ACTIVITY", "com.valdavel.dit.activities.WebViewActivity"},
            {"/photoAlbum/bootPage", "ACTIVITY", "com.valdavel.photoalbum.ui.activities.BootPageActivity"},
            {"/photoAlbum/main", "ACTIVITY", "com.valdavel.photoalbum.ui.activities.MainActivity"},
            {"/photoAlbum/com/valdavel/photoalbum/communication/home", "PROVIDER", "com.valdavel.photoalbum.communication.PhotoAlbumServiceImpl"},
            {"/prophet/com/valdavel/prophet/ui/home", "ACTIVITY", "com.valdavel.prophet.ui.home.ProphetHomeActivity"},
            {"/prophet/fragment/com/valdavel/prophet/ui/home", "FRAGMENT", "com.valdavel.prophet.ui.home.ProphetHomeFragment"},
            {"/prophet/com/valdavel/prophet/ui/detail", "ACTIVITY", "com.valdavel.prophet.ui.detail.ProphetDetailActivity"},
            {"/prophet/com/valdavel/prophet/ui/dialog/status", "ACTIVITY", "com.valdavel.prophet.ui.dialog.ProphetGoldDialogActivity"},
            {"/prophet/com/valdavel/prophet/ui/share", "ACTIVITY", "com.valdavel.prophet.ui.share.ProphetShareContentActivity"},
            {"/prophet/com/valdavel/prophet/ui/report", "ACTIVITY", "com.valdavel.prophet.ui.report.ProphetErrorReportActivity"},
            {"/prophet/com/valdavel/prophet/ui/list", "ACTIVITY", "com.valdavel.prophet.ui.list.ProphetListActivity"},
            {"/prophet/com/valdavel/prophet/ui/choose", "ACTIVITY", "com.valdavel.prophet.ui.choose.ProphetChooseActivity"},
            {"/prophet/com/valdavel/prophet/ui/comment/list", "ACTIVITY", "com.valdavel.prophet.ui.comment.ProphetAllCommentActivity"},
            {"/prophet/com/valdavel/prophet/communication/home", "PROVIDER", "com.valdavel.prophet.communication.ProphetServiceImpl"},
            {"/rn/com/valdavel/rn/ui/main", "ACTIVITY", "com.valdavel.rn.RNActivity"},
    };

    private RouteTable() {
    }

    /** The group of a path: its first segment. */
    static String group(String path) {
        int end = path.indexOf('/', 1);
        return end < 0 ? path.substring(1) : path.substring(1, end);
    }

    /** Registers the declared routes whose classes are in the app with ARouter. */
    public static void register() {
        final Map<String, Map<String, RouteMeta>> groups = new LinkedHashMap<>();
        for (String[] route : ROUTES) {
            Class<?> target;
            try {
                target = Class.forName(route[2]);
            } catch (ClassNotFoundException e) {
                LogUtils.e("RouteTable", "no class for " + route[0]);
                continue;
            }
            String group = group(route[0]);
            Map<String, RouteMeta> atlas = groups.get(group);
            if (atlas == null) {
                atlas = new LinkedHashMap<>();
                groups.put(group, atlas);
            }
            atlas.put(route[0], RouteMeta.build(RouteType.valueOf(route[1]), target, route[0], group, -1, Integer.MIN_VALUE));
        }
        for (final Map<String, RouteMeta> atlas : groups.values()) {
            ARouter.getInstance().addRouteGroup(new IRouteGroup() {
                @Override
                public void loadInto(Map<String, RouteMeta> routes) {
                    routes.putAll(atlas);
                }
            });
        }
    }
}
