package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.open.OpenAccountCityFragment;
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
        OpenAccountBean bean = arguments == null ? null : (OpenAccountBean) arguments.getParcelable("open_account_bean");
        this.accountBean = bean == null ? new OpenAccountBean() : bean;
        this.process = arguments == null ? "" : arguments.getString("process", "");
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
