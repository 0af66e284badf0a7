/*
 * Shows the fund list passed in by MyChoiceActivity in an editable list. start puts the list in
 * the intent extra "fundlist" as a Serializable. onCreateView reads it back after setting the
 * layout, and initView hands it to MyChoiceEditAdapter. The back view closes the screen and the
 * title-right view opens search.
 */
package com.valdavel.dit.fund.ths.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.fund.ths.adapter.MyChoiceEditAdapter;
import com.valdavel.dit.fund.ths.bean.FundOptional;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyChoiceEditActivity extends BaseActivity {

    @Bind(R.id.ll_back)
    View mBack;

    @Bind(R.id.rv)
    RecyclerView mRecyclerView;
    MyChoiceEditAdapter adapter;

    @Bind(R.id.ll_title_right)
    View mTitleRight;

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Read from the "fundlist" extra; it is null when the caller passed none, and the adapter then
     * receives null.
     */
    private List<FundOptional> fundList;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_ths_my_choice_edit);

        // Read right after the layout is set; initView passes this value to the adapter.
        fundList = (ArrayList<FundOptional>) getIntent().getSerializableExtra("fundlist");
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new MyChoiceEditAdapter(this, fundList);
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.ll_back, R.id.ll_title_right})
    public void onClick(View view) {
        // Taps that come too soon after the previous one are ignored.
        if (ViewUtils.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_title_right:
                ThsSearchAc.start(this);
                break;
        }
    }

    /**
     * Stores the list under "fundlist", the key onCreateView reads; the receiver casts it to
     * ArrayList, so the list given here must be one.
     */
    public static void start(Context ctx, List<FundOptional> fundList) {
        Intent intent = new Intent(ctx, MyChoiceEditActivity.class);
        intent.putExtra("fundlist", (Serializable) fundList);
        ctx.startActivity(intent);
    }

}
