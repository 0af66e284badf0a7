/*
 * Hosts a React Native screen, reached through the router path, and passes the "url" intent extra
 * to it as a launch property. The router fills the url field from the intent, and the delegate
 * built in createReactActivityDelegate reads that field when the component starts. The injection
 * step therefore has to run before the superclass sets up the React view.
 */
package com.valdavel.rn;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.valdavel.basiclibrary.utils.LogUtils;

import javax.annotation.Nullable;

@Route(path = "/rn/com/valdavel/rn/ui/main")
public class RNActivity extends ReactActivity
{
    @Autowired(name = "url")
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate: starting the React component there calls
        // getLaunchOptions, which reads url, so injecting later would hand the component a null
        // url.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        LogUtils.e("url=======>"+url);
    }



    @Override
    protected String getMainComponentName() {
        // Must match the component name registered on the JavaScript side, or nothing is rendered.
        return "projectManager";
    }

    /**
     * 创建ReactActivityDelegate，通过Bundle传递参数
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            /**
             * 传递初始化参数
             */
            @Nullable
            @Override
            protected Bundle getLaunchOptions() {
                // The Bundle becomes the root component's initial props, so the JavaScript side
                // reads the URL as its initVC prop.
                Bundle initOptions = new Bundle();
                //initVC是RN执行runApplication函数的是传递属性的
                initOptions.putString("initVC", url);
                return initOptions;
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
