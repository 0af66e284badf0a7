/*
 * Shows a question's title and content passed as intent extras by start, gives the content and ask
 * views drawn backgrounds, opens ChatActivity when the ask view is tapped, and removes the link
 * underline from the phone text after its first characters.
 */
package com.valdavel.dit.fund.ths.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.valdavel.dit.R;
import com.valdavel.dit.activities.ChatActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.DrawableUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.fund.ths.utils.NoUnderlineSpan;

public class ThsQuestDetailAc extends BaseActivity {
    private String mTitle;
    private String mContent;

    @Bind(R.id.topBar)
    TopbarLayout topBar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_c)
    TextView tvC;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_ask)
    TextView tvAsk;
    @Bind(R.id.tv_phone)
    TextView tvPhone;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.ac_ths_question_detail);
        mTitle = getIntent().getStringExtra("title");
        mContent = getIntent().getStringExtra("content");
    }

    @Override
    protected boolean initData() {
        // mTitle and mContent come from the extras read in onCreateView; start sets both under
        // matching keys.
        tvTitle.setText(mTitle);
        tvC.setText(mContent);
        return false;
    }

    @Override
    protected void initView() {
        tvContent.setBackground(DrawableUtils.createRoundDrawable(0f, 10f, 10f, 10f, R.color.color_000000_20, 1, R.color.color_AAAAAA_100));
        tvAsk.setBackground(DrawableUtils.createStrokeDrawable(4, R.color.color_AAAAAA_100, 1));
        tvAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.start(ThsQuestDetailAc.this);
            }
        });

        // remove the link underline after the first 7 characters of the phone text
        NoUnderlineSpan span = new NoUnderlineSpan();
        // Only spannable text is changed; otherwise the phone text keeps its underline. The span
        // runs from index 7 to the end, so text shorter than 7 characters makes setSpan throw.
        if (tvPhone.getText() instanceof Spannable) {
            Spannable spannable = (Spannable) tvPhone.getText();
            spannable.setSpan(span, 7, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static void start(Context context, String title, String content) {
        Intent intent = new Intent(context, ThsQuestDetailAc.class);
        // These keys must match the ones read in onCreateView.
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

}
