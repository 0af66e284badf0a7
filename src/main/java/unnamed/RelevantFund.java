package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fund a news item is about ("code", "name"). The name shown may be shortened (NewsInfo); the
 * full name stays for the page the fund opens.
 */
public class RelevantFund implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fundCode;
    private String fundName;
    private String fullName;

    /** The funds of the list (empty for none). */
    public static List<RelevantFund> parseList(JSONArray array) {
        List<RelevantFund> list = new ArrayList<RelevantFund>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                RelevantFund fund = new RelevantFund();
                fund.fundCode = item.optString("code");
                fund.fundName = item.optString("name");
                fund.fullName = fund.fundName;
                list.add(fund);
            }
        }
        return list;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundCode() {
        return fundCode;
    }

    public String getFullName() {
        return fullName;
    }
}
