/*
 * Address block on an order screen, built as a vertical LinearLayout. Every constructor calls
 * init, which inflates the layout, binds the views, draws the two repeated border strips,
 * subscribes to AddressEvent on the RxBus and then fetches the user's default address over HTTP.
 * Both the fetch result and bus events end in setAddress, the one method that fills mAddressInfo
 * and switches between the address block and the empty "no address" row. Tapping either view opens
 * AddressManageActivity. recycle must be called when the host goes away to end the bus
 * subscription.
 */
package com.valdavel.dit.widegts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.activities.AddressManageActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.AddressInfo;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.events.AddressEvent;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.ScreenUtils;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 订单页面中的地址模块
 * 可点击编辑，修改
 * 点击之后跳转地址管理界面
 */
public class AddressEditLayout extends LinearLayout {
    /**
     * Address being shown; null until the fetch or an event supplies one, and set back to null
     * when that address is deleted.
     */
    private AddressInfo mAddressInfo;

    @Bind(R.id.order_rl_no_address)
    RelativeLayout mOrderRlNoAddress;
    @Bind(R.id.iv_border1)
    ImageView mIvBorder1;
    @Bind(R.id.order_tv_userName)
    TextView mOrderTvUserName;
    @Bind(R.id.order_tv_phone)
    TextView mOrderTvPhone;
    @Bind(R.id.order_tv_address)
    TextView mOrderTvAddress;
    @Bind(R.id.address_tv_default)
    TextView mAddressTvDefault;
    @Bind(R.id.iv_border2)
    ImageView mIvBorder2;
    @Bind(R.id.order_ll_address)
    LinearLayout mOrderLlAddress;
    /**
     * Kept only so recycle can cancel the bus subscription; without that call the subscription
     * keeps this view referenced.
     */
    private Subscription mSubscribe;

    @RequiresApi(api = 21)
    public AddressEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public AddressEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public AddressEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public AddressEditLayout(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * attrs is accepted but not read; the one-argument constructor passes null for it.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        //直接将空数据或者正常数据的所有页面放置在这里

        inflate(context, R.layout.view_address_edit, this);
        // Must come after inflate, because binding looks up the views that inflate just added as
        // children of this layout.
        ButterKnife.bind(this);
        // One strip bitmap as wide as the screen is built from the tile and shared by both border
        // ImageViews.
        Bitmap border_colour = BitmapFactory.decodeResource(getResources(), R.mipmap.border_colour);
        Bitmap repeater = createRepeater(ScreenUtils.getScreenWidth(), border_colour);
        mIvBorder1.setImageBitmap(repeater);
        mIvBorder2.setImageBitmap(repeater);
        // Leaves 160dp of the row for the other views, so long addresses wrap instead of pushing
        // them off screen.
        mOrderTvAddress.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(160));
        // The handler runs on the main thread because of observeOn, which is needed since it
        // changes views.
        mSubscribe = RxBus.toObservable(AddressEvent.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleEvent((AddressEvent) o);
            }

            private void handleEvent(AddressEvent e) {
                AddressInfo addressInfo = e.getInfo();
                // Type 1 always shows the new address; types 2 and 3 act only when the event's id
                // matches the address shown now, so edits to other addresses are ignored.
                switch (e.getType()) {
                    // 新地址直接显示
                    case 1:
                        setAddress(addressInfo);
                        break;
                    // 当前地址被移除
                    case 2:
                        // Deleting the shown address swaps to the empty row and clears
                        // mAddressInfo, so getAddress then returns null.
                        if (mAddressInfo != null && addressInfo.getId().equals(mAddressInfo.getId())) {
                            mOrderLlAddress.setVisibility(GONE);
                            mOrderRlNoAddress.setVisibility(VISIBLE);
                            mAddressInfo = null;
                        }
                        break;
                    // 当前地址被修改
                    case 3:
                        if (mAddressInfo != null && addressInfo.getId().equals(mAddressInfo.getId())) {
                            setAddress(addressInfo);
                            break;
                        }
                }

            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                Throwable throwable = (Throwable) o;
            }
        });
        // Runs last, after the views are bound and the subscription exists, since its result
        // writes into those views.
        initDefaulAddress();
    }

    /**
     * Requests the address list filtered with isDefault=1, and shows the first entry if the list
     * is not empty.
     */
    private void initDefaulAddress() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("isDefault", "1");
        // The simple class name is passed to the request factory along with the URL and the sorted
        // parameters.
        Request request = RequestFactory.createRequest(ApiClient.groupInfo + "/1.0/user/address/list", params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The context is cast to BaseActivity, so this layout must be hosted in one for
                // the response to be handled.
                if (getContext() != null)
                    ((BaseActivity) getContext()).handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String data) {
                            try {
                                // Parse failures are caught and printed, so a malformed reply
                                // leaves the view as it was.
                                List<AddressInfo> addressInfos = JSON.parseArray(data, AddressInfo.class);
                                if (addressInfos != null && addressInfos.size() > 0)
                                    setAddressInfo(addressInfos.get(0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String message, String code) {

                        }
                    });
            }
        });
    }

    /**
     * Shows the default badge only for default addresses, reveals the address block and hides the
     * empty row. The address line joins area and street with no separator: area "A District" and
     * address "12 Road" show as "A District12 Road".
     */
    private void setAddress(AddressInfo info) {
        if (info.isAddrDefault()) {
            ViewUtils.show(mAddressTvDefault);
        } else {
            ViewUtils.hide(mAddressTvDefault);
        }
        ViewUtils.show(mOrderLlAddress);
        ViewUtils.hide(mOrderRlNoAddress);
        mAddressInfo = info;
        mOrderTvUserName.setText(mAddressInfo.getName());
        mOrderTvPhone.setText(mAddressInfo.getPhone());
        mOrderTvAddress.setText(mAddressInfo.getArea() + mAddressInfo.getAddress());
    }

    @OnClick({R.id.order_rl_no_address, R.id.order_ll_address})
    public void onClick(View view) {
        // Fast repeat taps are dropped here, on top of the binder's debouncing.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // Both targets open the same management screen; the choice comes back through AddressEvent
        // on the bus.
        switch (view.getId()) {
            case R.id.order_rl_no_address:
                getContext().startActivity(new Intent(getContext(), AddressManageActivity.class));
                return;
            case R.id.order_ll_address:
                getContext().startActivity(new Intent(getContext(), AddressManageActivity.class));
                break;
        }

    }

    /**
     * Tiles src side by side from x = 0 and clips the last tile at width. The tile count is width
     * divided by tile width, rounded up: for width 1080 and a 100px tile, (1080 + 99) / 100 = 11
     * draws, and the eleventh is cut at 80px. The result keeps src's height.
     */
    public Bitmap createRepeater(int width, Bitmap src) {
        int count = (width + src.getWidth() - 1) / src.getWidth();

        Bitmap bitmap = Bitmap.createBitmap(width, src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int idx = 0; idx < count; ++idx) {
            canvas.drawBitmap(src, idx * src.getWidth(), 0, null);
        }
        return bitmap;
    }


    /**
     * 主动设置选定的地址信息，为空时忽略
     */
    public void setAddressInfo(AddressInfo info) {
        if (info == null) return;
        setAddress(info);
    }

    /**
     * Safe to call more than once, since it checks isUnsubscribed before unsubscribing.
     */
    public void recycle() {
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
    }

    /**
     * Returns the address currently shown, or null if none is.
     */
    public AddressInfo getAddress() {
        return mAddressInfo;
    }

}
