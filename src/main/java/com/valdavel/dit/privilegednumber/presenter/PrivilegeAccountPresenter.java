package com.valdavel.dit.privilegednumber.presenter;

import android.content.Context;

import com.valdavel.basiclibrary.http.v2.exception.NetException;
import com.valdavel.dit.privilegednumber.data.PrivilegeAccountInfo;
import com.valdavel.dit.privilegednumber.data.PrivilegeModuleResponse;

/** Loads a privileged number's account, then its modules; the callback may run off the main thread. */
public class PrivilegeAccountPresenter {
    public interface PresenterCallback {
        void onFailure(NetException e);

        void onModulesLoaded(PrivilegeModuleResponse data);

        void onAccountInfoLoaded(PrivilegeAccountInfo info);
    }

    private final PresenterCallback callback;
    private volatile PrivilegeAccountInfo accountInfo;

    public PrivilegeAccountPresenter(Context context, PresenterCallback callback) {
        this.callback = callback;
    }

    public PrivilegeAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void loadAccountInfo(long accountId) {
        PrivilegeRequests.post("/privilege/account/info", accountId, PrivilegeAccountInfo.class,
                new PrivilegeRequests.Reply<PrivilegeAccountInfo>() {
                    @Override
                    public void onData(PrivilegeAccountInfo data) {
                        accountInfo = data;
                        callback.onAccountInfoLoaded(data);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onFailure(e);
                    }
                });
    }

    public void loadModules(long accountId) {
        PrivilegeRequests.post("/privilege/account/modules", accountId, PrivilegeModuleResponse.class,
                new PrivilegeRequests.Reply<PrivilegeModuleResponse>() {
                    @Override
                    public void onData(PrivilegeModuleResponse data) {
                        data.account = accountInfo;
                        callback.onModulesLoaded(data);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        callback.onFailure(e);
                    }
                });
    }

    /** Keeps the account's follow state (and its number of fans) as changed elsewhere. */
    public void updateAttention(boolean attention) {
        PrivilegeAccountInfo info = accountInfo;
        if (info != null && info.attention != attention) {
            info.attention = attention;
            info.fans += attention ? 1 : -1;
        }
    }
}
