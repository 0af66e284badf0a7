package com.evtanix.android.fundtrade.obj;

import org.json.JSONObject;

/** The risk questionnaire of the answer's "singleData": its questions ("result", a JSON list). */
public class QuestionnaireSurveyBean {
    private String result;

    /** The questionnaire, or null when the data is no JSON object. */
    public static QuestionnaireSurveyBean parseData(String singleData) {
        try {
            JSONObject json = new JSONObject(singleData);
            QuestionnaireSurveyBean bean = new QuestionnaireSurveyBean();
            bean.result = json.optString("result");
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public String getResult() {
        return result;
    }
}
