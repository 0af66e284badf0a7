/*
 * Shows one product's detail screen: name, description, current and struck-through original price,
 * purchase limit, shipping note and a list of detail pictures. newInstance stores the product id
 * string in the arguments, and onCreate copies it into productId. initData then requests the
 * product detail from the server and parses the nested JSON reply into views. showPicList hands
 * pictures to the adapter that initPicList creates inside initView, so initView must have run
 * before a reply arrives. Tapping a picture opens a web page, opens order creation, or stores a
 * staff chat message and opens the chat, depending on the picture's type. The pay button also
 * opens order creation for the same productId.
 */
package com.valdavel.dit.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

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
import com.valdavel.dit.d.ChatBeanConverter;
import com.valdavel.dit.d.DbHelper;
import com.valdavel.dit.f.PreferenceUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.Status;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.widegts.ListViewInScrollView;
import com.valdavel.dit.widegts.MyScrollView;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 商品的详情页面
 */
// 此fragment已废弃
@Deprecated
public class GoodsDetailFragment extends BaseFragment {
    /**
     * Despite its name, this key holds the product id string in the fragment arguments.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String TAG = "GoodsDetailFragment";
    @Bind(R.id.picList)
    ListViewInScrollView picList;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.desc)
    TextView desc;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.tv_quantifier)
    TextView tvQuantifier;
    @Bind(R.id.oriPrice)
    TextView oriPrice;
    @Bind(R.id.tv_limited)
    TextView tvLimited;
    @Bind(R.id.btn_pay)
    Button btnPay;
    @Bind(R.id.send_time)
    TextView sendTime;
    @Bind(R.id.tv_expressFree)
    TextView tvExpressFree;
    @Bind(R.id.rely_expressFree)
    RelativeLayout relyExpressFree;
    @Bind(R.id.tv_writeMsg)
    TextView tvWriteMsg;
    private GoodsPicAdapter picAdapter;
    /**
     * Holds the list last given to picAdapter. Item clicks index into it by position, so it must
     * stay the same list the adapter shows.
     */
    private List<GoodsPic> picItems;
    @Bind(R.id.scrollView)
    MyScrollView scrollView;
    @Bind(R.id.rootRely)
    RelativeLayout rootRely;
    @Bind(R.id.swip)
    SwipeRefreshLayout swip;

    /**
     * 注意传入的productId是String
     */
    public static GoodsDetailFragment newInstance(String productId) {
        Bundle args = new Bundle();
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        args.putString(ARG_SECTION_NUMBER, productId);
        fragment.setArguments(args);
        return fragment;
    }

    // 商品编号，注意是字符串
    private String productId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance; any other
        // construction leaves getArguments null here.
        this.productId = getArguments().getString(ARG_SECTION_NUMBER);
    }

    /**
     * 设置留言提示文字
     */
    public void setWriteMsgText(String hintStr) {
        // tvWriteMsg is assigned only after view binding, so calling this earlier fails with a
        // null field.
        tvWriteMsg.setText(hintStr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gooddetail;
    }

    @Override
    protected void initData(Bundle arguments) {
        // The arguments parameter is not used; the request relies on productId, which onCreate
        // already set.
        loadProductDetail();
    }

    /**
     * 载入商品详情页数据
     */
    private void loadProductDetail() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("pid", productId);
        Request request = RequestFactory.buildRequest(ApiClient.BASE_URL + "/1.2/product/detail", map, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // OkHttp reports a cancelled call as an IOException with the message "Canceled".
                // Such failures are only logged; every other failure goes to the activity's
                // handler.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.logMessage("xxxxxxxxxxx request isCanceled return");
                } else {
                    ((BaseActivity) getActivity()).handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                ((BaseActivity) getActivity()).handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // The root layout is shown as soon as data arrives and hidden again if
                        // the product part below fails.
                        rootRely.setVisibility(View.VISIBLE);
                        LogUtils.logWithTag(TAG, "onSuccessGetData: " + data);
                        // Tracks whether the product itself reached the screen. A failure after
                        // that point, for example in the picture list, is only printed, and the
                        // layout stays visible.
                        boolean productShown = false;
                        try {
                            // Expected shape: data holds productDetailVo12, which holds
                            // productVo12, productDetailImgList and productSkuList. optString
                            // returns "" for a missing key, and new JSONObject("") throws, so a
                            // reply without productDetailVo12 ends in the catch block with the
                            // layout hidden.
                            JSONObject jsonObject = new JSONObject(data);
                            String detailData = jsonObject.optString("productDetailVo12");
                            JSONObject detailObject = new JSONObject(detailData);
                            String productVo12 = detailObject.optString("productVo12");
                            String productDetailImgList = detailObject.optString("productDetailImgList");
                            String productSkuList = detailObject.optString("productSkuList");
                            // The parsed SKU list is not kept. A malformed list still throws here,
                            // before showProduct, so the screen is hidden and the failure is
                            // reported.
                            JSON.parseArray(productSkuList, ProductSku.class);
                            // 先处理商品详情
                            GoodProduct goodProduct = JSON.parseObject(productVo12, GoodProduct.class);
                            // Exceptions thrown inside showProduct also reach the catch below
                            // while productShown is still false.
                            showProduct(goodProduct);
                            productShown = true;
                            // 商品大图
                            if (!TextUtils.isEmpty(productDetailImgList)) {
                                List<GoodsPic> goodsPics = JSON.parseArray(productDetailImgList, GoodsPic.class);
                                showPicList(goodsPics);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!productShown) {
                                rootRely.setVisibility(View.GONE);
                                ((BaseActivity) getActivity()).handleFailure(new IOException(e));
                            }
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {

                    }
                });
            }
        });
    }

    private void showProduct(GoodProduct goodProduct) {
        Log.i(TAG, "dealGoodProduct: " + goodProduct.toString());
        // 商品名
        name.setText(goodProduct.getTitle());

        // 这里判断是否在GoodsDetail2Activity中
        if (getActivity() instanceof GoodsDetail2Activity) {
            ((GoodsDetail2Activity) getActivity()).updateTitle(goodProduct.getTitle());
        }
        // 商品描述
        String profile = goodProduct.getProfile();
        // An empty profile hides the description. A non-empty one sets the text but does not
        // restore visibility.
        if (TextUtils.isEmpty(profile)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setText(profile);
        }
        // 按钮文字
        String buttonText = goodProduct.getButtonText();
        // When the server sends no button text, the button keeps the text from the layout.
        if (!TextUtils.isEmpty(buttonText)) {
            btnPay.setText(buttonText);
        }
        // 商品价格
        Double priceInt = Double.valueOf(goodProduct.getPrice()) / 100;
        Double oriPriceInt = Double.valueOf(goodProduct.getRefPrice()) / 100;
        price.setText(ImageUrlUtils.formatPrice(priceInt));
        tvQuantifier.setText("元/" + goodProduct.getQuantifier());
        oriPrice.setText(" " + ImageUrlUtils.formatPrice(oriPriceInt) + "元 ");
        // 这两句话是原价设置为删除线的样式
        oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        oriPrice.getPaint().setAntiAlias(true);
        // 每人限购
        tvLimited.setText(" (每人限购" + goodProduct.getLimited() + goodProduct.getQuantifier() + ")");
        // 免费邮送
        String expressFree = goodProduct.getExpressFree();
        // The shipping row is only made visible when text is present. Otherwise it keeps the
        // visibility it already has.
        if (!TextUtils.isEmpty(expressFree)) {
            tvExpressFree.setText(expressFree);
            relyExpressFree.setVisibility(View.VISIBLE);
        }
    }

    private void showPicList(List<GoodsPic> pics) {
        picItems = pics;
        picAdapter.setData(pics);
    }

    @Override
    protected void initView() {
        // A trigger distance of Integer.MAX_VALUE means no pull gesture can reach it, so swiping
        // never starts a refresh.
        swip.setDistanceToTriggerSync(Integer.MAX_VALUE);
        initPicList();
    }

    private void initPicList() {
        picAdapter = new GoodsPicAdapter(context);
        picList.setAdapter(picAdapter);
        picList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsPic item = picItems.get(position);
                // Type 1 opens a web page, type 2 opens order creation and type 3 opens the chat.
                // Any other type does nothing.
                switch (item.getType()) {
                    case 1:
                        String itemValue = item.getValue();
                        try {
                            // The value is a JSON object with url and title. Malformed JSON is
                            // printed and the tap is ignored.
                            JSONObject jsonObject = new JSONObject(itemValue);
                            String url = jsonObject.optString("url");
                            String title = jsonObject.optString("title");
                            // open webview
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        // open order create
                        openOrderCreate();
                        break;
                    case 3:
                        // open chat activty with messages
                        itemValue = item.getValue();
                        try {
                            JSONObject jsonObject = new JSONObject(itemValue);
                            String userMsg = jsonObject.optString("userDefaultMsg");
                            String sysMsg = jsonObject.optString("staffDefaultMsg");
                            // The staff message goes first and the user's message second, matching
                            // the parameter order of startChatWithMessage.
                            startChatWithMessage(sysMsg, userMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

    }

    private void startChatWithMessage(String sysMsg, String userMsg) {
        // chat activty with messages
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("from_moni_send", true);
        intent.putExtra("msg", userMsg);
        // The staff message is written to the database before ChatActivity starts, so it is
        // already stored when the chat screen opens.
        sendSystemMessage(sysMsg);
        startActivity(intent);
    }

    private void sendSystemMessage(String msg) {
        MsgBean lastBean = DbHelper.getLastMsgBean();
        // 与最后一条文字消息相同时不再重复添加
        if (lastBean == null || !(lastBean instanceof MsgTextBean) || !msg.equals(((MsgTextBean) lastBean).getMessage())) {
            MsgBean msgBean = BeanFactory.createMsgTextBean(Direction.LEFT, msg, UUID.randomUUID().toString(), 0);
            msgBean.setUrl(PreferenceUtils.getString("sys_avatar"));
            msgBean.setUserName("示例客服");
            msgBean.setMantype(1);
            msgBean.setMsgStatus(Status.SUCCESS);
            ChatBean chatBean = ChatBeanConverter.toChatBean(msgBean);
            chatBean.setType(1);
            // The message is only persisted here; nothing in this method sends it over the
            // network.
            DbHelper.insertChatBean(chatBean);
        }
    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }

    @OnClick(R.id.btn_pay)
    public void onClick(View view) {
        // Only the pay button is handled; clicks from any other id fall through without effect.
        switch (view.getId()) {
            case R.id.btn_pay:
                openOrderCreate();
                break;
        }
    }

    private void openOrderCreate() {
        Intent intent = new Intent(context, OrderCreateActivity.class);
        // The order screen receives the same productId string under the key pid that the detail
        // request used.
        intent.putExtra("pid", productId);
        startActivity(intent);
    }
}
