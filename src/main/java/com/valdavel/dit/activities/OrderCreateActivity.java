/*
 * Builds an order preview for one product: a product detail request fills the screen, shipping
 * options are fetched next, and the user sets quantity and courier before submitting. initData
 * reads "pid" and a sku id from the Intent and starts requestProductDetail. The response is kept
 * in detailJson and parsed into the address, sku list, selected sku and product; only then does
 * loadPostOptions run. Price state is shared: updatePriceViews sets price and totalPrice from the
 * sku, updateQuantity recomputes totalPrice, and updateTotal adds the chosen courier's fee for
 * display. submitOrder sends the order and opens OrderDetailActivity with the returned id.
 */
package com.valdavel.dit.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.AddressInfo;
import com.valdavel.dit.beans.GoodProduct;
import com.valdavel.dit.beans.PostBean;
import com.valdavel.dit.beans.ProductSku;
import com.valdavel.dit.beans.ProductSkuAttr;
import com.valdavel.dit.dialogs.PostDialog;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.MoneyUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.widegts.AddressEditLayout;
import com.valdavel.dit.widegts.NumChoiceLinear;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单预览页面
 */

public class OrderCreateActivity extends BaseActivity {

    /**
     * Intent extra key for the sku id to preselect; the product id comes in the "pid" extra.
     */
    public static final String EXTRA_VALUE = "value";


    @Bind(R.id.order_iv_goods)
    ImageView ivGoods;//商品图片
    @Bind(R.id.order_tv_goodsName)
    TextView tvGoodsName;//商品名
    @Bind(R.id.order_tv_price)
    TextView tvPrice;//商品单价
    @Bind(R.id.order_ncl_number)
    NumChoiceLinear nclNumber;//数量选择
    @Bind(R.id.order_tv_post)
    TextView tvPost;//快递
    @Bind(R.id.order_et_message)
    EditText etMessage;//全局留言
    @Bind(R.id.order_tv_total)
    TextView tvTotal;//总价
    @Bind(R.id.order_tv_sku)
    TextView tvSku;//Sku
    @Bind(R.id.view_addrss)
    AddressEditLayout addressEditLayout;//地址选项布局
    @Bind(R.id.ll_content)
    LinearLayout llContent;//主内容布局

    /**
     * Copied from the product's getLimited and handed to nclNumber; a value of 0 forces quantity
     * to 0.
     */
    private int limit;// 限定购买数量
    /**
     * Starts at 1 and is replaced by the count from nclNumber's plus and minus callbacks;
     * submitOrder sends nothing while it is 0 or less.
     */
    private int quantity = 1;
    /**
     * Taken from the selected sku's price divided by 100.0.
     */
    private double price;//单价,精确到元
    /**
     * Holds quantity times price without the courier fee; updateTotal adds the fee only to what is
     * displayed.
     */
    private double totalPrice;//总价,精确到元

    private String productId;
    private String skuId;


    /**
     * Raw data string of the detail response, read by parseProductDetail.
     */
    private String detailJson;

    private GoodProduct goodProduct;
    private List<ProductSku> skuList;
    private ProductSku selectedSku;

    private List<PostBean> postBeans;
    /**
     * Set to the first courier when the options load and replaced when the PostDialog is
     * dismissed; submitOrder requires it to be non-null.
     */
    private PostBean selectedPost;

    /**
     * Becomes true only after courier options have been parsed, and gates the courier dialog.
     */
    private boolean postLoaded=false;
    /**
     * Cleared while a createOrder request is pending and set back to true by onFailure,
     * onSuccessCode and onErrorCode, so taps in between send no second order.
     */
    private boolean submitEnabled=true;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_order_create);
    }

    @Override
    protected boolean initData() {
        productId = getIntent().getStringExtra("pid");
        // skuId may be null or empty, and parseProductDetail then picks the first sku.
        skuId=getIntent().getStringExtra(EXTRA_VALUE);
        requestProductDetail();
        return false;
    }

    /**
     * Expects detailJson with "addressVo" and "productDetailVo12". The address is parsed in its
     * own try, so a bad address does not stop product parsing. A JSONException in the product part,
     * or an empty sku list, skips all later steps, shows a toast and closes the screen.
     */
    public void parseProductDetail() {
        try {
            JSONObject json = new JSONObject(detailJson);
            //解析地址
            try {
                // The address is a nested JSON string parsed with fastjson; any failure, including
                // a missing "addressVo" key, is only logged.
                AddressInfo addressInfo = JSON.parseObject(json.getString("addressVo"), AddressInfo.class);
                addressEditLayout.setAddressInfo(addressInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //解析商品
            String string = json.getString("productDetailVo12");
            // The inner object holds both "productSkuList" and "productVo12".
            json = new JSONObject(string);
            skuList = JSON.parseArray(json.getString("productSkuList"), ProductSku.class);
            if (skuList == null || skuList.isEmpty()) {
                // Throwing here sends an empty or missing sku list to the same catch as malformed
                // JSON.
                throw new JSONException("productSkuList");
            }
            if(TextUtils.isEmpty(skuId)){
                selectedSku = skuList.get(0);
            }else{
                if(skuList!=null&&skuList.size()>0){
                    //默认选中第一个
                    selectedSku=skuList.get(0);
                    // The loop has no break, so when several skus share the id the last match
                    // wins; with no match the first sku stays selected. For example, skuId "b" in
                    // [a, b, c] selects b.
                    for(ProductSku p:skuList){
                        if(p.getId().equals(skuId)){
                            selectedSku=p;
                        }
                    }
                }
            }
            //确定规格及单价
            goodProduct = JSON.parseObject(json.getString("productVo12"), GoodProduct.class);
            tvGoodsName.setText(goodProduct.getTitle());
            updatePriceViews();
            // Loads the product image, falling back to default_empty_photo if loading fails.
            glide.load(ImageUrlUtils.getImageUrl(goodProduct.getImg())).error(R.mipmap.default_empty_photo).into(ivGoods);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show("该商品已下架");
            finish();
        }
    }

    /**
     * 某些按单价变化的view
     */
    public void updatePriceViews() {
        if (goodProduct == null) {
            ToastUtils.show("该商品已下架");
            finish();
        }
        // The sku label is each attribute value followed by a space; for example, values Red and
        // XL give "Red XL ".
        StringBuilder skuBuilder = new StringBuilder();
        for (ProductSkuAttr attr : selectedSku.getProductSkuAttrVoList()) {
            skuBuilder.append(attr.getValue()).append(" ");
        }
        tvSku.setText(skuBuilder.toString());

        // The sku price is in hundredths, so 2599 gives 25.99.
        price = selectedSku.getPrice() / 100.0;
        limit = goodProduct.getLimited();
        nclNumber.setLimit(limit);
        // A limit of 0 makes quantity 0, so totalPrice becomes 0 and submitOrder's quantity check
        // stops the submit.
        if (limit == 0) {
            quantity = 0;
        }
        tvPrice.setText("¥" + MoneyUtils.format(price));
        // Uses the current quantity; with the default quantity of 1 and a price of 25.99,
        // totalPrice is 25.99 before any courier fee.
        totalPrice = quantity * price;
        tvTotal.setText("¥ " + MoneyUtils.format(totalPrice));
    }

    @Override
    protected void initView() {
        nclNumber.setWeight(14, 8);
        // Plus and minus both deliver the new count, so both go through updateQuantity.
        nclNumber.setNumChoiceListener(new NumChoiceLinear.NumChoiceListener() {
            @Override
            public void onPlus(int value) {
                updateQuantity(value);
            }

            @Override
            public void onMinus(int value) {
                updateQuantity(value);
            }
        });
    }

    /**
     * Recomputes totalPrice for the new count, then updateTotal overwrites tvTotal with the
     * fee-inclusive sum once a courier is selected; for example, 3 × 25.99 = 77.97 plus an 8.00
     * fee shows 85.97.
     */
    private void updateQuantity(int quantity) {
        this.quantity = quantity;
        //更新总价
        totalPrice = quantity * price;
        tvTotal.setText("¥ " + MoneyUtils.format(totalPrice));
        updateTotal();
    }


    @Override
    protected boolean isCountFragment() {
        return false;
    }


    @OnClick({R.id.ll_back, R.id.order_rl_post, R.id.order_bt_submit, R.id.order_rl_no_address, R.id.order_ll_address})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.order_rl_post:
                // Before loadPostOptions has succeeded, tapping the courier row does nothing.
                if (postLoaded) {
                    //选择快递
                    ImageUrlUtils.hideSoftInput(OrderCreateActivity.this, etMessage);
                    final PostDialog postDialog = new PostDialog(OrderCreateActivity.this, postBeans, selectedPost);
                    // On dismiss the selection is read back from the dialog, and the courier text
                    // and total are redrawn.
                    postDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            selectedPost = postDialog.getSelectedPost();
                            updateTotal();
                        }
                    });
                    postDelay(new Runnable() {
                        @Override
                        public void run() {
                            postDialog.show();
                        }
                    }, 50);
                }
                break;
            case R.id.order_bt_submit:
                if(submitEnabled){
                    submitOrder();
                }
                break;
            case R.id.order_rl_no_address:
                //到地址管理页点添加或修改地址
                startActivity(new Intent(this, AddressManageActivity.class));
                break;
            case R.id.order_ll_address:
                //到地址管理页点添加或修改地址
                startActivity(new Intent(this, AddressManageActivity.class));
                break;
        }
    }

    /**
     * 请求快递选项
     */
    private void loadPostOptions() {
        TreeMap<String, String> params = new TreeMap<>();
        // In this class it is called only from the detail callback after goodProduct is set, since
        // it reads goodProduct.getId().
        params.put("pid", String.valueOf(goodProduct.getId()));
        Request request = RequestFactory.build(ApiClient.BASE_URL + "/1.2/product/getExpressListByProduct", params);
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A canceled call is recognised by the exception message "Canceled" and only
                // logged; other failures go to handleFailure.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.debug("xxxxxxxxxxx request isCancPeled return");
                } else {
                    handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String result) {
                        try {
                            // The first courier is preselected; an empty list throws in get(0),
                            // which is caught below and leaves postLoaded false, so the courier
                            // dialog stays closed.
                            postBeans = JSON.parseArray(result, PostBean.class);
                            selectedPost=postBeans.get(0);
                            postLoaded=true;
                            //更新快递价格
                            updateTotal();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String errorMsg) {
                        // Shows the product total with no courier fee added.
                        tvTotal.setText("¥ "+totalPrice);
                    }
                });
            }
        });
    }

    /**
     * Does nothing until a courier is selected, and a fee of 0 or less shows only the courier
     * name. The fee is in hundredths: 800 becomes 8.0, so with totalPrice 25.99 the total shown is
     * 33.99.
     */
    private void updateTotal() {
        if (selectedPost != null) {
            double p = selectedPost.getPrice() / 100.0;
            if (p<= 0) {
                tvPost.setText(selectedPost.getName());
            } else {
                tvPost.setText(selectedPost.getName() + " ¥ " + MoneyUtils.format(p));
            }
            double total = totalPrice + p;
            tvTotal.setText("¥ " + MoneyUtils.format(total));
        }
    }

    private void submitOrder() {
        // Checks run in the order address, courier, quantity, and the first that fails stops the
        // submit; a quantity of 0 or less returns without a message.
        if(addressEditLayout.getAddress()==null){
            ToastUtils.show("请选择地址");
        }else if(selectedPost == null){
            ToastUtils.show("无法查询到快递,请重新打开本页面");
        }else if(quantity<=0){

        }else{
            submitEnabled=false;
            // The TreeMap keeps the parameters sorted by key as they go to RequestFactory.
            TreeMap<String, String> params = new TreeMap<>();
            String msg=etMessage.getText().toString();
            params.put("pid", String.valueOf(goodProduct.getId()));
            params.put("sid", selectedSku.getId());
            params.put("address", addressEditLayout.getAddress().getId());
            params.put("totalNum", String.valueOf(quantity));
            params.put("eid", selectedPost.getEid());
            if(!TextUtils.isEmpty(msg)){
                params.put("comment",msg);
            }
            Request request = RequestFactory.build(ApiClient.BASE_URL + "/1.2/product/createOrder", params);
            ApiClient.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    submitEnabled=true;
                    if ("Canceled".equals(e.getMessage())) {
                        LogUtils.debug("xxxxxxxxxxx request isCancPeled return");
                    } else {
                        handleFailure(e);
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    handleCodeAndGetData(response, new ResponseCallback() {
                        @Override
                        public void onSuccessCode() {
                            submitEnabled=true;
                        }

                        @Override
                        public void onSuccessGetData(String result) {
                            try {
                                // Reads the new order's "id", opens OrderDetailActivity with it
                                // and closes this screen; if parsing fails it only logs, and the
                                // screen stays open.
                                JSONObject json=new JSONObject(result);
                                String orderId=json.getString("id");
                                Intent intent=new Intent(OrderCreateActivity.this,OrderDetailActivity.class);
                                intent.putExtra("id",orderId);
                                startActivity(intent);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String code, String errorMsg) {
                            submitEnabled=true;
                        }
                    });
                }
            });
        }
    }

    private void requestProductDetail() {
        // The content stays invisible until detail data arrives, so no half-filled views are
        // shown.
        llContent.setVisibility(View.INVISIBLE);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pid", productId);
        Request request = RequestFactory.build(ApiClient.BASE_URL + "/1.2/product/detail", params);
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.debug("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String result) {
                        // Content is made visible before parsing; if parsing fails,
                        // parseProductDetail closes the screen.
                        llContent.setVisibility(View.VISIBLE);
                        detailJson = result;
                        //解析商品基本信息
                        parseProductDetail();
                        //拿到快递选项信息
                        if (goodProduct != null) {
                            loadPostOptions();
                        }
                    }

                    // With no data or an error code, llContent stays invisible.
                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String errorMsg) {

                    }
                });
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the field having already been cleared, so recycle runs only on a
        // bound layout.
        if (addressEditLayout != null) {
            addressEditLayout.recycle();
        }
    }
}
