/*
 * Holds one fund's detail record, almost all of it as text copied from a server reply by
 * PersonalFundRequest.parseData, so callers compare flags and codes as strings rather than
 * numbers. Besides getters and setters it offers isDkz, which reads isFixedDebt, and a Parcelable
 * implementation so the record can pass through a Parcel. writeToParcel writes a fixed sequence of
 * string fields, and the Parcel constructor reads them back in the same order through
 * readFromParcel. Any field outside that sequence comes back null on the receiving side.
 */
package com.evtanix.android.bank.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtanix.android.fundtrade.obj.DkzInfo;

import java.util.Map;

public class PersonalBasicData implements Parcelable {

    /**
     * Key of the flag inside the reply's tradeInfo object; PersonalFundRequest reads it with this
     * constant and stores the value in isSupportIntelldt.
     */
    public static final String INTELLDT = "intelldt";

    /**
     * Only this exact text in isFixedDebt makes isDkz true; the match uses String.equals, so "01"
     * or " 1" do not count.
     */
    private static final String IS_DKZ = "1";

    /**
     * Filled from the reply key "code", not "id".
     */
    private String id; // id
    private String name; // 名字
    private String type; // 基金类型
    private String buy; // 是否可以买入
    private String ztsg;
    private String admin; // 基金公司
    private String adminid; // 基金公司id
    /**
     * tmonth and year come from the data keys of the same names; those same values also appear as
     * the "sy" entries in normalJdsy.
     */
    private String tmonth;
    private String year;
    /**
     * Filled from "wfsy" when the raw reply text mentions wfsy, rmbHq or nhsy, otherwise from
     * "net".
     */
    private String net;
    /**
     * Set only when the reply does not mention wfsy, rmbHq or nhsy; otherwise it stays null.
     */
    private String totalnet;
    private String date;
    private String asset; // 规模
    /**
     * Taken from "nhsy" or "rate", following the same branch as net.
     */
    private String rate; // 收益率 （增长率）
    /**
     * Manager names joined with one trailing space each, e.g. ["A","B"] gives "A B "; empty string
     * when the reply has no managers.
     */
    private String manager; // 基金经理
    /**
     * Taken from "rmbHq" or "range", following the same branch as net.
     */
    private String range; // 获取排名的地方 基金排名
    /**
     * sgoldfl, sgfl and zkl come from tradeInfo; they are set to empty strings if tradeInfo cannot
     * be read as an object, and stay null if the reply never mentions tradeInfo.
     */
    private String sgoldfl;
    private String sgfl;
    private String zkl;
    private String dt;
    /**
     * Filled from the lowercase reply key "hqcode".
     */
    private String hqCode;
    private String ifgz;
    private String ifNew;
    private String rgstart;
    private String rgend;
    private String mjgm;
    private String mz;
    /**
     * From data key "dqlc", read whatever the fund type.
     */
    private String moneyDqlc;
    /**
     * moneyType, moneyRisk, moneyLcqx and moneySyfp come from hbxInfo keys lx, fx, lcqx and syfp;
     * they stay null when the reply has no hbxInfo.
     */
    private String moneyType;
    private String moneyRisk;
    private String moneyLcqx;
    private String moneySyfp;
    private String isFixedDebt;
    private String ifzj;
    /**
     * Built by DkzInfo.parseDkzInfo from the whole data object.
     */
    private DkzInfo dkzInfo;
    /**
     * Keyed by "month", "tmonth" and "year", each mapping "sy" and "avg" to text; stays null
     * unless syInfo held all three periods.
     */
    private Map<String, Map<String, String>> moneyJdsy;
    /**
     * Keyed by "month", "tmonth", "hyear" and "year", each mapping "sy" and "hspoint"; parseData
     * always sets it, with empty strings for missing values.
     */
    private Map<String, Map<String, String>> normalJdsy;
    /**
     * reportTitle and reportTime come from pubnote.title and pubnote.pubtime and stay null when
     * pubnote is absent.
     */
    private String reportTitle;
    private String reportTime;
    private String issyb; // 是否可购买该基金所在的渠道
    private String levelOfRisk;//基金风险等级
    private String levelOfRiskCode;//基金风险等级代码
    /**
     * Copied from tradeInfo under the INTELLDT key.
     */
    private String isSupportIntelldt;

    /**
     * Leaves every field null; parseData then fills it field by field.
     */
    public PersonalBasicData() {
        super();
    }


    /**
     * Used by CREATOR; the Parcel must come from this class's writeToParcel, because fields are
     * read by position.
     */
    public PersonalBasicData(Parcel in) {
        readFromParcel(in);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 类型1 货币  2 基金  3 保本
     **/
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 0：可买（普通基金），1：不可买，2：可定投（普通基金），3：申购暂停(普通基金)，4：只能定投（普通基金）， 5:风险提示" 6:新发可购
     */
    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    /**
     * 0 不可买 1可以买入 2只能基投
     */
    public String getZtsg() {
        return ztsg;
    }

    public void setZtsg(String ztsg) {
        this.ztsg = ztsg;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getAdminid() {
        return adminid;
    }

    public void setAdminid(String adminid) {
        this.adminid = adminid;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getTotalnet() {
        return totalnet;
    }

    public void setTotalnet(String totalnet) {
        this.totalnet = totalnet;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getSgoldfl() {
        return sgoldfl;
    }

    public void setSgoldfl(String sgoldfl) {
        this.sgoldfl = sgoldfl;
    }

    public String getSgfl() {
        return sgfl;
    }

    public void setSgfl(String sgfl) {
        this.sgfl = sgfl;
    }

    public String getZkl() {
        return zkl;
    }

    public void setZkl(String zkl) {
        this.zkl = zkl;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getTmonth() {
        return tmonth;
    }

    public void setTmonth(String tmonth) {
        this.tmonth = tmonth;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getHqCode() {
        return hqCode;
    }

    public void setHqCode(String hqCode) {
        this.hqCode = hqCode;
    }

    /**
     * 1:可购买旧基金  0:不可购买旧基金
     */
    public String getIfgz() {
        return ifgz;
    }

    public void setIfgz(String ifgz) {
        this.ifgz = ifgz;
    }

    public String getIfNew() {
        return ifNew;
    }

    public void setIfNew(String ifNew) {
        this.ifNew = ifNew;
    }

    public String getRgstart() {
        return rgstart;
    }

    public void setRgstart(String rgstart) {
        this.rgstart = rgstart;
    }

    public String getRgend() {
        return rgend;
    }

    public void setRgend(String rgend) {
        this.rgend = rgend;
    }

    public String getMjgm() {
        return mjgm;
    }

    public void setMjgm(String mjgm) {
        this.mjgm = mjgm;
    }

    public String getMz() {
        return mz;
    }

    public void setMz(String mz) {
        this.mz = mz;
    }

    /**
     * 定期理财 近期收益
     */
    public String getMoneyDqlc() {
        return moneyDqlc;
    }

    public void setMoneyDqlc(String moneyDqlc) {
        this.moneyDqlc = moneyDqlc;
    }

    /**
     * 货币   货币  保本
     **/
    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    /**
     * 货币  理财 状态
     */
    public String getMoneyRisk() {
        return moneyRisk;
    }

    public void setMoneyRisk(String moneyRisk) {
        this.moneyRisk = moneyRisk;
    }

    /**
     * 货币  锁仓期
     */
    public String getMoneyLcqx() {
        return moneyLcqx;
    }

    public void setMoneyLcqx(String moneyLcqx) {
        this.moneyLcqx = moneyLcqx;
    }

    /**
     * 货币  收益分配
     */
    public String getMoneySyfp() {
        return moneySyfp;
    }

    public void setMoneySyfp(String moneySyfp) {
        this.moneySyfp = moneySyfp;
    }

    public Map<String, Map<String, String>> getMoneyJdsy() {
        return moneyJdsy;
    }

    public void setMoneyJdsy(Map<String, Map<String, String>> moneyJdsy) {
        this.moneyJdsy = moneyJdsy;
    }

    public Map<String, Map<String, String>> getNormalJdsy() {
        return normalJdsy;
    }

    public void setNormalJdsy(Map<String, Map<String, String>> normalJdsy) {
        this.normalJdsy = normalJdsy;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    /**
     * 1:可购买  0:不可购买
     */
    public String getIfzj() {
        return ifzj;
    }

    public void setIfzj(String ifzj) {
        this.ifzj = ifzj;
    }

    public String getIsFixedDebt() {
        return isFixedDebt;
    }

    public void setIsFixedDebt(String isFixedDebt) {
        this.isFixedDebt = isFixedDebt;
    }

    /**
     * Null-safe because the constant is the receiver: isFixedDebt null or "0" gives false, "1"
     * gives true.
     */
    public boolean isDkz() {
        return IS_DKZ.equals(isFixedDebt);
    }

    public DkzInfo getDkzInfo() {
        return dkzInfo;
    }

    public void setDkzInfo(DkzInfo dkzInfo) {
        this.dkzInfo = dkzInfo;
    }

    public String getIssyb() {
        return issyb;
    }

    public void setIssyb(String issyb) {
        this.issyb = issyb;
    }

    public String getLevelOfRisk() {
        return levelOfRisk;
    }

    public void setLevelOfRisk(String levelOfRisk) {
        this.levelOfRisk = levelOfRisk;
    }

    public String getLevelOfRiskCode() {
        return levelOfRiskCode;
    }

    public void setLevelOfRiskCode(String levelOfRiskCode) {
        this.levelOfRiskCode = levelOfRiskCode;
    }

    public String getIsSupportIntelldt() {
        return isSupportIntelldt;
    }

    public void setIsSupportIntelldt(String isSupportIntelldt) {
        this.isSupportIntelldt = isSupportIntelldt;
    }

    @Override
    public String toString() {
        // Prints every field, including dkzInfo and both maps through their own toString; null
        // fields appear as the text null.
        return "PersonalBasicData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", buy='" + buy + '\'' +
                ", ztsg='" + ztsg + '\'' +
                ", admin='" + admin + '\'' +
                ", adminid='" + adminid + '\'' +
                ", tmonth='" + tmonth + '\'' +
                ", year='" + year + '\'' +
                ", net='" + net + '\'' +
                ", totalnet='" + totalnet + '\'' +
                ", date='" + date + '\'' +
                ", asset='" + asset + '\'' +
                ", rate='" + rate + '\'' +
                ", manager='" + manager + '\'' +
                ", range='" + range + '\'' +
                ", sgoldfl='" + sgoldfl + '\'' +
                ", sgfl='" + sgfl + '\'' +
                ", zkl='" + zkl + '\'' +
                ", dt='" + dt + '\'' +
                ", hqCode='" + hqCode + '\'' +
                ", ifgz='" + ifgz + '\'' +
                ", ifNew='" + ifNew + '\'' +
                ", rgstart='" + rgstart + '\'' +
                ", rgend='" + rgend + '\'' +
                ", mjgm='" + mjgm + '\'' +
                ", mz='" + mz + '\'' +
                ", moneyDqlc='" + moneyDqlc + '\'' +
                ", moneyType='" + moneyType + '\'' +
                ", moneyRisk='" + moneyRisk + '\'' +
                ", moneyLcqx='" + moneyLcqx + '\'' +
                ", moneySyfp='" + moneySyfp + '\'' +
                ", isFixedDebt='" + isFixedDebt + '\'' +
                ", ifzj='" + ifzj + '\'' +
                ", dkzInfo=" + dkzInfo +
                ", moneyJdsy=" + moneyJdsy +
                ", normalJdsy=" + normalJdsy +
                ", reportTitle='" + reportTitle + '\'' +
                ", reportTime='" + reportTime + '\'' +
                ", issyb='" + issyb + '\'' +
                ", levelOfRisk='" + levelOfRisk + '\'' +
                ", levelOfRiskCode='" + levelOfRiskCode + '\'' +
                ", isSupportIntelldt='" + isSupportIntelldt + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Required by the Parcelable contract; createFromParcel and newArray delegate to parseParcel
     * and createArray, which build through the Parcel constructor and a plain typed array.
     */
    public static final Creator<PersonalBasicData> CREATOR = new Creator<PersonalBasicData>() {

        @Override
        public PersonalBasicData createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public PersonalBasicData[] newArray(int size) {
            return createArray(size);
        }

        public PersonalBasicData parseParcel(Parcel source) {
            return new PersonalBasicData(source);
        }

        public PersonalBasicData[] createArray(int size) {
            return new PersonalBasicData[size];
        }
    };

    /**
     * The order of these writes is the format: readFromParcel must read the same fields in the
     * same order, so adding, removing or moving a line here needs the matching change there, or
     * every later field shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(buy);
        dest.writeString(ztsg);
        dest.writeString(admin);
        dest.writeString(adminid);
        dest.writeString(tmonth);
        dest.writeString(year);
        dest.writeString(net);
        dest.writeString(totalnet);
        dest.writeString(date);
        dest.writeString(asset);
        dest.writeString(rate);
        dest.writeString(manager);
        dest.writeString(range);
        dest.writeString(sgoldfl);
        dest.writeString(sgfl);
        dest.writeString(zkl);
        dest.writeString(dt);
        dest.writeString(hqCode);
        dest.writeString(ifgz);
        dest.writeString(ifNew);
        dest.writeString(rgstart);
        dest.writeString(rgend);
        dest.writeString(mjgm);
        dest.writeString(mz);
        dest.writeString(moneyDqlc);
        dest.writeString(moneyType);
        dest.writeString(moneyRisk);
        dest.writeString(moneyLcqx);
        dest.writeString(moneySyfp);
        dest.writeString(reportTitle);
        dest.writeString(reportTime);
        // ifzj comes before isFixedDebt here and in readFromParcel, unlike the declaration order
        // of the fields.
        dest.writeString(ifzj);
        dest.writeString(isFixedDebt);
        dest.writeString(issyb);
        dest.writeString(isSupportIntelldt);
    }

    /**
     * Reads by position only; nothing in the parcel names a field, so a mismatch with
     * writeToParcel gives values to the wrong fields rather than failing.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        buy = in.readString();
        ztsg = in.readString();
        admin = in.readString();
        adminid = in.readString();
        tmonth = in.readString();
        year = in.readString();
        net = in.readString();
        totalnet = in.readString();
        date = in.readString();
        asset = in.readString();
        rate = in.readString();
        manager = in.readString();
        range = in.readString();
        sgoldfl = in.readString();
        sgfl = in.readString();
        zkl = in.readString();
        dt = in.readString();
        hqCode = in.readString();
        ifgz = in.readString();
        ifNew = in.readString();
        rgstart = in.readString();
        rgend = in.readString();
        mjgm = in.readString();
        mz = in.readString();
        moneyDqlc = in.readString();
        moneyType = in.readString();
        moneyRisk = in.readString();
        moneyLcqx = in.readString();
        moneySyfp = in.readString();
        reportTitle = in.readString();
        reportTime = in.readString();
        ifzj = in.readString();
        isFixedDebt = in.readString();
        issyb = in.readString();
        isSupportIntelldt = in.readString();
    }


}
