package com.evtanix.android.bank.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** A fund card shared in WeChat, opened from there, opens the fund module on that fund. */
    @Test
    public void sharedFundCardOpensTheFund() {
        Application app = RuntimeEnvironment.getApplication();
        WXAppExtendObject card = new WXAppExtendObject();
        card.extInfo = "gj:000001_示例货币基金";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(card);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        req.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(app, args));

        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        Intent tab = shadowOf(entry).getNextStartedActivity();
        assertEquals(IFundTabActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("000001", tab.getStringExtra("code"));
        assertEquals("示例货币基金", tab.getStringExtra("name"));
        assertTrue(entry.isFinishing());

        IFundTabActivity shell = Robolectric.buildActivity(IFundTabActivity.class, tab).setup().get();
        Intent fund = shadowOf(shell).getNextStartedActivity();
        assertEquals(PersonalFundActivity.class.getName(), fund.getComponent().getClassName());
        assertEquals("000001", fund.getStringExtra("code"));
    }
}
