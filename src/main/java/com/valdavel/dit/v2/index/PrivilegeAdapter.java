/*
 * Pages a list of PrivilegeBean eight entries at a time, each page a four-column GridView driven
 * by a PrivilegeGridAdapter. setData builds one GridView per page up front. instantiateItem later
 * loads that page's slice of `data` into the matching GridView and adds it to the container.
 * Overriding notifyDataSetChanged records the page count in mChildCount. getItemPosition then
 * answers POSITION_NONE that many times, so the ViewPager rebuilds its existing pages after new
 * data. `data` starts null, so setData must run before getCount is called. The private helpers
 * open screens, dialogs or a bus event; diliverJump maps a JSON "opId" to a screen.
 */
package com.valdavel.dit.v2.index;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.activities.AdviceActivity;
import com.valdavel.dit.activities.ChatActivity;
import com.valdavel.dit.activities.NotifycationActivity;
import com.valdavel.dit.activities.OrderDetailActivity;
import com.valdavel.dit.activities.OrderListActivity;
import com.valdavel.dit.activities.PersonalInfoPreActivity;
import com.valdavel.dit.activities.TeGongActivity;
import com.valdavel.dit.activities.WalletActivity;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.buy.activity.GoodsDetailActivity;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.config.PushClass;
import com.valdavel.dit.events.HomeJumpEvent;
import com.valdavel.dit.finance.puhui.ui.IndexActivity;
import com.valdavel.dit.recharge.ui.RechargeCenterAc;
import com.valdavel.dit.train.ui.QueryEntryActivity;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.ThreadUtils;
import com.valdavel.dit.v2.ui.CoffeeAdressActivity;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeAdapter extends PagerAdapter {
    /**
     * One GridView per page, kept and reused as pages are instantiated and destroyed.
     */
    private List<GridView> gridViews;

    private List<PrivilegeBean> data;

    private Context mContext;
    /**
     * Number of getItemPosition calls still owed POSITION_NONE after the last
     * notifyDataSetChanged.
     */
    private int mChildCount=0;

    public PrivilegeAdapter(Context context){
        mContext=context;
    }



    /**
     * Builds ceil(size / 8) grids: 16 entries give 2, 17 give 3, and 0 give none. A null list
     * throws on size().
     */
    public void setData(List<PrivilegeBean> list){
        data=list;
        gridViews = new ArrayList<>();
        if (data.size()%8==0){
            for (int i = 0; i < data.size()/8; i++) {
                GridView gridView=new GridView(mContext);
                gridView.setNumColumns(4);
                gridViews.add(gridView);
            }
        }else{
            for (int i = 0; i < data.size()/8+1; i++) {
                GridView gridView=new GridView(mContext);
                gridView.setNumColumns(4);
                gridViews.add(gridView);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // This must match the number of GridViews built in setData, since instantiateItem
        // indexes that list by position.
        return data.size() % 8 == 0 ? data.size()/8 : (data.size()/8)+1;
    }

    @Override
    public void notifyDataSetChanged() {
        // 记录总条目数
        this.mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * The first mChildCount calls after a notify return POSITION_NONE. That makes the ViewPager
     * destroy and re-instantiate those pages with the new slices; later calls fall back to the
     * default answer.
     */
    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page keys are the GridViews themselves, as returned by instantiateItem.
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A new PrivilegeGridAdapter is made each time a page is instantiated.
        final GridView gridView=gridViews.get(position);
        PrivilegeGridAdapter adapter = new PrivilegeGridAdapter(mContext);
        // subList is a view on `data`, not a copy. With 11 entries, page 1 gets indices 8–10
        // because Math.min caps the end at 11.
        adapter.setData(data.subList(position * 8, Math.min(data.size(), (position + 1) * 8)));
        // The logged number is the slice's end index. With 11 entries on page 1 of 2, the
        // last-page branch gives 1*8 + 11%8 = 11.
        LogUtils.debug("xxxxxxxx",(data.size()%8==0?(position+1)*8:((data.size()<8)?data.size():((position<getCount()-1)?(position+1)*8:position*8+data.size()%8)))+"");
        gridView.setAdapter(adapter);

        gridView.setVerticalSpacing(ScreenUtils.dpToPx(24));

        // Adds and returns the same cached GridView, so isViewFromObject matches it by identity.
        container.addView(gridViews.get(position));
        return gridViews.get(position);
    }

    /**
     * Opens QueryEntryActivity.
     */
    private void toTrain() {
        Intent intent = new Intent(mContext,QueryEntryActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Opens IndexActivity.
     */
    private void toFinance(){
        Intent intent = new Intent(mContext, IndexActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * A message dialog whose single button just cancels it.
     */
    private void showDialog(String msg){
        new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }

    /**
     * Pop-up for a privilege entry. Type 0 labels the button for chat. Type 1 turns the titles and
     * divider deep green and opens CoffeeAdressActivity on tap. Any other type keeps the layout's
     * button text, and a tap only closes the dialog.
     */
    private void showClubDialog(final PrivilegeBean bean, final int type) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.index_alertdialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(v);
        final Dialog dialog = builder.create();
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ImageView iv_img = (ImageView) v.findViewById(R.id.iv_img);
        // The image width is the screen width less 66dp, and the height keeps a 308:276 shape. For
        // example, width 882px gives 882*276/308 = 790 after integer division.
        int parmWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(66);
        int parmHeight = parmWidth * 276 / 308;
        iv_img.setLayoutParams(new LinearLayout.LayoutParams(parmWidth, parmHeight));
        Glide.with(mContext)
                .load(ImageUrlUtils.toImageUrl(bean.getPopImg()))
                .into(iv_img);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        TextView tv_title_e = (TextView) v.findViewById(R.id.tv_title_e);
        Button btn = (Button) v.findViewById(R.id.btn);
        View divider = v.findViewById(R.id.divider);
        tv_title_e.setText(bean.getPopInfoe());
        tv_title.setText(bean.getPopInfo());
        switch (type) {
            case 0:
                btn.setText("召唤管家");
                break;
            case 1:
                tv_title.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.deep_green));
                tv_title_e.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.deep_green));
                divider.setBackgroundColor(mContext.getApplicationContext().getResources().getColor(R.color.deep_green));
                btn.setText("立即预定");
                break;
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeat tap is ignored before the dialog is cancelled.
                if (ViewUtils.isFastDoubleClick()){
                    return;
                }
                dialog.cancel();
                switch (type) {
                    case 0:
                        goGuanjiaChat();
                        break;
                    case 1:
                        mContext.startActivity(new Intent(mContext, CoffeeAdressActivity.class));
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Same cast requirement as elsewhere: mContext must be a BaseActivity.
     */
    private void goGuanjiaChat() {
        Intent intent_gj = new Intent(mContext, ChatActivity.class);
        mContext.startActivity(intent_gj);
        ((BaseActivity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.activity_static);
    }

    /**
     * Same JSON routing as in the recommend adapter, with these differences: GoodsDetail goes
     * through GoodsDetailActivity.start without a title, ChargePhone opens RechargeCenterAc, and
     * HSCoffee and Train are added.
     */
    private void diliverJump(PrivilegeBean listBean, String skipTarget) {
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
            case "BigChat":
                break;
            case "Login":
                break;
            case "Home":
                break;
            case "About":
            case "Me":
            case "Pay":
                break;
            case "GoodsDetail":
                String opParam = JSON.parseObject(skipTarget).getString("opParam");
                String pid = JSON.parseObject(opParam).getString("pid");
                GoodsDetailActivity.start(mContext, pid);
                break;
            case "Privilege":
                Intent teGongIntent = new Intent(mContext, TeGongActivity.class);
                mContext.startActivity(teGongIntent);
                break;
            case "ChargePhone":
                RechargeCenterAc.start(mContext);
                break;
            case "HSCoffee":
                mContext.startActivity(new Intent(mContext, CoffeeAdressActivity.class));
                break;
            case "Train":
                // PushClass.TRAIN is passed as the Intent's target class.
                mContext.startActivity(new Intent(mContext, PushClass.TRAIN));
                break;
            // Unknown ids show the R.string.updateAlert text, posted to the main thread.
            default:
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(mContext.getString(R.string.updateAlert));
                    }
                });
                break;
        }
    }

    /**
     * Posts a HomeJumpEvent carrying the index to RxBus, keyed by the HomeJumpEvent class.
     */
    private void postHomeJumpEvent(int index) {
        RxBus.post(new HomeJumpEvent(index), HomeJumpEvent.class);
    }
}
