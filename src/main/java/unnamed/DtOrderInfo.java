package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A regular-investment order: the fund, the payment, the amounts and dates, the result of setting it up. */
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
    private String nextPayDay;
    private String pageSuffix;
    private String payMoney;
    private String paymentName;
    private String rechargeParam;
    private String scheme;
    private String superCoinCode;
    private boolean balanceEnough;

    public DtOrderInfo() {
    }

    public String getFundCode() { return fundCode; }
    public String getFundName() { return fundName; }
    public String getNextPayDay() { return nextPayDay; }
    public String getPageSuffix() { return pageSuffix; }
    public String getPayMoney() { return payMoney; }
    public String getPaymentName() { return paymentName; }
    public int getPaymentType() { return paymentType; }
    public String getRechargeParam() { return rechargeParam; }
    public String getScheme() { return scheme; }
    public String getSuperCoinCode() { return superCoinCode; }
    public boolean isBalanceEnough() { return balanceEnough; }
    public void setFundCode(String fundCode) { this.fundCode = fundCode; }
    public void setFundName(String fundName) { this.fundName = fundName; }
    public void setHasSubAccount(boolean hasSubAccount) { this.hasSubAccount = hasSubAccount; }
    public void setMoneyText(String moneyText) { this.moneyText = moneyText; }
    public void setPaymentAccount(String paymentAccount) { this.paymentAccount = paymentAccount; }
    public void setPaymentType(int paymentType) { this.paymentType = paymentType; }
    public void setPeriodText(String periodText) { this.periodText = periodText; }
    public void setResultData(String resultData) { this.resultData = resultData; }
    public void setTzeroFundCode(String tzeroFundCode) { this.tzeroFundCode = tzeroFundCode; }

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
        nextPayDay = in.readString();
        pageSuffix = in.readString();
        payMoney = in.readString();
        paymentName = in.readString();
        rechargeParam = in.readString();
        scheme = in.readString();
        superCoinCode = in.readString();
        balanceEnough = in.readInt() != 0;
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
        dest.writeString(nextPayDay);
        dest.writeString(pageSuffix);
        dest.writeString(payMoney);
        dest.writeString(paymentName);
        dest.writeString(rechargeParam);
        dest.writeString(scheme);
        dest.writeString(superCoinCode);
        dest.writeInt(balanceEnough ? 1 : 0);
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
