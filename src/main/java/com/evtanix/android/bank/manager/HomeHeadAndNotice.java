/*
 * Keeps the home page's head entries and financial notice in memory, and caches server config in
 * one file under the app cache directory, homepage/homepage_head_and_notice. readLocalConfig fills
 * memory from that file; if the file is missing or has no parsable head, it falls back to two
 * built-in head entries. The notice is looked up in the "financing" database table by the id found
 * in the file, and it is dropped when closed or past its end time. readWebConfig requests the
 * server config asynchronously; the response handler writes the "data" object into that same file
 * on a thread pool and starts a launch image download. readLastLaunchAdFromLocal and
 * readLastUpdateTimeFromLocal read back from the same file.
 */
package com.evtanix.android.bank.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.util.HexinThreadPool;
import com.evtanix.android.bank.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateFormatUtil;
import unnamed.FileUtils;
import unnamed.RequestListener;

public class HomeHeadAndNotice {

    private static final String TAG = "HomeHeadAndNotice";

    /**
     * Directory and file name under the cache dir, and the relative request path, shared by every
     * read and write below.
     */
    private static final String HOMEPAGE = "homepage";
    private static final String HOMEPAGE_HEAD_NOTICE = "homepage_head_and_notice";
    private static final String HOMEPAGE_HEAD_NOTICE_URL = "/interface/rs/customhome/head";

    /** 首页头操作的数据 */
    private List<HomeHeadBean> mHomePageHeadOperations = null;
    /** 金融消息的数据 */
    private HomeNoticeBean mHomeNoticeBean = null;

    private onRequestHeadAndNoticeListener listener = null;

    /**
     * 读取本地数据
     * 
     * @param mContext
     */
    public void readLocalConfig(Context mContext) {
        // A null context returns at once, so whatever head list and notice were already in memory
        // stay as they were.
        if (mContext == null) {
            Log.e(TAG, "HomeHeadAndNotice init context is null");
            return;
        }
        boolean isSuccess = readLocal(mContext);
        Log.d(TAG, "HomeHeadAndNotice init isSuccess = " + isSuccess);
        // Success depends only on the head list; a missing or hidden notice does not trigger the
        // fallback.
        if (!isSuccess) {
            // The fallback replaces only the head list; the notice field is left untouched.
            readDefault(mContext);
        }
    }

    /**
     * 读取服务器数据
     * 
     * @param mContext
     */
    public void readWebConfig(Context mContext) {
        // The result arrives later through dealwithWebConfig, which updates the cache file but
        // none of the in-memory fields.
        readWeb(mContext);
    }

    /**
     * 读取本地配置信息
     * 
     * @param context
     * @return
     */
    private boolean readLocal(Context context) {
        boolean isSuccess = false;
        String config = FileUtils.readFile(new File(context.getCacheDir().getAbsolutePath() + File.separator
                + HOMEPAGE + File.separator + HOMEPAGE_HEAD_NOTICE));
        // A missing or empty file gives false, so readLocalConfig falls back to the defaults.
        if (config != null && !"".equals(config)) {
            List<HomeHeadBean> list = parseLocalHeadConfig(config);
            if (list == null) {
                Log.d(TAG, "readLocal parseConfig failed");
            } else {
                // The head list is stored before the notice is parsed, so a notice that fails or
                // is hidden does not undo a successful read.
                setHomePageHeadOperations(list);// 保存到内存
                HomeNoticeBean bean = parseLocalNoticeConfig(context, config);
                // A null notice leaves the previous mHomeNoticeBean in place rather than clearing
                // it.
                if (bean != null) {
                    setHomeNoticeBean(bean);
                }
                isSuccess = true;
            }
        } else {
            Log.d(TAG, "readLocal config is null");
        }
        return isSuccess;
    }

    /**
     * 设置默认的展示的Head数据
     * 
     * @param context
     */
    private void readDefault(Context context) {
        // Two fixed entries in this order; statId and title are never set, so they stay null here,
        // unlike parsed beans where they are "".
        List<HomeHeadBean> list = new ArrayList<HomeHeadBean>();
        HomeHeadBean fund = new HomeHeadBean();
        fund.content = "\u6536\u76ca\u5b9d";
        fund.contentsub = "";
        fund.jumpAction = "action=syb";
        HomeHeadBean fixedFund = new HomeHeadBean();
        fixedFund.content = "\u7406\u8d22\u5b9d";
        fixedFund.contentsub = "";
        fixedFund.jumpAction = "action=lcb";
        list.add(fund);
        list.add(fixedFund);
        setHomePageHeadOperations(list);// 保存到内存
    }

    /**
     * 获取服务器配置信息
     * 
     * @param context
     */
    private void readWeb(final Context context) {
        MiddleProxy.sendRequest(new RequestListener() {

            // Timeout, failure and the dialog hook do nothing, so a failed request leaves the
            // cache file and memory unchanged.
            @Override
            public void notifyRequestTimeout(final String url) {

            }

            @Override
            public void notifyRequestSuccess(final String url) {

            }

            @Override
            public void notifyRequestFail(final String url) {

            }

            @Override
            public void showWatingDialog() {

            }

            @Override
            public void receive(final String url, final Object result) {
                // The result is assumed to be a byte array and is decoded as UTF-8; if decoding
                // throws, config stays null and nothing is processed.
                byte[] resultInfo = (byte[]) result;
                String config = null;
                try {
                    config = new String(resultInfo, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (config != null && !"".equals(config)) {
                    dealwithWebConfig(context, config);
                }
            }
        }, obtainRequestUrl(context));
    }

    /**
     * 获取请求地址
     * 
     * @return
     */
    private String obtainRequestUrl(Context context) {
        // 数据请求
        String url = Utils.getRequestUrl(context, Utils.getIfundHangqingUrl(HOMEPAGE_HEAD_NOTICE_URL));
        // The relative path goes through getIfundHangqingUrl first and then getRequestUrl.
        return url;
    }

    /**
     * 解析本地数据
     * 
     * @param json
     * @return
     */
    private List<HomeHeadBean> parseLocalHeadConfig(String json) {
        // Returns null when the text is not valid JSON or holds no "head" (the launch advert that
        // readWeb saves). A "head" with an empty "result" array gives an empty list, which still
        // counts as success.
        List<HomeHeadBean> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject headObj = jsonObject.optJSONObject("head");
            if (headObj == null) {
                return null;
            }
            JSONArray result = headObj.optJSONArray("result");
            if (result == null) {
                return null;
            }
            list = parseHeadConfig(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析本地数据
     * 
     * @param context
     * @param json
     * @return
     */
    private HomeNoticeBean parseLocalNoticeConfig(Context context, String json) {
        // Returns null when the JSON is invalid, there is no "notice" object, no stored copy
        // exists, or the notice is closed or expired.
        HomeNoticeBean noticeBean = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject noticeObj = jsonObject.optJSONObject("notice");
            if (noticeObj == null) {
                return null;
            }
            HomeNoticeBean notice = new HomeNoticeBean();
            // Only the "id" from the file is used; every notice field returned comes from the
            // database copy stored under that id in the "financing" table.
            noticeBean = (HomeNoticeBean) MiddleProxy.fundDataBase.getObject(context, "financing", notice,
                    noticeObj.optString("id"));
            // A hidden notice becomes null here, which makes readLocal keep whatever notice was
            // already in memory.
            if (isShownAndClosedNotice(context, noticeBean)) {
                noticeBean = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return noticeBean;
    }

    /**
     * 首页头操作解析
     * 
     * @param result
     * @return
     */
    private List<HomeHeadBean> parseHeadConfig(JSONArray result) {
        // Array order is kept; missing keys become "" through optString, so [{"content":"A"}]
        // gives one bean with content "A" and the other four fields "".
        List<HomeHeadBean> list = new ArrayList<HomeHeadBean>();
        for (int i = 0; i < result.length(); i++) {
            JSONObject homeObj = result.optJSONObject(i);
            HomeHeadBean bean = new HomeHeadBean();
            bean.content = homeObj.optString("content");
            bean.contentsub = homeObj.optString("contentsub");
            bean.jumpAction = homeObj.optString("jumpAction");
            bean.statId = homeObj.optString("statId");
            bean.title = homeObj.optString("title");
            list.add(bean);
        }
        return list;
    }

    /**
     * 处理服务器的数据
     * 
     * @param context
     * @param config
     */
    public void dealwithWebConfig(Context context, String config) {
        // The expected shape is a top-level object holding a "data" object (dates, image, jump
        // action, isempty) next to type, resid and log fields.
        try {
            JSONObject jsonObject = new JSONObject(config);
            if (jsonObject != null) {
                // If "data" is absent, launchAdObj is null and the next line throws a
                // NullPointerException, caught below, so nothing is saved or downloaded.
                JSONObject launchAdObj = jsonObject.optJSONObject("data");
                LaunchLogoBean launchAdBean = new LaunchLogoBean();
                launchAdBean.setStartTime(launchAdObj.optString("startDate"));
                launchAdBean.setEndTime(launchAdObj.optString("endDate"));
                launchAdBean.setImgUrl(launchAdObj.optString("image_and"));
                launchAdBean.setImagelink(launchAdObj.optString("jumpAction"));
                launchAdBean.setIsEmpty(launchAdObj.optString("isempty"));
                // These fields are read from the top-level object, not from "data".
                launchAdBean.setType(jsonObject.optString("type"));
                launchAdBean.setResiId(jsonObject.optString("resid"));
                launchAdBean.setVersionrRes(jsonObject.optString("version_res"));
                launchAdBean.setLogIdRes(jsonObject.optString("logid_res"));
                launchAdBean.setLogIdTemp(jsonObject.optString("logid_temp"));
                launchAdBean.setTempId(jsonObject.optString("tempid"));
                // 将LaunchAd数据写到本地
                saveNewConfig(context, launchAdObj.toString());
                // Apart from supplying this image URL, the bean is not stored or returned.
                AsyncImageLoader.downloadImage(AsyncImageLoader.LAUNCH_LOGO, launchAdBean.getImgUrl(), null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地中获取LaunchAd数据
     * @param context
     * @return
     */
    public LaunchLogoBean readLastLaunchAdFromLocal (Context context) {
        LaunchLogoBean bean = null;
        // Reads the file that saveNewConfig writes asynchronously, so right after a response it
        // may still hold the previous content.
        String configData = FileUtils.readFile(new File(context.getCacheDir().getAbsolutePath() + File.separator
                + HOMEPAGE + File.separator + HOMEPAGE_HEAD_NOTICE));
        if (configData != null && !"".equals(configData)) {
            try {
                JSONObject jsonObject = new JSONObject(configData);
                if (jsonObject != null) {
                    // 若有versionControl属性, 需要处理一把
                    String versionControl = jsonObject.optString("versionControl");
                    String jumpAction = jsonObject.optString("jumpAction");
                    // The jump action is rewritten by the Utils helper only when a non-empty
                    // versionControl is present.
                    if (!TextUtils.isEmpty(versionControl)) {
                        jumpAction = Utils.dealWithJumpActionWithVersionControl(jumpAction,
                                versionControl);
                    }
                    
                    // Returns null when the file is missing, empty or invalid JSON; absent keys
                    // give "".
                    bean = new LaunchLogoBean();
                    bean.setStartTime(jsonObject.optString("startDate"));
                    bean.setEndTime(jsonObject.optString("endDate"));
                    bean.setImgUrl(jsonObject.optString("image_and"));
                    bean.setImagelink(jumpAction);
                    bean.setIsEmpty(jsonObject.optString("isempty"));
                    bean.setType(jsonObject.optString("type"));
                    bean.setResiId(jsonObject.optString("resid"));
                    bean.setVersionrRes(jsonObject.optString("version_res"));
                    bean.setLogIdRes(jsonObject.optString("logid_res"));
                    bean.setLogIdTemp(jsonObject.optString("logid_temp"));
                    bean.setTempId(jsonObject.optString("tempid"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
           
        } else {
            Log.d(TAG, "readLocal config is null");
        }
        return bean;
    }

    /**
     * 从本地获取上次更新时间数据
     * @param context
     * @return
     */
    private String readLastUpdateTimeFromLocal(Context context) {
        // Gives "" when the file is missing, empty, invalid JSON or has no "updatetime".
        String updateTime = "";

        String localConfig = FileUtils.readFile(new File(context.getCacheDir().getAbsolutePath() + File.separator
                + HOMEPAGE + File.separator + HOMEPAGE_HEAD_NOTICE));
        if (localConfig != null && !"".equals(localConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(localConfig);
                updateTime = jsonObject.optString("updatetime");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "readLocal config is null");
        }

        return updateTime;
    }

    /**
     * 判断当前的notice 是否已关闭或已过期
     * 
     * @param context
     * @return
     */
    private boolean isShownAndClosedNotice(Context context, HomeNoticeBean noticeBean) {
        // A null notice counts as not hidden; callers still return null in that case.
        if (noticeBean == null) {
            return false;
        }

        // 查数据库，若有此数据，判断是否为被关闭
        HomeNoticeBean cacheNotice = (HomeNoticeBean) MiddleProxy.fundDataBase.getObject(context,
                "financing", noticeBean, noticeBean.id);

        // Hides the notice when either the stored copy or the given bean has isClosed "1"; for
        // example, a stored isClosed of "1" hides it whatever the given bean says.
        if (cacheNotice == null || !"1".equals(cacheNotice.isClosed)) {
            // 缓存中未关闭，但当前通知已被关闭时，不显示notice
            if ("1".equals(noticeBean.isClosed)) {
                return true;
            }
        } else {
            return true;
        }

        // 判断当前时间是否在有效时间内
        Date endDate = DateFormatUtil.parseDate(noticeBean.endDate, "yyyy.MM.dd HH:mm:ss");
        if (endDate == null) {
            return true;
        }

        // Otherwise the result comes from isBefore with the end date first and the current time
        // second.
        return DateFormatUtil.isBefore(endDate, new Date());
    }

    /**
     * 判断是否展示Head
     * 
     * @param context
     * @param headObj
     * @return
     */
    private boolean isHomeHeadToShow(Context context, JSONObject headObj) {
        // True only when the head's "updatetime" is non-empty and differs from the cached file's;
        // a file without that key yields "", so any non-empty head time then counts as new.
        String headUpdateTime = headObj.optString("updatetime");
        if (!"".equals(headUpdateTime)) {
            if (!headUpdateTime.equals(readLastUpdateTimeFromLocal(context))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将新配置写到本地
     * 
     * @param context
     * @param json
     */
    private void saveNewConfig(final Context context, final String json) {
        // Null or empty JSON is skipped, so an empty response never blanks the cache file.
        if (!TextUtils.isEmpty(json)) {
            // The write runs on the shared pool and this method returns before it completes; the
            // file is fully replaced with json.
            HexinThreadPool.getThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    FileUtils.writeFile(new File(context.getCacheDir().getAbsolutePath() + File.separator + HOMEPAGE
                            + File.separator + HOMEPAGE_HEAD_NOTICE), json);
                }
            });
        }
    }

    /**
     * 保存金融消息到本地
     * @param context 上下文对象
     * @param data 金融消息数据
     */
    private void saveHomePageNotice (Context context, HomeNoticeBean data) {
        // 向数据库添加数据
        MiddleProxy.fundDataBase.saveObjectToDb(context,
                "financing", data, data.id);
    }

    /**
     * 获取首页头数据
     * 
     * @return
     */
    public List<HomeHeadBean> getHomePageHeadOperations() {
        return mHomePageHeadOperations;
    }

    /**
     * 设置首页头数据
     * 
     * @param mhomePageHeadOperations
     */
    public void setHomePageHeadOperations(List<HomeHeadBean> mhomePageHeadOperations) {
        // Stores the reference as given without copying, so later changes to that list show
        // through the getter.
        this.mHomePageHeadOperations = mhomePageHeadOperations;
    }

    /**
     * 获取首页消息数据
     * 
     * @return
     */
    public HomeNoticeBean getHomeNoticeBean() {
        return mHomeNoticeBean;
    }

    /**
     * 设置首页消息数据
     * 
     * @param homeNoticeBean
     */
    public void setHomeNoticeBean(HomeNoticeBean homeNoticeBean) {
        this.mHomeNoticeBean = homeNoticeBean;
    }

    /**
     * An inner, non-static class, so each instance is bound to an enclosing HomeHeadAndNotice;
     * toString leaves out statId.
     */
    public class HomeHeadBean {

        public String content;
        public String contentsub;
        public String jumpAction;
        public String statId;
        public String title;


        @Override
        public String toString() {
            return "HomeHeadBean [content=" + content + ", contentsub=" + contentsub + ", jumpAction="
                    + jumpAction + ", title =" + title + "]";
        }
    }

    public void setRequestHeadAndNoticeListener(onRequestHeadAndNoticeListener listener) {
        this.listener = listener;
    }

    public interface onRequestHeadAndNoticeListener {
        /**
         * Delivers the head list, the notice and the launch bean together.
         */
        public void requestSuccess(List<HomeHeadBean> list, HomeNoticeBean bean, LaunchLogoBean logoBean);
    }

}
