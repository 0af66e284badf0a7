package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The super-coin wallet's money by bank card (its sub-accounts). */
public final class SuperCoinSubAccount {
    private SuperCoinSubAccount() {
    }

    /** A card's part of the wallet: the bank, the card ("尾号1234") and the money on it. */
    public static class SubAccountItem {
        private final String bankName;
        private final String bankDetail;
        private final String money;

        public SubAccountItem(String bankName, String bankDetail, String money) {
            this.bankName = bankName;
            this.bankDetail = bankDetail;
            this.money = money;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankDetail() {
            return bankDetail;
        }

        public String getMoney() {
            return money;
        }
    }

    /** The items of the answer's list ({bankName, bankAccount, money}); the card shows its last four digits. */
    public static List<SubAccountItem> parseList(JSONArray array) {
        List<SubAccountItem> items = new ArrayList<SubAccountItem>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String account = item.optString("bankAccount");
            String tail = account.length() > 4 ? account.substring(account.length() - 4) : account;
            items.add(new SubAccountItem(item.optString("bankName"), "尾号" + tail, item.optString("money")));
        }
        return items;
    }
}
