package unnamed;

import android.content.Context;

import com.evtanix.android.fundtrade.fragment.BaseFragment;

/**
 * Sends the answers that stand for the risk level the customer picked on the robo-advisor page
 * (SelectedRiskLevelFragment): as AnswerSubmitter, but the level was chosen on purpose (the page
 * asks about the lowest level itself), so the server's question is answered with the confirmation.
 */
public class RiskResultSubmitter extends AnswerSubmitter {

    public RiskResultSubmitter(String answers, String actionName) {
        super(answers, actionName);
    }

    public void submit(Context context, BaseFragment page, String tag) {
        setCallback(new Callback() {
            @Override
            public void onFeedbackRequested() {
                submitConfirmed(getAnswerId(), getAnswerKey(), actionName);
            }
        });
        start(context, page, tag);
    }
}
