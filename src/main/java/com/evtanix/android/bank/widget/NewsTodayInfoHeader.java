/*
 * Header card for one headline news item. refreshData binds the label, title, release time as a
 * gap from now, an image loaded in the background and up to two related funds. onFinishInflate
 * must run first, since it finds the child views and registers click handling. The stored NewsInfo
 * drives onClick. Clicking the card logs a read event and opens the news link in a web page.
 * Clicking a fund name logs a jump event and opens that fund's full name through the jump
 * protocol.
 */
package com.evtanix.android.bank.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.NewsInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActionTracker;
import unnamed.WebViewLauncher;

public class NewsTodayInfoHeader extends LinearLayout implements View.OnClickListener {
    /**
     * onClick opens a web page only when this context is an Activity.
     */
    private Context context;
    private ImageView contentImage;
    private TextView labelView;
    /**
     * Holds the last non-null item given to refreshData; stays null until then and is read by the
     * image callback and onClick.
     */
    private NewsInfo newsInfo;
    private LinearLayout relevantFundLayout;
    private TextView relevantFundOne;
    private TextView relevantFundTwo;
    private TextView releaseTimeView;
    private TextView titleView;

    public NewsTodayInfoHeader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public NewsTodayInfoHeader(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.labelView = (TextView) findViewById(R.id.news_label);
        this.titleView = (TextView) findViewById(R.id.news_title);
        this.contentImage = (ImageView) findViewById(R.id.news_content);
        this.relevantFundLayout = (LinearLayout) findViewById(R.id.relevant_fund);
        this.relevantFundOne = (TextView) findViewById(R.id.relveant_fund_one);
        this.relevantFundTwo = (TextView) findViewById(R.id.relveant_fund_two);
        this.releaseTimeView = (TextView) findViewById(R.id.release_time);
        // The card handles its own clicks, so onClick tells it apart from the fund views by
        // comparing ids with getId.
        setOnClickListener(this);
        bindFundClickListeners();
    }

    /**
     * A null item only hides the fund row; the earlier texts and stored item stay as they were.
     */
    public void refreshData(NewsInfo newsInfo) {
        if (newsInfo == null) {
            this.relevantFundLayout.setVisibility(8);
            return;
        }
        this.newsInfo = newsInfo;
        this.releaseTimeView.setText(Utils.getTimeGap(getContext(), this.newsInfo.getReleaseTime()));
        this.labelView.setText(this.newsInfo.getNewsLabel());
        this.labelView.setVisibility(0);
        this.titleView.setText(this.newsInfo.getNewsTitle());
        setLabelBackground(this.newsInfo.getNewsLabel(), this.labelView);
        // The default drawable resource is passed to the loader; the callback sets the image as
        // the view's background.
        AsyncImageLoader.loadDrawable2(this.newsInfo.getNewsImage(), new AsyncImageLoader.ImageCallback2() {
            @Override
            public void imageLoaded(Drawable drawable, String str) {
                // Ignore images that arrive for a previously shown news item
                if (NewsTodayInfoHeader.this.newsInfo.getNewsImage() != null && NewsTodayInfoHeader.this.newsInfo.getNewsImage().equals(str)) {
                    NewsTodayInfoHeader.this.contentImage.setBackgroundDrawable(drawable);
                }
            }
        }, getResources(), R.drawable.ifund_news_image_default, true);
        // Fund one is shown only when its name, code and full name are all non-empty. Fund two
        // appears only next to a complete fund one. Example: fund one complete and fund two
        // without a code shows only fund one's name.
        if (newsInfo.getRevelantFundOne() == null || TextUtils.isEmpty(newsInfo.getRevelantFundOne().getFundName()) || TextUtils.isEmpty(newsInfo.getRevelantFundOne().getFundCode()) || TextUtils.isEmpty(newsInfo.getRevelantFundOne().getFullName())) {
            this.relevantFundLayout.setVisibility(8);
        } else if (newsInfo.getRevelantFundTwo() == null || TextUtils.isEmpty(newsInfo.getRevelantFundTwo().getFundName()) || TextUtils.isEmpty(newsInfo.getRevelantFundTwo().getFundCode()) || TextUtils.isEmpty(newsInfo.getRevelantFundTwo().getFullName())) {
            this.relevantFundOne.setText(newsInfo.getRevelantFundOne().getFundName());
            this.relevantFundTwo.setVisibility(8);
            this.relevantFundLayout.setVisibility(0);
        } else {
            this.relevantFundOne.setText(newsInfo.getRevelantFundOne().getFundName());
            this.relevantFundTwo.setText(newsInfo.getRevelantFundTwo().getFundName());
            this.relevantFundTwo.setVisibility(0);
            this.relevantFundLayout.setVisibility(0);
        }
    }

    private void bindFundClickListeners() {
        this.relevantFundOne.setOnClickListener(this);
        this.relevantFundTwo.setOnClickListener(this);
    }

    /**
     * Checks the categories in a fixed order, and the first string the label contains wins: a
     * label containing both the news and course strings turns red. An empty label, or one matching
     * none, keeps its current background.
     */
    private void setLabelBackground(String str, TextView textView) {
        if (!TextUtils.isEmpty(str)) {
            Resources resources = getResources();
            if (str.contains(resources.getString(R.string.ifund_fund_news))) {
                textView.setBackgroundResource(R.drawable.ifund_news_label_red);
            } else if (str.contains(resources.getString(R.string.ifund_fund_course))) {
                textView.setBackgroundResource(R.drawable.ifund_news_label_dark_blue);
            } else if (str.contains(resources.getString(R.string.ifund_fund_strategy))) {
                textView.setBackgroundResource(R.drawable.ifund_news_label_light_blue);
            } else if (str.contains(resources.getString(R.string.ifund_comment))) {
                textView.setBackgroundResource(R.drawable.ifund_news_label_light_orange);
            } else if (str.contains(resources.getString(R.string.ifund_fund_recommend))) {
                textView.setBackgroundResource(R.drawable.ifund_news_label_dark_orange);
            } else if (str.contains(resources.getString(R.string.ifund_fund_situation))) {
                textView.setBackgroundResource(R.drawable.ifund_news_label_purple);
            } else if (str.contains(resources.getString(R.string.ifund_fund_diagnose))) {
                textView.setBackgroundResource(R.drawable.ifund_news_label_dark_green);
            } else if (str.contains(resources.getString(R.string.ifund_fund_notice))) {
                textView.setBackgroundResource(R.drawable.ifund_news_label_light_green);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Map hashMap;
        int id = view.getId();
        // A card click with an Activity context but no item shows an error toast; a context that
        // is not an Activity does nothing.
        if (id == getId()) {
            if (this.context instanceof Activity) {
                if (this.newsInfo != null) {
                    hashMap = new HashMap();
                    hashMap.put("zixunTitle", this.newsInfo.getNewsTitle());
                    hashMap.put("risklevel", this.newsInfo.getRisklevel());
                    hashMap.put("prolevel", this.newsInfo.getProlevel());
                    // The event name becomes "zixun_yaowen.1.read".
                    String str = "zixun_yaowen" + ".1" + ".read";
                    ActionTracker.trackEvent(this.context, str);
                    // Opens the item's link, passing "TodayInfoView" as the source tag.
                    WebViewLauncher.openWebPage((Activity) this.context, null, this.newsInfo.getNewsLink(), null, null, "TodayInfoView", true);
                    return;
                }
                Toast.makeText(this.context, getResources().getString(R.string.ifund_ft_response_error_tip), 0).show();
            }
        } else if (id == R.id.relveant_fund_one) {
            if (this.newsInfo != null && this.newsInfo.getRevelantFundOne() != null) {
                hashMap = new HashMap();
                hashMap.put("zixunCode", this.newsInfo.getRevelantFundOne().getFundCode());
                ActionTracker.trackJumpEvent(this.context, "zixun_yaowen" + ".1" + ".fundcode", "details_fund_" + this.newsInfo.getRevelantFundOne().getFundCode());
                JumpProtocolUtil.protocolUrl(this.newsInfo.getRevelantFundOne().getFullName(), this.context);
            }
        } else if (id == R.id.relveant_fund_two && this.newsInfo != null && this.newsInfo.getRevelantFundTwo() != null) {
            hashMap = new HashMap();
            hashMap.put("zixunCode", this.newsInfo.getRevelantFundTwo().getFundCode());
            ActionTracker.trackJumpEvent(this.context, "zixun_yaowen" + ".1" + ".fundcode", "details_fund_" + this.newsInfo.getRevelantFundTwo().getFundCode());
            JumpProtocolUtil.protocolUrl(this.newsInfo.getRevelantFundTwo().getFullName(), this.context);
        }
    }
}
