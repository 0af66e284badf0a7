/*
 * Shows the user's chosen funds in edit mode, where each row offers delete and move-to-top
 * actions. Each ViewHolder listens on its delete and stick views. A tap logs a statistics event
 * and calls ThsFundApi. On a true result the callback switches to the UI thread, changes the
 * shared items list, redraws all rows and posts a RefreshEvent on RxBus so subscribers can reload.
 * A false result shows a retry toast, and onFailure shows the error text.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.event.RxBus;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.fund.ths.bean.FundOptional;
import com.valdavel.dit.fund.ths.bean.RefreshEvent;
import com.valdavel.dit.fund.ths.utils.ThsFundApi;
import com.valdavel.dit.utils.StatisticsUtils;
import com.valdavel.dit.utils.ThreadUtils;
import com.valdavel.dit.utils.ToastUtils;

import java.util.List;

public class MyChoiceEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<FundOptional> items;
    private Context            context;

    /**
     * Keeps the caller's list itself, so the deletes and moves made here change that list too.
     */
    public MyChoiceEditAdapter(Context context, List<FundOptional> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null root, the layout_width and layout_height of the item layout's root are not
        // applied to the inflated view.
        View layoutView = View.inflate(context, R.layout.item_ths_my_choice_edit, null);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // bind also handles a null entry, clearing both texts.
        holder.bind(items.get(i));
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isFastDoubleClick())
            return;
        Object tag = v.getTag();
        if (null != tag) {
            if (tag instanceof ViewHolder) {
                int id = v.getId();
                ViewHolder holder = (ViewHolder) tag;
            }
        }
    }

    @Override
    public int getItemCount() {
        return !CollectionUtils.isEmpty(items) ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.tv_fund_name)
        TextView tvFundName;
        @Bind(R.id.tv_fund_code)
        TextView tvFundCode;
        @Bind(R.id.ll_delete)
        View     delete;
        @Bind(R.id.ll_stick)
        View     stickView;

        /**
         * Set by every bind, even a null one, so a row showing a null entry ignores taps.
         */
        FundOptional fund;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            delete.setOnClickListener(this);
            stickView.setOnClickListener(this);
        }


        public void bind(FundOptional fund) {
            this.fund = fund;
            if (null != fund) {
                tvFundName.setText(fund.getOptionalName() == null ? "" : fund.getOptionalName());
                tvFundCode.setText(fund.getOptionalCode() == null ? "" : fund.getOptionalCode());
            } else {
                tvFundName.setText("");
                tvFundCode.setText("");
            }
        }


        @Override
        public void onClick(View v) {
            // Stops on a fast repeat tap or when no fund is bound.
            if (ViewUtils.isFastDoubleClick() || null == fund)
                return;

            switch (v.getId()) {
                case R.id.ll_delete:
                    StatisticsUtils.onEvent("THS_MineOption_Edit_Delete");
                    // Delete identifies the fund by code and name, while stick uses the fund's id.
                    ThsFundApi.deleteOptional(fund.getOptionalCode(), fund.getOptionalName(), new ThsFundApi.FundDetailCallback<Boolean>() {
                        @Override
                        public void onSuccess(final Boolean aBoolean) {
                            // RecyclerView adapter contents and notify calls must change on the
                            // main thread, so the list edit runs inside runOnUiThread.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (aBoolean) {
                                        // remove(Object) drops the first element equal to fund and
                                        // leaves the list unchanged if there is none.
                                        items.remove(fund);
                                        notifyDataSetChanged();
                                        // Subscribers to RefreshEvent are told the chosen list
                                        // changed.
                                        RxBus.post(new RefreshEvent(0), RefreshEvent.class);
                                    } else {
                                        ToastUtils.showToast("操作失败，请重试");
                                    }
                                }
                            });

                        }

                        @Override
                        public void onFailure(String err) {
                            ToastUtils.showToast(err);
                        }
                    });
                    break;
                case R.id.ll_stick:
                    StatisticsUtils.onEvent("THS_MineOption_Edit_Top");
                    ThsFundApi.stickOptional(fund.getId(), new ThsFundApi.FundDetailCallback<Boolean>() {
                        @Override
                        public void onSuccess(final Boolean aBoolean) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (aBoolean) {
                                        // Moves the fund to the front: [A, B, C] with C pinned
                                        // becomes [C, A, B].
                                        items.remove(fund);
                                        items.add(0, fund);
                                        notifyDataSetChanged();
                                        RxBus.post(new RefreshEvent(0), RefreshEvent.class);
                                    } else {
                                        ToastUtils.showToast("操作失败，请重试");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(String err) {
                            ToastUtils.showToast(err);
                        }
                    });
                    break;
            }

        }
    }
}
