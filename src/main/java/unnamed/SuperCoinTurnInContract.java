package unnamed;

import android.app.Activity;

import com.evtanix.android.fundtrade.obj.SuperCoinTurnInBean;

/** The super-coin turn-in page and its presenter. */
public interface SuperCoinTurnInContract {

    /** The turn-in page (SuperCoinTurnInFragment). */
    interface SuperCoinTurnInView extends SuperCoinPageView {
        void setPresenter(SuperCoinTurnInPresenter presenter);

        /** The activity that hosts the page (the password pad opens over it). */
        Activity initTitleBar();

        /** Where the page was opened from: 1001 a plain turn-in, 1002 the top-up of a buy. */
        int initKeyboard();

        RechargeTurnInCallback getCallback();


        void showTurnInInfo(SuperCoinTurnInBean bean);




        void openDetailPage(String appSerialNo, String changeType);

        void postPageEvent(String event, String time);

    }

    /** Loads the page's data and turns the money in. */
    interface SuperCoinTurnInPresenter {
        void loadData(String fundCode);

        void buy(String amount, SuperCoinTurnInBean bean, SuperCoinTurnInBean.FundTradeAccInfoListBean account,
                 SuperCoinTurnInView view);

        void release();
    }
}
