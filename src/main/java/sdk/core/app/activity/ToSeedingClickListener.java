package sdk.core.app.activity;

import android.content.Intent;
import android.view.View;

import com.brirera.acsqzc.activity.AczkWebViewActivity;
import com.brirera.acsqzc.activity.SeedingOrderActivity;

/** From an empty orders list to the daily shopping guide. */
public class ToSeedingClickListener implements View.OnClickListener {
    private final SeedingOrderActivity activity;

    public ToSeedingClickListener(SeedingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AczkWebViewActivity.class);
        intent.putExtra("url", "http://guide.example/weixin/tb/pd/sn/2846/3");
        intent.putExtra("title", "每日种草攻略");
        activity.startActivity(intent);
    }
}
