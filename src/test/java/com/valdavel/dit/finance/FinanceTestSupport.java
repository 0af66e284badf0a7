package com.valdavel.dit.finance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.Md5Util;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The finance tests' base: the stand-in server with fresh state, a logged-in user, waiting for
 * replies. The fake clock starts again in each test while the screens' tap debounces keep their
 * state across tests (the time of the last tap; ButterKnife's "taps enabled" flag, set again by a
 * message of the ended test's looper), so both are cleared before and after each test.
 */
public abstract class FinanceTestSupport {
    @org.junit.Before
    @org.junit.After
    public void clearLastTap() throws Exception {
        com.valdavel.dit.TestLogin.openClickGuard();
    }

    /**
     * Starts the server afresh and logs in as the card (its token and card number in the store),
     * with no trade login of the fund module, as at the app's start (an earlier test's stays in
     * the module's statics).
     */
    public static void login(String card, String password) throws Exception {
        StubServer.start();
        StubServer.reset();
        unnamed.FundTradeHelper.clearLoginState(org.robolectric.RuntimeEnvironment.getApplication());
        String reply = ApiClient.getClient().newCall(new Request.Builder().url(ApiClient.baseUrl + "/1.0/user/login")
                .post(new FormEncodingBuilder().add("cardNum", card).add("password", Md5Util.md5(password))
                        .add("deviceId", "Default").build()).build()).execute().body().string();
        JSONObject user = JSON.parseObject(reply).getJSONObject("data");
        PreferenceUtils.setToken(user.getString("token"));
        PreferenceUtils.setUserId(user.getString("id"));
        ConfigCenter.getInstance().save(new ConfigBean("CARDNUM", user.getString("cardNum")));
    }

    /** Lets a second pass, as between two taps of a user (closer taps are dropped as repeats). */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Whether a dialog shown last (the progress and message overlay, a prompt) holds the text. */
    public static boolean dialogSays(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** The text view under the view that shows the text, or null. */
    public static android.view.View withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view as a user can: it is on the screen, a finger high, and shows what it does (a
     * word or a picture of its own or of a view it holds).
     */
    public static void tap(android.view.View view) {
        float dp = view.getResources().getDisplayMetrics().density;
        org.junit.Assert.assertTrue(view + " is not there to tap", view.isShown() && view.getHeight() >= 16 * dp && shows(view));
        view.performClick();
    }

    /**
     * Drags a finger up or down the middle of the screen from one height to another, in steps, and
     * holds it there before it is lifted (no fling).
     */
    public static void drag(android.app.Activity activity, float fromY, float toY) {
        android.view.View screen = activity.getWindow().getDecorView();
        float x = screen.getWidth() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 10 * step,
                    android.view.MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 10, 0));
        }
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 400, android.view.MotionEvent.ACTION_MOVE, x, toY, 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 400, android.view.MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Drags the screen up, a finger's move at a time, until the whole of the view is on it (20 moves at most). */
    public static void dragIntoSight(android.app.Activity activity, android.view.View view) {
        for (int drags = 0; drags < 20 && !wholeOnScreen(view); drags++) {
            drag(activity, 400, 300);
            pause();
        }
    }

    /** Drags the screen from fromY to toY, letting the server's answers in for the millis after each drag, until the condition holds (12 drags at most): the drags made. */
    public static int dragTill(android.app.Activity activity, float fromY, float toY, int millis, BooleanSupplier condition) {
        int drags = 0;
        for (; drags < 12 && !condition.getAsBoolean(); drags++) {
            drag(activity, fromY, toY);
            com.evtanix.android.fundtrade.activity.FundTradeTesting.settle(millis);
        }
        return drags;
    }

    /** Whether the whole of the view is on the screen. */
    public static boolean wholeOnScreen(android.view.View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        return view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight();
    }

    /** The window that holds the view, as the screen shows it. */
    public static android.graphics.Bitmap drawnScreen(android.view.View view) {
        android.view.View screen = view.getRootView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        return shot;
    }

    /** The contrast of the view's middle against the screen just beside it, as the screen shows them. */
    public static double middleContrast(android.view.View view) {
        android.graphics.Bitmap shot = drawnScreen(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return android.support.v4.graphics.ColorUtils.calculateContrast(shot.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2), shot.getPixel(at[0] - 1, at[1] - 1));
    }

    /**
     * Whether the view as drawn reads the word (an image view: where its picture is drawn): its lightest and darkest
     * pixels stand 4.5:1 apart, and its light pixels and those of the word written centred, two thirds of its height,
     * agree on half of what either covers.
     */
    public static boolean says(android.view.View view, String word) {
        android.graphics.Rect area = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null) {
            android.widget.ImageView image = (android.widget.ImageView) view;
            android.graphics.RectF picture = new android.graphics.RectF(image.getDrawable().getBounds());
            image.getImageMatrix().mapRect(picture);
            picture.offset(image.getPaddingLeft(), image.getPaddingTop());
            picture.round(area);
        }
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        android.graphics.Bitmap written = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(android.graphics.Color.WHITE);
        paint.setTextSize(area.height() * 2 / 3f);
        paint.setTextAlign(android.graphics.Paint.Align.CENTER);
        paint.setTextLocale(java.util.Locale.SIMPLIFIED_CHINESE);
        android.graphics.Paint.FontMetrics metrics = paint.getFontMetrics();
        new android.graphics.Canvas(written).drawText(word, area.exactCenterX(), area.top + (area.height() - metrics.ascent - metrics.descent) / 2, paint);
        int light = android.graphics.Color.BLACK;
        int dark = android.graphics.Color.WHITE;
        int both = 0;
        int either = 0;
        for (int x = area.left; x < area.right; x++) {
            for (int y = area.top; y < area.bottom; y++) {
                int pixel = drawn.getPixel(x, y);
                light = android.graphics.Color.luminance(pixel) > android.graphics.Color.luminance(light) ? pixel : light;
                dark = android.graphics.Color.luminance(pixel) < android.graphics.Color.luminance(dark) ? pixel : dark;
                boolean ink = android.graphics.Color.luminance(pixel) > 0.5f;
                boolean meant = android.graphics.Color.alpha(written.getPixel(x, y)) > 127;
                both += ink && meant ? 1 : 0;
                either += ink || meant ? 1 : 0;
            }
        }
        return android.support.v4.graphics.ColorUtils.calculateContrast(light, dark) >= 4.5 && both >= either / 2;
    }

    /** Whether the key reads its word, whole on the screen; if so, it is touched. */
    public static boolean touchedByWord(android.view.View key, String word) {
        if (!says(key, word) || !wholeOnScreen(key)) {
            return false;
        }
        com.evtanix.android.fundtrade.activity.FundTradeTesting.touch(key);
        return true;
    }

    /** Whether the text's lines fit inside its view less the padding, none cut at the top or bottom. */
    public static boolean linesWhole(android.widget.TextView text) {
        return text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom();
    }

    /** Whether the page's key that reads 返回, whole on the screen with its lines whole, closes the page on a touch. */
    public static boolean backCloses(android.app.Activity page) throws Exception {
        com.valdavel.dit.TestLogin.openClickGuard();
        android.widget.TextView back = com.evtanix.android.fundtrade.activity.FundTradeTesting.withText(page, "返回");
        if (back == null || !wholeOnScreen(back) || !linesWhole(back)) {
            return false;
        }
        com.evtanix.android.fundtrade.activity.FundTradeTesting.touch(back);
        return page.isFinishing();
    }

    private static boolean shows(android.view.View view) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof android.widget.TextView) {
            android.widget.TextView text = (android.widget.TextView) view;
            return text.length() > 0 || !android.text.TextUtils.isEmpty(text.getHint());
        }
        if (view instanceof android.widget.ImageView) {
            return ((android.widget.ImageView) view).getDrawable() != null;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (replies come from the server's threads), 10 s at most. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }
}
