/*
 * Shows a task screen that unlocks a star's personal page once the user's task count reaches its
 * total. onCreate sizes the header image, adds IdoleShowFragment, builds the share platform list
 * and calls loadAdIndex. loadAdIndex parses the reply into idolPraise, and refreshTaskView renders
 * it. The click handlers, the share board and completeTask all read that same bean later. When the
 * count is reached, tapping the start button calls completeTask, whose success sets the complete
 * flag, so later taps open PersonalPageActivity instead.
 */
package com.valdavel.dit.friends.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.ContextUtils;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.basiclibrary.utils.FragmentUtils;
import com.valdavel.basiclibrary.utils.UserUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.R;
import com.valdavel.dit.application.ShareManager;
import com.valdavel.dit.friends.api.ApiUrls;
import com.valdavel.dit.friends.bean.IdolPraiseBean;
import com.valdavel.dit.friends.fragment.IdoleShowFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class IdolActivity extends BaseActivity implements TopbarLayout.TopbarOptListener, IdoleShowFragment.IdoleShowListener, UMShareListener {
    @BindView(R.id.friends_tl_topbar)
    TopbarLayout mTopbar;
    @BindView(R.id.tv_start_friend)
    TextView mTvStartFriends;
    @BindView(R.id.friend_fl_idol_show)
    FrameLayout mFrameLayout;
    @BindView(R.id.view_process)
    View mViewProcess;
    @BindView(R.id.tv_idol_process)
    TextView mTvProcess;
    @BindView(R.id.tv_des_content)
    TextView mTvDesContent;
    @BindView(R.id.tv_comptele_content)
    TextView mTvCompleteContent;
    @BindView(R.id.tv_reward_content)
    TextView mTvRewardContent;
    @BindView(R.id.iv_idol_head_bg)
    ImageView mIvIdolHead;

    /**
     * Added in onCreate. completeTask calls its toggleAnimation, and it calls back into this
     * activity through onStartFriend.
     */
    private IdoleShowFragment showFragment;
    /**
     * Null until loadAdIndex succeeds. onClick checks it before sharing or starting, and shows a
     * loading toast for the invite button while it is null.
     */
    private IdolPraiseBean idolPraise;
    /**
     * True when the logged-in user's id equals the bean's star id. It is set in refreshTaskView
     * and read by onClick and completeTask.
     */
    private boolean isSelfIdol;

    /**
     * Platforms offered on the share board, filled once by initShareMedias during onCreate.
     */
    private SHARE_MEDIA[] shareMedias;


    @Override
    protected void onCreateView() {
        setContentView(R.layout.friends_activity_idol);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopbar.setTopbarOptListener(this);
        //修改布局显示手机按编写的比例显示
        int realHeight = (int) (1.44f * DensityUtils.getScreenHeight());
        // The image height is 1.44 times the screen height, so a 1920 px screen gives 2764 px
        // (1.44 × 1920 = 2764.8, truncated by the int cast). FIT_XY then stretches the picture to
        // fill that box at full width.
        mIvIdolHead.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight));
        mIvIdolHead.setScaleType(ImageView.ScaleType.FIT_XY);
        showFragment = new IdoleShowFragment();
        FragmentUtils.addFragment(getSupportFragmentManager(), R.id.friend_fl_idol_show, showFragment);
        // The share list is built before the data request, so it already exists once idolPraise is
        // loaded and the invite button starts sharing.
        initShareMedias();
        loadAdIndex();

    }

    private void loadAdIndex() {
        // TreeMap keeps parameters in key order. This request sends none.
        Map<String, String> params = new TreeMap<String, String>();
        Request request = com.valdavel.basiclibrary.http.RequestBuilder.build(ApiUrls.BASE_URL + "/ad/getAdIndex", params, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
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
                        // Only a reply with data replaces idolPraise and triggers a render. On
                        // failure, an empty reply or an error code nothing changes, so idolPraise
                        // stays as it was.
                        idolPraise = JSONObject.parseObject(data, IdolPraiseBean.class);
                        refreshTaskView();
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

    private void refreshTaskView() {
        if (idolPraise != null) {
            // The progress image is chosen by completed count: 0, 1, or 2 and above. A negative
            // count leaves the background untouched.
            if (0 == idolPraise.getTaskCompleteCount()) {
                mViewProcess.setBackgroundResource(R.mipmap.friends_idol_task_process_0_2_ic);
            } else if (1 == idolPraise.getTaskCompleteCount()) {
                mViewProcess.setBackgroundResource(R.mipmap.friends_idol_task_process_1_2_ic);
            } else if (2 <= idolPraise.getTaskCompleteCount()) {
                mViewProcess.setBackgroundResource(R.mipmap.friends_idol_task_process_2_2_ic);
            }

            isSelfIdol = UserUtils.getUserId().equals(idolPraise.getStarId());
            mTvDesContent.setText(idolPraise.getTaskDepict());
            mTvCompleteContent.setText(idolPraise.getTaskCondition());
            mTvRewardContent.setText(idolPraise.getTaskReward());
            // The label shows completed over total, e.g. 1 done of 2 reads "1/2".
            mTvProcess.setText("当前进度：" + idolPraise.getTaskCompleteCount() + "/" + idolPraise.getTaskTotalCount());
        }
        // The button gets the enabled background only when a positive total is reached, e.g. 2/2
        // or 3/2. 1/2 and 0/0 get the disabled one. Its text then depends on whether the server
        // already marked the task complete.
        if (idolPraise.getTaskTotalCount() > 0 && idolPraise.getTaskCompleteCount() >= idolPraise.getTaskTotalCount()) {
            mTvStartFriends.setBackgroundResource(R.drawable.friends_idol_start_go_friends_sel);
            if (idolPraise.isCompleteFalg()) {
                mTvStartFriends.setText("去郑爽朋友圈");
            } else {
                mTvStartFriends.setText("开启郑爽朋友圈");
            }
        } else {
            mTvStartFriends.setBackgroundResource(R.drawable.friends_idol_cannot_start_friends_bg);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @OnClick({R.id.iv_idol_invite, R.id.tv_start_friend})
    public void onClick(View v) {
        // Taps that isFastClick flags are ignored entirely, for both buttons.
        if (!ViewUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_idol_invite:
                    if (idolPraise != null) {
                        showShareBoard();
                    } else {
                        Toast.makeText(LNApplication.getContext(), "数据加载中", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tv_start_friend:  //跳转到好友页面
                    // After completion the star's personal page opens. When the star is the user,
                    // a fixed label is passed as the third argument in place of the star's name.
                    if (idolPraise != null && idolPraise.isCompleteFalg()) {
                        if(isSelfIdol){
                            PersonalPageActivity.start(this,idolPraise.getStarId(),"相册");
                        }else {
                            PersonalPageActivity.start(this, idolPraise.getStarId(), idolPraise.getName());
                        }
                    } else {
                        // Uses the same threshold as refreshTaskView, so the request is sent only
                        // when the button is shown enabled. Below it the tap does nothing.
                        if (idolPraise != null && idolPraise.getTaskTotalCount() > 0 && idolPraise.getTaskCompleteCount() >= idolPraise.getTaskTotalCount()) {
                            completeTask();
                        }
                    }
                    break;
            }
        }
    }

    private void completeTask() {
        Toast.makeText(LNApplication.getContext(), "开启中...", Toast.LENGTH_SHORT).show();
        Map<String, String> params = new TreeMap<String, String>();
        // Both ids come from the bean loaded by loadAdIndex, converted with String.valueOf.
        params.put("momentStarId", String.valueOf(idolPraise.getMomentStarId()));
        params.put("userTaskId", String.valueOf(idolPraise.getUserTaskId()));
        Request request = com.valdavel.basiclibrary.http.RequestBuilder.build(ApiUrls.BASE_URL + "/ad/completeTask", params, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                        // Setting the flag marks completion locally, so the next tap in onClick
                        // opens the personal page instead of sending this request again. Then the
                        // user sees a toast if the star is the user or is already a friend;
                        // otherwise the fragment's animation plays.
                        mTvStartFriends.setText("去郑爽朋友圈");
                        idolPraise.setCompleteFalg(true);
                        if(isSelfIdol){
                            Toast.makeText(LNApplication.getContext(), "本人不需要添加自己为好友",Toast.LENGTH_SHORT).show();
                        }else if(idolPraise.isFriendFlag()){
                            Toast.makeText(LNApplication.getContext(),"您已添加郑爽为好友，不需要再次添加",Toast.LENGTH_SHORT).show();
                        }else {
                            showFragment.toggleAnimation();
                        }
                    }

                    @Override
                    public void onSuccessGetData(String data) {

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
     * 展示分享框
     */
    private void showShareBoard() {
        new ShareAction(this).setDisplayList(shareMedias)
                .addButton("friends_idol_share_zining", "friends_idol_share_zining", "friends_idol_show_zining_ic", "friends_idol_show_zining_ic")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // A null media means the custom button added above was pressed, matched by
                        // its keyword, and IdolZxingtivity opens with the link. A real platform
                        // gets a share built from fixed text and title, the formatted link and the
                        // formatted sign picture, reporting to this activity's share callbacks.
                        if (null == share_media) {
                            if (snsPlatform.mKeyword.equals("friends_idol_share_zining")) {  //自定义分享页面的逻辑
                                IdolZxingtivity.start(IdolActivity.this, idolPraise.getLdUrl());
                            }
                        } else {
                            new ShareAction(IdolActivity.this).setPlatform(share_media).setCallback(IdolActivity.this)
                                    .withText("成为环球黑卡持卡人，拥有真人管家一对一服务，坐拥全球最优资源，特权服务自在享，同时可以与郑爽成为好友，查看郑爽私密朋友圈。")
                                    .withTitle("偷偷告诉你，我即将与郑爽成为好友")
                                    .withTargetUrl(AmountFormatter2.formatUrl(idolPraise.getLdUrl()))
                                    .withMedia(new UMImage(IdolActivity.this, AmountFormatter2.formatUrl(idolPraise.getSignPic())))
                                    .share();
                        }
                    }
                })
                .setListenerList(IdolActivity.this).open();
    }

    public void initShareMedias() {
        ArrayList<SHARE_MEDIA> shareMediaList = new ArrayList<>();

        // Entries follow flag order: each of the first two flags adds two platforms and the last
        // adds one. With the first and last on, the array is WEIXIN, WEIXIN_CIRCLE, SINA. With
        // none on, it is empty.
        if (ShareManager.wxIsShow) {
            shareMediaList.add(SHARE_MEDIA.WEIXIN);
            shareMediaList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        if (ShareManager.qqIsShow) {
            shareMediaList.add(SHARE_MEDIA.QQ);
            shareMediaList.add(SHARE_MEDIA.QZONE);
        }
        if (ShareManager.wbIsShow) {
            shareMediaList.add(SHARE_MEDIA.SINA);
        }


        shareMedias = shareMediaList.toArray(new SHARE_MEDIA[0]);
    }


    /**
     * Static entry point. ContextUtils.prepare runs on the given context before the intent is
     * started.
     */
    public static void start(Context context) {
        ContextUtils.prepare(context);
        Intent intent = new Intent(context, IdolActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackOpt() {
        finish();
    }

    /**
     * Share results, errors and cancels reach these callbacks but are not acted on.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    /**
     * Called by IdoleShowFragment. It opens the star's personal page with the star's name as the
     * third argument.
     */
    @Override
    public void onStartFriend() {
        PersonalPageActivity.start(this, idolPraise.getStarId(), idolPraise.getName());
    }
}
