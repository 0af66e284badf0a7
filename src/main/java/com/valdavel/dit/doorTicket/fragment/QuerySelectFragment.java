/*
 * A dropdown filter panel for the door ticket list, holding two alternative sections: sort options
 * and a theme list. switchStyleLayout chooses which section shows, and toggle slides the panel in
 * or out over a mask using the shared expanded flag. Each selection is packed into a
 * DoorQuerySelectBean holding orderBy and selectedTheme, then sent to the host activity through
 * QuerySelectCallback.onSelected. The chosen sort order is saved to ConfigCenter under
 * door_cache_order_by and read back when the view is first built.
 */
package com.valdavel.dit.doorTicket.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.doorTicket.adapter.ThemeListAdapter;
import com.valdavel.dit.doorTicket.bean.DoorQuerySelectBean;
import com.valdavel.dit.doorTicket.bean.ThemesBean;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 实现逻辑：展开和关闭都会调用 toggle方法，根据expanded控制，
 * 展开和关闭都用对应Animation控制内层布局，同时显示或隐藏蒙层。
 */
public class QuerySelectFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {

    /**
     * True from an opening toggle until the next closing toggle. It flips even when no animation
     * is loaded.
     */
    private boolean expanded = false;
    private View rootView;
    private View maskView;
    private Animation inAnimation;
    private Animation outAnimation;
    private QuerySelectCallback callback;
    private RelativeLayout contentLayout;
    private View recommendLayout;
    private View styleLayout;
    private TextView recommendText;
    private TextView scoreText;
    private TextView lowToHighText;
    private TextView highToLowText;
    private TextView nearToFarText;
    private RecyclerView styleRecyclerView;
    private ThemeListAdapter adapter;
    /**
     * Stays null until a theme row is tapped. Tapping position 0 gives a new all-themes bean
     * instead of a list entry.
     */
    private ThemesBean selectedTheme;
    /**
     * ThemeListAdapter receives this same list instance, so the code clears and refills it in
     * place rather than assigning a new list.
     */
    private List<ThemesBean> themes = new ArrayList<>();
    /**
     * Holds one of the SORT_ constants. It starts at SORT_RECOMMEND and is overwritten by the
     * cached config in setupViews and by clicks on the sort rows.
     */
    private int orderBy = SORT_RECOMMEND;

    //排序的几种方式
    public static final int SORT_RECOMMEND = 0;
    /**
     * These values are stored under door_cache_order_by and matched in updateSortColors. A cached
     * value outside 0 to 4 leaves every sort label in the normal colour.
     */
    public static final int SORT_DISTANCE = 1;
    public static final int SORT_SCORE = 2;
    public static final int SORT_PRICE_ASC = 3;
    public static final int SORT_PRICE_DESC = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] args = {this, inflater, container, savedInstanceState, joinPoint};
            // The arguments are packed in the same order as the parameters of createView, and any
            // failure is rethrown unwrapped.
            return (View) aspectj.fragmentOnCreateViewMethod(new QuerySelectCreateViewClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The view is built only once, and later calls just detach the cached rootView from its former
     * parent. All five sort rows share this fragment as click listener, and setupViews then loads
     * the themes and the cached sort order.
     */
    static final View createView(QuerySelectFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        if (fragment.rootView != null) {
            ViewGroup parent = (ViewGroup) fragment.rootView.getParent();
            if (parent != null) {
                parent.removeView(fragment.rootView);
            }
        } else {
            // The layout is inflated with no parent, and the fragment framework attaches the
            // returned view.
            fragment.rootView = inflater.inflate(R.layout.door_fragment_query_select_layout, (ViewGroup) null);
            fragment.maskView = fragment.rootView.findViewById(R.id.fl_query_select_bg);
            fragment.contentLayout = fragment.rootView.findViewById(R.id.rl_content);
            fragment.recommendLayout = fragment.rootView.findViewById(R.id.ll_recoment);
            fragment.styleLayout = fragment.rootView.findViewById(R.id.rl_style);
            fragment.recommendText = fragment.rootView.findViewById(R.id.tv_orderby_recomment);
            fragment.scoreText = fragment.rootView.findViewById(R.id.tv_score);
            fragment.lowToHighText = fragment.rootView.findViewById(R.id.tv_low_to_hight);
            fragment.highToLowText = fragment.rootView.findViewById(R.id.tv_hight_to_low);
            fragment.nearToFarText = fragment.rootView.findViewById(R.id.tv_near_to_far);
            fragment.styleRecyclerView = fragment.rootView.findViewById(R.id.rcy_style);
            fragment.rootView.findViewById(R.id.rl_recomment).setOnClickListener(fragment);
            fragment.rootView.findViewById(R.id.rl_score).setOnClickListener(fragment);
            fragment.rootView.findViewById(R.id.rl_price_low_to_hight).setOnClickListener(fragment);
            fragment.rootView.findViewById(R.id.rl_price_highy_to_low).setOnClickListener(fragment);
            fragment.rootView.findViewById(R.id.rl_dist_near_to_far).setOnClickListener(fragment);
            fragment.setupViews();
        }

        return fragment.rootView;
    }

    /**
     * Labels are recoloured only when the cached order differs from orderBy. On a new fragment
     * orderBy is 0, so a cached 0 keeps the layout's colours, while a cached 3 highlights the
     * low-to-high label.
     */
    private void setupViews() {
        maskView.setOnClickListener(this);
        if (callback != null) {
            setThemes(callback.getThemesList());
        }
        int cacheOrderBy = ConfigCenter.getInstance().getConfig("door_cache_order_by").getInt();
        if (cacheOrderBy != orderBy) {
            orderBy = cacheOrderBy;
            updateSortColors();
        }
    }

    /**
     * The themes list is always cleared first, so a null or empty input leaves it empty.
     * styleLayout is resized only for a non-empty list. The adapter is created on the first call
     * and only notified on later calls.
     */
    public void setThemes(List<ThemesBean> themesList) {
        themes.clear();
        if (ListUtils.isNotEmpty(themesList)) {
            themes.addAll(themesList);
            // Each row counts as 44.5 dp, with one extra row for the all-themes entry at position
            // 0, plus 0.5 dp. With 3 themes that is 44.5 × 4 + 0.5 = 178.5 dp, which is then
            // converted to px.
            float itemHeight = 0.5F + 44;
            float maxHeight = (float) (DensityUtils.getScreenHeight()) * 0.41079462F;
            int totalSize = themesList.size() + 1;
            float tempTotalHeight = itemHeight * totalSize + 0.5F;
            //重新测量styleLayout的高度,显示个数取决于主题有多少个
            int layoutHeight = DensityUtils.dp2px(tempTotalHeight);
            // The px height is capped at 0.41079462 of the screen height, and a capped height is
            // truncated to int.
            styleLayout.getLayoutParams().height = layoutHeight <= maxHeight ? layoutHeight : (int) maxHeight;
        }
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            //给recyclerview 加分割线
            styleRecyclerView.addItemDecoration(new com.valdavel.dit.common.decoration.LineItemDecoration(getContext(), 0.5f, false));
            styleRecyclerView.setLayoutManager(layoutManager);
            adapter = new ThemeListAdapter(themes);
            adapter.setItemClickListenner(new com.valdavel.dit.common.adapter.CommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int positon) {
                    // Position 0 is the all-themes row, and any other position p maps to
                    // themes.get(p - 1). For example, tapping position 2 selects themes.get(1).
                    if (positon == 0) {
                        // 第一个位置代表全部主题
                        ThemesBean all = new ThemesBean();
                        all.isAllType = true;
                        all.setValue("全部主题");
                        selectedTheme = all;
                    } else {
                        selectedTheme = themes.get(positon - 1);
                    }
                    // The callback gets the new theme together with the current orderBy, and then
                    // the panel is toggled.
                    notifyListener();
                    toggle();
                }
            });
            styleRecyclerView.setAdapter(adapter);
        } else {
            // The adapter already holds the themes instance, so a notify is enough after the
            // in-place refill.
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Shows the theme section when true or the sort section when false, then toggles the panel. If
     * the panel is open on the other section, it only swaps sections and stays open. For example,
     * when the panel is expanded with sorts showing, a true argument finds styleLayout gone, so
     * only the sections swap. The same call when themes already show closes the panel.
     */
    public void setStyleVisible(boolean visibility) {
        // This reads the visibility from before the switch, which is why it is computed ahead of
        // switchStyleLayout.
        boolean skipToggle = this.expanded && ((visibility && ViewUtils.isGone(styleLayout)) || (!visibility && ViewUtils.isGone(recommendLayout)));
        switchStyleLayout(visibility);
        if (!skipToggle) {
            toggle();
        }
    }


    /**
     * 用expanded布尔值保存标志位，保证toggle方法在展开和关闭动画时都正确
     */
    public void toggle() {
        // Opening shows the mask and root view first, then reloads the themes from the callback,
        // so setThemes runs on every open.
        if (!expanded) {
            ViewUtils.showMask(getContext(), maskView);
            rootView.setVisibility(View.VISIBLE);
            if (callback != null) {
                setThemes(callback.getThemesList());
            }
            // onExpand and onCollapse fire only when the matching animation was loaded in
            // onAttach.
            if (inAnimation != null) {
                contentLayout.startAnimation(inAnimation);
                if (callback != null) {
                    callback.onExpand();
                }
            }
        } else {
            // Closing only starts the out animation, and onAnimationEnd hides the mask and root
            // view later.
            if (outAnimation != null) {
                contentLayout.startAnimation(outAnimation);
                if (callback != null) {
                    callback.onCollapse();
                }
            }
        }
        // The flag flips after either branch, so the next call always takes the other one.
        this.expanded = !this.expanded;
    }

    /**
     * After this call exactly one of the two sections is visible.
     */
    public void switchStyleLayout(boolean visibility) {

        if (visibility) {
            ViewUtils.gone(recommendLayout);
            ViewUtils.visible(styleLayout);
        } else {
            ViewUtils.visible(recommendLayout);
            ViewUtils.gone(styleLayout);
        }
    }

    private static JoinPoint.StaticPart onClickJoinPoint = null;

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                // Clicks that isFastClick flags are ignored. A mask tap only toggles the panel,
                // while each sort row sets orderBy and then goes through applySelection.
                if (!ViewUtils.isFastClick()) {
                    switch (v.getId()) {
                        case R.id.fl_query_select_bg:
                            toggle();
                            break;
                        case R.id.rl_dist_near_to_far:
                            orderBy = SORT_DISTANCE;
                            applySelection();
                            break;
                        case R.id.rl_price_highy_to_low:
                            orderBy = SORT_PRICE_DESC;
                            applySelection();
                            break;
                        case R.id.rl_price_low_to_hight:
                            orderBy = SORT_PRICE_ASC;
                            applySelection();
                            break;
                        case R.id.rl_recomment:
                            orderBy = SORT_RECOMMEND;
                            applySelection();
                            break;
                        case R.id.rl_score:
                            orderBy = SORT_SCORE;
                            applySelection();
                            break;
                        default:
                            break;
                    }
                }
            } finally {
                // Runs whether or not the handling above throws, so every click is reported.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    /**
     * Sends the selection, highlights the chosen label and saves orderBy so setupViews restores it
     * the next time the view is built. It then toggles the panel.
     */
    public void applySelection() {
        notifyListener();
        updateSortColors();
        ConfigCenter.getInstance().saveConfig(new ConfigBean("door_cache_order_by", orderBy));
        toggle();
    }

    public void updateSortColors() {
        // All five labels are first reset to the normal colour, so afterwards only the label
        // matching orderBy keeps the highlight.
        recommendText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
        lowToHighText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
        highToLowText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
        nearToFarText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
        scoreText.setTextColor(getResources().getColor(R.color.color_6d6d6d_100));
        switch (orderBy) {
            case SORT_RECOMMEND:
                recommendText.setTextColor(getResources().getColor(R.color.color_b29857_100));
                break;
            case SORT_DISTANCE:
                nearToFarText.setTextColor(getResources().getColor(R.color.color_b29857_100));
                break;
            case SORT_SCORE:
                scoreText.setTextColor(getResources().getColor(R.color.color_b29857_100));
                break;
            case SORT_PRICE_ASC:
                lowToHighText.setTextColor(getResources().getColor(R.color.color_b29857_100));
                break;
            case SORT_PRICE_DESC:
                highToLowText.setTextColor(getResources().getColor(R.color.color_b29857_100));
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Only outAnimation gets this fragment as its listener, so only the end of a close
            // hides the mask and root view.
            outAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.common_tran_out);
            outAnimation.setAnimationListener(this);
            inAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.common_tran_in);
            // If the cast fails, the exception is swallowed and only callback stays null.
            callback = (QuerySelectCallback) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding is skipped when the activity is gone or finishing, or when the view was never
        // built.
        if (getActivity() == null || getActivity().isFinishing() || rootView == null) {
            return;
        }
        ViewUtils.hideMask(getContext(), maskView);
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * The host activity implements this interface. notifyListener calls onSelected, getThemesList
     * is read at view setup and on every open, and the expand and collapse calls fire with their
     * animations.
     */
    public interface QuerySelectCallback {
        void onSelected(DoorQuerySelectBean bean);

        void onExpand();

        void onCollapse();

        List<ThemesBean> getThemesList();
    }

    /**
     * Builds a new bean from orderBy and selectedTheme, which is null until a theme is tapped.
     * callback is called without a null check, so the host must implement QuerySelectCallback.
     */
    public void notifyListener() {
        DoorQuerySelectBean selectBean = new DoorQuerySelectBean();
        selectBean.currentOrderBy = orderBy;
        selectBean.currentThemesBean = selectedTheme;
        callback.onSelected(selectBean);
    }

    /**
     * Rethrows any Throwable as it is, without wrapping, by casting to the inferred type
     * parameter.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Runs once from the static block and builds the onCreateView and onClick descriptors that
     * makeJP reads.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("QuerySelectFragment.java", QuerySelectFragment.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.valdavel.dit.doorTicket.fragment.QuerySelectFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 84);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.valdavel.dit.doorTicket.fragment.QuerySelectFragment", "android.view.View", "v", "", "void"), 249);
    }

    /**
     * Static initializers run in textual order, so this null is assigned before the static block
     * fills the field. An assignment placed after that block would overwrite the descriptor.
     */
    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;

    static {
        ajc$preClinit();
    }
}
