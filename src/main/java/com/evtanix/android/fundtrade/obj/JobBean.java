/*
 * Supplies a fixed list of eight occupation choices as JobBean items. build turns the JOBS array
 * into beans with two-digit codes and an editable flag. The Parcelable methods carry one bean,
 * including its selection state and its company and job name texts, through a Parcel.
 */
package com.evtanix.android.fundtrade.obj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JobBean implements Parcelable {
	public static final  String[] JOBS = {"党政机关工作人员","企事业单位职员",
										  "证券从业人员","学生","个体工商户",
										  "农民","无业","其他"};
	/**
	 * Indices below this value get editable set to true. With 4, the entries at indices 0 to 3
	 * (codes "01" to "04", ending at 学生) are editable and the other four are not.
	 */
	private static final int EDITABLE_COUNT  = 4; //前4项可编辑
	private String name;
	private String mJobCode;
	private boolean editable;
	private boolean selected;
	private String companyFullName;//公司全称 
	private String jobFullName;
	private String isComProfession;

	public JobBean(){
		
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getCompanyFullName() {
		return companyFullName;
	}

	public void setCompanyFullName(String companyFullName) {
		this.companyFullName = companyFullName;
	}
	
	public String getJobCode() {
		return mJobCode;
	}

	public void setJobCode(String mJobCode) {
		this.mJobCode = mJobCode;
	}
	
	public String getJobFullName() {
		return jobFullName;
	}

	public void setJobFullName(String jobFullName) {
		this.jobFullName = jobFullName;
	}

	public String getIsComProfession() {
		return isComProfession;
	}

	public void setIsComProfession(String isComProfession) {
		this.isComProfession = isComProfession;
	}

	/**
	 * Returns a new list on each call, with one bean per JOBS entry in array order. In every bean,
	 * selected is false and companyFullName, jobFullName and isComProfession are null.
	 */
	public static ArrayList<JobBean> build(){
		ArrayList<JobBean> list = new ArrayList<JobBean>();
		for(int i = 0 ; i < JOBS.length ; i++ ){
			JobBean bean = new JobBean();
			bean.setName(JOBS[i]);
			// Codes are 1-based and zero-padded below 10: index 0 gives "01" and index 7 gives
			// "08", so with eight entries every code is two digits.
			bean.setJobCode(i+1 < 10 ? "0"+ String.valueOf(i+1) : String.valueOf(i+1));
			if(i < EDITABLE_COUNT)
				bean.setEditable(true);
			list.add(bean);
		}
		return list;
	}
	
	/**
	 * Reads in the order writeToParcel writes, which is not the field declaration order (mJobCode
	 * comes sixth). Each boolean is one byte, and any nonzero byte reads as true.
	 */
	protected JobBean(Parcel in) {
            name = in.readString();
            editable = in.readByte() !=0;
            selected = in.readByte() !=0;
            companyFullName = in.readString();
            jobFullName = in.readString();
            mJobCode = in.readString();
            isComProfession = in.readString();
        }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    		dest.writeString(name);
        dest.writeByte((byte) (editable ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(companyFullName);
        dest.writeString(jobFullName);
        dest.writeString(mJobCode);
        dest.writeString(isComProfession);
    }
    
    public static final Creator<JobBean> CREATOR = new Creator<JobBean>() {
        @Override
        public JobBean[] newArray(int size) {
            return newBeanArray(size);
        }
        
        @Override
        public JobBean createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        private JobBean fromParcel(Parcel source) {
            return new JobBean(source);
        }
        

        private JobBean[] newBeanArray(int size) {
        		return new JobBean[size];
        }

    };
}
