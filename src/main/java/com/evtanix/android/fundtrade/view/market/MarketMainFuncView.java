/*
 * Shows the main function entries as a grid of at most three cells, built from a JSON module. The
 * host inflates the view, so onFinishInflate creates the list and adapter before initModule adds
 * parsed MainFuncInfo items and sets logPrefix. The adapter and onItemClick read the same items
 * list, and getView can overwrite an entry in it, which changes what a later tap opens. Icons come
 * from a URL when one is given and otherwise from the action text. A tap opens the item's action
 * with an analytics name built from logPrefix and the position.
 */
package com.evtanix.android.fundtrade.view.market;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.FontUtil;
import unnamed.InitializableModule;
import unnamed.MainFuncInfo;

/**
 * 首页主要功能区
 */

public class MarketMainFuncView extends AllDisplayGridView implements InitializableModule,
        AdapterView.OnItemClickListener {

    private MainFuncInfo info;
    /**
     * Filled by initModule with addAll, so a second call appends after the earlier entries instead
     * of replacing them.
     */
    private List<MainFuncInfo.MainFuncItem> items;
    private MainFuncAdapter adapter;
    /**
     * Stays null until initModule binds items, and openFuncPage does nothing while it is empty.
     */
    private String logPrefix;

    public MarketMainFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketMainFuncView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarketMainFuncView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Creates the list and adapter once inflation finishes; initModule relies on both being
        // non-null.
        items = new ArrayList<>();
        adapter = new MainFuncAdapter();
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    @Override
    public void initModule(JSONObject data, String tabName) {
        info = MainFuncInfo.parse(data);
        if (info == null) {
            setVisibility(GONE);
        } else {
            if (info.getItems() == null || info.getItems().size() == 0) {
                setVisibility(GONE);
            } else {
                items.addAll(info.getItems());
                adapter.notifyDataSetChanged();
                // With tab "home", location 1 and rs 2 this is "home.loca1.rs2.".
                logPrefix = String.format("%s.loca%s.rs%s.", tabName, info.getLocation(), info.getRs());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's action is also the protocol to open; a tap on an item with an empty action is
        // ignored.
        String protocol = items.get(position).getAction();
        if (!TextUtils.isEmpty(protocol)) {
            openFuncPage(position, protocol);
        }
    }

    private void openFuncPage(int position, String protocol) {
        if (!TextUtils.isEmpty(logPrefix)) {
            // Position 0 yields logPrefix + "impfunarea.1".
            String actionName = logPrefix + "impfunarea." + (position + 1);
            ProtocolCbas.builder().protocol(protocol).context(getContext()).actionName(actionName).build().execute();
        }
    }

    class MainFuncAdapter extends BaseAdapter {

        private MainFuncAdapter() {}

        @Override
        public int getCount() {
            // Caps the grid at three cells, so four items still show only three.
            return items.size() <= 3 ? items.size() : 3;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MarketMainFuncView.this.getContext()).inflate(
                        R.layout.ifund_market_main_func_item_layout, parent, false);
                MainFuncViewHolder holder = new MainFuncViewHolder(convertView);
                convertView.setTag(holder);
            }

            MainFuncViewHolder holder = (MainFuncViewHolder) convertView.getTag();
            MainFuncInfo.MainFuncItem item = items.get(position);
            String action = item.getAction();
            // 自选入口在有第4个功能时，用第4个功能替换显示
            if (action != null && action.contains("action=optionalFund") && items.size() > 3) {
                // With items [A, optional, C, D], the optional cell at position 1 becomes D in
                // items too. A later tap on that cell opens D's action, and the swap does not
                // repeat on the next bind.
                item = items.get(3);
                items.set(position, item);
            }
            holder.bindItem(item);
            return convertView;
        }

        class MainFuncViewHolder {
            private ImageView iconView;
            private TextView titleView;
            private TextView valueView;

            public MainFuncViewHolder(View convertView) {
                iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                valueView = (TextView) convertView.findViewById(R.id.tv_value);
                titleView = (TextView) convertView.findViewById(R.id.tv_title);
            }

            public void bindItem(MainFuncInfo.MainFuncItem item) {
                final String action = item.getAction();

                titleView.setText(item.getTitle());

                // A non-empty icon URL is loaded asynchronously with the default image as
                // fallback. Without a URL, the icon is chosen from the action text.
                if (!TextUtils.isEmpty(item.getIconUrl())) {
                    AsyncImageLoader.loadDrawable(item.getIconUrl(), new AsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable) {
                            iconView.setImageDrawable(imageDrawable);
                        }
                    }, getResources(), R.drawable.ifund_ifund_market_main_func_item_default_img, true);
                } else {
                    setIconByAction(iconView, action);
                }

                // An empty value keeps its space in the cell because of INVISIBLE. A non-empty
                // value is shown with the typeface set by FontUtil.
                if (TextUtils.isEmpty(item.getValue())) {
                    valueView.setVisibility(INVISIBLE);
                } else {
                    valueView.setVisibility(VISIBLE);
                    valueView.setText(item.getValue());
                    FontUtil.setTypeface(valueView, 4, false);
                }
            }

            /**
             * Matching uses substrings and the first match in this order wins. An action that
             * matches none of these gets the default icon.
             */
            private void setIconByAction(ImageView iconView, String action) {
                // A null action gets the default icon before any substring check.
                if (action == null) {
                    iconView.setImageResource(R.drawable.ifund_ifund_market_main_func_item_default_img);
                    return;
                }

                if (action.contains("action=revenueranking")) {
                    iconView.setImageResource(R.drawable.ifund_market_main_func_sy);
                    return;
                }

                if (action.contains("action=optionalFund")) {
                    iconView.setImageResource(R.drawable.ifund_market_main_func_zx);
                    return;
                }

                if (action.contains("action=dtb")) {
                    iconView.setImageResource(R.drawable.ifund_market_main_func_dt);
                    return;
                }

                if (action.contains("action=currentFinance")) {
                    iconView.setImageResource(R.drawable.ifund_market_main_func_hq);
                    return;
                }

                if (action.contains("action=lcb")) {
                    iconView.setImageResource(R.drawable.ifund_market_main_func_dq);
                    return;
                }

                if (action.contains("action=gslist")) {
                    iconView.setImageResource(R.drawable.ifund_market_main_func_gs);
                    return;
                }

                iconView.setImageResource(R.drawable.ifund_ifund_market_main_func_item_default_img);
            }
        }
    }
}
