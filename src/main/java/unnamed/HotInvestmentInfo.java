package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A market page's hot investment topics module: the module's fields and its items ("list"), as the market page's JSON gives them.
 */
public class HotInvestmentInfo {
    private List<HotInvestmentItem> items;

    /** The module of the JSON, or null when there is none. */
    public static HotInvestmentInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        HotInvestmentInfo info = new HotInvestmentInfo();
        info.items = new ArrayList<HotInvestmentItem>();
        JSONArray list = json.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            HotInvestmentItem it = new HotInvestmentItem();
            it.title = obj.optString("title");
            it.content = obj.optString("content");
            it.rate = obj.optString("rate");
            it.protocol = obj.optString("protocol");
            info.items.add(it);
        }
        return info;
    }

    public List<HotInvestmentItem> getItems() {
        return items;
    }

    public static class HotInvestmentItem {
        private String title;
        private String content;
        private String rate;
        private String protocol;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getRate() {
            return rate;
        }

        public String getProtocol() {
            return protocol;
        }
    }
}
