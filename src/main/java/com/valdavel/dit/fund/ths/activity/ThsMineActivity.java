/*
 * Shows a menu of three rows, each opening another activity through one click handler keyed on the
 * row's view id, and clears the padding of the header layout in initView.
 */
package com.valdavel.dit.fund.ths.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;

public class ThsMineActivity extends BaseActivity {

    @Bind(R.id.rl_my_position)View mMyPosition;
    @Bind(R.id.rl_trans_records)View mTransRecords;
    @Bind(R.id.rl_my_optional)View mMyOptional;
    @Bind(R.id.ll_my_position_head)LinearLayout mHead;


    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_ths_mine);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        mHead.setPadding(0,0,0,0);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.rl_my_position,R.id.rl_trans_records,R.id.rl_my_optional})
    public void onClick(View view){
        // The binder routes only the three rows here; an id outside these cases matches nothing
        // and is ignored.
        switch (view.getId()) {
            case R.id.rl_my_position:
                ThsMyPositionActivity.start(this);
                break;
            case R.id.rl_trans_records:
                MyTransRecordActivity.start(this);
                break;
            case R.id.rl_my_optional:
                MyChoiceActivity.start(this);
                break;
        }
    }
}
