package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.open.OpenAccountCodeVerifiedFragment;
import com.evtanix.android.bank.fund.open.OpenAccountModifyFragment;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;

import org.json.JSONObject;

/**
 * The card form of opening an account: the whole form is checked on the trade server, which sends
 * the SMS code to the bank's phone; its customer id, seq and the card's branch go with the bean to
 * the code page.
 */
public class OpenAccountAddBankCardFillPresenter extends AddBankCardFillPresenter {
    public OpenAccountAddBankCardFillPresenter(Bundle arguments, AddBankCardFillView view, Fragment fragment) {
        super(arguments, view, fragment);
    }

    @Override
    protected void start() {
        view.setMode(AddBankCardFillView.Mode.OPEN_ACCOUNT);
    }

    @Override
    public void onChangeOpenAccountClick() {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.content, OpenAccountModifyFragment.newInstance(view.fillInputInfo(accountBean), 1000, "kaihu_form"))
                .addToBackStack("open_account_modify").commitAllowingStateLoss();
    }

    @Override
    public void onNextStepClick() {
        final OpenAccountBean filled = view.fillInputInfo(accountBean);
        check(true, filled, new CheckedStep() {
            @Override
            public void onChecked(JSONObject json) {
                JSONObject data = json.optJSONObject("singleData");
                if (!Utils.isTextNull(json.optString("custId"))) {
                    filled.setCustId(json.optString("custId"));
                    RequestManager2.setCustId(json.optString("custId"));
                }
                filled.setSeq(json.optString("seq"));
                filled.setBranchBank(data == null ? "" : data.optString("branchBank"));
                accountBean = filled;
                fragment.getFragmentManager().beginTransaction()
                        .replace(R.id.content, OpenAccountCodeVerifiedFragment.newInstance(filled))
                        .addToBackStack("open_account_code").commitAllowingStateLoss();
            }
        });
    }
}
