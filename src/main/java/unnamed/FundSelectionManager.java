package unnamed;

import com.evtanix.android.bank.manager.FundInfo;

/** The fund the forum was on when it sent the user to log in: after the login it opens again. */
public final class FundSelectionManager {
    private static final FundSelectionManager INSTANCE = new FundSelectionManager();
    private FundInfo selected;
    private boolean needJump;

    private FundSelectionManager() {
    }

    public static FundSelectionManager getInstance() {
        return INSTANCE;
    }

    public void setFundInfo(FundInfo fundInfo) {
        selected = fundInfo;
    }

    public void setSelectedFund(FundInfo fundInfo) {
        selected = fundInfo;
        if (fundInfo == null) {
            needJump = false;
        }
    }

    /** The fund to open after the login, when a jump is due. */
    public FundInfo getSelectedFund() {
        return needJump ? selected : null;
    }

    public void setNeedJump(boolean needJump) {
        this.needJump = needJump;
    }
}
