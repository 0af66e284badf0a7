/*
 * Shows a list of recommended goods in a RecyclerView, followed by one extra footer row. The goods
 * live in `data`. getItemCount reports one more row than the list holds, and getItemViewType
 * treats that last position as the footer. Each goods row fills in its price, unit, name,
 * description, shipping text and image, and sends a tap by its click type to a detail screen, a
 * web page, chat or diliverJump. diliverJump reads an "opId" from a JSON target and opens the
 * matching screen. A footer tap reuses the skip settings of the last goods item. goGuanjiaChat
 * casts the context to BaseActivity, so the adapter must be built with one.
 */
package com.valdavel.dit.v2.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.AdviceActivity;
import com.valdavel.dit.activities.ChatActivity;
import com.valdavel.dit.activities.GoodsDetail2Activity;
import com.valdavel.dit.activities.NotifycationActivity;
import com.valdavel.dit.activities.OrderDetailActivity;
import com.valdavel.dit.activities.OrderListActivity;
import com.valdavel.dit.activities.PersonalInfoPreActivity;
import com.valdavel.dit.activities.TeGongActivity;
import com.valdavel.dit.activities.WalletActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.MoneyUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexGoodAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_ITEM=1;
    private static final int TYPE_FOOTER=2;
    /**
     * Goods rows in display order; the footer has no entry here and sits at index data.size().
     */
    private List<RecommendInfo.ListBean> data;
    private Context mContext;

    /**
     * Used only as the "title" extra for the footer's web page, and only when it is not empty.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RecommendInfo.ListBean>getData(){
        return this.data;
    }

    /**
     * Stores the caller's list itself rather than a copy, then redraws every row.
     */
    public void setData(List<RecommendInfo.ListBean> data){
        this.data=data;
        notifyDataSetChanged();
    }

    /**
     * Appends into whatever list setData last stored, so that list must support addAll.
     */
    public void addData(List<RecommendInfo.ListBean> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Starts with an empty ArrayList so addData and getItemViewType work before any setData call.
     */
    public IndexGoodAdapter1(Context context){
        mContext=context;
        data=new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder;
        // Any other viewType, including -1, gets a goods holder.
        if(viewType==TYPE_FOOTER){
            View view= View.inflate(mContext, R.layout.item_index_footer,null);
            viewholder=new ViewHolderFooter(view);
        }else {
            View view = View.inflate(mContext, R.layout.item_index_goods1, null);
            viewholder = new ViewHolderItem(view);
        }
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
       if((getItemViewType(position)==TYPE_ITEM)){
        final ViewHolderItem mHolder= (ViewHolderItem) holder;
        // setFlags replaces all paint flags with the strike-through bit alone, which is why
        // anti-aliasing is switched back on by the next line.
        mHolder.tvYuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mHolder.tvYuanjia.getPaint().setAntiAlias(true);
           RecommendInfo.ListBean listBean = data.get(position);
           // Prices come in hundredths: a refPrice of 12345 is divided by 100.00 to give 123.45
           // before MoneyUtils.formatPrice and the "元" suffix. A zero hides the original-price
           // text.
           if (listBean.getRefPrice()==0){
               mHolder.tvYuanjia.setVisibility(View.GONE);
           }else {
               mHolder.tvYuanjia.setVisibility(View.VISIBLE);
               mHolder.tvYuanjia.setText(MoneyUtils.formatPrice(listBean.getRefPrice() / 100.00) + "元" );
           }
        // An empty quantifier shows a bare "元". Otherwise it is appended after a slash, so "kg"
        // gives "元/kg".
        if (TextUtils.isEmpty(listBean.getQuantifier())) {
            mHolder.tvDanwei.setText("元");
        } else {
            mHolder.tvDanwei.setText("元/"+listBean.getQuantifier());
        }
        // The empty case is set explicitly so a recycled holder does not keep the previous item's
        // name.
        String name = listBean.getTitle();
        if (!TextUtils.isEmpty(name)) {
            mHolder.tvName.setText( name);
        } else {
            mHolder.tvName.setText("");
        }
        // 描述
        mHolder.tvDiscribe.setText(listBean.getSubtitle());
        // 快递免费
        if (!TextUtils.isEmpty(listBean.getExpressFree())){
            mHolder.tvKuaidi.setVisibility(View.VISIBLE);
            mHolder.tvKuaidi.setText(listBean.getExpressFree());
        }else {
            mHolder.tvKuaidi.setVisibility(View.GONE);
        }

        // The description block is hidden only when both the subtitle and the shipping text are
        // empty.
        if (TextUtils.isEmpty(listBean.getExpressFree()) && TextUtils.isEmpty(listBean.getSubtitle())){
            mHolder.ll_dis.setVisibility(View.GONE);
        }else {
            mHolder.ll_dis.setVisibility(View.VISIBLE);
        }
        // Same hundredths rule as the original price; the trailing +"" turns the formatted value
        // into a String.
        mHolder.tvPrice.setText(MoneyUtils.formatPrice(listBean.getPrice() / (double) 100)+"");
        Glide.with(mContext)
                .load(ImageUrlUtils.toImageUrl(listBean.getImg()))
                .placeholder(R.mipmap.default_empty_photo)
                .into(mHolder.ivBig);

        // A new listener is attached on every bind. It reads the item again at tap time through
        // the position captured here.
        mHolder.llBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastDoubleClick()) {
                    final RecommendInfo.ListBean itemBean = data.get(position);
                    // Type 2 expects clickTartget to be JSON with an "opParam" holding a "pid".
                    // toString on a nested fastjson object yields its JSON text, so opParam works
                    // as a string or an object. A missing key throws NullPointerException. Types
                    // other than 1, 2, 3 and 5 do nothing.
                    switch (itemBean.getClickType()) {
                        case 2://跳转到详情
                            String clickUrl = itemBean.getClickTartget();
                            JSONObject jsonObject = JSON.parseObject(clickUrl);
                            String clickparam = jsonObject.get("opParam").toString();
                            JSONObject jsob2 = JSON.parseObject(clickparam);
                            String pidnum = jsob2.get("pid").toString();
                            Intent intent = new Intent(mContext, GoodsDetail2Activity.class);
                            intent.putExtra("id", pidnum);
                            intent.putExtra("title", itemBean.getTitle());
                            mContext.startActivity(intent);
                            break;
                        // Type 1 uses clickTartget as the URL and opens the page only when both
                        // title and target are non-empty.
                        case 1:
                            if (!TextUtils.isEmpty(itemBean.getTitle()) && !TextUtils.isEmpty(itemBean.getClickTartget())) {
                                Intent toWebView = new Intent(mContext, WebViewActivity.class);
                                toWebView.putExtra("title", itemBean.getTitle());
                                toWebView.putExtra("url", itemBean.getClickTartget());
                                mContext.startActivity(toWebView);
                            }
                            break;
                        case 3:
                            goGuanjiaChat();
                            break;
                        // Type 5 routes through skipTarget, not clickTartget.
                        case 5:
                            diliverJump(itemBean, itemBean.getSkipTarget());
                            break;
                    }
                }
            }
        });

           // Only logs touch phases. Returning false leaves the event unconsumed, so taps still
           // reach llBase's click listener.
           mHolder.rootView.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View v, MotionEvent event) {
                   switch (event.getAction()) {
                       case MotionEvent.ACTION_DOWN:
                           LogUtils.debug("rootView ACTION_DOWN");
                           break;
                       case MotionEvent.ACTION_MOVE:
                           LogUtils.debug("rootView ACTION_MOVE");
                           break;
                       case MotionEvent.ACTION_UP:
                           LogUtils.debug("rootView ACTION_UP");
                           break;
                   }
                   return false;
               }
           });
       }else {
           // Footer row, always at index data.size().
           ViewHolderFooter viewHolderFooter= (ViewHolderFooter) holder;
           viewHolderFooter.llBase.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Position 0 means the footer is the only row. Returning here keeps
                   // data.get(position-1) from reading index -1.
                   if (ViewUtils.isFastDoubleClick() || position == 0){
                       return;
                   }
                   // 底部按钮使用最后一条数据的跳转配置
                   RecommendInfo.ListBean listBean=data.get(position-1);
                   // The footer uses skipType codes: 1 opens a web page, 2 goes to diliverJump,
                   // and anything else does nothing. These differ from the goods row's clickType
                   // numbering.
                   if (listBean.getSkipType() == 1) {
                       if (!TextUtils.isEmpty(listBean.getTitle()) && !TextUtils.isEmpty(listBean.getSkipTarget())) {
                           Intent intent = new Intent(mContext, WebViewActivity.class);
                           intent.putExtra("url", listBean.getSkipTarget());
                           if (!TextUtils.isEmpty(title)) {
                               intent.putExtra("title", title);
                           }
                           mContext.startActivity(intent);
                       }
                   } else if (listBean.getSkipType() == 2) {
                      diliverJump(listBean, listBean.getSkipTarget());
                   }

               }
           });
       }
    }

    /**
     * Parses skipTarget as JSON and switches on its "opId". For example,
     * {"opId":"OrderDetail","opParam":"{\"orderId\":\"42\"}"} opens OrderDetailActivity with id
     * "42". A missing opId throws NullPointerException on toString.
     */
    private void diliverJump(RecommendInfo.ListBean listBean, String skipTarget) {
        String clickUrl = skipTarget;
        JSONObject jsonObject = JSON.parseObject(clickUrl);
        String pathVal = jsonObject.get("opId").toString();
        switch (pathVal) {

            case "Chat":
                goGuanjiaChat();
                break;

            case "OrderList":
                Intent toOrderList = new Intent(mContext, OrderListActivity.class);
                mContext.startActivity(toOrderList);
                break;

            case "OrderDetail":
                String orderParam = JSON.parseObject(skipTarget).getString("opParam");
                String orderId = JSON.parseObject(orderParam).getString("orderId");
                Intent orderIntent = new Intent(mContext, OrderDetailActivity.class);
                orderIntent.putExtra("id", orderId);
                mContext.startActivity(orderIntent);
                break;
            case "PersonalInfo":
                Intent toPersonalInfo = new Intent(mContext, PersonalInfoPreActivity.class);
                mContext.startActivity(toPersonalInfo);
                break;
            case "Wallet":
                Intent toWallet = new Intent(mContext, WalletActivity.class);
                mContext.startActivity(toWallet);
                break;
            case "Notifycation":
                Intent toNotofy = new Intent(mContext, NotifycationActivity.class);
                mContext.startActivity(toNotofy);
                break;
            case "Advice":
                Intent toAdvice = new Intent(mContext, AdviceActivity.class);
                mContext.startActivity(toAdvice);
                break;
            // These ids are recognised but do nothing, and they do not show the update toast.
            case "Home":
            case "About":
            case "Me":
            case "Pay":
                break;
            case "BigChat":
                break;
            case "Login":
                break;
            // pid is read from opParam the same way as in the item click's type 2.
            case "GoodsDetail":
                String opParam = JSON.parseObject(skipTarget).getString("opParam");
                String pid = JSON.parseObject(opParam).getString("pid");
                Intent goodsDetailIntent = new Intent(mContext, GoodsDetail2Activity.class);
                goodsDetailIntent.putExtra("id", pid);
                goodsDetailIntent.putExtra("title", listBean.getTitle());
                mContext.startActivity(goodsDetailIntent);
                break;
            case "Privilege":
                Intent teGongIntent = new Intent(mContext, TeGongActivity.class);
                mContext.startActivity(teGongIntent);
                break;
            case "ChargePhone": // 充话费
                break;
            // Any unrecognised opId shows a toast, posted through ThreadUtils.runOnMain.
            default:
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("请更新App版本");
                    }
                });

                break;
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer, so an empty list still yields one row.
        return data==null?0:data.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0–2 are goods and position 3 is the footer.
        if (position<data.size()){
            return TYPE_ITEM;
        }else if (position == data.size()) {
            return TYPE_FOOTER;
        }else {
            return -1;
        }
    }

    /**
     * Looks up each child view once per holder so binding does no findViewById calls.
     */
    public static class ViewHolderItem extends RecyclerView.ViewHolder{

        ImageView ivBig;
        TextView tvName;
        TextView tvKuaidi;
        TextView tvDiscribe;
        TextView tvPrice;
        TextView tvDanwei;
        TextView tvYuanjia;
        View llBase;
        RelativeLayout rootView;
        View ll_dis;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ivBig= (ImageView) itemView.findViewById(R.id.iv_big);
            tvName= (TextView) itemView.findViewById(R.id.tv_name);
            tvKuaidi= (TextView) itemView.findViewById(R.id.tv_kuaidi);
            tvDiscribe= (TextView) itemView.findViewById(R.id.tv_discribe);
            tvPrice= (TextView) itemView.findViewById(R.id.tv_price);
            tvDanwei= (TextView) itemView.findViewById(R.id.tv_danwei);
            tvYuanjia= (TextView) itemView.findViewById(R.id.tv_yuanjia);
            llBase= itemView.findViewById(R.id.ll_base);
            rootView=(RelativeLayout)itemView.findViewById(R.id.rootView);
            ll_dis = itemView.findViewById(R.id.ll_dis);
        }
    }

    /**
     * The footer layout's only used view is its clickable base.
     */
    public static class ViewHolderFooter extends RecyclerView.ViewHolder{
        View llBase;

        public ViewHolderFooter(View itemView) {
            super(itemView);
            llBase= itemView.findViewById(R.id.ll_base);
        }
    }

    /**
     * Opens ChatActivity and then sets its transition. The cast throws ClassCastException if
     * mContext is not a BaseActivity.
     */
    private void goGuanjiaChat() {
        Intent intent_gj = new Intent(mContext, ChatActivity.class);
        mContext.startActivity(intent_gj);
        ((BaseActivity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.activity_static);
    }

}
