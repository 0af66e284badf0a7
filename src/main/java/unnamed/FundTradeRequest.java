package unnamed;

import java.io.Serializable;

/** A trade (buy or convert) request: the fund, target fund and share types, the account, the amount and the password. */
public class FundTradeRequest implements Serializable {
    private String codeOfTargetFund;
    private String fundName;
    private String fundType;
    private double money;
    private String taCode;
    private String targetShareType;
    private String tradePassword;
    private String userName;
    private String bankFundNo;
    private String fundCode;
    private String spUser;
    private String supportShareType;
    private String transactionAccountId;

    public String getBankFundNo() { return bankFundNo; }
    public String getCodeOfTargetFund() { return codeOfTargetFund; }
    public String getFundCode() { return fundCode; }
    public String getFundName() { return fundName; }
    public String getFundType() { return fundType; }
    public double getMoney() { return money; }
    public String getSpUser() { return spUser; }
    public String getSupportShareType() { return supportShareType; }
    public String getTaCode() { return taCode; }
    public String getTargetShareType() { return targetShareType; }
    public String getTransactionAccountId() { return transactionAccountId; }
    public void setCodeOfTargetFund(String codeOfTargetFund) { this.codeOfTargetFund = codeOfTargetFund; }
    public void setFundName(String fundName) { this.fundName = fundName; }
    public void setFundType(String fundType) { this.fundType = fundType; }
    public void setMoney(double money) { this.money = money; }
    public void setTaCode(String taCode) { this.taCode = taCode; }
    public void setTargetShareType(String targetShareType) { this.targetShareType = targetShareType; }
    public void setTradePassword(String tradePassword) { this.tradePassword = tradePassword; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setBankFundNo(String bankFundNo) { this.bankFundNo = bankFundNo; }
    public void setFundCode(String fundCode) { this.fundCode = fundCode; }
    public void setSpUser(String spUser) { this.spUser = spUser; }
    public void setSupportShareType(String supportShareType) { this.supportShareType = supportShareType; }
    public void setTransactionAccountId(String transactionAccountId) { this.transactionAccountId = transactionAccountId; }
}
