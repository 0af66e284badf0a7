/*
 * Builds the home screen's "more" popup menu, which has four entries: privilege card, sign-in,
 * search and privilege number. getInstance inflates the layout and sets up a wrap-content popup
 * that is closed by a touch outside it. It shows a red dot on each entry whose HomeUtil flag is
 * set, and wires each entry to its action followed by dismiss(). The caller supplies a shadow
 * view, which is hidden a short while after any dismissal.
 */
package com.valdavel.dit.widegts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valdavel.analysis.Analytics;
import com.valdavel.basiclibrary.utils.ThreadUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.componentservice.routerproxy.RouterProxy;
import com.valdavel.componentservice.routerproxy.service.CoinService;
import com.valdavel.dit.R;
import com.valdavel.dit.coupon.activity.CouponPrivilegeCardAc;
import com.valdavel.dit.glsearch.GLSearchHomeActivity;
import com.valdavel.dit.privilegednumber.PrivilegeNumberHelper;
import com.valdavel.dit.privilegednumber.ui.PrivilegeCodeMsgActivity;
import com.valdavel.dit.utils.TrackUtil;
import com.valdavel.dit.v2.HomeUtil;

import java.util.HashMap;

public class HomeFragmentMorePop extends PopupWindow {

    public HomeFragmentMorePop(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }


    /**
     * Despite its name, this builds a new popup on every call and does not show it; the caller
     * positions and shows the returned window.
     */
    public static HomeFragmentMorePop getInstance(final Context context, final View shadow) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.home_popup_more, null);
        final HomeFragmentMorePop popup = new HomeFragmentMorePop(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setAnimationStyle(R.style.pop_anim_style_home);
        popup.setOutsideTouchable(true);
        // A non-null background is what lets a PopupWindow close on outside touches on older
        // Android releases, so it is set to a transparent colour rather than left out.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal path (item taps and outside touches alike), so the
                // caller's shadow never outlives the menu; the hide is posted with a delay of 200
                // rather than done at once.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hide(shadow);
                    }
                },200l);
            }
        });
        final View viewPrivilegePoint = contentView.findViewById(R.id.view_privilege_point);
        final View viewSignPoint = contentView.findViewById(R.id.view_sign_point);
        final View viewPrivilegeNumber = contentView.findViewById(R.id.view_privilege_number);
        // Flags 1, 2 and 3 drive the dots for privilege card, sign-in and privilege number. Dots
        // are only ever shown here, so the layout's default visibility covers the unset case.
        if(HomeUtil.hasRedPoint(1)){
            ViewUtils.show(viewPrivilegePoint);
        }
        if(HomeUtil.hasRedPoint(2)){
            ViewUtils.show(viewSignPoint);
        }
        if(HomeUtil.hasRedPoint(3)){
            ViewUtils.show(viewPrivilegeNumber);
        }
        contentView.findViewById(R.id.rl_privilege).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick drops rapid repeat taps, so one burst of taps cannot open the card
                // screen twice.
                if (!ViewUtils.isFastClick()) {
                    TrackUtil.track("NH_PrivilegeCard");
                    CouponPrivilegeCardAc.start(context);
                    popup.dismiss();
                }
            }
        });
        contentView.findViewById(R.id.rl_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    // Sign-in starts no screen of its own: it asks the coin service to refresh,
                    // records two tracking events (the second with an empty property map) and
                    // closes the menu.
                    RouterProxy.get(CoinService.class).refresh();
                    TrackUtil.track("NH_Coin");
                    popup.dismiss();
                    HashMap<Object, Object> prop = new HashMap<>();
                    Analytics.track(prop, "com.valdavel.dit.activities.HomeActivity_sign");
                }
            }
        });
        contentView.findViewById(R.id.rl_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context,GLSearchHomeActivity.class));
                popup.dismiss();
            }
        });
        // 特权号
        contentView.findViewById(R.id.rlPrivilegeNumber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ViewUtils.isFastClick()){
                    PrivilegeNumberHelper.reset();
                    PrivilegeCodeMsgActivity.start(context);
                    // Only the privilege-number dot is cleared when its entry is used, so it stays
                    // hidden the next time the menu is built; dots 1 and 2 are not cleared here.
                    HomeUtil.setRedPoint(3,false);
                    popup.dismiss();
                }
            }
        });
        return popup;
    }

}
