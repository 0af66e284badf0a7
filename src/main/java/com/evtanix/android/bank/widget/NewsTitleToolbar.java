/*
 * Shows a row of news category tabs, reading the titles from a string array resource and giving
 * each title an equal share of the screen width. The row also draws a selection bitmap under the
 * current tab. onFinishInflate must run before initValue, because it finds the tab container, sets
 * up the paint and creates the cache directory. Tab clicks move currentTab, redraw the indicator,
 * tell listeners and recolor the labels. Listeners get notifyNewsTitleRequestFinish with the title
 * count, or -1 when there are none. As a RequestListener, receive writes the response bytes to a
 * cache file.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BitmapUtil;
import unnamed.RequestListener;

public class NewsTitleToolbar extends RelativeLayout implements android.view.View.OnClickListener, RequestListener {
    /**
     * mPara and mVer are static and set from resources on each loadTitles, so all instances share
     * the last values read.
     */
    public static String mPara;
    public static String mVer;
    private Paint cellMarkPaint;
    /**
     * Decoded and resized to titleWidth once, on the first draw with titles, then reused; a later
     * width change does not resize it.
     */
    private Bitmap cellSelectMarkBitmap = null;
    /**
     * Tab index used by onDraw for the indicator position and by updateTab for text color.
     */
    private int currentTab = 0;
    private String d_filePath;
    private LinearLayout titleBarLayout;
    /**
     * Notified in the order added; a listener added twice is notified twice.
     */
    private ArrayList<TitleToolbarListener> titleToolbarListeners = new ArrayList();
    private ArrayList<TitleItem> titles = new ArrayList();
    private int titleToolbarHeight;
    /**
     * Screen width divided by the title count, with integer division: 1080 pixels over 4 titles
     * gives 270.
     */
    private int titleWidth;

    class TitleItem {
        String title;

        TitleItem() {
        }
    }

    public interface TitleToolbarListener {
        void notifyNewsTitleOnClick(int i);

        void notifyNewsTitleRequestFinish(int i);
    }

    public NewsTitleToolbar(Context context) {
        super(context);
    }

    public NewsTitleToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read on every draw because onFinishInflate runs before measuring, when the measured
        // height is still 0.
        this.titleToolbarHeight = getMeasuredHeight();
        // The indicator sits at x = currentTab * titleWidth, aligned to the bottom edge; with
        // titleWidth 270 and tab 2 it starts at x 540.
        if (this.titles != null && this.titles.size() > 0) {
            if (this.cellSelectMarkBitmap == null) {
                this.cellSelectMarkBitmap = BitmapUtil.decodeResource(getResources(), R.drawable.ifund_base_tabpager_indicator_selected, 0, 0, true);
                this.cellSelectMarkBitmap = BitmapUtil.resizeBitmap(this.cellSelectMarkBitmap, this.cellSelectMarkBitmap.getHeight(), this.titleWidth, true);
            }
            // Selection indicator under the current tab
            canvas.drawBitmap(this.cellSelectMarkBitmap, this.currentTab * this.titleWidth, this.titleToolbarHeight - this.cellSelectMarkBitmap.getHeight(), this.cellMarkPaint);
        }
    }

    /**
     * Refreshes every tab's text and color, and creates the TextViews that don't exist yet.
     */
    public void drawText() {
        if (this.titles != null && this.titles.size() > 0) {
            for (int i = 0; i < this.titles.size(); i++) {
                updateTab(i, this.titles.get(i).title, this.titleWidth);
            }
        }
    }

    /**
     * Moves only the indicator; label colors keep their old state until drawText runs again.
     */
    public void changeViewPager(int i) {
        this.currentTab = i;
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // updateTab adds and reads tab views in this container.
        this.titleBarLayout = (LinearLayout) findViewById(R.id.title_container);
        this.titleToolbarHeight = getMeasuredHeight();
        this.cellMarkPaint = new Paint();
        this.cellMarkPaint.setAntiAlias(true);
        this.cellMarkPaint.setColor(Color.rgb(210, 88, 88));
        // The path ends with a separator so writeCache can append the file name; mkdirs creates
        // any missing parent folders.
        this.d_filePath = getContext().getCacheDir() + File.separator + "news" + File.separator;
        File file = new File(this.d_filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Uses titleBarLayout through layoutTitles, so it must follow inflation.
     */
    public void initValue() {
        loadTitles(getContext());
    }

    @Override
    public void receive(String str, Object obj) {
        writeCache(new String((byte[]) obj));
    }

    @Override
    public void showWatingDialog() {
    }

    @Override
    public void notifyRequestSuccess(String str) {
    }

    @Override
    public void notifyRequestFail(String str) {
    }

    @Override
    public void notifyRequestTimeout(String str) {
    }

    public void addListener(TitleToolbarListener titleToolbarListener) {
        if (this.titleToolbarListeners != null) {
            this.titleToolbarListeners.add(titleToolbarListener);
        }
    }

    /**
     * Removes every listener, not a single one.
     */
    public void removeListener() {
        if (this.titleToolbarListeners != null) {
            this.titleToolbarListeners.clear();
        }
    }

    public void notifyNetworkInavailable(String str) {
    }

    /**
     * Overwrites the newsTitle file on each call. IO errors are only printed, and the finally
     * block flushes and closes whatever writer was opened.
     */
    private void writeCache(String str) {
        String cachePath = this.d_filePath + "newsTitle";
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(cachePath);
            fileWriter.write(str);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the old titles, then sets the static strings. An empty array sends -1 to listeners;
     * otherwise one TitleItem per entry is laid out.
     */
    private void loadTitles(Context context) {
        this.titles.clear();
        Resources resources = context.getResources();
        String[] stringArray = resources.getStringArray(R.array.ifund_news_title_list);
        mVer = resources.getString(R.string.ifund_news_title_default_var);
        mPara = resources.getString(R.string.ifund_news_defalut_parar);
        if (stringArray == null || stringArray.length <= 0) {
            notifyNoTitles();
            return;
        }
        for (int i = 0; i < stringArray.length; i++) {
            TitleItem titleItem = new TitleItem();
            titleItem.title = stringArray[i];
            this.titles.add(titleItem);
        }
        layoutTitles();
    }

    private void layoutTitles() {
        this.titleWidth = getScreenWidth() / this.titles.size();
        drawText();
        if (this.titles == null || this.titles.size() <= 0) {
            notifyNoTitles();
            return;
        }
        Iterator it = this.titleToolbarListeners.iterator();
        while (it.hasNext()) {
            ((TitleToolbarListener) it.next()).notifyNewsTitleRequestFinish(this.titles.size());
        }
    }

    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * -1 is the value listeners receive when no titles are available.
     */
    private void notifyNoTitles() {
        Iterator it = this.titleToolbarListeners.iterator();
        while (it.hasNext()) {
            ((TitleToolbarListener) it.next()).notifyNewsTitleRequestFinish(-1);
        }
    }

    /**
     * The child at index i is reused when it exists; otherwise a cell is inflated, centered, sized
     * to width i2 by full height, and given the id i. onClick reads the tab index back from that
     * id.
     */
    private void updateTab(int i, String str, int i2) {
        TextView textView;
        if (this.titleBarLayout.getChildCount() > i) {
            textView = (TextView) this.titleBarLayout.getChildAt(i);
        } else {
            TextView textView2 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ifund_news_title_item_cell, null);
            textView2.setGravity(17);
            textView2.setId(i);
            textView2.setOnClickListener(this);
            this.titleBarLayout.addView(textView2, new LayoutParams(i2, -1));
            textView = textView2;
        }
        // The selected tab takes the title bar color; all others get a dark grey.
        if (i == this.currentTab) {
            textView.setTextColor(getResources().getColor(R.color.ifund_title_bar_color));
        } else {
            textView.setTextColor(Color.rgb(30, 30, 30));
        }
        textView.setText(str);
    }

    @Override
    public void onClick(View view) {
        // The view id is the tab index set in updateTab. Listeners are notified before drawText
        // recolors the labels.
        if (view instanceof TextView) {
            int id = view.getId();
            view.requestFocus();
            this.currentTab = id;
            invalidate();
            Iterator it = this.titleToolbarListeners.iterator();
            while (it.hasNext()) {
                ((TitleToolbarListener) it.next()).notifyNewsTitleOnClick(id);
            }
            drawText();
        }
    }
}
