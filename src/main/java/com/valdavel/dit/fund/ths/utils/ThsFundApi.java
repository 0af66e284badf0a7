package com.valdavel.dit.fund.ths.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.fund.ths.bean.ThsFundNotice;
import com.valdavel.dit.fund.ths.bean.ThsFundProductDetail;
import com.valdavel.dit.fund.ths.bean.ThsMe;
import com.valdavel.dit.fund.ths.bean.ThsPersonBean;
import com.valdavel.dit.fund.ths.bean.ThsQuestionBean;
import com.valdavel.dit.fund.ths.bean.ThsSchoolBean;
import com.valdavel.dit.fund.ths.bean.ThsSchoolTabBean;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fund section's service calls that the screens share: the watch list, notices, a fund's
 * product facts, the user's fund account, the fund school. Replies come on the request thread; the
 * screens post them to theirs.
 */
public final class ThsFundApi {
    private static final String TAG = "ThsFundApi";

    private ThsFundApi() {
    }

    /**
     * Told a call's data, or why there is none. The failure is reported under whichever name the
     * receiver overrides (onFailure, onFail or onError), each handing on to the next.
     */
    public interface FundDetailCallback<T> {
        void onSuccess(T data);

        default void onFailure(String error) {
            onFail(error);
        }

        default void onFail(String error) {
            onError(error);
        }

        default void onError(String error) {
        }
    }

    /** Adds the fund to the user's watch list. */
    public static void addSelfSelect(String fundCode, String fundName, FundDetailCallback<Boolean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("fundCode", fundCode);
        params.put("fundName", fundName);
        post(ThsApiUrls.OPTIONAL_ADD, params, callback, data -> true);
    }

    public static void addWatchlist(String fundCode, String fundName, FundDetailCallback<Boolean> callback) {
        addSelfSelect(fundCode, fundName, callback);
    }

    /** Takes the fund off the user's watch list. */
    public static void removeSelfSelect(String fundCode, String fundName, FundDetailCallback<Boolean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("fundCode", fundCode);
        params.put("fundName", fundName);
        post(ThsApiUrls.OPTIONAL_DELETE, params, callback, data -> true);
    }

    public static void removeWatchlist(String fundCode, String fundName, FundDetailCallback<Boolean> callback) {
        removeSelfSelect(fundCode, fundName, callback);
    }

    public static void deleteOptional(String fundCode, String fundName, FundDetailCallback<Boolean> callback) {
        removeSelfSelect(fundCode, fundName, callback);
    }

    /** Puts the watch-list entry first. */
    public static void stickOptional(long id, FundDetailCallback<Boolean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", String.valueOf(id));
        post(ThsApiUrls.OPTIONAL_STICK, params, callback, data -> true);
    }

    /** A page (from 1) of a fund's notices. */
    public static void fetchNotices(int page, int pageSize, String fundCode, FundDetailCallback<List<ThsFundNotice>> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("fundCode", fundCode);
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        post(ThsApiUrls.NOTICES, params, callback, data -> JSON.parseArray(data, ThsFundNotice.class));
    }

    public static void getFundNotices(int page, int pageSize, String fundCode, FundDetailCallback<List<ThsFundNotice>> callback) {
        fetchNotices(page, pageSize, fundCode, callback);
    }

    /** A fund's product facts (type, company, size, terms). */
    public static void getFundProductDetail(String fundCode, FundDetailCallback<ThsFundProductDetail> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("fundCode", fundCode);
        post(ThsApiUrls.PRODUCT, params, callback, data -> JSON.parseObject(data, ThsFundProductDetail.class));
    }

    /** The user's fund account at a glance (holdings' value and income). */
    public static void fetchUserInfo(Activity activity, FundDetailCallback<ThsMe> callback) {
        post(ThsApiUrls.USER_INFO, new TreeMap<String, String>(), callback, data -> JSON.parseObject(data, ThsMe.class));
    }

    /** The fund account's holder (name, ID, phone, card). */
    public static void getPersonInfo(FundDetailCallback<ThsPersonBean> callback) {
        post(ThsApiUrls.PERSON_INFO, new TreeMap<String, String>(), callback, data -> JSON.parseObject(data, ThsPersonBean.class));
    }

    /** Whether the fund module's customer is the app user's own fund account. */
    public static void checkUser(String sdkCode, FundDetailCallback<Boolean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("sdkCode", sdkCode);
        post(ThsApiUrls.CHECK_USER, params, callback, Boolean::valueOf);
    }

    public static void getSchoolList(FundDetailCallback<List<ThsSchoolBean>> callback) {
        post(ThsApiUrls.SCHOOL_LIST, new TreeMap<String, String>(), callback, data -> JSON.parseArray(data, ThsSchoolBean.class));
    }

    public static void getSchoolTabs(FundDetailCallback<List<ThsSchoolTabBean>> callback) {
        post(ThsApiUrls.SCHOOL_TABS, new TreeMap<String, String>(), callback, data -> JSON.parseArray(data, ThsSchoolTabBean.class));
    }

    /** The questions and answers of a school topic. */
    public static void getQuestions(String metadataId, FundDetailCallback<List<ThsQuestionBean>> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("second_metadata_id", metadataId);
        post(ThsApiUrls.QUESTIONS, params, callback, data -> {
            List<ThsQuestionBean> questions = JSON.parseArray(data, ThsQuestionBean.class);
            // the questions end with the list's footer (a row of any other type), never shown alone
            if (questions != null && !questions.isEmpty()) {
                questions.add(new ThsQuestionBean(0));
            }
            return questions;
        });
    }

    /** Sends the form and hands the reply's data ({code,msg,data}, "0001" is OK) on, read by the parser. */
    private static <T> void post(String url, TreeMap<String, String> params, final FundDetailCallback<T> callback,
                                 final Function<String, T> parser) {
        Request request = RequestFactory.create(url, params, TAG);
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onFailure("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    JSONObject reply = new JSONObject(response.body().string());
                    if ("0001".equals(reply.optString("code"))) {
                        callback.onSuccess(parser.apply(reply.isNull("data") ? null : reply.getString("data")));
                    } else {
                        callback.onFailure(reply.optString("msg"));
                    }
                } catch (JSONException e) {
                    callback.onFailure("数据异常");
                }
            }
        });
    }
}
