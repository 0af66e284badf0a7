package com.evtanix.android.fundtrade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.widget.Switch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.FundTradeHelper;

/** For the trade screens' tests: a fresh server state, the trade login as its page does it, and waits. */
public final class FundTradeTesting {
    public static final String CERTIFICATE = "110101199001011237";
    public static final String PASSWORD = "123456";

    private FundTradeTesting() {
    }

    /** Starts the stand-in server with its state as loaded, and ends any earlier test's session. */
    public static void freshStart() throws Exception {
        com.evtanix.android.bank.fund.FundSession.dropEarlierTestsReplies();
        StubServer.start();
        StubServer.reset();
        com.valdavel.dit.TestLogin.openClickGuard();
        FundTradeHelper.clearLoginState(RuntimeEnvironment.getApplication());
        // as at the app's start: the trade lists load when they show
        unnamed.AppConfig.needRefresh = true;
        // and no data answers kept from before (MiddleProxy keeps each for a minute, across tests)
        unnamed.CacheManager.clear();
        // nor the account home's last answer, which the home shows before its own arrives
        java.lang.reflect.Field home = unnamed.ProfitRateSource.class.getDeclaredField("sHomeData");
        home.setAccessible(true);
        home.set(null, null);
        // the file provider keeps its roots across tests, but each test's app has other folders
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Starts FundTradeActivity with the process (and string extras), as the module's callers do. */
    public static FundTradeActivity start(String process, String... extras) {
        Intent intent = intent(process);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(intent);
    }

    /** The intent that starts FundTradeActivity with the process. */
    public static Intent intent(String process) {
        return new Intent(RuntimeEnvironment.getApplication(), FundTradeActivity.class).putExtra("process", process);
    }

    public static FundTradeActivity start(Intent intent) {
        FundTradeActivity activity = Robolectric.buildActivity(FundTradeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Logs in on the login page (process biglogin_login) with the test account. */
    public static FundTradeActivity logIn() {
        FundTradeActivity activity = start("biglogin_login");
        typeAndLogIn(activity, CERTIFICATE, PASSWORD);
        await(() -> FundTradeActivity.accountInfo != null);
        return activity;
    }

    /** Types the account and the password on the shown login page and taps the login button. */
    public static void typeAndLogIn(FundTradeActivity activity, String account, String password) {
        View root = shown(activity).getView();
        ((EditText) root.findViewById(R.id.edit_identify_card)).setText(account);
        ((EditText) root.findViewById(R.id.edit_password)).setText(password);
        root.findViewById(R.id.login).performClick();
    }

    /** The shown text view with exactly this text in the activity, or null. */
    public static TextView withText(Activity activity, String text) {
        idle();
        return withText(activity.getWindow().getDecorView(), text);
    }

    static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the latest dialog, one line each. */
    public static String dialogText() {
        idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder texts = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    /** Taps the button of the latest dialog that shows this text. */
    public static void tapInDialog(String text) {
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        TextView button = null;
        // the latest dialog, else the latest of those still showing under it
        for (int i = dialogs.size() - 1; i >= 0 && button == null; i--) {
            if (i == dialogs.size() - 1 || dialogs.get(i).isShowing()) {
                button = withText(dialogs.get(i).getWindow().getDecorView(), text);
            }
        }
        if (button == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog: " + dialogText());
        }
        tap(button);
    }

    /** Types the trade password on the pay pad that the activity started last, and confirms it. */
    public static Activity payWithPassword(Activity activity, String password) {
        com.evtanix.android.bank.fund.pay.PayPopActivity pad = Robolectric.buildActivity(
                com.evtanix.android.bank.fund.pay.PayPopActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) pad.findViewById(R.id.fragment_pay_password_et)).setText(password);
        tap(pad.findViewById(R.id.fragment_pay_password_btn_sure));
        return pad;
    }

    static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the view, or the nearest of its parents that listens for taps (a list row: its item). */
    public static void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || v instanceof CompoundButton) {
                v.performClick();
                idle();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError("nothing to tap at " + view);
    }

    /** The trade day of a trade placed now in the pattern: today's before 15:00, the next weekday's after. */
    public static String tradeDay(String pattern) {
        java.time.LocalDate day = java.time.LocalDate.now().plusDays(java.time.LocalTime.now().getHour() < 15 ? 0 : 1);
        while (day.getDayOfWeek().getValue() > 5) {
            day = day.plusDays(1);
        }
        return day.format(java.time.format.DateTimeFormatter.ofPattern(pattern));
    }

    /** The server keeps the account's watch-list user (its certificate number's cipher), as from another phone. */
    public static void syncUserOfTheAccount(String userid) {
        StubServer.list("fundSyncUsers").add(com.alibaba.fastjson.JSON.parseObject("{\"certNo\":\""
                + FundTradeHelper.encryptCertNo(CERTIFICATE) + "\",\"userid\":\"" + userid + "\"}"));
    }

    /** Touches the screen at the view's centre as a finger does: a down and an up dispatched to its window. */
    public static void touch(View view) {
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        assertTrue("not in the window: " + view, x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        long down = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Presses the box and types the digits by its keys, as the keyboard sends them. */
    public static void typeByKeys(View box, String digits) {
        touch(box);
        for (char digit : digits.toCharArray()) {
            for (int action : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
                box.getRootView().dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_0 + digit - '0'));
            }
        }
    }

    /**
     * Draws the module's switch and tells where each of its words falls: "left" or "right" half of
     * its track, else "across", and "cut by the thumb" where the thumb's edge runs through it.
     */
    public static List<String> switchWords(Switch view) {
        Rect track = new Rect();
        RectF thumb = new RectF();
        List<String> words = new ArrayList<>();
        // The switch draws its track, clips to the track's inside, draws its thumb, then its words.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean clipRect(int left, int top, int right, int bottom) {
                track.set(left, top, right, bottom);
                return super.clipRect(left, top, right, bottom);
            }

            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                thumb.set(rect);
                super.drawRoundRect(rect, rx, ry, paint);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                float end = x + paint.measureText(text);
                String half = x >= track.left - 1 && end <= track.centerX() + 1 ? " left"
                        : x >= track.centerX() - 1 && end <= track.right + 1 ? " right" : " across";
                boolean cut = x < thumb.right && end > thumb.left && (x < thumb.left - 1 || end > thumb.right + 1);
                words.add(text + half + (cut ? " cut by the thumb" : ""));
                super.drawText(text, x, y, paint);
            }
        });
        return words;
    }

    /** The fragment shown in the activity's content frame. */
    public static Fragment shown(FundTradeActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the server's answers reach the screens for a while (requests whose end shows nothing). */
    public static void settle(int millis) {
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Like await, with the frames of the display at each step, which Robolectric does not make:
     * the running view animations of the screen's window are stepped to the clock and the window
     * is drawn (the pay pad's spinner reports the trade's end on its turns, its tick on its draws).
     */
    public static void awaitDrawn(Activity screen, BooleanSupplier condition) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        await(() -> {
            if (!screen.isFinishing()) {
                View decor = screen.getWindow().getDecorView();
                stepAnimations(decor);
                decor.draw(canvas);
            }
            return condition.getAsBoolean();
        });
    }

    public static void stepAnimations(View view) {
        android.view.animation.Animation animation = view.getAnimation();
        if (animation != null) {
            animation.getTransformation(android.view.animation.AnimationUtils.currentAnimationTimeMillis(),
                    new android.view.animation.Transformation());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                stepAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lets the server's answers reach the screens until the condition holds (at most five seconds). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Robolectric's web view loads no page: the page it was asked for, as a device's loads it (an answer of 200). */
    public static String servedPage(WebView webView) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        assertEquals(200, connection.getResponseCode());
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
