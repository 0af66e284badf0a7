package com.valdavel.dit.fragments.mine;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.blsupport.dialog.SwitchCardDialog;
import com.valdavel.dit.beans.CardManagerCountBean;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Loads the user's cards from the gateway (the card switch's list) for the mine page. */
public class MinePresenter implements MineContract.IPresenter {
    private final MineContract.IView view;
    private final Handler main = new Handler(Looper.getMainLooper());

    public MinePresenter(MineContract.IView view) {
        this.view = view;
    }

    @Override
    public void loadCardInfo() {
        HttpCancelManager.getInstance().newCall(RequestBuilder.build(HttpCancelManager.gatewayUrl + SwitchCardDialog.CARDS,
                new TreeMap<String, String>(), MinePresenter.class.getSimpleName())).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject reply = JSON.parseObject(response.body().string());
                if (reply == null || !"0001".equals(reply.getString("code"))) {
                    return;
                }
                JSONArray cards = reply.getJSONArray("data");
                final CardManagerCountBean bean = new CardManagerCountBean();
                bean.setTotalCardCount(cards == null ? 0 : cards.size());
                bean.setShowChangeButton(bean.getTotalCardCount() > 1);
                main.post(() -> view.showCardCount(bean));
            }
        });
    }
}
