package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.SolidChargeActivity;
import com.evtanix.android.bank.ifund.fragment.SolidChargeDetailsFragment;

/**
 * Opens a fixed-income product's detail from the list: over the list in the fixed-income screen
 * (back stack "backstack_solidchargedetailsfragment", so the list comes back), else in the
 * fixed-income screen.
 */
public final class SolidChargeDetailsLauncher {
    private SolidChargeDetailsLauncher() {
    }

    public static void launch(Activity activity, String name, String code, String seq, String openStartDay) {
        if (activity instanceof SolidChargeActivity) {
            SolidChargeDetailsFragment fragment = new SolidChargeDetailsFragment();
            Bundle args = new Bundle();
            args.putString("process", "process_solidchargedetails");
            args.putString("code", code);
            args.putString("name", name);
            args.putString("seq", seq);
            args.putString("openday", openStartDay);
            fragment.setArguments(args);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment)
                    .addToBackStack("backstack_solidchargedetailsfragment")
                    .commitAllowingStateLoss();
        } else {
            WebViewLauncher.openSolidChargeDetail(activity, name, code, seq, openStartDay);
        }
    }
}
