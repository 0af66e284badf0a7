/*
 * Static helpers that build Dialog objects but never show them; the caller must call show(). The
 * loading and feedback dialogs come from DialogUtil builders. The deprecated helpers all go
 * through the private createDialog, which sets title, body and buttons on a CustomDialog based on
 * which arguments are non-null. createPersonalInfoCompleteDialog also reads and writes a per-user
 * timestamp in IfundSPConfig, so it returns a dialog at most once every fourteen days for each
 * user id.
 */
package com.evtanix.android.bank.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.fund.file.IfundSPConfig;

import unnamed.CustomDialog;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.WebViewLauncher;

/**
 * Dialog创建工厂
 */
public class DialogFactory {
    public static final String TAG = "DialogFactory";

    /**
     * 创建从底部弹出的Dialog.
     */
    public static Dialog createFromBottomDialog(Context context, View shareView) {

        Dialog dialog = new Dialog(context, R.style.ifund_fromBttom_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // A view can have only one parent, and Android throws IllegalStateException if it is added
        // again while still attached. So a view reused from an earlier dialog is detached first.
        if (shareView.getParent() != null) {
            ((ViewGroup) shareView.getParent()).removeView(shareView);
        }
        dialog.setContentView(shareView);
        // Full width, pinned to the bottom edge. The style passed to the constructor decides how
        // it looks and moves.
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setAttributes(lp);
        }
        return dialog;
    }

    /**
     * 创建加载中Dialog.(点击外部或返回键不可取消).
     *
     * @return Dialog
     */
    public static Dialog getLoadingDialogCannotCancel(Context context) {
        // Back and outside touches are both ignored, so the caller must dismiss this dialog in
        // code.
        return DialogUtil.getLoadingDialogBuilder(context)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .create();
    }

    /**
     * 创建可取消加载中Dialog.
     *
     * @return Dialog
     */
    public static Dialog getLoadingDialogCanCancel(Context context) {
        return DialogUtil.getLoadingDialogBuilder(context)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .create();
    }

    /**
     * 只有positive没有title的弹框
     */
    public static Dialog getOnlyPositionBtnNoTitle(Context context, String contentText,
                                                   DialogInterface.OnClickListener positiveListener) {

        // A null context gives null, so callers must check before calling show().
        if (context == null) {
            return null;
        }

        // The dialog cannot be cancelled, so the OK button is the only way to close it.
        Dialog dialog = DialogUtil.getNormalFeedbackDialogBuilder(context)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setContentText(contentText)
                .setPositiveButton(context.getString(R.string.ifund_ok_str), positiveListener)
                .create();
        return dialog;
    }

    /**
     * 个人信息完善提示框
     */
    public static Dialog createPersonalInfoCompleteDialog(final Context context,
                                                          String tradeaccount) {
        Dialog dialog = null;
        // Continues only if tradeaccount is non-empty and not "1", the context is non-null, and
        // FundTradeHelper.isLogin reports false. Otherwise it returns null.
        if (!"1".equals(tradeaccount) && context != null && !TextUtils.isEmpty(tradeaccount)) {
            if (!FundTradeHelper.isLogin(context)) {
                // Fourteen days in milliseconds is 1,209,600,000, which is below
                // Integer.MAX_VALUE, so the int product does not overflow before it widens to
                // long.
                long waitTimes = 14 * 24 * 60 * 60 * 1000;
                String currentTimes = String.valueOf(DateFormatUtil.getCurrentDate().getTime());
                // The key holds the user id, so each user has a separate interval. The default "0"
                // means a user with no record sees the dialog at once. A stored value that is not
                // a number makes Long.valueOf throw NumberFormatException.
                String lastShowTimes = IfundSPConfig.getString("sp_hexin_new",
                        "show_personal_info_dialog_time" + FundTradeHelper.getUserId(context),
                        "0");
                // A saved time equal to or later than now, such as after the clock moved backward,
                // shows nothing. Example: shown last at time T, a call at T plus 13 days returns
                // null, and a call at T plus 14 days returns a dialog.
                if (Long.valueOf(lastShowTimes) < Long.valueOf(currentTimes)) {
                    if (Long.valueOf(currentTimes) - Long.valueOf(lastShowTimes) >= waitTimes) {
                        // The new time is saved when the dialog is built, before anyone shows it.
                        // A caller that gets the dialog but never shows it still starts a new
                        // fourteen-day wait.
                        IfundSPConfig.saveValue(
                                "show_personal_info_dialog_time" + FundTradeHelper.getUserId(
                                        context), currentTimes, "sp_hexin_new");

                        Resources resources = context.getResources();
                        String title = resources.getString(
                                R.string.ifund_ft_trade_shouyibao_dialog_showtitle);
                        String contentText = resources.getString(
                                R.string.ifund_personal_info_complete_hint_str);
                        String negBtnTxt = resources.getString(
                                R.string.ifund_ft_comment_next_time);
                        String posBtnTxt = resources.getString(
                                R.string.ifund_go_to_update_personal_info);

                        dialog = DialogUtil.getNormalFeedbackDialogBuilder(context)
                                .setTitle(title)
                                .setContentText(contentText)
                                .setNegativeButton(negBtnTxt,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton(posBtnTxt, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // The dialog is dismissed first, then the page is opened
                                        // with the context given to the factory.
                                        WebViewLauncher.openPage(context, "goto_personal_info");
                                    }
                                })
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .create();
                    }
                }
            }
        }
        return dialog;
    }


    public static Dialog createGSDialog(Activity activity, View contentView, String btn1Txt,
                                        CustomDialog.DialogButtonListener btn1Listener) {
        Dialog dialog = null;
        if (activity != null) {
            // Uses the ifund_gs_dialog layout with the given view and one button. A null activity
            // gives null.
            dialog = new CustomDialog(R.layout.ifund_gs_dialog, activity)
                    .setCustomView(contentView)
                    .setButton(btn1Txt, btn1Listener)
                    .build();

            // Back and outside touches are both disabled, so the button listener must close the
            // dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;

    }

    /**
     * Create a dialog for the view of custom.
     */
    @Deprecated
    public static Dialog createDialgForCustomViewWithoutDismiss(Activity activity, String title,
                                                                View contentView, String posBtnTxt, String negBtnTxt,
                                                                CustomDialog.DialogButtonListener posBtnListener) {
        Dialog dialog = null;
        if (activity == null) {
            Logger.e(TAG, "createDialgForCustomViewWithoutDismiss context is null");
        } else {
            // Uses setButtonsWithoutDismiss rather than setButtons. A null activity is logged and
            // gives null.
            dialog = new CustomDialog(activity).setTitle(title).setCustomView(contentView)
                    .setButtonsWithoutDismiss(posBtnTxt, negBtnTxt, posBtnListener).build();
        }
        return dialog;
    }

    /**
     * 新建一个Dialog
     *
     * @param title            标题，可为null
     * @param contentView      如果是自定义contentview，则填充，将忽略message属性
     * @param posBtnTxt        确定button text,为null的时候不添加按钮
     * @param negBtnTxt        取消button text, 为null时只显示确定按钮
     * @param message          常用的内容提示文字内容
     * @param messageTextColor 常用的内容提示文字的颜色，-1表示不设置
     * @param positiveListener 点击确定事件回调
     */
    @Deprecated
    private static Dialog createDialog(Activity context, String title, View contentView,
                                       String posBtnTxt, String negBtnTxt, String message, int messageTextColor,
                                       CustomDialog.DialogButtonListener positiveListener) {
        Dialog dialog = null;
        if (context == null) {
            Logger.e(TAG, "createDialog context is null");
        } else {
            CustomDialog builder = new CustomDialog(context);
            if (title != null) {
                builder.setTitle(title);
            }

            // A custom view takes priority: when one is given, message and messageTextColor are
            // ignored.
            if (contentView != null) { // 如果是自定义contentview
                builder.setCustomView(contentView);
            }
            else if (message != null) {
                builder.setContentText(message);
                if (messageTextColor != -1) {
                    builder.setContentTextColor(messageTextColor);
                }
            }

            // Both texts give two buttons, with the listener set only for the positive one. A
            // negative text alone adds no buttons, and with no positive text the dialog has none.
            if (posBtnTxt != null && negBtnTxt != null) {
                builder.setButtons(posBtnTxt, negBtnTxt, positiveListener);
            }
            else if (posBtnTxt != null) {
                builder.setButton(posBtnTxt, positiveListener);
            }

            dialog = builder.build();
        }

        return dialog;
    }

    /**
     * 自定义内容、一个按钮的弹框
     *
     * @param btn1Txt      positive button text
     * @param btn1Listener 点击确定回调
     */
    @Deprecated
    public static Dialog createDialogForCustomViewWidthOneBtn(Activity context, String title,
                                                              View contentView, String btn1Txt,
                                                              CustomDialog.DialogButtonListener btn1Listener) {

        // Null message and color -1, so the body comes only from contentView.
        return createDialog(context, title, contentView, btn1Txt, null, null, -1, btn1Listener);
    }

    /**
     * 有消息，一个按钮的弹框
     *
     * @param context      上下文对象
     * @param title        标题
     * @param message      内容提示
     * @param btn1Txt      确认提示词
     * @param btn1Listener 确定监听器
     * @return 可用的Dialog对象
     */
    @Deprecated
    public static Dialog createDialogWithMsgAndOneBtn(Activity context, String title,
                                                      String message, int color, String btn1Txt,
                                                      CustomDialog.DialogButtonListener btn1Listener) {
        // Passing null for contentView lets the message and its color be shown.
        return createDialog(context, title, null, btn1Txt, null, message, color, btn1Listener);
    }

    /**
     * 创建有消息，有两个按钮的弹框。
     */
    @Deprecated
    public static Dialog createDialogWithMsgAndTwoBtns(Activity context, String title,
                                                       String message, int color, String btn1Txt, String btn2Txt,
                                                       CustomDialog.DialogButtonListener btn1Listener) {


        // If btn2Txt is null, createDialog adds only the first button.
        return createDialog(context, title, null, btn1Txt, btn2Txt, message, color, btn1Listener);
    }

}
