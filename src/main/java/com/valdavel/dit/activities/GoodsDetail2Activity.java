/*
 * Shows one product in a vertical two-page pager: page 0 is the detail fragment and page 1 is the
 * comment fragment. A page listener switches the title and the detail fragment's hint text, and
 * the back key and back control return from page 1 to page 0 before finishing. The detail fragment
 * is handed this activity, and bindProduct stores the product and builds the list of share
 * platforms. share2 then opens the share panel, and shareListener retries a failed Sina share once
 * directly.
 */
package com.valdavel.dit.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.application.ShareManager;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.beans.GoodProduct;
import com.valdavel.dit.fragments.GoodsCommentFragment;
import com.valdavel.dit.fragments.GoodsDetailFragment1;
import com.valdavel.dit.preferences.PreferenceUtils;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.widegts.VerticalViewPager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

public class GoodsDetail2Activity extends BaseActivity {
    @Bind(R.id.viewPager)
    VerticalViewPager viewPager;
    @Bind(R.id.title)
    TextView tv_title;
    @Bind(R.id.ll_null_data)
    View emptyView;
    @Bind(R.id.iv_tishi)
    ImageView iv_tishi;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.tv_tishi)
    TextView tv_tishi;
    private String goodsId;
    private String goodsTitle;
    private GoodProduct product;
    //允许分享到新浪
    private boolean canShareToSina = true;
    /**
     * Success and failure toasts go through post so they are shown via the activity's post helper.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show("分享成功");
                }
            });

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Trace: the first SINA error re-shares straight to SINA with the same content and
            // sets the flag to false. A second SINA error takes the else branch, shows the failure
            // toast and sets the flag back to true for the next attempt. Errors from other
            // platforms always take the else branch.
            if (share_media == SHARE_MEDIA.SINA && canShareToSina) {
                String imgUrl = ImageUrlUtils.getImageUrl(product
                        .getImg());
                UMImage umImage = new UMImage(
                        GoodsDetail2Activity.this, imgUrl);
                new ShareAction(GoodsDetail2Activity.this)
                        .setPlatform(share_media)
                        .setCallback(shareListener)
                        .withText(product.getProfile())
                        .withTitle(product.getTitle())
                        .withTargetUrl(product.getShareUrl())
                        .withMedia(umImage).share();
                canShareToSina = false;
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("分享失败");
                        canShareToSina = true;
                    }
                });
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
    /**
     * Stays null until bindProduct finds at least one enabled platform.
     */
    private SHARE_MEDIA[] shareMedia;

    /**
     * Only "id" is passed, so initData finds no "title" and the title keeps its layout text until
     * updateTitle is called.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, GoodsDetail2Activity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_goodsdetail2);
    }

    @Override
    protected boolean initData() {
        goodsId = getIntent().getStringExtra("id");
        goodsTitle = getIntent().getStringExtra("title");
        // A missing or empty title leaves the current text unchanged.
        if (!TextUtils.isEmpty(goodsTitle)) tv_title.setText(goodsTitle);
        return false;
    }

    private static final float MIN_SCALE = 0.75f;
    private static final float SCALE_FACTOR = 0.75f;
    /**
     * Points to the page-0 fragment most recently created by the adapter and is null before
     * getItem(0) runs; the page listener checks for null before setting the hint.
     */
    private GoodsDetailFragment1 detailFragment;

    /**
     * Storing the text in goodsTitle lets onPageSelected restore it when the user returns to page
     * 0.
     */
    public void updateTitle(String text) {
        goodsTitle = text;
        tv_title.setText(text);
    }

    public void selectPage(int position) {
        viewPager.setCurrentItem(position, true);
    }

    @Override
    protected void initView() {

        viewPager.setAdapter(new DetailPagerAdapter(getFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 restores the product title and page 1 shows a fixed title; each sets a
                // matching hint in the detail fragment.
                if (position == 0) {
                    tv_title.setText(goodsTitle);

                    if (detailFragment != null) detailFragment.setWriteMsgText("上拉查看更多详情");
                } else if (position == 1) {
                    tv_title.setText("留言");
                    if (detailFragment != null) detailFragment.setWriteMsgText("下拉返回顶部");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opened from a notification: clear the stored push payload
        if (isFromNoti) {
            PreferenceUtils.putString("push_json", "");
        }
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so going back never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // From page 1, back scrolls to page 0 with animation; from page 0 it finishes the
        // activity.
        if (viewPager.getCurrentItem() == 1) {
            selectPage(0);
        } else {
            finish();
        }
    }

    @OnClick({R.id.ll_back, R.id.iv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                goBack();
                break;
                case R.id.iv_share:{
                    share2();
                }
                break;
        }
    }

    class DetailPagerAdapter extends FragmentStatePagerAdapter {
        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each call creates a new fragment for its position and passes it goodsId; at position 0
         * the new instance also replaces detailFragment.
         */
        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                detailFragment = GoodsDetailFragment1.newInstance(goodsId);
                detailFragment.setDetailActivity(GoodsDetail2Activity.this);
                return detailFragment;
            }
            GoodsCommentFragment fragmentB = GoodsCommentFragment.newInstance(goodsId);
            fragmentB.setViewPager(viewPager);
            return fragmentB;
        }


        @Override
        public int getCount() {
            // The fixed count of 2 matches the position 0 and 1 cases handled in getItem,
            // onPageSelected and goBack.
            return 2;
        }
    }


    /**
     * Showing sets the icon resource and message along with visibility; hiding only changes
     * visibility and keeps both.
     */
    public void showEmptyState(boolean isShow, int i, String msg) {
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            iv_tishi.setImageResource(i);
            tv_tishi.setText(msg);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setEmptyVisible(boolean isShow) {
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses product and shareMedia, which bindProduct sets, so it needs bindProduct to have run
     * first.
     */
    private void share2() {
        ShareAction shareAction = new ShareAction(this).setDisplayList(shareMedia).withText(product
                .getProfile()).withTitle(product.getTitle())
                .withTargetUrl(product.getShareUrl())
                .setListenerList(shareListener);
        String imgUrl = ImageUrlUtils.getImageUrl(product
                .getImg());
        UMImage umImage = new UMImage(
                this, imgUrl);

        shareAction.withMedia(umImage);
        shareAction.open();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // After the default handling, the same request, result code and data are also passed to
        // UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, responseCode, data);
    }

    /**
     * Platforms are added in a fixed order by the ShareManager flags; for example, with only the
     * QQ and Weibo flags set, shareMedia becomes QQ, QZONE, SINA. With no flags set, the share
     * icon is hidden again and shareMedia keeps its previous value.
     */
    public void bindProduct(final GoodProduct product) {
        ivShare.setVisibility(View.VISIBLE);
        this.product = product;
        ArrayList<SHARE_MEDIA> arrayList = new ArrayList<>();
        if (ShareManager.wxIsShow) {
            arrayList.add(SHARE_MEDIA.WEIXIN);
            arrayList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        if (ShareManager.qqIsShow) {
            arrayList.add(SHARE_MEDIA.QQ);
            arrayList.add(SHARE_MEDIA.QZONE);
        }
        if (ShareManager.wbIsShow) {
            arrayList.add(SHARE_MEDIA.SINA);
        }
        if (arrayList.size() == 0) {
            ivShare.setVisibility(View.GONE);
        } else {
            shareMedia = arrayList.toArray(new SHARE_MEDIA[0]);
        }


    }
}
