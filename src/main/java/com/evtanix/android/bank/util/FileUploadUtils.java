/*
 * Sends data to a server over HttpURLConnection, either as a multipart upload of one file or as a
 * url-encoded form. Work runs on HexinThreadPool, and results come back through UploadHandler to
 * one OnUploadProcessListener. uploadFile checks the path and then runs toUploadFile on the pool.
 * sendRequestWithnotPicture does the same for uploadTxtInfo. Both workers report through
 * sendMessage, which posts WHAT_UPLOAD_DONE with the code in arg1 and the text in obj.
 * toUploadFile also posts WHAT_INIT_UPLOAD with the file size, then WHAT_UPDATE_PROCESS after each
 * chunk. The getInstance singleton shares one listener and one pair of timeouts among all callers.
 */
package com.evtanix.android.bank.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import com.valdavel.basiclibrary.http.ServerSetting;

/**
 *
 * 上传工具类
 *
 */
public class FileUploadUtils {

    private static final String TAG = "FileUploadUtils";

    private static FileUploadUtils mInstance;

    /**
     * Made once per process, so every multipart request in that process uses the same boundary.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString();
    /** 换行 */
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";
    private static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型
    private static final String DEFAULT_MIME_TYPE = "application/x-www-form-urlencoded";
    private static final String CHARSET = "utf-8";
    /** 请求超时本地设置 */
    private int readTimeOut = 6000;
    /** 连接超时本地设置 */
    private int connectTimeout = 6000;

    /** 文件上传处理正确 */
    public final static int UPLOAD_SUCCESS_CODE = 1;
    /** 文件不存在 */
    public final static int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    /** 服务器出错 */
    public final static int UPLOAD_SERVER_ERROR_CODE = 3;

    public final static int WHAT_INIT_UPLOAD = 1;
    public final static int WHAT_UPDATE_PROCESS = 2;
    public final static int WHAT_UPLOAD_DONE = 3;

    public final static String BUNDLE_KEY_TOTAL_LENGTH = "totalSize";
    public final static String BUNDLE_KEY_CURRENT_LENGTH = "currentSize";

    /**
     * Keys are lower-case file suffixes after the first dot; getFileContentType falls back to
     * DEFAULT_MIME_TYPE for any key not here.
     */
    private static HashMap<String, String> mMimeTypeMap = null;

    static {
        mMimeTypeMap = new HashMap<String, String>();
        mMimeTypeMap.put("png", "image/png");
        mMimeTypeMap.put("gif", "image/gif");
        mMimeTypeMap.put("jpe", "image/jpeg");
        mMimeTypeMap.put("jpg", "image/jpeg");
        mMimeTypeMap.put("jpeg", "image/jpeg");
        mMimeTypeMap.put("png", "image/png");
        mMimeTypeMap.put("txt", "text/plain");
    }

    /**
     * 文件上传接口
     */
    public interface OnUploadProcessListener {
        void initUpload(long bytes);

        void onUploadProcess(long uploadSize);

        void onUploadDone(int responseCode, String message);
    }

    /** 处理消息的handler */
    private UploadHandler mHandler = new UploadHandler();

    /**
     * The field initializer builds the UploadHandler with Handler's no-argument constructor, which
     * binds it to the Looper of the creating thread. The first getInstance call must therefore
     * come from a thread with a Looper, and every listener callback runs on that thread.
     */
    private FileUploadUtils() {

    }

    /**
     * Lazily creates the single shared instance; later calls return the same object.
     */
    public static FileUploadUtils getInstance() {
        if (mInstance == null) {
            mInstance = new FileUploadUtils();
        }
        return mInstance;
    }

    private OnUploadProcessListener onUploadProcessListener;

    /**
     * 上传到服务器，结果通过OnUploadProcessListener回调
     *
     * @param filepath
     *            上传文件路径
     * @param fileKey
     *            服务器获取的key
     * @param url
     *            上传到服务器的地址
     * @param params
     *            参数集合，带入此集合中，也会设置上传到服务器
     */
    public void uploadFile(final String filepath, final String fileKey, final String url,
            final Map<String, String> params) {
        // The existence check happens on the calling thread. A missing path or file is reported as
        // UPLOAD_FILE_NOT_EXISTS_CODE through the handler and is not thrown.
        Log.i(TAG, "upload file path is :" + filepath);
        if (filepath == null) {
            sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件路径为空");
            return;
        }
        try {
            final File file = new File(filepath);
            if (file == null || !file.exists()) {
                sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
                return;
            }

            Log.i(TAG, "URL=" + url);
            Log.i(TAG, "fileName=" + file.getName());
            Log.i(TAG, "fileKey=" + fileKey);
            // The network work runs on the pool thread. Results reach the listener only as handler
            // messages.
            HexinThreadPool.getThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    FileUploadUtils.this.toUploadFile(file, fileKey, url, params);
                }
            });

        } catch (Exception e) {
            sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            e.printStackTrace();
        }
    }

    /** 以表单形式上传文本信息 */
    private void uploadTxtInfo(String url, HashMap<String, String> params) {
        HttpURLConnection connection = null;// 连接对象
        // "".endsWith(url) is true only when url is empty, so this returns early, and quietly, for
        // a null or empty url.
        if (url == null || "".endsWith(url)) {
            return;
        }
        try {
            // The given url is passed through ServerSetting.url before it is opened. Both timeouts
            // are in milliseconds, 6000 by default.
            URL mURL = new URL(ServerSetting.url(url));// 请求对象
            // 打开链接
            connection = (HttpURLConnection) mURL.openConnection();
            connection.setReadTimeout(this.readTimeOut);// 设置read超时
            connection.setConnectTimeout(this.connectTimeout);// 设置连接超时
            /* 设置输入流和输出流 */
            connection.setDoInput(true);// 允许输入
            connection.setDoOutput(true);// 允许输出
            connection.setUseCaches(false);// 不允许使用缓存
            connection.setRequestMethod("POST");// 请求方式默认get
            connection.setRequestProperty("Charset", CHARSET);// 设置编码
            connection.setRequestProperty("connection", "keep-alive"); // 维持长链接
            connection.setRequestProperty("Content-Type", DEFAULT_MIME_TYPE);
            StringBuffer request = new StringBuffer();

            // 发送数据
            if (params != null && params.size() > 0) {
                request = new StringBuffer();
                // 追加表单信息
                Iterator<String> iterator = params.keySet().iterator();
                String mkey = null;
                String mvalue = null;
                while (iterator.hasNext()) {
                    mkey = iterator.next();
                    mvalue = params.get(mkey);
                    // Only the values are URL-encoded. The keys are appended as given, and each
                    // pair ends with '&': {a=1, b=x y} becomes "a=1&b=x+y&".
                    request.append(mkey).append("=").append(URLEncoder.encode(mvalue, CHARSET)).append("&");
                }
                // Removes the trailing '&'. With no params the body stays empty, and
                // Content-Length is sent as 0.
                if (request.length() - 1 > 0) {
                    request.deleteCharAt(request.length() - 1);
                }
                Log.i(TAG, "request params is :" + request.toString());
            }
            connection.setRequestProperty("Content-Length", String.valueOf(request.length()));
            // 发送到服务器
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.write(request.toString().getBytes());
            dos.flush();
            // 读取上传反馈信息和处理
            int responseCode = connection.getResponseCode();
            Log.e(TAG, "response code:" + responseCode);
            // Only status 200 counts as success. The response body becomes the message for
            // UPLOAD_SUCCESS_CODE, and any other status is reported as UPLOAD_SERVER_ERROR_CODE
            // with the code in the text.
            if (responseCode == 200) {
                Log.e(TAG, "request success");
                InputStream input = connection.getInputStream();
                StringBuffer sb = new StringBuffer();
                int ss;
                while ((ss = input.read()) != -1) {
                    sb.append((char) ss);
                }
                String result = sb.toString();
                input.close();
                connection.disconnect();
                Log.e(TAG, "result : " + result);
                sendMessage(UPLOAD_SUCCESS_CODE, result);
                return;
            } else {
                Log.e(TAG, "request error");
                sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败，errorcode=" + responseCode);
            }
        } catch (MalformedURLException e) {
            sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败，error=" + e.getCause());
            e.printStackTrace();
        } catch (IOException e) {
            sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败，error=" + e.getCause());
            e.printStackTrace();
        }

    }

    /** 上传文件,需要把http头和http尾处理好 */
    private void toUploadFile(File file, String fileKey, String url, Map<String, String> params) {
        HttpURLConnection connection = null;// 连接对象
        String result = "";
        InputStream input = null;
        try {
            // Builds a multipart/form-data body by hand, in this order: one part per entry in
            // params, then the file part header, the file bytes, and the closing boundary.
            URL mURL = new URL(ServerSetting.url(url));// 请求对象
            // 打开链接
            connection = (HttpURLConnection) mURL.openConnection();
            connection.setReadTimeout(this.readTimeOut);// 设置read超时
            connection.setConnectTimeout(this.connectTimeout);// 设置连接超时
            /* 设置输入流和输出流 */
            connection.setDoInput(true);// 允许输入
            connection.setDoOutput(true);// 允许输出
            connection.setUseCaches(false);// 不允许使用缓存
            connection.setRequestMethod("POST");// 请求方式默认get
            connection.setRequestProperty("Charset", CHARSET);// 设置编码
            connection.setRequestProperty("connection", "keep-alive"); // 维持长链接
            // The boundary declared here has to equal the one written between parts, or the server
            // cannot split the body.
            connection.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
                    + BOUNDARY);

            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

            // 发送数据
            if (params != null && params.size() > 0) {
                // 追加表单信息
                Iterator<String> iterator = params.keySet().iterator();
                String mkey = null;
                String mvalue = null;
                StringBuffer sb = null;
                while (iterator.hasNext()) {
                    sb = new StringBuffer();
                    mkey = iterator.next();
                    mvalue = params.get(mkey);
                    // Each text part is written as "--BOUNDARY", CRLF, the Content-Disposition
                    // header, a blank line, the value, and then CRLF.
                    sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(mkey).append("\"").append(LINE_END)
                            .append(LINE_END);
                    sb.append(mvalue).append(LINE_END);
                    Log.i(TAG, mkey + "=" + sb.toString() + "##");
                    dos.write(sb.toString().getBytes());
                }
                dos.flush();
            }

            // The file part header carries fileKey as the field name, plus the file's own name and
            // the type found from its suffix. It ends with an empty line, after which the raw
            // bytes follow.
            StringBuffer sb = new StringBuffer();
            sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
            sb.append("Content-Disposition:form-data; " + "name=\"" + fileKey + "\"; filename=\"" + file.getName()
                    + "\"" + LINE_END);
            sb.append("Content-Type:" + getFileContentType(file) + LINE_END); // 传文件类型
            sb.append(LINE_END);
            // 写进去
            Log.i(TAG, file.getName() + "=" + sb.toString() + "##");
            dos.write(sb.toString().getBytes());// 这里是头接文件
            // 读取上传的数据 文件数据
            input = new FileInputStream(file);
            // Before any file bytes are copied, the listener gets initUpload with file.length().
            Message msg = mHandler.obtainMessage(WHAT_INIT_UPLOAD);
            long totalSize = file.length();
            Bundle bundle = new Bundle();
            bundle.putLong(BUNDLE_KEY_TOTAL_LENGTH, totalSize);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
            // Progress reports the running total of bytes handed to the output stream after each
            // read of up to 10240 bytes. A 25000-byte file reports 10240, 20480 and then 25000.
            byte[] bytes = new byte[10240];// 建议10K
            long currentTotal = 0;
            int len = 0;
            // 在流中读取数据到bytes中
            Bundle processBundle = new Bundle();
            while ((len = input.read(bytes)) != -1) {
                // 读入字节数记录
                currentTotal += len;
                dos.write(bytes, 0, len);// 把分批读取的写到服务器
                msg = mHandler.obtainMessage(WHAT_UPDATE_PROCESS);
                processBundle = new Bundle();
                processBundle.putLong(BUNDLE_KEY_CURRENT_LENGTH, currentTotal);
                msg.setData(processBundle);
                mHandler.sendMessage(msg);
            }
            input.close();
            // 写上结尾标识
            dos.write(LINE_END.getBytes());
            dos.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes()); // 数据结束标志
            dos.flush();
            // 读取上传反馈信息和处理
            int responseCode = connection.getResponseCode();
            Log.e(TAG, "response code:" + responseCode);
            if (responseCode == 200) {
                Log.e(TAG, "request success");
                // On success the body is decoded as UTF-8, one char at a time, and passed as the
                // success message.
                input = connection.getInputStream();
                sb = new StringBuffer();
                InputStreamReader reader = new InputStreamReader(input, CHARSET);
                int ss;
                while ((ss = reader.read()) != -1) {
                    sb.append((char) ss);
                }
                result = sb.toString();
                Log.e(TAG, "result : " + result);
                sendMessage(UPLOAD_SUCCESS_CODE, result);
                return;
            } else {
                Log.e(TAG, "request error");
                sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败，errorcode=" + responseCode);
            }
        } catch (MalformedURLException e) {
            sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败，error=" + e.getCause());
            e.printStackTrace();
        } catch (IOException e) {
            sendMessage(UPLOAD_SERVER_ERROR_CODE, "上传失败，error=" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Closes the file or response stream and disconnects on every path, including the
            // early return after success.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** 通过Http实现form提交，不包含图片 */
    public void sendRequestWithnotPicture(final String url, final HashMap<String, String> params) {
        Log.i(TAG, "URL=" + url);
        // The empty check happens before any thread work, so an empty url produces no callback at
        // all.
        if (url == null || "".endsWith(url)) {
            return;
        }
        HexinThreadPool.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                FileUploadUtils.this.uploadTxtInfo(url, params);
            }
        });
    }

    /**
     * 获取内容类型
     *
     * @param file
     * @return
     */
    private String getFileContentType(File file) {
        // Takes the text after the first dot in the name and lower-cases it. "IMG.JPG" gives
        // image/jpeg, while "a.b.png" gives the key "b.png" and so the default. A missing file or
        // a name without a dot also gives the default.
        String contentType = DEFAULT_MIME_TYPE;
        if (file != null && file.exists() && !"".equals(file.getName())) {
            int length = file.getName().indexOf(".");
            if (length == -1) {
                return DEFAULT_MIME_TYPE;
            }
            String suffix = file.getName().substring(length + 1);
            contentType = mMimeTypeMap.get(suffix.toLowerCase());
            if (contentType == null) {
                contentType = DEFAULT_MIME_TYPE;
            }
        }
        return contentType;
    }

    /**
     * Turns the three message kinds into listener calls. A missing bundle value reads as -1, and
     * messages that arrive while no listener is set are dropped.
     */
    class UploadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_INIT_UPLOAD:
                    if (onUploadProcessListener != null) {
                        onUploadProcessListener.initUpload(msg.getData().getLong(BUNDLE_KEY_TOTAL_LENGTH, -1));
                    }
                    break;
                case WHAT_UPDATE_PROCESS:
                    if (onUploadProcessListener != null) {
                        onUploadProcessListener.onUploadProcess(msg.getData().getLong(BUNDLE_KEY_CURRENT_LENGTH, -1));
                    }
                    break;
                case WHAT_UPLOAD_DONE:
                    // arg1 and obj are filled in by sendMessage, which posts every
                    // WHAT_UPLOAD_DONE message.
                    int responseCode = msg.arg1;
                    String message = (String) msg.obj;
                    if (onUploadProcessListener != null) {
                        onUploadProcessListener.onUploadDone(responseCode, message);
                    }
                    break;
                default:
                    ;
            }
        }
    }

    /**
     * 封装一个返回消息的方法
     *
     * @param responseCode
     * @param responseMessage
     */
    private void sendMessage(int responseCode, String responseMessage) {
        // obtainMessage ties the message to mHandler, so the listener receives the result on the
        // handler's thread and not on the worker thread.
        Message msg = mHandler.obtainMessage(WHAT_UPLOAD_DONE);
        msg.arg1 = responseCode;
        msg.obj = responseMessage;
        mHandler.sendMessage(msg);
    }

    /**
     * Replaces any earlier listener. Since the instance is shared, the most recent caller gets all
     * later callbacks.
     */
    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }
}
