package com.valdavel.dit.warehouse.bean;

import com.valdavel.dit.hotel.bean.HotelStarPriceAndOrderbyBean;

import java.util.List;

/**
 * The filter that the panel applies: the location choices (distance, trading areas, districts;
 * realCheck marks the applied ones), the order and price range, and the brands.
 */
public class FilterInfo {
    public List<BaseFilterCheck> locationDistanceList;
    public List<WarehouseCityBean.BusinessBean> businessList;
    public List<WarehouseCityBean.DistrictBean> districtList;
    public HotelStarPriceAndOrderbyBean hotelStarPriceAndOrderbyBean;
    public List<BrandImp> brandList;
}
