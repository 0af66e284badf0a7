/*
 * Declares the network operations for a prediction and information feature, together with the full
 * gateway URLs used for them. The operations cover likes, comments, error feedback, forecast lists
 * and details, support for viewpoints, paged information, user gold and a boolean status flag.
 * Each operation returns an RxJava type. Completable is used where only success or failure is
 * reported; Single is used where exactly one value, such as a list, bean, count or flag, comes
 * back or an error does.
 */
package com.valdavel.prophet.data.network;

import com.valdavel.basiclibrary.base.ModuleServers;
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

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * Interface fields are implicitly public static final, so each URL below is concatenated from
 * ModuleServers.GATEWAY_URL once; a later change to ModuleServers.GATEWAY_URL does not reach these
 * strings.
 */
public interface ProphetApi {

    /**
     * Most paths share the /pauloctopus/remote/ prefix and are then grouped by segment: forecast,
     * prophecy, commentary, information and membershipaward.
     */
    String MY_FORECAS_MSG = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/forecast/myForecastMsg";
    String ALL_PROPHECYLIST = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/prophecy/allProphecyList";
    String MY_PROPHECYLIST = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/prophecy/myProphecyList";
    String INFOMATION_LIKE = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/commentary/informationLike";
    String GET_INFORMATION_COMMENT = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/commentary/getInformationComment";
    String INFOMATION_COMMENT = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/commentary/informationComment";
    String INFROMATION_COMMENT_LIKE = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/commentary/informationCommentLike";
    String DELETE_COMMENT = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/commentary/deleteComment";
    String ERROR_FEED_BACK = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/commentary/errorFeedBack";
    String GET_GRADIENT = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/forecast/getGradient";
    String SUPPORT_VIEWPOINT = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/forecast/supportViewpoint";
    String FORECAST_DETAIL = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/forecast/forecastDetail";
    String SHARE_FORECAST_DEATIL = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/forecast/shareForecastDetail";
    /**
     * This is the only path outside /pauloctopus; it goes under /gold/remote/ instead.
     */
    String GET_USER_GOLD = ModuleServers.GATEWAY_URL + "/gold/remote/gold/getUserGold";
    String PULL_INFORMATION = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/information/pullInformation";
    String INFORMATION_DETAIL = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/information/informationDetail";
    String GET_PARTICIPANTS = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/information/getParticipants";
    String READ_POINT = ModuleServers.GATEWAY_URL + "/pauloctopus/remote/membershipaward/redPoint";

    /**
     * A Completable emits no value, only completion or an error, so a caller learns nothing beyond
     * whether the like call succeeded.
     */
    Completable informationLike(long informationId, int supportStatus);

    Completable informationCommentLike(long adId, long commentId, int supportStatus);

    /**
     * The Single emits one ListBean page of comments or an error, never both.
     */
    Single<ListBean<InformationCommentOutVo>> getInformationComment(long adId, int pageSize);

    Completable deleteComment(long commentId);

    /**
     * Sends the error type as a string together with a list of image strings for the comment.
     */
    Completable errorFeedBack(long commentId, String errorType, List<String> errorImgs);

    Single<List<BannerBean>> getBannerList();

    Single<List<GoldBean>> getUserGold();

    /**
     * Emits a single integer instead of a list.
     */
    Single<Integer> myForecastMsg();

    Single<List<ForecastSimpleVo>> allProphecyList(boolean reverse, int type);

    Single<List<ForecastSimpleVo>> myProphecyList(int type);

    Single<List<GradientVo>> getGradient(long paulOctopus);

    /**
     * supportNumber is a double, matching the double supportNumber field held in
     * ViewpointSupportVo.
     */
    Completable supportViewpoint(long viewpointId, double supportNumber, long supportStatus);

    Single<ForecastVo> forecastDetail(long paulOctopus);

    Single<ForecastVo> shareForecastDetail(long paulOctopus);

    /**
     * The forecast id, two time values and a mark all travel as longs and return one
     * InformationListVo.
     */
    Single<InformationListVo> pullInformation(long forecastId, long leftTime, long rightTime, long mark);

    Single<InformationDetailVo> informationDetail(long informationId);

    Single<InformationCommentOutVo> informationComment(long forecastId, String commentBody);

    Single<List<ParticipantsUserVo>> getParticipants(long informationId);

    /**
     * Emits one Boolean. The READ_POINT constant's path ends in the same word, redPoint.
     */
    Single<Boolean> redPoint();

}
