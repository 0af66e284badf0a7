/*
 * Binds a home-page banner to JSON module data. Three title/icon slots are filled from the first
 * three entries of the "list" array, and a tap on the module opens the single "jumpAction" link.
 * onFinishInflate must run before initModule, so that the six child views are found before
 * fillData writes to them. The module hides itself when the data is null or holds fewer than three
 * entries.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.InitializableModule;

@SuppressWarnings("all")
public class AptitudeBannerModule extends HomePageLinearLayout implements InitializableModule, View.OnClickListener {

    private TextView title1;
    private ImageView icon1;
    private TextView title2;
    private ImageView icon2;
    private TextView title3;
    private ImageView icon3;

    /**
     * This is the link opened on click. optString yields an empty string when the key is absent,
     * and an empty link turns clicks into no-ops.
     */
    private String jumpAction;

    public AptitudeBannerModule(Context context) {
        super(context);
    }

    public AptitudeBannerModule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title1 = findViewById(R.id.fragment_home_aptitude_banner_tv_title_1);
        icon1 = findViewById(R.id.fragment_home_aptitude_banner_iv_icon_1);
        title2 = findViewById(R.id.fragment_home_aptitude_banner_tv_title_2);
        icon2 = findViewById(R.id.fragment_home_aptitude_banner_iv_icon_2);
        title3 = findViewById(R.id.fragment_home_aptitude_banner_tv_title_3);
        icon3 = findViewById(R.id.fragment_home_aptitude_banner_iv_icon_3);
        // The listener is on the module itself, so a tap anywhere inside it triggers the jump, not
        // a tap on a single slot.
        setOnClickListener(this);
    }

    @Override
    public void initModule(JSONObject moduleData, String title) {
        super.initModule(moduleData, title);
        fillData(moduleData);
    }

    /**
     * Entries past index two are ignored, so a list of five binds only the first three slots.
     */
    private void fillData(JSONObject moduleData) {
        if (moduleData == null) {
            setVisibility(GONE);
        } else {
            jumpAction = moduleData.optString("jumpAction");
            JSONArray jArr = moduleData.optJSONArray("list");
            if (jArr == null || jArr.length() < 3) {
                //至少有3个节点的时候才显示，否则不显示
                setVisibility(GONE);
            } else {
                bindItem(title1,icon1,jArr.optJSONObject(0));
                bindItem(title2,icon2,jArr.optJSONObject(1));
                bindItem(title3,icon3,jArr.optJSONObject(2));
            }
        }
    }

    /**
     * A null entry leaves that slot's title and icon as they were. An empty image URL shows the
     * gray default at once. Otherwise the loader is given the same default, and the callback sets
     * the drawable on the captured view when loading finishes.
     */
    private void bindItem(TextView titleV,final ImageView iconV,JSONObject jo) {
        if (jo != null) {
            titleV.setText(jo.optString("title"));
            String imageUrl = jo.optString("image");
            if (Utils.isTextNull(imageUrl)) {
                iconV.setImageResource(R.drawable.ifund_default_gray);
            } else {
                AsyncImageLoader.loadDrawable2(imageUrl, new AsyncImageLoader.ImageCallback2() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String url) {
                        iconV.setImageDrawable(imageDrawable);
                    }}, getResources(), R.drawable.ifund_default_gray, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tracking and navigation both run only when a link is present, so the tracking event is
        // recorded only for taps that actually navigate.
        if (!Utils.isEmpty(jumpAction)) {
            ActionTracker.track(getContext(), appendActionName("aptitudebanner"), "seat_null");
            JumpProtocolUtil.protocolUrl(jumpAction, getContext());
        }
    }
}
