/*
 * Shows the available reward amount and the accumulated history passed in through the intent, and
 * routes the back area and two buttons. initView reads both extras, falls back to "0" when either
 * is null or empty, and writes them into the two text views. onClick passes the same amount on to
 * TiXianActivity, or opens WalletDetailActivity.
 */
package com.valdavel.dit.activities.spokesman;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.activities.WalletDetailActivity;
import com.valdavel.dit.base.BaseActivity;

public class MyAwardActivity extends BaseActivity {
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.top)
    RelativeLayout top;
    @Bind(R.id.tv_wallet)
    ImageView tvWallet;
    @Bind(R.id.tv_keyong)
    TextView tvKeyong;
    @Bind(R.id.tv_lishi_all)
    TextView tvLishiAll;
    @Bind(R.id.btn_tixian)
    Button btnTixian;
    @Bind(R.id.btn_mingxi)
    Button btnMingxi;
    /**
     * initView replaces these defaults with the extras, then restores "0" if an extra is missing
     * or empty.
     */
    private String amount="0";
    private String history="0";

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_my_award);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        amount=getIntent().getStringExtra("amount");
        history=getIntent().getStringExtra("history");
        if (TextUtils.isEmpty(amount)){
            amount="0";
        }
        if (TextUtils.isEmpty(history)){
            history="0";
        }

        // Both values are shown with a ￥ prefix, and the history line also carries a fixed label.
        tvKeyong.setText("￥"+amount);
        tvLishiAll.setText("历史累计奖励￥"+history);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }


    @OnClick({R.id.btn_tixian, R.id.btn_mingxi, R.id.ll_back})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_tixian:
                intent = new Intent(this, TiXianActivity.class);
                // Passes the defaulted amount, so TiXianActivity gets "0" rather than null when no
                // amount came in.
                intent.putExtra("amount", amount);
                startActivity(intent);
                break;
            case R.id.btn_mingxi:
                intent = new Intent(this, WalletDetailActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }
}
