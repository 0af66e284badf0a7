/*
 * Lists the user's chosen funds, showing for each its name, code, wfsy income, time and one signed
 * return figure. displayMode picks which return period fills the return view. setItems and
 * setDisplayMode both store their value and redraw every row. The ViewHolder binds its views with
 * ButterKnife, keeps the FundOptional it shows and listens for clicks on the row root. A click
 * that passes the fast-double-click check opens the detail screen with the fund's code. The
 * constructor's context is used both to inflate rows and to look up the return colours.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.StringUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.fund.ths.activity.ThsDetailAc;
import com.valdavel.dit.fund.ths.bean.FundOptional;

import java.util.List;

public class MyChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Valid displayMode values; the field starts at 0, MODE_YIELD.
     */
    public static final int  MODE_YIELD=0;
    public static final int  MODE_MONTH=1;
    public static final int  MODE_TMONTH=2;
    public static final int  MODE_HALF_YEAR=3;
    public static final int  MODE_YEAR=4;
    private List<FundOptional> items;
    private Context            context;
    private int displayMode;//0:年化收益
                            //1：月收益
                            //2：季收益
                            //3：半年收益
                            //4：年收益

    public MyChoiceAdapter( Context context) {
        this.context = context;
    }

    public void setItems(List<FundOptional> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    public void setDisplayMode(int displayMode){
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView attaches it itself.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.item_ths_my_choice, viewGroup, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // A null entry skips bind entirely, so a recycled holder keeps showing the fund it showed
        // before.
        FundOptional fund = items.get(i);
        if (null != fund) {
            holder.bind(fund);
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list.
        return !CollectionUtils.isEmpty(items) ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.tv_fund_name)
        TextView tvFundName;
        @Bind(R.id.tv_fund_code)
        TextView tvFundCode;
        @Bind(R.id.tv_wf_income)
        TextView tvWfIncome;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_nian_hua)
        TextView tvNianHua;
        @Bind(R.id.rl_my_item_choic)
        View     root;
        /**
         * Set by bind and read by onClick; it stays null until the first non-null bind.
         */
        FundOptional fund;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            root.setOnClickListener(this);
        }

        public void bind(FundOptional fund) {
            if (null != fund) {
                this.fund = fund;
                // A missing name or code shows as empty text; for the other fields the "" + prefix
                // turns a null into the text "null".
                tvFundName.setText(fund.getOptionalName() == null ? "" : "" + fund.getOptionalName());
                tvFundCode.setText(fund.getOptionalCode() == null ? "" : "" + fund.getOptionalCode());
                tvWfIncome.setText("" + fund.getWfsy());
                tvTime.setText("" + fund.getNowtime());
                // A displayMode outside 0 to 4 matches no branch and leaves tvNianHua unchanged,
                // so a recycled row keeps its earlier figure.
                if(displayMode==MODE_YIELD){//0:年化收益
                    setPercentText(tvNianHua,fund.getNhsy());
                }else if(displayMode==MODE_MONTH){//1：月收益
                    setPercentText(tvNianHua,fund.getSyMonth());
                }else if(displayMode==MODE_TMONTH){//2：季收益
                    setPercentText(tvNianHua,fund.getSyTmonth());
                }else if(displayMode==MODE_HALF_YEAR){//3：半年收益
                    setPercentText(tvNianHua,fund.getSyHyear());
                }else if(displayMode==MODE_YEAR){//4：年收益
                    setPercentText(tvNianHua,fund.getSyYear());
                }
            }
        }

        /**
         * Reads the sign from the text without parsing it: "-0.5" shows "-0.5%" in the green
         * colour, while "0" or "1.2" gains a plus sign, "+0%" or "+1.2%", in the red colour. Empty
         * or null content clears the text.
         */
        public void setPercentText(TextView tv,String content){
            if(StringUtils.isNotEmpty(content)){
                if(content.startsWith("-")){
                    tv.setText(content+"%");
                    tv.setTextColor(context.getResources().getColor(R.color.color_1AB16C_100));
                }else{
                    tv.setText("+"+content+"%");
                    tv.setTextColor(context.getResources().getColor(R.color.color_F42D06_100));
                }
            }else{
                tv.setText("");
            }

        }


        @Override
        public void onClick(View v) {
            // Returns at once whenever ViewUtils.isFastDoubleClick reports true, so that tap does
            // nothing.
            if (ViewUtils.isFastDoubleClick())
                return;
            // Guards taps on a row that has not yet been bound to a fund.
            if (null != fund) {
                // Only root has this listener, so the id check passes for every click that reaches
                // this point.
                if (v.getId() == root.getId()) {
                    ThsDetailAc.start(context, fund.getOptionalCode());
                }
            }
        }
    }


}
