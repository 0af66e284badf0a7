/*
 * Removable chip showing a fund company name: after inflation it finds its name text and delete
 * icon, and a tap on the icon detaches this view from its parent and then calls the registered
 * DeleteClickListener, if any.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

public class FundCompanyText extends RelativeLayout {
    private TextView companyNameView;
    private ImageView deleteButton;
    private DeleteClickListener deleteListener;

    public FundCompanyText(Context context) {
        super(context);
    }

    public FundCompanyText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ids must exist in the inflated content, and setFundCompantName relies on this lookup
        // having run.
        companyNameView = (TextView) findViewById(R.id.company_name);
        deleteButton = (ImageView) findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is removed before the callback, so the listener already sees it
                // detached.
                ViewGroup parentView = (ViewGroup) getParent();
                if (parentView != null) {
                    parentView.removeView(FundCompanyText.this);
                }
                if (deleteListener != null) {
                    deleteListener.onDelete();
                }
            }
        });
    }

    /**
     * A later call replaces the listener; null turns the callback off.
     */
    public void setOnDeleteClick(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setFundCompantName(String fundCompantName) {
        companyNameView.setText(fundCompantName);
    }

    /**
     * Package-private, so only code in this package can implement it.
     */
    interface DeleteClickListener {
        void onDelete();
    }
}
