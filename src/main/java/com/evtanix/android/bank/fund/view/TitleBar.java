/*
 * Title bar widget that inflates its own layout into itself. It styles a left button, two right
 * icon slots, left and right text, a single title or a top/bottom title pair, a divider and a
 * background, all from attributes read in the two-argument constructor. Most steps switch on the
 * background code: colored and transparent bars get white icons and text, and the white bar gets
 * dark ones. onFinishInflate must run first, since it finds the child views every update and
 * setter writes to. On attach to an Activity, the static adapterTitleBar shifts content below the
 * status bar and records the outcome in a static flag.
 */
package com.evtanix.android.bank.fund.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

import unnamed.ActivityTracker;
import unnamed.StatusBarStyle;
import unnamed.FontUtil;

/**
 * 标题控件
 */
public class TitleBar extends FrameLayout {
    /**
     * 是否适配状态栏
     */
    public static boolean isAdapterTitleBar;

    //标题背景颜色
    public static final int TITLE_BAR_BACKGROUND_RED = 0;
    /**
     * These codes are compared with the title_bar_background attribute value. Any other value
     * matches no case in the background switches, so the layout's own colors and images stay.
     */
    public static final int TITLE_BAR_BACKGROUND_WHITE = 1;
    public static final int TITLE_BAR_BACKGROUND_YELLOW = 2;
    public static final int TITLE_BAR_BACKGROUND_GRAY = 3;
    public static final int TITLE_BAR_BACKGROUND_TRANSPARENCE = 4;
    public static final int TITLE_BAR_BACKGROUND_BLUE = 5;

    //title 字符串最大的字符个数
    public static final int TITLE_STR_MAXLENGTH = 24;

    /**
     * -1 means no icon for the right slots but picks the back arrow for the left button. Codes 0
     * to 8 pick right icons, and 0 as the left type picks the close icon.
     */
    public static final int RIGHT_BTN_TYPE_DEFAULT = -1;
    //0-8为button设置图片
    public static final int RIGHT_BTN_TYPE_HELP = 0;//帮助
    public static final int RIGHT_BTN_TYPE_MORE = 1;//更多
    public static final int RIGHT_BTN_TYPE_REFRESH = 2;//刷新
    public static final int RIGHT_BTN_TYPE_SHARE = 3;//分享
    public static final int RIGHT_BTN_TYPE_SEARCH = 4;//搜索
    public static final int RIGHT_BTN_TYPE_SET = 5;//设置
    public static final int RIGHT_BTN_TYPE_SELECTED = 6;//选择
    public static final int RIGHT_BTN_TYPE_ADD_TO_OPTIONAL = 7;//加入自选
    public static final int RIGHT_BTN_TYPE_DELETE = 8;//删除

    //所有的view
    //内容父容器
    private RelativeLayout contentLayout;
    //title bar view
    private View titleBarView;
    //左按钮的类型
    private Integer leftBtnType;
    //左侧文字
    private String leftText;
    //上，下，标题
    private String topTitle;
    private String title;
    private String bottomTitle;
    //标题背景
    private int titleBarBackground;
    //右侧按钮的类型
    private int rightBtnType;
    /**
     * Type code for the second right slot, read with the same codes as rightBtnType.
     */
    private int rightBtnSecondType;
    //右侧文字
    private String rightText;
    //是否显示底部分割线
    private boolean isShowBottomLine;
    //上标题
    private TextView topTitleView;


    //左按钮
    private ImageView leftBtn;
    //右按钮
    private ImageView rightBtn;
    //右按钮二
    private ImageView rightBtnTwo;

    //只有一行标题
    private TextView titleView;
    //左边的文字
    private TextView leftTextView;

    //中间布局
    private RelativeLayout centerLayout;
    //底部title
    private TextView bottomTitleView;
    //底部分割线
    private View bottomLine;
    //右边文字按钮
    private TextView rightTextView;

    public TitleBar(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads attributes. The defaults are a white background, no right icons,
     * the back arrow on the left and a visible bottom line. Unset strings come back null, which
     * the later TextUtils.isEmpty checks treat as empty.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        //上标题
        topTitle = typedArray.getString(R.styleable.TitleBar_top_title);
        //底部标题
        bottomTitle = typedArray.getString(R.styleable.TitleBar_bottom_title);
        //获取到title
        title = typedArray.getString(R.styleable.TitleBar_title);
        //获取到标题的背景颜色
        titleBarBackground = typedArray.getInteger(R.styleable.TitleBar_title_bar_background, TITLE_BAR_BACKGROUND_WHITE);
        //获取到右侧的按钮类型
        rightBtnType = typedArray.getInteger(R.styleable.TitleBar_right_btn_type, RIGHT_BTN_TYPE_DEFAULT);
        //获取到右侧的文字
        rightText = typedArray.getString(R.styleable.TitleBar_right_text);
        //左按钮类型
        leftBtnType = typedArray.getInteger(R.styleable.TitleBar_left_btn_type, RIGHT_BTN_TYPE_DEFAULT);
        //左按钮文字
        leftText = typedArray.getString(R.styleable.TitleBar_left_text);
        //底部分割线是否需要显示
        isShowBottomLine = typedArray.getBoolean(R.styleable.TitleBar_is_show_bottom_line, true);
        //获取到第二个按钮的类型
        rightBtnSecondType = typedArray.getInt(R.styleable.TitleBar_right_btn_second_type, RIGHT_BTN_TYPE_DEFAULT);
        // Released after the last read; nothing may be read from typedArray after this.
        typedArray.recycle();
    }


    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        // initViews must come first, because every later call writes to the views it finds. The
        // icon and text steps all read titleBarBackground, which is fixed by the constructor
        // before this point.
        super.onFinishInflate();
        //初始化view
        initViews();
        //左按钮
        applyLeftBtnType(leftBtnType);
        //右按钮
        applyRightBtnType(rightBtnType);
        //右侧第二个按钮
        applyRightBtnTwoType(rightBtnSecondType);

        updateRightText();
        updateLeftText();
        updateBottomLineVisibility();

        updateTitles();

        updateTitleView();

        // Colors titleBarView, which is the TitleBar itself, so the whole bar takes the color.
        updateBackground();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // adapterTitleBar casts the context to Activity, so other contexts skip it. titleBarView
        // is this FrameLayout, which lets the cast hold. If the bar was never inflated from XML,
        // titleBarView is null and adapterTitleBar only clears the flag.
        if (getContext() instanceof Activity) {
            adapterTitleBar(titleBarBackground, getContext(), (FrameLayout) titleBarView);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden divider takes no space in the layout.
     */
    private void updateBottomLineVisibility() {
        if (isShowBottomLine) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }
    }

    private void updateBackground() {
        // Unknown codes leave whatever background the layout or XML already set.
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_RED:
                titleBarView.setBackgroundColor(getResources().getColor(R.color.ifund_title_bar_background_red));
                break;
            case TITLE_BAR_BACKGROUND_WHITE:
                titleBarView.setBackgroundColor(getResources().getColor(R.color.ifund_title_bar_background_white));
                break;
            case TITLE_BAR_BACKGROUND_YELLOW:
                titleBarView.setBackgroundColor(getResources().getColor(R.color.ifund_title_bar_background_yellow));
                break;
            case TITLE_BAR_BACKGROUND_GRAY:
                titleBarView.setBackgroundColor(getResources().getColor(R.color.ifund_title_bar_background_gray));
                break;
            case TITLE_BAR_BACKGROUND_TRANSPARENCE:
                titleBarView.setBackgroundColor(getResources().getColor(R.color.ifund_transparent));
                break;
            case TITLE_BAR_BACKGROUND_BLUE:
                titleBarView.setBackgroundColor(getResources().getColor(R.color.ifund_title_bar_background_blue));
                break;
            default:
                break;
        }
    }

    /**
     * 设置状态栏显示
     *
     * @param titleBarBackground
     * @param context
     * @param titleBarFrame
     */
    public static void adapterTitleBar(int titleBarBackground, Context context, FrameLayout titleBarFrame) {
        // All five conditions must hold, otherwise the flag is cleared. The frame's first child is
        // the root of the inflated title layout. That child, not the frame, gets the top margin,
        // and its layout params must be FrameLayout.LayoutParams for the cast below to succeed.
        if (context != null && titleBarFrame != null && titleBarFrame.getChildAt(0) != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && ActivityTracker.enabled) {
            // Static, so it reflects the most recent call from any TitleBar or other caller.
            isAdapterTitleBar = true;
            //将titleBar的marginTop设为状态栏高度
            setTitleBarMarginTop((ViewGroup) titleBarFrame.getChildAt(0), (FrameLayout.LayoutParams) titleBarFrame.getChildAt(0).getLayoutParams());
            switch (titleBarBackground) {
                case TITLE_BAR_BACKGROUND_WHITE:
                    // 状态栏类型为0时，外层设为浅灰色，标题栏设为白色
                    if (ActivityTracker.getStatusBarType((Activity) context) == 0) {
                        titleBarFrame.setBackgroundColor(Color.LTGRAY);
                        titleBarFrame.getChildAt(0).setBackgroundColor(context.getResources().getColor(R.color.ifund_title_bar_background_white));

                    }
                    break;
                default:
                    // 其它的则恢复成默认的状态栏样式
                    ActivityTracker.setStatusBarStyle((Activity) context, StatusBarStyle.DEFAULT);
                    break;
            }

        } else {
            isAdapterTitleBar = false;
        }
    }


    /**
     * 初始化所有的view
     */
    private void initViews() {
        // With a non-null root, inflate attaches the layout to this view and returns that root. So
        // titleBarView is this TitleBar and the layout's root becomes child 0. The next line
        // replaces the bar's own params with full width and wrapped height.
        titleBarView = inflate(getContext(), R.layout.ifund_title_bar_layout, this);
        titleBarView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        //内容父容器
        contentLayout = titleBarView.findViewById(R.id.content_layout);
        rightTextView = titleBarView.findViewById(R.id.right_text);
        //左侧按钮
        leftBtn = titleBarView.findViewById(R.id.left_btn);
        //中间
        centerLayout = titleBarView.findViewById(R.id.center_layout);
        //标题
        titleView = titleBarView.findViewById(R.id.title);
        //顶部标题
        topTitleView = titleBarView.findViewById(R.id.top_title);
        //底部标题
        bottomTitleView = titleBarView.findViewById(R.id.bottom_title);
        //右侧按钮
        rightBtn = titleBarView.findViewById(R.id.right_btn);
        //右侧第二个按钮
        rightBtnTwo = titleBarView.findViewById(R.id.right_btn_two);

        //左侧文本按钮
        leftTextView = titleBarView.findViewById(R.id.left_text_view);
        bottomLine = titleBarView.findViewById(R.id.bottom_line);
    }

    /**
     * 设置标题文字样式
     */
    private void setTitleFonts() {
        //顶部标题
        FontUtil.setFont(topTitleView, 24, true);
        //底部标题
        FontUtil.setFont(bottomTitleView, 24, true);
        //标题
        FontUtil.setFont(titleView, 24, true);
    }

    /**
     * 给左侧的按钮设置点击事件
     *
     * @param listener
     */
    public void setLeftBtnOnClickListener(OnClickListener listener) {
        // A null listener is ignored. A real one also makes the left button visible; no other
        // method here changes that button's visibility.
        if (listener != null) {
            leftBtn.setOnClickListener(listener);
            leftBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置左按钮的类型
     *
     * @param leftBtnType
     */
    private void applyLeftBtnType(int leftBtnType) {
        // Only -1 (back arrow) and 0 (close icon) change the image, and other codes keep the
        // layout's image. The icon color follows titleBarBackground.
        switch (leftBtnType) {
            case RIGHT_BTN_TYPE_DEFAULT:
                //默认为一个返回icon
                setBackIcon();
                break;

            case RIGHT_BTN_TYPE_HELP:
                setCloseIcon();
                break;
            default:
                break;
        }
    }

    /**
     * 给左侧设置一个X的icon
     */
    private void setCloseIcon() {
        // The five non-white backgrounds get the white close icon, and the white background gets
        // the dark one.
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_RED:
            case TITLE_BAR_BACKGROUND_YELLOW:
            case TITLE_BAR_BACKGROUND_GRAY:
            case TITLE_BAR_BACKGROUND_TRANSPARENCE:
            case TITLE_BAR_BACKGROUND_BLUE:
                leftBtn.setImageResource(R.drawable.ifund_title_bar_close_icon_white);
                break;
            case TITLE_BAR_BACKGROUND_WHITE:
                leftBtn.setImageResource(R.drawable.ifund_title_bar_close_icon);
                break;
            default:
                break;
        }
    }

    /**
     * 给左侧按钮设置一个返回的icon
     */
    private void setBackIcon() {
        // Same split as the close icon: a white arrow on colored or transparent bars and a gray
        // arrow on the white bar.
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_RED:
            case TITLE_BAR_BACKGROUND_YELLOW:
            case TITLE_BAR_BACKGROUND_TRANSPARENCE:
            case TITLE_BAR_BACKGROUND_GRAY:
            case TITLE_BAR_BACKGROUND_BLUE:
                //white icon
                leftBtn.setImageResource(R.drawable.ifund_title_bar_back_white_icon);
                break;
            case TITLE_BAR_BACKGROUND_WHITE:
                //gray icon
                leftBtn.setImageResource(R.drawable.ifund_title_bar_back_gray_icon);
                break;
            default:
                break;
        }
    }

    private void applyRightBtnTwoType(int rightBtnSecondType) {
        // Routes a type code to its icon setter with slot 2, so the icon goes to rightBtnTwo. -1
        // or an unknown code leaves that button untouched.
        switch (rightBtnSecondType) {
            case RIGHT_BTN_TYPE_HELP:
                setRightHelpBtn(2);
                break;
            case RIGHT_BTN_TYPE_MORE:
                setRightMoreBtn(2);
                break;
            case RIGHT_BTN_TYPE_REFRESH:
                setRightRefreshBtn(2);
                break;
            case RIGHT_BTN_TYPE_SHARE:
                setRightShareBtn(2);
                break;
            case RIGHT_BTN_TYPE_SEARCH:
                setRightSearchBtn(2);
                break;
            case RIGHT_BTN_TYPE_SET:
                setRightSetBtn(2);
                break;
            case RIGHT_BTN_TYPE_SELECTED:
                setRightSelectedBtn(2);
                break;
            case RIGHT_BTN_TYPE_ADD_TO_OPTIONAL:
                setRightAddToOptionalBtn(2);
                break;
            case RIGHT_BTN_TYPE_DELETE:
                setRightDeleteBtn(2);
                break;
            default:
                break;
        }
    }

    /**
     * 给右侧的文字设置一个合适的颜色
     */
    private void updateRightText() {

        // The color is set even when the text ends up hidden, so text later put on the view from
        // getRightTextView already matches the bar.
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_RED:
            case TITLE_BAR_BACKGROUND_YELLOW:
            case TITLE_BAR_BACKGROUND_GRAY:
            case TITLE_BAR_BACKGROUND_TRANSPARENCE:
            case TITLE_BAR_BACKGROUND_BLUE:
                rightTextView.setTextColor(getResources().getColor(R.color.ifund_ft_white));
                break;
            case TITLE_BAR_BACKGROUND_WHITE:
                rightTextView.setTextColor(getResources().getColor(R.color.ifund_color_333333));
                break;
            default:
                break;
        }
        // Empty or null rightText hides the view with GONE instead of showing an empty label.
        if (!TextUtils.isEmpty(rightText)) {
            //有标题后加载文字
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(rightText);
        } else {
            rightTextView.setVisibility(GONE);
        }

    }

    /**
     * 更新左侧文字
     */
    private void updateLeftText() {
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_RED:
            case TITLE_BAR_BACKGROUND_YELLOW:
            case TITLE_BAR_BACKGROUND_GRAY:
            case TITLE_BAR_BACKGROUND_TRANSPARENCE:
            case TITLE_BAR_BACKGROUND_BLUE:
                leftTextView.setTextColor(getResources().getColor(R.color.ifund_ft_white));
                break;
            case TITLE_BAR_BACKGROUND_WHITE:
                leftTextView.setTextColor(getResources().getColor(R.color.ifund_color_333333));
                break;
            default:
                break;
        }
        // Same rule as the right text: the label shows only when leftText is non-empty.
        if (!TextUtils.isEmpty(leftText)) {
            leftTextView.setVisibility(VISIBLE);
            leftTextView.setText(leftText);
        } else {
            leftTextView.setVisibility(GONE);
        }
    }


    /**
     * Only non-empty titles are written, so an empty or null value neither hides nor clears a
     * title shown earlier. Both titles are handled here, so changing one re-applies the other as
     * well.
     */
    private void updateTitles() {
        if (!TextUtils.isEmpty(topTitle)) {
            //有顶部标题
            updateTopTitle();
        }
        if (!TextUtils.isEmpty(bottomTitle)) {
            //有底部标题
           updateBottomTitle();
        }

        //设置字体
        setTitleFonts();

    }

    /**
     * 给上标题设置一些属性
     */
    private void updateTopTitle() {
        topTitleView.setText(topTitle);
        topTitleView.setVisibility(VISIBLE);
        //判断如何设置字体的颜色
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_RED:
            case TITLE_BAR_BACKGROUND_YELLOW:
            case TITLE_BAR_BACKGROUND_GRAY:
            case TITLE_BAR_BACKGROUND_TRANSPARENCE:
            case TITLE_BAR_BACKGROUND_BLUE:
                // setTextAppearance runs after setText, and setTitleFonts runs later still, so the
                // FontUtil font is applied last.
                topTitleView.setTextAppearance(getContext(), R.style.ifund_title_bar_double_title_style_white);
                break;
            case TITLE_BAR_BACKGROUND_WHITE:
                topTitleView.setTextAppearance(getContext(), R.style.ifund_title_bar_double_title_style_black);
                break;
            default:
                break;
        }
    }

    /**
     * Callable only after inflation, since updateTitles writes to topTitleView, which initViews
     * assigns.
     */
    public void setTopTitleStr(String topTitle) {
        this.topTitle = topTitle;
        updateTitles();
    }

    /**
     * 更新底部标题
     */
    private void updateBottomTitle() {
        bottomTitleView.setText(bottomTitle);
        bottomTitleView.setVisibility(VISIBLE);
        // A bottom title also shows the top title view, even when topTitle is empty, so the
        // two-line layout appears as a pair.
        topTitleView.setVisibility(VISIBLE);
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_RED:
            case TITLE_BAR_BACKGROUND_YELLOW:
            case TITLE_BAR_BACKGROUND_GRAY:
            case TITLE_BAR_BACKGROUND_TRANSPARENCE:
            case TITLE_BAR_BACKGROUND_BLUE:
                bottomTitleView.setTextAppearance(getContext(), R.style.ifund_title_bar_double_title_style_white);
                break;
            case TITLE_BAR_BACKGROUND_WHITE:
                bottomTitleView.setTextAppearance(getContext(), R.style.ifund_title_bar_double_title_style_black);
                break;
            default:
                break;
        }

    }

    /**
     * Also re-applies topTitle, because updateTitles handles both lines.
     */
    public void setBottomTitleStr(String bottomTitle) {
        this.bottomTitle = bottomTitle;
        updateTitles();
    }

    /**
     * 更新抬头
     */
    private void updateTitle() {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_RED:
            case TITLE_BAR_BACKGROUND_YELLOW:
            case TITLE_BAR_BACKGROUND_GRAY:
            case TITLE_BAR_BACKGROUND_TRANSPARENCE:
            case TITLE_BAR_BACKGROUND_BLUE:
                titleView.setTextAppearance(getContext(), R.style.ifund_title_bar_single_title_style_white);
                break;
            case TITLE_BAR_BACKGROUND_WHITE:
                titleView.setTextAppearance(getContext(), R.style.ifund_title_bar_single_title_style_black);
                break;
            default:
                break;
        }
    }

    /**
     * 给中间的标题进行更新
     */
    private void updateTitleView() {
        // An empty title keeps titleView's previous text and visibility; fonts are reapplied
        // either way.
        if (!TextUtils.isEmpty(title)) {
            //设置标题
            updateTitle();
        }
        setTitleFonts();
    }

    /**
     * Changes only the single-line title; the top and bottom pair is not touched.
     */
    public void setTitleStr(String title) {
        this.title = title;
        updateTitleView();
    }

    /**
     * 给右侧的按钮设置属性
     *
     * @param rightBtnType
     */
    private void setRightHelpBtn(int rightBtnType) {
        // Every background code reaches the same icon, because the listed cases fall through to
        // default. The argument is the slot number (1 or 2), not a type code.
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_RED:
            case TITLE_BAR_BACKGROUND_WHITE:
            case TITLE_BAR_BACKGROUND_YELLOW:
            default:
                setRightIcon(R.drawable.ifund_title_bar_help_icon, rightBtnType);
                break;
        }
    }

    private void setRightMoreBtn(int rightBtnType) {
        // Yellow, gray, transparent and blue bars get the white icon. Red, white and unknown codes
        // fall to the dark icon, unlike the back arrow, which is white on red.
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_YELLOW:
                //white icon
            case TITLE_BAR_BACKGROUND_GRAY:
                //white icon
            case TITLE_BAR_BACKGROUND_TRANSPARENCE:
                //white icon
            case TITLE_BAR_BACKGROUND_BLUE:
                setRightIcon(R.drawable.ifund_title_bar_more_icon_white, rightBtnType);
                break;
            case TITLE_BAR_BACKGROUND_RED:
            case TITLE_BAR_BACKGROUND_WHITE:
            default:
                setRightIcon(R.drawable.ifund_title_bar_more_icon, rightBtnType);
                break;
        }
    }


    private void setRightRefreshBtn(int rightBtnType) {
        // Same background split as the more icon: white on yellow, gray, transparent and blue,
        // dark otherwise.
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_YELLOW:
                //white icon
            case TITLE_BAR_BACKGROUND_GRAY:
                //white icon
            case TITLE_BAR_BACKGROUND_TRANSPARENCE:
                //white icon
            case TITLE_BAR_BACKGROUND_BLUE:
                setRightIcon(R.drawable.ifund_title_bar_refresh_icon_white, rightBtnType);
                break;
            case TITLE_BAR_BACKGROUND_RED:
            case TITLE_BAR_BACKGROUND_WHITE:
            default:
                setRightIcon(R.drawable.ifund_title_bar_refresh_icon, rightBtnType);
                break;
        }
    }

    /**
     * 设置右侧分享按钮
     *
     * @param rightBtnSecondType
     */
    private void setRightShareBtn(int rightBtnSecondType) {
        // One icon for every background; the parameter is only the slot number handed to
        // setRightIcon.
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_RED:
            case TITLE_BAR_BACKGROUND_WHITE:
            case TITLE_BAR_BACKGROUND_YELLOW:
            default:
                setRightIcon(R.drawable.ifund_title_bar_share_icon, rightBtnSecondType);
                break;
        }
    }

    /**
     * 设置右边搜索控件
     *
     * @param rightBtnType
     */
    private void setRightSearchBtn(int rightBtnType) {
        // The white bar and unknown codes get the black search icon, and the other five
        // backgrounds get the white one.
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_RED:
                //white icon
            case TITLE_BAR_BACKGROUND_YELLOW:
                //white icon
            case TITLE_BAR_BACKGROUND_TRANSPARENCE:
                //white icon
            case TITLE_BAR_BACKGROUND_BLUE:
                //white icon
            case TITLE_BAR_BACKGROUND_GRAY:
                //white icon
                setRightIcon(R.drawable.ifund_title_bar_search_icon_white, rightBtnType);
                break;
            case TITLE_BAR_BACKGROUND_WHITE:
            default:
                setRightIcon(R.drawable.ifund_title_bar_search_icon_black, rightBtnType);
                break;
        }

    }

    private void setRightSetBtn(int rightBtnType) {
        // Same split as the search icon: black only on the white bar or an unknown code.
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_RED:
                //white icon
            case TITLE_BAR_BACKGROUND_YELLOW:
                //white icon
            case TITLE_BAR_BACKGROUND_TRANSPARENCE:
                //white icon
            case TITLE_BAR_BACKGROUND_BLUE:
                //white icon
            case TITLE_BAR_BACKGROUND_GRAY:
                //white icon
                setRightIcon(R.drawable.ifund_title_bar_set_icon_white, rightBtnType);
                break;
            case TITLE_BAR_BACKGROUND_WHITE:
            default:
                setRightIcon(R.drawable.ifund_title_bar_set_icon_black, rightBtnType);
                break;
        }
    }

    /**
     * 设置右侧选择按钮
     *
     * @param rightBtnType
     */
    private void setRightSelectedBtn(int rightBtnType) {
        // One icon for every background, placed in the given slot.
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_RED:
            case TITLE_BAR_BACKGROUND_WHITE:
            case TITLE_BAR_BACKGROUND_YELLOW:
            default:
                setRightIcon(R.drawable.ifund_title_bar_selected_icon, rightBtnType);
                break;
        }
    }

    /**
     * 设置右侧按钮加入自选
     *
     * @param rightBtnType
     */
    private void setRightAddToOptionalBtn(int rightBtnType) {
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_RED:
            case TITLE_BAR_BACKGROUND_WHITE:
            case TITLE_BAR_BACKGROUND_YELLOW:
            default:
                setRightIcon(R.drawable.ifund_title_bar_optional_icon, rightBtnType);
                break;
        }
    }

    /**
     * 设置右侧按钮删除
     *
     * @param rightBtnType
     */
    private void setRightDeleteBtn(int rightBtnType) {
        switch (titleBarBackground) {
            case TITLE_BAR_BACKGROUND_RED:
            case TITLE_BAR_BACKGROUND_WHITE:
            case TITLE_BAR_BACKGROUND_YELLOW:
            default:
                setRightIcon(R.drawable.ifund_title_bar_delete, rightBtnType);
                break;
        }
    }

    /**
     * 给right view 设置图片
     *
     * @param iconId
     * @param rightBtnType 1为第一个按钮，2为第二个按钮
     */
    private void setRightIcon(int iconId, int rightBtnType) {
        // Slot 1 writes rightBtn and slot 2 writes rightBtnTwo, and the chosen button becomes
        // visible; any other slot does nothing. Nothing here hides an icon, so applying -1 later
        // keeps the old icon showing.
        if (rightBtnType == 1) {
            rightBtn.setImageResource(iconId);
            rightBtn.setVisibility(VISIBLE);
        } else if (rightBtnType == 2) {
            rightBtnTwo.setImageResource(iconId);
            rightBtnTwo.setVisibility(VISIBLE);
        }
    }

    public void setRightBtnOnClickListener(OnClickListener listener) {
        // Null listeners, and calls before inflation while rightBtn is still null, are ignored.
        // Attaching a listener does not make the button visible; only an icon type does.
        if (rightBtn != null && listener != null) {
            rightBtn.setOnClickListener(listener);
        }
    }

    public void setRightBtnTwoOnClickListener(OnClickListener listener) {
        if (rightBtnTwo != null && listener != null) {
            rightBtnTwo.setOnClickListener(listener);
        }
    }

    public void setRightTextViewOnClickListener(OnClickListener listener) {
        if (rightTextView != null && listener != null) {
            rightTextView.setOnClickListener(listener);
        }
    }

    /**
     * 设置右侧第一个按钮
     *
     * @param res
     */
    public void setRightBtnOneRes(int res) {
        //重新设置view
        applyRightBtnType(res);
    }

    /**
     * 设置右侧第二个按钮
     *
     * @param res
     */
    public void setRightBtnTwoRes(int res) {
        // res is a type code from 0 to 8, not a drawable id, and -1 or any other code leaves the
        // second button as it was. setRightBtnOneRes works the same way for the first button
        // through applyRightBtnType.
        applyRightBtnTwoType(res);
    }

    /**
     * 获取左侧按钮
     */
    public ImageView getLeftBtn() {
        // These getters return the views found by initViews, so they return null before
        // onFinishInflate. Callers can restyle the returned views directly.
        return leftBtn;
    }

    public ImageView getRightBtn() {
        return rightBtn;
    }

    public ImageView getRightSecondBtn() {
        return rightBtnTwo;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    /**
     * Slot-1 counterpart of applyRightBtnTwoType. The default -1 leaves rightBtn as the layout
     * defines it, with no icon set and its visibility unchanged.
     */
    private void applyRightBtnType(int rightBtnType) {
        switch (rightBtnType) {

            case RIGHT_BTN_TYPE_HELP:
                setRightHelpBtn(1);
                break;
            case RIGHT_BTN_TYPE_MORE:
                setRightMoreBtn(1);
                break;
            case RIGHT_BTN_TYPE_REFRESH:
                setRightRefreshBtn(1);
                break;
            case RIGHT_BTN_TYPE_SHARE:
                setRightShareBtn(1);
                break;
            case RIGHT_BTN_TYPE_SEARCH:
                setRightSearchBtn(1);
                break;
            case RIGHT_BTN_TYPE_SET:
                setRightSetBtn(1);
                break;
            case RIGHT_BTN_TYPE_SELECTED:
                setRightSelectedBtn(1);
                break;
            case RIGHT_BTN_TYPE_ADD_TO_OPTIONAL:
                setRightAddToOptionalBtn(1);
                break;
            case RIGHT_BTN_TYPE_DELETE:
                setRightDeleteBtn(1);
                break;
            default:
                break;
        }
    }

    /**
     * 将titleBar的marginTop设为状态栏高度
     *
     * @param layoutParams titleBar 的 params
     */
    public static void setTitleBarMarginTop(ViewGroup parentview, FrameLayout.LayoutParams layoutParams) {
        // Only the top margin changes; left, right and bottom keep their values. setLayoutParams
        // hands the params back to the view, so the new margin takes effect on the next layout
        // pass.
        if (layoutParams != null && parentview != null) {
            layoutParams.setMargins(layoutParams.leftMargin, ActivityTracker.getStatusBarHeight(parentview.getContext()), layoutParams.rightMargin, layoutParams.bottomMargin);
            parentview.setLayoutParams(layoutParams);
        }
    }

    public TextView getTopTextView() {
        return topTitleView;
    }

    public TextView getBottomTextView() {
        return bottomTitleView;
    }
}
