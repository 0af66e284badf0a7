/*
 * A dialog that lists funds and reports the one the user confirms. newInstance packs the list and
 * the current fund code into the arguments, and onCreate reads them back. onCreateDialog inflates
 * the layout, binds the views, caps the container height for longer lists and builds the adapter.
 * The adapter checks the row whose code equals its own fundCode. Tapping a row's checkbox changes
 * that code and redraws, and confirm hands fundList at adapter.selectedPosition to the listener.
 * Tapping rootView dismisses without any callback.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.fund.ths.activity.ThsDetailAc;
import com.valdavel.dit.fund.ths.bean.FundCurrentBean;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.v2.widegts.SuperTextView;

import java.util.ArrayList;
import java.util.List;

public class ThsSelectDialogFragment extends DialogFragment {


    private static final String TAG = "ThsSelectDialogFragment";
    @Bind(R.id.tv_sure)
    TextView tvSure;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.rely)
    RelativeLayout rely;
    /**
     * The same list object is handed to the adapter, so adapter positions index straight into this
     * list at confirm time.
     */
    private List<FundCurrentBean> fundList;
    /**
     * This holds the initial code only. Checkbox taps change the adapter's own copy, never this
     * field.
     */
    private String fundCode;
    private SelectFundAdapter adapter;
    private OnFundSelectedListener listener;

    /**
     * currentBeen must be an ArrayList at runtime, otherwise the cast throws ClassCastException.
     * Its elements must be Parcelable to go into the Bundle.
     */
    public static ThsSelectDialogFragment newInstance(List<FundCurrentBean> currentBeen,String fundCode) {
        Bundle args = new Bundle();
        ThsSelectDialogFragment fragment = new ThsSelectDialogFragment();

        args.putString("fundCode",fundCode);
        args.putParcelableArrayList("fundCurrentList", (ArrayList<? extends Parcelable>) currentBeen);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on the arguments set in newInstance. Without them, getArguments() returns
        // null and this line throws.
        fundCode = getArguments().getString("fundCode");
        fundList = getArguments().getParcelableArrayList("fundCurrentList");
        LogUtils.e(TAG, "onCreate-select-->" + fundCode);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.ths_fragment_select_fund, null);
        // Binding must run before rely is resized below and before initRecyclerView uses
        // recyclerView.
        ButterKnife.bind(this, view);
        // Limit the list height when there are many funds
        if (CollectionUtils.getSize(fundList) > 5) {
            ViewGroup.LayoutParams layoutParams = rely.getLayoutParams();
            // The container height is set to 240 * 2 = 480 passed through ScreenUtils.dpToPx. With
            // five or fewer funds the layout's own height is kept.
            layoutParams.height = ScreenUtils.dpToPx(240 * 2);
            // Re-applying the params makes the view pick up the changed height.
            rely.setLayoutParams(layoutParams);
        }
        builder.setView(view);
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background replaces the default dialog frame behind the
            // inflated layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogBottomAnimation);
        }
        // The list is set up after binding and before the dialog is returned.
        initRecyclerView();
        return dialog;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SelectFundAdapter(fundCode, fundList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the bound fields here stops the fragment holding views after its view is torn
        // down.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.rootView, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rootView:
                dismiss();
                break;
            case R.id.tv_sure:
                // The listener is optional. With none set, confirm simply dismisses.
                if (listener != null) {
                    // selectedPosition is the row whose code equals the adapter's fundCode, found
                    // when the adapter is made and on each bind. If none matches, it stays 0.
                    listener.onFundSelected(fundList.get(adapter.selectedPosition));
                }
                dismiss();
                break;
        }
    }

    /**
     * The listener lives only in this field, not in the arguments. A fragment recreated by the
     * system starts with it null until this is called again.
     */
    public void setListener(OnFundSelectedListener listener) {
        this.listener = listener;
    }


    public interface OnFundSelectedListener {

        void onFundSelected(FundCurrentBean selectedFund);

    }

    /**
     * A raw adapter, so onBindViewHolder casts each holder back to ItemHolder.
     */
    private class SelectFundAdapter extends RecyclerView.Adapter {

        public String fundCode;
        private List<FundCurrentBean> fundList;
        /**
         * The index of the row whose code matches fundCode. It is 0 when no row matches.
         */
        public int selectedPosition;

        public SelectFundAdapter(String fundCode, List<FundCurrentBean> fundList) {
            this.fundCode = fundCode;
            this.fundList = fundList;
            // If several rows share the code, the last one wins. For codes [A, B, A] with fundCode
            // A, selectedPosition ends at 2. A null fundCode throws here once the list has at
            // least one row.
            for (int i = 0; i < CollectionUtils.getSize(fundList); i++) {
                if (fundCode.equals(fundList.get(i).getFundCode())) {
                    selectedPosition = i;
                }
            }
            LogUtils.e(TAG, "ItemAdapter-select-->" + fundCode);
        }


        public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ths_item_select_fund, parent, false);
            ItemHolder holder = new ItemHolder(v);
            // The back-reference lets a checkbox tap call setFundCode on this adapter.
            holder.setAdapter(this);
            return holder;

        }

        public void bindItemHolder(ItemHolder holder, int position) {
            FundCurrentBean bean = fundList.get(position);
            holder.tvName.setText(bean.getFundName());
            holder.tvLevel.setSuperText("近7日年化 ", R.color.color_777777_100, bean.getYield()+"%");
            String fastcash = bean.getFastcash();
            // Holders are recycled, so the mark is first made visible again. Otherwise a row
            // hidden for one bean would stay hidden for the next.
            ViewUtils.setVisible(holder.tvMark);
            // Only the exact string "0" hides the mark. Any other value, including null, leaves it
            // shown.
            if ("0".equals(fastcash)) {
                ViewUtils.setGone(holder.tvMark);
            }
            String minBidsAmountByIndi = bean.getMinBidsAmountByIndi();
            holder.tvStartMoney.setSuperText( minBidsAmountByIndi + "元",R.color.color_F42D06_100,"起购");

            // The check state is set both ways because a recycled checkbox keeps its old state.
            // selectedPosition is also updated as the matching row is bound.
            if (fundCode.equals(bean.getFundCode())) {
                holder.cb.setChecked(true);
                selectedPosition = position;
            } else {
                holder.cb.setChecked(false);
            }

            // The tags carry the bean, so the click handler reads the fund without looking up a
            // position.
            holder.cb.setTag(bean);
            holder.relyDetail.setTag(bean);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((ItemHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.getSize(fundList);
        }

        /**
         * The list is redrawn only when the code actually changes. The current fundCode must be
         * non-null for equals to run.
         */
        public void setFundCode(String fundCode) {
            if (!this.fundCode.equals(fundCode)) {
                this.fundCode = fundCode;
                notifyDataSetChanged();
            }
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cb_check)
        CheckBox cb;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_level)
        SuperTextView tvLevel;
        @Bind(R.id.tv_mark)
        TextView tvMark;
        @Bind(R.id.tv_start_money)
        SuperTextView tvStartMoney;
        @Bind(R.id.rely_detail)
        RelativeLayout relyDetail;

        private SelectFundAdapter adapter;
        public ItemHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means each created row is wired once, then reused through
            // bindItemHolder.
            ButterKnife.bind(this, itemView);
        }
        @OnClick({R.id.cb_check, R.id.rely_detail})
        public void onViewClicked(View view) {
            // The tag is the bean stored by bindItemHolder for this row.
            FundCurrentBean tag = (FundCurrentBean) view.getTag();
            switch (view.getId()) {
                case R.id.cb_check:
                    // A CheckBox toggles before the click reaches here, so tapping an
                    // already-checked box would uncheck it. Forcing it back to checked matters
                    // because setFundCode with an unchanged code does not redraw.
                    cb.setChecked(true);
                    adapter.setFundCode(tag.getFundCode());
                    break;
                case R.id.rely_detail:
                    // Opening the detail screen leaves the current selection unchanged.
                    ThsDetailAc.start(view.getContext(), tag.getFundCode());
                    break;
            }
        }

        /**
         * This must be set before any checkbox click, otherwise adapter is null. createItemHolder
         * sets it right after building the holder.
         */
        public void setAdapter(SelectFundAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
