package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.open.bankcard.view.AddBankCardFillFragment;
import com.evtanix.android.bank.manager.AppInitDate;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.BankInfo;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The bank list of adding a card: the banks of the start-up configuration that cards can be added
 * with (capital method other than "0"); the bank picked opens the card form over the list with the
 * account's bean ("open_account_bean") and the flow ("process").
 */
public abstract class AddBankCardSelectPresenter {
    static final String HELP_PATH = "/public/help/accounthelp$ffffff.html";
    protected final AddBankCardSelectView view;
    protected final Fragment fragment;
    protected final OpenAccountBean accountBean;
    protected final String process;
    protected final List<BankInfo> banks = new ArrayList<BankInfo>();

    protected AddBankCardSelectPresenter(Bundle arguments, AddBankCardSelectView view, Fragment fragment) {
        this.view = view;
        this.fragment = fragment;
        this.accountBean = OpenAccountForms.beanOf(arguments);
        this.process = OpenAccountForms.processOf(arguments);
        start();
        view.showUserName(accountBean);
        loadBanks();
    }

    /** The flow's look of the list. */
    protected abstract void start();

    void loadBanks() {
        AppInitDate.readOpenAccountBankCardData(fragment.getActivity(), new AppInitDate.onRequestOpenAccountBankCardListener() {
            @Override
            public void onRequestSuccess(List<BankInfo> list) {
                if (list == null || !fragment.isAdded()) {
                    return;
                }
                banks.clear();
                for (BankInfo bank : list) {
                    if (!"0".equals(bank.getCapitalMethod())) {
                        banks.add(bank);
                    }
                }
                view.showBankList(new ArrayList<BankInfo>(banks));
            }
        });
    }

    /** The card form for the bank picked. */
    public void onBankSelected(int position) {
        if (position < 0 || position >= banks.size()) {
            return;
        }
        OpenAccountBean bean = accountBean.getClone();
        bean.setBankInfo(banks.get(position));
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.content, AddBankCardFillFragment.newInstance(bean, process))
                .addToBackStack("add_bank_card_fill").commitAllowingStateLoss();
    }

    public void onRightButtonClick() {
        WebViewLauncher.openWebPage(fragment.getActivity(), "", Utils.getIfundHangqingUrl(HELP_PATH));
    }

    public void onChangeOpenAccountClick() {
    }

    public void onActivityResult(int requestCode, Intent data) {
    }

    /** Whether the presenter took the back key (else the page goes back as usual). */
    public boolean onBackPressed() {
        return false;
    }
}
