/*
 * Shows server messages in a list with pull-to-refresh and load more. loadMessages sends the
 * current pageNum. The response replaces the adapter data on page 1, appends it on later pages,
 * and each outcome ends the matching spinner. Refresh resets pageNum to 1 before the request, and
 * load more raises it first unless noMoreData is set.
 */
package com.valdavel.dit.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.MailAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.beans.OfficialBean;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ThreadUtils;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged message list loaded from the server. pageNum holds the last page requested, stepped back
 * when a later page fails or comes back empty, and noMoreData stops further load-more requests.
 */
public class MailFragment extends BaseFragment {
    @Bind(R.id.noti_xrv)
    XRecyclerView xRecyclerView;
    @Bind(R.id.ll_null_data)
    LinearLayout llCenter;
    private BaseActivity activity;
    private MailAdapter adapter;
    private int pageNum = 1;
    /**
     * Set when a later page comes back empty, and cleared only when page 1 loads with data. A
     * pull-to-refresh that fails therefore keeps load more stopped.
     */
    private boolean noMoreData = false;

    @Override
    protected void initView() {

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_notifycation;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        svProgressHUD = activity.getSVProgressHUD();
        adapter = new MailAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setVisiableFootView();
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(23);
        xRecyclerView.setNoMoreLimit();
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadMessages();
            }

            @Override
            public void onLoadMore() {
                // When the end is reached, no request is made, and the footer spinner is just
                // closed after 800 ms, if the views are still bound then.
                if (noMoreData) {

                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (xRecyclerView != null) {
                                xRecyclerView.loadMoreComplete();
                            }
                        }
                    }, 800);
                } else {
                    pageNum++;
                    loadMessages();
                }
            }
        });
        loadMessages();
    }

    private void loadMessages() {
        TreeMap<String, String> params = new TreeMap<>();
        // A fresh random nonce goes with every request, along with the token, user id, page, card
        // number and a fixed type "2".
        String nonce = UUID.randomUUID().toString();
        String token = PreferenceUtils.getToken("");
        String userId = PreferenceUtils.getUserId();
        if (!TextUtils.isEmpty(token) && userId == null) {

        }
        params.put("nonce", nonce);
        params.put("token", token);
        params.put("userId", userId);
        // pageNum is read when the request is built, so callers must raise or reset it before they
        // call loadMessages.
        params.put("pageNum", "" + pageNum);
        params.put("cardNum", PreferenceUtils.getString("CARDNUM"));
        params.put("type", "2");
        Request request = RequestFactory.build("/2.4/finance/hfive/receive/allMsg", params, getClass().getSimpleName());
        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failure whose message is "Canceled" is taken as a cancelled call and only
                // logged. The spinners and pageNum are left alone.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.d("xxxxxxxxxxx request isCanceled return");

                } else {
                    // The view work and the pageNum step back run on the main thread; the null
                    // check covers views already cleared by unbind.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (xRecyclerView != null) {

                                xRecyclerView.refreshComplete();
                                xRecyclerView.loadMoreComplete();
                            }
                            // The page was not loaded, so the next pull up asks for it again.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                        }
                    });
                    // Any exception here is printed instead of escaping the callback, for example
                    // when getActivity returns null after the fragment is detached.
                    try {
                        ((BaseActivity) getActivity()).handleFailure(e);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                activity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        llCenter.setVisibility(View.GONE);
                        try {
                            List<OfficialBean> messageBeans = JSON.parseArray(new JSONObject(data).getString("list"), OfficialBean.class);
                            // Page 1 replaces the list and reopens load more, while later pages
                            // append. Example: with pages 1 to 3 shown, a page 4 that has rows
                            // appends them and ends only the footer spinner.
                            if (pageNum == 1) {
                                adapter.setData(messageBeans);
                                noMoreData = false;
                                xRecyclerView.refreshComplete();
                            } else {
                                adapter.addData(messageBeans);
                                xRecyclerView.loadMoreComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed "list" leaves the data as it was, ends both spinners
                            // and steps a later page back, so the next pull up asks for it again.
                            if (xRecyclerView != null) {
                                xRecyclerView.refreshComplete();
                                xRecyclerView.loadMoreComplete();
                            }
                            if (pageNum > 1) {
                                pageNum--;
                            }
                        }
                    }

                    @Override
                    public void onNullData() {
                        // An empty page 1 shows the empty view. An empty later page sets
                        // noMoreData and steps pageNum back. After pages 1 to 3, an empty page 4
                        // leaves pageNum at 3, and later pull ups make no request.
                        if (pageNum == 1) {
                            if (llCenter != null) {
                                llCenter.setVisibility(View.VISIBLE);
                            }
                            if (xRecyclerView != null) {
                                xRecyclerView.refreshComplete();
                            }

                        } else {
                            noMoreData = true;
                            pageNum--;
                            if (xRecyclerView != null) {
                                xRecyclerView.loadMoreComplete();
                            }
                        }

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        // A server error code ends both spinners and, past page 1, steps the page
                        // back just as a network failure does.
                        if (xRecyclerView != null) {
                            xRecyclerView.refreshComplete();
                            xRecyclerView.loadMoreComplete();
                        }
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
            }
        });

    }
}
