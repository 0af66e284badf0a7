/*
 * Shows a product's detail page: a list of detail images, then a footer with the title, prices and
 * a buy button. initData requests the product by id. The response is split into an image list, a
 * SKU list and the product itself. Images are scaled on an IO thread and handed to the adapter,
 * while the product fills the footer and is passed to the host GoodsDetail2Activity. Tapping an
 * image opens a web page, the order screen, a SKU picker or chat, depending on the image type. The
 * buy button opens either the picker or the order screen. Display relies on the footer views from
 * initFooterView and on detailActivity from setDetailActivity being set before a response arrives.
 */
package com.valdavel.dit.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.ChatActivity;
import com.valdavel.dit.activities.GoodsDetail2Activity;
import com.valdavel.dit.activities.OrderCreateActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.adapters.GoodsPicAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.beans.BeanFactory;
import com.valdavel.dit.beans.ChatBean;
import com.valdavel.dit.beans.GoodProduct;
import com.valdavel.dit.beans.GoodsPic;
import com.valdavel.dit.beans.MsgBean;
import com.valdavel.dit.beans.MsgTextBean;
import com.valdavel.dit.beans.ProductSku;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.db.DbHelper;
import com.valdavel.dit.db.ChatBeanConverter;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.Status;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.MoneyUtils;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.ThreadUtils;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GoodsDetailFragment1 extends BaseFragment {

    /**
     * Key under which newInstance stores the product id and onCreate reads it back. Despite its
     * name, it holds the product id.
     */
    private static final String sectionNumberKey = "section_number";

    @Bind(R.id.picList)
    ListView picList;
    @Bind(R.id.goods_view_shadow)
    View shadow;
    @Bind(R.id.iv_top)
    ImageView ivTop;
    @Bind(R.id.swip)
    SwipeRefreshLayout swip;
    @Bind(R.id.def_bg)
    ImageView def_bg;

    /**
     * Inflated without a parent in initFooterView. It is added to picList only after product data
     * arrives, so the list ends with it.
     */
    private View footerView;
    private TextView nameText;
    private TextView descText;
    private TextView priceText;
    private TextView quantifierText;
    private TextView oriPriceText;
    private TextView limitedText;
    private Button payButton;
    private TextView sendTimeText;
    private TextView expressFreeText;
    private RelativeLayout expressFreeLayout;
    private TextView writeMsgText;
    private RelativeLayout rootLayout;

    /**
     * Set through setDetailActivity. showProductDetail calls bindProduct on it without a null
     * check.
     */
    private GoodsDetail2Activity detailActivity;

    private GoodsPicAdapter picAdapter;
    /**
     * Kept so a click position can be mapped to its image. It is the same list the adapter
     * receives, so the in-place scaling done in loadPicList is visible here too.
     */
    private List<GoodsPic> picItems;
    /**
     * When it has more than one entry, buying goes through showSkuPicker and the footer's product
     * block is hidden.
     */
    private List<ProductSku> skuList;
    private GoodProduct product;

    /**
     * Read once when the fragment is constructed; it is the target width for every scaled image.
     */
    private int screenWidth = ScreenUtils.getScreenWidth();
    private String productId;

    /**
     * The id goes into the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static GoodsDetailFragment1 newInstance(String id) {
        Bundle bundle = new Bundle();
        GoodsDetailFragment1 fragment = new GoodsDetailFragment1();
        bundle.putString(sectionNumberKey, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    public GoodsDetailFragment1() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance. Without arguments, getArguments() returns null
        // and this line throws.
        productId = getArguments().getString(sectionNumberKey);
        // Falls back to the host activity when the base class has not set context.
        if (context == null) {
            context = getActivity();
        }
    }

    /**
     * Does nothing until initFooterView has found the footer's message view.
     */
    public void setWriteMsgText(String text) {
        if (writeMsgText != null) {
            writeMsgText.setText(text);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gooddetail1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadProductDetail();
    }

    /**
     * Builds a request carrying the product id as "pid"; the TreeMap keeps parameter keys in
     * sorted order. OkHttp then runs the call on a background thread and reports to the callback
     * below.
     */
    private void loadProductDetail() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pid", productId);
        Request request = RequestFactory.buildRequest(ApiClient.BASE_URL + "/1.2/product/detail", params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A cancelled call reports an IOException with this message. It returns silently
                // and leaves the placeholder as it is.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.info("xxxxxxxxxxx request isCanceled return");
                    return;
                }
                ((BaseActivity) context).handleFailure(e);
                // Posted to the UI thread because OkHttp callbacks run off it. The null check
                // covers a view that was already unbound.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (def_bg != null) def_bg.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                ((BaseActivity) context).handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        LogUtils.log("goodFragment1", "onSuccessGetData: " + data);
                        try {
                            // The payload nests twice: data holds productDetailVo12, which holds
                            // productDetailImgList, productSkuList and productVo12. optString
                            // returns an empty string for a missing key, so each isEmpty check
                            // skips that part. For example, with no SKU list, skuList stays null
                            // and the footer is filled directly.
                            JSONObject jsonObject = new JSONObject(data);
                            String productDetail = jsonObject.optString("productDetailVo12");
                            jsonObject = new JSONObject(productDetail);
                            String productDetailImgList = jsonObject.optString("productDetailImgList");
                            String productSkuList = jsonObject.optString("productSkuList");
                            List<ProductSku> skuList = null;
                            if (!TextUtils.isEmpty(productSkuList)) {
                                skuList = JSON.parseArray(productSkuList, ProductSku.class);
                            }
                            if (!TextUtils.isEmpty(productDetailImgList)) {
                                List<GoodsPic> goodsPics = JSON.parseArray(productDetailImgList, GoodsPic.class);
                                loadPicList(goodsPics);
                            }
                            String productVo12 = jsonObject.optString("productVo12");
                            GoodProduct product = null;
                            if (!TextUtils.isEmpty(productVo12)) {
                                product = JSON.parseObject(productVo12, GoodProduct.class);
                            }
                            showProductDetail(product, skuList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The placeholder is hidden whether or not parsing succeeded.
                        def_bg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String errorMsg) {
                        // The placeholder is hidden for every error code. Only the one code tested
                        // here also shows the host's empty state with the load-failure image.
                        def_bg.setVisibility(View.GONE);
                        if ("".equals(code)) {
                            ((GoodsDetail2Activity) getActivity()).showEmptyState(true, R.mipmap.good_load_fail, "商品不存在或已下架");
                        }

                    }
                });
            }
        });
    }

    /**
     * Stores the product and SKUs for the click handlers, passes the product to the host, and
     * hides the host's empty view. It fills the footer only when there are fewer than two SKUs.
     */
    private void showProductDetail(GoodProduct product, List<ProductSku> skuList) {
        Log.i("goodFragment1", "dealGoodProduct: " + product.toString());
        this.product = product;
        this.skuList = skuList;
        detailActivity.bindProduct(product);
        // The footer is added 500 ms later. The null check covers a view released during the wait.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (picList != null) picList.addFooterView(footerView);
            }
        }, 500);
        ((GoodsDetail2Activity) getActivity()).setEmptyVisible(false);
        // With several SKUs, the footer's product block is hidden and the choice happens in the
        // picker instead. A null, empty or single-entry list fills the fields below.
        if (skuList != null && skuList.size() > 1) {
            rootLayout.setVisibility(View.GONE);
        } else {
            nameText.setText(product.getTitle());

            String subtitle = product.getSubtitle();
            if (TextUtils.isEmpty(subtitle)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setText(subtitle);
            }
            String bText = product.getButtonText();
            if (!TextUtils.isEmpty(bText)) {
                payButton.setText(bText);
            }

            // Prices are divided by 100 before formatting, so a price of 1990 is shown as the
            // formatted value 19.9.
            Double v = Double.valueOf(product.getPrice()) / 100.0;
            Double v1 = Double.valueOf(product.getRefPrice()) / 100.0;
            priceText.setText(MoneyUtils.formatPrice(v));
            quantifierText.setText(product.getQuantifier() + "");

            oriPriceText.setText(" " + MoneyUtils.formatPrice(v1) + "");
            // setFlags replaces all paint flags, which is why anti-aliasing is included next to
            // strike-through.
            oriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            oriPriceText.getPaint().setAntiAlias(true);

            limitedText.setText("" + product.getLimited() + product.getQuantifier() + ")");
            String expressFree = product.getExpressFree();
            if (!TextUtils.isEmpty(expressFree)) {
                expressFreeText.setText(expressFree);
                expressFreeLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Rescales the image to screen width while keeping its aspect ratio. For a 540x300 image on a
     * 1080-pixel screen, h2 = 300*1080/540 = 600. The height is computed before the width is
     * overwritten because it needs the original width.
     */
    private void scalePic(GoodsPic pic) {
        float w = pic.getWidth();
        int h2 = (int) (pic.getHeight() * screenWidth / w);
        pic.setWidth(screenWidth);
        pic.setHeight(h2);
    }

    /**
     * picItems is set right away, so clicks can resolve images before scaling finishes. Scaling
     * then mutates the same objects on an IO thread, and the adapter is fed on the main thread.
     */
    private void loadPicList(final List<GoodsPic> pics) {
        picItems = pics;
        Observable.create(new Observable.OnSubscribe<List<GoodsPic>>() {
            @Override
            public void call(Subscriber<? super List<GoodsPic>> subscriber) {
                // A null or empty list skips scaling but is still emitted, so the adapter receives
                // it as is.
                if (pics != null && pics.size() > 0) {
                    for (GoodsPic goodsPic : pics) {
                        scalePic(goodsPic);
                    }
                }
                subscriber.onNext(pics);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GoodsPic>>() {
                    @Override
                    public void call(List<GoodsPic> goodsPics) {
                        picAdapter.setData(goodsPics);
                    }
                });
    }

    @Override
    protected void initView() {
        // An unreachable trigger distance means the swipe gesture never starts a refresh.
        swip.setDistanceToTriggerSync(Integer.MAX_VALUE);
        initPicList();
        initFooterView();
        picList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible row index reaches 12, and
                // hides below that.
                if (firstVisibleItem >= 12) {
                    ivTop.setVisibility(View.VISIBLE);
                } else {
                    ivTop.setVisibility(View.GONE);
                }
            }
        });

        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picList.smoothScrollToPosition(0);
            }
        });

    }


    @Override
    protected boolean isCountFragment() {
        return true;
    }

    /**
     * Finds the footer's child views once and caches them for showProductDetail. It also wires the
     * buy button, which skips the click whenever ViewUtils.isFastClick reports true.
     */
    private void initFooterView() {
        footerView = View.inflate(context, R.layout.goodsdetail_footer, null);
        nameText = (TextView) footerView.findViewById(R.id.name);
        descText = (TextView) footerView.findViewById(R.id.desc);
        priceText = (TextView) footerView.findViewById(R.id.price);
        quantifierText = (TextView) footerView.findViewById(R.id.tv_quantifier);
        oriPriceText = (TextView) footerView.findViewById(R.id.oriPrice);
        limitedText = (TextView) footerView.findViewById(R.id.tv_limited);
        payButton = (Button) footerView.findViewById(R.id.btn_pay);
        sendTimeText = (TextView) footerView.findViewById(R.id.send_time);

        expressFreeText = (TextView) footerView.findViewById(R.id.tv_expressFree);
        expressFreeLayout = (RelativeLayout) footerView.findViewById(R.id.rely_expressFree);
        writeMsgText = (TextView) footerView.findViewById(R.id.tv_writeMsg);
        rootLayout = (RelativeLayout) footerView.findViewById(R.id.ray_root);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    // The skuList read here is the one stored by the last showProductDetail.
                    // Before any data arrives it is null, so the order screen opens with an empty
                    // value.
                    if (skuList != null && skuList.size() > 1) {
                        showSkuPicker();
                    } else {
                        openOrderCreate("");
                    }
                }
            }
        });


    }

    private void initPicList() {
        picAdapter = new GoodsPicAdapter(context);
        picList.setAdapter(picAdapter);
        picList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The footer sits one row after the last image, so a position equal to
                // picItems.size() is the footer. That tap, or any tap before images load, asks the
                // host to show page 1.
                if (picItems == null || i == picItems.size()) {//end
                    if (getActivity() instanceof GoodsDetail2Activity) {
                        ((GoodsDetail2Activity) getActivity()).selectPage(1);
                    }
                } else {
                    GoodsPic goodsPic = picItems.get(i);
                    // Type 1 opens a web page, type 2 buys and type 3 opens chat. Other types do
                    // nothing.
                    switch (goodsPic.getType()) {

                        case 1://web
                            String value = goodsPic.getValue();
                            try {
                                // The value is a JSON object with url and title; missing keys
                                // become empty strings. Unparseable JSON is printed and nothing
                                // opens.
                                JSONObject jsonObject1 = new JSONObject(value);
                                String url = jsonObject1.optString("url");
                                String title = jsonObject1.optString("title");

                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", url);
                                startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            break;
                        case 2://Product buy

                            // An empty value falls back to the buy button's behaviour. A non-empty
                            // value goes straight to the order screen as the value extra.
                            if (TextUtils.isEmpty(goodsPic.getValue())) {//直接购买
                                if (skuList != null && skuList.size() > 1) {//选择套餐
                                    showSkuPicker();
                                } else {//立即购买
                                    openOrderCreate(goodsPic.getValue());
                                }
                            } else {
                                openOrderCreate(goodsPic.getValue());
                            }
                            break;
                        case 3://chat

                            String chat = goodsPic.getValue();
                            // An empty value opens a plain chat. Otherwise the value is JSON
                            // carrying the default user and staff messages and a product id.
                            if (TextUtils.isEmpty(chat)) {
                                //led to chatactivity
                                Intent intent1 = new Intent(context, ChatActivity.class);
                                startActivity(intent1);
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(chat);
                                    String userMsg = jsonObject.optString("userDefaultMsg");
                                    String staffMsg = jsonObject.optString("staffDefaultMsg");
                                    String pid = jsonObject.optString("pid");
                                    openChatWithMessages(pid, staffMsg, userMsg);
                                    //进入chat带上userdefaultMsg，首条消息为staff_default_msg
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * The staff message is saved before the chat starts so it is already stored when the chat
     * opens. The user message travels as the "msg" extra along with the from_moni_send flag.
     */
    private void openChatWithMessages(String pid, String staffMsg, String userMsg) {
        Intent intent1 = new Intent(context, ChatActivity.class);
        intent1.putExtra("from_moni_send", true);
        intent1.putExtra("msg", userMsg);
        sendSystemMessage(pid, staffMsg);
        startActivity(intent1);
    }

    /**
     * 发送首条系统消息
     *
     * @param staffMsg
     */
    private void sendSystemMessage(String pid, String staffMsg) {
        // Runs at most once per pid: the first call sets a preference flag keyed by pid, and later
        // calls return here. An empty staffMsg returns before the flag is set.
        if (!TextUtils.isEmpty(staffMsg)) {
            if (!PreferenceUtils.getBoolean(pid + "")) {
                PreferenceUtils.putBoolean(pid + "", true);
            } else {
                return;
            }
            MsgBean msgBean1 = DbHelper.getLastMessage();
            if (msgBean1 != null && msgBean1 instanceof MsgTextBean) {
                String message = ((MsgTextBean) msgBean1).getMessage();
                if (staffMsg.equals(message)) {
                }
            }
            // Builds an incoming (LEFT) text message with a random UUID id and the avatar stored
            // under "sys_avatar". It is marked successful, then converted and saved to the chat
            // database with type 1.
            MsgBean msg1 = BeanFactory.createMsgTextBean(Direction.LEFT, staffMsg, UUID.randomUUID().toString(), 0);
            msg1.setUrl(PreferenceUtils.getString("sys_avatar"));
            msg1.setUserName("");
            msg1.setMantype(1);
            msg1.setMsgStatus(Status.SUCCESS);
            ChatBean bean = ChatBeanConverter.toChatBean(msg1);
            bean.setType(1);
            DbHelper.saveChatBean(bean);
        }
    }

    /**
     * The value extra carries an image's value, a chosen SKU id or an empty string from the buy
     * button. The pid extra is always this fragment's product id.
     */
    public void openOrderCreate(String goodsPicValue) {
        Intent intent = new Intent(context, OrderCreateActivity.class);
        intent.putExtra("value", goodsPicValue);
        intent.putExtra("pid", productId);
        startActivity(intent);
    }

    /** The product's skus by their attributes; the one chosen is ordered. */
    private void showSkuPicker() {
        // Each label joins that SKU's attribute values with spaces and trims the end, so
        // attributes "Red" and "L" give "Red L". Labels share indexes with skuList, so the
        // dialog's which selects the matching SKU.
        String[] names = new String[skuList.size()];
        for (int i = 0; i < names.length; i++) {
            StringBuilder name = new StringBuilder();
            for (ProductSku.SkuAttr attr : skuList.get(i).getProductSkuAttrVoList()) {
                name.append(attr.getValue()).append(" ");
            }
            names[i] = name.toString().trim();
        }
        new android.app.AlertDialog.Builder(context).setTitle("选择套餐").setItems(names, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                // The chosen SKU's id is sent as the order screen's value extra.
                openOrderCreate(skuList.get(which).getId());
            }
        }).show();
    }

    /**
     * Must be called before a successful load, because showProductDetail uses this reference.
     */
    public void setDetailActivity(GoodsDetail2Activity goodsDetail2Activity) {
        this.detailActivity = goodsDetail2Activity;

    }
}
