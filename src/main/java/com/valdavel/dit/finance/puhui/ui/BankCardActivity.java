/*
 * Lists the user's bank cards from the getUserBankCard endpoint in a pull-to-refresh list and lets
 * the user pick which one to use. The list footer opens AddBankCardActivity; when that screen
 * returns the expected result, the list is asked to refresh again. The confirm button reads the
 * card the adapter has checked. If it is the same card the adapter reported right after the last
 * load, the screen just closes. Otherwise changeMainCard sends that card's id and closes the
 * screen once the success message is dismissed.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.ScreenUtils;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.adapter.BankCardAdapter;
import com.valdavel.dit.finance.puhui.bean.BankCardInfo;
import com.valdavel.dit.widegts.RecycleViewDivider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class BankCardActivity extends BaseActivity {
    @BindView(R.id.iv_chat_back)
    ImageView ivChatBack;
    @BindView(R.id.rely_back)
    RelativeLayout relyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.rv)
    XRecyclerView rv;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.activity_bank_card)
    RelativeLayout activityBankCard;
    /**
     * Holds the card list and its checked state; getCheckedCard is read both after each load and
     * when confirm is tapped.
     */
    private BankCardAdapter bankCardAdapter;
    private View view;
    /**
     * The card the adapter reported as checked right after the latest successful load. It stays
     * null until a load succeeds. Confirm compares against it so an unchanged choice sends no
     * request.
     */
    private BankCardInfo mCheckCard;
    /**
     * Only an activity result carrying request code 9 and result code 10 triggers a refresh. A
     * cancelled or any other result leaves the list as it is.
     */
    private final int REQUEST = 9, RESULT = 10;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_bank_card);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected void initView() {
        bankCardAdapter = new BankCardAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(15), getResources().getColor(R.color.transparent)));
        rv.setRefreshProgressStyle(3);
        rv.setLoadingMoreProgressStyle(23);
        // Load-more is off because the whole card list comes back in one request; pull-to-refresh
        // calls initCards again to reload it.
        rv.setLoadingMoreEnabled(false);
        rv.setAdapter(bankCardAdapter);
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initCards();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The footer is added after the cards, so the add-card entry sits at the end of the list.
        view = LayoutInflater.from(this).inflate(R.layout.bank_card_footer, null);
        rv.addFootView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick stops a quick double tap from opening the add-card screen twice.
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(BankCardActivity.this, AddBankCardActivity.class);
                    startActivityForResult(intent, REQUEST);
                }
            }
        });
        // Starts the adapter with an empty list so it has data before the first response arrives.
        List<BankCardInfo> data = new ArrayList<>();
        bankCardAdapter.setData(data);
        initCards();
    }

    @OnClick({R.id.rely_back, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rely_back:
                finish();
                break;
            case R.id.tv_confirm:
                // A null result means no card is checked, so a toast is shown and nothing is sent.
                BankCardInfo bankCardInfo = bankCardAdapter.getCheckedCard();
                if (bankCardInfo == null) {
                    ToastUtil.show("请选择银行卡");
                    return;
                }
                // Uses BankCardInfo.equals against the card checked at load time. For example, if
                // the user leaves the preselected card checked, the screen closes without a server
                // call.
                if (bankCardInfo.equals(mCheckCard)) {
                    finish();
                    return;
                }
                changeMainCard(bankCardInfo);
                break;
        }
    }

    /**
     * rv becomes null once the view binding is cleared, so a response that arrives after the
     * screen is gone does not touch a released view.
     */
    private void onloadFinish() {
        if (rv != null) {
            rv.refreshComplete();
        }
    }

    /**
     * Sends an empty parameter map; a successful response replaces the adapter data and stops the
     * refresh indicator, and an error code or failure also stops it.
     */
    private void initCards() {
        TreeMap<String, String> maps = new TreeMap<>();
        Request build = RequestBuilder.build("/2.4/finance/hfive/getUserBankCard", maps,getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs enqueue callbacks off the main thread, so the refreshComplete call
                // is posted instead of made directly.
                handleFailure(e);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (rv != null) {
                            rv.refreshComplete();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        onloadFinish();
                    }

                    @Override
                    public void onSuccessGetData(String json) {
                        List<BankCardInfo> bankCardInfos = JSON.parseArray(json, BankCardInfo.class);
                        bankCardAdapter.setData(bankCardInfos);
                        // Re-read after every load so the later comparison on confirm matches the
                        // checked card in the newest data.
                        mCheckCard = bankCardAdapter.getCheckedCard();

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errorCode, String errorMsg) {
                        onloadFinish();
                    }
                });
            }
        });
    }

    /**
     * Shows a progress HUD and sends only the chosen card's id. On a success code the HUD switches
     * to a success message, and the activity finishes only when that message is dismissed. A
     * network failure goes to handleFailure and the screen stays open.
     */
    private void changeMainCard(BankCardInfo bankCardInfo) {
        svProgressHUD.showWithStatus("修改中...");
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("id", bankCardInfo.getId());
        Request build = RequestBuilder.build("/2.4/finance/hfive/changeBankCard", maps,getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        svProgressHUD.showSuccessWithStatus("修改成功");
                        svProgressHUD.setOnDismissListener(new SVProgressHUD.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onSuccessGetData(String json) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errorCode, String errorMsg) {

                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST && resultCode == RESULT) {
            rv.refreshauto();//刷新
        }
    }
}
