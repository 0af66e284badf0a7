/*
 * Shows a fund's discussion board as a pull-to-refresh list of posts, each with its comments, and
 * lets the user switch between the newest and the hot list, write posts, reply to posts or
 * comments, and set a nickname. Network calls run on a private HandlerThread through workHandler,
 * whose message codes (8, 22, 10, 11, 16, 18) pick the job; the list, post, comment and nickname
 * jobs post their results back to mainHandler, which this view serves in handleMessage on the UI
 * thread, where postList, pageIndex and hasMore are changed. The host supplies a fund code through
 * parseRuntimeParam or initData, loads through onResume or onForeground, hides popups through
 * onPause or onBackground, and tears down with release (directly or through onRemove), which stops
 * the thread and stores unsent drafts. PostAdapter renders postList and queues per-post comment
 * loads, each guarded by a 10-second timeout message with a computed code.
 */
package com.evtanix.android.bank.lungutang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.util.BitmapCacheManager;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.businuss.CookieUpdateHelper;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.fund.file.IfundSPConfig;

import java.net.URLEncoder;
import java.util.List;

import unnamed.ActionTracker;
import unnamed.CookieUserInfo;
import unnamed.DynamicLoadHelper;
import unnamed.FontUtil;
import unnamed.FundSelectionManager;
import unnamed.FundTradeHelper;
import unnamed.NewPostPopup;
import unnamed.NickNamePopup;
import unnamed.PostItem;
import unnamed.PostItem.CommentData;
import unnamed.PostListModel;
import unnamed.PostRequestHelper;
import unnamed.PostResponseParser;
import unnamed.PostResponseParser.CommentSendRequest;
import unnamed.PostResponseParser.ParseResult;
import unnamed.PostResponseParser.PostSendRequest;
import unnamed.UserInfo2;
import unnamed.WebViewLauncher;

/**
 * Implements Handler.Callback so that mainHandler, built with this instance, delivers worker
 * results to handleMessage on the UI thread, and OnRefreshListener2 so the pull-to-refresh list
 * reports pulls from either end.
 */
public class FundLgtContent extends RelativeLayout
        implements Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Log tag for the scroll-position traces in the reply helpers.
     */
    public static final String TAG_TEST = "test";
    public static final String USER_MX = "mx_";
    public static final String USER_MO = "mo_";
    public static final String REQUEST_NEEDPID_PARAM = "&needpid=1";
    /**
     * Started in initView and quit in release; workHandler runs on its looper so the blocking
     * requests stay off the UI thread.
     */
    private HandlerThread requestThread;
    private NewPostPopup newPostPopup;
    /**
     * True until the first NewPostPopup has been offered the saved post draft; commentDraftPending
     * and nickDraftPending follow the same pattern, so each draft is restored at most once per
     * view instance.
     */
    private boolean postDraftPending = true;
    private PopupWindow postTypePopup;
    private Handler workHandler;
    private Handler mainHandler;
    /**
     * Set while the comment bar is expanded; dispatchTouchEvent, onPause and the back-key listener
     * read it to collapse the bar.
     */
    private boolean replyMode = false;
    private NickNamePopup nickPopup;
    private boolean commentDraftPending = true;
    private TextView titleView;
    /**
     * Current list model; replaced whole by each refresh result (possibly by null), extended by
     * load-more results, and read by the adapter and the comment views.
     */
    private PostListModel postList;
    private RelativeLayout addNewPostLayout;
    private RelativeLayout commentSendLayout;
    private ReFreshCompleteInfoLayout infoLayout;
    private ListView listView;
    private CommentEditText commentEdit;
    private Button sendButton;
    private Activity activity = null;
    private String hotPostUrl;
    private String newPostUrl;
    private String cookieNickName;
    private ImageView arrowImage;
    private CommentContentList refreshLayout;
    private String stockName;
    /**
     * Set to null by release; every use checks for null, so messages handled after teardown leave
     * it alone.
     */
    private PostAdapter adapter;
    /**
     * 从用户信息接口获取的昵称。
     */
    private volatile String userInfoNickName;
    /**
     * Decimal user id taken from the cookie; it goes into list URLs and is parsed with
     * Integer.valueOf when posts and comments are built locally, so it has to stay numeric.
     */
    private String userId;
    /**
     * Number of load-more pages appended since the last refresh; a load-more asks for pageIndex +
     * 1.
     */
    private int pageIndex = 0;
    /**
     * 最新帖子上次刷新时间
     */
    private long newPostRefreshTime;
    /**
     * 热帖上次刷新时间
     */
    private long hotPostRefreshTime;
    /**
     * 1 selects the newest list and 2 the hot list; requestPost builds no URL for any other value.
     */
    private int postType = 1;
    /**
     * Cleared when the server reports no more items; while false, a pull-up only shows a notice
     * instead of requesting.
     */
    private boolean hasMore = true;
    /**
     * Prepended by parseRuntimeParam; ensureLoggedIn removes the first "f" again before handing
     * the code to the fund selection.
     */
    public static final String FUNDCODE_PREFIX = "f";
    private String fundCode;
    /**
     * Written on the worker thread by requestUserInfo, hence volatile; onPause clears it together
     * with the cached nickname.
     */
    private volatile boolean nickLoaded = false;
    private boolean nickDraftPending = true;
    private View focusView;
    /**
     * Set after a successful nickname change so later successful posts and comments stop
     * scheduling the nickname prompt; onPause resets it.
     */
    private boolean nickUpdated = false;

    public FundLgtContent(Context context) {
        super(context);
    }

    public FundLgtContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both list timestamps start at inflation time, so the pull header has a value before the
        // first successful refresh.
        newPostRefreshTime = hotPostRefreshTime = System.currentTimeMillis();
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the reply bar is open, a touch whose view from findTouchedView is null, or is
        // neither the comment bar nor the add-post bar, only closes the bar; returning true
        // consumes that touch so it never reaches the list underneath.
        if (replyMode) {
            View postview = PostRequestHelper.findTouchedView(this, ev);
            if (postview == null) {
                hideCommentInput(false);
                return true;
            } else {
                int targetId = postview.getId();
                if (targetId != R.id.commentsendlayout &&
                        targetId != R.id.addnewpost) {
                    hideCommentInput(false);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Binds the child views, wires their listeners, creates the adapter and both handlers and
     * starts the worker thread; it has to run once after inflation because every other method
     * relies on what it creates.
     */
    public void initView() {
        infoLayout = (ReFreshCompleteInfoLayout) findViewById(R.id.show_info_layout);

        titleView = (TextView) findViewById(R.id.title_bar);
        arrowImage = (ImageView) findViewById(R.id.title);
        ImageView backImg = (ImageView) findViewById(R.id.backimg);

        // Finishes the host only when the context is an Activity that is not already finishing.
        backImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        });

        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.page_title_middle);
        titleLayout.setBackgroundResource(R.drawable.ifund_titlebar_item_bg);
        // Tapping the title opens the list-type menu, except during a refresh, so the type cannot
        // change while a list request is running.
        titleLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v != null) {
                    if (isRefreshing()) { //刷新中
                        return;
                    }
                    showPostTypePopup(v);
                }
            }
        });

        commentSendLayout = (RelativeLayout) findViewById(R.id.commentsendlayout);
        commentEdit = (CommentEditText) findViewById(R.id.fund_comment_edit);
        sendButton = (Button) findViewById(R.id.comment_sendmsg);
        // The comment request prepared by showCommentInput travels as the edit box's tag; without
        // a tag, with empty text or after release (no workHandler) the failure notice is shown
        // instead of sending.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isAvaliable()) {
                    showInfo(getResources().getString(R.string.ifund_network_connect_fail));
                    return;
                }
                if (commentEdit != null) {
                    Object tag = commentEdit.getTag();
                    if (tag != null) {
                        CommentSendRequest commentRequest = (CommentSendRequest) tag;
                        String commentText = commentEdit.getText().toString();
                        if (workHandler != null && !TextUtils.isEmpty(commentText)) {
                            // The current text is written into the tagged request before it is
                            // queued as code 11, so the worker sends exactly what was in the box
                            // at tap time.
                            commentRequest.content = commentText;
                            Message requst = Message.obtain();
                            requst.what = 11;
                            requst.obj = commentRequest;
                            workHandler.sendMessage(requst);
                            // The bar closes without clearing the text; the box is emptied only
                            // after the server confirms the comment in handleCommentResult.
                            hideCommentInput(false);
                            return;
                        }
                    }
                    showInfo(getResources().getString(R.string.ifund_lgt_send_comment_fail));
                }
            }
        });

        // Starts disabled because the box is empty; the watcher from initCommentEditor toggles it
        // as text comes and goes.
        sendButton.setEnabled(false);

        addNewPostLayout = (RelativeLayout) findViewById(R.id.addnewpost);

        initCommentEditor();

        refreshLayout = (CommentContentList) findViewById(R.id.pull_refresh_list);
        refreshLayout.setRequestTimeBefore(System.currentTimeMillis());

        refreshLayout.setOnRefreshListener(this);
        // Mode BOTH enables pull-down for refresh and pull-up for load-more; onRefresh tells them
        // apart by the mode it receives.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        // Replaces the time set a few lines above with the newest-list refresh time that
        // onFinishInflate set just before calling this method.
        refreshLayout.setRequestTimeBefore(newPostRefreshTime);

        listView = refreshLayout.getRefreshableView();

        Button btnAddNewPost = (Button) findViewById(R.id.addnewpostbtn);

        btnAddNewPost.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs a logged-in user; ensureLoggedIn starts the login flow and returns
                // false otherwise.
                if (ensureLoggedIn()) {
                    showNewPostPopup();
                }
            }

        });
        focusView = findViewById(R.id.focusview);
        // Focusable placeholder that initData focuses, so no input box takes focus when the board
        // loads.
        focusView.setFocusable(true);

        // Built with this view as its callback, so the worker's results are handled by
        // handleMessage on the UI thread.
        mainHandler = new Handler(this);
        adapter = new PostAdapter();
        listView.setAdapter(adapter);

        // The thread is quit in release; after that workHandler is null and every sender checks
        // for it.
        requestThread = new HandlerThread("Comment Requst Thread");
        requestThread.start();
        // Dispatches worker jobs by code: 8 loads a post's first comments, 22 fetches a list page,
        // 10 and 11 send a post or a comment, 16 loads the user's nickname and 18 changes it.
        // Every job blocks on the network, so jobs run one after another in arrival order.
        workHandler = new Handler(requestThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        case 8:
                            Logger.i("LgtContent", "handleMessage() in work Thread loop:pid=" + msg.arg1);
                            requestInitComment(msg.arg1, mainHandler);
                            break;
                        case 22:
                            String url = (String) msg.obj;
                            fetchPostList(url, msg.arg1);
                            break;
                        case 10:
                            sendNewPost((String) msg.obj, mainHandler);
                            break;
                        case 11:
                            sendNewComment((CommentSendRequest) msg.obj, mainHandler);
                            break;
                        case 16:
                            requestUserInfo(userId);
                            break;
                        case 18:
                            //昵称更新
                            updateNickName((String) msg.obj, mainHandler);
                            break;
                    }
                }
                // Returning false lets the Handler fall back to its own handleMessage, which does
                // nothing here.
                return false;
            }
        });
    }

    /**
     * Used for the -99 send result. In the dynamic-load build it shows a non-cancelable dialog
     * whose positive button opens the phone-binding page in a web view, with the test or
     * production host chosen by Logger.isInnerDevelop; otherwise it shows a long toast and records
     * an event.
     */
    private void showErrorDialog(String msg) {
        if (DynamicLoadHelper.isDynamicLoad()) {
            DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                    .setTitle(msg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton(getContext().getString(R.string.ifund_ft_comment_next_time), null)
                    .setPositiveButton(getContext().getString(R.string.ifund_binding_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String url;
                            if (Logger.isInnerDevelop()) {
                                url = "https://test.account.example/mobile/v2newbindPhone.php?from=ifund";
                            } else {
                                url = "https://account.example/mobile/v2newbindPhone.php?from=ifund";
                            }
                            // The cast requires the view's context to be an Activity.
                            WebViewLauncher.open((Activity) getContext(), "", url);
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
            ActionTracker.onEvent(getContext(), "error.fund");
        }
    }

    /**
     * Null or empty text is ignored, which lets callers such as handlePostListResponse pass null
     * to mean there is nothing to report.
     */
    private void showInfo(String msg) {
        if (infoLayout != null && !TextUtils.isEmpty(msg)) {
            infoLayout.show(msg);
        }
    }

    /**
     * Enables the send button and switches its color only while the box holds text, and lets the
     * back key close the reply bar while replyMode is set.
     */
    private void initCommentEditor() {
        if (commentEdit != null) {
            commentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (commentEdit.getText().length() <= 0) {
                        sendButton.setEnabled(false);
                        sendButton.setTextColor(getResources().getColor(R.color.ifund_lgt_post_send_default_color));
                    } else {
                        sendButton.setEnabled(true);
                        sendButton.setTextColor(getResources().getColor(R.color.ifund_lgt_post_close_color));
                    }
                }
            });
            commentEdit.setOnBackKeyListener(new CommentEditText.OnBackKeyListener() {
                @Override
                public void onBackKey() {
                    if (replyMode) {
                        hideCommentInput(false);
                    }
                }
            });
        }
    }

    /**
     * 设置布局的高度
     */
    private void setViewHeight(View layout, boolean show) {
        // Bars are shown or hidden by switching height between WRAP_CONTENT and 0 rather than by
        // visibility; the layout params are cast to RelativeLayout.LayoutParams, matching this
        // view's children.
        if (layout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            if (show) {
                params.height = LayoutParams.WRAP_CONTENT;
            } else {
                params.height = 0;
            }
            layout.setLayoutParams(params);
        }
    }

    /**
     * Points the title arrow down again and makes the placeholder focusable before initData
     * focuses it.
     */
    private void resetTitleArrow() {
        focusView.setFocusable(true);
        arrowImage.setImageResource(R.drawable.ifund_triangle_down_icon);
    }

    /**
     * Restarts at page 0 with the given type, where -1 means the newest list, and keeps the
     * previous name and code when the new ones are empty. The URL templates are reloaded before
     * the network check, so later pulls can still build URLs when this call stops because the
     * device is offline.
     */
    public void initData(int posttype, String name, String code) {
        focusView.requestFocus();
        pageIndex = 0;
        if (posttype != -1) {
            this.postType = posttype;
        } else {
            this.postType = 1;
        }
        if (!TextUtils.isEmpty(name)) {
            stockName = name;
        }
        if (!TextUtils.isEmpty(code)) {
            fundCode = code;
        }

        setTitle(true);

        hotPostUrl = getResources().getString(R.string.lgt_hotpost_url);
        newPostUrl = getResources().getString(R.string.lgt_newpost_url);
        if (!Utils.isAvaliable()) {
            showInfo(getResources().getString(R.string.ifund_network_connect_fail));
            return;
        }
        // startRefresh shows the spinner, then requestPost(1) queues the first page;
        // completeRefresh in the result handlers ends the spinner.
        startRefresh();
        requestPost(1);
    }

    /**
     * loadCookieUserInfo only posts its cookie read to the UI queue, so the first request issued
     * by initData in this same call still uses the userId held before.
     */
    public void onResume(int posttype, String name, String code) {
        resetTitleArrow();
        loadCookieUserInfo();
        initData(posttype, name, code);
    }

    /**
     * Rereads the cookie when the id or nickname is missing or the cookie now belongs to another
     * user; because of the || order, checkCookieUser runs only when userId is non-empty.
     */
    private void loadCookieUserInfo() {
        if (TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(cookieNickName) || !checkCookieUser()) {
            // The read is deferred to the UI message queue rather than done inline, so the fields
            // change on a later loop pass.
            post(new Runnable() {
                @Override
                public void run() {
                    CookieUserInfo cookieInfo = CookieUpdateHelper.getIfundCookieUserInfo(getContext());
                    if (cookieInfo != null) {
                        userId = cookieInfo.getUserId();
                        cookieNickName = cookieInfo.getNickName();
                    }
                }
            });
        }

    }

    private boolean checkCookieUser() {
        // A reload is started when the cookie is empty, but the id compared below is still taken
        // from the value read here, not from the reloaded cookie.
        String cookie = CookieUpdateHelper.getWebViewHexinCookie();
        if (Utils.isEmpty(cookie)) {
            if (DynamicLoadHelper.isDynamicLoad()) {
                Utils.loadHexinCookie(getContext());
            } else {
                CookieUpdateHelper.requestRefreshCookie(getContext(), null);
            }
        }
        String cookieUserId = CookieUpdateHelper.getValueFromCookie(cookie, "userid=");
        return userId.equals(cookieUserId);
    }

    /**
     * Drops the cached nickname so it is fetched again, closes all three popups and collapses the
     * reply bar at once; unlike hideCommentInput it restores the add-post bar without delay, and
     * the typed text stays in the box.
     */
    public void onPause() {
        nickLoaded = false;
        nickUpdated = false;
        userInfoNickName = null;
        dismissPopup(postTypePopup);
        dismissPopup(newPostPopup);
        dismissPopup(nickPopup);
        if (replyMode) {
            PostRequestHelper.setSoftInputVisible(false, commentEdit);
            setViewHeight(commentSendLayout, false);
            commentEdit.setFocusable(false);
            commentEdit.setFocusableInTouchMode(false);
            replyMode = false;
            setViewHeight(addNewPostLayout, true);
        }
    }

    /**
     * 获取贴子列表中最后一个的postid
     */
    private int getLastPostId() {
        // Yields 0 when there is no list or it is empty, the same id a refresh sends.
        int postid = 0;
        if (postList != null) {
            List<PostItem> postitems = postList.getPosts();
            if (postitems != null) {
                int postSize = postitems.size();
                if (postSize > 0) {
                    postid = postitems.get(postSize - 1).getPostId();
                }
            }
        }
        return postid;
    }

    /**
     * 请求帖子列表
     */
    private void fetchPostList(String requesturl, int requestType) {
        // Runs on the worker thread. Refresh results go back as code 0 and load-more results as
        // code 9; handleMessage treats a null model as a failure in both paths.
        Logger.d("LgtContent", "requesturl:" + requesturl + " type:" + requestType);
        String jsonString = Utils.requestJsonString(requesturl);
        PostListModel postListModel = PostResponseParser.parsePostList(0, jsonString);
        Message hander = Message.obtain();
        // A type other than 1 or 2 leaves what at 0, the refresh code, because Message.obtain
        // hands out cleared messages.
        if (requestType == 1) {//refresh
            hander.what = 0;
        } else if (requestType == 2) {//load more
            hander.what = 9;
        }
        hander.obj = postListModel;
        if (mainHandler != null) {
            mainHandler.sendMessage(hander);
        }
    }

    /**
     * Worker job for code 16: formats the user-info URL with the id, blocks on the request and
     * stores the parsed nickname. Nothing is posted back; getUserNickName picks the value up on
     * its next call.
     */
    private void requestUserInfo(String userId) {
        if (userId != null && userId.length() > 0) {
            String userInfoUrl = String.format(getResources().getString(R.string.lgt_request_user_info_url),
                    userId);
            String jsonString = Utils.requestJsonString(userInfoUrl);
            String nickName = PostResponseParser.parseNickName(jsonString);
            if (nickName != null && nickName.trim().length() >= 0) {
                this.userInfoNickName = nickName;
                nickLoaded = true;
            }
        }
    }

    /**
     * Worker job for code 18. A null URL is reported as code 20; otherwise the raw response
     * travels back as code 19 inside a PostSendRequest whose content holds the requested nickname.
     */
    private void updateNickName(String newName, Handler handler) {
        if (handler != null) {
            String token = PostRequestHelper.getToken();
            String url = PostRequestHelper.buildNickNameUrl(getContext(), newName, userId, token);
            if (url == null) {
                Message errormsg = Message.obtain();
                errormsg.what = 20;
                handler.sendMessage(errormsg);
            } else {
                String jsonString = Utils.requestJsonString(url);
                Message msg = Message.obtain();
                msg.what = 19;
                PostSendRequest request = new PostSendRequest();
                request.content = newName;
                request.response = jsonString;
                request.userId = userId;
                msg.obj = request;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * A refresh (1) asks for page 0 with post id 0; a load-more (2) asks for pageIndex + 1 after
     * the last post shown. For example, with pageIndex 2 and a last post id of 987 the newest-list
     * URL gets page 3 and id 987, while the hot-list template takes no post id. Nothing is
     * requested without a fund code.
     */
    public void requestPost(int requestType) {
        if (TextUtils.isEmpty(fundCode)) {
            return;
        }
        String requestUrl = null;
        String userid = "";
        int pageNum = 0;
        int postid = getLastPostId();
        if (requestType == 1) {//refresh
            postid = 0;
            pageNum = 0;
        } else if (requestType == 2) {//load more
            pageNum = pageIndex + 1;
            // onRefresh only reaches a load-more while hasMore is already true, so this keeps it
            // set for the request in flight.
            this.hasMore = true;
        }
        if (userId != null) {
            userid = userId;
        }
        if (postType == 1) {//帖子列表
            requestUrl = String.format(newPostUrl, pageNum, fundCode, postid, userid);
        } else if (postType == 2) {//热帖列表
            requestUrl = String.format(hotPostUrl, pageNum, fundCode, userid);
        }

        if (!TextUtils.isEmpty(requestUrl)) {
            Message refreshUrl = Message.obtain();
            // With no worker (after release) a null result goes straight to mainHandler, which
            // handleMessage reports as a failed refresh or load; when mainHandler is null as well,
            // nothing is sent.
            if (workHandler != null) {
                refreshUrl.what = 22;
                refreshUrl.obj = requestUrl;
                refreshUrl.arg1 = requestType;
                workHandler.sendMessage(refreshUrl);
                return;
            } else if (mainHandler != null) {
                if (requestType == 1) {//refresh
                    refreshUrl.what = 0;
                } else if (requestType == 2) {//load more
                    refreshUrl.what = 9;
                }

                refreshUrl.obj = null;
                if (mainHandler != null) {
                    mainHandler.sendMessage(refreshUrl);
                }
            }
        }
    }

    /**
     * The title follows postType (2 for hot, anything else newest); the fund name under it is
     * rewritten only when asked, which switchPostType skips.
     */
    private void setTitle(boolean setStockName) {
        String postTypeString = getResources().getString(R.string.ifund_lgt_new_post);
        if (postType == 2) {
            postTypeString = getResources().getString(R.string.ifund_lgt_hot_post);
        }

        titleView.setText(postTypeString);

        if (setStockName) {
            //设置股票名称
            TextView stockNameView = (TextView) findViewById(R.id.lgt_title_stock_name);
            stockNameView.setText(stockName);
            FontUtil.adjustTextSize(stockNameView, 24, true);
        }
    }

    /**
     * Handles every result the worker posts and every comment-load timeout, and always returns
     * true. Codes: 0 refresh list, 9 load-more list, 1 and 2 redraw, 14 and 12 post sent or URL
     * failure, 6 first comments of a post, 15 and 13 comment sent or URL failure, 19 and 20
     * nickname sent or URL failure; anything else is a timeout.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case 0: {
                // A refresh replaces the whole list, even with null, and restarts paging; -111
                // stands for a missing model and lands in the generic refresh-failure branch.
                postList = (PostListModel) msg.obj;
                pageIndex = 0;
                int resultId = -111;
                if (postList != null) {
                    resultId = postList.getResultCode();
                    postList.getPageIndex();
                }
                handlePostListResult(resultId);
                break;
            }
            case 9:
                handlePostListResponse((PostListModel) msg.obj);
                break;
            case 1:
            case 2:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 14:
                handleNewPostResult(1, (PostSendRequest) msg.obj);
                break;
            case 12:
                showInfo(getResources().getString(R.string.ifund_lgt_send_new_post_fail));
                break;
            case 6: {

                // arg1 carries the post id and arg2 the code of the matching timeout, both set by
                // requestInitComment.
                String jsonString = (String) msg.obj;
                if (postList != null) {
                    PostItem profile = postList.findPostById(msg.arg1);
                    if (profile != null) {
                        // The pending timeout is removed first so it cannot later mark this post
                        // as failed; when the post is no longer in the list, the timeout stays
                        // queued but finds no post either.
                        removeTimeoutMessage(msg);
                        profile.onCommentsResponse();
                        if (jsonString != null && !"".equals(jsonString)) {
                            // State 7 is set as soon as a non-empty body arrives; parse result 0
                            // keeps it and stamps the refresh time, 2 turns it into 6, the same
                            // state used for an empty body or a timeout, and any other result
                            // keeps 7 without a redraw.
                            profile.setLoadState(7);
                            int resultId = PostResponseParser.parseComments(postList, msg.arg1, jsonString);
                            if (resultId == 0) {
                                // 解析成功
                                profile.setRefreshTime(profile.getRequestTime());
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (resultId == 2) {
                                profile.setLoadState(6);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            Logger.e("LgtContent", "handleMessage():"
                                    + "WHAT_INIT_COMMENT_jsonString=" + jsonString);
                            profile.setLoadState(6);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;
            }
            case 15:
                handleCommentResult(1, (CommentSendRequest) msg.obj);
                break;
            case 13:
                showInfo(getResources().getString(R.string.ifund_lgt_send_comment_fail));
                break;
            case 19:
                handleNickUpdateResult((PostSendRequest) msg.obj);
                break;
            case 20:
                showInfo(getResources().getString(R.string.ifund_lgt_send_new_nick_fail));
                scheduleNickPrompt();
                break;
            // Timeout codes from requestInitComment are eight-digit numbers starting with 110, so
            // they never match the small codes above and land here; the post named by arg1 is set
            // to state 6.
            default:
                Logger.d("LgtContent", "超时消息：" + msg.arg2);
                if (postList != null) {
                    PostItem profile = postList.findPostById(msg.arg1);
                    if (profile != null) {
                        profile.setLoadState(6);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Runs on the UI thread with the raw send response. On success with a positive new id and a
     * known user, the post is added locally instead of refreshing, stamped with the local clock in
     * seconds, the source android and, when the list has no entry for the user, the user's
     * nickname. Codes -9 and -99 also call onSendSuccess on the popup before their notice or the
     * phone-binding dialog; -4 and other codes only show a notice.
     */
    private void handleNewPostResult(int source, PostSendRequest request) {
        ParseResult parseResult = PostResponseParser.parseSendResult(request.response, 1);
        String msg = parseResult.message;

        if (parseResult.code == 0) {//success
            int newpostid = parseResult.newId;
            if (newpostid > 0 && !TextUtils.isEmpty(userId)) {
                PostItem newpost = new PostItem();
                newpost.setContent(request.content);
                newpost.setTime(System.currentTimeMillis() / 1000);
                newpost.setSource("android");
                newpost.setPostId(newpostid);
                Logger.d("LgtContent", "afterSendNewPost:newpostid:" + newpostid);
                int userid_int = 0;
                if (userId != null) {
                    // Integer.valueOf throws for a non-numeric id; the check above only rules out
                    // an empty one.
                    userid_int = Integer.valueOf(userId);
                }
                newpost.setUserId(userid_int);
                CommentData comments = new CommentData();
                comments.setPostId(newpostid);
                comments.setCommentCount(0);
                newpost.setCommentData(comments);
                // A list is created when none exists yet, so the first post on an empty or failed
                // board still appears.
                if (postList == null) {
                    postList = new PostListModel();
                    postList.setResultCode(0);
                }
                if (postList != null) {
                    UserInfo2 infouser = postList.getUserInfo(userid_int);
                    if (infouser == null) {
                        infouser = new UserInfo2();
                        infouser.setUserId(userid_int);
                        infouser.setNickName(getUserNickName());
                        postList.addUserInfo(infouser);
                    }

                    postList.addPost(newpost);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();

                        if (newPostPopup != null) {
                            newPostPopup.onSendSuccess();
                        }

                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listView != null) {
                                    // Selecting the last header row moves the list back to its
                                    // start; the 250 ms delay lets this run after the
                                    // notifyDataSetChanged pass above.
                                    listView.setSelection(listView.getHeaderViewsCount() - 1);
                                }
                            }
                        }, 250);
                        showInfo(TextUtils.isEmpty(msg) ?
                                getResources().getString(R.string.ifund_lgt_send_new_post_success) : msg);
                        if (!nickUpdated) {
                            scheduleNickPrompt();
                        }
                    }
                }
            }
        } else if (parseResult.code == -4)  {
            showInfo(TextUtils.isEmpty(msg) ?
                    getResources().getString(R.string.ifund_lgt_refresh_no_posts) : msg);
        } else if (parseResult.code == -9) {
            if (newPostPopup != null) {
                newPostPopup.onSendSuccess();
            }
            showInfo(TextUtils.isEmpty(msg) ?
                    getResources().getString(R.string.ifund_lgt_posts_checking) : msg);
        } else if (parseResult.code == -99) {
            if (newPostPopup != null) {
                newPostPopup.onSendSuccess();
            }
            showErrorDialog(TextUtils.isEmpty(msg) ?
                    getResources().getString(R.string.ifund_lgt_bind_mobile_dialog_title) : msg);
        }
        else {
            showInfo(TextUtils.isEmpty(msg) ?
                    getResources().getString(R.string.ifund_lgt_send_new_post_fail) : msg);
        }
    }

    /**
     * Checks one second later whether the nickname popup may open, skipping it while the post
     * popup shows or a refresh runs. canAutoShowNick returns false, so the runnable returns at its
     * first check. switchPostType and release clear it together with the rest of mainHandler's
     * queue.
     */
    private void scheduleNickPrompt() {
        if (mainHandler != null) {
            mainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!canAutoShowNick()) {
                        return;
                    }
                    if (newPostPopup != null && newPostPopup.isShowing()) {
                        return;
                    }
                    if (isRefreshing()) {
                        return;
                    }
                    showNickPopup();
                }
            }, 1000);
        }
    }

    /**
     * Builds the popup once and reuses it; the saved nickname draft is offered only at creation.
     * Its send button queues code 18 with the typed name and dismisses the popup at once, and the
     * outcome arrives later as code 19 or 20.
     */
    private void showNickPopup() {
        if (nickPopup == null) {
            nickPopup = new NickNamePopup(getContext());
            if (nickDraftPending) {
                String draftNick = PostRequestHelper.getDraft("last_nick_key");
                if (!TextUtils.isEmpty(draftNick)) {
                    nickPopup.setDraft(draftNick);
                }
                nickDraftPending = false;
            }
            TextView sendButton = nickPopup.getSendButton();
            if (sendButton != null) {
                sendButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!v.isEnabled()) {
                            return;
                        }
                        if (!Utils.isAvaliable()) {
                            showInfo(getResources().getString(R.string.ifund_network_connect_fail));
                            return;
                        }
                        if (nickPopup != null) {
                            String nickName = nickPopup.getInput();
                            if (workHandler != null && !TextUtils.isEmpty(nickName)) {
                                Message requst = Message.obtain();
                                requst.what = 18;
                                requst.obj = nickName;
                                workHandler.sendMessage(requst);
                                if (nickPopup != null) {
                                    nickPopup.onSubmit();
                                    nickPopup.dismiss();
                                }
                                return;
                            }
                        }
                        showInfo(getResources().getString(R.string.ifund_lgt_send_new_nick_fail));
                    }
                });
            }
        }
        if (!nickPopup.isShowing()) {
            nickPopup.show(this);
        }
    }

    /**
     * Gate read by the delayed runnable in scheduleNickPrompt; it returns false in every case.
     */
    private boolean canAutoShowNick() {
        return false;
    }

    /**
     * Returns the server nickname once it is loaded; otherwise it queues a user-info load (code
     * 16) for later calls and answers now with the cookie nickname, which may itself be null.
     */
    private String getUserNickName() {
        String nickName = userInfoNickName;
        if (nickName == null) {
            if (workHandler != null) {
                workHandler.sendEmptyMessage(16);
            }
            nickName = cookieNickName;
        }
        return nickName;
    }

    /**
     * Success records the change time in the lgt preference file and sets nickUpdated. On failure
     * the text is picked in steps: generic failure, replaced by the already-exists text for -10,
     * replaced again by any server message; the prompt is then scheduled again.
     */
    private void handleNickUpdateResult(PostSendRequest result) {
        ParseResult parseResult = PostResponseParser.parseNickUpdateResult(result.response);
        if (parseResult.code == 0) { // success
            nickUpdated = true;
            IfundSPConfig.putValue("lgt_update_nickname_time",
                    Long.valueOf(System.currentTimeMillis()), "sp_file_lgt");
            String msg = TextUtils.isEmpty(parseResult.message) ?
                    getResources().getString(R.string.ifund_lgt_send_new_nick_success) : parseResult.message;
            if (nickPopup != null) {
                nickPopup.onSendSuccess();
            }
            showInfo(msg);
        } else {
            String msg = getResources().getString(R.string.ifund_lgt_send_new_nick_fail);
            if (parseResult.code == -10) {
                msg = getResources().getString(R.string.ifund_lgt_send_new_nick_exist);
            }
            if (!TextUtils.isEmpty(parseResult.message)) {
                msg = parseResult.message;
            }
            showInfo(msg);
            scheduleNickPrompt();
        }
    }

    /**
     * Adds a confirmed comment locally, mirroring handleNewPostResult, and maps the same codes
     * (-4, -9, -99, other) to notices; the box is cleared only on success, so text that failed to
     * send can be sent again.
     */
    private void handleCommentResult(int source, CommentSendRequest request) {

        ParseResult parseResult = PostResponseParser.parseSendResult(request.response, 2);
        String msg = parseResult.message;

        if (parseResult.code == 0) {//success
            int newCommenId = parseResult.newId;
            if (newCommenId > 0 && !TextUtils.isEmpty(userId)) {
                PostItem.CommentItem newcomment = new PostItem.CommentItem();
                newcomment.setPid(request.pid);
                newcomment.setAuthorId(request.aid);
                newcomment.setId(newCommenId);
                // Comment time is stored in milliseconds, while handleNewPostResult stores post
                // time in seconds.
                newcomment.setTime(System.currentTimeMillis());
                newcomment.setContent(request.content);
                newcomment.setReplyId(request.rid);
                newcomment.setTargetId(request.tid);
                Logger.d("LgtContent", "afterSendNewComment:newCommenId:"
                        + newCommenId + "pid:" + request.pid + " aid:"
                        + request.aid + " rid:" + request.rid + " tid:" + request.tid);

                String fromName = null;
                String toName = null;
                if (postList != null) {
                    String fromNick = null;
                    fromNick = postList.getNickName(request.aid);
                    fromName = fromNick;
                    // Names fall back in steps: for the author the list's nickname, then
                    // getUserNickName, then the numeric id; for the target the list's nickname,
                    // then the id. For example, aid 42 with no nickname anywhere is shown as 42.
                    if (fromNick == null || fromNick.trim().length() <= 0) {
                        fromName = getUserNickName();
                    }
                    toName = postList.getNickName(request.tid);
                }

                if (fromName == null) {
                    fromName = "" + request.aid;
                }
                if (toName == null) {
                    toName = "" + request.tid;
                }


                newcomment.setAuthorName(fromName);

                newcomment.setTargetName(toName);

                if (postList != null) {

                    postList.addComment(newcomment);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        if (commentEdit != null) {
                            commentEdit.setText("");
                        }
                        showInfo(TextUtils.isEmpty(msg) ?
                                getResources().getString(R.string.ifund_lgt_send_comment_success) : msg);
                        if (!nickUpdated) {
                            scheduleNickPrompt();
                        }
                    }
                }
            }
        } else if (parseResult.code == -4) {
            showInfo(TextUtils.isEmpty(msg) ?
                    getResources().getString(R.string.ifund_lgt_refresh_no_posts) : msg);
        } else if (parseResult.code == -9) {
            showInfo(TextUtils.isEmpty(msg) ?
                    getResources().getString(R.string.ifund_lgt_posts_checking) : msg);
        } else if (parseResult.code == -99) {
            showErrorDialog(TextUtils.isEmpty(msg) ?
                    getResources().getString(R.string.ifund_lgt_bind_mobile_dialog_title) : msg);
        }
        else {
            showInfo(TextUtils.isEmpty(msg) ?
                    getResources().getString(R.string.ifund_lgt_send_comment_fail) : msg);
        }
    }

    /**
     * arg2 of a comment response carries the what of its timeout, so removeMessages cancels that
     * pending timeout on mainHandler.
     */
    private void removeTimeoutMessage(Message msg) {
        if (msg == null) {
            return;
        }
        int timeoutMessageID = msg.arg2;
        if (mainHandler != null) {
            mainHandler.removeMessages(timeoutMessageID);
            Logger.i("LgtContent", "handleMessage():WHAT_INIT_COMMENT()_remove timeout msg,what=" + timeoutMessageID);
        }
    }

    /**
     * Ends the spinner and reports any non-zero code (-4 also stops load-more, -8 shows the
     * no-posts text, others the refresh failure), then redraws, returns to the first post and
     * stamps the refresh time of the active list type. The redraw runs for failures too, so a null
     * model shows an empty list.
     */
    private void handlePostListResult(int resultId) {
        completeRefresh();
        if (resultId != 0) {
            if (resultId == -4) {
                hasMore = false;
                showInfo(getResources().getString(R.string.ifund_lgt_refresh_no_posts));
            } else if (resultId == -8) {
                showInfo(getResources().getString(R.string.ifund_lgt_no_posts));
            } else {
                showInfo(getResources().getString(R.string.ifund_lgt_refresh_fail));
            }

        }
        if (adapter != null && listView != null) {
            adapter.notifyDataSetChanged();

            listView.setSelectionAfterHeaderView();

            if (refreshLayout != null) {
                if (postType == 1) {
                    newPostRefreshTime = System.currentTimeMillis();
                    refreshLayout.setRequestTimeBefore(newPostRefreshTime);
                } else {
                    hotPostRefreshTime = System.currentTimeMillis();
                    refreshLayout.setRequestTimeBefore(hotPostRefreshTime);
                }
            }
        }

    }

    /**
     * Load-more result. Code 0 appends and advances pageIndex, or adopts the model when there was
     * no list, leaving pageIndex at 0; -8 stops further loading; -4, any other code or a null
     * model only shows a notice. infoMsg is null on success, which showInfo ignores.
     */
    private void handlePostListResponse(PostListModel model) {
        completeRefresh();
        String infoMsg = getContext().getString(R.string.ifund_data_request_error);
        if (model != null) {
            int errorCode = model.getResultCode();
            if (errorCode == 0) {
                if (postList != null) {
                    postList.appendPosts(model);
                    pageIndex++;
                } else {
                    postList = model;
                }

                if (adapter != null && listView != null) {
                    adapter.notifyDataSetChanged();
                }
                infoMsg = null;
            } else if (errorCode == -8) {
                hasMore = false;
                infoMsg = getContext().getString(R.string.ifund_lgt_no_more_post);
            } else if (errorCode == -4) {
                infoMsg = getContext().getString(R.string.ifund_lgt_refresh_no_posts);
            }
        }
        showInfo(infoMsg);
    }

    /**
     * Returns null when any part is empty, which sendNewPost reports as code 12. The template
     * differs between the dynamic-load and normal builds, the latter passed through two URL
     * helpers; the content is URL-encoded as UTF-8, or used as it is if encoding throws.
     * sendNewPost passes the token as the third argument.
     */
    private String buildSendPostUrl(String code, String content, String date) {
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(date)) {
            String url = null;

            if (DynamicLoadHelper.isDynamicLoad()) {
                url = getResources().getString(R.string.original_fund_lgt_send_newpost_url);
            } else {
                url = getResources().getString(R.string.fund_lgt_send_newpost_url);
                url = Utils.getIfundHangqingUrl(url);
                url = Utils.getRequestUrl(getContext(), url);
            }

            try {
                content = URLEncoder.encode(content, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return String.format(url, code, content, date);
        }
        return null;
    }


    /**
     * 获取评论
     */
    public void requestInitComment(int pid, Handler handler) {

        // Worker job for code 8. It queues a timeout on the UI handler before the blocking
        // request, then sends the body as code 6 with the same timeout code in arg2, so whichever
        // is handled first decides the post's state. When no URL can be built, nothing is sent and
        // the post keeps its loading state.
        if (handler != null) {
            //获取评论
            String url = PostRequestHelper.buildCommentListUrl(pid,
                    0, 4);
            if (url != null && !"".equals(url)) {
                final Message timeoutMessage = Message.obtain();
                // The timeout code is 110 followed by pid % 10000 + 10000: pid 123 gives 11010123
                // and pid 56789 gives 11016789, eight digits for any non-negative id.
                final int what = Integer.parseInt(new StringBuffer()
                        .append("110").append(pid % 10000 + 10000).toString());
                Logger.i("LgtContent", "requestInitComment():url=" + url + "what:" + what);
                timeoutMessage.what = what;
                timeoutMessage.arg1 = pid;
                timeoutMessage.arg2 = what;

                // Ten seconds from here the timeout reaches the default branch of handleMessage
                // unless case 6 has removed it.
                handler.sendMessageDelayed(timeoutMessage, 10000L);

                String jsonString = Utils.requestJsonString(url);

                Message msg = Message.obtain();
                msg.what = 6;
                msg.obj = jsonString;

                msg.arg1 = pid;
                msg.arg2 = what;
                handler.sendMessage(msg);
            }
        }

    }


    /**
     * Worker job for code 10. A URL failure goes back as 12; any response, raw and unparsed, goes
     * back as 14 with the content and user id, to be parsed on the UI thread.
     */
    public void sendNewPost(String content, Handler handler) {
        if (handler != null) {
            String token = PostRequestHelper.getToken();

            String url = buildSendPostUrl(fundCode, content, token);
            if (url == null) {
                Message errormsg = Message.obtain();
                errormsg.what = 12;
                PostSendRequest request = new PostSendRequest();
                request.content = content;
                errormsg.obj = request;
                handler.sendMessage(errormsg);
            } else {
                String jsonString = Utils.requestJsonString(url);
                Logger.d("LgtContent", "sendNewPost requested");
                Message msg = Message.obtain();
                msg.what = 14;

                PostSendRequest request = new PostSendRequest();
                request.content = content;
                request.response = jsonString;
                request.userId = userId;
                msg.obj = request;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Worker job for code 11. It reuses the request built for the reply bar, so the pid, rid, aid
     * and tid chosen in the adapter go into the URL unchanged; the raw response returns in that
     * same object as code 15, or the object alone returns as 13 when no URL can be built.
     */
    public void sendNewComment(CommentSendRequest request, Handler handler) {
        if (handler != null) {
            String token = PostRequestHelper.getToken();
            String url = PostRequestHelper.buildSendCommentUrl(getContext(), fundCode, request.pid, request.rid,
                    request.aid, request.tid, request.content, token);
            if (url == null) {
                Message errormsg = Message.obtain();
                errormsg.what = 13;
                request.content = request.content;
                errormsg.obj = request;
                handler.sendMessage(errormsg);
            } else {
                String jsonString = Utils.requestJsonString(url);
                Logger.d("LgtContent", "sendNewComment requested");
                Message msg = Message.obtain();
                msg.what = 15;
                request.response = jsonString;
                request.userId = userId;
                msg.obj = request;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Turns the bottom area into the reply bar: loads the saved comment draft on first use only,
     * swaps the add-post bar for the comment bar, sets the reply hint (a null hint keeps the
     * previous one), stores the request as the tag read by the send button, focuses the box and
     * opens the keyboard. replyMode is set last and makes dispatchTouchEvent close the bar on
     * outside touches.
     */
    private void showCommentInput(String hint, CommentSendRequest tag) {
        if (commentSendLayout != null && commentEdit != null) {
            if (commentDraftPending) {
                String draft = PostRequestHelper.getDraft("last_comment_key");
                if (!TextUtils.isEmpty(draft)) {
                    commentEdit.setText(draft);
                    int len = draft.length();
                    commentEdit.setSelection(len);
                }
                commentDraftPending = false;
            }
            setViewHeight(addNewPostLayout, false);
            setViewHeight(commentSendLayout, true);

            if (hint != null) {
                commentEdit.setHint("回复：" + hint);
            }
            commentEdit.setTag(tag);
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
            //强制打开输入法
            PostRequestHelper.setSoftInputVisible(true, commentEdit);
            replyMode = true;
        }
    }

    /**
     * 隐藏回复布局
     */
    private void hideCommentInput(boolean clearText) {
        // Hides the keyboard and collapses the comment bar at once, but brings the add-post bar
        // back only 200 ms later; the typed text stays unless clearText is true, and every caller
        // here passes false.
        if (commentSendLayout != null && commentEdit != null) {
            if (clearText) {
                commentEdit.setText("");//清空
            }
            PostRequestHelper.setSoftInputVisible(false, commentEdit);
            setViewHeight(commentSendLayout, false);
            commentEdit.setFocusable(false);
            commentEdit.setFocusableInTouchMode(false);

            replyMode = false;
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    setViewHeight(addNewPostLayout, true);
                }
            }, 200);
        }
    }

    /**
     * Ignores null or hidden popups, so callers need no checks of their own.
     */
    private void dismissPopup(PopupWindow popupwindow) {//移除popup
        if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();
        }
    }


    /**
     * Places the menu top-centred just under the title bar: y is the top of the visible frame plus
     * the title height. A BadTokenException, thrown when the window cannot take a popup, is caught
     * and the arrow keeps pointing down.
     */
    private void showPostTypePopup(View v) {
        if (postTypePopup == null) {
            initPostTypePopup();
        }
        if (postTypePopup != null) {
            if (!postTypePopup.isShowing()) {
                try {
                    Rect frame = new Rect();
                    v.getWindowVisibleDisplayFrame(frame);
                    int y = frame.top + getResources().getDimensionPixelSize(R.dimen.ifund_page_home_title_height);
                    postTypePopup.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
                    arrowImage.setImageResource(R.drawable.ifund_triangle_up_icon);
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Creates the popup once and reuses it; the add-post bar is collapsed while it shows and
     * restored by its dismiss listener. The send button queues code 10 with the text and dismisses
     * at once; the result arrives later as code 14 or 12.
     */
    private void showNewPostPopup() {
        if (newPostPopup == null) {
            newPostPopup = new NewPostPopup(getContext());
            if (postDraftPending) {
                String draft = PostRequestHelper.getDraft("last_post_key");
                if (!TextUtils.isEmpty(draft)) {
                    newPostPopup.setDraft(draft);
                }
                postDraftPending = false;
            }
            newPostPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    setViewHeight(addNewPostLayout, true);
                }

            });
            TextView sendButton = newPostPopup.getSendButton();
            if (sendButton != null) {
                sendButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!v.isEnabled()) {
                            return;
                        }
                        if (!Utils.isAvaliable()) {
                            showInfo(getResources().getString(R.string.ifund_network_connect_fail));
                            return;
                        }
                        if (newPostPopup != null) {
                            String newpost = newPostPopup.getInput();
                            if (workHandler != null && !TextUtils.isEmpty(newpost)) {
                                Message requst = Message.obtain();
                                requst.what = 10;
                                requst.obj = newpost;
                                workHandler.sendMessage(requst);
                                if (newPostPopup != null) {
                                    newPostPopup.onSubmit();
                                    newPostPopup.dismiss();
                                }
                                return;
                            }
                        }
                        showInfo(getResources().getString(R.string.ifund_lgt_send_new_post_fail));
                    }

                });
            }
        }

        if (!newPostPopup.isShowing()) {
            setViewHeight(addNewPostLayout, false);
            newPostPopup.show(this);
        }
    }

    private void startRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing();
        }
    }

    /**
     * Serves as the guard against changing type or opening inputs while a list request is running.
     */
    private boolean isRefreshing() {
        return refreshLayout != null ? refreshLayout.isRefreshing() : false;
    }

    private void completeRefresh() {
        if (refreshLayout != null) {
            refreshLayout.onRefreshComplete();
        }
    }

    /**
     * Builds the two-entry type menu once. Each entry closes the menu, does nothing during a
     * refresh or offline, and acts only when the type actually changes, resetting paging through
     * switchPostType and requesting page 0.
     */
    private void initPostTypePopup() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.ifund_popupwin_view_posttype, null);

        //popup的背景
        view.setBackgroundResource(R.drawable.ifund_lgt_post_type_poup_bg);
        //new post
        View newpostView = view.findViewById(R.id.posttype_new);
        newpostView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup(postTypePopup);
                if (isRefreshing()) {//刷新中
                    return;
                }
                if (!Utils.isAvaliable()) {
                    showInfo(getResources().getString(R.string.ifund_network_connect_fail));
                    return;
                }
                if (postType != 1) {
                    postType = 1;
                    switchPostType();
                    requestPost(1);
                }
            }
        });

        //hot posts
        View hotpostView = view.findViewById(R.id.posttype_hot);
        hotpostView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup(postTypePopup);
                if (isRefreshing()) {//刷新中
                    return;
                }
                if (!Utils.isAvaliable()) {
                    showInfo(getResources().getString(R.string.ifund_network_connect_fail));
                    return;
                }
                if (postType != 2) {
                    postType = 2;
                    switchPostType();
                    requestPost(1);
                }
            }
        });

        final int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        final int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        final boolean focusable = true;
        postTypePopup = new PopupWindow(view, width, height, focusable);
        postTypePopup.setFocusable(true);
        postTypePopup.setOutsideTouchable(true);
        // A background drawable is set, which PopupWindow needs on older platform versions for
        // outside touches to dismiss it.
        postTypePopup.setBackgroundDrawable(new BitmapDrawable());
        //点击外部消失
        postTypePopup.setOutsideTouchable(true);
        //设置可以获取焦点
        postTypePopup.setFocusable(true);
        //设置弹出框可触摸
        postTypePopup.setTouchable(true);
        //点击弹出框内容时关闭弹出框
        postTypePopup.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup(postTypePopup);
                return true;
            }
        });

        // However the menu closes, the title arrow flips back down.
        postTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (arrowImage != null) {
                    arrowImage.setImageResource(R.drawable.ifund_triangle_down_icon);
                }
            }
        });
    }

    /**
     * Resets paging, retitles without touching the fund name and empties both handler queues,
     * which drops queued requests, undelivered results, comment timeouts and delayed prompts of
     * the old type; a request the worker is already running still posts its result afterwards.
     */
    private void switchPostType() {
        hasMore = true;
        setTitle(false);
        pageIndex = 0;
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        startRefresh();
    }


    /**
     * 点击发帖、回复按钮后确认用户登录，返回true已登录，否则跳转登录页。
     */
    private boolean ensureLoggedIn() {
        // Login is demanded for a temporary user or when no token exists; hasToken holds
        // TextUtils.isEmpty(token), so it is true when the token is empty.
        boolean isLogin, hasToken;
        if (DynamicLoadHelper.isDynamicLoad()) {
            isLogin = Utils.verifyUserTemp(getContext());
        } else {
            isLogin = FundTradeHelper.isTempUser(getContext());
        }
        String token = PostRequestHelper.getToken();
        hasToken = TextUtils.isEmpty(token);
        if (isLogin || hasToken) {
            userInfoNickName = null;
            // Before leaving for login, the cached nickname and stored user info are dropped and
            // the fund is remembered with setNeedJump, with the first "f" removed from its code,
            // so f000001 becomes 000001.
            FundTradeHelper.clearUserInfo(getContext());
            //查看并设置跳转fundcode
            FundSelectionManager fundSelectionManager = FundSelectionManager.getInstance();
            if (fundSelectionManager != null && fundCode != null && stockName != null) {
                FundInfo fundInfo = new FundInfo();
                String tempCode = fundCode;
                tempCode = tempCode.replaceFirst("f", "");
                fundInfo.setFundName(stockName);
                fundInfo.setId(tempCode);
                fundSelectionManager.setFundInfo(fundInfo);
                fundSelectionManager.setNeedJump(true);
            }
            if (DynamicLoadHelper.isDynamicLoad()) {
                Utils.gotoTHSLoginActivity(getContext());
            } else {
                FundTradeHelper.gotoLogin(getContext());
            }
            return false;
        } else {
            // A logged-in user gets a cookie recheck, which may replace userId and cookieNickName
            // on a later UI loop pass.
            loadCookieUserInfo();
            return true;
        }
    }


    /**
     * 将第index个帖子滚动到列表底部附近，距底部offset
     */
    private void scrollToPostComment(View view, int index, int offset) {

        // Positions row index so its top lies offset + 3 px above the list's bottom edge: with a
        // 1200 px list and offset 297, distanceFromTop is 900. An index of -1 or one at or beyond
        // the adapter count is ignored.
        if (view == null) {
            return;
        }
        if (listView == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        int listViewH = listView.getHeight();
        Logger.d(TAG_TEST, "position:" + index + " translateY:" + offset + "listViewH:" + listViewH);
        int itemCount = adapter.getCount();
        if (index != -1 && index < itemCount) {
            scrollListToPosition(listView, index, listViewH - offset - 3);
        }
    }


    /**
     * 使第index位置的项在列表中距顶部distanceFromTop位置
     */
    @SuppressLint("NewApi")
    private void scrollListToPosition(final ListView listview, final int index, final int distanceFromTop) {
        // Adds the header count to turn an adapter index into a list position. On API 11 to 19 it
        // scrolls smoothly and, once scrolling goes idle, the one-shot listener removes itself and
        // snaps to the exact offset; other versions jump there directly.
        Logger.d(TAG_TEST, "smoothScrollToPositionFromTop position:" + index + " offset:" + distanceFromTop);
        if (listview == null) {
            return;
        }
        final int actualIndex = listview.getHeaderViewsCount() + index;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        listview.setOnScrollListener(null);
                        listview.setSelectionFromTop(actualIndex, distanceFromTop);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            listview.smoothScrollToPositionFromTop(actualIndex, distanceFromTop);
        } else {
            listview.setSelectionFromTop(actualIndex, distanceFromTop);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        onRefresh(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        onRefresh(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    /**
     * A pull from the end means load-more (type 2), anything else a refresh. Both early exits call
     * completeRefresh, since otherwise only a list response ends the spinner.
     */
    public void onRefresh(PullToRefreshBase.Mode refreshMode) {
        int requestType = 1;
        if (refreshMode == PullToRefreshBase.Mode.PULL_FROM_END) {
            requestType = 2;
        }
        if (!hasMore && requestType == 2) {
            completeRefresh();
            showInfo(getContext().getString(R.string.ifund_lgt_no_more_post));
        } else if (!Utils.isAvaliable()) {
            completeRefresh();
            showInfo(getResources().getString(R.string.ifund_network_connect_fail));
        } else {
            requestPost(requestType);
        }
    }

    /**
     * Tears down in order: adapter and list contents, both handler queues and references, the list
     * model and the worker thread, then the popups. Unsent text from the post popup, the nickname
     * popup and the comment box is saved synchronously with commit under the keys the show methods
     * pass to getDraft. Later calls find null handlers and adapter and skip the work that needs
     * them.
     */
    public void release() {
        adapter = null;
        refreshLayout.removeAllViewsInLayout();
        listView.setAdapter(null);
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;

        if (postList != null) {
            postList.clear();
            postList = null;
        }
        if (requestThread != null) {
            requestThread.quit();
            requestThread = null;
        }
        //移除PopupWindow 保存草稿
        String newpost = null;
        if (newPostPopup != null) {
            newpost = newPostPopup.getInput();
            dismissPopup(newPostPopup);
            newPostPopup = null;
        }

        String nick = null;
        if (nickPopup != null) {
            nick = nickPopup.getInput();
            dismissPopup(nickPopup);
            nickPopup = null;
        }

        if (postTypePopup != null) {
            dismissPopup(postTypePopup);
        }

        String comment = null;
        if (commentEdit != null) {
            comment = commentEdit.getText().toString();
        }

        // Nothing is written when all three texts are empty, so a draft saved earlier stays as it
        // was.
        if (!TextUtils.isEmpty(comment) || !TextUtils.isEmpty(newpost) || !TextUtils.isEmpty(nick)) {
            SharedPreferences lastpoststore = getContext().getSharedPreferences("lgt_save_last_content",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = lastpoststore.edit();
            if (!TextUtils.isEmpty(newpost))
                editor.putString("last_post_key", newpost);
            if (!TextUtils.isEmpty(comment))
                editor.putString("last_comment_key", comment);
            if (!TextUtils.isEmpty(nick))
                editor.putString("last_nick_key", nick);
            editor.commit();
        }
        postTypePopup = null;
        newPostPopup = null;
        BitmapCacheManager.getInstance().recycleBitmap(2);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void onBackground() {
        onPause();
    }

    /**
     * Reloads page 0 for the current type and fund with hasMore reset, hides the keyboard, and 500
     * ms later focuses the list from touch and selects the position ten rows after the headers. A
     * user-info load is also queued while no server nickname is cached.
     */
    public void onForeground() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.requestFocusFromTouch();
                listView.setSelection(listView.getHeaderViewsCount() + 10);
            }
        }, 500);
        hasMore = true;
        PostRequestHelper.setSoftInputVisible(false, focusView);
        onResume(postType, stockName, fundCode);
        if (userInfoNickName == null && workHandler != null) {
            workHandler.sendEmptyMessage(16);
        }

    }

    public void onRemove() {
        release();
    }

    /**
     * Reads the fund code and name from the launch intent; the code is trimmed and prefixed, so "
     * 000001 " becomes f000001, and the view starts on the newest list. A missing code leaves
     * fundCode null, which makes requestPost return at once.
     */
    public void parseRuntimeParam(Intent bundle) {
        if (bundle != null) {
            fundCode = bundle.getStringExtra("code");
            if (fundCode != null) {
                fundCode = FUNDCODE_PREFIX + fundCode.trim();
            }
            stockName = bundle.getStringExtra("name");
            postType = 1;
        }
    }

    /**
     * Adapter over postList; it is also the listener for comment-load completion, comment taps and
     * the comment button of every row it creates.
     */
    class PostAdapter extends BaseAdapter implements CommentView.LoadFinishedListener,
            CommentView.CommentClickListener, FundPostView.CommentButtonClickListener {

        private PostAdapter() {
        }

        @Override
        public int getCount() {
            if (postList != null) {
                if (postList.getPosts() != null) {
                    return postList.getPosts().size();
                }
                return 0;
            }

            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            return postList == null ? null : postList.getPost(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * No row is selectable or clickable as a whole; taps are handled by the button and comment
         * views inside each row.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {

            FundPostView forumsView = null;
            // Listeners are attached only to newly inflated rows; recycled rows already carry
            // them.
            if (convertView == null) {
                forumsView = (FundPostView) LayoutInflater.from(getContext()).inflate(R.layout.ifund_lgt_list_item, null);
                forumsView.getCommentView().setCommentLoadFinishedListener(this);
                forumsView.setCommentBtnListener(this);
            } else {
                forumsView = (FundPostView) convertView;
            }

            if (postList != null) {
                PostItem postItem = postList.getPost(position);
                if (postItem != null) {
                    forumsView.setPost(postItem);

                    forumsView.getUsername().setText(postList.getNickName(postItem.getUserId()));
                    String contentText = postItem.getContent();
                    forumsView.setContentViewText(new SpannableString(contentText));

                    String from = postItem.getTimeAndFrom();
                    forumsView.getTimeandfrom().setText(from);
                    //logo显示
                    UserInfo2 userinfo = postList.getUserInfo(postItem.getUserId());
                    if (userinfo != null) {
                        // loadAvatar receives mainHandler and code 1, one of the codes
                        // handleMessage answers with a redraw; a null bitmap shows the default
                        // head image.
                        Bitmap head = PostRequestHelper.loadAvatar(mainHandler,
                                1, userinfo.getAvatarUrl(), userinfo.getAvatarUrl(), false);
                        if (head != null) {
                            forumsView.getHeadImg().setImageBitmap(head);
                        } else {
                            forumsView.getHeadImg().setImageResource(R.drawable.ifund_default_user_head);
                        }
                    }

                    forumsView.getCommentView().setDataModel(postList);
                    forumsView.getCommentView().setPosition(position);

                    List<SpannableString> comments = postItem.getComments();
                    int profileState = postItem.getLoadState();

                    boolean showNoComment = true;
                    // A post with a positive comment count and no loaded comments requests them
                    // once: state 5 becomes 4 before code 8 is queued, so repeated getView calls
                    // for the row do not queue it again. A post with no comments passes false for
                    // showNoComment.
                    if (comments.size() <= 0) {
                        //有评论但尚未加载时请求评论
                        if (postItem.getCommentCount() > 0) {
                            if (workHandler != null && profileState == 5) {
                                postItem.setLoadState(4);
                                Message msg = Message.obtain();
                                msg.what = 8;
                                msg.arg1 = postItem.getPostId();
                                workHandler.sendMessage(msg);
                            }
                        } else {
                            //无评论
                            showNoComment = false;
                        }
                    }
                    forumsView.getCommentView().onCommentClickListener(this);
                    forumsView.getCommentView().showComments(comments, profileState, showNoComment,
                            postItem.getCommentTotal());
                }
            }

            return forumsView;
        }

        /**
         * After the redraw it selects the row that finished loading, except the last row or -1,
         * which makes the list lay out again around it.
         */
        @Override
        public void onCommentLoadFinished(int position) {
            notifyDataSetChanged();
            if (position != -1) {
                if (position != getCount() - 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        listView.setSelection(position);//强制选中重新布局
                    }
                }
            }
        }

        /*
         *点击评论按钮
         */
        @Override
        public void onCommentButtonClick(final View postview, PostItem postItem) {
            // Prepares a reply to the post itself: aid is the current user (0 without an id), pid
            // the post, rid 0 and tid the post's author, with the author's nickname or id as hint.
            // After 400 ms the post is scrolled so its bottom meets the list's bottom, since the
            // -3 here and the +3 in scrollToPostComment cancel: distanceFromTop becomes list
            // height minus post height.
            if (isRefreshing()) { //刷新中
                return;
            }
            if (!ensureLoggedIn()) {
                return;
            }
            listView.requestFocus();

            if (postItem != null) {

                int ppid = 0;
                if (postList != null && postList.getPosts() != null) {
                    // indexOf gives -1 for a post not in the list, which scrollToPostComment
                    // ignores.
                    ppid = postList.getPosts().indexOf(postItem);
                }
                final int position = ppid;

                CommentSendRequest commentSendRequest = new CommentSendRequest();

                int userId = Integer.valueOf(FundLgtContent.this.userId == null ? "0" : FundLgtContent.this.userId);
                commentSendRequest.aid = userId;
                commentSendRequest.pid = postItem.getPostId();
                commentSendRequest.rid = 0;
                commentSendRequest.tid = postItem.getUserId();

                String hint = null;
                if (postList != null) {
                    hint = postList.getNickName(postItem.getUserId());
                }
                if (hint == null) {
                    hint = "" + postItem.getUserId();
                }
                showCommentInput(hint, commentSendRequest);
                int heightOffset = PostRequestHelper.findPostView(postview).getHeight();
                final int offset = heightOffset;
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        scrollToPostComment(postview, position, offset - 3);
                    }
                }, 400);
            }

        }


        /**
         * Prepares a reply to a comment: rid is the comment's id and tid its author, with an empty
         * hint when that author has no nickname. translateY is the distance from the post's top to
         * the bottom of the tapped comment in window coordinates, e.g. post top 400, comment top
         * 600 and height 80 give 280; after 400 ms that comment's bottom lands 5 px above the
         * list's bottom (offset + 2, then + 3).
         */
        @Override
        public void onCommentClick(final int position, PostItem.CommentItem comment, final View commentview) {
            if (comment == null) {
                return;
            }
            if (isRefreshing()) { //刷新中
                return;
            }
            if (!ensureLoggedIn()) {
                return;
            }

            CommentSendRequest tag = new CommentSendRequest();

            int userId = Integer.valueOf(FundLgtContent.this.userId == null ? "0" : FundLgtContent.this.userId);
            tag.aid = userId;
            tag.tid = comment.getAuthorId();
            tag.pid = comment.getPid();
            tag.rid = comment.getId();

            String hint = null;
            if (postList != null) {
                hint = postList.getNickName(tag.tid);
            }
            String finalhint = null;
            if (hint == null) {
                finalhint = "";
            } else {
                finalhint = hint;
            }
            //帖子的布局
            FundPostView postview = PostRequestHelper.findPostView(commentview);

            int[] fundLocation = new int[2];
            postview.getLocationInWindow(fundLocation);

            int[] commentLocation = new int[2];
            commentview.getLocationInWindow(commentLocation);
            int translateY = commentLocation[1] + commentview.getHeight() - fundLocation[1];
            Logger.i(TAG_TEST, "translateY:" + translateY + "anchor.getHeight():" + commentview.getHeight()
                    + "postviewLocation[1]:" + fundLocation[1]);
            showCommentInput(finalhint, tag);
            final int offset = translateY;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToPostComment(commentview, position, offset + 2);
                }
            }, 400);


        }
    }
}
