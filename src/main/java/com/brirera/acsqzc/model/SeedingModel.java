package com.brirera.acsqzc.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the seeding feed: the result code, the banner products shown in the list header and
 * the products of the page. A ProductsBean also answers getProductUrl on its own, with its r.
 */
public class SeedingModel {
    private int r;
    private List<ProductsBean> banner = new ArrayList<>();
    private List<ProductsBean> products = new ArrayList<>();

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public List<ProductsBean> getBanner() {
        return banner;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public static class ProductsBean {
        private int r;
        private String title;
        private String deeplink;
        private String link;
        private String app;
        private String pic;
        private String price;
        private String coupon;

        public int getR() {
            return r;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getApp() {
            return app;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public String getPic() {
            return pic;
        }

        public String getPrice() {
            return price;
        }

        public String getCoupon() {
            return coupon;
        }
    }
}
