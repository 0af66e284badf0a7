/*
 * Drives a selection panel: a RecyclerView of themes laid over a background view. The content view
 * is inflated once and reused each time the fragment's view is rebuilt. setThemes fills the
 * adapter and shows the panel. Tapping an item stores it as selectedTheme, tells the listener and
 * hides the panel, and tapping the background dismisses it. The shown flag stops show and hide
 * from running twice in a row, and the hide animation's end listener finishes hiding the
 * background and content view.
 */
package com.valdavel.dit.finance.bill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.common.decoration.LineItemDecoration;
import com.valdavel.dit.doorTicket.bean.ThemesBean;
import com.valdavel.dit.finance.creditnum.adapter.BillThemeAdapter;
import com.valdavel.dit.widegts.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QDAllBillSelectFragment extends Fragment {

    private RecyclerView styleRecyclerView;
    private RelativeLayout styleLayout;
    private Animation hideAnimation;
    private Animation showAnimation;
    private List<ThemesBean> themes;
    ThemesBean selectedTheme;

    private BillThemeAdapter themeAdapter;
    /**
     * Taken from the hosting activity in initAnimations. If the activity does not implement
     * SelectionListener, the cast throws before the animations load. Both animations then stay
     * null, so show skips its animation and onShow, and hiding takes the immediate path.
     */
    SelectionListener selectionListener;//回调
    private View queryBgView;
    /**
     * True while the panel is up. show and hideWithAnimation act only when this changes, but they
     * set it every time.
     */
    private boolean shown;
    private View contentView;
    private LineItemDecoration lineDecoration;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initAnimations();
        // When the view is rebuilt, the view inflated earlier is detached from its old parent so
        // it can be returned again. The adapter, its data and selectedTheme carry over.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        } else {
            contentView = inflater.inflate(R.layout.qd_allbill_select_fragment, null);
            themeAdapter = new BillThemeAdapter(getContext()) {
                @Override
                public void onItemClick(View view, ThemesBean themesBean, int position) {
                    // Kept so that the next setThemes can hand it to the adapter as the current
                    // selection.
                    selectedTheme = themesBean;
                    if (selectionListener != null) {
                        selectionListener.onThemeSelected(themesBean, position);
                    }
                    hideWithAnimation();
                }
            };
            initThemes();
        }
        // The view lookups and the background click listener are set again on every onCreateView,
        // including when contentView is reused.
        queryBgView = contentView.findViewById(R.id.fl_query_select_bg);
        queryBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        styleLayout = (RelativeLayout) contentView.findViewById(R.id.rl_style);
        styleRecyclerView = (RecyclerView) contentView.findViewById(R.id.rcy_style);
        setupRecyclerView();
        return contentView;
    }

    /**
     * 一级分类数据设置
     */
    protected void initThemes() {
        List<ThemesBean> types = new ArrayList<ThemesBean>();
        types.add(new ThemesBean("", "全部", true, 0));
        types.add(new ThemesBean("", "酒店", false, 0));
        types.add(new ThemesBean("", "商品", false, 0));
        types.add(new ThemesBean("", "飞机票", false, 0));
        types.add(new ThemesBean("", "火车票", false, 0));
        types.add(new ThemesBean("", "电影票", false, 0));
        types.add(new ThemesBean("", "景点门票", false, 0));

        List<ThemesBean> creditCards = new ArrayList<ThemesBean>();
        creditCards.add(new ThemesBean("", "全部", true, 0));
        creditCards.add(new ThemesBean("", "马上信用号", false, 0));
        creditCards.add(new ThemesBean("", "拍拍信用号", false, 0));


        List<ThemesBean> states = new ArrayList<ThemesBean>();
        states.add(new ThemesBean("", "全部", true, 0)); //因为通过是true 所以默认 选择此item
        states.add(new ThemesBean("", "分期", false, 0));
        states.add(new ThemesBean("", "不分期", false, 0));
    }

    /**
     * The cast and the loads share one try block, so a failed cast also skips both animation loads
     * and the end listener.
     */
    private void initAnimations() {
        try {
            selectionListener = (SelectionListener) getActivity();
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_tran_out);
            hideAnimation.setAnimationListener(animationListener);
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_tran_in);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    //recylerView 显示设置
    private void setupRecyclerView() {
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getContext());
        // The guard adds the divider only once. A reused RecyclerView would otherwise pile up a
        // new decoration each time the view is rebuilt, while the layout manager and adapter are
        // simply replaced.
        if (lineDecoration == null) {
            lineDecoration = new LineItemDecoration(getContext(), 0.5f, false);
            styleRecyclerView.addItemDecoration(lineDecoration);
        }
        styleRecyclerView.setLayoutManager(layoutManager);
        styleRecyclerView.setAdapter(themeAdapter);
    }

    /**
     * Shows the list and fades in the background, then starts the slide-in. onShow fires only when
     * showAnimation loaded.
     */
    public void show() {
        if (!shown) {
            ViewUtils.show(styleLayout);
            ViewUtils.fadeIn(getContext(), queryBgView);
            ((View) contentView).setVisibility(View.VISIBLE);

            if (showAnimation != null) {
                styleLayout.startAnimation(showAnimation);
                if (selectionListener != null) {
                    selectionListener.onShow();
                }
            }
        }
        shown = true;
    }

    /**
     * The list hides at once; the background and contentView follow when the hide animation ends,
     * or at once when hideAnimation did not load.
     * onHide fires only when hideAnimation loaded.
     */
    final void hideWithAnimation() {
        if (shown) {
            ViewUtils.hide(styleLayout);
            if (hideAnimation != null) {
                styleLayout.startAnimation(hideAnimation);
                if (selectionListener != null) {
                    selectionListener.onHide();
                }
            } else {
                ViewUtils.fadeOut(getContext(), queryBgView);
                contentView.setVisibility(View.GONE);
            }
        }
        shown = false;
    }

    /**
     * Stores the list and passes it to the adapter together with the last selected theme.
     */
    private void applyThemes(List<ThemesBean> themes) {
        this.themes = themes;
        themeAdapter.setData(this.themes, selectedTheme);
    }

    /**
     * A null or empty argument gives an empty list, and the panel is still shown. For example,
     * setThemes() shows the panel with no rows.
     */
    public void setThemes(ThemesBean... themes) {
        List<ThemesBean> list = new ArrayList<>();
        if (themes != null && themes.length > 0) {
            List asList = Arrays.asList(themes);
            list.addAll(asList);
        }
        applyThemes(list);
        show();
    }

    /**
     * Used by the background tap. It behaves the same as hideWithAnimation, including notifying
     * onHide.
     */
    public void dismiss() {
        hideWithAnimation();
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The end callback can arrive after the activity has gone or is finishing. It then
            // returns without touching any views.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (contentView != null) {
                ViewUtils.fadeOut(getContext(), queryBgView);
                ((View) contentView).setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    /**
     * Callbacks to the hosting activity. onShow fires when the show animation starts,
     * onThemeSelected fires before the hide begins, and onHide fires when the hide animation
     * starts.
     */
    public interface SelectionListener {
        void onShow();

        void onThemeSelected(ThemesBean themeItem, int position);

        void onHide();
    }


}
