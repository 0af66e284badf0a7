package unnamed;

import com.evtanix.android.fundtrade.obj.BankInfo;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;

import java.util.List;

/** The bank list of adding a card (AddBankCardSelectFragment): for opening an account or for an account's new card. */
public interface AddBankCardSelectView {
    /** Which flow the list belongs to. */
    enum Mode {
        OPEN_ACCOUNT, MY_ACCOUNT
    }

    void showBankList(List<BankInfo> bankInfoList);

    void setMode(Mode mode);

    void showUserName(OpenAccountBean openAccountBean);
}
