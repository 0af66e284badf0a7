package com.valdavel.dit.activities;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.beans.DiscoverNotice;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.db.DiscoverNoticeDao;
import com.valdavel.dit.events.DiscoverDelEvent;
import com.valdavel.dit.events.NotifyMsg;
import com.valdavel.dit.prefs.PreferenceUtils;

/**
 * The club's notices page (the club's menu): the user's latest group notice that the group list
 * keeps (who, what, when); opening it clears the notices' count ("tz_count"), and deleting the
 * notice tells the moments (DiscoverDelEvent) to ask the unread state again.
 */
public class DiscoverNoticeActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "通知";
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        final View page = View.inflate(this, R.layout.activity_discover_notice, (ViewGroup) findViewById(R.id.fl_content));
        final DiscoverNotice notice = DiscoverNoticeDao.query();
        show(page, notice);
        page.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoverNoticeDao.delete(notice);
                show(page, null);
                RxBus.post(new DiscoverDelEvent(), DiscoverDelEvent.class);
            }
        });
        PreferenceUtils.putInt("tz_count", 0);
        RxBus.post(new NotifyMsg(), NotifyMsg.class);
    }

    private void show(View page, DiscoverNotice notice) {
        page.findViewById(R.id.ll_notice).setVisibility(notice == null ? View.GONE : View.VISIBLE);
        page.findViewById(R.id.tv_empty_view).setVisibility(notice == null ? View.VISIBLE : View.GONE);
        if (notice != null) {
            ((TextView) page.findViewById(R.id.tv_nickname)).setText(notice.getNickName());
            ((TextView) page.findViewById(R.id.tv_content)).setText(notice.getContent());
            ((TextView) page.findViewById(R.id.tv_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", notice.getCreated()));
        }
    }
}
