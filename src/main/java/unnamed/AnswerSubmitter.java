package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.fragment.BaseFragment;
import com.evtanix.android.fundtrade.fragment.RiskLevelFragment;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.fund.file.IfundSPConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the risk questionnaire's answers ({"question": [score, letters]}) for the logged-in
 * customer. The server answers with the risk level they give, and with the id and key of the
 * answer sheet. The lowest level must be confirmed: the callback is asked (onFeedbackRequested),
 * and the page either confirms it (submitConfirmed) or answers again. Once the level stands it is
 * kept on the account and in the preferences, and the level's page (RiskLevelFragment) shows.
 */
public class AnswerSubmitter {
    static final String SUBMIT_PATH = "/rs/tradeacc/submitriskanswer/";
    static final String CONFIRM_PATH = "/rs/tradeacc/confirmriskanswer/";

    /** Asked whether the lowest risk level, which the answers gave, is what the customer wants. */
    public interface Callback {
        void onFeedbackRequested();
    }

    protected final String answers;
    protected final String actionName;
    private Callback callback;
    protected Context context;
    protected BaseFragment page;
    protected String tag;
    private String answerId;
    private String answerKey;

    public AnswerSubmitter(String answers, String actionName) {
        this.answers = answers;
        this.actionName = actionName;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getAnswerKey() {
        return answerKey;
    }

    /** Sends the answers; the page shows the waiting dialog meanwhile. */
    public void start(Context context, BaseFragment page, String tag) {
        this.context = context;
        this.page = page;
        this.tag = tag;
        ActionTracker.trackEvent(context, actionName);
        Map<String, String> form = new HashMap<String, String>();
        form.put("answers", answers);
        send(SUBMIT_PATH, form, false);
    }

    /** Keeps the lowest level the answers gave (the customer confirmed it). */
    public void submitConfirmed(String answerId, String answerKey, String actionName) {
        ActionTracker.trackEvent(context, actionName);
        Map<String, String> form = new HashMap<String, String>();
        form.put("answerId", answerId == null ? "" : answerId);
        form.put("answerKey", answerKey == null ? "" : answerKey);
        send(CONFIRM_PATH, form, true);
    }

    void send(String path, Map<String, String> form, final boolean confirming) {
        RequestParams params = new RequestParams();
        params.url = Utils.getIfundTradeUrl(path + FundTradeHelper.getCustId(context));
        params.method = RequestParams.METHOD_POST;
        params.params = form;
        if (page != null) {
            page.showTradeProcessDialog(null, context.getString(R.string.ifund_ft_investment_style_assess_submit_user_answer_str));
        }
        RequestManager2.request(params, new RequestCallback() {
            @Override
            public void onData(byte[] data, String url) {
                if (page != null) {
                    page.dismissTradeProcessDialog();
                }
                handleAnswer(data == null ? "" : new String(data, StandardCharsets.UTF_8), confirming);
            }

            @Override
            public void onError(Object error, String url) {
                if (page != null) {
                    page.dismissTradeProcessDialog();
                    page.showToast(context.getString(R.string.ifund_ft_request_error_tip), false);
                }
            }
        }, context, false);
    }

    void handleAnswer(String response, boolean confirming) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("singleData");
            if (!"0000".equals(json.optString("code")) || data == null) {
                String message = json.optString("message");
                if (page != null) {
                    page.showToast(Utils.isTextNull(message) ? context.getString(R.string.ifund_ft_response_error_tip) : message, false);
                }
                return;
            }
            answerId = data.optString("answerId", answerId);
            answerKey = data.optString("answerKey", answerKey);
            if (!confirming && "1".equals(data.optString("needConfirm")) && callback != null) {
                callback.onFeedbackRequested();
                return;
            }
            finish(data.optString("riskLevel"), data.optString("riskLevelText"));
        } catch (Exception e) {
            if (page != null) {
                page.showToast(context.getString(R.string.ifund_ft_response_error_tip), false);
            }
        }
    }

    /** Keeps the level and shows its page. */
    void finish(String riskLevel, String riskLevelText) {
        AccountInfo accountInfo = FundTradeActivity.accountInfo;
        if (accountInfo != null) {
            accountInfo.setClientRiskRate(riskLevel);
            accountInfo.setClientRiskRateText(riskLevelText);
            accountInfo.setIsEvaluating("1");
            AccountInfo.updateAccountInfo(context);
        }
        AppConfig.riskLevel = riskLevel;
        IfundSPConfig.saveValue(context, "isEvaluating", "1", "login_new");
        IfundSPConfig.saveValue(context, "clientRiskRate", riskLevel, "sp_hexin_new");
        IfundSPConfig.saveValue(context, "clientRiskRateText", riskLevelText, "sp_hexin_new");
        FundTradeHelper.refreshAccountInfo();
        if (page == null || !page.isAdded() || !(page.getActivity() instanceof FragmentActivity)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("investmentstyleflag", riskLevel);
        args.putString("is_changed_risk_level", "1");
        RiskLevelFragment fragment = new RiskLevelFragment();
        fragment.setArguments(args);
        page.getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment).commitAllowingStateLoss();
    }
}
