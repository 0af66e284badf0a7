package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** The defaults a regular-investment page opens with: the fund, the plan kind, the payment and the amount. */
public class DtBuyDefault implements Parcelable {
    private int dtType;
    private String fundCode;
    private String fundName;
    private String money;
    private int paymentType;

    public DtBuyDefault() {
    }

    public int getDtType() { return dtType; }
    public String getFundCode() { return fundCode; }
    public String getFundName() { return fundName; }
    public String getMoney() { return money; }
    public int getPaymentType() { return paymentType; }
    public void setDtType(int dtType) { this.dtType = dtType; }
    public void setFundCode(String fundCode) { this.fundCode = fundCode; }
    public void setFundName(String fundName) { this.fundName = fundName; }
    /** The plan kind (the same as setDtType). */
    public void setType(int type) { this.dtType = type; }

    protected DtBuyDefault(Parcel in) {
        dtType = in.readInt();
        fundCode = in.readString();
        fundName = in.readString();
        money = in.readString();
        paymentType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dtType);
        dest.writeString(fundCode);
        dest.writeString(fundName);
        dest.writeString(money);
        dest.writeInt(paymentType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DtBuyDefault> CREATOR = new Creator<DtBuyDefault>() {
        @Override
        public DtBuyDefault createFromParcel(Parcel in) {
            return new DtBuyDefault(in);
        }

        @Override
        public DtBuyDefault[] newArray(int size) {
            return new DtBuyDefault[size];
        }
    };
}
