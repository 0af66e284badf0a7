package unnamed;

import android.content.Context;

import com.evtanix.android.fundtrade.fragment.BaseFragment;

/**
 * Sends the answers that stand for the risk level the customer picked on the robo-advisor page
 * (SelectedRiskLevelFragment): as AnswerSubmitter, but the level was chosen on purpose, so it is
 * kept without asking again.
 */
public class RiskResultSubmitter extends AnswerSubmitter {

    public RiskResultSubmitter(String answers, String actionName) {
        super(answers, actionName);
    }

    public void submit(Context context, BaseFragment page, String tag) {
        start(context, page, tag);
    }

    @Override
    protected boolean confirmed() {
        return true;
    }
}
