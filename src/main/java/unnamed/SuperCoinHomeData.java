package unnamed;

import org.json.JSONObject;

/** The super-coin home page's content from the quote server: the investment offer and the notice. */
public class SuperCoinHomeData {
    private boolean showInvestment;
    private SuperCoinHomeInfo investmentModel;
    private boolean showNotice;
    private Notice notice;

    /** The investment the home page offers (a fund to try with the wallet's money). */
    public static class SuperCoinHomeInfo {
        private String investType;
        private String title;
        private String detailOne;
        private String detailTwo;
        private String rate;
        private String rateInfoPrefix;
        private String rateInfoSuffix;
        private String fundCode;

        static SuperCoinHomeInfo parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            SuperCoinHomeInfo info = new SuperCoinHomeInfo();
            info.investType = json.optString("investType");
            info.title = json.optString("title");
            info.detailOne = json.optString("detailOne");
            info.detailTwo = json.optString("detailTwo");
            info.rate = json.optString("rate");
            info.rateInfoPrefix = json.optString("rateInfoPrefix");
            info.rateInfoSuffix = json.optString("rateInfoSuffix");
            info.fundCode = json.optString("fundCode");
            return info;
        }

        public String getInvestType() {
            return investType;
        }

        public String getTitle() {
            return title;
        }

        public String getDetailOne() {
            return detailOne;
        }

        public String getDetailTwo() {
            return detailTwo;
        }

        public String getRate() {
            return rate == null ? "" : rate;
        }

        public String getRateInfoPrefix() {
            return rateInfoPrefix;
        }

        public String getRateInfoSuffix() {
            return rateInfoSuffix;
        }

        public String getFundCode() {
            return fundCode;
        }
    }

    /** The notice line. */
    public static class Notice {
        private final String content;

        public Notice(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    public static SuperCoinHomeData parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        SuperCoinHomeData data = new SuperCoinHomeData();
        data.investmentModel = SuperCoinHomeInfo.parse(json.optJSONObject("investment"));
        data.showInvestment = "1".equals(json.optString("showInvestment")) && data.investmentModel != null;
        JSONObject notice = json.optJSONObject("notice");
        data.notice = notice == null ? null : new Notice(notice.optString("content"));
        data.showNotice = "1".equals(json.optString("showNotice")) && data.notice != null;
        return data;
    }

    public boolean isShowInvestment() {
        return showInvestment;
    }

    public SuperCoinHomeInfo getInvestmentModel() {
        return investmentModel;
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public Notice getNotice() {
        return notice;
    }
}
