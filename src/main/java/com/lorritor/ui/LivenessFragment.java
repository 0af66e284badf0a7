/*
 * Runs a camera-based face liveness check: it previews the front camera, collects well-scored face
 * frames, then walks the user through a random sequence of face and head actions judged by the
 * FaceAr engine, and uploads the photos and the result. Preview frames are copied into one shared
 * buffer under frameLock and processed by a worker thread that holds frameLock and then faceArLock
 * around each faceDet call. The worker posts its outcomes as messages to the fragment's handler.
 * The handler drives the step state (stepIndex, stepActive, transitioning, timeoutFlag) and calls
 * onStepEnd. onStepEnd then advances, restarts the whole sequence after a failure, or, after the
 * last step, uploads the best frame and submits the liveness record. The user must agree and press
 * start, and a three-second countdown sets livingActive before any frame is processed.
 */
package com.lorritor.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorritor.R;
import com.lorritor.api.AuthBuilder;
import com.lorritor.component.LivingComponent;
import com.lorritor.net.ApiClient;
import com.lorritor.net.TaskManager;
import com.lorritor.module.Action;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.SendFileResponse;
import com.lorritor.module.SuperBean;
import com.lorritor.ulog.LogBuilder;
import com.lorritor.ulog.LogEnum;
import com.lorritor.ulog.LogUploader;
import com.lorritor.util.BitmapCompressor;
import com.lorritor.util.DebugLog;
import com.lorritor.util.DeviceUtil;
import com.lorritor.util.FVSdk;
import com.lorritor.util.FVSdk.FVLivingType;
import com.lorritor.util.PermissionHelper;
import com.lorritor.util.PreviewScale;
import com.google.gson.Gson;
import com.lianlian.face.FaceAr;
import com.lianlian.face.FaceInfo;
import com.lianlian.face.ImageUtil;
import com.lianlian.face.LLBitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活体检测
 */
public class LivenessFragment extends BaseFragment implements Runnable {

	private static final String VALUE_ZERO = "0";
	private static final String VALUE_ONE = "1";
	private static final String VALUE_TWO = "2";
	/**
	 * Scale factor handed to ImageUtil.byte2BitmapByCheck when a face crop is converted and
	 * scored.
	 */
	private static final float FACE_CHECK_SCALE = 15f;

	private static final String SUCCESS_FLAG_ZERO = "0";
	private final static String SUCCESS_FLAG_ONE = "1";

	/**
	 * Static counters and limits are shared by every instance of the fragment; onStepEnd compares
	 * retryCount2, faceOutCount and timeoutCount against these limits to decide on an exit.
	 */
	public static int maxFailTimes = AuthBuilder.MAX_FAIL_TIMES;
	/**
	 * 超时累计次数
	 */
	public static int timeoutCount = 0;
	public static int maxTimeoutCount = 5;
	/**
	 * 脸部移出累计次数
	 */
	public static int faceOutCount = 0;
	public static int maxFaceOutCount = 5;

	private Camera camera;
	private PreviewScale previewSize;
	private SoundPool soundPool;
	private ImageView tipImage;
	private ImageView maskImage;
	private View tipView;
	private View focusView;

	private int soundStart;
	private int soundTurnLeft;
	private int soundTurnRight;
	private int soundRestart;
	private int soundShake;
	private int soundLast;
	private int soundSmile;
	private int soundBlink;
	private int soundGood;
	private int soundSuccess;

	/**
	 * Resource id of the last sound started and the stream id returned by SoundPool.play;
	 * playSound uses them to decide whether to stop the previous stream.
	 */
	private int currentSoundId;
	private int soundStreamId;

	private String unusedText, unusedTagOne, unusedTagTwo, unusedTagThree;

	private TextView tipText;
	private TextView tipLongText;

	private SurfaceHolder surfaceHolder;
	private boolean startSoundPlayed;
	private long startTime;
	private TextView timerText;

	private TextView[] stepTextViews;
	View startButton;
	TextView tipStartText;
	private TextView authPassButton;

	/**
	 * 认证活体是否开始
	 */
	boolean livingActive = false;

	/**
	 * 设置每个动作超时重新检测
	 */
	boolean pendingReset = false;

	/**
	 * 随机生成的活体类型
	 */
	private ArrayList<FVLivingType> livingTypes;

	/**
	 * Guards the static faceAr engine; the worker holds it for each faceDet call, so init and
	 * release never overlap a detection.
	 */
	static Object faceArLock = new Object();
	/**
	 * 算法脸部检测
	 */
	private static FaceAr faceAr;
	/**
	 * 认证过程当前进行的步骤
	 */
	private int stepIndex = 0;
	private boolean unusedFlag;
	/**
	 * Set on the first frame accepted after the countdown to that frame's time plus 3000 ms; that
	 * first frame is dropped and later frames are stored.
	 */
	private long faceFirstSeenTime = 0;
	/**
	 * 认证过程中失败次数记录
	 */
	private int failCount = 0;
	/**
	 * 记录动作序列
	 */
	private ArrayList<Action> actionHistory = new ArrayList<Action>();
	/**
	 * 活体类型日志
	 */
	private StringBuilder livingTypeLog = new StringBuilder();
	/**
	 * 活体耗时日志
	 */
	private StringBuilder takesLog = new StringBuilder();
	/**
	 * 活体检测结束标记
	 */
	private boolean finished = false;
	/**
	 * 是否显示提示文字
	 */
	private boolean initialTipShown = true;
	/**
	 * 是否预览中
	 */
	private boolean previewing = false;

	/**
	 * 主线程暂停处理onPreviewFrame，false时可处理
	 */
	private boolean frameProcessingPaused = false;
	private TextView agreeText;

	boolean resetDone = false;

	/**
	 * Packs the component into the arguments; onCreateView reads it back and falls back to a
	 * default LivingComponent when it is absent.
	 */
	public static LivenessFragment newInstance(LivingComponent component) {
		LivenessFragment fragment = new LivenessFragment();
		Bundle args = new Bundle();
		args.putParcelable("component", component);
		fragment.setArguments(args);
		return fragment;
	}

	private LivingComponent livingComponent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.super_fragment_live, container,
				false);
		livingComponent = getArguments().getParcelable("component");
		if (livingComponent == null) {
			livingComponent = new LivingComponent();
		}
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		startButton = view.findViewById(R.id.tv_start);
		final View startView = view.findViewById(R.id.v_start);
		tipStartText = (TextView) view.findViewById(R.id.tv_tip_start);
		timerText = (TextView) view.findViewById(R.id.tv_timer);
		agreeText = (TextView) view.findViewById(R.id.tv_agree);

		// Start resets the static failure counters and the retry count so a new attempt gets the
		// full allowance, records startTime (later reported as expend_time in seconds) and runs
		// the countdown.
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				faceOutCount = 0;// 重新开始检测。将错误计数重置为0
				timeoutCount = 0;// 重新开始检测。将超时重置为0
				retryCount2 = 0;
				tipStartText.setVisibility(View.GONE);
				startView.setVisibility(View.GONE);
				startTime = System.currentTimeMillis();
				startCountdown(timerText);
			}
		});
		// Exactly five step indicators exist, so prepareLivingTypes can show at most five actions;
		// a longer type list would index past this array.
		stepTextViews = new TextView[5];
		stepTextViews[0] = (TextView) view.findViewById(R.id.tv_step_1);
		stepTextViews[1] = (TextView) view.findViewById(R.id.tv_step_2);
		stepTextViews[2] = (TextView) view.findViewById(R.id.tv_step_3);
		stepTextViews[3] = (TextView) view.findViewById(R.id.tv_step_4);
		stepTextViews[4] = (TextView) view.findViewById(R.id.tv_step_5);
		tipView = view.findViewById(R.id.v_tip);
		focusView = view.findViewById(R.id.tv_focus);
		authPassButton = (TextView) view.findViewById(R.id.btn_auth_pass);
		tipImage = (ImageView) view.findViewById(R.id.iv_tip);
		maskImage = (ImageView) view.findViewById(R.id.iv_mask);
		tipText = (TextView) view.findViewById(R.id.tv_tip);
		tipLongText = (TextView) view.findViewById(R.id.tv_tip_long);
		surfaceView = (SurfaceView) view.findViewById(R.id.surface);
		surfaceView.getHolder().addCallback(surfaceCallback);
		showAgreeLayout(view);

		// The title-bar toggle flips isVoiceEnable, which playSound checks before every play;
		// turning it off also stops the stream currently playing.
		mActivity.setTitleRight(
				null,
				livingComponent.isVoiceEnable ? R.drawable.super_voice_enable
						: R.drawable.super_voice_disable,
				new SuperActivity.OnRightClickListener() {
					@Override
					public void click() {
						livingComponent.isVoiceEnable = !livingComponent.isVoiceEnable;
						mActivity
								.updateTitleRight(null, livingComponent.isVoiceEnable ? R.drawable.super_voice_enable
										: R.drawable.super_voice_disable);
						if (!livingComponent.isVoiceEnable) {
							if (soundPool != null) {
								soundPool.stop(soundStreamId);
							}
						}
					}
				});
	}

	private SurfaceView surfaceView;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// One-stream pool on the music stream; each id returned by load is the first argument
		// later passed to playSound.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
		soundStart = soundPool.load(getActivity(), R.raw.face_mp3_start, 1);
		soundTurnLeft = soundPool.load(getActivity(),
				R.raw.face_mp3_zuozhuantou, 1);
		soundTurnRight = soundPool.load(getActivity(),
				R.raw.face_mp3_youzhuantou, 1);
		soundShake = soundPool.load(getActivity(), R.raw.face_mp3_yaoyaotou, 1);
		soundRestart = soundPool.load(getActivity(), R.raw.face_mp3_restart, 1);
		soundSmile = soundPool.load(getActivity(), R.raw.face_mp3_weixiao, 1);
		soundLast = soundPool.load(getActivity(), R.raw.face_mp3_last, 1);
		soundBlink = soundPool.load(getActivity(), R.raw.face_mp3_zhayan, 1);
		soundGood = soundPool.load(getActivity(), R.raw.face_mp3_good, 1);
		soundSuccess = soundPool
				.load(getActivity(), R.raw.face_mp3_success, 1);
	}

	private boolean threadRunning = false;

	/**
	 * 开启本地识别线程
	 */
	private void startFaceThread() {
		// threadRunning is set before the thread starts, so callers that check it (openCamera,
		// setAgreeStyle) do not start a second worker; the worker loops while it stays true and
		// the engine exists.
		threadRunning = true;
		final Thread thread = new Thread(this);
		thread.setName("NativeFaceThread");
		thread.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		visible = true;
		surfaceView.getHolder().addCallback(surfaceCallback);
		initLiving();

		// The start prompt plays once per fragment instance, one second after the first resume;
		// startSoundPlayed keeps later resumes silent.
		if (!startSoundPlayed) {
			startSoundPlayed = true;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					playSound(soundStart, 1, 1, 1, 0, 1);
				}
			}, 1000L);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		visible = false;
	}

	@Override
	public void onPermissionsGranted() {
		openCamera(surfaceView.getHolder());
		onResume();
	}

	/**
	 * Plays a sound only when voice is enabled. The previous stream is stopped first unless the
	 * current sound is the restart prompt; exceptions, such as a null pool after onDestroy, are
	 * swallowed.
	 */
	private void playSound(int maskId, float leftVolume, float rightVolume,
			int flag, int count, float speed) {
		try {
			if (livingComponent.isVoiceEnable) {
				if (this.currentSoundId != soundRestart) {
					soundPool.stop(soundStreamId);
				}
				currentSoundId = maskId;
				soundStreamId = soundPool.play(maskId, leftVolume, rightVolume,
						flag, count, speed);
			}
		} catch (Exception e) {

		}
	}

	private void initFaceEngine() {
		// Only one static engine exists. The old one is released before a new one is created,
		// under the same lock, so a running worker never sees the engine missing and stops.
		synchronized (faceArLock) {
			releaseFaceAr();
			faceAr = new FaceAr();
			try {
				faceAr.init(mActivity, faceChangeListener);
			} catch (Exception e) {
				// If init throws, a garbage collection is requested and init is tried once more; a
				// second failure propagates to the caller.
				Runtime.getRuntime().gc();
				faceAr.init(mActivity, faceChangeListener);
			}
		}
	}

	/**
	 * 活体初始化
	 */
	private void initLiving() {
		// Each resume restarts the engine and draws a fresh action sequence, and the per-session
		// retry count starts again at zero.
		retryCount2 = 0;
		initFaceEngine();
		prepareLivingTypes();
		LogUploader.upload(LogBuilder.build("init", LogEnum.LogLevel.I, "msg", "into"),
				1);
	}

	private void showStep(FVLivingType type) {
		if (!isAdded()) {
			return;// fragment not attached
		}
		// currentTipType and livingStartTime feed the delayed long hint in updateTip; the ordinal
		// is also appended to livingTypeLog.
		currentTipType = type.ordinal();
		livingStartTime = System.currentTimeMillis();
		livingTypeLog.append(type.ordinal());
		if (type == FVLivingType.FVLivingBlink) {
			showTip(getStringSafe(R.string.super_face_blink),
					R.drawable.super_ic_live_blink);
			playSound(soundBlink, 1, 1, 1, 0, 1);
		} else if (type == FVLivingType.FVLivingSmile) {
			playSound(soundSmile, 1, 1, 1, 0, 1);
			showTip(getStringSafe(R.string.super_face_smile),
					R.drawable.super_ic_live_smile);
		} else if (type == FVLivingType.FVLivingShake) {
			playSound(soundShake, 1, 1, 1, 0, 1);
			showTip(getStringSafe(R.string.super_shake),
					R.drawable.super_ic_live_shake);
		} else if (type == FVLivingType.FVLivingFaceToLeft) {
			playSound(soundTurnLeft, 1, 1, 1, 0, 1);
			showTip(getStringSafe(R.string.super_face_left),
					R.drawable.super_ic_live_left);
		} else if (type == FVLivingType.FVLivingFaceToRight) {
			playSound(soundTurnRight, 1, 1, 1, 0, 1);
			showTip(getStringSafe(R.string.super_face_right),
					R.drawable.super_ic_live_right);
		}
		// The posted MSG_STEP_START is handled only after this method returns, so setType below
		// runs first and stepActive becomes true only once the engine knows which action to look
		// for.
		handler.sendEmptyMessage(MSG_STEP_START);
		if (faceAr != null) {
			faceAr.setType(type.getFaceType());
		}
	}

	private void showTip(String tipText, int image) {

		// The first tip swaps the focus hint for the tip panel and the mask; initialTipShown also
		// gates MSG_FINISH, so it marks whether the first step has begun.
		if (initialTipShown) {
			initialTipShown = false;
			tipView.setVisibility(View.VISIBLE);
			focusView.setVisibility(View.GONE);
			maskImage.setImageResource(R.drawable.super_mask);
		}
		// Texts containing 45 get characters 4 to 6 enlarged 1.5 times; the span end of 7 is
		// exclusive, so such a text must be at least seven characters long.
		if (tipText.contains("45")) {
			SpannableStringBuilder builder = new SpannableStringBuilder(tipText);
			builder.setSpan(new RelativeSizeSpan(1.5f), 4, 7,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.tipText.setText(builder);
		} else {
			this.tipText.setText(tipText);
		}
		tipImage.setImageResource(image);
		tipImage.setBackgroundResource(R.drawable.super_oval_light);
		//开始播放帧动画
		Drawable drawable = tipImage.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}

	/**
	 * 随机生成活体类型
	 *
	 */
	private void prepareLivingTypes() {
		// Configured path: picks livingCount distinct types at random from a clone of the
		// configured list, so the component's own list is untouched; livingCount must not exceed
		// that list's size.
		if (livingComponent != null && livingComponent.getLivingTypeArray() != null && livingComponent.getLivingCount() > 0) {
			livingTypes = new ArrayList<FVLivingType>();
			// 选取活体的个数
			int tmpStep = livingComponent.getLivingCount();
			// 支持的活体类型集合
			ArrayList<FVLivingType> tmpLivingTypes = (ArrayList<FVLivingType>) livingComponent.getLivingTypeArray().clone();
			// 生成活体
			while (tmpStep > 0) {
				// 随机选取活体类型
				int randomIndex = (int) ((Math.random() * 100) % tmpLivingTypes.size());
				// (Math.random() * 100) % size picks the index; for example, 0.734 with five types
				// left gives 73.4 % 5 = 3.4, cast to 3. Removing the picked type prevents repeats.
				livingTypes.add(tmpLivingTypes.remove(randomIndex));
				tmpStep--;
			}
		} else if (livingComponent != null && livingComponent.isSingle()) {
			// Single mode always uses one blink step.
			livingTypes = new ArrayList<FVLivingType>(1);
			livingTypes.add(FVSdk.FVLivingType.FVLivingBlink);
		} else {
			// 默认，第一个从眨眼、微笑选取
			ArrayList<FVLivingType> tmpLivingTypes = new ArrayList<FVLivingType>(
					5);
			tmpLivingTypes.add(FVSdk.FVLivingType.FVLivingBlink);
			tmpLivingTypes.add(FVSdk.FVLivingType.FVLivingSmile);
			Random rand = new Random();
			livingTypes = new ArrayList<FVLivingType>(3);
			// Default path builds three distinct actions: one of blink or smile, then two from the
			// remaining member of that pair plus left, right and shake. The second pick is removed
			// and the third is read from the three left, so no type repeats.
			int index = rand.nextInt(2);
			livingTypes.add(tmpLivingTypes.remove(index));
			tmpLivingTypes.add(FVSdk.FVLivingType.FVLivingFaceToLeft);
			tmpLivingTypes.add(FVSdk.FVLivingType.FVLivingFaceToRight);
			tmpLivingTypes.add(FVSdk.FVLivingType.FVLivingShake);
			int index1 = rand.nextInt(4);
			livingTypes.add(tmpLivingTypes.remove(index1));
			int index2 = rand.nextInt(3);

			livingTypes.add(tmpLivingTypes.get(index2));
			// After shuffling, shake can come with at most one turn, and the third action is then
			// blink or smile. A shake directly followed by a turn is broken up by a swap: [shake,
			// left, blink] becomes [shake, blink, left], and [blink, shake, right] becomes [right,
			// shake, blink].
			Collections.shuffle(livingTypes);
			// 摇头后不紧跟左右转头
			if (livingTypes.get(0) == FVSdk.FVLivingType.FVLivingShake
					&& (livingTypes.get(1) == FVSdk.FVLivingType.FVLivingFaceToLeft || livingTypes
					.get(1) == FVSdk.FVLivingType.FVLivingFaceToRight)) {
				FVLivingType livingType = livingTypes.get(1);
				livingTypes.set(1, livingTypes.get(2));
				livingTypes.set(2, livingType);
			} else if (livingTypes.get(1) == FVSdk.FVLivingType.FVLivingShake
					&& (livingTypes.get(2) == FVSdk.FVLivingType.FVLivingFaceToLeft || livingTypes
					.get(2) == FVSdk.FVLivingType.FVLivingFaceToRight)) {
				FVLivingType livingType = livingTypes.get(0);
				livingTypes.set(0, livingTypes.get(2));
				livingTypes.set(2, livingType);
			}
		}
		//设置动作提示标识
		int step = livingTypes.size();
		// stepResults gets one false per action; the worker ORs detections into it, and a change
		// from false to true marks the step as passed.
		stepResults = new ArrayList<Boolean>();
		for (int i = 0; i < step; i++) {
			stepTextViews[i].setVisibility(View.VISIBLE);
			stepResults.add(false);
		}
	}

	/**
	 * Scales X and Y from 1.0 to 1.0 over one second, so the view does not visibly change;
	 * startCountdown uses the end callback of each set as a one-second tick.
	 */
	private AnimatorSet scaleAnimation(final TextView view) {
		ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(view,
				View.SCALE_X, 1.0f, 1.0f);
		ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(view,
				View.SCALE_Y, 1.0f, 1.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleAnimatorX, scaleAnimatorY);
		set.setDuration(1000);
		return set;
	}

	/**
	 * 开始倒计时
	 */
	private void startCountdown(final TextView view) {
		hideAgreeLayout();
		// Shows 3, 2 and 1 one second apart by chaining animator end listeners; frames start being
		// processed only after the last tick.
		view.setText("3");
		AnimatorSet set = scaleAnimation(view);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				view.setText("2");
				AnimatorSet set = scaleAnimation(view);
				set.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						view.setText("1");
						AnimatorSet set = scaleAnimation(view);
						set.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								view.setVisibility(View.GONE);
								// livingActive lets onPreviewFrame pass frames on; the action and
								// face-check timers start here, so the 10 s action timeout and the
								// 5 s scoring window count from the end of the countdown.
								livingActive = true;
								sendFinishIfReady();
								lastActionTime = System.currentTimeMillis();
								faceCheckStartTime = System.currentTimeMillis();
							}
						});
						set.start();
					}
				});
				set.start();
			}
		});
		set.start();
	}

	/**
	 * Starts the first step at once if enough face frames were already collected; otherwise the
	 * worker sends MSG_FINISH when the count reaches requiredFaceFrames.
	 */
	private void sendFinishIfReady() {
		if (validFaceFrames >= requiredFaceFrames) {
			handler.sendEmptyMessage(MSG_FINISH);
		}
	}

	/**
	 * 释放相机资源
	 */
	private void releaseCamera() {
		// previewing is cleared first so openCamera can open a camera again later; the preview
		// callback is removed before stopPreview so no frame arrives for a released camera.
		previewing = false;
		try {
			if (camera != null) {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// camera is nulled even when a call above throws, so the next openCamera does not find
			// a stale object.
			camera = null;
		}
	}

	/**
	 * 选择进行到哪一步，-1时重置所有步骤
	 */
	private void selectStep(int nextStep) {
		// A value of -1 clears all indicators, cancels a pending MSG_NEXT_STEP and draws a new
		// action list starting over at step 0; any other value marks that indicator selected.
		stepIndex = nextStep;
		if (stepIndex == -1) {
			for (int i = 0; i < stepTextViews.length; i++) {
				stepTextViews[i].setSelected(false);
			}
			stepIndex = 0;
			handler.removeMessages(MSG_NEXT_STEP);
			prepareLivingTypes();
		} else {
			stepTextViews[stepIndex].setSelected(true);
		}
	}


	/**
	 * 初始化相机
	 */
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		// The camera is opened only while the check is not finished, so a surface recreated after
		// success does not restart it; surfaceDestroyed always releases it.
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (!finished) {
				holder.setKeepScreenOn(true);
				openCamera(holder);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			releaseCamera();
		}
	};

	boolean visible = true;

	/**
	 * Opens the front camera if there is one (else camera 0), picks a preview size, sizes the
	 * SurfaceView and installs the frame callback. If permissions must be requested it returns at
	 * once, and onPermissionsGranted calls it again.
	 */
	private void openCamera(SurfaceHolder holder) {
		String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
		if (PermissionHelper.requestIfNeeded(this, permissions, 100)) {
			return;
		}

		surfaceHolder = holder;
		// Repeated calls from surfaceCreated, onPermissionsGranted and the request path return
		// here once a camera is open.
		if (previewing || camera != null) {
			return;
		}
		try {
			int k = Camera.getNumberOfCameras();
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			for (int i = 0; i < k; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					camera = Camera.open(i);
					break;
				}
			}
			if (camera == null) {
				camera = Camera.open(0);
				camera.setDisplayOrientation(cameraInfo.orientation);
				if (camera == null || !hasCameraPermission(camera)) {
					if (camera != null) {
						camera.release();
					}
					camera = null;
					throw new Exception("no camera");
				}
			} else {
				if (camera == null || !hasCameraPermission(camera)) {
					if (camera != null) {
						camera.release();
					}
					camera = null;
					throw new Exception("no camera");
				}
				camera.setDisplayOrientation(360 - cameraInfo.orientation);
			}
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
			// Sizes are sorted by ascending width, so the loop below takes the smallest 4:3 size
			// that is at least 640 wide.
			Collections.sort(sizes, new Comparator<Camera.Size>() {

				@Override
				public int compare(Camera.Size lhs, Camera.Size rhs) {
					return lhs.width - rhs.width;
				}
			});

			// 选取宽度不小于640的4:3预览尺寸
			for (Camera.Size size : sizes) {
				// Example: 320x240 is skipped as too narrow; 640x480 passes because 640*3 = 1920 =
				// 480*4, so a later 1280x720 is never reached. With no match, the camera's current
				// preview size is used.
				if (size.width < 640) {
					continue;
				}
				if (size.width * 3 == size.height * 4) {
					previewSize = new PreviewScale(size.width, size.height);
					break;
				}

			}
			if (previewSize == null) {
				Camera.Size size = parameters.getPreviewSize();
				previewSize = new PreviewScale(size.width, size.height);
			}
			// status and retryCount hold the preview width and height; the worker passes them to
			// faceDet and to the crop code, and updateFocus divides by them.
			status = previewSize.width;
			retryCount = previewSize.height;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) surfaceView
					.getLayoutParams();
			// The frame is shown rotated, so its aspect is height/width. Example: 640x480 gives
			// 0.75, and for a 720x1280 view 720/1280 = 0.5625 is smaller, so the width becomes
			// 1280*0.75 = 960; otherwise the height is stretched instead.
			if (previewSize.height / (previewSize.width * 1.0) > surfaceView.getWidth()
					/ (surfaceView.getHeight() * 1.0)) {
				params.width = (int) (surfaceView.getHeight() * (previewSize.height / (previewSize.width * 1.0)));
			} else {
				params.height = (int) (surfaceView.getWidth() * (previewSize.width / (previewSize.height * 1.0)));
			}
			surfaceView.setLayoutParams(params);
			parameters.setPreviewSize(previewSize.width, previewSize.height);
			// Frames arrive as NV21 bytes, the layout that is copied into frameBuffer for faceDet
			// and ImageUtil.
			parameters.setPreviewFormat(ImageFormat.NV21);
			camera.setParameters(parameters);

			// Continuous focus is set in its own try, so a camera that rejects it still previews.
			try {
				parameters = camera.getParameters();
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}

			camera.startPreview();
			previewing = true;

			camera.setPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera previewCamera) {
					// Frames are dropped until the countdown ends and while processing is paused;
					// the first accepted frame only sets faceFirstSeenTime and is dropped too.
					if (!livingActive || frameProcessingPaused) {// 还未准备好就先抛弃该帧数据
					} else if (faceFirstSeenTime == 0) {
						faceFirstSeenTime = System.currentTimeMillis() + 3000;
					} else {
						try {
							// Each later frame clears a pending reset and copies the data for the
							// worker; a copy failure is logged, and the delayed hint still
							// updates.
							if (pendingReset) {
								pendingReset = false;
								resetDone = false;
							}
							storeFrame(data, previewCamera);
						} catch (Exception e) {
							DebugLog.log("onPreviewFrame：ERROR ");
							e.printStackTrace();
						}
						updateTip();
					}
				}

			});
			// The worker is started here and in setAgreeStyle; the threadRunning check keeps it to
			// one thread.
			if (!threadRunning) {
				startFaceThread();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (camera != null) {
				releaseCamera();
			}
			LogUploader.upload(
					LogBuilder.build("cameraError", LogEnum.LogLevel.I, "msg",
							ex.getMessage(), "isFirst",
							String.valueOf(firstCameraError)), 1);
			// The first failure asks for camera permission again; a later one ends the check with
			// an authority error through optionBack(-1).
			if (firstCameraError) { // 申请摄像头权限
				firstCameraError = false;
				showPermissionDeniedDialog(Manifest.permission.CAMERA);
			} else {
				BaseResponse baseResponse = new BaseResponse(
						BaseResponse.ResponseError.AUTHORITY_FAILD);
				mActivity.optionBack(
						-1,
						baseResponse.toJson());
			}
			return;
		}
		// startMillis is set only after a successful open; submitLiveness reports the time since
		// then as sdk_expend_time.
		startMillis = new Date().getTime();
	}

	/**
	 * 接收Surface frame
	 */
	void storeFrame(byte[] data, Camera frameCamera) {
		// Runs in the camera callback: it records the frame interval, stores the average of 20
		// intervals in faceInfo.cameraTime and copies the frame into the shared buffer for the
		// worker.
		long now = System.currentTimeMillis();
		// Ring buffer of the last 20 intervals. Its slots start at zero, so the average stays low
		// until they fill; once all 20 hold 50 ms, the sum of 1000 divided by 20 gives 50.
		frameIntervals[intervalIndex % frameIntervals.length] = (int) (now - lastFrameTime);
		lastFrameTime = now;
		intervalIndex++;
		int totalRecentDuration = 0;
		for (int cameratime : frameIntervals) {
			totalRecentDuration += cameratime;
		}
		if (faceInfo == null) {
			faceInfo = new FaceInfo();
		}
		faceInfo.cameraTime = totalRecentDuration / frameIntervals.length;
		// Before frameCount can overflow, all counters go back to zero together, so the worker's
		// processedFrameCount >= frameCount test still means that no new frame is waiting.
		if (frameCount == Integer.MAX_VALUE) {
			processedFrameCount = 0;
			droppedFrameCount = 0;
			frameCount = 0;
		}

		// The buffer is sized once from the first frame, so every later frame must have that same
		// length.
		if (frameBuffer == null) {
			frameBuffer = new byte[data.length];
		}
		// frameCount is bumped and the data copied under frameLock, which the worker holds for the
		// whole detection, so it never reads a half-written frame.
		synchronized (frameLock) {
			frameCount++;
			// 复制到缓存区，由检测线程处理
			System.arraycopy(data, 0, frameBuffer, 0, data.length);
		}
	}

	/**
	 * 本地人脸检测线程
	 */
	@Override
	public void run() {
		// Worker loop: polls every 5 ms for a frame newer than the last one processed, runs
		// faceDet on it, collects face frames and checks the current action, posting results to
		// the handler. It ends when threadRunning is cleared or the engine has been released.
		while (threadRunning) {
			if (processedFrameCount >= frameCount) {// 没有新的frame
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			if (frameBuffer == null) {// 缓存区为空继续等待
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			// Mirrors the timing in storeFrame: the average of 20 processing intervals goes into
			// faceInfo.frameTime before faceDet runs.
			long now = System.currentTimeMillis();
			processIntervals[processIndex % processIntervals.length] = (int) (now - lastProcessTime);
			lastProcessTime = now;
			processIndex++;
			int totalRecentDuration = 0;
			for (int time : processIntervals) {
				totalRecentDuration += time;
			}
			faceInfo.frameTime = totalRecentDuration
					/ processIntervals.length;
			// Catching up to frameCount, rather than counting one frame at a time, means frames
			// that were overwritten are never revisited; the worker always uses the latest buffer
			// contents.
			processedFrameCount = frameCount;
			// Lock order is frameLock, then faceArLock; storeFrame and initFaceEngine each take
			// only one of the two.
			synchronized (frameLock) {
			synchronized (faceArLock) {
				long time = System.currentTimeMillis();
				if (faceAr != null) {
					// Liveness judgement is requested only while a step is active and the face
					// frames have been collected.
					boolean checkLiving = livingActive && stepActive
							&& validFaceFrames >= requiredFaceFrames;
					int result = faceAr.faceDet(frameBuffer, status,
							retryCount, faceInfo, checkLiving);
					// The detected face box, shrunk by 10 px on each side, drives focus and
					// metering.
					updateFocus(new Rect(faceInfo.faceX + 10, faceInfo.faceY + 10,
							faceInfo.faceX + faceInfo.faceSize - 10, faceInfo.faceY + faceInfo.faceSize - 10));
					faceInfo.errorString = "";
					if (!faceInfo.hasFace) {
						faceInfo.errorString += "\n没检测到人脸";
					}
					if (!faceInfo.isFaceToScreen) {
						faceInfo.errorString += "\n没正对屏幕";
					}
					// 采集最清晰的人脸帧
					if (validFaceFrames < requiredFaceFrames && frameCount > 5 && faceInfo.hasFace && faceInfo.isFaceToScreen) {
						// Face collection runs until requiredFaceFrames have scored, skipping the
						// first five camera frames. The crop extends the face box by 10 px on each
						// side and 100 px up and down, and is used only if its bottom is less than
						// status + 60.
						final Rect rect = new Rect(faceInfo.faceX - 10, faceInfo.faceY - 100, faceInfo.faceX + faceInfo.faceSize + 10, faceInfo.faceY + faceInfo.faceSize + 100);
						if (rect.bottom < status + 60) {
							LLBitmap bitmap = new LLBitmap();
							ImageUtil.byte2BitmapByCheck(bitmap, frameBuffer, status, retryCount, rect, FACE_CHECK_SCALE, Bitmap.Config.ARGB_8888);
							// A non-zero score counts as a valid frame; the highest-scoring one is
							// kept as bestFrame and refreshes lastActionTime.
							if (bitmap.score != 0) {
								validFaceFrames++;
								if (bestFrame == null || bestFrame.score < bitmap.score) {
									bestFrame = bitmap;
									lastActionTime = System.currentTimeMillis();
								}
								if (validFaceFrames >= requiredFaceFrames) {// 最多找5帧
									handler.sendEmptyMessage(MSG_FINISH);
								}
							}
							// Five-second window: if it runs out before collection completes, the
							// timer restarts, and the user gets a blur toast if no frame has
							// scored yet; otherwise MSG_FINISH goes ahead with the best frame
							// found.
							if (faceCheckStartTime < 1) {
								faceCheckStartTime = System.currentTimeMillis();
							} else {
								if (System.currentTimeMillis() - faceCheckStartTime >=5000) {
									faceCheckStartTime = 0;
									if (bestFrame == null) {
										handler.sendEmptyMessage(MSG_BLUR_TIP);
									} else {
										handler.sendEmptyMessage(MSG_FINISH);
									}
								}
							}
						}
					} else {
						// When collection is done or no usable face is in view, the window timer
						// is cleared.
						faceCheckStartTime = 0;
					}
					// An action with no progress for actionTimeoutMillis (10 s) times out once:
					// timeoutFlag blocks repeats until MSG_STEP_START clears it, and transitioning
					// stops further detections from counting.
					if (stepActive && lastActionTime > 0
							&& System.currentTimeMillis() - lastActionTime > actionTimeoutMillis) {// 每个动作检测超时
						if (!timeoutFlag) {
							lastActionTime = System.currentTimeMillis();
							timeoutFlag = true;
							transitioning = true;
							handler.sendEmptyMessage(MSG_TIMEOUT);
						}
					} else if (stepActive && validFaceFrames >= requiredFaceFrames) {
						boolean detected = result == 1;
						// faceDet returning -1 fails the step; MSG_RETRY_STEP is ignored once
						// stepActive is false, so a run of -1 results fails the step only once.
						if (result == -1) {
							handler.sendEmptyMessage(MSG_RETRY_STEP);
						} else {
							// A result of 1 sets the step's flag, which then stays true, so only
							// the first success stores a copy of the frame for that step and sends
							// MSG_SHOW_STEP. The copy is needed because the camera keeps
							// overwriting frameBuffer.
							if (!transitioning && stepIndex >= 0 && stepIndex < stepResults.size()) {
								try {
									boolean last = stepResults.get(stepIndex);
									stepResults.set(stepIndex, last || detected);
									if (last != stepResults.get(stepIndex)) {
										lastActionTime = System.currentTimeMillis();
										if (handler != null) {
											System.currentTimeMillis();
											byte[] buffer = new byte[frameBuffer.length];
											System.arraycopy(frameBuffer, 0, buffer, 0, frameBuffer.length);
											stepFrames.put(stepIndex, buffer);
											handler.sendEmptyMessage(MSG_SHOW_STEP);
										}
									}
								} catch (Exception ignore) {
								}
							}
						}
					}
				} else {
					// Once releaseFaceAr has cleared the engine, the worker leaves the loop.
					break;
				}
			}
			}
		}
	}

	/**
	 * 更新聚焦
	 */
	protected void updateFocus(Rect faceRect) {
		// Throttled to once every 1.5 s: the face box is mapped into the camera's -1000..1000 area
		// space and set as a metering area, with macro focus.
		long now = System.currentTimeMillis();
		if (focusEnabled && now - lastFocusTime > 1500 && !focusBusy) {
			lastFocusTime = now;
			focusTimestamp = now;
			// Each edge uses value * 2000 / dimension - 1000; for example, 160 of 640 gives 500 -
			// 1000 = -500, and clamp keeps every result inside -1000..1000.
			final int top = faceRect.top * 2000 / status - 1000;
			final int right = faceRect.right * 2000 / retryCount - 1000;
			final int bottom = faceRect.bottom * 2000 / status - 1000;
			final int left = faceRect.left * 2000 / retryCount - 1000;
			final int left2 = clamp(top, -1000, 1000);
			final int top2 = clamp(right, -1000, 1000);
			final int right2 = clamp(bottom, -1000, 1000);
			final int bottom2 = clamp(left, -1000, 1000);
			try {
				if (camera != null) {
					Camera.Parameters parameters = camera.getParameters();
					// 对焦
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
					// Metering areas are set only when the camera supports at least one;
					// setParameters failures are ignored.
					int maxNum = parameters.getMaxNumMeteringAreas();
					if (maxNum > 0) {
						// 设置测光区域
						List<Camera.Area> areas = new ArrayList<Camera.Area>();
						Rect rect = new Rect(left2, top2, right2, bottom2);
						int weight = 1000;
						areas.add(new Camera.Area(rect, weight));
						parameters.setMeteringAreas(areas);
					}
					camera.setParameters(parameters);
				}
			} catch (Exception e) {
			}
		}
	}

	private int clamp(int value, int min, int max) {
		int newValue = value;
		if (value > max) {
			newValue = max;
		} else if (value < min) {
			newValue = min;
		}
		return newValue;
	}

	/**
	 * 某一个活体类型检测结束
	 */
	public synchronized void onStepEnd(FVLivingType type, boolean succeed,
			int stopReason) {
		// Ends one action: it logs the duration and outcome and hides the long hint. On success it
		// marks the indicator, plays a prompt chosen by position and uploads the step photo, then
		// moves on after 2 s or, at the last step, stops detection and submits. On failure it
		// resets the sequence and may schedule an exit.
		DebugLog.log("onEndLiving:" + type.toString() + " succeed : " + succeed);
		if (takesLog.length() != 0) {
			takesLog.append(",");
		}
		takesLog.append(System.currentTimeMillis() - livingStartTime);
		LogUploader.upload(LogBuilder.build("liveActions", LogEnum.LogLevel.I, "takes",
				System.currentTimeMillis() - livingStartTime + "", "type",
				type.getCode() + "", "success", succeed ? "1" : "0", "failType",
				stopReason + ""), 0);
		// Setting currentTipType to 11 makes updateTip return early until the next showStep sets a
		// real type.
		tipLongText.post(new Runnable() {
			@Override
			public void run() {
				tipLongText.setVisibility(View.GONE);
				currentTipType = 11;
			}
		});
		if (succeed) {// 动作通过
			faceOutCount = 0;// 动作通过。将错误计数重置为0
			timeoutCount = 0;// 动作通过。将超时重置为0
			selectStep(stepIndex);
			// The prompt depends on position; with three actions, index 0 plays good, index 1
			// (second to last) plays last and index 2 plays success.
			if (stepIndex == livingTypes.size() - 2) {
				playSound(soundLast, 1, 1, 1, 0, 1);
				tipText.setText(R.string.super_tip_step_2_succeed);
			} else if (stepIndex == livingTypes.size() - 1) {
				playSound(soundSuccess, 1, 1, 1, 0, 1);
				tipText.setText(R.string.super_tip_step_3_succeed);
			} else {
				playSound(soundGood, 1, 1, 1, 0, 1);
				tipText.setText(R.string.super_tip_step_1_succeed);
			}
			// The frame the worker stored for this step is taken out here; the final step's frame
			// is also decoded and shown mirrored.
			byte[] frame = stepFrames.remove(stepIndex);
			if (stepIndex == livingTypes.size() - 1) {
				Bitmap bitmap = ImageUtil.byte2Bitmap(frame, previewSize.width, previewSize.height);
				showSuccessPhoto(bitmap);
			}
			tipImage.setImageResource(R.drawable.super_ic_right);
			uploadStepPhoto(type, frame);
			// 当前活体进行到最后一步了
			if (stepIndex == livingTypes.size() - 1) {
				// Clearing threadRunning ends the worker, and clearing livingActive stops frame
				// processing before the best frame is uploaded.
				finished = true;
				threadRunning = false;// 状态已经切换，可以退出本地人脸检测
				livingActive = false;
				submitBestFrame();
				LogUploader.upload(LogBuilder.build("finish", LogEnum.LogLevel.I, "msg",
						"finish"), 0);
			} else {
				// The next step's prompt appears after two seconds through MSG_NEXT_STEP.
				stepIndex++;
				handler.sendEmptyMessageDelayed(MSG_NEXT_STEP, 2000);
			}
		} else {if (!finished) {// 动作失败提示
				playSound(soundRestart, 1, 1, 1, 0, 1);
				// The failure text is chosen by stepIndex % 3.
				if (stepIndex % 3 == 0) {
					tipText.setText(R.string.super_tip_step_2_failed);
				} else if (stepIndex % 3 == 1) {
					tipText.setText(R.string.super_tip_step_3_failed);
				} else {
					tipText.setText(R.string.super_tip_step_1_failed);
				}
				// A failure discards the uploaded step photo names and the stored frames;
				// selectStep(-1) draws a new action list, so the user starts over from step 0.
				photoJson = new JSONObject();
				stepFrames.clear();
				selectStep(-1);
				tipImage.setImageResource(R.drawable.super_ic_wrong);
				tipImage.setBackgroundResource(R.drawable.super_oval_bright);
				stepIndex = 0;
				// Exit checks run in this order: retries, face-out count, timeouts. The first
				// limit reached posts MSG_EXIT after 1.5 s, carrying the reason in arg1, so it is
				// handled before the retry's MSG_NEXT_STEP at 2 s.
				if (retryCount2 >= maxFailTimes) {
					Message m = handler.obtainMessage();
					m.what = MSG_EXIT;
					m.arg1 = MSG_RETRY_STEP;
					handler.sendMessageDelayed(m, 1500);
				} else if (faceOutCount >= maxFaceOutCount) {
					Message m = handler.obtainMessage();
					m.what = MSG_EXIT;
					m.arg1 = MSG_FACE_OUT;
					handler.sendMessageDelayed(m, 1500);
				} else if (timeoutCount >= maxTimeoutCount) {
					Message m = handler.obtainMessage();
					m.what = MSG_EXIT;
					m.arg1 = MSG_TIMEOUT;
					handler.sendMessageDelayed(m, 1500);
				}
			}
		}
	}

	private void updateTip() {
		// currentTipType holds an action ordinal while a step waits, 10 while the long hint is
		// shown and 11 when hints are off.
		if (currentTipType == 11) {
			return;
		}
		// Example: the long hint appears once more than 10 s have passed since the step began and
		// hides after 13 s, then stays off for that step. Smile steps get the smile hint, and all
		// others get the blink hint.
		if (currentTipType == 10
				&& System.currentTimeMillis() - livingStartTime > 13000) {
			tipLongText.setVisibility(View.GONE);
			currentTipType = 11;
		} else if (System.currentTimeMillis() - livingStartTime > 10000
				&& !tipLongText.isShown()) {
			tipLongText.setVisibility(View.VISIBLE);
			if (currentTipType == FVLivingType.FVLivingSmile.ordinal()) {
				tipLongText.setText(R.string.super_tip_smile);
				currentTipType = 10;
			} else if (currentTipType != 10) {
				tipLongText.setText(R.string.super_tip_blink);
				currentTipType = 10;
			}
		}
	}

	/**
	 * 上传活体照片
	 * 
	 * @param type
	 *            活体类型
	 * @param data
	 *            照片原始数据
	 */

	public void uploadStepPhoto(final FVLivingType type, final byte[] data) {
		// Uploads stop once photoJson holds more than five entries, and a type already present is
		// skipped; each entry maps a type code to the filename the server returned.
		if (photoJson.length() > 5) {
			return;
		}
		if (photoJson.has(String.valueOf(type.getCode()))) {
			return;
		}
		ImageUtil.byte2Bitmap(data, previewSize.width, previewSize.height);
		new AsyncTask<Void, Void, BaseResponse>()
		{
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Each task registers with TaskManager before it runs.
				TaskManager.getInstance().add(this);
			}
			@Override
			protected BaseResponse doInBackground(Void... params)
			{
				Map<String, String> paramsMap = new HashMap<>();

				// The NV21 frame is decoded at preview size and compressed, and its bitmap is
				// recycled before the upload.
				Bitmap bitmap = ImageUtil.byte2Bitmap(data, previewSize.width, previewSize.height);
				byte[] buffer = BitmapCompressor.compress(bitmap);
				bitmap.recycle();

				// The request header carries the values held in AuthBuilder plus a device
				// description.
				JSONObject header = new JSONObject();
				try {
					header.put("sign_time", AuthBuilder.SIGN_TIME);
					header.put("sign", AuthBuilder.SIGN);
					header.put("partner_order_id", AuthBuilder.PARTNER_ORDER_NUMBER);
					header.put("session_id", AuthBuilder.PACKAGE_SESSION_ID);
					header.put("notify_url", AuthBuilder.URL_NOTIFY);
					header.put("fp_info", DeviceUtil.INSTANCE.buildDeviceJson(mActivity));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				paramsMap.put("header", header.toString());

				return ApiClient.INSTANCE.uploadImage(buffer, paramsMap);
			}
			@Override
			protected void onPostExecute(BaseResponse response)
			{
				super.onPostExecute(response);
				// Only a successful upload records the filename; after a failure the type stays
				// absent from photoJson.
				if (response.isSuccess()) {
					Gson gson = new Gson();
					SendFileResponse resultModule = gson.fromJson(response.toJson(), SendFileResponse.class);
					try {
						photoJson.put(String.valueOf(type.getCode()), resultModule.filename);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * 上传最清晰一帧
	 */

	public void submitBestFrame() {
		// Shows loading, uploads the bitmap of bestFrame, then passes the returned filename to
		// submitLiveness; an upload failure hides loading and returns the response through
		// optionBack(-1). bestFrame must be set when this runs.
		mActivity.setLoading(true);
		mActivity.setProgress(getStringSafe(R.string.super_tip_process_0));
		new AsyncTask<Void, Void, BaseResponse>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				TaskManager.getInstance().add(this);
			}
			@Override
			protected BaseResponse doInBackground(Void... params)
			{
				byte[] buffer = BitmapCompressor.compress(bestFrame.bitmap);
				Map<String, String> paramsMap = new HashMap<>();

				JSONObject header = new JSONObject();
				try {
					header.put("sign_time", AuthBuilder.SIGN_TIME);
					header.put("sign", AuthBuilder.SIGN);
					header.put("partner_order_id", AuthBuilder.PARTNER_ORDER_NUMBER);
					header.put("session_id", AuthBuilder.PACKAGE_SESSION_ID);
					header.put("notify_url", AuthBuilder.URL_NOTIFY);
					header.put("fp_info", DeviceUtil.INSTANCE.buildDeviceJson(mActivity));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				paramsMap.put("header", header.toString());

				return ApiClient.INSTANCE.uploadImage(buffer, paramsMap);
			}
			@Override
			protected void onPostExecute(BaseResponse response)
			{
				super.onPostExecute(response);
				if (!response.isSuccess()) {
					mActivity.setProgress("");
					mActivity.setLoading(false);
					callbackResult(response.toJson());
				} else {
					Gson gson = new Gson();
					SendFileResponse entity = gson.fromJson(response.toJson(), SendFileResponse.class);
					submitLiveness(entity.filename);
				}
			}
		}.execute();
	}

	/**
	 * 提交活体
	 * 
	 */
	public void submitLiveness(final String livingPhoto) {
		new AsyncTask<Void, Void, BaseResponse>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				TaskManager.getInstance().add(this);
			}

			@Override
			protected BaseResponse doInBackground(Void... params)
			{
				// The body holds the best frame's filename, the action history as JSON, the step
				// photo map, the ms since the camera opened, the whole seconds since start was
				// pressed (23900 ms gives 23) and the failure count.
				SuperBean superBean = new SuperBean();
				superBean.body.living_photo = livingPhoto;
				superBean.body.action_history = new Gson().toJson(actionHistory);
				superBean.body.action_photo = photoJson.toString();
				superBean.body.sdk_expend_time = String.valueOf(new Date().getTime() - startMillis);
				int expendTime = (int) ((System.currentTimeMillis() - startTime)/1000);
				superBean.body.expend_time = String.valueOf(expendTime);
				superBean.body.fail_times = String.valueOf(failCount);

				BaseResponse baseResponse = ApiClient.INSTANCE.submitLiving(mActivity, toJson2(superBean));
				return baseResponse;
			}
			@Override
			protected void onPostExecute(BaseResponse baseResponse)
			{
				super.onPostExecute(baseResponse);


				mActivity.setLoading(false);
				mActivity.hideProgress();
				
				// The action history is cleared once the submit completes.
				actionHistory.clear();

				// Both outcomes return the server response with code 2; only success marks the
				// check finished.
				if (baseResponse.isSuccess()) {
					finished = true;
					mActivity.optionBack(2,
							baseResponse.toJson());
				} else {
					mActivity.optionBack(2,
							baseResponse.toJson());
				}
			}
		}.execute();
	}

	private String toJson2(SuperBean superBean) {
		Gson gson = new Gson();
		return gson.toJson(superBean);
	}

	private void callbackResult(String baseResponse) {
		mActivity.optionBack(-1, baseResponse);
	}

	/**
	 * Static, so the engine can be released without an instance; the lock keeps a release from
	 * running during a detection.
	 */
	public static void releaseFaceAr() {
		synchronized (faceArLock) {
			if (faceAr != null) {
				faceAr.release();
				faceAr = null;
			}
		}
	}

	/**
	 * 保存最清晰的一帧
	 */
	private LLBitmap bestFrame = null;

	public long startMillis = 0;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Engine and camera are released first; the worker exits when it next sees the null engine
		// or threadRunning set to false.
		releaseFaceAr();
		releaseCamera();
		LogUploader.upload(
				LogBuilder.build("closed", LogEnum.LogLevel.W, "msg", "closed"), 1);
		threadRunning = false;
		livingActive = false;
		maskImage.setImageBitmap(null);
		stepFrames.clear();
		// The best frame's bitmap is recycled and the reference dropped.
		if (bestFrame != null && bestFrame.bitmap != null) {
			bestFrame.bitmap.recycle();
			bestFrame.bitmap = null;
			bestFrame = null;
		}
		if (soundPool != null) {
			soundPool.stop(soundStreamId);
			soundPool.release();
			soundPool = null;
		}
	}

	private void showSuccessPhoto(Bitmap bitmap)
	{
		if (bitmap == null) {
			return;
		}
		final ImageView img = (ImageView)getView().findViewById(R.id.surface_mask);
		// The front camera image is mirrored with scaleX -1 so it appears as it did in the
		// preview.
		img.setImageBitmap(bitmap);
		//左右镜像
		img.setScaleX(-1);
		img.setVisibility(View.VISIBLE);
	}

	/**
	 * Start of the current five-second scoring window; 0 means it has not started.
	 */
	private long faceCheckStartTime;//开始检测脸部糊不糊

	/**
	 * Failed attempts in this session, compared with maxFailTimes; the start button and initLiving
	 * reset it.
	 */
	int retryCount2 = 0;
	/**
	 * 第一次相机异常，非首次异常终止检测
	 */
	private boolean firstCameraError = true;

	@Override
	public void setAgreeStyle(boolean agreed) {
		super.setAgreeStyle(agreed);
		// Agreeing enables start, shows the preview and starts the worker; withdrawing takes
		// effect only while the start tip is still shown.
		if (agreed) {
			tipStartText.setText(R.string.super_tip_live);
			startButton.setEnabled(true);
			surfaceView.setVisibility(View.VISIBLE);
			if (!threadRunning) {
				startFaceThread();
			}
		} else {
			if (tipStartText.getVisibility() != View.GONE) {
				tipStartText.setText(R.string.super_no_agree);
				startButton.setEnabled(false);
				surfaceView.setVisibility(View.INVISIBLE);
			}
		}
	}

	private FaceAr.FaceChangeListener faceChangeListener = new FaceAr.FaceChangeListener() {
		@Override
		public void onLoseFace() {
			// A lost face fails the step only during an active step that has not timed out or
			// begun changing, after face collection; transitioning then blocks repeat reports.
			if (!livingActive || !stepActive
					|| timeoutFlag || transitioning || validFaceFrames < requiredFaceFrames) {
				return;
			}
			transitioning = true;
			handler.sendEmptyMessage(MSG_FACE_OUT);
		}
		@Override
		public void onDetFace(boolean isDet) {

		}
	};

	/**
	 * Ring buffer of the last 20 camera frame intervals in ms; processIntervals below does the
	 * same for the worker.
	 */
	private int[] frameIntervals = new int[20];
	private int intervalIndex = 0;

	private final String logTag = "livenessFragment";

	/**
	 * frameCount counts stored frames, and processedFrameCount is the frameCount value last
	 * handled by the worker; both reset together near Integer.MAX_VALUE.
	 */
	private int frameCount = 0;// 相机帧数
	private int processedFrameCount = 0;
	private int droppedFrameCount = 0;
	/**
	 * Guards frameBuffer and frameCount between the camera callback and the worker.
	 */
	private final Object frameLock = new Object();
	private byte[] frameBuffer;// 本地识别缓存区

	/**
	 * 脸部检测是否超时
	 */
	private boolean timeoutFlag = false;

	/**
	 * 动作时间
	 */
	private long lastActionTime;

	/**
	 * With no step success, better face frame or new step start for 10 s, the worker posts
	 * MSG_TIMEOUT.
	 */
	private long actionTimeoutMillis = 10 * 1000;

	private int[] processIntervals = new int[20];
	private long lastFrameTime;
	private long lastProcessTime;
	private int processIndex = 0;

	private FaceInfo faceInfo;

	private boolean stepActive;
	private ArrayList<Boolean> stepResults;
	/**
	 * Face frames with a non-zero score collected in this attempt; action checks wait until the
	 * count reaches requiredFaceFrames (5), and MSG_RETRY_STEP resets it.
	 */
	private int validFaceFrames = 0;// 已采集到的有效人脸帧数
	private int requiredFaceFrames = 5;

	/**
	 * 步骤切换中
	 */
	private boolean transitioning;
	/**
	 * 11 means no delayed hint; see updateTip.
	 */
	private int currentTipType = 11;
	/**
	 * 当前动作开始时间
	 */
	private long livingStartTime;
	/**
	 * Synchronized because the worker puts step frames while the handler removes and clears them;
	 * entries are keyed by step index.
	 */
	Map<Integer, byte[]> stepFrames = Collections.synchronizedMap(new HashMap<Integer, byte[]>());
	private JSONObject photoJson = new JSONObject();

	private byte[] spareBuffer;

	protected boolean focusEnabled = true;
	long lastFocusTime = 0;
	long lastMeteringTime = 0;
	int focusStep = 1;

	private boolean focusBusy;
	private long focusTimestamp = 9;

	/**
	 * 当前步骤成功
	 */
	private final int MSG_SHOW_STEP = 10001;
	/**
	 * 当前步骤失败，重新开始
	 */
	private final int MSG_RETRY_STEP = 10002;
	/**
	 * 进行到下一个步骤,显示该步骤的提示信息
	 */
	private final int MSG_NEXT_STEP = 10003;
	/**
	 * 人脸采集完成，开始动作检测
	 */
	private final int MSG_FINISH = 10005;
	/**
	 * 当前步骤超时
	 */
	private final int MSG_TIMEOUT = 10006;
	/**
	 * 脸部移出
	 */
	private final int MSG_FACE_OUT = 10007;
	/**
	 * 开始目标步骤
	 */
	private final int MSG_STEP_START = 10004;
	/**
	 * 活体检测退出
	 */
	private final int MSG_EXIT = 10009;
	/**
	 * 画面模糊提示
	 */
	private final int MSG_BLUR_TIP = 10011;
	/**
	 * 未检测到人脸提示
	 */
	private final int MSG_NO_FACE_TIP = 10012;

	/**
	 * Applies step transitions on the handler's thread: worker and listener events arrive here as
	 * messages, and the counters, stepActive and transitioning change in response.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SHOW_STEP://成功
					faceOutCount=0;
					timeoutCount=0;
					//设置成功
					if (livingTypes != null && livingTypes.size() > stepIndex) {
						FVLivingType type = livingTypes.get(stepIndex);
						onStepEnd(type,true,0);
					}
					break;
				case MSG_RETRY_STEP:
					// Guards against duplicate failures: only the first retry message for an
					// active step counts.
					if (!stepActive) {
						break;
					}
					retryCount2 += 1;
					failCount++;
					stepActive = false;
					transitioning = true;
					bestFrame = null;
					// A failure also discards the collected face frames, so five must score again
					// before actions are judged.
					validFaceFrames = 0;
					//失败类型：1默认，2超时，3脸移出
					int failType = msg.arg1;
					// An arg1 of 0 (a plain failure) is reported as type 1; timeouts arrive with 2
					// and face-outs with 3.
					onStepEnd(livingTypes.get(stepIndex), false,0==failType ? 1 : failType);
					handler.sendEmptyMessageDelayed(MSG_NEXT_STEP, 2000L);
					break;
				case MSG_FINISH:
					handler.removeMessages(MSG_NO_FACE_TIP);
					// Only the first MSG_FINISH starts step one; after the first tip
					// initialTipShown is false, and later messages are ignored. A null bestFrame
					// only skips the log.
					if (initialTipShown) {
						try {
							LogUploader.upload(LogBuilder.build("startLive", LogEnum.LogLevel.I, "score", bestFrame.score + ""), 0);
						} catch (Exception e) {

						}
						handler.sendEmptyMessage(MSG_NEXT_STEP);
					}
					break;
				case MSG_NEXT_STEP:
					// Ignored when stepIndex is past the list; lastActionTime is set so the
					// timeout counts from the prompt.
					if (stepIndex <= livingTypes.size() - 1) {
						lastActionTime = System.currentTimeMillis();
						showStep(livingTypes.get(stepIndex));
						lastActionTime = System.currentTimeMillis();
					}
					break;
				case MSG_STEP_START://开始这一步动作
					handler.removeMessages(MSG_NO_FACE_TIP);
					stepActive = true;
					transitioning = false;
					timeoutFlag = false;
					break;
				case MSG_EXIT:
					handler.removeMessages(MSG_NO_FACE_TIP);
					int reason = msg.arg1;
					BaseResponse ret = null;
					// arg1 carries the exit reason as one of the message codes; an unknown code
					// sends nothing.
					switch (reason) {
						case MSG_RETRY_STEP://失败次数超限
							ret = new BaseResponse(BaseResponse.ResponseError.LIVE_OVER_TIMES);
							break;
						case MSG_FACE_OUT://脸部移出
							ret = new BaseResponse(BaseResponse.ResponseError.LIVE_FACE_OUT);
							break;
						case MSG_TIMEOUT://超时
							ret = new BaseResponse(BaseResponse.ResponseError.LIVE_TIME_OUT);
							break;
					}
					if (ret != null) {
						callbackResult(ret.toJson());
						LogUploader.upload(LogBuilder.build("liveException", LogEnum.LogLevel.E, "msg", "face_exit", "ret_code", ret.getRet_code()),
								1);
					}
					break;
				case MSG_TIMEOUT:
					// Timeout and face-out each bump their counter, then fail the step through
					// MSG_RETRY_STEP with a type code in arg1.
					timeoutCount++;
					Message temp = handler.obtainMessage(MSG_RETRY_STEP);
					temp.arg1 = 2;
					handler.sendMessage(temp);
					break;
				case MSG_FACE_OUT:
					faceOutCount++;
					temp = handler.obtainMessage(MSG_RETRY_STEP);
					temp.arg1 = 3;
					handler.sendMessage(temp);
					break;
				case MSG_BLUR_TIP:
					Toast.makeText(mActivity,
							"有点模糊\n调整角度试一下,不要背光哦", Toast.LENGTH_SHORT)
							.show();
					LogUploader.upload(
							LogBuilder.build("face_best_fail",
									LogEnum.LogLevel.E, "msg",
									"fail"), 1);
					break;
				case MSG_NO_FACE_TIP:
					if (visible) {
						LogUploader.upload(
								LogBuilder.build("face_get_fail",
										LogEnum.LogLevel.E, "msg",
										"fail"), 1);
						Toast.makeText(mActivity, "没有检测到脸\n请保持光线充足，脸部对准框框哦", Toast.LENGTH_SHORT)
								.show();
					}
					// Re-posts itself every five seconds until MSG_FINISH, MSG_STEP_START or
					// MSG_EXIT removes it; the toast shows only while the fragment is visible.
					handler.sendEmptyMessageDelayed(MSG_NO_FACE_TIP, 5000);
					break;
			}
		}
	};
}
