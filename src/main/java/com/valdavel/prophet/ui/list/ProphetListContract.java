package com.valdavel.prophet.ui.list;

import com.valdavel.framework.base.BaseView;
import com.valdavel.prophet.data.bean.ForecastSimpleVo;

import java.util.List;

/**
 * The prophecy lists: all prophecies (optionally only those still open) and the user's own.
 */
public interface ProphetListContract {

    interface View extends BaseView {
        void showAllProphets(List<ForecastSimpleVo> prophets);

        void showMyProphets(List<ForecastSimpleVo> prophets);

        void selectTab(int position);

        void refresh();
    }

    interface Presenter extends com.valdavel.mvp.presenter.Presenter<View> {
        void loadAllProphets(boolean canJoin, int page);

        void loadMyProphets(int page);

        void openInformation(long informationId);
    }
}
