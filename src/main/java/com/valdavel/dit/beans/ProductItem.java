package com.valdavel.dit.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product that the butler offered in the chat: for a plane ticket its flight (message) and the
 * offer's extra JSON (staffId, the butler who offered it).
 */
public class ProductItem implements Parcelable {
    private Message message;
    private String extraJson;

    /** The flight as the offer shows it. */
    public static class Message {
        private String price;
        private String airlineName;
        private String flightNum;
        private String dpt;
        private String arr;
        private String dptAirport;
        private String arrAirport;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAirlineName() {
            return airlineName;
        }

        public void setAirlineName(String airlineName) {
            this.airlineName = airlineName;
        }

        public String getFlightNum() {
            return flightNum;
        }

        public void setFlightNum(String flightNum) {
            this.flightNum = flightNum;
        }

        public String getDpt() {
            return dpt;
        }

        public void setDpt(String dpt) {
            this.dpt = dpt;
        }

        public String getArr() {
            return arr;
        }

        public void setArr(String arr) {
            this.arr = arr;
        }

        public String getDptAirport() {
            return dptAirport;
        }

        public void setDptAirport(String dptAirport) {
            this.dptAirport = dptAirport;
        }

        public String getArrAirport() {
            return arrAirport;
        }

        public void setArrAirport(String arrAirport) {
            this.arrAirport = arrAirport;
        }
    }

    public ProductItem() {
    }

    protected ProductItem(Parcel in) {
        extraJson = in.readString();
        if (in.readByte() != 0) {
            message = new Message();
            message.price = in.readString();
            message.airlineName = in.readString();
            message.flightNum = in.readString();
            message.dpt = in.readString();
            message.arr = in.readString();
            message.dptAirport = in.readString();
            message.arrAirport = in.readString();
        }
    }

    public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
        @Override
        public ProductItem createFromParcel(Parcel in) {
            return new ProductItem(in);
        }

        @Override
        public ProductItem[] newArray(int size) {
            return new ProductItem[size];
        }
    };

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extraJson);
        dest.writeByte((byte) (message == null ? 0 : 1));
        if (message != null) {
            dest.writeString(message.price);
            dest.writeString(message.airlineName);
            dest.writeString(message.flightNum);
            dest.writeString(message.dpt);
            dest.writeString(message.arr);
            dest.writeString(message.dptAirport);
            dest.writeString(message.arrAirport);
        }
    }
}
