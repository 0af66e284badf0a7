package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.supercoin.view.SuperCoinHomePageFragment;
import com.evtanix.android.bank.fund.supercoin.view.SuperCoinIntroduceFragment;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.fragment.BaseFragment;

/**
 * The wallet's entry: nobody logged in, or a user without the wallet, gets the introduction; a
 * user who has it gets the home page. The page chosen takes the entry's place with its arguments.
 */
public class JointPresenterImpl implements JointPresenter {
    private JointView view;
    private BaseFragment fragment;
    private Bundle arguments = new Bundle();

    public JointPresenterImpl(JointView view, BaseFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void parseArguments(Bundle arguments) {
        this.arguments = arguments == null ? new Bundle() : new Bundle(arguments);
    }

    @Override
    public void requestData() {
        if (fragment == null) {
            return;
        }
        if (!FundTradeHelper.isLoggedIn(fragment.getContext())) {
            view.hideError();
            show(new SuperCoinIntroduceFragment());
            return;
        }
        SuperCoinManager.getInstance(fragment.getContext()).queryAccount(new DataCallback<SubAccountData>() {
            @Override
            public void onSuccess(SubAccountData data) {
                if (view == null) {
                    return;
                }
                view.hideError();
                if (data != null && data.isOpen()) {
                    if (Utils.isTextNull(arguments.getString("code"))) {
                        arguments.putString("code", data.getFundCode());
                    }
                    show(new SuperCoinHomePageFragment());
                } else {
                    show(new SuperCoinIntroduceFragment());
                }
            }

            @Override
            public void onFailure(String message) {
                if (view != null) {
                    view.showError(Utils.isNetWorkAvailable(fragment.getContext()) ? 0 : 1);
                }
            }
        });
    }

    /** The page takes the entry's place in the activity. */
    void show(Fragment page) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        page.setArguments(new Bundle(arguments));
        FragmentManager manager = fragment.getFragmentManager();
        manager.beginTransaction().replace(R.id.content, page).commitAllowingStateLoss();
    }

    @Override
    public void release() {
        if (fragment != null && fragment.getContext() != null) {
            SuperCoinManager.getInstance(fragment.getContext()).cancel();
        }
        view = null;
        fragment = null;
    }
}
