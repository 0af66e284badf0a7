/*
 * Shows the signed-in user's spokesman summary and links to the related screens. initData calls
 * loadSpokesmanInfo, which sends a request to the spokesmanInfo endpoint. On success the data is
 * parsed into SpokesInfo, and showSpokesInfo fills the text views and stores formatted amounts,
 * the QR link and its expiry in fields. onClick reads those stored fields when it starts the
 * award, fan order and QR page screens. Until a response arrives they are null, so the detail
 * screens receive null extras and the QR tap does nothing.
 */
package com.valdavel.dit.activities;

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
import com.valdavel.dit.activities.spokesman.FansOrderActivity;
import com.valdavel.dit.activities.spokesman.MyAwardActivity;
import com.valdavel.dit.activities.spokesman.MyFansActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.SpokesInfo;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;

import java.io.IOException;
import java.util.TreeMap;

public class TestPhoneActivity extends BaseActivity {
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
     * These three formatted strings are filled only by showSpokesInfo and stay null until the info
     * request succeeds with data.
     */
    private String historyAmount;
    private String salesVolume;
    private String useAmount;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_testphone);
    }

    @Override
    protected boolean initData() {
        loadSpokesmanInfo();
        return true;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * The ViewBinder also routes these five ids here through debouncing listeners, so each branch
     * below matches one bound view.
     */
    @OnClick({R.id.ll_back, R.id.ll_detail, R.id.rl_fans, R.id.rl_fans_pay, R.id.rl_erweima})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_detail://金额详情
                Intent intent = new Intent(this, MyAwardActivity.class);
                // useAmount and historyAmount are the already formatted strings, not raw numbers.
                // MyAwardActivity receives null for both if it is opened before the info has
                // loaded.
                intent.putExtra("amount", useAmount);
                intent.putExtra("history", historyAmount);
                startActivity(intent);
                break;
            case R.id.rl_fans://我的粉丝
                startActivity(new Intent(this, MyFansActivity.class));
                break;
            case R.id.rl_fans_pay://粉丝订单
                Intent intent1 = new Intent(this, FansOrderActivity.class);
                // historyAmount is sent again here under a different key, together with the
                // formatted sales volume.
                intent1.putExtra("praisetotal", historyAmount);
                intent1.putExtra("fanstotal", salesVolume);
                startActivity(intent1);
                break;
            case R.id.rl_erweima://我的二维码
                // Without a link there is nothing to encode, so the tap is ignored until
                // showSpokesInfo has stored a non-null QR code.
                if (qrCodeLink == null) {
                    break;
                }
                Intent webIntent = new Intent(this, WebViewActivity.class);
                webIntent.putExtra("title", "我的二维码");
                webIntent.putExtra("url", ApiClient.BASE_URL + "/1.2/distribution/qrCodePage");
                // The JSON is built by string concatenation. userId and link are quoted, but
                // qrExpire is inserted bare. For example, userId 42, link L and expire 30 give
                // {"userId":"42","link":"L","qrexprie":30}.
                webIntent.putExtra("param", "{\"userId\":\"" + PreferenceUtils.getUserId() + "\",\"link\":\""
                        + qrCodeLink + "\",\"qrexprie\":" + qrExpire + "}");
                startActivity(webIntent);
                break;
        }
    }

    /**
     * Set by showSpokesInfo from the server response and read only by the rl_erweima branch of
     * onClick.
     */
    private String qrCodeLink;
    private String qrExpire;

    private void loadSpokesmanInfo() {
        // The request is sent with an empty parameter map; the endpoint takes no extra fields from
        // this screen.
        TreeMap<String, String> params = new TreeMap<>();
        Request request = RequestFactory.createRequest(ApiClient.BASE_URL + "/1.2/distribution/spokesmanInfo", params,
                this.getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request failedRequest, IOException e) {
                // A cancelled call reports the message "Canceled" and is only logged. Any other IO
                // failure goes to the shared handleFailure.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // handleCodeAndGetData picks one of the four callbacks for the response. Only the
                // data case does anything here; success without data, null data and error codes
                // leave the screen unchanged.
                handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessGetData(String data) {
                        LogUtils.log("代言人信息:" + data);
                        // fastjson maps the data string onto SpokesInfo. The result goes straight
                        // to showSpokesInfo, which ignores it if it is null.
                        SpokesInfo spokesInfo = JSON.parseObject(data, SpokesInfo.class);
                        showSpokesInfo(spokesInfo);
                    }

                    @Override
                    public void onSuccessCode() {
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

    private void showSpokesInfo(SpokesInfo data) {
        // If data is null, the views and the cached fields keep their previous values.
        if (data != null) {
            historyAmount = ImageUrlUtils.formatAmount(data.getHistoryAmt());
            salesVolume = ImageUrlUtils.formatVolume(data.getSalesVolume());
            tvAllGet.setText(historyAmount);
            useAmount = ImageUrlUtils.formatAmount(data.getUseAmt());
            // The withdrawable line wraps the formatted amount in fixed text. For example, a
            // formatted useAmount of "12.50" reads 可提现金额12.50元.
            tvCanTixian.setText("可提现金额" + useAmount + "元");
            // The fan count is turned into text with String.valueOf before the 人 suffix is added.
            tvFansNumber.setText(String.valueOf(data.getFans()) + "人");
            tvFansPay.setText(salesVolume + "元");
            qrCodeLink = data.getQrcode();
            // Stored unquoted and later inserted as a bare JSON value in the QR page parameters.
            qrExpire = data.getQrexprie();
            tvTuijianren.setText("您是由[" + data.getTjr() + "]推荐");
        }
    }
}
