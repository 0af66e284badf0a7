/*
 * Lists questions for one id passed by start: onCreateView reads the id, and initData sets up a
 * vertical RecyclerView with ThsQuestionAdapter and requests the questions through ThsFundApi. A
 * successful list is passed to post before showQuestions fills the adapter; a failure shows a
 * toast. The top bar's back action finishes the activity.
 */
package com.valdavel.dit.fund.ths.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.fund.ths.adapter.ThsQuestionAdapter;
import com.valdavel.dit.fund.ths.bean.ThsQuestionBean;
import com.valdavel.dit.fund.ths.utils.ThsFundApi;
import com.valdavel.dit.utils.ToastUtils;

import java.util.List;

public class ThsQuestionAc extends BaseActivity {
    private static final String TAG = "ThsQuestionAc";
    private int mMetadataId;
    private ThsQuestionAdapter mAdapter;

    @Bind(R.id.topBar)
    TopbarLayout topBar;
    @Bind(R.id.xRecyclerView)
    RecyclerView xRecyclerView;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.ths_ac_question);
        // A missing extra gives 0, which is then sent as the id "0".
        mMetadataId = getIntent().getIntExtra("second_metadata_id", 0);
    }

    @Override
    protected boolean initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mAdapter = new ThsQuestionAdapter();

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // Item changes do not resize the RecyclerView itself, so it can skip a full relayout of
        // its parent.
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setAdapter(mAdapter);

        loadQuestions();
        return false;
    }

    private void loadQuestions() {
        // The int id is sent as text, e.g. 42 becomes "42".
        ThsFundApi.getQuestions(mMetadataId + "", new ThsFundApi.FundDetailCallback<List<ThsQuestionBean>>() {
            @Override
            public void onSuccess(final List<ThsQuestionBean> list) {
                // The list is handed to post so showQuestions runs as a separate Runnable rather
                // than inside the API callback.
                post(new Runnable() {
                    @Override
                    public void run() {
                        showQuestions(list);
                    }
                });
            }

            @Override
            public void onFail(String code) {
                // The failure code is not shown; every failure gives the same toast.
                ToastUtils.show("数据加载失败");
            }
        });
    }

    private void showQuestions(List<ThsQuestionBean> questionBeen) {
        // A null or empty list leaves the adapter as it was.
        if(CollectionUtils.isNotEmpty(questionBeen))
            mAdapter.setQuestions(questionBeen);
    }

    @Override
    protected void initView() {
        topBar.setTopbarOptListener(new TopbarLayout.TopbarOptCallback() {
            @Override
            public void onBackOpt() {
                finish();
            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static void start(Context context, int fundId) {
        Intent intent = new Intent(context, ThsQuestionAc.class);
        intent.putExtra("second_metadata_id", fundId);
        context.startActivity(intent);
    }

}
