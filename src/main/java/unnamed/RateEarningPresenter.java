package unnamed;

import android.os.Bundle;

import com.evtanix.android.fundtrade.fragment.BaseFragment;

import org.json.JSONObject;

/**
 * The hundred-times page: by day the wallet fund's seven-day yield and how many times a bank
 * deposit's interest it is, under the latest of these.
 */
public class RateEarningPresenter extends EarningPresenter {
    public RateEarningPresenter(Bundle arguments, EarningView view, BaseFragment fragment) {
        super(arguments, view, fragment);
    }

    @Override
    protected String kind() {
        return "yield";
    }

    @Override
    protected void show(JSONObject data) {
        EarningData earning = new EarningData(data.optString("latestTimes"),
                EarningData.parseItems(data.optJSONArray("list"), "date", "yield", "times"), null);
        if (earning.isEmpty()) {
            view.showEmpty();
        } else {
            view.showEarningData(earning);
        }
    }
}
