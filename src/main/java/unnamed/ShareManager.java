package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evtanix.android.bank.manager.ShareContent;

/** The share panel: the user picks a WeChat chat or the moments, then ShareHelper shares. */
public class ShareManager {
    private final Activity activity;
    private ShareContent content;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    public void setShareContent(ShareContent content) {
        this.content = content;
    }

    /** Shows the panel; with timelineOnly the moments are shared to at once. */
    public void showSharePanel(Activity activity, boolean timelineOnly) {
        final ShareHelper helper = new ShareHelper(activity, ShareHelper.SCENE_SESSION);
        helper.setShareContent(content);
        if (timelineOnly) {
            helper.share(activity, true);
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[] {"微信好友", "朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        helper.share(ShareManager.this.activity, which == 1);
                    }
                })
                .show();
    }
}
