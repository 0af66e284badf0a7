/*
 * Single app-wide entry point for prophecy, information, comment and gold data. Every call goes to
 * one ProphetRemoteDataSources built on the OkHttp client from HttpClientProvider, and most
 * methods return the remote Single or Completable unchanged. getUserGold reduces the gold list to
 * one balance. pullInformation stores the returned feed position in preferences, turns a failed
 * pull into an empty list, and marks each item read or unread from ReadingFlagDao. Each like and
 * unlike pair calls the same remote method and differs only in the status number, 1 or 0.
 */
package com.valdavel.prophet.data;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.utils.PreferenceUtils;
import com.valdavel.framework.component.net.HttpClientProvider;
import com.valdavel.prophet.data.bean.BannerBean;
import com.valdavel.prophet.data.bean.ForecastSimpleVo;
import com.valdavel.prophet.data.bean.ForecastVo;
import com.valdavel.prophet.data.bean.GoldBean;
import com.valdavel.prophet.data.bean.GradientVo;
import com.valdavel.prophet.data.bean.InformationCommentOutVo;
import com.valdavel.prophet.data.bean.InformationDetailVo;
import com.valdavel.prophet.data.bean.InformationListVo;
import com.valdavel.prophet.data.bean.InformationVo;
import com.valdavel.prophet.data.bean.ListBean;
import com.valdavel.prophet.data.bean.ParticipantsUserVo;
import com.valdavel.prophet.data.dao.ReadingFlagDao;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

public final class ProphetDataRepositories {

    /**
     * Created when the class is initialised, so the remote source and its client are set up once
     * and shared by every caller of getInstance.
     */
    private static final ProphetDataRepositories INSTANCE = new ProphetDataRepositories();

    public static ProphetDataRepositories getInstance(){
        return INSTANCE;
    }

    private final ProphetDataSources mRemoteDataSources;

    private ProphetDataRepositories() {
        // The client is whatever HttpClientProvider hands out, so these requests use the same
        // OkHttpClient instance as other users of that provider.
        mRemoteDataSources = new ProphetRemoteDataSources(HttpClientProvider.getInstance().getOkHttpClient());
    }

    public Single<Integer> myForecastMsg() {
        return mRemoteDataSources.myForecastMsg();
    }

    public Single<List<ForecastSimpleVo>> allProphecyList(boolean canJoin, int page) {
        return mRemoteDataSources.allProphecyList(canJoin, page);
    }

    public Single<List<ForecastSimpleVo>> myProphecyList(int page) {
        return mRemoteDataSources.myProphecyList(page);
    }

    public Single<ListBean<InformationCommentOutVo>> getInformationComment(long informationId, int pageNum) {
        return mRemoteDataSources.getInformationComment(informationId, pageNum);
    }

    public Completable informationLike(long informationId) {
        // Like and unlike both call informationLike on the remote source; this one sends status 1
        // and informationUnLike sends 0.
        return mRemoteDataSources.informationLike(informationId, 1);
    }

    public Completable informationUnLike(long informationId) {
        return mRemoteDataSources.informationLike(informationId, 0);
    }

    public Single<InformationCommentOutVo> informationComment(long informationId, String comment) {
        return mRemoteDataSources.informationComment(informationId, comment);
    }

    public Completable informationCommentLike(long informationId, long commentId) {
        // Same 1/0 pattern as informationLike, but for a single comment inside an information
        // item.
        return mRemoteDataSources.informationCommentLike(informationId, commentId, 1);
    }

    public Completable informationCommentUnLike(long informationId, long commentId) {
        return mRemoteDataSources.informationCommentLike(informationId, commentId, 0);
    }

    public Completable deleteComment(long commentId) {
        return mRemoteDataSources.deleteComment(commentId);
    }

    public Single<List<GradientVo>> getGradient(long informationId) {
        return mRemoteDataSources.getGradient(informationId);
    }

    public Completable supportViewpoint(long forecastId, double supportNumber, long viewpointId) {
        return mRemoteDataSources.supportViewpoint(forecastId, supportNumber, viewpointId);
    }

    public Single<ForecastVo> forecastDetail(long informationId) {
        return mRemoteDataSources.forecastDetail(informationId);
    }

    public Single<Double> getUserGold() {
        return mRemoteDataSources.getUserGold()
                .map(new Function<List<GoldBean>, Double>() {
                    @Override
                    public Double apply(List<GoldBean> goldBeans) throws Exception {
                        // the balance of the account with type 1, or 0 when there is none
                        for (GoldBean bean:goldBeans){
                            // The first entry with type 1 wins. For entries of type 2 and type 1
                            // with balances 3.0 and 8.5 the result is 8.5, and an empty list gives
                            // 0.0.
                            if(bean.getAcctType() == 1){
                                return bean.getAvailBalance();
                            }
                        }
                        return 0d;
                    }
                });
    }

    public Completable errorFeedBack(long contentId, String content, List<String> images) {
        return mRemoteDataSources.errorFeedBack(contentId, content, images);
    }

    public Single<InformationListVo> pullInformation(long left,long right,long stop,long forecastPoint){
        // The steps run in a fixed order: save the position on success, replace an error with an
        // empty result, mark read flags, then subscribe the whole chain on the io scheduler.
        // Moving onErrorReturn before doOnSuccess would make a failed pull save the fallback's
        // fields.
        return mRemoteDataSources
                .pullInformation(left,right,stop,forecastPoint)
                .doOnSuccess(new Consumer<InformationListVo>() {
                    // Runs only for a real reply because it sits before onErrorReturn, so a failed
                    // pull leaves the stored position untouched. A reply with 3, 7, 0 and 12 is
                    // saved as "3,7,0,12".
                    @Override
                    public void accept(InformationListVo listVo) throws Exception {
                        // remember the returned position for the next pull
                        PreferenceUtils.put("key_prophet_home_point",
                                listVo.getLeft()+","+
                                        listVo.getRight()+","+
                                        listVo.getStop()+","+
                                        listVo.getForecastPoint());
                    }
                })
                .onErrorReturn(new Function<Throwable, InformationListVo>() {
                    @Override
                    public InformationListVo apply(Throwable throwable) throws Exception {
                        // The error is printed and swallowed. Subscribers get an InformationListVo
                        // with an empty data list instead of an error, and its other fields keep
                        // whatever a new object holds.
                        throwable.printStackTrace();

                        InformationListVo informationListVo = new InformationListVo();
                        informationListVo.setData(Collections.<InformationVo>emptyList());

                        return informationListVo;
                    }
                })
                .map(new Function<InformationListVo, InformationListVo>() {
                    @Override
                    public InformationListVo apply(InformationListVo listVo) throws Exception {
                        // map runs after onErrorReturn, so it also sees the empty fallback, where
                        // the loop does nothing. A null data list is skipped.
                        if(listVo.getData()!=null){
                            for (InformationVo vo :listVo.getData()) {
                                // One ReadingFlagDao lookup per item by id. The result overwrites
                                // any read flag the server sent.
                                vo.setRead(ReadingFlagDao.getInstance(BaseApplication.getAppContext()).contains(vo.getId()));
                            }
                        }
                        return listVo;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public Single<InformationDetailVo> informationDetail(long informationId) {
        return mRemoteDataSources.informationDetail(informationId);
    }

    public Single<List<ParticipantsUserVo>> getParticipants(long forecastId) {
        return mRemoteDataSources.getParticipants(forecastId);
    }

    public Single<List<BannerBean>> getBannerList() {
        return mRemoteDataSources.getBannerList();
    }

    public Single<Boolean> redPoint() {
        return mRemoteDataSources.redPoint();
    }
}
