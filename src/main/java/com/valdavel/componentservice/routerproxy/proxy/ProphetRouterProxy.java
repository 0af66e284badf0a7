package com.valdavel.componentservice.routerproxy.proxy;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavel.route.RouteCallback;
import com.valdavel.route.RouteResult;

/**
 * Opens the prophet module's detail of an information item and tells the caller whether it was
 * reached.
 */
public final class ProphetRouterProxy {
    private ProphetRouterProxy() {
    }

    public static void openQuizDetail(Context context, long informationId, final RouteCallback callback) {
        ARouter.getInstance().build(ProphetRouter.DETAIL).withLong("informationId", informationId)
                .navigation(context, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        if (callback != null) {
                            callback.onArrival(new RouteResult(postcard.getPath()));
                        }
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        if (callback != null) {
                            callback.onInterrupt(new RouteResult(postcard.getPath()));
                        }
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        onInterrupt(postcard);
                    }
                });
    }
}
