/*
 * Shows a balance and a grid of fixed amounts, and submits the chosen amount to the doCashIn
 * endpoint. initView reads the balance from the "amount" extra, installs the adapter and starts
 * loadCashList, whose response fills cashList and the adapter. Tapping a grid cell copies the
 * matching cashList entry into selectedAmount. btn_tixian calls submitCashIn under the canSubmit
 * flag; a successful response shows the returned msg in a dialog, subtracts selectedAmount from
 * balance and redraws the balance text.
 */
package com.valdavel.dit.activities.spokesman;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.CashAmountAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ToastUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TiXianActivity extends BaseActivity {
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.top)
    RelativeLayout top;
    @Bind(R.id.gv)
    GridView gv;
    @Bind(R.id.btn_tixian)
    Button btnTixian;
    @Bind(R.id.tv_amount)
    TextView tvAmount;

    CashAmountAdapter adapter;

    /**
     * Stays empty until a grid cell is tapped, and submitCashIn refuses to send while it is empty.
     */
    String selectedAmount = "";
    /**
     * Cleared when a submit starts and set back when the request fails, answers, or is stopped
     * locally for lacking an amount, so the button never starts a second doCashIn call while one
     * is pending.
     */
    private boolean canSubmit = true;
    /**
     * Kept as text because it is displayed as-is and only parsed when an amount is subtracted;
     * initView replaces this starting value.
     */
    private String balance = "0.0";
    /**
     * Empty until loadCashList succeeds, which then replaces the whole list.
     */
    private List<String> cashList = new ArrayList<>();

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_ti_xian);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected boolean initData() {
        // Returns false, and loading starts from initView instead of here.
        return false;
    }

    @Override
    protected void initView() {
        balance = getIntent().getStringExtra("amount");
        // A missing or empty extra is shown as 0 rather than null.
        if (TextUtils.isEmpty(balance)) {
            balance = "0";
        }
        updateBalanceText();
        adapter = new CashAmountAdapter(this);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes cashList. This matches the grid only because loadCashList hands
                // the very same list object to the adapter, and before that the grid has no cells
                // to tap.
                adapter.setSelection(position);
                selectedAmount = cashList.get(position);
            }
        });
        loadCashList();
    }

    private void updateBalanceText() {
        // balance is inserted unchanged, so it keeps whatever formatting it arrived with.
        tvAmount.setText("可提现余额￥" + balance + "元,目前仅支持固定数额提现");
    }

    @OnClick({R.id.ll_back, R.id.btn_tixian, R.id.btn_recoder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_tixian:
                // The flag is cleared before the call, so taps made while the request is pending
                // take the toast branch.
                if (canSubmit) {
                    canSubmit = false;
                    submitCashIn();
                } else {
                    ToastUtils.show("请点慢点儿!");
                }
                break;
            case R.id.btn_recoder:
                startActivity(new Intent(TiXianActivity.this, TiXianListActivity.class));
                break;
            default:
                break;
        }
    }

    private void submitCashIn() {
        TreeMap treeMap = new TreeMap();
        // With no amount selected, the user gets a toast and the button is re-enabled without any
        // network call.
        if (TextUtils.isEmpty(selectedAmount)) {
            ToastUtils.show("请选择提现金额");
            canSubmit = true;
        } else {
            // amount is the only parameter, sent as a string.
            treeMap.put("amount", "" + selectedAmount);
            Request request = RequestFactory.build(ApiClient.BASE_URL + "/1.2/distribution/doCashIn", treeMap, this.getClass().getSimpleName());
            ApiClient.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // The flag is reset before the cancellation check, so even a cancelled request
                    // re-enables the button.
                    canSubmit = true;
                    if ("Canceled".equals(e.getMessage())) {
                        LogUtils.log("xxxxxxxxxxx request isCanceled return");
                        return;
                    }
                    handleFailure(e);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The flag is reset before the body is handled, so the button works again
                    // whatever the response contains.
                    canSubmit = true;
                    handleCodeAndGetData(response, new ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String data) {
                            LogUtils.log("xxxxxx提现返回 = " + data);
                            try {
                                // data must be a JSON object with a string msg. If it is not, the
                                // JSONException is printed and no dialog appears, but the balance
                                // update below still runs.
                                JSONObject object = new JSONObject(data);
                                String msg = object.getString("msg");
                                AlertDialog.Builder builder = new AlertDialog.Builder(TiXianActivity.this);
                                builder.setMessage(msg)
                                        .setTitle("提示")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The dialog's only button closes it and does
                                                // nothing else.
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog dialog=builder.create();
                                dialog.show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // New balance = balance - selected amount; the balance comes formatted
                            // ("1,500.00"), so it is read as a decimal: "500.00" and "100" give "400.00".
                            balance = new BigDecimal(balance.replace(",", "")).subtract(new BigDecimal(selectedAmount)).toPlainString();
                            updateBalanceText();
                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String data, String msg) {

                        }
                    });
                }
            });
        }
    }

    private void loadCashList() {
        TreeMap treeMap = new TreeMap();
        Request request = RequestFactory.build(ApiClient.BASE_URL + "/1.2/distribution/cashList", treeMap, this.getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                    return;
                }
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        LogUtils.log("xxxxxx requestAcountList 提现返回 = " + data);
                        // data is parsed as a JSON array of amount strings, and this same list
                        // instance goes to the adapter, keeping grid positions and cashList
                        // indices aligned.
                        cashList = JSON.parseArray(data, String.class);
                        LogUtils.log("xxxxxx listdata 提现返回 = " + cashList.toString());
                        adapter.setData(cashList);
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String data, String msg) {

                    }
                });
            }
        });
    }

}
