package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/** Counts down in a text view as "HH:mm:ss", ending on "00:00:00". */
public class TextCountDownTimer extends CountDownTimer {
    private final TextView target;

    public TextCountDownTimer(long millisInFuture, long interval, TextView target) {
        super(millisInFuture, interval);
        this.target = target;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        target.setText(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        target.setText("00:00:00");
    }
}
