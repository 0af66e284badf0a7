/*
 * Holds one fund row for the ShouYiBao list on the redeem screen: fund, account, bank, fee and
 * share fields, plus trade-result fields. The two static parsers turn a JSONArray into a list of
 * these objects, one per element, reading each field by its key constant. writeToParcel and
 * CREATOR let the object travel between Android components through a Parcel. The parsers never
 * fill tradeMessage, appSheetSerialNo or code, so those are set only through their setters or
 * restored from a Parcel.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *         用于赎回界面收益宝列表的数据结构对象，包括收益宝的基金代码、基金名称等
 * 
 */
public class ShouYiBaoInfo implements Parcelable {
	private String fundCode;// 基金代码
	private String fundName;// 基金名称
	private String transActionAccountId;// 基金交易账户
	private String nd_tradefeeratio;// 交易面板赎回费率
	private String tradefeeratio;// 基本面赎回费率
	private String availablevol;// 可用份额
	private String bankAccount;// 银行账户
	private String bankName;// 银行
	private String supportShareType;// 支持份额类型
	private String minaccountbalance;// 最小账户余额
	private String tradeMessage;// 交易结果提示信息
	private String appSheetSerialNo;// 交易流水号
	private String code;// 操作成功与操作失败的标识
	private String disCount; // 预留字段
	
	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public String getMinaccountbalance() {
		return minaccountbalance;
	}

	public void setMinaccountbalance(String minaccountbalance) {
		this.minaccountbalance = minaccountbalance;
	}

	public String getAvailablevol() {
		return availablevol;
	}

	public void setAvailablevol(String availablevol) {
		this.availablevol = availablevol;
	}

	public String getNd_tradefeeratio() {
		return nd_tradefeeratio;
	}

	public void setNd_tradefeeratio(String nd_tradefeeratio) {
		this.nd_tradefeeratio = nd_tradefeeratio;
	}

	public String getSupportShareType() {
		return supportShareType;
	}

	public void setSupportShareType(String supportShareType) {
		this.supportShareType = supportShareType;
	}

	public String getTradefeeratio() {
		return tradefeeratio;
	}

	public void setTradefeeratio(String tradefeeratio) {
		this.tradefeeratio = tradefeeratio;
	}

	public String getTransActionAccountId() {
		return transActionAccountId;
	}

	public void setTransActionAccountId(String transActionAccountId) {
		this.transActionAccountId = transActionAccountId;
	}
	
	public String getAppSheetSerialNo() {
		return appSheetSerialNo;
	}

	public void setAppSheetSerialNo(String appSheetSerialNo) {
		this.appSheetSerialNo = appSheetSerialNo;
	}
	
	public String getTradeMessage() {
		return tradeMessage;
	}

	public void setTradeMessage(String tradeMessage) {
		this.tradeMessage = tradeMessage;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public String getDisCount() {
		return disCount;
	}

	public void setDisCount(String disCount) {
		this.disCount = disCount;
	}
	
	/**
	 * JSON keys passed to optString; org.json matches keys case-sensitively, so each constant must
	 * match the server's spelling exactly, or the field reads as an empty string.
	 */
	private static final String FUNDCODE = "fundCode";
	private static final String FUNDNAME = "fundName";
	private static final String TRANS_ACTION_ACCOUNT_ID ="transactionAccountId";
	private static final String ND_TRADEFEERATIO ="nd_tradeFeeRatio";
	private static final String TRADE_FEE_RATIO ="tradeFeeRatio";

	private static final String AVAILABLE_VOL ="availableVol";
	private static final String BANK_ACCOUNT ="bankAccount";
	private static final String BANKNAME ="bankName";
	private static final String SUPPORTSHARE_TYPE ="supportShareType";



	private static final String MINACCOUNTBALANCE ="minaccountbalance";
	//预留字段
	private static final String DISCOUNT ="disCount";
	//策略定投接口返回的交易账户键名
	private static final String TRANS_ACTION_ACCOUNT_ID2 ="transActionAccountId";
	
	

	/**
	 * A null array gives an empty list, never null. Elements become objects in array order, and a
	 * key missing from an element yields "" because optString defaults to the empty string. For
	 * example, {"fundCode":"X"} gives fundCode "X", fundName "", and tradeMessage still null.
	 */
	public static List<ShouYiBaoInfo> jsonToBean(JSONArray jsonarry) {
		List<ShouYiBaoInfo> shouYiBaoInfos = null;
		ShouYiBaoInfo obj = null;
		if (jsonarry == null) {
			shouYiBaoInfos =  new ArrayList<ShouYiBaoInfo>();
		} else {
			shouYiBaoInfos =  new ArrayList<ShouYiBaoInfo>();
			// One object is created per index, so the returned list has the same length as the
			// array.
			for (int temp = 0; temp < jsonarry.length(); temp++) {
				JSONObject json = jsonarry.optJSONObject(temp);
				obj= new ShouYiBaoInfo();
				obj.setFundCode(json.optString(FUNDCODE));
				obj.setFundName(json.optString(FUNDNAME));
				// 目前发现,交易账户 transActionAccountId 与 transactionAccountId 大小写有误
				obj.setTransActionAccountId(json.optString(TRANS_ACTION_ACCOUNT_ID));
				obj.setNd_tradefeeratio(json.optString(ND_TRADEFEERATIO));
				obj.setTradefeeratio(json.optString(TRADE_FEE_RATIO));
				obj.setAvailablevol(json.optString(AVAILABLE_VOL));
				obj.setBankAccount(json.optString(BANK_ACCOUNT));
				obj.setBankName(json.optString(BANKNAME));
				obj.setSupportShareType(json.optString(SUPPORTSHARE_TYPE));				
				obj.setMinaccountbalance(json.optString(MINACCOUNTBALANCE));
				obj.setDisCount(json.optString(DISCOUNT));
				shouYiBaoInfos.add(obj);
			}
		}
		return shouYiBaoInfos;
	}
	// 策略定投调用
	public static List<ShouYiBaoInfo> jsonToBeanForStratgey(JSONArray jsonarry) {
		// Same mapping as jsonToBean except that the account id is read with the capital-A key and
		// disCount is not read, so disCount stays null on these objects.
		List<ShouYiBaoInfo> shouYiBaoInfos = null;
		ShouYiBaoInfo obj = null;
		if (jsonarry == null) {
			shouYiBaoInfos =  new ArrayList<ShouYiBaoInfo>();
		} else {
			shouYiBaoInfos =  new ArrayList<ShouYiBaoInfo>();
			for (int temp = 0; temp < jsonarry.length(); temp++) {
				JSONObject json = jsonarry.optJSONObject(temp);
				obj= new ShouYiBaoInfo();
				obj.setFundCode(json.optString(FUNDCODE));
				obj.setFundName(json.optString(FUNDNAME));
				// 目前发现,交易账户 transActionAccountId 与 transactionAccountId 大小写有误
				obj.setTransActionAccountId(json.optString(TRANS_ACTION_ACCOUNT_ID2));
				obj.setNd_tradefeeratio(json.optString(ND_TRADEFEERATIO));
				obj.setTradefeeratio(json.optString(TRADE_FEE_RATIO));
				obj.setAvailablevol(json.optString(AVAILABLE_VOL));
				obj.setBankAccount(json.optString(BANK_ACCOUNT));
				obj.setBankName(json.optString(BANKNAME));
				obj.setSupportShareType(json.optString(SUPPORTSHARE_TYPE));				
				obj.setMinaccountbalance(json.optString(MINACCOUNTBALANCE));
				shouYiBaoInfos.add(obj);
			}
		}
		return shouYiBaoInfos;
	}
	
	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all 14 String fields in a fixed order, and createFromParcel reads them back by
	 * position alone. A new field must be written and read at the same position in both methods;
	 * otherwise every later value lands in the wrong field, for example bankName would be read
	 * into supportShareType.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		 dest.writeString(fundCode);
		 dest.writeString(fundName);
		 dest.writeString(transActionAccountId);
		 dest.writeString(nd_tradefeeratio);
		 dest.writeString(tradefeeratio);
		 dest.writeString(availablevol);
		 dest.writeString(bankAccount);
		 dest.writeString(bankName);
		 dest.writeString(supportShareType);
		 dest.writeString(minaccountbalance);
		 dest.writeString(tradeMessage);
		 dest.writeString(appSheetSerialNo);
		 dest.writeString(code);
		 dest.writeString(disCount);
	}

	/**
	 * Android uses this static field to rebuild instances from a Parcel. It must be public, static
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<ShouYiBaoInfo> CREATOR = new Creator() {
		public ShouYiBaoInfo createFromParcel(Parcel source) {
			ShouYiBaoInfo info = new ShouYiBaoInfo();
			// 读取顺序与 writeToParcel 的写入顺序一致
			info.setFundCode(source.readString());
			info.setFundName(source.readString());
			info.setTransActionAccountId(source.readString());
			info.setNd_tradefeeratio(source.readString());
			info.setTradefeeratio(source.readString());
			info.setAvailablevol(source.readString());
			info.setBankAccount(source.readString());
			info.setBankName(source.readString());
			info.setSupportShareType(source.readString());
			info.setMinaccountbalance(source.readString());
			info.setTradeMessage(source.readString());
			info.setAppSheetSerialNo(source.readString());
			info.setCode(source.readString());
			info.setDisCount(source.readString());
			return info;
		}

		// Used when an array of these objects is unparceled; slots start as null.
		public ShouYiBaoInfo[] newArray(int size) {
			return new ShouYiBaoInfo[size];
		}
	};
	
}
