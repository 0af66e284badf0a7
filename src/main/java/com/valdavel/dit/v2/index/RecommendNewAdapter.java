/*
 * Feeds a home-screen RecyclerView with HomeModule entries, each shown as one of several row
 * kinds: an optional header view, a finance card, three kinds of titled rows that host a nested
 * list, and a trailing edit-modules row. Callers add the header with addHeadView and supply
 * modules with setData; both write the shared data list and refresh the whole list.
 * getItemViewType maps each entry to a view-type code, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. Binding starts quota loads, the card flip animation and
 * click handlers that open other screens.
 */
package com.valdavel.dit.v2.index;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.EventDispatcher;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.ChatActivity;
import com.valdavel.dit.events.HomeJumpEvent;
import com.valdavel.dit.finance.own.bean.OwnQuotaBean;
import com.valdavel.dit.finance.puhui.manager.AmountManager;
import com.valdavel.dit.finance.puhui.bean.QuotaBean;
import com.valdavel.dit.utils.CommonUtils;
import com.valdavel.dit.utils.TrackUtil;
import com.valdavel.dit.v2.index.bean.HomeModule;
import com.valdavel.dit.v2.ui.AllMessageListActivity;
import com.valdavel.dit.v2.ui.ModuleEditActivity;
import com.valdavel.dit.v2.ui.PrivilegeListActivity;
import com.valdavel.dit.v2.widegts.HomeFinanceNumLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@Deprecated
public class RecommendNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate layouts and start activities; the card row and goGuanjiaChat cast it to
     * BaseActivity, so it must be one when those run.
     */
    private Context mContext;
    /**
     * Backing list: when a header was added, its placeholder sits at index 0, and after setData
     * the last entry is the edit-module marker.
     */
    private List<HomeModule> data;
    /**
     * View-type codes returned by getItemViewType; they differ from the HomeModule model_id values
     * that getItemViewType translates into them.
     */
    private static int TYPE_HEADER = 0;
    private static int TYPE_GOODS = 1;
    private static int TYPE_PRIVILEGE = 2;
    private static int TYPE_DYNAMIC = 3;
    private static int TYPE_CARD = 4;
    private static int TYPE_MODULE_EDIT = 5;
    /**
     * The view shown for the header placeholder; null until addHeadView is called.
     */
    private View header;

    public RecommendNewAdapter(Context context) {
        this.mContext = context;
        this.data = new ArrayList<>();
    }

    public List<HomeModule> getData() {
        return data;
    }

    /**
     * Replaces every module but keeps a header placeholder at index 0: with no header the list is
     * emptied, otherwise everything after index 0 is dropped. The new modules are appended, then
     * the edit marker. Example: with a header and three modules passed in, the list becomes
     * header, the three modules, edit marker, so getItemCount returns 5.
     */
    public void setData(List<HomeModule> data) {
        if (header == null) {
            this.data.clear();
        }
        if (this.data.size() > 0) {
            this.data.subList(1, this.data.size()).clear();
        }
        this.data.addAll(data);
        this.data.add(getEditModule());
        notifyDataSetChanged();
    }

    /**
     * model_id 5 matches none of the ids 1 to 4 tested in getItemViewType, so this marker falls
     * through to TYPE_MODULE_EDIT.
     */
    private HomeModule getEditModule() {
        HomeModule dataBean = new HomeModule();
        dataBean.setModel_id(TYPE_MODULE_EDIT);
        return dataBean;
    }

    /**
     * Inserts the placeholder at index 0; from then on setData keeps whatever sits at index 0,
     * because header is no longer null.
     */
    public void addHeadView(View view) {
        this.header = view;
        HomeModule dataBean = new HomeModule();
        dataBean.setHeader(true);
        this.data.add(0, dataBean);
        notifyDataSetChanged();
    }

    public View getHeadView() {
        return header;
    }

    @Override
    public int getItemViewType(int position) {
        HomeModule homeModule = data.get(position);
        // Header placeholders come first; otherwise model_id 1 gives TYPE_PRIVILEGE, 2 gives
        // TYPE_CARD, 3 gives TYPE_DYNAMIC, 4 gives TYPE_GOODS, and any other id gives
        // TYPE_MODULE_EDIT. Example: model_id 2 returns 4.
        return homeModule.isHeader() ? TYPE_HEADER : homeModule.getModel_id() == 1 ? TYPE_PRIVILEGE : homeModule.getModel_id() == 2 ? TYPE_CARD : homeModule.getModel_id() == 3 ? TYPE_DYNAMIC : homeModule.getModel_id() == 4 ? TYPE_GOODS : TYPE_MODULE_EDIT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Header rows reuse the single view from addHeadView instead of inflating one; if none was
        // set, a header entry throws.
        if (viewType == TYPE_HEADER) {
            if ((header = this.header) != null) {
                viewHolder = new HeaderViewHolder(header);
            } else {
                throw new NullPointerException("首页header为null");
            }
        } else if (viewType == TYPE_CARD) {
            View view = View.inflate(mContext, R.layout.index_card_info_item, null);
            viewHolder = new CardFinanceHolder(view);
        } else if (viewType == TYPE_MODULE_EDIT) {
            View view = View.inflate(mContext, R.layout.index_module_edit, null);
            viewHolder = new ModuleEditHolder(view);
        } else {
            View view = View.inflate(mContext, R.layout.index_recommend_goods_item, null);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below assume the holder was created for this same view type.
        int type = getItemViewType(position);
        HomeModule dataBean = this.data.get(position);
        if (dataBean == null) return;
        if (type == TYPE_HEADER) return;
        if (type == TYPE_CARD) {
            CardFinanceHolder cardHolder = (CardFinanceHolder) holder;
            cardHolder.tvModuleTitle.setText(dataBean.getModel_type() + "");
            dataBean.getModel_data();
            // The count and maximum fields get fixed values here; the three quota fields are
            // filled only by the load further down.
            cardHolder.tvStartTime.setText("当天");
            cardHolder.llFenqi.setData("12", false);
            cardHolder.llMaxQuota.setData("100,000.00元", true);

            // Hiding the root does not stop the rest of the binding, including the quota load.
            if (CommonUtils.shouldHideCard()) {
                ViewUtils.hide(cardHolder.rootView);
            }

            // The quota load, the flip icon and the flip handler are set up only when at least one
            // quota exists; when both exist, the puhui quota is used.
            if (AmountManager.hasOwnQuota() || AmountManager.hasPuhuiQuota()) {
                if (AmountManager.hasPuhuiQuota()) {
                    AmountManager.loadPuhuiQuota((BaseActivity) mContext)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<QuotaBean>() {
                                @Override
                                public void call(QuotaBean quotaBean) {
                                    // The flip icon is shown only when a non-null quota arrives; a
                                    // failed load goes to the empty error handler and leaves the
                                    // icon and the three fields as they were.
                                    if (quotaBean != null) {
                                        ViewUtils.show(cardHolder.ivOverTurn);
                                        cardHolder.llTotalQuota.setData(AmountFormatter.format(AmountFormatter.AMOUNT_FORMAT, quotaBean.getAvailableCredit()) + "元", true);
                                        cardHolder.llQuota.setData(AmountFormatter.formatAmount(quotaBean.getQuota()) + "元", false);
                                        cardHolder.llSevenDay.setData(AmountFormatter.formatAmount(quotaBean.getSevenDayRefund()) + "元", false);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                }
                            });
                } else {
                    AmountManager.loadOwnQuota((BaseActivity) mContext)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<OwnQuotaBean>() {
                                @Override
                                public void call(OwnQuotaBean quotaBean) {
                                    if (quotaBean != null) {
                                        ViewUtils.show(cardHolder.ivOverTurn);
                                        cardHolder.llTotalQuota.setData(AmountFormatter.format(AmountFormatter.AMOUNT_FORMAT, quotaBean.getAvailableLimit()) + "元", true);
                                        cardHolder.llQuota.setData(AmountFormatter.formatAmount(quotaBean.getOverdraftLimit()) + "元", false);
                                        cardHolder.llSevenDay.setData(AmountFormatter.formatAmount(quotaBean.getPeriodRepayAmount()) + "元", false);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                }
                            });
                }
                // Flip between the card front and back: shrink horizontally, swap sides, expand again
                ScaleAnimation outAnim = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
                // Each half lasts 500 ms, so a full flip takes 1000 ms.
                outAnim.setDuration(500);
                ScaleAnimation inAnim = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
                inAnim.setDuration(500);
                outAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The side that was visible when the shrink ends gets hidden, and the
                        // other side is shown and scaled back in; the finished animation is first
                        // cleared from the side being hidden.
                        if (cardHolder.rlCard.getVisibility() == View.VISIBLE) {
                            cardHolder.rlCard.setAnimation(null);
                            ViewUtils.show(cardHolder.rlCardBack);
                            ViewUtils.hide(cardHolder.rlCard);
                            cardHolder.rlCardBack.startAnimation(inAnim);
                        } else {
                            cardHolder.rlCardBack.setAnimation(null);
                            ViewUtils.hide(cardHolder.rlCardBack);
                            ViewUtils.show(cardHolder.rlCard);
                            cardHolder.rlCard.startAnimation(inAnim);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // throttleFirst passes the first tap and drops any other tap within the next
                // second, which is about as long as a whole flip.
                RxView.clicks(cardHolder.ivOverTurn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The side that is visible now is the one that shrinks.
                        if (cardHolder.rlCard.getVisibility() == View.VISIBLE) {
                            cardHolder.rlCard.startAnimation(outAnim);
                        } else {
                            cardHolder.rlCardBack.startAnimation(outAnim);
                        }
                    }
                });
            }
            // Both card faces share this listener, so a tap on either face is passed to
            // AmountManager with the tapped view.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AmountManager.onCardClick(mContext, v);
                }
            };
            cardHolder.rlCard.setOnClickListener(onClickListener);
            cardHolder.rlCardBack.setOnClickListener(onClickListener);
        } else if (type == TYPE_MODULE_EDIT) {
            ((ModuleEditHolder) (holder)).tvEditBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ViewUtils.isFastClick()) {
                        TrackUtil.trackEvent("编辑栏目", "点击");
                        ModuleEditActivity.lanchePage(mContext);
                    }
                }
            });
        } else {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.tvModuleTitle.setText(dataBean.getModel_type() + "");
            itemHolder.tvSmallTitle.setText(dataBean.getModel_title() + "");
            // The title bar routes by row type: goods posts HomeJumpEvent(4) through
            // EventDispatcher, while privilege and dynamic open their own list screens.
            itemHolder.rlTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ViewUtils.isFastClick()) {
                        if (type == TYPE_GOODS) {//推荐好物
                            EventDispatcher.post(new HomeJumpEvent(4), HomeJumpEvent.class);
                        } else if (type == TYPE_PRIVILEGE) {//特权好礼
                            PrivilegeListActivity.lanchePage(mContext);
                        } else if (type == TYPE_DYNAMIC) {//最新动态
                            AllMessageListActivity.lanchePage(mContext);
                        }
                    }
                }
            });

            IndexAdapter adapter = null;
            // Goods and privilege rows scroll horizontally and dynamic rows scroll vertically;
            // each bind uses only one of these two managers.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            LinearLayoutManager layoutManagerVR = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            if (type == TYPE_GOODS) {
                itemHolder.recyclerView.setLayoutManager(layoutManager);
                adapter = new IndexGoodAdapter(mContext);
            } else if (type == TYPE_PRIVILEGE) {
                itemHolder.recyclerView.setLayoutManager(layoutManager);
                adapter = new IndexPrivilegeAdapter(mContext);
            } else if (type == TYPE_DYNAMIC) {
                itemHolder.recyclerView.setLayoutManager(layoutManagerVR);
                adapter = new IndexDynamicAdapter(mContext);
            }
            // Each bind creates a new nested adapter and hands it the whole HomeModule.
            adapter.setData(dataBean);
            itemHolder.recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // The null check yields 0 when data is null; the constructor always sets data, so this is
        // normally the list size.
        return data == null ? 0 : data.size();
    }

    /**
     * Plain holder around the header view; onBindViewHolder binds nothing to it.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the shared goods, privilege and dynamic layout; the nested RecyclerView gets its
     * layout manager and adapter at bind time.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RecyclerView recyclerView;
        TextView tvModuleTitle;
        TextView tvSmallTitle;
        View rlTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.rv);
            tvModuleTitle = (TextView) itemView.findViewById(R.id.tv_module_title);
            tvSmallTitle = (TextView) itemView.findViewById(R.id.tv_small_title);
            rlTitle = itemView.findViewById(R.id.rl_title);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Holder for the card row: the two faces rlCard and rlCardBack, the flip icon, and the numeric
     * fields filled in onBindViewHolder.
     */
    public static class CardFinanceHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tvModuleTitle;
        View rlTitle;
        TextView tvStartTime;
        RelativeLayout rlCard;
        ImageView ivOverTurn;
        RelativeLayout rlCardBack;
        HomeFinanceNumLinearLayout llFenqi;
        HomeFinanceNumLinearLayout llMaxQuota;

        HomeFinanceNumLinearLayout llTotalQuota;
        HomeFinanceNumLinearLayout llSevenDay;
        HomeFinanceNumLinearLayout llQuota;


        public CardFinanceHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvModuleTitle = (TextView) itemView.findViewById(R.id.tv_module_title);
            rlTitle = itemView.findViewById(R.id.rl_title);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            rlCard = (RelativeLayout) itemView.findViewById(R.id.rl_card);
            ivOverTurn = (ImageView) itemView.findViewById(R.id.iv_overturn);
            rlCardBack = (RelativeLayout) itemView.findViewById(R.id.rl_card_back);
            llFenqi = (HomeFinanceNumLinearLayout) itemView.findViewById(R.id.ll_fenqi);
            llMaxQuota = (HomeFinanceNumLinearLayout) itemView.findViewById(R.id.ll_max_quota);
            llTotalQuota = (HomeFinanceNumLinearLayout) itemView.findViewById(R.id.ll_total_quota);
            llSevenDay = (HomeFinanceNumLinearLayout) itemView.findViewById(R.id.ll_sevenday);
            llQuota = (HomeFinanceNumLinearLayout) itemView.findViewById(R.id.ll_quota);
        }
    }

    /**
     * Holds only the edit button, whose click listener is set at bind time.
     */
    public static class ModuleEditHolder extends RecyclerView.ViewHolder {
        TextView tvEditBtn;

        public ModuleEditHolder(View itemView) {
            super(itemView);
            tvEditBtn = (TextView) itemView.findViewById(R.id.tv_edit_btn);
        }
    }

    /**
     * Opens ChatActivity with a custom transition; the transition call needs mContext to be a
     * BaseActivity.
     */
    private void goGuanjiaChat() {
        Intent intent = new Intent(mContext, ChatActivity.class);
        mContext.startActivity(intent);
        ((BaseActivity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.activity_static);
    }
}
