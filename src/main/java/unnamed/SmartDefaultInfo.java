package unnamed;

import org.json.JSONObject;

/** The smart plan's default parameters from the plan's init answer: the reference index and its average line. */
public class SmartDefaultInfo {
    private String referenceName;
    private String referenceCode;
    private String averageDays;

    /** Null for no object. */
    public static SmartDefaultInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        SmartDefaultInfo info = new SmartDefaultInfo();
        info.referenceName = json.optString("referenceTypeName");
        info.referenceCode = json.optString("referenceTypeCode");
        info.averageDays = json.optString("averageType");
        return info;
    }

    public String getReferenceName() {
        return referenceName;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    /** The days of the average line ("500" for the 500-day line). */
    public String getAverageDays() {
        return averageDays;
    }
}
