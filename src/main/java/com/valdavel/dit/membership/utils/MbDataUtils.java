package com.valdavel.dit.membership.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.mbdata.MbGlobalData;
import com.valdavel.basiclibrary.mbdata.been.MbUserInfo;
import com.valdavel.basiclibrary.mbdata.been.Membership;
import com.valdavel.dit.callback.ApiCallback;
import com.valdavel.dit.membership.bean.MbIndexCategoryBean;
import com.valdavel.dit.membership.bean.MbModuleBean;
import com.valdavel.dit.membership.bean.MbPrivilegeBean;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The membership service: the levels and memberships (kept in MbGlobalData), the user's
 * membership info (kept there too, its level as the session's "member_ship_no"), and a
 * membership's privileges, home modules and categories. Callbacks come on the request's thread.
 */
public final class MbDataUtils {
    static final String HOST = HttpCancelManager.BASE_URL + "/membership/v1.0";

    private MbDataUtils() {
    }

    public static void fetchLevels() {
        fetchLevels(null);
    }

    /** Fetches the levels, then runs then (on the request's thread) once they are kept. */
    public static void fetchLevels(final Runnable then) {
        requestList(HOST + "/level/list", new TreeMap<String, String>(), Membership.class, new ApiCallback<List<Membership>>() {
            @Override
            public void onSuccess(List<Membership> data) {
                MbGlobalData.levels = data;
                if (then != null) {
                    then.run();
                }
            }
        });
    }

    public static void fetchMemberships() {
        requestList(HOST + "/membership/list", new TreeMap<String, String>(), Membership.class, new ApiCallback<List<Membership>>() {
            @Override
            public void onSuccess(List<Membership> data) {
                MbGlobalData.memberships = data;
            }
        });
    }

    /** The user's membership info; MbGlobalData.info is set before the callback is told. */
    public static void getUserInfo(final ApiCallback<MbUserInfo> callback) {
        request(HOST + "/user/info", new TreeMap<String, String>(), new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                MbUserInfo info = JSON.parseObject(data, MbUserInfo.class);
                if (info != null && info.getMemberships() != null && !info.getMemberships().isEmpty()) {
                    MbGlobalData.info = info;
                    String no = info.getMemberships().get(0).getNo();
                    if (!TextUtils.isEmpty(no)) {
                        ConfigCenter.getInstance().save(new ConfigBean("member_ship_no", no));
                    }
                } else {
                    info = null;
                }
                callback.onSuccess(info);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    public static void getPrivileges(int membershipId, ApiCallback<List<MbPrivilegeBean>> callback) {
        requestList(HOST + "/privilege/list", params(membershipId), MbPrivilegeBean.class, callback);
    }

    public static void getModules(int membershipId, ApiCallback<List<MbModuleBean>> callback) {
        requestList(HOST + "/module/list", params(membershipId), MbModuleBean.class, callback);
    }

    /** The categories under parentId (-1: the first level). */
    public static void getCategories(int membershipId, int parentId, ApiCallback<List<MbIndexCategoryBean>> callback) {
        TreeMap<String, String> params = params(membershipId);
        params.put("parentId", String.valueOf(parentId));
        requestList(HOST + "/category/list", params, MbIndexCategoryBean.class, callback);
    }

    private static TreeMap<String, String> params(int membershipId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("membershipId", String.valueOf(membershipId));
        return params;
    }

    private static <T> void requestList(String url, TreeMap<String, String> params, final Class<T> type,
            final ApiCallback<List<T>> callback) {
        request(url, params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccess(JSON.parseArray(data, type));
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    /** Posts the request; the reply's data (JSON) on code "0001", else its message. */
    private static void request(String url, TreeMap<String, String> params, final ApiCallback<String> callback) {
        HttpCancelManager.getInstance().newCall(RequestBuilder.build(url, params, MbDataUtils.class.getSimpleName()))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callback.onError("网络异常");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        JSONObject reply;
                        try {
                            reply = JSON.parseObject(response.body().string());
                        } catch (RuntimeException | IOException e) {
                            reply = null;
                        }
                        if (reply == null) {
                            callback.onError("网络异常");
                        } else if ("0001".equals(reply.getString("code"))) {
                            callback.onSuccess(reply.getString("data"));
                        } else {
                            callback.onError(reply.getString("msg"));
                        }
                    }
                });
    }
}
