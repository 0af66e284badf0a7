package unnamed;

import android.support.v4.app.FragmentActivity;

import com.evtanix.android.bank.fund.fundbuy.view.FundBuySelectFragment;
import com.evtanix.android.bank.util.SPConfigUtil;
import com.evtanix.android.fundtrade.obj.SuperCoinTurnInBean;

/**
 * The turn-in page's presenter: the wallet fund's limits and the cards, then, with the trade
 * password from the pad, the turn-in itself; its order's detail page follows, or first the SMS
 * code page where the card asks for one. The card used is remembered for the next turn-in; a
 * top-up of a buy has the buy page load again.
 */
public class TurnInPresenter implements SuperCoinTurnInContract.SuperCoinTurnInPresenter {
    static final int FROM_RECHARGE = 1002;
    private SuperCoinTurnInContract.SuperCoinTurnInView view;

    public TurnInPresenter(SuperCoinTurnInContract.SuperCoinTurnInView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadData(String fundCode) {
        final SuperCoinTurnInContract.SuperCoinTurnInView target = view;
        if (target == null) {
            return;
        }
        SuperCoinManager.getInstance(target.getViewContext()).queryTurnIn(fundCode,
                SuperCoinPageView.load(target, target::showTurnInInfo));
    }

    @Override
    public void buy(final String amount, final SuperCoinTurnInBean bean,
                    final SuperCoinTurnInBean.FundTradeAccInfoListBean account,
                    final SuperCoinTurnInContract.SuperCoinTurnInView turnInView) {
        final FragmentActivity activity = (FragmentActivity) turnInView.initTitleBar();
        WebViewLauncher.showPasswordDialog(activity, new PasswordCallback() {
            @Override
            public void onPasswordInput(String password, final TradeResultView resultView) {
                SuperCoinManager.getInstance(activity).turnIn(password, amount, bean, account.getTransActionAccountId(),
                        SuperCoinPageView.trade(resultView, serialNo -> rememberCard(bean, account)));
            }

            @Override
            public void onFinish(final String serialNo) {
                if (turnInView.initKeyboard() == FROM_RECHARGE) {
                    FundBuySelectFragment.shouldRefreshOnResume = true;
                }
                SuperCoinManager.getInstance(activity).queryOrder(serialNo, SuperCoinPageView.load(turnInView, detail -> {
                    if ("1".equals(detail.getConfirmFlag())) {
                        turnInView.openDetailPage(serialNo, "0");
                    } else {  // the card confirms the turn-in with an SMS code first
                        WebViewLauncher.gotoSmsConfirm(activity, serialNo, "0", detail.getFundCode(), 2,
                                SuperCoinPageView.resumeEvents(turnInView), detail);
                    }
                }));
            }

            @Override
            public void onError() {
                turnInView.postPageEvent(".error", null);
            }
        }, SuperCoinPageView.resumeEvents(turnInView));
    }

    /** The card of this turn-in is the next one's default (its place and number). */
    static void rememberCard(SuperCoinTurnInBean bean, SuperCoinTurnInBean.FundTradeAccInfoListBean account) {
        int position = bean.getFundTradeAccInfoList().indexOf(account);
        SPConfigUtil.saveValueToSPHexin("super_coin_turn_in_bank_selected_pos_last", String.valueOf(Math.max(position, 0)));
        SPConfigUtil.saveValueToSPHexin("super_coin_turn_in_bank_number", account.getBankAccount());
    }

    /**
     * The page calls this when its views are first made (onClear), after its load has been sent:
     * the load's answer is still wanted, so nothing is cancelled.
     */
    @Override
    public void release() {
    }
}
