package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** The bank list of adding a card to the logged-in account. */
public class MyAccountAddBankCardSelectPresenter extends AddBankCardSelectPresenter {
    public MyAccountAddBankCardSelectPresenter(Bundle arguments, AddBankCardSelectView view, Fragment fragment) {
        super(arguments, view, fragment);
    }

    @Override
    protected void start() {
        view.setMode(AddBankCardSelectView.Mode.MY_ACCOUNT);
    }
}
