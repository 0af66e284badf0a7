/*
 * Lets the user pick how a group's messages are received, as a numeric code: 0 for the accept
 * button, 1 for no disturb and 2 for no receive. The code comes in and goes back out through the
 * msgType extra. initView reads the starting code, attaches the radio group listener and then
 * checks the matching button, so the listener also runs for the starting choice. Each change moves
 * a checkmark to the chosen button and updates the activity result, and a counter closes the
 * screen after enough changes. Group events on the bus can also close it.
 */
package com.valdavel.dit.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.application.AppManager;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.events.GroupEvent;
import com.valdavel.dit.bus.RxBus;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 群消息接收设置
 */
public class GroupMsgReceiveSettingActivity extends BaseActivity {


    /**
     * Intent extra key used both for the incoming starting code and for the returned choice.
     */
    public static String EXTRA_MSG_TYPE = "msgType";
    /**
     * Starting code from the caller, or -1 when the extra is absent. Results are decided by
     * comparing against it.
     */
    private int initialType;

    @OnClick(R.id.ll_back)
    public void OnClick(View view) {
        finish();
    }

    @Bind(R.id.rg_choice)
    RadioGroup rg_choice;
    @Bind(R.id.rb_no_receive)
    RadioButton rb_no_receive;
    @Bind(R.id.rb_accept)
    RadioButton rb_accept;
    @Bind(R.id.rb_no_disturb)
    RadioButton rb_no_disturb;
    private int selectedType;//当前选中的类型
    /**
     * Checkmark drawn at the right end of whichever button is selected.
     */
    private Drawable checkedDrawable;
    private List<Subscription> subscriptions;


    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_group_msg_receive_setting);
    }

    @Override
    protected boolean initData() {

        subscriptions = new LinkedList<>();
        subscribeGroupEvents();
        return false;
    }

    @Override
    protected void initView() {
        checkedDrawable = getResources().getDrawable(R.mipmap.iconlist_checkmark);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // intrinsic size.
        checkedDrawable.setBounds(0, 0, checkedDrawable.getIntrinsicWidth(), checkedDrawable.getIntrinsicHeight());

        initialType = getIntent().getIntExtra(EXTRA_MSG_TYPE, -1);

        // This clears the selection before the listener is attached, so it neither runs the
        // listener nor counts as a change.
        rg_choice.clearCheck();
        rg_choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case records the code for the chosen button and moves the checkmark there,
                // removing it from the other two.
                switch (checkedId) {
                    case R.id.rb_no_receive:
                        selectedType = 2;
                        rb_no_disturb.setCompoundDrawables(null, null, null, null);
                        rb_no_receive.setCompoundDrawables(null, null, checkedDrawable, null);
                        rb_accept.setCompoundDrawables(null, null, null, null);
                        break;
                    case R.id.rb_accept:
                        selectedType = 0;
                        rb_accept.setCompoundDrawables(null, null, checkedDrawable, null);
                        rb_no_receive.setCompoundDrawables(null, null, null, null);
                        rb_no_disturb.setCompoundDrawables(null, null, null, null);
                        break;
                    case R.id.rb_no_disturb:
                        selectedType = 1;
                        rb_no_disturb.setCompoundDrawables(null, null, checkedDrawable, null);
                        rb_no_receive.setCompoundDrawables(null, null, null, null);
                        rb_accept.setCompoundDrawables(null, null, null, null);
                        break;
                }

                // A result is set whenever the selection differs from the starting type. Picking
                // the starting type again resets the result to cancelled.
                if(initialType != selectedType){
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_MSG_TYPE, selectedType));
                } else {
                    setResult(RESULT_CANCELED);
                }
                // Counts every checked change. With a starting code of 0, 1 or 2, the check in
                // initView counts as the first change, so the user's second change makes the count
                // 3 and closes the screen. With no starting code, nothing is checked at start, so
                // the screen closes on the user's third change.
                checkedChangeCount++;

                if(checkedChangeCount > 2){
                    finish();
                }
            }
        });

        // Checking the starting button runs the listener above. It draws that checkmark, sets
        // RESULT_CANCELED because the code matches, and counts one change. Any other starting
        // code, such as the default -1, checks nothing.
        switch (initialType) {
            case 0:
                selectedType = 0;
                rg_choice.check(R.id.rb_accept);
                break;
            case 1:
                selectedType = 1;
                rg_choice.check(R.id.rb_no_disturb);
                break;
            case 2:
                selectedType = 2;
                rg_choice.check(R.id.rb_no_receive);
                break;
        }


    }




    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Receives GroupEvent on the main thread. An event whose JSON extra has type 11 closes this
     * screen when AppManager's last activity is a ChatGroupActivity. Invalid JSON is printed and
     * ignored, and stream errors reach an empty handler.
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
    /**
     * Number of checked changes on the radio group, including the initial check made in initView.
     */
    int checkedChangeCount = 0;

	@Override
	protected void onDestroy() {
		for (Subscription subscription : subscriptions) {
			if (subscription != null && !subscription.isUnsubscribed()) {
				subscription.unsubscribe();
			}
		}
		super.onDestroy();
	}

}
