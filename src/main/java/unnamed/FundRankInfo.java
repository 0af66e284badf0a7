package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A market page's fund ranking: the module's fields and its items ("list"), as the market page's JSON gives them.
 */
public class FundRankInfo {
    private List<FundRankItem> items;

    /** The module of the JSON, or null when there is none. */
    public static FundRankInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        FundRankInfo info = new FundRankInfo();
        info.items = new ArrayList<FundRankItem>();
        JSONArray list = json.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            FundRankItem it = new FundRankItem();
            it.name = obj.optString("name");
            it.fundCode = obj.optString("fundCode");
            it.rate = obj.optString("rate");
            it.rateDesc = obj.optString("rateDesc");
            it.protocol = obj.optString("protocol");
            info.items.add(it);
        }
        return info;
    }

    public List<FundRankItem> getItems() {
        return items;
    }

    public static class FundRankItem {
        private String name;
        private String fundCode;
        private String rate;
        private String rateDesc;
        private String protocol;

        public String getName() {
            return name;
        }

        public String getFundCode() {
            return fundCode;
        }

        public String getRate() {
            return rate;
        }

        public String getRateDesc() {
            return rateDesc;
        }

        public String getProtocol() {
            return protocol;
        }
    }
}
