/*
 * Shows one fund notice as a PDF. start() puts the fund code and notice into the Intent, and
 * onCreateView reads them back. initData shows a loading HUD and looks up the notice UID in
 * FundNoticeCache for a local path: if it finds one, validateFile checks it; if not, downloadPdf
 * fetches the notice's raw URL into the cache directory and then calls validateFile. A non-empty
 * file is handed to the PDF viewer activity and this screen finishes. An empty file or a failed
 * download deletes the file, shows a toast and closes the HUD.
 */
package com.valdavel.dit.fund.ths.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import butterknife.Bind;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.FileUtil;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.fund.ths.bean.ThsFundNotice;
import com.valdavel.dit.fund.ths.utils.FundNoticeCache;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import cx.hell.android.pdfview.HexinOpenPDFFileActivity;

/**
 * 功能模块：基金公告详情
 */
public class PDFViewAc extends BaseActivity {
    /**
     * Both extra keys are shared by start() and onCreateView(); renaming one side alone leaves the
     * fields null.
     */
    private static final String EXTRA_FUND_CODE = "fundcode";//基金代码
    private static final String EXTRA_NOTICE = "notice";//公告实例
    private String fundCode;
    private ThsFundNotice notice;
    /**
     * Serves as both the FundNoticeCache key and the base name of the downloaded file.
     */
    private String noticeUid;

    private static final String TAG = "PDFViewAc";
    @Bind(R.id.topBar)
    TopbarLayout topBar;


    @Override
    protected void onCreateView() {
        setContentView(R.layout.ac_pdf_view);
        fundCode = getIntent().getStringExtra(EXTRA_FUND_CODE);
        notice = getIntent().getParcelableExtra(EXTRA_NOTICE);
        // getUID() is called unconditionally, so any Intent that does not come from start() must
        // still carry the notice extra.
        noticeUid = notice.getUID();
    }

    @Override
    protected boolean initData() {
        // The HUD stays up until validateFile or showDownloadError dismisses it.
        svProgressHUD.showWithStatus(getString(R.string.loading));
        Map<String, String> map = FundNoticeCache.getCache();
        // A null cache map is handled like a cache miss.
        if (map == null) {
            downloadPdf(notice.getRawURL());
            return false;
        }
        final String localPath = map.get(noticeUid);
        LogUtils.e(TAG, "map-not-empty-->" + localPath);
        // A null or empty path means nothing is cached for this UID; a present path is still
        // checked, so a cached 0-byte file is deleted rather than opened.
        if (TextUtils.isEmpty(localPath)) {
            downloadPdf(notice.getRawURL());
        } else {
            validateFile(new File(localPath));
        }
        return false;
    }

    /**
     * A zero-size file is treated as corrupt: it is deleted, its cache entry is dropped, the user
     * is asked to retry and the HUD is closed. A non-empty file is shown in the app's PDF viewer,
     * which takes this screen's place.
     */
    private void validateFile(File pdfFile) {
        long size = getFileSize(pdfFile);
        LogUtils.e(TAG, "fileSize:" + size);
        //验证文件
        if (size == 0) {
            FileUtil.delete(pdfFile);
            FundNoticeCache.remove(noticeUid);
            ToastUtils.show("PDF file is corrupted,请重试");
            dismissHud();
        } else {
            dismissHud();
            post(new Runnable() {
                @Override
                public void run() {
                    // The viewer receives the fund code as "fundName" and the file as a file Uri
                    // typed application/pdf.
                    startActivity(new Intent(PDFViewAc.this, HexinOpenPDFFileActivity.class).putExtra("fundName", fundCode)
                            .setDataAndType(Uri.fromFile(pdfFile), "application/pdf"));
                    finish();
                }
            });
        }
    }

    @Override
    protected void initView() {
        // The title shows the fund code, not anything from the notice.
        topBar.mTvTitle.setText(fundCode);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static void start(Context context, String fundCode, ThsFundNotice notice) {
        Intent intent = new Intent(context, PDFViewAc.class);
        intent.putExtra(EXTRA_NOTICE, notice);
        intent.putExtra(EXTRA_FUND_CODE, fundCode);
        context.startActivity(intent);
    }

    /**
     * The null and isShowing checks mean a call made after the HUD has already closed does
     * nothing.
     */
    private void dismissHud() {
        post(new Runnable() {
            @Override
            public void run() {
                if (svProgressHUD != null && svProgressHUD.isShowing()) {
                    svProgressHUD.dismiss();
                }
            }
        });
    }

    /**
     * Both the toast and the HUD dismissal go through post, because this is reached from OkHttp
     * callbacks.
     */
    private void showDownloadError() {
        post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show("PDF download failed,请重试");
            }
        });
        dismissHud();
    }

    /**
     * 取得文件大小
     */
    @SuppressWarnings("resource")
    public static long getFileSize(File f) {
        // A missing file, or any exception while opening or reading it, yields 0, which
        // validateFile treats as corrupt.
        long size = 0;
        try {
            if (f.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(f);
                size = fis.available();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private void downloadPdf(String rawUrl) {
        // The raw URL is fetched with a plain request, without the RequestFactory parameters used
        // elsewhere.
        Request request = new Request.Builder().url(rawUrl).build();
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                LogUtils.e(TAG, "onFailure");
                showDownloadError();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = ImageUrlUtils.cacheDir;
                // For a UID of "A1" the file is cacheDir/A1.pdf; downloading the same notice again
                // writes over it.
                File file = new File(savePath, noticeUid + ".pdf");
                try {
                    is = response.body().byteStream();
                    // A non-2xx status jumps to the catch before any file is opened for writing,
                    // so the body is never saved.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response.code());
                    }
                    fos = new FileOutputStream(file);
                    // Copies the body in 2048-byte chunks until read returns -1.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    LogUtils.e(TAG, "file success");
                    validateFile(file);
                } catch (Exception e) {
                    LogUtils.e(TAG, "file error");
                    // On any failure, including a bad status, whatever file sits at that path is
                    // removed before the error is shown.
                    FileUtil.delete(file);
                    showDownloadError();
                } finally {
                    // Each stream is closed in its own try, so a failing close on one still lets
                    // the other close.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }
}
