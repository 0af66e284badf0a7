/*
 * Shows fund income rows in a RecyclerView: each row has name, code, income, date, an on-sale or
 * suspended mark, and one signed return figure picked by yieldType. createHolder inflates a row,
 * and the IncomeHolder constructor binds its views and sets the click listener. bindHolder fills
 * those views from the bean at that position and tags the row root with the bean. A click reads
 * the tag and opens the detail screen with the fund code and the suspend flag. setData replaces
 * the list and setYieldType changes the period used on later binds.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.DrawableUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.fund.ths.activity.ThsDetailAc;
import com.valdavel.dit.fund.ths.bean.ThsIncomeBean;

import java.util.List;

public class IncomeAdapter extends RecyclerView.Adapter {
    private final static String TAG = IncomeAdapter.class.getSimpleName();
    /**
     * setData sets this list and appendData adds to the same list object, so setData must run
     * first and the list it gets must support addAll.
     */
    private List<ThsIncomeBean> items;
    /**
     * Must be one of the five labels matched in bindHolder's switch; any other value leaves
     * levelValue as "" and setLevelValue then clears the text.
     */
    private String yieldType = "年化";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from createHolder, and there is one view type, so the cast always
        // sees an IncomeHolder.
        bindHolder((IncomeHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public IncomeHolder createHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params to the row
        // while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ths_item_income, parent, false);
        return new IncomeHolder(view);
    }

    public void bindHolder(IncomeHolder holder, final int position) {
        final ThsIncomeBean bean = items.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvCode.setText(bean.getCode());
        holder.tvWIncome.setText(bean.getFundIncome());
        holder.tvDate.setText(bean.getDate());
        // Calling equals on the constant lets a null ztsg fall to the else branch, so any value
        // other than "0", null included, shows the grey stop mark.
        if ("0".equals(bean.getZtsg()))// 是否暂停申购，0 为否
        {
            holder.tvMark.setBackground(DrawableUtils.createShapeDrawable(R.color.color_CEA751_100, 2, 1, R.color.color_CEA751_100));
            holder.tvMark.setText("售");
        } else {
            holder.tvMark.setBackground(DrawableUtils.createShapeDrawable(R.color.color_AAAAAA_100, 2, 1, R.color.color_AAAAAA_100));
            holder.tvMark.setText("停");
        }

        // With yieldType "周", for example, the week value is shown; an empty or null value for the
        // chosen period clears the text.
        String levelValue = "";
        switch (yieldType) {
            case "年化":
                levelValue = bean.getYeild();
                break;
            case "周":
                levelValue = bean.getWeek();
                break;
            case "月":
                levelValue = bean.getMonth();
                break;
            case "季":
                levelValue = bean.getTmonth();
                break;
            case "年":
                levelValue = bean.getYear();
                break;
        }
        setLevelValue(holder.tvLevel, levelValue);
        // Holders are recycled, so the tag is set again on every bind; the click handler then
        // always reads the bean of the row currently shown.
        holder.rootView.setTag(bean);
    }

    /**
     * A null or empty value clears the text. The value must parse as a double. Zero
     * counts as a rise: "0.00" shows "+0.00%" in the rise colour, and "-1.2" shows "-1.2%" in the
     * fall colour.
     */
    private void setLevelValue(TextView tvLevel, String value) {
        if (!TextUtils.isEmpty(value)) {
            Double d = Double.valueOf(value);
            // a negative value already carries its own minus sign
            tvLevel.setText(((d >= 0) ? "+" : "") + value + "%");
            tvLevel.setTextColor((d >= 0) ? ViewUtils.getColor(R.color.color_FF4040_100) : ViewUtils.getColor(R.color.color_1AB16C_100));
        } else {
            tvLevel.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    /**
     * Stores the caller's list itself; later appendData calls add to that same list.
     */
    public void setData(List<ThsIncomeBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendData(List<ThsIncomeBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Calls no notify method, so rows already on screen keep the old period until they are bound
     * again or setData or appendData refreshes them.
     */
    public void setYieldType(String yieldType) {
        this.yieldType = yieldType;
    }

    class IncomeHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_mark)
        TextView tvMark;
        @Bind(R.id.tv_code)
        TextView tvCode;
        @Bind(R.id.tv_wIncome)
        TextView tvWIncome;
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.tv_level)
        TextView tvLevel;
        @Bind(R.id.rootView)
        RelativeLayout rootView;

        public IncomeHolder(View itemView) {
            super(itemView);
            // Fields must be bound before rootView is used on the next line.
            ButterKnife.bind(this, itemView);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the bean set by the latest bindHolder call for this row.
                    ThsIncomeBean fundInfo = (ThsIncomeBean) v.getTag();
                    ThsDetailAc.startWithSuspendFlag(v.getContext(), fundInfo.getCode(), fundInfo.getZtsg());
                }
            });
        }
    }
}
