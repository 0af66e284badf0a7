package com.valdavel.dit.privilegednumber.presenter;

import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.http.v2.exception.NetException;
import com.valdavel.basiclibrary.http.v2.response.NetResult;
import com.valdavel.framework.component.net.NetHelper;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** The privileged numbers' requests to the gateway; replies arrive off the main thread. */
final class PrivilegeRequests {
    interface Reply<T> {
        void onData(T data);

        void onFailure(NetException e);
    }

    private PrivilegeRequests() {
    }

    static <T> void post(String path, long accountId, final Class<T> type, final Reply<T> reply) {
        HttpCancelManager.getInstance().newCall(RequestBuilder.build(HttpCancelManager.gatewayUrl + path,
                Collections.singletonMap("accountId", accountId))).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NetResult<String> failed = new NetResult<>();
                failed.code = "-1";
                failed.msg = e.getMessage();
                reply.onFailure(new NetException(failed));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                T data;
                try {
                    data = NetHelper.parseBean(response, type);
                } catch (NetException e) {
                    reply.onFailure(e);
                    return;
                }
                reply.onData(data);
            }
        });
    }
}
