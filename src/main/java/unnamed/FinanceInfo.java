package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A market page's selected products module ("selectedSyb", "selectedLcb" or "selectedFixed"): the module's fields and its items ("list"), as the market page's JSON gives them.
 */
public class FinanceInfo {
    private String type;
    private List<FinanceItem> items;

    /** The module of the JSON, or null when there is none. */
    public static FinanceInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        FinanceInfo info = new FinanceInfo();
        info.type = json.optString("type");
        info.items = new ArrayList<FinanceItem>();
        JSONArray list = json.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            FinanceItem it = new FinanceItem();
            it.title = obj.optString("title");
            it.subTitle = obj.optString("subTitle");
            it.rate = obj.optString("rate");
            it.rateDesc = obj.optString("rateDesc");
            it.deadline = obj.optString("deadline");
            it.minBuy = obj.optString("minBuy");
            it.fundCode = obj.optString("fundCode");
            it.fixedCode = obj.optString("fixedCode");
            it.protocol = obj.optString("protocol");
            info.items.add(it);
        }
        return info;
    }

    public String getType() {
        return type;
    }

    public List<FinanceItem> getItems() {
        return items;
    }

    public static class FinanceItem {
        private String title;
        private String subTitle;
        private String rate;
        private String rateDesc;
        private String deadline;
        private String minBuy;
        private String fundCode;
        private String fixedCode;
        private String protocol;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getRate() {
            return rate;
        }

        public String getRateDesc() {
            return rateDesc;
        }

        public String getDeadline() {
            return deadline;
        }

        public String getMinBuy() {
            return minBuy;
        }

        public String getFundCode() {
            return fundCode;
        }

        public String getFixedCode() {
            return fixedCode;
        }

        public String getProtocol() {
            return protocol;
        }
    }
}
