/*
 * A base fragment for fund-trade screens that manages loading, trade-processing and message
 * dialogs, network-state toasts and cancellable Volley requests. Three dialog fields stay
 * separate: a cancellable loading dialog, a non-cancellable processing dialog, and normalDialog
 * for message and risk prompts. Methods that may be called from any thread check whether they are
 * on the main looper; if not, they hand the work to mUiHandler. All three dialogs are closed in
 * onDestroyView and again in onDestroy. Requests are tagged through addToRequestQueue, so
 * cancelRequest, which unregisterConnectionChangeReceiver calls, can cancel the last tag used.
 */
package com.evtanix.android.fundtrade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.evtanix.android.bank.ParentFragment;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.DialogFactory;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.fund.file.IfundSPConfig;

import unnamed.ActivityInitHelper;
import unnamed.CustomDialog;
import unnamed.CustomDialog.DialogButtonListener;
import com.android.volley.Request;
import unnamed.RequestManager2;
import unnamed.ToastUtil;

public class BaseFragment extends ParentFragment implements ConnectionChangeReceiver.NetWorkConnectListener {
    private static final int FEEDBACK_ID = 1001;
    /**
     * Holds only the tag from the latest addToRequestQueue call; cancelRequest cancels by this
     * value.
     */
    protected String mRequestTag;
    protected View progressBarLay = null;
    /**
     * Loading dialog built lazily by showProgressDialog and set back to null by
     * hideProgressDialog, so each show after a hide builds a new one.
     */
    private Dialog dialog = null;
    /**
     * Processing dialog, created by DialogFactory as non-cancellable, built lazily by showProcess
     * and set to null by dismissProcess.
     */
    private Dialog mProcessDialog = null;//处理交易请求弹框
    /**
     * Points to the most recent message or risk dialog; each create method replaces it without
     * dismissing the previous one, so dissmissNormalDialog reaches only the latest.
     */
    private Dialog normalDialog = null;

    public Object mRequestObjectTag = new Object();
    protected ConnectionChangeReceiver mConnectionChangeReceiver;
    /**
     * Separator for a risk text that holds two parts, split by setRiskDialogViewBaseAssess.
     */
    private static final String MATCHING_TEXT_WELL = "#";
    /**
     * Root view that getChildView searches; it returns null while this is unset.
     */
    protected View mRootView;

    /**
     * Window setup runs only when ActivityInitHelper.shouldInitWindow() allows it: the split
     * action bar is requested on API 14 and above, then the soft input is set to hidden and not to
     * resize the layout.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        if (ActivityInitHelper.shouldInitWindow()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getActivity().getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
            }
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_NOTHING|LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
    }

    /**
     * The main-looper check only decides whether to post here; showProgressDialog posts to
     * mUiHandler either way.
     */
    public void displayProgressBarLay() {
        if (Looper.myLooper() == Looper.getMainLooper()) {// 当前是主线程
            showProgressDialog();
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    showProgressDialog();
                }
            });
        }
    }


    /**
     * No thread check is needed, because hideProgressDialog always posts its work to mUiHandler.
     */
    public void hideProgressBarLay() {
        hideProgressDialog();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Dialogs are closed when the view goes, so none stays attached after the fragment's view is
     * gone; onDestroy repeats this for fragments destroyed without this path.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgressDialog();
        dismissTradeProcessDialog();
        hideNormalDialog();
    }

    /**
     * Repeat calls do nothing more: the progress and process steps check for null, and the normal
     * dialog is only dismissed again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
        dismissTradeProcessDialog();
        hideNormalDialog();
    }

    /**
     * 显示加载stateView
     */
    private synchronized void showProgressDialog() {
        // Always posted, even from the main thread, so a show and a later hide issued from the
        // main thread run in that order on mUiHandler.
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                //activity为空 不弹框
                if (getActivity() == null) {
                    return;
                }
                // The dialog is reused while it is not null, so repeated calls show one dialog
                // rather than stacking several.
                if (dialog == null) {
                    dialog = DialogFactory.getLoadingDialogCanCancel(getContext());
                }
                showDialog(dialog);
            }
        });
    }

    /**
     * 隐藏加载stateView
     */
    private synchronized void hideProgressDialog() {
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                // Setting the field to null after dismiss makes the next showProgressDialog build
                // a fresh dialog for the current context.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    /**
     * 显示交易请求stateView
     */
    public void showTradeProcessDialog(final String title, final String message) {
        // Off the main thread the call is posted; on it, showProcess runs at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {// 非主线程
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showProcess(title, message);
                }
            });
        } else {
            showProcess(title, message);
        }
    }

    /**
     * Shows the single shared processing dialog. title and message are not passed on to
     * DialogFactory, so its content comes from the factory alone.
     */
    private void showProcess(final String title, String message) {
        if (Looper.getMainLooper() == Looper.myLooper()) {// 当前是主线程
            if (mProcessDialog == null) {
                mProcessDialog = DialogFactory.getLoadingDialogCannotCancel(getContext());
            }
            showDialog(mProcessDialog);
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mProcessDialog == null) {
                        mProcessDialog = DialogFactory.getLoadingDialogCannotCancel(getContext());
                    }
                    showDialog(mProcessDialog);
                }
            });
        }
    }

    /**
     * Same thread routing as showTradeProcessDialog, so a dismiss called from a worker thread runs
     * after any show already posted.
     */
    public void dismissTradeProcessDialog() {
        if (Looper.getMainLooper() != Looper.myLooper()) {// 非主线程
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    dismissProcess();
                }
            });
        } else {
            dismissProcess();
        }
    }

    /**
     * Null check plus reset lets this run any number of times, for example from both onDestroyView
     * and onDestroy.
     */
    private void dismissProcess() {
        if (mProcessDialog != null) {
            mProcessDialog.dismiss();
            mProcessDialog = null;
        }
    }

    /**
     * Passing true keeps the dialog's own cancel settings.
     */
    private synchronized void showDialog(Dialog dialog) {
        ifShowDialogDismiss(dialog, true);
    }

    /**
     * Does nothing when the dialog is null or already showing, so repeated show requests are
     * ignored.
     */
    private synchronized void ifShowDialogDismiss(Dialog dialog, boolean isDismiss){
        if (dialog != null && !dialog.isShowing()) {
            try {
                // With isDismiss false, normalDialog is made non-cancellable by outside touch and
                // back key; the only caller passing false also passes normalDialog as the dialog.
                if (!isDismiss) {
                    normalDialog.setCanceledOnTouchOutside(false);
                    normalDialog.setCancelable(false);
                }
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 该方法已过时
    @Deprecated
    public void createDialg(final Context context, final String title, final View view,
                            final String button, final DialogButtonListener listener) {
        // Builds a one-button dialog with a custom view, using getActivity() rather than the
        // context argument, and shows it through normalDialog.
        if (Looper.myLooper() == Looper.getMainLooper()) {// 当前是主线程
            normalDialog = DialogFactory.createDialogForCustomViewWidthOneBtn(getActivity(), title,
                    view, button, listener);
            showDialog(normalDialog);
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    normalDialog = DialogFactory.createDialogForCustomViewWidthOneBtn(getActivity(),
                            title, view, button, listener);
                    showDialog(normalDialog);
                }
            });
        }
    }

    // 该方法已过时
    @Deprecated
    public void createDialog(final Activity activity, final String title,
                             final String msg, final String button, final DialogButtonListener listener) {
        // Uses -1 for the color argument, the same value the untitled variants pass; the overload
        // taking a color passes the caller's value.
        if (Looper.myLooper() == Looper.getMainLooper()) {// 当前是主线程
            normalDialog = DialogFactory.createDialogWithMsgAndOneBtn(activity, title, msg, -1, button,
                    listener);
            showDialog(normalDialog);
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    normalDialog = DialogFactory.createDialogWithMsgAndOneBtn(activity, title, msg, -1,
                            button, listener);
                    showDialog(normalDialog);
                }
            });
        }
    }

    // 该方法已过时
    @Deprecated
    public void createDialog(final String title, final String msg,final int color,
                             final String button, final DialogButtonListener listener) {
        // Same as the previous overload but takes the text color from the caller and always uses
        // getActivity().
        if (Looper.myLooper() == Looper.getMainLooper()) {// 当前是主线程
            normalDialog = DialogFactory.createDialogWithMsgAndOneBtn(getActivity(), title, msg,
                    color, button, listener);
            showDialog(normalDialog);
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    normalDialog = DialogFactory.createDialogWithMsgAndOneBtn(getActivity(), title,
                            msg, color, button, listener);
                    showDialog(normalDialog);
                }
            });
        }
    }

    // 该方法已过时
    @Deprecated
    public void createDialog(final Activity activity, final String title,
                             final String msg, final String topText,final String bottomText, final DialogButtonListener listener) {
        // Two-button form: topText and bottomText become the button labels.
        if (Looper.myLooper() == Looper.getMainLooper()) {// 当前是主线程
            normalDialog = DialogFactory.createDialogWithMsgAndTwoBtns(activity, title, msg, -1, topText, bottomText,
                    listener);
            showDialog(normalDialog);
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    normalDialog = DialogFactory.createDialogWithMsgAndTwoBtns(activity, title, msg, -1, topText, bottomText,
                            listener);
                    showDialog(normalDialog);
                }
            });
        }
    }

    /**
     * 无标题的dialog
     */
    // 该方法已过时
    @Deprecated
    public void createNoTitleDialog(final Activity activity, final String msg,
                             final String button, final DialogButtonListener listener) {
        // Passes a null title to DialogFactory to get a dialog without a title.
        if (Looper.myLooper() == Looper.getMainLooper()) {// 当前是主线程
            normalDialog = DialogFactory.createDialogWithMsgAndOneBtn(activity, null, msg, -1, button,
                    listener);
            showDialog(normalDialog);
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    normalDialog = DialogFactory.createDialogWithMsgAndOneBtn(activity, null, msg, -1,
                            button, listener);
                    showDialog(normalDialog);
                }
            });
        }
    }

    /**
     * 无标题的dialog(按钮点击不消失)
     */
    // 该方法已过时
    @Deprecated
    public void createNotDismissDialog(final Activity activity, final String msg,
                                    final String button, final DialogButtonListener listener) {
        // Shown with isDismiss false, so normalDialog cannot be cancelled by touch or back; the
        // user must press the button, whose listener decides whether to dismiss.
        if (Looper.myLooper() == Looper.getMainLooper()) {// 当前是主线程
            normalDialog = DialogFactory.createDialogWithMsgAndOneBtn(activity, null, msg, -1, button,
                    listener);
            ifShowDialogDismiss(normalDialog, false);
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    normalDialog = DialogFactory.createDialogWithMsgAndOneBtn(activity, null, msg, -1,
                            button, listener);
                    ifShowDialogDismiss(normalDialog, false);
                }
            });
        }
    }
    /**
     * 无标题的dialog
     */
    // 该方法已过时
    @Deprecated
    public void createNoTitleDialog(final Activity activity, final String msg,final String topText,
                                    final String rightText, final DialogButtonListener listener) {
        // Two-button variant of the untitled dialog, again with a null title and color -1.
        if (Looper.myLooper() == Looper.getMainLooper()) {// 当前是主线程
            normalDialog = DialogFactory.createDialogWithMsgAndTwoBtns(activity, null, msg, -1, topText,
                    rightText, listener);
            showDialog(normalDialog);
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    normalDialog = DialogFactory.createDialogWithMsgAndTwoBtns(activity, null, msg, -1, topText,
                            rightText, listener);
                    showDialog(normalDialog);
                }
            });
        }
    }

    /**
     * 创建dialog （点击弹框上的按钮是否dismiss由listener参数控制）
     */
    // 该方法已过时
    @Deprecated
    public void createDialgForCustomViewWithoutDismiss(final Activity activity, final String title, final View customView,
                             final String buttonText1, final String buttonText2, final DialogButtonListener listener) {
        // DialogFactory builds a dialog whose buttons leave dismissal to the listener; it is
        // stored in normalDialog like the others.
        if (Looper.myLooper() == Looper.getMainLooper()) {// 当前是主线程
            normalDialog = DialogFactory.createDialgForCustomViewWithoutDismiss(activity, title, customView, buttonText1, buttonText2, listener);
            showDialog(normalDialog);
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    normalDialog = DialogFactory.createDialgForCustomViewWithoutDismiss(activity, title, customView, buttonText1, buttonText2, listener);
                    showDialog(normalDialog);
                }
            });
        }
    }

    /**
     * Not deprecated; same thread routing and normalDialog storage as the create methods above.
     */
    public void createGSDialog(final Activity activity,final View customView, final String buttonText, final DialogButtonListener listener){
        if (Looper.myLooper() == Looper.getMainLooper()) {// 当前是主线程
            normalDialog = DialogFactory.createGSDialog(activity,customView,buttonText,listener);
            showDialog(normalDialog);
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    normalDialog = DialogFactory.createGSDialog(activity,customView,buttonText,listener);
                    showDialog(normalDialog);
                }
            });
        }
    }


    /**
     * Dismisses but keeps the reference, so normalDialog still points to the closed dialog until a
     * create method replaces it.
     */
    public synchronized void dissmissNormalDialog() {
        if (normalDialog != null) {
            normalDialog.dismiss();
        }
    }

    /**
     * Routes dissmissNormalDialog onto mUiHandler when called off the main looper.
     */
    private void hideNormalDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {// 当前是主线程
            dissmissNormalDialog();
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    dissmissNormalDialog();
                }
            });
        }
    }

    /**
     * 显示风险dialog,该dialog包含用户状态描述和风险等级描述信息
     * @param activity
     * @param assessState 风险测评描述
     * @param button 按钮显示值
     * @param closeListener XX的点击事件
     * @param listener 按钮的回调
     */
    public void showRiskDialogBaseAssess(Activity activity,String assessState,
                                         String button,View.OnClickListener closeListener,
                                         final DialogButtonListener listener) {
        // Does nothing unless the fragment is added, so no dialog is built for a detached
        // fragment.
        if (isAdded()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.ifund_ft_trade_shenbuy_showrisk_layout_two_status, null);
            view.findViewById(R.id.ft_trade_showrisk_close).setOnClickListener(closeListener);
            if(!Utils.isTextNull(assessState)) {
                setRiskDialogViewBaseAssess(assessState,view);
            }
            createDialg(activity, null,view , button,listener);
            // On the main thread createDialg has already assigned the new dialog, so this makes
            // that risk dialog ignore the back key.
            if(normalDialog!=null) {
                normalDialog.setCancelable(false);
            }
        }
    }

    /**
     * Chooses the text by state: 0 reads the "notassessed" entry from the "sp_hexin_new"
     * preferences; any other value reads "assessed".
     */
    public void showRiskDialogBaseAssess(int state,View.OnClickListener closeListener,
                                         final DialogButtonListener listener) {
        if(isAdded()) {
            String assessState = "";
            if(state == 0) {
                assessState = IfundSPConfig.getString("sp_hexin_new", "notassessed");
            }else {
                assessState = IfundSPConfig.getString("sp_hexin_new", "assessed");
            }
            // When Utils.isTextNull reports the stored text, a string resource for the same state
            // takes its place, so the dialog always has a status text.
            if(Utils.isTextNull(assessState)){
                if(state == 0) {
                    assessState = getResources().getString(R.string.ifund_ft_buy_risk_not_assessed);
                }else {
                    assessState = getResources().getString(R.string.ifund_ft_buy_risk_assessed);
                }
            }
            String button = getResources().getString(R.string.ifund_ft_trade_risk_continuebuy_str);
            showRiskDialogBaseAssess(getActivity(),assessState,button,closeListener,listener);
        }
    }

    /** 设置风险dialog的显示状态描述 （风险是否评测）*/
    private void setRiskDialogViewBaseAssess(String assessState,View view) {
        // Both TextViews must exist in the inflated risk layout; a missing id would give null and
        // fail on setText.
        TextView assessedView = (TextView) view.findViewById(R.id.ft_trade_risk_assessed);
        TextView notassessedView = (TextView)view.findViewById(R.id.ft_trade_risk_notassessed);
        if(assessState.contains(MATCHING_TEXT_WELL)){
            // The -1 limit keeps trailing empty parts, so "A#" gives ["A", ""] and both views get
            // text; "A#B#C" gives three parts, and "C" is not shown.
            String[] assessArray = assessState.split(MATCHING_TEXT_WELL, -1);
            assessedView.setText(assessArray[0]);
            notassessedView.setText(assessArray[1]);
        }else {
            assessedView.setText(assessState);
            notassessedView.setVisibility(View.GONE);
        }
    }


    /**
     * Called by ConnectionChangeReceiver once this fragment is set as its listener; the toast is
     * skipped when the fragment is not added.
     */
    @Override
    public void onNetWorkDisConnected() {
        if (isAdded()){
            ToastUtil.show(getContext(), getString(R.string.ifund_network_break));
        }
    }

    /**
     * 获取子view
     */
    protected <T extends View> T getChildView(int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment rather than here.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }



    @Override
    public void onNetworkConnected() {
        if (isAdded()){
            ToastUtil.show(getContext(), getString(R.string.ifund_network_renew));
        }
    }

    /**
     * 注册网络状态监听器
     */
    public void registerConnectionChangeReceiver() {
        // The null check makes registration idempotent, so calling this twice registers one
        // receiver.
        if ( mConnectionChangeReceiver == null){
            mConnectionChangeReceiver = ConnectionChangeReceiver.registerConnectionChangeReceiver(getContext());
            mConnectionChangeReceiver.setNetworkConnectListener(this);
        }
    }

    /**
     * 解除网络状态监听
     */
    public void unregisterConnectionChangeReceiver() {
        if ( mConnectionChangeReceiver != null){
            // The field is cleared after unregistering, so a later
            // registerConnectionChangeReceiver can register again.
            mConnectionChangeReceiver.unregisterConnectionChangeReceiver(mConnectionChangeReceiver,getContext());
            mConnectionChangeReceiver = null;
        }
        // Pending requests are cancelled even when no receiver was registered.
        cancelRequest();
    }

    /**
     * 接口数据异常提示
     */
    protected void dealWithDataError() {
        // A null message makes the overload fall back to the default error text.
        dealWithDataError(null);
    }

    public void dealWithDataError(String errorStr) {
        String txt;
        // TextUtils.isEmpty treats both null and "" as missing, so either shows the default error
        // resource.
        if(TextUtils.isEmpty(errorStr)){
            txt = getResources().getString(R.string.ifund_error_request_tips2);
        }else{
            txt = errorStr;
        }
        // Uses the non-cancellable variant, so the user has to confirm the error before going on.
        createNotDismissDialog(getActivity(), txt, getString(R.string.ifund_ft_confirm),
                new DialogButtonListener() {
                    @Override
                    public void onClick(Context context, CustomDialog dialog, Dialog dialog2, int dialogState,
                                        int where) {
                        // The button closes the dialog, then leaves the screen through
                        // onBackPressed.
                        dissmissNormalDialog();
                        onBackPressed();
                    }
                });
    }

    /**
     * 请求入队列
     */
    public void addToRequestQueue(Request request, String tag) {
        // The tag is overwritten on each call, so cancelRequest cancels only requests added under
        // the latest tag; requests added earlier under a different tag stay queued.
        mRequestTag = tag;
        request.setTag(mRequestTag);
        RequestManager2.getInstance().add(request);
    }

    /**
     *　取消未完成的网络请求
     */
    protected void cancelRequest() {
        // Skips cancelling when no request has been tagged yet, or when the last tag was null or
        // empty.
        if(!TextUtils.isEmpty(mRequestTag)) {
            RequestManager2.getInstance().cancelAll(mRequestTag);
        }
    }

    /**
     * Unlike getChildView there is no null guard: v must not be null, and a wrong T fails with
     * ClassCastException in the caller.
     */
    public <T extends View> T findViewBaseId(View v,int rid) {
        @SuppressWarnings("unchecked")
        T t = (T)v.findViewById(rid);
        return t;
    }
}
