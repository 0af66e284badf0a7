package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONObject;

import unnamed.RealTimeAccount;

/**
 * The buy data of a fund or a strategy (several funds): the funds to buy ("paramOpenFundAcc"),
 * the bank cards ("accInfoList"), the Syb accounts ("shouYiBaoInfo"), the super-coin accounts
 * ("realTimeList"), the fee rates and the fund group; and what the buy screen chose: the payment
 * (a bank card by setSelectedBankPosition, a Syb account by setPosition; the later one counts),
 * the amount and the strategy's id. The bank's and the Syb's parts of a fund's amount follow from
 * the payment chosen; a strategy's orders take their shares of the amount instead. A parcel
 * carries the answer's JSON and the choices.
 */
public class BuyFundBean implements Parcelable {
    private String json;
    private List<ParamOpenFundAccBean> paramOpenFundAccBean;
    private List<FundTradeAccInfo> fundTradeAccInfos;
    private List<ShouYiBaoInfo> shouYiBaoInfos;
    private List<RealTimeAccount> superCoinAccounts;
    private String fundRatio;
    private String orgRatio;
    private String incomeRation;
    private String fundgroup;
    private String tzeroFundCode;
    private String moneyToStockFeeRatioTzero;
    private String policyId;
    private int position;
    private Integer selectedBankPosition;
    private boolean bankPayment = true;
    private double dTotalFee;

    /** The buy data of the answer's "singleData" (an empty bean for null). */
    public static BuyFundBean jsonToBean(JSONObject data) {
        BuyFundBean bean = new BuyFundBean();
        if (data == null) {
            return bean;
        }
        bean.json = data.toString();
        bean.paramOpenFundAccBean = ParamOpenFundAccBean.parseParamOpenFundAccBeans(data.optJSONArray("paramOpenFundAcc"));
        bean.fundTradeAccInfos = FundTradeAccInfo.parseFundTradeAccInfoList(data.optJSONArray("accInfoList"));
        bean.shouYiBaoInfos = ShouYiBaoInfo.jsonToBeanForStratgey(data.optJSONArray("shouYiBaoInfo"));
        bean.superCoinAccounts = RealTimeAccount.parseList(data.optString("realTimeList"));
        bean.fundRatio = data.optString("fundRatio");
        bean.orgRatio = data.optString("orgRatio");
        bean.incomeRation = data.optString("incomeRation");
        bean.fundgroup = data.optString("fundgroup");
        bean.tzeroFundCode = data.optString("tzeroFundCode");
        bean.moneyToStockFeeRatioTzero = data.optString("moneyToStockFeeRatioTzero");
        return bean;
    }

    public List<ParamOpenFundAccBean> getParamOpenFundAccBean() {
        return paramOpenFundAccBean;
    }

    public List<FundTradeAccInfo> getFundTradeAccInfos() {
        return fundTradeAccInfos;
    }

    public List<ShouYiBaoInfo> getShouYiBaoInfos() {
        return shouYiBaoInfos;
    }

    public List<RealTimeAccount> getSuperCoinAccounts() {
        return superCoinAccounts;
    }

    public String getFundRatio() {
        return fundRatio;
    }

    public String getOrgRatio() {
        return orgRatio;
    }

    public String getIncomeRation() {
        return incomeRation;
    }

    public String getFundgroup() {
        return fundgroup;
    }

    public String getTzeroFundCode() {
        return tzeroFundCode;
    }

    public String getMoneyToStockFeeRatioTzero() {
        return moneyToStockFeeRatioTzero;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    /** The Syb account chosen to pay. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        bankPayment = false;
    }

    /** The bank card chosen to pay (null before one is chosen). */
    public Integer getSelectedBankPosition() {
        return selectedBankPosition;
    }

    public void setSelectedBankPosition(int selectedBankPosition) {
        this.selectedBankPosition = selectedBankPosition;
        bankPayment = true;
    }

    public double getdTotalFee() {
        return dTotalFee;
    }

    public void setdTotalFee(double dTotalFee) {
        this.dTotalFee = dTotalFee;
    }

    /** The part of a fund's amount the bank card pays (none of a strategy's, whose orders take their shares). */
    public double getdBankFee() {
        return bankPayment && policyId == null ? dTotalFee : 0;
    }

    /** The part of the amount the Syb account pays. */
    public double getdShouYiBaoFee() {
        return !bankPayment && policyId == null ? dTotalFee : 0;
    }

    /** The amount a super-coin buy takes from the super coin. */
    public double getSuperCoinFee() {
        return dTotalFee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
        dest.writeString(policyId);
        dest.writeInt(position);
        dest.writeValue(selectedBankPosition);
        dest.writeInt(bankPayment ? 1 : 0);
        dest.writeDouble(dTotalFee);
    }

    public static final Creator<BuyFundBean> CREATOR = new Creator<BuyFundBean>() {
        @Override
        public BuyFundBean createFromParcel(Parcel source) {
            String json = source.readString();
            BuyFundBean bean;
            try {
                bean = jsonToBean(json == null ? null : new JSONObject(json));
            } catch (org.json.JSONException e) {
                bean = new BuyFundBean();
            }
            bean.policyId = source.readString();
            bean.position = source.readInt();
            bean.selectedBankPosition = (Integer) source.readValue(Integer.class.getClassLoader());
            bean.bankPayment = source.readInt() == 1;
            bean.dTotalFee = source.readDouble();
            return bean;
        }

        @Override
        public BuyFundBean[] newArray(int size) {
            return new BuyFundBean[size];
        }
    };
}
