/*
 * Lists the payment accounts passed in the arguments and works in one of two modes, chosen by
 * is_super_coin_open. In the open mode, tapping a row closes the page and reports that item's type
 * and position to the BuyPageListener. In the other mode the page is retitled, shows a header
 * sized from the screen width, and shows a next step button that becomes clickable once a row is
 * chosen. That button opens a password dialog. Its confirm callback hands selectIndex and the
 * password to the listener, along with this fragment as the DtBuyResultListener, whose
 * setSuccessBean supplies the bean for the success page. PaymentAdapter draws rows from the same
 * paymentList and selectIndex.
 */
package com.evtanix.android.bank.fund.dt;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.fragment.BaseFragment;

import java.math.BigDecimal;
import java.util.List;

import unnamed.ActionTracker;
import unnamed.BuyPageListener;
import unnamed.DtAccountItem;
import unnamed.DtBuyResultListener;
import unnamed.DtOrderInfo;
import unnamed.PasswordCallback;
import unnamed.ResumeEventCallback;
import unnamed.TradeResultView;
import unnamed.WebViewLauncher;

public class DtPaymentFragment extends BaseFragment implements AdapterView.OnItemClickListener, DtBuyResultListener {
    /**
     * Width-to-height ratio of the header. For example, a 1080 px wide screen gives a height of
     * (int)(1080 / 1.6) = 675 px.
     */
    private static double DISCOUNT_RATIO = 1.6;

    private TitleBar titleBar;
    private PullToRefreshListView paymentListView;
    /**
     * Comes from the arguments and may be null. The adapter treats a null list as zero rows.
     */
    private List<DtAccountItem> paymentList;
    /**
     * An Integer, so that null can mean nothing is selected. The adapter highlights a row only
     * when this is non-null.
     */
    private Integer selectIndex;
    private boolean isSuperCoinOpen;

    private PaymentAdapter paymentAdapter;
    private BuyPageListener paymentListener;
    private LinearLayout topInfoLayout;
    private TextView nextStepView;

    private DtOrderInfo successBean;
    /**
     * Lets the anonymous password callback pass this fragment along, since "this" inside the
     * callback refers to the callback itself.
     */
    private DtBuyResultListener self = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            paymentList = bundle.getParcelableArrayList("dt_payment_bean");
            // Defaults to true when the key is absent. With no arguments at all, the flag stays
            // false and the page runs in the binding mode.
            isSuperCoinOpen = bundle.getBoolean("is_super_coin_open", true);
            if (isSuperCoinOpen) {
                // Only the open mode seeds a preselected row. A missing key gives 0, which is the
                // first row.
                selectIndex = bundle.getInt("select_index");
            }
        }

        if(!isSuperCoinOpen){
            // The binding mode uses its own pageName, and every tracking event below is built from
            // it.
            pageName = "autoplan_add_bangding";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!Utils.isRootViewNULL(mRootView)) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.ifund_dt_payment_fragment, null);

        bindViews();

        // Must follow bindViews, because it reads the header's layout params.
        adjustTopInfoHeight();

        initListView();

        initTitleBar();

        updateTopInfoVisibility();

        updateNextStepView();

        return mRootView;
    }

    private void updateTopInfoVisibility() {
        if (isSuperCoinOpen) {
            topInfoLayout.setVisibility(View.GONE);
        } else {
            topInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateNextStepView() {
        if (!isSuperCoinOpen) {
            nextStepView.setVisibility(View.VISIBLE);
            nextStepView.setOnClickListener(this);
            // setOnClickListener makes a view clickable, so setClickable(false) has to come after
            // it. Otherwise the button would start out active. It is re-enabled in onItemClick.
            nextStepView.setClickable(false);
        }
    }

    private void bindViews() {
        titleBar = (TitleBar) mRootView.findViewById(R.id.title_bar);
        paymentListView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_refresh_list);
        topInfoLayout = (LinearLayout) getChildView(R.id.top_info_layout);
        nextStepView = (TextView) getChildView(R.id.next_step);
    }

    private void adjustTopInfoHeight() {
        int screenWidth = DpToPXUtil.getScreenWidth(getContext());
        // Only the height comes from the ratio; the width is set to the full screen width.
        int height = (int) (screenWidth / DISCOUNT_RATIO);

        // The cast expects the header's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topInfoLayout.getLayoutParams();
        params.height = height;
        params.width = screenWidth;

        topInfoLayout.setLayoutParams(params);
    }

    private void initTitleBar() {
        titleBar.setLeftBtnOnClickListener(this);
        if (!isSuperCoinOpen) {
            titleBar.setTitleStr(getString(R.string.ifund_bang_ding_bank));
        }
    }

    private void initListView() {
        // Pull-to-refresh is turned off, so the list behaves as a plain list.
        paymentListView.setMode(PullToRefreshBase.Mode.DISABLED);
        paymentAdapter = new PaymentAdapter();
        paymentListView.setAdapter(paymentAdapter);
        paymentListView.getRefreshableView().setSelector(R.color.ifund_transparent);
        paymentListView.getRefreshableView().setDivider(null);
        paymentListView.setOnItemClickListener(this);
    }

    public void setPaymentListener(BuyPageListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    /**
     * A fresh callback is built on each next step tap.
     */
    private PasswordCallback createDialogCallback() {
        return new PasswordCallback() {
            @Override
            public void onPasswordConfirmed(String pwd, TradeResultView resultView) {
                super.onPasswordConfirmed(pwd, resultView);
                // selectIndex is set at this point, because next step becomes clickable only after
                // onItemClick assigns it.
                paymentListener.onPasswordConfirmed(selectIndex, pwd, resultView, self);
            }

            @Override
            public void onSuccess(String message) {
                super.onSuccess(message);
                // Opens the success page with whatever bean was last passed to setSuccessBean.
                WebViewLauncher.showSuccessPage(getFragmentManager(), successBean);
            }

            @Override
            public void onForgetPassword() {
                super.onForgetPassword();
                // Tracking names are pageName plus a suffix, so they differ between the two modes.
                ActionTracker.trackEventTo(getContext(), pageName + ".resetpwd", "resetpwd_identity");
            }

            @Override
            public void onCancel() {
                super.onCancel();
                ActionTracker.trackEvent(getContext(), pageName + ".quit");
            }

            @Override
            public void onError() {
                super.onError();
                ActionTracker.trackEvent(getContext(), pageName + ".error");
            }
        };
    }

    private ResumeEventCallback createPwdCallback() {
        // An anonymous subclass that overrides nothing, so only the ResumeEventCallback behavior
        // applies.
        return new ResumeEventCallback() {
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            onBackPressed();
        } else if (id == R.id.next_step) {
            // The event is posted before the password dialog opens.
            postEvent(pageName + ".wancheng");
            WebViewLauncher.showPasswordDialog(getActivity(), createDialogCallback(), createPwdCallback());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id comes from PaymentAdapter.getItemId, which returns the adapter's own position. Unlike
        // position, it is not shifted by any header views the list adds.
        selectIndex = (int) id;
        if (isSuperCoinOpen) {
            // The page closes first; the listener is only told about the item afterwards.
            onBackPressed();
            if (this.paymentListener != null) {
                paymentListener.onPaymentSelected(paymentList.get((int) id).getType(), selectIndex);
            }
        } else {
            // Redraws so the chosen row gets its highlight, then enables the next step button and
            // colors it.
            paymentAdapter.notifyDataSetChanged();
            nextStepView.setBackgroundDrawable(this.getResources().getDrawable(R.color.ifund_color_fe5d4e));
            nextStepView.setClickable(true);
        }
    }

    @Override
    public void setSuccessBean(DtOrderInfo bean) {
        successBean = bean;
    }

    class PaymentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list yields no rows.
            return paymentList == null ? 0 : paymentList.size();
        }

        @Override
        public Object getItem(int position) {
            return paymentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PaymentViewHolder holder;
            if (convertView == null) {
                holder = new PaymentViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ifund_dt_payment_listview_item_layout, null);
                holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root_view);
                holder.icon = (ImageView) convertView.findViewById(R.id.payment_icon);
                holder.name = (TextView) convertView.findViewById(R.id.payment_name);
                holder.tip = (TextView) convertView.findViewById(R.id.payment_tip);
                holder.limitInfo = (TextView) convertView.findViewById(R.id.limit_info);
                holder.undiscountRate = (TextView) convertView.findViewById(R.id.undiscount_rate);
                holder.discountRate = (TextView) convertView.findViewById(R.id.discount_rate);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_icon);
                holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.info_layout);
                holder.cannotUseLayout = convertView.findViewById(R.id.cannot_use_layout);

                convertView.setTag(holder);
            } else {
                holder = (PaymentViewHolder) convertView.getTag();
            }
            // Every bind sets the strike-through flag again, because recycled views are reused.
            // setFlags replaces the whole flag set, which is why anti-aliasing is listed with it.
            holder.undiscountRate.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Only the last row gets the bottom margin. Other rows reset it to 0, since a recycled
            // view may still carry the last row's margin.
            if (position == paymentList.size() - 1) {
                // The cast expects root_view's parent in the item layout to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rootView.getLayoutParams();
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, getResources().getDimensionPixelOffset(R.dimen.ifund_size_12));
                holder.rootView.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rootView.getLayoutParams();
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
                holder.rootView.setLayoutParams(params);
            }

            DtAccountItem bean = paymentList.get(position);
            // The empty listener makes the overlay clickable, so taps that land on it stop there
            // instead of selecting the row beneath.
            holder.cannotUseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            if (bean.isUsable()) {
                holder.cannotUseLayout.setVisibility(View.GONE);
            } else {
                holder.cannotUseLayout.setVisibility(View.VISIBLE);
            }

            // Type 0 rows are hidden in the binding mode but still count toward getCount and still
            // take a position.
            if (bean.getType() == 0 && !isSuperCoinOpen) {
                holder.rootView.setVisibility(View.GONE);
            } else {
                holder.rootView.setVisibility(View.VISIBLE);
            }
            holder.discountRate.setText(Utils.appendPercentStr(bean.getDiscountRate()));
            holder.undiscountRate.setText(Utils.appendPercentStr(bean.getOriginalRate()));
            holder.name.setText(bean.getName());

            // For type 0, the limit text appears only when the item is unusable. The tip appears
            // when the discount rate is numerically zero: compareTo treats "0.00" as equal to
            // ZERO, even though equals would not because of the differing scale.
            if (bean.getType() == 0) {
                if (bean.isUsable()) {
                    holder.limitInfo.setVisibility(View.GONE);
                } else {
                    holder.limitInfo.setVisibility(View.VISIBLE);
                    holder.limitInfo.setText(bean.getLimitInfo());
                }

                BigDecimal discountRate = new BigDecimal(bean.getDiscountRate());
                if (discountRate.compareTo(BigDecimal.ZERO) == 0) {
                    holder.tip.setVisibility(View.VISIBLE);
                } else {
                    holder.tip.setVisibility(View.GONE);
                }
            } else {
                // All other types always show the limit text and never show the tip.
                holder.limitInfo.setVisibility(View.VISIBLE);
                holder.limitInfo.setText(bean.getLimitInfo());
                holder.tip.setVisibility(View.GONE);
            }

            // 设置图标：超级钱包用固定图标，银行卡按银行取图标
            if (bean.getType() == 0) {
                holder.icon.setImageResource(R.drawable.ifund_super_coin_icon);
            } else if (bean.getType() == 1) {
                holder.icon.setImageResource(Utils.getBankIcons(bean.getBankCode()));
            }

            // The null check has to come first, because comparing the Integer with the int
            // position unboxes it.
            if (selectIndex != null && position == selectIndex) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_red_line_bg));
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
                holder.rootView.setBackgroundDrawable(null);
            }

            return convertView;
        }
    }

    /**
     * Caches each row's child views so that getView looks them up only when it inflates a new row.
     */
    class PaymentViewHolder {
        ImageView icon;
        TextView name;
        TextView tip;
        TextView limitInfo;
        TextView discountRate;
        TextView undiscountRate;
        ImageView selectedIcon;
        RelativeLayout rootView;
        RelativeLayout infoLayout;
        View cannotUseLayout;
    }
}
