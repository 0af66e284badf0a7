/*
 * Runs the fund-trading login screen. It reads the routing step (process), fund code, customer id
 * and other extras from the host activity and the fragment arguments. It then builds the form with
 * a custom input keyboard, checks the typed account, password and optional local check code, and
 * posts an encrypted login request. RequestManager2 calls back onData or onError. On a "0000"
 * response onData stores the account in FundTradeActivity's static fields and in preferences, then
 * either shows the fake-account dialog or calls autoLogin, which picks the next screen from
 * process; autoLogin also runs straight from onCreateView when flag is auto_login. Keep-login
 * state moves between the keepLogin fields and preference keys through initKeepLogin,
 * saveKeepLoginState and saveFirstLoginState.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.open.OpenAccountFirstFragment;
import com.evtanix.android.bank.fund.open.bankcard.view.AddBankCardSelectFragment;
import com.evtanix.android.bank.fund.outsdk.interfaces.LoginResultListener;
import com.evtanix.android.bank.fund.supercoin.turn.SuperCoinTurnActivity;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.bank.ifund.activity.PluginFundActivity;
import com.evtanix.android.bank.manager.AppInitDate;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.manager.LoginAdvBean;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.util.ActivityUtils;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.DialogFactory;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.TelephMgr;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.businuss.CookieUpdateHelper;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeApplication;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.evtanix.android.fundtrade.obj.BankInfo;
import com.evtanix.android.fundtrade.obj.City;
import com.evtanix.android.fundtrade.obj.CommentInfo;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.view.GesturePwdDrawl;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CoinTurnType;
import unnamed.InputKeyboard;
import unnamed.DtBuyDefault;
import unnamed.DynamicLoadHelper;
import unnamed.AppConstants;
import unnamed.WebViewLauncher;
import unnamed.RequestCallback;
import unnamed.GestureManager;
import unnamed.RequestManager2;
import unnamed.FundSelectionManager;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;
import unnamed.Logger2;
import unnamed.ConfigUtil;

public class LoginFragment extends BaseFragment implements TextWatcher, View.OnFocusChangeListener, RequestCallback
{
	/**
	 * Static flag that the next onResume of any instance reads once: when true, that resume pops
	 * the back stack instead of refreshing the form, then clears the flag.
	 */
	public static boolean popBackOnResume = false;
	private TitleBar titleBar;
	private EditText identifyCardEdit = null;
	private EditText passwordEdit = null;
	private RelativeLayout verificationLayout = null;
	private EditText verificationCodeEdit = null;
	private ImageView accountCancelImage = null;
	private ImageView passwordCancelImage = null;
	private ImageView checkCodeCancelImage = null;
	private TextView verificationCodeText = null;
	private Button loginButton = null;
	private Button registerButton = null;
	private TextView forgotPasswordText = null;
	/**
	 * Six-digit check code set by refreshVerificationCode and compared in login() with the typed
	 * code; it is not put into the request body built there.
	 */
	private String generatedCode = null;
	private LinearLayout keepLoginLayout = null;
	private ImageView keepLoginImage = null;
	private ImageView passwordShowImage = null;
	/**
	 * Tracks whether the password is shown in clear; setPasswordVisible keeps it in step with the
	 * eye icon and the text transformation.
	 */
	private boolean passwordShown = false;
	/**
	 * Current keep-login choice. initKeepLogin loads it, the keep_login view toggles it, and
	 * onData reads it after a successful login to decide whether to store keep_login_date.
	 */
	private boolean keepLogin = false;
	/**
	 * Set by saveKeepLoginState on every change; saveFirstLoginState writes the choice to
	 * preferences only while this is true.
	 */
	private boolean keepLoginClicked = false;
	/**
	 * Account sent in the request; login() swaps a masked display value back to the raw stored
	 * account.
	 */
	private String account = null;
	private Dialog loadingDialog = null;
	private Dialog fakeAccountDialog = null;
	private Activity activity = null;
	/**
	 * Key that autoLogin, onBackPressed and onClick branch on. It is taken from FundTradeActivity,
	 * then replaced by the "process" argument whenever arguments exist.
	 */
	private String process = ""; // 页面跳转进来的执行步骤
	private String fundCode = ""; // 跳转到买入界面的代码
	private double totalFee = 0.0;
	/**
	 * Plain password kept after login() so that the fake-account dialog can hand it to the
	 * bank-card fragment.
	 */
	private String password = "";
	private String strategyData = "";
	private String custId = null;
	private String flag = null; // 自动登录标志
	private ImageView loginNameImage = null;
	private ImageView passwordImage = null;
	private ImageView checkCodeImage = null;
	private RelativeLayout loginAdvLayout = null;
	private ImageView loginAdvImage = null;
	/**
	 * Last ad result from loadLoginAdv; onLoginAdvClick does nothing while it is null or has no
	 * URL.
	 */
	private LoginAdvBean loginAdvBean = null;
	private String registerUrl = null;
	private String privatePlacementUrl = null; // 私募页面 URL
	private CommentInfo commentInfo;
	private int processType;
	/**
	 * Extra bundle passed to WebViewLauncher.openPageWithBundle on the _suffix_process_no_login
	 * route; without it openPage is used instead.
	 */
	private Bundle processBundle;
	/**
	 * Read only by autoLogin on the ConfigUtil.sdkLoginProcess route, and cleared there after a
	 * single success report.
	 */
	private LoginResultListener loginResultListener;
	private InputKeyboard keyboardHelper;
	private DtBuyDefault dtBuyDefaultShow;

	private String buyType; // 预约买入用的
	private String nowTime; // 预约买入用的
	private String url; // 登录页面打开其它 Activity 时需要
	private String sybRechargeMoney;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    // The plugin proxy is replaced by its host activity, so the instanceof checks here and in
	    // later methods see the real host type; calls that need a context still go through
	    // getActivity().
	    activity = getActivity();
        if( activity instanceof DLFragmentActivityProxy )
        {
            activity = ( Activity ) DynamicLoadHelper.getHostActivity( ( DLFragmentActivityProxy ) activity );
        }
	    // Defaults come from a FundTradeActivity host; in any other host only the page state is
	    // set, to 0.
	    if( activity instanceof FundTradeActivity )
	    {
	        process = ((FundTradeActivity)activity).process;
	    	fundCode = ((FundTradeActivity)activity).code;
	    	flag = ((FundTradeActivity)activity).flag;
	    	custId = ((FundTradeActivity)activity).custId;
	    }else
	    {
	        FundTradeHelper.setPageState( 0, activity );
	    }
		// Argument values override the host's. Flag and process are replaced even when their key
		// is missing, which makes them null, while code and custId are replaced only when
		// non-empty. For login_myaccount, custId is first copied as is, so a missing custId clears
		// the host value.
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			flag = bundle.getString("flag");
			String tempfundCode  = bundle.getString("code");
			if(!TextUtils.isEmpty(tempfundCode))
			{
				fundCode = tempfundCode;
			}
			process = bundle.getString("process");
			if(null != process && process.equals("login_myaccount"))
			{
				custId = bundle.getString("custId");
			}
			String tempCustId = bundle.getString("custId");
			if(!TextUtils.isEmpty(tempCustId))
			{
				custId = tempCustId;
			}
			processBundle = BundleUtil.getBundle(bundle, "bundle");
			strategyData = bundle.getString("strategy_data");
			commentInfo = (CommentInfo) bundle.getSerializable("commentInfo");
			processType = bundle.getInt("type");
			registerUrl = bundle.getString("registerUrl");
			privatePlacementUrl = bundle.getString("privatePlacementUrl");
			buyType = bundle.getString(AppConstants.KEY_BUY_TYPE);
			nowTime = bundle.getString("nowtime");
			url = bundle.getString("url");
			sybRechargeMoney = bundle.getString("syb_recharge_money");
			// getDouble gives 0.0 when totalFee is missing, and buyFund passes that value on.
			totalFee = bundle.getDouble("totalFee");
			dtBuyDefaultShow = (DtBuyDefault) bundle.getParcelable( "dt_buy_default_show" );
		}
        hideProgressBarLay();
        // Pan mode keeps the focused field visible above the soft keyboard without resizing the
        // layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Inflated with a null parent, so layout parameters from the container are not applied to
		// the root view.
		View view = inflater.inflate(R.layout.ifund_ft_fund_trade_login, null);
		titleBar = (TitleBar) view.findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(Color.TRANSPARENT);
		titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// fragment 不需要显示底线
		findViewBaseId(view, R.id.bottom_line).setVisibility(View.GONE);

        // The back button is hidden for the my-account, biglogin_login and open-account tab
        // routes, and when process is null; a PluginFundActivity host turns it back on just below.
        if( process != null )
        {
            if( process.contains( "login_myaccount" ) ||  "biglogin_login".equals( process )||
                    "from_openacount_second_tab_activity".equals(process))
            {
                titleBar.getLeftBtn().setVisibility( View.GONE );
            }
            else
            {
                titleBar.getLeftBtn().setVisibility( View.VISIBLE );
            }
        }
        else
        {
            Logger2.log( "LoginFragment onCreateView process is null" );
            titleBar.getLeftBtn().setVisibility( View.GONE );
        }
		if( activity instanceof PluginFundActivity )
        {
        	// 插件的登录页
        	titleBar.getLeftBtn().setVisibility(View.VISIBLE);
        }
		identifyCardEdit = (EditText) view.findViewById(R.id.edit_identify_card);
		passwordEdit = (EditText) view.findViewById(R.id.edit_password);
		verificationLayout = (RelativeLayout) view
				.findViewById(R.id.layout_verification_code);
		verificationCodeEdit = (EditText) view
				.findViewById(R.id.edit_verification_code);
		verificationCodeText = (TextView) view
				.findViewById(R.id.text_verification_code);
		loginNameImage = (ImageView) view.findViewById(R.id.ft_fund_trade_login_name_img);
		passwordImage = (ImageView) view.findViewById(R.id.ft_fund_trade_pwd_img);
		checkCodeImage = (ImageView) view.findViewById(R.id.ft_fund_trade_checkcode_img);
		
		passwordShowImage = (ImageView) view.findViewById(R.id.password_show);
		passwordShowImage.setOnClickListener(this);
		verificationCodeText.setOnClickListener(this);
		// After two or more stored password failures the check code row is shown from the start
		// with a fresh code. login() and updateLoginButtonState both read this row's visibility.
		if (RequestManager2.getPasswordErrorCount() >= 2)
		{
			verificationLayout.setVisibility(View.VISIBLE);
			refreshVerificationCode();
		}
		else
		{
			verificationLayout.setVisibility(View.GONE);
		}
		loginButton = (Button) view.findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		registerButton = (Button) view.findViewById(R.id.register_btn);
		registerButton.setOnClickListener(this);
		forgotPasswordText = (TextView) view.findViewById(R.id.ft_login_forgotpassword);
		forgotPasswordText.setOnClickListener(this);
		keepLoginLayout = (LinearLayout) view.findViewById(R.id.keep_login);
		keepLoginImage = (ImageView) view.findViewById(R.id.ft_login_keep_login_img);
		keepLoginLayout.setOnClickListener(this);
		
		accountCancelImage = (ImageView) view.findViewById(R.id.account_cancel_image);
		passwordCancelImage = (ImageView) view.findViewById(R.id.password_cancel_image);
		checkCodeCancelImage = (ImageView) view.findViewById(R.id.checkcode_cancel_image);
		
		loginAdvLayout = (RelativeLayout) view.findViewById(R.id.login_adv_layout);
		loginAdvImage = (ImageView) view.findViewById(R.id.login_adv_image);
		
		// SDK mode changes only the password hint text.
		if (DynamicLoadHelper.isSdkMode())
		{
			passwordEdit.setHint(getString(R.string.ifund_ft_open_account_pwd_str_sdk));
		}
		else
		{
			passwordEdit.setHint(getString(R.string.ifund_enter_password));
		}
		// Focus and text listeners drive the clear buttons and the custom keyboard.
		// verificationCodeEdit gets a focus listener but no text watcher, so its branch in
		// afterTextChanged runs only when one of the other two fields changes.
		identifyCardEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		verificationCodeEdit.setOnFocusChangeListener(this);
		accountCancelImage.setOnClickListener(this);
		passwordCancelImage.setOnClickListener(this);
		checkCodeCancelImage.setOnClickListener(this);
		
		identifyCardEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		loginAdvImage.setOnClickListener(this);
		// With the auto_login flag the routing in autoLogin runs at once, during view creation and
		// before initPageName, initKeepLogin and the keyboard setup below.
		if("auto_login".equals(flag))
		{
			autoLogin();
			
		}
		initPageName();
		initKeepLogin();

		// Account and password both use the custom keyboard, told apart by their InputType tag.
		// Finishing or closing input hides the keyboard and both clear buttons.
		keyboardHelper = new InputKeyboard(getActivity());
		identifyCardEdit.setTag(InputKeyboard.InputType.INPUT_TYPE_IDENTITY_CARD);
		passwordEdit.setTag(InputKeyboard.InputType.INPUT_TYPE_PASSWORD);
		keyboardHelper.bindEditTexts(identifyCardEdit, passwordEdit);
		keyboardHelper.setKeyboardListener(new InputKeyboard.KeyboardListener()
		{
			@Override
			public void onKeyboardStateChanged(boolean isQwertyKeyboard, boolean shouldReset)
			{

			}

			@Override
			public void onInputFinished(EditText editText, CharSequence value)
			{
				keyboardHelper.hideKeyboard();
				hideClearButtons();
			}

			@Override
			public void onInputClosed(EditText editText, CharSequence value)
			{
				keyboardHelper.hideKeyboard();
				hideClearButtons();
			}
		});
		// Applies the starting hidden state so that the icon and the transformation match
		// passwordShown.
		setPasswordVisible(passwordShown);
		hideClearButtons();
		return view;
	}

	private void initPageName()
	{
		// pageName is the prefix of the postEvent names built in this fragment.
		if (activity instanceof FundTradeActivity)
		{
			pageName = "func_login";
		}
		else
		{
			pageName = "jiaoyi_login";
		}
	}

    /**
     * Order of precedence: once a first login has happened and a toggle click was recorded, the
     * saved keep_live_state wins. Otherwise the keeplogin int setting decides, with 1 meaning on,
     * and an on value goes through saveKeepLoginState, which also marks keepLoginClicked so
     * saveFirstLoginState stores it after login. ConfigUtil.isAlwaysKeepLogin then forces it on in
     * every case.
     */
    private void initKeepLogin()
    {
        if( this.getActivity() != null )
        {
            boolean firstLogin = IfundSPConfig.getBoolean( "login_new", "is_first_login", true );
            boolean isKeepLoginClicked = IfundSPConfig.getBoolean( "login_new", "is_keep_login_clicked", false );
            if( !firstLogin && isKeepLoginClicked )
            {
                keepLogin = IfundSPConfig.readBoolean( "login_new", "keep_live_state" );
            }
            else
            {
                keepLogin = ( 1 == ( IfundSPConfig.getInt( "login_new", "keeplogin" ) ) );
                if( keepLogin )
                {
                    saveKeepLoginState( keepLogin );
                }
            }
            if( ConfigUtil.isAlwaysKeepLogin() )
            {
                keepLogin = true;
            }
            updateKeepLoginImage( keepLogin );
        }
    }

	/**
	 * Changes only the icon's background; the state itself stays in keepLogin.
	 */
	private void updateKeepLoginImage(boolean isKeep)
	{
		if (isKeep)
		{
			keepLoginImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_ft_login_keep_login_click_img));
		}
		else
		{
			keepLoginImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_login_keep_login_unclick));
		}
	}

	/**
	 * Chooses where to go after login, based on process. Most branches finish the activity, open a
	 * page or replace the fragment; a value with no branch falls through to the pre-selected fund
	 * or the account page.
	 */
	private void autoLogin()
	{
		// The SDK route reports success once on the UI thread, leaves the page and drops the
		// listener, so a later call cannot report again.
		if ( loginResultListener != null && ConfigUtil.sdkLoginProcess.equals( process ) )
        {
            mUiHandler.post( new Runnable()
            {
                @Override
                public void run()
                {
                    loginResultListener.onSuccess();
                    onBackPressed();
                    setLoginResultListener( null );
                }
            } );
            return;
        }
        // Needs the account already set in FundTradeActivity.accountInfo; without it this branch
        // does nothing.
        if ( "login_myaccount".equals(process))
		{
			// 登录我的账户
			AccountInfo accountInfo = FundTradeActivity.accountInfo;
			if (accountInfo != null)
			{
				String custId = accountInfo.getCustId();
				String userName = accountInfo.getInvestorName();
				handleAccountLogin(userName, custId);
			}
		}
		else if("login_buy".equals(process))
		{
			// The fund code is stored in RequestManager2 before the buy flow starts, and buyFund
			// then finishes this activity.
			RequestManager2.setFundCode(fundCode);
			buyFund();
		}
		else if("super_coin_turn_in_login".equals(process))
		{
			jumpToSuperCoinTurn( fundCode );
		}
        else if( "login_dt".equals( process ) )
        {
            RequestManager2.setFundCode( fundCode );
            jumpToDtBuy( dtBuyDefaultShow );
        }
		else if("login_fundvalue".equals(process))
		{
			// 登录基金净值
			goToFundValue();
		}
		else if("login_fundtradehome".equals(process))
		{
			// 登录交易首页
			goToMyAccount();
		}else if("login_login".equals(process))
		{
			finishLoginSuccess();
		}
        else
        {
            if( "biglogin_login".equals( process ) )
            {
                finishLoginSuccess();
            }
            else if( "login_sybrecharge".equals( process ) )
            {
                FundTradeHelper.gotoSybRecharge( getContext(), fundCode );
                getActivity().finish();
            }
            else if( "login_searchfundbuy".equals( process ) )
            {
                goToBuy();
            }
            else if( "openAccount".equals( process ) )
            {
                finishLoginSuccess();
            }
            else if( "fill_pwd_process".equals( process ) )
            {
                popToFillPassword();
            }
            else if( "strategy_login".equals( process ) )
            {
                startStrategyBuy( strategyData );
            }
            else if( "from_openacount_second".equals( process ) )
            {
                getActivity().finish();
            }
            else if( "open_account_login_finish".equals( process ) )
            {
                getActivity().finish();
            }
            else if( "post_process".equals( process ) )
            {
                // Result code 9999 is set before finish so the caller receives it; the comment
                // page is then opened via getContext().
                getActivity().setResult( 9999 );
                getActivity().finish();
                WebViewLauncher.openComment( getContext(), commentInfo, processType );
            }
            else if( "from_openacount_second_tab_activity".equals( process ) )
            {
                AccountInfo accountInfo = FundTradeActivity.accountInfo;
                if( accountInfo != null )
                {
                    String custId = accountInfo.getCustId();
                    String userName = accountInfo.getInvestorName();
                    handleAccountLogin( userName, custId );
                }
            }
            else if( "PrivatePlacementToLogin".equals( process )
                    || "RegisterBackToLogin".equals( process ) )
            {
                // Both routes return to the private placement URL, as onBackPressed does for them.
                WebViewLauncher.openBrowser( ( Activity ) getActivity(), null, privatePlacementUrl );
                getActivity().finish();
            }
            else if( "player_login_process".equals( process ) )
            {
                getActivity().setResult( Activity.RESULT_OK );
                getActivity().finish();
            }
            else if( "process_newmessagecemter_to_login".equals( process ) )
            {
                getActivity().setResult( Activity.RESULT_OK );
                getActivity().finish();
            }
            else if( "process_login_subscribe_buy".equals( process ) )
            {
                //预约买入登录成功后预约网页
                WebViewLauncher.openSubscribeBuy( getActivity(), nowTime, fundCode, buyType );
                getActivity().finish();
            }
            else if( "process_login_brower_activity".equals( process ) )
            {
                WebViewLauncher.openBrowser( getActivity(), null, url );
                getActivity().finish();
            }
            else if( "process_fundvaluedetailfragment".equals( process ) )
            {
                WebViewLauncher.openFundValue( getActivity(), true, true );
            }
			else if( "process_syb_recharge_fragment_login".equals( process ) )
			{
				WebViewLauncher.openSybRecharge(getActivity(), fundCode, sybRechargeMoney,
						"process_syb_recharge_fragment_fund_trade_activity");
			}
			else if("process_jump_to_login".equals(process))
            {
            	getActivity().finish();
            }else if(!TextUtils.isEmpty(process) && process.contains("_suffix_process_no_login"))
			{
				// The suffix is removed to get the page name, so "abc_suffix_process_no_login"
				// opens "abc". processBundle goes with it when present.
				if(processBundle != null) {
					WebViewLauncher.openPageWithBundle(getActivity(), process.replace("_suffix_process_no_login", ""), processBundle);
				}else
				{
					WebViewLauncher.openPage(getActivity(), process.replace("_suffix_process_no_login", ""));
				}
				getActivity().finish();
			}
			else if(!TextUtils.isEmpty(process)&& process.contains("_suffix_investmentStyleActivity_process_no_login"))
			{
				// This suffix does not contain "_suffix_process_no_login", so this branch and the
				// one above can never both match one value.
				WebViewLauncher.openInvestmentStyle(getContext(), null, process.replace("_suffix_investmentStyleActivity_process_no_login", ""));
				getActivity().finish();
			}
            else if("process_login_super_coin_turn_in_activity".equals(process))
            {
                WebViewLauncher.openSuperCoinTurnIn(getActivity(),fundCode);
                getActivity().finish();
            }
            else
            {
                // Fallback: a fund picked before login is opened and the selection cleared so it
                // opens only once; with no selection, the account page is shown.
                FundSelectionManager manager = FundSelectionManager.getInstance();
                if( manager != null )
                {
                    FundInfo info = manager.getSelectedFund();
                    if( info != null )
                    {
                        FundTradeHelper.openFund( getActivity(), info.getFundName(), info.getId() );
                        manager.setSelectedFund( null );
                        return;
                    }
                }
                showMyAccount( getActivity() );
            }
        }
	}
	
	@Override 
    public void onResume() 
    {
        super.onResume();
        // Consumes the static flag: this one resume pops the back stack instead of refreshing the
        // form.
        if(popBackOnResume)
        {
            getFragmentManager().popBackStack();
            popBackOnResume = false;
        }
        else
        {
            refreshLoginInfo();
            if(!(activity instanceof FundTradeActivity))
            {
                // Outside FundTradeActivity the page state is reset to 0 on every resume, as in
                // onCreate.
                FundTradeHelper.setPageState( 0, activity );
            }
        }
    }
	
	/**
	 * Rebuilds the form on the UI thread: it clears the password, issues a new check code and
	 * fills in the masked stored account. A non-empty custId replaces that account in the field
	 * and is saved as login_account. The ad is hidden first and loaded only when both values are
	 * empty, so an earlier ad does not stay up for a known account.
	 */
	public void refreshLoginInfo() 
    {
        account = IfundSPConfig.getString("login_new", "login_account");
        mUiHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if(null != passwordEdit)
				{
					passwordEdit.setText("");
				}
				refreshVerificationCode();
				if(null != account && !"".equals(account))
				{
					identifyCardEdit.setText(maskIdentityCard(account));
				}
				if(null != custId && !"".equals(custId) && getActivity() != null)
				{
					IfundSPConfig.saveValue(getActivity(), "login_account", custId, "login_new");
					identifyCardEdit.setText(maskIdentityCard(custId));
				}
				
				loginAdvLayout.setVisibility(View.GONE); // 需先隐藏广告
				if ((account == null || "".equals(account)) && (custId == null || "".equals(custId)))
				{
					// 当前登录手机未登录用户，需要登录于投资账户广告
					loadLoginAdv();
				}
					
				if (passwordEdit != null)
				{
				}
			}
        });
    }
	
	/*
	 * 当前未登录用户，登录页面是否显示登录于投资账户广告信息
	 */
	private void loadLoginAdv()
	{
		// The ad shows only when it has a URL and AsyncImageLoader returns its image. The bean is
		// kept even when the image is missing, but it cannot be clicked then because the image
		// stays hidden.
		AppInitDate.readLoginAdvData(getActivity(), new AppInitDate.onRequestLoginAdvListener()
		{
			@Override
			public void onRequestSuccess(LoginAdvBean advDataBean)
			{
				loginAdvBean = advDataBean;
				if (advDataBean != null && advDataBean.getUrl() != null)
				{
					Bitmap advImage = AsyncImageLoader.obtainImage("login_adv", advDataBean.getImgUrl());
					if (advImage != null)
					{
						loginAdvLayout.setVisibility(View.VISIBLE);
						loginAdvImage.setImageBitmap(advImage);
					}
				}
			}
		});
	}
	
	@Override
	public void onPause()
	{
		// The page tag is set before super.onPause runs.
		setPageTag("p_login");
		super.onPause();
	}
	
	private void refreshVerificationCode()
	{
		// Draws again until the value reaches 100000, so the code always has six digits, from
		// 100000 to 999999; a draw of 42, for example, is discarded. The typed code is cleared so
		// that an old entry cannot match the new code.
		Random random = new Random();
		int number = 0;
		while (number < 100000)
		{
			number = random.nextInt(1000000);
		}
		generatedCode = String.valueOf(number);
		verificationCodeText.setText(generatedCode);
		verificationCodeEdit.setText("");
	}
	
	/**
	 * Checks in order the account, its identity card format, the password and the check code. The
	 * first failure posts a login.error event and shows a tip; if all pass, the method builds
	 * rsLoginDto and sends it, and the answer arrives in onData or onError.
	 */
	private void login()
	{
		if (null != identifyCardEdit && null != passwordEdit && null != verificationCodeEdit)
        {
			account = identifyCardEdit.getText().toString();
			// If the field still shows the masked stored account, the raw stored value is used.
			// For example, an 18-character stored account is shown as its first four characters,
			// ten asterisks and its last four.
			String loginAccount = IfundSPConfig.getString("login_new", "login_account");
            String accountSP = maskIdentityCard(loginAccount);
			if (account.equals(accountSP))
			{
				account = loginAccount;
			}
            // Accounts shorter than 12 characters are rejected here.
            if (null == account || "".equals(account) || account.length() < 12)
            {
            	showErrorTip(getString(R.string.ifund_ft_account_error), false);
            	postEvent(pageName + ".login.error");
            }
            else 
            {
            	// Only 15- and 18-character entries are checked as identity cards; other lengths
            	// of 12 or more go through without that check.
            	if (account.length() == 15 || account.length() == 18)
            	{
            		if (!Utils.isIdentificationCard(account))
            		{
            			showErrorTip(getString(R.string.ifund_ft_account_error), false);
            			postEvent(pageName + ".login.error");
        				return;
            		}
            	}
            	password = passwordEdit.getText().toString();
            	if (null == password || "".equals(password))
            	{
            		showErrorTip(getString(R.string.ifund_ft_passward_error), false);
            		postEvent(pageName + ".login.error");
            	}
            	else
            	{
            		// The check code is compared only while its row is visible, and it must equal
            		// generatedCode exactly.
            		if (verificationLayout.getVisibility() == View.VISIBLE)
            		{
            			String verificationCode = verificationCodeEdit.getText().toString();
            			if (null == verificationCode || "".equals(verificationCode) 
            					|| !verificationCode.equals(generatedCode))
            			{
            				showErrorTip(getString(R.string.ifund_ft_check_code_error), false);
            				postEvent(pageName + ".login.error");
            				return;
            			}
            		}
            		JSONObject jsonAccount = new JSONObject();
            		try 
            		{
						jsonAccount.put("serviceId", "null");
						jsonAccount.put("operator", Utils.getOperatorId(getActivity()));
						jsonAccount.put("dataSource", "null");
						// Exactly 12 characters selects certificate type "T"; every other accepted
						// length sends "0".
						if (account.length() == 12)
						{
							jsonAccount.put("certificateType", "T");
						}
						else
						{
							jsonAccount.put("certificateType", "0");
						}
						// Both the certificate number and the encrypted password are upper-cased
						// using the default locale.
						jsonAccount.put("certificateNo", account.toUpperCase(Locale.getDefault()));
						String resultData = PasswordEncryptor.encrypt(password).toUpperCase(Locale.getDefault());
						jsonAccount.put("tradePassword", resultData);
						jsonAccount.put("ipAddress", TelephMgr.getIp());
						String macAddress = TelephMgr.getLocalMacAddress(getActivity());
						// A missing MAC address is sent as the literal text "null", as serviceId
						// and dataSource are.
						if (null == macAddress)
						{
							macAddress = "null";
						}
						jsonAccount.put("macAddress", macAddress);
						jsonAccount.put("rsConType", "ANDROID");
						if (DynamicLoadHelper.isSdkMode())
						{
							String userId = FundTradeHelper.getThsUserId(getActivity());
							jsonAccount.put("thsUserId",userId);
						}
						// The whole JSON object is sent as one form parameter named rsLoginDto.
						HashMap<String, String> requestParamsMap = new HashMap<String, String>();
						requestParamsMap.put("rsLoginDto", jsonAccount.toString());
						String url = Utils.getIfundTradeUrl("/rs/loginservice/login/withoutmobile");
						RequestParams requestParams = new RequestParams();
						requestParams.url = url;
						requestParams.method = 1;
						requestParams.requestType = 100;
						requestParams.params = requestParamsMap;
						// onData or onError closes the loading dialog opened here. The old cookie
						// is removed before the new login request is sent.
						showLoadingDialog();
						hideSoftInput();
						CookieUpdateHelper.removeCookie();
						RequestManager2.request(requestParams, this, getActivity(), false);
					}
            		catch (JSONException e) 
            		{
            			// A failed JSON put falls back to the generic software error tip.
            			e.printStackTrace();
            			showErrorTip(getString(R.string.ifund_ft_software_error_tip), false);
            			postEvent(pageName + ".login.error");
					}
            	}
            }
        }
		else
		{
			// Reached only when one of the field views is missing.
			showErrorTip(getString(R.string.ifund_ft_software_error_tip), false);
			postEvent(pageName + ".login.error");
		}
	}
	
	/*
	 * 在这里添加统计方法
	 */
	private void showErrorTip(String content, boolean isError)
	{
		// Every tip from validation or from the server is counted under login_login_toast_tip
		// before the toast shows.
		postEventMethod("login_login_toast_tip");
		showToast(content,isError);
	}
	
	private void hideSoftInput()
	{
		// Hides only the system keyboard, and only while some view holds focus;
		// dismissSecurityKeyboard handles the custom one.
		View view = getActivity().getCurrentFocus();
		if (null != view)
		{
			InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * Starts a new FundTradeActivity with process strategy_buy and the data under strategyData.
	 * finish is called first, and getActivity() still returns the finishing activity for the start
	 * call.
	 */
	private void startStrategyBuy(String strategyData)
	{
		Bundle bundle = new Bundle();
		bundle.putString("process", "strategy_buy");
		bundle.putString("strategyData", strategyData);
		Intent intent = new Intent(getActivity(), FundTradeActivity.class);
		intent.putExtras(bundle);
		getActivity().finish();
		DynamicLoadHelper.startActivity(getActivity(), intent);
	}
	
	/**
	 * Always reports the back press as handled. An open custom keyboard is closed and nothing else
	 * happens; otherwise process and the host type decide whether to pop the back stack or finish.
	 */
	@Override
	public boolean onBackPressed()
	{
		hideSoftInput();
		if(null != keyboardHelper && keyboardHelper.isShowing())
        {
            keyboardHelper.hideKeyboard();
            return true;
        }
		if("process_fundvaluedetailfragment".equals(process))
        {
            getFragmentManager().popBackStack();
        }
        else if( "PrivatePlacementToLogin".equals( process )
            || "RegisterBackToLogin".equals( process ) )
        {
            WebViewLauncher.openBrowser( ( Activity ) getActivity(), null, privatePlacementUrl );
            getActivity().finish();
            if( !DynamicLoadHelper.isSdkMode() )
            {
                getActivity().overridePendingTransition( R.anim.ifund_activity_in_alpha,
                        R.anim.ifund_activity_out_alpha );
            }
            return true;
        }
        else
        {
            // These checks do not exclude each other: the finish calls for a process and those for
            // the host type below can all run on the same press.
            if ("from_openacount_second".equals(process))
            {
                getActivity().finish();
            }
            if("open_account_login_finish".equals(process))
            {
                getActivity().finish();
            }
            if( "player_login_process".equals( process ) )
            {
                getActivity().finish();
            }
            if (getActivity().getApplicationContext() instanceof FundTradeApplication)
            {
                getActivity().finish();
            }
        	else if(activity instanceof FundTradeActivity)
            {
                // Inside FundTradeActivity an empty back stack leaves nothing to pop, so the
                // activity finishes; otherwise only the top entry is popped.
                if (getFragmentManager().getBackStackEntryCount() == 0)
                {
                    getActivity().finish();
                }
                else
                {
                    getFragmentManager().popBackStack();
                }
            }
			else if(DynamicLoadHelper.isSdkMode() && activity instanceof IFundTabActivity)
			{
				getActivity().finish();
			}
			if( activity instanceof PluginFundActivity )
            {
				getActivity().finish();
            }
        }
		return true;
	}

	private void goToOpenAccount(View v)
	{
		// Adds the first open-account step, built for the current process, on top of this page
		// without replacing it.
		postEvent(pageName + ".kaihu", ".kaihu_setpwd_new");
		hideSoftInput();
		ActivityUtils.addFragmentToActivity(getActivity().getSupportFragmentManager(),
				OpenAccountFirstFragment.newInstance(process), R.id.content);
	}

	
	private void handleAccountLogin(String userName, String custId)
	{
    	// The customer id is bound for gestures before the setting is read. A use_gesture_pwd of
    	// -1 requires gesture verification first; SDK mode forces 0, so it skips that check.
    	GestureManager.bindCustId(getActivity(), custId);
		int customGesture = IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd");
		if(DynamicLoadHelper.isSdkMode())
		{
		    customGesture = 0;
		}
		if (customGesture != -1)
		{
			showMyAccount(getActivity());
		}
		else {
			WebViewLauncher.showGesturePwd(getActivity(), userName, 0, new GesturePwdDrawl.GestureListener()
			{
				@Override
				public void onVerified(String pwd)
				{
					showMyAccount(getActivity());
				}

				// A failed gesture check does nothing, so the user stays on this page.
				@Override
				public void onVerifyFailed(String pwd)
				{
				}
			}, "goto_myaccount");
		}
	}
	
	/**
	 * Fragment transactions must run on the main thread, so a call from another thread posts the
	 * same transaction to mUiHandler. It adds a myAccount back stack entry and allows the commit
	 * even after the state is saved.
	 */
	private void showMyAccount(final FragmentActivity activity)
	{
		if (Looper.getMainLooper() == Looper.myLooper())
		{
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			// The new fragment is also stored in the static FundTradeActivity.myAccountFragment.
			FundTradeActivity.myAccountFragment =  new MyAccountFragment();
			transaction.replace(R.id.content, FundTradeActivity.myAccountFragment);
			transaction.addToBackStack("myAccount");
			transaction.commitAllowingStateLoss();
		}
		else
		{
			mUiHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
					FundTradeActivity.myAccountFragment =  new MyAccountFragment();
					transaction.replace(R.id.content, FundTradeActivity.myAccountFragment);
					transaction.addToBackStack("myAccount");
					transaction.commitAllowingStateLoss();
				}
			});
		}
	}
	
	/**
	 * Unlike showMyAccount, this replaces the page without a back stack entry and uses plain
	 * commit, which throws if called after the activity state is saved.
	 */
	private void goToMyAccount()
	{
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		FundTradeActivity.myAccountFragment =  new MyAccountFragment();
		transaction.replace(R.id.content, FundTradeActivity.myAccountFragment);
		transaction.commit();
	}
	
	/**
	 * Replaces this page with a new BuyFragment and adds no back stack entry.
	 */
	private void goToBuy()
	{
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		BuyFragment fragment = new BuyFragment();
		transaction.replace(R.id.content, fragment);
		transaction.commit();
	}
	
	private void popToFillPassword()
	{
		// Flag 0 pops back to the fillpassword entry and leaves that entry on top.
		getActivity().getSupportFragmentManager().popBackStack("fillpassword", 0);
	}
	
	/**
	 * Acts only inside FundTradeActivity: it posts a success toast, shown only while still added,
	 * tells the shared loginSuccessListener and finishes. In any other host it does nothing.
	 */
	private void finishLoginSuccess()
	{
		if(activity instanceof FundTradeActivity)
        {
            mUiHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(isAdded())
                    {
                        Toast.makeText(getActivity(),getString(R.string.ifund_ft_login_success_str),Toast.LENGTH_SHORT).show();
                    }
                }
            });
			if (FundTradeHelper.loginSuccessListener != null)
			{
				FundTradeHelper.loginSuccessListener.onLoginSuccess();
			}
			getActivity().finish();
        }
	}
	
	private void buyFund()
	{
		// Only the fund code and totalFee are passed on; the activity finishes right after the buy
		// screen starts.
		FundTradeHelper.startBuy(getActivity(), fundCode, totalFee,null,null,null);
		getActivity().finish();
	}

	public void jumpToSuperCoinTurn( String fundCode )
	{
		SuperCoinTurnActivity.startSuperCoinTurn(getActivity(), CoinTurnType.TYPE_TURN_IN, fundCode);
		getActivity().finish();
	}

	 private void jumpToDtBuy(DtBuyDefault dtBuyDefault)
    {
        // Finishes first, then opens the Dt buy page with dtBuyDefaultShow from the arguments.
        getActivity().finish();
        WebViewLauncher.openDtBuy( getContext(), dtBuyDefault );
    }

	private void goToFundValue()
	{
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		FundValueDetailFragment fragment = new FundValueDetailFragment();
		transaction.replace(R.id.content, fragment);
		transaction.commit();
	}


	/**
	 * The forgetpassword back stack entry means popping it brings back this login page.
	 */
	private void goToForgetPassword()
	{
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		ForgetPasswordUserInfoFragment fragment = new ForgetPasswordUserInfoFragment();
		transaction.replace(R.id.content, fragment);
		transaction.addToBackStack("forgetpassword");
		transaction.commit();
	}

	/**
	 * One handler for every clickable view registered in onCreateView. It runs the base class
	 * handling first, then picks the action by view id.
	 */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if (v.getId() == R.id.register_btn)
		{
		    dismissSecurityKeyboard();
		    // On these routes, register opens registerUrl with a JSON payload holding action
		    // from_login and both URLs, then finishes. Every other route goes to the native
		    // open-account flow.
		    if( "PrivatePlacementToLogin".equals( process )
		            || "RegisterBackToLogin".equals( process ))
		    {
                JSONObject processJson = new JSONObject();
                try
                {
                    processJson.put( "action", "from_login" );
                    processJson.put( "privatePlacementUrl", privatePlacementUrl );
                    processJson.put( "registerUrl", registerUrl );
                }
                catch( JSONException e )
                {
                    // A failed put still opens the page with whatever values were added.
                    e.printStackTrace();
                }
                WebViewLauncher.openWithData(getActivity(), registerUrl, processJson);
                getActivity().finish();
                if( !DynamicLoadHelper.isSdkMode() )
                {
                    getActivity().overridePendingTransition( R.anim.ifund_activity_in_alpha,
                            R.anim.ifund_activity_out_alpha );
                }
		    }
		    else
		    {
		    	goToOpenAccount(v);
		    }
		}
		else if(v.getId() == R.id.text_verification_code)
		{
			refreshVerificationCode();
		}
		else if(v.getId() == R.id.login)
		{
		    dismissSecurityKeyboard();
			login();
		}
		else if (v.getId() == R.id.keep_login)
        {
            // The event names the new state, so turning keep-login off posts login_keep_login_off.
            // The toggled value is then drawn and passed to saveKeepLoginState.
            if(keepLogin)
            {
                postEventMethod("login_keep_login_off");
            }
            else
            {
                postEventMethod("login_keep_login_on");
            }
		    keepLogin = !keepLogin;
			updateKeepLoginImage(keepLogin);
            saveKeepLoginState(keepLogin);
		}
		else if (v.getId() == R.id.account_cancel_image)
		{
			identifyCardEdit.setText("");
		}
		else if (v.getId() == R.id.password_cancel_image)
		{
			passwordEdit.setText("");
		}
		else if (v.getId() == R.id.checkcode_cancel_image)
		{
			verificationCodeEdit.setText("");
		}
		else if (v.getId() == R.id.ft_login_forgotpassword)
		{
			postEvent(pageName + ".resetpwd", "resetpwd_identity");
			hideSoftInput();
			goToForgetPassword();
		}
		else if(v.getId()==R.id.login_adv_image)
		{
            onLoginAdvClick( loginAdvBean, getActivity() );
		}
		else if (v.getId() == R.id.password_show)
		{
			// The event names the action taken, so it posts pwdhide while the password is shown.
			postEvent(pageName + (passwordShown ? ".pwdhide" : ".pwdshow"));
			setPasswordVisible(!passwordShown);
		}
	}

    /**
     * Hides the custom keyboard only if it is showing; register and login handling call this
     * first.
     */
    public void dismissSecurityKeyboard()
    {
        if ( keyboardHelper != null && keyboardHelper.isShowing() )
        {
            keyboardHelper.hideKeyboard();
        }
    }

    public boolean isSecurityKeyboardShowing()
    {
        return keyboardHelper != null && keyboardHelper.isShowing();
    }

	/**
	 * Changing the transformation resets the cursor, so it is moved back to the end of the text.
	 */
	private void setPasswordVisible(boolean passwordShown) {
		passwordShowImage.setImageResource(passwordShown ? R.drawable.password_show : R.drawable.password_hide);
		this.passwordShown = passwordShown;
		passwordEdit.setTransformationMethod(passwordShown ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
		passwordEdit.setSelection(passwordEdit.getText().length());
	}

    /**
     * Marks that a choice was made in this session. It is written to keep_live_state at once only
     * if an earlier login already recorded a click; otherwise saveFirstLoginState writes it after
     * the next successful login.
     */
    private void saveKeepLoginState(boolean keepLogin)
    {
        this.keepLoginClicked = true;
        if (IfundSPConfig.getBoolean("login_new", "is_keep_login_clicked", false))
        {
            IfundSPConfig.saveValue(getActivity(), "keep_live_state", keepLogin,"login_new");
        }
    }

    /**
     * URLs starting with action go to JumpProtocolUtil; any other URL opens in the browser under
     * the ad title, or the fallback title when the ad has none.
     */
    private void onLoginAdvClick(LoginAdvBean advBean, Context context)
    {
        if(advBean != null && advBean.getUrl() != null && context != null)
        {
            postEventMethod("trade_login_adv_onclick");
            if(advBean.getUrl().startsWith("action"))
            {
                JumpProtocolUtil.protocolUrl(advBean.getUrl(), context);
            }
            else
            {
                String title = advBean.getTitle();
                if(title == null)
                {
                    title = "开户";
                }
                WebViewLauncher.openBrowser(( Activity ) context, title, advBean.getUrl());
            }
        }
    }
	
	/**
	 * Posts the cookie refresh to the UI thread; onData calls it after the new account has been
	 * stored.
	 */
	private void requestCookieRefresh() 
    {
        mUiHandler.post(new Runnable() 
        {
            @Override
            public void run() 
            {
                CookieUpdateHelper.requestRefreshCookie(getActivity(), null);
            }
        });
    }
	
	/**
	 * Handles the login response. Null data or a code other than 0000 shows an error. Code 0000
	 * stores the keys and account fields, caches the account in static fields and in preferences,
	 * then branches on openAccoSteps.
	 */
	@Override
	public void onData(byte[] data, String url) 
	{
		dismissLoadingDialog();
		if (null == data)
		{
			if (isAdded())
			{
				showErrorTip(getString(R.string.ifund_ft_response_error_tip), false);
			}
			postEvent(pageName + ".login.error");
		}
		else
		{
			String responseData = new String(data);
			try 
			{
				JSONObject jsonObject = new JSONObject(responseData);
				if ("0000".equals(jsonObject.getString("code")))
				{
					AccountInfo accountInfo = new AccountInfo();
					JSONObject singleDataObject = jsonObject.getJSONObject("singleData");
					if (null != singleDataObject)
					{
						// Missing key3 to key5 values are saved as empty strings.
						final String key3 = singleDataObject.optString("key3", "");
						String key4 = singleDataObject.optString("key4", "");
						String key5 = singleDataObject.optString("key5", "");
						IfundSPConfig.saveValue(getActivity(), "login_key3", key3, "sp_hexin_new");
						IfundSPConfig.saveValue(getActivity(), "login_key4", key4, "sp_hexin_new");
						IfundSPConfig.saveValue(getActivity(), "login_key5", key5, "sp_hexin_new");
						JSONArray jsonArray = singleDataObject.getJSONArray("accountInfo");
						// An empty accountInfo array counts as a failure even with code 0000; only
						// its first element is read.
						if (jsonArray.length() <= 0)
						{
							showErrorTip(getString(R.string.ifund_ft_response_error_tip), false);
							postEvent(pageName + ".login.error");
							return;
						}
						JSONObject accountJSONObject = jsonArray.getJSONObject(0);
						// getString throws JSONException when any of these fields is missing. That
						// ends in the outer catch, which posts only an error event and shows no
						// tip.
						accountInfo.setCertificateNo(accountJSONObject.getString("certificateNo"));
						accountInfo.setCertificateType(accountJSONObject.getString("certificateType"));
						accountInfo.setClientRiskRate(accountJSONObject.getString("clientRiskRate"));
						accountInfo.setClientRiskRateText(accountJSONObject
								.getString("clientRiskRateText"));
						accountInfo.setCustId(accountJSONObject.getString("custId"));
						accountInfo.setInvestorName(accountJSONObject.getString("investorName"));
						accountInfo.setIpAddress(accountJSONObject.getString("ipAddress"));
						accountInfo.setLastLogTime(accountJSONObject.getString("lastLogTime"));
						accountInfo.setMacAddress(accountJSONObject.getString("macAddress"));
						accountInfo.setOpenAccoSteps(accountJSONObject.getString("openAccoSteps"));
						accountInfo.setVerifyInfo(accountJSONObject.getString("verifyInfo"));
						accountInfo.setMobileTelNo(accountJSONObject.getString("mobileTelNo"));
						accountInfo.setTradePassword(accountJSONObject.getString("tradePassword"));

						// isEvaluating is optional and stored only when it has text.
						String isEvaluating = accountJSONObject.optString("isEvaluating");
						if(!Utils.isTextNull(isEvaluating)){
							accountInfo.setIsEvaluating(isEvaluating);
							IfundSPConfig.putValue("isEvaluating", isEvaluating, "login_new");
						}

						// The account is stored in FundTradeActivity's static fields before the
						// branch below, so the login_myaccount route in autoLogin can read it.
						FundTradeActivity.accountInfo = accountInfo;
						FundTradeActivity.sAccountNameCache = accountInfo.getCustId();
						FundTradeActivity.sTradeCodeCache = accountInfo.getMobileTelNo();
						SynchronizeFundUtil.synchronizeFundGetUserId(getActivity(),
								accountInfo.getMobileTelNo(), accountInfo.getCertificateNo(), null);
                        requestCookieRefresh();
						final AccountInfo finalInfo = accountInfo;
						// openAccoSteps "2" shows the fake-account dialog once the bank card list
						// has been read. On this path the account is not saved to preferences and
						// autoLogin does not run.
						if ("2".equals(accountInfo.getOpenAccoSteps()))
						{
							AppInitDate.readOpenAccountBankCardData(getActivity(),
									new AppInitDate.onRequestOpenAccountBankCardListener()
									{
										@Override
										public void onRequestSuccess(List<BankInfo> bankListData)
										{
											showFakeAccountDialog(finalInfo);
										}
									});
						}
						else
						{
							// The typed text is saved as login_account only when it is not a
							// masked value, that is, when it contains no "**".
							String tempAccount = identifyCardEdit.getText().toString();
							if (!tempAccount.contains("**"))
							{
								IfundSPConfig.saveValue(getActivity(), "login_account", tempAccount, "login_new");
							}
							RequestManager2.saveAccountData(responseData);
							IfundSPConfig.saveValue(getActivity(), "account_info", responseData, "login_new");
							IfundSPConfig.saveValue(getActivity(), "user_name", accountInfo.getCustId(), "login_new");
							IfundSPConfig.saveValue(getActivity(), "mobile_num", accountInfo.getMobileTelNo(), "login_new");
							// keep_login_date records this login time in milliseconds, and only
							// while keep-login is on.
							if (keepLogin)
							{
								IfundSPConfig.saveValue(getActivity(), "keep_login_date", System.currentTimeMillis(), "login_new");
							}
							// Login state and the invalid flag are reset, and saveFirstLoginState
							// stores the keep-login choice, all before autoLogin routes away.
							RequestManager2.updateLoginState(getActivity(), false);
							RequestManager2.loginInvalid = false;
							saveFirstLoginState();
							if (keepLogin)
							{
								postEvent(pageName + ".login.during", "seat_null");
							}
							else
							{
								postEvent(pageName + ".login", "seat_null");
							}
							autoLogin();
						}
					}
				}
				else 
				{
					postEvent(pageName + ".login.error");
					String msg = jsonObject.getString("message");
					// A missing or empty message, or the literal text null in any case, is
					// replaced by the generic response error tip.
					if (null == msg || "".equals(msg) || "null".equals(msg.toLowerCase(Locale.getDefault())))
					{
						msg = getString(R.string.ifund_ft_response_error_tip);
					}
					else
					{
						// When the message contains the password error text, the failure count is
						// the one character three places from the end, e.g. index 17 of a
						// 20-character message. Two or more shows the check code row, fewer hides
						// it, and both clear the password. A non-digit there throws and is caught,
						// so the count and the screen stay unchanged.
						if (isAdded() && msg.contains(getString(R.string.ifund_ft_password_error)))
						{
							int msgLength = msg.length();
							try 
							{
								String errorCount = msg.substring(msgLength -3, msgLength - 2);
								int count = Integer.parseInt(errorCount);
								RequestManager2.setPasswordErrorCount(count);
								if (count >= 2)
								{
									mUiHandler.post(new Runnable()
									{
										@Override
										public void run()
										{
											verificationLayout.setVisibility(View.VISIBLE);
											refreshVerificationCode();
											passwordEdit.setText("");
										}
									});
								}
								else 
								{
									mUiHandler.post(new Runnable()
									{
										@Override
										public void run()
										{
											verificationLayout.setVisibility(View.GONE);
											passwordEdit.setText("");
										}
									});
								}
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}
					}
					showErrorTip(msg, false);
				}
			}
			catch (JSONException e) 
			{
				// Malformed JSON only posts an error event and logs the trace; no tip is shown.
				postEvent(pageName + ".login.error");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Clears the first-login flag. The keep-login choice and the click marker are copied to
	 * preferences only the first time a click is recorded, because later clicks are saved directly
	 * by saveKeepLoginState.
	 */
	private void saveFirstLoginState()
	{
		IfundSPConfig.putValue("is_first_login", false, "login_new");
		if (!IfundSPConfig.getBoolean("login_new", "is_keep_login_clicked", false) && keepLoginClicked)
		{
			IfundSPConfig.putValue("keep_live_state", keepLogin, "login_new");
			IfundSPConfig.putValue("is_keep_login_clicked", keepLoginClicked, "login_new");
		}
	}

	@Override
	public void onError(Object error, String url) 
	{
		// The dialog always closes on a network failure, but the event and the toast happen only
		// while the fragment is attached.
		dismissLoadingDialog();
		if (isAdded())
		{
			postEvent(pageName + ".login.error");
			showToast(getString(R.string.ifund_ft_request_error_tip) , false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Each clear button shows only while its field is focused and has text, and the login button
	 * state is worked out again after every change.
	 */
	@Override
	public void afterTextChanged(Editable s) 
	{
		if (identifyCardEdit.isFocused())
		{
			if (identifyCardEdit.getText().toString().length() > 0)
			{
				accountCancelImage.setVisibility(View.VISIBLE);
			}
			else
			{
				accountCancelImage.setVisibility(View.GONE);
			}
		}
		else
		{
			accountCancelImage.setVisibility(View.GONE);
		}
		if (passwordEdit.isFocused())
		{
			if (passwordEdit.getText().toString().length() > 0)
			{
				passwordCancelImage.setVisibility(View.VISIBLE);
			}
			else
			{
				passwordCancelImage.setVisibility(View.GONE);
			}
		}
		else
		{
			passwordCancelImage.setVisibility(View.GONE);
		}
		if (verificationCodeEdit.isFocused())
		{
			if (verificationCodeEdit.getText().toString().length() > 0)
			{
				checkCodeCancelImage.setVisibility(View.VISIBLE);
			}
			else
			{
				checkCodeCancelImage.setVisibility(View.GONE);
			}
		}
		else
		{
			checkCodeCancelImage.setVisibility(View.GONE);
		}
		updateLoginButtonState();
	}
	
	/**
	 * A disabled login button is unclickable and muted in color. It needs a non-blank account and
	 * password, plus a non-blank check code while that row is visible.
	 */
	private void updateLoginButtonState()
	{
		// getResources needs an attached fragment, so calls made while detached return early.
		if (!isAdded())
        {
            return;
        }
		if (isTextNotEmpty(identifyCardEdit) && isTextNotEmpty(passwordEdit))
		{
			if (verificationLayout.getVisibility() == View.VISIBLE && !isTextNotEmpty(verificationCodeEdit))
			{
				loginButton.setTextColor(getResources().getColor(R.color.ifund_color_ff9f96));
				loginButton.setClickable(false);
			}
			else
			{
				loginButton.setTextColor(getResources().getColor(R.color.ifund_ft_white));
				loginButton.setClickable(true);
			}
		}
		else
		{
			loginButton.setTextColor(getResources().getColor(R.color.ifund_color_ff9f96));
			loginButton.setClickable(false);
		}
	}
	
	private boolean isTextNotEmpty(EditText editText)
	{
		// Text made only of whitespace counts as empty.
		return editText.getText().toString().trim().length() > 0;
	}

	/**
	 * Only gaining focus matters here: the clear buttons are updated and the custom keyboard opens
	 * for the account or password field. Focus on the check code field hides both of those buttons
	 * and opens no keyboard.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		int vId = v.getId();
		if (hasFocus)
		{
			updateClearButtons(vId);
			if (vId == R.id.edit_password)
			{
				keyboardHelper.showKeyboard(passwordEdit);
			}
			else if(vId == R.id.edit_identify_card)
			{
				keyboardHelper.showKeyboard(identifyCardEdit);
			}
		}
	}

    /**
     * Bit 1 stands for the account field and bit 2 for the password field. For the password field
     * the mask is 2, so hasFlag(2, 1, ...) is false: only the password button can show, and only
     * when that field has text.
     */
    private void updateClearButtons(int vId)
    {
        int mask = 0;
        String text = "";
        if (vId == R.id.edit_identify_card)
        {
            text = identifyCardEdit.getText().toString();
            mask = 1;
        }
        else if (vId == R.id.edit_password)
        {
            text = passwordEdit.getText().toString();
            mask = 2;
        }

        boolean shouldShow = false;
        if (!TextUtils.isEmpty(text))
        {
            shouldShow = true;
        }
        accountCancelImage.setVisibility(hasFlag(mask, 1, shouldShow) ? View.VISIBLE
                : View.GONE);
        passwordCancelImage.setVisibility(hasFlag(mask, 2, shouldShow) ? View.VISIBLE
                : View.GONE);
    }

	private void hideClearButtons()
	{
		accountCancelImage.setVisibility(View.GONE);
		passwordCancelImage.setVisibility(View.GONE);
	}

    /**
     * Returns shouldShow when every bit of flag is set in config, and false otherwise. For
     * example, config 2 with flag 2 gives shouldShow, while config 2 with flag 1 gives false.
     */
    private boolean hasFlag(int config, int flag, boolean shouldShow) {
        boolean show;
        if ((config & flag) == flag) {
            show = shouldShow;
        } else {
            show = false;
        }
        return show;
    }

	/**
	 * The dialog is created on first use and the user cannot cancel it. Dismissing it also drops
	 * it, so the next request creates a new one.
	 */
	private void showLoadingDialog() 
	{
		if (null == loadingDialog)
		{
			loadingDialog = DialogFactory.getLoadingDialogCannotCancel(getContext());
		}
		loadingDialog.show();
	}
	
	/**
	 * Dialogs must be dismissed on the main thread, so other threads post the same work. Clearing
	 * the field makes showLoadingDialog create a fresh dialog next time.
	 */
	private void dismissLoadingDialog()
	{
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			if (loadingDialog != null && loadingDialog.isShowing()) 
			{
		        loadingDialog.dismiss();
		        loadingDialog = null;
		    }
		}
		else
		{
			mUiHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (loadingDialog != null && loadingDialog.isShowing()) 
					{
				        loadingDialog.dismiss();
				        loadingDialog = null;
				    }
				}
			});
		}
	}
	
	
	/**
	 * Masks only valid identity card values longer than four characters, keeping the first four
	 * and last four with ten asterisks between; a 15-character value comes out 18 characters long.
	 * Other input comes back unchanged. login() applies the same mask to recognize the stored
	 * account.
	 */
	private String maskIdentityCard(String account)
	{
		if (Utils.isIdentificationCard(account) && account.length() > 4)
		{
			int accountLength = account.length();
			StringBuffer stringBuffer = new StringBuffer();
			String prefix = account.substring(0, 4);
			String suffix = account.substring(accountLength - 4, accountLength);
			account = stringBuffer.append(prefix).append("**********").append(suffix).toString();
		}
		return account;
	}
	
	/**
	 * The analytics position depends on keepLogin. The dialog is built only once, ignores back and
	 * outside touches, and offers close or add-bank-card; both choices dismiss it and drop the
	 * reference.
	 */
	private void showFakeAccountDialog(final AccountInfo info)
	{
		String position = pageName;
		position += keepLogin ? ".login.during.dialogfake" : ".login.dialogfake";
		postEvent(position);
		mUiHandler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				if (null == fakeAccountDialog) 
				{
					View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_fade_account_login,null);
					ImageView closeImageView = (ImageView) contentView.findViewById(R.id.ft_fade_account_login_close);
					closeImageView.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							postEvent(pageName + ".dialogfake.close");
							if (fakeAccountDialog != null)
							{
								fakeAccountDialog.dismiss();
								fakeAccountDialog = null;
							}
						}
					});
					
					View addBankCardView = contentView.findViewById(R.id.add_bank_card);
					addBankCardView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							postEvent(pageName + ".diglogfake.add", "kaihu_choosebank_new");
							// The fake account's data goes into RequestManager2, and the typed
							// password goes to the bank card fragment added on top of this page.
							RequestManager2.setCity((City) null);
							RequestManager2.setCustId(info.getCustId());
							RequestManager2.setMobileTelNo(info.getMobileTelNo());
							AddBankCardSelectFragment fragment = AddBankCardSelectFragment.newFakeAccountInstance(info.getCertificateNo(),
									info.getInvestorName(), info.getMobileTelNo(), password,info.getCustId());
							FragmentManager fm = getActivity().getSupportFragmentManager();
							ActivityUtils.addFragmentToActivity(fm, fragment, R.id.content);
							if (fakeAccountDialog != null)
							{
								fakeAccountDialog.dismiss();
								fakeAccountDialog = null;
							}
						}
					});
					
					fakeAccountDialog = new Dialog(getActivity(), R.style.IFundDialog);
					fakeAccountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
					fakeAccountDialog.setCancelable(false);
					fakeAccountDialog.setCanceledOnTouchOutside(false);
					fakeAccountDialog.setContentView(contentView);
				}
				fakeAccountDialog.show();
			}
		});
	}

    /**
     * Only the SDK route in autoLogin reads this listener.
     */
    public void setLoginResultListener(LoginResultListener loginResultListener)
    {
        this.loginResultListener = loginResultListener;
    }

	/**
	 * Releases the custom keyboard, closes both dialogs, detaches the focus listeners and cancels
	 * every request held by VolleyUtils.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		keyboardHelper.release();

		if (fakeAccountDialog != null) {
			fakeAccountDialog.dismiss();
			fakeAccountDialog = null;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		identifyCardEdit.setOnFocusChangeListener(null);
		passwordEdit.setOnFocusChangeListener(null);
		verificationCodeEdit.setOnFocusChangeListener(null);
		VolleyUtils.getInstance().cancelAll();
	}
}
