/*
 * Lists the pending join requests for one group, page by page, and lets the user accept or reject
 * each one. initList wires the adapter, pull-to-refresh and load-more to loadApplications. That
 * method fetches page pageNum on an OkHttp thread and posts the parsed rows back through llCenter.
 * The loading listener and the response callbacks share pageNum and lastPage: load-more advances
 * pageNum before the request, and failures step it back. approve sends a decision, removes the row
 * on success, posts a JoinGroupEvent and closes the screen when the list is empty, while the
 * clickable flag blocks a second accept until shortly after the reply.
 */
package com.valdavel.dit.activities;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.GroupApplyAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.GroupApplicationBean;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.listeners.GroupApplyActionListener;
import com.valdavel.dit.events.JoinGroupEvent;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ThreadUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupAplyManagerActivity extends BaseActivity {
    @Bind(R.id.noti_xrv)
    XRecyclerView xRecyclerView;
    @Bind(R.id.ll_null_data)
    LinearLayout llCenter;
    private GroupApplyAdapter adapter;
    /**
     * Guards accept taps. onAgree clears it, and only enableClickRunnable sets it again, which
     * approve posts 300 ms after its request fails or gets a response.
     */
    private boolean clickable = true;
    /**
     * 1-based page to request. The loading listener and the response callbacks share it, and
     * failures on later pages step it back.
     */
    private int pageNum = 1;
    /**
     * Holds only the most recently parsed page, not the whole list; the adapter keeps the
     * displayed rows.
     */
    private List<GroupApplicationBean> applications = new ArrayList<>();
    /**
     * Read from the "groupInfo" extra. If it is absent, loadApplications sends no id parameter.
     */
    private GroupInfo groupInfo;
    /**
     * Set to the inverse of the response's hasNextPage. onLoadMore sends nothing while it is true,
     * and initList resets it.
     */
    private boolean lastPage;
    /**
     * Posted on llCenter, so it runs on the UI thread; onDestroy removes any pending copy.
     */
    private Runnable enableClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickable = true;
        }
    };

    @Override
    protected void onCreateView() {
        groupInfo = getIntent().getParcelableExtra("groupInfo");
        setContentView(R.layout.fragment_group_application_manager);
    }

    @Override
    protected boolean initData() {

        return false;
    }

    @Override
    protected void initView() {
        initList();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        finish();
    }

    /**
     * Resets paging so the first request asks for page 1 with load-more enabled, then builds the
     * list and starts that load.
     */
    private void initList() {
        lastPage = false;
        pageNum = 1;
        adapter = new GroupApplyAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 30-pixel gap below every item and none on the other sides.
                outRect.set(0, 0, 0, 30);
            }
        });
        adapter.setOnActionListener(new GroupApplyActionListener() {
            @Override
            public void onAgree(GroupApplicationBean application) {
                // Ignores further accepts while an accept is outstanding. The reject path goes
                // through the dialog and does not check this flag.
                if (clickable) {
                    clickable = false;
                    // An accept sends status "0"; a confirmed rejection sends "-2".
                    approve(application, "0");
                }
            }

            @Override
            public void onRefuse(final GroupApplicationBean application) {
                showRejectDialog(application);
            }
        });
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, so the response replaces the adapter rows
                // instead of appending to them.
                pageNum = 1;
                loadApplications();
            }

            @Override
            public void onLoadMore() {
                // Sends no request once the server reports no next page; the delayed call still
                // ends the footer's loading state, if the views are still bound then.
                if (lastPage) {
                    ThreadUtils.runOnUiDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (xRecyclerView != null) {
                                xRecyclerView.loadMoreComplete();
                            }
                        }
                    }, 500);
                    return;
                }
                // Advanced before the request so loadApplications asks for the next page. For
                // example, after page 2 has loaded, pulling up requests page 3.
                pageNum++;
                loadApplications();
            }
        });
        loadApplications();
    }

    private void updateEmptyView() {
        // The empty view shows only when page 1 yielded no rows; for later pages it stays hidden.
        if (pageNum == 1 && adapter.getItemCount() == 0) {
            llCenter.setVisibility(View.VISIBLE);
        } else {
            llCenter.setVisibility(View.GONE);
        }
    }

    private void showRejectDialog(final GroupApplicationBean bean) {
        // Asks for confirmation before rejecting. Only the positive button calls approve; the
        // negative button just closes the dialog.
        new AlertDialog.Builder(GroupAplyManagerActivity.this)
                .setTitle("提示")
                .setMessage("您确定要删除并不同意该申请吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        approve(bean, "-2");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Requests page pageNum of the group's applications. The number is copied into page at call
     * time, so the UI post decides between replace and append for the page actually requested.
     */
    public void loadApplications() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        final int page = pageNum;
        params.put("pageNum", "" + page);
        if (groupInfo != null) {
            params.put("id", "" + groupInfo.getId());
        }
        Request request = RequestFactory.buildRequest(ApiClient.baseUrl + "/1.1/chat/group/apply/users", params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failure whose message is "Canceled" returns early without touching the views
                // or pageNum.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.debug("xxxxxxxxxxx request isCanceled return");
                    return;
                }
                handleFailure(e);
                // Uses the captured page so the right indicator stops: the refresh header for page
                // 1, the load-more footer otherwise.
                completeRefresh(page);
                // The page was not loaded, so the next pull up asks for it again.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // handleCodeAndGetData routes the response to one of the callbacks below.
                // onResponse runs on an OkHttp worker thread, so the success path posts its
                // adapter changes to llCenter.
                handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        LogUtils.debugWithTag("xxxxxx", data);
                        try {
                            JSONObject object = new JSONObject(data);
                            // getBoolean throws JSONException when hasNextPage is missing. In that
                            // case the list is not parsed and the rows stay as they were, but the
                            // indicator below is still stopped.
                            lastPage = !object.getBoolean("hasNextPage");
                            String listJson = object.optString("list");
                            // Replaces the field with this page's rows, and the posted runnable
                            // reads the field when it runs.
                            applications = JSON.parseArray(listJson, GroupApplicationBean.class);
                            llCenter.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Page 1 (the first load or a refresh) replaces the rows;
                                    // later pages append to them.
                                    if (page == 1) {
                                        adapter.setData(applications);
                                    } else {
                                        adapter.addData(applications);
                                    }
                                    updateEmptyView();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        completeRefresh(pageNum);
                    }

                    @Override
                    public void onNullData() {
                        // Shows the empty view only when page 1 returned no data and nothing is
                        // listed; otherwise the view is left as it is.
                        if (pageNum == 1 && adapter.getItemCount() == 0) {
                            llCenter.setVisibility(View.VISIBLE);
                            LogUtils.info("group---onNullData");
                        }
                        completeRefresh(pageNum);

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        completeRefresh(pageNum);
                        // A server error on a later page steps pageNum back, so the same page is
                        // requested on the next pull up.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
            }
        });
    }

    /**
     * Stops the pull indicator on the UI thread: page 1 ends the refresh header, and any other
     * page ends the load-more footer. It does nothing once unbind has set xRecyclerView to null.
     */
    private void completeRefresh(final int page) {
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (xRecyclerView == null) {
                    return;
                }
                if (page == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops a pending re-enable when the screen is destroyed.
        llCenter.removeCallbacks(enableClickRunnable);
        super.onDestroy();
    }

    /**
     * Sends one decision for both accept and confirmed reject. The group comes from the bean's
     * groupid and the target from its id.
     */
    public void approve(final GroupApplicationBean bean, String status) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("id", "" + bean.getGroupid());
        params.put("targetId", "" + bean.getId());
        params.put("status", status);
        Request request = RequestFactory.buildRequest(ApiClient.baseUrl + "/1.1/chat/group/approve", params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.debug("xxxxxxxxxxx request isCanceled return");
                    return;
                }
                // Re-enables accept taps 300 ms later. The cancelled case above returns before
                // reaching this line.
                llCenter.postDelayed(enableClickRunnable, 300);
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Re-enables taps whatever the server answered, before the result is examined.
                llCenter.postDelayed(enableClickRunnable, 300);
                handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                    }

                    @Override
                    public void onNullData() {
                        // A successful decision arrives as null data. The row is removed and a
                        // JoinGroupEvent is posted on RxBus for its subscribers.
                        adapter.removeItem(bean);
                        RxBus.post(new JoinGroupEvent(), JoinGroupEvent.class);
                        // Closes the screen once the last application has been handled.
                        if (adapter.getItemCount() < 1) {
                            finish();
                        }
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {

                    }
                });
            }
        });

    }
}
