/*
 * Shows a home-page notice banner from the JSON passed to initModule. The banner hides when the
 * JSON is null, when its updateTime equals the value stored under "notice_uptime" in
 * "sp_hexin_new", or when its content is empty. Otherwise it slides in and scrolls the content in
 * a marquee. The close button slides it out, posts "notice.close" and stores the updateTime, so
 * the same notice stays hidden on later loads. Tapping the banner instead slides it out and runs
 * its jumpAction through ProtocolCbas. The views are found in onFinishInflate, which must run
 * before initModule.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;
import com.evtanix.android.fundtrade.view.MarqueeView;
import com.evtanix.fund.file.IfundSPConfig;

import org.json.JSONObject;

import unnamed.InitializableModule;

public class NoticeMoudle extends HomePageRelativeLayout implements InitializableModule {

    private ImageView closeButton = null; // 关闭提示框的按钮
    private MarqueeView marqueeView = null;
    private RelativeLayout rootLayout;

    public NoticeMoudle(Context context) {
        super(context);
    }

    public NoticeMoudle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        closeButton = (ImageView) findViewById(R.id.page_home_notice_close_btn);
        marqueeView = (MarqueeView) findViewById(R.id.page_home_notice_marqueeview_content);
        // rootLayout is this view itself, so hiding it hides the whole module.
        rootLayout = this;
    }

    @Override
    public void initModule(JSONObject jsonObject, String purviewID) {
        super.initModule(jsonObject, purviewID);
        applyNoticeData(jsonObject);
    }

    private void applyNoticeData(JSONObject notice) {
        if (notice == null) {
            setVisibility(View.GONE);
        } else {
            final String content = notice.optString("content");
            final String updateTime = notice.optString("updateTime");
            final String jumpAction = notice.optString("jumpAction");
            // A stored value equal to updateTime means this notice was closed before; an empty
            // stored value never matches.
            String localUpdateTime = IfundSPConfig.getStringValue("sp_hexin_new", "notice_uptime");
            if (!TextUtils.isEmpty(localUpdateTime) && localUpdateTime.equals(updateTime)) {
                rootLayout.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(content)) {
                    setVisibility(View.GONE);
                } else {
                    // Slides the banner up into place from one own-height below over 600 ms and
                    // makes it visible.
                    slideIn(NoticeMoudle.this);
                    requestFocus(); // 请求焦点
                    // Size and speed are set before the text, and requestMarqueeFocus reapplies
                    // the same values.
                    marqueeView.setTextSize(14);
                    marqueeView.setSpeed(12);
                    marqueeView.setText(content);
                    marqueeView.requestFocus();
                    closeButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            slideOut(rootLayout);
                            rootLayout.setVisibility(View.GONE);
                            postEvent("notice.close");
                            // Saved under the same key and file that are read above, so the next
                            // initModule with this updateTime hides the banner.
                            IfundSPConfig.saveValue("notice_uptime", (Object) updateTime, "sp_hexin_new");
                        }
                    });
                    rootLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing is stored on this path, so after a tap the notice shows
                            // again on the next load.
                            slideOut(rootLayout);
                            ProtocolCbas.builder().protocol(jumpAction).context(getContext())
                                .actionName("notice.open").build().execute();
                        }
                    });
                    // Returning false leaves the touch unconsumed, so the click listener, which
                    // alone slides the notice out and jumps, still receives it.
                    rootLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Reapplies size, speed and the current text to the marquee and gives it focus; it does
     * nothing if onFinishInflate has not yet found the view.
     */
    public void requestMarqueeFocus() {
        if(marqueeView != null){
            marqueeView.setTextSize(14);
            marqueeView.setSpeed(12);
            marqueeView.setText(marqueeView.getText());
            marqueeView.requestFocus();
        }
    }

    private void slideIn(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        // Offsets are fractions of the view's own size: y moves from 1, a full height down, to 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0,
            TranslateAnimation.RELATIVE_TO_SELF, 0,
            TranslateAnimation.RELATIVE_TO_SELF, 1,
            TranslateAnimation.RELATIVE_TO_SELF, 0
        );
        translateAnimation.setDuration(600);
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);
        view.setVisibility(View.VISIBLE);
    }

    private void slideOut(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        // The reverse of slideIn: y moves from 0 to one full height down over 600 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0,
            TranslateAnimation.RELATIVE_TO_SELF, 0,
            TranslateAnimation.RELATIVE_TO_SELF, 0,
            TranslateAnimation.RELATIVE_TO_SELF, 1
        );
        translateAnimation.setDuration(600);
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);
        view.setVisibility(View.GONE);
    }
}
