/*
 * Shows a privacy-consent dialog whose text carries two tappable policy links and whose two
 * buttons form a small state machine driven by their labels. At first the buttons read
 * disagree/agree. Disagree swaps in the secondary text and relabels the buttons confirm/cancel,
 * and cancel swaps back. Agree stores the current time under "str_1", and confirm zeroes "str_1"
 * and "str_2"; both then dismiss. Agree, decline and link taps are reported through an optional
 * PolicyListener, which must be set with setListener before the dialog is shown, since every call
 * on it is skipped while it is null.
 */
package com.valdavel.basiclibrary.widgets;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valdavel.basiclibrary.R;
import com.valdavel.basiclibrary.utils.PreferenceUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;

public class PrivacyPolicyDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView contentText;
    private TextView secondaryContentText;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * Stays null until setListener is called; every use below checks for null first, so with no
     * listener the buttons still store preferences and dismiss.
     */
    private PolicyListener listener;

    /**
     * Sets no arguments bundle, so the fragment carries no state of its own.
     */
    public static PrivacyPolicyDialog newInstance() {
        return new PrivacyPolicyDialog();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs the fragment attached to an activity, because both the builder and the inflater
        // come from getActivity().
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A null root means the inflated view takes no layout params from a parent; the
        // AlertDialog hosts it through setView.
        View view = inflater.inflate(R.layout.dialog_privacy_policy, null);
        builder.setView(view);
        contentText = view.findViewById(R.id.tv_content);
        secondaryContentText = view.findViewById(R.id.tv_content2);
        leftButton = view.findViewById(R.id.tv_left);
        rightButton = view.findViewById(R.id.tv_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Must run after the findViewById calls above, because setupContent writes into
        // contentText.
        setupContent();
        AlertDialog dialog = builder.create();
        // Only taps outside the window are ignored; this call does not change how the back key
        // behaves.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
    private void setupContent() {
        contentText.setText("欢迎加入星河会员，为了更好的为尊贵的会员提供服务，在进入星河会员之前，请仔细阅读");
        SpannableString ss = new SpannableString("《星河会员隐私条款》");
        // The span runs from 0 to 10, which covers every one of the 10 characters of the bracketed
        // title, so the whole title is the link.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_157EFB_100));
                // The link is marked by colour alone, not by an underline.
                ds.setUnderlineText(false);
            }

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The two links pass the same page address to the listener and differ only in
                    // the type query parameter: 1 here and 2 for the second link.
                    listener.onLinkClick("https://static.vendor.example/h5/app/clause/clause.html?bussTpe=1&type=1");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.append(ss);

        SpannableString ss2 = new SpannableString("《星河会员服务条款》");
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_157EFB_100));
                ds.setUnderlineText(false);
            }

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLinkClick("https://static.vendor.example/h5/app/clause/clause.html?bussTpe=1&type=2");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.append(ss2);
        // The "\r\n" ends the first sentence of the body text, so the rest starts on a new line.
        contentText.append("我们将严格按照经您同意的各项条款使用您的个人信息。\r\n" +
                        "若您同意此政策，请点击\"同意\"并开始使用星河会员服务，" +
                        "用户个人信息永远是星河会员最重要的财产，" +
                        "我们竭尽全力保护您的个人信息安全");
        // With a transparent highlight, tapping a link shows no coloured press background.
        contentText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod, the ClickableSpan onClick callbacks above would never fire.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }
    // Buttons are told apart by their current label; the pair switches between agree/disagree and confirm/cancel.
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Clicks on views that are not TextViews change nothing and are only tracked.
        if (view instanceof TextView) {
            String content = ((TextView) view).getText().toString();
            // Matches the exact label text, so any change to these strings or to the layout's
            // initial labels must be made in both places; a label that matches no case does
            // nothing.
            switch (content) {
                case "确认":
                    if (listener != null) {
                        listener.onDecline();
                    }
                    // Declining resets both stored values to 0, whereas agreeing below writes only
                    // "str_1".
                    PreferenceUtils.putLong("str_1", 0L);
                    PreferenceUtils.putLong("str_2", 0L);
                    dismiss();
                    break;
                case "不同意":
                    ViewUtils.setGone(contentText);
                    ViewUtils.setVisible(secondaryContentText);
                    leftButton.setText("确认");
                    rightButton.setText("取消");
                    break;
                case "同意":
                    if (listener != null) {
                        listener.onAgree();
                    }
                    // Only "str_1" is written; "str_2" keeps whatever value it had before.
                    PreferenceUtils.putLong("str_1", System.currentTimeMillis());
                    dismiss();
                    break;
                case "取消":
                    ViewUtils.setVisible(contentText);
                    ViewUtils.setGone(secondaryContentText);
                    leftButton.setText("不同意");
                    rightButton.setText("同意");
                    break;
            }
        }
        // Runs for every click, whether or not a case matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    public void setListener(PolicyListener listener) {
        this.listener = listener;
    }

    public interface PolicyListener {
        void onAgree();

        void onLinkClick(String url);

        void onDecline();
    }
}
