package unnamed;

import android.content.Context;

import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.StringCallback;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;

/**
 * The card checks of the account pages: whether the card number belongs to the bank chosen (POST
 * /rs/tradeacc/checkbankcard), the whole opening form, which also sends the SMS code (POST
 * /rs/reg/openaccount/check: customer id, seq and the card's branch), and the SMS code for adding
 * a card to an account sent again (POST /rs/tradeacc/addcard/sms). The callback gets the answer's
 * text.
 */
public class TradeAccountRequest {
    private final Context context;

    /** The answer's text, or why there is none (onError and onFailure are one). */
    public abstract static class RequestCallback {
        public abstract void onSuccess(String response);

        public void onError(String error) {
            onFailure(error);
        }

        public void onFailure(String message) {
        }
    }

    public TradeAccountRequest(Context context) {
        this.context = context;
    }

    void post(String path, OpenAccountBean bean, final RequestCallback callback) {
        VolleyUtils.post().tag(this).url(Utils.getIfundTradeUrl(path)).params(OpenAccountForms.of(context, bean))
                .build().execute(new StringCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.onSuccess((String) result);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e == null ? "" : String.valueOf(e.getMessage()));
                    }
                });
    }

    public void checkBankCardInfo(OpenAccountBean bean, RequestCallback callback) {
        post("/rs/tradeacc/checkbankcard", bean, callback);
    }

    public void checkOpenAccountInfo(OpenAccountBean bean, RequestCallback callback) {
        post("/rs/reg/openaccount/check", bean, callback);
    }

    public void sendCheckCode(OpenAccountBean bean, RequestCallback callback) {
        post("/rs/tradeacc/addcard/sms", bean, callback);
    }
}
