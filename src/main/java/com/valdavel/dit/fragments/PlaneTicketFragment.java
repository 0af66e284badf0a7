/*
 * Drives a flight ticket order screen: it loads ticket detail for a ticket id, lets the user
 * choose passengers, a contact number, add-on items and an invoice address, keeps a running total,
 * then creates an order and hands it to payment. onCreate starts requestPlaneDetail, whose
 * background callback stores planeInfo, ticketList, cheakItems and addressInfo and posts
 * refreshContent to the UI thread; that rebuilds the ticket list, prices the add-ons and
 * recomputes the total. Until that data exists, onViewCreated shows a placeholder ticket built
 * from the productItem argument. Passenger and contact picks return through onActivityResult, and
 * address changes arrive as RxBus AddressEvents. An order runs validateAndSubmit, startPay,
 * createOrder, then a payment result re-enters onActivityResult.
 */
package com.valdavel.dit.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.rxbus.RxBus;
import com.valdavel.dit.activities.AddressManageActivity;
import com.valdavel.dit.activities.ClearActivity;
import com.valdavel.dit.activities.OrderDetailActivity;
import com.valdavel.dit.activities.PassengerActivity;
import com.valdavel.dit.activities.PlaneTicketActivity;
import com.valdavel.dit.activities.RemarkRuleActivity;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.adapters.PassengerAdapter;
import com.valdavel.dit.adapters.PlaneTicketAdapter;
import com.valdavel.dit.adapters.PlaneTicketCheakItemAdapter;
import com.valdavel.dit.adapters.PlaneTicketDetailAdapter;
import com.valdavel.dit.base.BaseFragment;
import com.valdavel.dit.beans.AddressInfo;
import com.valdavel.dit.beans.PassengerBean;
import com.valdavel.dit.beans.PlaneBean;
import com.valdavel.dit.beans.PlaneTicketBean;
import com.valdavel.dit.beans.PlaneTicketCheakItemBean;
import com.valdavel.dit.beans.ProductItem;
import com.valdavel.dit.events.AddressEvent;
import com.valdavel.dit.preference.PreferenceUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.pay.activity.PayActivity;
import com.valdavel.dit.pay.helper.PayHelper;
import com.valdavel.dit.utils.ContactUtils;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ThreadUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.widegts.ListViewInScrollView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PlaneTicketFragment extends BaseFragment {

    /**
     * Request codes that onActivityResult switches on for the contact picker and the passenger
     * screen; payment results use OrderDetailActivity.REQUEST_PAY instead.
     */
    public static final int REQUEST_CONTACT = 200;
    public static final int REQUEST_PASSENGER = 201;

    @Bind(R.id.lvisv_lv)//乘机人
    ListViewInScrollView lvisvLv;
    @Bind(R.id.et_contact_number)
    EditText etContactNumber;
    @Bind(R.id.ll_main)
    RelativeLayout llMain;
    @Bind(R.id.lvisv_ticket)
    ListViewInScrollView lvisv_ticket;
    @Bind(R.id.view_alpha_anim)
    View viewAlphaAnim;
    @Bind(R.id.ll_detail_view)
    LinearLayout llDetailView;
    @Bind(R.id.fl_frame)
    FrameLayout flFrame;
    @Bind(R.id.tv_totel_money)
    TextView tvTotelMoney;
    @Bind(R.id.tv_detail)
    CheckedTextView tvDetail;
    @Bind(R.id.ll_detail)
    LinearLayout llDetail;
    @Bind(R.id.tv_order)
    TextView tvOrder;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.rl_passenger)
    RelativeLayout rlPassenger;
    @Bind(R.id.ll_contact_number)
    LinearLayout llContactNumber;
    @Bind(R.id.lvisv_detail)
    ListViewInScrollView lvisvDetail;
    @Bind(R.id.sv)
    ScrollView sv;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.ll_youjidizhi)
    LinearLayout llYoujidizhi;
    @Bind(R.id.lvisv_cheakitem)
    ListViewInScrollView listCheak;
    @Bind(R.id.tv_empty)
    TextView tv_empty;
    @Bind(R.id.et_fapiao_taitou)
    EditText etFPTaitou;
    @Bind(R.id.rl_empty)
    View emptyView;

    Drawable expandIcon;
    Drawable collapseIcon;
    /**
     * Starts as an empty bean, so the null test in onViewCreated does not fire on its own; the
     * empty ticketList or null cheakItems is what selects the placeholder path.
     */
    private PlaneBean planeInfo = new PlaneBean();

    /**
     * Replaced as a whole by the list PassengerActivity returns; its size drives passengerCount
     * and every per-passenger price.
     */
    private List<PassengerBean> passengers = new ArrayList<>();

    /**
     * calculateTotal and createOrder read element 0, so this list must hold at least one ticket
     * before either runs.
     */
    private List<PlaneTicketBean> ticketList = new ArrayList<>();
    private PassengerAdapter passengerAdapter;
    private PlaneTicketAdapter ticketAdapter;

    private Animation slideInAnim;
    private Animation fadeInAnim;
    private Animation slideOutAnim;
    private Animation fadeOutAnim;
    /**
     * Sent to the server as the extraJson parameter of the detail request.
     */
    private String ticketId = "";
    /**
     * Chooses whether a tap on ll_detail expands or collapses the price detail panel.
     */
    private boolean detailExpanded = false;
    /**
     * Last value computed by calculateTotal; validateAndSubmit passes it to startPay as text.
     */
    private double totalMoney = 0.0;
    /**
     * Set by updateCount and read by calculateTotal instead of passengers.size(), so updateCount
     * has to run after the passenger list changes.
     */
    private int passengerCount = 0;
    /**
     * Null until the first detail response parses. validateAndSubmit and createOrder iterate it
     * without a null check, so they need it set.
     */
    private List<PlaneTicketCheakItemBean> cheakItems;
    private PlaneTicketCheakItemAdapter cheakItemAdapter;
    private ProductItem productItem;
    private PlaneTicketBean ticket;

    /**
     * RxBus subscriptions made in bindAddressEvents, released in onDestroy.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    private PlaneTicketDetailAdapter detailAdapter;
    private List<PlaneTicketCheakItemBean> detailItems;
    /**
     * Taken in onCreate; the network failure callbacks pass their IOException to its
     * handleFailure.
     */
    private PlaneTicketActivity activity;
    /**
     * Base airExpense price captured by initCheakItems before the receipt price is added, so the
     * check listener can rebuild the price later.
     */
    private double airExpensePrice = 0;
    /**
     * False for a freshly parsed cheakItems list until initCheakItems has added the receipt price.
     */
    private boolean cheakItemsPriced = false;
    /**
     * Set on detail codes 5000 and 5100, and on a response without tickets. onCreate and
     * onViewCreated read it to decide whether to
     * disable the order UI.
     */
    private boolean ticketExpired = false;
    /**
     * Set after a failed or cancelled payment; the next detail response then keeps the earlier
     * add-on check states, and fillContactInfo stops writing the address labels.
     */
    private boolean paymentFinished = false;
    /**
     * Filled from the detail response's addressVo or from a type 1 AddressEvent, cleared by a
     * matching type 2 event; createOrder sends its name, phone, area, address and id.
     */
    AddressInfo addressInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("dddddd机票fragment onCreate");
        // getArguments() is dereferenced directly, so the fragment must be created with arguments.
        // With an empty ticket_id the method returns before productItem, activity, the
        // subscriptions or the request are set up.
        ticketId = getArguments().getString("ticket_id");
        if (TextUtils.isEmpty(ticketId)) {
            ToastUtils.show("机票ID为空");
            return;
        }

        productItem = getArguments().getParcelable("productItem");
        activity = (PlaneTicketActivity) getActivity();
        bindAddressEvents();
        // svProgressHUD is inherited from BaseFragment and is created here only if the base class
        // has not made one.
        if (svProgressHUD == null) {
            svProgressHUD = new SVProgressHUD(context);
        }
        // The request is skipped once ticketExpired has been set.
        if (!ticketExpired) {
            requestPlaneDetail();
        }

    }


    /**
     * Registers two AddressEvent listeners: the first applies type 1 events by storing the address
     * and filling the phone and address labels, the second clears them when a type 2 event carries
     * the id of the stored address.
     */
    private void bindAddressEvents() {
        subscriptions.add(RxBus.observe(AddressEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // A type 1 listener that receives no info only shows a toast and leaves the
                // current address as is.
                if (((AddressEvent) o).getInfo() == null) {
                    ToastUtils.show("地址不存在");
                } else {
                    if (((AddressEvent) o).getType() == 1) {
                        addressInfo = ((AddressEvent) o).getInfo();
                        tvPhone.setText((((AddressEvent) o).getInfo()).getPhone());
                        // Area and address are joined with no separator, e.g. area "A" and address
                        // "B" show as "AB".
                        tvAddress.setText(((AddressEvent) o).getInfo().getArea() + ((AddressEvent) o).getInfo().getAddress());
                    }
                }
            }
        }));

        subscriptions.add(RxBus.observe(AddressEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // The stored address is cleared only when its id equals the event's id; events
                // about other addresses leave it untouched.
                if (((AddressEvent) o).getType() == 2 && addressInfo != null
                        && (((AddressEvent) o).getInfo()).getId().equals(addressInfo.getId())) {
                    addressInfo = null;
                    tvPhone.setText("");
                    tvAddress.setText("");
                }
            }
        }));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.plane_ticket_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        LogUtils.debug("ddddd 机票fragment  initView");


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arrow icons for the detail toggle: expandIcon is shown while the panel is closed,
        // collapseIcon while it is open.
        expandIcon = getResources().getDrawable(R.mipmap.plane_ticket_zhankai);
        collapseIcon = getResources().getDrawable(R.mipmap.plane_ticket_shouqi);
        // setCompoundDrawables draws nothing for a drawable with empty bounds, so each icon gets
        // bounds of its minimum size once here.
        expandIcon.setBounds(0, 0, expandIcon.getMinimumWidth(), expandIcon.getMinimumHeight());
        collapseIcon.setBounds(0, 0, collapseIcon.getMinimumWidth(), collapseIcon.getMinimumHeight());
        initAnimations();

        // The detail list shows tv_empty whenever its adapter holds no rows, e.g. before any
        // passenger is chosen.
        lvisvDetail.setEmptyView(tv_empty);

        // The detail response may have marked the ticket expired before the view existed, so the
        // order controls are disabled here as well.
        if (ticketExpired) {
            disableExpiredUi();
        }
        // If the detail response has already filled ticketList and cheakItems, that data is
        // rendered; otherwise a placeholder ticket from productItem fills the list until the
        // response arrives.
        if (planeInfo == null || ticketList.size() <= 0 || cheakItems == null) {
            loadDefaultTicket();
        } else {
            refreshContent();
            refreshPassengerViews();
        }
        LogUtils.debug("ddddd 机票fragment  onViewCreated");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Order matters: the ticket adapter is rebuilt, then initCheakItems prices the add-ons, then
     * updateCount recomputes the total from those prices, and fillContactInfo runs last.
     */
    private void refreshContent() {
        // A stored user phone replaces whatever is in the contact field on every refresh.
        String user_phone = PreferenceUtils.getString("user_phone");
        if (!TextUtils.isEmpty(user_phone)) {
            etContactNumber.setText(user_phone);
        }
        refreshTicketAdapter();
        initCheakItems();

        updateCount();
        fillContactInfo();
    }

    private void fillContactInfo() {
        // Skipped once a payment has been attempted; otherwise only non-empty values overwrite the
        // phone and address labels.
        if (!paymentFinished && addressInfo != null) {
            if (!TextUtils.isEmpty(addressInfo.getPhone())) {
                tvPhone.setText(addressInfo.getPhone());
            }
            if (!TextUtils.isEmpty(addressInfo.getArea()) || !TextUtils.isEmpty(addressInfo.getAddress())) {
                tvAddress.setText(addressInfo.getArea() + addressInfo.getAddress());
            }
        }
    }

    /**
     * Slide animations come from resources, fades are built in code with the shared default
     * duration. Listeners are attached later by expandDetail and collapseDetail, replacing earlier
     * ones.
     */
    private void initAnimations() {
        slideInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.svslide_in_bottom);
        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(getResources().getInteger(R.integer.animation_default_duration));

        slideOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.svslide_out_bottom);
        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(getResources().getInteger(R.integer.animation_default_duration));
    }

    /**
     * Builds a placeholder ticket from productItem's message, so productItem must be non-null
     * here; fields the message lacks get fixed fallback values. It also passes the departure and
     * arrival cities to the hosting activity.
     */
    private void loadDefaultTicket() {
        ticket = new PlaneTicketBean();
        ticket.setPrice(productItem.getMessage().getPrice());
        ticket.setAirlineName(productItem.getMessage().getAirlineName());
        ticket.setNum(productItem.getMessage().getFlightNum());
        ticket.setDptTime("0");
        ticket.setFromAirportName(productItem.getMessage().getDptAirport());
        ticket.setToAirportName(productItem.getMessage().getArrAirport());
        ticket.setArrTerminal("");
        ticket.setDptTerminal("");
        ticket.setPr("0");
        ticket.setModel("未知");
        ticket.setPos("未知");

        ((PlaneTicketActivity) getActivity()).setStartCity(productItem.getMessage().getDpt());
        ((PlaneTicketActivity) getActivity()).setEndCity(productItem.getMessage().getArr());

        // The existing list object is refilled, so ticketList holds just this one ticket.
        ticketList.clear();
        ticketList.add(ticket);
        ticketAdapter = new PlaneTicketAdapter(ticketList, getActivity());
        lvisv_ticket.setAdapter(ticketAdapter);
    }

    private void refreshTicketAdapter() {
        // A new adapter is made each time because the detail response replaces ticketList with a
        // new list object, which an older adapter would not see.
        ticketAdapter = new PlaneTicketAdapter(ticketList, getActivity());
        lvisv_ticket.setAdapter(ticketAdapter);
    }

    /**
     * Runs after the passenger list changes: new adapter, new count and total, then a rebuilt
     * price detail list.
     */
    private void refreshPassengerViews() {
        if (passengers != null) {
            passengerAdapter = new PassengerAdapter(getActivity(), passengers);
            lvisvLv.setAdapter(passengerAdapter);
        }
        updateCount();
        refreshDetailList();
    }


    /**
     * Adds planeInfo.getReceiptPriceAll() to the airExpense price in place, once per freshly
     * parsed cheakItems list; later runs on the same list leave the price as is. Prices are
     * numeric strings, otherwise Double.valueOf throws NumberFormatException. Example: "10" with a
     * receipt price of 20 becomes "30.0".
     */
    private void initCheakItems() {
        if (cheakItems != null) {
            for (PlaneTicketCheakItemBean item : cheakItems) {
                // The priced flag is read inside the loop and set only after it, so every
                // airExpense item in this pass gets the receipt price added.
                if (!cheakItemsPriced && item.getId().equals("airExpense")) {
                    airExpensePrice = Double.valueOf(item.getPrice());
                    item.setPrice(String.valueOf(Double.valueOf(item.getPrice()) + planeInfo.getReceiptPriceAll()));
                }
            }
            cheakItemsPriced = true;
            cheakItemAdapter = new PlaneTicketCheakItemAdapter(getActivity(), cheakItems);
            listCheak.setAdapter(cheakItemAdapter);
            // On each toggle the listener takes the adapter's current list, rebuilds the detail
            // rows, shows or hides the invoice address row, reprices airExpense and recomputes the
            // total.
            cheakItemAdapter.setListener(new PlaneTicketCheakItemAdapter.OnCheckChangeListener() {
                @Override
                public void onCheckChanged(PlaneTicketCheakItemBean item) {
                    cheakItems = cheakItemAdapter.getBeans();
                    refreshDetailList();
                    // The address row changes only when the toggled item is airExpense: visible
                    // for checkType 1, hidden otherwise.
                    if ("airExpense".equals(item.getId()) && item.getCheckType() == 1) {
                        llYoujidizhi.setVisibility(View.VISIBLE);
                    } else if ("airExpense".equals(item.getId()) && item.getCheckType() != 1) {
                        llYoujidizhi.setVisibility(View.GONE);
                    }

                    // Each flag becomes true when its item is present with checkType 0.
                    boolean selectedAirAccidentFlag = false;
                    boolean selectedAirDelayFlag = false;
                    for (PlaneTicketCheakItemBean temp : cheakItems) {
                        if (temp.getId().equals("airAccident") && temp.getCheckType() == 0) {
                            selectedAirAccidentFlag = true;
                        }
                        if (temp.getId().equals("airDelay") && temp.getCheckType() == 0) {
                            selectedAirDelayFlag = true;
                        }
                    }

                    // With both airAccident and airDelay at checkType 0, airExpense costs the
                    // receipt price alone; otherwise the base plus the receipt price. Example:
                    // base 10 and receipt 20 give 20 in the first case and 30 in the second.
                    if (selectedAirAccidentFlag && selectedAirDelayFlag) {
                        for (PlaneTicketCheakItemBean temp : cheakItems) {
                            if (temp.getId().equals("airExpense")) {
                                temp.setPrice(planeInfo.getReceiptPriceAll() + "");
                            }
                        }
                        cheakItemAdapter.updateBeans(cheakItems);
                    } else {
                        for (PlaneTicketCheakItemBean temp : cheakItems) {
                            if (temp.getId().equals("airExpense")) {
                                temp.setPrice((airExpensePrice + planeInfo.getReceiptPriceAll()) + "");
                            }
                        }
                        cheakItemAdapter.updateBeans(cheakItems);
                    }
                    calculateTotal();
                }
            });
        }
        // Runs even when cheakItems is null; refreshDetailList then returns without changing the
        // list.
        refreshDetailList();
    }

    /**
     * Rebuilds the price detail rows: every add-on's number is set to the passenger count, then
     * the checked (checkType 1) add-ons are listed, followed by two fixed rows for the ticket
     * price and the fund fee. Example: 2 passengers with only airAccident checked gives three
     * rows, each with number 2.
     */
    private void refreshDetailList() {
        // Without passengers or add-ons it returns, and the previously set detail adapter stays on
        // screen.
        if (passengers.size() == 0 || passengers == null || cheakItems == null) {
            return;
        }
        detailItems = new ArrayList<>();
        for (PlaneTicketCheakItemBean item : cheakItems) {
            item.setNumber(passengers.size());
            if (item.getCheckType() == 1) {
                detailItems.add(item);
            }
        }

        PlaneTicketCheakItemBean bean1 = new PlaneTicketCheakItemBean();
        bean1.setNumber(passengers.size());
        bean1.setName("成人票");
        bean1.setPrice(planeInfo.getPriceAll() + "");
        detailItems.add(bean1);

        PlaneTicketCheakItemBean bean2 = new PlaneTicketCheakItemBean();
        bean2.setNumber(passengers.size());
        bean2.setName("基建费+燃油费");
        bean2.setPrice(planeInfo.getFundFeeAll() + "");
        detailItems.add(bean2);
        detailAdapter = new PlaneTicketDetailAdapter(detailItems, getActivity());
        lvisvDetail.setAdapter(detailAdapter);
    }

    private void updateCount() {
        // When planeInfo is null, a toast is shown and neither passengerCount nor the total is
        // updated.
        if (planeInfo == null) {
            ToastUtils.show("机票信息不存在");
            return;
        }
        if (passengers == null || passengers.size() == 0) {
            passengerCount = 0;
        } else {
            passengerCount = passengers.size();
        }
        calculateTotal();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * One handler for every clickable view, chosen by id.
     */
    @OnClick({R.id.ll_detail, R.id.rl_passenger, R.id.tv_order, R.id.ll_contact_number, R.id.ll_youjidizhi, R.id.view_alpha_anim, R.id.ll_detail_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_youjidizhi:
                openAddressManage();
                break;
            case R.id.tv_order:
                // The keyboard is hidden from the invoice title field before validation runs.
                ImageUrlUtils.hideKeyboard(getActivity(), etFPTaitou);
                validateAndSubmit();
                break;
            case R.id.ll_detail:
                LogUtils.debug("xxxxxxxx", "click le");
                // Running panel animations are stopped first, so a new expand or collapse starts
                // from a still state.
                viewAlphaAnim.clearAnimation();
                llDetailView.clearAnimation();
                if (detailExpanded) {
                    collapseDetail();
                } else {
                    expandDetail();
                }
                break;
            case R.id.ll_detail_view:
            // Tapping the dim overlay or the panel itself always collapses, whatever
            // detailExpanded says.
            case R.id.view_alpha_anim:
                viewAlphaAnim.clearAnimation();
                llDetailView.clearAnimation();
                collapseDetail();
                break;
            case R.id.rl_passenger:
                Intent intent = new Intent(getActivity(), PassengerActivity.class);
                // The current passengers go to PassengerActivity as a Serializable extra, and the
                // edited list returns under REQUEST_PASSENGER.
                intent.putExtra("passenger", (Serializable) passengers);
                startActivityForResult(intent, REQUEST_PASSENGER);
                break;
            case R.id.ll_contact_number:
                // Opens the system contact picker; the pick comes back under REQUEST_CONTACT.
                startActivityForResult(
                        new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                        REQUEST_CONTACT);
                break;
            case R.id.tv_rebook_rule:
                startActivity(new Intent(getActivity(), RemarkRuleActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_alpha, 0);
                break;
        }
    }

    private void openAddressManage() {
        // No result is awaited; a chosen address comes back as an AddressEvent.
        Intent addressIntent = new Intent(getActivity(), AddressManageActivity.class);
        getActivity().startActivity(addressIntent);
    }

    /**
     * Checks run in order: at least one passenger, a non-empty contact number, then, if airExpense
     * is checked, a non-empty invoice title and an address with an id. Only when all pass is
     * startPay called with the total as text, e.g. 1780.0 becomes "1780.0".
     */
    private void validateAndSubmit() {
        if (passengers.size() < 1) {
            ToastUtils.show("请选择乘机人");
            return;
        } else if (TextUtils.isEmpty(etContactNumber.getText().toString().trim())) {
            ToastUtils.show("请填写正确的手机号");
            return;
        } else {
            String taitou = etFPTaitou.getText().toString().trim();
            boolean needInvoice = false;
            // cheakItems must be non-null here; needInvoice ends up following the last airExpense
            // item in the list.
            for (PlaneTicketCheakItemBean bean : cheakItems) {
                switch (bean.getId()) {
                    case "airExpense":
                        if (bean.getCheckType() == 1) {
                            needInvoice = true;
                        } else {
                            needInvoice = false;
                        }
                        break;
                }
            }
            if (needInvoice && TextUtils.isEmpty(taitou)) {
                // The error goes to the progress HUD when one exists, otherwise to a toast.
                if (svProgressHUD != null) {
                    svProgressHUD.showErrorWithStatus("请填写发票抬头");
                } else {
                    ToastUtils.show("请填写发票抬头");
                }
                return;
            } else if (needInvoice && (addressInfo == null || TextUtils.isEmpty(addressInfo.getId()))) {
                if (svProgressHUD != null) {
                    svProgressHUD.showErrorWithStatus("请填写发票邮寄地址");
                } else {
                    ToastUtils.show("请填写发票邮寄地址");
                }
                return;
            } else {
                startPay("" + totalMoney);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment result: pay_result "success" maps to 0, "fail" to 1, "cancel" to 2, and any
        // other text to -1, which shows nothing.
        if (requestCode == OrderDetailActivity.REQUEST_PAY && resultCode == Activity.RESULT_OK) {
            String payResult = data.getExtras().getString("pay_result");
            LogUtils.debug("payResult-----" + payResult + "---" + data.getExtras().getString("error_msg") + "----" + data.getExtras().getString("extra_msg"));
            int tradeStatus = -1;
            switch (payResult) {
                case "success":
                    tradeStatus = 0;
                    break;
                case "cancel":
                    tradeStatus = 2;
                    break;
                case "fail":
                    tradeStatus = 1;
                    break;
                default:
                    break;
            }


            switch (tradeStatus) {
                // On success the HUD reports it and the activity closes one second later through a
                // post on llMain.
                case 0:
                    svProgressHUD.showSuccessWithStatus("支付成功");
                    llMain.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    }, 1000);
                    break;
                case 1:
                    // After a failed or cancelled payment the detail is fetched again with
                    // paymentFinished set, so prices refresh while the earlier add-on choices are
                    // carried over.
                    paymentFinished = true;
                    requestPlaneDetail();
                    ToastUtils.show("支付失败");
                    break;
                case 2:
                    paymentFinished = true;
                    requestPlaneDetail();
                    ToastUtils.show("您已取消支付");
                    break;
            }
        }


        // Only the passenger and contact request codes are acted on past this point.
        if (data == null) {//data为null表示什么都没有选择
            return;
        }
        switch (requestCode) {
            case REQUEST_PASSENGER:
                // The returned list replaces passengers, then refreshPassengerViews redraws the
                // list, recounts and rebuilds the detail rows.
                passengers = (List<PassengerBean>) data.getSerializableExtra("passenger");
                refreshPassengerViews();
                break;
            case REQUEST_CONTACT:
                if (null != data) {
                    Uri uri = data.getData();
                    // The picked contact's number is read through ContactUtils; an empty result
                    // leaves the field as it was.
                    String phoneNumber = ContactUtils.getPhoneNumber(getActivity(), uri);
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        etContactNumber.setText(phoneNumber);
                    }
                }
                break;
        }
    }

    /**
     * Shows the price detail panel: the arrow switches to collapseIcon, the overlay fades in and
     * the panel slides up, and each becomes VISIBLE when its animation ends. detailExpanded is set
     * at once, so a tap during the slide already collapses.
     */
    private void expandDetail() {
        tvDetail.setCompoundDrawables(null, null, collapseIcon, null);
        viewAlphaAnim.clearAnimation();
        llDetailView.clearAnimation();
        viewAlphaAnim.startAnimation(fadeInAnim);
        llDetailView.startAnimation(slideInAnim);
        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewAlphaAnim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llDetailView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        detailExpanded = true;
        // Requests a redraw of the frame that holds the panel.
        flFrame.postInvalidate();
    }

    /**
     * Hides the panel in reverse: fade and slide out, with the toggle and the overlay unclickable
     * while the animations run, then both views set GONE and clickable again at the end.
     */
    private void collapseDetail() {
        tvDetail.setCompoundDrawables(null, null, expandIcon, null);
        viewAlphaAnim.startAnimation(fadeOutAnim);
        llDetailView.startAnimation(slideOutAnim);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUtils.debug("onAnimationStart");
                llDetail.setClickable(false);
                viewAlphaAnim.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.debug("onAnimationEnd");
                viewAlphaAnim.setVisibility(View.GONE);
                llDetail.setClickable(true);
                viewAlphaAnim.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                llDetail.setClickable(false);
                viewAlphaAnim.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llDetailView.setVisibility(View.GONE);
                llDetail.setClickable(true);
                viewAlphaAnim.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        detailExpanded = false;
    }

    /**
     * Total = (priceAll + first ticket's fundFee) × passengers, plus each checked (checkType 1)
     * diIs, airAccident, airDelay or airVip price × passengers, plus the checked airExpense price
     * once when there is at least one passenger. Example: 800 and 50 for 2 passengers, with
     * airAccident 30 and airExpense 20 checked, gives 1600 + 100 + 60 + 20 = 1780, shown as
     * "¥1780.0元". Needs a non-empty ticketList; null cheakItems and other ids add nothing.
     */
    public void calculateTotal() {
        double rePrice = 0.0;

        // priceAll comes from planeInfo and the fund fee from the first ticket, both multiplied by
        // passengerCount; with no passengers this part is 0.
        rePrice += planeInfo.getPriceAll() * passengerCount + ticketList.get(0).getFundFee() * passengerCount;
        // A null cheakItems becomes an empty list, so only the base fare is counted.
        List<PlaneTicketCheakItemBean> items = cheakItems != null ? cheakItems : new ArrayList<PlaneTicketCheakItemBean>();
        for (PlaneTicketCheakItemBean bean : items) {
            switch (bean.getId()) {
                case "diIs":
                    if (bean.getCheckType() == 1) {
                        rePrice += Double.valueOf(bean.getPrice()) * passengerCount;
                    }
                    break;
                case "airAccident":
                    if (bean.getCheckType() == 1) {
                        rePrice += Double.valueOf(bean.getPrice()) * passengerCount;
                    }
                    break;
                case "airDelay":
                    if (bean.getCheckType() == 1) {
                        rePrice += Double.valueOf(bean.getPrice()) * passengerCount;
                    }
                    break;
                case "airVip":
                    if (bean.getCheckType() == 1) {
                        rePrice += Double.valueOf(bean.getPrice()) * passengerCount;
                    }
                    break;
                case "airExpense":
                    if (bean.getCheckType() == 1) {
                        // charged once per order, not per passenger
                        if (passengerCount != 0) {
                            rePrice += Double.valueOf(bean.getPrice());
                        } else {
                            rePrice += Double.valueOf(0);
                        }
                    }
                    break;

            }
        }
        // Stored for validateAndSubmit and shown in the bottom bar.
        totalMoney = rePrice;
        tvTotelMoney.setText("¥" + totalMoney + "元");
    }


    /**
     * Fetches ticket detail for ticketId. Callbacks run on OkHttp's background thread: fields are
     * assigned there, and every view update is posted through ThreadUtils.runOnUiThread. Code 0001
     * applies the data, 5000 and 5100 mark the ticket expired, and any other code only shows msg.
     * Exceptions are printed and a retry dialog is offered.
     */
    private void requestPlaneDetail() {
        TreeMap<String, Object> params = new TreeMap<>();
        // The ticket id is the only parameter sent.
        params.put("extraJson", ticketId);
        Request request = RequestFactory.create(ApiClient.baseUrl + "/1.3/plane/find", params, getClass().getSimpleName());
        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A cancelled call arrives with the message "Canceled" and is ignored; any other
                // failure goes to the activity.
                if ("Canceled".equals(e.getMessage())) {//取消了请求,不需要处理任何逻辑
                    LogUtils.debug("xxxxxxxxxxx request isCanceled return");
                } else {
                    activity.handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    String result = response.body().string();
                    LogUtils.debug("xxxx机票返回=" + result);
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    final String msg = object.getString("msg");
                    // Codes are compared as strings, so "0001" must match exactly.
                    if (code.equals("0001")) {
                        String data = object.getString("data");
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(data);
                        JSONArray ticketArray = jsonObject.getJSONArray("tickets");
                        String cheakItemsJson = jsonObject.getString("airTicketInfo");
                        // After a payment attempt, the earlier checkType values are copied by
                        // position when the new list has the same size. Example: old states 1, 0,
                        // 1 over a new three-item list give it 1, 0, 1.
                        if (paymentFinished) {
                            List<PlaneTicketCheakItemBean> oldCheakItems = cheakItems;
                            cheakItems = JSON.parseArray(cheakItemsJson, PlaneTicketCheakItemBean.class);
                            if (oldCheakItems != null && oldCheakItems.size() == cheakItems.size()) {
                                //恢复选中
                                for (int i = 0; i < oldCheakItems.size(); i++) {
                                    cheakItems.get(i).setCheckType(oldCheakItems.get(i).getCheckType());
                                }
                            }

                        } else {
                            cheakItems = JSON.parseArray(cheakItemsJson, PlaneTicketCheakItemBean.class);
                        }
                        // Reset so the next initCheakItems adds the receipt price to this new list
                        // once.
                        cheakItemsPriced = false;


                        // addressInfo is replaced only when the response carries addressVo;
                        // otherwise the current address stays.
                        if (jsonObject.containsKey("addressVo")) {
                            com.alibaba.fastjson.JSONObject object1 = jsonObject.getJSONObject("addressVo");
                            String s = object1.toJSONString();
                            addressInfo = JSON.parseObject(s, AddressInfo.class);
                        }

                        // planeInfo is parsed from the whole data object and ticketList from its
                        // tickets array.
                        planeInfo = JSON.parseObject(data, PlaneBean.class);
                        ticketList = JSON.parseArray(ticketArray.toString(), PlaneTicketBean.class);

                        // The first ticket's city names are copied into planeInfo.
                        if (planeInfo != null && ticketList != null && !ticketList.isEmpty()) {
                            planeInfo.setFromName(ticketList.get(0).getFromName());
                            planeInfo.setToName(ticketList.get(0).getToName());
                        }

                        // An empty result counts as expired: the order controls are disabled and
                        // refreshContent does not run, so totals and lists keep their earlier
                        // content.
                        if (planeInfo == null || ticketList == null || ticketList.isEmpty()) {//机票过期
                            ticketExpired = true;
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {//机票过期
                                    disableExpiredUi();
                                }
                            });
                            return;
                        } else {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshContent();
                                }
                            });
                        }

                    } else if (code.equals("5000")) {
                        ticketExpired = true;
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                svProgressHUD.showErrorWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.Black);
                                disableExpiredUi();
                            }
                        });

                    } else if (code.equals("5100")) {
                        ticketExpired = true;
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                svProgressHUD.showErrorWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.Black);
                                disableExpiredUi();
                            }
                        });

                    } else {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                svProgressHUD.showErrorWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.Black);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                showRetryDialog("机票信息加载失败");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Cancel just closes the dialog; retry fetches the ticket detail again. The dialog is also
     * used for order code 5100, where retry still reloads the detail rather than resending the
     * order.
     */
    private void showRetryDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPlaneDetail();
                dialog.dismiss();
            }
        }).create().show();

    }

    private void disableExpiredUi() {
        // Order, passenger, detail and contact controls are disabled and the order button's label
        // changes; the address row and add-on list stay active.
        tvOrder.setEnabled(false);
        tvOrder.setText("机票过期");
        rlPassenger.setEnabled(false);
        llDetail.setEnabled(false);
        llContactNumber.setEnabled(false);
    }


    /**
     * Builds the order from planeInfo, cheakItems, the first ticket, passengers, contact, invoice
     * title and address, sends it to order/ticket/create with the chosen channel, then acts on the
     * reply by channel on the UI thread. Needs non-null cheakItems and at least one passenger, as
     * validateAndSubmit ensures.
     */
    private void createOrder(final String channel) {
        svProgressHUD.showWithProgress("创建订单中", SVProgressHUD.SVProgressHUDMaskType.Black);
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("channel", channel);
        params.put("price", planeInfo.getPriceAll() + "");//成人价格
        params.put("fundFee", planeInfo.getFundFeeAll() + "");//机建费价格

        // Each add-on id maps to its own parameter name, set to "true" for checkType 1 and "false"
        // otherwise; an add-on absent from the list sends no parameter.
        for (PlaneTicketCheakItemBean bean : cheakItems) {
            switch (bean.getId()) {
                case "airAccident":
                    if (bean.getCheckType() == 1) {
                        params.put("aiIs", "true");
                    } else {
                        params.put("aiIs", "false");
                    }
                    break;
                case "airDelay":
                    if (bean.getCheckType() == 1) {
                        params.put("diIs", "true");
                    } else {
                        params.put("diIs", "false");
                    }
                    break;
                case "airVip":
                    if (bean.getCheckType() == 1) {
                        params.put("vipServiceIs", "true");
                    } else {
                        params.put("vipServiceIs", "false");
                    }
                    break;
                case "diIs":
                    if (bean.getCheckType() == 1) {
                        params.put("airDelay", "true");
                    } else {
                        params.put("airDelay", "false");
                    }
                    break;
                case "airExpense":
                    if (bean.getCheckType() == 1) {
                        params.put("certificateIs", "true");
                    } else {
                        params.put("certificateIs", "false");
                    }
                    break;
            }
        }

        params.put("airType", "ORD0002");//订单类型
        params.put("printPrice", ticketList.get(0).getPrintPrice());//印刷费用
        params.put("yPrice", ticketList.get(0).getyPrice());
        params.put("num", passengers.size() + "");//乘机人数量
        params.put("phone", etContactNumber.getText().toString().trim());//联系人手机号
        // Passenger ids are joined with commas and the trailing comma is cut, e.g. ids 3 and 7
        // give "3,7,", then "3,7"; an empty list would make substring fail.
        StringBuilder passengersID = new StringBuilder();
        for (PassengerBean passenger : passengers) {
            passengersID.append(passenger.getId() + ",");
        }
        String ids = passengersID.toString();
        ids = ids.substring(0, ids.length() - 1);

        params.put("guestIds", ids);//乘机人ID

        params.put("type", "2");

        params.put("receiverTitle", etFPTaitou.getText().toString().trim());//发票抬头

        PlaneTicketBean planeTicketBean = ticketList.get(0);//机票详情对象
        // Without an address id all four address parameters are sent as empty strings.
        if (addressInfo == null || TextUtils.isEmpty(addressInfo.getId())) {
            params.put("sjr", "");//发票收件人
            params.put("sjrPhone", "");//发票收件人手机号
            params.put("address", "");//机票寄送地址
            params.put("addrId", "");//地址ID
        } else {
            params.put("sjr", addressInfo.getName());//发票收件人
            params.put("sjrPhone", addressInfo.getPhone());//发票收件人手机号
            params.put("address", addressInfo.getArea() + addressInfo.getAddress());//机票寄送地址
            params.put("addrId", addressInfo.getId());//地址ID
        }

        params.put("xcdMethod", planeTicketBean.getXcdMethod());
        params.put("xcdPrice", planeTicketBean.getXcdPrice());
        params.put("flightNum", planeTicketBean.getNum());//航班号
        params.put("stopInfo", planeTicketBean.getStopInfo());//经停
        params.put("deptAirportCode", planeTicketBean.getDeptAirportCode());//起飞机场三字码
        params.put("arriAirportCode", planeTicketBean.getArriAirportCode());//到达机场三字码
        params.put("dptDate", planeTicketBean.getDptDate());//起飞日期
        params.put("arriTime", planeTicketBean.getArvTime() + "");//到达日期
        params.put("cabin", planeTicketBean.getCabin());
        params.put("bookingTag", planeTicketBean.getBookingTag());
        params.put("productTag", planeTicketBean.getProductTag());
        params.put("qt", planeTicketBean.getQt());
        params.put("fromName", planeTicketBean.getFromName());//起飞城市名
        params.put("toName", planeTicketBean.getToName());//到达城市名
        params.put("fromAirportName", planeTicketBean.getFromAirportName());//起飞机场
        params.put("toAirportName", planeTicketBean.getToAirportName());//到达机场
        params.put("airlineName", planeTicketBean.getAirlineName());//航空公司名称
        params.put("meal", planeTicketBean.isMeal() + "");//true或者false
        params.put("pos", planeTicketBean.getPos());
        params.put("model", planeTicketBean.getModel());
        params.put("pr", planeTicketBean.getPr());
        params.put("clientSite", planeTicketBean.getClientSite());
        params.put("dptTime", planeTicketBean.getDptTime());
        params.put("childCabin", planeTicketBean.getChildCabin());
        params.put("time", planeTicketBean.getTime());

        // staffId comes from productItem's extraJson; unparseable JSON or a missing key sends an
        // empty staffId.
        try {
            JSONObject jsonObject = new JSONObject(productItem.getExtraJson());
            String staffId = jsonObject.getString("staffId");
            params.put("staffId", staffId);
        } catch (JSONException e) {
            params.put("staffId", "");
            e.printStackTrace();
        }

        Request request = RequestFactory.create(ApiClient.baseUrl + "/1.3/order/ticket/create", params, getClass()
                .getSimpleName());
        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // The HUD is dismissed through a post on tvAddress because this callback runs off
                // the UI thread.
                tvAddress.post(new Runnable() {
                    @Override
                    public void run() {
                        svProgressHUD.dismissImmediately();
                    }
                });
                if ("Canceled".equals(e.getMessage())) {//取消了请求,不需要处理任何逻辑
                    LogUtils.debug("xxxxxxxxxxx request isCanceled return");
                } else {
                    activity.handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read on the callback thread; parsing and every view change happen in
                // the runnable posted below.
                final String result = response.body().string();
                LogUtils.debug("下单 返回数据result--" + result);
                tvAddress.post(new Runnable() {
                    @Override
                    public void run() {
                        svProgressHUD.dismissImmediately();
                    }
                });
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            // optString yields an empty code when the key is missing, which falls
                            // to the default error branch.
                            String code = object.optString("code");
                            final String msg = object.optString("msg");
                            switch (code) {
                                case "0001":
                                    JSONObject jsonObject = object.optJSONObject("data");
                                    if (jsonObject != null && jsonObject.has("orderNo")) {
                                    }

                                    // Channel "qb" needs no further payment step: success is shown
                                    // and the activity closes after one second.
                                    if ("qb".equals(channel)) {
                                        if (svProgressHUD != null) {
                                            svProgressHUD.showSuccessWithStatus("支付成功");
                                            llMain.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getActivity().finish();
                                                }
                                            }, 1000);
                                        }
                                    } else if ("bt".equals(channel)) {
                                        // For channel "bt", data is a URL opened in
                                        // WebViewActivity.
                                        final String url = object.getString("data");
                                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                        intent.putExtra("url", url);
                                        intent.putExtra("title", "白条");
                                        startActivity(intent);
                                    } else {
                                        // Other channels pass data to PayActivity, whose result
                                        // comes back to onActivityResult under REQUEST_PAY.
                                        Intent intent = new Intent(getActivity(), PayActivity.class)
                                                .putExtra(PayActivity.EXTRA_PAY_PARAMETERS, object.getString("data")).putExtra(PayActivity.EXTRA_PAY_CHANNEL, channel);
                                        startActivityForResult(intent, OrderDetailActivity.REQUEST_PAY);
                                    }
                                    break;

                                case "1002":
                                case "1013":
                                case "1018":
                                    // These codes show msg, then open ClearActivity.
                                    ToastUtils.show(msg);
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent1 = new Intent(getActivity(), ClearActivity.class);
                                            startActivity(intent1);
                                        }
                                    }, 300);
                                    break;
                                case "5100":
                                    // For 5100 the retry dialog is shown, and its retry reloads
                                    // the ticket detail.
                                    showRetryDialog(msg);
                                    break;
                                case "9996":
                                case "1037":
                                    svProgressHUD.showInfoWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.Black);
                                    break;
                                default:
                                    svProgressHUD.showErrorWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.Black);
                                    break;
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed; the HUD has already been
                            // dismissed.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    private void startPay(final String money) {
        // PayHelper asks the user for a payment way, anchored on llMain with the amount; the
        // chosen way becomes createOrder's channel.
        PayHelper.pay(getActivity(), llMain, money, new PayHelper.PayListener() {
            @Override
            public void onSelected(String selectedPayWay) {
                createOrder(selectedPayWay);
            }
        }, true);
    }

    @Override
    public void onDestroy() {
        // Ends each RxBus subscription still active, so address events stop reaching this
        // fragment.
        for (Subscription s : subscriptions) {
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
        super.onDestroy();
    }

}
