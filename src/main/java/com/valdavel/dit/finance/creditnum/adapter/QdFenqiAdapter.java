/*
 * Shows the installment terms of a plan as single-select rows and reports the chosen term through
 * EventBus as a QdFenQiPlan event. The term list is shared by the adapter and every holder.
 * setTerms replaces it, and a row click rewrites the selectedDefult flag on every term and then
 * redraws all rows. Binding a row whose term is flagged selected posts the event, so listeners get
 * the current choice on first display and again after each click.
 */
package com.valdavel.dit.finance.creditnum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.events.QdFenQiPlan;
import com.valdavel.dit.finance.creditnum.bean.FenQiPlan;

import java.util.ArrayList;
import java.util.List;

public class QdFenqiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "QdFenqiAdapter";

    private Context context;
    /**
     * Replaced by reference in setTerms, not copied; it starts empty so the row count works before
     * any data arrives.
     */
    private List<FenQiPlan.InstallmentTermsBean> Plan;

    public List<FenQiPlan.InstallmentTermsBean> getTerms() {
        return Plan;
    }

    public void setTerms(List<FenQiPlan.InstallmentTermsBean> terms) {
        this.Plan = terms;
        // Redraws every row, which also posts the event again for any term flagged selected.
        notifyDataSetChanged();
    }

    public QdFenqiAdapter(Context context) {
        this.context = context;
        Plan = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_qd_select_fenqi, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(Plan.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list passed to setTerms counts as zero rows.
        return Plan == null ? 0 : Plan.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.tv_fenqi_content)
        TextView tvFenqiContent;
        @BindView(R.id.rl_fenqi)
        View rlFenQi;
        /**
         * The term last bound to this row, read when the row is clicked; it stays null until the
         * first bind.
         */
        FenQiPlan.InstallmentTermsBean term;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The listener is set once per holder and reads the term bound at click time, so it
            // stays correct after the row is recycled.
            rlFenQi.setOnClickListener(this);

        }

        public void bind(FenQiPlan.InstallmentTermsBean tmp) {
            term = tmp;
            // A null entry leaves the row's old text and selection in place, but term is now null,
            // so clicks on the row are ignored.
            if (term == null) {
                return;
            }
            tvFenqiContent.setText("" + term.getContent());

            if (term.isSelectedDefult()) {
                EventBus.post(new QdFenQiPlan(term), QdFenQiPlan.class);
                rlFenQi.setSelected(true);
                ViewUtils.show(ivSelect);
            } else {
                rlFenQi.setSelected(false);
                ViewUtils.hide(ivSelect);
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_fenqi:
                    if (term != null) {
                        EventBus.post(new QdFenQiPlan(term), QdFenQiPlan.class);
                        // mark only the clicked term as selected
                        for (FenQiPlan.InstallmentTermsBean bean : Plan) {
                            // Terms are matched by sorted value, not by identity, so two terms
                            // that share a value, say 3, both end up flagged.
                            if (bean.getSorted() == term.getSorted()) {
                                bean.setSelectedDefult(true);
                            } else {
                                bean.setSelectedDefult(false);
                            }
                        }
                        // Rebinding shows the new selection, and binding the selected row posts
                        // the event a second time after the post above.
                        notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
