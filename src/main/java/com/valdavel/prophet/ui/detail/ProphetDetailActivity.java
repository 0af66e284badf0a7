/*
 * Shows one information item and its forecast, both keyed by informationId. At startup the
 * activity asks the presenter to load the forecast and the information detail. The presenter
 * answers through the DetailView callbacks, which fill the header, the WebView body, the forecast
 * block, the avatars and the like and comment counts. While the page scrolls, the bottom bar
 * slides away, and it returns once scrolling has paused for 200 ms; scrollHandler and two
 * animation flags coordinate this. Several layouts wait for measured sizes through one-shot
 * pre-draw listeners before splitting widths or placing the selection highlight. The WebView
 * receives the activity's pause, resume, destroy and back events.
 */
package com.valdavel.prophet.ui.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.valdavel.analysis.Analytics;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.componentservice.routerproxy.proxy.ProphetRouter;
import com.valdavel.componentservice.routerproxy.proxy.RouterFragmentFactory;
import com.valdavel.framework.base.FrameworkBaseActivity;
import com.valdavel.framework.utils.ResUtils;
import com.valdavel.framework.utils.span.SpanInfo;
import com.valdavel.framework.utils.view.ViewPositionUtils;
import com.valdavel.framework.widgets.AppToolbar;
import com.valdavel.framework.widgets.ProportionImageView;
import com.valdavel.mvp.presenter.Presenter;
import com.valdavel.prophet.R;
import com.valdavel.prophet.component.image.loader.ImageLoader;
import com.valdavel.prophet.data.bean.ForecastVo;
import com.valdavel.prophet.data.bean.InformationDetailVo;
import com.valdavel.prophet.data.bean.MaterialVo;
import com.valdavel.prophet.data.bean.ParticipantsUserVo;
import com.valdavel.prophet.data.bean.ViewpointSimpleVo;
import com.valdavel.prophet.data.bean.ViewpointSupportVo;
import com.valdavel.prophet.ui.dialog.ProphetGoldDialogFragment;

import im.delight.android.webview.AdvancedWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 先知详情
 */
@Route(path = "/prophet/com/valdavel/prophet/ui/detail")
public class ProphetDetailActivity extends FrameworkBaseActivity implements ProphetDetailContract.DetailView {

    @BindView(R.id.text_time)
    TextView mTextTime;
    @BindView(R.id.text_title)
    TextView mTextTitle;

    @BindView(R.id.webView)
    AdvancedWebView mWebView;

    /**
     * Result row: the chosen viewpoint, the staked amount and the odds, each sized to a third of
     * the row in bindViewpoints.
     */
    @BindView(R.id.text_odds)
    TextView mTextOdds;
    @BindView(R.id.text_right)
    TextView mTextRight;
    @BindView(R.id.layout_choose)
    ViewGroup mLayoutChoose;
    @BindView(R.id.text_like)
    TextView mTextLike;
    @BindView(R.id.text_announce_answer)
    TextView mTextAnnounceAnswer;
    @BindView(R.id.text_comment)
    TextView mTextComment;
    /**
     * Left and right viewpoint cells, each set to half the choose row's usable width once it has
     * been measured.
     */
    @BindView(R.id.layout_left)
    ViewGroup mLayoutLeft;
    /**
     * Highlight that updateSelectBackground moves so it is centred on the selected viewpoint text.
     */
    @BindView(R.id.img_select_bg)
    View mImgSelectBg;
    @BindView(R.id.toolbar)
    AppToolbar mToolbar;
    @BindView(R.id.layout_result)
    ViewGroup mLayoutResult;
    @BindView(R.id.text_money)
    TextView mTextMoney;
    @BindView(R.id.layout_right)
    ViewGroup mLayoutRight;
    @BindView(R.id.text_left)
    TextView mTextLeft;
    @BindView(R.id.text_win)
    TextView mTextWin;
    @BindView(R.id.img_right_select_tag)
    ImageView mImgRightSelectTag;
    @BindView(R.id.text_view)
    TextView mTextView;
    @BindView(R.id.layout_prophet)
    ViewGroup mLayoutProphet;
    @BindView(R.id.text_prophet_title)
    TextView mTextProphetTitle;
    @BindView(R.id.btn_prophet)
    TextView mBtnProphet;
    /**
     * Copy of mBtnProphet placed in the bottom bar; showForecast gives it the same text and
     * enabled state.
     */
    @BindView(R.id.btn__bottom_prophet)
    TextView mBtnBottomProphet;
    @BindView(R.id.text_join_count)
    TextView mTextJoinCount;
    /**
     * Up to three participant avatars, shown from left to right by showParticipants.
     */
    @BindView(R.id.img_avator1)
    ImageView mImgAvator1;
    @BindView(R.id.img_avator2)
    ImageView mImgAvator2;
    @BindView(R.id.img_avator3)
    ImageView mImgAvator3;
    @BindView(R.id.img_head)
    ProportionImageView mImgHead;

    @BindView(R.id.btn_doubt)
    TextView mBtnDoubt;

    @BindView(R.id.btn_like)
    ImageView mBtnLike;
    @BindView(R.id.btn_comment)
    ImageView mBtnComment;
    @BindView(R.id.img_left_select_tag)
    ImageView mImgLeftSelectTag;

    @BindView(R.id.layout_content)
    ViewGroup mLayoutContent;

    /**
     * Bottom bar that slides down while scrolling; its height is also added to the content's
     * bottom padding.
     */
    @BindView(R.id.layout_bottom)
    ViewGroup mLayoutBottom;

    @BindView(R.id.scrollview)
    ScrollView mNestedScrollView;

    /**
     * Filled by the generated ARouter injector from the intent extra. A value of 0 means no id was
     * passed.
     */
    @Autowired(name = "informationId", desc = "")
    long informationId = 0;
    //日期格式化
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    //弹窗
    private PopupWindow popupWindow;

    /**
     * getPresenter() is cast to DetailPresenter throughout, so it must be built here through
     * createDetailPresenter.
     */
    @NonNull
    @Override
    public Presenter createPresenter() {
        return createDetailPresenter();
    }

    @NonNull
    public ProphetDetailContract.DetailPresenter createDetailPresenter() {
        return new ProphetDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prophet_activity_detail;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Without an id, nothing is loaded and no listeners are attached; the screen just closes.
        if (informationId == 0) {
            finish();
        } else {
            //获取预测数据
            ((ProphetDetailContract.DetailPresenter) getPresenter()).loadForecast(informationId);
            //设置webview
            mWebView.getSettings();
            // Transparent so the layout's background shows behind the loaded HTML.
            mWebView.setBackgroundColor(Color.TRANSPARENT);

            //获取资讯数据
            ((ProphetDetailContract.DetailPresenter) getPresenter()).loadInformationDetail(informationId);
            //设置偏移
            if (mToolbar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams()).topMargin = ViewUtils.getStatusBarHeight(this);
                mToolbar.setLayoutParams(mToolbar.getLayoutParams());
            }
            //评论
            mBtnComment.setOnClickListener(commentClickListener);
            mTextComment.setOnClickListener(commentClickListener);
            //点赞
            mBtnLike.setOnClickListener(likeClickListener);
            mTextLike.setOnClickListener(likeClickListener);
            // One-shot listener: the bottom bar's height is known only after measuring. That
            // height is added to the content's bottom padding so the last content can scroll clear
            // of the overlaid bar.
            mLayoutBottom.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first means the padding grows once; otherwise every
                    // frame would add the height again.
                    mLayoutBottom.getViewTreeObserver().removeOnPreDrawListener(this);

                    mLayoutContent.setPadding(mLayoutContent.getPaddingLeft(), mLayoutContent.getPaddingTop(), mLayoutContent.getPaddingRight(), mLayoutContent.getPaddingBottom() + mLayoutBottom.getMeasuredHeight());

                    // Returning false skips this frame so the next pass draws with the new
                    // padding.
                    return false;
                }
            });
            // Every scroll change hides the bar and restarts a 200 ms timer. The bar comes back
            // only after 200 ms without scrolling: for scroll events at 0, 100 and 250 ms, it
            // reappears at 450 ms.
            mNestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    animateBottomLayout(false);
                    // Dropping the pending message is what restarts the timer rather than stacking
                    // several show requests.
                    scrollHandler.removeMessages(SCROLL_HIDE_DELAY_WHAT);
                    scrollHandler.sendEmptyMessageDelayed(SCROLL_HIDE_DELAY_WHAT, 200);
                }
            });
            //分享
            mToolbar.setOnClickMenu(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ProphetDetailContract.DetailPresenter) getPresenter()).share(informationId);
                    trackEvent("share");
                }
            });
        }


    }

    /**
     * Message code for the delayed show request; onDestroy also clears it.
     */
    private static final int SCROLL_HIDE_DELAY_WHAT = 100;

    //滚动停止后延迟显示底部栏的handler
    @SuppressLint("HandlerLeak")
    private final Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCROLL_HIDE_DELAY_WHAT) {
                animateBottomLayout(true);
            }
        }
    };

    /**
     * True while a show or hide animation runs, so repeated scroll callbacks do not restart an
     * animation already heading the same way.
     */
    private boolean isShowAnimating = false;
    private boolean isHideAnimating = false;

    /**
     * Show animates translationY back to 0; hide moves the bar down by its own measured height,
     * for example 56 px for a 56 px bar, which takes it out of view. A call in the opposite
     * direction is not blocked and starts from wherever the bar currently is.
     */
    private void animateBottomLayout(boolean isShow) {
        // Also a no-op when the bottom view is missing.
        if (mLayoutBottom == null || (isShow && isShowAnimating) || (!isShow && isHideAnimating)) {
            return;
        }
        if (isShow) {
            mLayoutBottom.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // Cancel and end both clear the flag, so an interrupted animation does not
                    // block later show requests.
                    isShowAnimating = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isShowAnimating = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isShowAnimating = true;
                }
            }).start();
        } else {
            mLayoutBottom.animate().translationY(mLayoutBottom.getMeasuredHeight()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isHideAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // As with showing, both end and cancel clear the flag so hiding can run again.
                    isHideAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isHideAnimating = false;
                }
            }).start();
        }

    }

    //点赞点击
    private final View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //点赞
            ((ProphetDetailContract.DetailPresenter) getPresenter()).like(informationId);
        }
    };

    //评论点击
    private final View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //评论
            ProphetRouter.openComment(informationId);
        }
    };


    @Override
    public void onBackPressed() {
        // The activity closes only when the WebView's onBackPressed returns true, meaning it had
        // no history of its own to go back through.
        if (mWebView == null || mWebView.onBackPressed()) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }


    @Override
    protected void onDestroy() {
        // Clears any pending show request so the handler cannot animate a destroyed view.
        if (scrollHandler != null) {
            scrollHandler.removeMessages(SCROLL_HIDE_DELAY_WHAT);
        }
        // Dismisses the popup before the window goes away.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        // The WebView is torn down before super.onDestroy.
        if (mWebView != null) {
            mWebView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Counts of zero or less leave the count texts untouched here, unlike showLikeCount and
     * showCommentCount, which clear them.
     */
    @Override
    public void showInformationDetail(InformationDetailVo informationDetailVo) {
        //点赞
        if (informationDetailVo.getPraiseCount() > 0) {
            if (informationDetailVo.getPraiseCount() > 999) {
                mTextLike.setText(R.string.prophet_success_share);
            } else {
                mTextLike.setText(String.valueOf(informationDetailVo.getPraiseCount()));
            }
        }
        mBtnLike.setSelected(informationDetailVo.isPariseStatue());

        //评论
        if (informationDetailVo.getCommentCount() > 0) {
            // Above 999, a fixed string resource replaces the number.
            if (informationDetailVo.getCommentCount() > 999) {
                mTextComment.setText(R.string.prophet_max_count);
            } else {
                mTextComment.setText(String.valueOf(informationDetailVo.getCommentCount()));
            }
        }

        //素材
        if (informationDetailVo.getMaterialVo() != null) {
            MaterialVo item = informationDetailVo.getMaterialVo();
            // The same default image serves as both placeholder and error image.
            Glide.with(getContext())
                    .load(item.getCover())
                    .error(R.mipmap.default_empty_photo)
                    .placeholder(R.mipmap.default_empty_photo)
                    .into(mImgHead);
            if (!TextUtils.isEmpty(item.getTitle())) {
                mTextTitle.setText(item.getTitle());
            }
            if (!TextUtils.isEmpty(item.getSource())) {
                String source = item.getSource();
                // Long sources are cut to their first 8 characters; a 12-character source keeps
                // characters 0–7.
                if (source.length() > 8) {
                    source = source.substring(0, 8);
                }
                // The time line is written only when a source exists. It combines the source with
                // createTime formatted as yyyy-MM-dd.
                mTextTime.setText(ResUtils.formatString(R.string.prophet_time_placeholder, source, DATE_FORMAT.format(new Date(informationDetailVo.getCreateTime()))));
            }
            if (!TextUtils.isEmpty(item.getContent())) {
                // The HTML is wrapped with the local style block before loading.
                mWebView.loadHtml(wrapContentStyle(item.getContent()));
            }
        }
    }

    /**
     * Also makes the forecast block visible, since it stays hidden until a forecast arrives.
     */
    @Override
    public void showForecast(ForecastVo forecast) {
        //预测
        mLayoutProphet.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(forecast.getQuestion())) {
            mTextProphetTitle.setText(forecast.getQuestion());
        }
        //先知人数
        if (forecast.getJoinCount() == 0) {
            mTextJoinCount.setText(R.string.prophet_none_join_count);
        } else if (forecast.getJoinCount() <= 10000) {
            mTextJoinCount.setText(ResUtils.formatString(R.string.prophet_join_count_person_placeholder, forecast.getJoinCount()));
        } else {
            mTextJoinCount.setText(ResUtils.formatString(R.string.prophet_join_count_person_wan_placeholder, forecast.getJoinCount() / 10000f));
        }

        //控制按钮
        mBtnProphet.setEnabled(false);
        mBtnBottomProphet.setEnabled(false);
        // Status 1 shows the reveal date. When joinStatus is 0, it also wires both buttons to open
        // the forecast screen. Statuses 2 and 3 set fixed texts. Any other value leaves both texts
        // as they were and the button disabled.
        switch (forecast.getForecastStatus()) {
            case 1:
                mTextAnnounceAnswer.setText(ResUtils.formatString(R.string.prophet_announce_answer_placeholder, DATE_FORMAT.format(new Date(forecast.getRevealTime()))));
                if (forecast.getJoinStatus() == 0) {
                    mBtnProphet.setEnabled(true);
                    mBtnProphet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProphetRouter.openForecast(forecast.getInformationId());
                        }
                    });
                    mBtnBottomProphet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProphetRouter.openForecast(forecast.getInformationId());
                        }
                    });
                    mBtnProphet.setText(R.string.prophet_word);
                } else {
                    // Joined already: the button shows the pending text but stays disabled.
                    mBtnProphet.setText(R.string.prophet_to_be_announced);
                }
                break;
            case 2:
                mBtnProphet.setText(R.string.prophet_to_be_announced);
                mTextAnnounceAnswer.setText(R.string.prophet_waiting_answer_announced);
                break;
            case 3:
                mBtnProphet.setText(R.string.prophet_revealed);
                mTextAnnounceAnswer.setText(R.string.prophet_announced_answer);
                break;
        }

        //绑定观点
        bindViewpoints(forecast);

        // Must run after the switch so the bottom button copies the final text and enabled state
        // of mBtnProphet.
        mBtnBottomProphet.setText(mBtnProphet.getText());
        mBtnBottomProphet.setEnabled(mBtnProphet.isEnabled());
        mBtnProphet.setVisibility(View.VISIBLE);
        mBtnBottomProphet.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定观点
     */
    private void bindViewpoints(ForecastVo forecast) {
        if (forecast.getViewpoints() != null && forecast.getViewpoints().size() >= 2) {
            //选择
            List<ViewpointSimpleVo> items = forecast.getViewpoints();
            // Hides every optional part first, so a repeated bind starts from a clean state.
            mTextWin.setVisibility(View.GONE);
            mLayoutResult.setVisibility(View.GONE);
            mLayoutChoose.setVisibility(View.GONE);
            mImgSelectBg.setVisibility(View.GONE);
            //C端持有的观点
            if (forecast.getViewpointSupportVo() != null) {

                //用户选择的是哪一个呢
                ViewpointSupportVo vo = forecast.getViewpointSupportVo();
                //此处只展示一个观点的信息
                ViewpointSimpleVo selectedViewpoint = null;
                // The loop does not break, so if several viewpoints share the supported id, the
                // last one wins.
                for (ViewpointSimpleVo item : items) {
                    if (item.getId() == vo.getViewpointId()) {
                        selectedViewpoint = item;
                    }
                }
                //查询到用户选择的观点
                if (selectedViewpoint != null) {
                    mLayoutResult.setVisibility(View.VISIBLE);
                    // After measuring, splits the result row's inner width into thirds. For
                    // example, 990 px measured with 15 px padding on each side leaves 960, giving
                    // 320 per column.
                    mLayoutResult.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            mLayoutResult.getViewTreeObserver().removeOnPreDrawListener(this);

                            //三等分宽度
                            int width = mLayoutResult.getMeasuredWidth() - mLayoutResult.getPaddingLeft() - mLayoutResult.getPaddingRight();
                            mTextView.getLayoutParams().width = (int) (width / 3f);
                            mTextMoney.getLayoutParams().width = mTextView.getLayoutParams().width;
                            mTextOdds.getLayoutParams().width = mTextView.getLayoutParams().width;
                            mTextView.setLayoutParams(mTextView.getLayoutParams());
                            return false;
                        }
                    });

                    // Fills the row with the chosen viewpoint's text, the stake with a gold unit,
                    // and the compensation rate as odds.
                    mTextView.setText(ResUtils.formatString(R.string.prophet_view_placeholder, selectedViewpoint.getViewpointContent()));
                    SpanInfo info = new SpanInfo();
                    info.append(ResUtils.getString(R.string.prophet_money));
                    info.appendUnit(ResUtils.getString(R.string.prophet_gold));
                    info.append(String.format(Locale.getDefault(), "", vo.getSupportNumber()));
                    mTextMoney.setText(info.build());
                    mTextOdds.setText(ResUtils.formatString(R.string.prophet_odds_placeholder, vo.getCompensationRate()));
                }
            }

            // Only status 3 shows the win or lose banner and the two-choice row with the answer
            // marked.
            if (forecast.getForecastStatus() == 3) {
                //是否展示顶部胜利
                if (forecast.getJoinStatus() == 0) {
                    //没参与预测
                    mTextWin.setVisibility(View.VISIBLE);
                    SpanInfo info = new SpanInfo();
                    info.appendColored(Color.parseColor(""), ResUtils.getString(R.string.prophet_not_participate));
                    mTextWin.setText(info.build());
                } else if (forecast.getViewpointSupportVo() != null) {
                    ViewpointSupportVo vo = forecast.getViewpointSupportVo();
                    if (forecast.getJoinStatus() == 2) {
                        mTextWin.setVisibility(View.VISIBLE);
                        SpanInfo info = new SpanInfo();
                        info.appendColored(Color.parseColor(""), ResUtils.getString(R.string.prophet_success_win_placeholder));
                        info.appendUnit(ResUtils.getString(R.string.prophet_gold));
                        // Winnings are the compensation rate times the staked number; a rate of
                        // 1.5 on 200 gives 300.
                        info.appendColored(Color.parseColor(""), ResUtils.formatString(R.string.prophet_gold_placeholdr, vo.getCompensationRate() * vo.getSupportNumber()));
                        mTextWin.setText(info.build());
                    }
                    if (forecast.getJoinStatus() == 3) {
                        mTextWin.setVisibility(View.VISIBLE);
                        SpanInfo info = new SpanInfo();
                        info.appendColored(Color.parseColor(""), ResUtils.getString(R.string.prophet_fail_message));
                        mTextWin.setText(info.build());
                    }
                }
                // The inner width, minus the right cell's leftMargin less its rightMargin, is
                // halved. For example, 700 px with margins 20 and 0 leaves 680, so each half is
                // 340.
                mLayoutChoose.setVisibility(View.VISIBLE);
                mLayoutChoose.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mLayoutChoose.getViewTreeObserver().removeOnPreDrawListener(this);
                        int width = mLayoutChoose.getMeasuredWidth() - mLayoutChoose.getPaddingLeft() - mLayoutChoose.getPaddingRight();
                        if (mLayoutRight.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            width -= (((ViewGroup.MarginLayoutParams) mLayoutRight.getLayoutParams()).leftMargin - ((ViewGroup.MarginLayoutParams) mLayoutRight.getLayoutParams()).rightMargin);
                        }
                        mLayoutLeft.getLayoutParams().width = (int) (width / 2f);
                        mLayoutRight.getLayoutParams().width = mLayoutLeft.getLayoutParams().width;
                        mLayoutLeft.setLayoutParams(mLayoutLeft.getLayoutParams());
                        //选中哪一个 移动背景
                        updateSelectBackground();
                        return false;
                    }
                });
                // A side counts as selected when its id equals answerId; only that side shows its
                // tag image.
                mTextLeft.setText(items.get(0).getViewpointContent());
                mTextLeft.setSelected(items.get(0).getId() == forecast.getAnswerId());
                mTextRight.setText(items.get(1).getViewpointContent());
                mTextRight.setSelected(items.get(1).getId() == forecast.getAnswerId());
                mImgLeftSelectTag.setVisibility(mTextLeft.isSelected() ? View.VISIBLE : View.GONE);
                mImgRightSelectTag.setVisibility(mTextRight.isSelected() ? View.VISIBLE : View.GONE);
                mBtnDoubt.setVisibility(forecast.getForecastStatus() == 3 ? View.VISIBLE : View.GONE);
                // The popup gets this forecast so its event button can open the question link.
                mBtnDoubt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //疑问
                        showDoubtPopup(v, forecast);
                    }
                });
            }

        } else {
            //不正常的数据
            mLayoutChoose.setVisibility(View.GONE);
        }
    }

    @Override
    public void showParticipants(List<ParticipantsUserVo> list) {
        mImgAvator1.setVisibility(View.GONE);
        mImgAvator2.setVisibility(View.GONE);
        mImgAvator3.setVisibility(View.GONE);
        if (list.size() > 2) {
            mImgAvator1.setVisibility(View.VISIBLE);
            ImageLoader.load(AmountFormatter2.getImageUrl(list.get(0).getHeadImg()), mImgAvator1);
            mImgAvator2.setVisibility(View.VISIBLE);
            ImageLoader.load(AmountFormatter2.getImageUrl(list.get(1).getHeadImg()), mImgAvator2);
            mImgAvator3.setVisibility(View.VISIBLE);
            ImageLoader.load(AmountFormatter2.getImageUrl(list.get(2).getHeadImg()), mImgAvator3);

            alignJoinCount(mImgAvator3);
        } else if (list.size() > 1) {
            mImgAvator1.setVisibility(View.VISIBLE);
            ImageLoader.load(AmountFormatter2.getImageUrl(list.get(0).getHeadImg()), mImgAvator1);
            mImgAvator2.setVisibility(View.VISIBLE);
            ImageLoader.load(AmountFormatter2.getImageUrl(list.get(1).getHeadImg()), mImgAvator2);
            alignJoinCount(mImgAvator2);
        } else if (list.size() > 0) {
            mImgAvator1.setVisibility(View.VISIBLE);
            ImageLoader.load(AmountFormatter2.getImageUrl(list.get(0).getHeadImg()), mImgAvator1);
            alignJoinCount(mImgAvator1);
        }
    }

    @Override
    public void showLikeCount(int count, boolean isSelect) {
        if (mTextLike != null && mBtnLike != null) {
            mBtnLike.setSelected(isSelect);
            if (count > 0) {
                if (count > 999) {
                    mTextLike.setText(R.string.prophet_max_count);
                } else {
                    mTextLike.setText(String.valueOf(count));
                }
            } else {
                mTextLike.setText("");
            }
        }
    }

    @Override
    public void showCommentCount(int count) {
        if (count > 0) {
            if (count > 999) {
                mTextComment.setText(R.string.prophet_max_count);
            } else {
                mTextComment.setText(String.valueOf(count));
            }
        } else {
            mTextComment.setText("");
        }
    }

    @Override
    public void showGoldDialog(boolean isUsed, double gold) {
        // Gold is narrowed to float; the flag becomes 0 when used and -1 otherwise.
        ProphetGoldDialogFragment.showDialog(this, (float) gold, isUsed ? 0 : -1);
    }

    /**
     * 对齐参与人数
     */
    private void alignJoinCount(View view) {
        //最多三个头像，以最右边的那个作为参照物
        if (mTextJoinCount.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mTextJoinCount.getLayoutParams();
            param.addRule(RelativeLayout.RIGHT_OF, view.getId());
            mTextJoinCount.setLayoutParams(param);
        }
    }

    /**
     * 选择了哪一个背景更新
     */
    private void updateSelectBackground() {
        View selectedView = null;
        if (mTextLeft.isSelected()) {
            selectedView = mTextLeft;
        } else if (mTextRight.isSelected()) {
            selectedView = mTextRight;
        }
        if (selectedView != null) {
            mImgSelectBg.setVisibility(View.VISIBLE);
            View finalSelectedView = selectedView;
            selectedView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    finalSelectedView.getViewTreeObserver().removeOnPreDrawListener(this);
                    Rect rect = new Rect();
                    // Gets the selected text's bounds relative to the forecast block, then offsets
                    // the highlight so their centres match. For example, a centre Y of 400,
                    // highlight top 300 and height 80 give topMargin 400 − 300 − 40 = 60.
                    ViewPositionUtils.getRectInAncestor(mLayoutProphet, finalSelectedView, rect);
                    //计算位置
                    if (mImgSelectBg.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mImgSelectBg.getLayoutParams();
                        params.topMargin = (int) (rect.centerY() - mImgSelectBg.getTop() - mImgSelectBg.getMeasuredHeight() / 2f);
                        params.leftMargin = (int) (rect.centerX() - mImgSelectBg.getLeft() - mImgSelectBg.getMeasuredWidth() / 2f);
                        mImgSelectBg.setLayoutParams(params);
                    }
                    return false;
                }
            });
        }
    }


    /**
     * 疑问？
     */
    private void showDoubtPopup(View view, ForecastVo forecast) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            // With a background drawable set, touches outside the popup dismiss it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Inflated without a parent, so the popup's size comes from the WRAP_CONTENT settings
            // above.
            View popView = LayoutInflater.from(this).inflate(R.layout.prophet_window_doubt_answer, null);
            popupWindow.setContentView(popView);
            popView.findViewById(R.id.btn_event).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons dismiss the popup before navigating.
                    if (ProphetDetailActivity.this.popupWindow != null) {
                        ProphetDetailActivity.this.popupWindow.dismiss();
                    }
                    if (!TextUtils.isEmpty(forecast.getQuestionUrl())) {
                        RouterFragmentFactory.openUrl(forecast.getQuestionUrl(), "", 1);
                    }
                }
            });
            popView.findViewById(R.id.btn_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ProphetDetailActivity.this.popupWindow != null) {
                        ProphetDetailActivity.this.popupWindow.dismiss();
                    }
                    ProphetRouter.openReport(informationId);
                }
            });
        }
        // Shown under the tapped anchor each time.
        popupWindow.showAsDropDown(view);
    }

    /**
     * 包装新样式
     */
    private String wrapContentStyle(String text) {
        return "<style>img{display: inline;height: auto;max-width: 100%;} p{color:#6E5B42;font-size:16px}</style>" + text;
    }

    private void trackEvent(String eventId) {
        // The event name is built from the class's canonical name and the event id; it is sent
        // with an empty property map.
        String screenName = getClass().getCanonicalName() + "" + eventId;
        HashMap<String, String> properties = new HashMap<>();
        Analytics.onEvent(properties, screenName);
    }
}
