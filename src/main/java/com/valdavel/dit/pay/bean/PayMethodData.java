package com.valdavel.dit.pay.bean;

import java.io.Serializable;
import java.util.List;

/** The cashier's pay methods for one order: the ordinary ones and the black card's own method. */
public class PayMethodData {
    private List<PayMethod> otherPays;
    private PayMethod blackCardPay;

    public List<PayMethod> getOtherPays() {
        return otherPays;
    }

    public void setOtherPays(List<PayMethod> otherPays) {
        this.otherPays = otherPays;
    }

    public PayMethod getBlackCardPay() {
        return blackCardPay;
    }

    public void setBlackCardPay(PayMethod blackCardPay) {
        this.blackCardPay = blackCardPay;
    }

    /**
     * One way to pay: its channel code ("wx", "alipay", "anve_change" the wallet, "lianlian_wap",
     * "MSXF", "PPD", ...), the amount the order costs with it and the amount shown, and the quota
     * of a credit method.
     */
    public static class PayMethod implements Serializable {
        private int id;
        private String code;
        private String name;
        private String iconUrl;
        private String opaqueIconUrl;
        private String orderAmount;
        private String showAmount;
        private String extra;
        private double quota;
        private boolean selected;
        private BlackCardPromotionBean blackCardPromotion;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getOpaqueIconUrl() {
            return opaqueIconUrl;
        }

        public void setOpaqueIconUrl(String opaqueIconUrl) {
            this.opaqueIconUrl = opaqueIconUrl;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getShowAmount() {
            return showAmount;
        }

        public void setShowAmount(String showAmount) {
            this.showAmount = showAmount;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public double getQuota() {
            return quota;
        }

        public void setQuota(double quota) {
            this.quota = quota;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public BlackCardPromotionBean getBlackCardPromotion() {
            return blackCardPromotion;
        }

        public void setBlackCardPromotion(BlackCardPromotionBean blackCardPromotion) {
            this.blackCardPromotion = blackCardPromotion;
        }

        /**
         * The black card's offer on a credit method: the risk flag ("2" stops the payment with
         * riskFlagMessage, "3" greys the method out) and the amount it takes off.
         */
        public static class BlackCardPromotionBean implements Serializable {
            private String riskFlag;
            private String riskFlagMessage;
            private String deductAmount;
            private String promotionMsg;

            public String getRiskFlag() {
                return riskFlag;
            }

            public void setRiskFlag(String riskFlag) {
                this.riskFlag = riskFlag;
            }

            public String getRiskFlagMessage() {
                return riskFlagMessage;
            }

            public void setRiskFlagMessage(String riskFlagMessage) {
                this.riskFlagMessage = riskFlagMessage;
            }

            public String getDeductAmount() {
                return deductAmount;
            }

            public void setDeductAmount(String deductAmount) {
                this.deductAmount = deductAmount;
            }

            public String getPromotionMsg() {
                return promotionMsg;
            }

            public void setPromotionMsg(String promotionMsg) {
                this.promotionMsg = promotionMsg;
            }
        }
    }
}
