package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtanix.android.bank.R;
import com.evtanix.android.fundtrade.fragment.AddBankCardThirdFragment;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;

import org.json.JSONObject;

/**
 * The card form of adding a card to the logged-in account: the card is checked on the trade
 * server, which sends the SMS code to the bank's phone; the code page of the trade screens
 * (AddBankCardThirdFragment) adds the card.
 */
public class MyAccountAddBankCardFillPresenter extends AddBankCardFillPresenter {
    public MyAccountAddBankCardFillPresenter(Bundle arguments, AddBankCardFillView view, Fragment fragment) {
        super(arguments, view, fragment);
    }

    @Override
    protected void start() {
        view.setMode(AddBankCardFillView.Mode.MY_ACCOUNT);
    }

    @Override
    public void onNextStepClick() {
        final OpenAccountBean filled = view.fillInputInfo(accountBean);
        check(false, filled, new CheckedStep() {
            @Override
            public void onChecked(JSONObject answer) {
                accountBean = filled;
                fragment.getFragmentManager().beginTransaction()
                        .replace(R.id.content, AddBankCardThirdFragment.newInstance(filled))
                        .addToBackStack("add_bank_card_third").commitAllowingStateLoss();
            }
        });
    }
}
