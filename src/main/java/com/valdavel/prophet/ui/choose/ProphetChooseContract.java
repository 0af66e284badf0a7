package com.valdavel.prophet.ui.choose;

import com.valdavel.framework.base.BaseView;
import com.valdavel.prophet.data.bean.ForecastVo;
import com.valdavel.prophet.data.bean.GradientVo;

import java.util.List;

/**
 * Betting gold on a viewpoint of a forecast.
 */
public interface ProphetChooseContract {

    interface ChooseView extends BaseView {
        void showGradients(List<GradientVo> gradients, double gold);

        void showForecast(ForecastVo forecast);

        void onSupportSuccess();

        void showFreeGold(double gold);

        void showGuide(boolean show);

        void showToast(String text);
    }

    interface ChoosePresenter extends com.valdavel.mvp.presenter.Presenter<ChooseView> {
        void loadForecast(long informationId);

        void loadGradients(long informationId);

        void submitSupport(double supportNumber, long viewpointId);

        void checkGuide();
    }
}
