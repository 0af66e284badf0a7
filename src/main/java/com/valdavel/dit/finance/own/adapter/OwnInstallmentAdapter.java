/*
 * Shows installment plans as radio buttons, where choosing one unchecks the rest. Each plan's
 * checked flag lives in the data list held by CommonAdapter. A tap notifies the optional
 * OnCheckedChangeListener, rewrites the flags so only the tapped plan is checked, and redraws.
 * getCheckedItem reads the current choice back from those flags.
 */
package com.valdavel.dit.finance.own.adapter;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.valdavel.basiclibrary.adapter.CommonAdapter;
import com.valdavel.basiclibrary.adapter.CommonViewHolder;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.bean.OwnInstallmentListInfo;

/**
 * 描述:分期adapter
 */

public class OwnInstallmentAdapter extends CommonAdapter<OwnInstallmentListInfo> {

    /**
     * Optional; while it is null, taps only update the flags.
     */
    OnCheckedChangeListener mCheckedChangeListener;

    private Context mContext;

    public OwnInstallmentAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void convert(CommonViewHolder holder, final OwnInstallmentListInfo bean, int position) {
        final RadioButton rbContent = holder.getView(R.id.rb_content, RadioButton.class);
        // The old listener is removed before setChecked, so restoring a recycled button's state
        // does not fire a change and reselect a plan.
        rbContent.setOnCheckedChangeListener(null);
        rbContent.setChecked(bean.isChecked());
        rbContent.setText(bean.getPeriodName());
        rbContent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked does anything; an uncheck callback is ignored.
                if(rbContent.isChecked()){
                    if(mCheckedChangeListener!=null){
                        // The listener is told before the flags change, so a call to
                        // getCheckedItem from inside it still returns the previous choice.
                        mCheckedChangeListener.onCheckedChange(bean);
                    }
                    for(OwnInstallmentListInfo ownInstallmentListInfo : mDatas){
                        ownInstallmentListInfo.setChecked(false);
                    }
                    bean.setChecked(true);
                    // The full redraw rebinds every row from the flags, and that is what unchecks
                    // the other buttons.
                    notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Returns the first checked plan, or null when the list is empty or no plan is checked.
     */
    public OwnInstallmentListInfo getCheckedItem(){
        if(!ListUtils.isEmpty(mDatas)){
            for(OwnInstallmentListInfo ownInstallmentListInfo : mDatas){
                if(ownInstallmentListInfo.isChecked()){
                    return ownInstallmentListInfo;
                }
            }
        }
        return null;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener mCheckedChangeListener){
        this.mCheckedChangeListener = mCheckedChangeListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.own_item_installment;
    }

    public interface OnCheckedChangeListener{
        void onCheckedChange(OwnInstallmentListInfo bean);
    }
}
