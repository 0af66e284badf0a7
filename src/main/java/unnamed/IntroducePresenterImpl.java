package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.evtanix.android.bank.fund.supercoin.turn.SuperCoinTurnActivity;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.fragment.BaseFragment;
import com.evtanix.android.fundtrade.obj.SuperCoinTurnInBean;

/**
 * The wallet's introduction: a logged-in user gets the turn-in button, enabled while the wallet
 * fund takes money ("usable_flag" 1 of the turn-in data); anyone else the login, which goes on to
 * the turn-in. A refresh asks again only when the login changed since the last answer.
 */
public class IntroducePresenterImpl implements IntroducePresenter {
    private final DataErrorClickListener view;
    private final BaseFragment fragment;
    private String fundCode;
    private Boolean loggedInAtLoad;

    public IntroducePresenterImpl(DataErrorClickListener view, BaseFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    private Context context() {
        return fragment.getContext();
    }

    @Override
    public void parseArguments(Bundle arguments) {
        fundCode = arguments == null ? null : arguments.getString("code");
    }

    @Override
    public void requestData() {
        if (context() == null) {
            return;
        }
        final boolean loggedIn = FundTradeHelper.isLoggedIn(context());
        loggedInAtLoad = loggedIn;
        if (!loggedIn) {
            view.showLoginView();
            return;
        }
        fragment.displayProgressBarLay();
        SuperCoinManager.getInstance(context()).queryTurnIn(fundCode, new DataCallback<SuperCoinTurnInBean>() {
            @Override
            public void onSuccess(SuperCoinTurnInBean bean) {
                fragment.hideProgressBarLay();
                if (Utils.isTextNull(fundCode) && bean.getParamOpenFundAccBean() != null) {
                    fundCode = bean.getParamOpenFundAccBean().getFundCode();
                }
                view.showBuyView("1".equals(bean.getUsable_flag()));
            }

            @Override
            public void onFailure(String message) {
                fragment.hideProgressBarLay();
                if (context() != null && Utils.isNetWorkAvailable(context())) {
                    view.showBuyView(false);
                } else {
                    view.showNetworkError();
                }
            }
        });
    }

    @Override
    public void refresh() {
        if (context() != null && loggedInAtLoad != null && loggedInAtLoad != FundTradeHelper.isLoggedIn(context())) {
            requestData();
        }
    }

    @Override
    public String getFundCode() {
        return fundCode;
    }

    @Override
    public void buy() {
        SuperCoinTurnActivity.startSuperCoinTurn(context(), CoinTurnType.TYPE_TURN_IN, fundCode);
    }

    @Override
    public void loginAndBuy(String pageName) {
        FundTradeHelper.setPageSource(context(), pageName);
        FundTradeHelper.openThsWallet(context(), fundCode);
    }

    @Override
    public void login(String pageName) {
        FundTradeHelper.setPageSource(context(), pageName);
        FundTradeHelper.gotoLogin(context());
    }
}
