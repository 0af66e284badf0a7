package app.seeding.core.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirera.acsqzc.activity.AczkWebViewActivity;

/** The page asked to share ({title, content, url}): the system's share sheet opens with the text. */
public class ShareTask implements Runnable {
    private final AczkWebViewActivity activity;
    private final Object data;

    public ShareTask(AczkWebViewActivity activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        JSONObject json = JSON.parseObject(String.valueOf(data));
        String title = json.getString("title");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, json.getString("content") + " " + json.getString("url"));
        activity.startActivity(Intent.createChooser(send, title));
    }
}
