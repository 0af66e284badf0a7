package com.valdavel.dit.v2.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valdavel.basiclibrary.utils.DateUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.v2.index.bean.RecentNews;

/** The news module of the home page: title, text and date; a news item with a link opens it. */
public class IndexDynamicAdapter extends IndexAdapter<RecentNews> {
    public IndexDynamicAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<RecentNews> itemType() {
        return RecentNews.class;
    }

    @Override
    protected int itemLayout() {
        return R.layout.index_dynamic_item;
    }

    @Override
    protected void bind(View view, final RecentNews item) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tv_content)).setText(item.getContent());
        ((TextView) view.findViewById(R.id.tv_time)).setText(DateUtils.format(DateUtils.DATE_FORMAT, item.getCreated()));
        view.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(item.getLink())) {
                WebViewActivity.start(mContext, item.getLink(), item.getTitle());
            }
        });
    }
}
