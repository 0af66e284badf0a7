package com.valdavel.dit.warehouse.bean;

import java.io.Serializable;
import java.util.List;

/** A city's trading areas (business) and districts, the location filter's choices. */
public class WarehouseCityBean implements Serializable {
    private List<BusinessBean> business;
    private List<DistrictBean> district;

    public List<BusinessBean> getBusiness() {
        return business;
    }

    public void setBusiness(List<BusinessBean> business) {
        this.business = business;
    }

    public List<DistrictBean> getDistrict() {
        return district;
    }

    public void setDistrict(List<DistrictBean> district) {
        this.district = district;
    }

    public static class BusinessBean extends BaseFilterCheck {
        public BusinessBean() {
        }

        public BusinessBean(String name, String value) {
            super(name, value);
        }
    }

    public static class DistrictBean extends BaseFilterCheck {
        public DistrictBean() {
        }

        public DistrictBean(String name, String value) {
            super(name, value);
        }
    }
}
