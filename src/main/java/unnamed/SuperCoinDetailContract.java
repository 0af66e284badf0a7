package unnamed;

import android.content.Context;

import com.evtanix.android.fundtrade.obj.SuperCoinDetailBean;
import com.evtanix.android.fundtrade.obj.TimeLineModel;

import java.util.ArrayList;

/** A super-coin order's detail page and its presenter. */
public interface SuperCoinDetailContract {

    /** The detail page (SuperCoinDetailFragment). */
    interface DetailView {
        void setPresenter(Presenter presenter);

        Context getViewContext();

        void showDetail(SuperCoinDetailBean detail);

        void showTimeLine(ArrayList<TimeLineModel> timeLine);

        void showLoadFailure();

        void showProcessDialog();

        void dismissProcessDialog();
    }

    /** Loads the order and reads its state. */
    interface Presenter {
        void setAppSheetSerialNo(String appSheetSerialNo);

        void setType(String type);

        void setTradeDetailBean(SuperCoinDetailBean bean);

        void loadDetail();

        /** Whether the order failed or is late, which the page explains. */
        boolean hasErrorInfo(SuperCoinDetailBean bean);

        boolean isFailed(SuperCoinDetailBean bean);

        /** Still being confirmed after the time it should have been done by. */
        boolean isTimeout(SuperCoinDetailBean bean);

        /** Money into the wallet (type "0"), else out of it. */
        boolean isTurnIn();
    }
}
