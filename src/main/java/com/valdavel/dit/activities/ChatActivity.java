package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.blsupport.db.chat.ChatDbHelper;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.ChatMsgAdapter;
import com.valdavel.dit.application.ThreadManager;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.beans.BeanFactory;
import com.valdavel.dit.beans.MsgBean;
import com.valdavel.dit.db.DbHelper;
import com.valdavel.dit.events.ChatMsgBack;
import com.valdavel.dit.events.RCSendEvent;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.rxbus.RxBus;
import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.Status;
import com.valdavel.dit.utils.SessionUtils;
import com.valdavel.dit.widegts.InputLayout;
import com.valdavel.rong.RongManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The butler chat: the stored conversation with the butler (staff type DbHelper.BUTLER, a page of
 * 10 at a time, older ones on a pull), the messages that RCReceiveManager hands on as they arrive
 * and the send states that RCSendManager hands back, and the user's texts, pictures and GIFs, sent
 * as the group chat sends them (RCSendEvent) to the butler that was stored (the session message's,
 * else the login's), which the chat makes the IM target, as RCReceiveManager does when a session
 * message comes. A message the butler takes back (ChatMsgBack) turns into the notice. Opened from
 * the goods page with "from_moni_send" and "msg", it sends the user's default text "msg".
 */
public class ChatActivity extends SimplePageActivity implements InputLayout.OnSendClickListener {
    public ChatMsgAdapter msgAdapter;
    private XRecyclerView recyclerView;
    private InputLayout inputLayout;
    private final List<Subscription> subscriptions = new ArrayList<>();
    private int page = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "管家";
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        View.inflate(this, R.layout.activity_chat, (ViewGroup) findViewById(R.id.fl_content));
        recyclerView = findViewById(R.id.rv_chat);
        inputLayout = findViewById(R.id.inputLayout);
    }

    @Override
    protected boolean initData() {
        msgAdapter = new ChatMsgAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(msgAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page++;
                loadPage(page);
            }

            @Override
            public void onLoadMore() {
                recyclerView.loadMoreComplete();
            }
        });
        inputLayout.setRecyclerView(recyclerView, msgAdapter);
        inputLayout.setOnSendClickListener(this);
        RongManager.setTargetId(SessionUtils.storedButler());
        subscriptions.add(EventBus.observe(com.valdavel.basiclibrary.bean.MsgBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMessage, Throwable::printStackTrace));
        subscriptions.add(EventBus.observe(ChatMsgBack.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::takeBack, Throwable::printStackTrace));
        loadPage(0);
        return false;
    }

    /** Shows a stored page above what is shown (messages that arrived meanwhile are shown once). */
    private void loadPage(final int page) {
        subscriptions.add(DbHelper.queryMessages(DbHelper.BUTLER, page, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stored -> {
                    List<MsgBean> older = new ArrayList<>();
                    for (MsgBean bean : stored) {
                        if (msgAdapter.indexOf(bean) < 0) {
                            older.add(bean);
                        }
                    }
                    msgAdapter.insertMessages(0, older);
                    msgAdapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                    if (page == 0) {
                        recyclerView.scrollToPosition(msgAdapter.getItemCount());
                        String msg = getIntent().getStringExtra("msg");
                        if (getIntent().getBooleanExtra("from_moni_send", false) && !TextUtils.isEmpty(msg)) {
                            getIntent().removeExtra("from_moni_send");
                            onSendText(msg);
                        }
                    }
                }, Throwable::printStackTrace));
    }

    /** A butler chat message that arrived, or the new send state of one shown. */
    private void showMessage(com.valdavel.basiclibrary.bean.MsgBean event) {
        if (msgAdapter == null || event.getMantype() != DbHelper.BUTLER) {
            return;
        }
        MsgBean bean = msgAdapter.shown(event);
        if (msgAdapter.indexOf(bean) < 0) {
            msgAdapter.addMessage(bean);
        }
        msgAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(msgAdapter.getItemCount());
    }

    /** The butler took back the message sent at that time: it shows as the notice that the store keeps. */
    private void takeBack(ChatMsgBack back) {
        if (msgAdapter == null) {
            return;
        }
        for (int i = 0; i < msgAdapter.messages.size(); i++) {
            MsgBean shown = msgAdapter.messages.get(i);
            if (shown.getTime() == back.sentTime) {
                MsgBean notice = BeanFactory.createNoticeBean(shown.getId(), ChatDbHelper.NOTICE, 0);
                notice.setTime(shown.getTime());
                msgAdapter.messages.set(i, notice);
            }
        }
        msgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSendText(String text) {
        send(BeanFactory.createMsgTextBean(Direction.RIGHT, text, UUID.randomUUID().toString(), 0));
    }

    /** Shows the user's message as being sent and hands it to the IM sender (pictures from a worker, as they are uploaded). */
    private void send(final MsgBean bean) {
        bean.setTime(System.currentTimeMillis());
        bean.setMantype(DbHelper.BUTLER);
        bean.setUserName(PreferenceUtils.getString("username"));
        bean.setUrl(PreferenceUtils.getString("Avatar"));
        bean.setMsgStatus(Status.SEND);
        runOnUiThread(() -> {
            if (msgAdapter != null) {
                msgAdapter.addMessage(bean);
                msgAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(msgAdapter.getItemCount());
            }
        });
        RxBus.post(new RCSendEvent(bean, ""), RCSendEvent.class);
    }

    /** The butler chat has no mentions: a text with "@" is a text. */
    @Override
    public void onSendAtText(String text) {
        onSendText(text);
    }

    /** The pictures picked, each with its size, as the group chat sends them. */
    @Override
    public void onSendImage(final List<String> paths) {
        ThreadManager.execute(() -> {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            for (String path : paths) {
                BitmapFactory.decodeFile(path, op);
                send(BeanFactory.createMsgImageBean(Direction.RIGHT, path, op.outWidth, op.outHeight,
                        System.currentTimeMillis(), UUID.randomUUID().toString()));
            }
        });
    }

    /** A GIF goes as the group chat sends it: an image whose key (before "@") is already the GIF's. */
    @Override
    public void onSendGifImg(int gifWidth, String gifName) {
        send(BeanFactory.createMsgImageBean(Direction.RIGHT, gifName + "@" + gifWidth, 360, 360,
                System.currentTimeMillis(), UUID.randomUUID().toString()));
    }

    @Override
    public void onPop() {
        recyclerView.scrollToPosition(msgAdapter.getItemCount());
    }

    @Override
    protected void onDestroy() {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        inputLayout.setOnSendClickListener(null);
        msgAdapter = null;
        super.onDestroy();
    }
}
