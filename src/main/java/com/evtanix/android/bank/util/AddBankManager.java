/*
 * A single shared instance passes on the result of adding a bank card. gotoAddBankFragment opens
 * AddBankActivity through DynamicLoadHelper. Whatever code learns the outcome calls onAddSuccess
 * or onAddFail, and these pass it to the one callback set through setCallback.
 */
package com.evtanix.android.bank.util;

import android.content.Context;
import android.content.Intent;

import com.evtanix.android.fundtrade.activity.AddBankActivity;

import org.json.JSONObject;

import unnamed.DynamicLoadHelper;

/**
 * <ul>
 *     <li>Description：增加银行卡</li>
 * </ul>
 */
public class AddBankManager {

    public static volatile AddBankManager sInstance;
    private AddBankCallback mCallback;

    private AddBankManager() {
    }

    public static AddBankManager getInstance() {
        // Double-checked locking: because the field is volatile, the first unlocked check sees
        // only a fully built instance, and the second check inside the lock stops two threads from
        // each creating one.
        if (sInstance == null) {
            synchronized (AddBankManager.class) {
                if (sInstance == null) {
                    sInstance = new AddBankManager();
                }
            }
        }
        return sInstance;
    }

    public interface AddBankCallback {

        void onAddSuccess(JSONObject bankInfo);

        void onAddFail(String msg);

    }

    /**
     * 新增银行卡成功回调
     */
    public void onAddSuccess(JSONObject data) {
        // If no callback is registered, the result is dropped without notice.
        if (null != mCallback)
            mCallback.onAddSuccess(data);
    }

    /**
     * 新增银行卡失败的回调
     */
    public void onAddFail(String msg) {
        if (null != mCallback)
            mCallback.onAddFail(msg);
    }

    /**
     * 添加回调
     */
    public void setCallback(AddBankCallback callback) {
        // Only one listener is held, so a new call replaces the earlier one, and passing null
        // removes it.
        mCallback = callback;
    }

    /**
     * 启动添加银行卡的页面
     */
    public void gotoAddBankFragment(Context context) {
        DynamicLoadHelper.startActivity(context, new Intent(context, AddBankActivity.class));
    }
}
