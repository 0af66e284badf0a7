/*
 * Turns a caller-owned list of PlaneTicketBean into ticket rows for an AdapterView, reusing
 * inflated rows through a ViewHolder kept in each row's tag. getView fills a price and fee line,
 * the airline name followed by its number, the departure date with a weekday from DateUtils, both
 * airports with terminals, both times, a go or back marker chosen by type, the cabin text, and a
 * model, meal and punctuality line. It also makes the rebook-rule text open RemarkRuleActivity
 * with a slide-in transition. The list is read directly, so the caller's changes appear after
 * notifyDataSetChanged.
 */
package com.valdavel.dit.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.activities.RemarkRuleActivity;
import com.valdavel.dit.beans.PlaneTicketBean;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.utils.DateUtils;

import java.util.List;

public class PlaneTicketAdapter extends BaseAdapter {

    /**
     * This is the list given to the constructor, read without copying. It must not be null, since
     * getCount calls size on it.
     */
    private List<PlaneTicketBean> tickets;
    private Context context;

    public PlaneTicketAdapter(List<PlaneTicketBean> tickets,Context context) {
        this.tickets = tickets;
        this.context = context;
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public Object getItem(int position) {
        return tickets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a new row is inflated and bound. A recycled row takes its holder from the tag.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.plane_ticket_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        PlaneTicketBean bean = tickets.get(position);
        // Built from two concatenated amounts. For example, price 500 with fundFee 50 shows
        // "票价¥500 机建+燃油¥50".
        holder.tvChargeDetail.setText("票价"+"¥"+bean.getPrice()+" 机建+燃油"+"¥"+bean.getFundFee());
        holder.tvCompaney.setText(bean.getAirlineName()+bean.getNum());
        holder.tvWeek.setText(DateUtils.getWeek(bean.getDptDate()));
        holder.tvDate.setText(bean.getDptDate());
        holder.tvStartAirport.setText(bean.getFromAirportName()+bean.getDptTerminal());
        holder.tvEndAirport.setText(bean.getToAirportName()+bean.getArrTerminal());
        holder.tvStartClock.setText(bean.getDptTime());
        holder.tvEndClock.setText(bean.getArvTime());

        // Type 1 shows only the go marker and type 2 only the back marker. Any other type leaves
        // both as they were, which on a recycled row is the previous ticket's state.
        if(bean.getType()==1){
            holder.ivGo.setVisibility(View.VISIBLE);
            holder.ivBack.setVisibility(View.GONE);
        }else if(2==bean.getType()){
            holder.ivGo.setVisibility(View.GONE);
            holder.ivBack.setVisibility(View.VISIBLE);
        }

        holder.tvJicang.setText(bean.getPos());
        // Joins model, meal flag and punctuality. For example, model "A320" with a meal and pr
        // "90%" shows "A320|有餐饮|准点率90%".
        holder.tvPlaneInfo.setText(bean.getModel()+"|"+(bean.isMeal()?"有餐饮|":"无餐饮|")+"准点率"+bean.getPr());

        // The listener is replaced on each bind. Context is cast to Activity for the transition,
        // so the adapter must be built with an Activity or a tap throws ClassCastException.
        holder.tvRebookRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()){
                    Intent intent = new Intent(context, RemarkRuleActivity.class);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.slide_in_alpha, 0);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views, which the generated binder fills when the constructor calls
     * ButterKnife.bind.
     */
    static class ViewHolder {
        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_companey)
        TextView tvCompaney;
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.tv_week)
        TextView tvWeek;
        @Bind(R.id.iv_go)
        ImageView ivGo;
        @Bind(R.id.iv_back)
        ImageView ivBack;
        @Bind(R.id.tv_start_airport)
        TextView tvStartAirport;
        @Bind(R.id.tv_end_airport)
        TextView tvEndAirport;
        @Bind(R.id.tv_start_clock)
        TextView tvStartClock;
        @Bind(R.id.tv_end_clock)
        TextView tvEndClock;
        @Bind(R.id.tv_plane_info)
        TextView tvPlaneInfo;
        @Bind(R.id.tv_jicang)
        TextView tvJicang;
        @Bind(R.id.tv_charge_detail)
        TextView tvChargeDetail;
        @Bind(R.id.tv_rebook_rule)
        TextView tvRebookRule;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
