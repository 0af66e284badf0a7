package com.evtanix.android.fundtrade.fragment;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.await;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.shown;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.tap;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.evtanix.android.fundtrade.service.MessageCenterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The message center: the kinds with their unread counts, a kind's messages, one read. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    static final String ACCEPTED = "您申购示例白酒指数1000.00元已受理，预计下一交易日确认。";

    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
        FundTradeTesting.logIn();
    }

    @Test
    public void aReadMessageIsToldToTheServer() {
        ActivityController<FundTradeActivity> screen = Robolectric.buildActivity(FundTradeActivity.class,
                FundTradeTesting.intent("process_myaccount_to_new_messagecenter")).setup();
        FundTradeActivity activity = screen.get();
        assertTrue(shown(activity) instanceof NewMessageCenterFragment);
        await(() -> withText(activity, "交易提醒（2条未读）") != null);
        tap(withText(activity, "交易提醒（2条未读）"));
        await(() -> shown(activity) instanceof MessageInfoFragment && withText(activity, ACCEPTED) != null);
        tap(withText(activity, ACCEPTED));
        // the page stops: the service tells the server which messages were read
        screen.pause().stop();
        Intent sync = shadowOf(activity).getNextStartedService();
        assertEquals("trade", sync.getStringExtra("typename"));
        Robolectric.buildService(MessageCenterService.class, sync).create().startCommand(0, 1);
        await(() -> StubServer.find("ftMessages", "seq", "3").getJSONArray("readBy").contains("100001"));
        assertTrue(StubServer.find("ftMessages", "seq", "2").getJSONArray("readBy").isEmpty());
    }

    /** The system starts the killed service again without an intent: it stops, it does not crash. */
    @Test
    public void aRestartWithoutAnIntentStops() {
        MessageCenterService service = Robolectric.buildService(MessageCenterService.class).create().get();
        service.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
