package com.evtanix.android.bank.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.JavaScripInterface;
import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.android.bank.widget.Browser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.WebViewLauncher;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** WeChat hands the app the message through the SDK's own channel: the entry screen it starts. */
    private WXEntryActivity fromWeChat(Bundle message) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = message;
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(app, args));
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** A fund card shared in WeChat, opened from there, opens the fund module on that fund. */
    @Test
    public void sharedFundCardOpensTheFund() {
        WXAppExtendObject card = new WXAppExtendObject();
        card.extInfo = "gj:000001_示例货币基金";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(card);
        Bundle message = new Bundle();
        req.toBundle(message);

        WXEntryActivity entry = fromWeChat(message);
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

    /** A fund card with the code alone closes the entry screen. */
    @Test
    public void fundCardWithoutNameCloses() {
        WXAppExtendObject card = new WXAppExtendObject();
        card.extInfo = "gj:000001";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(card);
        Bundle message = new Bundle();
        req.toBundle(message);
        assertTrue(fromWeChat(message).isFinishing());
    }

    /** A page's red-packet share: WeChat's answer of the share reopens the page and closes the one that shared. */
    @Test
    public void shareAnswerReopensThePage() {
        String url = "https://fund.example/public/hongbao/index.html";
        WebViewLauncher.openWebPage(app, null, url);
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView webView = ((Browser) page.findViewById(R.id.browser)).getWebView();
        ((JavaScripInterface) shadowOf(webView).getJavascriptInterface("jsinterface"))
                .weixinshare("领红包", "分享给朋友领红包", "https://fund.example/hongbao/share.html");

        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        shared.transaction = "hongbao_share";
        Bundle message = new Bundle();
        shared.toBundle(message);
        WXEntryActivity entry = fromWeChat(message);

        Intent reopened = shadowOf(page).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(url, reopened.getStringExtra(BrowserActivity.HTML));
        assertTrue(page.isFinishing());
        assertTrue(entry.isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
