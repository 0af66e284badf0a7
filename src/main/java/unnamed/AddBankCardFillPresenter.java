package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.open.OpenAccountCityFragment;
import com.evtanix.android.bank.ifund.fragment.BaseFragment;
import com.evtanix.android.bank.util.JsonUtils;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.fundtrade.obj.City;
import com.evtanix.android.fundtrade.obj.OpenAccountBean;

import org.json.JSONObject;

/**
 * The card form of adding a card: the bank, the holder and the city chosen (the city list answers
 * through onActivityResult), and the next step with what was typed, which the flow checks on the
 * trade server and takes on to its SMS step.
 */
public abstract class AddBankCardFillPresenter {
    /** The fields whose edits are reported. */
    public enum InputField {
        BANK_CARD, BANK_TEL
    }

    static final int REQUEST_CITY = 2;
    protected final AddBankCardFillView view;
    protected final Fragment fragment;
    protected OpenAccountBean accountBean;
    protected final String process;

    protected AddBankCardFillPresenter(Bundle arguments, AddBankCardFillView view, Fragment fragment) {
        this.view = view;
        this.fragment = fragment;
        this.accountBean = OpenAccountForms.beanOf(arguments);
        this.process = OpenAccountForms.processOf(arguments);
        start();
        view.showUserName(accountBean);
        view.showBankInfo(accountBean);
        City city = RequestManager2.getSelectedCity();
        if (city != null && !Utils.isTextNull(city.name)) {
            accountBean.setCityName(city.name);
            view.showCity(city);
        }
    }

    protected abstract void start();

    /** The form checked on the trade server, then the flow's SMS step. */
    public abstract void onNextStepClick();

    public void onFieldEdited(InputField field) {
        ActionTracker.trackEvent(fragment.getContext(), "bankcard_fill." + field.name().toLowerCase());
    }

    /** Back to the bank list. */
    public void onSelectBankCardClick() {
        fragment.getFragmentManager().popBackStack();
    }

    public void onChangeOpenAccountClick() {
    }

    public void onRightButtonClick() {
        WebViewLauncher.openWebPage(fragment.getActivity(), "", Utils.getIfundHangqingUrl(AddBankCardSelectPresenter.HELP_PATH));
    }

    public void onSelectCityClick() {
        Fragment cities = new OpenAccountCityFragment();
        cities.setTargetFragment(fragment, REQUEST_CITY);
        fragment.getFragmentManager().beginTransaction().replace(R.id.content, cities)
                .addToBackStack("open_account_city").commitAllowingStateLoss();
    }

    public void onTelTipClick() {
        DialogUtil.getInstructionDialogBuilder(fragment.getContext())
                .setTitle("银行预留手机号")
                .setContentText("银行预留手机号是您在办理该银行卡时所填写的手机号，如已遗忘或更换，请联系银行处理。")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create().show();
    }

    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode == REQUEST_CITY) {
            City city = RequestManager2.getSelectedCity();
            if (city != null) {
                accountBean.setCityName(city.name);
                view.showCity(city);
            }
        }
    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }

    /** What a checked form's "0000" answer leads to. */
    protected interface CheckedStep {
        void onChecked(JSONObject answer);
    }

    /**
     * Sends the filled form (the open-account check or the card check) with the waiting dialog
     * over the page; a "0000" answer goes on to {@code next}, any other answer or none is shown.
     */
    protected void check(boolean openAccount, OpenAccountBean filled, final CheckedStep next) {
        showWaiting(true);
        TradeAccountRequest.RequestCallback callback = new TradeAccountRequest.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                showWaiting(false);
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (Exception e) {
                    showMessage(messageOf(null));
                    return;
                }
                if (!"0000".equals(JsonUtils.optCode(json)) || !fragment.isAdded()) {
                    showMessage(messageOf(json));
                    return;
                }
                next.onChecked(json);
            }

            @Override
            public void onFailure(String message) {
                showWaiting(false);
                showMessage("网络不给力，请稍后重试");
            }
        };
        TradeAccountRequest request = new TradeAccountRequest(fragment.getContext());
        if (openAccount) {
            request.checkOpenAccountInfo(filled, callback);
        } else {
            request.checkBankCardInfo(filled, callback);
        }
    }

    /** The page's waiting dialog (its fragment is a fund page, AddBankCardFillFragment). */
    void showWaiting(boolean show) {
        if (fragment instanceof BaseFragment) {
            if (show) {
                ((BaseFragment) fragment).showWatingDialog();
            } else {
                ((BaseFragment) fragment).dissMissRequestWaitingDialog();
            }
        }
    }

    /** The answer's message, or the general one. */
    static String messageOf(JSONObject json) {
        String message = json == null ? null : JsonUtils.optMessage(json);
        return Utils.isTextNull(message) ? "数据异常，请重试！" : message;
    }

    void showMessage(String message) {
        if (fragment.isAdded()) {
            DialogUtil.getNormalFeedbackDialogBuilder(fragment.getContext()).setContentText(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }
}
