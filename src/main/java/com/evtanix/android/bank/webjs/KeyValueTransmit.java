/*
 * Answers a page call by running showKeyValuesResult in the WebView with a JSON of five values,
 * each passed through RSA.getEncryptText. Two come from TokenUtil.getToken and three are read
 * through IfundSPConfig with empty-string defaults.
 */
package com.evtanix.android.bank.webjs;

import android.webkit.WebView;

import com.evtanix.android.bank.util.RSA;
import com.evtanix.android.bank.util.TokenUtil;
import com.evtanix.fund.file.IfundSPConfig;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseJsInterface;

/*
 * 将加密后的key值通过showKeyValuesResult回传给页面
 */
public class KeyValueTransmit extends BaseJsInterface {
    /**
     * The JSON is wrapped as one single-quoted string argument to showKeyValuesResult.
     */
    private static final String CONTENT_RIGHT = "')";
    private static final String KEY_RESULT_LEFT = "javascript:showKeyValuesResult('";


    @Override
    public void onEventAction(WebView view, String callBackName, String params) {
        super.onEventAction(view, callBackName, params);
        JSONObject jsonObject = new JSONObject();
        String loginKey3 = IfundSPConfig.getStringValue("sp_hexin_new", "login_key3", "");
        String loginKey4 = IfundSPConfig.getStringValue("sp_hexin_new", "login_key4", "");
        String loginKey5 = IfundSPConfig.getStringValue("sp_hexin_new", "login_key5", "");
        // Only the first two entries of the returned array are used.
        String[] key3And4 = TokenUtil.getToken(view.getContext());
        // Keys are added in order, so an exception skips the rest and the page gets only those
        // added before it.
        try {
            jsonObject.put("key1", RSA.getEncryptText(key3And4[0]));
            jsonObject.put("key2", RSA.getEncryptText(key3And4[1]));
            jsonObject.put("key3", RSA.getEncryptText(loginKey3));
            jsonObject.put("key4", RSA.getEncryptText(loginKey4));
            jsonObject.put("key5", RSA.getEncryptText(loginKey5));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final JSONObject json = jsonObject;
        // Posted because WebView calls must run on the view's UI thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    view.loadUrl(KEY_RESULT_LEFT + json.toString() + CONTENT_RIGHT);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
}
