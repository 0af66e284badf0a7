package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.open.OpenAccountModifyFragment;

/** The bank list of opening an account; its other way of opening is the one-page form. */
public class OpenAccountAddBankCardSelectPresenter extends AddBankCardSelectPresenter {
    public OpenAccountAddBankCardSelectPresenter(Bundle arguments, AddBankCardSelectView view, Fragment fragment) {
        super(arguments, view, fragment);
    }

    @Override
    protected void start() {
        view.setMode(AddBankCardSelectView.Mode.OPEN_ACCOUNT);
    }

    @Override
    public void onChangeOpenAccountClick() {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.content, OpenAccountModifyFragment.newInstance(accountBean.getClone(), 1000, "kaihu_form"))
                .addToBackStack("open_account_modify").commitAllowingStateLoss();
    }
}
