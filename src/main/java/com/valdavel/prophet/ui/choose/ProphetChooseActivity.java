/*
 * Shows a window where the user picks one of two viewpoints on a forecast and a gold amount to
 * stake on it. initView checks the routed informationId, sets up the guide, and wires the close
 * and choice buttons. It then asks the presenter for the forecast and the gradients, and the
 * presenter calls back into showForecast, showGradients, showFreeGold and showGuide. Gradient rows
 * are built into mLayoutContent alongside a parallel holders list, and selectedIndex points into
 * both. The confirm button reads the chosen viewpoint from the button tags and the chosen amount
 * from holders, then submits. On success it routes to the quiz detail and finishes only when that
 * route arrives.
 */
package com.valdavel.prophet.ui.choose;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavel.basiclibrary.sound.SoundPlayer;
import com.valdavel.componentservice.routerproxy.proxy.ProphetRouterProxy;
import com.valdavel.framework.base.BaseViewHolder;
import com.valdavel.framework.base.FrameworkBaseActivity;
import com.valdavel.framework.utils.span.SpanBuilder;
import com.valdavel.framework.utils.ResourceUtils;
import com.valdavel.framework.utils.ToastUtils;
import com.valdavel.framework.utils.ViewUtils;
import com.valdavel.framework.widgets.GuideLayout;
import com.valdavel.mvp.presenter.Presenter;
import com.valdavel.prophet.R;
import com.valdavel.prophet.R2;
import com.valdavel.prophet.data.bean.ForecastVo;
import com.valdavel.prophet.data.bean.GradientVo;
import com.valdavel.prophet.data.bean.ViewpointSimpleVo;
import com.valdavel.route.RouteCallback;
import com.valdavel.route.RouteResult;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Route(path = "/prophet/com/valdavel/prophet/ui/choose",extras = 1)
/**
 * 选择观点页面
 */
public final class ProphetChooseActivity extends FrameworkBaseActivity implements ProphetChooseContract.ChooseView{
    /**
     * Filled by the ARouter injector from the intent extra of the same name; the default of 0
     * makes initView close the screen.
     */
    @Autowired(desc = "资讯 ID",name = "informationId")
    long informationId = 0;

    @BindView(R.id.layout_top) ViewGroup mLayoutTop;
    @BindView(R.id.layout_choose) ViewGroup mLayoutChoose;
    @BindView(R.id.scrollview) NestedScrollView mScrollView;
    @BindView(R.id.btn_close) ImageView mBtnClose;
    @BindView(R.id.text_time) TextView mTextTime;
    @BindView(R.id.text_title) TextView mTextTitle;
    @BindView(R.id.btn_left) TextView mBtnLeft;
    @BindView(R.id.btn_right) TextView mBtnRight;
    @BindView(R.id.text_free_gold) TextView mTextFreeGold;
    @BindView(R.id.btn_confirm) TextView mBtnComfirm;
    @BindView(R.id.layout_content) LinearLayout mLayoutContent;
    @BindView(R.id.guidelayout) GuideLayout mGuideLayout;

    /**
     * Duration of the coin flip in playGoldAnimation, taken from the platform's long animation
     * time.
     */
    @BindInt(android.R.integer.config_longAnimTime) int mAniDuration;
    /**
     * Used to widen the close button's touch area, to pad the guide highlight, and to space the
     * guide arrows and captions.
     */
    @BindDimen(R2.dimen.prophet_normal_padding) int mNormalPadding;
    @BindString(R2.string.prophet_support_view) String mSupportView;
    @BindString(R2.string.prophet_betting_number) String mBettingNumber;

    /**
     * Created on the first renderGradients and reused by later renders.
     */
    private LayoutInflater inflater;

    /**
     * Builds a new presenter on every call; the rest of the class reaches the presenter through
     * obtainPresenter.
     */
    @NonNull @Override public Presenter getPresenter() {
        return createPresenter();
    }

    @Override protected int getLayoutId() {
        return R.layout.prophet_activity_choose;
    }

    @Override protected void initView(@Nullable Bundle savedInstanceState) {
        // Nothing can be loaded without an id, so the screen closes before any listener is wired.
        if(informationId == 0){
            finish();
            return;
        }

        if(getWindow() != null){
            // The window fills the width but wraps its height to the content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Set up before any data is requested, because renderGradients ends with checkGuide, which
        // may turn the guide on.
        setupGuideLayout();

        ViewUtils.expandTouchArea(mBtnClose,mNormalPadding);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        // The two choice buttons act as a radio pair: selecting one clears the other, and the
        // confirm handler reads isSelected to pick the viewpoint.
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mBtnLeft.setSelected(true);
                mBtnRight.setSelected(false);
            }
        });

        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mBtnRight.setSelected(true);
                mBtnLeft.setSelected(false);
            }
        });

        ((ProphetChooseContract.ChoosePresenter) obtainPresenter()).loadForecast(informationId);
        ((ProphetChooseContract.ChoosePresenter) obtainPresenter()).loadGradients(informationId);
    }

    @Override protected void onDestroy() {
        if(mScrollView != null){
            // Drops the scroll view's background drawable before teardown; the null check covers
            // the case where the view is not bound.
            mScrollView.setBackground(null);
        }
        super.onDestroy();
    }

    @NonNull public ProphetChooseContract.ChoosePresenter createPresenter() {
        return new ProphetChooseViewPresenter();
    }

    // 左右按钮等宽，中间保留间距
    @Override protected boolean onViewMeasured() {
        // Without margin params the gap between the buttons cannot be set, so the default handling
        // is kept.
        if(!(mBtnRight.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)){
            return super.onViewMeasured();
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBtnRight.getLayoutParams();

        // The gap aims for 7dp and is shrunk below when the buttons cannot both fit.
        int expectSpace = Math.round(ResourceUtils.dp2px(7f));

        int maxTextButtonHalfWidth = (int) (mLayoutChoose.getMeasuredWidth() / 2f);
        int maxButtonWidth = Math.max(mBtnLeft.getMeasuredWidth(),mBtnRight.getMeasuredWidth());

        int minButtonWidth = Math.min(maxTextButtonHalfWidth,maxButtonWidth);

        // Example: with a 300px row and buttons measuring 100 and 120, minButtonWidth is 120 and
        // the gap stays min(60, 21) = 21 at 3x density. With buttons of 120 and 160,
        // minButtonWidth is capped at 150, so the gap becomes min(0, 21) = 0.
        expectSpace = Math.min(mLayoutChoose.getMeasuredWidth() - (minButtonWidth * 2),expectSpace);

        // Both buttons get half of what remains after the gap, so longer text never makes one
        // wider than the other. For example, (300 - 21) / 2 = 139.
        params.width = (int) ((mLayoutChoose.getMeasuredWidth() - expectSpace) / 2f);
        params.leftMargin = expectSpace;
        mBtnRight.setLayoutParams(params);

        mBtnLeft.getLayoutParams().width = params.width;
        mBtnLeft.setLayoutParams(mBtnLeft.getLayoutParams());

        return false;
    }

    @Override public void showGradients(List<GradientVo> gradients, double gold) {
        renderGradients(gradients,gold);

        // The confirm handler is installed only once the rows exist, and each new call replaces
        // the previous handler.
        mBtnComfirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ViewpointSimpleVo viewpointSimpleVo = null;
                // The id stays -1 when neither button is selected or its tag holds no viewpoint,
                // and the check below rejects that along with an id of 0.
                long viewpointId = -1;
                if(mBtnLeft.getTag(R.id.prophet_view_tag_data) instanceof ViewpointSimpleVo && mBtnLeft.isSelected()){
                    viewpointSimpleVo = (ViewpointSimpleVo) mBtnLeft.getTag(R.id.prophet_view_tag_data);
                    viewpointId = viewpointSimpleVo.getId();
                }

                // Checked after the left button, so if both were selected the right viewpoint
                // would win.
                if(mBtnRight.getTag(R.id.prophet_view_tag_data) instanceof ViewpointSimpleVo && mBtnRight.isSelected()){
                    viewpointSimpleVo = (ViewpointSimpleVo) mBtnRight.getTag(R.id.prophet_view_tag_data);
                    viewpointId = viewpointSimpleVo.getId();
                }

                if(viewpointId <= 0){
                    ToastUtils.show(R.string.prophet_select_viewpoint);
                    return;
                }

                if(selectedIndex == -1){
                    ToastUtils.show(R.string.prophet_select_gradien);
                    return;
                }

                // Rejects an index beyond the current rows, or a row without a gradient, before
                // reading the amount.
                if(holders.size() <= selectedIndex || holders.get(selectedIndex).gradient == null){
                    ToastUtils.show(R.string.framework_error_submit);
                    return;
                }

                GradientVo gradientVo = holders.get(selectedIndex).gradient;

                ((ProphetChooseContract.ChoosePresenter) obtainPresenter()).submitSupport(gradientVo.getGradientNumber(),viewpointId);
            }
        });
    }

    @Override public void showForecast(ForecastVo forecast) {
        // The reveal time is treated as epoch milliseconds and shown as a local date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        mTextTime.setText(ResourceUtils.formatString(R.string.prophet_open_answer_placeholder,
                simpleDateFormat.format(new Date(forecast.getRevealTime()))));

        // At least two viewpoints are needed and only the first two are used; with fewer, both
        // buttons are left untouched.
        if(forecast.getViewpoints() != null && forecast.getViewpoints().size() > 1){
            ViewpointSimpleVo leftVo = forecast.getViewpoints().get(0);
            ViewpointSimpleVo rightVo = forecast.getViewpoints().get(1);

            // Each button shows the viewpoint text on one line and its compensation rate below it
            // at text size 12.
            SpanBuilder cLeft = new SpanBuilder(leftVo.getViewpointContent() + "\n");
            cLeft.appendWithTextSize(ResourceUtils.formatString(R.string.prophet_rate_placeholder,
                    leftVo.getCurrentCompensationRate()),12);

            // The viewpoint is stored under prophet_view_tag_data so the confirm handler can read
            // its id.
            mBtnLeft.setTag(R.id.prophet_view_tag_data,leftVo);
            mBtnLeft.setText(cLeft);

            SpanBuilder cRight = new SpanBuilder(rightVo.getViewpointContent() + "\n");
            cRight.appendWithTextSize(ResourceUtils.formatString(R.string.prophet_rate_placeholder,
                    rightVo.getCurrentCompensationRate()),12);
            mBtnRight.setText(cRight);
            mBtnRight.setTag(R.id.prophet_view_tag_data,rightVo);
        }

        mTextTitle.setText(forecast.getQuestion());
    }

    @Override public void onSupportSuccess() {
        showToast(R.string.prophet_support_point_success);
        // The button is disabled so the same support cannot be submitted again while the redirect
        // is pending.
        mBtnComfirm.setEnabled(false);

        Runnable toQuizDetailRunnable = new Runnable() {
            @Override public void run() {
                ProphetRouterProxy.openQuizDetail(ProphetChooseActivity.this, informationId, new RouteCallback() {
                    @Override public void onInterrupt(RouteResult event) {

                    }

                    @Override public void onArrival(RouteResult event) {
                        finish();
                    }
                });
            }
        };

        // The route to the quiz detail for the same informationId is deferred by 200 through
        // runDelayed. The screen finishes only in onArrival, so an interrupted route leaves it
        // open.
        runDelayed(toQuizDetailRunnable,200);
    }

    @Override public void showFreeGold(double gold) {
        SpanBuilder goldText = new SpanBuilder(ResourceUtils.getString(R.string.prophet_hava_gold));
        // For example, gold of 12.5 appends " 12.50" in the highlight color after the label, in an
        // English locale.
        goldText.appendWithColor(String.format(Locale.getDefault()," %.2f",gold),Color.parseColor("#7F3130"));
        mTextFreeGold.setText(goldText);
    }

    @Override public void showGuide(boolean show) {
        // This only ever turns the guide on; false leaves it as it is, and a missing guide view is
        // skipped.
        if(show && mGuideLayout != null){
            mGuideLayout.setShow(true);
        }
    }

    /**
     * One gradient row. mImgGold is used right after super, so its views must already be bound by
     * then.
     */
    static class ResourceViewHolder extends BaseViewHolder {
        @BindView(R.id.img_gold) ImageView mImgGold;
        @BindView(R.id.text_number) TextView mTextNumber;
        @BindView(R.id.text_not_gold) TextView mTextNotGold;
        @BindView(R.id.img_select) ImageView mImgSelect;

        ResourceViewHolder(View itemView) {
            super(itemView);
            // A larger camera distance keeps the Y-axis flip in playGoldAnimation from looking
            // stretched by perspective.
            mImgGold.setCameraDistance(2000f);
        }

        /**
         * The gradient this row stands for; the confirm handler submits its number.
         */
        GradientVo gradient;
    }

    /**
     * Rows are kept in the same order as mLayoutContent's children, so a child index is also a
     * holders index.
     */
    private final List<ResourceViewHolder> holders = new ArrayList<>();
    /**
     * A value of -1 means no row is selected; otherwise it is an index into holders.
     */
    private int selectedIndex = -1;
    /**
     * Decoded once and reused for every guide arrow.
     */
    private Bitmap arrowBitmap;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private void renderGradients(List<GradientVo> gradients,double freeGold){
        if(inflater == null){
            inflater = LayoutInflater.from(ProphetChooseActivity.this);
        }

        // Rows are rebuilt from scratch, and views and holders are cleared together to keep their
        // indexes aligned.
        mLayoutContent.removeAllViews();
        holders.clear();

        for (int i = 0; i < gradients.size(); i++) {
            GradientVo gradientVo = gradients.get(i);
            ResourceViewHolder holder = new ResourceViewHolder(inflater.inflate(R.layout.prophet_item_resource,mLayoutContent,false));

            holder.mTextNumber.setText(String.format(Locale.getDefault(),"%.2f",gradientVo.getGradientNumber()));
            // A row is usable only when free gold covers its amount. For example, 5.00 of free
            // gold enables 0 and 5 but not 10.
            boolean enable = freeGold >= gradientVo.getGradientNumber();
            // The not-gold label shows only on the zero-amount row.
            holder.mTextNotGold.setVisibility(gradientVo.getGradientNumber() == 0 ? View.VISIBLE : View.GONE);

            holder.mTextNumber.setEnabled(enable);
            holder.mImgGold.setEnabled(enable);

            // The enable flag travels on the item view's tag, so the click handler reads it from
            // v. A null tag is ignored.
            holder.itemView.setTag(enable);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Object objTag = v.getTag();

                    if (objTag == null) {
                        return;
                    }

                    if (!(boolean) objTag) {
                        showToast(R.string.prophet_gold_insufficient);
                        return;
                    }

                    // The index is looked up at click time rather than captured, so it matches the
                    // row's current position.
                    int index = mLayoutContent.indexOfChild(v);
                    if (index == -1 || holders.size() <= index) {
                        return;
                    }

                    // The previous row is deselected before the new one is selected, so at most
                    // one row is selected at a time.
                    if(selectedIndex != -1) {
                        holders.get(selectedIndex).itemView.setSelected(false);
                    }

                    selectedIndex = index;
                    holders.get(index).itemView.setSelected(true);
                    playGoldAnimation(holders.get(index).mImgGold);
                }
            });

            holder.gradient = gradientVo;
            holders.add(holder);
            mLayoutContent.addView(holder.itemView);
        }

        ((ProphetChooseContract.ChoosePresenter) obtainPresenter()).checkGuide();
    }

    private void playGoldAnimation(final View view){
        // Cancelling first fires onAnimationCancel of the running flip, which resets the rotation
        // to 0, so each tap starts from flat.
        view.animate().cancel();
        // Five full turns (1800 degrees) about the Y axis at constant speed, ending at the
        // starting orientation.
        view.animate().setDuration(mAniDuration).setInterpolator(new LinearInterpolator()).rotationYBy(360 * 5)
                .setListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        view.setRotationY(0);
                    }
                })
                .start();

        // Plays the coin sound from the app's assets. An I/O failure is only printed, so the
        // animation still runs.
        try {
            SoundPlayer.play(getApplication().getAssets().openFd("gold.mp3"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setupGuideLayout(){
        if(arrowBitmap == null){
            arrowBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.prophet_icon_arrow);
        }
        // The paint is shared, and each draw branch sets the alignment it needs before drawing.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ResourceUtils.sp2px(16));

        mGuideLayout.setHandlerCallback(new GuideLayout.HandlerCallback() {
            @Override public void adjustRect(View view, Rect targetViewDrawRect) {
                if(view.getId() == R.id.layout_content) {
                    // Stretches the list highlight up over the top area, minus half a padding, and
                    // out by one padding on each side.
                    targetViewDrawRect.top -= (mLayoutTop.getMeasuredHeight() - (mNormalPadding / 2f));

                    targetViewDrawRect.left -= mNormalPadding;
                    targetViewDrawRect.right += mNormalPadding;

                    // Caps the highlight's bottom above the confirm button with a 9dp gap.
                    targetViewDrawRect.bottom = Math.min(targetViewDrawRect.bottom,
                            mGuideLayout.getBottom() - mBtnComfirm.getMeasuredHeight()
                                    - Math.round(ResourceUtils.dp2px(9F)));
                }
            }

            @Override public void onDrawGuide(Canvas canvas, View view, Rect targetViewDrawRect) {
                // For the left button, an arrow is drawn centred horizontally one padding above
                // the highlight, and the support caption is drawn one padding above the arrow.
                if(view.getId() == R.id.btn_left){
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawBitmap(arrowBitmap,
                            (mGuideLayout.getWidth() / 2F) - (arrowBitmap.getWidth() / 2F),
                            targetViewDrawRect.top - mNormalPadding - arrowBitmap.getHeight(),
                            null);
                    canvas.drawText(mSupportView,(mGuideLayout.getWidth() / 2F)
                            ,targetViewDrawRect.top - (mNormalPadding * 2) - arrowBitmap.getHeight(),textPaint);
                }

                if(view.getId() == R.id.layout_content){
                    textPaint.setTextAlign(Paint.Align.LEFT);

                    int rotateSaveCount= canvas.save();

                    float offsetX = (mGuideLayout.getWidth() / 2F) - (arrowBitmap.getWidth() / 2F);
                    // The arrow is rotated 180 degrees about its own centre so it points the other
                    // way below the list. The save count restores the canvas afterwards.
                    canvas.rotate(180, offsetX + (arrowBitmap.getWidth() / 2F),targetViewDrawRect.bottom + mNormalPadding + (arrowBitmap.getHeight() / 2f));

                    canvas.drawBitmap(arrowBitmap,
                            offsetX,
                            targetViewDrawRect.bottom + mNormalPadding,
                            null);

                    canvas.restoreToCount(rotateSaveCount);

                    // A StaticLayout lets the caption wrap within the highlight's width; it is
                    // rebuilt on every draw.
                    StaticLayout mTextLayout = new StaticLayout(mBettingNumber.toString(),textPaint,
                            targetViewDrawRect.width(), Layout.Alignment.ALIGN_NORMAL,1,0,false);

                    int textSaveCount= canvas.save();
                    // The text starts 2dp in from the highlight's left edge, below the arrow plus
                    // two paddings.
                    canvas.translate(targetViewDrawRect.left + ResourceUtils.dp2px(2f),
                            targetViewDrawRect.bottom + (mNormalPadding * 2) + arrowBitmap.getHeight());
                    mTextLayout.draw(canvas);
                    canvas.restoreToCount(textSaveCount);
                }
            }
        });
    }
}
