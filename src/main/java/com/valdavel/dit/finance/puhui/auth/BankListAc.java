/*
 * Lists banks and reports the one the user taps. launcherPage starts the activity, optionally with
 * an "own" flag. initData reads the flag, sets up the list and calls getData, which requests one
 * of two bank-list endpoints depending on the flag. Parsed results go to the adapter, and tapping
 * a row posts a BankCardEvent with that bank and closes the screen.
 */
package com.valdavel.dit.finance.puhui.auth;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.adapter.BaseRecyclerAdapter;
import com.valdavel.basiclibrary.adapter.RecyclerViewHolder;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.ImageSumManager;
import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;
import com.valdavel.dit.finance.puhui.auth.bean.AuthApi;
import com.valdavel.dit.finance.puhui.auth.bean.BankBean;
import com.valdavel.dit.finance.puhui.auth.bean.BankCardEvent;
import com.valdavel.dit.widegts.CircleImageView;
import com.valdavel.dit.widegts.DividerItemDecoration;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class BankListAc extends BaseActivity {


    @BindView(R.id.topBar)
    TopbarLayout topBar;
    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    private BankAdapter bankAdapter;
    private List<BankBean> bankBeen;
    /**
     * False when the extra is absent, as with launcherPage(Context). This selects
     * AuthApi.bankCardList instead of OwnFinanceApi.fetchBanks.
     */
    private boolean own;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.auth_bank);
    }

    @Override
    protected boolean initData() {

        own = getIntent().getBooleanExtra("own", false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // bankAdapter is created here, and initView registers its click listener, so initView
        // depends on initData having run first.
        bankAdapter = new BankAdapter();
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh and load-more are both off, so the list is filled once by getData.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.addItemDecoration(new DividerItemDecoration(1));
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(23);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.setAdapter(bankAdapter);

        getData();

        return false;
    }

    private void getData() {

        // No request parameters are supplied; the request is only tagged with this activity's
        // simple class name.
        TreeMap<String, String> treeMap = new TreeMap<>();

        String apiUrl = own ? OwnFinanceApi.fetchBanks : AuthApi.bankCardList;

        Request request = RequestBuilder.build(apiUrl, treeMap, this.getClass().getSimpleName());

        // The call is asynchronous, so the list stays empty until a response arrives.
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // On a transport failure the list stays empty, and the error is left to
                // handleFailure.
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

                        // Expects data to be a JSON array of bank objects, and each successful
                        // response replaces the previous list.
                        bankBeen = JSON.parseArray(data, BankBean.class);
                        bankAdapter.setData(bankBeen);

                        // The adapter already holds the new list, but rows are only redrawn one
                        // second later, when this runnable calls notifyDataSetChanged.
                        postDelay(new Runnable() {
                            @Override
                            public void run() {
                                bankAdapter.notifyDataSetChanged();
                            }
                        }, 1000);
                    }

                    // Empty data and error codes are ignored here, which leaves the list empty.
                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String resCode, String message) {

                    }
                });
            }
        });

    }

    @Override
    protected void initView() {
        topBar.setTopbarOptListener(new TopbarLayout.TopbarOptListener() {
            @Override
            public void onBackOpt() {
                finish();
            }
        });

        bankAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BankBean>() {
            @Override
            public void onItemClick(BankBean BankBean, int position, View view) {

                // Whoever listens for BankCardEvent receives the tapped bean, and finishing then
                // returns to the previous screen.
                new BankCardEvent(BankBean).post();

                finish();
            }
        });

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Each row uses auth_item_bank_list; convert delegates to bindBankItem, which loads the bank
     * image into the round image view and sets the bank name.
     */
    class BankAdapter extends BaseRecyclerAdapter<BankBean> {


        @Override
        public void convert(RecyclerViewHolder holder, BankBean BankBean, int position) {

            bindBankItem(holder, BankBean, position);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.auth_item_bank_list;
        }

        public void bindBankItem(RecyclerViewHolder holder, BankBean BankBean, int position) {
            CircleImageView iv = (CircleImageView) holder.getView(R.id.iv);
            ImageSumManager.getInstance().loadImage(BankBean.getBankimg(), iv);
            holder.setText(R.id.tv, BankBean.getBankname());

        }

    }


    /**
     * Without the extra, own defaults to false.
     */
    public static void launcherPage(Context context) {
        context.startActivity(new Intent(context, BankListAc.class));
    }
    public static void launcherPage(Context context,boolean own) {
        Intent intent = new Intent(context, BankListAc.class);
        intent.putExtra("own",own);
        context.startActivity(intent);
    }

}
