/*
 * Shows a group's logo, name, number and description from the "infos" extra and lets the user
 * start a join request. initView reads the extra, sets the apply button's state from the join rule
 * and fills the views. Tapping apply opens GroupVerifyActivity with the same GroupInfo under
 * "info" and closes this screen. Both the back view and the hardware back key simply finish the
 * screen.
 */
package com.valdavel.dit.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.widegts.CircleImageView;

public class GroupApplyActivity extends BaseActivity{
    private long groupId;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_photo)
    CircleImageView ivPhoto;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.btn_apply)
    Button apply;
    private GroupInfo groupInfo;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_group_apply);

    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        // The extra is used without a null check, so the caller must always pass "infos".
        groupInfo = getIntent().getParcelableExtra("infos");
        // A join rule of "2" disables the button and swaps its text and background. Any other
        // value, null included, enables it.
        if ("2".equals(groupInfo.getJoinRule())){
            apply.setEnabled(false);
            apply.setText("不允许任何人加群");
            apply.setBackgroundResource(R.drawable.btn_no_enable);
        }else{
            apply.setEnabled(true);
            apply.setText("申请加群");
            apply.setBackgroundResource(R.drawable.login_btn_bg);
        }
        glide.load(ImageUrlUtils.getImageUrl(groupInfo.getLogo())).error(R.mipmap.default_photo).into(ivPhoto);
        tv_title.setText(groupInfo.getName());
        tvName.setText(groupInfo.getName());
        groupId = groupInfo.getId();
        tvNum.setText("群号: "+groupId);
        tvDesc.setText(groupInfo.getBrief());
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.ll_back, R.id.btn_apply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                goBack();
                break;
            case R.id.btn_apply:
                Intent intent = new Intent(GroupApplyActivity.this,GroupVerifyActivity.class);
                intent.putExtra("info",groupInfo);
                startActivity(intent);
                // Finishes after starting the verify screen, so going back from there skips this
                // one.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it goes through goBack instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void goBack() {
        finish();
    }
}
