package com.valdavel.dit.buy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.R;
import com.valdavel.dit.buy.bean.ShoppingCartBean;
import com.valdavel.dit.buy.bean.TodayBean;
import com.valdavel.dit.buy.helper.CartHelper;
import com.valdavel.dit.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart's rows (see CartHelper's types). A shop row checks its products and switches them to
 * editing (quantity, kind, delete); a sold-out heading clears them; recommended products open.
 */
public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.Holder> {
    private final Context context;
    private List<ShoppingCartBean> rows = new ArrayList<>();
    private boolean editMode;
    private OnCartActionListener listener;

    public interface OnCartActionListener {
        void onEditToggled(int position, boolean close);

        void onCheckChanged(int position, boolean selected);

        void onShopClick(String buyerId);

        void onQuantityChanged(int position, int quantity);

        void onDeleteItem(int position);

        void onProductClick(int position, String productId);

        void onClearGroup();

        void onSpecClick(int position);
    }

    public ShoppingCartAdapter(Context context) {
        this.context = context;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setData(List<ShoppingCartBean> rows) {
        this.rows = rows == null ? new ArrayList<ShoppingCartBean>() : rows;
        notifyDataSetChanged();
    }

    public void setOnCartActionListener(OnCartActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case CartHelper.TYPE_SHOP:
                layout = R.layout.item_cart_shop;
                break;
            case CartHelper.TYPE_GOODS:
            case CartHelper.TYPE_SOLD_OUT:
                layout = R.layout.item_cart_goods;
                break;
            case CartHelper.TYPE_SOLD_OUT_HEAD:
                layout = R.layout.item_cart_sold_out_head;
                break;
            case CartHelper.TYPE_RECOMMEND:
                layout = R.layout.item_cart_recommend;
                break;
            case CartHelper.TYPE_RECOMMEND_HEAD:
                layout = R.layout.item_cart_recommend_head;
                break;
            default:
                layout = R.layout.item_cart_empty;
                break;
        }
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final ShoppingCartBean row = rows.get(position);
        View v = holder.itemView;
        switch (row.getType()) {
            case CartHelper.TYPE_SHOP:
                bindCheck(v, R.id.cb_shop, row, position);
                ((TextView) v.findViewById(R.id.tv_shop_name)).setText(row.getBuyerName());
                v.findViewById(R.id.tv_shop_name).setOnClickListener(x -> listener.onShopClick(row.getBuyerId()));
                TextView edit = v.findViewById(R.id.tv_shop_edit);
                boolean editing = isShopEditing(row.getBuyerId());
                edit.setText(editing ? "完成" : "编辑");
                edit.setOnClickListener(x -> listener.onEditToggled(position, editing));
                break;
            case CartHelper.TYPE_GOODS:
            case CartHelper.TYPE_SOLD_OUT:
                bindGoods(v, row, position);
                break;
            case CartHelper.TYPE_SOLD_OUT_HEAD:
                v.findViewById(R.id.tv_clear).setOnClickListener(x -> listener.onClearGroup());
                break;
            case CartHelper.TYPE_RECOMMEND:
                bindToday(v, R.id.ll_today_left, R.id.iv_today_left, R.id.tv_today_title_left, R.id.tv_today_price_left,
                        row.getTodayPair().get(0), position);
                bindToday(v, R.id.ll_today_right, R.id.iv_today_right, R.id.tv_today_title_right, R.id.tv_today_price_right,
                        row.getTodayPair().size() > 1 ? row.getTodayPair().get(1) : null, position);
                break;
            default:
                break;
        }
    }

    private boolean isShopEditing(String buyerId) {
        for (ShoppingCartBean row : rows) {
            if (row.getType() == CartHelper.TYPE_GOODS && buyerId.equals(row.getBuyerId()) && row.isEdit()) {
                return true;
            }
        }
        return false;
    }

    private void bindCheck(View v, int id, ShoppingCartBean row, final int position) {
        CheckBox check = v.findViewById(id);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setOnCheckedChangeListener(null);
        check.setChecked(row.isSelect());
        check.setOnCheckedChangeListener((button, checked) -> listener.onCheckChanged(position, checked));
    }

    private void bindGoods(View v, final ShoppingCartBean row, final int position) {
        boolean soldOut = row.getType() == CartHelper.TYPE_SOLD_OUT;
        bindCheck(v, R.id.cb_goods, row, position);
        if (soldOut) {
            v.findViewById(R.id.cb_goods).setVisibility(View.INVISIBLE);
        }
        Glide.with(context).load(AmountFormatter2.getImageUrl(row.getImg())).placeholder(R.mipmap.default_empty_photo)
                .into((ImageView) v.findViewById(R.id.iv_goods));
        ((TextView) v.findViewById(R.id.tv_goods_title)).setText(row.getTitle());
        TextView attr = v.findViewById(R.id.tv_goods_attr);
        attr.setText(row.getAttr());
        ((TextView) v.findViewById(R.id.tv_goods_price)).setText(soldOut ? "已售罄" : "¥" + MoneyUtils.format(row.getPrice()) + "  x" + row.getQuantity());
        boolean editing = row.isEdit() && !soldOut;
        v.findViewById(R.id.ll_goods_edit).setVisibility(editing ? View.VISIBLE : View.GONE);
        ((TextView) v.findViewById(R.id.tv_goods_quantity)).setText(String.valueOf(row.getQuantity()));
        v.findViewById(R.id.tv_goods_minus).setOnClickListener(x -> {
            if (row.getQuantity() > 1) {
                listener.onQuantityChanged(position, row.getQuantity() - 1);
            }
        });
        v.findViewById(R.id.tv_goods_plus).setOnClickListener(x -> {
            if (row.getQuantity() < row.getStock()) {
                listener.onQuantityChanged(position, row.getQuantity() + 1);
            }
        });
        v.findViewById(R.id.tv_goods_delete).setOnClickListener(x -> listener.onDeleteItem(position));
        attr.setOnClickListener(editing ? x -> listener.onSpecClick(position) : null);
        v.findViewById(R.id.iv_goods).setOnClickListener(x -> listener.onProductClick(position, row.getPid()));
    }

    private void bindToday(View v, int rootId, int imgId, int titleId, int priceId, final TodayBean today, final int position) {
        View root = v.findViewById(rootId);
        root.setVisibility(today == null ? View.INVISIBLE : View.VISIBLE);
        if (today == null) {
            return;
        }
        Glide.with(context).load(AmountFormatter2.getImageUrl(today.getImg())).placeholder(R.mipmap.default_empty_photo)
                .into((ImageView) v.findViewById(imgId));
        ((TextView) v.findViewById(titleId)).setText(today.getTitle());
        ((TextView) v.findViewById(priceId)).setText("¥" + MoneyUtils.format(today.getPrice()));
        root.setOnClickListener(x -> listener.onProductClick(position, today.getId()));
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
