/*
 * Shows a list of order beans in a RecyclerView, one row per bean, each inflated from
 * item_buy_orderlist. Each row's OrderHolder finds its views through ButterKnife and listens for
 * clicks on seven of them. bindOrder fills the row from the bean at its position, picks the status
 * text and which buttons show from numeric status and express-status codes, and tags every
 * clickable view with that bean. onClick reads the bean back from the tag to open detail, payment
 * or buyer screens, call OrderTrackingNavigator, or, after confirmation, remove the row and
 * request deletion. setOrderList must come before appendOrders, which adds to the existing list.
 */
package com.valdavel.dit.buy.adapter.order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.buy.helper.OrderActionHelper;
import com.valdavel.dit.buy.helper.OrderTrackingNavigator;
import com.valdavel.dit.buy.activity.AllOrderListAc;
import com.valdavel.dit.buy.activity.GoodsCashierActivity;
import com.valdavel.dit.buy.activity.OrderDetailAc;
import com.valdavel.dit.buy.activity.TasterHomePageActivity;
import com.valdavel.dit.buy.bean.OrderListBean;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.DrawableUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.utils.ImageLoaderManager;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.v2.widegts.SuperTextView;
import com.valdavel.dit.widegts.AlertDialogUtils;
import com.valdavel.dit.widegts.CircleImageView;

import java.util.List;

/**
 * 新订单适配器
 */
public class NewOrderListAdapter extends RecyclerView.Adapter {

    /**
     * Holds the list passed to setOrderList itself, not a copy, so appendOrders and deletions
     * change the caller's list too; it is null until setOrderList is called.
     */
    private List<OrderListBean> orderList;
    private String extraText;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an OrderHolder.
        bindOrder((OrderHolder) holder, position);
    }

    public void setOrderList(List<OrderListBean> list) {
        orderList = list;
        notifyDataSetChanged();
    }

    public void appendOrders(List<OrderListBean> list){
        // Throws NullPointerException if setOrderList has not supplied a list yet.
        orderList.addAll(list);
        notifyDataSetChanged();
    }

    public OrderHolder createOrderHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_buy_orderlist, parent, false);
        return new OrderHolder(view);
    }

    public void setExtraText(String text) {
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(orderList);
    }

    private void removeOrder(OrderListBean bean) {
        int index = removeOrderIndex(bean);
        // A result of -1 means the bean is no longer in the list, so nothing is notified.
        if (index != -1) {
            notifyItemRemoved(index);
        }
    }

    /**
     * Returns -1 if the bean is absent, otherwise one more than its former list index: the row's
     * place in the XRecyclerView, below its refresh header. indexOf and remove both match by
     * equals, so with duplicates only the first equal entry goes.
     */
    private int removeOrderIndex(OrderListBean bean) {
        int index = orderList.indexOf(bean);
        if (index != -1) {
            orderList.remove(bean);
            // For example, a bean found at list position 2 yields 3.
            return ++index;
        }
        return index;

    }

    /**
     * Every view whose text or visibility depends on the bean is set on each call, because holders
     * are reused for other positions and would otherwise keep a previous order's state.
     */
    public void bindOrder(OrderHolder helper, int position) {
        OrderListBean orderListBean = orderList.get(position);
        int expressStatus = orderListBean.getExpressStatus();
        helper.tvStatus.setText(orderListBean.statusStr);
        helper.tvStatus.setTextColor(ViewUtils.getColor(orderListBean.cid));
        int status=orderListBean.getStatus();
        //根据物流状态修改状态文案

        if (status == 2) {
            // Only for status 2 does the express status override the bean's own text. Express
            // status 1 replaces both text and color, 2 replaces only the text and keeps the color
            // from cid, and any other value leaves statusStr shown.
            if (expressStatus == 1) {
                helper.tvStatus.setText("待收货");
                helper.tvStatus.setTextColor(ViewUtils.getColor(R.color.color_FF9900_100));
            } else if (expressStatus == 2) {
                helper.tvStatus.setText("已完成");
            }
        }
        ImageLoaderManager.getInstance().loadAvatar(orderListBean.getAvatar(), helper.ivPhoto);
        helper.tvUserName.setText(orderListBean.getBuyerName());
        // getPrice must be non-null here; only the product price below has a null fallback.
        helper.tvTotalPrice.setSuperText("合计:  ", R.color.color_777777_100, "¥" + ImageUrlUtils.formatPrice(orderListBean.getPrice().doubleValue()));
        ImageLoaderManager.getInstance().load(orderListBean.getImg(), false, true, helper.ivPic);
        helper.tvName.setText(orderListBean.getTitle());
        helper.tvGoodsType.setText(orderListBean.getAttr());
        // A null product price sets empty text rather than skipping the call, so a recycled row
        // does not show the previous order's price.
        if(orderListBean.getProductPrice()!=null)
            helper.tvPrice.setText("¥" + ImageUrlUtils.formatPrice(orderListBean.getProductPrice().doubleValue()));
        else
            helper.tvPrice.setText("");
        // A quantity of 3 shows as x3.
        helper.tvNum.setText("x" + orderListBean.getQuantity());

        //只显示付款按钮
        if (status == 1) {
            // Status 1 shows the pay button and hides tvV1 as invisible, which unlike gone keeps
            // its space in the layout.
            ViewUtils.visible(helper.tvPay);
            ViewUtils.invisible(helper.tvV1);
        }else {
            ViewUtils.gone(helper.tvPay);
            ViewUtils.visible(helper.tvV1);
            setOutlineBackground(helper.tvV1);

        }
        // Both views are reset to gone before the status checks so that only the statuses below
        // can show them; status 8 passes both checks and shows the delete button and tvV2
        // together.
        ViewUtils.gone(helper.btnDel);
        ViewUtils.gone(helper.tvV2);
        if (status == 9 || status == 8 || status == 5 || status == 10) {
            //这些状态的订单可以删除
            ViewUtils.visible(helper.btnDel);
        }
        if (status == 7 || status == 8) {
            //这些状态显示第二个按钮
            ViewUtils.visible(helper.tvV2);
            setOutlineBackground(helper.tvV2);

        }

        // These tags are what onClick reads, so they must be set again on every bind to point at
        // the bean now shown in this row.
        helper.rootView.setTag(orderListBean);
        helper.tvPay.setTag(orderListBean);
        helper.tvV1.setTag(orderListBean);
        helper.tvV2.setTag(orderListBean);
        helper.btnDel.setTag(orderListBean);
        helper.tvUserName.setTag(orderListBean);
        helper.ivPhoto.setTag(orderListBean);
    }


    private void setOutlineBackground(TextView tv) {
        // Gives tvV1 and tvV2 a border drawable that DrawableUtils builds from 2 and the color
        // resource, each time either view is shown.
        tv.setBackground(DrawableUtils.createBorder(2, R.color.color_AAAAAA_100));

    }


    /**
     * Non-static inner class, so its click handling can call the adapter's removeOrder on the same
     * list that bindOrder reads.
     */
    class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_type)
        TextView tvType;
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Bind(R.id.iv_photo)
        CircleImageView ivPhoto;
        @Bind(R.id.tv_totalPrice)
        SuperTextView tvTotalPrice;
        @Bind(R.id.iv_pic)
        ImageView ivPic;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_goods_type)
        TextView tvGoodsType;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.tv_v1)
        TextView tvV1;
        @Bind(R.id.tv_v2)
        TextView tvV2;
        @Bind(R.id.tv_pay)
        TextView tvPay;
        @Bind(R.id.tv_userName)
        TextView tvUserName;
        @Bind(R.id.rootView)
        RelativeLayout rootView;
        @Bind(R.id.btn_delete)
        Button btnDel;

        public OrderHolder(View itemView) {
            super(itemView);
            // Binding must come before the listener calls below, since every annotated field is
            // null until ButterKnife fills it.
            ButterKnife.bind(this,itemView);
            rootView.setOnClickListener(this);
            tvPay.setOnClickListener(this);
            tvV1.setOnClickListener(this);
            tvV2.setOnClickListener(this);
            btnDel.setOnClickListener(this);
            tvUserName.setOnClickListener(this);
            ivPhoto.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final OrderListBean orderListBean = (OrderListBean) v.getTag();
            // rootView and tv_v1 both open the order detail, and the avatar and buyer name both
            // open the buyer's home page, each using the tagged bean.
            switch (v.getId()){
                case R.id.rootView:
                case R.id.tv_v1:
                    OrderDetailAc.start(v.getContext(),orderListBean.getOrderSeq());
                    break;
                case R.id.tv_pay:
                    GoodsCashierActivity.start(v.getContext(),orderListBean.getOrderSeq());
                    break;
                case R.id.iv_photo:
                case R.id.tv_userName:
                    TasterHomePageActivity.start(v.getContext(),orderListBean.getBuyerId());
                    break;
                case R.id.btn_delete:
                    AlertDialogUtils.showDialog(v.getContext(), "确认要删除这个订单?", "取消", "确认", new AlertDialogUtils.OnPositiveClickListener() {
                        @Override
                        public void onClick() {
                            // The row leaves the local list and is notified as removed before
                            // OrderActionHelper.deleteOrder is called with the order sequence.
                            removeOrder(orderListBean);
                            OrderActionHelper.deleteOrder(orderListBean.getOrderSeq(), null, AllOrderListAc.class.getSimpleName(), true);
                        }
                    });
                    break;
                case R.id.tv_v2:
                    // tv_v2 is only visible for status 7 or 8, so only those orders pass their
                    // sequence to OrderTrackingNavigator.navigate from here.
                    OrderTrackingNavigator.navigate(v.getContext(), orderListBean.getOrderSeq());

                    break;
            }
        }
    }
}
