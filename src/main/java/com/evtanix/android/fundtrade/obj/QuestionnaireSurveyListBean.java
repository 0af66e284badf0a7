package com.evtanix.android.fundtrade.obj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A question of the risk questionnaire: its text, its type ("S" one answer, else several) and up
 * to eight options "a".."h", each "text|score".
 */
public class QuestionnaireSurveyListBean {
    private String questionText;
    private String type;
    private String a;
    private String b;
    private String c;
    private String d;
    private String e;
    private String f;
    private String g;
    private String h;

    /** The questions of the JSON list, or null when it is none. */
    public static List<QuestionnaireSurveyListBean> parseData(String result) {
        try {
            JSONArray array = new JSONArray(result);
            List<QuestionnaireSurveyListBean> list = new ArrayList<QuestionnaireSurveyListBean>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                QuestionnaireSurveyListBean bean = new QuestionnaireSurveyListBean();
                bean.questionText = item.optString("questionText");
                bean.type = item.optString("type");
                bean.a = item.optString("a");
                bean.b = item.optString("b");
                bean.c = item.optString("c");
                bean.d = item.optString("d");
                bean.e = item.optString("e");
                bean.f = item.optString("f");
                bean.g = item.optString("g");
                bean.h = item.optString("h");
                list.add(bean);
            }
            return list;
        } catch (Exception ex) {
            return null;
        }
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getType() {
        return type;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getE() {
        return e;
    }

    public String getF() {
        return f;
    }

    public String getG() {
        return g;
    }

    public String getH() {
        return h;
    }
}
