package app.seeding.core.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import app.seeding.core.util.ApiParams;

/** The base of the seeding fragments; setData is called when the host shows the fragment again. */
public class BaseFragment extends Fragment {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ApiParams.setContext(context);
    }

    public void setData() {
    }
}
