/*
 * TextView that behaves like a drop-down: a tap shows a bottom dialog holding a single-choice
 * list, and a second tap closes it. The dialog content is inflated once in onFinishInflate from
 * getSpinnerContentId, so setAdapter, setOnItemSelectedListener and findView all need inflation to
 * have finished. Subclasses swap the layout and reach their extra views through findView. showPop
 * builds a new dialog around the same content on each call. DisplayListener hears of showing, and
 * of closing only when it goes through dissmissPop.
 */
package com.evtanix.android.fundtrade.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.DialogFactory;
import com.evtanix.android.bank.util.Utils;

import unnamed.ActionTracker;
import unnamed.DynamicLoadHelper;

public class ConvertFundSpinner extends TextView {

	private Context context;

	private EditText mEditText;

	/**
	 * onShow fires after the dialog appears; onDismiss fires only when dissmissPop closes it, not
	 * for back presses or outside touches.
	 */
	public DisplayListener mDisplayListener;

	public interface DisplayListener {

		public void onShow();

		public void onDismiss();
	}

	private LinearLayout contentLayout;

	private ListView listView;

	private BaseAdapter adapter;

	private AdapterView.OnItemClickListener itemClickListener;

	private Dialog dialog;

	/**
	 * postInfo and postType are used only by showPop, to decide whether to send a tracking event.
	 */
	private String postInfo = null;

	private String postType = null;

	private boolean canceledOnTouchOutside = true;

	public ConvertFundSpinner(Context context) {
		super(context);
		this.context = context;
	}

	public ConvertFundSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout's root must be a LinearLayout and must contain a ListView with id
		// spinner_content, or the casts below fail.
		contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(getSpinnerContentId(), null);
		listView = (ListView) contentLayout.findViewById(R.id.spinner_content);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// A tap on the content area outside any list item closes the pop-up.
		contentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dissmissPop();
			}
		});
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The linked edit text's keyboard is closed first, so it does not cover the bottom
				// dialog.
				if (mEditText != null) {
					Utils.closeKeyBoard(context, mEditText);
				}
				// A tap toggles: it closes the dialog while it is showing and opens a new one
				// otherwise.
				if (dialog != null && dialog.isShowing()) {
					dissmissPop();
				} else {
					showPop(context);
				}
			}
		});
	}

	public <T extends View> T findView(int resId) {

		// The cast is unchecked, so a wrong target type fails with ClassCastException where the
		// caller assigns the result.
		return (T) contentLayout.findViewById(resId);
	}

	public int getSpinnerContentId() {
		return R.layout.ifund_ft_spinner_content;
	}

	public void setHint(String str) {
		// Null or empty input is ignored, and the current text stays.
		if (!TextUtils.isEmpty(str)) {
			setText(str);
		}
	}

	public void setKeyBoardEditText(EditText editText) {
		mEditText = editText;
	}

	public void setAdapter(BaseAdapter adapter) {
		// A null adapter is ignored, and the previous one stays on the list.
		if (adapter != null) {
			this.adapter = adapter;
			listView.setAdapter(this.adapter);
		}
	}

	public void setOnItemSelectedListener(AdapterView.OnItemClickListener listener) {
		if (listener != null) {
			this.itemClickListener = listener;
			listView.setOnItemClickListener(itemClickListener);
		}
	}

	public void changeSelectedViewContent(String text) {
		setText(text);
	}

	public void changeSelectedViewContent(SpannableString str) {
		setText(str, BufferType.NORMAL);
	}

	public void dissmissPop() {
		// Does nothing unless the dialog is showing, so the listener never gets onDismiss twice
		// for one showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			if (mDisplayListener != null) {
				mDisplayListener.onDismiss();
			}
		}
	}

	public void setPostInfo(String postInfo, String postType) {
		this.postInfo = postInfo;
		this.postType = postType;
	}

	public void showPop(Context context) {
		// A new dialog is made on every call, wrapping the same contentLayout that was inflated
		// once.
		dialog = DialogFactory.createFromBottomDialog(context, contentLayout);
		Window window = dialog.getWindow();
		// The custom window animation is skipped while DynamicLoadHelper reports dynamic loading.
		if (!DynamicLoadHelper.isDynamicLoading()) {
			window.setWindowAnimations(R.style.ifund_dialog_window_style);
		}
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();

			// A tracking event with postInfo is sent only when postType is exactly
			// "trade_buy_chongzhi_".
			if (postType != null && "trade_buy_chongzhi_".equals(postType)) {
				ActionTracker.track(getContext(), postInfo);
			}
			if (mDisplayListener != null) {
				mDisplayListener.onShow();
			}
		}
	}

	public void showPop() {
		showPop(context);
	}

	public void setDisplayListener(DisplayListener l) {
		mDisplayListener = l;
	}

	/**
	 * This takes effect on the next showPop, because the flag is applied when each dialog is
	 * created.
	 */
	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}
}
