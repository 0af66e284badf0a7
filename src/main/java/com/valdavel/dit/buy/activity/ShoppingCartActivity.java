package com.valdavel.dit.buy.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.buy.event.GoodsBackEvent;
import com.valdavel.dit.buy.fragment.GoodsCartFragment;

import rx.Subscription;

/** The shopping cart: hosts the cart's page, and closes when the page's back is tapped. */
public class ShoppingCartActivity extends BaseActivity {
    private Subscription backSubscription;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_shopping_cart);
    }

    @Override
    protected boolean initData() {
        backSubscription = RxBus.toObservable(GoodsBackEvent.class).subscribe(event -> finish());
        return true;
    }

    @Override
    protected void initView() {
        getFragmentManager().beginTransaction().replace(R.id.fl_cart, new GoodsCartFragment()).commitNow();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (backSubscription != null) {
            backSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
