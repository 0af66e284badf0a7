package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A market page's secondary function banners: the module's fields and its items ("list"), as the market page's JSON gives them.
 */
public class SecFuncData {
    private String location;
    private String rs;
    private List<SecFuncItem> items;

    /** The module of the JSON, or null when there is none. */
    public static SecFuncData parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        SecFuncData info = new SecFuncData();
        info.location = json.optString("location");
        info.rs = json.optString("rs");
        info.items = new ArrayList<SecFuncItem>();
        JSONArray list = json.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            SecFuncItem it = new SecFuncItem();
            it.imageUrl = obj.optString("imageUrl");
            it.protocol = obj.optString("protocol");
            info.items.add(it);
        }
        return info;
    }

    public String getLocation() {
        return location;
    }

    public String getRs() {
        return rs;
    }

    public List<SecFuncItem> getItems() {
        return items;
    }

    public static class SecFuncItem {
        private String imageUrl;
        private String protocol;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getProtocol() {
            return protocol;
        }
    }
}
