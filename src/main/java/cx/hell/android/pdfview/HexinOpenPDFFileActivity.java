/*
 * Displays a local PDF named by the launching intent in a PagesView under a title bar, with a page
 * counter that fades after each touch. onCreate builds the view and opens the document through
 * startPDF and getPDF, and it finishes at once if the document is missing or invalid. getPDF also
 * reads the title and notice flag that initView applies. onResume configures rendering, and
 * showPageNumber refreshes the counter and reschedules fadePage on pageHandler. onDestroy frees
 * the document only when needFree is set.
 */
package cx.hell.android.pdfview;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.BaseActivity;
import com.evtanix.android.bank.widget.PDFFileFrameLayout;

import cx.hell.android.lib.pagesview.PagesView;
import cx.hell.android.lib.pagesview.ShowPageNumberInterface;
import cx.hell.android.lib.pdf.PDF;

import java.io.File;

import unnamed.DynamicLoadHelper;

/**
 * Activity for renderers pdf documents
 */
public class HexinOpenPDFFileActivity extends BaseActivity implements ShowPageNumberInterface {
    private final static int[] pageNumberAnimations = new int[] { R.anim.ifund_page_disappear,
        R.anim.ifund_page_almost_disappear, R.anim.ifund_page, R.anim.ifund_page_show_always };
    private PDF pdf = null;
    private PagesView pagesView = null;
    private PDFPagesProvider pdfPagesProvider = null;
    private Actions actions = null;
    private Animation pageNumberAnim;
    private TextView pageNumberTextView;
    private Handler pageHandler = null;
    private Runnable pageRunnable = null;
    private String filePath = "/";
    private int fadeStartOffset = 1000;
    /**
     * Set only after a valid document is opened, so onDestroy frees memory only when there is a
     * document to free.
     */
    private boolean needFree = false;

    private TitleBar mTitleBar;
    private String mFundName = null;
    private boolean isNotice = false;
    
    private static final int box = 0x2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation follows the sensor when DynamicLoadHelper.isLoaded() is false and is
        // fixed to portrait when it is true.
        if (!DynamicLoadHelper.isLoaded()) {
            that.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            that.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        setContentView(R.layout.ifund_page_fund_report_display_layout);

        pagesView = new PagesView(that);

        PDFFileFrameLayout ffl = (PDFFileFrameLayout) findViewById(R.id.pdf_showpages);
        ffl.setOnTouchListener(new PDFFileFrameLayout.OnPageTouchListener() {

            @Override
            public void onPageTouch(MotionEvent event) {
                if(!DynamicLoadHelper.isLoaded())
                    return;
                showPageNumberByEvent(event);
            }
        });
        ffl.addView(pagesView);

        // Must follow the creation of pagesView, because startPDF attaches a valid document's
        // provider to it.
        startPDF();

        // Finishing inside onCreate makes Android skip onResume and go straight to onDestroy,
        // where needFree false leaves the document untouched.
        if (pdf == null || !pdf.isValid()) {
            needFree = false;
            finish();
            return;
        }
        needFree = true;

        pagesView.setFocusable(true);
        pagesView.setFocusableInTouchMode(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        pageNumberTextView = (TextView) findViewById(R.id.page_num);
        // The size is scaled by screen density; for example, density 2.0 passes 16.
        pageNumberTextView.setTextSize(8 * metrics.density);

        pageHandler = new Handler();
        pageRunnable = new Runnable() {

            @Override
            public void run() {
                fadePage();
            }
        };
        // Runs after startPDF because getPDF is what fills mFundName and isNotice from the intent.
        initView();
    }
    
    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTopTitleStr(mFundName);
        mTitleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (isNotice) {
            mTitleBar.getBottomTextView().setVisibility(View.VISIBLE);
        } else {
            mTitleBar.getBottomTextView().setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title bar, goes full screen and zooms in; any other orientation
        // restores the title bar and window flags and zooms out.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            that.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
            mTitleBar.setVisibility(View.GONE);
            pagesView.setZoomInOut(PagesView.ZOOM_BIGGER);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
            that.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
            pagesView.setZoomInOut(PagesView.ZOOM_SMALLER);
        }
        
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Actions object is built on every resume and handed to pagesView before the
        // remaining display and rendering settings are applied.
        actions = new Actions();
        pagesView.setActions(actions);

        pagesView.setTopMargin(0);

        pagesView.setDoubleTap(box);
        
        pdfPagesProvider.setExtraCache(0);
        pdfPagesProvider.setOmitImages(false);
        
        pagesView.setSideMargins(10);
        pagesView.setTopMargin(10);
        pagesView.setDoubleTap(box);
        pagesView.setBackgroundColor(Color.WHITE);
        pdfPagesProvider.setRenderAhead(true);
        pagesView.setVerticalScrollLock(false);
        pagesView.invalidate();

        // The counter uses the last animation in pageNumberAnimations; if loading yields null the
        // counter is hidden, otherwise it is shown and refreshed at once.
        pageNumberAnim = AnimationUtils.loadAnimation(that, pageNumberAnimations[3]);
        pageNumberTextView.setVisibility(pageNumberAnim == null ? View.GONE : View.VISIBLE);
        showAnimated(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Rendering is told to stop before the document's memory is freed; both steps are skipped
        // when onCreate gave up on the document.
        if (needFree) {
            if(pdfPagesProvider != null)
                pdfPagesProvider.setRenderPageStop(true);
            pdf.freeMemory();
        }
    }
    private void startPDF() {
        pdf = getPDF();
        if (pdf != null) {
            if (!pdf.isValid()) {
                if (pdf.isInvalidPassword()) {
                    Toast.makeText(that, "PDF文档需要密码", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(that, "无效的PDF文档", Toast.LENGTH_SHORT).show();
                }
            } else {
                pdfPagesProvider = new PDFPagesProvider(that, pdf, false, true);
                pagesView.setPagesProvider(pdfPagesProvider);
            }
        }
    }

    private PDF getPDF() {

        Intent intent = this.getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            filePath = data.getPath();
            // 标题
            mFundName = intent.getStringExtra("fundName");
            // 是否是公告
            isNotice = intent.getBooleanExtra("isNotice", true);
            if (filePath == null || filePath.equals("")) {
                return null;
            }

            // Only the file scheme opens a document; any other scheme returns null, which startPDF
            // treats as no document, without a toast.
            if (data.getScheme().equals("file")) {
                return new PDF(new File(filePath), box, null);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch down or up anywhere in the window refreshes the counter before normal
        // dispatch continues.
        showPageNumberByEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void showPageNumberByEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_DOWN) {
            showPageNumber(true);
        }
    }

    @Override
    public void showPageNumber(boolean override) {
        if (pageNumberAnim == null) {
            pageNumberTextView.setVisibility(View.GONE);
        } else {
            pageNumberTextView.setVisibility(View.VISIBLE);
            // The page index is zero based, so index 4 of 12 pages reads 5/12.
            String newText = (pagesView.getCurrentPage() + 1) + "/" + pdfPagesProvider.getPageCount();
            if (override || !newText.equals(pageNumberTextView.getText())) {
                pageNumberTextView.setText(newText);
                pageNumberTextView.clearAnimation();
                // Removing the pending fade before reposting leaves only the latest update's
                // one-second wait live, so repeated touches keep the counter visible.
                pageHandler.removeCallbacks(pageRunnable);
                pageHandler.postDelayed(pageRunnable, fadeStartOffset);
            }
        }
    }

    private void fadePage() {
        if (pageNumberAnim == null) {
            pageNumberTextView.setVisibility(View.GONE);
        } else {
            pageNumberAnim.setStartOffset(0);
            // The handler already supplied the delay, so the offset is zeroed; fillAfter keeps the
            // animation's final state once it ends.
            pageNumberAnim.setFillAfter(true);
            pageNumberTextView.startAnimation(pageNumberAnim);
        }
    }

    /**
     * The argument is ignored; the counter is always refreshed as if override were true.
     */
    public void showAnimated(boolean override) {
        showPageNumber(true);
    }
}
