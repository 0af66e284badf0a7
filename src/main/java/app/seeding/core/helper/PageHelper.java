package app.seeding.core.helper;

import android.app.Activity;
import android.content.Intent;

import com.brirera.acsqzc.activity.AczkWebViewActivity;

/** Opens one of the module's H5 pages in the bridge WebView. */
class PageHelper {
    static final String BASE = "https://www.shop.example/weixin/tb/pd/";

    static void open(Activity activity, String path, String title) {
        Intent intent = new Intent(activity, AczkWebViewActivity.class);
        intent.putExtra("url", BASE + path);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
