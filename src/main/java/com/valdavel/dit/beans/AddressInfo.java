package com.valdavel.dit.beans;

import android.os.Parcel;
import android.os.Parcelable;

/** A delivery address of the user: receiver, phone, area ("province,city,district") and street; one is the default. */
public class AddressInfo implements Parcelable {
    private String id;
    private String name;
    private String phone;
    private String area;
    private String address;
    private boolean addrDefault;

    public AddressInfo() {
    }

    protected AddressInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        area = in.readString();
        address = in.readString();
        addrDefault = in.readByte() != 0;
    }

    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isAddrDefault() {
        return addrDefault;
    }

    public void setAddrDefault(boolean addrDefault) {
        this.addrDefault = addrDefault;
    }

    /** The same address (by its id), as the list removes a deleted one. */
    @Override
    public boolean equals(Object o) {
        return o instanceof AddressInfo && id != null && id.equals(((AddressInfo) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(area);
        dest.writeString(address);
        dest.writeByte((byte) (addrDefault ? 1 : 0));
    }
}
