package unnamed;

import com.evtanix.android.fundtrade.obj.City;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;

/** The card form of adding a card (AddBankCardFillFragment): the bank chosen, the holder, the city and what was typed. */
public interface AddBankCardFillView {
    /** Which flow the form belongs to. */
    enum Mode {
        OPEN_ACCOUNT, MY_ACCOUNT
    }

    void showBankInfo(OpenAccountBean openAccountBean);

    void showUserName(OpenAccountBean openAccountBean);

    void showCity(City city);

    void setMode(Mode mode);

    /** A copy of the bean with the card number and the bank's phone typed. */
    OpenAccountBean fillInputInfo(OpenAccountBean openAccountBean);
}
