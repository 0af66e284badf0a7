/*
 * Lists the user's repayment bills page by page in an XRecyclerView with pull-to-refresh and
 * load-more. Both gestures change the shared pageNum and call initList, which copies the page into
 * requestPage before the asynchronous request. Each callback then checks whether its page still
 * matches the current one. Page 1 results replace the adapter data and show or hide the empty
 * view, while later pages append. A later-page request that fails or returns an error code while
 * still current steps pageNum back, so the next load-more asks for that page again.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.adapter.RepaymentAdapter;
import com.valdavel.dit.finance.puhui.bean.RepaymentInfo;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RepaymentActivity extends BaseActivity {
    /**
     * Join point description for onClick, passed to the analytics aspect with each click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.iv_chat_back)
    ImageView ivChatBack;
    @BindView(R.id.rely_back)
    RelativeLayout relyBack;
    @BindView(R.id.rv)
    XRecyclerView rv;
    @BindView(R.id.activity_repayment)
    RelativeLayout activityRepayment;
    @BindView(R.id.ll_null_data)
    LinearLayout llNullData;


    /**
     * Created in initView before the first request, so the callbacks always find it set.
     */
    private RepaymentAdapter repaymentAdapter;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("RepaymentActivity.java", RepaymentActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.valdavel.dit.finance.puhui.ui.RepaymentActivity", "android.view.View",
                "view", "", "void"), 104);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_repayment);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        repaymentAdapter = new RepaymentAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setRefreshProgressStyle(3);
        rv.setLoadingMoreProgressStyle(23);
        rv.setAdapter(repaymentAdapter);
        // Refresh resets pageNum to 1, while load-more advances it before requesting, so a failed
        // later page must undo that increment.
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                initList();

            }

            @Override
            public void onLoadMore() {
                pageNum++;
                initList();
            }
        });
        // The first load uses pageNum's starting value of 1, so its result replaces the list.
        initList();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Only the back area is bound here, and it closes the activity. The aspect still receives the
     * click in finally.
     */
    @OnClick({R.id.rely_back})
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.rely_back:
                        finish();
                        break;
                    default:
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Stops both spinners, because the caller may not know which gesture started the request. The
     * null check covers a null rv.
     */
    private void onloadFinish() {
        if (rv != null) {
            rv.refreshComplete();
            rv.loadMoreComplete();
        }
    }


    /**
     * Shared by refresh and load-more. The page a request asked for decides whether its result
     * replaces or appends.
     */
    int pageNum = 1;


    private void initList() {
        Map<String, String> requestData = new TreeMap<>();
        requestData.put("pageNum", pageNum + "");
        // Captured now because pageNum can change before the response arrives, for example when a
        // refresh resets it to 1 while page 3 is still loading.
        final int requestPage = pageNum;
        Request request = RequestBuilder.build("/2.4/finance/hfive/getSignBillPay", requestData, this.getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure runs on OkHttp's callback thread, so the spinner stop and the rollback
                // are handed to post.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onloadFinish();
                        // Rolls back only a load-more that is still the latest. If page 3 fails
                        // while pageNum is 3, pageNum becomes 2, so the next load-more asks for 3
                        // again. If a refresh already set pageNum to 1, nothing changes.
                        if (requestPage > 1 && requestPage == pageNum) {
                            pageNum--;
                        }
                    }
                });
                handleFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // A later page whose number no longer matches pageNum is stale, for
                        // example page 3 returning after a refresh reset pageNum to 1. Its rows
                        // are discarded and only the load-more spinner stops.
                        if (requestPage > 1 && requestPage != pageNum) {
                            rv.loadMoreComplete();
                            return;
                        }
                        List<RepaymentInfo> repaymentInfos = JSON.parseArray(data, RepaymentInfo.class);
                        // Page 1 replaces the whole list, and null or empty data shows the empty
                        // view.
                        if (requestPage == 1) {
                            repaymentAdapter.setData(repaymentInfos);
                            rv.refreshComplete();
                            if (repaymentInfos == null || repaymentInfos.size() == 0) {
                                ViewUtils.show(llNullData);
                            } else {
                                ViewUtils.hide(llNullData);
                            }
                        } else {
                            // Later pages are appended, and the empty view is hidden.
                            repaymentAdapter.addData(repaymentInfos);
                            rv.loadMoreComplete();
                            ViewUtils.hide(llNullData);
                        }
                    }

                    @Override
                    public void onNullData() {
                        // Stops the spinners. Only a first page shows the empty view, so an empty
                        // later page leaves the existing rows in place.
                        onloadFinish();
                        if (requestPage == 1) {
                            ViewUtils.show(llNullData);
                        }
                    }

                    @Override
                    public void onErrorCode(String code, String result) {
                        // Applies the same rollback rule as onFailure, so the next load-more
                        // retries the same page.
                        onloadFinish();
                        if (requestPage > 1 && requestPage == pageNum) {
                            pageNum--;
                        }
                    }
                });
            }
        });
    }

    /**
     * Same rethrow helper as in the other classes of this package: any Throwable is rethrown
     * unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
