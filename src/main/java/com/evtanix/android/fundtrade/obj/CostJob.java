/*
 * Builds a job record from a JSON string and parcels it with JobBean's layout. build looks for a
 * nested singleData object and copies its vocation code, post, company address and same-profession
 * flag into setters inherited from JobBean. It also turns the vocation code into a display name
 * through the JOBS array. Parceling adds no fields of its own: the Parcel constructor hands
 * everything to JobBean, and CREATOR produces CostJob instances.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtanix.android.bank.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人成本定义
 */
public class CostJob extends JobBean {
    private static final String SINGLE_DATA = "singleData";
    private static final String VOCATION_CODE = "vocationCode";
    private static final String POST = "post";
    private static final String COMPANYADDRESS = "companyAddress";
    //是否是同职业
    public static final String IS_COM_PROFESSION = "isComProfession";

    public CostJob() {

    }

    /**
     * Returns a CostJob even on bad JSON, because a JSONException is caught and printed. If
     * singleData is absent, every field keeps its default. optString yields an empty string for a
     * missing key.
     */
    public static CostJob build(String data) {
        CostJob singleJob = new CostJob();
        try {
            JSONObject object = new JSONObject(data);
            if (object.has(SINGLE_DATA)) {
                JSONObject singleObject = object.getJSONObject(SINGLE_DATA);
                singleJob.setJobCode(singleObject.optString(VOCATION_CODE));
                String name = "";
                // vocationCode is a 1-based position in JOBS, so "3" selects JOBS[2]. Only
                // JSONException is caught, so a non-numeric code throws NumberFormatException out
                // of build.
                if (!Utils.isTextNull(singleObject.optString(VOCATION_CODE)))
                    name = JOBS[Integer.valueOf(singleObject.optString(VOCATION_CODE)) - 1];
                singleJob.setName(name);
                singleJob.setJobFullName(singleObject.optString(POST));
                singleJob.setCompanyFullName(singleObject.optString(COMPANYADDRESS));
                singleJob.setIsComProfession(singleObject.optString(IS_COM_PROFESSION));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return singleJob;
    }


    /**
     * All parceled state belongs to JobBean, so the read order is whatever JobBean's Parcel
     * constructor uses.
     */
    protected CostJob(Parcel in) {
        super(in);
    }

    /**
     * Typed as a Creator of JobBean, yet it creates CostJob objects and CostJob arrays, so readers
     * get the subtype back.
     */
    public static final Parcelable.Creator<JobBean> CREATOR = new Parcelable.Creator<JobBean>() {

        public JobBean parseParcel(Parcel parcel) {
            return new CostJob(parcel);
        }

        public JobBean[] buildArray(int size) {
            return new CostJob[size];
        }

        @Override
        public JobBean createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        @Override
        public JobBean[] newArray(int size) {
            return buildArray(size);
        }
    };

}
