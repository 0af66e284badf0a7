package com.valdavel.dit.buy.helper;

import android.text.TextUtils;

import com.valdavel.dit.buy.bean.ShoppingCartBean;
import com.valdavel.dit.buy.bean.TodayBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart's rows: the server's products grouped under their shops, the sold-out ones at the end
 * under their own heading, the recommendations in pairs; and checking, choosing and removing rows.
 */
public final class CartHelper {
    public static final int TYPE_SHOP = 1;
    public static final int TYPE_GOODS = 2;
    public static final int TYPE_SOLD_OUT_HEAD = 3;
    public static final int TYPE_SOLD_OUT = 5;
    public static final int TYPE_EMPTY = 6;
    public static final int TYPE_RECOMMEND_HEAD = 7;
    public static final int TYPE_RECOMMEND = 8;

    /** Whether the whole cart is checked; rows built afresh start so. */
    private static boolean allChecked;

    private CartHelper() {
    }

    public static void setAllChecked(boolean checked) {
        allChecked = checked;
    }

    public static void setAllChecked(List<ShoppingCartBean> rows, boolean checked) {
        allChecked = checked;
        for (ShoppingCartBean row : rows) {
            if (row.getType() == TYPE_SHOP || row.getType() == TYPE_GOODS) {
                row.setSelect(checked);
            }
        }
    }

    /** A shop's check goes to all its products; a product's shop is checked when all of them are. */
    public static void setItemChecked(List<ShoppingCartBean> rows, ShoppingCartBean item, boolean checked) {
        if (item.getType() == TYPE_SHOP) {
            for (ShoppingCartBean row : rows) {
                if (row.getType() == TYPE_GOODS && TextUtils.equals(row.getBuyerId(), item.getBuyerId())) {
                    row.setSelect(checked);
                }
            }
        }
        item.setSelect(checked);
        boolean shopChecked = true;
        ShoppingCartBean shop = null;
        for (ShoppingCartBean row : rows) {
            if (TextUtils.equals(row.getBuyerId(), item.getBuyerId())) {
                if (row.getType() == TYPE_SHOP) {
                    shop = row;
                } else if (row.getType() == TYPE_GOODS) {
                    shopChecked &= row.isSelect();
                }
            }
        }
        if (shop != null) {
            shop.setSelect(shopChecked);
        }
        if (!checked) {
            allChecked = false;
        }
    }

    /** The checked products. */
    public static ArrayList<ShoppingCartBean> getSelected(List<ShoppingCartBean> rows) {
        ArrayList<ShoppingCartBean> selected = new ArrayList<>();
        for (ShoppingCartBean row : rows) {
            if (row.getType() == TYPE_GOODS && row.isSelect()) {
                selected.add(row);
            }
        }
        return selected;
    }

    public static int countItems(List<ShoppingCartBean> products) {
        return products.size();
    }

    /** The cart ids, comma separated, as the cart service takes them. */
    public static String joinIds(List<ShoppingCartBean> products) {
        List<String> ids = new ArrayList<>();
        for (ShoppingCartBean product : products) {
            ids.add(product.getId());
        }
        return TextUtils.join(",", ids);
    }

    /** The sold-out products' ids. */
    public static String collectIds(List<ShoppingCartBean> rows) {
        List<ShoppingCartBean> soldOut = new ArrayList<>();
        for (ShoppingCartBean row : rows) {
            if (row.getType() == TYPE_SOLD_OUT) {
                soldOut.add(row);
            }
        }
        return joinIds(soldOut);
    }

    /** Takes the products off, and the headings left with nothing under them. */
    public static void removeItems(List<ShoppingCartBean> rows, Collection<ShoppingCartBean> removed) {
        rows.removeAll(removed);
        dropEmptyHeadings(rows);
    }

    /** Takes the sold-out products off with their heading. */
    public static void removeAllItems(List<ShoppingCartBean> rows) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).getType() == TYPE_SOLD_OUT) {
                rows.remove(i);
            }
        }
        dropEmptyHeadings(rows);
    }

    private static void dropEmptyHeadings(List<ShoppingCartBean> rows) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            ShoppingCartBean row = rows.get(i);
            boolean empty = true;
            for (ShoppingCartBean other : rows) {
                if (row.getType() == TYPE_SHOP && other.getType() == TYPE_GOODS && TextUtils.equals(other.getBuyerId(), row.getBuyerId())
                        || row.getType() == TYPE_SOLD_OUT_HEAD && other.getType() == TYPE_SOLD_OUT) {
                    empty = false;
                }
            }
            if ((row.getType() == TYPE_SHOP || row.getType() == TYPE_SOLD_OUT_HEAD) && empty) {
                rows.remove(i);
            }
        }
    }

    /** The server's products under their shops (in the order they come), the sold-out ones last. */
    public static ArrayList<ShoppingCartBean> buildCartGroup(ArrayList<ShoppingCartBean> products) {
        Map<String, List<ShoppingCartBean>> shops = new LinkedHashMap<>();
        List<ShoppingCartBean> soldOut = new ArrayList<>();
        for (ShoppingCartBean product : products) {
            if (product.getStock() <= 0) {
                product.setType(TYPE_SOLD_OUT);
                soldOut.add(product);
            } else {
                product.setType(TYPE_GOODS);
                product.setSelect(allChecked);
                List<ShoppingCartBean> shop = shops.get(product.getBuyerId());
                if (shop == null) {
                    shop = new ArrayList<>();
                    shops.put(product.getBuyerId(), shop);
                }
                shop.add(product);
            }
        }
        ArrayList<ShoppingCartBean> rows = new ArrayList<>();
        for (List<ShoppingCartBean> shop : shops.values()) {
            ShoppingCartBean head = new ShoppingCartBean();
            head.setType(TYPE_SHOP);
            head.setBuyerId(shop.get(0).getBuyerId());
            head.setBuyerName(shop.get(0).getBuyerName());
            head.setSelect(allChecked);
            rows.add(head);
            rows.addAll(shop);
        }
        if (!soldOut.isEmpty()) {
            ShoppingCartBean head = new ShoppingCartBean();
            head.setType(TYPE_SOLD_OUT_HEAD);
            rows.add(head);
            rows.addAll(soldOut);
        }
        return rows;
    }

    /** The rows of an empty cart: the empty notice and the recommendations' heading. */
    public static ArrayList<ShoppingCartBean> createPlaceholders() {
        ArrayList<ShoppingCartBean> rows = new ArrayList<>();
        ShoppingCartBean empty = new ShoppingCartBean();
        empty.setType(TYPE_EMPTY);
        rows.add(empty);
        ShoppingCartBean head = new ShoppingCartBean();
        head.setType(TYPE_RECOMMEND_HEAD);
        rows.add(head);
        return rows;
    }

    /** The recommended products two to a row. */
    public static ArrayList<ShoppingCartBean> buildTodayGroup(List<TodayBean> today) {
        ArrayList<ShoppingCartBean> rows = new ArrayList<>();
        if (today == null) {
            return rows;
        }
        for (int i = 0; i < today.size(); i += 2) {
            ShoppingCartBean row = new ShoppingCartBean();
            row.setType(TYPE_RECOMMEND);
            row.setTodayPair(new ArrayList<>(today.subList(i, Math.min(i + 2, today.size()))));
            rows.add(row);
        }
        return rows;
    }
}
