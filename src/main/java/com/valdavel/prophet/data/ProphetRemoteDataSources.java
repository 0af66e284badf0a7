/*
 * Runs each prophecy and information request as a form-encoded POST over a shared OkHttpClient.
 * Each method fills a map of string parameters, builds the Request with body(), and creates its
 * Call at once. The blocking execute is deferred into Single.fromCallable or
 * Completable.fromAction on the io scheduler, and the result goes into a CallResultWrapper or
 * CallCompletableWrapper together with that Call. Single results are parsed by one of the
 * NetHelper-backed convert helpers, while Completable requests only pass the response to
 * checkResponse. The client is the only state kept between calls.
 */
package com.valdavel.prophet.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.v2.exception.NetException;
import com.valdavel.basiclibrary.http.v2.response.NetResult;
import com.valdavel.basiclibrary.utils.PreferenceUtils;
import com.valdavel.framework.component.call.CallCompletableWrapper;
import com.valdavel.framework.component.call.CallResultWrapper;
import com.valdavel.framework.component.net.NetHelper;
import com.valdavel.prophet.data.bean.BannerBean;
import com.valdavel.prophet.data.bean.ForecastSimpleVo;
import com.valdavel.prophet.data.bean.ForecastVo;
import com.valdavel.prophet.data.bean.GoldBean;
import com.valdavel.prophet.data.bean.GradientVo;
import com.valdavel.prophet.data.bean.InformationCommentOutVo;
import com.valdavel.prophet.data.bean.InformationDetailVo;
import com.valdavel.prophet.data.bean.InformationListVo;
import com.valdavel.prophet.data.bean.ListBean;
import com.valdavel.prophet.data.bean.ParticipantsUserVo;
import com.valdavel.prophet.data.network.ProphetApi;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final class ProphetRemoteDataSources implements ProphetDataSources {

    /**
     * Set once in the constructor and used only to create a new Call per request, so methods keep
     * no per-request fields.
     */
    private final OkHttpClient mOkHttpClient;

    ProphetRemoteDataSources(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    @Override
    public Single<Integer> myForecastMsg() {
        // Posts an empty form body, since this endpoint takes no parameters, but still goes
        // through body() like every other request.
        Request request = new Request.Builder()
                .url(MY_FORECAS_MSG)
                .post(body(Collections.<String, String>emptyMap()))
                .build();

        // The Call is created when the method runs but executed only on subscription. OkHttp lets
        // a Call execute once, so each returned Single serves one subscription, and a new request
        // needs a new method call. The same holds for every method below.
        final Call call = mOkHttpClient.newCall(request);

        Single<Integer> observable = Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // execute blocks until the server answers, which is why the callable is subscribed
                // on Schedulers.io(). Any exception from execute or parsing becomes the Single's
                // error.
                return convertBean(call.execute(), Integer.class);
            }
        }).subscribeOn(Schedulers.io());

        // The wrapper receives both the Single and the Call that its subscription will execute.
        // Callers still see it as a plain Single.
        return new CallResultWrapper<>(observable,call);
    }

    @Override
    public Single<List<ForecastSimpleVo>> allProphecyList(boolean canJoin, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        // Page size is fixed at 10, and the page number is sent exactly as the caller passed it.
        map.put("pageSize", String.valueOf(10));
        // String.valueOf writes the flag into the form as "true" or "false".
        map.put("canJoin", String.valueOf(canJoin));
        Request request = new Request.Builder()
                .url(ALL_PROPHECYLIST)
                .post(body(map))
                .build();

        final Call call = mOkHttpClient.newCall(request);

        Single<List<ForecastSimpleVo>> observable = Single.fromCallable(new Callable<List<ForecastSimpleVo>>() {
            @Override
            public List<ForecastSimpleVo> call() throws Exception {
                // The reply goes through the data-list parser (NetHelper.parseDataList), the same
                // one as myProphecyList, not parseList, which gradients, gold, participants and
                // banners use.
                return convertDataListBean(call.execute(), ForecastSimpleVo.class);
            }
        }).subscribeOn(Schedulers.io());

        return new CallResultWrapper<>(observable,call);

    }

    @Override
    public Single<List<ForecastSimpleVo>> myProphecyList(int page) {
        Map<String, String> map = new HashMap<>();
        // Same paging as allProphecyList, with the page size again fixed at 10, but without the
        // canJoin parameter.
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", String.valueOf(10));
        Request request = new Request.Builder()

                .url(MY_PROPHECYLIST)
                .post(body(map))
                .build();

        final Call call = mOkHttpClient.newCall(request);

        Single<List<ForecastSimpleVo>> observable = Single.fromCallable(new Callable<List<ForecastSimpleVo>>() {
            @Override
            public List<ForecastSimpleVo> call() throws Exception {
                return convertDataListBean(call.execute(), ForecastSimpleVo.class);
            }
        }).subscribeOn(Schedulers.io());

        return new CallResultWrapper<>(observable,call);
    }

    @Override
    public Single<ListBean<InformationCommentOutVo>> getInformationComment(long informationId, int pageNum) {
        Map<String, String> map = new HashMap<>();
        map.put("informationId", String.valueOf(informationId));
        // Only the page number is sent, without a pageSize, unlike the prophecy lists.
        map.put("pageNum", String.valueOf(pageNum));
        Request request = new Request.Builder()
                .url(ProphetApi.GET_INFORMATION_COMMENT)
                .post(body(map))
                .build();

        final Call call = mOkHttpClient.newCall(request);

        Single<ListBean<InformationCommentOutVo>> observable = Single.fromCallable(new Callable<ListBean<InformationCommentOutVo>>() {
            @Override
            public ListBean<InformationCommentOutVo> call() throws Exception {
                // Returns the whole ListBean parsed from the data field, not just a bare list of
                // comments.
                return convertEntireListBean(call.execute(), InformationCommentOutVo.class);
            }
        }).subscribeOn(Schedulers.io());

        return new CallResultWrapper<>(observable,call);
    }

    @Override
    public Completable informationLike(long informationId, int praiseStatus) {
        Map<String, String> map = new HashMap<>();
        map.put("informationId", String.valueOf(informationId));
        // praiseStatus is sent as its decimal text. The repository passes 1 for like and 0 for
        // unlike.
        map.put("praiseStatus", String.valueOf(praiseStatus));
        Request request = new Request.Builder()
                .url(ProphetApi.INFOMATION_LIKE)
                .post(body(map))
                .build();

        final Call call = mOkHttpClient.newCall(request);

        Completable completable = Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                // Nothing is parsed from the reply. Any exception thrown by execute or by
                // checkResponse becomes the Completable's error.
                checkResponse(call.execute());
            }
        }).subscribeOn(Schedulers.io());

        return new CallCompletableWrapper(completable,call);
    }

    @Override
    public Single<InformationCommentOutVo> informationComment(long informationId, String comment) {
        Map<String, String> map = new HashMap<>();
        map.put("informationId", String.valueOf(informationId));
        // The comment text is sent as given, and the reply is parsed into a single
        // InformationCommentOutVo.
        map.put("comment", comment);
        Request request = new Request.Builder()
                .url(ProphetApi.INFOMATION_COMMENT)
                .post(body(map))
                .build();
        final Call call = mOkHttpClient.newCall(request);

        Single<InformationCommentOutVo> observable = Single.fromCallable(new Callable<InformationCommentOutVo>() {
            @Override
            public InformationCommentOutVo call() throws Exception {
                return convertBean(call.execute(), InformationCommentOutVo.class);
            }
        }).subscribeOn(Schedulers.io());

        return new CallResultWrapper<>(observable,call);
    }

    @Override
    public Completable informationCommentLike(long informationId, long commentId, int praiseStatus) {
        Map<String, String> map = new HashMap<>();
        map.put("informationId", String.valueOf(informationId));
        map.put("commentId", String.valueOf(commentId));
        // Both ids go with the status, so the server knows which information item the comment
        // belongs to.
        map.put("praiseStatus", String.valueOf(praiseStatus));
        Request request = new Request.Builder()
                .url(ProphetApi.INFROMATION_COMMENT_LIKE)
                .post(body(map))
                .build();
        final Call call = mOkHttpClient.newCall(request);

        Completable completable = Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                checkResponse(call.execute());
            }
        }).subscribeOn(Schedulers.io());

        return new CallCompletableWrapper(completable,call);
    }

    @Override
    public Completable deleteComment(long commentId) {
        Map<String, String> map = new HashMap<>();
        // Only the comment id is sent; the information id is not part of this request.
        map.put("commentId", String.valueOf(commentId));
        Request request = new Request.Builder()
                .url(ProphetApi.DELETE_COMMENT)
                .post(body(map))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        Completable completable = Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                checkResponse(call.execute());
            }
        }).subscribeOn(Schedulers.io());

        return new CallCompletableWrapper(completable,call);
    }

    @Override
    public Single<List<GradientVo>> getGradient(long informationId) {
        Map<String, String> map = new HashMap<>();
        map.put("informationId", String.valueOf(informationId));
        Request request = new Request.Builder()
                .url(ProphetApi.GET_GRADIENT)
                .post(body(map))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        Single<List<GradientVo>> observable = Single.fromCallable(new Callable<List<GradientVo>>() {
            @Override
            public List<GradientVo> call() throws Exception {
                // A plain list parsed with convertListBean, keyed only by the information id.
                return convertListBean(call.execute(), GradientVo.class);
            }
        }).subscribeOn(Schedulers.io());

        return new CallResultWrapper<>(observable,call);
    }

    @Override
    public Completable supportViewpoint(long forecastId, double supportNumber, long viewpointId) {
        Map<String, String> map = new HashMap<>();
        map.put("forecastId", String.valueOf(forecastId));
        // String.valueOf on a double always produces a decimal form: a support of 5 is sent as
        // "5.0", and 1e7 as "1.0E7".
        map.put("supportNumber", String.valueOf(supportNumber));
        map.put("viewpointId", String.valueOf(viewpointId));
        Request request = new Request.Builder()
                .url(ProphetApi.SUPPORT_VIEWPOINT)
                .post(body(map))
                .build();

        final Call call = mOkHttpClient.newCall(request);

        Completable completable = Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                checkResponse(call.execute());
            }
        }).subscribeOn(Schedulers.io());

        return new CallCompletableWrapper(completable,call);
    }

    @Override
    public Single<ForecastVo> forecastDetail(long informationId) {
        Map<String, String> map = new HashMap<>();
        // The detail is requested by information id, under the key informationId.
        map.put("informationId", String.valueOf(informationId));
        Request request = new Request.Builder()
                .url(FORECAST_DETAIL)
                .post(body(map))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        Single<ForecastVo> observable = Single.fromCallable(new Callable<ForecastVo>() {
            @Override
            public ForecastVo call() throws Exception {
                return convertBean(call.execute(), ForecastVo.class);
            }
        }).subscribeOn(Schedulers.io());

        return new CallResultWrapper<>(observable,call);
    }

    /**
     * Same parameters and parsing as forecastDetail, but against the share detail URL.
     */
    @Override
    public Single<ForecastVo> shareForecastDetail(long informationId) {
        Map<String, String> map = new HashMap<>();
        map.put("informationId", String.valueOf(informationId));
        Request request = new Request.Builder()
                .url(SHARE_FORECAST_DEATIL)
                .post(body(map))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        Single<ForecastVo> observable = Single.fromCallable(new Callable<ForecastVo>() {
            @Override
            public ForecastVo call() throws Exception {
                return convertBean(call.execute(), ForecastVo.class);
            }
        }).subscribeOn(Schedulers.io());

        return new CallResultWrapper<>(observable,call);
    }

    @Override
    public Single<List<GoldBean>> getUserGold() {
        Request request = new Request.Builder()
                .url(GET_USER_GOLD)
                .post(body(Collections.<String, String>emptyMap()))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        Single<List<GoldBean>> observable = Single.fromCallable(new Callable<List<GoldBean>>() {
            @Override
            public List<GoldBean> call() throws Exception {
                return convertListBean(call.execute(), GoldBean.class);
            }
        }).subscribeOn(Schedulers.io());

        return new CallResultWrapper<>(observable,call);
    }

    @Override
    public Completable errorFeedBack(long contentId, String content, List<String> images) {

        // images are sent as one comma-separated value
        StringBuilder builder = new StringBuilder();

        // Each image is appended with a trailing comma and the last comma is then removed:
        // ["a","b"] builds "a,b," and then "a,b".
        if(images != null && !images.isEmpty()){
            for (String image:images){
                builder.append(image).append(",");
            }
            // Reached only for a non-empty list, so at least one comma is always there to remove.
            builder.deleteCharAt(builder.length()-1);
        }

        Map<String, String> map = new HashMap<>();
        // contentType is always sent as 1 from this method.
        map.put("contentType", String.valueOf(1));
        map.put("contentId", String.valueOf(contentId));
        map.put("content", content);
        // The images key is left out whenever nothing remains, which covers null, an empty list
        // and [""], where "," shrinks to an empty string.
        if(builder.length()>0){
            map.put("images", builder.toString());
        }

        Request request = new Request.Builder()
                .url(ERROR_FEED_BACK)
                .post(body(map))
                .build();


        final Call call = mOkHttpClient.newCall(request);

        Completable completable = Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                checkResponse(call.execute());
            }
        }).subscribeOn(Schedulers.io());

        return new CallCompletableWrapper(completable,call);
    }

    @Override
    public Single<InformationListVo> pullInformation(long left, long right, long stop, long forecastPoint) {
        Map<String, String> map = new HashMap<>();
        map.put("left", String.valueOf(left));
        map.put("right", String.valueOf(right));
        map.put("stop", String.valueOf(stop));
        // The four position values are sent as given. The repository stores the reply's values and
        // later hands them back here.
        map.put("forecastPoint", String.valueOf(forecastPoint));
        Request request = new Request.Builder()
                .url(PULL_INFORMATION)
                .post(body(map))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        Single<InformationListVo> observable = Single.fromCallable(new Callable<InformationListVo>() {
            @Override
            public InformationListVo call() throws Exception {
                // The whole list object is parsed with convertBean, not a list helper, so its
                // position fields come back along with the items.
                return convertBean(call.execute(), InformationListVo.class);
            }
        }).subscribeOn(Schedulers.io());

        return new CallResultWrapper<>(observable,call);
    }

    @Override
    public Single<InformationDetailVo> informationDetail(long informationId) {
        Map<String, String> map = new HashMap<>();
        map.put("informationId", String.valueOf(informationId));
        Request request = new Request.Builder()
                .url(INFORMATION_DETAIL)
                .post(body(map))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        Single<InformationDetailVo> observable = Single.fromCallable(new Callable<InformationDetailVo>() {
            @Override
            public InformationDetailVo call() throws Exception {
                return convertBean(call.execute(), InformationDetailVo.class);
            }
        }).subscribeOn(Schedulers.io());

        return new CallResultWrapper<>(observable,call);
    }

    @Override
    public Single<List<ParticipantsUserVo>> getParticipants(long forecastId) {
        Map<String, String> map = new HashMap<>();
        map.put("forecastId", String.valueOf(forecastId));
        Request request = new Request.Builder()
                .url(GET_PARTICIPANTS)
                .post(body(map))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        Single<List<ParticipantsUserVo>> observable = Single.fromCallable(new Callable<List<ParticipantsUserVo>>() {
            @Override
            public List<ParticipantsUserVo> call() throws Exception {
                return convertListBean(call.execute(), ParticipantsUserVo.class);
            }
        }).subscribeOn(Schedulers.io());

        return new CallResultWrapper<>(observable,call);
    }

    @Override
    public Single<List<BannerBean>> getBannerList() {
        Map<String, String> map = new HashMap<>();
        // The banner type is fixed at 29 for this screen's request.
        map.put("type", String.valueOf(29));
        Request request = new Request.Builder()
                .url(HttpCancelManager.BASE_URL+"/system/v1.0/banner/getBannerByType")
                .post(body(map))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        Single<List<BannerBean>> observable = Single.fromCallable(new Callable<List<BannerBean>>() {
            @Override
            public List<BannerBean> call() throws Exception {
                return convertListBean(call.execute(), BannerBean.class);
            }
        }).subscribeOn(Schedulers.io());

        return new CallResultWrapper<>(observable,call);
    }

    @Override
    public Single<Boolean> redPoint() {
        Map<String, String> map = new HashMap<>();
        // The card number is read from preferences when the method is called, not when the Single
        // is subscribed.
        map.put("cardNum", PreferenceUtils.getCardNum());

        Request request = new Request.Builder()
                .url(READ_POINT)
                .post(body(map))
                .build();
        final Call call = mOkHttpClient.newCall(request);
        Single<Boolean> observable = Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The reply is parsed with convertBean into a Boolean.
                return convertBean(call.execute(), Boolean.class);
            }
        }).subscribeOn(Schedulers.io());

        return new CallResultWrapper<>(observable,call);
    }

    /**
     * Single-object parse through NetHelper.parseBean. It is called inside the callable, so a
     * parse failure reaches subscribers as the Single's error.
     */
    private <T> T convertBean(Response response,Class<T> tClass) throws Exception {
        return NetHelper.parseBean(response,tClass);
    }

    /**
     * List parse through NetHelper.parseDataList, used by both prophecy lists.
     */
    private <T> List<T> convertDataListBean(Response response,Class<T> tClass) throws Exception {
        return NetHelper.parseDataList(response,tClass);
    }

    /**
     * List parse through NetHelper.parseList, used for gradients, gold, participants and banners.
     */
    private <T> List<T> convertListBean(Response response,Class<T> tClass) throws Exception {
        return NetHelper.parseList(response,tClass);
    }

    // parses the whole paged list object from the "data" field of a successful result
    private <T> ListBean<T> convertEntireListBean(Response response,Class<T> tClass) throws Exception {

        // ResponseBody.string() reads the body to the end and closes it, so the body is read only
        // this once, and all later steps work from jsonObject.
        JSONObject jsonObject = JSON.parseObject(response.body().string());

        // The envelope is checked before any typed parse. The data text is later read again from
        // jsonObject, not from this result.
        NetResult<String> netResult = parseNetResult(jsonObject);

        if(com.valdavel.basiclibrary.http.NetResultUtils.isSuccess(netResult)){
            // TypeReference gets tClass as the actual type argument, so fastjson builds ListBean
            // with items of that class instead of generic JSON objects.
            return JSON.parseObject(jsonObject.getString("data"),
                    new TypeReference<ListBean<T>>(tClass){}.getType());
        }else {
            // A failed result is raised as a NetException carrying the parsed envelope and reaches
            // subscribers as the Single's error.
            throw new NetException(netResult);
        }

    }

    /**
     * Used by every Completable request here; it is the only check applied to their replies.
     */
    private void checkResponse(Response response) throws Exception {
        NetHelper.checkResponse(response);
    }

    /**
     * Every request body is a form body built from the parameter map by NetHelper.
     */
    private FormBody body(Map<String,String> params){
        return NetHelper.buildFormBody(params);
    }

    /**
     * Used only by convertEntireListBean; the other parsers read the envelope inside NetHelper.
     */
    private NetResult<String> parseNetResult(JSONObject jsonObject) throws Exception {
        return NetHelper.parseNetResult(jsonObject);
    }
}
