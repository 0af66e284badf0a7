package com.valdavel.prophet.ui.detail;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.componentservice.router.Router;
import com.valdavel.framework.base.BasePresenter;
import com.valdavel.prophet.data.ProphetDataRepositories;
import com.valdavel.prophet.data.bean.ForecastVo;
import com.valdavel.prophet.data.bean.InformationDetailVo;
import com.valdavel.prophet.data.bean.ParticipantsUserVo;
import com.valdavel.prophet.data.dao.ReadingFlagDao;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Loads the item and its forecast (with the first participants), marks the item read, toggles the
 * like, and opens the share page. The first reading of an item tells the outcome of its announced
 * forecast that the player joined: won (with the coins won) or lost.
 */
public class ProphetDetailPresenter extends BasePresenter<ProphetDetailContract.DetailView> implements ProphetDetailContract.DetailPresenter {
    private final ProphetDataRepositories repositories = ProphetDataRepositories.getInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean liked;
    private int likeCount;
    private boolean liking;

    @Override
    public void loadForecast(long informationId) {
        disposables.add(repositories.forecastDetail(informationId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ForecastVo>() {
                    @Override
                    public void accept(ForecastVo forecast) {
                        if (getView() != null) {
                            getView().showForecast(forecast);
                        }
                        loadParticipants(forecast.getId());
                    }
                }, ignore()));
    }

    private void loadParticipants(long forecastId) {
        disposables.add(repositories.getParticipants(forecastId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ParticipantsUserVo>>() {
                    @Override
                    public void accept(List<ParticipantsUserVo> list) {
                        if (getView() != null && list != null) {
                            getView().showParticipants(list);
                        }
                    }
                }, ignore()));
    }

    @Override
    public void loadInformationDetail(final long informationId) {
        disposables.add(repositories.informationDetail(informationId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InformationDetailVo>() {
                    @Override
                    public void accept(InformationDetailVo detail) {
                        ReadingFlagDao.getInstance(BaseApplication.getAppContext()).put(informationId);
                        liked = detail.isPariseStatue();
                        likeCount = detail.getPraiseCount();
                        if (getView() == null) {
                            return;
                        }
                        getView().showInformationDetail(detail);
                        getView().showCommentCount(detail.getCommentCount());
                        ForecastVo forecast = detail.getForecast();
                        if (detail.isFirstRead() && forecast != null && (forecast.getJoinStatus() == ForecastVo.JOIN_STATUS_SUCCESS
                                || forecast.getJoinStatus() == ForecastVo.JOIN_STATUS_FAIL)) {
                            getView().showGoldDialog(forecast.getJoinStatus() == ForecastVo.JOIN_STATUS_SUCCESS, forecast.getWinCoin());
                        }
                    }
                }, ignore()));
    }

    @Override
    public void share(long informationId) {
        Router.go(ARouter.getInstance().build("/prophet/com/valdavel/prophet/ui/share").withLong("informationId", informationId));
    }

    @Override
    public void like(long informationId) {
        if (liking) {
            return;
        }
        liking = true;
        final boolean like = !liked;
        Completable call = like ? repositories.informationLike(informationId) : repositories.informationUnLike(informationId);
        disposables.add(call.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() {
                liking = false;
                liked = like;
                likeCount = Math.max(0, likeCount + (like ? 1 : -1));
                if (getView() != null) {
                    getView().showLikeCount(likeCount, liked);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                liking = false;
                throwable.printStackTrace();
            }
        }));
    }

    @Override
    public void detachView() {
        disposables.clear();
        super.detachView();
    }

    private static Consumer<Throwable> ignore() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        };
    }
}
