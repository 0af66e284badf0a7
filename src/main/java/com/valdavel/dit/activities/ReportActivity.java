package com.valdavel.dit.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.beans.Discover;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.events.DiscoverNotifyEvent;
import com.valdavel.dit.events.ReportIgnoreEvent;
import com.valdavel.dit.http.EssayApi;
import com.valdavel.dit.utils.ToastUtils;

/**
 * Reporting a moment (extras nickName and content: the moment shown; essey_id; comefrom): the
 * type (the report types of Discover.setReportTypeFlag, 0 to 4 and 5 other) and a note. comefrom
 * 1 reports it (EssayApi.report) and closes with RESULT_OK; comefrom 2, a manager deleting
 * another's moment, deletes it for that reason and tells the feed and the reports list.
 */
public class ReportActivity extends SimplePageActivity {
    private static final int TYPES = 6;

    @Override
    protected String pageTitle() {
        return getIntent().getIntExtra("comefrom", 1) == 2 ? "删除原因" : "举报";
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        View page = View.inflate(this, R.layout.activity_moment_report, (ViewGroup) findViewById(R.id.fl_content));
        ((TextView) page.findViewById(R.id.tv_nickname)).setText(getIntent().getStringExtra("nickName"));
        ((TextView) page.findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
        final RadioGroup types = page.findViewById(R.id.rg_type);
        Discover labels = new Discover();
        for (int i = 0; i < TYPES; i++) {
            labels.setReportTypeFlag(i);
            RadioButton type = new RadioButton(this);
            type.setId(i + 1);
            type.setText(labels.reportTypeFlagStr);
            types.addView(type);
        }
        final EditText note = page.findViewById(R.id.et_note);
        page.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (types.getCheckedRadioButtonId() <= 0) {
                    ToastUtils.show("请选择类型");
                    return;
                }
                send(types.getCheckedRadioButtonId() - 1, note.getText().toString().trim());
            }
        });
    }

    private void send(int type, String note) {
        final boolean delete = getIntent().getIntExtra("comefrom", 1) == 2;
        String essayId = getIntent().getStringExtra("essey_id");
        EssayApi.ActionCallback callback = new EssayApi.ActionCallback() {
            @Override
            public void onSuccess() {
                if (delete) {
                    DiscoverNotifyEvent event = new DiscoverNotifyEvent(false);
                    event.setDel(true);
                    RxBus.post(event, DiscoverNotifyEvent.class);
                    RxBus.post(new ReportIgnoreEvent(), ReportIgnoreEvent.class);
                } else {
                    ToastUtils.show("举报成功");
                    setResult(RESULT_OK);
                }
                finish();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        };
        if (delete) {
            EssayApi.deleteReported(essayId, type, note, callback, getClass().getSimpleName());
        } else {
            EssayApi.report(essayId, type, note, callback, getClass().getSimpleName());
        }
    }
}
