package unnamed;

import android.os.Bundle;

import com.evtanix.android.fundtrade.fragment.BaseFragment;

import org.json.JSONObject;

/**
 * The income page: the total earned, and by day the money in the wallet and the day's earning
 * (newest first). Money that doesn't earn yet shows when it will ("incomeTip"); no money, no rows.
 */
public class IncomeEarningPresenter implements EarningPresenter {
    private final EarningView view;
    private final BaseFragment fragment;

    public IncomeEarningPresenter(Bundle arguments, EarningView view, BaseFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void loadData() {
        if (fragment.getContext() == null) {
            return;
        }
        SuperCoinManager.getInstance(fragment.getContext()).queryEarnings("income", new DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                EarningData earning = new EarningData(data.optString("addUpEarn"),
                        EarningData.parseItems(data.optJSONArray("list"), "date", "remain", "earning"),
                        data.optString("incomeTip"));
                if (!earning.isEmpty()) {
                    view.showEarningData(earning);
                } else if (earning.getIncome() != null && !earning.getIncome().isEmpty()) {
                    view.showIncome(earning.getIncome());
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFailure(String message) {
                view.showError(com.evtanix.android.bank.util.Utils.isNetWorkAvailable(fragment.getContext()) ? 0 : 1);
            }
        });
    }
}
