/*
 * Carries booking options: insurance and VIP room flags, an express fee and a list of insurance
 * products, each an InsuranceListBean. The object travels as a Parcelable. BookingBean writes its
 * own three fields and then hands the list to writeTypedList, which calls each product's
 * writeToParcel. The Parcel constructor rebuilds the list through InsuranceListBean.CREATOR. The
 * cost and description fields for the two insurance kinds and the two static flags are not
 * parcelled.
 */
package com.valdavel.dit.air.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BookingBean implements Parcelable{
    private boolean insurance;
    private boolean vipRoom;
    /**
     * Static, so one value is shared by every BookingBean in the process and outlives any
     * instance. transient has no effect on a static field, and neither flag is written to the
     * parcel.
     */
    public transient static boolean sIsContainHangyi;
    public transient static boolean sIsContailDelay;
    private int expressFee;
    private List<InsuranceListBean> insuranceList;
    /**
     * These four are not written to the parcel, so a rebuilt copy has 0 and null here.
     */
    public transient int hangyiCost;
    public transient String hangyiDes;
    public transient int delayCost;
    public transient String delayDes;

    public boolean isInsurance() {
        return insurance;
    }

    public void setInsurance(boolean insurance) {
        this.insurance = insurance;
    }

    public boolean isVipRoom() {
        return vipRoom;
    }

    public void setVipRoom(boolean vipRoom) {
        this.vipRoom = vipRoom;
    }

    public int getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(int expressFee) {
        this.expressFee = expressFee;
    }

    /**
     * Returns the stored list itself, not a copy. The raw cast works only when the list is an
     * ArrayList or null. A list rebuilt from a parcel is an ArrayList, but another List type
     * passed to setInsuranceList makes this throw ClassCastException.
     */
    public ArrayList<InsuranceListBean> getInsuranceList() {
        return (ArrayList)insuranceList;
    }

    public void setInsuranceList(List<InsuranceListBean> insuranceList) {
        this.insuranceList = insuranceList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two flags as one byte each, then the fee, then the list. writeTypedList records
     * the size first, or -1 for a null list, so createTypedArrayList gives null back in that case.
     * The order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.insurance ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vipRoom ? (byte) 1 : (byte) 0);
        dest.writeInt(this.expressFee);
        dest.writeTypedList(this.insuranceList);
    }

    public BookingBean() {
    }

    protected BookingBean(Parcel in) {
        this.insurance = in.readByte() != 0;
        this.vipRoom = in.readByte() != 0;
        this.expressFee = in.readInt();
        this.insuranceList = in.createTypedArrayList(InsuranceListBean.CREATOR);
    }

    public static final Parcelable.Creator<BookingBean> CREATOR = new Parcelable.Creator<BookingBean>() {
        @Override
        public BookingBean createFromParcel(Parcel source) {
            return new BookingBean(source);
        }

        @Override
        public BookingBean[] newArray(int size) {
            return new BookingBean[size];
        }
    };

    /**
     * One insurance product with an int cost and type and String name, remark, id and provider;
     * the BookingBean Parcel constructor rebuilds a list of these through its CREATOR.
     */
    public static class InsuranceListBean implements Parcelable {
        private int cost;

        private String name;
        private String remark;
        private String id;
        private int type;
        private String provider;

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public int getCost() {
            return cost;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public InsuranceListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Six fields in fixed order, provider last; the Parcel constructor must read them in the
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.cost);
            dest.writeString(this.name);
            dest.writeString(this.remark);
            dest.writeString(this.id);
            dest.writeInt(this.type);
            dest.writeString(this.provider);
        }

        protected InsuranceListBean(Parcel in) {
            this.cost = in.readInt();
            this.name = in.readString();
            this.remark = in.readString();
            this.id = in.readString();
            this.type = in.readInt();
            this.provider=in.readString();
        }

        public static final Parcelable.Creator<InsuranceListBean> CREATOR = new Parcelable.Creator<InsuranceListBean>() {
            @Override
            public InsuranceListBean createFromParcel(Parcel source) {
                return new InsuranceListBean(source);
            }

            @Override
            public InsuranceListBean[] newArray(int size) {
                return new InsuranceListBean[size];
            }
        };


    }
}
