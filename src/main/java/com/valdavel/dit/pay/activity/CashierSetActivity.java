/*
 * Lets the user set a payment amount and a switch that locks it. The screen loads the current
 * setting from the server, shows it on a seek bar and two price labels, and saves it back when the
 * top bar's back button is pressed. The switch drives the state code: selected means 2 and
 * unselected means 1, and when selected the seek bar is disabled. Both loading and a successful
 * save store the code under "KEY_USE_PWD" in ConfigCenter.
 */
package com.valdavel.dit.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;
import com.valdavel.dit.pay.util.PayApi2;
import com.valdavel.dit.pay.bean.CashierSetBean;

import java.util.TreeMap;

public class CashierSetActivity extends BaseActivity {

    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.iv_switch)
    ImageView mIvSwitch;
    /**
     * The last config parsed by loadConfig; it stays null until a fetch succeeds and parses.
     */
    CashierSetBean setBean;
    @BindView(R.id.tv_set_price)
    TextView tvSetPrice;
    @BindView(R.id.tv_set_price_with_unit)
    TextView tvSetPriceWithUnit;
    @BindView(R.id.topbar)
    TopbarLayout topBar;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_cashier_set);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both labels show the raw progress; for example, progress 150 shows "150元" and "¥
                // 150".
                tvSetPrice.setText(progress + "元");
                tvSetPriceWithUnit.setText("¥ " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        topBar.setTopbarOptListener(new TopbarLayout.TopbarOptListener() {
            @Override
            public void onBackOpt() {
                // Back calls submitConfig rather than closing directly; submitConfig finishes the
                // activity once the save reports either success or failure.
                submitConfig();
            }
        });

        //获取数据，显示
        loadConfig();
    }


    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CashierSetActivity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.iv_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch:
                //切换状态
                boolean isSelected = mIvSwitch.isSelected();
                // Toggles the switch: an unselected switch gives state 2, which selects it, and a
                // selected switch gives state 1, which clears it.
                int state = !isSelected ? 2 : 1;
                updateSwitchState(state == 2);
                break;
        }
    }

    private void loadConfig() {
        PayApi2.fetchConfig(this, new TreeMap<String, String>(), new PayApi2.PayApiCallback() {
            @Override
            public void onSuccess(String data) {
                setBean = JSON.parseObject(data, CashierSetBean.class);
                // A null parse result leaves the screen in its default state and stores nothing.
                if (null == setBean) return;
                int allowAmount = setBean.getAllowAmount();
                int usePwd = setBean.getUsePwd();
                // The code is stored before the branches, so values outside 0 to 2 are saved too
                // but leave the UI unchanged.
                ConfigCenter.getInstance().save(new ConfigBean("KEY_USE_PWD", usePwd));
                if (usePwd == 0) {
                    // setProgress fires onProgressChanged when the value changes, but the setText
                    // calls that follow run afterwards and overwrite the labels.
                    mSeekBar.setProgress(100);
                    updateSwitchState(true);
                    tvSetPrice.setText("200" + "元");
                    tvSetPriceWithUnit.setText("¥ " + "200");
                } else if (usePwd == 1) {
                    // Code 1 leaves the switch off and the seek bar editable at allowAmount; code
                    // 2 below shows the same amount with the switch on and the bar locked.
                    mSeekBar.setProgress(allowAmount);
                    updateSwitchState(false);
                    tvSetPrice.setText(allowAmount + "元");
                    tvSetPriceWithUnit.setText("¥ " + allowAmount);
                } else if (usePwd == 2) {
                    mSeekBar.setProgress(allowAmount);
                    updateSwitchState(true);
                    tvSetPrice.setText(allowAmount + "元");
                    tvSetPriceWithUnit.setText("¥ " + allowAmount);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * true selects the switch and both labels and disables the seek bar, so the amount cannot
     * change while the switch is on; false reverses all four.
     */
    private void updateSwitchState(boolean b) {
        mIvSwitch.setSelected(b);
        mSeekBar.setEnabled(!b);
        tvSetPrice.setSelected(b);
        tvSetPriceWithUnit.setSelected(b);
    }

    private void submitConfig() {
        svProgressHUD.showWithStatus("设置中");

        // Sends the switch state and the current progress as strings; for example, an unselected
        // switch at progress 80 sends ("1", "80").
        int state = mIvSwitch.isSelected() ? 2 : 1;
        PayApi2.saveConfig(this, state + "", mSeekBar.getProgress() + "", new PayApi2.PayApiCallback() {
            @Override
            public void onSuccess(String data) {
                svProgressHUD.dismiss();//取消loading
                // The code is stored locally only after the server accepts it, so after a failure
                // ConfigCenter keeps whatever loadConfig saved.
                ConfigCenter.getInstance().save(new ConfigBean("KEY_USE_PWD", state));
                updateSwitchState(state == 2);
                ToastUtil.show("设置成功");
                CashierSetActivity.this.finish();
            }

            @Override
            public void onFailure() {
                ToastUtil.show("设置失败");
                CashierSetActivity.this.finish();
            }
        });


    }
}
