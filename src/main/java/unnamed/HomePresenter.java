package unnamed;

import android.os.Bundle;

/** The super-coin home page's requests and the pages its buttons open. */
public interface HomePresenter {
    void loadFirst(Bundle arguments);

    void loadData();

    void release();

    void onRetry();

    void onRightTextClick();

    void onHelpClick();

    void onThousandTimeClick();

    void onEarningClick(String actionSuffix);

    void onBuyFundClick();

    void onTurnInClick();

    void onTurnOutClick();

    void onInvestmentClick();
}
