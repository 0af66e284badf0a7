package unnamed;

import org.json.JSONObject;

/**
 * A fund's back-tested regular-investment returns (percent) over one, two, three and five years:
 * the plain plan's, and the smart plan's for a reference index and average line (the answer's
 * "smart" object keyed "<reference>_<line>").
 */
public class FundYieldInfo {
    private JSONObject sourceData;
    private String normalOneYear;
    private String normalTwoYear;
    private String normalThreeYear;
    private String normalFiveYear;
    private String smartOneYear;
    private String smartTwoYear;
    private String smartThreeYear;
    private String smartFiveYear;

    /** The plain plan's returns of the answer's data (the smart ones follow from forParams). */
    public static FundYieldInfo parse(JSONObject data) {
        FundYieldInfo info = new FundYieldInfo();
        info.sourceData = data == null ? new JSONObject() : data;
        JSONObject normal = info.sourceData.optJSONObject("normal");
        if (normal != null) {
            info.normalOneYear = normal.optString("1");
            info.normalTwoYear = normal.optString("2");
            info.normalThreeYear = normal.optString("3");
            info.normalFiveYear = normal.optString("5");
        }
        return info;
    }

    /** The returns with the smart plan's for the key (the plain ones of the previous info stay). */
    public static FundYieldInfo forParams(JSONObject sourceData, FundYieldInfo previous, String key) {
        FundYieldInfo info = parse(sourceData);
        if (previous != null && info.normalOneYear == null) {
            info.normalOneYear = previous.normalOneYear;
            info.normalTwoYear = previous.normalTwoYear;
            info.normalThreeYear = previous.normalThreeYear;
            info.normalFiveYear = previous.normalFiveYear;
        }
        JSONObject smart = info.sourceData.optJSONObject("smart");
        JSONObject params = smart == null ? null : smart.optJSONObject(key);
        if (params != null) {
            info.smartOneYear = params.optString("1");
            info.smartTwoYear = params.optString("2");
            info.smartThreeYear = params.optString("3");
            info.smartFiveYear = params.optString("5");
        }
        return info;
    }

    public JSONObject getSourceData() {
        return sourceData;
    }

    public String getNormalOneYear() { return normalOneYear; }
    public String getNormalTwoYear() { return normalTwoYear; }
    public String getNormalThreeYear() { return normalThreeYear; }
    public String getNormalFiveYear() { return normalFiveYear; }
    public String getSmartOneYear() { return smartOneYear; }
    public String getSmartTwoYear() { return smartTwoYear; }
    public String getSmartThreeYear() { return smartThreeYear; }
    public String getSmartFiveYear() { return smartFiveYear; }
}
