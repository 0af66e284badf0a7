/*
 * Started, never bound, service that reports to the message-center server which messages have been
 * read. On each start it takes "typename" from the intent and builds form parameters. These are
 * the read-message string that MessageBean joins from the local fund database's "financing"
 * message types for that name, the customer id, and the entries added by Utils.putKeys. It then
 * queues a Volley POST through RequestManager2. Either the success or the error callback stops the
 * service.
 */
package com.evtanix.android.fundtrade.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.MessageBean;
import com.evtanix.android.fundtrade.obj.MessageTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.FundTradeHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.RequestManager2;

public class MessageCenterService extends Service {
    /**
     * Written in onStartCommand and read by prepareParams, so it must be set before sendReadSeqs
     * runs.
     */
    private String typeName;
    /**
     * 当前service
     */
    private Service service;
    /**
     * 参数
     */
    private Map<String, String> params = new HashMap<String, String>();

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind, so the service only works through
        // startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart can deliver a null intent; that start id is stopped without sending anything.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        typeName = intent.getStringExtra("typename");
        // Every start sends a new request with its own params map.
        sendReadSeqs();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 更新消息中心消息已读未读状态，请求结束后停止服务
     */
    private void sendReadSeqs() {
        prepareParams();
        // Captures this start's map in a final local, so a later start that replaces the params
        // field does not change what this request sends.
        final Map<String, String> requestParams = params;
        // Method 1 is Volley's Request.Method.POST, so getParams below is sent as the form body.
        StringRequest header = new StringRequest(1, Utils.getIfundMesssageCenterUrl("/messageCenter/?controller=info&action=setReadSeqs"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if(service != null) {
                    // stopSelf() without a start id stops the service even if another start's
                    // request is still pending.
                    service.stopSelf();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if(service != null) {
                    service.stopSelf();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return requestParams;
            }
        };
        RequestManager2.getInstance().addRequest(header);
    }
    /**
     * 准备参数
     */
    private void prepareParams() {
        // A new map on every call keeps each queued request's parameters separate from the next
        // start's.
        params = new HashMap<String, String>();
        ArrayList<MessageTypeBean> messageTypeList = MiddleProxy.getFundDataBase().getMessageType(this, "financing", typeName);
        String timeStampStr = MessageBean.jointReadedMessageList(MiddleProxy.getFundDataBase(), messageTypeList, service);
        String custid = FundTradeHelper.getCustId(this);
        params.put("custid", custid);
        params.put("data", timeStampStr);
        // Utils.putKeys receives the same map, so whatever it adds is sent along with custid and
        // data.
        Utils.putKeys(params, service);
    }
}
