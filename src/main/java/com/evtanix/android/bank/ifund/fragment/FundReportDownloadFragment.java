/*
 * Shows one fund report's title and publication date and lets the user download its PDF into an
 * external cache folder and then open it in a PDF viewer activity. The arguments give a report
 * bean, and the MD5 of its URL names the cached file, so a report downloaded earlier opens at
 * once. mCurrentLoadType holds one of three states (not downloaded, downloading, finished); click
 * handlers and download callbacks move it and redraw the button through setLoadView. Download
 * callbacks do not touch views: they post messages to mHandler, which updates progress, errors and
 * completion. Before each download, the oldest half of the cached PDFs is deleted if the folder
 * holds more than 15 MB.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.manager.FundReportBean;
import com.evtanix.android.bank.util.MD5Util;
import com.evtanix.android.bank.util.Utils;

import cx.hell.android.pdfview.HexinOpenPDFFileActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import unnamed.DateFormatUtil;
import unnamed.DownloadManager;
import unnamed.DownloadNotifier;
import unnamed.DownloadTask;
import unnamed.DynamicLoadHelper;

/**
 * 研报下载页,并且能够预览下载下来的PDF
 */
public class FundReportDownloadFragment extends BaseFragment implements View.OnClickListener,
        DownloadNotifier.DownloadListener {

    /**
     * Log tag, used when the cache is found to be over its size limit.
     */
    private static final String TAG = "FundReportDownloadFragment";

    /**
     * Subfolder names that initData joins under the external cache directory, giving
     * <cache>/ijijin/pdfile.
     */
    private static final String PDF_FILE_DIR_PATH = "pdfile";
    private static final String IJIJIN_DIR_PATH = "ijijin";

    /**
     * Message codes for mHandler; the download callbacks post them so the views change on the
     * handler's thread.
     */
    private static final int MESSAGE_WHAR_LOADPROCESS = 0X001;
    private static final int MESSAGE_WHAT_LOADERROR = 0X002;
    private static final int MESSAGE_WHAT_LOADFINISH = 0X003;
    private static final int MESSAGE_WHAT_STOP = 0X004;

    /**
     * States held in mCurrentLoadType and passed to setLoadView to pick which layout and button
     * text show.
     */
    private static final int LOAD_TYPE_LOADING = 0X001;
    private static final int LOAD_TYPE_UNLOADING = 0X002;
    private static final int LOAD_TYPE_LOADING_FINISH = 0X003;

    /**
     * 15 * 1024 * 1024 = 15,728,640 bytes; once the cache folder's files add up to more than this,
     * half of them are evicted.
     */
    private static final long TOTALSIZE = 15 * 1024 * 1024; // pdf缓存目录最大15M

    private TitleBar mTitleBar;
    private TextView mReportTitleText = null;
    private TextView mReportTimeText = null;

    private RelativeLayout mLoadingLayout = null;
    private ImageView mLoadingProcess = null;
    private RelativeLayout mUnloadLayout = null;
    private TextView mUnloadBtnText = null;

    /**
     * Download task now running or last started; kept so a tap on the progress bar or onDestroy
     * can stop it.
     */
    private DownloadTask mEqSiteInfoBean = null;

    private String mPdfFilepath = null; // pdf文件的存放路径
    private String mPdfFileName = null; // pdf文件名
    /**
     * Starts as not downloaded; initView switches it to finished if the cached file is already on
     * disk.
     */
    private int mCurrentLoadType = LOAD_TYPE_UNLOADING;

    private String mFundName = null; // 基金名称
    private FundReportBean mFundReportBean = null;

    /**
     * Handler made with no Looper argument, so it runs on the thread that creates the fragment.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_WHAR_LOADPROCESS:
                    // msg.obj is the fraction done, 0 to 1, set by onNotifyProgress.
                    Float arg = (Float) msg.obj;
                    changeLoadingProcess(arg);
                    break;
                case MESSAGE_WHAT_LOADERROR:
                    String errorInfo = null;
                    // A null error text skips the toast, but the view still goes back to the
                    // download button.
                    errorInfo = msg.obj == null ? null : (String) msg.obj;
                    if (errorInfo != null) {
                        showToast(errorInfo, false);
                    }
                    mCurrentLoadType = LOAD_TYPE_UNLOADING;
                    setLoadView(mCurrentLoadType);
                    break;
                case MESSAGE_WHAT_LOADFINISH:
                    mCurrentLoadType = LOAD_TYPE_LOADING_FINISH;
                    setLoadView(mCurrentLoadType);
                    // Once the download completes, the PDF opens at once with no second tap.
                    openPdfFile();
                    break;
                case MESSAGE_WHAT_STOP:
                    mCurrentLoadType = LOAD_TYPE_UNLOADING;
                    setLoadView(mCurrentLoadType);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * initData runs here, before onCreateView, so the file path and bean are ready when initView
     * checks for a cached file.
     */
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        initData();
    }

    /**
     * Reads fundName and the report bean from the arguments and prepares the PDF cache folder.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFundName = bundle.getString("fundName");
            mFundReportBean = (FundReportBean) bundle.getParcelable("reportBean");
        }

        // With no bean the host activity is asked to finish; the code below still runs, and
        // onCreateView skips initView.
        if (mFundReportBean == null) { // 信息不对，直接结束
            getActivity().finish();
        }

        // If there is no external cache directory, mPdfFilepath stays null; initView and
        // startDownloadPDF check for this again and keep the button in the not-downloaded state.
        File cahcePath = Utils.getExternalCacheDir();
        if (cahcePath != null) {
            mPdfFilepath = cahcePath.getPath() + File.separator + IJIJIN_DIR_PATH + File.separator
                    + PDF_FILE_DIR_PATH;
            File pdfFile = new File(mPdfFilepath);
            // Creates the folder only when nothing exists at that path.
            if (!pdfFile.isFile() && !pdfFile.exists()) {
                pdfFile.mkdirs();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.ifund_page_fund_report_download_layout, container,
                false);
        initTitleBar(mainView);
        mReportTitleText = (TextView) mainView.findViewById(R.id.report_content_title);
        mReportTimeText = (TextView) mainView.findViewById(R.id.report_content_time);
        mUnloadLayout = (RelativeLayout) mainView.findViewById(R.id.report_download_layout);
        mUnloadBtnText = (TextView) mainView.findViewById(R.id.report_download_text);
        mLoadingLayout = (RelativeLayout) mainView.findViewById(R.id.report_downloading_layout);
        mLoadingProcess = (ImageView) mainView.findViewById(R.id.report_downloading_process);
        // Both layouts take clicks: the download button starts a download or opens the PDF, and
        // the progress bar cancels.
        mUnloadLayout.setOnClickListener(this);
        mLoadingLayout.setOnClickListener(this);
        mTitleBar.setLeftBtnOnClickListener(this);
        if (mFundReportBean != null) {
            initView();
        }
        return mainView;
    }

    private void initTitleBar(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Title bar back button closes the host activity.
        if (id == R.id.left_btn) { // 界面关闭
            getActivity().finish();
        } else if (id == R.id.report_download_layout) {
            // A finished download reopens the cached file rather than downloading it again.
            if (mCurrentLoadType == LOAD_TYPE_LOADING_FINISH) {
                openPdfFile();
            } else {
                // The state is set to downloading before the call, so startDownloadPDF can set it
                // back to not downloaded if it cannot start.
                setLoadView(LOAD_TYPE_LOADING);
                mCurrentLoadType = LOAD_TYPE_LOADING;
                startDownloadPDF();
            }
        } else if (id == R.id.report_downloading_layout) {
            // Tapping the progress bar stops the task and shows the download button again.
            stopLoading(mEqSiteInfoBean);
            setLoadView(LOAD_TYPE_UNLOADING);
            mCurrentLoadType = LOAD_TYPE_UNLOADING;
        }
    }

    /**
     * 初始化状态
     */
    private void initView() {
        // Hashing the URL gives each report one fixed cache name, so the same report always maps
        // to the same file.
        mPdfFileName = MD5Util.getMD5String(mFundReportBean.getRawURL()) + ".pdf";
        mTitleBar.setTopTitleStr(mFundName);
        // Turns pubtime from yyyy-MM-dd into the second date pattern, then adds a fixed suffix for
        // the time label.
        String timeText = DateFormatUtil.formatDate(mFundReportBean.getPubtime(),
                "yyyy-MM-dd", "yyyy\u5e74MM\u6708dd\u65e5");
        mReportTimeText.setText(timeText + "\u516c\u5e03");
        mReportTitleText.setText(mFundReportBean.getTitle());
        // Without external storage no file can be cached, so the plain download button is shown.
        if (Utils.getExternalCacheDir() == null) {
            setLoadView(LOAD_TYPE_UNLOADING);
            mCurrentLoadType = LOAD_TYPE_UNLOADING;
        } else if (mPdfFileName != null) {
            File pdfFile = new File(mPdfFilepath + File.separator + mPdfFileName);
            if (pdfFile.isFile() && pdfFile.exists()) {
                setLoadView(LOAD_TYPE_LOADING_FINISH);
                mCurrentLoadType = LOAD_TYPE_LOADING_FINISH;
            } else {
                setLoadView(LOAD_TYPE_UNLOADING);
                mCurrentLoadType = LOAD_TYPE_UNLOADING;
            }
        }
    }

    /**
     * 根据类型设置加载界面的样式
     */
    private void setLoadView(int viewType) {
        switch (viewType) {
            case LOAD_TYPE_LOADING:
                mUnloadLayout.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                break;
            case LOAD_TYPE_UNLOADING:
                mUnloadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
                // A blank or missing file size gives the plain label; otherwise the size,
                // formatted by changeKbToMb, is added in parentheses.
                if (mFundReportBean != null && mFundReportBean.getFilesize() != null && !"".equals(mFundReportBean.getFilesize().trim())) {
                    String text = changeKbToMb(mFundReportBean.getFilesize());
                    mUnloadBtnText.setText("\u4e0b\u8f7dPDF\u5168\u6587" + "(" + text + ")");
                } else {
                    String text = "\u4e0b\u8f7dPDF\u5168\u6587";
                    mUnloadBtnText.setText(text);
                }
                break;
            case LOAD_TYPE_LOADING_FINISH:
                mUnloadLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
                mUnloadBtnText.setText("\u67e5\u770bPDF\u5168\u6587");
                break;
            default:
                break;
        }
    }

    /**
     * 设置线进度
     */
    private void changeLoadingProcess(final float value) {
        if (mLoadingLayout != null && mLoadingLayout.getVisibility() == View.VISIBLE) {
            int totalWidth = mLoadingLayout.getMeasuredWidth();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLoadingProcess.getLayoutParams();
            params.width = (int) (totalWidth * value);
            mLoadingProcess.setLayoutParams(params);
            mLoadingProcess.invalidate();
        }
    }

    /**
     * 打开该PDF文件，跳转到PDF打开
     */
    private boolean openPdfFile() {
        // The display event is posted on every call, even when the file is missing and nothing
        // opens.
        postEventMethod("fund_report_pdf_display_onclick");

        boolean mIsOpened = false;
        String filePath = mPdfFilepath + File.separator + mPdfFileName;
        File pdfFile = new File(filePath);
        // Opens only if the file exists and the fragment is still attached, because the intent
        // needs the activity as its context.
        if (pdfFile.exists() && pdfFile.isFile() && getActivity() != null
                && isAdded()) {
            Intent intent = new Intent();
            intent.putExtra("fundName", mFundName);
            intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf"); // 设置文件类型
            intent.setClass(getActivity(), HexinOpenPDFFileActivity.class); // 指定打开PDF的Activity
            DynamicLoadHelper.launch(getContext(), intent); // 打开下一个Activity
            mIsOpened = true;
        }
        // True only when the viewer activity was launched.
        return mIsOpened;
    }

    /**
     * 开始下载文件
     */
    private void startDownloadPDF() {
        // Does nothing while the fragment is detached, because getString and the toasts need a
        // context.
        if (isAdded()) {
            if (mFundReportBean != null && mFundReportBean.getRawURL() != null) {
                if (Utils.getExternalCacheDir() == null) {
                    showToast(getString(R.string.ifund_can_not_find_sdcard), false);
                    setLoadView(LOAD_TYPE_UNLOADING);
                    mCurrentLoadType = LOAD_TYPE_UNLOADING;
                } else {
                    // Evicts before downloading so the new file goes into a folder that has been
                    // trimmed.
                    if (judgeFileSizeAboveMax()) {// 超过指定大小进行淘汰数据
                        deleteHalfFiles();
                    }
                    mEqSiteInfoBean = new DownloadTask();
                    mEqSiteInfoBean.setUrl(mFundReportBean.getRawURL());
                    mEqSiteInfoBean.setFileName(mPdfFileName);
                    mEqSiteInfoBean.setFilePath(mPdfFilepath);

                    postEventMethod("fund_report_pdf_donwload_onclick");

                    // Passes this fragment as listener, so progress, error and finish arrive
                    // through the onNotify methods below.
                    startLoadingPdf(mEqSiteInfoBean, this);
                }
            } else {
                showToast(getString(R.string.ifund_ft_error_detail_error_tips), false);
                setLoadView(LOAD_TYPE_UNLOADING);
                mCurrentLoadType = LOAD_TYPE_UNLOADING;
            }
        }
    }

    /**
     * 开始下载线
     */
    private void startLoadingPdf(DownloadTask mEqSiteInfoBean, DownloadNotifier.DownloadListener listener) {
        // A task that fails isValid is dropped with no callback, so the progress layout stays up.
        if (mEqSiteInfoBean != null
                && mEqSiteInfoBean.isValid()) {
            DownloadManager.getInstance().startDownload(mEqSiteInfoBean, true,
                    listener);
        }
    }

    /**
     * 更新停止loading 释放后台下载线程
     */
    public void stopLoading(DownloadTask mEqSiteInfoBean) {
        // A null task is ignored, so this is safe to call before any download starts.
        if (mEqSiteInfoBean != null) {
            DownloadManager.getInstance().stopDownload(mEqSiteInfoBean);
        }
    }

    /**
     * 判断pdf文件总大小，是否超过阀值
     */
    private boolean judgeFileSizeAboveMax() {
        File childFile = new File(mPdfFilepath);
        if (childFile.exists()) {
            long size = 0;
            for (File file : childFile.listFiles()) {
                if (file.isFile()) {
                    size += getFileSize(file);
                }
            }
            if (size > TOTALSIZE) {
                Log.d(TAG, "file is above maxsize size=" + size);
                return true;
            }
        }
        return false;
    }

    /**
     * 删除pdf下载文件半数数据
     */
    private void deleteHalfFiles() {
        File childFile = new File(mPdfFilepath);
        if (childFile.exists() && childFile.isDirectory()) {
            File[] files = childFile.listFiles();
            if (files != null) {
                File file = null;
                if (files.length == 1 && getFileSize(files[0]) > TOTALSIZE) {
                    file = files[0];
                    file.delete();
                } else {
                    // Keys are modification times, so files with the same time share one entry and
                    // only the last one put is kept.
                    TreeMap<Long, File> lastModifyMap = new TreeMap<Long, File>(
                            new Comparator() {

                                @Override
                                public int compare(Object lhs, Object rhs) {
                                    if (lhs != null && rhs != null) {
                                        return Long.compare((Long) lhs, (Long) rhs);
                                    }
                                    return 0;
                                }
                            });
                    for (File mfile : files) {
                        lastModifyMap.put(mfile.lastModified(), mfile);
                    }
                    int halfSize = lastModifyMap.size() / 2;
                    Set<Long> keySet = lastModifyMap.keySet();
                    Iterator<Long> it = keySet.iterator();
                    int count = 0;
                    while (it.hasNext() && count < halfSize) {
                        file = lastModifyMap.get(it.next());
                        if (file != null) {
                            file.delete();
                        }
                        count++;
                    }
                }
            }
        }
    }

    /**
     * 获取文件大小
     */
    private long getFileSize(File file) {
        FileInputStream input = null;
        long size = 0;
        try {
            input = new FileInputStream(file);
            size = input.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

    /**
     * Parses a byte count and formats it with one decimal place: at least 1 GiB becomes G, at
     * least 104857 bytes (MB/10) becomes M, at least 1024 becomes Kb. E.g. "2048000" gives "2.0M"
     * and "51200" gives "50.0Kb". Smaller or non-numeric input is returned unchanged.
     */
    public String changeKbToMb(String size) {
        final long MB = 1024 * 1024;
        final long GB = 1024 * 1024 * 1024;
        try {
            long intSize = Integer.parseInt(size);
            if (intSize >= GB) {
                size = String.format("%.1f", (float) intSize / GB) + "G";
            } else if (intSize >= (MB / 10)) {
                size = String.format("%.1f", (float) intSize / MB) + "M";
            } else if (intSize >= 1024) {
                size = String.format("%.1f", (float) intSize / 1024) + "Kb";
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public void onNotifyfinish(String filePath, String fileName) {
        // Only a signal is sent; the handler builds the path again from mPdfFilepath and
        // mPdfFileName.
        mHandler.sendEmptyMessage(MESSAGE_WHAT_LOADFINISH);
    }

    /**
     * Nothing is posted on stop; cancels started here already reset the view in onClick.
     */
    @Override
    public void onNotifyStoped() {

    }

    @Override
    public void onNotifyDownLoadError(String errorInfo) {
        // The error text travels in msg.obj so the handler can show it as a toast.
        Message msg = new Message();
        msg.obj = errorInfo;
        msg.what = MESSAGE_WHAT_LOADERROR;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onNotifyProgress(String filePath, boolean isIndeterminate, long downSize, long totalSize) {
        Message msg = new Message();
        msg.what = MESSAGE_WHAR_LOADPROCESS;
        // Fraction done, e.g. 3 MB of 12 MB gives 0.25.
        msg.obj = (float) ((double) downSize / (double) totalSize);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the task only if a download is still running, so the download does not keep
        // reporting to a destroyed fragment.
        if (mEqSiteInfoBean != null && mCurrentLoadType == LOAD_TYPE_LOADING) {
            stopLoading(mEqSiteInfoBean);
            mCurrentLoadType = LOAD_TYPE_UNLOADING;
        }
        mEqSiteInfoBean = null;

    }
}
