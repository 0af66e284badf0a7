/*
 * Shows one privileged account's home page as a single XRecyclerView list built from many item
 * delegates. onCreate resolves accountId and finishes at once if none was passed; otherwise it
 * builds the helpers and the account presenter and subscribes to attention events. initView asks
 * the presenter for account info, and that callback requests the modules. The modules callback
 * hands the item list to the adapter and hides the loading HUD. The adapter, presenter and
 * accountId are shared by the delegate listeners, which open the detail page, upgrade links,
 * messages and the privilege dialog, and the subscriptions collected in onCreate are released in
 * onDestroy.
 */
package com.valdavel.dit.privilegednumber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.http.v2.exception.NetException;
import com.valdavel.basiclibrary.utils.ScreenUtils;
import com.valdavel.basiclibrary.widgets.adapterdelegate.ItemViewClickListener;
import com.valdavel.basiclibrary.widgets.adapterdelegate.adapter.DelegateAdapter;
import com.valdavel.dit.R;
import com.valdavel.dit.dialogs.DialogContent;
import com.valdavel.dit.dialogs.DialogHelper;
import com.valdavel.dit.membership.utils.MembershipNavigator;
import com.valdavel.dit.privilegednumber.adapter.AccountItemDelegate;
import com.valdavel.dit.privilegednumber.adapter.BannerItemDelegate;
import com.valdavel.dit.privilegednumber.adapter.DetailItemDelegate;
import com.valdavel.dit.privilegednumber.adapter.EmptyItemDelegate;
import com.valdavel.dit.privilegednumber.adapter.FooterItemDelegate;
import com.valdavel.dit.privilegednumber.adapter.InfoItemDelegate;
import com.valdavel.dit.privilegednumber.adapter.ItemClickListener;
import com.valdavel.dit.privilegednumber.adapter.MessageItemDelegate;
import com.valdavel.dit.privilegednumber.adapter.ModuleItemDelegate;
import com.valdavel.dit.privilegednumber.adapter.PrivilegeActionListener;
import com.valdavel.dit.privilegednumber.adapter.SpacerItemDelegate;
import com.valdavel.dit.privilegednumber.adapter.widget.PrivilegeUpgradeView;
import com.valdavel.dit.privilegednumber.presenter.PrivilegeAccountPresenter;
import com.valdavel.dit.privilegednumber.presenter.PrivilegeDataHelper;
import com.valdavel.dit.privilegednumber.presenter.PrivilegeLoader;
import com.valdavel.dit.privilegednumber.presenter.PrivilegeMessageHelper;
import com.valdavel.dit.privilegednumber.data.PrivilegeAccountInfo;
import com.valdavel.dit.privilegednumber.data.PrivilegeMessage;
import com.valdavel.dit.privilegednumber.data.PrivilegeModuleItem;
import com.valdavel.dit.privilegednumber.data.PrivilegeModuleResponse;
import com.valdavel.dit.privilegednumber.event.AttentionEvent;

import java.util.LinkedList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 特权号个人主页
 */

@Route(path = "/app/com/valdavel/dit/privilegednumber/PrivilegedNumberHome")
public class PrivilegedNumberHome extends BaseActivity {
    /**
     * One adapter serves every row type; each delegate added in onCreateView handles its own kind
     * of item, and the presenter callbacks replace or refresh its items.
     */
    private DelegateAdapter adapter = new DelegateAdapter();
    private PrivilegeMessageHelper messageHelper;
    private PrivilegeDataHelper dataHelper;
    private PrivilegeLoader dataLoader;
    private PrivilegeAccountPresenter accountPresenter;
    private DialogHelper dialog;
    /**
     * Every event-bus subscription made in onCreate is added here so onDestroy can unsubscribe
     * them together.
     */
    private List<Subscription> subscriptions = new LinkedList<>();
    /**
     * When the ARouter injector runs, it sets this from the "accountId" extra and defaults to 0;
     * onCreate re-reads the extra when it is still 0.
     */
    @Autowired(name = "accountId")
    long accountId;

    @Override
    protected void onCreateView() {
        XRecyclerView recyclerView = findViewById(R.id.xRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(0xFFFFFFFF);
        // Both built-in refresh and load-more are switched off, so the list changes only through
        // adapter.setItems and adapter.refreshItem.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        // messageHelper, dataHelper and dataLoader are passed into delegates here, so they must
        // already be set in onCreate before this method runs.
        final BannerItemDelegate bannerDelegate = new BannerItemDelegate(messageHelper);
        bannerDelegate.setActionListener(new PrivilegeActionListener() {
            @Override
            public void onUpgradeClick() {
                MembershipNavigator.openUpgrade(PrivilegedNumberHome.this);
            }
        });
        adapter.addDelegate(bannerDelegate);

        final AccountItemDelegate accountDelegate = new AccountItemDelegate(messageHelper);
        adapter.addDelegate(accountDelegate);

        final InfoItemDelegate infoDelegate = new InfoItemDelegate(messageHelper);
        adapter.addDelegate(infoDelegate);

        DetailItemDelegate detailDelegate = new DetailItemDelegate();
        detailDelegate.setup(new PrivilegeActionListener() {
            @Override
            public void onDetailClick() {
                // Uses the account info cached by the presenter; the route's accountId is passed
                // along beside the info's own id.
                PrivilegeAccountInfo info = accountPresenter.getAccountInfo();
                PrivilegeTracker.trackDetailClick(info.name, info.id, accountId);
                PrivilegedNumberDetail.start(PrivilegedNumberHome.this, info, accountId, info.businessScope);
            }
        }, dataHelper,accountId);
        adapter.addDelegate(detailDelegate);

        ModuleItemDelegate moduleDelegate = new ModuleItemDelegate(messageHelper,accountId);
        adapter.addDelegate(moduleDelegate);

        // This listener is registered like a delegate and receives raw item data; only
        // PrivilegeModuleItem.PrivilegeInfo items are tracked and open the privilege dialog, and
        // anything else is ignored.
        adapter.addDelegate(new ItemClickListener() {
            @Override
            public void onItemClick(Object data) {
                if (data != null && data instanceof PrivilegeModuleItem.PrivilegeInfo) {
                    PrivilegeModuleItem.PrivilegeInfo privilegeInfo = (PrivilegeModuleItem.PrivilegeInfo) data;
                    if (privilegeInfo != null) {
                        PrivilegeTracker.trackPrivilegeClick(accountId);
                        showPrivilegeDialog(privilegeInfo);
                    }
                }
            }
        });

        adapter.addDelegate(new SpacerItemDelegate());
        MessageItemDelegate messageDelegate = new MessageItemDelegate();
        // A tap on a message row records the click with the message's account name, then lets
        // messageHelper open that message.
        messageDelegate.setOnItemViewClickListener(new ItemViewClickListener<PrivilegeMessage>() {
            @Override
            public void onItemViewClick(View view, PrivilegeMessage msg, int pos) {
                PrivilegeTracker.trackMessageClick(msg.accountName, accountId);
                messageHelper.openMessage(msg);
            }
        });
        adapter.addDelegate(messageDelegate);
        FooterItemDelegate footerDelegate = new FooterItemDelegate(dataLoader);
        adapter.addDelegate(footerDelegate);
        EmptyItemDelegate emptyDelegate = new EmptyItemDelegate();
        adapter.addDelegate(emptyDelegate);

        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 0 means nothing useful was injected, so the extra is read again with -1 as the missing
        // marker. For example, start(ctx, 42) gives 42, and no extra gives -1, which finishes the
        // activity. An extra of exactly 0 reads back as 0 and is kept.
        if(accountId == 0) {
            accountId = getIntent().getLongExtra("accountId", -1);
        }
        if (accountId == -1) {
            // Sets the base class's isClose flag, still calls super.onCreate as the platform
            // requires, and finishes without building views, helpers or the presenter.
            isClose = true;
            super.onCreate(savedInstanceState);
            this.finish();
        } else {
            // The layout is set before the helpers and super.onCreate, so findViewById calls made
            // later, here and in onCreateView, can find their views.
            setContentView(R.layout.activity_privilegenumber_home);
            ImageView back = findViewById(R.id.iv_bg);
            messageHelper = new PrivilegeMessageHelper(this);
            dataLoader = new PrivilegeLoader(this);
            dataLoader.init();
            dataHelper = new PrivilegeDataHelper(this);

            // The presenter's callbacks form the loading chain: account info leads to the module
            // request, and modules lead to the adapter's items. Any failure dismisses the HUD and
            // goes to handleFailure.
            accountPresenter = new PrivilegeAccountPresenter(this,new PrivilegeAccountPresenter.PresenterCallback() {
                @Override
                public void onFailure(NetException e) {
                    // UI work from the presenter callbacks is posted with runOnUiThread so the HUD
                    // and adapter are touched only on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            svProgressHUD.dismiss();
                            handleFailure(e);
                        }
                    });
                }

                @Override
                public void onModulesLoaded(PrivilegeModuleResponse data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // tranformList turns the module response into the item list that the
                            // registered delegates render.
                            adapter.setItems(data.tranformList());
                            svProgressHUD.dismiss();
                        }
                    });
                }

                @Override
                public void onAccountInfoLoaded(PrivilegeAccountInfo info) {
                    // A null info stops the chain, so no module request is made.
                    if(info != null) {
                        accountPresenter.loadModules(accountId);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String background = info.background;
                            }
                        });
                    }
                }
            });

            // Runs after the presenter and helpers exist, so the hooks that read them, such as
            // onCreateView and initView, find them set.
            super.onCreate(savedInstanceState);
            // Attention changes posted anywhere on the event bus are observed on the main thread,
            // because the handler refreshes an adapter row.
            subscriptions.add(EventBus.toObservable(AttentionEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            new Action1() {
                                @Override
                                public void call(Object object) {
                                    onAttentionEvent((AttentionEvent)object);
                                }

                                public void onAttentionEvent(AttentionEvent attentionEvent) {
                                    // Stores the new attention state in the presenter's cached
                                    // info, then refreshes the adapter row that holds that same
                                    // info object.
                                    accountPresenter.updateAttention(attentionEvent.attention());
                                    PrivilegeAccountInfo info = accountPresenter.getAccountInfo();
                                    if(info != null) {
                                        adapter.refreshItem(info);
                                    }
                                }
                            }));
            // The HUD is dismissed only by onModulesLoaded or onFailure.
            svProgressHUD.showWithStatus("加载中...");
            PrivilegeTracker.trackHomeView(accountId);
        }
    }

    @Override
    protected void initView() {
        // Starts the load chain described at the presenter callbacks; accountPresenter was created
        // in onCreate for this id.
        accountPresenter.loadAccountInfo(accountId);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the event bus from calling into the presenter and adapter after the
        // activity is destroyed.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        subscriptions.clear();
        super.onDestroy();
    }

    private void showPrivilegeDialog(PrivilegeModuleItem.PrivilegeInfo item) {
        // Each call builds a new upgrade view and dialog and overwrites the dialog field; both
        // callbacks dismiss the dialog held in that field, which is the one shown just below.
        PrivilegeUpgradeView view = new PrivilegeUpgradeView(PrivilegedNumberHome.this, item,accountId);
        view.setCallback(new PrivilegeUpgradeView.PrivilegeUpgradeCallback() {
            @Override
            public void onClose() {
                dialog.dismiss();
            }

            @Override
            public void onButtonClick(String text, String deeplink) {
                // Only a button whose text equals "立即升级" opens its deeplink; any other button text
                // just closes the dialog.
                if ("立即升级".equals(text)) {
                    MembershipNavigator.openLink(PrivilegedNumberHome.this,deeplink);
                }
                dialog.dismiss();
            }
        });
        // The dialog gets a transparent background and 2dp margins, and back or an outside tap
        // also dismisses it.
        dialog = DialogHelper.Builder.with(this).setContent(new DialogContent(PrivilegedNumberHome.this, view)).setStyle(0).
                setMargins(ScreenUtils.dp2px(2), ScreenUtils.dp2px(2)).setBackgroundColor(getResources().getColor(R.color.transparent)).setCancelable(true).setCanceledOnTouchOutside(true).build();
        dialog.show();
    }

    /**
     * Puts the id under "accountId", the same key read by the injector and by onCreate.
     */
    public static final void start(Context context, long id) {
        Intent intent = new Intent(context, PrivilegedNumberHome.class);
        intent.putExtra("accountId",id);
        context.startActivity(intent);
    }

    @Override
    protected boolean initData() {
        return false;
    }
}
