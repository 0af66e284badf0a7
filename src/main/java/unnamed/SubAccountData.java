package unnamed;

import org.json.JSONObject;

import java.util.List;

/**
 * The logged-in user's super-coin wallet ("singleData" of the home request): whether it is open,
 * its state ("1": money can be turned in and out), the money in it, the yields and the money by
 * card.
 */
public class SubAccountData {
    private String isOpen;
    private String fundCode;
    private String accountState;
    private String remainingMoney;
    private String thousandTimesEarn;
    private String yesterdayEarn;
    private String addUpEarn;
    private List<SuperCoinSubAccount.SubAccountItem> subAccountModel;

    public static SubAccountData parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        SubAccountData data = new SubAccountData();
        data.isOpen = json.optString("isOpen");
        data.fundCode = json.optString("fundCode");
        data.accountState = json.optString("accountState");
        data.remainingMoney = json.optString("remainingMoney");
        data.thousandTimesEarn = json.optString("thousandTimesEarn");
        data.yesterdayEarn = json.optString("yesterdayEarn");
        data.addUpEarn = json.optString("addUpEarn");
        data.subAccountModel = SuperCoinSubAccount.parseList(json.optJSONArray("subAccountList"));
        return data;
    }

    /** Whether the user has the wallet (turned money in once). */
    public boolean isOpen() {
        return "1".equals(isOpen);
    }

    /** The wallet's fund. */
    public String getFundCode() {
        return fundCode;
    }

    public String getAccountState() {
        return accountState;
    }

    public String getRemainingMoney() {
        return remainingMoney;
    }

    public String getThousandTimesEarn() {
        return thousandTimesEarn;
    }

    public String getYesterdayEarn() {
        return yesterdayEarn;
    }

    public String getAddUpEarn() {
        return addUpEarn;
    }

    /** Shown when the money sits on more than one card. */
    public boolean hasSubAccount() {
        return subAccountModel != null && subAccountModel.size() > 1;
    }

    public List<SuperCoinSubAccount.SubAccountItem> getSubAccountModel() {
        return subAccountModel;
    }
}
