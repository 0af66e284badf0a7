/*
 * Plays an animated membership-level reveal and shares a picture of the result. showStyle fills in
 * the level's texts and images, then starts a chain in which each animation's end listener starts
 * the next: the icon grows, then the tip, name and next button appear. Tapping next plays a sound
 * and a press bounce, moves the icon up onto the content's top edge, fades in the background and
 * its text, shows the share controls and spins the sun forever. A touch on the share image picks a
 * target by horizontal quarter, and shareImage draws the content and icon into a JPEG file.
 * release cancels the animations, deletes that file and releases the sound player.
 */
package com.valdavel.dit.membership.widegts;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdavel.basiclibrary.app.AppActivityTracker;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.mbdata.MbGlobalData;
import com.valdavel.basiclibrary.mbdata.been.Membership;
import com.valdavel.basiclibrary.media.SoundPlayer;
import com.valdavel.basiclibrary.utils.Constants;
import com.valdavel.basiclibrary.utils.ScreenUtils;
import com.valdavel.basiclibrary.utils.ShapeUtils;
import com.valdavel.basiclibrary.utils.ShareUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.FileUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MbUpdateLayout extends FrameLayout implements View.OnTouchListener {
    private static final int ANIM_DURATION_LONG = 500;
    private static final String TAG = "MbUpdateLayout";
    private static final int ANIM_DURATION = 500;
    private static final float SCALE_RATIO = ScreenUtils.getScreenHeight() * 1.0f / ScreenUtils.dp2px(667);
    private static final String SHARE_IMAGE_FILE_NAME = "initiation_share.jpg";
    /**
     * Values understood by showStyle; any other value skips the text and image setup but still
     * runs the icon animation.
     */
    public static final int STYLE_UPDATE = 1;
    public static final int STYLE_SHARE = 2;
    private static final int ICON_WIDTH_DP = 95;
    private static final int ICON_HEIGHT_DP = 95;

    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.iv_background_text)
    ImageView ivBackgroundText;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_btn_next_step)
    ImageView ivBtnNextStep;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.iv_btn_go)
    ImageView ivBtnGo;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.fl_all)
    FrameLayout flAll;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_name_tip)
    TextView tvNameTip;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_sun)
    ImageView ivSun;
    /**
     * Holds the text image last chosen by showStyle, starting at the V0 image.
     */
    private int backgroundTextRes = R.mipmap.mb_initiation_v0;
    private android.view.animation.ScaleAnimation pressAnimation;
    private GoClickListener itemClickListener;
    private int screenWidth = ScreenUtils.getScreenWidth();
    private boolean clicking = false;
    /**
     * The X of the last ACTION_DOWN in ivShare's own coordinates; on ACTION_UP this, not the up
     * position, picks the share target.
     */
    private float touchDownX;
    /**
     * Absolute scale factors set in animateIconToCorner; they stay 0 until that step runs, and
     * shareImage sizes the drawn icon from them.
     */
    private float iconScaleX;
    private float iconScaleY;
    /**
     * The last written share picture, deleted again by release.
     */
    private File shareImageFile;
    /**
     * Kept so that release can stop the endlessly repeating sun rotation.
     */
    private ObjectAnimator sunRotateAnimator;

    public MbUpdateLayout(@NonNull Context context) {
        this(context, null);
    }

    public MbUpdateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // With this view as root the layout is attached here, and the bind must come next because
        // every @BindView field is null until then.
        View root = inflate(context, R.layout.mb_update_layout, this);
        ButterKnife.bind(this, root);
        // Only the share image uses the touch listener; onTouch works out the share target from
        // where it is pressed.
        ivShare.setOnTouchListener(this);
        if (ivIcon.getLayoutParams() != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
            // The icon is placed 40% down the screen less 110dp, e.g. a 1920 px screen at density
            // 3 gives 768 − 330 = 438 px.
            double topMargin = ScreenUtils.getScreenHeight() * 0.4 - ScreenUtils.dp2px(110);
            layoutParams.topMargin = (int) topMargin;
            LogUtils.e(TAG, "topMargin-->" + topMargin + ",radio-->" + SCALE_RATIO);
        }

        tvNameTip.setBackground(ShapeUtils.getRoundDrawable(100, R.color.color_AE8E54_100));
    }

    public void showStyle(int style) {
        if (style == STYLE_UPDATE) {
            // TextUtils.isEmpty is true for null as well as "", so either case falls back to the
            // current membership's number when one exists.
            String value = ConfigCenter.getInstance().get("member_ship_no").getValue();
            if (TextUtils.isEmpty(value)) {
                Membership currentMembership = MbGlobalData.getCurrentMembershipFromList();
                if (currentMembership != null) {
                    value = currentMembership.getNo();
                }
            }
            LogUtils.e(TAG, "NO-->" + value);
            // Both texts are set before the switch, so they change even for a level that has no
            // matching images.
            tvName.setText(Constants.getMembershipName(value));
            tvNameTip.setText("恭喜获得" + Constants.getMembershipName(value));

            // A null value is switched on as an empty string. Any level other than V0–V3 leaves the
            // icon and text images as they were.
            switch (value == null ? "" : value) {
                case "V0":
                    ivIcon.setImageResource(R.mipmap.mb_update_icon_v0);
                    ivBackgroundText.setImageResource(R.mipmap.mb_initiation_v0);
                    backgroundTextRes = R.mipmap.mb_initiation_v0;
                    break;
                case "V1":
                    ivBackgroundText.setImageResource(R.mipmap.mb_initiation_v1);
                    ivIcon.setImageResource(R.mipmap.mb_update_icon_v1);
                    backgroundTextRes = R.mipmap.mb_initiation_v1;
                    break;
                case "V2":
                    ivIcon.setImageResource(R.mipmap.mb_update_icon_v2);
                    ivBackgroundText.setImageResource(R.mipmap.mb_initiation_v2);
                    backgroundTextRes = R.mipmap.mb_initiation_v2;
                    break;
                case "V3":
                    ivIcon.setImageResource(R.mipmap.mb_update_icon_v3);
                    ivBackgroundText.setImageResource(R.mipmap.mb_initiation_v3);
                    backgroundTextRes = R.mipmap.mb_initiation_v3;
                    break;
            }
        } else if (style == STYLE_SHARE) {
            // The share style puts a translucent black backdrop behind everything and uses the
            // "up" text images; with no current membership, texts and images keep their earlier
            // values.
            rootView.setBackgroundColor(Color.parseColor("#DD000000"));
            Membership currentMembership = MbGlobalData.getCurrentMembershipFromList();
            if (currentMembership != null) {
                String no = currentMembership.getNo();

                tvName.setText(Constants.getMembershipName(no));
                tvNameTip.setText("恭喜获得" + Constants.getMembershipName(no));

                // There is no V0 case here, so V0 or any other level keeps the images already set.
                switch (no) {
                    case "V1":
                        ivBackgroundText.setImageResource(R.mipmap.mb_initiation_up_v1);
                        ivIcon.setImageResource(R.mipmap.mb_update_icon_v1);
                        backgroundTextRes = R.mipmap.mb_initiation_up_v1;
                        break;
                    case "V2":
                        ivIcon.setImageResource(R.mipmap.mb_update_icon_v2);
                        ivBackgroundText.setImageResource(R.mipmap.mb_initiation_up_v2);
                        backgroundTextRes = R.mipmap.mb_initiation_up_v2;
                        break;
                    case "V3":
                        ivIcon.setImageResource(R.mipmap.mb_update_icon_v3);
                        ivBackgroundText.setImageResource(R.mipmap.mb_initiation_up_v3);
                        backgroundTextRes = R.mipmap.mb_initiation_up_v3;
                        break;
                }
            }
        }
        // Opacity is reset and the icon grows to 1.5× over 500 ms for every style value; its end
        // starts the text step.
        ivIcon.setAlpha(1);
        ivIcon.animate().scaleX(1.5f).scaleY(1.5f).setDuration(ANIM_DURATION).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showTextAnimation();
            }
        }).start();
    }

    private void showTextAnimation() {
        // The three views animate in parallel to full size and opacity, from whatever scale and
        // alpha they start at.
        tvTip.animate().scaleX(1.0f).scaleY(1.0f).alpha(1).setDuration(ANIM_DURATION).start();
        tvName.animate().scaleX(1.0f).scaleY(1.0f).alpha(1).setDuration(ANIM_DURATION).start();
        ivBtnNextStep.animate().scaleX(1.0f).scaleY(1.0f).alpha(1).setDuration(ANIM_DURATION).start();
    }

    private void playPressAnimation() {
        try {
            // A missing or unreadable sound asset is only printed; the press animation still
            // plays.
            SoundPlayer.play(LNApplication.getInstance().getAssets().openFd("mb_btn_click.mp3"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The four-argument ScaleAnimation pivots at the view's top-left corner; one REVERSE
        // repeat at 100 ms gives 100 ms down to 94% and 100 ms back, 200 ms in all.
        pressAnimation = new ScaleAnimation(1, 0.94f, 1, 0.94f);
        pressAnimation.setRepeatCount(1);
        pressAnimation.setRepeatMode(Animation.REVERSE);
        pressAnimation.setDuration(100);
        ivBtnNextStep.startAnimation(pressAnimation);
        pressAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This fires only after the reverse pass ends, so the icon starts moving once the
                // button is back at full size.
                animateIconToCorner();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void animateIconToCorner() {
        ViewUtils.hide(tvTip);
        ViewUtils.hide(tvName);
        ViewUtils.hide(ivBtnNextStep);
        int iconWidth = ivIcon.getWidth();
        int iconHeight = ivIcon.getHeight();
        int iconTop = ivIcon.getTop();
        int rlTop = rlContent.getTop();
        if (ivSun.getLayoutParams() != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivSun.getLayoutParams();
            // The sun is raised so that 2/5 of its height sits above the content's top, e.g.
            // content top 500 and sun height 400 give a margin of 500 − 160 = 340 px.
            layoutParams.topMargin = rlContent.getTop() - ivSun.getHeight() * 2 / 5;
            LogUtils.e(TAG, "rlTop-->" + rlContent.getTop() + ",sun-->" + (ivSun.getHeight() / 2));
            ivSun.setLayoutParams(layoutParams);
        }
        // This is the distance from the icon's centre down to the content's top edge. With the
        // default centre pivot, moving up by it puts the centre on that edge, e.g. top 600, height
        // 300, content top 500 gives 250.
        int deltaY = iconTop + iconHeight / 2 - rlTop;
        // getWidth and getHeight ignore the earlier 1.5× scale, so the factor is absolute: 95dp is
        // 285 px at density 3, and a 300 px icon gives 0.95.
        iconScaleX = ScreenUtils.dp2px(ICON_WIDTH_DP) * 1f / iconWidth;
        iconScaleY = ScreenUtils.dp2px(ICON_HEIGHT_DP) * 1f / iconHeight;
        ivIcon.animate().translationY(-deltaY).scaleX(iconScaleX).scaleY(iconScaleY).setDuration(ANIM_DURATION).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeInBackground();
            }
        }).start();
    }

    private void fadeInBackground() {
        // This brings the background back to its layout position while fading it in over 200 ms.
        ivBackground.animate().translationY(0).alpha(1).setDuration(200).setListener(new AnimatorEndListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                showBackgroundText();
            }
        }).start();
    }

    protected void showBackgroundText() {
        // ANIM_DURATION_LONG / 5 is 100 ms; when it ends, the name tip and description are shown
        // and then the share controls.
        ivBackgroundText.animate().alpha(1).setDuration(ANIM_DURATION_LONG / 5).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.show(tvNameTip);
                ViewUtils.show(tvDesc);
                showShareButtons();
            }
        }).start();
    }

    private void showShareButtons() {
        ViewUtils.show(ivShare);
        // The go button, share image and sun each fade in over 100 ms together, and only the sun's
        // end starts the rotation.
        ivBtnGo.animate().scaleX(1.0f).scaleY(1.0f).alpha(1).setDuration(ANIM_DURATION / 5).start();
        ivShare.animate().alpha(1).setDuration(ANIM_DURATION / 5).start();
        ivSun.animate().alpha(1).setDuration(ANIM_DURATION / 5).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startSunRotation();
            }
        }).start();
    }

    @SuppressLint("WrongConstant")
    private void startSunRotation() {
        // Each cycle is one full turn from −360° to 0°, and the linear interpolator stops it from
        // easing at the loop point. The RESTART and INFINITE values from Animation equal
        // ValueAnimator's, which the lint suppression lets through.
        sunRotateAnimator = ObjectAnimator.ofFloat(ivSun, "rotation", new float[]{-360, 0});
        sunRotateAnimator.setInterpolator(new LinearInterpolator());
        sunRotateAnimator.setRepeatMode(Animation.RESTART);
        sunRotateAnimator.setRepeatCount(Animation.INFINITE);
        sunRotateAnimator.start();
    }

    @OnClick({R.id.iv_btn_next_step, R.id.iv_btn_go})
    public void onViewClicked(View view) {
        // Taps that ViewUtils.isFastClick reports as too quick are dropped before either button is
        // handled.
        if (ViewUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_btn_next_step:
                playPressAnimation();
                break;
            // The go button only notifies the listener and does nothing if none has been set.
            case R.id.iv_btn_go:
                if (itemClickListener != null) {
                    itemClickListener.onGoClick();
                }
                break;
        }
    }

    /**
     * Each call replaces the previous listener; passing null turns off the go button's effect.
     */
    public void setItemClickListener(GoClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // The share bar is split into four equal parts; the touched quarter picks the share target.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only down and up are handled; move and cancel events are still consumed, since every
        // path returns true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                LogUtils.e(TAG, "rawX-->" + touchDownX);
                break;
            case MotionEvent.ACTION_UP:
                if (!clicking) {
                    LogUtils.e(TAG, "rawX-up->" + event.getX());
                    clicking = true;
                    // Integer division gives the bounds; for a 1080 px screen they are 270, 540
                    // and 810, so a down at 270 picks 1, at 600 picks 3, and at 900 picks 4.
                    if (touchDownX <= screenWidth / 4) {
                        LogUtils.e(TAG, "1");
                        shareImage(1);
                    } else if (touchDownX < screenWidth / 2) {
                        LogUtils.e(TAG, "2");
                        shareImage(2);
                    } else if (touchDownX < screenWidth * 3 / 4) {
                        LogUtils.e(TAG, "3");
                        shareImage(3);
                    } else {
                        LogUtils.e(TAG, "4");
                        shareImage(4);
                    }
                    clicking = false;
                }
                break;
        }
        // Consuming every touch means ivShare never gets its own click or long-press handling.
        return true;
    }

    // Renders the content and the scaled icon into a JPEG and shares it to the chosen target.
    private void shareImage(int shareType) {
        // The height is the background plus the scaled icon plus 10dp; e.g. background 1200,
        // scaled icon 285 and density 3 give 1200 + 285 + 30 = 1515 px.
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), (int) (ivBackground.getHeight() + ivIcon.getHeight() * iconScaleY) + ScreenUtils.dp2px(10), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The content is pushed down by 3/5 of the scaled icon plus 20dp, so the icon, drawn from
        // 20dp, overlaps its top by 2/5 of its height; with a 285 px icon at density 3 the content
        // starts at 171 + 60 = 231.
        float translationY = ivIcon.getHeight() * iconScaleY * 3.0f / 5 + ScreenUtils.dp2px(20);
        canvas.translate(rlContent.getLeft(), translationY);
        rlContent.draw(canvas);
        // Undoing the shift makes the icon rectangle below use plain bitmap coordinates.
        canvas.translate(-rlContent.getLeft(), -translationY);

        Rect iconRect = new Rect();
        // The icon is centred across the bitmap's width at its scaled size.
        iconRect.left = (int) ((ScreenUtils.getScreenWidth() - ivIcon.getWidth() * iconScaleX) / 2f);
        iconRect.top = ScreenUtils.dp2px(20);
        iconRect.right = (int) (iconRect.left + ivIcon.getWidth() * iconScaleX);
        iconRect.bottom = (int) (iconRect.top + ivIcon.getHeight() * iconScaleY);
        // The cast requires the icon's drawable to be a BitmapDrawable; a null source rect scales
        // the whole bitmap into iconRect.
        canvas.drawBitmap(((BitmapDrawable) ivIcon.getDrawable()).getBitmap(), null, iconRect, null);


        // The same file name is overwritten on every share. A failed write is printed, and
        // nothing is shared.
        shareImageFile = new File(Constants.DIR_STORE_PREF, SHARE_IMAGE_FILE_NAME);
        // The mkdirs result is not checked; if the folder still does not exist, opening the stream
        // throws and the catch returns before sharing.
        shareImageFile.getParentFile().mkdirs();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(shareImageFile);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // The stream is closed on both paths, including after the catch has returned.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String imagePath = shareImageFile.getAbsolutePath();
        // onTouch only passes 1 to 4, so every call reaches one case. Quarters 1, 2 and 4 go
        // through ShareUtils helpers with the path, while quarter 3 builds a ShareAction on the
        // top activity with a fixed caption and the file as its image.
        switch (shareType) {
            case 1:
                ShareUtils.shareImageToWechat(getContext(), imagePath);
                break;
            case 4:
                ShareUtils.shareImageToQq(getContext(), imagePath);
                break;
            case 3:
                new ShareAction(AppActivityTracker.getTopActivity()).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(null)
                        .withText("星辰会员")
                        .withMedia(new UMImage(getContext(),
                                FileUtil.getFile(FileUtil.SrcType.FILE, imagePath)))
                        .share();

                break;
            case 2:
                ShareUtils.shareImageToMoments(getContext(), imagePath);
                break;
        }
    }

    public void release() {
        // Each view is checked first so that release can be called without assuming every field is
        // bound.
        if (ivIcon != null) {
            ivIcon.animate().cancel();
        }
        if (tvTip != null) {
            tvTip.animate().cancel();
        }
        if (tvName != null) {
            tvName.animate().cancel();
        }
        if (ivBtnNextStep != null) {
            ivBtnNextStep.animate().cancel();
        }
        if (pressAnimation != null) {
            pressAnimation.cancel();
        }
        if (ivBackground != null) {
            ivBackground.animate().cancel();
        }
        if (ivBtnGo != null) {
            ivBtnGo.animate().cancel();
        }
        if (ivShare != null) {
            ivShare.animate().cancel();
        }
        if (ivSun != null) {
            ivSun.animate().cancel();
        }
        if (sunRotateAnimator != null) {
            sunRotateAnimator.cancel();
        }
        // The share picture is removed only if one was written, and SoundPlayer's release is
        // called on the class, not on an instance held by this view.
        if (shareImageFile != null && shareImageFile.exists()){
            shareImageFile.delete();
        }
        SoundPlayer.release();
    }


    /**
     * Called from onViewClicked when the go button is tapped and the tap passes the fast-click
     * check.
     */
    public interface GoClickListener {
        void onGoClick();
    }

}
