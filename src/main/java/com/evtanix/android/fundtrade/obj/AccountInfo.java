/*
 * A Serializable bean holding a customer's account fields, all kept as strings. toString renders
 * it as JSON through JsonUtils. Most of the public constants hold the same text as one of the
 * fields. The static updateAccountInfo writes the shared FundTradeActivity.accountInfo back into
 * the cached account JSON kept by RequestManager2. It then saves that same text through
 * IfundSPConfig.
 */
package com.evtanix.android.fundtrade.obj;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.bank.util.JsonUtils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.fund.file.IfundSPConfig;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestManager2;

/**
 * 客户资金帐号信息 Bean
 */

public class AccountInfo implements Serializable {

    /**
     * Fixed at 1, so Java serialization matches stored copies by this id, not by the field list.
     * Changing it makes earlier serialized instances fail to read with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * accountInfo key
     */
    public static final String ACCOUNT_INFO = "accountInfo";

    @SuppressWarnings("SpellCheckingInspection")
    public static final String IPADDRESS = "ipAddress";

    public static final String OPENACCOSTEPS = "openAccoSteps";

    public static final String CERTIFICATENO = "certificateNo";

    public static final String CUSTID = "custId";
    public static final String ENCRYPTIONCUSTID = "encryptionCustId";
    public static final String MACADDRESS = "macAddress";

    public static final String CERTIFICATETYPE = "certificateType";

    public static final String INVESTORNAME = "investorName";

    public static final String LASTLONGTIME = "lastLogTime";

    public static final String ISEVALUATING = "isEvaluating";

    public static final String CLIENTRISKRATE = "clientRiskRate";

    public static final String TRADEPASSWORD = "tradePassword";

    public static final String CLIENTRISKRATETEXT = "clientRiskRateText";

    public static final String MOBILENUMBER = "mobileTelNo";

    public static final String VERIFYINFO = "verifyInfo";
    /** 证件类型 **/
    private String certificateType;
    /** 证件号码 **/
    private String certificateNo;
    /** 客户号 **/
    private String custId;
    /** 手机号码 **/
    private String mobileTelNo;
    /** 客户名称 **/
    private String investorName;
    /** 最后登录时间 **/
    private String lastLogTime;
    /** 是否风险测评 **/
    private String isEvaluating;
    /** 客户风险等级 **/
    private String clientRiskRate;
    /** 交易密码 **/
    private String tradePassword;

    /** ip address. */
    @SuppressWarnings("SpellCheckingInspection")
    private String ipAddress;

    /**
     * mac address.
     */
    private String macAddress;
    /**
     * verify info.
     */
    private String verifyInfo;
    /**
     * 客户风险等级汉字
     */
    private String clientRiskRateText;

    /**
     * 开户流程步骤
     */
    private String openAccoSteps;

    /**
     * 是否已经做过风险测试
     */
    private String noClientRiskRate;

    /**
     * Every field stays null until its setter is called.
     */
    public AccountInfo(){

    }


    @Override
    public String toString() {
        // Returns JSON text built by JsonUtils, not the default class-and-hash string, so logging
        // an instance prints its field values, tradePassword included.
        return JsonUtils.ObjectToString(this);
    }

    public String getClientRiskRate() {
        return clientRiskRate;
    }

    public void setClientRiskRate(String clientRiskRate) {
        this.clientRiskRate = clientRiskRate;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getOpenAccoSteps() {
        return openAccoSteps;
    }

    public void setOpenAccoSteps(String openAccoSteps) {
        this.openAccoSteps = openAccoSteps;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getInvestorName() {
        return investorName;
    }

    public void setInvestorName(String investorName) {
        this.investorName = investorName;
    }

    public String getLastLogTime() {
        return lastLogTime;
    }

    public void setLastLogTime(String lastLogTime) {
        this.lastLogTime = lastLogTime;
    }

    public String getClientRiskRateText() {
        return clientRiskRateText;
    }

    public void setClientRiskRateText(String clientRiskRateText) {
        this.clientRiskRateText = clientRiskRateText;
    }

    public String getTradePassword() {
        return tradePassword;
    }

    public void setTradePassword(String tradePassword) {
        this.tradePassword = tradePassword;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getVerifyInfo() {
        return verifyInfo;
    }

    public void setVerifyInfo(String verifyInfo) {
        this.verifyInfo = verifyInfo;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMobileTelNo() {
        return mobileTelNo;
    }

    public void setMobileTelNo(String mobileTelNo) {
        this.mobileTelNo = mobileTelNo;
    }

    public String getNoClientRiskRate() {
        return noClientRiskRate;
    }

    public void setNoClientRiskRate(String noClientRiskRate) {
        this.noClientRiskRate = noClientRiskRate;
    }

    public String getIsEvaluating() {
        return isEvaluating;
    }

    public void setIsEvaluating(String isEvaluating) {
        this.isEvaluating = isEvaluating;
    }

    /**
     * 更新本地 accountInfo 资料
     * @param ctx ctx
     */
    public static void updateAccountInfo(Context ctx) {
        // The cached account response is read from RequestManager2. If it is null or empty, the
        // method does nothing.
        String ret = RequestManager2.getAccountInfoData();
        if (!TextUtils.isEmpty(ret)) {
            try {
                JSONObject jb = new JSONObject(ret);
                JSONObject singleData = jb.optJSONObject("singleData");
                // The value under the accountInfo key is replaced by a one-element array holding
                // the current FundTradeActivity.accountInfo as JSON. JSONObject.put overwrites any
                // earlier value under that key.
                JSONArray accountInfoArray = new JSONArray();
                accountInfoArray.put(JsonUtils.objectToJson(FundTradeActivity.accountInfo));
                singleData.put(AccountInfo.ACCOUNT_INFO, accountInfoArray);
                String result = jb.toString();
                // The same updated text goes to two places: RequestManager2's cache and
                // IfundSPConfig, under the names "account_info" and "login_new".
                RequestManager2.setAccountInfoData(result);
                IfundSPConfig.saveString(ctx, "account_info", result, "login_new");
            }catch (JSONException e){
                // If any JSON step throws, the exception is only printed. Both writes come after
                // every JSON step, so neither store is updated.
                e.printStackTrace();
            }

        }
    }
}
