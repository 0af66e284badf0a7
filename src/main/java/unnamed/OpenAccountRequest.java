package unnamed;

import android.content.Context;

import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.JsonCallback;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;

/**
 * The card step of opening an account: the SMS code for binding the card is sent to the phone the
 * bank has (POST /rs/reg/openaccount/sms; the answer names the card's branch), and the code typed
 * binds the card and finishes the account (POST /rs/reg/openaccount/bindcard; "8997" a wrong code,
 * "8996" an expired one).
 */
public final class OpenAccountRequest {
    private static OpenAccountRequest instance;
    private final Context context;

    private OpenAccountRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized OpenAccountRequest getInstance(Context context) {
        if (instance == null) {
            instance = new OpenAccountRequest(context);
        }
        return instance;
    }

    public void sendVerifyCode(OpenAccountBean bean, JsonCallback callback) {
        VolleyUtils.post().tag(this).url(Utils.getIfundTradeUrl("/rs/reg/openaccount/sms"))
                .params(OpenAccountForms.of(context, bean)).build().execute(callback);
    }

    public void requestVerifyCode(OpenAccountBean bean, JsonCallback callback) {
        sendVerifyCode(bean, callback);
    }

    public void verifyCode(String code, OpenAccountBean bean, JsonCallback callback) {
        java.util.Map<String, String> params = OpenAccountForms.of(context, bean);
        params.put("verifyCode", code == null ? "" : code);
        VolleyUtils.post().tag(this).url(Utils.getIfundTradeUrl("/rs/reg/openaccount/bindcard"))
                .params(params).build().execute(callback);
    }
}
