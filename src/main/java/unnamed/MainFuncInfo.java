package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A market page's main function entries: the module's fields and its items ("list"), as the market page's JSON gives them.
 */
public class MainFuncInfo {
    private String location;
    private String rs;
    private List<MainFuncItem> items;

    /** The module of the JSON, or null when there is none. */
    public static MainFuncInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        MainFuncInfo info = new MainFuncInfo();
        info.location = json.optString("location");
        info.rs = json.optString("rs");
        info.items = new ArrayList<MainFuncItem>();
        JSONArray list = json.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            MainFuncItem it = new MainFuncItem();
            it.title = obj.optString("title");
            it.iconUrl = obj.optString("iconUrl");
            it.value = obj.optString("value");
            it.action = obj.optString("action");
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

    public List<MainFuncItem> getItems() {
        return items;
    }

    public static class MainFuncItem {
        private String title;
        private String iconUrl;
        private String value;
        private String action;

        public String getTitle() {
            return title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getValue() {
            return value;
        }

        public String getAction() {
            return action;
        }
    }
}
