package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.fragment.BaseFragment;
import com.evtanix.android.bank.util.JsonUtils;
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
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).showWatingDialog();
        }
        new TradeAccountRequest(fragment.getContext()).checkBankCardInfo(filled, new TradeAccountRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                done();
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (Exception e) {
                    showMessage(messageOf(null));
                    return;
                }
                if (!"0000".equals(JsonUtils.optCode(json)) || !fragment.isAdded()) {
                    showMessage(messageOf(json));
                    return;
                }
                accountBean = filled;
                fragment.getFragmentManager().beginTransaction()
                        .replace(R.id.content, AddBankCardThirdFragment.newInstance(filled))
                        .addToBackStack("add_bank_card_third").commitAllowingStateLoss();
            }

            @Override
            public void onFailure(String message) {
                done();
                showMessage("网络不给力，请稍后重试");
            }
        });
    }

    void done() {
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).dissMissRequestWaitingDialog();
        }
    }
}
