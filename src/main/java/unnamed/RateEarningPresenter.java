package unnamed;

import android.os.Bundle;

import com.evtanix.android.fundtrade.fragment.BaseFragment;

import org.json.JSONObject;

/**
 * The hundred-times page: by day the wallet fund's seven-day yield and how many times a bank
 * deposit's interest it is, under the latest of these.
 */
public class RateEarningPresenter implements EarningPresenter {
    private final EarningView view;
    private final BaseFragment fragment;

    public RateEarningPresenter(Bundle arguments, EarningView view, BaseFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void loadData() {
        if (fragment.getContext() == null) {
            return;
        }
        SuperCoinManager.getInstance(fragment.getContext()).queryEarnings("yield", new DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                EarningData earning = new EarningData(data.optString("latestTimes"),
                        EarningData.parseItems(data.optJSONArray("list"), "date", "yield", "times"), null);
                if (earning.isEmpty()) {
                    view.showEmpty();
                } else {
                    view.showEarningData(earning);
                }
            }

            @Override
            public void onFailure(String message) {
                view.showError(com.evtanix.android.bank.util.Utils.isNetWorkAvailable(fragment.getContext()) ? 0 : 1);
            }
        });
    }
}
