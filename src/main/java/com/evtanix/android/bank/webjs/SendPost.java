/*
 * Opens the community posting page. Only weiba_id, user_id and type are copied into a CommentInfo,
 * which is passed to openCommentPage with code 1001.
 */
package com.evtanix.android.bank.webjs;

import android.webkit.WebView;

import com.evtanix.android.fundtrade.obj.CommentInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsEventHandler;
import unnamed.WebViewLauncher;

/**
 * 跳转发帖界面（基金社区）
 * sendPost
 * 发帖
 * 参数：
 * weiba_id	String	"888"	必填微吧id(社区号)
 * user_id	String	"1234567890123456"	必填用户id
 * type	String	"0"	必填0表示发帖
 * 返回值：
 * 无
 */
public class SendPost extends JsEventHandler {

    public SendPost() {
    }

    @Override
    public void onEventAction(WebView webView, String name, String params) {
        super.onEventAction(webView, name, params);

        JSONObject jb = null;
        try {
            jb = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Invalid JSON skips the launch, and absent keys arrive as empty strings, so nothing is
        // validated here.
        if (jb != null) {
            String weiba_id = jb.optString("weiba_id");
            String user_id = jb.optString("user_id");
            String type = jb.optString("type");
            CommentInfo info = new CommentInfo();
            info.setWeibaId(weiba_id);
            info.setUserId(user_id);
            info.setType(type);
            WebViewLauncher.openCommentPage(webView.getContext(), info, 1001);
        }
    }
}
