package app.core.support.service;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.brirera.acsqzc.activity.AczkWebViewActivity;
import com.brirera.acsqzc.service.StrategyRemindService;

/**
 * The reminder window under the finger: a tap opens the reminder's page, a swipe to a side closes
 * the window; let go anywhere else it goes back and the countdown starts again.
 */
public class RemindTouchListener implements View.OnTouchListener {
    static final int TAP_SLOP = 10;
    private final StrategyRemindService service;

    public RemindTouchListener(StrategyRemindService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                StrategyRemindService.setTouchX(service, event.getRawX());
                StrategyRemindService.setTouchY(service, event.getRawY());
                if (service.timer != null) {
                    service.timer.cancel();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                v.setX(StrategyRemindService.getInitialX(service) + event.getRawX() - StrategyRemindService.getTouchX(service));
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getRawX() - StrategyRemindService.getTouchX(service);
                float dy = event.getRawY() - StrategyRemindService.getTouchY(service);
                if (Math.abs(dx) < TAP_SLOP && Math.abs(dy) < TAP_SLOP) {
                    openPage();
                    close();
                } else if (v.getWidth() > 0 && Math.abs(dx) > v.getWidth() / 3f) {
                    close();
                } else {
                    v.setX(StrategyRemindService.getInitialX(service));
                    v.setY(StrategyRemindService.getInitialY(service));
                    StrategyRemindService.startTimerFor(service, 15000);
                }
                return true;
            default:
                return false;
        }
    }

    private void openPage() {
        String url = StrategyRemindService.getUrl(service);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(service, AczkWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "每日种草攻略");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }

    private void close() {
        service.hideOverlay();
        StrategyRemindService.overlayView = null;
        service.stopSelf();
    }
}
