package unnamed;

import android.content.Context;

import com.evtanix.android.bank.BankFinancingApplication;

/** Takes the push registration id: it joins the common parameters that go with every page event. */
public final class PushRegIdHandler {
    static final String KEY = "push_regid";

    private PushRegIdHandler() {
    }

    public static void handleRegId(Context context, String regId) {
        if (regId != null) {
            BankFinancingApplication.logMap.put(KEY, regId);
        }
    }
}
