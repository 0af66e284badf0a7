/*
 * Shows a horizontally scrolling row of image tiles, one for each non-null item parsed from the
 * module JSON, and reports a tapped tile through ProtocolCbas with that item's protocol.
 * onFinishInflate caches the inner LinearLayout and the sizes that createItemView needs, so it
 * must run before initModule. initModule hides the whole view when parsing yields nothing or no
 * items. Otherwise it adds the tiles, tags each one with its position in items, and builds the
 * action-name prefix that onClick and reportItemClick use.
 */
package com.evtanix.android.fundtrade.view.market;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;

import java.util.List;

import org.json.JSONObject;

import unnamed.InitializableModule;
import unnamed.SecFuncData;

/**
 * 二级功能开放
 */
public class MarketSecFuncView extends HorizontalScrollView implements InitializableModule, View.OnClickListener {

    private LinearLayout contentLayout;

    /**
     * Screen width in pixels; together with itemSpacing it sizes every tile in createItemView.
     */
    private int screenWidth;

    private int itemSpacing;

    /**
     * Parsed items in their original order; tile tags are indexes into this list, so null entries
     * still take up an index.
     */
    private List<SecFuncData.SecFuncItem> items;
    private SecFuncData data;
    private String actionPrefix;

    public MarketSecFuncView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MarketSecFuncView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        screenWidth = DpToPXUtil.getScreenWidth(getContext());
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.ifund_size_12);
    }

    @Override
    public void initModule(JSONObject jsonObject, String name) {
        data = SecFuncData.parse(jsonObject);

        if (data == null) {
            setVisibility(View.GONE);
            return;
        }

        if (data.getItems() == null || data.getItems().size() == 0) {
            setVisibility(View.GONE);
            return;
        }

        items = data.getItems();

        for (int i = 0; i < items.size(); i++) {
            final SecFuncData.SecFuncItem item = items.get(i);

            // Null entries get no tile, but the counter still advances, so later tiles keep their
            // real positions in items and onClick never looks up a null entry.
            if (item == null) {
                continue;
            }

            final ImageView imageView = createItemView();
            contentLayout.addView(imageView);
            imageView.setOnClickListener(this);
            // This position in items is what onClick reads back as an int.
            imageView.setTag(i);

            // A tile with no image URL keeps whatever image its layout sets; otherwise the loader
            // is also given the default drawable resource.
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                AsyncImageLoader.loadDrawable(item.getImageUrl(), new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable) {
                        imageView.setImageDrawable(imageDrawable);
                    }
                }, getResources(), R.drawable.ifund_market_sec_func_item_default_img, true);
            }
        }

        // Built after the loop, so it is set only when there are items; for example name "market",
        // location "3" and rs "1" give "market.loca3.rs1.".
        actionPrefix = String.format("%s.loca%s.rs%s.", name, data.getLocation(), data.getRs());
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        SecFuncData.SecFuncItem item = items.get(index);

        String protocol = item.getProtocol();
        // A tile whose item has an empty protocol does nothing when tapped.
        if (!TextUtils.isEmpty(protocol)) {
            reportItemClick(index, protocol);
        }
    }

    /**
     * 上报上送开放二级功能点击行为
     *
     * @param index    索引
     * @param protocol 跳转Url
     */
    private void reportItemClick(int index, String protocol) {
        // Without a prefix the ProtocolCbas request is neither built nor executed.
        if (!TextUtils.isEmpty(actionPrefix)) {
            // Uses a one-based position: the tile at index 1 becomes prefix + "secfunarea.2".
            String actionName = actionPrefix + "secfunarea." + (index + 1);
            ProtocolCbas.builder()
                    .protocol(protocol)
                    .context(getContext())
                    .actionName(actionName)
                    .build()
                    .execute();
        }
    }

    private ImageView createItemView() {
        ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.ifund_market_sec_func_item_view_layout, contentLayout, false);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Sizes each tile so two and a half fit across the screen after three spacings; with a
        // 1080 px screen and 36 px spacing, (1080 - 108) / 2.5 = 388.8, cast to 388, and the
        // height is 388 * 0.536 = 207.97, cast to 207.
        params.width = (int) ((screenWidth - itemSpacing * 3) / 2.5f);
        params.height = (int) (params.width * 0.536);
        // Only a right margin is set, so one spacing separates neighbouring tiles.
        params.setMargins(0, 0, itemSpacing, 0);

        imageView.setLayoutParams(params);
        return imageView;
    }
}
