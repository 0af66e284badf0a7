package com.evtanix.android.bank.player;

import static com.evtanix.android.bank.fund.FundSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.android.bank.fund.FundSession;
import com.evtanix.android.bank.player.activity.PlayActivity;
import com.evtanix.android.bank.player.lock.LockScreenActivity;
import com.evtanix.android.bank.player.service.PlayService;
import com.evtanix.android.bank.widget.Switch;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;
import unnamed.PlayerController;
import unnamed.WebViewLauncher;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * A web page opens the course; its data shows, with the play key's picture and the times
     * readable, and on wifi the play key touched plays its audio in the player's service (on the
     * media player's shadow: a minute of audio); the screen turned off while it plays shows the
     * lock screen's player; the controls hide after 6 s, a touch on the page shows them again and
     * the key pauses. Its switch reads 音频 and 文字: touched to 文字 it shows the course's text with the
     * switch still there, touched again the player. A course whose audio address is empty, opened
     * first and its play key touched, tells that its audio failed to load, as a wrong address
     * does, with the play key back. The module starts at the player (as a web page's course or the
     * start command opens it): its tab screen never ran.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playCourse() throws Exception {
        Application app = onWifiWithThePlayService("101");
        // a course whose audio address is empty can't be loaded: touched, its play key says so, as
        // for a wrong address, and comes back
        JSONObject silent = (JSONObject) StubServer.list("audioCourses").getJSONObject(0).clone();
        silent.put("id", "102");
        silent.put("title", "第二课：没有音频");
        silent.put("audio", "");
        StubServer.list("audioCourses").add(silent);
        WebViewLauncher.openPlayer(app, "{\"id\":\"102\"}");
        PlayActivity unheard = Robolectric.buildActivity(PlayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(until(() -> "第二课：没有音频".equals(((TextView) unheard.findViewById(R.id.text_title)).getText().toString())));
        View key = unheard.findViewById(R.id.button_play_pause);
        FundTradeTesting.touch(key);
        assertEquals(unheard.getString(R.string.ifund_player_voice_source_error), ShadowToast.getTextOfLatestToast());
        assertTrue(key.isShown() && !PlayerController.current().isPlaying());
        assertEquals(R.drawable.ifund_player_play, shadowOf(key.getBackground()).getCreatedFromResId());

        WebViewLauncher.openPlayer(app, "{\"id\":\"101\"}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        final PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        assertTrue(until(() -> "第一课：什么是定投".equals(((TextView) activity.findViewById(R.id.text_title)).getText().toString())));
        // the course's first picture is the background
        assertTrue(until(() -> ((ImageView) activity.findViewById(R.id.player_playing_bg_img)).getDrawable() != null));
        Switch mode = activity.findViewById(R.id.player_switch);
        assertEquals(Arrays.asList("音频 left", "文字 right"), FundTradeTesting.switchWords(mode));
        FundTradeTesting.touch(mode);
        TextView text = activity.findViewById(R.id.player_voice_text);
        assertTrue(text.isShown() && FinanceTestSupport.wholeOnScreen(text) && text.getText().toString().startsWith("定投的三个误区"));
        assertTrue(mode.isShown() && FinanceTestSupport.wholeOnScreen(mode));
        FundTradeTesting.touch(mode);
        View play = activity.findViewById(R.id.button_play_pause);
        assertTrue(play.isShown() && FinanceTestSupport.wholeOnScreen(play) && !text.isShown());
        // the play key shows its picture, and the played and total times read on what is behind them
        assertTrue(FinanceTestSupport.middleContrast(play) >= 3);
        Bitmap shot = FinanceTestSupport.drawnScreen(play);
        for (int id : new int[] {R.id.text_progress, R.id.text_duration}) {
            TextView time = activity.findViewById(id);
            int[] at = new int[2];
            time.getLocationInWindow(at);
            assertTrue(time.isShown() && time.getWidth() > 0
                    && ColorUtils.calculateContrast(time.getCurrentTextColor(), shot.getPixel(at[0], at[1])) >= 4.5);
        }

        FundTradeTesting.touch(play);
        assertTrue(until(() -> PlayerController.current() != null && PlayerController.current().isPlaying()));
        assertTrue(PlayerController.current().getPlayUrl().endsWith("/ifund/audio/course101.mp3"));
        // the screen turned off while it plays: the lock screen's player shows
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && LockScreenActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        // 6 s on the controls hide; a touch on the page shows them, and the key pauses
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(PlayerController.current().isPlaying() && !play.isShown());
        FundTradeTesting.touch(activity.findViewById(R.id.player_playing_bg_img));
        assertTrue(play.isShown());
        FundTradeTesting.touch(play);
        assertTrue(until(() -> !PlayerController.current().isPlaying()));
    }

    /**
     * A course whose picture links to a fund by its code alone (no name): played on wifi, the
     * picture's fund shows by its code, and its fund key opens that fund's page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coursePicturesFundKeyOpensTheFund() throws Exception {
        Application app = onWifiWithThePlayService("103");
        JSONObject course = (JSONObject) StubServer.list("audioCourses").getJSONObject(0).clone();
        course.put("id", "103");
        course.put("imagechange", new JSONArray().fluentAdd(new JSONObject().fluentPut("time", "0")
                .fluentPut("imagelink", "https://fund.example/ifund/image/course101_1.png")
                .fluentPut("jumpurl", "action=fund,code=000001")));
        StubServer.list("audioCourses").add(course);
        WebViewLauncher.openPlayer(app, "{\"id\":\"103\"}");
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(until(() -> activity.findViewById(R.id.button_play_pause).isClickable()));
        FundTradeTesting.touch(activity.findViewById(R.id.button_play_pause));
        assertTrue(until(() -> PlayerController.current() != null && PlayerController.current().isPlaying()));
        // the picture's fund shows by its code, with the fund key
        TextView code = activity.findViewById(R.id.player_fund_code);
        View fundKey = activity.findViewById(R.id.pf_goto_geji_btn);
        assertTrue(until(() -> "000001".equals(code.getText().toString()) && fundKey.isShown()));
        FinanceTestSupport.dragIntoSight(activity, fundKey);
        FundTradeTesting.touch(fundKey);
        Intent fund = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalFundActivity.class.getName(), fund.getComponent().getClassName());
        assertEquals("000001", fund.getStringExtra("code"));
    }

    /**
     * The player's play toggled while its audio still loads (a second of loading) doesn't load it
     * again: the audio plays once loaded.
     */
    @Test
    public void playToggledWhileTheAudioLoadsPlaysItOnceLoaded() throws Exception {
        onWifiWithThePlayService("101");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 1_000));
        PlayerController player = PlayerController.current();
        player.setPlayUrl("https://fund.example/ifund/audio/course101.mp3");
        player.setProgress(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        player.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(player.isPlaying());
    }

    /**
     * The stand-in server fresh, the device on wifi, 60 s of audio for any address, and the
     * service that Android creates for the player's bind (its message naming the course).
     */
    private static Application onWifiWithThePlayService(String courseId) throws Exception {
        FundSession.dropEarlierTestsReplies();
        StubServer.start();
        StubServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                service.onBind(new Intent(app, PlayService.class).putExtra("message", "{\"id\":\"" + courseId + "\"}")));
        return app;
    }
}
