package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a super-coin earnings page and its headline figure: for the income page the date,
 * the money in the wallet that day and the day's earning under the total earned; for the
 * hundred-times page the date, the seven-day yield and how many times a bank deposit's interest
 * it is, under the latest of these.
 */
public class EarningData {
    private final String addUpEarning;
    private final List<EarningItem> items;
    private final String income;

    /** One day's row. */
    public static class EarningItem {
        private final String data;
        private final String remain;
        private final String earning;

        public EarningItem(String data, String remain, String earning) {
            this.data = data;
            this.remain = remain;
            this.earning = earning;
        }

        /** The day. */
        public String getData() {
            return data;
        }

        public String getRemain() {
            return remain;
        }

        public String getEarning() {
            return earning;
        }
    }

    public EarningData(String addUpEarning, List<EarningItem> items, String income) {
        this.addUpEarning = addUpEarning;
        this.items = items == null ? new ArrayList<EarningItem>() : items;
        this.income = income;
    }

    /** Rows of the answer's list, each read with the three keys named. */
    public static List<EarningItem> parseItems(JSONArray array, String dateKey, String remainKey, String earningKey) {
        List<EarningItem> items = new ArrayList<EarningItem>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject row = array.optJSONObject(i);
            if (row != null) {
                items.add(new EarningItem(row.optString(dateKey), row.optString(remainKey), row.optString(earningKey)));
            }
        }
        return items;
    }

    public String getAddUpEarning() {
        return addUpEarning;
    }

    public List<EarningItem> getItems() {
        return items;
    }

    /** The text shown instead of the rows when there are none yet but money is on its way to earning. */
    public String getIncome() {
        return income;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
