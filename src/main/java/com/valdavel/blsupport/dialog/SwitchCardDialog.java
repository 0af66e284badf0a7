package com.valdavel.blsupport.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.bean.UserInfo;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.UserInfoUtils;
import com.valdavel.blsupport.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Lets the user switch to another of their membership cards: it lists the cards of the session's
 * user from the gateway (the current one marked), and a tap on another card switches the session
 * to it; the listener then gets the card's user info.
 */
public class SwitchCardDialog extends Dialog {
    public static final String CARDS = "/app/gw/user/cards";
    public static final String SWITCH = "/app/gw/user/switchCard";

    /** Told when the session is on the chosen card. */
    public interface OnSwitchListener {
        void onSwitchSuccess(UserInfo userInfo);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private LinearLayout list;
    private OnSwitchListener listener;

    public SwitchCardDialog(Context context) {
        super(context);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.blsupport_switch_card);
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);
        setContentView(list);
        post(CARDS, new TreeMap<String, String>(), data -> showCards(JSON.parseArray(data)));
    }

    private void showCards(JSONArray cards) {
        list.removeAllViews();
        String current = ConfigCenter.getInstance().get("CARDNUM").getValue();
        for (Object c : cards == null ? Collections.emptyList() : cards) {
            final JSONObject card = (JSONObject) c;
            final String cardNum = card.getString("cardNum");
            boolean isCurrent = cardNum.equals(current);
            TextView row = new TextView(getContext());
            row.setText(card.getString("name") + "  " + cardNum + (isCurrent ? "  " + getContext().getString(R.string.blsupport_current_card) : ""));
            row.setTextColor(isCurrent ? Color.GRAY : Color.BLACK);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight((int) (44 * getContext().getResources().getDisplayMetrics().density));
            if (!isCurrent) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchTo(cardNum);
                    }
                });
            }
            list.addView(row);
        }
    }

    private void switchTo(final String cardNum) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("cardNum", cardNum);
        post(SWITCH, params, data -> {
            UserInfo user = JSON.parseObject(data, UserInfo.class);
            ConfigCenter.getInstance().putOrUpdateItems(Arrays.asList(
                    new ConfigBean("CARDNUM", user.getCardNum()),
                    new ConfigBean("member_ship_no", user.getMembershipNo()),
                    new ConfigBean(UserInfoUtils.KEY_USER_INFO, data)));
            dismiss();
            if (listener != null) {
                listener.onSwitchSuccess(user);
            }
        });
    }

    /** Posts to the gateway; the data of a success goes to the handler on the main thread. */
    private void post(String path, TreeMap<String, String> params, final DataHandler handler) {
        HttpCancelManager.getInstance().newCall(RequestBuilder.build(HttpCancelManager.gatewayUrl + path, params,
                SwitchCardDialog.class.getSimpleName())).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show(getContext().getString(R.string.blsupport_network_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final JSONObject reply;
                try {
                    reply = JSON.parseObject(response.body().string());
                } catch (RuntimeException e) {
                    ToastUtil.show(getContext().getString(R.string.blsupport_network_error));
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reply != null && "0001".equals(reply.getString("code"))) {
                            handler.handle(reply.getString("data"));
                        } else {
                            ToastUtil.show(reply == null ? null : reply.getString("msg"));
                        }
                    }
                });
            }
        });
    }

    private interface DataHandler {
        void handle(String data);
    }
}
