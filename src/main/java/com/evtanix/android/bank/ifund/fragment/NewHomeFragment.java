package com.evtanix.android.bank.ifund.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.HomeHeadAndNotice;
import com.evtanix.android.bank.util.FileOperationUtils;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.CommunityModule;
import com.evtanix.android.bank.widget.FundBanner;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.InitializableModule;
import unnamed.RequestManager2;
import unnamed.WebViewLauncher;

/**
 * The home tab: its modules come from the server (/interface/rs/customhome/index: a template id,
 * "tempid", and the modules in order, each with its "type"), each built by its module view
 * (InitializableModule); the bottom module closes the page. The last answer is kept and shown
 * first the next time. Pulling down asks again. A new template id is told to the tab host (it names
 * the home page in the analytics). The title bar opens the search and the message center.
 */
public class NewHomeFragment extends BaseFragment {
    private static final String TAG = "NewHomeFragment";
    private static final String HOME_URL = "/interface/rs/customhome/index";
    private static final String CACHE_KEY = "home_page_cache";
    private static final String TYPE_BOTTOM = "bottom";
    private static final Map<String, Integer> MODULES = new HashMap<String, Integer>();

    static {
        MODULES.put("banner", R.layout.ifund_fragment_home_banner);
        MODULES.put("notice", R.layout.ifund_home_module_notice);
        MODULES.put("operation", R.layout.ifund_home_module_operation);
        MODULES.put("mainOperation", R.layout.ifund_home_module_main_operation);
        MODULES.put("sybLcb", R.layout.ifund_home_module_syb_lcb);
        MODULES.put("newUser", R.layout.ifund_home_module_new_user);
        MODULES.put("rcmdProduct", R.layout.ifund_home_module_rcmd_product);
        MODULES.put("hotTheme", R.layout.ifund_home_module_hot_theme);
        MODULES.put("linkList", R.layout.ifund_home_module_link_list);
        MODULES.put("mereImage", R.layout.ifund_home_module_mere_image);
        MODULES.put("mereText", R.layout.ifund_home_module_mere_text);
        MODULES.put("aptitudeBanner", R.layout.ifund_home_module_aptitude_banner);
        MODULES.put("community", R.layout.ifund_home_module_community);
        MODULES.put(TYPE_BOTTOM, R.layout.ifund_home_module_bottom);
    }

    /** Told the template id of the home page shown. */
    public interface HomePageTempIdListener {
        void tempIdChanged(String tempId);
    }

    private HomePageTempIdListener mTempIdListener;
    private View mRootView;
    private PullToRefreshScrollView mRefreshView;
    private LinearLayout mContent;
    private String mTempId;
    private String mShownData;

    public void setTempIdListener(HomePageTempIdListener listener) {
        mTempIdListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "shouye";
        // The start-up settings of the next launch (its advertisement) come with the home page.
        HomeHeadAndNotice headAndNotice = new HomeHeadAndNotice();
        headAndNotice.readLocalConfig(getContext());
        headAndNotice.readWebConfig(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!Utils.isRootViewNULL(mRootView)) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.ifund_fragment_new_home, container, false);
        mContent = mRootView.findViewById(R.id.home_content);
        mRefreshView = mRootView.findViewById(R.id.home_pull_to_refresh);
        mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                postEvent(pageName + ".refresh");
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        mRootView.findViewById(R.id.home_search_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.home_message_btn).setOnClickListener(this);
        Object cache = FileOperationUtils.getData(CACHE_KEY);
        if (cache instanceof String) {
            showData((String) cache);
        }
        mRefreshView.setRefreshing();
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home_search_btn) {
            postEvent(pageName + ".sousuo");
            WebViewLauncher.openSearch(getActivity(), pageName);
        } else if (id == R.id.home_message_btn) {
            postEvent(pageName + ".message");
            android.content.Intent intent = new android.content.Intent(getActivity(), FundTradeActivity.class);
            intent.putExtra("process", "process_newhome_to_new_messagecenter");
            DynamicLoadHelper.startActivity(getActivity(), intent);
        }
    }

    private void request() {
        StringRequest request = new StringRequest(Utils.getIfundHangqingUrl(HOME_URL), new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                mRefreshView.onRefreshComplete();
                if (isAdded() && !TextUtils.equals(response, mShownData) && showData(response)) {
                    FileOperationUtils.saveData(response, CACHE_KEY);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRefreshView.onRefreshComplete();
                if (isAdded()) {
                    showToast(getString(R.string.ifund_error_request_tips2), false);
                }
            }
        });
        request.setTag(TAG);
        request.setShouldCache(false);
        RequestManager2.getRequestQueue().add(request);
    }

    /** Builds the page from an answer; false when it holds no modules (the page stays as it is). */
    private boolean showData(String data) {
        JSONArray modules;
        String tempId;
        try {
            JSONObject root = new JSONObject(data);
            modules = root.optJSONArray("data");
            tempId = root.optString("tempid");
        } catch (JSONException e) {
            return false;
        }
        if (modules == null || modules.length() == 0) {
            return false;
        }
        mShownData = data;
        stopModules();
        mContent.removeAllViews();
        if (!TextUtils.equals(tempId, mTempId)) {
            mTempId = tempId;
            if (mTempIdListener != null) {
                mTempIdListener.tempIdChanged(tempId);
            }
        }
        String prefix = pageName + ".mb" + (TextUtils.isEmpty(tempId) ? "0" : tempId);
        int divider = getResources().getDimensionPixelSize(R.dimen.ifund_home_page_divider_height);
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.optJSONObject(i);
            if (module != null && !TYPE_BOTTOM.equals(module.optString("type"))) {
                addModule(module, module.optString("type"), prefix, divider);
            }
        }
        addModule(new JSONObject(), TYPE_BOTTOM, prefix, 0);
        if (isResumed()) {
            startModules();
        } else {
            stopModules();
        }
        return true;
    }

    private void addModule(JSONObject config, String type, String prefix, int bottomMargin) {
        Integer layout = MODULES.get(type);
        if (layout == null) {
            return;
        }
        View module = LayoutInflater.from(getContext()).inflate(layout, mContent, false);
        if (!(module instanceof InitializableModule)) {
            return;
        }
        ((InitializableModule) module).initModule(config, prefix + "." + type);
        if (module.getVisibility() == View.GONE) {
            return;
        }
        // The module keeps the size its layout gives it (a module may also set its own params while
        // it is initialised); only the gap under it is added.
        LinearLayout.LayoutParams params = module.getLayoutParams() instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) module.getLayoutParams()
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = bottomMargin;
        mContent.addView(module, params);
    }

    private void startModules() {
        for (int i = 0; mContent != null && i < mContent.getChildCount(); i++) {
            View module = mContent.getChildAt(i);
            // Stopped first: a module started on its own (a banner does when built) runs once.
            if (module instanceof FundBanner) {
                ((FundBanner) module).stopPlay();
                ((FundBanner) module).startPlay();
            } else if (module instanceof CommunityModule) {
                ((CommunityModule) module).stopRefreshCommunity();
                ((CommunityModule) module).startRefreshCommunity();
            }
        }
    }

    private void stopModules() {
        for (int i = 0; mContent != null && i < mContent.getChildCount(); i++) {
            View module = mContent.getChildAt(i);
            if (module instanceof FundBanner) {
                ((FundBanner) module).stopPlay();
            } else if (module instanceof CommunityModule) {
                ((CommunityModule) module).stopRefreshCommunity();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startModules();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopModules();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager2.getRequestQueue().cancelAll(TAG);
    }
}
