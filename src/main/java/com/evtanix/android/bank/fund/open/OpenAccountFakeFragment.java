/*
 * Shows the result page after account opening: either the account-opened view or the
 * card-not-bound view, chosen by the fromWhere argument. It also loads an introduction image. The
 * logout and remind-later buttons clear login state and open LoginFragment with the ID card passed
 * in. Continue-binding runs the back behaviour. The event page name starts with the suffix 0 and
 * is rebuilt with the loaded image's id.
 */
package com.evtanix.android.bank.fund.open;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.fragment.LoginFragment;
import com.evtanix.android.fundtrade.fragment.base.ViewHolderFragment;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.ImageLoader;
import unnamed.ViewHelper2;

/**
 * 开户成功或未绑卡时的结果界面
 */
public class OpenAccountFakeFragment extends ViewHolderFragment {

	private Activity activity;
	/**
	 * 1001, also the default when the argument is absent, means the account was opened; any other
	 * value selects the not-bound texts.
	 */
	private int fromWhere = 1001;

	private OpenAccountBean openAccountBean;

	private boolean introShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// In plugin mode the proxy activity is unwrapped, so the instanceof checks here and in
		// goToLogin test the real host activity.
		if (DynamicLoadHelper.isPluginMode()) {
			activity = (Activity) DynamicLoadHelper.unwrapActivity((DLFragmentActivityProxy) activity);
		}
		if (!(activity instanceof FundTradeActivity)) {
			// Entrance 8 is set only when the host is not a FundTradeActivity.
			FundTradeHelper.setEntrance(Integer.valueOf(8), activity);
		}
		openAccountBean = (OpenAccountBean) BundleUtil.getParcelable(getArguments(), "open_account_bean");
		fromWhere = BundleUtil.getInt(getArguments(), "from_where_to_modify", 1001);
		// Built from a prefix chosen by isAccountOpened plus the suffix 0; setupViews rebuilds it
		// once an image id arrives.
		pageName = Utils.jointStrUnSyc(isAccountOpened() ? "kaihu_result_fake." : "kaihu_result_fakeabandon.", "0");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ifund_open_account_fake_frag;
	}

	@Override
	protected void bindViews(ViewHelper2 viewHolder, View rootView) {
		TitleBar titleBar = (TitleBar) viewHolder.findView(R.id.title_bar);
		titleBar.getLeftTextView().setOnClickListener(this);
		viewHolder.setOnClickListener(this, R.id.left_text_view, R.id.warn_me_later_btn, R.id.continue_band_card_btn);
		titleBar.getTitleTextView().setText(isAccountOpened() ? getString(R.string.ifund_ft_open_account_sucess_str) : getString(R.string
				.ifund_not_band_card));
		// When no account was opened, the success text becomes INVISIBLE and keeps its space,
		// while the success image becomes GONE.
		viewHolder.setVisibility(isAccountOpened() ? View.VISIBLE : View.INVISIBLE, R.id.text_success);
		viewHolder.setVisibility(!isAccountOpened() ? View.GONE : View.VISIBLE, R.id.image_success);
	}

	private boolean isAccountOpened() {
		return fromWhere == 1001;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.left_text_view) {
			postPageEventWithArg("func_login", ".out");
			goToLogin();
		} else if (id == R.id.warn_me_later_btn) {
			postPageEventWithArg("func_login", ".alarm");
			goToLogin();
		} else if (id == R.id.continue_band_card_btn) {
			postPageEventWithArg("kaihu_choosebank_new", ".choosebank");
			// Continue-binding opens no page of its own; it runs the back behaviour.
			onBackPressed();
		}
	}

	/**
	 * 开户成功界面，进入基金交易登录界面。
	 */
	private void goToLogin() {
		// Login state and the static account caches on FundTradeActivity are cleared before
		// LoginFragment replaces this page.
		FundTradeHelper.resetAccount();
		FundTradeHelper.clearLoginState(getActivity());
		FundTradeActivity.accountInfo = null;
		FundTradeActivity.sTradeCodeCache = null;
		// The ID card number is what is passed to login as custId.
		String custId = openAccountBean.getIdCard();
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		LoginFragment loginFragment = new LoginFragment();
		Bundle args = new Bundle();
		// The activity from onCreate, unwrapped in plugin mode, decides which process value login
		// receives.
		if (activity instanceof IFundTabActivity) {
			args.putString("process", "from_openacount_second_tab_activity");
		} else {
			args.putString("process", "from_openacount_second");
		}
		args.putString("custId", custId);
		loginFragment.setArguments(args);
		transaction.replace(R.id.content, loginFragment);
		transaction.addToBackStack("login");
		transaction.commit();
	}

	@Override
	protected void setupViews() {
		ImageLoader.loadIntroduceImage(getContext(), (ImageView) viewHolder.findView(R.id.open_account_first_image), new ImageLoader.ImageLoadCallback() {
			@Override
			public void onLoaded() {
				viewHolder.setVisibility(View.VISIBLE, R.id.introduce_layout);
				// introShown limits the .hd event to the first onLoaded call for this fragment
				// instance.
				if (!introShown) {
					postPageEvent(".hd");
					introShown = true;
				}
			}

			@Override
			public void onImageId(String imageId) {
				// Replaces the 0 suffix set in onCreate with the image id.
				pageName = Utils.jointStrUnSyc(isAccountOpened() ? "kaihu_result_fake." : "kaihu_result_fakeabandon.", imageId);
			}
		});
	}

	/**
	 * fromWhere is stored under from_where_to_modify; 1001 gives the account-opened view.
	 */
	public static OpenAccountFakeFragment newInstance(OpenAccountBean bean, int fromWhere) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("open_account_bean", bean);
		bundle.putInt("from_where_to_modify", fromWhere);
		OpenAccountFakeFragment fragment = new OpenAccountFakeFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
}
