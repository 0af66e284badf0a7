/*
 * Shows a group's notice in a text editor and lets permitted users submit an edited version. The
 * group comes from the launching Intent under EXTRA_GROUP_INFO, and its user type decides whether
 * the editor and confirm button are enabled. Confirming hands the trimmed text back to the caller
 * as the activity result under "modify_content" and closes the screen; the caller applies it.
 * Group events on the bus can also close the screen, and their subscriptions are released in
 * onDestroy.
 */
package com.valdavel.dit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.application.AppManager;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.events.GroupEvent;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.bus.RxBus;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GroupNoticeActivity extends BaseActivity {
    /**
     * Intent extra key for the GroupInfo whose notice is shown.
     */
    public static final String EXTRA_GROUP_INFO = "group_info";


    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.ll_back)
    LinearLayout ll_back;
    @Bind(R.id.tv_confirm)
    TextView tv_confirm;
    private GroupInfo groupInfo;
    private List<Subscription> subscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_group_notice);
    }

    @Override
    protected boolean initData() {

        subscriptions = new LinkedList<>();
        subscribeGroupEvents();
        return false;
    }

    @Override
    protected void initView() {
        // showNotice reads the group at once, so the extra must hold a GroupInfo.
        groupInfo = getIntent().getParcelableExtra(EXTRA_GROUP_INFO);
        showNotice();
    }


    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected void onDestroy() {
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroy();
    }

    /**
     * Receives GroupEvent on the main thread. An event whose JSON extra has type 11 closes this
     * screen when AppManager's last activity is a ChatGroupActivity. Invalid JSON is printed and
     * ignored.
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

    private void showNotice() {
        et_content.setText(groupInfo.getNotice());
        moveTaskToBack(false);
        // User type 0 gets a read-only editor with the confirm button hidden. Any other value can
        // edit and confirm.
        if (groupInfo.getUserType() == 0) {
            tv_confirm.setVisibility(View.GONE);
            et_content.setEnabled(false);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
            et_content.setEnabled(true);
        }
        // Places the cursor after the last character. This reads the notice's length, so the
        // notice must not be null.
        et_content.setSelection(groupInfo.getNotice().length());

    }

    @OnClick({R.id.ll_back, R.id.tv_confirm})
    public void onClick(View view) {
        // Both bound views route here, and the view id picks the action.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Whitespace-only text counts as empty. For example, "   " trims to length 0, so a
                // toast is shown and the screen stays open.
                if (et_content.getText().toString().trim().length() < 1) {
                    ToastUtils.show(this, "内容不能为空");
                    return;
                }
                // The returned text is trimmed, so any leading or trailing spaces the user typed
                // are dropped.
                setResult(RESULT_OK, new Intent().putExtra("modify_content", et_content.getText().toString().trim()));
                finish();
                break;
        }
    }
}
