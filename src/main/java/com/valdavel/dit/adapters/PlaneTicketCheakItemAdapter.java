/*
 * Backs a list of ticket options. Each row shows a name, a per-person price and a switch that is
 * on when the bean's check type is 1. Rows are inflated once and then reused through a holder kept
 * in the view tag. Tapping a row toggles its switch, writes 1 or 0 back into the bean at that
 * position, and hands that bean to the registered listener.
 */
package com.valdavel.dit.adapters;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.beans.PlaneTicketCheakItemBean;

import java.util.ArrayList;
import java.util.List;

public class PlaneTicketCheakItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so later toggles change the
     * caller's beans directly.
     */
    private List<PlaneTicketCheakItemBean> beans=new ArrayList<>();
    private OnCheckChangeListener listener;

    public PlaneTicketCheakItemAdapter(Context context, List<PlaneTicketCheakItemBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    public OnCheckChangeListener getListener() {
        return listener;
    }

    public void setListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    public List<PlaneTicketCheakItemBean> getBeans() {
        return beans;
    }

    /**
     * Unlike updateBeans, this skips notifyDataSetChanged, so the list keeps showing old rows
     * until something refreshes it.
     */
    public void setBeans(List<PlaneTicketCheakItemBean> beans) {
        this.beans = beans;
    }

    public void  updateBeans(List<PlaneTicketCheakItemBean> beans){
        this.beans=beans;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an entry's id changes whenever the list order
        // changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // A holder is built only for a fresh view. A reused view already carries its holder in the
        // tag, so the widget lookups are not repeated.
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.plane_ticket_cheak_item,null);
            holder=new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder=( ViewHolder)view.getTag();
        }



        final PlaneTicketCheakItemBean bean=beans.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvPrice.setText(bean.getPrice()+"元/人");
        // Any check type other than 1, 0 included, shows the switch as off. Both branches set the
        // state so a reused row never keeps its old one.
        if(bean.getCheckType()==1){
            holder.scCheak.setChecked(true);
        }else{
            holder.scCheak.setChecked(false);
        }

        //item的点击事件
        holder.rlBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view is the row layout, so the switch is found inside it. The toggle
                // and the bean update run before the listener, so the listener sees the new state.
                SwitchCompat sw= (SwitchCompat) view.findViewById(R.id.sc_cheak);
                sw.toggle();
                // The position was captured when this row was bound. Each bind sets a new click
                // listener, so the index follows the row's current item.
                beans.get(position).setCheckType(sw.isChecked()?1:0);
                listener.onCheckChanged(beans.get(position));
            }
        });


        return view;
    }

   static class ViewHolder{
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.sc_cheak)
        SwitchCompat scCheak;
        @Bind(R.id.rl_base)
        RelativeLayout rlBase;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }


    public interface  OnCheckChangeListener{
        void  onCheckChanged(PlaneTicketCheakItemBean bean);
    }

}
