/*
 * Shows the user's orders of one type as a paged list with pull-to-refresh and load-more, plus the
 * user's points total. Data comes from getData, which posts the current page and order_type as
 * JSON and appends the returned orders to the adapter. The fields page, isLoadModel and order_type
 * are shared by getData, the load-more listener, the tab clicks and onRefresh. Any code that
 * switches list contents must reset page to 1 and clear the adapter before calling getData. When
 * the server returns a failure code, an empty view replaces the list.
 */
package com.brirera.acsqzc.fragment;

import app.seeding.core.adapter.OrderListAdapter;
import app.seeding.core.base.BaseFragment;
import app.seeding.core.adapter.BaseRecyclerAdapter;
import app.seeding.core.util.ApiParams;
import app.seeding.core.util.AppLog;
import app.seeding.core.util.RxSchedulers;
import app.seeding.core.util.SettingsStore;
import app.seeding.core.api.ApiService;
import app.seeding.core.dialog.LoadingDialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.activity.AczkWebViewActivity;
import com.brirera.acsqzc.activity.IntegralListActivity;
import com.brirera.acsqzc.model.OrderModel;
import com.brirera.acsqzc.samoneasyrecyclerview.SamonEasyRecyclerView;
import com.brirera.acsqzc.samoneasyrecyclerview.samonswipe.SamonSwipeRefreshLayout;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OrderFragment extends BaseFragment implements View.OnClickListener,SamonSwipeRefreshLayout.OnRefreshListener{
    public View view;
    public LoadingDialog progressDialog;
    /**
     * Gates load-more. It is set false when a page comes back empty or the server code is not 1,
     * and reset to true by tab switches and refresh.
     */
    public boolean isLoadModel=true;
    /**
     * One-based page number sent with each request. It is advanced after every response that
     * arrives, so the first load asks for page 1 and the next load-more asks for page 2.
     */
    public int page=1;
    public OrderListAdapter   adapter;
    public ImageView iv_back;
    public TextView tv_goods_order;
    public TextView tv_wm_order;
    public TextView tv_other_order;
    public TextView tv_gode_size;
    public View noMessageView;
    public TextView tv_no_item;
    public TextView tv_to_seeding;
    private void initView() {
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        tv_goods_order = (TextView) view.findViewById(R.id.tv_goods_order);
        tv_wm_order = (TextView) view.findViewById(R.id.tv_wm_order);
        tv_other_order = (TextView) view.findViewById(R.id.tv_other_order);
        tv_gode_size = (TextView) view.findViewById(R.id.tv_gode_size);
        view.findViewById(R.id.tv_to_look).setOnClickListener(this);
        noMessageView = view.findViewById(R.id.include);
        tv_goods_order.setOnClickListener(this);
        tv_wm_order.setOnClickListener(this);
        tv_other_order.setOnClickListener(this);
        easyRecyclerView = (SamonEasyRecyclerView) view.findViewById(R.id.easyrecyclerview);
        easyRecyclerView.setRefreshListener(this);

        //设置布局管理器
        LinearLayoutManager layoutManager =new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        easyRecyclerView.setLayoutManager(layoutManager);
        //设置adapter
        adapter=new OrderListAdapter(getContext());
        easyRecyclerView.setAdapter(adapter);
        adapter.setMore(R.layout.view_more, new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When loading is disabled, the adapter's load-more is paused instead of firing
                // another request.
                if (isLoadModel){
                    getData();
                }else {
                    adapter.pauseLoadMore();
                }


            }
        });
        tv_no_item = (TextView) noMessageView.findViewById(R.id.tv_no_item);
        tv_to_seeding = (TextView) noMessageView.findViewById(R.id.tv_to_seeding);
        // Opens a fixed guide page in the app's web view, reached from the empty view.
        tv_to_seeding.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent    intent = new Intent(getContext(), AczkWebViewActivity.class);
                intent.putExtra("url","http://guide.example/weixin/tb/pd/sn/2846/3");
                intent.putExtra("title","每日种草攻略");
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Starts with the list shown and the empty view hidden, before any response arrives.
        showRecycleView( true);
        adapter.setNoMore(R.layout.view_nomore);

    }
    /**
     * Exactly one of the list and the empty view is visible. Passing true shows the list.
     */
    private void showRecycleView(boolean which) {
        if (which) {
            easyRecyclerView.setVisibility(View.VISIBLE);
            noMessageView.setVisibility(View.GONE);
        } else {
            easyRecyclerView.setVisibility(View.GONE);
            noMessageView.setVisibility(View.VISIBLE);
        }
    }
    public static OrderFragment newInstance() {
        return new OrderFragment();
    }
    public SamonEasyRecyclerView easyRecyclerView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The dialog is created before initView and getData, because getData shows it and its
        // callbacks dismiss it.
        progressDialog = new LoadingDialog(getContext(), R.style.progressDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        view = inflater.inflate(R.layout.fragment_seeding_order, container, false);
        initView();
        // order_type must be set before getData, because it goes into the request; type "1" is the
        // default tab.
        order_type="1";
        getData();
        return view;
    }
    public String order_type;
    private Disposable orderDisposable;
    /**
     * Builds the request parameters in a TreeMap, so the JSON keys come out in sorted order (ak,
     * order_type, page, sessionid). The response is handled on the main thread.
     */
    public void getData() {
        if (progressDialog!=null){
            progressDialog.show();
        }
        Map<String,String> options = new TreeMap<>();
        options.put("ak", ApiParams.getAppKey());
        ApiParams.getUserId();
        options.put("sessionid", ApiParams.getSessionId());
        options.put("page","" + page);
        options.put("order_type",order_type);


        ApiService apiService =new ApiService();
        Gson gson = new Gson();
        // Cancels an unfinished earlier request, so a late reply for the old tab cannot append
        // rows or advance page after a reset.
        if (orderDisposable != null && !orderDisposable.isDisposed()) {
            orderDisposable.dispose();
        }
        // The network call runs on the io scheduler, and results are delivered on the main thread
        // because the callbacks update views.
        orderDisposable = apiService.getOrderList(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(options)))
                .observeOn(RxSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<OrderModel>() {
                               @Override
                               public void accept(OrderModel orderModel) throws Exception {
                                   AppLog.log("IntegralListActivity", orderModel.toString());
                                   // page advances even when the server code is not 1 or the list
                                   // is empty.
                                   page++;
                               if (orderModel.getR()==1){
                                   showRecycleView(true);
                                   // A non-empty page is appended. An empty page means the end of
                                   // the list, so load-more stops.
                                   if (orderModel.getOrder_list().size()!=0){
                                       initsetview( orderModel);
                                   }else {
                                       adapter.stopLoadMore();
                                       isLoadModel=false;
                                   }
                               }else {
                                   // A failure code swaps the list for the empty view and disables
                                   // further loading.
                                   showRecycleView(false);
                                   adapter.stopLoadMore();
                                   isLoadModel=false;
                               }
                                   // The points are stored so that sendData can restore the label
                                   // later without a request.
                                   SettingsStore.getInstance().putString("user_points",orderModel.getPoints());
                                   tv_gode_size.setText(orderModel.getPoints());
                                   if (progressDialog!=null){
                                       progressDialog.dismiss();
                                   }

                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                AppLog.log("OrderFragment",throwable.getMessage());
                                if (progressDialog!=null){
                                    progressDialog.dismiss();
                                }

                            }
                        }
                );
    }



    /**
     * Appends rather than replaces. Callers that switch contents clear the adapter first.
     */
    private void initsetview(OrderModel orderModel) {
        adapter.addAll(orderModel.getOrder_list());
        adapter.notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each order tab follows the same sequence: reset page and isLoadModel, clear the adapter,
        // set order_type, then fetch. Clearing first keeps the new tab's rows from mixing with the
        // old ones.
        int id =v.getId();
        if (id==R.id.tv_goods_order){
            showRecycleView(true);
                page=1;
                isLoadModel=true;
                adapter.stopLoadMore();
                adapter.clear();
                adapter.notifyDataSetChanged();
                order_type="1";
                getData();
        }else if (id==R.id.tv_wm_order){
            page=1;
            showRecycleView(true);
                isLoadModel = true;
                adapter.stopLoadMore();
                adapter.clear();
                adapter.notifyDataSetChanged();
                order_type="2";
                getData();
        }else if (id==R.id.tv_other_order){
            page=1;
            showRecycleView(true);
                isLoadModel = true;
                adapter.stopLoadMore();
                adapter.clear();
                adapter.notifyDataSetChanged();
                order_type="3";
                getData();
        }else if (id==R.id.tv_to_look){
            // Opens the points detail screen.
            Intent intent =new Intent(getActivity(), IntegralListActivity.class);
            startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Reloads from page 1 with the current order_type, using the same reset sequence as the tab
     * clicks.
     */
    @Override
    public void onRefresh() {
        page=1;
        isLoadModel=true;
        adapter.stopLoadMore();
        adapter.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides a dialog still left open when the fragment comes back to the foreground.
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a pending response from touching views after they are destroyed.
        if (orderDisposable != null) {
            orderDisposable.dispose();
        }
        super.onDestroyView();
    }

    public void sendData() {
        // tv_gode_size is null until onCreateView has run, so calls before that do nothing.
        if (tv_gode_size!=null){
            tv_gode_size.setText(SettingsStore.getInstance().getString("user_points"));
        }

    }

    @Override
    public void setData() {
        super.setData();
        order_type="1";
        getData();

    }
}
