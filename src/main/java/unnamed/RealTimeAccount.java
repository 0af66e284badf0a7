package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A sub-account of the super-coin wallet (the wallet's money on one bank card), as the trade
 * server lists them under "realTimeList" of the buy and regular-investment data: its card, the
 * money that can pay now, the card's limits for a top-up, and what a buy paid from it sends.
 */
public class RealTimeAccount {
    private String accountId;
    private String transactionAccountId;
    private String subAccountName;
    private String bankName;
    private String bankAccount;
    private String availableAmount;
    private String singleLimit;
    private String dayLimit;
    private String fundCode;
    private String supportShareType;
    private String bankFundNo;
    private String spUser;

    /** The accounts of the list's JSON text; no text or a broken one gives none. */
    public static List<RealTimeAccount> parseList(String json) {
        List<RealTimeAccount> accounts = new ArrayList<RealTimeAccount>();
        if (json == null || json.trim().isEmpty()) {
            return accounts;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    accounts.add(parse(item));
                }
            }
        } catch (JSONException e) {
            accounts.clear();
        }
        return accounts;
    }

    public static RealTimeAccount parse(JSONObject item) {
        RealTimeAccount account = new RealTimeAccount();
        account.accountId = item.optString("accountId");
        account.transactionAccountId = item.optString("transactionAccountId");
        account.subAccountName = item.optString("subAccountName");
        account.bankName = item.optString("bankName");
        account.bankAccount = item.optString("bankAccount");
        account.availableAmount = item.optString("availableAmount", "0");
        account.singleLimit = item.optString("singleLimit");
        account.dayLimit = item.optString("dayLimit");
        account.fundCode = item.optString("fundCode");
        account.supportShareType = item.optString("supportShareType");
        account.bankFundNo = item.optString("bankFundNo");
        account.spUser = item.optString("spUser");
        return account;
    }

    /** The card's transaction account a top-up takes the money from. */
    public String getAccountId() {
        return accountId;
    }

    /** The sub-account's own transaction account (what a buy paid from it names). */
    public String getTransactionAccountId() {
        return transactionAccountId;
    }

    public String getTransActionAccountId() {
        return transactionAccountId;
    }

    public String getSubAccountName() {
        return subAccountName == null ? "" : subAccountName;
    }

    public String getBankName() {
        return bankName == null ? "" : bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public String getSingleLimit() {
        return singleLimit;
    }

    public String getDayLimit() {
        return dayLimit;
    }

    public String getFundCode() {
        return fundCode;
    }

    public String getSupportShareType() {
        return supportShareType;
    }

    public String getBankFundNo() {
        return bankFundNo;
    }

    public String getSpUser() {
        return spUser;
    }
}
