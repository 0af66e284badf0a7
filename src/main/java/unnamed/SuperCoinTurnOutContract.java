package unnamed;

import android.support.v4.app.FragmentActivity;

import com.evtanix.android.fundtrade.obj.SuperCoinTurnOutBean;

/** The super-coin turn-out page and its presenter. */
public interface SuperCoinTurnOutContract {

    /** The turn-out page (SuperCoinTurnOutFragment). */
    interface View extends SuperCoinPageView {
        void setPresenter(Presenter presenter);

        /** The event suffix of the way out chosen (".fast" or ".slow"). */
        String initKeyboard();


        FragmentActivity getHostActivity();

        /** The activity that hosts the page (the password pad opens over it). */
        android.app.Activity initTitleBar();

        void onDataLoaded(SuperCoinTurnOutBean turnOutBean);




        void openDetailPage(String appSerialNo, String changeType);

    }

    /** Loads the page's data and turns the money out. */
    interface Presenter {
        void requestData(String fundCode);

        void turnOut(String amount, String redeemType, SuperCoinTurnOutBean.SuperCurrencyRedemptionListCurBean bank, View view);

        void clear();
    }
}
