/*
 * Home-page footer module with two clickable entries. Each click records a tracking event built
 * from the inherited name prefix and then opens either an about screen or a service. setPageName
 * can overwrite the prefix that initModule sets.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.MoreActivity;

import unnamed.ActionTracker;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;

public class HomePageBottomModule extends HomePageRelativeLayout implements
		View.OnClickListener {

	public HomePageBottomModule(Context context) {
		super(context);
	}

	public HomePageBottomModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflated layout must contain both ids; otherwise findViewById returns null here.
		findViewById(R.id.fragment_home_bottom_about_us).setOnClickListener(
				this);
		findViewById(R.id.fragment_home_bottom_smart_service)
				.setOnClickListener(this);
	}

	public void setPageName(String bigAction, int locaNum) {
		// For example, home and 3 give home.loca3.
		actionNamePrefix = bigAction + ".loca" + locaNum;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.fragment_home_bottom_about_us) {
			ActionTracker.track(getContext(), appendActionName(".more"),
					"per_aboutus");
			// The screen is started through DynamicLoadHelper instead of a direct startActivity
			// call.
			Intent intent = new Intent(new Intent(getContext(),
					MoreActivity.class));
			DynamicLoadHelper.launch(getContext(), intent);
		} else if (id == R.id.fragment_home_bottom_smart_service) {
			ActionTracker.track(getContext(), appendActionName(".techkf"));
			FundTradeHelper.openService(getContext());
		}
	}

}
