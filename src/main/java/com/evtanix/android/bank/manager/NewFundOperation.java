/*
 * Keeps the single promotion entry for a newly issued fund, loaded from a cached JSON file or from
 * the server. readLocalConfig parses the cache file into the held bean; readWebConfig requests the
 * server copy, and the callback compares its updatetime with the cached file's, parses only when
 * they differ, stores the bean, notifies the listener and overwrites the cache with the raw reply.
 * The bean and listener are held per instance, so the listener must be set before readWebConfig
 * for its callbacks to be seen.
 */
package com.evtanix.android.bank.manager;

import android.content.Context;
import android.util.Log;

import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileUtils;
import unnamed.RequestListener;

/**
 * 新发基金独有入口
 */

public class NewFundOperation {

    /**
     * api接口回调
     */
    public interface NewFundOperationListener {
        /**
         * Gets null when the reply has no updatetime, matches the cached updatetime, or isn't
         * valid JSON; otherwise the newly parsed bean.
         */
        void readWebSuccess(NewFundOperationBean newFundOperationBean);

        /**
         * Called only on timeout or request failure; a reply that can't be decoded as UTF-8
         * notifies nothing.
         */
        void readWebFail();
    }

    private static final String TAG = "NewFundOperation";
    /**
     * The cache file is cacheDir/newfund/newfund_operation, built the same way in readLocal,
     * readLastUpdateTimeFromLocal and saveNewConfig.
     */
    private static final String NEWFUND_OPERATION = "newfund_operation";
    private static final String NEWFUND = "newfund";
    private static final String NEWFUND_OPERATION_URL = "/interface/rs/customhome/newfund";
    private static final String NEWFUND_OPERATION_URL_TEST = "/interface/customhome/newfund";

    /**
     * Stays null until a load succeeds or setNewFundOperationBean is called.
     */
    private NewFundOperationBean mNewFundOperationBean = null;
    private NewFundOperationListener mListener = null;

    public void readLocalConfig(Context context) {
        readLocal(context);
    }

    public void readWebConfig(Context context) {
        readWeb(context);
    }

    /**
     * 读取本地文件
     *
     * @param context
     */
    private boolean readLocal(Context context) {
        // Returns true only when the cache read gives text that parses; a null or empty read, or
        // bad JSON, leaves the held bean unchanged.
        boolean result = false;
        File file = new File(context.getCacheDir().getAbsolutePath() + File.separator + NEWFUND + File.separator + NEWFUND_OPERATION);
        String jsonString = FileUtils.readFile(file);
        if (jsonString == null || "".equals(jsonString)) {
            Log.d(TAG, "readLocal config is null");
        } else {
            NewFundOperationBean newFundOperationBean = parseConfigString(jsonString);
            if (newFundOperationBean == null) {
                Log.d(TAG, "readLocal parseConfig failed");
            } else {
                setNewFundOperationBean(newFundOperationBean);
                result = true;
            }
        }
        return result;
    }

    /**
     * 联网读配置文件
     *
     * @param context
     */
    private void readWeb(final Context context) {
        MiddleProxy.sendRequest(new RequestListener() {

            @Override
            public void receive(String key, Object content) {
                // Content that isn't a byte array is ignored without any callback.
                if (content instanceof byte[]) {
                    byte[] datas = (byte[]) content;
                    try {
                        String jsonString = new String(datas, "utf-8");
                        NewFundOperationBean bean = parserServer(context, jsonString);
                        if (bean == null) {
                            if (mListener != null) {
                                mListener.readWebSuccess(null);
                            }
                            Log.d(TAG, "readWeb parseConfig failed Or not need update");
                        } else {
                            // The bean is stored and the listener told before the raw reply is
                            // written to the cache, so the next comparison uses this reply's
                            // updatetime.
                            setNewFundOperationBean(bean);
                            if (mListener != null) {
                                mListener.readWebSuccess(bean);
                            }
                            saveNewConfig(context, jsonString);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void notifyRequestSuccess(String key) {
            }

            @Override
            public void notifyRequestTimeout(String key) {
                if (mListener != null) {
                    mListener.readWebFail();
                }
            }

            @Override
            public void notifyRequestFail(String key) {
                if (mListener != null) {
                    mListener.readWebFail();
                }
            }

            @Override
            public void showWatingDialog() {
            }
        }, Utils.getRequestUrl(context, getReqeustUrl()));
    }

    private String getReqeustUrl() {
        // Internal development builds use the test host and path, others the production ones; the
        // chosen address then passes through Utils.getRequestUrl with the context.
        if (Logger.isInnerDevelop()) {
            return "https://testfund.fundapp.example" + NEWFUND_OPERATION_URL_TEST;
        } else {
            return "https://fund.fundapp.example" + NEWFUND_OPERATION_URL;
        }
    }

    private NewFundOperationBean parserServer(Context context, String jsonString) {
        NewFundOperationBean newFundOperationBean = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String serverUpdateTime = jsonObject.optString("updatetime");
            if (serverUpdateTime == null || "".equals(serverUpdateTime)) {
                Log.d(TAG, "parseServer updatetime is null");
            } else {
                // With no cache file the local time is empty, so any non-empty server updatetime
                // counts as new; server "B" against cached "A" is parsed, while "A" against "A"
                // returns null.
                String localUpdateTime = readLastUpdateTimeFromLocal(context);
                if (!serverUpdateTime.equals(localUpdateTime)) {// 有更新
                    if (jsonObject != null) {
                        newFundOperationBean = parseCommon(jsonObject);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newFundOperationBean;
    }

    private NewFundOperationBean parseConfigString(String jsonString) {
        NewFundOperationBean newFundOperationBean = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            newFundOperationBean = parseCommon(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newFundOperationBean;
    }

    /**
     * Every field uses optString, so missing keys become empty strings and only a null object
     * returns null; the bean is a non-static inner class and needs this instance to be created.
     */
    public NewFundOperationBean parseCommon(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        NewFundOperationBean newFundOperationBean = new NewFundOperationBean();

        newFundOperationBean.updatetime = jsonObject.optString("updatetime");
        newFundOperationBean.fundName = jsonObject.optString("fundName");
        newFundOperationBean.fundCode = jsonObject.optString("fundCode");
        newFundOperationBean.fundType = jsonObject.optString("fundType");
        newFundOperationBean.endDate = jsonObject.optString("endDate");
        newFundOperationBean.content = jsonObject.optString("content");
        newFundOperationBean.minBuy = jsonObject.optString("minBuy");
        newFundOperationBean.action = jsonObject.optString("action");
        return newFundOperationBean;
    }

    private String readLastUpdateTimeFromLocal(Context context) {
        File file = new File(context.getCacheDir().getAbsolutePath() + File.separator + NEWFUND + File.separator + NEWFUND_OPERATION);
        String jsonString = FileUtils.readFile(file);
        String localUpdateTime = "";
        if (jsonString == null || "".equals(jsonString)) {
            Log.d(TAG, "readLocal config is null");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                localUpdateTime = jsonObject.optString("updatetime");
            } catch (JSONException e) {
                // Unparseable cached text leaves the local time empty, so the next server reply is
                // treated as an update.
                e.printStackTrace();
            }
        }
        return localUpdateTime;
    }

    /**
     * 存新配置文件到本地
     *
     * @param content
     */
    private void saveNewConfig(Context context, String content) {
        File file = new File(context.getCacheDir().getAbsolutePath() + File.separator + NEWFUND + File.separator + NEWFUND_OPERATION);
        FileUtils.writeFile(file, content);
    }

    public NewFundOperationBean getNewFundOperationBean() {
        return mNewFundOperationBean;
    }

    public void setNewFundOperationBean(NewFundOperationBean newFundOperationBean) {
        this.mNewFundOperationBean = newFundOperationBean;
    }

    public void setNewFundOperationListener(NewFundOperationListener listener) {
        this.mListener = listener;
    }

    /**
     * Non-static inner class holding the promotion fields as raw strings from the JSON;
     * parseCommon fills all eight.
     */
    public class NewFundOperationBean {
        /**
         * 服务器更新时间
         */
        public String updatetime;
        /**
         * 基金名
         */
        public String fundName;
        /**
         * 基金代码
         */
        public String fundCode;
        /**
         * 基金类型
         */
        public String fundType;
        /**
         * 截止日期
         */
        public String endDate;
        /**
         * 展示内容
         */
        public String content;
        /**
         * 最低购买金额
         */
        public String minBuy;
        /**
         * 点击跳转的动作
         */
        public String action;

        @Override
        public String toString() {
            // Lists all eight fields, with minBuy printed before content.
            return "NewFundOperationBean [updatetime=" + updatetime + ", fundName=" + fundName + ", fundCode="
                    + fundCode + ", fundType=" + fundType + ", endDate=" + endDate + ", minBuy=" + minBuy + ", content="
                    + content + ", action=" + action + "]";
        }

    }
}
