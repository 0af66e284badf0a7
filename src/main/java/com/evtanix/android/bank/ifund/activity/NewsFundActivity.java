/*
 * Chooses the fragment for R.id.content from the launching intent's extras. When "process" equals
 * "process_web_to_hotcomment", a HotCommentFragment is shown, with the title and page copied from
 * the extras into its arguments. Any other value, or no extras at all, shows a
 * NewsListFundFragment.
 */
package com.evtanix.android.bank.ifund.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.fragment.HotCommentFragment;
import com.evtanix.android.bank.ifund.fragment.NewsListFundFragment;

public class NewsFundActivity extends BaseActivity {
    private String mProcess;

    private String mTitleStr;
    private int mPage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifund_activity_home);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null){
            mProcess = mBundle.getString("process");
            mTitleStr = mBundle.getString("hot_comment_title");
            // getInt returns 0 when the page extra is missing, so a hot-comment launch without it
            // passes page 0 to the fragment.
            mPage = mBundle.getInt("hot_comment_page");
        }
        // Calling equals on the literal means that a null mProcess, left when there are no extras,
        // simply fails the test and leads to the news list.
        if ("process_web_to_hotcomment".equals(mProcess)){
            gotoHotCommentFragment();
        }else
            gotoNewsListFundFragment();
    }

    public void gotoNewsListFundFragment() {
        FragmentTransaction transaction = this.getSupportFragmentManager()
                .beginTransaction();
        NewsListFundFragment fragment = new NewsListFundFragment();
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }

    public void gotoHotCommentFragment() {
        FragmentTransaction transaction = this.getSupportFragmentManager()
                .beginTransaction();
        HotCommentFragment fragment = new HotCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hot_comment_title", mTitleStr);
        bundle.putInt("hot_comment_page", mPage);
        fragment.setArguments(bundle);
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }
}
