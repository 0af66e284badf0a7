package com.valdavel.prophet.ui.home;

import com.valdavel.framework.base.BaseView;
import com.valdavel.prophet.data.bean.BannerBean;
import com.valdavel.prophet.data.bean.InformationVo;

import java.util.List;

/**
 * The prophecy feed: its head (banners, forecast count, record state) and the information list.
 */
public interface ProphetContract {

    interface View extends BaseView {
        void showProphetCount(int total);

        void showBanners(List<BannerBean> data);

        void showInformation(List<InformationVo> data);

        void appendInformation(List<InformationVo> data);

        void showWelcomeDialog();

        void showNewDataTip(int count);

        void showRecordState(boolean read);

        void setProgressVisible(boolean show);
    }

    interface Presenter extends com.valdavel.mvp.presenter.Presenter<View> {
        void loadHeadState();

        void loadBanners();

        /** Page 1 pulls the newest items, a later page the ones before those shown. */
        void loadInformation(int page);

        void openMyProphet();

        void openMyRecord();

        void openAllProphet();

        void openInformation(long informationId);
    }
}
