/*
 * Base screen for the fund app's plugin-hosted activities: it fixes portrait layout, registers
 * each instance with the shared activity stack, refreshes trade and login state on resume, and
 * flushes the platform HTTP response cache on stop. It also offers update, notice, network-error
 * and no-update dialogs plus toasts, and each of these can be called from any thread because
 * off-main-thread calls are posted to a main-looper handler. The update dialog is skipped while a
 * notice dialog is up, and a "next time" choice suppresses it for three days through a stored
 * cancel time. Back presses go first to a registered fragment.
 */
package com.evtanix.android.bank.ifund.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.analytics.agent.AnalyticsHelper;
import com.analytics.agent.model.UpdateInfo;
import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.LogoActivity;
import com.evtanix.android.bank.ParentFragment;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.manager.AppUpgradeService;
import com.evtanix.android.bank.manager.Notice;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.util.dialog.InstructionDialog;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.DLBasePluginFragmentActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityInitHelper;
import unnamed.ActivityStack;
import unnamed.ActivityTracker;
import unnamed.CacheManager;
import unnamed.CustomDialog;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.ToastUtil;
import unnamed.WebViewLauncher;

@SuppressLint("NewApi")
public class BaseActivity extends DLBasePluginFragmentActivity implements ParentFragment.BackKeyInterface {

    private static final int SEARCH_ID = 1000;
    private boolean isNoticeDialogShown = false;
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread; the show
     * methods use it when called from a worker thread.
     */
    protected Handler mUiandler = new Handler(Looper.getMainLooper());

    /**
     * Fragment that gets the first chance to consume back presses; it stays null until
     * setCurrentFragment is called.
     */
    private ParentFragment mBackKeyHandlerFragment = null;

    public static interface onListItemMenuClick {
        public void onMenuClick(int postion);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration order matters: tracking and the portrait lock run before the layout is
        // inflated, and the stack registration lets removal in onDestroy find the same entries.
        ActivityTracker.track(that);
        that.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityStack.getInstance().addActivity(this);

        // Both this and that are registered, and onDestroy removes both the same way, so the
        // stack's entries stay balanced across the lifecycle.
        ActivityStack.getInstance().addActivity(that);

        // Cache work is limited to API 13 and above, which is where the platform HTTP response
        // cache exists; onStop uses the same gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            CacheManager.clearCache();
        }

        if (ActivityInitHelper.isImmersiveMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
        }

        setContentView(R.layout.ifund_activity_main);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Trade state is resumed first, then login and account are refreshed, each time the screen
        // returns to the foreground.
        FundTradeHelper.resumeTrade(that);

        FundTradeHelper.checkLoginState(that);
        FundTradeHelper.refreshAccount(that);

        // Resets the shared static flag on every resume, so any later reader of it sees false
        // after a screen of this type is shown again.
        MiddleProxy.initialized = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Flushing before super.onStop writes pending cached responses out while the activity is
        // still only stopping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            flushHttpCache();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);

        ActivityStack.getInstance().removeActivity(that);
    }

    /**
     * 展示更新对话框
     *
     * @param updateInfo
     */
    public void showUpdateDialog(final UpdateInfo updateInfo) {
        // While a notice dialog is up, an update request is dropped, not queued, so the two
        // dialogs never stack on each other.
        if (!isNoticeDialogShown) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                createUpdateDialog(updateInfo);
            } else {
                mUiandler.post(new Runnable() {
                    public void run() {
                        createUpdateDialog(updateInfo);
                    }
                });
            }
        }
    }

	/**
	 * 上报暂停事件
	 * 
	 * @param ctx
	 *            Context
	 * @param event_id
	 *            String
	 * @param pathArg
	 *            String
	 */
	public void postPauseInfo(Context ctx, String event_id, String pathArg) {
		// A null or empty event id ends the call with nothing reported; a null path only omits the
		// "uri" label.
		if (event_id == null || "".equals(event_id)) {
			return;
		}
		try {
			JSONObject labelInfo = new JSONObject();
			if (pathArg != null) {
				labelInfo.put("uri", pathArg);
			}
			AnalyticsHelper.postEvent(ctx, event_id,
					labelInfo);
			Map<String, String> logMap = BankFinancingApplication
					.logMap;
			StringBuilder sb = new StringBuilder();
			// Each log-map entry becomes "key:value," with a trailing comma, so a map {a=1, b=2}
			// yields "a:1,b:2," in the map's iteration order.
			for (Entry<String, String> entry : logMap.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				sb.append(key).append(":").append(value).append(",");
			}
			labelInfo.put("logmap", sb.toString());
		} catch (JSONException e) {
		}
	}

    private void createUpdateDialog(final UpdateInfo updateInfo) {
        // The has-update flag is stored before the show checks, so it is recorded even when the
        // dialog is suppressed by the cool-down or a running dynamic load.
        IfundSPConfig.saveValue(that, "has_update_version", true, "version_code_sp_name_new");
        if (isNeedShowUpdateDialog() && !DynamicLoadHelper.isLoading()) {
            InstructionDialog.Builder builder = DialogUtil.getInstructionDialogBuilder(that);
            builder.setTitle(getResources().getString(R.string.ifund_update_title));

            String content = updateInfo.content;
            // An empty server message falls back to a localized text built from the version
            // string.
            if (content == null || "".equals(content)) {
                content = getResources().getString(R.string.ifund_update_desc, updateInfo.version);
            }
            builder.setContentText(content);

            builder.setPositiveButton(getResources().getString(R.string.ifund_update_now), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //开始升级安装
                    UmsAgentUtil.postEvent(BaseActivity.this.that, "1501");

                    // The download URL is handed to the upgrade service as the "download" extra;
                    // the service does the actual download.
                    Intent intent = new Intent(BaseActivity.this, AppUpgradeService.class);
                    intent.putExtra("download", updateInfo.downloadUrl);
                    Log.e("BaseActivity download", updateInfo.downloadUrl);
                    startService(intent);

                    ActivityStack.getInstance().setUpdateFlag(false);

                    //点击现在更新也将放弃更新的时间清除
                    IfundSPConfig.clearValue(BaseActivity.this.that, "version_code_sp_name_new", "has_update_canceltime");

                    // On the launch screen, the dialog blocks moving on, so either button also
                    // opens the main page.
                    if (BaseActivity.this instanceof LogoActivity) {
                        WebViewLauncher.openMainPage((Activity) BaseActivity.this);
                    }

                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.ifund_update_next_time), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UmsAgentUtil.postEvent(BaseActivity.this, "1502");
                    dialog.dismiss();

                    ActivityStack.getInstance().setUpdateFlag(false);
                    // Storing the current time starts the three-day cool-down checked by
                    // isNeedShowUpdateDialog.
                    IfundSPConfig.saveValue(BaseActivity.this, "has_update_canceltime", System.currentTimeMillis(), "version_code_sp_name_new");

                    if (BaseActivity.this instanceof LogoActivity) {
                        WebViewLauncher.openMainPage((Activity) BaseActivity.this);
                    }
                }
            });
            builder.setCancelable(true);
            builder.setCanceledOnTouchOutside(true);
            // The dialog is only shown when the activity is not finishing, so no window is
            // attached to a screen on its way out.
            if (!isFinishing()) {
                builder.create().show();
            }
        } else {
            // When the dialog is not shown, the update flag is still cleared, the same as after
            // either button press.
            ActivityStack.getInstance().setUpdateFlag(false);
        }
    }

    /**
     * 是否需要显示版本更新对话框。<br>
     * 如果放弃更新的时间与现在时间差>=3天，则显示，否则不显示
     *
     * @return true：需要显示。false：不显示
     */
    private boolean isNeedShowUpdateDialog() {
        long cancelTime = IfundSPConfig.getLongValue("version_code_sp_name_new", "has_update_canceltime");
        long currentTime = System.currentTimeMillis();
        // Example: cancelled two days ago gives diff 172,800,000 ms, below the 259,200,000 ms
        // threshold, so false; at exactly three days it returns true.
        long diffTime = currentTime - cancelTime;
        // The product 259,200,000 fits in an int, so the int arithmetic does not overflow before
        // the comparison with the long difference.
        if (diffTime >= 3 * 24 * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }
    
    /**
     * 展示公告/提示对话框
     */
    public void showNoticeDialog(final Notice notice) {
        // The gate here is the stack-wide dialog state, not isNoticeDialogShown, so a dialog shown
        // by any registered screen blocks a new notice.
        if (!ActivityStack.getInstance().isDialogShowing()) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                createNoticeDialog(notice);
            } else {
                mUiandler.post(new Runnable() {
                    public void run() {
                        createNoticeDialog(notice);
                    }
                });
            }
        }
    }

    private void createNoticeDialog(final Notice notice) {

        CustomDialog customDialog = new CustomDialog(that);
        String title = notice.getTitle();
        // Across the notice, a field counts as blank when it is null, empty, or the literal text
        // "null"; a blank title leaves the dialog untitled.
        if (title != null && !"".equals(title) && !"null".equals(title)) {
            customDialog.setTitle(title);
        }
        String content = notice.getContent();
        // Without content there is nothing to show, so the method returns before building,
        // showing, counting or saving the notice.
        if (content != null && !"".equals(content) && !"null".equals(content)) {
            customDialog.setContent(content);
        } else {
            Log.i("BaseActivity", "showNoticeDialog content is null");
            return;
        }
        final String leftbtn = notice.getLeftbtn();
        final String rightbtn = notice.getRightbtn();
        final String leftUrl = notice.getLefturl();
        final String rightUrl = notice.getRighturl();
        final Activity activity = that;
        // Button layout: a blank left label with a present right label gives one button; both
        // present gives two; a present left label with a blank right label, or both blank, sets no
        // buttons.
        if (leftbtn == null || "".equals(leftbtn) || "null".equals(leftbtn)) {
            if (rightbtn != null && !"".equals(rightbtn) && !"null".equals(rightbtn)) {
                customDialog.setButton(rightbtn, new CustomDialog.DialogButtonListener() {

                    @Override
                    public void onClick(Context context, CustomDialog source, Dialog noticeDialog, int type, int buttonIndex) {

                        if (rightUrl != null && !"".equals(rightUrl) && !"null".equals(rightUrl)) {
                            JumpProtocolUtil.protocolUrl(rightUrl, activity);
                        }
                        isNoticeDialogShown = false;
                        noticeDialog.dismiss();
                    }
                });
            }
        } else {
            if (rightbtn != null && !"".equals(rightbtn) && !"null".equals(rightbtn)) {
                customDialog.setButtons(leftbtn, rightbtn, new CustomDialog.DialogButtonListener() {

                    @Override
                    public void onClick(Context context, CustomDialog source, Dialog noticeDialog, int type, int buttonIndex) {

                        // Index 0 is the left button and 1 the right; each follows its own URL
                        // only if that URL is non-blank, and the dialog closes either way.
                        if (buttonIndex == 0) {
                            if (leftUrl != null && !"".equals(leftUrl) && !"null".equals(leftUrl)) {
                              JumpProtocolUtil.protocolUrl(leftUrl, activity);
                            }
                        } else if (buttonIndex == 1) {
                            if (rightUrl != null && !"".equals(rightUrl) && !"null".equals(rightUrl)) {
                                JumpProtocolUtil.protocolUrl(rightUrl,activity);
                            }
                        }
                        isNoticeDialogShown = false;
                        noticeDialog.dismiss();
                    }
                });
            }
        }

        final Dialog dialog = customDialog.build();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (!isFinishing()) {
            dialog.show();
            isNoticeDialogShown = true;
            UmsAgentUtil.postEvent(that, "2301");
            // Unless allow is "2", the notice is stored in the "financing" table under its id once
            // shown.
            if (!"2".equals(notice.getAllow())) {
                MiddleProxy.fundDataBase.saveObjectToDb(that, "financing", notice, notice.getId());
            }
            // The dismiss listener also clears the flag for closing by back or outside touch,
            // where no button handler runs.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.d("BaseActivity", "notice Dialog is dismissing");
                    isNoticeDialogShown = false;
                }
            });
        } else {
            Log.d("BaseActivity", "showNotice dialog is null");
        }
    }

    /**
     * 显示网络不可用的对话框
     */
    public void showNetworkInavailableDialog() {
        // Building on the UI thread directly avoids a one-frame delay; worker-thread callers get
        // the same dialog posted through the handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            new AlertDialog.Builder(that).setTitle(getResources().getString(R.string.ifund_check_update_fail))
                    .setMessage(getResources().getString(R.string.ifund_network_inavailable_tips))
                    .setPositiveButton(R.string.ifund_exit_dialog_commit, null).create().show();
        } else {
            mUiandler.post(new Runnable() {

                @Override
                public void run() {
                    new AlertDialog.Builder(that).setTitle(getResources().getString(R.string.ifund_check_update_fail))
                            .setMessage(getResources().getString(R.string.ifund_network_inavailable_tips))
                            .setPositiveButton(R.string.ifund_exit_dialog_commit, null).create().show();
                }
            });
        }
    }

    /**
     * 没有检测到新版本的对话框
     */
    public void showNoUpdateDialog() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            new AlertDialog.Builder(that).setMessage(getResources().getString(R.string.ifund_no_new_update_version))
                    .setPositiveButton(R.string.ifund_exit_dialog_commit, null).create().show();
        } else {
            mUiandler.post(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(that).setMessage(getResources().getString(R.string.ifund_no_new_update_version))
                            .setPositiveButton(R.string.ifund_exit_dialog_commit, null).create().show();
                }
            });
        }
    }

    private void flushHttpCache() {

        try {
            // Reflection keeps the call compiling and lets a missing class or method end up in a
            // caught exception, not a crash.
            Class<?> clazz = Class.forName("android.net.http.HttpResponseCache");
            Method getInstallMethod = clazz.getMethod("getInstalled");
            // getInstalled is static, so it is invoked with a null receiver; a null result means
            // no cache is installed and nothing is flushed.
            Object responseCache = getInstallMethod.invoke(null);
            if (responseCache != null) {
                Method flushMethod = clazz.getMethod("flush");
                flushMethod.invoke(responseCache);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public void showToast(final String text, final boolean isLong) {

        if (Looper.getMainLooper() == Looper.myLooper()) {
            // isLong picks Toast.LENGTH_LONG, otherwise LENGTH_SHORT; the same choice is repeated
            // in the posted branch.
            Toast.makeText(that, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        } else {
            mUiandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(that, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void setCurrentFragment(ParentFragment fragment) {
        // Later fragments replace earlier ones; passing null hands back presses straight to the
        // default behaviour.
        mBackKeyHandlerFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when no fragment is registered or the
        // fragment returns false, so returning true fully consumes the press.
        if (mBackKeyHandlerFragment == null || !mBackKeyHandlerFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public ParentFragment getBackKeyHandlerFragment() {
        return mBackKeyHandlerFragment;
    }


    private Dialog dialog = null;

    protected void showRequestWaitingDialog(String message) {

        // The waiting message appears as a short toast and must be called on a thread that can
        // show a toast, since unlike showToast it does not post to the handler.
        Toast.makeText(that, message, Toast.LENGTH_SHORT).show();
    }

    public void dissMissRequestWaitingDialog() {
        // Dismissal goes through the toast helper, which is separate from the dialog field
        // declared above.
        ToastUtil.dismiss() ;
    }
}
