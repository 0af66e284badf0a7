package com.valdavel.dit.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.widegts.VerticalViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** The goods page's second page: the buyers' messages on the product; its top goes back to the product. */
public class GoodsCommentFragment extends BaseFragment {
    private static final String KEY_ID = "goods_id";
    private VerticalViewPager viewPager;
    private ArrayAdapter<String> adapter;

    public static GoodsCommentFragment newInstance(String goodsId) {
        GoodsCommentFragment fragment = new GoodsCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setViewPager(VerticalViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_goods_comment;
    }

    @Override
    protected void initView() {
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) rootView.findViewById(R.id.lv_comment)).setAdapter(adapter);
        rootView.findViewById(R.id.tv_back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(0, true);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pid", getArguments().getString(KEY_ID));
        Request request = RequestFactory.buildRequest(ApiClient.BASE_URL + "/1.2/product/comment/list", params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ((BaseActivity) context).handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                ((BaseActivity) context).handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        List<String> rows = new ArrayList<>();
                        for (JSONObject comment : JSON.parseArray(data, JSONObject.class)) {
                            rows.add(comment.getString("nickname") + ": " + comment.getString("content"));
                        }
                        adapter.clear();
                        adapter.addAll(rows);
                    }

                    @Override
                    public void onNullData() {
                    }

                    @Override
                    public void onErrorCode(String code, String message) {
                    }
                });
            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }
}
