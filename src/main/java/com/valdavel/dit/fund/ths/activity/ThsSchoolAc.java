/*
 * Shows a screen with a list of schools, a three-column grid of tabs, a phone line and a chat
 * icon. initView builds both adapters and their layout managers, and initData starts two
 * independent ThsFundApi requests. Each request's success callback posts back through the activity
 * and hands a non-empty list to its own adapter. Tapping the chat icon opens ChatActivity unless
 * ViewUtils.isFastClick() reports a fast repeat.
 */
package com.valdavel.dit.fund.ths.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.activities.ChatActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.DrawableUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.fund.ths.adapter.ThsSchoolAdapter;
import com.valdavel.dit.fund.ths.adapter.ThsSchoolTabAdapter;
import com.valdavel.dit.fund.ths.bean.ThsSchoolBean;
import com.valdavel.dit.fund.ths.bean.ThsSchoolTabBean;
import com.valdavel.dit.fund.ths.utils.NoUnderlineSpan;
import com.valdavel.dit.fund.ths.utils.ThsFundApi;

import java.util.List;

public class ThsSchoolAc extends BaseActivity {
    private static final String TAG = "ThsSchoolAc";
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.topBar)
    TopbarLayout topBar;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tabRecyclerView)
    RecyclerView tabRecyclerView;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    private ThsSchoolAdapter adapter;
    private ThsSchoolTabAdapter tabAdapter;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.ths_ac_school);
    }

    @Override
    protected boolean initData() {
        loadData();
        return false;
    }

    /**
     * Both requests are fired at once without waiting on each other, so schools and tabs may
     * arrive in either order. Each updates only its own adapter, and post queues that update as a
     * Runnable instead of touching the adapter inside the callback.
     */
    private void loadData() {
        ThsFundApi.getSchoolList(new ThsFundApi.FundDetailCallback<List<ThsSchoolBean>>() {
            @Override
            public void onSuccess(final List<ThsSchoolBean> schools) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setSchools(schools);
                    }
                });
            }

            @Override
            public void onError(String errorStr) {

            }
        });
        ThsFundApi.getSchoolTabs(new ThsFundApi.FundDetailCallback<List<ThsSchoolTabBean>>() {
            @Override
            public void onSuccess(final List<ThsSchoolTabBean> datas) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setTabs(datas);
                    }
                });
            }

            @Override
            public void onError(String errorStr) {

            }
        });
    }

    /**
     * Only a list with at least one item replaces the adapter's data, so an empty response keeps
     * whatever is already shown. This relies on adapter having been created in initView.
     */
    private void setSchools(List<ThsSchoolBean> list) {
        if (CollectionUtils.size(list) > 0) {
            adapter.setSchools(list);
        }
    }

    private void setTabs(List<ThsSchoolTabBean> list) {
        if (CollectionUtils.size(list) > 0) {
            tabAdapter.setBeans(list);
        }
    }


    @Override
    protected void initView() {
        tvContent.setBackground(DrawableUtils.createRoundStrokeDrawable(0F, 10F, 10F, 10F,
                R.color.color_000000_20, 1, R.color.color_AAAAAA_100));
        // Vertical scrolling is switched off in both layout managers, so neither RecyclerView
        // scrolls its own items vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The grid puts three tabs on each row, so seven tabs are laid out as rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tabRecyclerView.setLayoutManager(layoutManager);
        adapter = new ThsSchoolAdapter();
        recyclerView.setAdapter(adapter);
        tabAdapter = new ThsSchoolTabAdapter();
        tabRecyclerView.setAdapter(tabAdapter);

        // The span is applied only when the TextView holds Spannable text and covers index 7 to
        // the end. For a 20-character text it spans indices 7 to 19, leaving the first seven
        // characters untouched. With INCLUSIVE_EXCLUSIVE, text inserted at index 7 joins the span,
        // while text appended at the end does not.
        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
        if (tvPhone.getText() instanceof Spannable) {
            Spannable cs = ((Spannable) tvPhone.getText());
            cs.setSpan(noUnderlineSpan, 7, cs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }


    @Override
    protected boolean isCountFragment() {
        return false;
    }


    @OnClick(R.id.iv_chat)
    public void onViewClicked() {
        if (!ViewUtils.isFastClick()) {
            ChatActivity.start(this);
        }
    }

    /**
     * Launches this screen from any Context with a plain explicit Intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ThsSchoolAc.class);
        context.startActivity(intent);
    }

}
