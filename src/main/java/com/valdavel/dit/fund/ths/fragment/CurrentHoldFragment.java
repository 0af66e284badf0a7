/*
 * Shows fund groups in a non-scrolling list fed from RxBus: initView prepares the list, subscribes
 * to FundPoition events and attaches a FundGroupAdapter. Each event delivered on the main thread
 * replaces the adapter's groups when it carries a non-empty group list. Subscriptions collect in a
 * list that onDestroy unsubscribes and clears.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.fund.ths.adapter.FundGroupAdapter;
import com.valdavel.dit.fund.ths.bean.FundPoition;

import java.util.LinkedList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CurrentHoldFragment extends ThsFundDetailBaseFragment {

    @Bind(R.id.rv)
    RecyclerView mRecyclerView;
    /**
     * Subscriptions opened by loadPositions; created lazily in initView and released in onDestroy.
     */
    private List<Subscription> subscriptions;
    FundGroupAdapter groupAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_current_hold;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    /**
     * Subscribes to FundPoition on the bus, with subscription work on the io scheduler and
     * delivery on the main thread; it adds to subscriptions, so initView must create that list
     * first.
     */
    private void loadPositions() {
        subscriptions.add(RxBus.get(FundPoition.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FundPoition>() {
                    @Override
                    public void call(FundPoition fundPoition) {
                        showPositions(fundPoition);
                    }

                    private void showPositions(FundPoition fundPoition) {
                        // Null events and events with an empty group list are ignored, leaving
                        // whatever the adapter already shows.
                        if (fundPoition != null) {
                            List<FundPoition.FundGroupListBean> fundGroupList = fundPoition.getFundGroupList();
                            if (CollectionUtils.isNotEmpty(fundGroupList)) {
                                groupAdapter.setGroups(fundGroupList);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        // 错误被忽略
                    }
                }));
    }

    @Override
    protected void initView() {
        // The list is kept across repeated initView calls, so earlier subscriptions are still
        // released in onDestroy.
        if (subscriptions == null) {
            subscriptions = new LinkedList<>();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // This manager replaces the vertical one set above and returns false from
        // canScrollVertically, so the RecyclerView does not scroll by itself.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        loadPositions();
        groupAdapter = new FundGroupAdapter(getActivity());
        mRecyclerView.setAdapter(groupAdapter);
    }

    @Override
    protected boolean isCountFragment() {
        // Overrides the base default of false.
        return true;
    }

    @Override
    public void onDestroy() {
        // Unsubscribes every still-active subscription before clearing the list, so bus events
        // stop reaching this fragment after destruction.
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
            subscriptions.clear();
        }
        super.onDestroy();
    }

}
