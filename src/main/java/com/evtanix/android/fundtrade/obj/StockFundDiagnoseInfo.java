/*
 * Turns a JSON diagnosis object into radar-chart data. The data is a pair of parallel arrays,
 * indicator names and scores, taken from the object's "list" array, plus rank, total score and
 * title strings. parseStockFundDignoseInfos applies the single-object parser to each array
 * element, so every element yields one entry.
 */
package com.evtanix.android.fundtrade.obj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockFundDiagnoseInfo {
    private static final String LIST = "list"; // 雷达图数据
    private static final String RANK = "rank"; // 等级
    private static final String TOTAL_SCORE = "totalScore"; // 总分
    private static final String DATA = "data"; // 单个雷达图指标分数
    private static final String KEY = "key"; // 单个雷达图指标名称
    private static final String TITLE = "title"; // 标题
    /**
     * Parallel to scores: index i of both arrays comes from element i of "list". Both stay null
     * when the instance is built from a null map or from a missing or empty list.
     */
    private String[] keys; // 参数文字
    private float[] scores; // 参数分数
    private String totalScore;
    private String rank;
    private String title; // 标题

    public String[] getKeys() {
        return keys;
    }

    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    public float[] getScores() {
        return scores;
    }

    public void setScores(float[] scores) {
        this.scores = scores;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 解析一个JSONObject成基金诊断信息
     */
    public static StockFundDiagnoseInfo parseStockFundDignoseInfo(JSONObject map) {
        if (map == null) {
            return new StockFundDiagnoseInfo();
        }

        StockFundDiagnoseInfo stockFundDiagnoseBean = null;
        JSONArray jsonArray = null;
        try {
            // getJSONArray throws when "list" is absent or not an array; the catch leaves
            // jsonArray null, so the check below returns an empty instance.
            jsonArray = map.getJSONArray(LIST);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On this early return rank, totalScore and title are not read either, so every field
        // stays null even if those keys exist.
        if (jsonArray == null || jsonArray.length() < 1) {
            return new StockFundDiagnoseInfo();
        }
        stockFundDiagnoseBean = new StockFundDiagnoseInfo();
        int count = jsonArray.length();
        stockFundDiagnoseBean.keys = new String[count];
        stockFundDiagnoseBean.scores = new float[count];
        JSONObject jsonObject;
        for (int i = 0; i < count; i++) {
            try {
                // If element i is not an object, the catch skips it and leaves keys[i] null and
                // scores[i] 0.0, so both arrays keep length count and stay aligned.
                jsonObject = jsonArray.getJSONObject(i);
                String key = jsonObject.optString(KEY);
                // optDouble yields NaN when "data" is missing or not numeric, and the float cast
                // keeps NaN.
                float data = (float) jsonObject.optDouble(DATA);
                stockFundDiagnoseBean.keys[i] = key;
                stockFundDiagnoseBean.scores[i] = data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        stockFundDiagnoseBean.setRank(map.optString(RANK));
        stockFundDiagnoseBean.setTotalScore(map.optString(TOTAL_SCORE));
        stockFundDiagnoseBean.setTitle(map.optString(TITLE));
        return stockFundDiagnoseBean;
    }

    /**
     * 解析一个JSONArray生成基金诊断信息
     */
    public static List<StockFundDiagnoseInfo> parseStockFundDignoseInfos(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() < 1) {
            return new ArrayList<>();
        }
        List<StockFundDiagnoseInfo> stockFundDiagnoseList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject gives null for a non-object element, which the single parser turns
            // into an empty instance, so the list size always equals the array length.
            stockFundDiagnoseList.add(parseStockFundDignoseInfo(jsonArray.optJSONObject(i)));
        }
        return stockFundDiagnoseList;
    }
}
