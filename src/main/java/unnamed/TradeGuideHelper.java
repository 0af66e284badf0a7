package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evtanix.fund.file.IfundSPConfig;

/**
 * A screen's one-time guide: the layout shown full screen over the page the first time show() is
 * called; the flag (configName in the config file) is stored when it shows, so it shows once. A
 * tap on it, or hide(), takes it away.
 */
public class TradeGuideHelper {
    private final Activity activity;
    private final View anchorView;
    private final int layoutResId;
    private final String configName;
    private final String configFile;
    private PopupWindow popupWindow;

    public TradeGuideHelper(Activity activity, View anchorView, int layoutResId, String configName, String configFile) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.layoutResId = layoutResId;
        this.configName = configName;
        this.configFile = configFile;
    }

    /** Shows the guide unless it was shown before (or the page is gone); true when it shows. */
    public boolean show() {
        if (activity == null || activity.isFinishing() || anchorView == null || anchorView.getWindowToken() == null
                || isShowing() || IfundSPConfig.getBoolean(configFile, configName)) {
            return false;
        }
        View content = LayoutInflater.from(activity).inflate(layoutResId, null);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        IfundSPConfig.putValue(activity, configName, true, configFile);
        return true;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void hide() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
