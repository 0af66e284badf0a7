/*
 * The address step of account opening. The user picks province, city and district in a CityPicker
 * whose data loads on a pool thread; if fine-location permission is held, a BaiduLoc fix can
 * prefill them. The user then types a street, and complete posts both to updateusersaddress for
 * custId. A "0000" reply, the title's right text or back each move on to
 * OpenAccountSuccessFragment with cust_id, password and process. refreshViews keeps the area
 * label, the clear icon and the complete button in step with areaText and street. A decor-view
 * layout listener, added in onCreate and removed in onDestroy, shows a spacer while the soft
 * keyboard is up.
 */
package com.evtanix.android.fundtrade.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.BaiduLoc;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.DialogFactory;
import com.evtanix.android.bank.util.HexinThreadPool;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.ViewHelper;
import unnamed.PermissionRequester;
import unnamed.DynamicLoadHelper;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;
import unnamed.CityPicker;
import unnamed.Locator;

public class AccountAddAddressFragment extends BaseFragment implements TextWatcher, View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, CityPicker.OnAreaSelectedListener {

    private static final String TAG = AccountAddAddressFragment.class.getSimpleName();

    private View rootView;

    private TitleBar titleBar;
    private ScrollView scrollView;
    private LinearLayout addressLayout;
    private TextView selectAddressText;
    private LinearLayout detailAddressLayout;
    private EditText detailAddressInput;
    private ImageView clearDetailButton;
    private Button completeButton;
    private View keyboardHeightView;

    private String custId;
    private String password;
    private String process;
    /**
     * Province, city and district come from the latest picker selection or location fix; areaText
     * is their joined form and is sent as "provinces".
     */
    private String province;
    private String city;
    private String district;
    private String areaText;
    /**
     * The detail-address input with all spaces removed.
     */
    private String street;

    private CityPicker cityPicker;

    private Dialog loadingDialog;

    /**
     * Makes the ".street" event post only on the first text change in this fragment instance.
     */
    private boolean streetEventPending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Activity activity = getActivity();
        // Under dynamic loading getActivity is the DLFragmentActivityProxy, so the real target
        // activity is fetched from it before the type check.
        if (DynamicLoadHelper.isDynamicLoad()) {
            activity = (Activity) DynamicLoadHelper.getTargetActivity((DLFragmentActivityProxy) getActivity());
        }
        // FundTradeHelper.init(8, activity) runs only when the host is not a FundTradeActivity.
        if (!(activity instanceof FundTradeActivity)) {
            FundTradeHelper.init(Integer.valueOf(8), activity);
        }

        readArguments(getArguments());

        initPageName();

        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Adjust-resize lets the window shrink for the keyboard so the layout listener can notice
        // it; onDestroy switches back to adjust-pan with the keyboard hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ViewHelper.adjustContentView(getActivity().findViewById(android.R.id.content));

        super.onCreate(savedInstanceState);

        ViewHelper.adjustContentView(getActivity().findViewById(android.R.id.content));
    }

    private void readArguments(Bundle arguments) {

        if (arguments != null) {
            this.custId = BundleUtil.getString(arguments, "cust_id");
            this.password = BundleUtil.getString(arguments, "password");
            this.process = BundleUtil.getString(arguments, "process");
        }
    }

    private void initPageName() {
        pageName = "kaihu_address_new";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, but bindViews, initAreaPicker and
        // refreshViews run on every call, so each one builds a new CityPicker and asks for
        // location again.
        if (Utils.isRootViewNULL(rootView)) {
            rootView = inflater.inflate(R.layout.ifund_ft_open_account_fourth, container, false);
        }

        bindViews(rootView);

        initAreaPicker();

        refreshViews();

        return rootView;
    }

    private void bindViews(View view) {

        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        addressLayout = (LinearLayout) view.findViewById(R.id.ft_open_account_fourth_step_ll_select_address);
        selectAddressText = (TextView) view.findViewById(R.id.ft_open_account_fourth_step_tv_select_address);
        detailAddressInput = (EditText) view.findViewById(R.id.ft_open_account_fourth_step_et_detail_address);
        completeButton = (Button) view.findViewById(R.id.ft_open_account_fourth_step_btn_complete);
        clearDetailButton = (ImageView) view.findViewById(R.id.ft_open_account_fourth_step_iv_detail_address_cancel);
        keyboardHeightView = view.findViewById(R.id.ft_open_account_fourth_step_view_keyboard_height);
        scrollView = (ScrollView) view.findViewById(R.id.ft_open_account_fourth_step_scroll_view);
        detailAddressLayout = (LinearLayout) view.findViewById(R.id.ft_open_account_fourth_step_ll_detail_address);

        titleBar.setRightTextViewOnClickListener(this);
        addressLayout.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        clearDetailButton.setOnClickListener(this);
        detailAddressInput.addTextChangedListener(this);

    }

    private void initAreaPicker() {

        cityPicker = new CityPicker(getContext());
        cityPicker.setOnAreaSelectedListener(this);

        // 在后台线程加载地区数据
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Loading runs off the main thread; onClick checks isDataLoaded before it opens
                // the picker dialog.
                cityPicker.loadData();
            }
        });

        locateUser();
    }

    private void locateUser() {

        // Without the permission no fix is requested, and the area stays empty until the user
        // picks one.
        if (PermissionRequester.hasPermission(BankFinancingApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)){

            BaiduLoc.doLoc(getContext(), new Locator.Callback() {
                @Override
                public void onLocated(Locator.Result result) {
                    // A fix that arrives after the fragment is detached, or a null result, is
                    // dropped so no views are touched.
                    if (!isAdded() || result == null) {
                        return;
                    }

                    AccountAddAddressFragment.this.province = result.province;
                    AccountAddAddressFragment.this.city = result.city;
                    AccountAddAddressFragment.this.district = result.district;
                    AccountAddAddressFragment.this.areaText = Utils.jointStrUnSyc(AccountAddAddressFragment.this.province,
                            AccountAddAddressFragment.this.city, AccountAddAddressFragment.this.district);

                    refreshViews();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        boolean isSoftKeyboardShowing = Utils.isSoftKeyboardShowing(getActivity());

        // Acts only on changes. When the keyboard appears, the spacer is shown and focus is posted
        // to the input for after the current layout pass; when it hides, the spacer is removed.
        if (isSoftKeyboardShowing && keyboardHeightView.getVisibility() != View.VISIBLE) {
            keyboardHeightView.setVisibility(View.VISIBLE);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    detailAddressInput.setFocusable(true);
                    detailAddressInput.setFocusableInTouchMode(true);
                    detailAddressInput.requestFocus();
                }
            });
        } else if (!isSoftKeyboardShowing && keyboardHeightView.getVisibility() != View.GONE) {
            keyboardHeightView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back works the same as skip: it posts the skip event, opens the success page and returns
        // true.
        if (getActivity() != null) {
            Utils.hideSoftInput(getActivity());
        }
        postEvent(Utils.jointActionName(pageName, ".skip"), "kaihu_result_real");
        openSuccessPage();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels submit requests tagged with TAG so Volley delivers no response to a fragment
        // whose views are gone.
        RequestManager2.getInstance().cancelAll(TAG);      // 清除请求
    }

    @Override
    public void onClick(View view) {

        super.onClick(view);

        int vId = view.getId();

        if (vId == R.id.right_text) {
            postEvent(Utils.jointActionName(pageName, ".skip"), "kaihu_result_real");
            openSuccessPage();
        } else if (vId == R.id.ft_open_account_fourth_step_ll_select_address) {
            // Until the region data has loaded, tapping the area row only shows a loading hint.
            if (!cityPicker.isDataLoaded()) {
                showToast(getString(R.string.ifund_city_picker_loading_locale_hint), false);
            } else {
                postEvent(Utils.jointActionName(pageName, ".openarea"));
                // Preselects the current area, which may come from the location fix, before the
                // dialog opens.
                cityPicker.setSelectedArea(province, city, district);
                cityPicker.getDialog().show();
            }
        } else if (vId == R.id.ft_open_account_fourth_step_iv_detail_address_cancel) {
            detailAddressInput.setText("");
        } else if (vId == R.id.ft_open_account_fourth_step_btn_complete) {
            // An invalid street only toasts; submission also needs an area. refreshViews already
            // disables the button when either is empty.
            if (!isDetailAddressValid()) {
                showDetailAddressError();
            }
            if (isDetailAddressValid() && hasArea()) {
                submitAddress();
            }
        }
    }

    @Override
    public void onAreaSelected(String province, String city, String district) {
        postEvent(Utils.jointActionName(pageName, ".areafinish"));
        this.province = province;
        this.city = city;
        this.district = district;

        String areaText = Utils.jointStrUnSyc(this.province,
                this.city, this.district);

        // ".changearea" fires only when a non-empty area is replaced by a different non-empty one;
        // the first selection does not count.
        if (!TextUtils.isEmpty(areaText)&&!TextUtils.isEmpty(this.areaText)
                &&!areaText.equals(this.areaText)) {
            postEvent(Utils.jointActionName(pageName, ".changearea"));
        }
        this.areaText = areaText;

        refreshViews();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String address = s.toString();

        // Stripping spaces and calling setText runs afterTextChanged again, but the cleaned text
        // has no spaces, so the second pass goes straight on; for example "Road 12" becomes
        // "Road12" with the cursor at the end.
        if (!TextUtils.isEmpty(address) && address.contains(" ")) {
            address = address.replaceAll(" ", "");
            detailAddressInput.setText(address);
            detailAddressInput.setSelection(address.length());
        }

        this.street = address;

        refreshViews();

        if (streetEventPending) {
            postEvent(Utils.jointActionName(pageName, ".street"));
            streetEventPending = false;
        }

    }

    private void submitAddress() {

        showLoading();

        String url = Utils.getIfundTradeUrl("/rs/reg/updateusersaddress/%s");
        // The %s in the path is replaced by custId; method 1 is Volley's POST.
        url = String.format(url, custId);
        StringRequest request = new StringRequest(1, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoading();
                if (Utils.isEmpty(response)) {
                    showToast(getContext().getString(R.string.ifund_error_request_tips2), false);
                } else {
                    try {
                        JSONObject json = new JSONObject(response);
                        String codeString = json.optString("code");
                        // "0000" means success; any other code shows the server's "message", and
                        // unparseable JSON shows the parser's message.
                        if ("0000".equals(codeString)) {
                            postEvent(Utils.jointActionName(pageName, ".ok"), "kaihu_result_real");
                            openSuccessPage();
                        } else {
                            String errorMsg = json.optString("message");
                            showToast(errorMsg, false);
                        }
                    } catch (JSONException e) {
                        showToast(e.getMessage(), false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                showToast(getString(R.string.ifund_ft_request_error_tip), false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields are provinces=areaText and street, plus whatever Utils.putKeys adds
                // for this context.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("provinces", areaText);
                params.put("street", street);
                Utils.putKeys(params, getContext());
                return params;
            }
        };
        request.setTag(TAG);
        RequestManager2.getInstance().add(request); // 请求加入队列
    }

    private void refreshViews() {

        // hint
        if (TextUtils.isEmpty(areaText)) {
            selectAddressText.setText("");
        } else {
            selectAddressText.setText(areaText);
        }

        // clear
        if (TextUtils.isEmpty(street)) {
            clearDetailButton.setVisibility(View.GONE);
        } else {
            clearDetailButton.setVisibility(View.VISIBLE);
        }

        //complete button
        if (TextUtils.isEmpty(street) || TextUtils.isEmpty(areaText)) {
            completeButton.setEnabled(false);
        } else {
            completeButton.setEnabled(true);
        }
    }

    private boolean isDetailAddressValid() {
        if (!TextUtils.isEmpty(street)) {
            int num = street.length();
            // The length must be from 5 to 30 inclusive; for example 4 characters fail and 30
            // pass.
            return num >= 5 && num <= 30;
        }
        return false;
    }

    private void showDetailAddressError() {
        // Expects a non-null street; onClick reaches this only from the complete button, which
        // refreshViews enables only when street is non-empty.
        int num = street.length();
        if (num < 5) {
            showToast(getResources().getString(R.string.ifund_open_account_fourth_step_detail_address_least), false);
        } else if (num > 30) {
            showToast(getResources().getString(R.string.ifund_open_account_fourth_step_detail_address_mast), false);
        }
    }

    private boolean hasArea() {
        return !TextUtils.isEmpty(areaText);
    }

    private void openSuccessPage() {

        Bundle arguments = new Bundle();
        arguments.putString("cust_id", this.custId);
        arguments.putString("password", this.password);
        arguments.putString("process", this.process);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment f = new OpenAccountSuccessFragment();
        f.setArguments(arguments);
        // Replaces the content under the tag "OpenAccountSuccessFragmentTag" and records "fourth"
        // on the back stack; commitAllowingStateLoss lets this run even after the activity has
        // saved its state, for example when a response arrives while paused.
        ft.replace(R.id.content, f, "OpenAccountSuccessFragmentTag");
        ft.addToBackStack("fourth");
        ft.commitAllowingStateLoss();
    }

    private void showLoading() {
        if (loadingDialog == null) {
            // Made once and reused until dismissLoading clears it; the user cannot cancel this
            // dialog.
            loadingDialog = DialogFactory.getLoadingDialogCannotCancel(getContext());
        }
        loadingDialog.show();
    }
    private void dismissLoading() {
        boolean isMainLooper = Looper.myLooper() == Looper.getMainLooper();

        // Dismisses directly on the main thread and otherwise posts the dismissal to mUiHandler;
        // nulling the field makes the next showLoading build a fresh dialog.
        if (isMainLooper) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } else {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
        }
    }

}
