/*
 * Turns a JSON response string into a SolidIncomeFundInfo that holds the top-level message, code
 * and customer id, plus a SingleDataBean whose ov_cursor list holds one OvCursorBean per array
 * element. parseNetworkResponse is the only entry point. It reads keys named by the private
 * constants and uses optString, so absent string fields become empty strings. It throws
 * JSONException when the singleData object or the ov_cursor array is missing or has the wrong JSON
 * type. SolidIncomeFundInfo and OvCursorBean are Parcelable, and each parcel constructor reads
 * strings back in exactly the order its writeToParcel writes them; SingleDataBean is not
 * Parcelable.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtanix.android.bank.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of one parsed response. The code and message come straight from top-level keys, and
 * singleData is attached only when ov_cursor has at least one element, so readers of
 * getSingleData() must allow for null.
 */
public class SolidIncomeFundInfo implements Parcelable{

    /**
     * Top-level message; after parsing it is an empty string rather than null when the key is
     * absent.
     */
    private String message;
    /**
     * Carried through the parcel in second position; parseNetworkResponse does not assign it, so
     * parsed instances keep null here unless setUrl is called.
     */
    private String url;
    private String code;
    /**
     * Top-level customer id, read with the same CUST_ID key that is also read inside singleData,
     * so the two values can differ if the response carries different ids at each level.
     */
    private String custId;
    /**
     * Null after parsing when the ov_cursor array is empty. It is not written by writeToParcel, so
     * an instance rebuilt through CREATOR always has it null.
     */
    private SingleDataBean singleData;

    /**
     * JSON key names used by parseNetworkResponse. The string values, not the constant names, must
     * match the response exactly, because org.json lookups are case-sensitive.
     */
    private static final String MESSAGE="message";
    private static final String CODE="code";
    private static final String CUST_ID="custId";
    /**
     * Key of the nested object read with getJSONObject, so a response without it makes the whole
     * parse throw rather than return a partial result.
     */
    private static final String SINGLE_DATE="singleData";
    private static final String FUND_CODE="fundcode";
    private static final String OVRETCODE="ovRETCODE";
    private static final String TRANSACTION_ACCOUNT_ID="transactionaccountid";
    private static final String OVRETMSG="ovRETMSG";
    /**
     * Key of the array read with getJSONArray. If it is absent, JSONException is thrown instead of
     * an empty list being produced.
     */
    private static final String OV_CURSOR="ov_cursor";
    private static final String VC_FUNDCODE="vc_fundcode";
    private static final String VC_FUNDNAME="vc_fundname";
    private static final String VC_BANKNAME="vc_bankname";
    private static final String VC_TRANSACTIONCFMDATE="vc_transactioncfmdate";
    private static final String ND_HOLDINCOME="nd_holdincome";
    private static final String YEARSY="yearsy";
    private static final String ND_COST="nd_cost";
    private static final String DEADLINE="deadline";
    private static final String VC_STARTDATE="vc_startdate";
    private static final String VC_ENDDATE="vc_enddate";
    private static final String VC_MATURITYSTARTDATE="vc_maturitystartdate";
    private static final String VC_ARRIVALDATE="vc_arrivaldate";
    private static final String VC_BANKCODE="vc_bankcode";
    private static final String ND_INCOME="nd_income";
    private static final String ND_RESTDAY="nd_restday";
    private static final String VC_MATURITYENDDATE="vc_maturityenddate";
    private static final String VC_TARGETTRANSACTIONCFMDATE="vc_targettransactioncfmdate";
    private static final String VC_TRAGETTRANSACTIONCFMDATE="vc_tragettransactioncfmdate";
    /**
     * VC_TRAGETFUNDCODE and VC_TRAGETFUNDNAME hold the keys vc_targetfundcode and
     * vc_targetfundname, which fill the target fund code and name on each bean.
     */
    private static final String VC_TRAGETFUNDCODE="vc_targetfundcode";
    private static final String VC_TRAGETFUNDNAME="vc_targetfundname";
    private static final String VC_TARGETYEARSY="vc_targetyearsy";
    private static final String VC_TARGETDEADLINE="vc_targetdeadline";
    private static final String VC_TARGETSTARTDATE="vc_targetstartdate";
    private static final String VC_TARGETENDDATE="vc_targetenddate";
    private static final String VC_TARGETMATURITYSTARTDATE="vc_targetmaturitystartdate";
    private static final String VC_TARGETARRIVALDATE="vc_targetarrivaldate";
    private static final String VC_ISQS="vc_isqs";
    private static final String VC_ISYXY="vc_isyxy";
    private static final String VC_PUBLISHDATE="vc_publishdate";
    private static final String VC_INCOMEDATE="vc_incomedate";
    private static final String DESCRIPTION="description";
    private static final String ND_INCOMEDATE="nd_incomedate";
    private static final String NOTICE="notice";
    private static final String VC_YYMATURIYDATE="vc_yymaturitydate";
    private static final String VC_TARGETFUNDDATE="vc_targetfunddate";
    private static final String DEFAULT_TARGETFUND="default_targetfund";
    private static final String TARGETFUND="targetfund";
    private static final String DEADLINE2="deadline2";
    private static final String ND_RESTDAY2="nd_restday2";
    private static final String NOWTIME="nowtime";
    private static final String CURRENT_YEAY="currentyear";
    /**
     * Unlike the other keys this one is camelCase, and it must match the response's casing exactly
     * to be found.
     */
    private static final String IS_THIRD_PARTY = "isThirdParty";

    /**
     * Used by parseNetworkResponse; every field starts null until a setter runs.
     */
    public SolidIncomeFundInfo() {
    }

    /**
     * Parcel constructor used by CREATOR. It reads message, url, code, custId in the same order
     * writeToParcel writes them, so reordering either side shifts every value into the wrong
     * field.
     */
    protected SolidIncomeFundInfo(Parcel in) {
        message = in.readString();
        url = in.readString();
        code = in.readString();
        custId = in.readString();
    }
    /**
     * Android looks up this static field by name to rebuild instances from a parcel, so it must
     * stay public, static, final and named CREATOR.
     */
    public static final Creator<SolidIncomeFundInfo> CREATOR = new Creator<SolidIncomeFundInfo>() {
        @Override
        public SolidIncomeFundInfo createFromParcel(Parcel in) {
            return new SolidIncomeFundInfo(in);
        }

        @Override
        public SolidIncomeFundInfo[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, for the framework to
            // populate.
            return new SolidIncomeFundInfo[size];
        }
    };
    // 获取message
    public String getMessage() {
        return message;
    }

    // 设置message
    public void setMessage(String message) {
        this.message = message;
    }

    // 获取url
    public String getUrl() {
        return url;
    }

    // 设置url
    public void setUrl(String url) {
        this.url = url;
    }
    // 获取code
    public String getCode() {
        return code;
    }

    // 设置code
    public void setCode(String code) {
        this.code = code;
    }
    // 获取custId
    public String getCustId() {
        return custId;
    }

    // 设置custId
    public void setCustId(String custId) {
        this.custId = custId;
    }
    // 获取singleData
    public SingleDataBean getSingleData() {
        return singleData;
    }

    // 设置singleData
    public void setSingleData(SingleDataBean singleData) {
        this.singleData = singleData;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four strings only, in the order the parcel constructor reads them. singleData and its
        // list are not written, so they do not survive parcelling.
        dest.writeString(message);
        dest.writeString(url);
        dest.writeString(code);
        dest.writeString(custId);
    }

    /**
     * Payload of the singleData object: account-level identifiers, a return code and message, and
     * the ov_cursor list. It is not Parcelable, and the enclosing object does not parcel it.
     */
    public static class SingleDataBean {
        private String custId;
        private String fundcode;
        private String ovRETCODE;
        /**
         * Parsed before the list is built so each OvCursorBean can copy it as its own transaction
         * account id.
         */
        private String transactionaccountid;
        private String ovRETMSG;
        /**
         * Set by parsing only when the array is non-empty, holding beans in the array's index
         * order; it stays null otherwise.
         */
        private List<OvCursorBean> ov_cursor;

        // 获取custId
        public String getCustId() {
            return custId;
        }

        // 设置custId
        public void setCustId(String custId) {
            this.custId = custId;
        }

        // 获取fundcode
        public String getFundcode() {
            return fundcode;
        }

        // 设置fundcode
        public void setFundcode(String fundcode) {
            this.fundcode = fundcode;
        }

        // 获取ovRETCODE
        public String getOvRETCODE() {
            return ovRETCODE;
        }

        // 设置ovRETCODE
        public void setOvRETCODE(String ovRETCODE) {
            this.ovRETCODE = ovRETCODE;
        }
        // 获取transactionaccountid
        public String getTransactionaccountid() {
            return transactionaccountid;
        }
        // 设置transactionaccountid
        public void setTransactionaccountid(String transactionaccountid) {
            this.transactionaccountid = transactionaccountid;
        }

        // 获取ovRETMSG
        public String getOvRETMSG() {
            return ovRETMSG;
        }

        // 设置ovRETMSG
        public void setOvRETMSG(String ovRETMSG) {
            this.ovRETMSG = ovRETMSG;
        }

        // 获取ov_cursor
        public List<OvCursorBean> getOv_cursor() {
            return ov_cursor;
        }

        // 设置ov_cursor
        public void setOv_cursor(List<OvCursorBean> ov_cursor) {
            this.ov_cursor = ov_cursor;
        }

        /**
         * One element of ov_cursor: fund, bank, dates, income figures and a matching set of target
         * fields. All are kept as the raw strings from the response, with no numeric or date
         * parsing, so callers convert them as needed.
         */
        public static class OvCursorBean implements Parcelable {
            /**
             * Kept as the raw string from the response; no boolean conversion is done here.
             */
            private String isThirdParty;
            private String vc_fundcode;
            private String vc_fundname;
            private String vc_bankname;
            private String vc_transactioncfmdate;
            private String nd_holdincome;
            private String yearsy;
            private String nd_cost;
            private String deadline;
            private String vc_startdate;
            private String vc_enddate;
            private String vc_maturitystartdate;
            private String vc_arrivaldate;
            private String vc_bankcode;
            private String nd_income;
            private String nd_restday;
            private String vc_maturityenddate;
            private String vc_targetfundcode;
            private String vc_targetfundname;
            private String vc_targetyearsy;
            private String vc_targetdeadline;
            private String vc_targetstartdate;
            private String vc_targetenddate;
            private String vc_targettransactioncfmdate;
            private String vc_targetmaturitystartdate;
            private String vc_targetarrivaldate;
            private String vc_isqs;
            private String vc_isyxy;
            private String vc_publishdate;
            /**
             * The four blurred fields are not filled by parseNetworkResponse; they hold values
             * only after their setters run or after restoring from a parcel.
             */
            private String blurredYearsy;
            private String blurredDeadline;
            private String blurredDescription;
            private String blurredNotice;
            /**
             * Copied from the enclosing SingleDataBean rather than read from the array element, so
             * every bean parsed from one response carries the same value.
             */
            private String mTransactionaccountid;
            private String nd_incomedate;
            private String yyMaturityDate;
            private String deadline2;
            /**
             * Filled from the nd_restday2 key; the field and its accessors keep their own
             * spelling, so callers must use getNd_reestday2.
             */
            private String nd_reestday2;
            private String nowTime;

            public String getIsThirdParty() {
                return isThirdParty;
            }

            public void setIsThirdParty(String isThirdParty) {
                this.isThirdParty = isThirdParty;
            }

            /**
             * Used by parseNetworkResponse, which then fills fields one by one through the
             * setters.
             */
            public OvCursorBean() {
            }

            /**
             * Reads 38 strings in exactly the order writeToParcel writes them. A new parcelled
             * field must be added at the same position in both methods, or every later field reads
             * the wrong value.
             */
            protected OvCursorBean(Parcel in) {
                vc_fundcode = in.readString();
                vc_fundname = in.readString();
                vc_bankname = in.readString();
                vc_transactioncfmdate = in.readString();
                nd_holdincome = in.readString();
                yearsy = in.readString();
                nd_cost = in.readString();
                deadline = in.readString();
                vc_startdate = in.readString();
                vc_enddate = in.readString();
                vc_maturitystartdate = in.readString();
                vc_arrivaldate = in.readString();
                vc_bankcode = in.readString();
                nd_income = in.readString();
                nd_restday = in.readString();
                vc_maturityenddate = in.readString();
                vc_targetfundcode = in.readString();
                vc_targetfundname = in.readString();
                vc_targetyearsy = in.readString();
                vc_targetdeadline = in.readString();
                vc_targetstartdate = in.readString();
                vc_targetenddate = in.readString();
                vc_targettransactioncfmdate = in.readString();
                vc_targetmaturitystartdate = in.readString();
                vc_targetarrivaldate = in.readString();
                vc_isqs = in.readString();
                vc_isyxy = in.readString();
                vc_publishdate = in.readString();
                blurredYearsy = in.readString();
                blurredDeadline = in.readString();
                blurredDescription = in.readString();
                blurredNotice = in.readString();
                mTransactionaccountid = in.readString();
                nd_incomedate = in.readString();
                yyMaturityDate = in.readString();
                deadline2 = in.readString();
                nd_reestday2 = in.readString();
                nowTime = in.readString();
            }

            /**
             * Looked up by name by the framework when a bean is read from a parcel, for example as
             * an Intent extra or inside a parcelled list.
             */
            public static final Creator<OvCursorBean> CREATOR = new Creator<OvCursorBean>() {
                @Override
                public OvCursorBean createFromParcel(Parcel in) {
                    return new OvCursorBean(in);
                }
                @Override
                public OvCursorBean[] newArray(int size) {
                    // Returns a null-filled array of the requested size.
                    return new OvCursorBean[size];
                }
            };

            // 获取vc_fundcode
            public String getVc_fundcode() {
                return vc_fundcode;
            }

            // 设置vc_fundcode
            public void setVc_fundcode(String vc_fundcode) {
                this.vc_fundcode = vc_fundcode;
            }

            // 获取vc_fundname
            public String getVc_fundname() {
                return vc_fundname;
            }

            // 设置vc_fundname
            public void setVc_fundname(String vc_fundname) {
                this.vc_fundname = vc_fundname;
            }

            // 获取vc_bankname
            public String getVc_bankname() {
                return vc_bankname;
            }

            // 设置vc_bankname
            public void setVc_bankname(String vc_bankname) {
                this.vc_bankname = vc_bankname;
            }
            // 获取vc_transactioncfmdate
            public String getVc_transactioncfmdate() {
                return vc_transactioncfmdate;
            }

            // 设置vc_transactioncfmdate
            public void setVc_transactioncfmdate(String vc_transactioncfmdate) {
                this.vc_transactioncfmdate = vc_transactioncfmdate;
            }
            // 获取nd_holdincome
            public String getNd_holdincome() {
                return nd_holdincome;
            }

            // 设置nd_holdincome
            public void setNd_holdincome(String nd_holdincome) {
                this.nd_holdincome = nd_holdincome;
            }

            // 获取yearsy
            public String getYearsy() {
                return yearsy;
            }

            // 设置yearsy
            public void setYearsy(String yearsy) {
                this.yearsy = yearsy;
            }

            // 获取nd_cost
            public String getNd_cost() {
                return nd_cost;
            }

            // 设置nd_cost
            public void setNd_cost(String nd_cost) {
                this.nd_cost = nd_cost;
            }

            // 获取deadline
            public String getDeadline() {
                return deadline;
            }

            // 设置deadline
            public void setDeadline(String deadline) {
                this.deadline = deadline;
            }

            // 获取vc_startdate
            public String getVc_startdate() {
                return vc_startdate;
            }

            // 设置vc_startdate
            public void setVc_startdate(String vc_startdate) {
                this.vc_startdate = vc_startdate;
            }

            // 获取vc_enddate
            public String getVc_enddate() {
                return vc_enddate;
            }

            // 设置vc_enddate
            public void setVc_enddate(String vc_enddate) {
                this.vc_enddate = vc_enddate;
            }

            // 获取vc_maturitystartdate
            public String getVc_maturitystartdate() {
                return vc_maturitystartdate;
            }

            // 设置vc_maturitystartdate
            public void setVc_maturitystartdate(String vc_maturitystartdate) {
                this.vc_maturitystartdate = vc_maturitystartdate;
            }

            // 获取vc_arrivaldate
            public String getVc_arrivaldate() {
                return vc_arrivaldate;
            }

            // 设置vc_arrivaldate
            public void setVc_arrivaldate(String vc_arrivaldate) {
                this.vc_arrivaldate = vc_arrivaldate;
            }

            // 获取vc_bankcode
            public String getVc_bankcode() {
                return vc_bankcode;
            }

            // 设置vc_bankcode
            public void setVc_bankcode(String vc_bankcode) {
                this.vc_bankcode = vc_bankcode;
            }

            // 获取nd_income
            public String getNd_income() {
                return nd_income;
            }

            // 设置nd_income
            public void setNd_income(String nd_income) {
                this.nd_income = nd_income;
            }

            // 获取nd_restday
            public String getNd_restday() {
                return nd_restday;
            }

            // 设置nd_restday
            public void setNd_restday(String nd_restday) {
                this.nd_restday = nd_restday;
            }

            // 获取vc_maturityenddate
            public String getVc_maturityenddate() {
                return vc_maturityenddate;
            }

            // 设置vc_maturityenddate
            public void setVc_maturityenddate(String vc_maturityenddate) {
                this.vc_maturityenddate = vc_maturityenddate;
            }

            // 获取vc_targetfundcode
            public String getVc_targetfundcode() {
                return vc_targetfundcode;
            }
            // 设置vc_targetfundcode
            public void setVc_targetfundcode(String vc_targetfundcode) {
                this.vc_targetfundcode = vc_targetfundcode;
            }
            // 获取vc_targetfundname
            public String getVc_targetfundname() {
                return vc_targetfundname;
            }

            // 设置vc_targetfundname
            public void setVc_targetfundname(String vc_targetfundname) {
                this.vc_targetfundname = vc_targetfundname;
            }

            // 获取vc_targetyearsy
            public String getVc_targetyearsy() {
                return vc_targetyearsy;
            }

            // 设置vc_targetyearsy
            public void setVc_targetyearsy(String vc_targetyearsy) {
                this.vc_targetyearsy = vc_targetyearsy;
            }

            // 获取vc_targetdeadline
            public String getVc_targetdeadline() {
                return vc_targetdeadline;
            }

            // 设置vc_targetdeadline
            public void setVc_targetdeadline(String vc_targetdeadline) {
                this.vc_targetdeadline = vc_targetdeadline;
            }

            // 获取vc_targetstartdate
            public String getVc_targetstartdate() {
                return vc_targetstartdate;
            }

            // 设置vc_targetstartdate
            public void setVc_targetstartdate(String vc_targetstartdate) {
                this.vc_targetstartdate = vc_targetstartdate;
            }

            // 获取vc_targetenddate
            public String getVc_targetenddate() {
                return vc_targetenddate;
            }

            // 设置vc_targetenddate
            public void setVc_targetenddate(String vc_targetenddate) {
                this.vc_targetenddate = vc_targetenddate;
            }

            // 获取vc_targettransactioncfmdate
            public String getVc_targettransactioncfmdate() {
                return vc_targettransactioncfmdate;
            }

            // 设置vc_targettransactioncfmdate
            public void setVc_targettransactioncfmdate(String vc_targettransactioncfmdate) {
                this.vc_targettransactioncfmdate = vc_targettransactioncfmdate;
            }

            // 获取vc_targetmaturitystartdate
            public String getVc_targetmaturitystartdate() {
                return vc_targetmaturitystartdate;
            }

            // 设置vc_targetmaturitystartdate
            public void setVc_targetmaturitystartdate(String vc_targetmaturitystartdate) {
                this.vc_targetmaturitystartdate = vc_targetmaturitystartdate;
            }

            // 获取vc_targetarrivaldate
            public String getVc_targetarrivaldate() {
                return vc_targetarrivaldate;
            }

            // 设置vc_targetarrivaldate
            public void setVc_targetarrivaldate(String vc_targetarrivaldate) {
                this.vc_targetarrivaldate = vc_targetarrivaldate;
            }

            // 获取vc_isqs
            public String getVc_isqs() {
                return vc_isqs;
            }

            // 设置vc_isqs
            public void setVc_isqs(String vc_isqs) {
                this.vc_isqs = vc_isqs;
            }

            // 获取vc_isyxy
            public String getVc_isyxy() {
                return vc_isyxy;
            }

            // 设置vc_isyxy
            public void setVc_isyxy(String vc_isyxy) {
                this.vc_isyxy = vc_isyxy;
            }

            // 获取vc_publishdate
            public String getVc_publishdate() {
                return vc_publishdate;
            }

            // 设置vc_publishdate
            public void setVc_publishdate(String vc_publishdate) {
                this.vc_publishdate = vc_publishdate;
            }

            public String getBlurredYearsy() {
                return blurredYearsy;
            }

            public void setBlurredYearsy(String blurredYearsy) {
                this.blurredYearsy = blurredYearsy;
            }

            public String getBlurredDeadline() {
                return blurredDeadline;
            }

            public void setBlurredDeadline(String blurredDeadline) {
                this.blurredDeadline = blurredDeadline;
            }

            public String getBlurredDescription() {
                return blurredDescription;
            }

            public void setBlurredDescription(String blurredDescription) {
                this.blurredDescription = blurredDescription;
            }

            public String getBlurredNotice() {
                return blurredNotice;
            }

            public void setBlurredNotice(String blurredNotice) {
                this.blurredNotice = blurredNotice;
            }

            /**
             * Backed by mTransactionaccountid rather than a field named after the getter; the
             * value is shared by all beans from one parse.
             */
            public String getTransactionaccountid() {
                return mTransactionaccountid;
            }

            public void setTransactionaccountid(String transactionaccountid) {
                this.mTransactionaccountid = transactionaccountid;
            }

            public String getNd_incomedate() {
                return nd_incomedate;
            }

            public void setNd_incomedate(String nd_incomedate) {
                this.nd_incomedate = nd_incomedate;
            }

            public String getYyMaturityDate() {
                return yyMaturityDate;
            }

            public void setYyMaturityDate(String yyMaturityDate) {
                this.yyMaturityDate = yyMaturityDate;
            }

            public String getNd_reestday2() {
                return nd_reestday2;
            }

            public void setNd_reestday2(String nd_reestday2) {
                this.nd_reestday2 = nd_reestday2;
            }

            public String getDeadline2() {
                return deadline2;
            }

            public void setDeadline2(String deadline2) {
                this.deadline2 = deadline2;
            }

            public String getNowTime() {
                return nowTime;
            }

            public void setNowTime(String nowTime) {
                this.nowTime = nowTime;
            }

            /**
             * No file descriptors among the fields, so 0 is returned.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order must mirror the parcel constructor field for field, since Parcel
                // strings carry no names and are matched purely by position.
                dest.writeString(vc_fundcode);
                dest.writeString(vc_fundname);
                dest.writeString(vc_bankname);
                dest.writeString(vc_transactioncfmdate);
                dest.writeString(nd_holdincome);
                dest.writeString(yearsy);
                dest.writeString(nd_cost);
                dest.writeString(deadline);
                dest.writeString(vc_startdate);
                dest.writeString(vc_enddate);
                dest.writeString(vc_maturitystartdate);
                dest.writeString(vc_arrivaldate);
                dest.writeString(vc_bankcode);
                dest.writeString(nd_income);
                dest.writeString(nd_restday);
                dest.writeString(vc_maturityenddate);
                dest.writeString(vc_targetfundcode);
                dest.writeString(vc_targetfundname);
                dest.writeString(vc_targetyearsy);
                dest.writeString(vc_targetdeadline);
                dest.writeString(vc_targetstartdate);
                dest.writeString(vc_targetenddate);
                dest.writeString(vc_targettransactioncfmdate);
                dest.writeString(vc_targetmaturitystartdate);
                dest.writeString(vc_targetarrivaldate);
                dest.writeString(vc_isqs);
                dest.writeString(vc_isyxy);
                dest.writeString(vc_publishdate);
                dest.writeString(blurredYearsy);
                dest.writeString(blurredDeadline);
                dest.writeString(blurredDescription);
                dest.writeString(blurredNotice);
                dest.writeString(mTransactionaccountid);
                dest.writeString(nd_incomedate);
                dest.writeString(yyMaturityDate);
                dest.writeString(deadline2);
                dest.writeString(nd_reestday2);
                dest.writeString(nowTime);
            }
        }
    }
    /** 解析网络返回的数据 */
    public static SolidIncomeFundInfo parseNetworkResponse(String networkData) throws JSONException {
        // Stays null, and null is returned, when Utils.isTextNull reports the input as empty; this
        // is the only path that yields a null result.
        SolidIncomeFundInfo solidIncomeFundInfo = null;
        if (Utils.isTextNull(networkData)) {
            return solidIncomeFundInfo;
        }
        // Throws JSONException for text that is not a JSON object, such as an array or plain text,
        // so malformed input surfaces as an exception rather than a null result.
        JSONObject jsonData = new JSONObject(networkData);
        if (jsonData != null) {
            //正常数据网络返回
            solidIncomeFundInfo = new SolidIncomeFundInfo();
            // optString returns an empty string for absent keys, so these three fields are
            // non-null after parsing even when the response omits them.
            solidIncomeFundInfo.setMessage(jsonData.optString(MESSAGE));
            solidIncomeFundInfo.setCode(jsonData.optString(CODE));
            solidIncomeFundInfo.setCustId(jsonData.optString(CUST_ID));

            // getJSONObject throws JSONException if the key is missing or its value is not an
            // object. The top-level fields just read are then lost with the failed parse.
            JSONObject singleObj = jsonData.getJSONObject(SINGLE_DATE);
            if(singleObj!=null){
                SingleDataBean singleData = new SingleDataBean();
                // Same optString rule: each of these five identifiers becomes an empty string when
                // its key is missing inside singleData.
                singleData.setCustId(singleObj.optString(CUST_ID));
                singleData.setFundcode(singleObj.optString(FUND_CODE));
                singleData.setOvRETCODE(singleObj.optString(OVRETCODE));
                singleData.setOvRETMSG(singleObj.optString(OVRETMSG));
                // Must be set before the loop, since each bean copies this value through
                // singleData.getTransactionaccountid().
                singleData.setTransactionaccountid(singleObj.optString(TRANSACTION_ACCOUNT_ID));
                // getJSONArray throws if ov_cursor is absent or not an array, so a response must
                // carry the key even when it has no elements.
                JSONArray ovArray = singleObj.getJSONArray(OV_CURSOR);
                int ovArrayLength = ovArray.length();
                // With zero elements nothing below runs, so singleData is built but never
                // attached. For example, a singleData object with an empty ov_cursor yields a
                // non-null result whose getSingleData() returns null.
                if (ovArrayLength > 0) {
                    List<SingleDataBean.OvCursorBean> ovList = new ArrayList<>();
                    for (int i = 0; i < ovArrayLength; i++) {
                        // Throws JSONException if element i is not an object, for example a bare
                        // number in the array, aborting the whole parse.
                        JSONObject ovObj = ovArray.getJSONObject(i);
                        SingleDataBean.OvCursorBean ov_cursorBean = new SingleDataBean.OvCursorBean();
                        // Each setter gets the string under one exact key; a key missing from this
                        // element gives an empty string, so a parsed bean has no null among the
                        // fields set here.
                        ov_cursorBean.setVc_fundcode(ovObj.optString(VC_FUNDCODE));
                        ov_cursorBean.setVc_fundname(ovObj.optString(VC_FUNDNAME));
                        ov_cursorBean.setVc_bankname(ovObj.optString(VC_BANKNAME));
                        ov_cursorBean.setVc_bankcode(ovObj.optString(VC_BANKCODE));
                        ov_cursorBean.setVc_transactioncfmdate(ovObj.optString(VC_TRANSACTIONCFMDATE));
                        ov_cursorBean.setNd_holdincome(ovObj.optString(ND_HOLDINCOME));
                        ov_cursorBean.setYearsy(ovObj.optString(YEARSY));
                        ov_cursorBean.setNd_cost(ovObj.optString(ND_COST));
                        ov_cursorBean.setDeadline(ovObj.optString(DEADLINE));
                        ov_cursorBean.setVc_startdate(ovObj.optString(VC_STARTDATE));
                        ov_cursorBean.setVc_enddate(ovObj.optString(VC_ENDDATE));
                        ov_cursorBean.setVc_maturitystartdate(ovObj.optString(VC_MATURITYSTARTDATE));
                        ov_cursorBean.setVc_maturityenddate(ovObj.optString(VC_MATURITYENDDATE));
                        ov_cursorBean.setVc_arrivaldate(ovObj.optString(VC_ARRIVALDATE));
                        ov_cursorBean.setNd_income(ovObj.optString(ND_INCOME));
                        ov_cursorBean.setNd_restday(ovObj.optString(ND_RESTDAY));
                        // Target fields are read from their own vc_target keys on the same
                        // element, independently of the current-fund fields above.
                        ov_cursorBean.setVc_targetfundcode(ovObj.optString(VC_TRAGETFUNDCODE));
                        ov_cursorBean.setVc_targetfundname(ovObj.optString(VC_TRAGETFUNDNAME));
                        ov_cursorBean.setVc_targetyearsy(ovObj.optString(VC_TARGETYEARSY));
                        ov_cursorBean.setVc_targetdeadline(ovObj.optString(VC_TARGETDEADLINE));
                        ov_cursorBean.setVc_targetstartdate(ovObj.optString(VC_TARGETSTARTDATE));
                        ov_cursorBean.setVc_targetenddate(ovObj.optString(VC_TARGETENDDATE));
                        ov_cursorBean.setVc_targetmaturitystartdate(ovObj.optString(VC_TARGETMATURITYSTARTDATE));
                        ov_cursorBean.setVc_targetarrivaldate(ovObj.optString(VC_TARGETARRIVALDATE));
                        ov_cursorBean.setVc_targettransactioncfmdate(ovObj.optString(VC_TARGETTRANSACTIONCFMDATE));
                        ov_cursorBean.setVc_isqs(ovObj.optString(VC_ISQS));
                        ov_cursorBean.setVc_isyxy(ovObj.optString(VC_ISYXY));
                        ov_cursorBean.setVc_publishdate(ovObj.optString(VC_PUBLISHDATE));
                        // Taken from singleData rather than ovObj, so elements cannot carry their
                        // own account id.
                        ov_cursorBean.setTransactionaccountid(singleData.getTransactionaccountid());
                        ov_cursorBean.setNd_incomedate(ovObj.optString(ND_INCOMEDATE));
                        ov_cursorBean.setYyMaturityDate(ovObj.optString(VC_YYMATURIYDATE));
                        ov_cursorBean.setDeadline2(ovObj.optString(DEADLINE2));
                        ov_cursorBean.setNd_reestday2(ovObj.optString(ND_RESTDAY2));
                        ov_cursorBean.setNowTime(ovObj.optString(CURRENT_YEAY));
                        ov_cursorBean.setIsThirdParty(ovObj.optString(IS_THIRD_PARTY));
                        // Appended in index order, so position i in the list matches element i of
                        // the response array.
                        ovList.add(ov_cursorBean);
                    }
                    singleData.setOv_cursor(ovList);
                    // The only place singleData is attached, which is why an empty array leaves it
                    // null on the result.
                    solidIncomeFundInfo.setSingleData(singleData);
                }
            }
        }
        // Non-null here whenever the input was non-empty and parsing threw nothing, since the
        // object is created before any nested lookup can fail.
        return solidIncomeFundInfo;
    }
}
