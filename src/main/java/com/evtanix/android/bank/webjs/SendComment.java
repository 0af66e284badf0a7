/*
 * Opens the community comment page. Eight fields are copied from the JSON params into a
 * CommentInfo, which is passed to WebViewLauncher.openCommentPage with code 1002, while SendPost
 * passes 1001.
 */
package com.evtanix.android.bank.webjs;

import android.webkit.WebView;

import com.evtanix.android.fundtrade.obj.CommentInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsEventHandler;
import unnamed.WebViewLauncher;

/**
 * 跳转评论界面（基金社区）
 * sendComment
 * 发评论
 * 参数：
 * weiba_id	String	"888"	必填微吧id(社区号)
 * post_id	String	"1234567890123456"	必填帖子ID
 * type	String	"0"	选填0表示发帖，为空或1表示评论
 * 返回值：
 * 无
 */
public class SendComment extends JsEventHandler {

    public SendComment() {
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
        // Malformed JSON skips the launch. Missing keys become empty strings through optString, so
        // required fields are not checked here.
        if (jb != null) {
            String weiba_id = jb.optString("weiba_id");
            String user_id = jb.optString("user_id");
            String type = jb.optString("type");
            String post_id = jb.optString("post_id");
            String post_uid = jb.optString("post_uid");
            String to_reply_id = jb.optString("to_reply_id");
            String to_uid = jb.optString("to_uid");
            String to_uname = jb.optString("to_uname");
            CommentInfo info = new CommentInfo();
            info.setWeibaId(weiba_id);
            info.setUserId(user_id);
            info.setType(type);
            info.setPostId(post_id);
            info.setPostUId(post_uid);
            info.setToReplyId(to_reply_id);
            info.setToUId(to_uid);
            info.setToUName(to_uname);
            // 1002 separates this comment flow from SendPost's 1001 when the comment page is
            // opened.
            WebViewLauncher.openCommentPage(webView.getContext(), info, 1002);
        }

    }
}
