/*
 * Shows the current user's spokesman figures and opens related screens from them. initData starts
 * loadSpokesmanInfo, which sends a request with no parameters. On success the returned JSON is
 * parsed into SpokesInfo, and showSpokesInfo fills the text views and stores historyAmount,
 * useAmount, salesVolume, qrLink and qrExpire. onClick later reads those fields as extras for the
 * next screens, so until the response arrives the detail and fans-pay screens get null extras and
 * the rl_erweima row does nothing.
 */
package com.valdavel.dit.activities.spokesman;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.SpokesInfo;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;

import java.io.IOException;
import java.util.TreeMap;

public class SpokesManActivity extends BaseActivity {
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.top)
    RelativeLayout top;
    @Bind(R.id.iv_arr)
    ImageView ivArr;
    @Bind(R.id.iv_erweima)
    ImageView ivErweima;
    @Bind(R.id.tv_all_get)
    TextView tvAllGet;
    @Bind(R.id.tv_can_tixian)
    TextView tvCanTixian;
    @Bind(R.id.ll_detail)
    LinearLayout llDetail;
    @Bind(R.id.iv_arr1)
    ImageView ivArr1;
    @Bind(R.id.tv_fans_number)
    TextView tvFansNumber;
    @Bind(R.id.rl_fans)
    RelativeLayout rlFans;
    @Bind(R.id.iv_arr2)
    ImageView ivArr2;
    @Bind(R.id.tv_fans_pay)
    TextView tvFansPay;
    @Bind(R.id.rl_fans_pay)
    RelativeLayout rlFansPay;
    @Bind(R.id.ll_main)
    LinearLayout llMain;
    @Bind(R.id.rl_erweima)
    RelativeLayout rlErweima;
    @Bind(R.id.tv_tuijianren)
    TextView tvTuijianren;


    /**
     * These five strings stay null until showSpokesInfo runs with a non-null SpokesInfo; onClick
     * depends on them.
     */
    private String historyAmount;
    private String useAmount;
    private String salesVolume;
    private String qrLink;
    private String qrExpire;

    @Override
    protected void onCreateView() {
        // Every id in the @Bind fields is looked up as required, so each one must exist in this
        // layout.
        setContentView(R.layout.activity_sppkes_man);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected boolean initData() {
        // The request runs asynchronously, so this returns before any data has arrived.
        loadSpokesmanInfo();
        return true;
    }

    @Override
    protected void initView() {

    }

    /**
     * A single handler serves the five clickable rows, switching on the id of the clicked view.
     */
    @OnClick({R.id.ll_back, R.id.rl_erweima, R.id.ll_detail, R.id.rl_fans, R.id.rl_fans_pay})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_erweima:
                // Until the info response has set qrLink, tapping this row does nothing.
                if (qrLink == null) {
                    break;
                }
                intent = new Intent(SpokesManActivity.this, WebViewActivity.class);
                intent.putExtra("title", "我的二维码");
                intent.putExtra("url", ApiClient.BASE_URL + "/1.2/distribution/qrCodePage");
                // The param JSON is built by concatenation, with userId and link quoted and
                // qrexprie inserted raw: userId 7, link "abc" and qrExpire 30 give
                // {"userId":"7","link":"abc","qrexprie":30}.
                intent.putExtra("param", "{\"userId\":\"" + PreferenceUtils.getUserId() + "\",\"link\":\"" + qrLink + "\",\"qrexprie\":" + qrExpire + "}");
                startActivity(intent);
                break;
            case R.id.ll_detail:
                intent = new Intent(SpokesManActivity.this, MyAwardActivity.class);
                // These are the formatted strings from showSpokesInfo, or null if the info has not
                // loaded yet.
                intent.putExtra("amount", useAmount);
                intent.putExtra("history", historyAmount);
                startActivity(intent);
                break;
            case R.id.rl_fans:
                startActivity(new Intent(SpokesManActivity.this, MyFansActivity.class));
                break;
            case R.id.rl_fans_pay:
                intent = new Intent(SpokesManActivity.this, FansOrderActivity.class);
                // praisetotal carries the same historyAmount that the detail screen receives as
                // history, and fanstotal carries salesVolume.
                intent.putExtra("praisetotal", historyAmount);
                intent.putExtra("fanstotal", salesVolume);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void loadSpokesmanInfo() {
        // The map is empty, so this endpoint is called without parameters.
        TreeMap treeMap = new TreeMap();
        Request request = RequestFactory.build(ApiClient.BASE_URL + "/1.2/distribution/spokesmanInfo", treeMap, this.getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // An IOException whose message is exactly "Canceled" is only logged; any other
                // failure goes to handleFailure.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                    return;
                }
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Of the callbacks passed here, only onSuccessGetData does anything; the other
                // outcomes leave the screen and fields unchanged.
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        LogUtils.log("代言人信息:" + data);
                        // fastjson maps the keys of data onto SpokesInfo's properties.
                        SpokesInfo spokesInfo = JSON.parseObject(data, SpokesInfo.class);
                        showSpokesInfo(spokesInfo);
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

    private void showSpokesInfo(SpokesInfo spokesInfo) {
        // A null SpokesInfo leaves both the views and the stored fields untouched.
        if (spokesInfo != null) {
            // Both money values use formatAmount, and the sales volume uses formatDecimal.
            // historyAmount is shown bare, while the others get surrounding text.
            historyAmount = ImageUrlUtils.formatAmount(spokesInfo.getHistoryAmt());
            salesVolume = ImageUrlUtils.formatDecimal(spokesInfo.getSalesVolume());
            tvAllGet.setText(historyAmount);
            useAmount = ImageUrlUtils.formatAmount(spokesInfo.getUseAmt());
            tvCanTixian.setText("可提现金额" + useAmount + "元");
            tvFansNumber.setText(String.valueOf(spokesInfo.getFans()) + "人");
            tvFansPay.setText(salesVolume + "元");
            // Setting qrLink here enables the rl_erweima branch of onClick.
            qrLink = spokesInfo.getQrcode();
            qrExpire = spokesInfo.getQrexprie();
            tvTuijianren.setText("您是由[" + spokesInfo.getTjr() + "]推荐");
        }
    }
}
