/*
 * Shows one audio course and plays it through a bound PlayService. The course id from the fragment
 * arguments is used to fetch the course JSON with Volley; the parsed PlayerData then fills the
 * screen, picks a local or remote audio url and binds the service. The service reports back
 * through playerCallback, and a single-thread scheduler posts a progress tick to the main-thread
 * handler each second to move the seek bar and switch the timed background images. Broadcast
 * receivers for the course check, finished downloads and connectivity are registered and released
 * across the fragment's lifecycle. Six seconds after playback starts, the controls give way to an
 * animation or a timed image.
 */
package com.evtanix.android.bank.player.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.net.util.NetworkUtil;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.ifund.fragment.BaseFragment;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.player.service.DownloadService;
import com.evtanix.android.bank.player.service.PlayService;
import com.evtanix.android.bank.player.ui.PlayerScrollView;
import com.evtanix.android.bank.player.ui.gif.GifImageView;
import com.evtanix.android.bank.util.DialogFactory;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.MD5Util;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.BrowWebView;
import com.evtanix.android.bank.widget.Browser;
import com.evtanix.android.bank.widget.Switch;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.PlayerInfo;
import com.evtanix.fund.file.IfundSPConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.PlayerData;
import unnamed.DeviceType;
import unnamed.FloatWindowUtil;
import unnamed.PlayServiceBinder;
import unnamed.DynamicLoadHelper;
import unnamed.RomUtil;
import unnamed.StreamUtil;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;
import unnamed.CustomDialog;
import unnamed.DataPreloader;

/**
 * Also acts as the listener for ConnectionChangeReceiver, so connectivity changes arrive through
 * onNetworkConnected and onNetWorkDisConnected.
 */
public class PlayerFragment extends BaseFragment implements ConnectionChangeReceiver.NetWorkConnectListener {

    private static final String TAG = "PlayerFragment";

    /**
     * Read only by startPlayback and never changed here, so every fresh start asks the service to
     * play from position 0.
     */
    private int startPosition = 0;

    /**
     * Action that DownloadReceiver filters for; receiving it means the download finished, and the
     * receiver then removes itself.
     */
    private static final String DOWNLOAD_RECEIVER_ACTION =
            "com.evtanix.android.bank.player.action.DOWNLOAD_UPDATE_ACTION";

    /**
     * Action that PlayerReceiver filters for; its boolean extra "is_same_course" chooses between
     * rebinding the service and loading a new course.
     */
    private static final String IS_SAME_ACTION = "com.evtanix.android.bank.player.action.IS_SAME_ACTION";

    /**
     * Extra key sent to DownloadService from onPause, with the value true.
     */
    private static final String UNREGISTER_RECEIVER_ACTION = "unregister_download_listener";

    /**
     * Prefix shared by most analytics event names, including the ones buildEventName creates.
     */
    private static final String UMS_PREFIX = "openCourse_";

    /**
     * Path passed to Utils.getIfundHangqingUrl to form the base of the course-info url built by
     * buildAudioUrl.
     */
    private static final String PLAYER_INFO_URL = "/interface/audio/index";

    /**
     * Created on the main thread in onCreate or onCreateView and set to null in releaseHandler;
     * scheduleHideControls and cancelHideControls do nothing once it is null.
     */
    private Handler handler;

    private PlayerReceiver playerReceiver;

    /**
     * 用于接收下载消息
     */
    private DownloadReceiver downloadReceiver;

    private ImageView titleIcon;

    private TextView titleText;

    private SeekBar progressSeekBar;

    private TextView durationText;

    private TextView progressText;

    private TextView homeTitleText;

    private Switch modeSwitch;

    private ImageView leftButton;

    private FrameLayout titleBarContainer;

    private View rootView;

    private ImageView playPauseButton;

    private Browser browser;

    private TextView voiceText;
    
    private WebView webView;

    private GifImageView playingGifView;

    private TextView voiceTitleText;

    private TextView timeText;

    private TextView voiceDateText;

    private ImageView backgroundImage;

    private TextView listenTimesText;

    private Button downloadButton;

    private Button collectionButton;

    private Button shareButton;

    private Activity activity;

    /**
     * True when the service already holds this course; it makes onServiceConnected rebuild the UI
     * from the service instead of waiting for a fresh start.
     */
    private boolean isSecondIn = false;

    private RelativeLayout textLayout;

    /**
     * Holds either a local file path for a downloaded course or the remote url from PlayerData;
     * getLocalFilePath can return "" here, and updatePlayerUi then falls back to the remote url.
     */
    private String audioUrl;

    /**
     * Course message as JSON text holding at least an id; loadArguments wraps a bare id so
     * buildIdQuery can parse it.
     */
    private String messageData;

    /**
     * Set to true in onServiceConnected and not reset here; it prevents a second bind from
     * updatePlayerUi and guards unbindService.
     */
    private boolean serviceConnected = false;

    private PlayServiceBinder playService;

    /**
     * Set once the service reports buffering or the course is re-entered; while true,
     * onPlayPauseClick skips the network and mobile-data checks.
     */
    private boolean resumePlay = false;

    private RequestQueue requestQueue;

    private PlayerData playerData;

    /**
     * Download records taken from DataPreloader; status 1 entries are played from the local file,
     * and status 0 entries count toward the three-download limit.
     */
    private List<PlayerInfo> playerInfoList;

    /**
     * While true, hiding the controls shows the animated gif; it turns false when the first image
     * starts at time 0 or when the position enters an image segment.
     */
    private boolean showBackgroundImage = true;

    /**
     * Change points in seconds, parallel to imageLinks and jumpUrls; updateImageIndex multiplies
     * them by 1000 to compare with millisecond positions.
     */
    private int[] imageChangeTimes;

    private String[] imageLinks;

    private String[] jumpUrls;

    private TextView fundNameText;

    private TextView fundCodeText;

    private Button gotoFundButton;

    /**
     * Taken from the size of the stored ImageItem list, so it counts only entries that had both a
     * time and an image link.
     */
    private int imageChangeCount = 0;

    /**
     * True when audioUrl is a downloaded file; the offline guards in seeking, finishing and
     * toggling are skipped for it.
     */
    private boolean localPlaying;

    /**
     * Set by onPlayError or a non-positive duration; it stops pauseService from messaging the
     * service.
     */
    private boolean hasVoiceError = false;

    /**
     * Duration in milliseconds reported by the service; it scales buffer percentages and gates
     * pauseService and stopPlayServiceIfIdle.
     */
    private int durationMs;

    /**
     * Becomes true at the end of updatePlayerUi; onNetworkConnected requests the course info again
     * only while it is false.
     */
    private boolean infoLoaded = false;

    private ConnectionChangeReceiver connectionReceiver;

    /**
     * False until a duration is known; togglePlayback starts playback while it is false and pauses
     * or resumes once it is true.
     */
    private boolean playbackReady;

    private RelativeLayout contentLayout;

    private TextView noDataText;

    private RelativeLayout noDataLayout;

    /**
     * Handle of the repeating progress tick, replaced by each startProgressTimer call.
     */
    private ScheduledFuture<?> progressTask;

    /**
     * Single background thread that only schedules ticks; UI work is posted to handler. It is shut
     * down for good in onDestroy.
     */
    private final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor();

    /**
     * True while showVoiceLoading has hidden the controls; a tap on the content area then restores
     * them.
     */
    private boolean detailHidden = false;

    /**
     * Lets the first onScrolledUp snap the outer scroll view to its top, and only that first call.
     */
    private boolean firstScroll = true;

    private RelativeLayout titleBarLayout;

    private boolean allowMobilePlay;

    /**
     * Title-bar height plus status-bar height, measured after layout; it is added to the web
     * view's top margin when the page takes over scrolling.
     */
    private int titleBarOffset = 0;

    /**
     * Either 0 or 1: whether titleBarOffset is currently added to the web view's top margin. It
     * keeps the margin from being added or removed twice.
     */
    private int titleOffsetState;

    private ScrollView scrollView;

    private ProgressBar loadingProgressBar;

    /**
     * Index of the image segment on show, or -1 before updateImageIndex picks one; the jump and
     * related-fund code does nothing at -1.
     */
    private int currentImageIndex = -1;

    /**
     * Set when remote playback ended early without a network; the next toggle with a connection
     * resumes from the seek-bar position.
     */
    private boolean playRetryPending;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {}

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceConnected = true;
            playService = (PlayServiceBinder) service;
            if (playService != null) {
                playService.setPlayerCallback(playerCallback);
                if (isSecondIn) {
                    if (isAdded()) {
                        durationMs = playService.getDuration();
                        setDurationText(durationMs,
                                getString(R.string.ifund_player_separator)
                                        + Utils.formatMillSecondToString(durationMs));
                        audioUrl = playService.getPlayUrl();
                        updateSecondaryProgress(playService.getBufferProgress());
                        playPauseButton.setBackgroundResource(R.drawable.ifund_player_pause);
                        playPauseButton.setClickable(true);
                        startProgressTimer();
                    }
                    // These flags are set even if the fragment is detached, so later taps pause or
                    // resume the existing playback rather than starting it again without a
                    // mobile-data prompt.
                    playbackReady = true;
                    resumePlay = true;
                    allowMobilePlay = true;
                    // Reloads the course info so the titles, texts and images are filled again for
                    // the returning course.
                    requestPlayerInfo(buildAudioUrl(messageData));
                    if (handler != null) {
                        scheduleHideControls();
                    }
                }
            }
        }
    };

    /**
     * Posted 6000 ms later by scheduleHideControls; it hides the controls only if audio is still
     * playing at that moment.
     */
    private Runnable hideControlsTask = new Runnable() {

        @Override
        public void run() {
            if (isPlaying()) {
                showVoiceLoading();
            }
        }

    };

    /**
     * Runs on the main thread through handler; it skips ticks while not playing or while the
     * service position is still 0.
     */
    private Runnable updateProgressTask = new Runnable() {

        @Override
        public void run() {
            if (isPlaying() && playService.getPosition() > 0) {
                updateProgress();
            }
        }

    };

    /**
     * Registered by loadArguments when the service is already running. When the broadcast says it
     * is the same course, it marks a second entry and binds; otherwise it fetches info for the new
     * course.
     */
    public class PlayerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(IS_SAME_ACTION)) {
                boolean isSameVoice = intent.getBooleanExtra("is_same_course", false);
                if (isSameVoice) {
                    isSecondIn = true;
                    bindPlayService();
                } else {
                    String url = buildAudioUrl(messageData);
                    requestPlayerInfo(url);
                }
            }
        }
    }

    /**
     * Unregisters itself after the first completion broadcast and clears the field, so
     * registerDownloadReceiver can register a new one and onDestroy does not unregister it twice.
     */
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isAdded() && intent.getAction().equals(DOWNLOAD_RECEIVER_ACTION)) {
                showToast(getString(R.string.ifund_player_finish_download), false);
                setDownloadedIcon();
                context.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
        }
    }

    private int getDeviceType() {
        return DeviceType.getDeviceType();
    }

    /**
     * Service-to-fragment events. Each method updates the playback flags, the seek bar and the
     * control visibility.
     */
    private PlayServiceBinder.PlayerCallback playerCallback =
            new PlayServiceBinder.PlayerCallback() {

                @Override
                public void onPositionChanged(int state) {
                    onPlayStateChanged(state);
                }

                @Override
                public void onPlayFinished() {
                    boolean shouldStayPlaying = playService.getDuration() - playService.getPosition() > 1000;
                    if (shouldStayPlaying && !localPlaying) {
                        if (!NetworkUtil.isNetworkConnected(activity)) {
                            showToast(getString(R.string.ifund_player_net_error),
                                    false);
                            playService.pause();
                            playRetryPending = true;
                        } else {
                            playService.setPaused(false);
                            playService.setProgress(progressSeekBar.getProgress());
                        }
                    } else {
                        progressSeekBar.setProgress(0);
                        playService.seekTo(0);
                        playService.pause();
                        playPauseButton.setBackgroundResource(R.drawable.ifund_player_play);
                        postEvent2(UMS_PREFIX + "complete");
                    }
                    stopProgressTimer();
                    showAudioMode();
                    cancelHideControls();
                }

                @Override
                public void onPlayError(String errorFlag) {
                    if (isAdded()) {
                        showToast(getString(R.string.ifund_player_voice_source_error),
                                false);
                    }
                    hasVoiceError = true;
                }

                @Override
                public void onDurationReady(int duration) {
                    if (duration <= 0) {
                        hasVoiceError = true;
                    } else {
                        durationMs = duration;
                        playbackReady = true;
                        playRetryPending = false;
                        updateDuration(duration);
                        startProgressTimer();
                        scheduleHideControls();
                    }
                }

                @Override
                public void onBufferProgress(int progress) {
                    updateSecondaryProgress(progress);
                    resumePlay = true;

                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (handler == null) {
            handler = new Handler();
        }
        playerInfoList = DataPreloader.getInstance().getPlayerInfoList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ifund_activity_player, container, false);
            bindViews(rootView);
            bindListeners();
            downloadButton.setClickable(false);
            playPauseButton.setClickable(false);

        }
        if (handler == null) {
            handler = new Handler();
        }
        registerNetworkReceiver();
        return rootView;
    }

    private void bindViews(View root) {
        titleBarContainer = (FrameLayout) root.findViewById(R.id.title_bar_container);
        progressSeekBar = (SeekBar) root.findViewById(R.id.seekbar_progress);
        playPauseButton = (ImageView) root.findViewById(R.id.button_play_pause);
        durationText = (TextView) root.findViewById(R.id.text_duration);
        progressText = (TextView) root.findViewById(R.id.text_progress);
        modeSwitch = (Switch) root.findViewById(R.id.player_switch);
        leftButton = (ImageView) root.findViewById(R.id.sdk_left_btn);
        homeTitleText = (TextView) root.findViewById(R.id.home_title);
        titleText = (TextView) root.findViewById(R.id.text_title);
        browser = (Browser) root.findViewById(R.id.player_webview);
        webView = browser.getWebView();
        voiceText = (TextView) root.findViewById(R.id.player_voice_text);
        voiceTitleText = (TextView) root.findViewById(R.id.player_voice_title);
        voiceDateText = (TextView) root.findViewById(R.id.player_voice_dat);
        playingGifView = (GifImageView) root.findViewById(R.id.player_playing_gif);
        backgroundImage = (ImageView) root.findViewById(R.id.player_playing_bg_img);
        listenTimesText = (TextView) root.findViewById(R.id.text_listen_times);
        downloadButton = (Button) root.findViewById(R.id.radio_download);
        collectionButton = (Button) root.findViewById(R.id.radio_collection);
        shareButton = (Button) root.findViewById(R.id.radio_shared);
        timeText = (TextView) root.findViewById(R.id.text_time);
        noDataLayout = (RelativeLayout) root.findViewById(R.id.ll_no_data_sign);
        titleIcon = (ImageView) root.findViewById(R.id.player_title_icon);
        scrollView = (ScrollView) root.findViewById(R.id.player_scroll_view);
        titleBarLayout = (RelativeLayout) root.findViewById(R.id.rl_title_bar);
        gotoFundButton = (Button) root.findViewById(R.id.pf_goto_geji_btn);
        fundCodeText = (TextView) root.findViewById(R.id.player_fund_code);
        fundNameText = (TextView) root.findViewById(R.id.player_fund_name);
        loadingProgressBar = (ProgressBar) root.findViewById(R.id.play_progress_bar);
        noDataText = (TextView) root.findViewById(R.id.text_no_data_sign);
        // HTML markup gives the second half of the load-failure prompt its own colour.
        noDataText.setText(Html.fromHtml("加载失败 <font color='#5ab3ff'>点击重试</font>"));

        initCollectionIcon();
        initShareIcon();
        setToDownloadIcon();
        contentLayout = (RelativeLayout) root.findViewById(R.id.player_content_layout);
        textLayout = (RelativeLayout) root.findViewById(R.id.player_text_layout);
        // The browser gets a full screen height so that its page can take over scrolling from the
        // outer scroll view.
        resizeWebView();
        setupWebScrollListener();
        setupScrollBorderListener();
        restoreTextModeSetting();
        loadLoadingGif();
        // Posted so the title bar has been measured; reading the height directly here would give
        // 0.
        titleBarLayout.post(new Runnable() {

            @Override
            public void run() {
                titleBarOffset = titleBarLayout.getHeight() + Utils.getStatusBarHeight(activity);
            }
        });

    }

    /**
     * When the page scrolls back to its top from a position within a quarter of the screen (480 px
     * on a 1920 px screen), the touch events go back to the outer scroll view and any added top
     * margin is removed. From higher up it nudges the page down 1 px, so it is not left at exactly
     * 0.
     */
    private void setupWebScrollListener() {
        ((BrowWebView)webView).setScrollChangedListener(new BrowWebView.ScrollChangedListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                Log.d(TAG, "mWebView.getScrollY()=" + webView.getScrollY());
                Log.d(TAG, "oldt=" + oldt);
                if (webView.getScrollY() == 0) {
                    if (oldt <= Utils.getScreenHeight() / 4) {
                        webView.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                webView.requestDisallowInterceptTouchEvent(false);
                                return false;
                            }
                        });
                        // Removes the title-bar margin only if onScrolledDown added it, which
                        // keeps titleOffsetState at 0 or 1.
                        if (titleOffsetState == 1) {
                            LinearLayout.LayoutParams lp =
                                    (android.widget.LinearLayout.LayoutParams) webView.getLayoutParams();
                            lp.topMargin = 0;
                            webView.setLayoutParams(lp);
                            titleOffsetState--;
                        }
                        scrollView.scrollTo(0, scrollView.getScrollY());
                    } else {
                        webView.scrollTo(0, webView.getScrollY() + 1);
                    }
                }
            }
        });
    }

    /**
     * When the outer scroll view reaches its bottom, the web view claims the touch stream, gets
     * the title-bar margin once and is nudged 1 px so its own scrolling begins. Reaching the top
     * snaps fully up, but only the first time.
     */
    private void setupScrollBorderListener() {
        ((PlayerScrollView) scrollView).setOnBorderListener(new PlayerScrollView.OnBorderListener() {
            @Override
            public void onBorderIdle() {
            }

            @Override
            public void onScrolledUp() {
                if (firstScroll) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                    firstScroll = false;
                }
            }

            @Override
            public void onScrolledDown() {
                webView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        webView.requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                if (titleOffsetState == 0) {
                    LinearLayout.LayoutParams lp =
                            (android.widget.LinearLayout.LayoutParams) webView.getLayoutParams();
                    lp.topMargin += titleBarOffset;
                    webView.setLayoutParams(lp);
                    titleOffsetState++;
                }

                webView.scrollTo(0, webView.getScrollY() + 1);
            }
        });
    }

    /**
     * The height is the full screen height from Utils, set as LinearLayout params, which
     * setupWebScrollListener and setupScrollBorderListener rely on.
     */
    private void resizeWebView() {
        browser.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils
                .getScreenHeight()));
    }

    @SuppressWarnings("deprecation")
    private void initCollectionIcon() {
        Drawable heartIcon = getResources().getDrawable(R.drawable.ifund_player_connection);
        heartIcon.setBounds(
                0,
                0,
                heartIcon.getMinimumWidth() / 2,
                heartIcon.getMinimumWidth() / 2);
        collectionButton.setCompoundDrawables(heartIcon, null, null, null);
    }

    @SuppressWarnings("deprecation")
    private void setCollectedIcon() {
        Drawable heartIcon = getResources().getDrawable(R.drawable.ifund_player_collection_finish);
        heartIcon.setBounds(
                0,
                0,
                heartIcon.getMinimumWidth() / 2,
                heartIcon.getMinimumWidth() / 2);
        collectionButton.setCompoundDrawables(heartIcon, null, null, null);
    }

    @SuppressWarnings("deprecation")
    private void initShareIcon() {
        Drawable heartIcon = getResources().getDrawable(R.drawable.ifund_player_shared);
        heartIcon.setBounds(0, 0,
                (int) getResources().getDimension(R.dimen.ifund_text_size_16),
                (int) getResources().getDimension(R.dimen.ifund_text_size_16));
        shareButton.setCompoundDrawables(heartIcon, null, null, null);
        shareButton.setEnabled(true);
    }

    @SuppressWarnings("deprecation")
    private void setDownloadedIcon() {
        Drawable heartIcon = getResources().getDrawable(R.drawable.ifund_player_downloaded);
        heartIcon.setBounds(
                0,
                0,
                (int) getResources().getDimension(R.dimen.ifund_text_size_16),
                (int) getResources().getDimension(R.dimen.ifund_text_size_16));
        downloadButton.setCompoundDrawables(heartIcon, null, null, null);
        downloadButton.setClickable(false);
    }

    @SuppressWarnings("deprecation")
    private void setToDownloadIcon() {
        Drawable heartIcon = getResources().getDrawable(R.drawable.ifund_player_to_download);
        heartIcon.setBounds(
                0,
                0,
                (int) getResources().getDimension(R.dimen.ifund_text_size_16),
                (int) getResources().getDimension(R.dimen.ifund_text_size_16));
        downloadButton.setCompoundDrawables(heartIcon, null, null, null);
    }

    @SuppressWarnings("deprecation")
    private void setContinueDownloadIcon() {
        Drawable heartIcon = getResources().getDrawable(R.drawable.ifund_player_cont_download);
        heartIcon.setBounds(
                0,
                0,
                (int) getResources().getDimension(R.dimen.ifund_text_size_16),
                (int) getResources().getDimension(R.dimen.ifund_text_size_16));
        downloadButton.setCompoundDrawables(heartIcon, null, null, null);
        downloadButton.setClickable(false);
    }

    /**
     * A one-button notice for the no-network case, used by every action that calls
     * checkNetworkUnavailable.
     */
    private void showNetworkDisabledDialog() {
        Dialog dialog = DialogFactory.createDialogWithMsgAndOneBtn(
                activity,
                "",
                getString(R.string.ifund_network_disable),
                0,
                getString(R.string.ifund_button_confirm),
                new CustomDialog.DialogButtonListener() {

                    @Override
                    public void onButtonClick(Context context, CustomDialog dialog,
                            Dialog dlg, int buttonId, int which) {
                        dlg.dismiss();
                    }
                });
        postEvent2(UMS_PREFIX + "detail_duanwang_confirm");
        showDialog(dialog);
    }

    /**
     * Asks before downloading over mobile data. The continue case still checks the download limit
     * and the free space before starting.
     */
    private void showMobileDownloadDialog() {
        Dialog dialog = DialogFactory.createDialogWithMsgAndTwoBtns(
                activity,
                "",
                getString(R.string.ifund_download_mobile_net_confirm),
                0,
                getString(R.string.ifund_button_cancel),
                getString(R.string.ifund_button_continue),
                new CustomDialog.DialogButtonListener() {

                    @Override
                    public void onButtonClick(Context context, CustomDialog dialog,
                            Dialog dlg, int buttonId, int which) {
                        switch (which) {
                            case 0:
                                dlg.dismiss();
                                break;
                            case 1:
                                dlg.dismiss();
                                if (!isDownloadLimitReached() && !checkSdCardFull()) {
                                    startDownloadFlow();
                                }
                                break;
                        }
                    }
                });
        showDialog(dialog);
    }

    /**
     * Asks before streaming over mobile data. Continue sets allowMobilePlay, so later taps skip
     * the question, and starts playback right away; cancel clears it.
     */
    private void showMobilePlayDialog() {
        Dialog dialog = DialogFactory.createDialogWithMsgAndTwoBtns(
                activity,
                "",
                getString(R.string.ifund_play_mobile_net_confirm),
                0,
                getString(R.string.ifund_button_cancel),
                getString(R.string.ifund_button_continue),
                new CustomDialog.DialogButtonListener() {

                    @Override
                    public void onButtonClick(Context context, CustomDialog dialog,
                            Dialog dlg, int buttonId, int which) {
                        switch (which) {
                            case 0:
                                dlg.dismiss();
                                postEvent2(UMS_PREFIX + "detail_liuliangInfo_cancel");
                                allowMobilePlay = false;
                                break;
                            case 1:
                                dlg.dismiss();
                                postEvent2(UMS_PREFIX + "detail_liuliangInfo_continue");
                                allowMobilePlay = true;
                                togglePlayback();
                                break;
                        }
                    }
                });

        postEvent2(UMS_PREFIX + "detail_liuliangInfo");
        showDialog(dialog);
    }

    /**
     * Skips a null dialog and one already on screen, so repeated taps do not stack copies.
     */
    private void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @SuppressWarnings("static-access")
    @Override
    public void onResume() {
        super.onResume();
        TitleBar.adapterTitleBar(
                0,
                getContext(),
                titleBarContainer);
        stopBackgroundAudio();
        loadArguments();
    }

    /**
     * A bare id such as "12345" becomes "{id:12345}"; org.json accepts the unquoted key, so
     * buildIdQuery gives "?id=12345". The flag then chooses the path: "fromOpenPlayer" asks a
     * running service or fetches info, while "fromPlayService" binds directly.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            if (messageData == null) {
                Log.d(TAG, TAG + messageData);
                messageData = getArguments().getString("message");
                if (!messageData.contains("id")) {
                    messageData = "{id:" + messageData + "}";
                }

                if ("fromOpenPlayer".equals(getArguments().getString("flag"))) {
                    // The receiver is registered before the service is started with code 1, so it
                    // is in place for an IS_SAME_ACTION reply. Without a running service the info
                    // is fetched at once.
                    boolean serviceRunning = isServiceRunning("com.evtanix.android.bank.player.service.PlayService");
                    if (serviceRunning) {
                        registerPlayerReceiver();
                        Intent playIntent = new Intent(activity, PlayService.class);
                        playIntent.putExtra("start_service_msg", 1);
                        playIntent.putExtra("message", messageData);
                        activity.startService(playIntent);
                    } else {
                        String url = buildAudioUrl(messageData);
                        requestPlayerInfo(url);
                    }
                } else if ("fromPlayService".equals(getArguments().getString("flag"))) {
                    isSecondIn = getArguments().getBoolean("isSecondIn", false);
                    bindPlayService();
                }
            }
        }
    }

    private void registerPlayerReceiver() {
        if (playerReceiver == null) {
            playerReceiver = new PlayerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(IS_SAME_ACTION);
            activity.registerReceiver(playerReceiver, filter);
        }
    }

    private void unregisterPlayerReceiver() {
        if (playerReceiver != null) {
            activity.unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }
    }

    @SuppressWarnings("static-access")
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = RequestManager2.getQueue();
        }
        return requestQueue;
    }

    @SuppressWarnings("static-access")
    private void cancelRequests() {
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
    }

    /**
     * With id 12345 and customer id C1 the result is base + "?id=12345&a=C1&app=app". When the
     * user is logged out the "a" value is empty, and when the message does not parse the id part
     * is empty.
     */
    private String buildAudioUrl(String msg) {
        StringBuilder builder = new StringBuilder();
        String custId = "";
        if (!FundTradeHelper.isNotLogin(activity)) {
            custId = FundTradeHelper.getCustId(activity);
        }
        builder.append(Utils.getIfundHangqingUrl(PLAYER_INFO_URL))
                .append(buildIdQuery(msg)).append("&a=" + custId)
                .append("&app=app");

        return builder.toString();
    }

    /**
     * Returns "" when the message is not JSON or has no id, after logging the exception.
     */
    private String buildIdQuery(String msg) {
        String query = "";
        try {
            JSONObject json = new JSONObject(msg);
            query = "?id=" + json.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return query;
    }

    /**
     * Sends a GET for the course JSON; an empty body is ignored and any other body goes to
     * parsePlayerInfo.
     */
    private void requestPlayerInfo(final String url) {
        Log.e("url", "__ " + url);
        requestQueue = getRequestQueue();
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            parsePlayerInfo(response);
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                playPauseButton.setClickable(true);
                if (playerInfoList.size() > 0) {
                    // fall back to a downloaded copy of this course
                    PlayerInfo voice = null;
                    for (PlayerInfo info : playerInfoList) {
                        if (messageData.equals(info.getMessageId())) {
                            voice = info;
                        }
                    }
                    if (voice != null && voice.getStatus() == 1) {
                        audioUrl = getLocalFilePath(MD5Util.getMD5String(voice.getPath()));
                        homeTitleText.setText(voice.getPlayerType());
                        titleText.setText(voice.getPlayerName());
                        setDurationText(
                                Utils.formatStringToMillSecond(voice.getAudio_time()),
                                " " + getText(R.string.ifund_player_separator) + " "
                                        + voice.getAudio_time());
                        Intent intent = new Intent(activity, PlayService.class);
                        intent.setAction("com.evtanix.android.player.service.media.MUSIC_SERVICE");
                        intent.putExtra("url", audioUrl);
                        intent.putExtra("message", voice.getMessageId());
                        intent.putExtra("floatText", voice.getPlayerName());
                        // The package is set only above KITKAT; the bind then starts or reuses the
                        // service, and onServiceConnected registers the callback.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            intent.setPackage("com.evtanix.android.bank.player.service.PlayService");
                        }
                        localPlaying = true;
                        setDownloadedIcon();
                        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                    }
                } else {
                    setContinueDownloadIcon();
                    downloadButton.setClickable(true);
                }
                showNoData();
            }

        });
        requestQueue.add(request);
    }

    private void showNoData() {
        browser.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * optString yields "" for missing keys, so absent fields become empty strings, not nulls. The
     * imagechange arrays are sized to every entry, but entries without a time or image link keep
     * their default 0 or null slots and are left out of the ImageItem list. Time values are whole
     * seconds, such as "30".
     */
    private void parsePlayerInfo(String response) {
        playerData = new PlayerData();
        try {
            JSONObject json = new JSONObject(response);
            playerData.setId(json.optString("id"));
            playerData.setAid(json.optString("aid"));
            playerData.setCategoryName(json.optString("categoryname"));
            playerData.setTitle(json.optString("title"));
            playerData.setImage1(json.optString("image1"));
            playerData.setImage2(json.optString("image2"));
            playerData.setAudio(json.optString("audio"));
            playerData.setIntroduce(json.optString("introduce"));
            playerData.setShareTitle(json.optString("sharetitle"));
            playerData.setShareIcon(json.optString("shareicon"));
            playerData.setCount(json.optString("count"));
            playerData.setCreateTime(json.optString("show_createtime"));
            playerData.setScMark(json.optString("scMark"));
            playerData.setShareLink(json.optString("sharelink"));
            playerData.setDetailLink(json.optString("detaillink"));
            playerData.setAudioTime(json.optString("audio_time"));
            playerData.setRiskLevel(json.optString("risklevel"));
            playerData.setProLevel(json.optString("prolevel"));
            JSONArray changes = json.optJSONArray("imagechange");
            if (changes != null && changes.length() > 0) {
                int imageChangeSize = changes.length();
                imageChangeTimes = new int[imageChangeSize];
                imageLinks = new String[imageChangeSize];
                jumpUrls = new String[imageChangeSize];
                List<PlayerData.ImageItem> imageChangeList = new ArrayList<PlayerData.ImageItem>();
                for (int i = 0; i < imageChangeSize; i++) {
                    // Each element is turned back into a string and parsed as its own object.
                    JSONObject imageChange = new JSONObject(changes.optString(i));
                    String time = imageChange.optString("time");
                    String imageLink = imageChange.optString("imagelink");
                    String jumpUrl = imageChange.optString("jumpurl");
                    if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(imageLink)) {
                        PlayerData.ImageItem item = new PlayerData.ImageItem();
                        item.setTime(time);
                        item.setImageLink(imageLink);
                        if (Utils.isTextNull(jumpUrl)) {
                            jumpUrl = "";
                        }
                        // Both time and image link are non-empty here; the parsed second value
                        // keeps the same index as in the JSON array.
                        imageChangeTimes[i] = Integer.parseInt(time.trim());
                        imageLinks[i] = imageLink;
                        jumpUrls[i] = jumpUrl;
                        imageChangeList.add(item);
                    }
                }
                playerData.setImageChanges(imageChangeList);
            }
            JSONArray readings = json.optJSONArray("reading");
            if (readings != null && readings.length() > 0) {
                List<String> readingList = new ArrayList<String>();
                for (int i = 0; i < readings.length(); i++) {
                    readingList.add(readings.getString(i));
                }
                playerData.setReadings(readingList);
            }
            // The UI is filled only while attached, but the visit event is posted in either case.
            if (isAdded()) {
                updatePlayerUi();
            }
            postEventMethod(buildEventName("visit"));
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(getString(R.string.ifund_player_data_error), false);
        }
    }

    /**
     * The loaded drawable is tagged with its segment index. updateRelatedFundVisibility compares
     * that tag with gotoFundButton's tag to check that the image on screen belongs to the current
     * segment. The fund views are recomputed only while the play button is hidden.
     */
    private void loadBackgroundImage(final int a) {
        if (!TextUtils.isEmpty(imageLinks[a])) {
            AsyncImageLoader.loadDrawable(imageLinks[a],
                    new AsyncImageLoader.ImageCallback() {

                        @Override
                        public void imageLoaded(Drawable bitmap) {
                            backgroundImage.setImageDrawable(bitmap);
                            backgroundImage.setTag(a);
                            if (playPauseButton.getVisibility() != View.VISIBLE) {
                                updateRelatedFundVisibility();
                            }
                        }
                    },
                    getResources(),
                    R.id.player_playing_bg_img, true);
        }
    }

    /**
     * Copies the course data to the screen, chooses between a local file and the remote url, sets
     * the download and collection icons, and binds the service if that has not been done.
     */
    private void updatePlayerUi() {
        if (playerData.getImageChanges() != null) {
            imageChangeCount = playerData.getImageChanges().size();
        }
        // A first image timed at 0 is loaded at once and turns off the gif; a later first change
        // keeps the gif until updateImageIndex reaches it.
        if (imageChangeCount > 0) {
            if (imageChangeTimes[0] == 0) {
                showBackgroundImage = false;
                if (isAdded()) {
                    loadBackgroundImage(0);
                }
            } else {
                showBackgroundImage = true;
            }
        }
        homeTitleText.setText(playerData.getCategoryName());
        titleText.setText(playerData.getTitle());
        listenTimesText.setText(getString(R.string.ifund_player_listened) +
                playerData.getListenCount()
                + getString(R.string.ifund_player_times));

        timeText.setText(playerData.getShowCreateTime());

        // Restores the content after a failed load and enables share and collection again.
        if (noDataLayout.getVisibility() == View.VISIBLE) {
            browser.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            shareButton.setEnabled(true);
            collectionButton.setEnabled(true);
        }

        browser.loadUrl(playerData.getDetailLink());
        durationText.setText(" " + getText(R.string.ifund_player_separator) + " "
                + playerData.getAudioTime());
        // The seek-bar maximum comes from the server's duration string; the literal "null" is
        // skipped as well as empty text.
        if (!TextUtils.isEmpty(playerData.getAudioTime())
                && !"null".equals(playerData.getAudioTime())) {
            progressSeekBar.setMax(Utils.formatStringToMillSecond(playerData
                    .getAudioTime()));
        }
        StringBuilder builder = new StringBuilder();
        if (playerData.getReadings() != null) {
            for (String reading : playerData.getReadings()) {
                builder.append(reading).append("\n");
            }
        }
        // Readings are joined with a newline each and double newlines are then collapsed: ["A\n",
        // "B"] gives "A\n\nB\n", which becomes "A\nB\n".
        voiceText.setText(builder.toString().replaceAll("\\n\\n", "\n"));

        // Status 1 plays the downloaded file; status 0 re-attaches to the running download and its
        // completion broadcast; any other status, or no record at all, leaves the download button
        // clickable.
        if (playerInfoList != null) {
            PlayerInfo info = findCurrentPlayerInfo();
            if (info != null) {
                int status = info.getStatus();
                if (status == 1) {
                    audioUrl = getLocalFilePath(MD5Util.getMD5String(info.getPath()));
                    playPauseButton.setClickable(true);
                    setDownloadedIcon();
                    localPlaying = true;
                } else if (status == 0) {
                    registerDownloadService();
                    registerDownloadReceiver();
                    setContinueDownloadIcon();
                } else {
                    downloadButton.requestFocus();
                    downloadButton.setClickable(true);
                }
            } else {
                downloadButton.requestFocus();
                downloadButton.setClickable(true);
            }
        } else {
            downloadButton.requestFocus();
            downloadButton.setClickable(true);
        }

        if ("01".equals(playerData.getFlag())) {
            setCollectedIcon();
        }

        // Covers the case with no download and the case where the downloaded file is missing,
        // since getLocalFilePath returns "".
        if (TextUtils.isEmpty(audioUrl)) {
            audioUrl = playerData.getAudioUrl();
            playPauseButton.setClickable(true);
        }

        voiceDateText.setText(playerData.getShowCreateTime());
        voiceTitleText.setText(playerData.getTitle());
        infoLoaded = true;
        // On a later reload the existing connection is reused instead of binding again.
        if (!serviceConnected) {
            bindPlayService();
        }
    }

    /**
     * Loads the playing animation from a raw resource; if reading fails it is only logged and the
     * gif view stays empty.
     */
    private void loadLoadingGif() {
        try {
            InputStream inputStream = getResources().openRawResource(
                    R.raw.ifund_player_at_play_small);
            playingGifView.setBytes(StreamUtil.readBytes(inputStream));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the animation only if it is not already running, and makes the view visible.
     */
    private void startGifAnimation() {
        if (playingGifView != null && !playingGifView.isAnimating()) {
            playingGifView.setVisibility(View.VISIBLE);
            playingGifView.startAnimation();
        }
    }

    /**
     * The animation is stopped only if it is running, and the view then stays INVISIBLE so it
     * keeps its space in the layout.
     */
    private void stopGifAnimation() {
        if (playingGifView != null && playingGifView.isAnimating()) {
            playingGifView.stopAnimation();
            playingGifView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the flag that saveTextModeState writes in onDestroyView, so the player reopens in text
     * mode if it was left that way.
     */
    private void restoreTextModeSetting() {
        if (IfundSPConfig.getBoolean("player_shared_name", "audio_or_text")) {
            showTextContent();
        }
    }

    /**
     * Downloads are stored under the app's files directory, named by the MD5 of their remote path;
     * "" means the file is not there.
     */
    private String getLocalFilePath(String path) {
        File file = new File(activity.getFilesDir(), path);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * Returns the first record whose stored path equals the remote audio url, or null; it needs
     * playerData to be set.
     */
    public PlayerInfo findCurrentPlayerInfo() {
        for (PlayerInfo info : playerInfoList) {
            if (info.getPath().equals(playerData.getAudioUrl())) {
                return info;
            }
        }
        return null;
    }

    private void bindListeners() {

        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                boolean condition1 = !NetworkUtil.isNetworkConnected(activity);
                boolean condition2 = progressSeekBar.getProgress() > progressSeekBar
                        .getSecondaryProgress();
                boolean condition3 = playbackReady;
                if (condition1
                        && condition2 && !localPlaying && condition3) {
                    if (playService != null) {
                        playService.pause();
                    }
                } else {
                    if (playService != null) {
                        int progress = seekBar.getProgress();
                        if (progressSeekBar.getMax()
                                - progress < 1000) {
                            progress = progressSeekBar.getMax()
                                    - 1000;
                        }
                        playService.seekTo(progress);
                    }
                    startProgressTimer();
                    postEvent2(UMS_PREFIX + "detail_changeProgress");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs when updateProgress moves the bar, which keeps the elapsed label in
                // step with playback.
                progressText.setText(Utils.formatMillSecondToString(progress));
            }
        });

        // Click events go to onClick, which chooses the handler by view id.
        playPauseButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        modeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                webView.scrollTo(0, 0);
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        webView.loadUrl("javascript:removepl()");
                    }
                });
                if (isChecked) {
                    cancelHideControls();
                    showTextContent();
                    postEvent2("fm_kecheng_wenzi_onclick");
                } else {
                    showAudioMode();
                    textLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    scheduleHideControls();
                    postEvent2("fm_kecheng_yuyin_onclick");
                }

            }
        });
        leftButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        gotoFundButton.setOnClickListener(this);
    }

    /**
     * The previous task is cancelled first, so there is only one tick at a time: first after 100
     * ms, then every 1000 ms. The scheduler thread only posts to handler, because the views may be
     * touched only on the main thread.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        if (!scheduler.isShutdown()) {
            progressTask = scheduler
                    .scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            handler.post(updateProgressTask);
                        }

                    }, 100, 1000, TimeUnit.MILLISECONDS);
        }
    }

    private void stopProgressTimer() {
        // cancel(false) lets a tick already running finish instead of interrupting it.
        if (progressTask != null) {
            progressTask.cancel(false);
        }
    }

    /**
     * Service positions are in milliseconds, the same unit as the seek-bar maximum set from
     * durations.
     */
    private void updateProgress() {
        int progress = playService.getPosition();
        progressSeekBar.setProgress(progress);
        if (isAdded()) {
            updateImageIndex(progress);
        }
    }

    /**
     * Code 3 shows the pause icon and starts the tick and hide timer; code 2 shows the play icon
     * and stops both; code 6 swaps the button for the spinner and stops both. Other codes change
     * nothing.
     */
    private void onPlayStateChanged(int state) {
        switch (state) {
            case 3:
                playPauseButton.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
                playPauseButton.setBackgroundResource(R.drawable.ifund_player_pause);
                startProgressTimer();
                scheduleHideControls();
                break;
            case 2:
                playPauseButton.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
                playPauseButton.setBackgroundResource(R.drawable.ifund_player_play);
                stopProgressTimer();
                cancelHideControls();
                break;
            case 6:
                playPauseButton.setVisibility(View.INVISIBLE);
                loadingProgressBar.setVisibility(View.VISIBLE);
                stopProgressTimer();
                cancelHideControls();
                break;
        }
    }

    private void updateDuration(int duration) {
        // Only for remote playback while the label counts as empty to Utils.isTextNull, so a label
        // already set from the course data is kept.
        if (isAdded() && !localPlaying && Utils.isTextNull(durationText.getText().toString())) {
            setDurationText(duration,
                    " " + getString(R.string.ifund_player_separator) + " " +
                            Utils.formatMillSecondToString(duration));
        }
    }

    /**
     * The seek-bar maximum and the label are always set together, so the bar's scale matches the
     * shown duration.
     */
    private void setDurationText(int duration, String text) {
        progressSeekBar.setMax(duration);
        durationText.setText(text);
    }

    private void updateSecondaryProgress(int percent) {
        // A buffer percentage becomes milliseconds: with durationMs 200000, 45 gives 90000.
        progressSeekBar.setSecondaryProgress(durationMs * percent / 100);
    }

    /**
     * Toggles the collection through the /interface/audio/Sc endpoint. A logged-out user is sent
     * to log in first, and onActivityResult handles the return.
     */
    private void onDownloadClick() {
        if (!checkNetworkUnavailable()) {
            if (FundTradeHelper.isNotLogin(activity)) {
                showToast(getString(R.string.ifund_login_first), false);
                openLoginActivity();
            } else {
                String url = Utils.getIfundHangqingUrl("/interface/audio/Sc"
                        + buildIdQuery(messageData) + "&a=" + FundTradeHelper.getCustId(activity));
                checkCollectStatus(url);
            }
        }
    }

    /**
     * Starts a download. Over Wi-Fi it checks the limit and the free space directly; otherwise it
     * asks first through showMobileDownloadDialog.
     */
    private void onCollectionClick() {
        if (!checkNetworkUnavailable()) {
            if (!NetworkUtil.isWifiConnected(activity)) {

                showMobileDownloadDialog();
            } else {
                if (!isDownloadLimitReached() && !checkSdCardFull()) {
                    startDownloadFlow();
                }
            }
        }
    }

    /**
     * Returns true, after showing the notice, when there is no connection; callers stop on true.
     */
    private boolean checkNetworkUnavailable() {
        if (!NetworkUtil.isNetworkConnected(activity)) {
            showNetworkDisabledDialog();
            return true;
        }
        return false;
    }

    /**
     * Threshold of 50 in whatever unit Utils.getSdFreeSize reports; at or below it the download is
     * refused with a toast.
     */
    private boolean checkSdCardFull() {
        if (Utils.getSdFreeSize() <= 50) {
            showToast(getString(R.string.ifund_sd_size_error), false);
            return true;
        }
        return false;
    }

    /**
     * The share image is fetched on a new thread, because downloading on the main thread is not
     * allowed, and the share runs back on the UI thread only if the fragment is still attached.
     * Keeping the reference in data means a later reload does not change what is shared.
     */
    private void onShareClick() {
        if (!checkNetworkUnavailable()) {
            postEvent2(UMS_PREFIX + "detail_share");
            if (playerData != null) {
                final PlayerData data = playerData;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = AsyncImageLoader.downLoadImage(data.getImage1());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    Utils.shareNewsPageWithBitmap(
                                            data.getShareTitle(),
                                            data.getImage2(), bitmap,
                                            data.getImage2(), activity, getPageName());
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    private String getPageName() {
        return browser != null ? browser.getPageName() : null;
    }

    /**
     * For the device types checked, while playing and with the prompt still enabled, it offers the
     * floating-window setup instead of closing the activity.
     */
    private void onBackClick() {
        int deviceType = getDeviceType();
        if ((deviceType == DeviceType.DEVICE_MI ||
                deviceType == DeviceType.DEVICE_HUAWEI || isHuaweiDevice()) &&
                (isFloatWindowEnabled() && isPlaying())) {
            showFloatWindowDialog(deviceType);
        } else {
            if (isAdded()) {
                postEvent2(UMS_PREFIX + "back");
                activity.finish();
            }
        }
    }

    /**
     * False when no service is bound.
     */
    private boolean isPlaying() {
        return playService == null ? false : playService.isPlaying();
    }

    /**
     * Only acts while the controls are hidden; it shows them and restarts the 6 s timer.
     */
    private void onContentClick() {
        if (detailHidden) {
            showAudioMode();
            scheduleHideControls();
        }
    }

    /**
     * The network and mobile-data checks apply only to a remote course that has not buffered yet.
     * After mobile playback is allowed or audio is playing, the tap goes straight to
     * togglePlayback.
     */
    private void onPlayPauseClick() {
        if (!localPlaying && !resumePlay) {
            if (checkNetworkUnavailable()) {
                return;
            }
            if (!NetworkUtil.isWifiConnected(activity) && !isPlaying() && !allowMobilePlay) {
                showMobilePlayDialog();
                return;
            }
        }
        togglePlayback();
    }

    /**
     * Hands the url, the course id and position 0 to the service, and shows the pause icon before
     * the service confirms.
     */
    private void startPlayback() {
        playService.setPlayUrl(audioUrl);
        playService.setCourseId(messageData);
        playService.setProgress(startPosition);
        playPauseButton.setBackgroundResource(R.drawable.ifund_player_pause);
        postEventMethod(buildEventName("listen"));
    }

    /**
     * Does nothing without a url or a bound service. Before the first duration it starts playback
     * if online or local. Afterwards, offline past the buffered part it only warns, a pending
     * retry resumes at the seek-bar position, and otherwise code 3 pauses, code 2 resumes and code
     * 6 offline warns.
     */
    private void togglePlayback() {
        if (audioUrl == null || playService == null) {
            return;
        }

        if (!playbackReady) {
            if (NetworkUtil.isNetworkConnected(activity) || localPlaying) {
                startPlayback();
            } else {
                showToast(getString(R.string.ifund_player_net_error), false);
            }
        } else {
            boolean playbackCondition = false;
            if (!NetworkUtil.isNetworkConnected(activity)
                    && progressSeekBar.getProgress() > progressSeekBar.getSecondaryProgress()
                    && !localPlaying) {
                playbackCondition = true;
            }
            if (playbackCondition) {
                showToast(getString(R.string.ifund_player_net_error), false);
            } else if (NetworkUtil.isNetworkConnected(activity) && playRetryPending
                    && !isPlaying()) {
                playService.setPaused(false);
                playService.setProgress(progressSeekBar.getProgress());
            } else {
                if (playService != null) {
                    int playState = playService.getPlayState();
                    if (playState == 3) {
                        playService.pause();
                        postEvent2(UMS_PREFIX + "listen_zanting");
                    } else if (playState == 2) {
                        playService.resume();
                        postEventMethod(buildEventName("listen"));
                    } else if (playState == 6 && isAdded()
                            && !NetworkUtil.isNetworkConnected(activity)) {
                        showToast(getString(R.string.ifund_player_net_error), false);
                    }
                }
            }
        }
    }

    /**
     * Switches to the text layout and keeps the switch checked to match it.
     */
    private void showTextContent() {
        modeSwitch.setChecked(true);
        contentLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Request code 0 is the code onActivityResult checks for.
     */
    private void openLoginActivity() {
        Intent intent = new Intent(activity, FundTradeActivity.class);
        intent.putExtra("process", "player_login_process");
        DynamicLoadHelper.startActivityForResult(getActivity(), intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            String url = Utils.getIfundHangqingUrl("/interface/audio/isSc"
                    + buildIdQuery(messageData)
                    + "&a=" + FundTradeHelper.getCustId(activity));
            checkCollectStatus(url);
        }
    }

    /**
     * One handler serves both the state query (isSc) and the toggle (Sc), told apart by the url.
     * Status 1 means collected for the query, but un-collected for the toggle; status 0 means the
     * reverse. Other statuses, parse errors and network errors leave the icon as it is.
     */
    private void checkCollectStatus(final String url) {
        requestQueue = getRequestQueue();
        Log.d(TAG, TAG + url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int status = json.getInt("status");
                    if (status == 1) {
                        if (url.contains("/interface/audio/isSc")) {
                            setCollectedIcon();
                        } else {
                            showToast(getString(R.string.ifund_un_collected), false);
                            initCollectionIcon();
                            postEvent2("fm_kecheng_qxshoucang_onclick");
                        }
                    } else if (status == 0) {
                        if (url.contains("/interface/audio/isSc")) {
                            initCollectionIcon();
                        } else {
                            showToast(getString(R.string.ifund_is_collected), false);
                            setCollectedIcon();
                            postEvent2("fm_kecheng_shoucang_onclick");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {}
        });
        requestQueue.add(request);
    }

    /**
     * Shows all controls and hides the related-fund views; the play button stays hidden while the
     * spinner is visible. It logs an event on each call.
     */
    private void showAudioMode() {

        backgroundImage.setVisibility(View.INVISIBLE);
        detailHidden = false;
        leftButton.setVisibility(View.VISIBLE);
        progressSeekBar.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        modeSwitch.setVisibility(View.VISIBLE);
        homeTitleText.setVisibility(View.VISIBLE);
        titleBarLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleIcon.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        if (loadingProgressBar.getVisibility() != View.VISIBLE) {
            playPauseButton.setVisibility(View.VISIBLE);
        }
        gotoFundButton.setVisibility(View.GONE);
        fundNameText.setVisibility(View.GONE);
        fundCodeText.setVisibility(View.GONE);
        stopGifAnimation();
        postEvent2("openCourse_listen_huanqi");

    }

    /**
     * Hides the playback controls and shows either the gif or the timed background image;
     * updateRelatedFundVisibility may then replace the image with the fund button.
     */
    private void showVoiceLoading() {
        detailHidden = true;
        if (showBackgroundImage) {
            startGifAnimation();
            backgroundImage.setVisibility(View.INVISIBLE);
        } else {
            backgroundImage.setVisibility(View.VISIBLE);
        }
        updateRelatedFundVisibility();
        progressSeekBar.setVisibility(View.INVISIBLE);
        durationText.setVisibility(View.INVISIBLE);
        progressText.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.INVISIBLE);
        playPauseButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.button_play_pause) {
            onPlayPauseClick();
        } else if (id == R.id.player_content_layout) {
            onContentClick();
        } else if (id == R.id.sdk_left_btn) {
            onBackClick();
        } else if (id == R.id.radio_shared) {
            onShareClick();
        } else if (id == R.id.radio_collection) {
            onDownloadClick();
        } else if (id == R.id.radio_download) {
            onCollectionClick();
        } else if (id == R.id.pf_goto_geji_btn) {
            onJumpClick();
        }
    }

    /**
     * Opens the current image segment's jump url, after logging the fund code taken from it.
     */
    private void onJumpClick() {
        if (currentImageIndex != -1 && jumpUrls != null) {
            String jumpUrl = jumpUrls[currentImageIndex];
            if (!TextUtils.isEmpty(jumpUrl)) {
                // Requires the jump url to hold "code="; without "name=" the cut runs to the end. For
                // "x?code=000001&name=Foo" this cuts "code=000001", dropping the one separator
                // character before "name=", and the code is then "000001".
                int nameIndex = jumpUrl.indexOf("name=");
                String subUrl = jumpUrl.substring(jumpUrl.indexOf("code="),
                        nameIndex < 0 ? jumpUrl.length() : nameIndex - 1);
                String code = subUrl.substring(subUrl.indexOf("=") + 1, subUrl.length());
                if (!TextUtils.isEmpty(code)) {
                    postEventWithCode("fm_kecheng_xiangguanjijin_onclick", code);
                    // keep the url up to the six-digit fund code
                    jumpUrl = jumpUrl.substring(0, jumpUrl.indexOf("code=") + 11);
                    JumpProtocolUtil.protocolUrl(jumpUrl, getActivity());
                }
            }
        }
    }

    /**
     * Shows the fund button, name and code only when the current segment has a jump url and the
     * loaded image's tag matches the button's; otherwise the background image is shown.
     */
    private void updateRelatedFundVisibility() {
        if (currentImageIndex != -1 && jumpUrls != null) {
            if (!TextUtils.isEmpty(jumpUrls[currentImageIndex])
                    && gotoFundButton.getTag().equals(backgroundImage.getTag())) {
                gotoFundButton.setVisibility(View.VISIBLE);
                fundNameText.setVisibility(View.VISIBLE);
                fundCodeText.setVisibility(View.VISIBLE);
                backgroundImage.setVisibility(View.INVISIBLE);
            } else {
                gotoFundButton.setVisibility(View.GONE);
                fundNameText.setVisibility(View.GONE);
                fundCodeText.setVisibility(View.GONE);
                backgroundImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * From "x?code=000001&name=Foo" the name is "Foo", everything after "name=", and the code is
     * "000001", the six characters after "code=". Missing keys give empty text.
     */
    private void updateRelatedFund(int index) {
        if (currentImageIndex != -1 && jumpUrls != null) {
            String imageJumpUrl = jumpUrls[index];
            if (!Utils.isTextNull(imageJumpUrl)) {
                if (imageJumpUrl.contains("name=")) {
                    fundNameText
                            .setText(imageJumpUrl.substring(
                                    imageJumpUrl.indexOf("name=") + 5,
                                    imageJumpUrl.length()));
                } else {
                    fundNameText.setText("");
                }
                if (imageJumpUrl.contains("code=")) {
                    fundCodeText.setText(imageJumpUrl.substring(
                            imageJumpUrl.indexOf("code=") + 5,
                            imageJumpUrl.indexOf("code=") + 11));
                } else {
                    fundCodeText.setText("");
                }
            }
        }
    }

    /**
     * Cancelling first restarts the 6000 ms wait from the latest call, so only one hide is pending
     * at a time.
     */
    private void scheduleHideControls() {
        cancelHideControls();
        if (handler != null) {
            handler.postDelayed(hideControlsTask, 6000);
        }
    }

    private void cancelHideControls() {
        if (handler != null) {
            handler.removeCallbacks(hideControlsTask);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbindPlayService();
        stopPlayServiceIfIdle();
        releaseHandler();
        float threshold = 0.8f;
        float progress = progressSeekBar.getProgress()
                / (progressSeekBar.getMax() * 1.0f);
        if (progress >= threshold) {
            postEvent2(UMS_PREFIX + "listen80");
        }
        saveTextModeState();
        unregisterNetworkReceiver();
    }

    /**
     * Removes every pending tick and hide task before dropping the handler.
     */
    private void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * shutdownNow ends the scheduler for good, so startProgressTimer does nothing after this. A
     * download receiver that never got its broadcast is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        scheduler.shutdownNow();
        if (downloadReceiver != null) {
            activity.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    /**
     * Sends the service code 2 if playing, tells DownloadService to drop its listener, and
     * releases the course-check receiver.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseService();
        unregisterDownloadListener();
        unregisterPlayerReceiver();
        cancelRequests();
    }

    /**
     * The message is sent only for real playback: playing, no recorded error, and a positive
     * duration.
     */
    private void pauseService() {
        boolean playCondition = isPlaying() && !hasVoiceError && durationMs > 0;
        if (playCondition) {
            Intent intent = new Intent(activity, PlayService.class);
            intent.putExtra("start_service_msg", 2);
            activity.startService(intent);
        }
    }

    /**
     * Called on resume so the floating window and the full player are not both shown.
     */
    private void stopBackgroundAudio() {
        if (FloatWindowUtil.isShowing()) {
            FloatWindowUtil.dismiss(activity);
        }
    }

    /**
     * 绑定媒体播放服务
     */
    private void bindPlayService() {
        Intent intent = new Intent(activity, PlayService.class);
        intent.setAction("com.evtanix.android.player.service.media.MUSIC_SERVICE");
        intent.putExtra("url", audioUrl);
        intent.putExtra("message", messageData);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            intent.setPackage("com.evtanix.android.bank.player.service.PlayService");
        }
        // The floating-window title is passed only once the course data is loaded.
        if (playerData != null) {
            intent.putExtra("floatText", playerData.getTitle());
        }
        // BIND_AUTO_CREATE creates the service if it is not running; the result arrives in
        // serviceConnection.onServiceConnected.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindPlayService() {
        // Guarded by serviceConnected, because Android throws IllegalArgumentException when
        // unbinding a connection that was never bound.
        if (serviceConnection != null && serviceConnected) {
            activity.unbindService(serviceConnection);
        }
    }

    private void stopPlayServiceIfIdle() {
        if (isServiceRunning("com.evtanix.android.bank.player.service.PlayService")) {
            // This reduces to not playing, or playing without a valid duration; real playback
            // keeps the service alive.
            boolean canStop =
                    !isPlaying() || (isPlaying() && durationMs <= 0);
            if (canStop) {
                activity.stopService(new Intent(activity, PlayService.class));
            }
        }
    }

    /**
     * Hands the remote url, the display data and the course message to DownloadService; nothing
     * happens before the data has loaded.
     */
    private void startDownload() {
        if (playerData != null) {
            postEvent2(UMS_PREFIX + "detail_download");
            Intent intent = new Intent(activity, DownloadService.class);
            intent.putExtra("url", playerData.getAudioUrl());
            intent.putExtra("title", playerData.getTitle());
            intent.putExtra("message", messageData);
            intent.putExtra("voice_icon", playerData.getVoiceIcon());
            intent.putExtra(" player_voice_audio_time", playerData.getAudioTime());
            intent.putExtra("from_flag", 0);
            intent.putExtra("voice_category", playerData.getCategoryName());
            activity.startService(intent);
        }
    }

    /**
     * Sends DownloadService the unregister flag through startService.
     */
    private void unregisterDownloadListener() {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra(UNREGISTER_RECEIVER_ACTION, true);
        activity.startService(intent);
    }

    /**
     * The receiver is registered before the service starts, so the completion broadcast cannot be
     * missed.
     */
    private void startDownloadFlow() {
        showToast(getString(R.string.ifund_player_start_download), false);
        registerDownloadReceiver();
        startDownload();
        setContinueDownloadIcon();
    }

    /**
     * Counts status 0 records; with three or more it shows a toast and refuses, so there are at
     * most three at a time.
     */
    private boolean isDownloadLimitReached() {
        int count = 0;
        if (playerInfoList != null) {
            for (PlayerInfo info : playerInfoList) {
                if (info.getStatus() == 0) {
                    count++;
                }
            }
        }
        if (count >= 3) {
            showToast(getString(R.string.ifund_player_download_limit), false);
            return true;
        }
        return false;
    }

    /**
     * Tells DownloadService about the running download of this url with "is_to_register", so
     * progress for it comes back here.
     */
    private void registerDownloadService() {
        if (playerData != null) {
            Intent intent = new Intent(activity, DownloadService.class);
            intent.putExtra("url", playerData.getAudioUrl());
            intent.putExtra("from_flag", 0);
            intent.putExtra("is_to_register", true);
            activity.startService(intent);
        }
    }

    @Override
    public void onNetworkConnected() {
        if (NetworkUtil.isNetworkConnected(activity) && isAdded()) {
            showToast(getString(R.string.ifund_net_connected), true);
            if (playService != null) {

            }
            if (messageData != null && !infoLoaded) {
                playPauseButton.setClickable(false);
                String url = buildAudioUrl(messageData);
                requestPlayerInfo(url);
            }
        }
    }

    @Override
    public void onNetWorkDisConnected() {
        if (isAdded()) {
            showToast(getString(R.string.ifund_net_error), true);
        }
    }

    /**
     * The null guard stops a second registration when onCreateView runs again before
     * onDestroyView.
     */
    private void registerNetworkReceiver() {
        if (connectionReceiver == null) {
            connectionReceiver = new ConnectionChangeReceiver();
            connectionReceiver.setNetworkConnectListener(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            activity.registerReceiver(connectionReceiver, filter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (connectionReceiver != null) {
            activity.unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
    }

    /**
     * Positions are in ms and change times in seconds. With times {0,30,90}, 45000 falls in 30–90
     * s and gives index 1, and 100000 passes 90 s and gives index 2. A new index loads its image
     * and fund text only once the gif mode is off. With one entry the loop does not run and index
     * 0 is used.
     */
    private void updateImageIndex(int position) {
        int index = 0;
        if (imageChangeTimes != null && imageLinks != null) {
            for (int i = 0; i < imageChangeCount - 1; i++) {
                if (position > imageChangeTimes[i] * 1000
                        && position < imageChangeTimes[i + 1] * 1000) {
                    index = i;
                    showBackgroundImage = false;
                } else if (position > imageChangeTimes[imageChangeCount - 1] * 1000) {
                    index = imageChangeCount - 1;
                    showBackgroundImage = false;
                }
            }
            if (index != currentImageIndex && !showBackgroundImage) {
                currentImageIndex = index;
                gotoFundButton.setTag(index);
                if (!showBackgroundImage) {
                    loadBackgroundImage(index);
                    updateRelatedFund(index);
                }
            }
        }
    }

    /**
     * Saves whether text mode was on, for restoreTextModeSetting.
     */
    private void saveTextModeState() {
        if (textLayout.getVisibility() == View.VISIBLE) {
            IfundSPConfig.saveValue("audio_or_text",
                    true,
                    "player_shared_name");
        } else {
            IfundSPConfig.saveValue("audio_or_text",
                    false,
                    "player_shared_name");
        }
    }

    /**
     * Compares the class names exactly; newer Android releases list only the caller's own services
     * here.
     */
    private boolean isServiceRunning(String className) {
        ActivityManager activityManager = (ActivityManager) activity
                .getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (className.equals(serviceList.get(i).service.getClassName().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The null guard keeps the receiver from being registered twice.
     */
    private void registerDownloadReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(DOWNLOAD_RECEIVER_ACTION);
            activity.registerReceiver(downloadReceiver, filter);
        }
    }

    /**
     * Events are dropped silently until the course data has loaded; each one carries the course
     * id, title, risk level and category.
     */
    public void postEvent2(String eventName) {
        if (playerData != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("classId", playerData.getAid());
            map.put("className", playerData.getTitle());
            map.put("riskLevel", playerData.getRiskLevel());
            map.put("categoryName", playerData.getCategoryName());
            UmsAgentUtil.postEvent(getActivity(), eventName, null, map);
        }
    }

    /**
     * Aid "77" with "visit" gives "openCourse_77_visit"; with no data the name is "".
     */
    private String buildEventName(String action) {
        return (playerData != null ? UMS_PREFIX + playerData.getAid() + "_" + action
                : "");
    }

    /**
     * Posts the event with the fund code as the third argument of UmsAgentUtil.postEvent.
     */
    public void postEventWithCode(String eventName, String code) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("recommendFundCode", code);
        UmsAgentUtil.postEvent(getActivity(), eventName, code);
    }

    /**
     * Returns true only when the back key was used to show the floating-window dialog, under the
     * same conditions as onBackClick.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (isPlaying()) {
            int deviceType = getDeviceType();
            if ((deviceType == DeviceType.DEVICE_MI
                    || deviceType == DeviceType.DEVICE_HUAWEI || isHuaweiDevice())
                    && keyCode == KeyEvent.KEYCODE_BACK
                    && isFloatWindowEnabled()) {
                showFloatWindowDialog(deviceType);
                return true;
            }
        }
        return false;
    }

    /**
     * Either button turns the prompt off, so after one answer isFloatWindowEnabled returns false
     * and back closes normally.
     */
    private void showFloatWindowDialog(final int deviceType) {
        Dialog dialog = DialogFactory.createDialogWithMsgAndTwoBtns(activity, "",
                getString(R.string.ifund_set_float_window),
                0,
                getString(R.string.ifund_button_cancel),
                getString(R.string.ifund_show_setting),
                new CustomDialog.DialogButtonListener() {

                    @Override
                    public void onButtonClick(Context context, CustomDialog dialog,
                            Dialog dlg, int buttonId, int which) {
                        switch (which) {
                            case 0:
                                dlg.dismiss();
                                postEventMethod("yinpinshezhi_quxiaobutton_conclick");
                                break;
                            case 1:
                                dlg.dismiss();
                                postEventMethod("yinpinshezhi_shezhibutton_conclick");
                                openFloatSettings(deviceType);
                                break;
                        }
                        disableFloatWindowPrompt();
                    }
                });
        showDialog(dialog);
    }

    /**
     * Defaults to true, so the prompt shows until disableFloatWindowPrompt saves false.
     */
    private boolean isFloatWindowEnabled() {
        return IfundSPConfig.getBoolean("player_shared_name",
                "show_floating_window",
                true);
    }

    private void disableFloatWindowPrompt() {
        IfundSPConfig.saveValue("show_floating_window", false, "player_shared_name");
    }

    /**
     * Opens a setup help page for each of the two device kinds; other devices get nothing.
     */
    private void openFloatSettings(int deviceType) {
        if (deviceType == DeviceType.DEVICE_MI) {
            JumpProtocolUtil.protocolUrl(
                    "https://help.example/float_window/mi/index.html",
                    activity);
        } else if (deviceType == DeviceType.DEVICE_HUAWEI || isHuaweiDevice()) {
            JumpProtocolUtil.protocolUrl(
                    "https://help.example/float_window/huawei/index.html",
                    activity);
        }
    }

    /**
     * True when either system property is present; an IOException while reading is treated as
     * false.
     */
    private boolean isHuaweiDevice() {
        try {
            // EMUI exposes its version through these system properties
            RomUtil property = RomUtil.getInstance();
            boolean emuiVersionProp = property.getProperty(
                    "ro.build.version.emui",
                    null) == null;
            boolean hwSystemProp = property.getProperty(
                    "ro.confg.hw_systemversion",
                    null) == null;
            if (emuiVersionProp && hwSystemProp) {
                return false;
            } else {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
