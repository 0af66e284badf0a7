/*
 * Shows the members of one group in a searchable list. initData reads the group and a mode flag
 * from the launching Intent, sets up the RecyclerView with its adapter, starts the member download
 * and subscribes to group events on the bus. initView wires the search box and member clicks to
 * that same adapter, so it depends on initData having created it. The downloaded list is kept
 * whole in allMembers, and each keystroke filters it by nickname into filteredMembers for display.
 * A member click either returns the member to the caller or opens a detail screen, depending on
 * the flag.
 */
package com.valdavel.dit.activities;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.MemberDividerDecoration;
import com.valdavel.dit.adapters.GroupMemberAdapter2;
import com.valdavel.dit.application.AppManager;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.beans.GroupUserBean;
import com.valdavel.dit.events.GroupEvent;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.bus.RxBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GroupMembersActivity extends BaseActivity {
    @Bind(R.id.group_rv_members)
    RecyclerView rv;
    @Bind(R.id.group_et_search)
    EditText et;
    private GroupInfo groupInfo;
    /**
     * Full member list from the server, replaced on each successful load. It stays null until
     * then; the search box is made visible only once it is set.
     */
    private List<GroupUserBean> allMembers;
    /**
     * Reused buffer for search results. It is cleared and refilled on every non-empty keyword, so
     * the adapter receives the same list instance each time.
     */
    private List<GroupUserBean> filteredMembers;
    private GroupMemberAdapter2 memberAdapter;
    /**
     * When true, a member click returns the member as this activity's result instead of opening
     * the member detail screen.
     */
    boolean isFromGroupChat = false;
    /**
     * Every bus subscription this screen makes, kept so onDestroy can release them.
     */
    private List<Subscription> subscriptions;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_group_members);
    }

    @Override
    protected boolean initData() {
        groupInfo = getIntent().getParcelableExtra("groupInfo");
        isFromGroupChat = getIntent().getBooleanExtra("is_from_group_chat_at", false);
        filteredMembers = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(new MemberDividerDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter is attached before loadMembers runs so the response has somewhere to put the
        // data.
        memberAdapter = new GroupMemberAdapter2(this,groupInfo);
        rv.setAdapter(memberAdapter);
        loadMembers();

        subscriptions = new LinkedList<>();
        subscribeGroupEvents();

        return false;
    }

    @Override
    protected void onDestroy() {
        // Releasing each live subscription stops bus events from reaching this screen after it is
        // destroyed.
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroy();
    }

    /**
     * Receives GroupEvent from the bus on the main thread. The event's extra is parsed as JSON,
     * and for type 11 this screen closes only if AppManager's last activity is a
     * ChatGroupActivity. Other types do nothing, and an extra that is not valid JSON is printed
     * and dropped. The empty error callback is still passed so RxJava does not report the error as
     * unhandled.
     */
    private void subscribeGroupEvents() {
        subscriptions.add(RxBus.observe(GroupEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupEvent>() {

                    @Override
                    public void call(GroupEvent groupEvent) {
                        handleEvent(groupEvent);
                    }

                    public void handleEvent(GroupEvent groupEvent) {
                        String extra = groupEvent.getExtra();
                        try {
                            JSONObject jsonObject = new JSONObject(extra);
                            // optInt yields 0 when "type" is absent or not a number, and 0 matches
                            // no case.
                            switch (jsonObject.optInt("type")) {
                                case 11:
                                    BaseActivity lastActivity = AppManager.getLastActivity();
                                    if (lastActivity != null
                                            && lastActivity instanceof ChatGroupActivity) {
                                        finish();
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                    }

                }));

    }

    @Override
    protected void initView() {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString();
                // An empty box restores the full list.
                if(TextUtils.isEmpty(keyword)){
                    et.setHint("搜索");
                    memberAdapter.setData(allMembers);
                }else {
                    filteredMembers.clear();
                    for (GroupUserBean member : allMembers) {
                        String nickname = member.getNickname();
                        // Case-sensitive substring match. For example, keyword "an" matches
                        // nickname "Dan" but not "ANNA".
                        if(nickname.contains(keyword)){
                            filteredMembers.add(member);
                        }
                    }
                    memberAdapter.setData(filteredMembers);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Chooses between returning the member to the caller and opening its detail screen, based
        // on the flag read in initData.
        memberAdapter.setOnMemberClickListener(new GroupMemberAdapter2.OnMemberClickListener() {
            @Override
            public void onMemberClick(GroupUserBean groupUserBean) {
                if(isFromGroupChat){
                    Intent intent = new Intent();
                    // The member is returned under the key "groupInfo", so the caller must read it
                    // with that key.
                    intent.putExtra("groupInfo", groupUserBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    Intent intent = new Intent(GroupMembersActivity.this, GroupNumberInfoActivity.class);
                    intent.putExtra("userID",groupUserBean.getId());
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick(R.id.ll_back)
    public void click(View view) {
        finish();
    }

    public void loadMembers() {
        if (TextUtils.isEmpty(groupInfo.getId() + "")) {
            ToastUtils.show("加载失败,请重试");
            return;
        }

        // The group id is the only request parameter; a TreeMap keeps parameters ordered by key.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", "" + groupInfo.getId());

        Request request = RequestFactory.createRequest(ApiClient.baseUrl + "/1.1/chat/group/all/user",
                params, getClass().getSimpleName());

        // enqueue runs the call asynchronously, and results arrive through the callbacks below.
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A call that is cancelled reports an IOException whose message is "Canceled".
                // That case is only logged, and every other failure goes to handleFailure.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.warn("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);
                }

            }

            @Override
            public void onResponse(Response response) throws IOException {
                // BaseActivity's handleCodeAndGetData routes the response to one of these
                // callbacks. Only the data case is acted on here.
                handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String json) {
                        // fastjson parses the JSON array into GroupUserBean objects. The result
                        // replaces the full list, is shown, and then the search box is revealed.
                        allMembers = JSON.parseArray(json, GroupUserBean.class);
                        memberAdapter.setData(allMembers);
                        et.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String errorMessage) {

                    }
                });
            }
        });

    }
}
