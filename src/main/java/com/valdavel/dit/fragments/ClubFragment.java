package com.valdavel.dit.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.activities.ClaimsActivity;
import com.valdavel.dit.activities.DiscoverNoticeActivity;
import com.valdavel.dit.activities.MomentMsgCenterActivity;
import com.valdavel.dit.activities.MomentZanCenterActivity;
import com.valdavel.dit.activities.PushCommentIMGActivity;
import com.valdavel.dit.adapters.ClubPagerAdapter;
import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.events.GroupMsgEvent;
import com.valdavel.dit.events.NetStatusEvent;
import com.valdavel.dit.events.NotifyMsg;
import com.valdavel.dit.preference.PreferenceUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ThreadUtils;

import java.util.LinkedList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ClubFragment extends BaseFragment {
    @Bind(R.id.tabs)
    SlidingTabLayout tabs;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.iv_plus_camere)
    ImageView ivPlusCamere;
    @Bind(R.id.ll_add)
    LinearLayout llAdd;
    @Bind(R.id.tv_unreadMsg)
    TextView tv_msg;//消息未读数
    @Bind(R.id.rely_msg)
    RelativeLayout relyMsg;
    @Bind(R.id.tv_msg_count)
    TextView tvMsgCount;
    @Bind(R.id.net_error)
    View netError;

    private RelativeLayout shareLayout;
    /**
     * This starts at 0 to match the pager's initial page, for which no onPageSelected call has
     * arrived yet.
     */
    private int currentPosition = 0;
    private PopupWindow popupWindow;
    private TextView praiseText;
    private TextView noticeText;
    private TextView commentText;

    private int praiseCount;
    private int tzCount;
    private int commentCount;
    /**
     * This is created in initData, filled by initView, and every entry is ended in onDestroyView.
     * It must exist before initView adds to it.
     */
    private List<Subscription> subscriptions;
    ClubPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.club_fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
        subscriptions = new LinkedList<>();
    }

    /**
     * Requires the view to be bound, because pager is null before binding and after unbind.
     */
    public void selectPage(int selectPage){
        pager.setCurrentItem(selectPage);
    }

    @Override
    protected void initView() {
        // From API 17 (JELLY_BEAN_MR1) the pages are hosted by the child fragment manager. Below
        // that they share this fragment's own manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pagerAdapter = new ClubPagerAdapter(getChildFragmentManager());
        }else{
            pagerAdapter = new ClubPagerAdapter(getFragmentManager());
        }
        pager.setAdapter(pagerAdapter);
        tabs.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition decides whether ll_add opens the editor. The message entry and
                // camera are shown only on page 0.
                currentPosition = position;
                if(position==0){
                    relyMsg.setVisibility(View.VISIBLE);
                    ivPlusCamere.setVisibility(View.VISIBLE);
                    ivPlusCamere.setImageResource(R.mipmap.camera);
                }
                else{
                    ivPlusCamere.setVisibility(View.GONE);
                    relyMsg.setVisibility(View.GONE);
                }
                pagerAdapter.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bindBusEvents();
        // initPopupWindow must run before refreshCountTexts, because it creates praiseText,
        // commentText and noticeText.
        initPopupWindow();
        refreshCountTexts();
        refreshMsgCount();
        subscribeNetStatus();
    }

    /**
     * 订阅网络变化
     */
    private void subscribeNetStatus() {
        // This is observed on the main thread because the handler toggles netError's visibility.
        subscriptions.add(RxBus.observe(NetStatusEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetStatusEvent>() {
                    @Override
                    public void call(NetStatusEvent netStatusEvent) {
                        handleNetStatus(netStatusEvent);
                    }

                    private void handleNetStatus(NetStatusEvent netStatusEvent) {
                        // Connected hides the error view and disconnected shows it. The null check
                        // tolerates an event arriving after unbind has cleared netError.
                        if (netStatusEvent.isConnect()) {
                            LogUtils.log("nnnnnnnPrivilegeHome无网络");
                            if (null != netError) {
                                if (netError.getVisibility() == View.VISIBLE) {
                                    netError.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            LogUtils.log("nnnnnnnPrivilegeHome有网络");
                            if (null != netError) {
                                if (netError.getVisibility() == View.GONE) {
                                    netError.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                    }
                }));

    }

    private void initPopupWindow() {
        // The popup is built once and later calls reuse it. Its text views are then the ones
        // refreshCountTexts writes to.
        if (popupWindow == null) {
            View spinner = View.inflate(context, R.layout.msg_center_item,
                    null);
            RelativeLayout rl_praise = (RelativeLayout) spinner.findViewById(R.id.rl_praise);
            RelativeLayout rl_comment = (RelativeLayout) spinner.findViewById(R.id.rl_comment);
            RelativeLayout rl_notice = (RelativeLayout) spinner.findViewById(R.id.rl_tz);
            shareLayout = (RelativeLayout) spinner.findViewById(R.id.rl_sh);
            praiseText = (TextView) spinner.findViewById(R.id.tv_praise);
            commentText = (TextView) spinner.findViewById(R.id.tv_comment);
            noticeText = (TextView) spinner.findViewById(R.id.tv_tz);
            popupWindow = new PopupWindow(spinner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // A background is set so that touches outside the popup can dismiss it. Older platform
            // versions ignore outside touches without one.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setAnimationStyle(R.style.popwindow_anim2);
            rl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps are ignored so one tap opens one activity. The popup is
                    // dismissed before the activity starts.
                    if (!ViewUtils.isFastDoubleClick()) {
                        popupWindow.dismiss();
                        startActivity(new Intent(context, MomentMsgCenterActivity.class));
                    }
                }
            });
            rl_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ViewUtils.isFastDoubleClick()) {
                        popupWindow.dismiss();
                        startActivity(new Intent(context, MomentZanCenterActivity.class));
                    }
                }
            });
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ViewUtils.isFastDoubleClick()) {
                        popupWindow.dismiss();
                        startActivity(new Intent(context, ClaimsActivity.class));
                    }
                }
            });
            rl_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ViewUtils.isFastDoubleClick()) {
                        popupWindow.dismiss();
                        startActivity(new Intent(context, DiscoverNoticeActivity.class));
                    }
                }
            });
        }
    }

    private void bindBusEvents() {
        // NotifyMsg is observed on an io thread, so refreshCountTexts is called off the main
        // thread. Its view updates are handed to ThreadUtils.execute.
        subscriptions.add(RxBus.observe(NotifyMsg.class).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<NotifyMsg>() {
            @Override
            public void call(NotifyMsg notifyMsg) {
                handleNotifyMsg(notifyMsg);
            }

            private void handleNotifyMsg(NotifyMsg notifyMsg) {
                // The texts are refreshed only when the message reports isNeedRefresh() as false.
                if(!notifyMsg.isNeedRefresh())
                    refreshCountTexts();
            }
        }));

        // GroupMsgEvent is delivered on the main thread because refreshMsgCount changes view
        // visibility and text directly.
        subscriptions.add(RxBus.observe(GroupMsgEvent.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GroupMsgEvent>() {

            @Override
            public void call(GroupMsgEvent event) {
                handleGroupMsg(event);
            }

            private void handleGroupMsg(GroupMsgEvent event) {
                refreshMsgCount();
            }
        }));
    }


    /**
     * 刷新消息数
     */
    private void refreshMsgCount(){
        // The badge is hidden for 0 or less and shows the number for 1 to 99. Anything above that
        // reads "99+", e.g. 150 gives "99+".
        int groupMsgCount = PreferenceUtils.getInt("GroupMsgCount");
        if(groupMsgCount<=0){
            tvMsgCount.setVisibility(View.GONE);
        }else{
            tvMsgCount.setVisibility(View.VISIBLE);
            if(groupMsgCount>99){
                tvMsgCount.setText("99+");
            }else {
                tvMsgCount.setText(groupMsgCount+"");
            }
        }
    }

    private void refreshCountTexts() {
        commentCount = PreferenceUtils.getInt("comment_count");
        praiseCount = PreferenceUtils.getInt("praise_count");
        tzCount = PreferenceUtils.getInt("tz_count");
        // The badge sums all three counts, e.g. 40 + 50 + 20 = 110 shows "99+", while each popup
        // row still shows its own number.
        final int totalMsg = commentCount + praiseCount + tzCount;
        // Counts are read into fields before the Runnable runs, but only totalMsg is frozen here.
        // The three labels read the fields when the Runnable executes.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Each row uses the same caps: a bare label for 0 or less, the count for 1 to 99,
                // and "(99+)" above that.
                if (commentCount <= 0) {
                    commentText.setText("评论");
                } else if (commentCount <= 99) {
                    commentText.setText("评论 (" + commentCount + ")");
                } else {
                    commentText.setText("评论 (99+)");
                }
                if (praiseCount <= 0) {
                    praiseText.setText("点赞");
                } else if (praiseCount <= 99) {
                    praiseText.setText("点赞 (" + praiseCount + ")");
                } else {
                    praiseText.setText("点赞 (99+)");
                }
                if (tzCount <= 0) {
                    noticeText.setText("通知");
                } else if (tzCount <= 99) {
                    noticeText.setText("通知 (" + tzCount + ")");
                } else {
                    noticeText.setText("通知 (99+)");
                }
                // Exceptions from the badge update are printed and not rethrown, so the row labels
                // set above stay in place.
                try {
                    if (totalMsg <= 0) {
                        tv_msg.setVisibility(View.GONE);
                    } else {
                        tv_msg.setVisibility(View.VISIBLE);
                        if (totalMsg > 99) {
                            tv_msg.setText("99+");
                        } else {
                            tv_msg.setText(totalMsg + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.rely_msg, R.id.ll_add})
    public void onClikck(View view) {
        switch (view.getId()) {
            case R.id.rely_msg:
                // The share row follows the "essayManager" preference, re-read each time the popup
                // opens.
                if(PreferenceUtils.getBoolean("essayManager")){
                    shareLayout.setVisibility(View.VISIBLE);
                }else{
                    shareLayout.setVisibility(View.GONE);
                }
                // This relies on initView having created popupWindow.
                popupWindow.showAsDropDown(relyMsg);
                break;
            case R.id.ll_add:
                // On any page other than 0, tapping ll_add does nothing.
                if(currentPosition==0){
                    Intent intent = new Intent(getActivity(), PushCommentIMGActivity.class);
                    intent.putExtra("comefrom",PushCommentIMGActivity.COME_FROM_CLUB);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // All bus subscriptions end before super.onDestroyView. Null entries and entries already
        // ended are skipped.
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroyView();
    }

    @Override
    public void setFragmentVisible(boolean isVisible) {
        // This can be called before initView creates the adapter. Such calls are skipped.
        if(null!=pagerAdapter){
            pagerAdapter.setFragmentVisible(isVisible);
        }
    }
}
