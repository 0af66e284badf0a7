package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A way to pay a regular investment (a bank card or the cash wallet): its name, rates, limits and whether it can be used. */
public class DtAccountItem implements Parcelable {
    private String discountRate;
    private boolean enabled;
    private String maxAmount;
    private String minAmount;
    private int payType;
    private String undiscountRate;
    private String bankCode;
    private String limitInfo;
    private String name;
    private String originalRate;
    private String transActionAccountId;
    private String type;
    private boolean usable;

    public DtAccountItem() {
    }

    public String getBankCode() { return bankCode; }
    public String getDiscountRate() { return discountRate; }
    public String getLimitInfo() { return limitInfo; }
    public String getName() { return name; }
    public String getOriginalRate() { return originalRate; }
    public String getTransActionAccountId() { return transActionAccountId; }
    public String getType() { return type; }
    public boolean isUsable() { return usable; }
    public void setDiscountRate(String discountRate) { this.discountRate = discountRate; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setMaxAmount(String maxAmount) { this.maxAmount = maxAmount; }
    public void setMinAmount(String minAmount) { this.minAmount = minAmount; }
    public void setPayType(int payType) { this.payType = payType; }
    public void setUndiscountRate(String undiscountRate) { this.undiscountRate = undiscountRate; }

    protected DtAccountItem(Parcel in) {
        discountRate = in.readString();
        enabled = in.readInt() != 0;
        maxAmount = in.readString();
        minAmount = in.readString();
        payType = in.readInt();
        undiscountRate = in.readString();
        bankCode = in.readString();
        limitInfo = in.readString();
        name = in.readString();
        originalRate = in.readString();
        transActionAccountId = in.readString();
        type = in.readString();
        usable = in.readInt() != 0;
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
        dest.writeString(limitInfo);
        dest.writeString(name);
        dest.writeString(originalRate);
        dest.writeString(transActionAccountId);
        dest.writeString(type);
        dest.writeInt(usable ? 1 : 0);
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
