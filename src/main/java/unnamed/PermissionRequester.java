package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Asks the user for a permission and tells the result: a permission already granted is reported
 * at once; otherwise the system asks, and a small fragment on the activity hears the answer.
 */
public class PermissionRequester {
    static final String TAG = "unnamed.PermissionRequester";
    private final Activity activity;
    private final GrantCallback grant;
    private final DenyCallback deny;

    /** Told the request code of a granted request. */
    public interface GrantCallback {
        void onResult(int requestCode);
    }

    /** Told how many permissions were denied. */
    public interface DenyCallback {
        void onResult(int deniedCount);
    }

    public interface GrantedCallback extends GrantCallback {
        void onGranted(int requestCode);

        @Override
        default void onResult(int requestCode) {
            onGranted(requestCode);
        }
    }

    public interface DeniedCallback extends DenyCallback {
        void onDenied(int deniedCount);

        @Override
        default void onResult(int deniedCount) {
            onDenied(deniedCount);
        }
    }

    public PermissionRequester(Activity activity, GrantCallback grant, DenyCallback deny) {
        this.activity = activity;
        this.grant = grant;
        this.deny = deny;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions the app lacks (the answer goes to the activity). */
    public static void request(Activity activity, int requestCode, String[] permissions) {
        java.util.List<String> missing = new java.util.ArrayList<String>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /** Asks for the permission; the callbacks hear the answer. */
    public void request(String permission, int requestCode) {
        if (hasPermission(activity, permission)) {
            grant.onResult(requestCode);
        } else if (activity instanceof FragmentActivity) {
            ResultFragment fragment = new ResultFragment();
            fragment.requester = this;
            fragment.permission = permission;
            fragment.requestCode = requestCode;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG)
                    .commitAllowingStateLoss();
        } else {
            deny.onResult(1);
        }
    }

    void onAnswer(int requestCode, int[] results) {
        int denied = 0;
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied++;
            }
        }
        if (denied == 0 && results.length > 0) {
            grant.onResult(requestCode);
        } else {
            deny.onResult(Math.max(denied, 1));
        }
    }

    /** Asks once it is added, hears the answer and goes away. */
    public static class ResultFragment extends Fragment {
        PermissionRequester requester;
        String permission;
        int requestCode;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (requester == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(new String[] {permission}, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
            if (requester != null) {
                requester.onAnswer(code, results);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
