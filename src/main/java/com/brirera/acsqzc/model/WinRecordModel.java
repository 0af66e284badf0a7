package com.brirera.acsqzc.model;

import java.util.ArrayList;
import java.util.List;

/** One page of the user's lottery wins. */
public class WinRecordModel {
    private int r;
    private boolean hasNextPage;
    private List<RecordBean> record = new ArrayList<>();

    public int getR() {
        return r;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<RecordBean> getRecord() {
        return record;
    }

    public static class RecordBean {
        private String prize;
        private String time;

        public String getPrize() {
            return prize;
        }

        public String getTime() {
            return time;
        }
    }
}
