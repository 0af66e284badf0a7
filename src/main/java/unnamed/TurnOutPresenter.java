package unnamed;

import android.support.v4.app.FragmentActivity;

import com.evtanix.android.bank.util.SPConfigUtil;
import com.evtanix.android.fundtrade.obj.SuperCoinTurnOutBean;

/**
 * The turn-out page's presenter: the money on each card, then, with the trade password from the
 * pad, the turn-out (quick or normal); its order's detail page follows and the card is remembered
 * for the next turn-out.
 */
public class TurnOutPresenter implements SuperCoinTurnOutContract.Presenter {
    private SuperCoinTurnOutContract.View view;

    public TurnOutPresenter(SuperCoinTurnOutContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void requestData(String fundCode) {
        final SuperCoinTurnOutContract.View target = view;
        if (target == null) {
            return;
        }
        SuperCoinManager.getInstance(target.getViewContext()).queryTurnOut(fundCode,
                SuperCoinPageView.load(target, target::onDataLoaded));
    }

    @Override
    public void turnOut(final String amount, final String redeemType,
                        final SuperCoinTurnOutBean.SuperCurrencyRedemptionListCurBean bank,
                        final SuperCoinTurnOutContract.View turnOutView) {
        if (bank == null) {
            return;
        }
        final FragmentActivity activity = turnOutView.getHostActivity();
        WebViewLauncher.showPasswordDialog(activity, new PasswordCallback() {
            @Override
            public void onPasswordInput(String password, final TradeResultView resultView) {
                SuperCoinManager.getInstance(activity).turnOut(password, amount, redeemType, bank,
                        SuperCoinPageView.trade(resultView,
                                serialNo -> SPConfigUtil.saveValueToSPHexin("super_coin_turn_out_bank_number", bank.getBank())));
            }

            @Override
            public void onFinish(String serialNo) {
                turnOutView.openDetailPage(serialNo, "1");
            }
        }, SuperCoinPageView.resumeEvents(turnOutView));
    }

    /** As TurnInPresenter.release: called when the page's views are first made, the load still wanted. */
    @Override
    public void clear() {
    }
}
