package app.seeding.core.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import app.seeding.core.util.ApiParams;

/**
 * The base of the seeding fragments: the activity that hosts one becomes the module's current one.
 * setData is called when the host shows the fragment again.
 */
public class BaseFragment extends Fragment {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            ApiParams.attach((Activity) context);
        } else {
            ApiParams.setContext(context);
        }
    }

    public void setData() {
    }
}
