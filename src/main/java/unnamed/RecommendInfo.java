package unnamed;

import org.json.JSONObject;

/** A market page's daily recommendation: one product with its icon, tag, deadline, least amount and rate. */
public class RecommendInfo {
    private String type;
    private String title;
    private String iconUrl;
    private String tagImageUrl;
    private String deadline;
    private String minBuy;
    private String rate;
    private String rateDesc;
    private String fundCode;
    private String fixedCode;
    private String protocol;
    private String location;
    private String rs;

    /** The recommendation of the JSON, or null when there is none. */
    public static RecommendInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        RecommendInfo info = new RecommendInfo();
        info.type = json.optString("type");
        info.title = json.optString("title");
        info.iconUrl = json.optString("iconUrl");
        info.tagImageUrl = json.optString("tagImageUrl");
        info.deadline = json.optString("deadline");
        info.minBuy = json.optString("minBuy");
        info.rate = json.optString("rate");
        info.rateDesc = json.optString("rateDesc");
        info.fundCode = json.optString("fundCode");
        info.fixedCode = json.optString("fixedCode");
        info.protocol = json.optString("protocol");
        info.location = json.optString("location");
        info.rs = json.optString("rs");
        return info;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTagImageUrl() {
        return tagImageUrl;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getMinBuy() {
        return minBuy;
    }

    public String getRate() {
        return rate;
    }

    public String getRateDesc() {
        return rateDesc;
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

    public String getLocation() {
        return location;
    }

    public String getRs() {
        return rs;
    }
}
