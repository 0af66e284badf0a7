/*
 * Lists the user's bank cards in a pull-to-refresh list, lets the user pick one and, on confirm,
 * sends it to the server as the new main card. initView sets up the list and a footer that opens
 * OwnAddBankCardActivity for a result, then calls initCards, which every pull-to-refresh also
 * runs. After each successful load, initCards stores the card the adapter reports as checked in
 * mCheckCard. The confirm button compares the current choice against it, so an unchanged choice
 * closes the screen without a request. A successful change closes the screen once the success
 * message is dismissed.
 */
package com.valdavel.dit.finance.own.ui;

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
import com.valdavel.dit.finance.own.adapter.OwnBankCardAdapter;
import com.valdavel.dit.finance.own.bean.OwnBankCardInfo;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;
import com.valdavel.dit.widegts.RecycleViewDivider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OwnBankCardActivity extends BaseActivity {

    @BindView(R.id.activity_bank_card)
    RelativeLayout activityBankCard;
    @BindView(R.id.iv_chat_back)
    ImageView ivChatBack;
    @BindView(R.id.rely_back)
    RelativeLayout relyBack;
    /**
     * Footer row inflated in initView rather than bound by id, because it comes from its own
     * layout; tapping it opens the add-card screen.
     */
    private View view;

    @BindView(R.id.rv)
    XRecyclerView rv;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Card the adapter reported as checked right after the latest successful load; the confirm
     * handler treats an equal selection as no change.
     */
    private OwnBankCardInfo mCheckCard;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_bank_card);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    private OwnBankCardAdapter bankCardAdapter;

    @Override
    protected void initView() {
        bankCardAdapter = new OwnBankCardAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A 15dp transparent divider spaces the cards, so the gap shows the background rather than
        // a drawn line.
        rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(15), getResources().getColor(R.color.transparent)));
        rv.setRefreshProgressStyle(3);
        rv.setLoadingMoreProgressStyle(23);
        // Only pull-to-refresh is used; loading more is switched off, which is why onLoadMore
        // below is empty.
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

        view = LayoutInflater.from(this).inflate(R.layout.bank_card_footer, null);
        rv.addFootView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is skipped when ViewUtils.isFastClick() reports true, so a quick double
                // tap does not open the add-card screen twice.
                if (!ViewUtils.isFastClick()){
                    Intent intent = new Intent(OwnBankCardActivity.this, OwnAddBankCardActivity.class);
                    startActivityForResult(intent, REQUEST);
                }
            }
        });
        // The adapter starts with an empty list until initCards replaces it with the server's
        // cards.
        ArrayList<OwnBankCardInfo> list = new ArrayList<>();
        bankCardAdapter.setData(list);
        initCards();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Request and result codes for the footer launch; onActivityResult reloads only when both
     * match.
     */
    private final int REQUEST = 9;
    private final int RESULT = 10;

    @OnClick({R.id.rely_back, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rely_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Null means no card is checked, so a toast asks the user to choose one and no
                // request is sent.
                OwnBankCardInfo checkedCard = bankCardAdapter.getCheckedCard();
                if (checkedCard == null) {
                    ToastUtil.show("请选择银行卡");
                } else {
                    // A choice equal to the card checked at load time means nothing changed, so
                    // the screen just closes.
                    if (checkedCard.equals(mCheckCard)) {
                        finish();
                    } else {
                        changeMainCard(checkedCard);
                    }
                }
                break;
        }
    }

    /**
     * Stops the refresh spinner. rv is checked for null because unbind clears it, and a network
     * reply can arrive after that.
     */
    private void onloadFinish() {
        if (rv != null) {
            rv.refreshComplete();
        }
    }

    private void initCards() {
        TreeMap<String, String> param = new TreeMap<>();
        Request request = RequestBuilder.build(OwnFinanceApi.CREDITS_FETCHUSERBANKS, param, getClass().getSimpleName());
        Call call = HttpCancelManager.getInstance().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp runs onFailure on a worker thread, so ending the refresh is posted to the
                // main thread instead of done here.
                handleFailure(e);
                post(new Runnable() {
                    @Override
                    public void run() {
                        onloadFinish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        onloadFinish();
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // Replaces the list with the parsed cards and records the checked one as
                        // the baseline for the confirm button.
                        List<OwnBankCardInfo> list = JSON.parseArray(data, OwnBankCardInfo.class);
                        bankCardAdapter.setData(list);
                        mCheckCard = bankCardAdapter.getCheckedCard();
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        onloadFinish();
                    }
                });
            }
        });
    }


    private void changeMainCard(OwnBankCardInfo bankCardInfo) {

        svProgressHUD.showWithStatus("修改中...");

        TreeMap<String, String> param = new TreeMap<>();
        // The server identifies the new main card by the card's id under the key bankId.
        param.put("bankId", bankCardInfo.getId());

        Request request = RequestBuilder.build(OwnFinanceApi.CREDITS_MODIFYUSERBANK, param, getClass().getSimpleName());
        Call call = HttpCancelManager.getInstance().newCall(request);
        call.enqueue(new okhttp3.Callback() {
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
                        // Finishing is tied to the HUD's dismissal, so the success message is seen
                        // before the screen closes.
                        svProgressHUD.setOnDismissListener(new SVProgressHUD.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onSuccessGetData(String data) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {

                    }
                });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from this launch carrying RESULT triggers refreshauto, which restarts the
        // list's refresh so the cards can be fetched again.
        if (requestCode == REQUEST && resultCode == RESULT) {
            rv.refreshauto();
        }
    }
}
