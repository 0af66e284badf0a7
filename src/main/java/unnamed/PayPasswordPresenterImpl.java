package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.BuyFundBean;
import com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean;

import java.util.ArrayList;

/**
 * The password pad's presenter. The pad's arguments (from PayPopActivity) say what it confirms:
 * "pay_pop_request_listener" the caller's PasswordCallback, "fragment_process" the flow, "pay_title"
 * the title and "pay_type" the payment (on the popup's first page both from its Intent), and for a
 * buy paid from the super-coin wallet the sub-accounts
 * ("buy_fund_select_list_info_beans", "selected_super_coin_sub_account_position") and the buy
 * ("fund_buy_bean"). A password typed goes to the callback with the pad as its TradeResultView;
 * the trade's success closes the pad (its page of the popup, or the popup) and is handed to the
 * callback; a failure keeps the pad for another try. Forgetting the password opens its reset.
 */
public class PayPasswordPresenterImpl implements PayPasswordPresenter {
    /** The payment type of a super-coin sub-account in the buy's payment lists. */
    public static final int PAY_TYPE_SUPER_COIN = 3;
    static final String DEFAULT_TITLE = "请输入交易密码";

    private final TradeResultView view;
    private final Context context;
    private PasswordCallback callback;
    private ResumeEventCallback resumeCallback;
    private String fragmentProcess;
    private String title;
    private int payType = -1;
    private ArrayList<BuyFundSelectListInfoBean> subAccounts;
    private int subAccountIndex;
    private BuyFundBean buyFundBean;
    private boolean resultShown;

    public PayPasswordPresenterImpl(TradeResultView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init(Bundle arguments) {
        if (arguments == null) {
            arguments = new Bundle();
        }
        Object request = arguments.getParcelable("pay_pop_request_listener");
        callback = request instanceof PayPopRequest ? ((PayPopRequest) request).getCallback() : null;
        Object resume = arguments.getParcelable("pay_buried_point_listener");
        resumeCallback = resume instanceof ResumeEventCallback ? (ResumeEventCallback) resume : null;
        fragmentProcess = arguments.getString("fragment_process");
        Bundle launched = firstPageExtras();
        title = arguments.getString("pay_title", launched.getString("pay_title"));
        payType = arguments.getInt("pay_type", launched.getInt("pay_type", -1));
        Object beans = arguments.getSerializable("buy_fund_select_list_info_beans");
        subAccounts = beans instanceof ArrayList ? (ArrayList<BuyFundSelectListInfoBean>) beans : null;
        subAccountIndex = arguments.getInt("selected_super_coin_sub_account_position", 0);
        Object bean = arguments.getParcelable("fund_buy_bean");
        buyFundBean = bean instanceof BuyFundBean ? (BuyFundBean) bean : null;
    }

    /** The popup's Intent when the pad is its first page (PayPopActivity leaves its title and payment type out of the pad's arguments). */
    Bundle firstPageExtras() {
        Activity activity = activity();
        Bundle extras = activity == null || ((Fragment) view).getFragmentManager().getBackStackEntryCount() > 0 ? null : activity.getIntent().getExtras();
        return extras == null ? new Bundle() : extras;
    }

    @Override
    public void start() {
        view.setPresenter(this);
        view.setTitle(Utils.isTextNull(title) ? DEFAULT_TITLE : title);
    }

    /** A super-coin payment shows the sub-account that pays, with the way to switch it. */
    @Override
    public void loadData() {
        if (payType == PAY_TYPE_SUPER_COIN && subAccounts != null && !subAccounts.isEmpty()) {
            view.showSubAccount(subAccountText());
        }
    }

    SpannableString subAccountText() {
        int index = Math.min(Math.max(subAccountIndex, 0), subAccounts.size() - 1);
        String name = subAccounts.get(index).getTopMessage();
        String text = "付款账户：" + name + (subAccounts.size() > 1 ? "  切换" : "");
        SpannableString string = new SpannableString(text);
        int start = text.indexOf(name);
        string.setSpan(new ForegroundColorSpan(0xfffe5d4e), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    @Override
    public void submitPassword(String password) {
        view.showLoading("交易处理中");
        if (callback != null) {
            callback.onPasswordInput(password, view);
        } else {
            view.showLoadFailure("交易已失效，请重新发起");
        }
    }

    /**
     * The trade went through: the pad goes, the caller hears the serial number or the server's text,
     * once (the pad's tick reports its end on each of its draws).
     */
    @Override
    public void showPayResult(String token) {
        if (resultShown) {
            return;
        }
        resultShown = true;
        closePad();
        if (resumeCallback != null) {
            resumeCallback.onSendResumeEvent(true);
        }
        if (callback != null) {
            callback.onTradeSuccess(token);
        }
    }

    /** The pad's page of the popup, or the whole popup when it is the popup's first page. */
    void closePad() {
        if (!(view instanceof Fragment)) {
            return;
        }
        Fragment pad = (Fragment) view;
        FragmentActivity activity = pad.getActivity();
        if (activity == null) {
            return;
        }
        if (pad.getFragmentManager() != null && pad.getFragmentManager().getBackStackEntryCount() > 0) {
            pad.getFragmentManager().popBackStack();
        } else {
            activity.finish();
            Utils.finishPayPopActivityTransition(activity);
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.onTradeError();
        }
    }

    @Override
    public void forgetPassword() {
        if (callback != null) {
            callback.onForgetPassword();
        }
        FundTradeHelper.gotoForgetPassword(context);
    }

    @Override
    public void onClose() {
        if (callback != null) {
            callback.onCancel();
        }
        if (resumeCallback != null) {
            resumeCallback.onSendResumeEvent(false);
        }
    }

    @Override
    public void switchSubAccount() {
        if (subAccounts == null || subAccounts.size() < 2) {
            return;
        }
        view.jumpToFundSelect(subAccounts, subAccountIndex, new AdapterItemListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                subAccountIndex = position;
                if (buyFundBean != null) {
                    buyFundBean.setPosition(position);
                }
                view.showSubAccount(subAccountText());
            }
        }, "change_sub_super_coin_process", buyFundBean);
    }

    @Override
    public String getPayInfo() {
        return Utils.isTextNull(title) ? DEFAULT_TITLE : title;
    }

    public String getFragmentProcess() {
        return fragmentProcess;
    }

    Activity activity() {
        return view instanceof Fragment ? ((Fragment) view).getActivity() : null;
    }
}
