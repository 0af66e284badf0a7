/*
 * Home-page banner module that shows one image and runs a jump action when tapped. onFinishInflate
 * sizes the image from the screen width and makes the whole module clickable. initModule then
 * binds the JSON: the image URL, the log map and the jump action, which Utils rewrites when a
 * versionControl value is present.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;

import java.util.Map;

import org.json.JSONObject;

import unnamed.InitializableModule;

public class MereImageModule extends HomePageLinearLayout implements InitializableModule, View.OnClickListener {

    private Map<String, String> logMap;

    public MereImageModule(Context context) {
        super(context);
    }

    public MereImageModule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageView imageView;
    
    private String jumpAction;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.mere_image);
        int width = Utils.getScreenWidth();
        // The height is 26.7% of the screen width. A 1080 px screen gives (int)(1080*0.267) = 288
        // px.
        float imgHeightFactor = .267f;
        LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,(int)(width*imgHeightFactor));
        imageView.setLayoutParams(params);
        setOnClickListener(this);
    }

    private void bindData(final JSONObject obj) {
        // A null obj returns without touching visibility or fields, so the module keeps whatever
        // the previous bind left.
        if (obj == null) return;
        String imgURL = obj.optString("image");
        // An empty image URL hides the module, and only a later non-empty URL makes it visible
        // again, so repeated binds can toggle it.
        if (TextUtils.isEmpty(imgURL)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        logMap = UmsAgentUtil.getLogmap(obj);
        String versionControl = obj.optString("versionControl");
        String jumpActionTmp = obj.optString("jumpAction");
        // When versionControl is present, the raw jumpAction and that value go to
        // Utils.dealWithJumpActionWithVersionControl, and the returned string is what a tap
        // executes.
        if (!TextUtils.isEmpty(versionControl)) {
            jumpAction = Utils.dealWithJumpActionWithVersionControl(jumpActionTmp, versionControl);
        } else {
            jumpAction = jumpActionTmp;
        }
        AsyncImageLoader.loadDrawable2(imgURL, new AsyncImageLoader.ImageCallback2() {
            @Override
            public void imageLoaded(Drawable drawable, String imageUrl) {
                imageView.setImageDrawable(drawable);
            }
        }, getResources(), R.drawable.ifund_news_image_default, true);
    }

    @Override
    public void initModule(JSONObject data, String relatePrName) {
        super.initModule(data, relatePrName);
        bindData(data);
    }

    @Override
    public void onClick(View v) {

        // Uses the fields set by the last bind that had an image. Before such a bind, jumpAction
        // and logMap are still null.
        ProtocolCbas.builder()
                .protocol(jumpAction)
                .context(getContext())
                .actionName(appendActionName("singlebanner"))
                .logMap(logMap)
                .build()
                .execute();
    }
}
