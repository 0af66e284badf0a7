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
            it.title1 = obj.optString("title1");
            it.title2 = obj.optString("title2");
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
        private String title1;
        private String title2;
        private String fundCode;
        private String fundFixedId;
        private String jumpType;
        private String rate;
        private String rateDesc;
        private String residue;
        private String progress;
        private String protocol;

        public String getTitle1() {
            return title1;
        }

        public String getTitle2() {
            return title2;
        }

        /** Whether the amount left is a number. */
        public boolean hasResidue() {
            return isNumber(residue);
        }

        /** Whether the sold progress is a number. */
        public boolean hasProgress() {
            return isNumber(progress);
        }

        static boolean isNumber(String text) {
            try {
                Float.parseFloat(text);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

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
