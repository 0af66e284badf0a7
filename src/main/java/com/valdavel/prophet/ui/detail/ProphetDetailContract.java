package com.valdavel.prophet.ui.detail;

import com.valdavel.framework.base.BaseView;
import com.valdavel.prophet.data.bean.ForecastVo;
import com.valdavel.prophet.data.bean.InformationDetailVo;
import com.valdavel.prophet.data.bean.ParticipantsUserVo;

import java.util.List;

/**
 * The detail of an information item with its forecast.
 */
public interface ProphetDetailContract {

    interface DetailView extends BaseView {
        void showInformationDetail(InformationDetailVo informationDetailVo);

        void showForecast(ForecastVo forecast);

        void showParticipants(List<ParticipantsUserVo> list);

        void showLikeCount(int count, boolean isSelect);

        void showCommentCount(int count);

        void showGoldDialog(boolean isUsed, double gold);
    }

    interface DetailPresenter extends com.valdavel.mvp.presenter.Presenter<DetailView> {
        void loadForecast(long informationId);

        void loadInformationDetail(long informationId);

        void share(long informationId);

        void like(long informationId);
    }
}
