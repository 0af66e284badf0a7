package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.JsonCallback;

import org.json.JSONObject;

/**
 * The pictures of the account-opening pages (the banner of the first and the result page, the
 * introduction of the page for users who gave up): the quote server names the picture, its slogan,
 * its ids and where a tap on it leads (GET /interface/openaccount/image?type=); the picture is
 * loaded into the view, which shows then; a tap follows the link.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    /** Hears the picture shown, its slogan and ids, and a tap on it; a caller overrides the ones it uses. */
    public abstract static class ImageLoadCallback {
        public void onLoaded() {
        }

        public void onImageLoaded(String slogan) {
        }

        public void onImageId(String imageId) {
        }

        public void onLogicIdLoaded(String logicId) {
        }

        public void onImageClick() {
        }
    }

    /** The banner of the account-opening pages. */
    public static void load(Context context, ImageView view, ImageLoadCallback callback) {
        load(context, view, "banner", callback);
    }

    /** The introduction for the users who gave up opening. */
    public static void loadIntroduceImage(Context context, ImageView view, ImageLoadCallback callback) {
        load(context, view, "introduce", callback);
    }

    static void load(final Context context, final ImageView view, String type, final ImageLoadCallback callback) {
        if (context == null || view == null) {
            return;
        }
        VolleyUtils.get().tag(view).url(Utils.getIfundHangqingUrl("/interface/openaccount/image"))
                .addParams("type", type).build().execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        JSONObject data = ((JSONObject) result).optJSONObject("data");
                        if (data == null || Utils.isTextNull(data.optString("imageUrl"))) {
                            return;
                        }
                        final String link = data.optString("jumpAction");
                        Glide.with(context).load(ServerSettingUrl.of(data.optString("imageUrl"))).into(view);
                        view.setVisibility(View.VISIBLE);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callback != null) {
                                    callback.onImageClick();
                                }
                                if (!Utils.isTextNull(link)) {
                                    JumpProtocolUtil.protocolUrl(link, context);
                                }
                            }
                        });
                        if (callback != null) {
                            callback.onLoaded();
                            callback.onImageLoaded(data.optString("slogan"));
                            callback.onImageId(data.optString("id"));
                            callback.onLogicIdLoaded(data.optString("logicId"));
                        }
                    }
                });
    }

    /** A picture's address as the app's requests reach it (the server setting's host). */
    static final class ServerSettingUrl {
        private ServerSettingUrl() {
        }

        static String of(String url) {
            return com.valdavel.basiclibrary.http.ServerSetting.url(url);
        }
    }
}
