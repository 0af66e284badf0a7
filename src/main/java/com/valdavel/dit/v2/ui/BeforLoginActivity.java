/*
 * Shows a guide screen before login: a six-page image carousel that advances every three seconds,
 * a dot indicator, and buttons for applying, logging in and a details page. onCreate binds views,
 * then initView builds the pages through initImgs, sizes the pager, attaches ImageAdapter and the
 * indicator, and installs a touch listener, after which startLoop schedules auto-paging. The one
 * loopTask runnable is shared by startLoop, the touch listener, onResume and onStop, which cancel
 * and repost it so at most one step is pending. Tapping a page opens the URL at the same index in
 * urls.
 */
package com.valdavel.dit.v2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.igexin.sdk.PushManager;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.LoginActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.application.NotifycationManager;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.service.PushIntentService;
import com.valdavel.dit.service.PushReceiverService;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

/**
 * 登录前引导页
 *
 */
public class BeforLoginActivity extends Activity {
    @Bind(R.id.vp_pager)
    ViewPager vpPager;
    @Bind(R.id.ci_indicator)
    MagicIndicator ciIndicator;
    @Bind(R.id.tv_apply)
    TextView apply;
    @Bind(R.id.tv_login)
    TextView login;
    @Bind(R.id.tv_understand)
    TextView mTvUnderstand;
    @Bind(R.id.ll_root)
    LinearLayout mLlRoot;

    private ImageAdapter adapter;

    /**
     * One inflated page per entry of imgsRes, in the same order; the adapter and the indicator's
     * dot count both read it.
     */
    private List<View> imgs = new ArrayList<>();

    /**
     * Filled by initImgs; its length is also the wrap point of the auto-advance.
     */
    private int[] imgsRes = new int[6];

    private boolean loop = true;
    private ArrayList<String> urls;

    private CircleNavigator scaleCircleNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_befor_login);
        // Binding must come before initView, which reads vpPager and ciIndicator.
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initView();
        startLoop();
    }

    private Runnable loopTask;

    private void startLoop() {
        // Created once and reused, so removeCallbacks elsewhere always targets the same instance.
        if (loopTask == null) {
            loopTask = new Runnable() {
                @Override
                public void run() {

                    if (loop && vpPager != null) {
                        int index = vpPager.getCurrentItem();
                        // Wraps from the last page to the first: with six images, index 5 goes to
                        // 0 and any other index to index + 1.
                        if (index == imgsRes.length - 1) {
                            index = 0;
                        } else {
                            index = index + 1;
                        }
                        vpPager.setCurrentItem(index);
                        ThreadUtils.postDelayed(loopTask, 3000);
                    }
                }
            };
        }
        // Clearing any pending post first means repeated calls (onCreate then onResume, or several
        // touch releases) restart the three-second wait instead of queuing extra steps.
        ThreadUtils.removeCallbacks(loopTask);
        ThreadUtils.postDelayed(loopTask, 3000);
    }

    private void initView() {
        // Pages must exist before the adapter and indicator are created, since both read
        // imgs.size().
        initImgs();
        //init notification and push sdk
        NotifycationManager.getInstance(LNApplication.getAppContext());
        PushManager.getInstance().initialize(this.getApplicationContext(), PushReceiverService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), PushIntentService.class);

        //set pager height
        int h = ScreenUtils.getScreenWidth() * 480 / 375;
        // Keeps a 375:480 width-to-height ratio, multiplying before dividing so integer division
        // loses under a pixel; a 1080-pixel-wide screen gives 1080 * 480 / 375 = 1382.
        ViewGroup.LayoutParams layoutParams = vpPager.getLayoutParams();
        layoutParams.height = h;
        vpPager.setLayoutParams(layoutParams);

        adapter = new ImageAdapter();
        vpPager.setAdapter(adapter);
        vpPager.setCurrentItem(0);

        scaleCircleNavigator = new CircleNavigator(this);
        // One dot per page; ViewPagerHelper.bind below keeps the highlighted dot in step with page
        // changes.
        scaleCircleNavigator.setCircleCount(imgs.size());
        scaleCircleNavigator.setCircleColor(getResources().getColor(R.color.white));
        ciIndicator.setNavigator(scaleCircleNavigator);

        ViewPagerHelper.bind(ciIndicator, vpPager);
        vpPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any action other than ACTION_UP, including the first press and each move,
                // cancels the pending step, and lifting the finger restarts the timer; returning
                // false leaves the event to the ViewPager so swiping still works.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    startLoop();
                } else {
                    ThreadUtils.removeCallbacks(loopTask);
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLoop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops auto-paging while the screen is not visible; onResume starts it again.
        ThreadUtils.removeCallbacks(loopTask);

    }

    private void initImgs() {
        urls = new ArrayList<>();
        // Index-matched to imgsRes below: the click listener for page i opens urls.get(i).
        urls.add("https://brand.example/m/mj-" + "zhenxuan.html");
        urls.add("https://brand.example/m/mj-" + "travel.html");
        urls.add("https://brand.example/m/mj-" + "out.html");
        urls.add("https://brand.example/m/mj-" + "friends.html");
        urls.add("https://brand.example/m/mj-" + "disney.html");
        urls.add("https://brand.example/m/mj-" + "guanjia.html");


        imgsRes[0] = R.mipmap.ad1;
        imgsRes[1] = R.mipmap.ad3;
        imgsRes[2] = R.mipmap.ad4;
        imgsRes[3] = R.mipmap.ad5;
        imgsRes[4] = R.mipmap.ad6;
        imgsRes[5] = R.mipmap.ad7;
        // Each image is the screen width less dp2px(60) wide at a 2:3 width-to-height ratio; a
        // width of 900 pixels gives 900 * 480 / 320 = 1350.
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60);
        int hhHeight = width * 480 / 320;
        for (int step = 0; step < imgsRes.length; step++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_before_login, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_img);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, hhHeight);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(imgsRes[step]);
            // A final copy per iteration lets each listener keep its own page index.
            final int position = step;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastClick()) return;
                    WebViewActivity.start(BeforLoginActivity.this, urls.get(position), null);
                }
            });
            imgs.add(view);
        }

    }

    /**
     * Shared by the three buttons; returns early when ViewUtils.isFastClick() reports true, then
     * dispatches by view id.
     */
    @OnClick({R.id.tv_apply, R.id.tv_login, R.id.tv_understand})
    public void onViewClicked(View view) {
        if (ViewUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_apply:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Built from ApiClient.baseUrl at click time, so it follows whatever host is set
                // then.
                intent.putExtra("url", ApiClient.baseUrl + "/1.0/build/onlineBuy.html");
                intent.putExtra("hideTitle", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;
            case R.id.tv_login:
                final Intent login = new Intent(this, LoginActivity.class);
                login.putExtra("comefrom", true);
                startActivity(login);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                // finish() takes this guide screen off the back stack, so Back from login does not
                // return here; the other two buttons leave it open.
                finish();
                break;
            case R.id.tv_understand:
                WebViewActivity.start(this, "https://brand.example/m/privilege.html?from=applogin", "了解黑卡");
                break;
        }
    }

    /**
     * Adapter over the prebuilt views in imgs: each page object is the View itself, so
     * isViewFromObject compares by identity and destroyItem only detaches the view, keeping it for
     * reuse.
     */
    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imgs.get(position));
            return imgs.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imgs.get(position));
        }
    }
}
