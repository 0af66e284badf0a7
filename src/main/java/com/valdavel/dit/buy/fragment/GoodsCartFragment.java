/*
 * Shows the shopping cart as a list, keeps the check-all box, total and submit button in step with
 * the rows, and sends each cart change to the shop server before applying it locally. initView
 * sets up the list and adapter, registers the adapter callbacks and loads the cart, after which
 * recommended goods are appended below the cart rows, with placeholder header rows when the cart
 * is empty. Quantity, spec, delete and clear actions each send a request. The shared mCartList
 * changes only on a success response, after which updateTotalPrice recomputes the footer and the
 * adapter is redrawn. Successful changes set mNeedRefresh so that a refresh event is posted on
 * RxBus when the host activity finishes, and the fragment itself reloads one second after each
 * such event.
 */
package com.valdavel.dit.buy.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.rxbus.RxBus;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.beans.ProductSku;
import com.valdavel.dit.buy.helper.CartHelper;
import com.valdavel.dit.buy.helper.OrderTrackingNavigator;
import com.valdavel.dit.buy.activity.GoodsDetailActivity;
import com.valdavel.dit.buy.activity.OrderCreateAc;
import com.valdavel.dit.buy.activity.TasterHomePageActivity;
import com.valdavel.dit.buy.adapter.ShoppingCartAdapter;
import com.valdavel.dit.buy.bean.GoodsBean;
import com.valdavel.dit.buy.bean.ProductCreateOrderBean;
import com.valdavel.dit.buy.bean.ShoppingCartBean;
import com.valdavel.dit.buy.bean.TodayBean;
import com.valdavel.dit.buy.constans.ShopApi;
import com.valdavel.dit.buy.event.GoodsBackEvent;
import com.valdavel.dit.buy.event.ShoppingCartRefreshEvent;
import com.valdavel.dit.buy.widget.GoodsSpecDialog;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LoadingUtils;
import com.valdavel.dit.utils.MoneyUtils;
import com.valdavel.dit.utils.ThreadUtils;
import com.valdavel.dit.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GoodsCartFragment extends BaseFragment {
    @Bind(R.id.cb_check_cart)
    CheckBox mCbCheckAll;
    @Bind(R.id.tv_total_cart)
    TextView mTvTotalPrice;
    @Bind(R.id.tv_submit_cart)
    TextView mTvSubmit;
    @Bind(R.id.rv_goods_cart)
    XRecyclerView mXRecyclerView;
    @Bind(R.id.tv_save_cart)
    TextView mTvSavePrice;
    @Bind(R.id.tv_edit_cart)
    TextView mTvEdit;
    @Bind(R.id.ll_bottom_cart)
    LinearLayout mLlBottom;
    @Bind(R.id.view_bottom_cart)
    View mViewBottomLine;
    /**
     * Host activity, set in onAttach; used as context for dialogs and the loading indicator and
     * for its shared response and failure handling.
     */
    private BaseActivity mActivity;
    private ShoppingCartAdapter mAdapter;
    /**
     * Rows the adapter shows: cart goods and sold-out rows grouped by CartHelper, followed by
     * recommended rows. loadCart replaces this reference and hands the new list to the adapter, so
     * code must read the field each time instead of keeping a copy.
     */
    private ArrayList<ShoppingCartBean> mCartList = new ArrayList<>();
    /**
     * True while a quantity or spec update is in flight; checkout in onClick is ignored until a
     * response clears it.
     */
    private boolean mIsRequesting = false;
    /**
     * Call tag prefixes: joined with a cart id they give each row one tag per kind of update, so a
     * newer update of a row cancels its older pending one.
     */
    private final String mQuantityTag = "changeQuantity";
    private final String mAttrTag = "changeAttr";
    /**
     * Placeholder header rows and recommended rows, built once from the first recommend response
     * and reused by later reloads and by restoreRecommendList; null until that response arrives.
     */
    private ArrayList<ShoppingCartBean> mHeaderList;
    private ArrayList<ShoppingCartBean> mTodayList;
    /**
     * Kept so the bus subscription can be released in onStop or onDestroy.
     */
    private Subscription mRefreshSubscription;
    /**
     * Set after any change the server accepted; read in onStop to decide whether other screens
     * must reload the cart.
     */
    boolean mNeedRefresh = false;
    /**
     * Static, so it is shared by every instance and outlives the fragment; onStop resets it to
     * false only when the host activity is finishing.
     */
    public static boolean isEditMode = false;

    @Override
    protected boolean isCountFragment() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_goods_cart;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(manager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mXRecyclerView.setItemAnimator(itemAnimator);
        // Pull-to-refresh and load-more are off; the list reloads only through loadCart.
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setPullRefreshEnabled(false);

        mAdapter = new ShoppingCartAdapter(mActivity);
        mXRecyclerView.setAdapter(mAdapter);
        mAdapter.setEditMode(true);

        initAdapterListener();

        loadCart();

        CartHelper.setAllChecked(false);
        subscribeCartRefresh();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            mActivity = (BaseActivity) activity;
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    /**
     * Delivers cart refresh events on the main thread and reloads the cart one second after each.
     * The delay runs through ThreadUtils.postDelayed, not through Rx, so unsubscribing does not
     * cancel a reload already scheduled.
     */
    private void subscribeCartRefresh() {
        mRefreshSubscription = RxBus.observe(ShoppingCartRefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onCartRefresh((ShoppingCartRefreshEvent) o);
                    }

                    public void onCartRefresh(ShoppingCartRefreshEvent event) {
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment's view may be gone when the delayed task runs;
                                // loadCart touches bound views, so the reload is skipped then.
                                if (getView() == null) {
                                    return;
                                }
                                loadCart();
                            }
                        }, 1000);
                    }
                });

    }

    private void initAdapterListener() {
        mAdapter.setOnCartActionListener(new ShoppingCartAdapter.OnCartActionListener() {
            @Override
            public void onEditToggled(int position, boolean close) {
                ShoppingCartBean shoppingCartBean = mCartList.get(position);
                for (ShoppingCartBean cartBean : mCartList) {
                    if (shoppingCartBean.getBuyerId().equals(cartBean.getBuyerId())) {
                        cartBean.setEdit(!close);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCheckChanged(int position, boolean selected) {
                // CartHelper records the new selection in mCartList before the check-all box is
                // recomputed from it.
                CartHelper.setItemChecked(mCartList, mCartList.get(position), selected);

                // A deselect always clears check-all. A select rescans every row of type 1 and
                // sets check-all only if all are selected; with three such rows of which two are
                // selected, isAll ends false.
                if (selected == false) {
                    mCbCheckAll.setChecked(false);
                } else if (mCartList != null && mCartList.size() > 0) {
                    boolean isAll = true;
                    for (ShoppingCartBean ccBean : mCartList) {
                        if (1 == ccBean.getType()) {
                            if (!ccBean.isSelect()) {//只要有一个没选中就不是全选
                                isAll = false;
                                break;
                            }
                        }

                    }
                    mCbCheckAll.setChecked(isAll);
                }

                // Totals are taken from the selection just stored, so this must follow
                // setItemChecked.
                updateTotalPrice();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onShopClick(String buyerId) {
                TasterHomePageActivity.start(mActivity, buyerId);
            }

            @Override
            public void onQuantityChanged(int position, int quantity) {
                // The row itself is not changed here; updateQuantity writes the new quantity into
                // it only after the server accepts it.
                updateQuantity(mCartList.get(position), quantity);
            }

            @Override
            public void onDeleteItem(final int position) {
                // Deletion waits for confirmation. On confirm, the single row goes to
                // removeProducts as a one-element list so it can be dropped locally after the
                // server succeeds.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("确认要删除这个宝贝吗？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<ShoppingCartBean> cidList = new ArrayList<>();
                        cidList.add(mCartList.get(position));

                        removeProducts(mCartList.get(position).getId(), cidList);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onProductClick(int position, String productId) {
                GoodsDetailActivity.start(mActivity, productId);
            }

            @Override
            public void onClearGroup() {
                // Asks for confirmation before clearCart removes the ids that CartHelper collects
                // from mCartList.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("确认清空售罄商品吗？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearCart();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onSpecClick(int position) {
                // Fetches the product's sku list first; the spec dialog opens only when that
                // request returns data.
                loadSkuList(mCartList.get(position));
            }
        });
    }

    /**
     * Runs after rows are removed. An empty list just switches to the empty-cart layout; otherwise
     * the list is scanned for remaining goods or sold-out rows.
     */
    private void restoreRecommendList() {
        if (CollectionUtils.isEmpty(mCartList)) {
            setCartEmpty(true);
            return;
        }
        boolean needRestore = false;
        // Goods and sold-out rows count as remaining goods; once none are left the list is rebuilt
        // from the header and recommended rows and the empty-cart layout is shown.
        for (ShoppingCartBean bean : mCartList) {
            if (bean.getType() == CartHelper.TYPE_GOODS
                    || bean.getType() == CartHelper.TYPE_SOLD_OUT) {
                needRestore = true;
                break;
            }
        }

        if (!needRestore) {
            // 在购物车中所有商品全部删除之后，需要恢复显示“推荐今日活动”
            setCartEmpty(true);
            // The list is rebuilt from the cached lists, so header rows sit above the recommended
            // ones as after loading an empty cart. This needs loadRecommend to have filled both
            // lists.
            mCartList.clear();
            mCartList.addAll(mHeaderList);
            mCartList.addAll(mTodayList);
        }
    }

    /**
     * Sends a row's new sku, quantity and comment to the server. oldBean keeps its values until
     * success, when every field the row shows is copied over from newBean.
     */
    private void updateProductAttr(final ShoppingCartBean oldBean, final ShoppingCartBean newBean) {
        mIsRequesting = true;
        final String cid = oldBean.getId();
        // Cancels a pending spec update of the same row before sending, so only the latest choice
        // reaches the server.
        ApiClient.getClient().cancel(mAttrTag + cid);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("cid", cid);
        params.put("quantity", newBean.getQuantity() + "");
        params.put("sid", newBean.getSid());
        params.put("comments", newBean.getComment());

        LoadingUtils.show(mActivity, "请稍候");
        Request request = RequestFactory.build(ShopApi.HOST_SHOP + "/v2/shoppingcart/updateProduct", params, mAttrTag + cid);
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LoadingUtils.dismiss(mActivity);
                mActivity.handleFailure(e);
                mIsRequesting = false;
                // okhttp runs this callback off the main thread, so the adapter refresh is posted.
                // Since oldBean was not changed, the redraw shows its stored values again.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // handleCodeAndGetData picks which callback below runs from the response; this
                // update acts only on the success-code and error-code paths.
                mActivity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        LoadingUtils.dismiss(mActivity);
                        mIsRequesting = false;
                        // Fields are copied into the existing bean so the row keeps its place and
                        // cart id in mCartList.
                        oldBean.setQuantity(newBean.getQuantity());
                        oldBean.setSid(newBean.getSid());
                        oldBean.setComment(newBean.getComment());
                        oldBean.setAttr(newBean.getAttr());
                        oldBean.setImg(newBean.getImg());
                        oldBean.setPrice(newBean.getPrice());
                        oldBean.setRefPrice(newBean.getRefPrice());
                        oldBean.setStock(newBean.getStock());

                        // The total is recomputed before the redraw so the footer and rows show
                        // the same new price.
                        updateTotalPrice();
                        mAdapter.notifyDataSetChanged();
                        mNeedRefresh = true;
                    }

                    @Override
                    public void onSuccessGetData(String data) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errCode, String errMsg) {
                        LoadingUtils.dismiss(mActivity);
                        // On an error code the row is left as it was; only the loading indicator
                        // and the request flag are reset.
                        mIsRequesting = false;
                    }
                });
            }
        });
    }


    /**
     * Same request as updateProductAttr but with only cart id and quantity, and under its own tag,
     * so a pending quantity change and a pending spec change of one row do not cancel each other.
     */
    private void updateQuantity(final ShoppingCartBean item, final int quantity) {
        mIsRequesting = true;
        final String cid = item.getId();
        ApiClient.getClient().cancel(mQuantityTag + cid);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("cid", cid);
        params.put("quantity", quantity + "");

        LoadingUtils.show(mActivity, "请稍候");
        Request request = RequestFactory.build(ShopApi.HOST_SHOP + "/v2/shoppingcart/updateProduct", params, mQuantityTag + cid);
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LoadingUtils.dismiss(mActivity);
                mActivity.handleFailure(e);
                mIsRequesting = false;
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                mActivity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        LoadingUtils.dismiss(mActivity);
                        mIsRequesting = false;
                        // The local quantity changes only here; a failed call leaves the old one.
                        // If a row priced 10 is the only selected row and goes from 2 to 3, the
                        // total becomes 30 once the server accepts.
                        item.setQuantity(quantity);
                        updateTotalPrice();
                        mAdapter.notifyDataSetChanged();
                        mNeedRefresh = true;
                    }

                    @Override
                    public void onSuccessGetData(String data) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errCode, String errMsg) {
                        LoadingUtils.dismiss(mActivity);
                        mIsRequesting = false;
                    }
                });
            }
        });
    }

    /**
     * Receives clicks from the four views the view binder wires up: back, edit toggle, check-all
     * and submit.
     */
    @OnClick({R.id.iv_back_cart, R.id.tv_submit_cart, R.id.tv_edit_cart, R.id.cb_check_cart})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_cart:
                // Back only posts an event; its listeners decide what to show.
                RxBus.post(new GoodsBackEvent("goods"), GoodsBackEvent.class);
                break;
            case R.id.tv_edit_cart:
                // Entering edit mode clears the per-shop edit flags, hides the total and turns
                // submit into a delete button. Leaving restores the total, and updateTotalPrice
                // also restores the checkout label because updateSubmitText writes only outside
                // edit mode.
                isEditMode = !isEditMode;
                if (isEditMode) {
                    mTvEdit.setText("完成");
                    if (mCartList != null) {
                        for (ShoppingCartBean bean : mCartList) {
                            bean.setEdit(false);
                        }
                    }
                    ViewUtils.hide(mTvTotalPrice);
                    mTvSubmit.setText("删除");
                } else {
                    mTvEdit.setText("编辑");
                    ViewUtils.show(mTvTotalPrice);
                    updateTotalPrice();
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.cb_check_cart:
                // A CheckBox has already toggled when the click reaches here, so isChecked is the
                // new state, which is applied to every row.
                boolean checked = mCbCheckAll.isChecked();
                CartHelper.setAllChecked(mCartList, checked);
                updateTotalPrice();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_submit_cart:
                // In edit mode submit deletes the selection after confirmation, sending the cart
                // ids joined by CartHelper; with nothing selected the tap does nothing.
                if (isEditMode) {
                    final ArrayList<ShoppingCartBean> selected = CartHelper.getSelected(mCartList);
                    if (selected.size() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage("确认要删除这" + CartHelper.countItems(selected) + "个宝贝吗？");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String cidList = CartHelper.joinIds(selected);
                                removeProducts(cidList, selected);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();

                        updateTotalPrice();
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // 提交订单
                    if (!mIsRequesting) {
                        ArrayList<ShoppingCartBean> selected = CartHelper.getSelected(mCartList);
                        if (CollectionUtils.isEmpty(selected)) {
                            ToastUtils.show("请选择商品");
                            return;
                        }
                        ProductCreateOrderBean createOrderBean = new ProductCreateOrderBean();
                        // The order carries the selected rows themselves and is flagged as coming
                        // from the cart.
                        createOrderBean.setCartOrder(true);
                        createOrderBean.setCartBeanList(selected);
                        OrderCreateAc.start(mActivity, createOrderBean);
                    }
                }
                break;
        }
    }

    /**
     * Writes the checkout label with the summed quantity, e.g. 结算(3), or plain 结算 at zero. It does
     * nothing in edit mode, where the button reads 删除.
     */
    private void updateSubmitText(int quantity) {
        if (!isEditMode) {
            if (quantity > 0) {
                mTvSubmit.setText("结算(" + quantity + ")");
            } else {
                mTvSubmit.setText("结算");
            }
        }
    }

    /**
     * Sums price × quantity, reference price × quantity and quantity over the selected rows. One
     * row at price 12.5, reference 15 and quantity 2 gives total 25, reference 30, a saving of 5
     * and the label 结算(2).
     */
    private void updateTotalPrice() {
        ArrayList<ShoppingCartBean> selected = CartHelper.getSelected(mCartList);
        double price = 0.0;
        double refPrice = 0.0;
        int quantity = 0;
        for (ShoppingCartBean item : selected) {
            price += item.getPrice() * item.getQuantity();
            refPrice += item.getRefPrice() * item.getQuantity();
            quantity += item.getQuantity();
        }

        updateSubmitText(quantity);
        mTvTotalPrice.setText(Html.fromHtml("<font color='#777777'>" + "合计:" + "</font>" + " ¥" + MoneyUtils.format(price)));

        // The saving line needs a positive total below the reference total; with nothing selected
        // price is 0 and the line is hidden.
        if (price > 0 && refPrice > price) {
            mTvSavePrice.setText("原价: ¥" + MoneyUtils.format(refPrice) +
                    ",已为您节省¥" + MoneyUtils.format(refPrice - price) + "!"
            );
            ViewUtils.show(mTvSavePrice);
        } else {
            ViewUtils.hide(mTvSavePrice);
        }
    }

    /**
     * Deletes the given cart ids on the server; cids is one id or CartHelper's joined string. On
     * success it drops the matching beans from mCartList, recomputes the footer and falls back to
     * the recommend layout if no goods remain.
     */
    private void removeProducts(String cids, final ArrayList<ShoppingCartBean> list) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("cidStr", cids);
        LoadingUtils.show(mActivity, "请稍候");
        Request request = RequestFactory.build(ShopApi.HOST_SHOP + "/v2/shoppingcart/removeProduct", params);
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                mActivity.handleFailure(e);
                LoadingUtils.dismiss(mActivity);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                mActivity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        LoadingUtils.dismiss(mActivity);
                        // Rows are removed before restoreRecommendList so its scan sees only what
                        // is left.
                        CartHelper.removeItems(mCartList, list);
                        updateTotalPrice();
                        restoreRecommendList();
                        mAdapter.notifyDataSetChanged();
                        mNeedRefresh = true;
                    }

                    @Override
                    public void onSuccessGetData(String data) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errCode, String errMsg) {
                        LoadingUtils.dismiss(mActivity);
                    }
                });
            }
        });
    }

    /**
     * Posts to the same remove endpoint with ids collected from the whole list, without a loading
     * indicator. Failures go only to the activity handler, and an error code leaves the list as it
     * is.
     */
    private void clearCart() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("cidStr", CartHelper.collectIds(mCartList));
        Request request = RequestFactory.build(ShopApi.HOST_SHOP + "/v2/shoppingcart/removeProduct", params);
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                mActivity.handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                mActivity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        // After the server succeeds, CartHelper removes the rows locally, then the
                        // same fallback to recommended rows applies as after a delete.
                        CartHelper.removeAllItems(mCartList);
                        restoreRecommendList();
                        mAdapter.notifyDataSetChanged();
                        mNeedRefresh = true;
                    }

                    @Override
                    public void onSuccessGetData(String data) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errCode, String errMsg) {

                    }
                });
            }
        });
    }


    /**
     * Resets the saving line, check-all box and rows before a reload so stale rows are not shown
     * while the request is pending; the adapter is detached from the list before the list is
     * cleared.
     */
    private void clearCartList() {
        ViewUtils.hide(mTvSavePrice);
        mCbCheckAll.setChecked(false);
        mAdapter.setData(null);
        mCartList.clear();
    }

    /**
     * Clears the screen, then requests every cart product. On data it groups them with CartHelper
     * into a new mCartList, hands that to the adapter and then appends recommended rows.
     */
    private void loadCart() {
        clearCartList();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        // Tagged with the class name, the same tag the recommend and sku requests use.
        Request request = RequestFactory.build(ShopApi.HOST_SHOP + "/v2/shoppingcart/getAllProducts", params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                mActivity.handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                mActivity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        List<ShoppingCartBean> list = JSON.parseArray(data, ShoppingCartBean.class);

                        ViewUtils.hide(mTvSavePrice);

                        // With an empty result mCartList stays the cleared list, so loadRecommend
                        // puts the header rows above the recommended ones.
                        if (list.size() > 0) {
                            setCartEmpty(false);
                            // buildCartGroup returns a new list, so the field is replaced and must
                            // be passed to the adapter below.
                            mCartList = CartHelper.buildCartGroup((ArrayList<ShoppingCartBean>) list);
                        } else {
                            setCartEmpty(true);
                        }

                        mAdapter.setData(mCartList);

                        // Recommended rows are appended to mCartList, so this must follow the
                        // setData call that installs the new list.
                        loadRecommend();

                        updateTotalPrice();
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errCode, String errMsg) {
                    }
                });
            }
        });
    }

    /**
     * 购物车为空时隐藏编辑按钮和底部结算栏，不为空时显示并退出编辑状态
     */
    private void setCartEmpty(boolean empty) {
        if (empty) {
            ViewUtils.hide(mTvEdit);
            ViewUtils.hide(mViewBottomLine);
            ViewUtils.hide(mLlBottom);
        } else {
            ViewUtils.show(mTvEdit);
            ViewUtils.show(mViewBottomLine);
            ViewUtils.show(mLlBottom);
            if (isEditMode) {
                // performClick runs onClick for the edit view, so leaving edit mode updates its
                // label, the total and the list just as a tap would.
                mTvEdit.performClick();
            }
        }
    }

    /**
     * 获取推荐商品
     */
    private void loadRecommend() {
        // Once fetched, the recommended rows are cached and reused without a request; header
        // placeholders are added only when the cart has no rows.
        if (mTodayList != null) {
            if (mCartList.size() == 0) {
                mCartList.addAll(mHeaderList);
                mCartList.addAll(mTodayList);
            } else {
                mCartList.addAll(mTodayList);
            }
            mAdapter.notifyDataSetChanged();
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        Request request = RequestFactory.build(ShopApi.HOST_SHOP + "/v2/product/getRecommendProducts", params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                mActivity.handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                mActivity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        List<TodayBean> todayList = JSON.parseArray(data, TodayBean.class);
                        // Both caches are built from this response: createPlaceholders gives the
                        // header rows, and buildTodayGroup turns the recommended goods into rows.
                        mHeaderList = CartHelper.createPlaceholders();
                        mTodayList = CartHelper.buildTodayGroup(todayList);
                        // The same choice as in the cached branch: header rows are added only when
                        // the cart has no rows.
                        if (mCartList.size() > 0) {
                            mCartList.addAll(mTodayList);
                        } else {
                            mCartList.addAll(mHeaderList);
                            mCartList.addAll(mTodayList);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errCode, String errMsg) {

                    }
                });
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mActivity == null || mActivity.isFinishing()) {
            isEditMode = false;
            if (mRefreshSubscription != null && !mRefreshSubscription.isUnsubscribed()) {
                mRefreshSubscription.unsubscribe();
            }
            if (mNeedRefresh) {
                // Posted after unsubscribing, so this fragment does not reload itself while other
                // subscribers reload their cart.
                RxBus.post(new ShoppingCartRefreshEvent(), ShoppingCartRefreshEvent.class);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the bus subscription here as well, so events stop reaching a destroyed fragment
        // when onStop did not release it.
        if (mRefreshSubscription != null && !mRefreshSubscription.isUnsubscribed()) {
            mRefreshSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Requests the product's sku list by pid and opens the spec dialog with it. Failures go to the
     * activity handler, and an error code only clears mIsRequesting.
     */
    public void loadSkuList(final ShoppingCartBean item) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("pid", item.getPid());

        Request request = RequestFactory.build(ShopApi.HOST_SHOP + "/v2/product/getSkuList", params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                mActivity.handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                mActivity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        GoodsBean goodsBean = JSON.parseObject(data, GoodsBean.class);
                        showSpecDialog(item, goodsBean);
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errCode, String errMsg) {
                        mIsRequesting = false;
                    }
                });
            }
        });
    }

    /**
     * Preselects the sku whose id matches the row's sid, or none when no sku matches, and prefills
     * the row's comment and quantity.
     */
    private void showSpecDialog(final ShoppingCartBean item, final GoodsBean goods) {
        ProductSku checkedSku = null;
        for (ProductSku sku : goods.getProductSkuList()) {
            if (sku.getId().equals(item.getSid())) {
                checkedSku = sku;
                break;
            }
        }

        GoodsSpecDialog dialog = new GoodsSpecDialog();
        dialog.setData(goods, checkedSku, item.getComment(), item.getQuantity(), false, new GoodsSpecDialog.OnConfirmListener() {
            @Override
            public void onConfirm(ProductSku sku, int quantity, String comment, boolean hasSpec, boolean isDefaultSelected, ImageView ivThumb) {
                // If another cart row (different cart id, goods or sold out) already holds the chosen
                // product and sku, this row is removed instead of updated, so the same sku never
                // occupies two rows. Quantity and comment from the dialog are then dropped.
                for (ShoppingCartBean bean : mCartList) {
                    if (bean.getType() == CartHelper.TYPE_GOODS || bean.getType() == CartHelper.TYPE_SOLD_OUT) {
                        if (!item.getId().equals(bean.getId())) {
                            if (sku.getPid().equals(bean.getPid()) && sku.getId().equals(bean.getSid())) {
                                // 把改规格商品删掉
                                ArrayList<ShoppingCartBean> cidList = new ArrayList<>();
                                cidList.add(item);
                                // This uses the normal delete path, so the row disappears locally
                                // only after the server accepts the removal.
                                removeProducts(item.getId(), cidList);
                                return;
                            }
                        }
                    }
                }


                // newBean only carries the chosen values; updateProductAttr sends its sid,
                // quantity and comment and copies all these fields into item after a successful
                // update.
                ShoppingCartBean newBean = new ShoppingCartBean();
                newBean.setQuantity(quantity);
                newBean.setComment(comment);
                newBean.setSid(sku.getId());
                newBean.setImg(sku.getImg());
                newBean.setAttr(OrderTrackingNavigator.buildAttr(sku));
                newBean.setPrice(sku.getPrice());
                newBean.setRefPrice(sku.getRefPrice());
                newBean.setStock(sku.getStock());

                updateProductAttr(item, newBean);
            }
        });
        // Shown through the host activity's support fragment manager under the tag "dialog".
        dialog.show(mActivity.getSupportFragmentManager(), "dialog");
    }
}
