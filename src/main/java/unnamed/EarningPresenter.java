package unnamed;

import android.os.Bundle;

import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.fragment.BaseFragment;

import org.json.JSONObject;

/**
 * Loads the rows of an earnings page (SuperCoinEarningFragment) from the wallet's earnings of one
 * kind; a failed load shows the error row, 0 with a network, 1 without.
 */
public abstract class EarningPresenter {
    protected final EarningView view;
    protected final BaseFragment fragment;

    protected EarningPresenter(Bundle arguments, EarningView view, BaseFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    /** The kind of /rs/tz/trade earnings asked for ("income" or "yield"). */
    protected abstract String kind();

    /** Shows an answer's data. */
    protected abstract void show(JSONObject data);

    public void loadData() {
        if (fragment.getContext() == null) {
            return;
        }
        SuperCoinManager.getInstance(fragment.getContext()).queryEarnings(kind(), new DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                show(data);
            }

            @Override
            public void onFailure(String message) {
                view.showError(Utils.isNetWorkAvailable(fragment.getContext()) ? 0 : 1);
            }
        });
    }
}
