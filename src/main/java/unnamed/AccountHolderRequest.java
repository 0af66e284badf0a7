package unnamed;

import android.content.Context;

import com.evtanix.android.fundtrade.obj.OpenAccountBean;

import org.json.JSONObject;

/**
 * Changes the holder of an account being opened (another name and ID number for the same phone,
 * POST /rs/reg/openaccount/holder): the answer's singleData carries the customer id, or "3001" when
 * that ID number has an account already.
 */
public final class AccountHolderRequest {
    private static AccountHolderRequest instance;
    private final Context context;

    /** The server's answer, or why there is none. */
    public interface Callback {
        void onSuccess(JSONObject response);

        void onFailure(String message);
    }

    private AccountHolderRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AccountHolderRequest getInstance(Context context) {
        if (instance == null) {
            instance = new AccountHolderRequest(context);
        }
        return instance;
    }

    public void request(OpenAccountBean bean, final Callback callback) {
        OpenAccountForms.post(context, "/rs/reg/openaccount/holder", bean, this, new DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }
        });
    }
}
