package android.support.v4.app;

/**
 * The app's dialog fragment base. The dialogs are added with commitAllowingStateLoss, so that
 * they can open after the screen saved its state; they close the same way.
 */
public class BaseDialogFragment extends DialogFragment {
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }
}
