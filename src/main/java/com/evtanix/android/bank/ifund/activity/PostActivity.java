/*
 * Runs a compose screen that sends either a new post with a title or a comment reply, depending on
 * the "type" intent extra, using ids from the "commentInfo" extra. The body field takes emoji from
 * an EmojiKeyboard panel and fund tags of the form $name(code)$ delivered with request code 1001.
 * Fund tags carry a colour span, and the key, panel and text-watcher handlers treat emoji and tags
 * as single units. Watchers on the title and body keep two emptiness flags that enable or disable
 * the commit button. Commit checks the title length, then sends a URL-encoded query with the
 * cookie through RequestManager2, with this activity as callback; onData parses the JSON status
 * and shows a popup. Intent data must be read before initView, because the view setup branches on
 * sendType.
 */
package com.evtanix.android.bank.ifund.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.DialogFactory;
import com.evtanix.android.bank.util.EmojiManager;
import com.evtanix.android.bank.util.PopupWindowUtils;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.businuss.CookieUpdateHelper;
import com.evtanix.android.bank.widget.CustomEditText;
import com.evtanix.android.bank.widget.EmojiKeyboard;
import com.evtanix.android.fundtrade.obj.CommentInfo;
import com.evtanix.android.fundtrade.obj.EmojiChat;
import com.evtanix.android.fundtrade.obj.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomDialog;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.WebViewLauncher;

/**
 *
 * 发帖活动页面
 *
 */
public class PostActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    /*发帖的入口标志*/
    private static final String POST_FLAG = "post_flag";
    /*发长帖*/
    private static final int LONG_TYPE = 2;
    /*发短帖*/
    private static final int SHORT_TYPE = 1;
    /*表情键盘*/
    private static final int EMOJI_KEYBOARD = 1;
    /*普通键盘*/
    private static final int NORMAL_KEYBOARD = 0;

    /**
     * Opens an emoji code; deleting a closing ']' removes back to the last one of these.
     */
    private static final String LEFT_BRACLET = "[";

    private static final String RIGHT_BRACLET = "]";

    /**
     * Delimits both ends of a fund tag in the body text, as in "$name(code)$".
     */
    private static final String DOLS = "$";

    /**
     * Values of the "type" intent extra; anything else leaves sendType at -1, so initView and
     * request take neither branch.
     */
    public static final int SEND_POST = 1001;

    public static final int SEND_COMMENT = 1002;

    /**
     * JSON key read by dealWithResponse; SUCCESS and TOO_MUCH_COMMIT pick the popup, and any other
     * value shows the generic failure.
     */
    private static final String STATUS = "status";

    private static final int SUCCESS = 0;

    private static final int ERROR = -1;

    private static final int TOO_MUCH_COMMIT = 999;

    /**
     * Cap on title characters, applied both by the title's input filter and by filterData before
     * sending.
     */
    private static final int MAX_TITLE_SIZE = 20;

    private static final String TITLE = "title";

    /**
     * Wraps the fund code inside a tag, between the name and the closing DOLS.
     */
    private static final String LEFT_BRACLET2 = "(";

    private static final String RIGHT_BRACLET2 = ")";

    /**
     * Joiners for the query string built in sendPost and replyBack.
     */
    private static final String AND = "&";

    private static final String EQUAL = "=";

    private EditText mTitleET;

    private TextView mTitleTv;

    /**
     * Body field; holds plain text plus emoji and coloured fund-tag spans.
     */
    private CustomEditText mInputET;

    /**
     * Failure and rate-limit popup whose icon and text are rewritten for each response;
     * mSuccessPop keeps the fixed success content set in initHintPop.
     */
    private PopupWindow mHintPop;

    private PopupWindow mSuccessPop;

    private ImageView mChangeKeyboardBtn;

    private ImageView mHintImage;

    private TextView mHintText;

    private ImageView mSearchBtn;

    private TextView mCancelBtn;

    private TextView mCommitBtn;

    private EmojiKeyboard mEmojiKeyboard;

    private LinearLayout mEmojiContainer;

    /*0-普通输入法，1-表情键盘*/
    private int keyboardStatus = NORMAL_KEYBOARD;

    /**
     * Read from the intent; sendPost and replyBack take the weiba, post, user and reply ids from
     * it.
     */
    private CommentInfo commentInfo;

    /**
     * Sent as the post_flag query value in sendPost.
     */
    private int isLongType = SHORT_TYPE;

    /**
     * Starts at -1 and is set from the intent before initView runs.
     */
    private int sendType = -1;

    /**
     * Read once in onCreate and attached to every request; sendPost and replyBack only use their
     * own local cookie to look up a missing user id.
     */
    private String cookie;

    /**
     * Both flags start true, so commit stays disabled until a watcher sees text.
     */
    private boolean isTitleEmpty = true;

    private boolean isContentEempty = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifund_activity_post);
        // Must come before initView, which reads sendType to choose between the title and comment
        // layouts.
        dealWithIntentData(getIntent());
        // Fetched before any request can be made, because commit stays disabled until text is
        // typed.
        getCookie();
        initView();
        initEditText();
        initListener();
        initHintPop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Leaving the page hides the panel. Emoji mode, with soft input off, is kept so the keyboard
     * button can bring the soft keyboard back.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard for whatever view currently has focus.
        Utils.closeKeyBoard(that.getCurrentFocus());
        if (keyboardStatus != EMOJI_KEYBOARD) {
            keyboardStatus = NORMAL_KEYBOARD;
            mChangeKeyboardBtn.setImageResource(R.drawable.ifund_emoji);
        }
        // The panel is hidden in both modes, so returning to the page never shows the panel
        // automatically.
        mEmojiKeyboard.setVisibility(View.GONE);
    }

    private void initView() {
        mEmojiContainer = (LinearLayout) findViewById(R.id.emoji_container);
        mEmojiKeyboard = (EmojiKeyboard) findViewById(R.id.emoji_keyboard);
        mChangeKeyboardBtn = (ImageView) findViewById(R.id.keyboard_btn);
        mSearchBtn = (ImageView) findViewById(R.id.search_btn);
        mInputET = (CustomEditText) findViewById(R.id.emoji_input);
        mCancelBtn = (TextView) findViewById(R.id.cancel_btn);
        mCommitBtn = (TextView) findViewById(R.id.home_right_btn);
        mTitleTv = (TextView) findViewById(R.id.title_str);
        mTitleET = (EditText) findViewById(R.id.title_input);
        // Post mode shows the title and keeps the emoji container hidden until the body is
        // touched; comment mode has no title and shows the container right away. With sendType -1,
        // the layout defaults stay.
        if (sendType == SEND_POST) {
            mTitleET.setVisibility(View.VISIBLE);
            mTitleTv.setText(getString(R.string.ifund_post));
            mTitleET.requestFocus();
            mEmojiContainer.setVisibility(View.GONE);
        } else if (sendType == SEND_COMMENT) {
            mTitleET.setVisibility(View.GONE);
            mInputET.requestFocus();
            mTitleTv.setText(getString(R.string.ifund_send_comment));
            mEmojiContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Comment mode is enabled by a non-empty body; every other case needs a non-empty title. For
     * example, a post with title "A" and an empty body is sendable, but a comment with an empty
     * body falls through to the title check, where isTitleEmpty stays true because the title is
     * hidden.
     */
    private void setCommitBtn() {
        if (sendType == SEND_COMMENT && !isContentEempty) {
            mCommitBtn.setClickable(true);
            mCommitBtn.setTextColor(
                    getResources().getColor(R.color.ifund_title_bar_color));
        } else if (!isTitleEmpty) {
            mCommitBtn.setClickable(true);
            mCommitBtn.setTextColor(
                    getResources().getColor(R.color.ifund_title_bar_color));
        } else {
            mCommitBtn.setClickable(false);
            mCommitBtn.setTextColor(
                    getResources().getColor(R.color.ifund_personal_cust_id));
        }
    }

    private void initEditText() {
        mInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before,
                                          int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s != null) {
                    if (s.length() <= 0) {
                        return;
                    }
                    // Finds the $...$ segment around the cursor and, if a colour span covers it,
                    // deletes the characters just typed so a fund tag cannot be edited from
                    // inside. Example: in "$axbc(1)$" after typing x, the cursor is 3 and
                    // beforeStr is "$ax", so startIndex is 1; afterStr is "bc(1)$", so offset is 5
                    // and endIndex is 8. The span in 1..8 is found and delete(2,3) removes the x.
                    String content = s.toString();
                    int index = mInputET.getSelectionStart();

                    String beforeStr = content.substring(0, index);
                    String afterStr = content.substring(index, content.length());

                    int startIndex = beforeStr.lastIndexOf("$") + 1;
                    int offset = afterStr.indexOf("$");
                    int endIndex = offset + beforeStr.length();

                    // An empty afterStr means the cursor is at the end, so typing after a closing
                    // $ is never undone here.
                    if (!TextUtils.isEmpty(afterStr)) {
                        if (!TextUtils.isEmpty(afterStr)) {
                            if (startIndex >= 0 && endIndex > startIndex) {
                                ForegroundColorSpan[] sps = mInputET
                                        .getText().getSpans(startIndex,
                                                endIndex,
                                                ForegroundColorSpan.class);
                                if (sps != null && sps.length > 0) {
                                    mInputET.getText().delete(start,
                                            start + count);
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole field rather than s, then recomputes the commit button state.
                if (TextUtils.isEmpty(mInputET.getText().toString())) {
                    isContentEempty = true;
                } else {
                    isContentEempty = false;
                }
                setCommitBtn();
            }
        });
        mInputET.setParseListener(new CustomEditText.ParseListener() {
            @SuppressLint("NewApi")
            @Override
            public void onTextParsed(String original) {
                EmojiManager.dealwithEmojiStr(original, mInputET, that);
            }
        });
        mTitleET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If the emoji panel is open, touching the title switches back to the soft
                // keyboard. The container is hidden because emoji go only into the body.
                if (keyboardStatus == 1) {
                    onEmojiClick();
                }
                mEmojiContainer.setVisibility(View.GONE);
                // Returning false lets the EditText still take focus and place the cursor.
                return false;
            }
        });
        mInputET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the body brings back the container that title touches hide; false keeps
                // normal touch handling.
                mEmojiContainer.setVisibility(View.VISIBLE);
                return false;
            }
        });
        mTitleET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the body watcher: title emptiness is tracked only here and read by
                // setCommitBtn.
                if (TextUtils.isEmpty(mTitleET.getText().toString())) {
                    isTitleEmpty = true;
                } else {
                    isTitleEmpty = false;
                }
                setCommitBtn();
            }
        });
        mInputET.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed= false;
                // Handles only the down press of delete; the up press is not consumed.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int index = mInputET.getSelectionStart();// 获取光标位置
                    String content = mInputET.getText().toString();
                    if (index > 0) {
                        String right = content.substring(index - 1, index);
                        // A ']' before the cursor ends an emoji code, so everything back to the
                        // last '[' goes in one step. With no '[', false lets the system delete one
                        // character.
                        if ("]".equals(right)) {
                            // 如果光标前为]号，就删除到[
                            String beforeStr = content.substring(0, index);
                            int temp = beforeStr.lastIndexOf("[");
                            if (temp < 0) {
                                return consumed;
                            }
                            mInputET.getText().delete(temp, index);
                            return true;
                        } else if ("$".equals(right)) {
                            String beforeStr = content.substring(0, index - 1);
                            int temp = beforeStr.lastIndexOf("$");
                            if (temp >= 0 && index - 1 > temp + 1 && mInputET.getText()
                                    .getSpans(temp + 1, index - 1, ForegroundColorSpan.class).length > 0) {
                                mInputET.getText().delete(temp, index);
                                consumed = true;
                            }
                            return consumed;
                        } else {
                            // 删除光标前一个字符
                            mInputET.getText().delete(index - 1, index);
                        }
                    }
                    // Also reached at cursor 0, where nothing is deleted but the key is still
                    // swallowed.
                    consumed = true;
                }
                return consumed;
            }
        });
        // Shows a toast only when the title already holds 20 characters and more text arrives.
        // Deletions have an empty source and never toast. A paste that overflows from fewer than
        // 20 is cut down silently by the parent filter, for example 18 chars plus a 5-char paste
        // keeps 2.
        InputFilter[] filters = { new InputFilter.LengthFilter(MAX_TITLE_SIZE) {//限制最大输入长度为20
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(source.length() > 0 && (dest.length() == MAX_TITLE_SIZE)) {
                    // Posted so the toast is shown outside the filter call.
                    mUiandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.ifund_title_exceed),false);
                        }
                    });
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        } };
        mTitleET.setFilters(filters);
    }

    private void getCookie() {
        // If no cookie is stored, asks CookieUpdateHelper to refresh and reads once more.
        cookie = CookieUpdateHelper.getWebViewHexinCookie();
        if (TextUtils.isEmpty(cookie)) {
            CookieUpdateHelper.requestRefreshCookie(that, null);
            cookie = CookieUpdateHelper.getWebViewHexinCookie();
        }
    }

    private void initListener() {
        mChangeKeyboardBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
        // The emoji panel's item clicks go to onItemClickListener, which inserts or deletes in the
        // body.
        mEmojiKeyboard.setOnItemClick(onItemClickListener);
        // Must follow setOnClickListener, because setting a click listener makes a View clickable
        // again; setCommitBtn re-enables it later.
        mCommitBtn.setClickable(false);
    }

    /**
     * Builds both popups once. The hint popup's text and image views are kept in fields for later
     * rewriting, while the success popup's icon and text are fixed here.
     */
    private void initHintPop() {
        mHintPop = PopupWindowUtils.getHintPopupWindow(that);
        mSuccessPop = PopupWindowUtils.getLoadPopupWindow(that);
        View hintPopView = mHintPop.getContentView();
        mHintText = (TextView) hintPopView.findViewById(R.id.hint_text);
        mHintImage = (ImageView) hintPopView.findViewById(R.id.hint_image);
        View loadPopView = mSuccessPop.getContentView();
        TextView successText = (TextView) loadPopView.findViewById(R.id.hint_text);
        ImageView successHint = (ImageView) loadPopView.findViewById(R.id.hint_image);
        successHint.setBackgroundResource(R.drawable.ifund_success_icon);
        successText.setText(getString(R.string.ifund_post_success));
    }

    private void showHintPopupWindow() {
        // Both popups are centred on the window's decor view.
        mHintPop.showAtLocation(that.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    private void showSuccessPopupWindow() {
        mSuccessPop.showAtLocation(that.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    private void closeHintPop() {
        // Uses the shared runnable field so onDestroy can remove a pending dismiss.
        mUiandler.postDelayed(runnable, 1500L);
    }

    private void closeSuccessHintPop() {
        // After 1.5 s, dismisses the success popup, returns result code 9999 to the caller and
        // closes the page.
        mUiandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSuccessPop.isShowing()) {
                    mSuccessPop.dismiss();
                }
                that.setResult(9999);
                that.finish();
            }
        }, 1500L);
    }

    /**
     * Dismisses the hint popup only if it is still showing; kept as a field so it can be
     * cancelled.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(mHintPop.isShowing()) {
                mHintPop.dismiss();
            }
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            EmojiChat mEmojiChat = (EmojiChat) parent.getItemAtPosition(position);
            if (mEmojiChat != null) {
                // The panel's delete item is recognised by its drawable id.
                if (R.drawable.ifund_emoji_cancel == mEmojiChat.getResId()) {
                    // 判断是否为删除键
                    // 获取光标位置
                    int index = mInputET.getSelectionStart();
                    String content = mInputET.getText().toString();

                    if (index > 0) {
                        String right = content.substring(index - 1, index);
                        // Same unit deletion as the hardware key, except that a ']' with no
                        // matching '[' still deletes one character here.
                        if ("]".equals(right)) {
                            // 如果光标前为]号，就删除到[
                            String beforeStr = content.substring(0, index);
                            int temp = beforeStr.lastIndexOf(LEFT_BRACLET);
                            mInputET.getText().delete(temp >= 0 ? temp : index - 1, index);
                        } else if (DOLS.equals(right)) {
                            String beforeStr = content.substring(0, index - 1);
                            int temp = beforeStr.lastIndexOf(DOLS);
                            int startIndex = temp + 1;
                            int endIndex = index - 1;
                            boolean isTag = false;
                            if (startIndex >= 0 && endIndex > startIndex) {
                                ForegroundColorSpan[] spans = mInputET
                                        .getText().getSpans(startIndex,
                                                endIndex,
                                                ForegroundColorSpan.class);
                                if (spans != null && spans.length > 0) {
                                    mInputET.getText().delete(temp,
                                            index);
                                    isTag = true;
                                }
                            }
                            if (!isTag) {
                                mInputET.getText().delete(index - 1, index);
                            }
                        } else {
                            // 删除光标前一个字符
                            mInputET.getText().delete(index - 1, index);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(String.valueOf(mEmojiChat.getResId()))) {

                        // EmojiManager builds the span from the item's drawable id and value; it
                        // is inserted at the selection start, and any selected text is kept.
                        SpannableString span = EmojiManager.getInstance(that).addFace(that,
                                mEmojiChat.getResId(),
                                mEmojiChat.getResValue());
                        int index = mInputET.getSelectionStart();
                        mInputET.getText().insert(index, span);
                    }
                }
            }
        }
    };

    private void dealWithIntentData(Intent intent) {
        if (intent != null) {
            // A missing "type" leaves sendType at -1.
            commentInfo = intent.getParcelableExtra("commentInfo");
            sendType = intent.getIntExtra("type", -1);
            // Without commentInfo there are no ids to send, so a one-button dialog is shown whose
            // button dismisses it and goes back.
            if (commentInfo == null) {
                createNoTitleDialog(that,getString(R.string.ifund_ft_response_error_tip2),getString(R.string.ifund_ft_confirm),new CustomDialog.DialogButtonListener() {
                    @Override
                    public void onButtonClick(Context context, CustomDialog dialog,
                                              Dialog activityDialog, int position, int which) {
                        activityDialog.dismiss();
                        onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * Builds and immediately shows a message dialog with no title and a single button wired to the
     * listener.
     */
    public void createNoTitleDialog(Activity context, String msg, String btnText,
                                    CustomDialog.DialogButtonListener listener) {
        DialogFactory.createDialogWithMsgAndOneBtn(
                context, null, msg, -1, btnText, listener).show();
    }

    private void showKeyboard(final EditText editText) {
        // Posted so it runs after the current event has been handled; focusability is set again
        // before focus is requested, then Utils opens the soft keyboard.
        mUiandler.post(new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                Utils.showKeyboard();
            }
        });
    }

    private void dealDataFromSearchPage(Intent data) {
        if (data != null) {
            String code = data.getStringExtra("code");
            String name = data.getStringExtra("name");
            StringBuilder sb = new StringBuilder();
            // Builds the tag from the "name" and "code" extras, so name "Alpha" and code "000001"
            // give "$Alpha(000001)$"; a missing extra appends the text "null".
            sb.append("$").append(name).append(LEFT_BRACLET2).append(code).append(RIGHT_BRACLET2)
                    .append("$");
            SpannableString span = new SpannableString(sb.toString());
            int color = getResources().getColor(R.color.ifund_from_id_textcolor);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // One colour span covers the whole tag, and the watcher and delete handlers check for
            // it. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
            span.setSpan(colorSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int index = mInputET.getSelectionStart();
            Editable editable = mInputET.getText();
            editable.insert(index, span);
        }
    }

    private void goback() {
        // Finishes without setting a result, unlike the success path's 9999.
        that.finish();
    }

    private void sendPost() {
        // The path already ends in '&', so parameters are appended directly.
        String url = Utils
                .getIfundHangqingUrl("/mysns/index.php?app=wap&mod=Post&act=doPost&");
        String userId = commentInfo.getUserId();
        // Falls back to the "userid=" value inside the WebView cookie when commentInfo has no user
        // id.
        if (TextUtils.isEmpty(userId)) {
            String cookie = CookieUpdateHelper.getWebViewHexinCookie();
            if (cookie != null) {
                userId = CookieUpdateHelper.getValueFromCookie(cookie, "userid=");
            }
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Only content and title are URL-encoded; the ids, type and flag are appended as they
            // are.
            sb.append(url)
                    .append("weiba_id").append(EQUAL).append(commentInfo.getWeibaId()).append(AND)
                    .append("user_id").append(EQUAL).append(userId).append(AND)
                    .append("content").append(EQUAL).append(
                    URLEncoder.encode(mInputET.getText().toString(), "UTF-8")).append(AND)
                    .append("type").append(EQUAL).append(commentInfo.getType()).append(AND)
                    .append(POST_FLAG).append(EQUAL).append(isLongType).append(AND)
                    .append("title").append(EQUAL).append(
                    URLEncoder.encode(mTitleET.getText().toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.url = sb.toString();
        params.method = 0;
        params.cookie = cookie;
        // Passes this activity as the callback, so the reply arrives in onData or onError.
        RequestManager2.send(params, this, that, true);
    }

    private void replyBack() {
        String url = Utils.getIfundHangqingUrl("/mysns/index.php?app=wap&mod=Post&act=comment&");
        // Resolves the user id the same way as sendPost.
        String userId = commentInfo.getUserId();
        if (TextUtils.isEmpty(userId)) {
            String cookie = CookieUpdateHelper.getWebViewHexinCookie();
            if (cookie != null) {
                userId = CookieUpdateHelper.getValueFromCookie(cookie, "userid=");
            }
        }
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(url)
                    .append("post_id").append(EQUAL).append(commentInfo.getPostId()).append(AND)
                    .append("user_id").append(EQUAL).append(userId).append(AND)
                    .append("post_uid").append(EQUAL).append(commentInfo.getPostUId()).append(AND)
                    .append("weiba_id").append(EQUAL).append(commentInfo.getWeibaId()).append(AND)
                    .append("content").append(EQUAL).append(
                    URLEncoder.encode(mInputET.getText().toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A non-empty reply id makes this a reply to another comment, adding to_reply_id and
        // to_uid; otherwise the comment type is sent instead. For example, toReplyId "7" ends the
        // query with "&to_reply_id=7&to_uid=..." and has no type parameter.
        if(!TextUtils.isEmpty(commentInfo.getToReplyId())) {
            sb.append(AND)
                    .append("to_reply_id").append(EQUAL).append(commentInfo.getToReplyId()).append(AND)
                    .append("to_uid").append(EQUAL).append(commentInfo.getToUId());
        } else {
            sb.append(AND)
                    .append("type").append(EQUAL).append(commentInfo.getType());
        }
        RequestParams params = new RequestParams();
        params.url = sb.toString();
        params.method = 0;
        params.cookie = cookie;
        RequestManager2.send(params, this, that, true);
    }

    private void request() {
        if(sendType == SEND_COMMENT) {
            replyBack();
        } else if(sendType == SEND_POST) {
            sendPost();
        }
        // Shown after the send call for every sendType; onData and onError dismiss it.
        showRequestWaitingDialog(getString(R.string.ifund_post_loading));
    }

    private boolean filterData() {
        boolean isFilter = false;
        // Only the title is measured; the body has no length check here.
        if(mTitleET.getText().toString().length() > MAX_TITLE_SIZE) {
            showToast(getString(R.string.ifund_text_count_exceed), false);
        } else {
            isFilter = true;
        }
        return isFilter;
    }

    private void dealWithResponse(String result) {
        JSONObject json = null;
        try {
            // Invalid JSON leaves json null and nothing is shown; the waiting dialog was already
            // dismissed in onData.
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(json != null) {
            // A missing or non-numeric status reads as 0 through optInt, which equals SUCCESS.
            final int status = json.optInt(STATUS);
            mUiandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == SUCCESS) {
                        mHintImage.setBackgroundResource(R.drawable.ifund_success_icon);
                        mHintText.setText(getString(R.string.ifund_post_success));
                        // Success shows the dedicated popup, which finishes the page after 1.5 s.
                        // The other branches reuse the hint popup and leave the page open.
                        showSuccessPopupWindow();
                        closeSuccessHintPop();
                    } else if (status == TOO_MUCH_COMMIT) {
                        mHintImage.setBackgroundResource(R.drawable.ifund_fail_icon);
                        mHintText.setText(getString(R.string.ifund_too_much_commit));
                        showHintPopupWindow();
                        closeHintPop();
                    } else {
                        mHintImage.setBackgroundResource(R.drawable.ifund_fail_icon);
                        mHintText.setText(getString(R.string.ifund_post_fail));
                        showHintPopupWindow();
                        closeHintPop();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Only the body is checked; a title alone does not trigger the discard prompt.
        if(!TextUtils.isEmpty(mInputET.getText().toString())) {
            DialogFactory.createDialogWithMsgAndTwoBtns(that, null,getString(R.string.ifund_post_giveup),
                    -1, getString(R.string.ifund_no), getString(R.string.ifund_yes), new CustomDialog.DialogButtonListener() {
                        @Override
                        public void onButtonClick(Context context, CustomDialog dialog, Dialog activityDialog,
                                                  int position, int which) {
                            // Button index 1 confirms leaving; the dialog is dismissed in either
                            // case.
                            if (which == 1) {
                                goback();
                            }
                            activityDialog.dismiss();
                        }
                    }).show();
        } else {
            goback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending hint-popup dismiss; the success-popup runnable is a separate anonymous
        // object.
        mUiandler.removeCallbacks(runnable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.keyboard_btn) {
            // The button's action depends on the current mode: in normal mode it opens the emoji
            // panel, and in emoji mode it returns to the soft keyboard.
            if (keyboardStatus == NORMAL_KEYBOARD) {
                onKeyboardClick();
            } else if (keyboardStatus == EMOJI_KEYBOARD) {
                onEmojiClick();
            }
        } else if (id == R.id.cancel_btn) {
            // Cancel goes through onBackPressed so it gets the same discard prompt.
            onBackPressed();
        } else if (id == R.id.home_right_btn) {
            if(filterData()) {
                request();
            }
        } else if (id == R.id.search_btn) {
            // Opens the search page through WebViewLauncher with the "from_web" argument.
            WebViewLauncher.launch((Context) that, "from_web");
        }
    }

    private void onKeyboardClick() {
        // Turns off soft input for the body and shows the panel 100 ms later.
        keyboardStatus = EMOJI_KEYBOARD;
        mChangeKeyboardBtn.setImageResource(R.drawable.ifund_keyboard);
        Utils.disableShowSoftInput(that, mInputET);
        mUiandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEmojiKeyboard.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    private void onEmojiClick() {
        // Hides the panel, restores the emoji icon and reopens the soft keyboard on the body.
        mEmojiKeyboard.setVisibility(View.GONE);
        keyboardStatus = NORMAL_KEYBOARD;
        mChangeKeyboardBtn.setImageResource(R.drawable.ifund_emoji);
        showKeyboard(mInputET);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                // resultCode is not checked; a null intent inserts nothing inside
                // dealDataFromSearchPage.
                if (requestCode == 1001) {
                    dealDataFromSearchPage(data);
                    mEmojiKeyboard.setVisibility(View.GONE);
                    // Leaves the panel hidden but the mode set to EMOJI with soft input off, so
                    // the next keyboard-button tap calls onEmojiClick and brings the soft keyboard
                    // back.
                    keyboardStatus = EMOJI_KEYBOARD;
                    mChangeKeyboardBtn.setImageResource(R.drawable.ifund_keyboard);
                    Utils.disableShowSoftInput(that, mInputET);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onData(byte[] data, String url) {
        // The waiting dialog is dismissed in every case before the body is examined.
        mUiandler.post(new Runnable() {
            @Override
            public void run() {
                dissMissRequestWaitingDialog();
            }
        });
        if(data == null) {
            // A null body gets a toast only, with no popup; non-null bytes are decoded as UTF-8
            // and passed to dealWithResponse.
            showToast(getString(R.string.ifund_ft_response_error_tip),false);
        } else {
            if(data != null) {
                try {
                    dealWithResponse(new String(data, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Progress updates are ignored.
     */
    public void onProgress(int currentProgress, String url) {

    }

    @Override
    public void onError(Object error, String url) {
        // Treated like a generic failure status: the fail icon and message show in the hint popup,
        // which closes after 1.5 s.
        mUiandler.post(new Runnable() {
            @Override
            public void run() {
                dissMissRequestWaitingDialog();
                mHintImage.setBackgroundResource(R.drawable.ifund_fail_icon);
                mHintText.setText(getString(R.string.ifund_post_fail));
                showHintPopupWindow();
                closeHintPop();
            }
        });

    }
}
