package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.evtanix.android.bank.manager.ShareContent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat, to a chat (scene 0) or to the moments (scene 1), through the WeChat
 * SDK; the answer comes back to wxapi.WXEntryActivity. Without WeChat on the device it says so.
 */
public class ShareHelper {
    /** The app's id at WeChat (a setting of the app's WeChat registration). */
    static final String WX_APP_ID = "wx0000000000000000";
    public static final int SCENE_SESSION = SendMessageToWX.Req.WXSceneSession;
    public static final int SCENE_TIMELINE = SendMessageToWX.Req.WXSceneTimeline;
    private final Context context;
    private int scene;
    private ShareContent content;

    public ShareHelper(Context context) {
        this(context, SCENE_TIMELINE);
    }

    public ShareHelper(Context context, int scene) {
        this.context = context;
        this.scene = scene;
    }

    public static String getWxAppId() {
        return WX_APP_ID;
    }

    public void setShareContent(ShareContent content) {
        this.content = content;
    }

    /** Shares the content set before, to a chat or (timeline) to the moments. */
    public boolean share(Context context, boolean timeline) {
        ShareContent c = content == null ? new ShareContent() : content;
        return send(timeline ? SCENE_TIMELINE : scene, c.title, c.description, c.bitMap, c.url, c.extInfo);
    }

    public boolean share(int scene, String title, String description, Bitmap bitmap, String url) {
        return send(scene, title, description, bitmap, url, null);
    }

    /** Shares; the transaction names the share so that its answer can be told apart ("hongbao_share"). */
    public boolean share(int scene, String title, String description, Bitmap bitmap, String url, String transaction) {
        return send(scene, title, description, bitmap, url, transaction);
    }

    /** Shares to the given scene (a chat by default). */
    public boolean share(String title, String description, String url, Bitmap bitmap) {
        return send(scene, title, description, bitmap, url, null);
    }

    private boolean send(int scene, String title, String description, Bitmap bitmap, String url, String transaction) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
        api.registerApp(WX_APP_ID);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        if (bitmap != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction != null ? transaction : "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return api.sendReq(req);
    }
}
