package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A regular-investment order as the buy page sets it up and the success page shows it: the fund,
 * the payment (type 0 the cash wallet, 1 a bank card, 2 Syb) and its account, the amount text, the
 * period text, the next payment day, and the server's answer ("singleData": the plan's protocolNo,
 * whether the wallet holds enough for the first payment, "balanceEnough", and the card a top-up
 * takes the money from, "rechargeParam").
 */
public class DtOrderInfo implements Parcelable {
    private String fundCode;
    private String fundName;
    private boolean hasSubAccount;
    private String moneyText;
    private String paymentAccount;
    private int paymentType;
    private String periodText;
    private String resultData;
    private String tzeroFundCode;
    private String transActionAccountId;
    private String nextPayTimeText;

    public DtOrderInfo() {
    }

    private JSONObject result() {
        try {
            return resultData == null || !resultData.trim().startsWith("{") ? new JSONObject() : new JSONObject(resultData);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getFundCode() { return fundCode; }
    public String getFundName() { return fundName; }
    public String getNextPayDay() { return nextPayTimeText; }

    /** The plan's number in the page name (the fund's code while there is none). */
    public String getPageSuffix() {
        String protocolNo = result().optString("protocolNo");
        return protocolNo.isEmpty() ? fundCode : protocolNo;
    }

    public String getPayMoney() { return moneyText; }
    public String getPaymentName() { return paymentAccount; }
    public int getPaymentType() { return paymentType; }

    /** The card (transaction account) a top-up of the wallet takes the money from. */
    public String getRechargeParam() {
        String param = result().optString("rechargeParam");
        return param.isEmpty() ? transActionAccountId : param;
    }

    public String getScheme() { return periodText; }
    public String getSuperCoinCode() { return tzeroFundCode; }

    /** Whether the wallet holds the first payment (a card payment always does). */
    public boolean isBalanceEnough() {
        return paymentType != 0 || !"0".equals(result().optString("balanceEnough"));
    }

    public boolean hasSubAccount() { return hasSubAccount; }
    public String getResultData() { return resultData; }

    public void setFundCode(String fundCode) { this.fundCode = fundCode; }
    public void setFundName(String fundName) { this.fundName = fundName; }
    public void setHasSubAccount(boolean hasSubAccount) { this.hasSubAccount = hasSubAccount; }
    public void setMoneyText(String moneyText) { this.moneyText = moneyText; }
    public void setPaymentAccount(String paymentAccount) { this.paymentAccount = paymentAccount; }
    public void setPaymentType(int paymentType) { this.paymentType = paymentType; }
    public void setPeriodText(String periodText) { this.periodText = periodText; }
    public void setResultData(String resultData) { this.resultData = resultData; }
    public void setTzeroFundCode(String tzeroFundCode) { this.tzeroFundCode = tzeroFundCode; }
    public void setTransActionAccountId(String transActionAccountId) { this.transActionAccountId = transActionAccountId; }
    public void setNextPayTimeText(String nextPayTimeText) { this.nextPayTimeText = nextPayTimeText; }

    protected DtOrderInfo(Parcel in) {
        fundCode = in.readString();
        fundName = in.readString();
        hasSubAccount = in.readInt() != 0;
        moneyText = in.readString();
        paymentAccount = in.readString();
        paymentType = in.readInt();
        periodText = in.readString();
        resultData = in.readString();
        tzeroFundCode = in.readString();
        transActionAccountId = in.readString();
        nextPayTimeText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fundCode);
        dest.writeString(fundName);
        dest.writeInt(hasSubAccount ? 1 : 0);
        dest.writeString(moneyText);
        dest.writeString(paymentAccount);
        dest.writeInt(paymentType);
        dest.writeString(periodText);
        dest.writeString(resultData);
        dest.writeString(tzeroFundCode);
        dest.writeString(transActionAccountId);
        dest.writeString(nextPayTimeText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DtOrderInfo> CREATOR = new Creator<DtOrderInfo>() {
        @Override
        public DtOrderInfo createFromParcel(Parcel in) {
            return new DtOrderInfo(in);
        }

        @Override
        public DtOrderInfo[] newArray(int size) {
            return new DtOrderInfo[size];
        }
    };
}
