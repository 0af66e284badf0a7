/*
 * Base for fragments hosted by SuperActivity, sharing permission-result handling, the agreement
 * text and task cancellation. onAttach casts the host to SuperActivity, so attaching to any other
 * Activity throws ClassCastException. Results for request code 100 go either to
 * onPermissionsGranted, which subclasses override, or to a dialog whose button reports an
 * authority failure to the host and finishes it. The static status and retryCount fields are
 * shared by every instance in the process.
 */
package com.lorritor.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lorritor.R;
import com.lorritor.net.TaskManager;
import com.lorritor.module.BaseResponse;
import com.lorritor.util.PermissionHelper;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {

    protected SuperActivity mActivity;

    static final int DEFAULT_FLAG = 1;
    static int status = 0, retryCount = 0;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (SuperActivity) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tasks answer to the host screen: they are cancelled when it closes.
        TaskManager.getInstance().cancelAll(getActivity());
    }

    protected static final int PERMISSION_REQUEST_CODE = 100;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // A null result is treated as every requested permission being granted.
            String deniedPermission = PermissionHelper.getDeniedPermission(permissions, grantResults);
            if (deniedPermission != null) {
                showPermissionDeniedDialog(deniedPermission);
            } else {
                onPermissionsGranted();
            }
        }
    }

    public void showPermissionDeniedDialog(String deniedPermission) {
        PermissionHelper.showPermissionDialog(getActivity(), deniedPermission, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                Log.e("faceAuthSimple", "cloase @ showPermissionDeniedDialog");
                BaseResponse authResult = new BaseResponse(BaseResponse.ResponseError.AUTHORITY_FAILD);
                // Code -1 reports the authority failure before the host is finished.
                mActivity.optionBack(-1, authResult.toJson());
                mActivity.finish();
            }
        });
    }

    /**
     * Empty hook; subclasses override it to continue once permissions are granted.
     */
    public void onPermissionsGranted() {
    }

    public void setAgreeStyle(boolean flag) {
        updateAgreeText(flag);
    }

    public void hideAgreeLayout() {
        // getView() is null before the view is created and after it is destroyed, so call this
        // only while the view exists.
        getView().findViewById(R.id.agree_layout).setVisibility(View.GONE);
    }

    public void showAgreeLayout(View view) {

        // Works as a one-shot flag: showing the layout resets it to false, so later calls do
        // nothing until the host sets it again.
        if (mActivity.isAgreeChecked()) {
            view.findViewById(R.id.agree_layout).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_agree)).setText(Html.fromHtml("<font color='gray' size='20'>我已阅读并同意</font><font color='#12addd' size='15'>《用户协议》</font>"));
            mActivity.setAgreeChecked(false);
        }
    }

    public void updateAgreeText(boolean flag) {

        TextView textView = (TextView) getView().findViewById(R.id.tv_agree);
        // Only the first segment's color changes, gray when flag is true and white otherwise; the
        // second segment keeps the same color.
        if (flag) {
            textView.setText(Html.fromHtml("<font color='gray' size='20'>我已阅读并同意</font><font color='#12addd' size='15'>《用户协议》</font>"));
        } else {
            textView.setText(Html.fromHtml("<font color='#ffffff' size='20'>我已阅读并同意</font><font color='#12addd' size='15'>《用户协议》</font>"));
        }
    }


    public boolean hasCameraPermission(Camera camera) {
        boolean hasCameraPermission = true;
        try {
            // Reads a private field of the Camera's runtime class by reflection; any failure, such
            // as the field being absent, leaves the default of true.
            Field field = camera.getClass().getDeclaredField("mHasPermission");
            field.setAccessible(true);
            hasCameraPermission = (boolean) field.get(camera);
        } catch (Exception e) {
        }

        return hasCameraPermission;
    }


    public String getStringSafe(int id) {
        String result = "";
        try {
            // getString throws when the fragment is not attached; any exception yields the empty
            // string.
            result = getString(id);
        } catch (Exception e) {
        }
        return result;
    }
}
