/*
 * Runs the gold centre screen. When the view is set up it starts two endlessly repeating slide
 * animations and configures two lists that do not scroll on their own. It then starts four
 * independent loads, plus the setup of the sign-in layout: a score-count flag, the total gold
 * amount, the last few days of gold records, and a notice list. Requests are built by
 * RequestBuilder with the class's simple name and queued through HttpCancelManager. Results reach
 * the views through post, Rx main-thread delivery, or the base class's handleCodeAndGetData
 * callback. A sign-in status change reloads the total and the daily records and replays the gold
 * animation.
 */
package com.valdavel.dit.gold.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.ScreenUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.gold.adapter.GoldHistoryAdapter;
import com.valdavel.dit.gold.adapter.GoldTipAdapter;
import com.valdavel.dit.gold.data.GoldTotalLoader;
import com.valdavel.dit.gold.bean.GoldSerialByDayBean;
import com.valdavel.dit.gold.bean.GoldTipBean;
import com.valdavel.dit.gold.constants.GoldApi;
import com.valdavel.dit.gold.widget.GoldAnimLayout;
import com.valdavel.dit.gold.widget.GoldSignLayout;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GoldCenterActivity extends BaseActivity {
    /**
     * Log tag, used only when printing the raw score response.
     */
    private static final String TAG = "GoldCenterActivity";
    @BindView(R.id.gold_anim_layout)
    GoldAnimLayout mGoldAnimLayout;
    @BindView(R.id.tv_total_size)
    TextView mTvTotalNum;
    @BindView(R.id.rv_hot)
    RecyclerView mRvHistory;
    @BindView(R.id.rv_type)
    RecyclerView mRvTips;
    @BindView(R.id.tv_endTime)
    TextView mTvEmptyHistory;
    @BindView(R.id.iv_goods)
    ImageView mIvGoldM;


    /**
     * Receives the daily records from loadSerialByDay, with one blank item appended to fill the
     * last grid cell.
     */
    private GoldHistoryAdapter mHistoryAdapter;
    private GoldTipAdapter mTipAdapter;
    /**
     * The total's original text colours, captured in initView before any grey colour is applied,
     * so that a positive total can restore them.
     */
    private ColorStateList mTotalNumColors;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.gold_ac_door);
    }


    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * lineScore and ivScore below are made visible only by loadScoreState, and only when the
     * server's count is positive.
     */
    @BindView(R.id.ll_add)
    LinearLayout mLlAbove;
    @BindView(R.id.ll_bind_card_layout)
    LinearLayout mLlBehind;
    @BindView(R.id.gold_sign_layout_m)
    GoldSignLayout mGoldSignLayout;
    @BindView(R.id.linear)
    View lineScore;
    @BindView(R.id.iv_search_delete)
    ImageView ivScore;

    @Override
    protected void initView() {
        // This must run before loadTotalGold can set the grey colour. Otherwise the saved colours
        // would already be the grey ones.
        mTotalNumColors = mTvTotalNum.getTextColors();
        // Both strips start shifted left by the pixel size ScreenUtils.dp2px returns for 400, and
        // slide back to where they were laid out.
        int toDimension = ScreenUtils.dp2px(400);
        TranslateAnimation translateAnimation = new TranslateAnimation(-toDimension, 0, 0, 0);
        // The two durations differ (4000 ms here, 3000 ms below), so the strips drift out of step
        // instead of moving together.
        translateAnimation.setDuration(4000);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setRepeatMode(TranslateAnimation.RESTART);
        // RESTART jumps back to the left edge after each pass. Integer.MAX_VALUE repeats keep the
        // animation running for as long as the screen is shown.
        translateAnimation.setRepeatCount(Integer.MAX_VALUE);
        mLlAbove.startAnimation(translateAnimation);
        TranslateAnimation translateAnimation1 = new TranslateAnimation(-toDimension, 0, 0, 0);
        translateAnimation1.setDuration(3000);
        translateAnimation1.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation1.setRepeatMode(TranslateAnimation.RESTART);
        translateAnimation1.setRepeatCount(Integer.MAX_VALUE);
        mLlBehind.startAnimation(translateAnimation1);

        // Five columns with vertical scrolling disabled. Four daily records plus the trailing
        // blank item from loadSerialByDay fill exactly one row.
        mRvHistory.setLayoutManager(new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvHistory.setItemAnimator(new DefaultItemAnimator());
        mHistoryAdapter = new GoldHistoryAdapter(this);
        mRvHistory.setAdapter(mHistoryAdapter);


        // Vertical scrolling is turned off here as well, so the tips list lays out every item and
        // lets its container handle scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvTips.setLayoutManager(layoutManager);
        mRvTips.setItemAnimator(new DefaultItemAnimator());

        mTipAdapter = new GoldTipAdapter(this);
        mRvTips.setAdapter(mTipAdapter);

        // None of these loads waits for another. Their callbacks can arrive in any order and each
        // touches only its own views.
        loadScoreState();

        loadTotalGold();
        loadSerialByDay();
        loadNotice();
        mGoldSignLayout.initData(this);
        // The response argument is ignored. Any status change refreshes the total and the history
        // and replays the animation if the layout is still bound.
        mGoldSignLayout.setSignStatusChangeListener(new GoldSignLayout.SignStatusChangeListener() {
            @Override
            public void SignStatusChange(String response) {
                loadTotalGold();
                loadSerialByDay();
                if (mGoldAnimLayout != null) {
                    mGoldAnimLayout.startAnim(true);
                }
            }
        });
    }

    /**
     * Fetches the stat count for type gold_conf_stat_score. A network failure is ignored, so the
     * score entry keeps its layout visibility.
     */
    private void loadScoreState() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", "gold_conf_stat_score");
        okhttp3.Request request = RequestBuilder.build(GoldApi.GETSTATCOUNT, params, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp runs this callback on a worker thread, which is why the visibility change
                // below is posted rather than applied directly.
                String result = response.body().string();
                JSONObject jsonObject = null;
                try {
                    LogUtils.e(TAG, "data-->" + result);
                    jsonObject = new JSONObject(result);
                    // optString gives an empty value when the key is absent, so a missing count
                    // takes the hidden path. For example, a data of "3" shows the entry and "0"
                    // leaves it hidden.
                    String data = jsonObject.optString("data");
                    // The score entry is only shown when the count is positive
                    if (!TextUtils.isEmpty(data) && Integer.valueOf(data) > 0) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtils.show(ivScore);
                                ViewUtils.show(lineScore);
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * GoldTotalLoader produces the total on the io scheduler, and the value is handled on the main
     * thread.
     */
    private void loadTotalGold() {
        GoldTotalLoader.load(this).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double aDouble) {
                        // Both views become null after unbind, so a result that arrives after the
                        // screen closes is dropped.
                        if (mTvTotalNum != null && mGoldAnimLayout != null) {
                            mTvTotalNum.setText(AmountFormatter.format(aDouble));
                            // A positive total, e.g. 12.5, shows the red icon with the original
                            // colours and puts the animation in the active state. Zero or below
                            // shows the grey icon, grey text and the inactive state.
                            if (aDouble > 0) {
                                mGoldAnimLayout.setStatus(true);
                                glide.load(R.mipmap.gold_m_red).into(mIvGoldM);
                                mTvTotalNum.setTextColor(mTotalNumColors);
                            } else {
                                mGoldAnimLayout.setStatus(false);
                                glide.load(R.mipmap.gold_m_grey).into(mIvGoldM);
                                mTvTotalNum.setTextColor(getResources().getColor(R.color.color_AAAAAA_100));
                            }
                            ViewUtils.show(mGoldAnimLayout);
                            // The animation starts 500 ms after the layout is shown, not at the
                            // same moment.
                            postDelay(new Runnable() {
                                @Override
                                public void run() {
                                    mGoldAnimLayout.startAnim(true);
                                }
                            }, 500);
                        }
                    }
                });
    }

    /**
     * Asks for the daily gold records of goldType 1, limited to a count of 4.
     */
    private void loadSerialByDay() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("goldType", "1");
        params.put("count", "4");
        okhttp3.Request request = RequestBuilder.build(GoldApi.GETUSERGOLDSERIALBYDAY, params, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handleFailure(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        handleCodeAndGetData(response, new ResponseCallback() {
                            @Override
                            public void onSuccessCode() {

                            }

                            @Override
                            public void onSuccessGetData(String data) {
                                List<GoldSerialByDayBean> list = JSON.parseArray(data, GoldSerialByDayBean.class);
                                if (list == null || list.size() == 0) {
                                    // An empty or missing array shows the empty-history text and
                                    // leaves the adapter unchanged.
                                    ViewUtils.show((View) mTvEmptyHistory);
                                } else {
                                    // The list is cut to four entries, and then a blank bean is
                                    // appended as a fifth cell. For example, 6 returned records
                                    // become 4 + 1 = 5 items, and 2 become 3.
                                    if (list.size() > 4) {
                                        list = list.subList(0, 4);
                                    }
                                    list.add(new GoldSerialByDayBean());
                                    mHistoryAdapter.setData(list);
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

    /**
     * Fetches the notice list with no parameters and hands the parsed array straight to the tip
     * adapter. Failures go only to handleFailure.
     */
    private void loadNotice() {
        TreeMap<String, String> params = new TreeMap<>();
        okhttp3.Request request = RequestBuilder.build(GoldApi.GETGOLDNOTICE, params, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handleFailure(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        handleCodeAndGetData(response, new ResponseCallback() {
                            @Override
                            public void onSuccessCode() {

                            }

                            @Override
                            public void onSuccessGetData(String data) {

                                List<GoldTipBean> list = JSON.parseArray(data, GoldTipBean.class);
                                mTipAdapter.setData(list);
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

    /**
     * Dispatches on the clicked view's id for the four bound click targets.
     */
    @OnClick({R.id.ll_banner_tip, R.id.gold_anim_layout, R.id.iv_search_delete, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // Opens the coin rules page in WebViewActivity.
                WebViewActivity.start(this, "https://static.vendor.example/pages/app/friend/coin-rules.html", "");
                break;
            case R.id.gold_anim_layout:
                // Tapping the gold area replays its animation regardless of the current total.
                mGoldAnimLayout.startAnim(true);
                break;
            case R.id.iv_search_delete:
                // A zero environment selects the production page, anything else the test page
                WebViewActivity.start(this, HttpCancelManager.environment == 0 ? "https://static.vendor.example/app/integral/mine.html" : "http://testweb.vendor.example/apptest/integral/mine.html", "");
                break;
            case R.id.ll_banner_tip:
                // The banner tip view acts as a back control and closes this screen.
                finish();
                break;

        }

    }

    /**
     * Launches this screen from any Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GoldCenterActivity.class));
    }

}
