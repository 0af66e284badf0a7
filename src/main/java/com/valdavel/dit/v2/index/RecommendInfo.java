package com.valdavel.dit.v2.index;

import java.util.List;

/**
 * A recommended section of the home page's list (the older home page): its title and goods; the
 * list's header is an entry of its own.
 */
public class RecommendInfo {
    private long id;
    private String title;
    private String img;
    private String skipTarget;
    private boolean header;
    private List<ListBean> list;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSkipTarget() {
        return skipTarget;
    }

    public void setSkipTarget(String skipTarget) {
        this.skipTarget = skipTarget;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A good of a section: picture, names, price and reference price (in cents, by its
     * quantifier), free delivery, where a tap leads (clickType and clickTartget: 1 a web page, 2
     * the goods page, 3 the butler, 5 an app page of skipTarget) and where the section's title and
     * footer lead (skipType and skipTarget: 1 a web page, 2 an app page).
     */
    public static class ListBean {
        private String img;
        private String title;
        private String subtitle;
        private long price;
        private long refPrice;
        private String quantifier;
        private String expressFree;
        private int clickType;
        private String clickTartget;
        private int skipType;
        private String skipTarget;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public long getRefPrice() {
            return refPrice;
        }

        public void setRefPrice(long refPrice) {
            this.refPrice = refPrice;
        }

        public String getQuantifier() {
            return quantifier;
        }

        public void setQuantifier(String quantifier) {
            this.quantifier = quantifier;
        }

        public String getExpressFree() {
            return expressFree;
        }

        public void setExpressFree(String expressFree) {
            this.expressFree = expressFree;
        }

        public int getClickType() {
            return clickType;
        }

        public void setClickType(int clickType) {
            this.clickType = clickType;
        }

        public String getClickTartget() {
            return clickTartget;
        }

        public void setClickTartget(String clickTartget) {
            this.clickTartget = clickTartget;
        }

        public int getSkipType() {
            return skipType;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public String getSkipTarget() {
            return skipTarget;
        }

        public void setSkipTarget(String skipTarget) {
            this.skipTarget = skipTarget;
        }
    }
}
