package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The trade pages' date lines: when money turned in starts to earn. */
public final class TradeDateHelper {
    private TradeDateHelper() {
    }

    /** Fills the layout with the day ("yyyyMMdd") the money starts earning; no day, no line. */
    public static void showIncomeDate(Context context, String incomeDate, LinearLayout layout) {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        String day = DateFormatUtil.formatDate(incomeDate, "yyyyMMdd", "M月d日");
        if (day == null || day.isEmpty() || incomeDate == null || incomeDate.isEmpty()) {
            return;
        }
        TextView line = new TextView(context);
        line.setTextSize(13);
        line.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        line.setText("预计" + day + "开始计算收益");
        layout.addView(line);
    }
}
