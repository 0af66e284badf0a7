/*
 * Shows the user's saved passengers in a paged, pull-to-refresh list so they can check some of
 * them and return the checked ones to the caller. loadPassengers requests a page; parsePassengers
 * turns the JSON into beans on an io thread, pre-checks ids the caller passed in and fills the age
 * flags; updateList then merges the page into the passengers list on the main thread. The
 * passengers list and checkedCount are shared by loading, item clicks and the edit events from the
 * bus, and each of them keeps checkedCount equal to the number of checked items. Confirming
 * applies an adult-to-passenger ratio unless the screen serves door tickets.
 */
package com.valdavel.dit.air.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.rxbus.RxBus;
import com.valdavel.dit.air.adapter.SelectPassengerAdapter;
import com.valdavel.dit.air.bean.AirPassengerBen;
import com.valdavel.dit.air.constans.AirApi;
import com.valdavel.dit.air.event.EditPassengerEvent;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.decoration.ListDividerDecoration;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.DateUtils;
import com.valdavel.dit.common.utils.StringUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * 功能描述：选择乘客界面
 */
public class SelectPassengerActivity extends BaseActivity implements SelectPassengerAdapter.PassengerActionListener, TopbarLayout.TopbarOptCallback {
    /**
     * The extra is read as an ArrayList<Long>. Loaded passengers whose id is in it start checked,
     * but only up to the allowed maximum.
     */
    public static final String EXTRA_SELECTED_PASSENGER = "extra_selected_passenger";//选中的乘客id
    /**
     * The default is 9 when the caller leaves it out.
     */
    public static final String EXTRA_ALLOW_MAX_NUM = "extra_allow_max_num";//允许最多选择的乘客人数 int
    public static final String EXTRA_IS_ONLY_ADULT = "extra_is_only_adult";//是否仅限成人 boolean
    public static final String EXTRA_IS_FROM_DOOR_TICKET = "extra_is_from_door_ticket";
    /**
     * This is read only when EXTRA_IS_FROM_DOOR_TICKET is true, and it only picks the title text.
     */
    public static final String EXTRA_IS_FROM_DOOR_TICKET_GET = "extra_is_from_door_ticket_get";
    /**
     * The value is an ArrayList of the checked beans, in list order.
     */
    public static final String RESULT_SELECTED_PASSENGER = "result_selected_passenger";//选中的乘客
    @Bind(R.id.air_topbar)
    TopbarLayout mAirTopbar;
    @Bind(R.id.rl_add)
    RelativeLayout mRlAdd;
    @Bind(R.id.rcy_air)
    XRecyclerView mRcyAir;
    /**
     * Next page number to request. A refresh resets it to FIRST_PAGE, and it grows by one after
     * each non-empty page.
     */
    private int pageIndex;
    private SelectPassengerAdapter passengerAdapter;
    /**
     * Index into passengers, set by onEditClick. The edit event handler reads it to find the row
     * that was opened for editing.
     */
    private int editingPosition;
    private ArrayList<Long> selectedIds;
    private int maxAllowedNum;
    private boolean onlyAdult;
    /**
     * Switches the item-click checks to the door-ticket rules and changes the titles.
     */
    private boolean fromDoorTicket;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.air_activity_passenger_select);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.rl_add, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_add:
                // The literal key has the same text as EXTRA_IS_FROM_DOOR_TICKET.
                view.getContext().startActivity(new Intent(view.getContext(), AddPassengerActivity.class).putExtra("extra_is_from_door_ticket", fromDoorTicket));
                break;
            case R.id.tv_confirm:
                // Builds the result from the check flags on the beans, not from checkedCount.
                ArrayList<AirPassengerBen> datas = new ArrayList<>();
                for (AirPassengerBen item : passengers) {
                    if (item.isListItemCheck) {
                        datas.add(item);
                    }
                }
                // Door-ticket selections skip the adult ratio. Otherwise the number of adults
                // times three must cover all passengers: adults 1 and total 3 passes (3 >= 3), but
                // total 4 fails.
                boolean condition = fromDoorTicket || PreOrderActivity.countAdults(datas) * 3 >= PreOrderActivity.countPassengers(datas);
                if (condition) {
                    Intent data = new Intent();
                    data.putExtra(RESULT_SELECTED_PASSENGER, datas);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // The ratio check failed, so the dialog is shown and the screen stays open.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this).setMessage("抱歉，儿童必须在成人陪同下登机，一名成人最多携带两名儿童乘客登机").setPositiveButton("知道了", null);
                    dialog.create().show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoDismissProgress = false;
        mAirTopbar.setTopbarOptListener(this);
        // This is an unchecked cast, and the value is null when the extra is absent;
        // parsePassengers tests for null before using it.
        selectedIds = (ArrayList<Long>) getIntent().getSerializableExtra(EXTRA_SELECTED_PASSENGER);
        maxAllowedNum = getIntent().getIntExtra(EXTRA_ALLOW_MAX_NUM, 9);
        onlyAdult = getIntent().getBooleanExtra(EXTRA_IS_ONLY_ADULT, false);
        fromDoorTicket = getIntent().getBooleanExtra(EXTRA_IS_FROM_DOOR_TICKET, false);
        if (fromDoorTicket) {
            if (getIntent().getBooleanExtra(EXTRA_IS_FROM_DOOR_TICKET_GET, false)) {
                mAirTopbar.setTitle("选择取票人");
            } else {
                mAirTopbar.setTitle("选择出行人");
            }
            TextView tvAddTip = (TextView) findViewById(R.id.tv_add_tip);
            tvAddTip.setText("新增出行人");
        }

        // The recycler view and its adapter must exist first, because loadPassengers uses mRcyAir
        // straight away.
        initRecyclerView();
        loadPassengers(false, true);
        // Passenger add, edit and delete screens report back through the bus, and the result is
        // delivered on the main thread.
        subscriptions.add(RxBus.observe(EditPassengerEvent.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EditPassengerEvent>() {
                    @Override
                    public void call(EditPassengerEvent editPassengerEvent) {
                        handleEditEvent(editPassengerEvent);

                    }

                    private void handleEditEvent(EditPassengerEvent editPassengerEvent) {
                        // Events from the pre-order page do not refer to this list and are
                        // ignored.
                        if (!editPassengerEvent.isFromPreOrderPage) {
                            // A checked row that is deleted lowers checkedCount first, so the cap
                            // stays correct.
                            if (editPassengerEvent.isDetele) {
                                if (passengers.get(editingPosition).isListItemCheck) {
                                    checkedCount--;
                                }
                                passengers.remove(editingPosition);
                            } else if (editPassengerEvent.isEdit) {
                                // The fields are copied into the existing bean so it keeps its
                                // list slot and its check state. The age flags are then recomputed
                                // from the new certificate or birth date.
                                passengers.get(editingPosition).setCertType(editPassengerEvent.bean.getCertType());
                                passengers.get(editingPosition).setCreated(editPassengerEvent.bean.getCreated());
                                passengers.get(editingPosition).setSex(editPassengerEvent.bean.getSex());
                                passengers.get(editingPosition).setType(editPassengerEvent.bean.getType());
                                passengers.get(editingPosition).setUid(editPassengerEvent.bean.getUid());
                                passengers.get(editingPosition).setCertNo(editPassengerEvent.bean.getCertNo());
                                passengers.get(editingPosition).setPhone(editPassengerEvent.bean.getPhone());
                                passengers.get(editingPosition).setName(editPassengerEvent.bean.getName());
                                passengers.get(editingPosition).setTableNum(editPassengerEvent.bean.getTableNum());
                                passengers.get(editingPosition).setId(editPassengerEvent.bean.getId());
                                passengers.get(editingPosition).setUpdated(editPassengerEvent.bean.getUpdated());
                                passengers.get(editingPosition).setBornDate(editPassengerEvent.bean.getBornDate());
                                passengers.get(editingPosition).setIsDel(editPassengerEvent.bean.isIsDel());
                                fillPassengerFlags(passengers.get(editingPosition));
                            } else {
                                // A new passenger goes to index 0, which shifts every later
                                // position by one.
                                passengers.add(0, editPassengerEvent.bean);
                                fillPassengerFlags(editPassengerEvent.bean);
                            }
                            passengerAdapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Stops both the bus subscription and any parse result still on its way, before the
        // activity is torn down.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onBackOpt() {
        finish();
    }

    private void initRecyclerView() {
        mRcyAir.addItemDecoration(new ListDividerDecoration(this, 0.5f, false));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcyAir.setLayoutManager(manager);

        //固定尺寸
        mRcyAir.setHasFixedSize(true);
        //允许加载更多
        mRcyAir.setLoadingMoreEnabled(true);
        //设置Item动画
        mRcyAir.setItemAnimator(new DefaultItemAnimator());
        //设置刷新样式
        mRcyAir.setRefreshProgressStyle(22);
        mRcyAir.setLoadingMoreProgressStyle(23);
        //设置下拉图片
        mRcyAir.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRcyAir.setNoMoreLimit();
        XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads from page one, so loading more is allowed again even if the
                // last page had disabled it.
                mRcyAir.setLoadingMoreEnabled(true);
                loadPassengers(false, false);
            }

            @Override
            public void onLoadMore() {
                loadPassengers(true, false);
            }
        };
        mRcyAir.setLoadingListener(loadingListener);
        // The passengers list is never reassigned, only changed in place, so the instance handed
        // to the adapter here is the one every later change is made to.
        passengerAdapter = new SelectPassengerAdapter(passengers, this);
        mRcyAir.setAdapter(passengerAdapter);
    }


    /**
     * Sends a page request for the contact list. With autoRefresh it only starts the list's
     * refresh, and the request itself is made on the path where autoRefresh is false, as onRefresh
     * does. loadMore keeps the current pageIndex and appends the page; otherwise page one replaces
     * the list.
     */
    public void loadPassengers(final boolean loadMore, boolean autoRefresh) {
        // Requests are tagged with this class's simple name, so an older request that is still
        // pending is cancelled and cannot deliver a stale page.
        ApiClient.getInstance().cancel(getClass().getSimpleName());
        // Kept in a field because the parsed page reaches updateList later, in a separate callback
        // that reads it from here.
        isLoadMore = loadMore;
        if (autoRefresh) {
            mRcyAir.refreshauto();
        } else {
            ApiClient.getInstance().cancel(getClass().getSimpleName());
            if (!loadMore) {
                pageIndex = FIRST_PAGE;
            }
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("pageNum", String.valueOf(pageIndex));
            params.put("pageSize", String.valueOf(PAGE_SIZE));
            // The same tag used for cancelling is attached to this request.
            Request request = RequestFactory.createRequest(AirApi.GET_LIST_CONTACT, params, getClass().getSimpleName());
            ApiClient.getInstance().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    handleFailure(e);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    handleCodeAndGetData(response, new ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String jsonData) {
                            // A first-page load replaces the whole list, so the check count starts
                            // again from zero before pre-checking. A load-more keeps the count, so
                            // pre-checks on earlier pages still count toward the cap.
                            if (!loadMore) {
                                checkedCount = 0;
                            }
                            parsePassengers(jsonData);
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
    }

    private boolean isLoadMore;
    public final int PAGE_SIZE = 20;
    public final int FIRST_PAGE = 1;

    /**
     * Merges a loaded page into passengers and sets whether more pages may be loaded.
     */
    private void updateList(boolean isLoadMore, List<AirPassengerBen> loadBens) {
        if (!CollectionUtils.isEmpty(loadBens)) {
            if (isLoadMore) {
                passengers.addAll(loadBens);
            } else {
                passengers.clear();
                passengers.addAll(loadBens);
            }
            // The page number grows only after a non-empty page, so an empty reply does not skip a
            // page.
            pageIndex++;
        } else {
            // An empty first page empties the list.
            if (!isLoadMore) {
                passengers.clear();
            }
            mRcyAir.setLoadingMoreEnabled(false);
        }
        // A short page ends paging. For example, 13 items is fewer than 20, so loading more is
        // turned off; a full page of 20 leaves it on.
        if (loadBens == null || loadBens.size() < PAGE_SIZE) {
            mRcyAir.setLoadingMoreEnabled(false);
        }
        passengerAdapter.notifyDataSetChanged();
        // Both indicators are stopped, because this method serves both a refresh and a load-more.
        mRcyAir.loadMoreComplete();
        mRcyAir.refreshComplete();
    }

    private ArrayList<AirPassengerBen> passengers = new ArrayList<>();
    private SubscriptionList subscriptions = new SubscriptionList();

    /**
     * Parses off the main thread and hands the beans to updateList on the main thread.
     */
    public void parsePassengers(final String jsonData) {
        Observable<List<AirPassengerBen>> observable = Observable.create(new Observable.OnSubscribe<List<AirPassengerBen>>() {
            @Override
            public void call(Subscriber<? super List<AirPassengerBen>> subscriber) {
                List<AirPassengerBen> loadBens = JSONArray.parseArray(jsonData, AirPassengerBen.class);
                if (CollectionUtils.isNotEmpty(loadBens)) {
                    try {
                        for (AirPassengerBen bean : loadBens) {
                            // Pre-checks a passenger only while one more check still fits under
                            // maxAllowedNum. With max 2 and three matching ids, only the first two
                            // met are checked.
                            if (selectedIds != null && selectedIds.contains(bean.getId()) && checkedCount + 1 <= maxAllowedNum) {
                                bean.isListItemCheck = true;
                                checkedCount++;
                            }
                            // Every bean gets its flags, whether it was checked or not.
                            fillPassengerFlags(bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty or null result is still emitted, so updateList runs and stops the
                // loading indicators.
                subscriber.onNext(loadBens);
                subscriber.onCompleted();
            }
        });
        subscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<AirPassengerBen>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<AirPassengerBen> loadBens) {
                updateList(isLoadMore, loadBens);
            }
        }));
    }

    /**
     * Equals the number of beans in passengers whose isListItemCheck is true. Every toggle,
     * pre-check and delete updates it to match.
     */
    private int checkedCount = 0;

    /**
     * Derives the age flags and display values of a bean.
     */
    public static void fillPassengerFlags(AirPassengerBen bean) {
        // For certificate types 1 and 9, age comes from the certificate number; for other types it
        // comes from the birth date, and only when one is present. isChild is written only when
        // the bean is not a baby.
        if (bean.getCertType() == 1 || bean.getCertType() == 9) {
            bean.isBaby = DateUtils.isBabyByCertNo(bean.getCertNo(), PreOrderActivity.DATE_PATTERN);
            if (!bean.isBaby) {
                bean.isChild = DateUtils.isChildByCertNo(bean.getCertNo(), PreOrderActivity.DATE_PATTERN);
            }
        } else if (bean.getBornDate() != null) {
            bean.isBaby = DateUtils.isBabyByBornDate(bean.getBornDate(), PreOrderActivity.DATE_PATTERN);
            if (!bean.isBaby) {
                bean.isChild = DateUtils.isChildByBornDate(bean.getBornDate(), PreOrderActivity.DATE_PATTERN);
            }
        }
        bean.hideCurdNum = StringUtils.hideCertNo(bean.getCertNo());
        bean.isDelayChecked = false;//重置延误选择辅助标志
        bean.isHangyiChecked = false;//重置航意险选择辅助标志
    }

    @Override
    public void onEditClick(int passengerPosition) {
        editingPosition = passengerPosition;
        AddPassengerActivity.start(this, passengers.get(passengerPosition), false, fromDoorTicket);

    }

    @Override
    public void onItemClick(int position) {
        // Door tickets accept only certificate type 1 with a number, plus a phone number.
        if (fromDoorTicket) {
            if ((passengers.get(position).getCertType() != 1 || TextUtils.isEmpty(passengers.get(position).getCertNo()))) {
                Toast.makeText(LNApplication.getAppContext(), "门票仅支持身份证信息，请更新个人信息", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(passengers.get(position).getPhone())) {
                Toast.makeText(LNApplication.getAppContext(), "缺少联系方式，请更新个人信息", Toast.LENGTH_SHORT).show();
            } else {
                // Unchecking is always allowed and frees one slot.
                if (passengers.get(position).isListItemCheck) {
                    checkedCount--;
                    passengers.get(position).isListItemCheck = !passengers.get(position).isListItemCheck;
                    passengerAdapter.notifyDataSetChanged();
                } else {
                    // Checking one more must stay within the cap. With the default of 9 and nine
                    // rows already checked, the toast shows the limit and nothing changes.
                    if (checkedCount + 1 > maxAllowedNum) {
                        Toast.makeText(LNApplication.getAppContext(), "最多可添加" + maxAllowedNum + "人", Toast.LENGTH_SHORT).show();
                    } else {
                        checkedCount++;
                        passengers.get(position).isListItemCheck = passengers.get(position).isListItemCheck ? false : true;
                        passengerAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            // For flights, a certificate number is required, and for types other than 1 and 9 a
            // birth date is also required, because fillPassengerFlags needs it to tell a baby or
            // child.
            if (TextUtils.isEmpty(passengers.get(position).getCertNo())) {
                Toast.makeText(LNApplication.getAppContext(), "请先填写有效证件号", Toast.LENGTH_SHORT).show();
            } else if (passengers.get(position).getCertType() != 1 && passengers.get(position).getCertType() != 9 && TextUtils.isEmpty(passengers.get(position).getBornDate())) {
                Toast.makeText(LNApplication.getAppContext(), "请先填写出生日期", Toast.LENGTH_SHORT).show();
            } else {
                // Babies can never be checked.
                if (passengers.get(position).isBaby) {
                    Toast.makeText(LNApplication.getAppContext(), "暂不支持添加小于2岁婴儿乘机", Toast.LENGTH_SHORT).show();
                } else {
                    if (passengers.get(position).isListItemCheck) {
                        checkedCount--;
                        passengers.get(position).isListItemCheck = passengers.get(position).isListItemCheck ? false : true;
                        passengerAdapter.notifyDataSetChanged();
                    } else {
                        // The adult-only rule blocks checking a child, but it never blocks
                        // unchecking one.
                        if (onlyAdult && passengers.get(position).isChild) {
                            Toast.makeText(LNApplication.getAppContext(), "该航班仅限成人预定", Toast.LENGTH_SHORT).show();
                        } else if (checkedCount + 1 > maxAllowedNum) {
                            Toast.makeText(LNApplication.getAppContext(), "最多可添加" + maxAllowedNum + "人", Toast.LENGTH_SHORT).show();
                        } else {
                            checkedCount++;
                            passengers.get(position).isListItemCheck = passengers.get(position).isListItemCheck ? false : true;
                            passengerAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }
}
