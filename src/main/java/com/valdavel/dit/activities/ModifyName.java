/*
 * Lets the user edit one line of text and returns it to the caller through setResult. The caller
 * may pass "title" for the heading and "name", which appears as the field's hint. Every edit is
 * passed through InputFilterUtils. initData creates the subscription list and subscribes to
 * GroupEvent, and onDestroy unsubscribes everything in that list.
 */
package com.valdavel.dit.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.rxbus.RxBus;
import com.valdavel.dit.application.AppManager;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.events.GroupEvent;
import com.valdavel.dit.utils.InputFilterUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ModifyName extends BaseActivity {


    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.et_content)
    EditText et_content;

    String title;
    String name = "";
    private List<Subscription> subscriptions;

    /**
     * Intent extra key under which save returns the trimmed text.
     */
    public static final String MODIFY_CONTENT = "modify_content";

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_modify_name);
    }

    @Override
    protected boolean initData() {
        subscriptions = new LinkedList<>();
        subscribeEvents();
        return false;
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            et_content.setHint(name);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String content = et_content.getText().toString();
                // This local name shadows the name field, so filtering never changes the value
                // read from the intent.
                String name = InputFilterUtils.filter(content.toString());
                if (!content.equals(name)) { // 仅在过滤后内容有变化时重设，避免 setText 反复触发
                    et_content.setText(name);
                    et_content.setSelection(name.length());// 设置光标在最后

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.tv_back, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                save();
                break;
            // Back finishes without calling setResult, so the caller receives RESULT_CANCELED.
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void subscribeEvents() {

        // GroupEvent carries a JSON string in getExtra. Only type 11 is acted on, and this screen
        // finishes only when AppManager's last activity is a ChatGroupActivity. A missing type
        // reads as 0 through optInt and matches nothing, and malformed JSON is printed and
        // otherwise ignored.
        Subscription subscription = RxBus.toObservable(GroupEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GroupEvent>() {
            @Override
            public void call(GroupEvent groupEvent) {
                String extra = groupEvent.getExtra();
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    int type = jsonObject.optInt("type");
                    switch (type) {
                        case 11:
                            BaseActivity lastActivity = AppManager.getLastActivity();
                            if (lastActivity!=null) {
                                if (lastActivity instanceof ChatGroupActivity) {
                                    ModifyName.this.finish();
                                }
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
            }
        });
        // Kept so onDestroy can unsubscribe it. The list must exist before this runs, which
        // initData ensures by creating it first.
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        // Null entries and subscriptions that have already ended are skipped. The rest are
        // unsubscribed so no GroupEvent can finish this activity after it is destroyed.
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroy();
    }


    private void save() {
        // Surrounding spaces are trimmed, so "  abc " returns "abc". An empty result shows an
        // error HUD and keeps the screen open; otherwise the text goes back with RESULT_OK.
        final String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            svProgressHUD.showErrorWithStatus("内容不能为空");
        } else {
            Intent intent = new Intent();
            intent.putExtra(MODIFY_CONTENT, content);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
