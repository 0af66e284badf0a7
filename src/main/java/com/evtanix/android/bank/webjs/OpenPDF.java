/*
 * Handles a web page's request to view a PDF report. onEventAction parses the JSON parameters into
 * a FundReportBean, and initData works out the cache folder and a file name made from the MD5 of
 * the URL. startDownloadPDF then trims the folder and hands a DownloadTask to DownloadManager,
 * with this object as the listener. The download callbacks dismiss the loading dialog and send
 * messages to a main-looper Handler, which either starts the PDF viewer activity on the saved file
 * or shows a toast. mPdfFilepath and mPdfFileName are shared by every step, so initData must run
 * before downloading, trimming and opening. context is set on each event and read later by the
 * Handler and the dialogs.
 */
package com.evtanix.android.bank.webjs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.FundReportBean;
import com.evtanix.android.bank.util.MD5Util;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;

import cx.hell.android.pdfview.HexinOpenPDFFileActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DownloadManager;
import unnamed.DownloadNotifier;
import unnamed.DownloadTask;
import unnamed.DynamicLoadHelper;
import unnamed.JsEventHandler;
import unnamed.ToastUtil;

public class OpenPDF extends JsEventHandler implements DownloadNotifier.DownloadListener {
    public static final String IS_NOTICE = "isNotice";
    /**
     * Upper bound in bytes for the PDF cache folder: 1024 * 1024 * 15 = 15,728,640. When the
     * folder holds more than this, deleteHalfFiles runs before the next download.
     */
    private static final long TOTALSIZE = 1024 * 1024 * 15; // 15M
    private static final String TITLE = "title";
    private static final String RAWURL = "rawUrl";
    private static final String PUBTIME = "pubtime";
    private static final String FILESIZE = "filesize";
    /**
     * Subfolder names that initData appends to the external cache directory, giving
     * <cache>/ijijin/pdfile.
     */
    private static final String PDF_FILE_DIR_PATH = "pdfile";
    private static final String IJIJIN_DIR_PATH = "ijijin";
    /**
     * Message codes that mHandler handles: LOADFINISH opens the file, LOADERROR shows the
     * downloader's text and ERROR shows a generic request-error toast.
     */
    private static final int MESSAGE_WHAT_LOADERROR = 2;
    private static final int MESSAGE_WHAT_LOADFINISH = 3;
    private static final int MESSAGE_WHAT_ERROR = 4;
    private static final String FUND_NAME = "fundName";
    /**
     * Folder that holds downloaded PDFs; it stays null while no external cache directory has been
     * found.
     */
    private String mPdfFilepath = null;
    /**
     * 下载完成后打开的文件名，需要加上后缀
     */
    private String mPdfFileName = null;
    private FundReportBean mFundReportBean;
    /**
     * Task passed to DownloadManager, built from the report URL plus the folder and name that
     * initData sets.
     */
    private DownloadTask mEqSiteInfoBean;
    private Dialog mProcessDialog;
    private Context context;
    private String mFundName;
    private boolean isNotice;
    /**
     * Bound to the main looper, so toasts and the activity launch run on the UI thread whatever
     * thread sends the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_LOADFINISH:
                    openPdfFile();
                    break;
                case MESSAGE_WHAT_LOADERROR:
                    String errorMsg = null;
                    // A null obj produces no toast, so a download error without text stays silent.
                    if (msg.obj != null) {
                        errorMsg = (String) msg.obj;
                    }
                    if (errorMsg != null) {
                        ToastUtil.makeText(context, errorMsg, 3000, 0, Gravity.CENTER, 0).show();
                    }
                    break;
                case MESSAGE_WHAT_ERROR:
                    ToastUtil.makeText(context,
                            context.getResources().getString(R.string.ifund_error_request_tips),
                            3000, 0, Gravity.CENTER, 0).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onEventAction(WebView webView, String name, String params) {
        super.onEventAction(webView, name, params);
        // Captured again on every event; the Handler, the dialogs and openPdfFile all read this
        // field later.
        context = webView.getContext();

        JSONObject jb = null;
        try {
            jb = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Malformed JSON stops here with the generic error toast, and nothing is downloaded.
        if (jb == null || context == null) {
            mHandler.sendEmptyMessage(MESSAGE_WHAT_ERROR);
            return;
        }
        String title = jb.optString(TITLE);
        String rawUrl = jb.optString(RAWURL);
        String pubtime = jb.optString(PUBTIME);
        String fileSize = jb.optString(FILESIZE);
        // isNotice defaults to true when the key is missing and is passed on to the viewer;
        // missing string keys become empty strings through optString.
        isNotice = jb.optBoolean(IS_NOTICE, true);
        mFundName = jb.optString(FUND_NAME);
        mFundReportBean = new FundReportBean(rawUrl, title, null, pubtime, fileSize);
        // initData must come first, because startDownloadPDF reads the folder and file name it
        // sets.
        initData();
        startDownloadPDF();
    }

    /**
     * 打开pdf文件
     */
    private boolean openPdfFile() {
        // Returns true only when the file exists as a regular file and the viewer was started; the
        // Handler ignores the result.
        boolean bRet = false;
        // Rebuilds the path from the folder and the MD5 name instead of using the path and name
        // given to onNotifyfinish.
        File f = new File(mPdfFilepath + File.separator + mPdfFileName);
        if (!f.exists() || !f.isFile() || context == null)
            return bRet;

        Intent intent = new Intent();
        // An empty string stands in for a missing fund name, so the extra is never null.
        intent.putExtra(FUND_NAME, TextUtils.isEmpty(mFundName) ? "" : mFundName);
        intent.putExtra(IS_NOTICE, isNotice);
        intent.setDataAndType(Uri.fromFile(f), "application/pdf");
        intent.setClass(context, HexinOpenPDFFileActivity.class);
        DynamicLoadHelper.startActivity(context, intent);
        bRet = true;
        return bRet;
    }

    /**
     * 开始下载pdf
     */
    private void startDownloadPDF() {
        // Without an external cache directory only a toast is posted, because mPdfFilepath would
        // be null here.
        if (Utils.getExternalCacheDir() == null) {
            mHandler.post(new Runnable() {
                public void run() {
                    ToastUtil.makeText(context,
                            context.getResources().getString(R.string.ifund_can_not_find_sdcard),
                            3000, 0, Gravity.CENTER, 0).show();
                }
            });
        } else {
            // 下载前检测文件夹大小，超过上限则删除一半旧文件
            if (judgeFileSizeAboveMax()) {
                // Trimming runs before the task is queued, so an older copy of this same report
                // can be among the files deleted and is then downloaded again.
                deleteHalfFiles();
            }
            mEqSiteInfoBean = new DownloadTask();
            mEqSiteInfoBean.setUrl(mFundReportBean.getRawURL());
            // The name is the MD5 of the URL plus ".pdf", so a given report URL always maps to the
            // same cached file.
            mEqSiteInfoBean.setFileName(mPdfFileName);
            mEqSiteInfoBean.setFilePath(mPdfFilepath);
            startLoadingPdf(mEqSiteInfoBean, this);
        }
    }

    private void startLoadingPdf(DownloadTask info, DownloadNotifier.DownloadListener listener) {
        if (info == null || !info.isValid()) {
            return;
        }
        showProcess(context.getResources().getString(R.string.ifund_ft_wait_tips),
                context.getResources().getString(R.string.ifund_ft_do_not_close_widow));

        // The request ends in onNotifyfinish or onNotifyDownLoadError, and both dismiss the dialog
        // shown above.
        DownloadManager.getInstance().startDownload(info, true, listener);
    }

    /**
     * 判断文件夹大小是否超过最大值
     */
    private boolean judgeFileSizeAboveMax() {
        // Sums the sizes of regular files directly inside the folder without entering subfolders;
        // a missing folder counts as not over the limit. Example: three 6 MB files total
        // 18,874,368 bytes, which is above 15,728,640, so it returns true.
        boolean isAboveMax = false;
        File file = new File(mPdfFilepath);
        if (!file.exists())
            return isAboveMax;

        long totalSize = 0;
        File[] fileArray = file.listFiles();
        for (int i = 0, len = fileArray.length; i < len; i++) {
            if (fileArray[i].isFile()) {
                totalSize += getFileSize(fileArray[i]);
            }
        }
        if (totalSize > TOTALSIZE) {
            isAboveMax = true;
        }
        return isAboveMax;
    }

    /**
     * 删除较早修改的一半历史文件
     */
    private void deleteHalfFiles() {
        File dirFile = new File(mPdfFilepath);
        if (dirFile.exists() && dirFile.isDirectory()) {

            File[] list = dirFile.listFiles();
            if (list == null) return;
            // A single file over the limit is deleted outright, because halving a count of one (1
            // / 2 = 0) would delete nothing.
            if (list.length == 1 && getFileSize(list[0]) > TOTALSIZE) {
                list[0].delete();
            } else {
                // 把所有文件按修改时间放到treemap中
                TreeMap<Long, File> treeMap = new TreeMap<Long, File>(new Comparator<Object>() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        if (lhs != null && rhs != null) {
                            return ((Long) lhs).compareTo((Long) rhs);
                        }
                        return 0;
                    }
                });
                for (File file : list) {
                    long time = file.lastModified();
                    // Equal timestamps are raised by one millisecond until they are unique, so no
                    // file drops out of the map. Example: two files stamped 1000 get the keys 1000
                    // and 1001.
                    while (treeMap.containsKey(time)) {
                        time++;
                    }
                    treeMap.put(time, file);
                }
                // 按时间顺序遍历treemap，删除较老的一半
                int j = 0;
                // Integer division: 5 files delete the 2 oldest, and 1 file deletes none.
                int size = treeMap.size() / 2;
                Iterator<Long> iterator = treeMap.keySet().iterator();
                // The key set is walked in ascending order, so the oldest files go first.
                while (iterator.hasNext() && j < size) {
                    File file = treeMap.get(iterator.next());
                    if (file != null) {
                        file.delete();
                    }
                    j++;
                }

            }
        }
    }

    /**
     * 初始化保存文件的路径和文件名
     */
    private void initData() {
        // The folder is created only when it is missing. Without a cache directory, mPdfFilepath
        // keeps its earlier value, which is null on the first call.
        File fileDir = Utils.getExternalCacheDir();
        if (fileDir != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(fileDir.getPath());
            sb.append(File.separator);
            sb.append(IJIJIN_DIR_PATH);
            sb.append(File.separator);
            sb.append(PDF_FILE_DIR_PATH);
            mPdfFilepath = sb.toString();
            File pdfFile = new File(mPdfFilepath);
            if (!pdfFile.isFile() && !pdfFile.exists()) {
                pdfFile.mkdirs();
            }
        }
        StringBuilder sb = new StringBuilder();
        // The file name is set even without a cache directory, since it depends only on the report
        // URL.
        sb.append(MD5Util.getMD5String(mFundReportBean.getRawURL()));
        sb.append(".pdf");
        mPdfFileName = sb.toString();
    }

    /**
     * 取得文件大小
     */
    private long getFileSize(File f) {
        // Returns the stream's available() count, or 0 when the file cannot be opened or read.
        long size = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            size = fis.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return size;
    }

    private void showProcess(String title, String msg) {
        // The first call creates the dialog on the main thread, and later calls reuse it until
        // dismissProcess clears it. The title and msg arguments are not read; the dialog comes
        // from DialogUtil's loading builder.
        if (mProcessDialog == null) {
            mHandler.post(new Runnable() {
                public void run() {
                    mProcessDialog = DialogUtil.getLoadingDialogBuilder(context).create();
                    showDialog(mProcessDialog);
                }
            });
        } else {
            showDialog(mProcessDialog);
        }
    }

    /**
     * isShowing is checked on the calling thread, and then show() is posted to the main thread.
     */
    private synchronized void showDialog(final Dialog dialog) {
        if (null != dialog && !dialog.isShowing()) {
            mHandler.post(new Runnable() {
                public void run() {
                    dialog.show();
                }
            });
        }
    }

    /**
     * Dismissal is posted so it runs on the main thread; the download callbacks call this method.
     */
    public void dismissTradeProcessDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissProcess();
            }
        });

    }

    private void dismissProcess() {
        if (mProcessDialog != null) {
            mProcessDialog.dismiss();
            // Clearing the field makes the next showProcess build a new dialog.
            mProcessDialog = null;
        }
    }

    @Override
    public void onNotifyProgress(String url, boolean success, long current, long total) {

    }

    @Override
    public void onNotifyfinish(String fielPath, String fileName) {
        dismissTradeProcessDialog();
        // Both the dismiss runnable and this message go to the same main-looper Handler, so the
        // dialog closes before the viewer starts.
        mHandler.sendEmptyMessage(MESSAGE_WHAT_LOADFINISH);
    }

    @Override
    public void onNotifyDownLoadError(String errString) {
        dismissTradeProcessDialog();
        Message message = new Message();
        // The error text travels in obj and is read by the LOADERROR case.
        message.obj = errString;
        message.what = MESSAGE_WHAT_LOADERROR;
        mHandler.sendMessage(message);
    }

    @Override
    public void onNotifyStoped() {

    }
}
