/*
 * Shows two rows of link items, each with a label and a text, next to an image loaded from a URL,
 * and cycles through the list two items at a time. initModule parses the "list" array into items
 * and fills both rows. Only with more than two items does it start scrollRunnable, which reposts
 * itself on the main-thread handler every 3 s until the view is detached. links holds the jump
 * actions of the two rows on screen and currentIndex the item in the first row; onClick reads both
 * to run a ProtocolCbas action.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.InitializableModule;

/**
 * 链接轮播列表的模块
 */
public class LinkListModule extends HomePageRelativeLayout implements InitializableModule, View.OnClickListener {
    private TextView firstTitle;
    private TextView firstLabel;
    private TextView secondTitle;
    private TextView secondLabel;
    private ImageView icon;
    private List<LinkItem> items;
    /**
     * Jump actions for the first and second rows, updated together with their text.
     */
    private String[] links;
    private int currentIndex;
    /**
     * Bound to the main looper, so the runnable's view updates run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Advances two items per tick and wraps around. With 5 items the rows show 0,1, then 2,3, then
     * 4,0, then 0,1 again; with 3 items they show 0,1, then 2,0, then 0,1. Whenever the first row
     * holds the last item, the second row shows item 0.
     */
    Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            currentIndex += 2;
            if (currentIndex > items.size() - 1) {
                currentIndex = 0;
            }
            firstTitle.setText(items.get(currentIndex).getContent());
            firstLabel.setText(items.get(currentIndex).getTitle());
            links[0] = items.get(currentIndex).getJumpAction();
            if (currentIndex + 1 > items.size() - 1) {
                secondTitle.setText(items.get(0).getContent());
                secondLabel.setText(items.get(0).getTitle());
                links[1] = items.get(0).getJumpAction();
            } else {
                secondTitle.setText(items.get(currentIndex + 1).getContent());
                secondLabel.setText(items.get(currentIndex + 1).getTitle());
                links[1] = items.get(currentIndex + 1).getJumpAction();
            }

            // Rescheduling from inside run keeps the cycle going until stopScrolling removes the
            // callback.
            handler.postDelayed(this, 3000);
        }
    };

    public LinkListModule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkListModule(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Created here, so initModule, which adds to these, must run after inflation.
        items = new ArrayList<>();
        links = new String[2];

        icon = (ImageView) findViewById(R.id.main_icon);
        firstTitle = (TextView) findViewById(R.id.first_title);

        firstLabel = (TextView) findViewById(R.id.first_label);
        secondTitle = (TextView) findViewById(R.id.second_title);
        secondLabel = (TextView) findViewById(R.id.second_label);
    }

    @Override
    public void initModule(JSONObject moduleObjs, String moduleName) {
        super.initModule(moduleObjs, moduleName);
        bindList(moduleObjs);
        // With exactly two items, both are already on screen and nothing rotates.
        if (items.size() > 2) {
            startScrolling();
        }
    }

    /**
     * 填充列表数据
     *
     * @param moduleObjs JSONObject
     * @return boolean
     */
    private boolean bindList(JSONObject moduleObjs) {
        // Needs at least two entries because both rows are filled from items 0 and 1; otherwise it
        // returns false and leaves the views untouched. An entry that is not an object becomes an
        // item with null fields.
        if (moduleObjs == null) {
            return false;
        }
        String src = moduleObjs.optString("image");
        JSONArray arr = moduleObjs.optJSONArray("list");
        if (arr == null || arr.length() < 2) {
            return false;
        }
        for (int i = 0; i < arr.length(); i++) {
            LinkItem item = new LinkItem();
            item.parse(arr.optJSONObject(i));
            items.add(item);
        }
        currentIndex = 0;

        // 这里动态设置高度属性
        int w = (int) (Utils.getScreenWidth() * 0.20);
        int h = w;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
        setLayoutParams(params);

        links[0] = items.get(0).getJumpAction();
        firstLabel.setText(items.get(0).getTitle());
        firstLabel.setOnClickListener(this);
        firstTitle.setText(items.get(0).getContent());
        firstTitle.setOnClickListener(this);

        links[1] = items.get(1).getJumpAction();
        secondLabel.setText(items.get(1).getTitle());
        secondLabel.setOnClickListener(this);
        secondTitle.setText(items.get(1).getContent());
        secondTitle.setOnClickListener(this);

        // The icon shows whichever drawable the loader passes to the callback; the default
        // resource is handed to the loader along with the URL.
        AsyncImageLoader.loadDrawable2(src,
                new AsyncImageLoader.ImageCallback2() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                        icon.setImageDrawable(imageDrawable);
                    }
                }, getResources(), R.drawable.ifund_news_image_default, true);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending runnable stops the rotation, so it no longer updates the views
        // after detach; only initModule starts it again.
        super.onDetachedFromWindow();
        stopScrolling();
    }

    @Override
    public void onClick(View v) {
        String protocol = "";
        String actionName = "";
        int viewId = v.getId();
        // The action name numbers the rows from 1, based on currentIndex: the first row is
        // currentIndex+1 and the second is currentIndex+2, or 1 when it has wrapped to item 0.
        if (viewId == R.id.first_title || viewId == R.id.first_label) {
            protocol = links[0];
            actionName = "linklist." + (currentIndex + 1);
        } else if (viewId == R.id.second_title || viewId == R.id.second_label) {
            protocol = links[1];
            actionName = "linklist." + (currentIndex + 1 > items.size() - 1 ? 1 : currentIndex + 2);
        }
        ProtocolCbas.builder()
                .protocol(protocol)
                .context(getContext())
                .actionName(appendActionName(actionName))
                .build()
                .execute();
    }

    private void startScrolling() {
        handler.postDelayed(scrollRunnable, 3000);
    }

    private void stopScrolling() {
        handler.removeCallbacks(scrollRunnable);
    }

    /**
     * Holds one entry's strings; parse leaves them null for a null object, and optString supplies
     * empty strings for missing keys.
     */
    class LinkItem {
        private String title;
        private String content;
        private String jumpAction;

        private LinkItem() {
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getJumpAction() {
            return jumpAction;
        }

        public void parse(JSONObject object) {
            if (object == null) {
                return;
            }

            this.title = object.optString("title");
            this.content = object.optString("content");
            this.jumpAction = object.optString("jumpAction");
        }
    }
}
