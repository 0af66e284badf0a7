package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A market page's series products (each with its sold progress and the amount left): the module's fields and its items ("list"), as the market page's JSON gives them.
 */
public class SeriesProductData {
    private List<SeriesProductItem> items;

    /** The module of the JSON, or null when there is none. */
    public static SeriesProductData parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        SeriesProductData info = new SeriesProductData();
        info.items = new ArrayList<SeriesProductItem>();
        JSONArray list = json.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            SeriesProductItem it = new SeriesProductItem();
            it.fundCode = obj.optString("fundCode");
            it.fundFixedId = obj.optString("fundFixedId");
            it.jumpType = obj.optString("jumpType");
            it.rate = obj.optString("rate");
            it.rateDesc = obj.optString("rateDesc");
            it.residue = obj.optString("residue");
            it.progress = obj.optString("progress");
            it.protocol = obj.optString("protocol");
            info.items.add(it);
        }
        return info;
    }

    public List<SeriesProductItem> getItems() {
        return items;
    }

    public static class SeriesProductItem {
        private String fundCode;
        private String fundFixedId;
        private String jumpType;
        private String rate;
        private String rateDesc;
        private String residue;
        private String progress;
        private String protocol;

        public String getFundCode() {
            return fundCode;
        }

        public String getFundFixedId() {
            return fundFixedId;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getRate() {
            return rate;
        }

        public String getRateDesc() {
            return rateDesc;
        }

        public String getResidue() {
            return residue;
        }

        public String getProgress() {
            return progress;
        }

        public String getProtocol() {
            return protocol;
        }
    }
}
