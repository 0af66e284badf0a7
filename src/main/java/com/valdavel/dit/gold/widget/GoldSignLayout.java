/*
 * Shows a collapsible seven-column sign-in grid with a title, a countdown line to the prize and a
 * sign button. initData sets up the grid and adapter, then initSignInfo fetches the sign cycle. A
 * non-empty reply fills the adapter, shows the layout and runs refreshText, which derives
 * mSignsDay, mDeltaDay and the texts and picks the open or closed state through refreshShowStatus.
 * A tap on the button runs startSign, guarded by isSigning, and a successful sign shows a gift
 * dialog whose dismissal refetches the cycle and notifies the listener. initData must run before
 * any fetch or sign, because the callbacks use mActivity and mAdapter.
 */
package com.valdavel.dit.gold.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.widgets.RecyclerViewInScrollView;
import com.valdavel.dit.R;
import com.valdavel.dit.gold.adapter.GoldSignAdapter;
import com.valdavel.dit.gold.bean.GoldSignBean;
import com.valdavel.dit.gold.bean.GoldSignResp;
import com.valdavel.dit.gold.constants.GoldApi;
import com.valdavel.dit.v2.HomeUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class GoldSignLayout extends FrameLayout {

    @BindView(R.id.tv_sign_title)
    TextView mTvSignTitle;
    @BindView(R.id.ll_sign)
    RelativeLayout mLlSign;
    @BindView(R.id.tv_sign_desc)
    TextView mTvSignDesc;
    @BindView(R.id.rv_sign)
    RecyclerViewInScrollView mRvSign;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    private GoldSignAdapter mAdapter;
    private BaseActivity mActivity;

    private List<GoldSignBean> mGoldSignBeans;

    private String mTitleText;
    private String mDescText;

    private GoldSignBean mGoldSignTodayBean;

    /**
     * Set by refreshText to the latest signed item's index plus one, or 0 when nothing is signed;
     * startSign reports this value plus one.
     */
    private int mSignsDay;  // 连续签到天数
    /**
     * Starts at 7 in refreshText and ends as the distance from the latest signed item to the
     * nearest prize at or after it; when nothing is signed it is the first prize index (or 7) plus
     * one.
     */
    private int mDeltaDay;  // 距离惊喜大礼的天数
    /**
     * Error code that makes startSign refetch the cycle and notify the listener.
     */
    private String CODE_ERROR = "E900002";
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.rl_submit)
    RelativeLayout mRlSubmit;
    @BindView(R.id.view_point)
    View mViewPoint;


    AttributeSet attrs;

    public GoldSignLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public GoldSignLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GoldSignLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GoldSignLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Every constructor ends here. The layout is inflated into this view itself, so
     * ButterKnife.bind(this) finds the bound views among its own children.
     */
    private void init(Context context, AttributeSet attrs) {
        this.attrs = attrs;
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        View.inflate(context, R.layout.gold_sign_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * Sets the activity through which the network callbacks report, and creates the adapter that
     * initSignInfo and setData fill. The anonymous GridLayoutManager turns off vertical scrolling,
     * so the seven-per-row grid never scrolls on its own.
     */
    public void initData(BaseActivity activity) {
        mActivity = activity;
        mRvSign.setLayoutManager(new GridLayoutManager(getContext(), 7) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvSign.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new GoldSignAdapter(getContext());
        mRvSign.setAdapter(mAdapter);
        initSignInfo();
    }

    /**
     * Clears the cached cycle at once and requests it again, so until the reply arrives
     * refreshText sees an empty list and does nothing. An empty reply leaves the adapter, texts
     * and visibility as they were. If mActivity is null, both failures and replies are dropped.
     */
    public void initSignInfo() {
        mGoldSignBeans = null;
        TreeMap<String, String> params = new TreeMap<>();
        Request request = RequestBuilder.build(GoldApi.SIGN_GETSIGNCYCLE, params, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mActivity != null) {
                    mActivity.handleFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (mActivity != null) {
                    mActivity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String result) {
                            mGoldSignBeans = JSON.parseArray(result, GoldSignBean.class);

                            if (!ListUtils.isEmpty(mGoldSignBeans)) {
                                mAdapter.setData(mGoldSignBeans);
                                ViewUtils.show(GoldSignLayout.this);// 请求回来后才展示
                                refreshText();
                            }
                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String code, String result) {

                        }
                    });
                }
            }
        });
    }


    /**
     * The backward scan lets the latest signed item decide between two states: today's sign is
     * still open, or today is already signed. Example: a prize at index 6 and the latest sign at
     * index 2, taken yesterday, give mSignsDay 3, mDeltaDay 6 - 2 = 4 and the item at index 3 as
     * today's. If index 2 was signed today, the counts are the same but the button is disabled.
     */
    private void refreshText() {
        if (!ListUtils.isEmpty(mGoldSignBeans)) {
            // Start of yesterday with hours to milliseconds zeroed; one day after it is the start of
            // today.
            Calendar   calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY,0);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,0);
            calendar.set(Calendar.MILLISECOND,0);
            calendar.add(Calendar.DATE,-1);
            long lastDayTime = calendar.getTimeInMillis();

            mDeltaDay = 7;  // 默认距离奖励7天
            mTitleText = null;
            mDescText = null;

            for (int i = mGoldSignBeans.size() - 1; i >= 0; i--) {  // 从最后一天开始倒序查找最近一次签到
                GoldSignBean item = mGoldSignBeans.get(i);
                // Because the scan runs backward, by the time it reaches the signed item mDeltaDay
                // holds the lowest prize index at or after that item, or 7 if there is none.
                if (item.isPrizes()) {
                    mDeltaDay = i;
                }
                // The first branch below needs signDate before the start of today and a next
                // item to exist. A signed last item always takes the signed-today branch, since
                // there is no i + 1 to use.
                long signDate = item.getSignDate();
                if (signDate > 0) {   // 表示签到了
                    // 最近一次签到不是今天
                    if (signDate - lastDayTime < 24 * 60 * 60 * 1000 && i != (mGoldSignBeans.size() - 1)) {
                        mTitleText = "签到领自由币";
                        mGoldSignTodayBean = mGoldSignBeans.get(i + 1);  // 设置为未签到的item，因为要把未签到的做金币设置根据
                        mSignsDay = i + 1;// 记录已连续签到天数
                        mDeltaDay = mDeltaDay - i;  // 减去已签到的天数,得到距离奖励得天数
                        mTvSubmit.setEnabled(true);
                        mTvSubmit.setText("签到");
                        refreshShowStatus(false);
                        // The red-point flag under key 2 is shown at most once, because it is
                        // cleared as soon as the dot is displayed.
                        if (HomeUtil.hasRedPoint(2)) {  // 有红点标记时显示红点
                            ViewUtils.show(mViewPoint);
                            HomeUtil.setRedPoint(2, false);
                        }
                        break;

                        // 今天已经签到,显示已签到状态
                    } else {
                        // When the item signed today is itself the prize, this description
                        // replaces the countdown text at the end of the method.
                        if (item.isPrizes()) {
                            mDescText = "已获得惊喜大礼";
                        }
                        mSignsDay = i + 1;// 签到了几天
                        mTitleText = "已连续签到" + mSignsDay + "天";
                        mGoldSignTodayBean = mGoldSignBeans.get(i); // 设置为已签到的item
                        mDeltaDay = mDeltaDay - i;  // 减去已签到的天数,得到距离奖励得天数
                        // 重置title状态为初始
                        mTvSubmit.setEnabled(false);
                        mTvSubmit.setText("已签到");
                        refreshShowStatus(true);
                        ViewUtils.hide(mViewPoint);
                        // The flag is cleared even though the dot is hidden, so it does not come
                        // back later today.
                        HomeUtil.setRedPoint(2, false);
                        break;
                    }
                }
            }

            // 第一天签到时的title显示
            if (TextUtils.isEmpty(mTitleText)) {
                mSignsDay = 0;// 没有连续签到，清0
                mTitleText = "签到领自由币";
                mGoldSignTodayBean = mGoldSignBeans.get(0); // 设置第一个item
                mDeltaDay = mDeltaDay + 1;  // 增加一天即可
                mTvSubmit.setEnabled(true);
                mTvSubmit.setText("签到");
                refreshShowStatus(false);
                if (HomeUtil.hasRedPoint(2)) {  // 有红点标记时显示红点
                    ViewUtils.show(mViewPoint);
                    HomeUtil.setRedPoint(2, false);
                }
            }

            // The countdown text is rebuilt from mDeltaDay on each call unless the prize branch
            // already set the description.
            if (TextUtils.isEmpty(mDescText)) {
                mDescText = "再签" + mDeltaDay + "天得惊喜大礼";
            }
            mTvSignDesc.setText(mDescText);
        }
    }

    /**
     * Callers go through onViewClicked, which sets isSigning before this runs. Both callbacks
     * reset it, so another tap can retry.
     */
    public void startSign() {
        TreeMap<String, String> params = new TreeMap<>();
        Request request = RequestBuilder.build(GoldApi.SIGN_GOLDSIGN, params, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isSigning = false;
                if (mActivity != null) {
                    mActivity.handleFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                isSigning = false;
                if (mActivity != null) {
                    mActivity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String result) {
                            GoldSignResp goldSignResp = JSON.parseObject(result, GoldSignResp.class);
                            // The dialog's counts come from local state, not from the reply: one
                            // day fewer to the prize and one more signed day, so 4 and 3 become 3
                            // and 4.
                            goldSignResp.setDeltaDay(mDeltaDay - 1); // 重置距离大奖天数为签到后
                            goldSignResp.setSignsDay(mSignsDay + 1); // 签到加1就ok了

                            GoldSignGiftDialog goldSignGiftDialog = GoldSignGiftDialog.newInstance(goldSignResp);
                            goldSignGiftDialog.show(mActivity.getSupportFragmentManager(),"signDialog");
                            goldSignGiftDialog.setOnDismissListener(new GoldSignGiftDialog.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // initSignInfo clears mGoldSignBeans synchronously, so the
                                    // refreshText call below finds an empty list and returns. The
                                    // visible update comes when the new fetch completes.
                                    initSignInfo();
                                    if (mSignStatusChangeListener!=null){
                                        // The listener receives the raw reply string of the sign
                                        // request.
                                        mSignStatusChangeListener.SignStatusChange(result);
                                    }
                                    refreshText();  // 重新刷新状态
                                }
                            });
                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String code, String result) {
                            // Only this code leads to a refetch; the listener then gets an empty
                            // string, and every other error code is ignored.
                            if (CODE_ERROR.equals(code)) {  // 错误码，重置view
                                initSignInfo();
                                if (mSignStatusChangeListener!=null){
                                    mSignStatusChangeListener.SignStatusChange("");
                                }
                            }
                        }


                    });
                }
            }
        });
    }


    /**
     * Replaces only the grid items; mGoldSignBeans and the texts stay unchanged, and the call does
     * nothing before initData.
     */
    public void setData(List<GoldSignBean> data) {
        if (mAdapter != null) {
            mAdapter.setData(data);
        }
    }

    /**
     * True from a submit tap until the sign request fails or answers, so taps in between start no
     * second request.
     */
    boolean isSigning = false;

    @OnClick({R.id.ll_sign, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Taps that ViewUtils judges too close to the previous one are dropped, on top of the
        // binding's own debouncing.
        if (!ViewUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.ll_sign:
                    // A visible grid means the panel is open, so the tap closes it; otherwise the
                    // tap opens it.
                    boolean isOpen = mRvSign.getVisibility() == View.VISIBLE;
                    refreshShowStatus(isOpen);
                    break;
                case R.id.tv_submit:
                    if (!isSigning) {
                        isSigning = true;
                        startSign();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With close true, only the title, the description and a down arrow remain. With close false,
     * the grid, the button and an up arrow show, and a small fixed label replaces the title.
     * Opening does not keep the title, so closing sets it again from mTitleText.
     */
    private void refreshShowStatus(boolean close) {

        if (close) {
            mTvSignTitle.setText(mTitleText);
            mTvSignTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mTvSignTitle.setTextColor(getResources().getColor(R.color.black));

            ViewUtils.hide(mRvSign);
            mTvSignTitle.post(new Runnable() {// 其余控件延后到下一帧再切换
                @Override
                public void run() {
                    ViewUtils.show((View) mTvSignDesc);
                    ViewUtils.hide(mTvSubmit);
                    ViewUtils.hide(mRlSubmit);
                    mIvArrow.setImageResource(R.mipmap.gold_icon_arrow_down);
                }
            });

        } else {
            ViewUtils.show(mRvSign);
            ViewUtils.show((View) mTvSubmit);
            ViewUtils.show(mRlSubmit);
            ViewUtils.hide(mTvSignDesc);
            mTvSignTitle.setText("收起");
            mTvSignTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mTvSignTitle.setTextColor(getResources().getColor(R.color.color_AAAAAA_100));
            mIvArrow.setImageResource(R.mipmap.gold_icon_arrow_up);
        }
    }

    /**
     * Optional. Notified only after a sign dialog closes or after the error code above, never
     * after a plain fetch.
     */
    SignStatusChangeListener mSignStatusChangeListener;

    public void setSignStatusChangeListener(SignStatusChangeListener mSignStatusChangeListener) {
        this.mSignStatusChangeListener=mSignStatusChangeListener;
    }

    public interface SignStatusChangeListener {
        void SignStatusChange(String result);
    }
}
