/*
 * Shows the membership tiers as a swipeable row of four cards over a grid of benefit entries, and
 * lets the user request an upgrade to the tier on screen. onCreateView derives the starting tier
 * from the membershipId extra, initView sets up the card gallery whose selection listener restyles
 * the action button and swaps the grid's list, and initData starts a server request whose JSON
 * reply is split into per-tier benefit lists. The grid's adapter is created only after that reply
 * arrives, posted through the card list, so tier changes before then update just the button and
 * title.
 */
package com.valdavel.photoalbum.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.componentservice.routerproxy.route.RouterService;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.R2;
import com.valdavel.photoalbum.beans.MemberBenefitBean;
import com.valdavel.photoalbum.beans.MemberBenefitSubBean;
import com.valdavel.photoalbum.CloudApi;
import com.valdavel.photoalbum.http.callback.HttpCallback;
import com.valdavel.photoalbum.ui.GalleryLayoutManager;
import com.valdavel.photoalbum.ui.adapter.MemberBenefitContentAdapter;
import com.valdavel.photoalbum.ui.adapter.MemberBenefitHeaderAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MemberBenefitsActivity extends BaseActivity {
    /**
     * Intent key for the membership level; it matches the name ARouter injects, so both paths read
     * the same extra.
     */
    public static final String MEMBERSHIP_ID_EXTRA = "membershipId";
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_more_benefit)
    TextView mTvMoreBenefits;
    @BindView(R2.id.tv_btn)
    TextView tvBtn;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.rl_top)
    RecyclerView rlTop;
    /**
     * Tier to open on: one above the member's level, capped at 3, the last card index.
     */
    private int highestTier;
    @BindView(R2.id.rl_content)
    RecyclerView rlContent;
    private MemberBenefitHeaderAdapter headerAdapter;
    private MemberBenefitContentAdapter contentAdapter;
    @Autowired(name = "membershipId")
    public int membershipId;
    /**
     * Index of the card currently selected in the gallery; read when the action button is clicked
     * to pick the upgrade target.
     */
    public int currentTier = 0;
    /**
     * One card image per tier index 0 to 3, in the same order the selection listener treats
     * positions.
     */
    private List<Integer> cardImageIds = Arrays.asList(R.mipmap.photoalbum_memberbenefits_card_0, R.mipmap.photoalbum_memberbenefits_card_1
            , R.mipmap.photoalbum_memberbenefits_card_2, R.mipmap.photoalbum_memberbenefits_card_3);

    /**
     * Benefit lists for tiers 0 to 3, filled by loadBenefits and only ever appended to.
     */
    private List<MemberBenefitSubBean> priorityBenefits = new ArrayList<>();
    private List<MemberBenefitSubBean> eliteBenefits = new ArrayList<>();
    private List<MemberBenefitSubBean> executiveBenefits = new ArrayList<>();
    private List<MemberBenefitSubBean> summitBenefits = new ArrayList<>();
    @BindView(R2.id.fl_back_parent)
    FrameLayout mFlBackParent;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.photoalbum_activity_memberbenefits);
        // Reads the extra directly as well, so the value is set even when no injection has
        // happened; a missing extra gives 0.
        membershipId = getIntent().getIntExtra(MEMBERSHIP_ID_EXTRA, 0);
        // For example membershipId 1 gives 2, and 3 or more gives 3 after the cap.
        highestTier = membershipId + 1;
        if (highestTier > 3) {
            highestTier = 3;
        }
    }

    @Override
    protected void initView() {
        // Seeds currentTier before the gallery reports its first selection, so an immediate click
        // still targets the starting card.
        currentTier = highestTier;
        // Shows the owned look only when membershipId equals highestTier: membershipId 3 gives
        // highestTier 3 and the owned look, while 1 gives 2 and leaves the button as laid out.
        showOwnedIfCurrent(highestTier);
        GalleryLayoutManager mLayoutManager = new GalleryLayoutManager(0);
        // Initial card: membershipId 0 opens card 2 rather than 1, otherwise the capped
        // highestTier.
        mLayoutManager.attach(rlTop, membershipId == 0 ? 2 : highestTier);
        mLayoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                // Selections that arrive while the activity is closing are dropped before any view
                // is touched.
                if (isFinishing()) return;
                MemberBenefitsActivity.this.currentTier = position;
                ViewUtils.show(tvBtn);
                // For each card, the owned look is shown if the member's level reaches that index,
                // otherwise an upgrade label in the default style; the title names the card's
                // tier.
                if (position == 0) {
                    if (membershipId >= 0) {
                        showOwnedState();
                    }
                    tvName.setText("优先会籍");
                } else if (position == 1) {
                    if (membershipId >= 1) {
                        showOwnedState();
                    } else {
                        tvBtn.setBackgroundResource(R.drawable.mb_btn_bg);
                        tvBtn.setTextColor(Color.BLACK);
                        tvBtn.setText("升级至尊会籍");
                    }
                    tvName.setText("至尊会籍");
                } else if (position == 2) {
                    if (membershipId >= 2) {
                        showOwnedState();
                    } else {
                        tvBtn.setBackgroundResource(R.drawable.mb_btn_bg);
                        tvBtn.setTextColor(Color.BLACK);
                        tvBtn.setText("升级总裁会籍");
                    }
                    tvName.setText("总裁会籍");
                } else if (position == 3) {
                    if (membershipId >= 3) {
                        showOwnedState();
                    } else {
                        tvBtn.setBackgroundResource(R.drawable.mb_btn_bg);
                        tvBtn.setTextColor(Color.BLACK);
                        tvBtn.setText("升级总统会籍");
                    }
                    tvName.setText("总统会籍");
                }

                // contentAdapter stays null until the benefits reply has been processed, so before
                // that only the button and title change.
                if (contentAdapter != null) {
                    List<MemberBenefitSubBean> contents = benefitsForTier(position);
                    contentAdapter.setData(contents);
                }
            }
        });

        headerAdapter = new MemberBenefitHeaderAdapter(this, cardImageIds, R.layout.photoalbum_item_memberbenefits_header);
        rlTop.setAdapter(headerAdapter);

        rlContent.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * Button look for a tier the member already has; its text doubles as the marker onViewClicked
     * checks to skip the upgrade route.
     */
    private void showOwnedState() {
        tvBtn.setBackgroundResource(R.drawable.mb_btn_bg_2);
        tvBtn.setTextColor(ViewUtils.getColor(R.color.white));
        tvBtn.setText("已拥有");
    }

    private void showOwnedIfCurrent(int tier) {
        if (membershipId == highestTier) {
            showOwnedState();
        }
    }

    @Override
    public boolean initData() {
        loadBenefits();
        return false;
    }

    /**
     * Each reply entry carries a tier number plus two '#'-separated strings read in parallel:
     * rightsContent "A#B" with head "x#y" yields beans (A, x) and (B, y) for that tier.
     */
    private void loadBenefits() {
        CloudApi.getMemberBenefits("", new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    List<MemberBenefitBean> objects = JSON.parseArray(s, MemberBenefitBean.class);
                    if (ListUtils.isNotEmpty(objects)) {
                        for (MemberBenefitBean object : objects) {
                            int membership = object.getMembership();
                            String rightsContent = object.getRightsContent();
                            String head = object.getHead();
                            // Entries missing either string, with unequal piece counts, or with a
                            // tier outside 0 to 3 add nothing.
                            if (TextUtils.isEmpty(rightsContent) || TextUtils.isEmpty(head)) {
                                continue;
                            }
                            String[] benefitTitles = rightsContent.split("#");
                            String[] benefitContents = head.split("#");
                            if (benefitTitles.length != benefitContents.length) {
                                continue;
                            }
                            for (int i = 0; i < benefitTitles.length; i++) {
                                if (membership == 0) {
                                    MemberBenefitSubBean bean = new MemberBenefitSubBean(benefitTitles[i], benefitContents[i]);
                                    priorityBenefits.add(bean);
                                } else if (membership == 1) {
                                    MemberBenefitSubBean bean = new MemberBenefitSubBean(benefitTitles[i], benefitContents[i]);
                                    eliteBenefits.add(bean);
                                } else if (membership == 2) {
                                    MemberBenefitSubBean bean = new MemberBenefitSubBean(benefitTitles[i], benefitContents[i]);
                                    executiveBenefits.add(bean);
                                } else if (membership == 3) {
                                    MemberBenefitSubBean bean = new MemberBenefitSubBean(benefitTitles[i], benefitContents[i]);
                                    summitBenefits.add(bean);
                                }
                            }

                        }
                    }
                    // Posting through rlTop runs the adapter creation on the UI thread's queue;
                    // onDestroy removes it if it has not run yet.
                    rlTop.post(refreshContentRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindContentAdapter() {
        // Starts the grid on the tier after the member's level, with 0 mapped to 2 as in the
        // gallery; the result is not capped, but benefitsForTier sends any index above 2 to the
        // top tier.
        contentAdapter = new MemberBenefitContentAdapter(this, benefitsForTier(membershipId == 0 ? 2 : membershipId + 1), R.layout.photoalbum_item_memberbenefits_content);
        rlContent.setAdapter(contentAdapter);
    }

    private List<MemberBenefitSubBean> benefitsForTier(int index) {
        // Maps index 0, 1 and 2 to their lists and any other value to the top tier, returning at
        // most the first six entries, which the three-column grid shows as two rows.
        return index == 0 ? priorityBenefits.size() > 6 ? priorityBenefits.subList(0, 6) : priorityBenefits
                : index == 1 ? eliteBenefits.size() > 6 ? eliteBenefits.subList(0, 6) : eliteBenefits
                : index == 2 ? executiveBenefits.size() > 6 ? executiveBenefits.subList(0, 6) : executiveBenefits
                : summitBenefits.size() > 6 ? summitBenefits.subList(0, 6) : summitBenefits;

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    private Runnable refreshContentRunnable = new Runnable() {
        @Override
        public void run() {
            bindContentAdapter();
        }
    };

    @Override
    protected void onDestroy() {
        // Drops a pending adapter post so it cannot run against a destroyed activity.
        rlTop.removeCallbacks(refreshContentRunnable);
        super.onDestroy();
    }

    /**
     * Launches with the member's level in the intent extra.
     */
    public static void start(Context context, int membershipId) {
        Intent intent = new Intent(context, MemberBenefitsActivity.class);
        intent.putExtra(MEMBERSHIP_ID_EXTRA, membershipId);
        context.startActivity(intent);
    }

    @OnClick({R2.id.fl_back_parent, R2.id.tv_btn, R2.id.tv_more_benefit})
    public void onViewClicked(View v) {
        // A click on a wrapping FrameLayout is handled as a click on its first child
        if (v instanceof FrameLayout && ((FrameLayout) v).getChildCount() > 0) {
            v = ((FrameLayout) v).getChildAt(0);
        }
        // After unwrapping, a click on fl_back_parent arrives here as its first child, and the
        // back branch compares that child's id with iv_back.
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_btn) {
            // Compares against the label showOwnedState sets, so owned tiers don't route to the
            // upgrade application.
            if (!"已拥有".equals(tvBtn.getText())) {
                int membershipType = currentTier;
                // The cap keeps the requested tier within the four cards; tier 0 sends no
                // analytics event but is still routed.
                if (membershipType > 3) membershipType = 3;
                //升级事件
                if (membershipType == 1) {
                    com.valdavel.analysis.Analytics.trackEvent(new HashMap(), "com.valdavel.dit.YXC_member_ship_update_zz");
                } else if (membershipType == 2) {
                    com.valdavel.analysis.Analytics.trackEvent(new HashMap(), "com.valdavel.dit.YXC_member_ship_update_zc");
                } else if (membershipType == 3) {
                    com.valdavel.analysis.Analytics.trackEvent(new HashMap(), "com.valdavel.dit.YXC_member_ship_update_zt");
                }
                RouterService.toSubmitApplication(membershipType);
            }
        } else if (i == R.id.tv_more_benefit) {
            // 更多事件
            com.valdavel.analysis.Analytics.trackEvent(new HashMap(), "com.valdavel.dit.YXC_member_ship_update_more_help");
            // Opens the fixed membership introduction page in the in-app web screen with a title
            // about more benefits.
            RouterService.toWebActivity("https://static.blackcard.example/membership/intro.html", "更多黑卡权益", 1);
        }
    }

    /**
     * Starts without the extra, so onCreateView reads membershipId as 0 and the gallery opens on
     * card 2.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MemberBenefitsActivity.class);
        context.startActivity(intent);
    }
}
