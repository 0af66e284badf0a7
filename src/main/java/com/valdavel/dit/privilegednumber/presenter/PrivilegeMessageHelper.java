package com.valdavel.dit.privilegednumber.presenter;

import android.content.Context;
import android.widget.Toast;

import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.http.v2.exception.NetException;
import com.valdavel.dit.privilegednumber.data.PrivilegeAccountInfo;
import com.valdavel.dit.privilegednumber.data.PrivilegeMessage;
import com.valdavel.dit.privilegednumber.event.AttentionEvent;
import com.valdavel.dit.privilegednumber.ui.PrivilegeCodeMsgActivity;

/** The home's actions: follows or unfollows the account (told by AttentionEvent), opens the messages. */
public class PrivilegeMessageHelper {
    private final Context context;

    public PrivilegeMessageHelper(Context context) {
        this.context = context;
    }

    public void openMessage(PrivilegeMessage message) {
        PrivilegeCodeMsgActivity.start(context, message);
    }

    public void toggleAttention(final PrivilegeAccountInfo info) {
        PrivilegeRequests.post("/privilege/account/attention", info.id, AttentionState.class,
                new PrivilegeRequests.Reply<AttentionState>() {
                    @Override
                    public void onData(AttentionState data) {
                        EventBus.post(new AttentionEvent(data.attention), AttentionEvent.class);
                    }

                    @Override
                    public void onFailure(final NetException e) {
                        new android.os.Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /** The server's reply to a follow. */
    public static class AttentionState {
        public boolean attention;
    }
}
