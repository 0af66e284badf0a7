/*
 * Downloads a PDF from a URL into a fixed folder under the external cache and opens it in
 * HexinOpenPDFFileActivity. onEventAction stores the request options, initData builds the folder
 * path and a file name from the URL's MD5, and startDownloadPDF trims the folder when it is over
 * 15 MB, then hands a DownloadTask to DownloadManager with this object as listener. The listener
 * callbacks dismiss the loading dialog and post messages to a main-looper Handler, which shows a
 * toast or opens the file. The request state is kept in instance fields, so each onEventAction
 * call overwrites it.
 */
package com.evtanix.android.bank.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.FundReportBean;
import com.evtanix.android.bank.util.dialog.DialogUtil;

import cx.hell.android.pdfview.HexinOpenPDFFileActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;

import unnamed.DownloadManager;
import unnamed.DownloadNotifier;
import unnamed.DownloadTask;
import unnamed.DynamicLoadHelper;
import unnamed.ToastUtil;

public class OpenPDFUitls implements DownloadNotifier.DownloadListener {
    private static final String IJIJIN_DIR_PATH = "ijijin";
    private static final String PDF_FILE_DIR_PATH = "pdfile";
    // 资讯缓存目录的最大值
    private static final long TOTALSIZE = 1024 * 1024 * 15;
    private static final int MESSAGE_WHAT_LOADERROR = 2;
    private static final int MESSAGE_WHAT_LOADFINISH = 3;
    private static final int MESSAGE_WHAT_ERROR = 4;
    public static final String IS_NOTICE = "isNotice";
    public static final String TABNAME = "tabname";
    /**
     * Set by initData; it stays null when no external cache dir is available.
     */
    private String mPdfFilepath = null;
    private String mPdfFileName = null;
    private FundReportBean mFundReportBean;
    private DownloadTask mEqSiteInfoBean;
    private Context context;
    private boolean isNotice;
    private String mFundName;
    private String tabname;
    private Dialog mProcessDialog;

    public void onEventAction(String url, String type, String isNotice,
                              String fundName, Context context) {
        onEventAction(url, type, isNotice, fundName, context, null);
    }

    public void onEventAction(String url, String type, String isNotice,
                              String fundName, Context context, String tabname) {
        this.context = context;
        if (TextUtils.isEmpty(url)) {
            // For an empty or null url a generic error toast is posted and no other field is
            // changed apart from context.
            mHandler.sendEmptyMessage(MESSAGE_WHAT_ERROR);
            return;
        }
        // A null or empty value counts as true; otherwise Boolean.valueOf gives true only for
        // "true" in any case, so "1" or "yes" give false.
        this.isNotice = TextUtils.isEmpty(isNotice) ? true : Boolean.valueOf(isNotice);
        mFundName = fundName;
        // Only the URL and type are set here; getRawURL() later feeds both the file name and the
        // download URL.
        mFundReportBean = new FundReportBean(url, null, null, null, type);
        this.tabname = tabname;
        // initData has to come first because it sets mPdfFilepath and mPdfFileName, which the
        // cache check and the DownloadTask read.
        initData(); 
        startDownloadPDF();
    }

    /**
     * Bound to the main looper so toasts and the activity start run on the UI thread whatever
     * thread the download callbacks arrive on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_LOADERROR:
                    String errorMsg = (String) (msg.obj == null ? null : msg.obj);
                    // A download error with a null message shows no toast at all.
                    if (errorMsg != null) {
                        ToastUtil
                                .buildWithGravity(context,
                                        errorMsg, 3000, 0, 17, 0).display();
                    }
                    break;
                case MESSAGE_WHAT_ERROR:
                    ToastUtil
                            .buildWithGravity(context,
                                    context.getResources().getString(
                                            R.string.ifund_error_request_tips), 3000, 0, 17, 0).display();
                    break;
                case MESSAGE_WHAT_LOADFINISH:
                    // The boolean result is ignored; when the file is missing or context is null,
                    // nothing is shown.
                    openPdfFile();
                    break;
                default:
                    break;
            }
        };
    };

    private boolean openPdfFile() {
        // Rebuilds the same folder and name the DownloadTask was given, so it points at the file
        // the download wrote.
        File f = new File(mPdfFilepath + File.separator + mPdfFileName);
        if (f.exists() && f.isFile() && context != null) {
            Intent intent = new Intent();
            intent.putExtra("fundName",
                    TextUtils.isEmpty(mFundName) ? "" : mFundName);
            intent.putExtra(IS_NOTICE, isNotice);
            intent.putExtra(TABNAME, tabname);
            intent.setDataAndType(Uri.fromFile(f), "application/pdf");
            intent.setClass(context, HexinOpenPDFFileActivity.class);
            DynamicLoadHelper.startActivity(context, intent);
            return true;
        }
        return false;
    }
    private void startDownloadPDF() {
        File packagePath = Utils.getExternalCacheDir();
        // Without an external cache dir the user gets a no-SD-card toast, and neither the loading
        // dialog nor the download starts.
        if (packagePath == null) {
            ToastUtil.buildWithGravity(context,
                    context.getResources().getString(
                            R.string.ifund_can_not_find_sdcard), 3000, 0, 17, 0).display();
        } else {
            // The trim runs before every download, so the file about to be fetched is not counted
            // yet.
            if (judgeFileSizeAboveMax()) {
                deleteHalfFiles();
            }

            mEqSiteInfoBean = new DownloadTask();
            mEqSiteInfoBean.setUrl(mFundReportBean.getRawURL());
            mEqSiteInfoBean.setFileName(mPdfFileName);
            mEqSiteInfoBean.setFilePath(mPdfFilepath);
            startLoadingPdf(mEqSiteInfoBean, this);
        }
    }

    private void startLoadingPdf(DownloadTask info,
                                 DownloadNotifier.DownloadListener listener) {
        // When info is null or isValid() is false, the method returns before showing the dialog,
        // and no listener callback follows.
        if (null == info || !info.isValid()) {
            return;
        }
        showProcess();
        DownloadManager.getInstance().startDownload(info, true, listener);
    }

    /**
     * 是否超过最大值
     *
     * @return
     *
     */
    private boolean judgeFileSizeAboveMax() {
        File file = new File(mPdfFilepath);
        if (file.exists()) {
            long fileSize = 0;
            // 遍历File文件
            File[] files = file.listFiles();

            // Only regular files add to the total; subfolders are skipped.
            for (File subFile : files) {
                if (subFile.isFile()) {
                    fileSize += getFileSize(subFile);
                }
            }

            // The limit must be strictly exceeded; a folder of exactly 15,728,640 bytes is left
            // alone.
            if (fileSize > TOTALSIZE) {
                return true;
            }
        }
        return false;
    }

    /**
     * 超过规定大小,删除一半文件
     *
     * 
     */
    private void deleteHalfFiles() {
        File file = new File(mPdfFilepath);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null)
                return;
            // With one file it is deleted only if that file alone is over the limit.
            if (files.length == 1) {
                if (getFileSize(files[0]) > TOTALSIZE) {
                    // 取一半, 如果只有一个, 删除
                    files[0].delete();
                }
            } else {
                // The comparator orders the Long modification times ascending, so iterating the
                // keys visits the oldest files first.
                TreeMap<Long, File> fileMap = new TreeMap<Long, File>(
                        new Comparator<Object>() {
                            public int compare(Object o1, Object o2) {
                                int result = 0;
                                if (o1 != null && o2 != null) {
                                    result = Long.compare((Long) o1, (Long) o2);
                                }
                                return result;
                            }
                        });

                for (File f : files) {
                    // Files with the same lastModified share one key; the later put replaces the
                    // earlier file, which then cannot be picked for deletion.
                    fileMap.put(f.lastModified(), f);
                }
                // Integer division on the number of distinct keys: 5 entries give 2 deletions, 3
                // give 1.
                int number = fileMap.size() / 2;
                // 取一半, 删除
                int count = 0;
                Iterator<Long> keys = fileMap.keySet().iterator();
                // Deletes the oldest half; with 5 keys the loop stops after the 2 oldest, leaving
                // the 3 newest.
                while (keys.hasNext() && count < number) {
                    File deleteFile = fileMap.get(keys.next());

                    if (deleteFile != null) {
                        deleteFile.delete();
                    }
                    count++;
                }
            }
        }
    }

    /**
     * 初始化数据
     *
     * 
     */
    private void initData() {
        File packagePath = Utils.getExternalCacheDir();
        if (packagePath != null) {
            mPdfFilepath = packagePath.getPath() + File.separator
                    + IJIJIN_DIR_PATH + File.separator + PDF_FILE_DIR_PATH;
            File namefile = new File(mPdfFilepath);
            // mkdirs creates the whole ijijin/pdfile chain when it is missing.
            if (!namefile.isFile() && !namefile.exists()) {
                namefile.mkdirs();
            }
        }
        // The name depends only on the URL, so the same URL always maps to the same file in the
        // folder.
        mPdfFileName = MD5Util.getMD5String(mFundReportBean.getRawURL()) + ".pdf";
    }

    /**
     * 获取指定文件的大小
     *
     * @param file
     * @return
     *
     */
    private long getFileSize(File file) {
        long size = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The size is taken from available() on a freshly opened stream, and is 0 when the
            // file cannot be opened.
            size = fis.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    private void showProcess() {
        // A dialog is built and shown only when none is held; dismissProcess clears the field so
        // the next download can show a new one.
        if (mProcessDialog == null) {
            mProcessDialog = DialogUtil.getLoadingDialogBuilder(context)
                    .create();
            showDialog(mProcessDialog);
        }
    }

    synchronized private void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissTradeProcessDialog() {
        dismissProcess();
    }

    private void dismissProcess() {
        if (mProcessDialog != null) {
            mProcessDialog.dismiss();
            // Reset to null so that showProcess creates a fresh dialog on the next download.
            mProcessDialog = null;
        }
    }

    @Override
    public void onNotifyStoped() {

    }

    @Override
    public void onNotifyfinish(String otaKey, String path) {
        // The dialog is dismissed right away in the callback; opening the file is posted to the
        // main thread.
        dismissTradeProcessDialog();
        mHandler.sendEmptyMessage(MESSAGE_WHAT_LOADFINISH);

    }

    @Override
    public void onNotifyDownLoadError(String errMsg) {
        dismissTradeProcessDialog();
        // The error text travels as msg.obj and is shown as a toast by the handler.
        android.os.Message msg = new android.os.Message();
        msg.obj = errMsg;
        msg.what = MESSAGE_WHAT_LOADERROR;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onNotifyProgress(String otaKey, boolean contentHasBeenSend,
                                 long len1, long len2) {

    }
}
