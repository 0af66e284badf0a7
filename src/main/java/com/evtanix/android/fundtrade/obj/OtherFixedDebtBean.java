package com.evtanix.android.fundtrade.obj;

import java.util.List;

/**
 * The answer of /interface/fund/otherFixedDebtList/: an error object (id 0 is success) and the data:
 * the page title, whether another page follows (next 1) and the page's funds (name, code, net
 * value, its date and the yearly growth). Read by Gson, so the fields carry the JSON names.
 */
public class OtherFixedDebtBean {
    private ErrorBean error;
    private DataBean data;

    public ErrorBean getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class ErrorBean {
        private int id;
        private String msg;

        public int getId() {
            return id;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static class DataBean {
        private String title;
        private int next;
        private List<SingledataBean> singledata;

        public String getTitle() {
            return title;
        }

        public int getNext() {
            return next;
        }

        public List<SingledataBean> getSingledata() {
            return singledata;
        }

        public static class SingledataBean {
            private String name;
            private String code;
            private String net;
            private String date;
            private String year;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public String getNet() {
                return net;
            }

            public String getDate() {
                return date;
            }

            public String getYear() {
                return year;
            }
        }
    }
}
