package com.valdavel.prophet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdavel.prophet.communication.ProphetServiceImpl;
import com.valdavel.prophet.ui.choose.ProphetChooseActivity;
import com.valdavel.prophet.ui.comment.ProphetAllCommentActivity;
import com.valdavel.prophet.ui.detail.ProphetDetailActivity;
import com.valdavel.prophet.ui.dialog.ProphetGoldDialogActivity;
import com.valdavel.prophet.ui.home.ProphetHomeActivity;
import com.valdavel.prophet.ui.list.ProphetListActivity;
import com.valdavel.prophet.ui.report.ProphetErrorReportActivity;
import com.valdavel.prophet.ui.share.ProphetShareContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProphetJobsTest {
    @Before
    public void server() throws Exception {
        StubServer.start();
        StubServer.reset();
        // the sound of the gold animations (assets/gold.mp3) plays for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> type, long informationId) {
        Intent intent = new Intent();
        intent.putExtra("informationId", informationId);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static JSONObject player() {
        return StubServer.state().getJSONObject("prophetPlayer");
    }

    static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void feedShowsTheHeadAndTheNewestInformation() throws Exception {
        ProphetHomeActivity home = Robolectric.buildActivity(ProphetHomeActivity.class, new Intent()).setup().get();
        final RecyclerView list = home.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // the head with the type-29 banner, then the feed newest first
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        waitFor(() -> ((ViewGroup) list.findViewById(R.id.layout_banner)).getChildCount() == 1);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("ProphetWelcomeDialogFragment") != null);
    }

    @Test
    public void allProphecyListShowsTheOpenForecastsOnly() throws Exception {
        Intent intent = new Intent().putExtra("index", 1);
        ProphetListActivity activity = Robolectric.buildActivity(ProphetListActivity.class, intent).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() >= 2);
        android.support.v4.app.Fragment page = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            page = f.getClass().getSimpleName().equals("AllProphetListFragment") ? f : page;
        }
        RecyclerView all = page.getView().findViewById(R.id.listview);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() >= 2);
        // the refresh row, both forecasts, the list's footer and the load-more row
        waitFor(() -> all.getAdapter().getItemCount() == 5);
        // only those still open to a bet: the revealed one goes
        ((android.widget.CompoundButton) page.getView().findViewById(R.id.btn_filter)).setChecked(true);
        waitFor(() -> all.getAdapter().getItemCount() == 4);
    }

    @Test
    public void detailShowsTheItemAndTogglesTheLike() throws Exception {
        ProphetDetailActivity detail = start(ProphetDetailActivity.class, 1003);
        TextView title = detail.findViewById(R.id.text_title);
        waitFor(() -> "沪指冲关在即".equals(title.getText().toString()));
        TextView likes = detail.findViewById(R.id.text_like);
        assertEquals("40", likes.getText().toString());
        detail.findViewById(R.id.btn_like).performClick();
        waitFor(() -> "41".equals(likes.getText().toString()));
        assertTrue(player().getJSONArray("liked").contains(1003));
        assertTrue(player().getJSONArray("read").contains(1003));
    }

    @Test
    public void betTakesTheGoldAndCountsForTheForecast() throws Exception {
        ProphetChooseActivity choose = start(ProphetChooseActivity.class, 1003);
        ViewGroup amounts = choose.findViewById(R.id.layout_content);
        waitFor(() -> amounts.getChildCount() == 4);
        waitFor(() -> choose.findViewById(R.id.btn_left).getTag(R.id.prophet_view_tag_data) != null);
        choose.findViewById(R.id.btn_left).performClick();
        amounts.getChildAt(1).performClick();
        choose.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> player().getJSONArray("supports").size() == 1);
        assertEquals(90.0, player().getDoubleValue("gold"), 0.001);
        assertEquals(5011, player().getJSONArray("supports").getJSONObject(0).getIntValue("viewpointId"));
        // the forecast count that other modules read
        assertEquals(1, (int) new ProphetServiceImpl().getForecastMsg().blockingGet());
    }

    @Test
    public void postedCommentIsStoredAndListed() throws Exception {
        ProphetAllCommentActivity comments = start(ProphetAllCommentActivity.class, 1003);
        RecyclerView list = comments.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        ((EditText) comments.findViewById(R.id.edit_comment)).setText("会涨的");
        comments.findViewById(R.id.btn_send).performClick();
        waitFor(() -> StubServer.list("prophetComments").size() == 3);
        assertEquals("会涨的", StubServer.list("prophetComments").getJSONObject(2).getString("comment"));
    }

    @Test
    public void errorReportIsSent() throws Exception {
        ProphetErrorReportActivity report = start(ProphetErrorReportActivity.class, 1004);
        ((EditText) report.findViewById(R.id.edit_content)).setText("来源有误");
        text(report.findViewById(R.id.toolbar), report.getString(R.string.framework_more)).performClick();
        waitFor(() -> StubServer.list("prophetFeedbacks").size() == 1);
        assertEquals("来源有误", StubServer.list("prophetFeedbacks").getJSONObject(0).getString("content"));
    }

    @Test
    public void shareCardShowsTheForecastAndItsCode() throws Exception {
        ProphetShareContentActivity share = start(ProphetShareContentActivity.class, 1003);
        TextView title = share.findViewById(R.id.text_title);
        waitFor(() -> "本周五收盘沪指能否站上3200点？".equals(title.getText().toString()));
        assertTrue(share.findViewById(R.id.btn_share).isEnabled());
    }

    @Test
    public void goldPopupShowsTheAmount() throws Exception {
        Intent intent = new Intent().putExtra("number", 12.5f).putExtra("type", 1);
        FragmentActivity popup = Robolectric.buildActivity(ProphetGoldDialogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.getSupportFragmentManager().getFragments().isEmpty());
    }
}
