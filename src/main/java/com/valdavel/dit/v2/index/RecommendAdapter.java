/*
 * Drives a vertical RecyclerView of recommendation sections, each a title row above a horizontal
 * RecyclerView of goods, with an optional header view in front. The single list `data` holds both
 * kinds of row. addHeadView stores the header View and inserts a placeholder flagged as header at
 * index 0, and getItemViewType reads that flag so onCreateViewHolder wraps the stored View instead
 * of inflating the item layout. setData replaces the sections but keeps index 0 once a header
 * exists, so addHeadView should be called first. Tapping a section title follows the skip settings
 * of its last good, either to a web page or through diliverJump to a native screen.
 */
package com.valdavel.dit.v2.index;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.AdviceActivity;
import com.valdavel.dit.activities.ChatActivity;
import com.valdavel.dit.activities.NotifycationActivity;
import com.valdavel.dit.activities.OrderDetailActivity;
import com.valdavel.dit.activities.OrderListActivity;
import com.valdavel.dit.activities.PersonalInfoPreActivity;
import com.valdavel.dit.activities.TeGongActivity;
import com.valdavel.dit.activities.WalletActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.buy.activity.GoodsDetailActivity;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.recharge.ui.RechargeCenterAc;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; they only need to differ from each other.
     */
    private static  int TYPE_ITEM=1;

    private static int TYPE_HEADER=2;






    /**
     * Used to inflate item layouts and to start every activity. goGuanjiaChat casts it to
     * BaseActivity, so it must be one whenever a "Chat" target is tapped.
     */
    private Context mContext;

    public RecommendAdapter(Context mContext) {
        this.mContext = mContext;
        data = new ArrayList<>();
    }




    /**
     * Returns the live backing list with the header placeholder included, so position 0 is not a
     * section once a header was added. Edits made through it reach the RecyclerView only after a
     * notify call.
     */
    public List<RecommendInfo> getData() {
        return data;
    }

    /**
     * One entry per adapter position, so getItemCount is simply its size.
     */
    private List<RecommendInfo> data;


    public void setData(List<RecommendInfo> data) {
        if (header == null) {
            this.data.clear();
        }
        // The size check guards subList(1, size), which would throw on an empty list. With a
        // header set, [header, A, B] followed by setData([C]) gives [header, C].
        if (this.data.size() > 0) {
            // keep only the header entry
            this.data.subList(1, this.data.size()).clear();
        }

        this.data.addAll(data);
        notifyDataSetChanged();


    }


    /**
     * Appends sections after the current ones and leaves the header entry in place; a full rebind
     * follows because no range notify is used.
     */
    public void addData(List<RecommendInfo> data) {
        this.data.addAll(data);
        notifyDataSetChanged();


    }

    private View header;

    /**
     * Stores the view for onCreateViewHolder and puts a placeholder RecommendInfo, flagged only as
     * header, at index 0 so that position 0 maps to TYPE_HEADER. Each call inserts another
     * placeholder.
     */
    public void addHeadView(View view) {
        header = view;
        RecommendInfo info = new RecommendInfo();
        info.setHeader(true);
        data.add(0, info);
        notifyDataSetChanged();
    }

    public View getHeadView() {
        return header;
    }


    @Override
    public int getItemViewType(int position) {

        // The type comes from the entry's own flag rather than its position, so a header-flagged
        // entry is recognised wherever it sits.
        if (data.get(position).isHeader()) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View view = View.inflate(mContext, R.layout.index_recommend_list_item, null);
            holder = new ItemViewHolder(view);
        } else {
            // Header rows reuse the one view given to addHeadView; if none was stored, this
            // throws.
            if (header != null) {
                holder = new HeaderViewHolder(header);
            } else {
                throw new NullPointerException("首页header为null");
            }
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header rows need no binding; only section rows are filled.
        if (getItemViewType(position) == TYPE_ITEM) {
            ItemViewHolder  itemHolder = (ItemViewHolder) holder;
            itemHolder.tvName.setText(data.get(position).getTitle());
            itemHolder.ll_title.setOnClickListener(new android.view.View.OnClickListener() {
                @Override

                public void onClick(View view) {
                    // Taps for which ViewUtils.isFastClick returns true are ignored.
                    if (!ViewUtils.isFastClick()) {
                        // The position captured at bind time picks the section, and the target
                        // comes from the last good in its list; nothing happens when that list has
                        // no entries.
                        final RecommendInfo info = data.get(position);
                        List<RecommendInfo.ListBean> list = info.getList();
                        int len = CollectionUtils.getSize(list);
                        if (len > 0) {
                            int last = len - 1;
                            RecommendInfo.ListBean listBean = list.get(last);
                            // skipType 1 opens skipTarget as a web page titled with the section
                            // title, but only when the good's title and target are both non-empty.
                            // skipType 2 hands skipTarget to diliverJump as JSON. Any other value
                            // does nothing.
                            if (listBean.getSkipType() == 1) {
                                if (!TextUtils.isEmpty(listBean.getTitle()) && !TextUtils.isEmpty(listBean.getSkipTarget())) {
                                    WebViewActivity.start(mContext, listBean.getSkipTarget(), info.getTitle());
                                }
                            } else   if (listBean.getSkipType() == 2) {
                                diliverJump(listBean, listBean.getSkipTarget());
                            }
                        }

                    }
                }
            });

            // A new layout manager and IndexGoodAdapter1 are built on every bind, so a recycled
            // row never keeps the previous section's goods.
            LinearLayoutManager manager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
            itemHolder.recyclerView.setLayoutManager(manager);
            IndexGoodAdapter1 adapter = new IndexGoodAdapter1(mContext);
            adapter.setData(data.get(position).getList());
            adapter.setTitle(data.get(position).getTitle());
            itemHolder.recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    // Opens the native page named by "opId" in the JSON skip target
    private void diliverJump(RecommendInfo.ListBean bean, String s) {
        // The JSON is parsed again inside the cases that need opParam. If opId is missing, get
        // returns null and toString throws.
        switch (JSON.parseObject(s).get("opId").toString()) {
            // These ids are accepted but open nothing from this list.
            case "Home":
            case "BigChat":
            case "Login":
            case "About":
            case "Me":
            case "Pay":
                break;
            case "Chat":
                goGuanjiaChat();
                break;
            case "OrderList": {
                Intent intent = new Intent(mContext, OrderListActivity.class);
                mContext.startActivity(intent);
                break;
            }
            case "OrderDetail": {
                // opParam holds a JSON string, so it is read with getString and parsed again. For
                // example, {"opId":"OrderDetail","opParam":"{\"orderId\":\"7\"}"} starts
                // OrderDetailActivity with extra id "7".
                String orderId = JSON.parseObject(JSON.parseObject(s).getString("opParam")).getString("orderId");
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("id", orderId);
                mContext.startActivity(intent);
                break;
            }
            case "PersonalInfo": {
                Intent intent = new Intent(mContext, PersonalInfoPreActivity.class);
                mContext.startActivity(intent);
                break;
            }
            case "Wallet": {
                Intent intent = new Intent(mContext, WalletActivity.class);
                mContext.startActivity(intent);
                break;
            }
            case "Notifycation": {
                Intent intent = new Intent(mContext, NotifycationActivity.class);
                mContext.startActivity(intent);
                break;
            }
            case "Advice": {
                Intent intent = new Intent(mContext, AdviceActivity.class);
                mContext.startActivity(intent);
                break;
            }
            case "GoodsDetail": {
                // Same two-step parse as OrderDetail, reading pid instead of orderId.
                String pid = JSON.parseObject(JSON.parseObject(s).getString("opParam")).getString("pid");
                GoodsDetailActivity.start(mContext, pid);
                break;
            }
            case "Privilege": {
                Intent intent = new Intent(mContext, TeGongActivity.class);
                mContext.startActivity(intent);
                break;
            }
            case "ChargePhone":
                RechargeCenterAc.start(mContext);
                break;
            // Unknown ids post, through ThreadUtils, a toast asking the user to update the app.
            default:
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("请更新App版本");
                    }
                });
                break;
        }
    }

    /**
     * Starts ChatActivity and replaces the enter animation with a slide from the right. The cast
     * throws ClassCastException unless mContext is a BaseActivity.
     */
    private void goGuanjiaChat() {
        Intent intent = new Intent(mContext, ChatActivity.class);
        mContext.startActivity(intent);
        ((BaseActivity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.activity_static);
    }


    /**
     * Wraps the single header view and has nothing to bind.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);


        }
    }


    /**
     * Holds the title text, the title row that takes clicks and the nested horizontal list, each
     * looked up once per inflated item.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        RecyclerView recyclerView;
        View ll_title;


        public ItemViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv);
            tvName = (TextView) itemView.findViewById(R.id.tv_recommend_name);
            ll_title = itemView.findViewById(R.id.ll_title);
        }
    }

}
