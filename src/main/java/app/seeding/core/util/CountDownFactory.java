package app.seeding.core.util;

import android.os.CountDownTimer;

/** Makes the countdowns of the screens, each reporting to its listener. */
public class CountDownFactory {
    public interface Listener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private static final CountDownFactory INSTANCE = new CountDownFactory();

    public static CountDownFactory getInstance() {
        return INSTANCE;
    }

    public CountDownTimer create(long millisInFuture, long countDownInterval, final Listener listener) {
        return new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        };
    }

    public CountDownTimer createTimer(long millisInFuture, long countDownInterval, Listener listener) {
        return create(millisInFuture, countDownInterval, listener);
    }
}
