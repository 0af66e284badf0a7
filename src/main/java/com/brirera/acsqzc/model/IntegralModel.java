package com.brirera.acsqzc.model;

import java.util.ArrayList;
import java.util.List;

/** One page of the points history and the user's points total. */
public class IntegralModel {
    private int r;
    private String total_points;
    private List<PointsBean> points_list = new ArrayList<>();

    public int getR() {
        return r;
    }

    public String getTotal_points() {
        return total_points;
    }

    public List<PointsBean> getPoints_list() {
        return points_list;
    }

    public static class PointsBean {
        private String title;
        private String points;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getPoints() {
            return points;
        }

        public String getTime() {
            return time;
        }
    }
}
