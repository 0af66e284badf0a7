package app.core.support.service;

import com.brirera.acsqzc.service.StrategyRemindService;

import app.seeding.core.util.AppLog;
import app.seeding.core.util.CountDownFactory;

/** The reminder window's countdown: when it runs out the window goes and the service stops. */
public class RemindTimerListener implements CountDownFactory.Listener {
    private final StrategyRemindService service;

    public RemindTimerListener(StrategyRemindService service) {
        this.service = service;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        AppLog.debug(StrategyRemindService.getTag(), "closes in " + millisUntilFinished / 1000 + " s");
    }

    @Override
    public void onFinish() {
        service.timer = null;
        service.hideOverlay();
        StrategyRemindService.overlayView = null;
        service.stopSelf();
    }
}
