package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.lungutang.CommentView;
import com.evtanix.android.bank.lungutang.FundPostView;
import com.evtanix.android.bank.util.BitmapCacheManager;
import com.evtanix.android.bank.util.MD5Util;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.businuss.CookieUpdateHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The forum's requests and small view helpers: the login token of the web cookie, the URLs of the
 * comment list, a comment and a nickname change, the drafts kept when the forum closed, avatars
 * and the soft keyboard.
 */
public final class PostRequestHelper {
    private static final String SNS_PATH = "/mysns/index.php?app=wap";
    private static final String DRAFTS = "lgt_save_last_content";

    private PostRequestHelper() {
    }

    /** The forum's login token: the ticket of the current user's web cookie, or null. */
    public static String getToken() {
        String cookie = CookieUpdateHelper.getWebViewHexinCookie();
        return cookie == null ? null
                : CookieUpdateHelper.getValueFromCookie(cookie, CookieUpdateHelper.COOKIE_FILED_TICKET);
    }

    /** The comments of post pid after comment cid, at most limit of them. */
    public static String buildCommentListUrl(int pid, int cid, int limit) {
        if (pid < 0 || cid < 0 || limit <= 0) {
            return null;
        }
        Context context = BankFinancingApplication.getContext();
        return context.getString(R.string.lgt_request_comment_base_url)
                + "&pid=" + pid + "&cid=" + cid + "&limit=" + limit;
    }

    /** A comment on post pid (reply to comment rid, 0 for the post) from aid to tid; null without token or text. */
    public static String buildSendCommentUrl(Context context, String fundCode, int pid, int rid, int aid,
                                             int tid, String content, String token) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(content) || TextUtils.isEmpty(fundCode)) {
            return null;
        }
        return Utils.getIfundHangqingUrl(SNS_PATH + "&mod=Post&act=doComment&code=" + encode(fundCode)
                + "&pid=" + pid + "&rid=" + rid + "&aid=" + aid + "&tid=" + tid
                + "&content=" + encode(content) + "&token=" + encode(token));
    }

    /** A change of the user's nickname; null without token, user or name. */
    public static String buildNickNameUrl(Context context, String nickName, String userId, String token) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(nickName) || TextUtils.isEmpty(userId)) {
            return null;
        }
        return Utils.getIfundHangqingUrl(SNS_PATH + "&mod=User&act=setNick&userid=" + encode(userId)
                + "&nickname=" + encode(nickName) + "&token=" + encode(token));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** A draft kept when the forum closed ("last_post_key", "last_comment_key", "last_nick_key"). */
    public static String getDraft(String key) {
        Context context = BankFinancingApplication.getContext();
        return context.getSharedPreferences(DRAFTS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setSoftInputVisible(boolean visible, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        if (visible) {
            manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The child of the layout under the touch, or null. */
    public static View findTouchedView(ViewGroup layout, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int[] location = new int[2];
        Rect rect = new Rect();
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || child.getHeight() == 0) {
                continue;
            }
            child.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + child.getWidth(), location[1] + child.getHeight());
            if (rect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    /** The post row that holds the view (the view itself when it is one), or null. */
    public static FundPostView findPostView(View view) {
        View current = view;
        while (current != null) {
            if (current instanceof FundPostView) {
                return (FundPostView) current;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /**
     * A user's avatar from memory or the forum's picture folder; when it is in neither, it is
     * downloaded and the handler gets message what once it is there. Null until then.
     */
    public static Bitmap loadAvatar(Handler handler, int what, String url, String key, boolean saveToFile) {
        if (TextUtils.isEmpty(url) || handler == null) {
            return null;
        }
        Context context = BankFinancingApplication.getContext();
        String folder = CommentView.BASE_FOLDER != null ? CommentView.BASE_FOLDER
                : context.getCacheDir().getAbsolutePath() + "/lgt/";
        BitmapCacheManager.BitmapDownloadObj download = new BitmapCacheManager.BitmapDownloadObj();
        download.url = url;
        download.handler = handler;
        download.msgWhat = what;
        download.isSavetoCache = saveToFile;
        return BitmapCacheManager.getInstance().getBitmap(context, BitmapCacheManager.MODULE_LGT,
                folder + MD5Util.getMD5String(key == null ? url : key), download);
    }

    /** The user id of the current user's web cookie, else the quote server's id. */
    public static String getUserId(Context context) {
        String cookie = CookieUpdateHelper.getWebViewHexinCookie();
        String userId = cookie == null ? null : CookieUpdateHelper.getValueFromCookie(cookie, CookieUpdateHelper.COOKIE_FIELD_USERID);
        return TextUtils.isEmpty(userId) ? FundTradeHelper.getThsUserId(context) : userId;
    }

    /** The trade account's customer id. */
    public static String getCustId(Context context) {
        return FundTradeHelper.getCustId(context);
    }
}
