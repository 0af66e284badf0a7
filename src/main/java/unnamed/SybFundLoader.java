package unnamed;

import android.content.Context;

import com.evtanix.android.fundtrade.obj.SybFund;

import java.util.List;

/**
 * The cash-management (Syb) funds that can be topped up, for the recharge lists and the Syb pages:
 * read through FundDataLoader (the quote server's Syb fund list); the callback hears on the main
 * thread. The list kind asked for (1: the funds open for top-up) is the only one the server has.
 */
public class SybFundLoader {
    private static SybFundLoader sInstance;

    /** Hears the funds, or the reason there are none. */
    public interface FundListCallback {
        void onSuccess(List<SybFund> funds);

        void onFailure(String error);
    }

    /** FundListCallback under the name of the recharge page. */
    public interface SybFundLoadCallback extends FundListCallback {
    }

    /** Hears the funds, or an error message to show. */
    public interface LoadCallback {
        void onSuccess(List<SybFund> funds);

        void onError(String errorMsg);
    }

    public static synchronized SybFundLoader getInstance() {
        if (sInstance == null) {
            sInstance = new SybFundLoader();
        }
        return sInstance;
    }

    public void load(Context context, final FundListCallback callback, int type) {
        FundDataLoader.getInstance().load(context, new FundDataLoader.FundDataCallback() {
            @Override
            public void onSuccess(List<SybFund> funds) {
                callback.onSuccess(funds);
            }

            @Override
            public void onFailure(String errMsg) {
                callback.onFailure(errMsg);
            }
        });
    }

    public void loadFunds(Context context, final LoadCallback callback, int type) {
        load(context, new FundListCallback() {
            @Override
            public void onSuccess(List<SybFund> funds) {
                callback.onSuccess(funds);
            }

            @Override
            public void onFailure(String error) {
                callback.onError(error);
            }
        }, type);
    }

    /** The funds open for top-up. */
    public void load(Context context, FundListCallback callback) { load(context, callback, 1); }
}
