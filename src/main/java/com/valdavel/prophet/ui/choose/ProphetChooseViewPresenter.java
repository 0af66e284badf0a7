package com.valdavel.prophet.ui.choose;

import com.valdavel.basiclibrary.utils.PreferenceUtils;
import com.valdavel.framework.base.BasePresenter;
import com.valdavel.prophet.data.ProphetDataRepositories;
import com.valdavel.prophet.data.bean.ForecastVo;
import com.valdavel.prophet.data.bean.GradientVo;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

/**
 * Loads the forecast, the amounts that may be bet and the user's free gold, and sends the bet on
 * the forecast shown. The guide shows on the first visit only.
 */
public class ProphetChooseViewPresenter extends BasePresenter<ProphetChooseContract.ChooseView> implements ProphetChooseContract.ChoosePresenter {
    static final String KEY_GUIDE = "key_prophet_choose_guide";

    private final ProphetDataRepositories repositories = ProphetDataRepositories.getInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ForecastVo forecast;
    private boolean submitting;

    @Override
    public void loadForecast(long informationId) {
        disposables.add(repositories.forecastDetail(informationId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ForecastVo>() {
                    @Override
                    public void accept(ForecastVo vo) {
                        forecast = vo;
                        if (getView() != null) {
                            getView().showForecast(vo);
                        }
                    }
                }, failure()));
    }

    @Override
    public void loadGradients(long informationId) {
        disposables.add(Single.zip(repositories.getGradient(informationId), repositories.getUserGold(),
                new BiFunction<List<GradientVo>, Double, Object[]>() {
                    @Override
                    public Object[] apply(List<GradientVo> gradients, Double gold) {
                        return new Object[]{gradients, gold};
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object[]>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void accept(Object[] result) {
                        if (getView() != null) {
                            double gold = (Double) result[1];
                            getView().showFreeGold(gold);
                            getView().showGradients((List<GradientVo>) result[0], gold);
                        }
                    }
                }, failure()));
    }

    @Override
    public void submitSupport(double supportNumber, long viewpointId) {
        if (forecast == null || submitting) {
            return;
        }
        submitting = true;
        disposables.add(repositories.supportViewpoint(forecast.getId(), supportNumber, viewpointId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        submitting = false;
                        if (getView() != null) {
                            getView().onSupportSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        submitting = false;
                        failure().accept(throwable);
                    }
                }));
    }

    @Override
    public void checkGuide() {
        if (!PreferenceUtils.getBoolean(KEY_GUIDE) && getView() != null) {
            PreferenceUtils.putBoolean(KEY_GUIDE, true);
            getView().showGuide(true);
        }
    }

    private Consumer<Throwable> failure() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (getView() != null && throwable.getMessage() != null) {
                    getView().showToast(throwable.getMessage());
                }
            }
        };
    }

    @Override
    public void detachView() {
        disposables.clear();
        super.detachView();
    }
}
