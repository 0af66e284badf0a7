package unnamed;

import android.content.Context;

import com.evtanix.android.fundtrade.obj.OpenAccountBean;

import org.json.JSONObject;

/**
 * The first step of opening an account: the customer's name, ID number, phone and trade password
 * register him (POST /rs/reg/openaccount/first); the answer carries his customer id and the
 * application's serial number, or "3001" when the ID number has an account already.
 */
public final class OpenAccountRequester {
    private static OpenAccountRequester instance;
    private final Context context;

    /** The server's answer, or why there is none. */
    public interface ResultListener {
        void onSuccess(JSONObject response);

        void onFailure(String message);
    }

    private OpenAccountRequester(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized OpenAccountRequester getInstance(Context context) {
        if (instance == null) {
            instance = new OpenAccountRequester(context);
        }
        return instance;
    }

    public void request(OpenAccountBean bean, final ResultListener listener) {
        OpenAccountForms.post(context, "/rs/reg/openaccount/first", bean, this, new DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(String message) {
                listener.onFailure(message);
            }
        });
    }
}
