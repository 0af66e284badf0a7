/*
 * Shows finance notices in a RecyclerView, one item_jr_notice row per JrMsgBean, filled from the
 * JrBean it wraps. setData replaces the list and addData appends to it, so setData must come first
 * with a non-null list. bindHolder picks the top icon by type, shows up to two auth entries for
 * type "64", and tags the row and both auth panels with the bean. One shared onClick reads that
 * tag back. It sends row taps to an activity chosen by type, and auth panel taps to handleAuth
 * with the matching entry.
 */
package com.valdavel.dit.finance.puhui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.bean.JrBean;
import com.valdavel.dit.finance.puhui.bean.JrMsgBean;
import com.valdavel.dit.finance.puhui.ui.AddQuotaActivity;
import com.valdavel.dit.finance.puhui.ui.RepaymentActivity;
import com.valdavel.dit.finance.puhui.ui.RepaymentDetailActivity;

import java.util.List;

public class JrMsgAdapter  extends  RecyclerView.Adapter<JrMsgAdapter.JrHolder> implements View.OnClickListener
{
    /**
     * Used to inflate rows, to scope Glide loads and to start the target activities.
     */
    Activity activity;
    public JrMsgAdapter(Activity context) {
        activity = context;
    }
    /**
     * Null until setData; getItemCount treats null as an empty list.
     */
    private List<JrMsgBean> beans;


    /**
     * Keeps the caller's list itself, so addData later appends into that same list object.
     */
    public void setData(List<JrMsgBean> beans){
        this.beans = beans;
        notifyDataSetChanged();
    }
    /**
     * Appends into the list given to setData; if setData was never called this throws a
     * NullPointerException.
     */
    public void addData(List<JrMsgBean> beans){
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }
    @Override
    public JrHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(JrHolder holder, int position) {
        bindHolder(holder, position);
    }


    public JrHolder createHolder(ViewGroup parent, int viewType) {

        // viewType is ignored; every row uses the same layout.
        JrHolder holder = new JrHolder(inflateItemView(R.layout.item_jr_notice));
        return holder;
    }

    private View inflateItemView(@LayoutRes int id) {
        // Inflated with a null root, so the row gets no layout params from the RecyclerView it
        // goes into.
        return View.inflate(activity, id, null);
    }


    public void bindHolder(JrHolder holder, int position) {
        JrBean bean = this.beans.get(position).bean;
        String type = bean.type;
        // Types 61, 62, 65 and 66 get the gray icon and every other type gets the blue one; for
        // example "64" ends up blue.
        if("61".equals(type) || "62".equals(type) || "65".equals(type) || "66".equals(type)){
            holder.ivTop1.setBackgroundResource(R.mipmap.train_ordermsg_gray);
        }else{
            holder.ivTop1.setBackgroundResource(R.mipmap.train_ordermsg_blue);
        }
        holder.tv1.setText(bean.getTitle());
        holder.tvContent.setText(bean.getContent());
        holder.tvDesc.setText(bean.warning);
        holder.tvDate.setText(bean.time);

        // Only type "64" can show the auth panel. Every other branch hides it explicitly, because
        // a reused holder may still show it from an earlier "64" row.
        if("64".equals(type)){
            List<JrBean.AuthBean> nextWarning = bean.getNextWarning();
            if(ListUtils.isEmpty(nextWarning)){
                holder.layAuth.setVisibility(View.GONE);
            }else{
                holder.layAuth.setVisibility(View.VISIBLE);
                // The first two entries fill rely1 and rely2. A list longer than two shows
                // only its first two.
                int size = nextWarning.size();
                // rely2 is hidden here so a holder reused from a two-entry row does not keep
                // showing a stale second entry.
                if(size == 1){
                    JrBean.AuthBean authBean = nextWarning.get(0);
                    holder.rely1.setVisibility(View.VISIBLE);
                    holder.rely2.setVisibility(View.GONE);
                    holder.tvAuth1.setText(authBean.getAuthName());
                    // The icon URL is built from the entry's unauthimg, and the placeholder shows
                    // until the load finishes.
                    Glide.with(activity).load(AmountFormatter2.getImageUrl(authBean.getUnauthimg())).placeholder(R.mipmap.test_phone).into(holder.iv1);
                }
                // Shows both panels and fills them from entries 0 and 1.
                if(size >= 2){
                    holder.rely1.setVisibility(View.VISIBLE);
                    {
                        JrBean.AuthBean authBean = nextWarning.get(0);
                        holder.tvAuth1.setText(authBean.getAuthName());
                        Glide.with(activity).load(AmountFormatter2.getImageUrl(authBean.getUnauthimg())).placeholder(R.mipmap.test_phone).into(holder.iv1);
                    }
                    holder.rely2.setVisibility(View.VISIBLE);
                    {
                        JrBean.AuthBean authBean = nextWarning.get(1);
                        holder.tvAuth2.setText(authBean.getAuthName());
                        Glide.with(activity).load(AmountFormatter2.getImageUrl(authBean.getUnauthimg())).placeholder(R.mipmap.test_phone).into(holder.iv2);
                    }
                }
            }
        }else{
            holder.layAuth.setVisibility(View.GONE);
        }

        // All three clickable views share this adapter as listener, so each carries the bean for
        // onClick to read back.
        holder.rootView.setTag(bean);
        holder.rely1.setTag(bean);
        holder.rely2.setTag(bean);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setData or after setData(null).
        return beans == null ? 0 : beans.size();
    }

    /**
     * An inner, non-static class, so its constructor can register the enclosing adapter instance
     * as click listener.
     */
    class JrHolder extends  RecyclerView.ViewHolder{
        @BindView(R.id.iv_top1)
        ImageView ivTop1;
        @BindView(R.id.tv1)
        TextView tv1;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.iv1)
        ImageView iv1;
        @BindView(R.id.rely1)
        RelativeLayout rely1;
        @BindView(R.id.iv2)
        ImageView iv2;
        @BindView(R.id.rely2)
        RelativeLayout rely2;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.lay_auth)
        LinearLayout layAuth;
        @BindView(R.id.tv_auth1)
        TextView tvAuth1;
        @BindView(R.id.tv_auth2)
        TextView tvAuth2;
        @BindView(R.id.rootView)
        LinearLayout rootView;

        public JrHolder(View itemView) {
            super(itemView);
            // Must run before the listener calls below, because the fields stay null until bind
            // fills them.
            ButterKnife.bind(this,itemView);
            rootView.setOnClickListener(JrMsgAdapter.this);
            rely1.setOnClickListener(JrMsgAdapter.this);
            rely2.setOnClickListener(JrMsgAdapter.this);
        }
    }


    @Override
    public void onClick(View v) {
        // Drops a tap that ViewUtils reports as a fast repeat of the previous one.
        if(ViewUtils.isFastDoubleClick()){
            return;
        }
        // The tag is the JrBean set in bindHolder for this row, so onClick acts on the bean
        // currently bound there.
        JrBean bean = (JrBean)v.getTag();
        switch (v.getId()) {
            case R.id.rootView:
                handleTypeClick(bean);
                break;
            case R.id.rely1:
                // rely1 is only visible when the list has at least one entry, and rely2 only when
                // it has two, so indices 0 and 1 exist when their panel is tapped.
                JrBean.AuthBean authBean1 = bean.getNextWarning().get(0);
                handleAuth(authBean1.authCode, authBean1.authName);
                break;
            case R.id.rely2:
                JrBean.AuthBean authBean2 = bean.getNextWarning().get(1);
                handleAuth(authBean2.authCode, authBean2.authName);
                break;
        }
    }

    private void handleTypeClick(JrBean bean) {
        String type = bean.type;
        // A Java switch on a null String throws, so type must be non-null. Types 64 to 66 open
        // AddQuotaActivity, 68 and 70 open the repayment detail for the installment number, 69
        // opens RepaymentActivity, and 67 or any other value does nothing.
        switch (type){
            case "64":
            case "65":
            case "66":
                Intent intent = new Intent(activity, AddQuotaActivity.class);
                activity.startActivity(intent);
                break;
            case "67":
                break;
            case "68":
                RepaymentDetailActivity.lancherPage(activity, bean.getInstallmentnum());
                break;
            case "69":
                activity.startActivity(new Intent(activity, RepaymentActivity.class));
                break;
            case "70":
                RepaymentDetailActivity.lancherPage(activity, bean.getInstallmentnum());
                break;
        }
    }

    private void handleAuth(String authCode, String authName) {
    }
}
