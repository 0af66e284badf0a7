package unnamed;

import android.os.Bundle;

import com.evtanix.android.fundtrade.fragment.BaseFragment;

import org.json.JSONObject;

/**
 * The income page: the total earned, and by day the money in the wallet and the day's earning
 * (newest first). Money that doesn't earn yet shows when it will ("incomeTip"); no money, no rows.
 */
public class IncomeEarningPresenter extends EarningPresenter {
    public IncomeEarningPresenter(Bundle arguments, EarningView view, BaseFragment fragment) {
        super(arguments, view, fragment);
    }

    @Override
    protected String kind() {
        return "income";
    }

    @Override
    protected void show(JSONObject data) {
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
}
