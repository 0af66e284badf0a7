/*
 * Holds app-wide state in static fields and is the single entry point for network requests. init
 * creates the request manager, requests the fund company list, initializes the trade helper,
 * checks the stored version and loads recommended funds. Results arrive later through listener
 * callbacks that assign static fields, so fundCompanies and recommendFunds stay null until their
 * responses come in. Every request goes through sendRequest, which creates the CacheManager on
 * demand, and onExit releases it.
 */
package com.evtanix.android.bank.communication.middle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.BaseActivity;
import com.evtanix.android.bank.manager.AppInitDate;
import com.evtanix.android.bank.manager.FundBitMapCache;
import com.evtanix.android.bank.manager.FundCompany;
import com.evtanix.android.bank.manager.HexinFundDataBase;
import com.evtanix.android.bank.manager.HomePageNotice;
import com.evtanix.android.bank.manager.Notice;
import com.evtanix.android.bank.manager.RecommendFundsRequest;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.FundSearchBean;
import com.evtanix.fund.file.IfundSPConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ToastUtil;
import unnamed.FundTradeHelper;
import unnamed.RequestListener;
import unnamed.CacheManager;

/**
 * app配置读取代理类 包括初始化各种配置, 网络请求
 */
public class MiddleProxy {
    /**
     * 网络请求处理类
     */
    private static CacheManager requestManager = null;
    /**
     * 数据库操作类
     */
    public static HexinFundDataBase fundDataBase = new HexinFundDataBase();
    /**
     * 缓存管理类
     */
    public static FundBitMapCache bitMapCache = new FundBitMapCache();
    /**
     * 是否加载过配置的全局变量
     */
    public static boolean configLoaded = false;
    /**
     * APK版本有更新
     */
    public static boolean versionChanged = false;
    /**
     * 等到交易登录成功以后调用接口
     */
    public static boolean pendingLoginSync = false;
    /**
     * 是否初始化过
     */
    public static boolean initialized = false;
    /**
     * 基金公司列表
     */
    public static List<FundCompany> fundCompanies = null;
    /**
     * 推荐基金列表
     */
    public static ArrayList<FundSearchBean> recommendFunds = null;
    public static boolean cacheEnabled = true;

    /**
     * Not called by init; the bitmap cache is set up only when this method is called.
     */
    public static void initFundBitMapCache(Context context) {
        bitMapCache.init(context);
    }

    /**
     * 初始化缓存和配置
     */
    public static void init(Context context) {
        initConfig(context);
    }

    /**
     * 从配置文件中读取变量
     */
    public static void initConfig(Context context) {

        // The manager is created before requestFundCompany, so that request reuses it instead of
        // creating one on demand.
        requestManager = new CacheManager();
        CacheManager.init();

        requestFundCompany();

        FundTradeHelper.init(context);
        // 比较版本，返回记录版本是否应该更新
        versionChanged = readVersionCode(context);
        // Runs after versionChanged has been read, so the comparison uses the value stored before
        // this call.
        IfundSPConfig.updateVersionFlag(context,
                "version_code_sp_name_new",
                "has_update_version");
        loadRecommendFunds(context);

        AppInitDate.init(context);
    }

    /**
     * 读取记录的版本
     *
     * @param context application context
     * @return 未记录过版本时返回true
     */
    private static boolean readVersionCode(Context context) {
        // True only when the stored int is -1.
        return IfundSPConfig.getInt(
                "version_code_sp_name_new",
                "version_code_sp") == -1;
    }

    /**
     * 公告
     */
    public static void noticeReceive(final Context context) {

        // The listener is attached after initHomePageNotices; a dialog is shown only when the
        // context is a BaseActivity and a notice is not null.
        HomePageNotice homePageNotice = new HomePageNotice(context);
        homePageNotice.initHomePageNotices();
        homePageNotice
                .setNoticeListener(new HomePageNotice.NoticeListener() {
                    @Override
                    public void receive(Notice notice) {
                        if (context != null && notice != null) {

                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context)
                                        .showNoticeDialog(notice);
                            }
                        }
                    }
                });
    }

    /**
     * 获取基金公司
     */
    public static void requestFundCompany() {
        String url = Utils
                .getIfundHangqingUrl("/mInterface/jjgs.txt");
        RequestListener listener = new RequestListener() {
            @Override
            public void showWatingDialog() {

            }

            @Override
            public void receive(String token, Object data) {
                // Each response replaces the list; timeouts and failures leave it unchanged, but a
                // parse error sets it to null.
                fundCompanies = parseFundCompanies((byte[]) data);
            }

            @Override
            public void notifyRequestTimeout(String token) {

            }

            @Override
            public void notifyRequestSuccess(String token) {

            }

            @Override
            public void notifyRequestFail(String token) {

            }

        };

        MiddleProxy.sendRequest(listener, url);

    }

    /**
     * Decodes the bytes as UTF-8 and expects a JSON array of objects; missing keys become empty
     * strings through optString, and any JSONException discards the partial list and returns null.
     */
    private static List<FundCompany> parseFundCompanies(byte[] data) {
        List<FundCompany> fundCompanies = null;
        try {
            String str = new String(data, "utf-8");
            fundCompanies = new ArrayList<FundCompany>();
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                FundCompany company = new FundCompany();
                JSONObject obj = jsonArray.getJSONObject(i);
                company.setOrgid(obj.optString("orgid"));
                company.setShortname(obj.optString("shortname"));
                company.setNamesign(obj.optString("namesign"));
                fundCompanies.add(company);
            }
            return fundCompanies;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取推荐基金
     */

    private static void loadRecommendFunds(Context context) {
        RecommendFundsRequest
                .readRecommendFunds(context,
                        new RecommendFundsRequest.onRequestRecommendFundsListener() {
                            @Override
                            public void onRequestSuccess(ArrayList<FundSearchBean> fundSearchBeans) {
                                // A null or empty result keeps any earlier list.
                                if (fundSearchBeans != null && fundSearchBeans.size() > 0) {
                                    recommendFunds = fundSearchBeans;
                                }
                            }

                            @Override
                            public void onRequestFail(String responseString) {

                            }

                        });
    }

    /**
     * 获取数据库操作类
     */
    public static HexinFundDataBase getFundDataBase() {
        return fundDataBase;
    }

    /**
     * 退出时释放网络请求处理类
     */
    public static void onExit() {
        // Runs only while a manager exists; after release and shutdown the field is nulled, so a
        // later sendRequest creates a new instance.
        if (requestManager != null) {
            CacheManager.release();
            CacheManager.shutdown();
            requestManager = null;
        }
    }

    /**
     * 发送网络请求
     *
     * @param listener 接口
     * @param curUrl   url
     */
    public static void sendRequest(RequestListener listener, String curUrl) {
        if (!TextUtils.isEmpty(curUrl)) {
            // Every non-empty URL is logged at error level before it is sent.
            Logger.e("Network Request", "url = " + curUrl);
        }
        if (requestManager == null) {
            requestManager = new CacheManager();
        }

        // A null listener or an empty URL drops the request without notifying anyone.
        if (listener != null && curUrl != null && curUrl.length() != 0) {
            requestManager.request(listener, curUrl);
        }
    }

    /**
     * 请求红包分享接口
     *
     * @param userId 用户ID
     */
    public static void sendShareRequest(String userId) {
        // The user id is inserted with String.format, so a null id becomes the text null in the
        // URL.
        String url = String.format(Utils.getIfundHangqingUrl("/hongbao/share.php?userid=%s"), userId);

        RequestListener listener = new RequestListener() {
            @Override
            public void showWatingDialog() {

            }

            @Override
            public void receive(String token, Object data) {

            }

            @Override
            public void notifyRequestTimeout(String token) {

            }

            @Override
            public void notifyRequestSuccess(String token) {

            }

            @Override
            public void notifyRequestFail(String token) {

            }
        };

        MiddleProxy.sendRequest(listener, url);
    }

    public void showWaitingToast(Context context) {
        // An instance method, so it needs a MiddleProxy object even though the rest of the class
        // is static; the message comes from a string resource.
        ToastUtil.makeText(context, context.getResources()
                        .getString(R.string.ifund_wait_tips), 3000,
                0, Gravity.CENTER, true, 0).show();
    }

    public void dismissToast() {
        // Cancels the toast through ToastUtil.
        ToastUtil.cancel();
    }

}
