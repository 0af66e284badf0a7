package com.evtanix.android.bank.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;
import com.evtanix.fund.file.IfundSPConfig;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.JsBridgeBase;

@RunWith(RobolectricTestRunner.class)
public class KeyValueTransmitTest {
    @Test
    public void aPageGetsTheLoginKeysEncryptedForTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IfundSPConfig.saveValue(context, "login_key3", "k3-secret", "sp_hexin_new");
        IfundSPConfig.saveValue(context, "login_key5", "k5-secret", "sp_hexin_new");
        JsBridgeBase.mJavaScriptInterfaces.put("keyValueTransmit", KeyValueTransmit.class.getName());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(page);
        page.setContentView(webView);
        WebviewJavaScriptBridge bridge = WebviewJavaScriptBridge.getInstance();
        bridge.onWebviewShow(webView);

        bridge.onActionEvent("[{\"handlerName\":\"keyValueTransmit\",\"callbackId\":\"cb1\",\"data\":\"{}\"}]");
        shadowOf(Looper.getMainLooper()).idle();

        String url = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:showKeyValuesResult('";
        assertTrue(url, url.startsWith(prefix));
        JSONObject keys = new JSONObject(url.substring(prefix.length(), url.length() - 2));
        assertEquals("k3-secret", decrypt(keys.getString("key3")));
        assertEquals("k5-secret", decrypt(keys.getString("key5")));
        assertEquals("", decrypt(keys.getString("key4")));
    }

    private static String decrypt(String base64) throws Exception {
        InputStream in = KeyValueTransmitTest.class.getResourceAsStream("/evtanix/rsa_private.b64");
        String pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim();
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(pem, Base64.NO_WRAP)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
