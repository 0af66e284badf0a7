package com.brirera.acsqzc.model;

import java.util.ArrayList;
import java.util.List;

/** One page of the user's orders of one type, with the points total. */
public class OrderModel {
    private int r;
    private String points;
    private List<OrderBean> order_list = new ArrayList<>();

    public int getR() {
        return r;
    }

    public String getPoints() {
        return points;
    }

    public List<OrderBean> getOrder_list() {
        return order_list;
    }

    @Override
    public String toString() {
        return "OrderModel{r=" + r + ", points=" + points + ", orders=" + order_list.size() + "}";
    }

    public static class OrderBean {
        private String title;
        private String price;
        private String status;
        private String points;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public String getPoints() {
            return points;
        }

        public String getTime() {
            return time;
        }
    }
}
