/*
 * Spinner variant whose pop-up uses its own content layout with a title and a close button. It
 * plugs into ConvertFundSpinner by overriding getSpinnerContentId and by looking up its extra
 * views with findView once the base class has inflated that layout.
 */
package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

public class BankSpinner extends ConvertFundSpinner{

	private ImageView closeView;
	private TextView titleView;
	private RelativeLayout titleLayout;

	public BankSpinner(Context context) {
		super(context);
	}

	public BankSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// The base class inflates the layout from getSpinnerContentId here, so findView works only
		// after this call.
		super.onFinishInflate();
		
		closeView = (ImageView) findView(R.id.spinner_close);
		titleView = (TextView) findView(R.id.spinner_title);
		titleLayout = (RelativeLayout) findView(R.id.title_layout);
		closeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dissmissPop();
			}
		});
		// The empty listener consumes taps on the title bar, so they do not reach the content
		// layout's tap-to-dismiss listener.
		titleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	public void setSpinnerTitle(String str){
		// Valid only after onFinishInflate; before that, titleView is null.
		titleView.setText(str);
	}

	@Override
	public int getSpinnerContentId() {
		return R.layout.ifund_super_icon_spinner_content;
	}
}
