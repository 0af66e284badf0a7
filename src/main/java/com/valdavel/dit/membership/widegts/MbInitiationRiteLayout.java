/*
 * Plays a full-screen envelope-opening ceremony on top of a container. show() attaches the layout
 * and fades the envelope in, then a bobbing mark waits until the first touch or tap starts the
 * sequence. Each step's end listener starts the next: spin and fade the centre seal, expand the
 * top flap with a sound, slide the envelope away while the letter stretches, and scale the letter
 * onto the paper. The paper text and a ripple are then revealed, and finally the activation button
 * appears. Pressing the button hides the paper and shows an MbUpdateLayout, whose go action fades
 * everything out, stops all animations, removes this view and calls OnFinishListener.
 */
package com.valdavel.dit.membership.widegts;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdavel.basiclibrary.media.SoundPlayer;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.ScreenUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.R;

import java.io.IOException;

/**
 * All animation objects and target views are kept in fields so that cancelAnimations can stop
 * whatever step is running when the rite is dismissed.
 */
public class MbInitiationRiteLayout extends FrameLayout {
    private static final String TAG = "MbInitiationRiteLayout";
    private static final int ENVELOPE_OPEN_DURATION = 500;
    private static final int ENVELOPE_FADE_IN_DURATION = 1000;
    private static final int LETTER_SCALE_DURATION = 500;
    private static final int MARK_ANIMATION_DURATION = 300;
    private static final int ROOT_FADE_DURATION = 500;
    private static final int ROTATE_DURATION = 200;
    private static final int FADE_OUT_DURATION = 200;
    private static final int EXPAND_DURATION = 500;
    private static final int REVEAL_DURATION = 300;
    private static final int RIPPLE_DURATION = 3000;
    private static final int BUTTON_FADE_DURATION = 300;
    private static final int PAPER_HIDE_DURATION = 200;
    /**
     * These two values are computed once, when the class is first loaded, from the screen size at
     * that moment; for example, a 1920 px tall screen gives a paperHeight of 1280 px.
     */
    private static final int envelopOffset = ScreenUtils.dp2px(60);
    private static final int paperHeight = ScreenUtils.getScreenHeight() * 2 / 3;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.rl_envelope)
    RelativeLayout rlEnvelope;
    @BindView(R.id.iv_envelop_center)
    ImageView ivEnvelopCenter;
    @BindView(R.id.iv_envelop_mark)
    ImageView ivEnvelopMark;
    @BindView(R.id.iv_envelop_top)
    ImageView ivEnvelopTop;
    @BindView(R.id.iv_envelop_top_up)
    ImageView ivEnvelopTopUp;
    @BindView(R.id.iv_letter_paper)
    ImageView ivLetterPaper;
    @BindView(R.id.rl_paper_container)
    RelativeLayout flPaperContainer;
    @BindView(R.id.iv_text_paper)
    ImageView ivPaperText;
    @BindView(R.id.iv_letter_mark)
    ImageView ivLetterMark;
    @BindView(R.id.iv_btn_active)
    ImageView ivBtnActive;
    @BindView(R.id.rl_envelop_mark)
    RelativeLayout rlEnvelopMark;
    @BindView(R.id.rl_paper)
    RelativeLayout rlPaper;

    private TranslateAnimation markAnimation;
    private ObjectAnimator rotateAnimator;
    private ExpandAnimation expandAnimation;
    private MbUpdateLayout updateLayout;
    private ViewGroup parentContainer;


    private OnFinishListener listener;
    private int paperTopMargin;
    /**
     * Set by the first startOpening call and never reset, so each instance plays the opening
     * sequence at most once.
     */
    private boolean started = false;

    public MbInitiationRiteLayout(@NonNull Context context) {
        this(context, null);
    }

    public MbInitiationRiteLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MbInitiationRiteLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.mb_initiationtite_layout, this);
        ButterKnife.bind(this, view);

        // Every touch event on the root, including down, move and up, is consumed and calls
        // startOpening; the started flag means only the first one has any effect.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                startOpening();
                return true;
            }
        });

        // Forces the paper text to the computed paper height and records its layout top margin,
        // which the mark position below depends on.
        if (ivPaperText.getLayoutParams() != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivPaperText.getLayoutParams();
            lp.height = paperHeight;
            paperTopMargin = lp.topMargin;
            ivPaperText.setLayoutParams(lp);
            LogUtils.e(TAG, "paperHeight-->" + paperHeight + ",paperTopMagin-->" + paperTopMargin);
        }

        if (flPaperContainer.getLayoutParams() != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flPaperContainer.getLayoutParams();
            lp.height = paperHeight;
            flPaperContainer.setLayoutParams(lp);
        }

        if (ivLetterMark.getLayoutParams() != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivLetterMark.getLayoutParams();
            // Places the mark 60 dp above the paper's bottom edge; for example, a paperHeight of
            // 1280, a topMargin of 100 and 60 dp equal to 180 px give a topMargin of 1200.
            lp.topMargin = paperHeight + paperTopMargin - ScreenUtils.dp2px(60);
            ivLetterMark.setLayoutParams(lp);
        }

    }


    /**
     * Adds this layout to the container with RelativeLayout params, so the container must accept
     * them; call it only once per instance.
     */
    public void show(ViewGroup container) {

        parentContainer = container;

        parentContainer.addView(this, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // Animates to full opacity and zero translation over 1 s, so any offset and transparency
        // the envelope has from the layout is animated away; the end listener stays attached to
        // this view's animator.
        rlEnvelope.animate()
                .alpha(1)
                .translationY(0)
                .setDuration(ENVELOPE_FADE_IN_DURATION)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //信箱在动画结束之后
                        startMarkAnimation();

                    }
                })
                .start();
    }

    private void startMarkAnimation() {

        rlEnvelopMark.setAlpha(1);

        // Moves the mark 5 px down and back every 300 ms and repeats indefinitely; only
        // cancelAnimations stops it, because startRotateAnimation merely hides its container.
        markAnimation = new TranslateAnimation(0, 0, 0, 5);
        markAnimation.setInterpolator(new LinearInterpolator());
        markAnimation.setDuration(MARK_ANIMATION_DURATION);
        markAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        markAnimation.setRepeatMode(TranslateAnimation.REVERSE);

        ivEnvelopMark.startAnimation(markAnimation);
    }


    private void startRotateAnimation() {
        ViewUtils.hide(rlEnvelopMark);

        // A full 360-degree spin in 200 ms that leaves the seal looking unchanged, after which
        // fadeOutCenter starts.
        rotateAnimator = ObjectAnimator.ofFloat(ivEnvelopCenter, "rotation", 0, 360);
        rotateAnimator.setDuration(ROTATE_DURATION);
        rotateAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutCenter();
            }
        });
        rotateAnimator.start();

    }

    private void fadeOutCenter() {

        ivEnvelopCenter.animate()
                .alpha(0)
                .setDuration(FADE_OUT_DURATION)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        expandTopEnvelope();
                    }
                })
                .start();
    }

    private void expandTopEnvelope() {

        expandAnimation = new ExpandAnimation(ivEnvelopTop, R.mipmap.mb_envelop_top_expand);
        expandAnimation.setDuration(EXPAND_DURATION);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //先显示比较清晰的信笺
                ViewUtils.show(ivLetterPaper);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Once the expansion ends, the opened flap image replaces the animated one and
                // openLetter starts.
                ViewUtils.show(ivEnvelopTopUp);
                ViewUtils.hide(ivEnvelopTop);
                openLetter();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivEnvelopTop.startAnimation(expandAnimation);
        try {
            // The sound plays alongside the flap animation; if the asset cannot be opened the
            // IOException is only printed and the sequence continues.
            SoundPlayer.play(LNApplication.getAppContext().getAssets().openFd("mb_open_envelop.wav"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void openLetter() {
        // setListener(null) is needed because this view's animator still carries the listener from
        // show(), which would otherwise call startMarkAnimation again when this slide ends.
        rlEnvelope.animate()
                .setListener(null)
                .translationY(envelopOffset)
                .alpha(0)
                .setDuration(ENVELOPE_OPEN_DURATION)
                .start();
        ivEnvelopTopUp.animate()
                .translationY(envelopOffset)
                .alpha(0)
                .setDuration(ENVELOPE_OPEN_DURATION)
                .start();
        // Only this animation's end continues the chain; the envelope and opened flap fade over
        // the same 500 ms and are hidden here.
        ivLetterPaper.animate()
                .scaleY(2)
                .setDuration(LETTER_SCALE_DURATION)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewUtils.hide(ivEnvelopTopUp);
                        ViewUtils.hide(rlEnvelope);
                        scaleLetterToPaper();
                    }
                })
                .start();
    }

    private void scaleLetterToPaper() {

        // Uses the laid-out sizes and positions; scale values are not included in them, so the
        // scale below is relative to the layout size and animates from the current scaleY of 2.
        int letterPaperWidth = ivLetterPaper.getWidth();
        int letterPaperHeight = ivLetterPaper.getHeight();
        int textWidth = ivPaperText.getWidth();
        int textHeight = ivPaperText.getHeight();

        LogUtils.e(TAG, "letterPaper-width->" + letterPaperWidth);
        LogUtils.e(TAG, "textWidth-measuredWidth->" + textWidth);

        // Distance between the letter's vertical centre and the paper text's; for example, letter
        // top 400 and height 200 give a centre of 500, and text top 150 and height 1280 give 790,
        // so transDiff is -290 and the letter moves down 290 px.
        int transDiff = ivLetterPaper.getTop() + letterPaperHeight / 2 - ivPaperText.getTop() - textHeight / 2;
        // Scaling about the default centre pivot while matching the centres makes the letter cover
        // the paper text exactly; for example, a text width of 900 and a letter width of 600 give
        // a scaleX of 1.5.
        float scaleX = (float) (textWidth * 1.0 / letterPaperWidth);
        float scaleY = (float) (textHeight * 1.0 / letterPaperHeight);

        LogUtils.e(TAG, "transDiff-->" + transDiff + ",scaleX:" + scaleX + ",scaleY:" + scaleY);
        ivLetterPaper.animate()
                .scaleY(scaleY)
                .scaleX(scaleX)
                .translationY(-transDiff)
                .setDuration(LETTER_SCALE_DURATION)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showPaperText();
                    }
                })
                .start();
    }

    private void showPaperText() {

        // Returns the mark from whatever offset the layout gives it to its laid-out position, in
        // step with the paper fading in.
        ivLetterMark.animate()
                .translationY(0)
                .setDuration(MARK_ANIMATION_DURATION)
                .start();

        rlPaper.animate()
                .alpha(1)
                .setDuration(REVEAL_DURATION)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        //启动动画
                        showRipple();
                    }
                })
                .start();
    }

    private void showRipple() {

        // The stretched letter image is no longer needed once the paper is visible, and the paper
        // text switches to the information image.
        ViewUtils.hide(ivLetterPaper);
        ivPaperText.setImageResource(R.mipmap.mb_letter_textinfo);

        // The ripple runs over the paper container for 3 s, and only when it ends does the
        // activation button slide and fade into place.
        RippleAnimation rippleAnimation = RippleAnimation.create(flPaperContainer, R.mipmap.mb_letterpaper);
        rippleAnimation.setDuration(RIPPLE_DURATION);
        rippleAnimation.start();
        rippleAnimation.setOnEndListener(new RippleAnimation.OnEndListener() {
            @Override
            public void onEnd() {

                ViewUtils.show(ivBtnActive);
                ivBtnActive.animate()
                        .alpha(1)
                        .translationY(0)
                        .setDuration(BUTTON_FADE_DURATION)
                        .start();
            }
        });
    }

    private void playButtonClick() {
        try {
            SoundPlayer.play(LNApplication.getAppContext().getAssets().openFd("mb_btn_click.mp3"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This constructor scales about the top-left corner; with one reverse repeat it goes from
        // 1 to 0.94 and back, 100 ms each way, and only then hides the paper.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.94f, 1, 0.94f);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setDuration(100);
        ivBtnActive.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hidePaper();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * The paper is set hidden after the fade so that it no longer takes touches before the update
     * layout is added on top.
     */
    private void hidePaper() {
        rlPaper.animate()
                .alpha(0)
                .setDuration(PAPER_HIDE_DURATION)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewUtils.hide(rlPaper);
                        showUpdateLayout();
                    }
                })
                .start();
    }


    private void showUpdateLayout() {
        updateLayout = new MbUpdateLayout(getContext());
        updateLayout.setItemClickListener(new MbUpdateLayout.GoClickListener() {
            @Override
            public void onGoClick() {
                //隐藏布局
                rootView.animate().alpha(0).setDuration(ROOT_FADE_DURATION).setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        cancelAnimations();
                        parentContainer.removeView(MbInitiationRiteLayout.this);

                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                })
                        .start();
            }
        });
        // Added inside rootView so that the final fade on rootView also fades the update layout.
        rootView.addView(updateLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        updateLayout.showStyle(1);
    }

    /**
     * Tapping the envelope does the same as touching the root, and tapping the button starts the
     * closing steps; isFastClick drops a rapid second tap.
     */
    @OnClick({R.id.iv_btn_active, R.id.rl_envelope})
    public void onViewClicked(View view) {
        if (ViewUtils.isFastClick()) {
            return;
        } else {
            switch (view.getId()) {
                case R.id.rl_envelope:
                    startOpening();
                    break;
                case R.id.iv_btn_active:
                    playButtonClick();
                    break;
            }
        }
    }

    private void startOpening() {
        if (!started) {
            started = true;
            startRotateAnimation();
        }
    }

    /**
     * Each field is null-checked because the rite can be dismissed before later steps have created
     * their animation objects; the update layout is also released here.
     */
    private void cancelAnimations() {
        if (rlEnvelope != null) {
            rlEnvelope.animate().cancel();
        }
        if (markAnimation != null) {
            markAnimation.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }

        if (ivEnvelopCenter != null) {
            ivEnvelopCenter.animate().cancel();
        }
        if (expandAnimation != null) {
            expandAnimation.cancel();
        }
        if (ivEnvelopTopUp != null) {
            ivEnvelopTopUp.animate().cancel();
        }
        if (ivLetterPaper != null) {
            ivLetterPaper.animate().cancel();
        }
        if (ivLetterMark != null) {
            ivLetterMark.animate().cancel();
        }
        if (rlPaper != null) {
            rlPaper.animate().cancel();
        }

        if (updateLayout != null) {
            updateLayout.release();
        }
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void onFinish();
    }

}
