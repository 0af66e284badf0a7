package com.evtanix.android.bank.manager;

import android.content.Context;

import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.FundSearchBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import unnamed.RequestListener;

/**
 * The funds the search page recommends: a list from the quote server in the search's own format
 * (groups of {code, name, startdate, isfree}), read into search results.
 */
public final class RecommendFundsRequest {
    static final String RECOMMEND_URL = "/mInterface/recommendfund.txt";

    public interface onRequestRecommendFundsListener {
        void onRequestSuccess(ArrayList<FundSearchBean> fundSearchBeans);

        void onRequestFail(String responseString);
    }

    private RecommendFundsRequest() {
    }

    public static void readRecommendFunds(Context context, final onRequestRecommendFundsListener listener) {
        MiddleProxy.sendRequest(new RequestListener() {
            @Override
            public void showWatingDialog() {
            }

            @Override
            public void receive(String url, Object data) {
                try {
                    String text = new String((byte[]) data, "utf-8");
                    ArrayList<FundSearchBean> funds = FundSearchBean.parseFundSerachBean(text, false);
                    if (funds == null) {
                        listener.onRequestFail(text);
                    } else {
                        listener.onRequestSuccess(funds);
                    }
                } catch (UnsupportedEncodingException e) {
                    listener.onRequestFail(e.getMessage());
                }
            }

            @Override
            public void notifyRequestSuccess(String url) {
            }

            @Override
            public void notifyRequestTimeout(String url) {
                listener.onRequestFail("timeout");
            }

            @Override
            public void notifyRequestFail(String url) {
                listener.onRequestFail("fail");
            }
        }, Utils.getIfundHangqingUrl(RECOMMEND_URL));
    }
}
