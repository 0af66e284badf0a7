package app.seeding.core.adapter;

import android.content.Context;

import com.brirera.acsqzc.model.OrderModel;

/** The orders: goods, price and status, with the points the order gave. */
public class OrderListAdapter extends RecordAdapter<OrderModel.OrderBean> {
    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    protected String title(OrderModel.OrderBean item) {
        return item.getTitle();
    }

    @Override
    protected String value(OrderModel.OrderBean item) {
        return item.getPrice() + " · " + item.getStatus() + " · +" + item.getPoints();
    }

    @Override
    protected String time(OrderModel.OrderBean item) {
        return item.getTime();
    }
}
