/*
 * Shows a row of equal-width text tabs sized to the screen width, with a bitmap indicator drawn
 * under the selected tab. initValue stores the titles and calls refreshTabWidth, which divides the
 * screen width by the title count and binds each tab through drawText. A tab click or
 * changeViewPager updates selectedIndex, rebinds text colours and invalidates, so onDraw redraws
 * the indicator; clicks also notify the TitleSelectListener. titles is static, so every instance
 * shares the last names given to initValue.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

import unnamed.BitmapUtil;

public class SelectTitleToolbar extends LinearLayout implements View.OnClickListener {
    public static String mPara;
    public static String mVer;
    /**
     * 指示器资源
     */
    private Bitmap indicatorBitmap = null;
    /**
     * 控件测量高度
     */
    private int measuredHeight;
    /**
     * 更新指示器的画布
     */
    private Canvas canvas;
    /**
     * 标签切换监听器
     */
    private TitleSelectListener tabListener;
    /**
     * 标签页切换中文标题
     */
    private static String[] titles = new String[0];
    /**
     * 当前选中的标签
     */
    private int selectedIndex = 0;
    /**
     * 最近创建的标签控件
     */
    private TextView lastTabView;
    /**
     * 滑动指示器画笔
     */
    private Paint paint;

    /**
     * 每个tab的宽度
     */
    private int tabWidth;


    public SelectTitleToolbar(Context context) {
        super(context);
    }

    public SelectTitleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        measuredHeight = getMeasuredHeight();
        this.canvas = canvas;
        updateIndicator();
    }

    /**
     * 切换坐标的位置---重绘画布..
     *
     */
    public void updateIndicator() {
        measuredHeight = getMeasuredHeight();
        if (titles != null && titles.length > 0) {
            // Decoded and scaled only once and then cached, so the indicator keeps the size
            // derived from tabWidth at its first draw.
            if (indicatorBitmap == null) {
                indicatorBitmap = BitmapUtil.decodeResource(getResources(),
                        R.drawable.ifund_base_tabpager_indicator_selected, 0, 0, true);
                indicatorBitmap = BitmapUtil.scaleBitmap(indicatorBitmap, indicatorBitmap.getHeight(), tabWidth, true);

            }
            // Drawn flush with the bottom edge at x = selectedIndex * tabWidth; with a 1080-pixel
            // screen and 4 titles, tabWidth is 270 and tab 2 starts at 540.
            canvas.drawBitmap(indicatorBitmap, selectedIndex * tabWidth, measuredHeight
                    - indicatorBitmap.getHeight(), paint);
        }
    }

    /**
     * 刷新绘制
     */
    public void drawText() {
        for (int index = 0; index < titles.length; index++) {
            bindTabView(this, index, titles[index], tabWidth);
        }
    }

    /**
     * 切换到指定位置的标签并重绘
     */
    public void changeViewPager(final int position) {
        selectedIndex = position;
        refreshTabWidth();
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        measuredHeight = getMeasuredHeight();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(210, 88, 88));
        canvas = new Canvas();
    }

    private void refreshTabWidth() {
        // Integer division over titles.length, so initValue must have stored at least one title
        // before changeViewPager runs.
        tabWidth = getScreenWidth() / titles.length;
        drawText();
    }

    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 给tab控件绑定数据
     */
    private void bindTabView(ViewGroup container, int index, String name, int width) {
        TextView tabView;
        // An existing child is reused as it is; only newly created tabs get the id, click handler
        // and width, so later width changes affect only tabs created after them.
        if (container.getChildCount() > index) {
            tabView = (TextView) container.getChildAt(index);
        } else {
            tabView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ifund_news_title_item_cell, null);
            tabView.setGravity(Gravity.CENTER);
            // The id equals the tab index, which onClick reads back as the new selectedIndex.
            tabView.setId(index);
            tabView.setOnClickListener(this);
            LayoutParams lp = new LayoutParams(width, LayoutParams.MATCH_PARENT);
            container.addView(tabView, lp);
            lastTabView = tabView;
        }

        // The selected tab uses the same red as the indicator paint.
        if (index == selectedIndex) {
            tabView.setTextColor(Color.rgb(210, 88, 88));
        } else {
            tabView.setTextColor(Color.rgb(30, 30, 30));
        }
        tabView.setText(name);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            int currentId = v.getId();
            v.requestFocus();
            selectedIndex = currentId;
            invalidate();
            drawText();

            // Called without a null check, so addListener must run before any tab is clicked.
            tabListener.onTabSelected(currentId);
        }
    }

    /**
     * 设置标签选中监听
     */
    public void addListener(TitleSelectListener listener) {
        tabListener = listener;
    }

    public void initValue(String... names) {
        if (names != null && names.length > 0) {
            titles = names;
            refreshTabWidth();
        }
    }

    public interface TitleSelectListener {
        void onTabSelected(int position);
    }
}
