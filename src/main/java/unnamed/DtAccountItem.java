package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A way to pay a regular investment (a bank card, payType 1, or the cash wallet, payType 0): its
 * name, rates, limits and whether it can be used. The payment page reads what the buy page set:
 * getType is the pay type, the original rate the undiscounted one, the limit text the tip and
 * usable whether it is enabled.
 */
public class DtAccountItem implements Parcelable {
    private String discountRate;
    private boolean enabled;
    private String maxAmount;
    private String minAmount;
    private int payType;
    private String undiscountRate;
    private String bankCode;
    private String tip;
    private String name;
    private String transActionAccountId;

    public DtAccountItem() {
    }

    public String getBankCode() { return bankCode; }
    public String getDiscountRate() { return discountRate; }
    public String getLimitInfo() { return tip; }
    public String getName() { return name; }
    public String getOriginalRate() { return undiscountRate; }
    public String getTransActionAccountId() { return transActionAccountId; }
    public int getType() { return payType; }
    public boolean isUsable() { return enabled; }
    public String getMinAmount() { return minAmount; }
    public String getMaxAmount() { return maxAmount; }
    public void setDiscountRate(String discountRate) { this.discountRate = discountRate; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setMaxAmount(String maxAmount) { this.maxAmount = maxAmount; }
    public void setMinAmount(String minAmount) { this.minAmount = minAmount; }
    public void setPayType(int payType) { this.payType = payType; }
    public void setUndiscountRate(String undiscountRate) { this.undiscountRate = undiscountRate; }
    public void setBankCode(String bankCode) { this.bankCode = bankCode; }
    public void setTip(String tip) { this.tip = tip; }
    public void setName(String name) { this.name = name; }
    public void setTransActionAccountId(String transActionAccountId) { this.transActionAccountId = transActionAccountId; }

    protected DtAccountItem(Parcel in) {
        discountRate = in.readString();
        enabled = in.readInt() != 0;
        maxAmount = in.readString();
        minAmount = in.readString();
        payType = in.readInt();
        undiscountRate = in.readString();
        bankCode = in.readString();
        tip = in.readString();
        name = in.readString();
        transActionAccountId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(discountRate);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(maxAmount);
        dest.writeString(minAmount);
        dest.writeInt(payType);
        dest.writeString(undiscountRate);
        dest.writeString(bankCode);
        dest.writeString(tip);
        dest.writeString(name);
        dest.writeString(transActionAccountId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DtAccountItem> CREATOR = new Creator<DtAccountItem>() {
        @Override
        public DtAccountItem createFromParcel(Parcel in) {
            return new DtAccountItem(in);
        }

        @Override
        public DtAccountItem[] newArray(int size) {
            return new DtAccountItem[size];
        }
    };
}
