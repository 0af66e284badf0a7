package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.supercoin.details.SuperCoinDetailActivity;
import com.evtanix.android.bank.fund.supercoin.turn.SuperCoinTurnActivity;
import com.evtanix.android.bank.fund.supercoin.view.SuperCoinEarningFragment;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.fragment.BaseFragment;

/**
 * The wallet's home page: its figures and offer (both requests of SuperCoinManager.queryHome), and
 * where its buttons lead: the order list, the help page, the two earnings pages (over the home page,
 * back to it), a fund to buy, turning money in and out, and the fund the offer names.
 */
public class HomePresenterImpl implements HomePresenter {
    static final String HELP_PATH = "/ifundapp_app/public/supermoney/help$ffffff.html";
    private HomeView view;
    private BaseFragment fragment;
    private String fundCode;
    private SuperCoinHomeResult lastResult;

    public HomePresenterImpl(HomeView view, BaseFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    private Context context() {
        return fragment == null ? null : fragment.getContext();
    }

    @Override
    public void loadFirst(Bundle arguments) {
        fundCode = arguments == null ? null : arguments.getString("code");
        loadData();
    }

    @Override
    public void loadData() {
        if (context() == null) {
            return;
        }
        SuperCoinManager.getInstance(context()).queryHome(new DataCallback<SuperCoinHomeResult>() {
            @Override
            public void onSuccess(SuperCoinHomeResult result) {
                if (view == null) {
                    return;
                }
                lastResult = result;
                if (result.getSubAccountData() != null && Utils.isTextNull(fundCode)) {
                    fundCode = result.getSubAccountData().getFundCode();
                }
                view.showHomeData(result);
            }

            @Override
            public void onFailure(String message) {
                if (view != null) {
                    view.showError();
                }
            }
        });
    }

    @Override
    public void release() {
        if (context() != null) {
            SuperCoinManager.getInstance(context()).cancel();
        }
        view = null;
        fragment = null;
    }

    /** The home page's figures and offer, requested again. */
    @Override
    public void onRetry() {
        loadData();
    }

    @Override
    public void onInvestmentClick() {
        if (lastResult == null || lastResult.getHomeData() == null || lastResult.getHomeData().getInvestmentModel() == null) {
            return;
        }
        String code = lastResult.getHomeData().getInvestmentModel().getFundCode();
        if (!Utils.isTextNull(code)) {
            FundTradeHelper.startBuy(context(), code);
        }
    }

    @Override
    public void onRightTextClick() {
        SuperCoinDetailActivity.startList(context());
    }

    @Override
    public void onHelpClick() {
        WebViewLauncher.openWebPage(context(), null, Utils.getIfundHangqingUrl(HELP_PATH));
    }

    @Override
    public void onThousandTimeClick() {
        showEarning(200);
    }

    @Override
    public void onEarningClick(String actionSuffix) {
        ActionTracker.trackEvent(context(), "details_super_holder" + actionSuffix);
        showEarning(100);
    }

    /** The earnings page (100 income, 200 hundred times) over the home page. */
    void showEarning(int status) {
        Bundle arguments = new Bundle();
        arguments.putInt("status", status);
        arguments.putString("code", fundCode);
        Fragment earning = new SuperCoinEarningFragment();
        earning.setArguments(arguments);
        fragment.getFragmentManager().beginTransaction().add(R.id.content, earning)
                .addToBackStack("super_coin_earning").commitAllowingStateLoss();
    }

    @Override
    public void onBuyFundClick() {
        WebViewLauncher.openSearchFundBuy(context());
    }

    @Override
    public void onTurnInClick() {
        SuperCoinTurnActivity.startSuperCoinTurn(context(), CoinTurnType.TYPE_TURN_IN, fundCode);
    }

    @Override
    public void onTurnOutClick() {
        SuperCoinTurnActivity.startSuperCoinTurn(context(), CoinTurnType.TYPE_TURN_OUT, fundCode);
    }
}
